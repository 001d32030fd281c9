package ctrip.android.pay.qrcode.view;

import android.content.Context;
import android.widget.LinearLayout;

import ctrip.android.pay.R;

/** The card that the QR-code page's contents (the codes, an error) sit on: a vertical column. */
public class QRCodeParentView extends LinearLayout {

    public QRCodeParentView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.pay_qrcode_bg_shape);
    }
}
