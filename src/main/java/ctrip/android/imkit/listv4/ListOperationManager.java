/*
 * Shows a popup of actions for one chat list entry and carries out the one the user taps.
 * showOperationWindow builds the popup from a pin-or-unpin item plus a delete item, each made by
 * generateItem, then measures the popup and places it next to the pressed view. A click dismisses
 * the shared popupWindow and logs the click. It then either pins or unpins through
 * topConversation, or passes deletion to the presenter method that matches the conversation type.
 * topConversation writes the new pinned state to the store for that type and then tells the
 * presenter. Each method here, and the click handler, first asks PatchDispatcher for a
 * replacement; if there is one, it forwards its arguments there and skips its own body.
 */
package ctrip.android.imkit.listv4;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zt.main.R;

import ctrip.android.imkit.listv4.msglist.ChatListItemViewBinder;
import ctrip.android.imkit.messagecenter.v4.MessageCenterManagerV4;
import ctrip.android.imkit.presenter.IBaseListPresenter;
import ctrip.android.imkit.pubcov.PubCovManager;
import ctrip.android.imkit.utils.ChatListUtil;
import ctrip.android.imkit.utils.DensityUtils;
import ctrip.android.imkit.viewmodel.ChatListModel;
import ctrip.android.imlib.sdk.db.store.CTChatConversationDbStore;
import ctrip.android.kit.widget.IMTextView;

import hotfix.patch.dispatch.PatchDispatcher;

import java.util.ArrayList;
import java.util.List;

public class ListOperationManager {
    /**
     * Lazily created single instance, returned to every caller of instance().
     */
    private static ListOperationManager instance;

    /**
     * Popup that is currently shown; it is replaced on each showOperationWindow call, and click
     * handlers read this field when clicked to dismiss it.
     */
    private PopupWindow popupWindow;
    /**
     * Container that receives the generated operation items; it is reassigned from a freshly
     * inflated layout on each show.
     */
    private LinearLayout popupWindowView;

    /**
     * Actions offered in the popup; TOP and TOP_RESET are never offered together, and which one
     * appears depends on whether the entry is already pinned.
     */
    public enum Operation {
        TOP(""), TOP_RESET(""), DELETE("");

        String name;

        Operation(String name) {
            this.name = name;
        }

        public String getName() {
            if (PatchDispatcher.getPatch("", 3) != null)
                return (String) PatchDispatcher.getPatch("", 3).dispatch(3, new Object[]{}, this);
            return name;
        }
    }

