package ctrip.android.pay.business.verify.fingeridentify;

import android.app.Activity;
import android.hardware.biometrics.BiometricPrompt;

/**
 * Asks the user to lay a finger on the reader, through the system prompt of the app's fingerprint
 * check (com.zt.base.security.fingeridentify.FingerPass).
 */
public class FingerPass {

    private static final FingerPass INSTANCE = new FingerPass();

    public interface FingerIdentifyListener {
        void onIdentifySuccess(int resultCode);

        void onIdentifyCancel(int resultCode);

        void onIdentifyFail(int resultCode);

        /** The user chose the pay password instead. */
        void onCallPasswordOrFingerDialog();
    }

    private boolean callCancelOnStop = false;

    public static FingerPass getInstance(Activity activity) {
        return INSTANCE;
    }

    /** Whether the last identification was cancelled by the system (its screen went away). */
    public boolean isCallCancelOnStop() {
        return callCancelOnStop;
    }

    public void setCallCancelOnStopDefalutValue() {
        callCancelOnStop = false;
    }

    /**
     * Starts identification with description shown; with passwordOption the prompt offers the
     * password instead. False when the device cannot identify fingers.
     */
    public boolean identifyFinger(Activity activity, boolean passwordOption, String description,
                                  final FingerIdentifyListener listener) {
        com.zt.base.security.fingeridentify.FingerPass system =
                com.zt.base.security.fingeridentify.FingerPass.getInstance(activity);
        if (activity == null || listener == null || !system.isFingerPassEnabled(activity)) {
            return false;
        }
        callCancelOnStop = false;
        system.identifyFinger(passwordOption, activity, true, description,
                new com.zt.base.security.fingeridentify.FingerPass.FingerIdentifyListener() {
                    @Override
                    public void onIdentifySuccess(int resultCode) {
                        listener.onIdentifySuccess(resultCode);
                    }

                    @Override
                    public void onIdentifyFail(int resultCode) {
                        listener.onIdentifyFail(resultCode);
                    }

                    @Override
                    public void onIdentifyCancel(int resultCode) {
                        callCancelOnStop = resultCode == BiometricPrompt.BIOMETRIC_ERROR_CANCELED;
                        listener.onIdentifyCancel(resultCode);
                    }

                    @Override
                    public void onCallPasswordFromFingerDialog() {
                        listener.onCallPasswordOrFingerDialog();
                    }
                });
        return true;
    }
}
