package com.zt.train.widget2;

import com.zt.train.model.CloudRescheduleGrabModel;
import com.zt.train.model.CloudRobModel;

/**
 * Offers a cloud grab for an order in its popup and tells the listener the answer: action 1 when
 * the user takes it, 0 when not; onClose follows either way.
 */
public class CloudRobController {

    public interface RobActionListener {
        void onAppend(CloudRobModel model, CloudRescheduleGrabModel grab, int action);

        void onClose();
    }

    private final CloudRobPopup popup;
    private RobActionListener listener;
    private CloudRobModel model;
    private CloudRescheduleGrabModel grab;

    public CloudRobController(CloudRobPopup popup) {
        this.popup = popup;
    }

    public void setRobActionListener(RobActionListener listener) {
        this.listener = listener;
    }

    public void setData(CloudRobModel model, CloudRescheduleGrabModel grab) {
        this.model = model;
        this.grab = grab;
        popup.bind(grab, v -> answer(1), v -> answer(0));
    }

    public void show() {
        popup.show();
    }

    private void answer(int action) {
        popup.hide();
        if (listener != null) {
            listener.onAppend(model, grab, action);
            listener.onClose();
        }
    }
}
