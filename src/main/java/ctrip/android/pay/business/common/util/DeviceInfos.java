/*
 * Fills a new CtripPaymentDeviceInfosModel with the device model and the Settings.Secure
 * ANDROID_ID, and hands it to the listener on the calling thread before returning.
 */
package ctrip.android.pay.business.common.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import ctrip.android.pay.business.common.model.CtripPaymentDeviceInfosModel;
import ctrip.foundation.FoundationContextHolder;

/**
 * Reads the device information the pay services need: the model and the device's id.
 */
public class DeviceInfos {

    private static final DeviceInfos INSTANCE = new DeviceInfos();

    public interface GetDeviceInfosListener {
        void onGetDeviceInfos(CtripPaymentDeviceInfosModel deviceInfosModel, boolean isReadSuccess);
    }

    public static DeviceInfos getInstance() {
        return INSTANCE;
    }

    public void handlerGetDeviceInfos(GetDeviceInfosListener listener) {
        CtripPaymentDeviceInfosModel model = new CtripPaymentDeviceInfosModel();
        model.mPayDeviceInformationModel.deviceModel = Build.MODEL == null ? "" : Build.MODEL;
        Context context = FoundationContextHolder.getContext();
        // Without an application context no id can be read; the iMEI field then holds an empty
        // string and isReadSuccess is false, while the model name is still filled in.
        String id = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        model.mPayDeviceInformationModel.iMEI = id == null ? "" : id;
        // With a null listener the model is built and then dropped.
        if (listener != null) {
            listener.onGetDeviceInfos(model, id != null);
        }
    }
}
