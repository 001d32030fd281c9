/*
 * Tests the grab assistant screen for a signed-in user. Its run counter goes up as the main looper
 * is advanced 4.5 s at a time. After five runs it shows one earned speed pack, and its save-power
 * panel repeats the count. Both cancelling and back show a confirmation, and the screen finishes
 * only after its positive button. After cancelling, the store's rob_assistants records are
 * emptied.
 */
package com.zt.train.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zt.train.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The grab assistant (no page of the build opens it): it polls its runs, and ends only when confirmed. */
@RunWith(RobolectricTestRunner.class)
public class RobAssistantActivityTest extends TrainScreenTest {

    @Test
    public void assistantCountsItsRunsEarnsSpeedPacksAndStopsOnConfirm() throws Exception {
        signIn();
        RobAssistantActivity assistant = Robolectric.buildActivity(RobAssistantActivity.class).setup().get();
        TextView times = assistant.findViewById(R.id.rob_assistant_monitor_times);
        // The first run shows without any clock being advanced.
        await(() -> times.getText().toString().contains("1"));
        for (int run = 2; run <= 5; run++) {
            // idleFor moves the fake clock 4500 ms and runs the tasks that come due. Four rounds
            // take the count from 2 to 5.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
            String expected = String.valueOf(run);
            // contains is a loose match, so the rounds are awaited in order, each after its clock
            // step.
            await(() -> times.getText().toString().contains(expected));
        }
        assertEquals(View.VISIBLE, assistant.findViewById(R.id.rob_assistant_speedpack_layout).getVisibility());
        assertEquals("1", ((TextView) assistant.findViewById(R.id.rob_assistant_speedpack_num)).getText().toString());

        assistant.findViewById(R.id.rob_assistant_save_power).performClick();
        // The latest dialog is the save-power panel opened by the click.
        TextView panelTimes = ShadowDialog.getLatestDialog().findViewById(R.id.rob_assistant_panel_times);
        assertEquals("5", panelTimes.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        assistant.findViewById(R.id.rob_assistant_cancel).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the positive button posted, so isFinishing is true afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(assistant.isFinishing());
        await(() -> server.getStore().all("rob_assistants").isEmpty());
    }

    @Test
    public void backAsksBeforeItEndsTheAssistant() throws Exception {
        signIn();
        RobAssistantActivity assistant = Robolectric.buildActivity(RobAssistantActivity.class).setup().get();
        // Back only shows the alert, so the screen is not finishing yet.
        assistant.onBackPressed();
        assertFalse(assistant.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(assistant.isFinishing());
    }
}
