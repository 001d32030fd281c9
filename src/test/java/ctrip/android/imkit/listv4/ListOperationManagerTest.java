/*
 * Drives the chat-list row's operation window through ListOperationManager with a recording
 * presenter, then checks which presenter calls each menu item makes. Each showOperationWindow call
 * opens a new popup, so every click goes to a freshly fetched window. The pin item's direction
 * follows the model's top flag at the time the window is built.
 */
package ctrip.android.imkit.listv4;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import com.zt.main.R;

import ctrip.android.imkit.presenter.IBaseListPresenter;
import ctrip.android.imkit.utils.ChatListUtil;
import ctrip.android.imkit.viewmodel.ChatListModel;

@RunWith(RobolectricTestRunner.class)
public class ListOperationManagerTest {

    /**
     * Records each presenter call as a short string, in call order. The final assertion compares
     * the whole list, so an extra or reordered call fails the test.
     */
    private final List<String> calls = new ArrayList<>();

    private final IBaseListPresenter presenter = new IBaseListPresenter() {
        public void deleteMessageInfo(View view, ChatListModel model) { calls.add("deleteMessageInfo " + model.getPartnerId()); }
        public void deletePubCovInfo(View view, ChatListModel model) { calls.add("deletePubCovInfo"); }
        public void deletePubBoxInfo(View view, ChatListModel model) { calls.add("deletePubBoxInfo"); }
        public void deleteChat(View view, ChatListModel model) { calls.add("deleteChat"); }
        public void topConversationChange(String id, boolean isTop) { calls.add("top " + id + " " + isTop); }
    };

    /**
     * Opens the window for the row and returns its item container, read from the popup Robolectric
     * recorded last. Callers click items by their position inside it.
     */
    private LinearLayout showFor(View row, ChatListModel model) {
        ListOperationManager.instance().showOperationWindow(row, model, presenter);
        PopupWindow window = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window.getContentView().findViewById(R.id.ll_msg_operation);
    }

    @Test
    public void rowWindowPinsOrUnpinsThenDeletesByTheRowsKind() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout row = new FrameLayout(activity);
        activity.setContentView(row);
        ChatListModel notices = new ChatListModel();
        notices.setType(ChatListUtil.TYPE_NOTIFY);
        notices.setPartnerId("N1");

        LinearLayout items = showFor(row, notices);
        // A notification row gets exactly two items: pin or unpin first, delete second.
        assertEquals(2, items.getChildCount());
        items.getChildAt(0).performClick();
        // With the flag set, the next window's first item unpins, which records "top N1 false".
        notices.setTop(true);
        showFor(row, notices).getChildAt(0).performClick();
        showFor(row, notices).getChildAt(1).performClick();

        assertEquals(List.of("top N1 true", "top N1 false", "deleteMessageInfo N1"), calls);
    }
}
