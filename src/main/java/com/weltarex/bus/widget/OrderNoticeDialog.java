package com.weltarex.bus.widget;

import android.app.Activity;

import java.util.List;

/**
 * The newer home page's name for the review request, {@link ChoiceDialog}: confirm is praise,
 * close is remind later.
 */
public class OrderNoticeDialog extends ChoiceDialog {

    public interface Listener {
        void onClose();

        void onConfirm();

        void onFeedback();
    }

    public OrderNoticeDialog(Activity activity, List<String> choices) {
        super(activity, choices);
    }

    public void show(String laterText, final Listener listener) {
        setButtons(laterText, new ChoiceListener() {
            @Override
            public void onFeedback() {
                listener.onFeedback();
            }

            @Override
            public void onPraise() {
                listener.onConfirm();
            }

            @Override
            public void onRemindLater() {
                listener.onClose();
            }
        });
    }
}
