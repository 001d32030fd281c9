// Stand-in for the platform's SVG image view: no SVG renderer is at hand, so the raw resource is
// decoded as a bitmap image where it is one, and the paint colour tints it.
package ctrip.android.basebusiness.ui.svg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.InputStream;

public class SVGImageView extends AppCompatImageView {

    public SVGImageView(Context context) {
        super(context);
    }

    public SVGImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the raw resource rawResId; a resource that is no bitmap image clears the view. */
    public void setSvgSrc(int rawResId, Context context) {
        Context source = context != null ? context : getContext();
        Bitmap bitmap = null;
        try (InputStream in = source.getResources().openRawResource(rawResId)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            bitmap = null;
        }
        setImageBitmap(bitmap);
    }

    public void setSvgPaintColor(int color) {
        setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
