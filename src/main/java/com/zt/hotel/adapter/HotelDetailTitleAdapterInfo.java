/*
 * Binds the single title row of a hotel detail list. The row shows the score and comment count,
 * name, star, image carousel, online-booking remark, VIP badge, address with zone and distance,
 * opening and renovation years with recommendation tags, and a featured-hotel banner. Data arrives
 * either from fillFromHotel, which builds a partial HotelDetailModel from a list-page HotelModel,
 * or from setData with a detail model, which keeps any logo URL already held. bindView runs the
 * bind steps on the shared data field, and reads pictureGroup and distanceRemark, which are set
 * separately. onClick routes taps on the address, comments, facilities and banner to a map, Weex
 * pages or a web page.
 */
package com.zt.hotel.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.uc.ToastView;
import com.zt.base.uc.UIAdvertView;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.ImageLoader;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.ThemeUtil;
import com.zt.hotel.R;
import com.zt.hotel.helper.HotelNavigator;
import com.zt.hotel.model.HotelDetailModel;
import com.zt.hotel.model.HotelModel;
import com.zt.hotel.model.HotelRecommendTagModel;
import com.zt.hotel.model.HotelRoomImageItemModel;
import com.zt.hotel.model.HotelRoomPictureGroup;
import com.zt.hotel.model.HotelRoomPictureItem;

import java.util.List;

/**
 * 详情页未展开前的名称栏
 */
public class HotelDetailTitleAdapterInfo extends HotelDetailBaseAdapter<HotelDetailModel> implements View.OnClickListener {
    /**
     * Photo set for the carousel and the picture page; bindImages runs only when this is non-null,
     * and a null or empty list hides the image-count badge.
     */
    private HotelRoomPictureGroup pictureGroup;
    /**
     * Forwarded as-is with checkOutDate into the facility page parameters in onClick.
     */
    private String checkInDate;
    private String checkOutDate;
    /**
     * Latches true once the 3-second timer fires, so later rebinds keep the online remark hidden.
     */
    private boolean onlineRemarkShown = false;
    /**
     * Starts empty so bindAddress adds nothing until fillFromHotel sets it.
     */
    private String distanceRemark = "";
    /**
     * Set only by fillFromHotel and passed to the map in onClick; stays null if only setData was
     * used.
     */
    private HotelModel hotel;

    public String getCheckInDate() {
        return checkInDate;
    }

    public void setCheckInDate(String checkInDate) {
        this.checkInDate = checkInDate;
    }

    public String getCheckOutDate() {
        return checkOutDate;
    }

    public void setCheckOutDate(String checkOutDate) {
        this.checkOutDate = checkOutDate;
    }

    public HotelDetailTitleAdapterInfo(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // One row once data is set, none before; most bind steps dereference data without a null
        // check and rely on this.
        return null == data ? 0 : 1;
    }

    @Override
    void bindView(int index, int viewType, View convertView, ViewHolder holder, boolean isAdd) {
        // Each step reads the current data; only bindTopHotel checks data for null itself.
        bindScoreAndComments(convertView, holder);
        bindHotelInfo(convertView, holder);
        bindAddress(convertView, holder);
        bindFacilities(convertView, holder);
        bindTopHotel(convertView);


    }

