package ctrip.android.pay.qrcode.view.iview;

import android.graphics.Bitmap;
import android.widget.ImageView;

import ctrip.android.pay.qrcode.view.QRCodeImageView;

/** A view that shows the bar code and the QR code of a pay code. */
public interface IQRCodeImageView {

    ImageView getBarCodeImg();

    ImageView getQRCodeImg();

    /** @param bitmaps 0: the bar code, 1: the QR code */
    void setQRCodeImage(Bitmap[] bitmaps);

    void setQRCodeImageClickListener(QRCodeImageView.QRCodeImageClickListener listener);

    void onDestroy();
}
