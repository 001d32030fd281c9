/*
 * Exercises the dialog helpers of BaseBusinessUtil under Robolectric, using one Activity that has
 * been set up. A two-button choice dialog reports true or false to its listener. A one-button
 * notice dismisses itself and passes the click on. A multi-button dialog hides any button given
 * empty text. The loading dialog is found again through its Activity. Each test relies on that
 * Activity still running until the last test calls finish.
 */
package com.zt.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.zt.base.R;
import com.zt.base.uc.OnSelectDialogListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseBusinessUtilTest {
    /**
     * Built through setup() so the Activity is resumed; the helpers decline a finishing Activity,
     * as the last assertion of the third test shows.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void selectDialogAnswersTrueForTheConfirmButtonOnly() {
        final List<Boolean> answers = new ArrayList<Boolean>();
        OnSelectDialogListener listener = new OnSelectDialogListener() {
            @Override
            public void onSelect(boolean isPositive) {
                answers.add(isPositive);
            }
        };
        // The fifth argument labels the negative button and the sixth the positive one, as the
        // text check on BUTTON_POSITIVE confirms.
        AlertDialog dialog = (AlertDialog) BaseBusinessUtil.selectDialog(activity, listener, "温馨提示", "是否确认取消该订单", "返回", "取消订单");
        assertEquals("取消订单", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A second dialog is built because the first one's click closes it; the answers are then
        // recorded in order, true then false.
        dialog = (AlertDialog) BaseBusinessUtil.selectDialog(activity, listener, "温馨提示", "是否确认取消该订单", "返回", "取消订单");
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs any callback the dialog posted, so both answers are recorded
        // before they are counted.
        ShadowLooper.idleMainLooper();
        assertEquals(2, answers.size());
        assertTrue(answers.get(0));
        assertFalse(answers.get(1));
    }

    @Test
    public void noticeClosesAndPassesItsClickOn() {
        final List<View> clicks = new ArrayList<View>();
        AlertDialog dialog = (AlertDialog) BaseBusinessUtil.showWaringDialog(activity, "提示", "已复制", "知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.add(v);
            }
        });
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(1, clicks.size());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void multiButtonDialogHidesEmptyButtonsAndLoadingDialogIsPerActivity() {
        // The empty fifth label leaves btn_03 gone while the filled labels stay visible; the
        // listeners can be null since no button is clicked.
        Dialog dialog = BaseBusinessUtil.showMultShareDialog(activity, "温馨提示", "登录后可用", "登录", "使用加速包", "", null, null, null);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_02).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_03).getVisibility());

        Dialog loading = BaseBusinessUtil.showLoadingDialog(activity, "正在加载");
        assertTrue(loading.isShowing());
        // Closes by Activity, not by dialog reference, so the helper must keep track of which
        // loading dialog belongs to this Activity.
        BaseBusinessUtil.dissmissDialog(activity);
        assertFalse(loading.isShowing());

        // Once finish() has been called the Activity is finishing, and showWaringDialog then
        // returns null instead of a dialog.
        activity.finish();
        assertNull(BaseBusinessUtil.showWaringDialog(activity, "不显示"));
    }
}
