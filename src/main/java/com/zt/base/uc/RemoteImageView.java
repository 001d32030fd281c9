/*
 * Shows a picture fetched from a URL through Glide; a null or empty URL clears the image instead
 * of starting a load.
 */
package com.zt.base.uc;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

/** An image view that loads its picture from a URL. */
public class RemoteImageView extends AppCompatImageView {

    public RemoteImageView(Context context) {
        super(context);
    }

    public RemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(String url) {
        if (TextUtils.isEmpty(url)) {
            setImageDrawable(null);
            return;
        }
        // Glide binds the request to this view as its target, using the view's context for the
        // request's lifecycle.
        Glide.with(getContext()).load(url).into(this);
    }
}
