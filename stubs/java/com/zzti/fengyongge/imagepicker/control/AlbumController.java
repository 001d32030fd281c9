// Stand-in for the photo-picker library (com.zzti.fengyongge.imagepicker): reads the device's pictures and albums
// from the media store, newest first.
package com.zzti.fengyongge.imagepicker.control;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.zzti.fengyongge.imagepicker.model.AlbumModel;
import com.zzti.fengyongge.imagepicker.model.PhotoModel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AlbumController {

    private final ContentResolver resolver;

    public AlbumController(Context context) {
        resolver = context.getContentResolver();
    }

    /** All pictures. */
    public List<PhotoModel> getCurrent() {
        return query(null, null);
    }

    /** The pictures of one album. */
    public List<PhotoModel> getAlbum(String name) {
        return query(MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?", new String[]{name});
    }

    public List<AlbumModel> getAlbums() {
        Set<String> names = new LinkedHashSet<>();
        Cursor c = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.BUCKET_DISPLAY_NAME}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (c != null) {
            while (c.moveToNext()) {
                names.add(c.getString(0));
            }
            c.close();
        }
        List<AlbumModel> albums = new ArrayList<>();
        for (String name : names) {
            albums.add(new AlbumModel(name));
        }
        return albums;
    }

    private List<PhotoModel> query(String selection, String[] args) {
        List<PhotoModel> photos = new ArrayList<>();
        Cursor c = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, selection, args,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (c != null) {
            while (c.moveToNext()) {
                PhotoModel photo = new PhotoModel();
                photo.setOriginalPath(c.getString(0));
                photos.add(photo);
            }
            c.close();
        }
        return photos;
    }
}
