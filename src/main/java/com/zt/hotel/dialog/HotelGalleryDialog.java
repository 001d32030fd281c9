/*
 * Shows room images in a full-screen dialog built around a ViewPager, with a depth-style page
 * transform, a title and a "current/total" page label. Callers create the dialog, call updateItems
 * and setStartPosition, then call show(). onCreate wires up the pager and the click listeners
 * once, and onStart jumps to the start position each time the dialog is shown. The page change
 * listener reads the adapter's current list to refresh the title and label for the selected page,
 * so the adapter's list is the single source both the pages and the labels are read from.
 */
package com.zt.hotel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zt.base.utils.SYLog;
import com.zt.hotel.R;
import com.zt.hotel.adapter.HotelRoomImagePagerAdapter;
import com.zt.hotel.model.HotelRoomImageItemModel;

import java.util.List;

public class HotelGalleryDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private final HotelRoomImagePagerAdapter adapter;
    private ViewPager viewPager;

    public HotelGalleryDialog(Context context) {
        // Chains to the two-argument constructor with no list, so items must come through
        // updateItems before the pager or the first-page label reads them.
        this(context, null);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The left button, the root layout and the pager itself all close the dialog.
        if(R.id.hotel_gallery_left == id) {
            super.dismiss();
        }  else if(R.id.hotel_gallery_layout == id) {
            super.dismiss();
        } else if(R.id.hotel_gallery_right == id) {
            // the right button does not close the dialog
        } else if(R.id.hotel_gallery_pager == id) {
            super.dismiss();
        }
    }

    public HotelGalleryDialog(Context context, List<HotelRoomImageItemModel> itemModelList) {
        // Themed with a style from the base module.
        super(context, com.zt.base.R.style.HotelGalleryDialog);
        this.context = context;
        adapter = new HotelRoomImagePagerAdapter(context, itemModelList, R.layout.layout_hotel_room_image_pager_item);
        // FIT_CENTER makes the adapter skip its tap listener, so tapping an image inside the
        // gallery does not open another gallery.
        adapter.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_hotel_gallery);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        viewPager = (ViewPager) findViewById(R.id.hotel_gallery_pager);

        DepthPageTransformer pageTransformer = new DepthPageTransformer();
        // Passing true makes the pager draw pages in reverse order, which the shrinking incoming
        // page in DepthPageTransformer relies on to sit behind the current one.
        viewPager.setPageTransformer(true, pageTransformer);
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setAdapter(adapter);

        findViewById(R.id.hotel_gallery_left).setOnClickListener(this);
        findViewById(R.id.hotel_gallery_right).setOnClickListener(this);
        findViewById(R.id.hotel_gallery_pager).setOnClickListener(this);
        findViewById(R.id.hotel_gallery_layout).setOnClickListener(this);

        // The pager does not call onPageSelected for the page that is showing when the adapter is
        // set, so the title and label for page 0 are filled here by hand. The call is skipped on
        // an empty list, because get(0) would throw.
        if(!adapter.getItemModelList().isEmpty()) {
            pageChangeListener.onPageSelected(0);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every show, so a reused dialog jumps to the newly set start position. The pager
        // calls onPageSelected only when the item actually changes, which is why onCreate fills
        // page 0 itself.
        viewPager.setCurrentItem(startPosition);
    }

    public void updateItems(List<HotelRoomImageItemModel> itemList) {
        // Replaces the adapter's list and notifies the pager so it rebuilds its pages. Call this
        // before show(), because onCreate reads the list for the first label.
        adapter.setItemModelList(itemList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Defaults to 0, the first image.
     */
    private int startPosition;
    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {

            List<HotelRoomImageItemModel> itemModelList = adapter.getItemModelList();

            // position comes from the pager, so it is a valid index into the adapter's current
            // list.
            HotelRoomImageItemModel item = itemModelList.get(position);

            int size = itemModelList.size();

            TextView title = (TextView) findViewById(R.id.hotel_gallery_title);
            TextView page = (TextView) findViewById(R.id.hotel_gallery_title_position);

            title.setText(item.getPicTitle());
            // The label is 1-based: selecting index 2 in a list of 5 shows "3/5".
            page.setText(formatPageLabel(position+1, size));
        }
    };

    /**
     * Builds "page/total" and enlarges only the page number to 17 dip, because the true flag makes
     * the size device-independent. For "3/12", only "3" is sized at 17 dip, while "/12" keeps the
     * TextView's own size.
     */
    protected CharSequence formatPageLabel(int pageLabel, int totalCount) {

        StringBuilder builder = new StringBuilder();
        String pageLabelStr = Integer.toString(pageLabel);
        builder.append(pageLabelStr).append("/").append(totalCount);


        Spannable sp = new SpannableStringBuilder(builder);
        sp.setSpan(new AbsoluteSizeSpan(17,true), 0, pageLabelStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return sp;
    }

    /**
     * Leaves pages on the left sliding normally and shrinks the page coming in from the right
     * toward minScale as it moves farther away.
     */
    public static class DepthPageTransformer implements ViewPager.PageTransformer {
        private static final float minScale = 0.75f;

        @Override
        public void transformPage(View page, float position) {
            int pageWidth = page.getWidth();

            // Logs every transform callback with the page's offset.
            SYLog.info("DepthPageTransformer", "DepthPageTransformer : " + position);

            if (position < -1) { // [-Infinity,-1)
                // pages off-screen to the left are left unchanged
            } else if (position <= 0) { // [-1,0]
                // Use the default slide transition when moving to the left page
                page.setScaleX(1);
                // Restores full size, because a page that was scaled down while on the right would
                // otherwise keep its shrunken size after moving to the center or left.
                page.setScaleY(1);

            } else if (position <= 1) { // (0,1]
                // Scale the page down (between minScale and 1)
                float scaleFactor = minScale + (1 - minScale) * (1 - Math.abs(position));
                // Scale falls linearly from 1 at position 0 to minScale at position 1. For
                // example, at 0.5 it is 0.75 + 0.25 × 0.5 = 0.875.
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);

            }
        }
    }

}
