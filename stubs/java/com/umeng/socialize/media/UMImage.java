// Stand-in for the Umeng share SDK's image content (com.umeng.socialize.media.UMImage): holds the
// bitmap to share.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    private final Bitmap bitmap;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
