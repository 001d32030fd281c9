package ctrip.android.pay.view.iview;

import androidx.fragment.app.FragmentActivity;

/** Told how the face (liveness) check went. */
public interface IPayFaceAuthView {

    FragmentActivity getActivity();

    void faceAuthSuccess(String authToken);

    void faceAuthFailedOrCancel(boolean isCancel);
}
