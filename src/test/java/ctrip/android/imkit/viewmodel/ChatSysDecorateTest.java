/*
 * Builds a system message from a JSON list of parts through ChatSysDecorate.getAnswers, then
 * checks both the joined text and the mail link span attached to it.
 */
package ctrip.android.imkit.viewmodel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import ctrip.android.imkit.widget.ChatClickableSpan;

@RunWith(RobolectricTestRunner.class)
public class ChatSysDecorateTest {

    @Test
    public void systemMessageJoinsItsPartsInOrderAndLinksTheMailAddress() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The parts are listed out of order; their idx values 1, 2 and 3 set the output order. The
        // mail part takes its text from its child.
        JSONArray parts = new JSONArray("[{\"idx\":2,\"type\":1,\"tag\":\"mail\",\"children\":[{\"idx\":0,\"text\":\"help@example.com\"}]},"
                + "{\"idx\":1,\"text\":\"写信到 \"},{\"idx\":3,\"text\":\" 联系我们\"}]");

        Spannable text = ChatSysDecorate.getAnswers(activity, "1330", parts, "m1");

        assertEquals("写信到 help@example.com 联系我们", text.toString());
        ChatClickableSpan[] spans = text.getSpans(0, text.length(), ChatClickableSpan.class);
        assertEquals(1, spans.length);
        // The link begins at 4 because the part before it is three characters plus a space.
        assertEquals(4, text.getSpanStart(spans[0]));
        // Clicking the span starts a SENDTO intent whose data is a mailto URI of the linked text.
        spans[0].onClick(new TextView(activity));
        Intent mail = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@example.com", mail.getDataString());
    }
}
