package ctrip.android.pay.view.viewmodel;

import android.text.TextUtils;

import ctrip.business.ViewModel;

import f.g.a.a;

public class PayAuthInfoModel extends ViewModel {

    public String keyName;
    public String valueName;

    public String getKeyName() {
        // Hotfix dispatch: a patched implementation takes over when present
        if (a.a("", 1) != null) {
            return (String) a.a("", 1).b(1, new Object[0], this);
        }
        if (!TextUtils.isEmpty(keyName)) {
            return keyName;
        } else {
            return null;
        }
    }

    public String getValueName() {
        if (a.a("", 2) != null) {
            return (String) a.a("", 2).b(2, new Object[0], this);
        }
        if (!TextUtils.isEmpty(valueName)) {
            return valueName;
        } else {
            return null;
        }
    }
}
