/*
 * Checks the lookups that turn server codes into agent-status and agent-category enums, and the
 * text and icon each constant carries.
 */
package ctrip.android.imkit.viewmodel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.zt.main.R;

@RunWith(RobolectricTestRunner.class)
public class ChatOPTest {

    @Test
    public void agentStatesAndCategoriesComeFromTheirCodesWithTheirNumberedTexts() {
        assertEquals(ChatOPStatus.BUSY, ChatOPStatus.getOPStatusByCode("busy"));
        // A lowercase code and an uppercase code both resolve.
        assertEquals(ChatOPStatus.STEPOUT, ChatOPStatus.getOPStatusByCode("STEPOUT"));
        // An unrecognised code and null both fall back to ONLINE rather than returning null.
        assertEquals(ChatOPStatus.ONLINE, ChatOPStatus.getOPStatusByCode("unknown"));
        assertEquals(ChatOPStatus.ONLINE, ChatOPStatus.getOPStatusByCode(null));
        assertEquals("离开", ChatOPStatus.STEPOUT.getStatus());
        assertEquals(R.drawable.imkit_chat_list_op_status_leave, ChatOPStatus.STEPOUT.getResID());

        assertEquals(ChatOPCategory.TRAIN, ChatOPCategory.getCategoryByCode("TRAIN"));
        // The category lookup falls back to UNKNOWN on null.
        assertEquals(ChatOPCategory.UNKNOWN, ChatOPCategory.getCategoryByCode(null));
        assertEquals("火车票", ChatOPCategory.TRAIN.getName());
    }
}