    public static ListOperationManager instance() {
        if (PatchDispatcher.getPatch("", 1) != null)
            return (ListOperationManager) PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{}, null);
        // Creates the instance on first use; later calls return the same object.
        if (instance == null) {
            synchronized (ListOperationManager.class) {
                instance = new ListOperationManager();
            }
        }
        return instance;
    }

    public void showOperationWindow(final View view, final ChatListModel model, final IBaseListPresenter listPresenter) {
        if (PatchDispatcher.getPatch("", 2) != null) {
            PatchDispatcher.getPatch("", 2).dispatch(2, new Object[]{view, model, listPresenter}, this);
            return;
        }
        // Nothing is shown unless there is a view attached to a context and a model.
        if (view == null || view.getContext() == null || model == null) return;

        Context context = view.getContext();
        View contextView = View.inflate(context, R.layout.imkit_listv3_chat_operation, null);
        popupWindowView = (LinearLayout) contextView.findViewById(R.id.ll_msg_operation);
        List<Operation> operations = new ArrayList<>();
        // Always exactly two items: unpin if the entry is pinned, otherwise pin, followed by
        // delete.
        operations.add(model.isTop() ? Operation.TOP_RESET : Operation.TOP);
        operations.add(Operation.DELETE);
        for (int i = 0; i < operations.size(); i++) {
            IMTextView operationItem = generateItem(context, view, model, operations.get(i), listPresenter);
            popupWindowView.addView(operationItem);
        }

        // Measuring with UNSPECIFIED gives the content's natural size, which becomes the popup's
        // fixed width and height.
        contextView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWindow = new PopupWindow(contextView, contextView.getMeasuredWidth(), contextView.getMeasuredHeight());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Centres the popup against the item's width only, with no horizontal screen offset added;
        // for example, an item 1080 wide and a popup 330 wide give x = 375.
        int x  = (view.getWidth() - popupWindow.getWidth()) / 2;
        // Starts at the vertical middle of the item in screen coordinates, so by default the
        // popup's top edge sits on that middle.
        int y = location[1] + view.getHeight() / 2;
        // Show above the item's middle when there is not enough room below it
        if (y > DensityUtils.getContentHeight() - popupWindow.getHeight() - DensityUtils.dp2px(50)) {
            // Example: if dp2px(50) is 150, the content height is 1600 and the popup height is
            // 300, the limit is 1150. An item whose middle is at 1200 then gets y = 900, so the
            // popup's bottom edge lands on the item's middle.
            y = y - popupWindow.getHeight();
        }
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * Builds one tappable text row for an action; the click listener captures the model, action,
     * view and presenter, so the row acts on the entry it was built for.
     */
    private IMTextView generateItem(Context context, View view, final ChatListModel model, final Operation action, final IBaseListPresenter listPresenter) {
        if (PatchDispatcher.getPatch("", 3) != null) {
            return (IMTextView) PatchDispatcher.getPatch("", 3).dispatch(3, new Object[]{context, view, model, action, listPresenter}, this);
        }

        IMTextView tv = new IMTextView(context);
        int paddingVertical = DensityUtils.dp2px(15);
        int paddingStart = DensityUtils.dp2px(20);
        int paddingEnd = DensityUtils.dp2px(20);
        // The minimum width and padding set here decide the popup's size, because
        // showOperationWindow measures the finished rows.
        tv.setMinWidth(DensityUtils.dp2px(110));
        tv.setPadding(paddingStart, paddingVertical, paddingEnd, paddingVertical);
        tv.setText(action.getName());
        tv.setTextColor(context.getResources().getColor(2131100326));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                if (PatchDispatcher.getPatch("", 1) != null) {
                    PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{clickedView}, this);
                    return;
                }
                if (action == null) return;

                // Dismisses whichever popup the field holds at click time, before the action runs.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

                switch (action) {
                    case TOP:
                        ChatListItemViewBinder.logCovClick("", model);
                        topConversation(model.getType(), model.getPartnerId(), true, listPresenter);
                        break;
                    case TOP_RESET:
                        ChatListItemViewBinder.logCovClick("", model);
                        topConversation(model.getType(), model.getPartnerId(), false, listPresenter);
                        break;
                    // Delete is routed by conversation type: notification, public account, public
                    // account box, or ordinary chat, each to its own presenter method.
                    case DELETE:
                        ChatListItemViewBinder.logCovClick("", model);
                        if (ChatListUtil.isNotifyMsg(model.getType())) {
                            listPresenter.deleteMessageInfo(view, model);
                        } else if (ChatListUtil.isPubCov(model.getType())){
                            listPresenter.deletePubCovInfo(view, model);
                        } else if (ChatListUtil.isPubBox(model.getType())){
                            listPresenter.deletePubBoxInfo(view, model);
                        } else {
                            listPresenter.deleteChat(view, model);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        return tv;
    }

    /**
     * Sets or clears the pinned state of conversation consId, choosing the store by type in the
     * same order that delete uses, then tells the presenter.
     */
    public void topConversation(String type, String consId, boolean isTop, IBaseListPresenter listPresenter) {
        if (PatchDispatcher.getPatch("", 4) != null) {
            // The boolean is passed to the patch as a Byte, 1 for true and 0 for false.
            PatchDispatcher.getPatch("", 4).dispatch(4, new Object[]{type, consId, new Byte(isTop ? (byte) 1 : (byte) 0), listPresenter}, this);
            return;
        }
        if (ChatListUtil.isNotifyMsg(type)) {
            // 通知消息置顶
            MessageCenterManagerV4.getInstance().notifyTopChanged(consId, isTop);
        } else if (ChatListUtil.isPubCov(type)) {
            // 公众号
            PubCovManager.notifyTopChanged(consId, isTop);
        } else if (ChatListUtil.isPubBox(type)) {
            // 公众号盒子
            PubCovManager.notifyTopChanged(consId, isTop);
        } else {
            // Ordinary chats store a top time: the current epoch milliseconds as a string when
            // pinning, and null when unpinning.
            String topTime = null;
            if (isTop) {
                topTime = String.valueOf(System.currentTimeMillis());
            }

            CTChatConversationDbStore.instance().updateTopTimeForConversationId(consId, topTime);
        }

        // Reached after every branch, so the presenter hears of the change whichever store handled
        // it.
        listPresenter.topConversationChange(consId, isTop);
    }

}
