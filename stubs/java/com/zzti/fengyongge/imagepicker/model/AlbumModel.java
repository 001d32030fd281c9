// Stand-in for the photo-picker library (com.zzti.fengyongge.imagepicker): an album of the device's pictures.
package com.zzti.fengyongge.imagepicker.model;

public class AlbumModel {

    private final String name;

    public AlbumModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
