package ctrip.android.pay.qrcode.listener;

/** The items of the QR-code page's "more" menu. */
public interface FuncItemClickListener {

    void onTradRecord();

    /** @param isWithoutPWD whether small payments go without password now */
    void onPaySet(boolean isWithoutPWD);

    void onInstructions();

    void onOffUse();

    void onRefreshQRCode();

    void onCreateShortcut();

    void onCancel();
}
