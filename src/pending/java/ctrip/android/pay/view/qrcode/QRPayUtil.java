/*
 * Helpers for the QR payment screens. They show a password-or-fingerprint check dialog, and build
 * a service exchange model with fixed options that gets a server interface attached. They also
 * format a card number for display, read the status bar height, build barcode and QR images for
 * one code, and decrypt a Base64 payload whose first 16 bytes are the AES IV. The methods share no
 * state. Each first hands its arguments to a patch when PatchDispatcher.getPatch returns one, then
 * returns that result.
 */
package ctrip.android.pay.view.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import ctrip.android.basebusiness.sotp.models.SenderResultModel;
import ctrip.android.pay.business.verify.fingeridentify.FingerPassUtilKt;
import ctrip.android.pay.presenter.NativePasswrodOrFingerVerifyPresenter;
import ctrip.android.pay.view.PayConstant;
import ctrip.business.pay.bus.initpay.ICtripPayVerifyResultCallback;
import ctrip.business.sotp.CtripBussinessExchangeModel;
import ctrip.business.sotp.CtripServerInterfaceNormal;
import ctrip.foundation.FoundationContextHolder;

import hotfix.patch.dispatch.PatchDispatcher;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  Description: 工具类
 */

public class QRPayUtil {

    /**
     * 密码指纹验证模块
     */
    public static void verifyPwdOrFinger(String biztype, IPayPasswordVerifyServiceCallBack passwordVerifyCallback, ICtripPayVerifyResultCallback fingerAvalibleCallBack) {

        if (PatchDispatcher.getPatch("", 3) != null) {
            PatchDispatcher.getPatch("", 3).dispatch(3, new Object[]{biztype, passwordVerifyCallback, fingerAvalibleCallBack}, null);
            return;
        }

        /* 是否可用指纹 */
        boolean fingerAvaliable = !TextUtils.isEmpty(biztype) && FingerPassUtilKt.isDeviceSupportFinger(FoundationContextHolder.getCurrentActivity());
        // Availability reaches the presenter as 1 or 0 inside a JSON object; biztype matters only
        // in being non-empty, and the device check uses the current activity.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("", fingerAvaliable ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Nothing is returned; the presenter holds both callbacks and shows its dialog over the
        // current activity.
        NativePasswrodOrFingerVerifyPresenter verifyPresenter = new NativePasswrodOrFingerVerifyPresenter(FoundationContextHolder.getCurrentActivity(), jsonObject, passwordVerifyCallback, fingerAvalibleCallBack);
        verifyPresenter.showDialog();
    }

