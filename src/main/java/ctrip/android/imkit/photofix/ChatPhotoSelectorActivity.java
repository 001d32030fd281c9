/*
 * Makes the picker screen use PhotoSelectorDomainFix by replacing the superclass's private
 * photoSelectorDomain field through reflection, both after creation and before each write task.
 */
package ctrip.android.imkit.photofix;

import android.os.Bundle;

import com.zzti.fengyongge.imagepicker.PhotoSelectorActivity;

import java.lang.reflect.Field;

public class ChatPhotoSelectorActivity extends PhotoSelectorActivity {

    /**
     * The field is replaced only when it is null or of another type, so repeat calls keep the same
     * instance; if the field cannot be read or set, the screen closes.
     */
    private void fix() {
        try {
            Field photoSelectorDomainField = getClass().getSuperclass().getDeclaredField("photoSelectorDomain");
            photoSelectorDomainField.setAccessible(true);
            Object photoSelectorDomain = photoSelectorDomainField.get(this);
            if (photoSelectorDomain == null || !(photoSelectorDomain instanceof PhotoSelectorDomainFix)) {
                photoSelectorDomainField.set(this, new PhotoSelectorDomainFix(getApplicationContext()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fix();
    }

    @Override
    public void writeTask() {
        // Checked again here so the base write task runs with the replacement domain.
        fix();
        super.writeTask();
    }
}
