/*
 * Builds the picker domain, then sets its private albumController field to an AlbumControllerFix
 * through reflection, so album and photo queries use the filtered versions.
 */
package ctrip.android.imkit.photofix;

import android.content.Context;

import com.zzti.fengyongge.imagepicker.control.PhotoSelectorDomain;

import java.lang.reflect.Field;

public class PhotoSelectorDomainFix extends PhotoSelectorDomain {


    public PhotoSelectorDomainFix(Context context) {
        super(context);
        fix(context);
    }

    private void fix(Context context) {
        try {

            Field albumControllerField = getClass().getSuperclass().getDeclaredField("albumController");
            albumControllerField.setAccessible(true);
            // If reflection throws, the exception is swallowed and the base controller stays in
            // place.
            albumControllerField.set(this, new AlbumControllerFix(context));

        } catch (Exception e) {

        }
    }
}
