/*
 * Builds the room image pager over three titled pictures, instantiates its second page in a
 * throwaway container, and taps that page's image to open the gallery dialog. The dialog is then
 * checked for the page's title, its position label and closing through its left button.
 */
package com.zt.hotel.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zt.hotel.R;
import com.zt.hotel.adapter.HotelRoomImagePagerAdapter;
import com.zt.hotel.model.HotelRoomImageItemModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** A room picture of the pager opens the gallery at that picture; its close button shuts it. */
@RunWith(RobolectricTestRunner.class)
public class HotelGalleryDialogTest {

    @Test
    public void aRoomPictureOpensTheGalleryAtItself() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<HotelRoomImageItemModel> pictures = new ArrayList<>();
        for (String title : new String[]{"大床房", "双床房", "卫生间"}) {
            HotelRoomImageItemModel picture = new HotelRoomImageItemModel();
            picture.setPicTitle(title);
            pictures.add(picture);
        }
        HotelRoomImagePagerAdapter pager = new HotelRoomImagePagerAdapter(activity, pictures,
                R.layout.layout_hotel_room_image_pager_item);
        // Position 1 is the second picture, titled 双床房, which the gallery must open on.
        View page = (View) pager.instantiateItem(new FrameLayout(activity), 1);
        page.findViewById(R.id.room_image_image).performClick();

        // ShadowDialog returns the most recently shown dialog, so this cast holds only if the
        // click showed a gallery.
        HotelGalleryDialog gallery = (HotelGalleryDialog) ShadowDialog.getLatestDialog();
        assertTrue(gallery.isShowing());
        assertEquals("双床房", ((TextView) gallery.findViewById(R.id.hotel_gallery_title)).getText().toString());
        // The position label is one-based over the list size: index 1 of 3 pictures reads 2/3.
        assertEquals("2/3", ((TextView) gallery.findViewById(R.id.hotel_gallery_title_position)).getText().toString());
        gallery.findViewById(R.id.hotel_gallery_left).performClick();
        assertFalse(gallery.isShowing());
    }
}
