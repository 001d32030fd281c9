package app.train.grab.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.zt.train.impl.CreateGrabOrderSuccessAction;

/**
 * Creates the grab-order success action from a parcel: the action writes nothing to it and keeps
 * its state in its static fields, so the new action carries that state on.
 */
public class GrabOrderSuccessActionCreator implements Parcelable.Creator<CreateGrabOrderSuccessAction> {

    @Override
    public CreateGrabOrderSuccessAction createFromParcel(Parcel source) {
        return new CreateGrabOrderSuccessAction(CreateGrabOrderSuccessAction.getCurrentSuccessRate(),
                CreateGrabOrderSuccessAction.getVipSuccessRate(), CreateGrabOrderSuccessAction.getSuppressRobPage(),
                CreateGrabOrderSuccessAction.getOrderNumber(), CreateGrabOrderSuccessAction.getIntent());
    }

    @Override
    public CreateGrabOrderSuccessAction[] newArray(int size) {
        return new CreateGrabOrderSuccessAction[size];
    }
}