    public static void getTargetNow(boolean showCover, SenderResultModel senderResultModel, CtripServerInterfaceNormal serverInterface) {
        if (PatchDispatcher.getPatch("", 1) != null) {
            PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{new Byte(showCover ? (byte) 1 : (byte) 0), senderResultModel, serverInterface}, null);
            return;
        }
        // A null model is ignored and nothing is built.
        if (senderResultModel == null) {
            return;
        }
        CtripBussinessExchangeModel.BussinessSendModelBuilder builder = new CtripBussinessExchangeModel.BussinessSendModelBuilder(senderResultModel);
        // Send options are fixed as not cancelable, error info shown and no jump first; only the
        // cover flag comes from the caller.
        builder.setbIsCancleable(false).setbIsShowErrorInfo(true).setJumpFirst(false).setbShowCover(showCover);
        builder.create().addServerInterface(serverInterface);
    }

    public static CharSequence formatQRCodeText(String cardId) {
        if (PatchDispatcher.getPatch("", 2) != null) {
            return ((CharSequence) PatchDispatcher.getPatch("", 2).dispatch(2, new Object[]{cardId}, null));
        }
        // Null or empty input yields empty text.
        if (TextUtils.isEmpty(cardId)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // Characters are separated by one space, with three spaces after indexes 3, 7 and 11 to
        // mark groups of four; the last character gets none unless it sits at one of those
        // indexes, so "123456789" becomes "1 2 3 4   5 6 7 8   9" while "1234" keeps three
        // trailing spaces.
        for (int i = 0; i < cardId.length(); i++) {
            if (i == 3 || i == 7 || i == 11) {
                builder.append(cardId.charAt(i) + "   ");
            } else {
                if (i != cardId.length() - 1) {
                    builder.append(cardId.charAt(i) + " ");
                } else {
                    builder.append(cardId.charAt(i));
                }
            }
        }
        return builder.toString();
    }

    public static int getStatusBarHeight(Context context) {
        if (PatchDispatcher.getPatch("", 5) != null) {
            return (Integer) PatchDispatcher.getPatch("", 5).dispatch(5, new Object[]{context}, null);
        }
        int result = 0;
        int resourceId = context.getResources().getIdentifier(
                "",
                "",
                "");
        // getIdentifier yields 0 when no such resource exists, and the height then stays 0.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static Bitmap[] getQRCodeImage(String barCode) {
        if (PatchDispatcher.getPatch("", 4) != null) {
            return ((Bitmap[]) PatchDispatcher.getPatch("", 4).dispatch(4, new Object[]{barCode}, null));
        }
        // Null or empty text gives null; otherwise both images are built from the same text, and
        // either element is null if its encoder fails.
        if (TextUtils.isEmpty(barCode)) {
            return null;
        }
        Bitmap barBitmap = QRCodeImageUtil.createQRCode128Image(barCode, PayConstant.CODE_128_TEXT_SIZE, PayConstant.CODE_128_WIDTH, PayConstant.CODE_128_HEIGHT, PayConstant.CODE_128_IMG_HEIGHT);
        Bitmap QRBitmap = QRCodeImageUtil.createQRCodeImage(barCode, PayConstant.QR_CODE_SIZE, PayConstant.QR_CODE_SIZE);

        /**
         * 0: code128 barcode, 1: qrcode
         */
        Bitmap[] resultBitmap = new Bitmap[]{barBitmap, QRBitmap};
        return resultBitmap;
    }


    public static String decryptAES(byte[] encrypt, byte[] secret, byte[] iv) {
        if (PatchDispatcher.getPatch("", 7) != null) {
            return ((String) PatchDispatcher.getPatch("", 7).dispatch(7,
                    new Object[]{encrypt, secret, iv}, null));
        }
        String codeInfo = "";
        try {
            // Any failure in key setup, cipher lookup or decryption is caught below and leaves the
            // result empty.
            SecretKeySpec secretKey = new SecretKeySpec(secret, "AES");
            Cipher cipher = Cipher.getInstance("");
            IvParameterSpec parameterSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, parameterSpec);
            byte[] decrypted = cipher.doFinal(encrypt);
            // Decrypted bytes are read as UTF-8 text.
            codeInfo = new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return codeInfo;
    }

    public static String getDecryptCodeInfo(String encrypt, byte[] secret) {
        if (PatchDispatcher.getPatch("", 6) != null) {
            return ((String) PatchDispatcher.getPatch("", 6).dispatch(6, new Object[]{encrypt, secret}, null));
        }
        // Malformed Base64 makes decode throw IllegalArgumentException here, outside any catch.
        byte[] codeInfo = Base64.decode(encrypt, Base64.NO_WRAP);

        // first 16 bytes are the IV, the rest is the cipher text
        byte[] iv = new byte[16];
        System.arraycopy(codeInfo, 0, iv, 0, iv.length);
        // Decoded data must hold at least 16 bytes, or the copies throw outside the try; 48
        // decoded bytes give a 16-byte IV and 32 bytes of cipher text.
        byte[] input = new byte[codeInfo.length - iv.length];
        System.arraycopy(codeInfo, iv.length, input, 0, input.length);

        String result = "";
        try {
            // decryptAES catches its own errors, so a failed decryption also comes back as an
            // empty result.
            result = decryptAES(input, secret, iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
