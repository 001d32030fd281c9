package com.zt.base.debug;

import com.zt.base.debug.widget.DebugInputDialog;
import com.zt.base.helper.ZTABHelper;
import com.zt.base.uc.ToastView;

/** Shows the version this device gets of the A/B test whose code was typed in. */
public class DebugCheckABConfirmListener implements DebugInputDialog.OnInputConfirmListener {
    @Override
    public void onInputConfirm(String input) {
        String code = input == null ? "" : input.trim();
        String version = ZTABHelper.getABTestVersion(code, "");
        ToastView.showToast(code + "：" + (version == null || version.isEmpty() ? "未命中" : version));
    }
}