    private void bindHotelInfo(final View convertView, ViewHolder holder) {
        // A fresh carousel adapter is built on every bind while a picture group exists.
        if (pictureGroup != null) {
            bindImages(convertView, holder);
        }
        if (TextUtils.isEmpty(data.getName())) {
            AppViewUtil.setVisibility(convertView, R.id.hotel_detail_item_title_hotel_name, View.GONE);
        } else {
            AppViewUtil.setVisibility(convertView, R.id.hotel_detail_item_title_hotel_name, View.VISIBLE);
            AppViewUtil.setText(convertView, R.id.hotel_detail_item_title_hotel_name, data.getName());
        }
        // Cleared on each bind so a reused view shows no leftover attribute text.
        AppViewUtil.setText(convertView, R.id.hotel_detail_item_title_hotel_attr, "");

        if (TextUtils.isEmpty(data.getStar())) {
            AppViewUtil.setVisibility(convertView, R.id.hotel_detail_item_title_hotel_star_level, View.GONE);
        } else {
            AppViewUtil.setVisibility(convertView, R.id.hotel_detail_item_title_hotel_star_level, View.VISIBLE);
            // Star shown bracketed, e.g. "4" becomes "[4]".
            AppViewUtil.setText(convertView, R.id.hotel_detail_item_title_hotel_star_level, "[" + data.getStar() + "]");
        }

        if (pictureGroup == null || PubFun.isEmpty(pictureGroup.getHotelImageList())) {
            AppViewUtil.setVisibility(convertView, R.id.hotel_detail_item_title_image_layout, View.GONE);
        } else {
            AppViewUtil.setVisibility(convertView, R.id.hotel_detail_item_title_image_layout, View.VISIBLE);
            // Counts the whole list, e.g. 12 pictures gives "12张", although the carousel shows at
            // most the first four.
            AppViewUtil.setText(convertView, R.id.hotel_detail_item_title_image_num, pictureGroup.getHotelImageList().size() + "张");
        }
        //当前有多少人在预定
        if (!TextUtils.isEmpty(data.getOnlineRemark()) && !onlineRemarkShown) {
            AppViewUtil.setVisibility(convertView, R.id.txt_online_count, View.VISIBLE);
            AppViewUtil.setText(convertView, R.id.txt_online_count, data.getOnlineRemark());
            // new Handler() binds to the calling thread's Looper, so the hide runs on the thread
            // that bound the view.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onlineRemarkShown = true;
                    AppViewUtil.setVisibility(convertView, R.id.txt_online_count, View.GONE);
                }
            }, 3000);
        } else {
            AppViewUtil.setVisibility(convertView, R.id.txt_online_count, View.GONE);
        }

        // The VIP layout follows shouldShowVip; the official badge appears only when a group tag
        // URL is also present, and is hidden whenever the VIP layout is.
        if (shouldShowVip()) {
            if (!TextUtils.isEmpty(data.getGroupTagUrl())) {
                ImageLoader.getInstance(context)
                        .display((ImageView) convertView.findViewById(R.id.hotel_detail_item_title_official), data.getGroupTagUrl());
                AppViewUtil.setVisibility(convertView, R.id.hotel_detail_item_title_official, View.VISIBLE);
            } else {
                AppViewUtil.setVisibility(convertView, R.id.hotel_detail_item_title_official, View.GONE);
            }
            AppViewUtil.setVisibility(convertView, R.id.rlay_vip_layout, View.VISIBLE);
        } else {
            AppViewUtil.setVisibility(convertView, R.id.rlay_vip_layout, View.GONE);
            AppViewUtil.setVisibility(convertView, R.id.hotel_detail_item_title_official, View.GONE);
        }
    }

    private void bindImages(View convertView, ViewHolder holder) {
        List<HotelRoomPictureItem> pics = pictureGroup.getHotelImageList();
        UIAdvertView adView = (UIAdvertView) holder.findView(convertView, R.id.hotel_detail_item_title_image);
        // Carousel capped at four pictures; subList is a view backed by the group's list, not a
        // copy.
        if (!PubFun.isEmpty(pics) && pics.size() > 4) {
            pics = pics.subList(0, 4);
        }
        // Routes any carousel image tap to the full picture page.
        HotelDetailTitleImageAdapter adapter = new HotelDetailTitleImageAdapter(convertView.getContext()) {
            @Override
            public void onImageClick(View v) {
                openPictureList();
            }
        };
        adapter.setData(pics);
        adapter.setPointNormalBg(R.drawable.bg_circle_white_trans_50);
        adapter.setPointSelectBg(R.drawable.bg_circle_white);
        // Auto-advances every 3000 ms with centered dots, white for the selected page and
        // half-transparent white for the others.
        adView.setLoopTime(3000);
        adView.setPointCenter(true);
        adView.setAdapter(adapter);
    }

    private void openPictureList() {
        // Logged before the empty check, so a tap with no pictures still records the event.
        logEvent("JDD_tupian", "JDDO_tupian");
        if (pictureGroup == null || pictureGroup.getHotelImageList() == null ||
                pictureGroup.getHotelImageList().isEmpty()) {
            ToastView.showToast("没有更多酒店图片", context);
            return;
        }
            JSONObject param = new JSONObject();
            // The whole group, not the four-picture slice, goes to the Weex picture page under
            // "hotelPicList".
            param.put("hotelPicList", pictureGroup);
            BaseActivityHelper.switchWeexPageActivity(context, "file:///hotel/picture.js", param);

    }

    /**
     * Presents a HotelRoomPictureItem as a HotelRoomImageItemModel, using the item's one URL for
     * both small and full image and its title as the picture title.
     */
    private static class ImageItemModelCousin extends HotelRoomImageItemModel {
        final HotelRoomPictureItem item;

        public ImageItemModelCousin(HotelRoomPictureItem item) {
            this.item = item;
        }

        @Override
        public String getSmallImageUrl() {
            return item.getImageUrl();
        }

        @Override
        public String getImageUrl() {
            return item.getImageUrl();
        }

        @Override
        public String getPicTitle() {
            return item.getImageTitle();
        }
    }

    /**
     * 优选酒店
     */
    private void bindTopHotel(View convertView) {
        // The banner is hidden when there is no top-hotel info or its content is empty; the icon
        // is loaded only when an image URL exists.
        if (data == null || data.getTopHotelInfo() == null) {
            AppViewUtil.setVisibility(convertView,R.id.lay_top_hotel,View.GONE);
        } else {
            if(!TextUtils.isEmpty(data.getTopHotelInfo().getContent())){
                AppViewUtil.setVisibility(convertView,R.id.lay_top_hotel,View.VISIBLE);
                AppViewUtil.setText(convertView, R.id.txtTopHotel, data.getTopHotelInfo().getContent());
                if(!TextUtils.isEmpty(data.getTopHotelInfo().getImageUrl())){
                    ImageLoader.getInstance(context)
                            .display((ImageView) convertView.findViewById(R.id.imgTopHotel),
                                    data.getTopHotelInfo().getImageUrl(), R.drawable.ic_top_hotel);
                }
                // The listener is attached only while content shows; onClick still checks for a
                // jump URL.
                AppViewUtil.setClickListener(convertView,R.id.lay_top_hotel,this);
            }else{
                AppViewUtil.setVisibility(convertView, R.id.lay_top_hotel, View.GONE);
            }
        }
    }

    /**
     * 绑定评分和评论
     *
     * @param convertView
     * @param holder
     */
    private void bindScoreAndComments(View convertView, ViewHolder holder) {
        TextView scoreT = (TextView) holder.findView(convertView, R.id.hotel_detail_item_title_score);
        // "0" and "0.0" both mean unrated: placeholder text at 13dp normal weight with the points
        // suffix hidden; any other value is shown as the score at 24dp bold.
        if ("0".equals(data.getCommonScore()) || "0.0".equals(data.getCommonScore())) {
            scoreT.setText("暂无评分");
            AppViewUtil.setVisibility(convertView,R.id.txt_hotel_detail_fen,View.GONE);
            scoreT.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            scoreT.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        } else {
            scoreT.setText(data.getCommonScore());
            AppViewUtil.setVisibility(convertView,R.id.txt_hotel_detail_fen,View.VISIBLE);
            scoreT.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            scoreT.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        TextView commentsT = (TextView) holder.findView(convertView, R.id.hotel_detail_item_title_pinglun);
        int num = data.getCommentNum();
        if (num > 0) {
            // Counts above 10000 show "9999+条评论"; exactly 10000 shows "10000条评论".
            if (num > 10000) {
                commentsT.setText("9999+条评论");
            } else {
                commentsT.setText(num + "条评论");
            }
            AppViewUtil.setVisibility(convertView,R.id.hotel_detail_item_title_pinglun,View.VISIBLE);
        } else {
            // For zero or a negative count the placeholder is set but the view is hidden.
            commentsT.setText("暂无点评");
            AppViewUtil.setVisibility(convertView,R.id.hotel_detail_item_title_pinglun,View.GONE);
        }

        // The comment area stays clickable even when there are no comments.
        AppViewUtil.setClickListener(convertView,R.id.rlay_comment_layout,this);
    }

    /**
     * 绑定地址
     *
     * @param convertView
     * @param holder
     */
    private void bindAddress(View convertView, ViewHolder holder) {
        TextView addressT = (TextView) holder.findView(convertView, R.id.hotel_detail_item_title_address);
        TextView zoneT = (TextView) holder.findView(convertView, R.id.hotel_detail_item_title_zone);
        View addressLayout = holder.findView(convertView, R.id.hotel_detail_item_title_address_layout);
        // The address row opens the map through onClick.
        addressLayout.setOnClickListener(this);
        addressT.setText(data.getAddress());
        String zone = data.getZone();
        if (!TextUtils.isEmpty(distanceRemark)) {
            // E.g. zone "A" with remark "B" becomes "A， B": a full-width comma, then a space.
            zone += "，" + " " + distanceRemark;
        }
        zoneT.setText(zone);
    }

    /**
     * 绑定开业时间和设施
     *
     * @param convertView
     * @param holder
     */
    private void bindFacilities(View convertView, ViewHolder holder) {
        AppViewUtil.setClickListener(convertView,R.id.lay_facility_layout,this);
        TextView timeT = (TextView) holder.findView(convertView, R.id.hotel_detail_item_title_detail_start_time);
        LinearLayout topTagLayout = (LinearLayout) holder.findView(convertView, R.id.hotel_detail_item_title_detail_facility);
        // E.g. open "2010" and fitment "2018" give "2010年开业  2018年装修"; only fitment gives "
        // 2018年装修" with leading spaces; neither gives "酒店详情".
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(data.getOpenYear())) {
            sb.append(data.getOpenYear()).append("年开业");
        }

        if (!TextUtils.isEmpty(data.getFitmentYear())) {
            sb.append("  ").append(data.getFitmentYear()).append("年装修");
        }
        if (sb.length() == 0) {
            sb.append("酒店详情");
        }

        timeT.setText(sb);
        //描述属性初始化
        if (data.getRecommendTagList() != null) {
            topTagLayout.setVisibility(View.VISIBLE);
            topTagLayout.removeAllViews();
            List<HotelRecommendTagModel> topTags = data.getRecommendTagList();
            // Each label gets 3dp from its icon and 10dp before the next icon.
            int rpadding = AppUtil.dip2px(context, 10);
            int lpadding = AppUtil.dip2px(context, 3);
            for (HotelRecommendTagModel tag : topTags) {
                ImageView iv = new ImageView(context);
                topTagLayout.addView(iv);
                ImageLoader.getInstance(context).display(iv, tag.getImgUrl(), R.drawable.bg_transparent);


                TextView title = new TextView(context);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                title.setTextColor(ThemeUtil.getAttrsColor(context, R.attr.hotel_gray));
                title.setText(tag.getName());
                title.setPadding(lpadding, 0, rpadding, 0);
                topTagLayout.addView(title);
            }
        } else {
            topTagLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a partial detail model from a list-page hotel so the header can show before the full
     * detail arrives; blank years make the facility line fall back to "酒店详情", and super.setData
     * skips the logo carry-over.
     */
    public void fillFromHotel(HotelModel hotel) {
        this.hotel = hotel;
        HotelDetailModel detail = new HotelDetailModel();
        detail.setLogoUrl(hotel.getBigLogo());
        detail.setName(hotel.getName());
        detail.setStar(hotel.getHotelStarType());
        detail.setCommonTagList(hotel.getCommonTagList());
        detail.setZone(hotel.getZone());
        detail.setCommentNum(hotel.getCommentNum());
        detail.setCommentRemark(hotel.getCommentRemark());
        detail.setCommonScore(hotel.getCommonScore());
        detail.setAddress(hotel.getAddress());
        detail.setOpenYear("");
        detail.setFitmentYear("");
        this.distanceRemark = hotel.getDistanceRemak();
        super.setData(detail);
    }

    @Override
    public void setData(HotelDetailModel model) {
        // Keeps the logo URL already held when a new model replaces it; model must be non-null
        // whenever data is already set.
        if (getData() != null && !TextUtils.isEmpty(getData().getLogoUrl())) {
            model.setLogoUrl(getData().getLogoUrl());
        }
        super.setData(model);
    }

    @Override
    public int getItemLayoutId(int itemtype) {
        return R.layout.layout_hotel_detail_item_title;
    }

    public void setPictureGroup(HotelRoomPictureGroup pictureGroup) {
        this.pictureGroup = pictureGroup;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.hotel_detail_item_title_address_layout == id) {
            logEvent("JDD_map", "JDDO_map");
            // Uses the hotel from fillFromHotel; null if that was never called.
            HotelNavigator.showHotelMap(context, hotel, 0);
        } else if (R.id.rlay_comment_layout == id) {
            logEvent("JDD_pinglun","JDDO_pinglun");
            JSONObject param = new JSONObject();
            // Comment page is keyed only by the current model's hotel id.
            param.put("hotelId",data.getHotelId());
            BaseActivityHelper.switchWeexPageActivity(context, "file:///hotel/dianping.js", param);
        }else if(R.id.lay_facility_layout ==id){
            JSONObject param = new JSONObject();
            param.put("hotelId",data.getHotelId());
            param.put("checkInDate",checkInDate);
            param.put("checkOutDate",checkOutDate);
            BaseActivityHelper.switchWeexPageActivity(context,"file:///hotel/facility.js",param);
            // Logged after the page switch, with an empty second event key.
            logEvent("JD_jdd","");
        }else if(R.id.lay_top_hotel ==id){
            // Taps without a jump URL do nothing; the banner content becomes the web page title.
            if(data == null ||data.getTopHotelInfo()==null ||
                    TextUtils.isEmpty(data.getTopHotelInfo().getJumpUrl()))
                return;
            HotelNavigator.openWebPage(context,data.getTopHotelInfo().getContent(),data.getTopHotelInfo().getJumpUrl());
        }
    }
}
