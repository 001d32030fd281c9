package com.zt.base.debug;

import com.zt.base.debug.widget.DebugListSelectDialog;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.uc.ToastView;

import java.util.List;

/** Removes the chosen preference from the app's preferences, and from the list shown. */
public class ItemSelectListener implements DebugListSelectDialog.OnItemSelectListener {
    private final List<String> keys;

    public ItemSelectListener(List<String> keys) {
        this.keys = keys;
    }

    @Override
    public void onItemSelect(int position, String item) {
        ZTSharePrefs.getInstance().remove(item);
        keys.remove(item);
        ToastView.showToast("已清除 " + item);
    }
}
