/*
 * Binds each room image model to one pager page: it hides the page's progress view, applies a
 * scale type and loads the image URL, with a default drawable shown until it loads. The scale type
 * also acts as a mode switch. When none is set, pages crop to fill and a tap opens a shared
 * gallery dialog at the tapped page. The gallery dialog builds its own adapter with FIT_CENTER
 * set, so pages inside the gallery never get that tap listener.
 */
package com.zt.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.zt.base.adapter.BasePagerAdapter;
import com.zt.base.utils.ImageLoader;
import com.zt.base.utils.UmengEventUtil;
import com.zt.hotel.R;
import com.zt.hotel.dialog.HotelGalleryDialog;
import com.zt.hotel.model.HotelRoomImageItemModel;

import java.util.List;

public class HotelRoomImagePagerAdapter extends BasePagerAdapter<HotelRoomImageItemModel> {
    private ScaleType scaleType;
    private HotelGalleryDialog galleryDialog;

    public HotelRoomImagePagerAdapter(Context context, List<HotelRoomImageItemModel> itemModelList, int itemLayoutResId) {
        super(context, itemModelList, itemLayoutResId);
    }

    @Override
    public void inflaterView(ViewGroup container, View rootView, final int position) {

        final HotelRoomImageItemModel itemModel = getItemModelList().get(position);

        ImageView imageView = (ImageView) rootView.findViewById(R.id.room_image_image);

        View progressView = rootView.findViewById(R.id.room_image_progress);
        progressView.setVisibility(View.GONE);

        // A non-null scale type means the adapter is in display-only mode, so no click listener is
        // attached.
        if(getScaleType() != null) {
            imageView.setScaleType(getScaleType());
        } else {
            imageView.setScaleType(ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records an analytics event before the gallery opens.
                    UmengEventUtil.addUmentEventWatch(context, "JDD_roompicture");

                    // The dialog is created on the first tap and reused after that. Because of
                    // this, the item list and start position are pushed into it again on every tap
                    // before show().
                    if(galleryDialog == null) {
                        galleryDialog = new HotelGalleryDialog(context);
                    }
                    galleryDialog.updateItems(itemModelList);
                    galleryDialog.setStartPosition(position);
                    galleryDialog.show();
                }
            });
        }

        // The placeholder drawable stays in place until the URL's image is loaded into this view.
        ImageLoader.getInstance(context).display(imageView,itemModel.getImageUrl(), R.drawable.hotel_bg_gallery_default_image);
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }
}
