// Stand-in for the photo-picker library (com.zzti.fengyongge.imagepicker): what the selector screen reads its
// pictures through.
package com.zzti.fengyongge.imagepicker.control;

import android.content.Context;

import com.zzti.fengyongge.imagepicker.model.AlbumModel;
import com.zzti.fengyongge.imagepicker.model.PhotoModel;

import java.util.List;

public class PhotoSelectorDomain {

    private AlbumController albumController;

    public PhotoSelectorDomain(Context context) {
        albumController = new AlbumController(context);
    }

    public List<PhotoModel> getCurrent() {
        return albumController.getCurrent();
    }

    public List<PhotoModel> getAlbum(String name) {
        return albumController.getAlbum(name);
    }

    public List<AlbumModel> getAlbums() {
        return albumController.getAlbums();
    }
}
