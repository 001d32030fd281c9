/*
 * Tests the post-payment task queue on a Robolectric host activity. Tasks are configured and added
 * to the singleton TaskManager and started together. Each task shows its dialog in turn, and the
 * next one appears only after the current dialog's button is tapped. The callback receives the
 * result code when the run ends. The callback stays on the singleton between runs, so a later run
 * reports to the same list.
 */
package ctrip.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.pay.business.task.TaskConfig;
import ctrip.android.pay.business.task.TaskEnum;
import ctrip.android.pay.business.task.TaskManager;
import ctrip.android.pay.business.task.impl.discount.ShowDiscountResultPresenter;
import ctrip.android.pay.business.task.impl.savecard.SaveNewCardPresenter;
import ctrip.android.pay.foundation.activity.PayBaseActivity;

/** The tasks after a payment: each shows its dialog in turn, and the caller hears how the run ended. */
@RunWith(RobolectricTestRunner.class)
public class PayTasksTest {

    /**
     * One activity is built per test instance and serves as the context for every task and as the
     * host for its dialogs.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(PayBaseActivity.class).setup().get();

    /**
     * Builds a task of the given type on the test activity. The last flag says whether the queue
     * may move on when this task fails.
     */
    private TaskConfig task(TaskEnum type, Bundle params, boolean failedCouldGoNext) {
        return TaskConfig.Builder.Companion.getInstance().setTaskType(type).setContextActivity(activity)
                .setRequestParams(params).isFailedCouldGoNext(failedCouldGoNext).build();
    }

    /** Taps the text of the dialog shown by the presenter, after checking it shows shownText. */
    private void tap(Class<?> presenter, String shownText, String button) {
        // Idling first lets the task's dialog fragment be added before it is looked up.
        ShadowLooper.idleMainLooper();
        // Each presenter's dialog is tagged with its class name, which is how the dialog for a
        // given step is found.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(presenter.getName());
        View content = dialog.requireDialog().getWindow().getDecorView();
        // Matching by substring checks that the parameter text reached the dialog's content.
        assertTrue(withText(content, shownText) != null);
        withText(content, button).performClick();
        // Idling after the click lets the queue move to the next task, or finish, before the
        // caller checks anything.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search of the view tree for the first text view whose text contains the given
     * text. It returns null when there is none.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theDiscountThenTheSaveCardDialogShowAndAFailedTaskThatMayNotBeSkippedEndsTheRun() {
        Bundle discount = new Bundle();
        discount.putString(ShowDiscountResultPresenter.KEY_DISCOUNT_TEXT, "本单已立减10元");
        Bundle card = new Bundle();
        card.putString(SaveNewCardPresenter.KEY_CARD_NAME, "招商银行信用卡(8866)");
        List<Integer> ends = new ArrayList<>();
        // The two tasks run in the order they were added, so the discount dialog comes first.
        TaskManager.Companion.getInstance().addTask(task(TaskEnum.Discount, discount, true))
                .addTask(task(TaskEnum.SaveCard, card, true))
                .setCallBack(result -> {
                    // The callback records the end code and returns null because it stands in for
                    // a Kotlin function whose return value is ignored.
                    ends.add(result.getCode());
                    return null;
                })
                .startDoTasks();

        tap(ShowDiscountResultPresenter.class, "本单已立减10元", activity.getString(R.string.pay_yes_i_know));
        // No end is reported while a second task is still waiting.
        assertTrue(ends.isEmpty());
        tap(SaveNewCardPresenter.class, "招商银行信用卡(8866)", activity.getString(R.string.pay_confirm));
        // Code 0 marks a run in which every task finished.
        assertEquals(List.of(0), ends);

        // The save-card task has no parameters and may not be skipped on failure, so the run ends
        // at once, before the discount task. Its -1 code reaches the callback set in the earlier
        // run without any idling.
        TaskManager.Companion.getInstance().addTask(task(TaskEnum.SaveCard, null, false)).addTask(task(TaskEnum.Discount, discount, true)).startDoTasks();
        assertEquals(List.of(0, -1), ends);
    }
}
