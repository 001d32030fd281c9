package ctrip.android.imkit.presenter;

import android.view.View;

import ctrip.android.imkit.viewmodel.ChatListModel;

/**
 * The chat list's presenter, as the row operations (pin, delete) reach it: it removes the row's
 * data of each kind and re-sorts the list when a row is pinned or unpinned.
 */
public interface IBaseListPresenter {

    void deleteMessageInfo(View view, ChatListModel model);

    void deletePubCovInfo(View view, ChatListModel model);

    void deletePubBoxInfo(View view, ChatListModel model);

    void deleteChat(View view, ChatListModel model);

    void topConversationChange(String conversationId, boolean isTop);
}
