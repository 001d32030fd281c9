/*
 * Renders text into black-and-white bitmaps with ZXing: either a CODE_128 barcode with the
 * formatted text drawn above it, or a square QR code. Each encoder matrix is walked row by row
 * into an ARGB pixel array, one opaque black or white pixel per cell, and then copied into a new
 * bitmap. Both methods return null when encoding fails. Each first hands its arguments to a patch
 * when PatchDispatcher.getPatch returns one.
 */
package ctrip.android.pay.view.qrcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import ctrip.android.pay.view.PayConstant;

import hotfix.patch.dispatch.PatchDispatcher;

import java.util.Hashtable;

/**
 *  Description: qrcode tool
 */

public class QRCodeImageUtil {
    /**
     * Opaque colours for unset and set matrix cells.
     */
    public static final int WHITE = 0xFFFFFFFF;

    public static final int BLACK = 0xFF000000;

    /**
     * bitmap of code128 barcode with its formatted text above it
     */
    public static Bitmap createQRCode128Image(String content, float size, int width,
                                              int height, int imgHeight) {
        if (PatchDispatcher.getPatch("", 2) != null) {
            return ((Bitmap) PatchDispatcher.getPatch("", 2).dispatch(2,
                    new Object[]{content,
                            size,
                            width,
                            height,
                            imgHeight},
                    null));
        }
        Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
        hints.put(EncodeHintType.CHARACTER_SET, "");
        // A zero margin means no quiet zone is added around the bars.
        hints.put(EncodeHintType.MARGIN, 0);

        MultiFormatWriter mutiWriter = new MultiFormatWriter();
        BitMatrix bitMatrix = null;
        try {
            // ZXing may return a matrix wider than requested when the content needs more modules,
            // so its real size is read back below.
            bitMatrix = mutiWriter.encode(content, BarcodeFormat.CODE_128, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }

        int _width = bitMatrix.getWidth();
        int _height = bitMatrix.getHeight();
        int[] pixels = new int[_width * _height];

        for (int y = 0; y < _height; y++) {
            // Rows are laid out one after another, so cell (x, y) lands at y * _width + x.
            int offset = y * _width;
            for (int x = 0; x < _width; x++) {
                pixels[offset + x] = bitMatrix.get(x, y) ? BLACK : WHITE;
            }
        }
        Bitmap codeBitmap = Bitmap.createBitmap(_width, _height, Bitmap.Config.ARGB_8888);
        codeBitmap.setPixels(pixels, 0, _width, 0, 0, _width, _height);

        // The final image is the requested width and imgHeight tall, which leaves room for text
        // above the bars.
        Bitmap showImgbitmap = Bitmap.createBitmap(width, imgHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(showImgbitmap);
        Paint paint = new Paint();
        paint.setColor(BLACK);
        paint.setFakeBoldText(true);
        paint.setTextSize(size);
        paint.setAntiAlias(false);
        String textShowforUser = (String) QRPayUtil.formatQRCodeText(content);
        Rect textRect = new Rect();
        // Measures the text so it can be centred: with width 600 and text 400 wide it starts at x
        // 100, and its height serves as the baseline.
        paint.getTextBounds(textShowforUser, 0, textShowforUser.length(), textRect);
        // Adds the anti-alias and bitmap-filter flags to every paint drawn on this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawText(textShowforUser, (width - textRect.width()) / 2, textRect.height(), paint);
        // barcode is drawn below the text
        canvas.drawBitmap(codeBitmap, 0, textRect.height() + PayConstant.CODE128_TEXT_SPACE, null);
        // The bars are already copied into the final image, so the intermediate bitmap's pixel
        // memory is released.
        codeBitmap.recycle();
        return showImgbitmap;
    }

    public static Bitmap createQRCodeImage(String content, int width, int height) {
        if (PatchDispatcher.getPatch("", 1) != null) {
            return ((Bitmap) PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{content, new Integer
                            (width), height}, null));
        }
        try {
            // Null or empty content returns null before any encoding.
            if (content == null || "".equals(content) || content.length() < 1) {
                return null;
            }
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "");
            hints.put(EncodeHintType.MARGIN, 0);

            // QRCodeWriter scales the code to fill width by height, and the loop below reads
            // exactly that many cells.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
}
