package com.zt.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

/**
 * Saves pictures to the photo album.
 */
public class ImageFileCache {

    /** Adds the bitmap to the album under the title; false when it could not be saved. */
    public boolean addBitmapToAlbumNew(Context context, Bitmap bitmap, String title) {
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, title);
        return uri != null;
    }
}
