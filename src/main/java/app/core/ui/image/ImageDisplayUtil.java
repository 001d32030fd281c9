package app.core.ui.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Shows an image resource in a view, with a placeholder while it loads. */
public class ImageDisplayUtil {

    public static void load(Context context, int resource, int placeholder, ImageView view) {
        Glide.with(context).load(resource).placeholder(placeholder).into(view);
    }
}
