// Stand-in for the platform's common helper.
package ctrip.android.basebusiness.utils;

import java.util.Collection;

import ctrip.android.basecupui.toast.ToastUtil;

public class CommonUtil {

    public static void showToast(String message) {
        ToastUtil.show(message);
    }

    public static boolean isListEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
