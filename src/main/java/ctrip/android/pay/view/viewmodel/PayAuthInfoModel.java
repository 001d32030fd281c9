/*
 * View model holding a key/value pair of strings. Its getters turn an empty string into null, so
 * callers see null whether a field is unset or empty. Each getter first hands off to a registered
 * patch when one exists.
 */
package ctrip.android.pay.view.viewmodel;

import android.text.TextUtils;

import ctrip.business.ViewModel;

import hotfix.patch.dispatch.PatchDispatcher;

public class PayAuthInfoModel extends ViewModel {

    public String keyName;
    public String valueName;

    public String getKeyName() {
        // Hotfix dispatch: a patched implementation takes over when present
        if (PatchDispatcher.getPatch("", 1) != null) {
            return (String) PatchDispatcher.getPatch("", 1).dispatch(1, new Object[0], this);
        }
        if (!TextUtils.isEmpty(keyName)) {
            return keyName;
        } else {
            return null;
        }
    }

    public String getValueName() {
        // This getter uses patch slot 2 and getKeyName uses slot 1, so each getter can be replaced
        // on its own.
        if (PatchDispatcher.getPatch("", 2) != null) {
            return (String) PatchDispatcher.getPatch("", 2).dispatch(2, new Object[0], this);
        }
        if (!TextUtils.isEmpty(valueName)) {
            return valueName;
        } else {
            return null;
        }
    }
}
