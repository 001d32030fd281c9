/*
 * A gift-card mini pay dialog variant that fixes its view type in the constructor and blanks the
 * password hint after the parent sets up the view type. It answers the back key by cancelling the
 * password input callback.
 */
package ctrip.android.pay.business.risk;

import ctrip.android.pay.business.verify.password.GiftCardMiniPayDialog;
import ctrip.android.pay.foundation.activity.IOnKeyBackEvent;

import hotfix.patch.runtime.PatchDispatcher;

public class PasswordMiniPayDialog extends GiftCardMiniPayDialog implements IOnKeyBackEvent {
    public PasswordMiniPayDialog() {
        mViewType = 100;
    }

    @Override
    public void initDialogViewType(int i) {
        if (PatchDispatcher.lookup("", 1) != null) {
            PatchDispatcher.lookup("", 1).dispatch(1, new Object[]{i}, this);
            return;
        }
        super.initDialogViewType(i);
        mInputPwdHintText.setText("");
    }

    @Override
    public boolean consumeKeyBackEvent() {
        if (PatchDispatcher.lookup("", 2) != null) {
            return (Boolean) PatchDispatcher.lookup("", 2).dispatch(2, new Object[0], this);
        }
        // Returns true after the cancel in every case, whatever the callback did.
        mPasswordInputCallback.cancel();
        return true;
    }
}
