package com.zt.base.security.fingeridentify;

import android.content.Context;
import android.content.DialogInterface;
import android.hardware.biometrics.BiometricPrompt;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

/**
 * Fingerprint checks through the system's biometric prompt (Android 9 and later).
 */
public class FingerPass {
    public static final int RESULT_SUCCESS = 0;
    /** The system cannot check fingerprints (too old, no sensor or none enrolled). */
    public static final int RESULT_UNAVAILABLE = -1;
    /** A finger was laid on but not recognised. */
    public static final int RESULT_NOT_RECOGNISED = -2;
    private static FingerPass instance;

    public interface FingerIdentifyListener {
        void onIdentifySuccess(int resultCode);

        /** A finger was not recognised, or the check stopped with the given system error code. */
        void onIdentifyFail(int resultCode);

        void onIdentifyCancel(int resultCode);

        /** The user chose to give the password instead. */
        void onCallPasswordFromFingerDialog();
    }

    private FingerPass() {
    }

    public static synchronized FingerPass getInstance(Context context) {
        if (instance == null) {
            instance = new FingerPass();
        }
        return instance;
    }

    /** Whether the device has a fingerprint sensor with a finger enrolled. */
    @SuppressWarnings("deprecation")
    public boolean isFingerPassEnabled(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        try {
            return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * Asks for a fingerprint with the description shown. With passwordOption the prompt offers
     * the password instead; otherwise its button cancels.
     */
    public void identifyFinger(final boolean passwordOption, Context context, boolean cancelable, String description,
                               final FingerIdentifyListener listener) {
        if (!isFingerPassEnabled(context)) {
            listener.onIdentifyFail(RESULT_UNAVAILABLE);
            return;
        }
        BiometricPrompt prompt = new BiometricPrompt.Builder(context)
                .setTitle("验证指纹")
                .setDescription(description)
                .setNegativeButton(passwordOption ? "使用密码" : "取消", context.getMainExecutor(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (passwordOption) {
                                    listener.onCallPasswordFromFingerDialog();
                                } else {
                                    listener.onIdentifyCancel(which);
                                }
                            }
                        })
                .build();
        prompt.authenticate(new CancellationSignal(), context.getMainExecutor(), new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                listener.onIdentifySuccess(RESULT_SUCCESS);
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                if (errorCode == BiometricPrompt.BIOMETRIC_ERROR_CANCELED || errorCode == BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED) {
                    listener.onIdentifyCancel(errorCode);
                } else {
                    listener.onIdentifyFail(errorCode);
                }
            }

            @Override
            public void onAuthenticationFailed() {
                listener.onIdentifyFail(RESULT_NOT_RECOGNISED);
            }
        });
    }
}
