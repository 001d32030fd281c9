/*
 * Turns the back key into a dismiss of the QRCodeFullView that the listener holds.
 */
package ctrip.android.pay.view.qrcode;

import android.view.KeyEvent;
import android.view.View;

import hotfix.patch.dispatch.PatchDispatcher;

public class FullViewOnKeyListener implements View.OnKeyListener {
    public QRCodeFullView mQRCodeFullView = null;

    public FullViewOnKeyListener(QRCodeFullView qrCodeFullView) {
        mQRCodeFullView = qrCodeFullView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // a loaded hotfix patch replaces the method body
        if (PatchDispatcher.getPatch("", 1) != null) {
            return (Boolean) PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{v, keyCode, event}, this);
        }
        // Any back-key event, whatever its action, calls dismiss(true) and is consumed; other keys
        // return false so they pass on to other handlers.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            mQRCodeFullView.dismiss(true);
            return true;
        } else {
            return false;
        }
    }
}
