/*
 * Binds the title header of a hotel detail screen: name with a top flag or star icons, star text,
 * image banner, score and comment tags, address and traffic rows, open and renovation years, and a
 * ranking entry. The adapter holds one group, which exists only once a HotelDetailModel is set,
 * either a minimal one built by setHotel or a full one passed to setDetail. setPictureGroup must
 * run before a bind for the banner to get its items, and setDates supplies the dates sent on by
 * the map and hotel-info clicks. Widths measured after layout are cached in fields, so the first
 * bind and later binds can lay out the name and the tags differently. Clicks on the address,
 * comment, rank and title areas all go through the one onClick, which tells them apart by view id.
 */
package com.zt.hotel.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.zt.base.crn.util.CRNUtil;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.uc.UIAdvertView;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.ImageLoader;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.UmengEventUtil;
import com.zt.base.widget.ZTTextView;
import com.zt.hotel.R;
import com.zt.hotel.helper.HotelBookingHelper;
import com.zt.hotel.model.HotelCommentInfoModel;
import com.zt.hotel.model.HotelDetailModel;
import com.zt.hotel.model.HotelModel;
import com.zt.hotel.model.HotelPlaceModel;
import com.zt.hotel.model.HotelRoomImageItemModel;
import com.zt.hotel.model.HotelRoomPictureGroup;
import com.zt.hotel.model.HotelRoomPictureItem;
import com.zt.hotel.util.HotelToastHelper;

import ctrip.base.ui.videoplayer.player.CTVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotelDetailTitleAdapterInfoB extends HeaderAdapterBase<HotelDetailModel> implements View.OnClickListener {

    /**
     * Player reported by the banner adapter once a video starts; the page-change listener and
     * getVideoPlayer use it to pause or resume playback.
     */
    private CTVideoPlayer videoPlayer;
    /**
     * Set in bindComments, so it stays null until the first bind; setReceivedText checks for that.
     */
    private TextView receivedView;
    private HotelModel hotelModel;
    private HotelRoomPictureGroup pictureGroup;
    private String checkInDate = "";
    private String checkOutDate = "";
    private int pictureLimit;
    /**
     * Width of the name row in pixels, read after layout by a posted runnable. It stays 0 until
     * then, and while it is 0 the flag and star placement checks treat the row as zero wide.
     */
    private int nameWidth = 0;
    /**
     * Width of the comment tag row; once it is non-zero, later binds stop posting the tag layout.
     */
    private int commentTagWidth = 0;
    private String distanceRemark = "";
    /**
     * Pictures shown in the banner, chosen by setPictureGroup; bindHeader builds the banner only
     * when this list is non-empty.
     */
    private List<HotelRoomPictureItem> bannerItems = new ArrayList<>();
    private String receivedText;
    /**
     * Becomes true when the delayed hide runs, so the online remark is shown once for the life of
     * this adapter.
     */
    private boolean onlineRemarkShown = false;

    public HotelDetailTitleAdapterInfoB(Context context) {
        super(context);
    }

    /**
     * Fills the top of the header. The banner depends on bannerItems, and the name layout depends
     * on the nameWidth measured on an earlier pass. A type of 5 switches from the star-text style
     * to star icons plus an English name.
     */
    private void bindHeader(final View view, ViewHolder holder) {

        if (!PubFun.isEmpty(bannerItems)) {
            setupImageBanner(view, holder);
        }

        final LinearLayout nameLayout = holder.findView(view, R.id.layout_hotel_name);
        // Measure only once; the value is available only after layout, so the first bind places
        // the name without it.
        if (nameWidth == 0) {
            nameLayout.post(new Runnable() {
                @Override
                public void run() {
                    nameWidth = nameLayout.getWidth();
                }
            });
        }
        holder.findView(view, R.id.rlay_hotel_detail_title).setOnClickListener(this);
        TextView nameTv = view.findViewById(R.id.hotel_detail_item_title_hotel_name);
        if (TextUtils.isEmpty(data.getName())) {
            nameTv.setVisibility(View.GONE);
        } else {
            nameTv.setVisibility(View.VISIBLE);
            // Type 5 hotels show star icons next to the name, and the separate star text below is
            // hidden for them as well.
            if (data.getType() == 5) {
                setNameWithStars(nameTv, data);
            } else {

                setNameWithTopFlag(nameTv, data);
            }
        }

        if (TextUtils.isEmpty(data.getStar()) || data.getType() == 5) {
            AppViewUtil.setVisibility(view, R.id.hotel_detail_item_title_hotel_star_level, View.GONE);
        } else {
            AppViewUtil.setVisibility(view, R.id.hotel_detail_item_title_hotel_star_level, View.VISIBLE);
            AppViewUtil.setText(view, R.id.hotel_detail_item_title_hotel_star_level, data.getStar());
        }
        TextView hotelEName = view.findViewById(R.id.hotel_detail_tv_hotel_e_name);
        if (data.getType() == 5 &&
                !TextUtils.isEmpty(data.geteName())) {
            hotelEName.setVisibility(View.VISIBLE);
            hotelEName.setText(data.geteName());
        } else {
            hotelEName.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(data.getrStarLogo())) {
            AppViewUtil.setVisibility(view, R.id.hotel_detail_item_title_detail_star_logo, View.GONE);
        } else {
            AppViewUtil.setVisibility(view, R.id.hotel_detail_item_title_detail_star_logo, View.VISIBLE);
            ImageLoader.getInstance(context).display(((ImageView) view.findViewById(R.id.hotel_detail_item_title_detail_star_logo)), data.getrStarLogo());
        }
        // The image count badge shows how many entries are in the hotel image list, not how many
        // banner items there are; the video and VR marks show when those infos are non-null.
        if (pictureGroup == null || PubFun.isEmpty(pictureGroup.getHotelImageList())) {
            AppViewUtil.setVisibility(view, R.id.lay_detail_image_num, View.GONE);
        } else {
            AppViewUtil.setVisibility(view, R.id.lay_detail_image_num, View.VISIBLE);

            if (pictureGroup.getHotelVideoInfo() != null) {
                AppViewUtil.setVisibility(view, R.id.img_hotel_detail_header_video, View.VISIBLE);
            } else {
                AppViewUtil.setVisibility(view, R.id.img_hotel_detail_header_video, View.GONE);
            }

            if (pictureGroup.getHotelPicVrInfoList() != null) {
                AppViewUtil.setVisibility(view, R.id.img_hotel_detail_header_vr, View.VISIBLE);
            } else {
                AppViewUtil.setVisibility(view, R.id.img_hotel_detail_header_vr, View.GONE);
            }

            if (pictureGroup.getHotelVideoInfo() != null || pictureGroup.getHotelPicVrInfoList() != null) {
                AppViewUtil.setText(view, R.id.hotel_detail_item_title_image_num, "" + pictureGroup.getHotelImageList().size());
            } else {
                AppViewUtil.setText(view, R.id.hotel_detail_item_title_image_num, pictureGroup.getHotelImageList().size() + "");
            }
        }

        // The remark shows only while onlineRemarkShown is false; rebinding during the 3000 ms
        // window leaves it visible until the posted hide runs.
        if (!TextUtils.isEmpty(data.getOnlineRemark()) && !onlineRemarkShown) {
            AppViewUtil.setVisibility(view, R.id.txt_online_count, View.VISIBLE);
            AppViewUtil.setText(view, R.id.txt_online_count, data.getOnlineRemark());

            // hide the online remark after a short while and never show it again
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onlineRemarkShown = true;
                    AppViewUtil.setVisibility(view, R.id.txt_online_count, View.GONE);
                }
            }, 3000L);
        } else {
            AppViewUtil.setVisibility(view, R.id.txt_online_count, View.GONE);
        }
    }

    /**
     * A new image adapter is built on every call and wired to the banner view. Its callbacks pause
     * the carousel when a video is tapped, open the photo album when an image is tapped, and
     * record the player when a video starts.
     */
    private void setupImageBanner(final View view, ViewHolder holder) {
        final List<HotelRoomPictureItem> data = bannerItems;
        final UIAdvertView banner = holder.findView(view, R.id.hotel_detail_item_title_image);
        final HotelDetailTitleImageAdapter imageAdapter = new HotelDetailTitleImageAdapter(view.getContext()) {
            @Override
            public void onVideoTapped() {
                banner.pause();
            }

            @Override
            public void onImageClicked(HotelRoomPictureItem model, final int pos) {
                openPhotoAlbum();
            }

            @Override
            public void onVideoPlaying(CTVideoPlayer videoPlayer) {
                HotelDetailTitleAdapterInfoB.this.videoPlayer = videoPlayer;
            }
        };
        imageAdapter.setData(data);
        imageAdapter.setPointNormalBg(R.drawable.bg_circle_white_trans_50);
        imageAdapter.setPointSelectBg(R.drawable.bg_circle_white);
        banner.setLoopTime(3000);
        banner.setPointCenter(true);
        banner.setPointLayoutmargin(0, 0, 0, context.getResources().getDimensionPixelOffset(R.dimen.px_40));
        banner.setAdapter(imageAdapter);
        // When the user swipes, a running video returns to the foreground only on the page that
        // holds it (getPlayingPosition); on any other page it is paused in the background.
        banner.setViewPageChangeListener(new UIAdvertView.ViewPageChangeListener() {

            @Override
            public void onPageChanged(int i) {
                if (videoPlayer != null) {
                    if (i == imageAdapter.getPlayingPosition()) {
                        videoPlayer.switchToForeground(null);
                    } else {
                        videoPlayer.switchToBackgroundPause(null);
                    }
                }
            }
        });
    }

    /**
     * Logs the tap, then opens the photo album page and passes it the whole picture group under
     * the "hotelPicList" key. When the group or its image list is null or empty, it shows a toast
     * and returns instead.
     */
    private void openPhotoAlbum() {
        logEvent("JDD_tupian", "JDDO_tupian");
        if (pictureGroup == null || pictureGroup.getHotelImageList() == null || pictureGroup.getHotelImageList().isEmpty()) {
            HotelToastHelper toastHelper = new HotelToastHelper(context);
            toastHelper.showMessage("没有更多酒店图片");
            return;
        }
        JSONObject data = new JSONObject();
        data.put("hotelPicList", pictureGroup);
        String url = "/rn_hotel/index.android.js?CRNModuleName=Hotel&CRNType=1&reuseInstance=1&initialPage=photoAlbum";
        CRNUtil.switchCRNPageWithData(context, url, data);
    }

    /**
     * May be called before the first bind; the text is kept in the field and bindComments applies
     * it again once receivedView exists. Empty text hides the view.
     */
    public void setReceivedText(String receivedText) {
        this.receivedText = receivedText;
        if (receivedView != null) {
            if (!TextUtils.isEmpty(receivedText)) {
                this.receivedView.setText(this.receivedText);
                this.receivedView.setVisibility(View.VISIBLE);
            } else {
                this.receivedView.setVisibility(View.GONE);
            }

        }
    }

    public CTVideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    /**
     * At most one group: 0 until detail data is set, then 1.
     */
    @Override
    public int getGroupCount() {
        if (data == null) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Before opening the map, the address, geo list and name from the detail model are copied
        // onto the list-level hotel model, so the map shows the detail values.
        if (R.id.lay_address_layout == id) {
            logEvent("", "JDDO_map");
            if (data != null && hotelModel != null) {
                hotelModel.setAddress(data.getAddress());
                hotelModel.setGeoList(data.getGeoList());
                hotelModel.setName(data.getName());
            }
            HotelBookingHelper.openMap(context, hotelModel, 0, checkInDate);
        } else if (R.id.lay_comment_layout == id) {
            logEvent("JDD_pinglun", "JDDO_pinglun");
            if (hotelModel != null && !TextUtils.isEmpty(hotelModel.getHotelId())) {
                JSONObject data = new JSONObject();
                data.put("hotelId", hotelModel.getHotelId());
                String url = "/rn_hotel/index.android.js?CRNModuleName=Hotel&CRNType=1&reuseInstance=1&initialPage=dianPing";
                CRNUtil.switchCRNPage(context, url, data);
            }
        } else if (R.id.lay_rank == id) {
            if (data != null && data.getTopHotelInfoV2() != null && !TextUtils.isEmpty(data.getTopHotelInfoV2().getJumpUrl())) {
                BaseActivityHelper.ShowBrowseActivity(context, data.getTopHotelInfoV2().getRankingListName(), data.getTopHotelInfoV2().getJumpUrl());
            } else if (data != null && data.getTopHotelInfo() != null && !TextUtils.isEmpty(data.getTopHotelInfo().getJumpUrl())) {
                HotelBookingHelper.openUrl(context, "", data.getTopHotelInfo().getJumpUrl());
                UmengEventUtil.addUmentEventWatch(context, "JDD_ranks");
            }
        } else if (R.id.rlay_hotel_detail_title == id) {
            if (data != null && !TextUtils.isEmpty(data.getHotelId())) {
                JSONObject object = new JSONObject();
                object.put("hotelId", data.getHotelId());
                object.put("checkInDate", checkInDate);
                object.put("checkOutDate", checkOutDate);
                String url = "/rn_hotel/index.android.js?CRNModuleName=Hotel&CRNType=1&reuseInstance=1&initialPage=hotelInfo";
                CRNUtil.switchCRNPage(context, url, object);
            }
        }
    }

    /**
     * Appends the top-hotel flag image (60 by 29 dp) to the name with one of three placements.
     * Example with nameWidth 300 px, two spaces 20 px and flag 60 px: a 250 px name gives 330 >
     * 300 while the name fits, so the flag moves to a new line. A 200 px name gives 280, so it
     * stays after two spaces. A 580 px name gives 660 > 600, two rows, so the flag is left out.
     */
    private void setNameWithTopFlag(final TextView nameTv, final HotelDetailModel data) {
        if (data != null) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(data.getName());
            if (data.isTopHotelFlag()) {
                TextPaint paint = nameTv.getPaint();

                float spaceLen = paint.measureText("  ");
                float lineLen = paint.measureText("");
                float nameLen = paint.measureText(data.getName());
                float flagLen = AppUtil.dip2px(context, 60.0);
                boolean placed = false;
                Drawable d = ContextCompat.getDrawable(context, R.drawable.hotel_ic_detail_top_flag);
                int width = AppUtil.dip2px(context, 60.0);
                int height = AppUtil.dip2px(context, 29.0);
                d.setBounds(0, 0, width, height);

                // flag goes on a new line, after the name, or is left out when it would need a third line
                if (nameLen < nameWidth && nameLen + spaceLen + flagLen > nameWidth) {
                    ssb.append("\n");
                    placed = true;
                } else if (nameLen + spaceLen + lineLen + flagLen > nameWidth * 2) {
                    placed = false;
                } else {
                    ssb.append("  ");
                    placed = true;
                }

                // The flag is an ImageSpan over a single trailing space, so the drawable stands in
                // for that character.
                if (placed) {
                    ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
                    ssb.append(" ");
                    ssb.setSpan(span, ssb.length() - 1, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            nameTv.setText(ssb);
        }
    }

    /**
     * Same placement rule as the top flag, but the icon width is 12 dp times the star level and
     * one space is measured. Example: 5 stars at 3 px per dp give 180 px of icons. One 12 by 14.5
     * dp star drawable is reused for every span.
     */
    private void setNameWithStars(final TextView nameTv, final HotelDetailModel data) {
        if (data != null) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(data.getName());
            if (data.getStarLevel() > 0) {
                TextPaint paint = nameTv.getPaint();

                float spaceLen = paint.measureText(" ");
                float lineLen = paint.measureText("");
                float nameLen = paint.measureText(data.getName());
                float startLen = AppUtil.dip2px(context, 12.0) * data.getStarLevel();
                boolean placed = false;
                Drawable d = ContextCompat.getDrawable(context, R.drawable.hotel_ic_star);
                int width = AppUtil.dip2px(context, 12.0);
                int height = AppUtil.dip2px(context, 14.5);
                d.setBounds(0, 0, width, height);

                if (nameLen < nameWidth && nameLen + spaceLen + startLen > nameWidth) {
                    ssb.append("\n");
                    placed = true;
                } else if (nameLen + spaceLen + lineLen + startLen > nameWidth * 2) {
                    placed = false;
                } else {
                    ssb.append(" ");
                    placed = true;
                }

                if (placed) {
                    // Each star is its own span over its own trailing space, so starLevel spaces
                    // are appended.
                    for (int s = 0; s < data.getStarLevel(); s++) {
                        ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
                        ssb.append(" ");
                        ssb.setSpan(span, ssb.length() - 1, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            nameTv.setText(ssb);
        }
    }

    @Override
    void bindItem(int position, int section, View itemView, ViewHolder holder, boolean isLastChild) {
        bindComments(itemView, holder);
        bindHeader(itemView, holder);
        bindAddress(itemView, holder);
        bindOpenYear(itemView, holder);
        setupRank(itemView);

        if (TextUtils.isEmpty(data.getStar()) && TextUtils.isEmpty(data.getOpenYear()) && TextUtils.isEmpty(data.getFitmentYear())) {
            AppViewUtil.setVisibility(itemView, R.id.ll_star_level_and_start_time, View.GONE);
        } else {
            AppViewUtil.setVisibility(itemView, R.id.ll_star_level_and_start_time, View.VISIBLE);
        }
    }

    /**
     * With both years present the text is "open" + two spaces + "fitment"; with only a fitment
     * year the two spaces still lead the text.
     */
    private void bindOpenYear(View layout, ViewHolder holder) {
        TextView line = holder.findView(layout, R.id.hotel_detail_item_title_detail_start_time);
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(data.getOpenYear())) {
            builder.append(data.getOpenYear());
            builder.append("");
        }
        if (!TextUtils.isEmpty(data.getFitmentYear())) {
            builder.append("  ");
            builder.append(data.getFitmentYear());
            builder.append("");
        }
        line.setText(builder);
    }

    /**
     * A score of exactly "0" or "0.0" counts as no score: the score and remark are cleared and the
     * no-score label shows. Marketing HTML, when present, replaces the comment count row.
     * Otherwise the count shows only when above 0, and the received text is applied again.
     */
    private void bindComments(View layout, final ViewHolder holder) {
        TextView line = holder.findView(layout, R.id.hotel_detail_item_comment_score);
        TextView word = holder.findView(layout, R.id.hotel_detail_item_comment_word);
        final LinearLayout commentsLayout = holder.findView(layout, R.id.lay_comment_hot_word_container);
        TextView num = holder.findView(layout, R.id.hotel_detail_item_comment_num);
        LinearLayout numLinearLayout = holder.findView(layout, R.id.hotel_detail_item_lay_comment_num);
        TextView noScore = holder.findView(layout, R.id.hotel_detail_item_no_score);
        receivedView = holder.findView(layout, R.id.hotel_detail_item_title_received);
        final TextView marketingView = holder.findView(layout, R.id.hotel_detail_item_comment_marketing);
        if ("0".equals(this.data.getCommonScore()) || "0.0".equals(this.data.getCommonScore())) {
            line.setText("");
            word.setText("");
            noScore.setVisibility(View.VISIBLE);
        } else {
            noScore.setVisibility(View.GONE);
            line.setText(this.data.getCommonScore());
            word.setText(this.data.getCommentRemark());
        }

        if (!TextUtils.isEmpty(this.data.getCommentMarketing())) {
            numLinearLayout.setVisibility(View.GONE);
            marketingView.setVisibility(View.VISIBLE);
            marketingView.setText(Html.fromHtml(this.data.getCommentMarketing()));
        } else {
            numLinearLayout.setVisibility(View.VISIBLE);
            marketingView.setVisibility(View.GONE);
            String commentNumSt = this.data.getCommentNum() > 0 ? this.data.getCommentNum() + "" : "";
            num.setText(commentNumSt);
            setReceivedText(receivedText);

        }

        AppViewUtil.setClickListener(layout, R.id.lay_comment_layout, this);
        if (!PubFun.isEmpty(this.data.getCommentInfoList())) {
            commentsLayout.setVisibility(View.VISIBLE);
            // Tags are laid out in a posted runnable so the container width is known; once
            // commentTagWidth is set, later binds do not post this again.
            if (commentTagWidth == 0) {
                commentsLayout.post(() -> {
                    this.commentTagWidth = commentsLayout.getWidth();
                    addCommentTags(commentsLayout, commentTagWidth, this.data.getCommentInfoList());
                });
            }
        } else {
            commentsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only the newer ranking info is shown here. The rank layout is hidden when it is null, and
     * the list name is hidden when empty while the content line is still set.
     */
    private void setupRank(View view) {
        if (data != null && data.getTopHotelInfoV2() != null) {
            AppViewUtil.setVisibility(view, R.id.lay_rank, View.VISIBLE);
            TextView txtRankType = view.findViewById(R.id.txt_rank_type);
            if (!TextUtils.isEmpty(data.getTopHotelInfoV2().getRankingListName())) {
                txtRankType.setVisibility(View.VISIBLE);
                txtRankType.setText(data.getTopHotelInfoV2().getRankingListName());
                AppViewUtil.setTextBold(txtRankType);
            } else {
                txtRankType.setVisibility(View.GONE);
            }
            AppViewUtil.setClickListener(view, R.id.lay_rank, this);
            AppViewUtil.setText(view, R.id.txt_rank_name, data.getTopHotelInfoV2().getContent());
        } else {
            AppViewUtil.setVisibility(view, R.id.lay_rank, View.GONE);
        }
    }

    /**
     * Fills the row greedily in list order. Each tag is a bold name plus a smaller "(count)" with
     * 10 dp right padding, and it is added only when name width, count width and padding fit in
     * what is left. Example with 300 px: tags of 120, 150 and 80 take 120 (180 left), then 150 (30
     * left), and 80 is skipped. A later, narrower tag could still fit after a skipped one.
     */
    private void addCommentTags(LinearLayout commentsLayout, int width, List<HotelCommentInfoModel> commentInfoList) {
        if (commentsLayout != null && width != 0 && !PubFun.isEmpty(commentInfoList)) {
            int tagPaddingMid = AppUtil.dip2px(context, 10.0);

            int totalWidth = width;
            // Old tags are removed first, so calling this again does not duplicate them.
            commentsLayout.removeAllViews();
            for (int i = 0; i < commentInfoList.size(); i++) {
                HotelCommentInfoModel tag = commentInfoList.get(i);
                TextView tagTv = new ZTTextView(context);
                tagTv.setTextColor(AppViewUtil.getColorById(context, R.color.ty_night_blue_zx_hotel_blue));
                tagTv.setTextSize(13);
                ((ZTTextView)tagTv).setFitBold(true);
                tagTv.setText(tag.getName());

                TextView countTv = new ZTTextView(context);
                String countText = "(" + tag.getCount() + ")";
                countTv.setTextColor(AppViewUtil.getColorById(context, R.color.ty_night_blue_zx_hotel_blue));
                countTv.setTextSize(10);
                countTv.setPadding(0,0, tagPaddingMid, 0);
                countTv.setText(countText);

                // only add tags that still fit into the remaining width
                float oneTagWidth = tagTv.getPaint().measureText(tag.getName()) + countTv.getPaint().measureText(countText) + tagPaddingMid;
                if (totalWidth >= oneTagWidth) {
                    commentsLayout.addView(tagTv);
                    commentsLayout.addView(countTv);
                    totalWidth -= oneTagWidth;
                }
            }
        }
    }

    /**
     * Stored only; used when the map or the hotel info page is opened.
     */
    public void setDates(String checkInDate, String checkOutDate) {
        this.checkInDate = checkInDate;
        this.checkOutDate = checkOutDate;
    }

    /**
     * The address line is the address, then a comma and the zone when both exist; with no address
     * it is the zone alone. The traffic rows are rebuilt from scratch on each bind, one inflated
     * row with icon and text per place.
     */
    private void bindAddress(View layout, ViewHolder holder) {
        TextView addressInfo = holder.findView(layout, R.id.hotel_detail_item_address);
        final LinearLayout trafficLayout = holder.findView(layout, R.id.hotel_detail_lay_traffic_remark);
        AppViewUtil.setClickListener(layout, R.id.lay_address_layout, this);

        String address = data.getAddress();
        if (TextUtils.isEmpty(address)) {
            address = data.getZone();
        } else if (!TextUtils.isEmpty(data.getZone())) {
            address += "," + data.getZone();
        }

        addressInfo.setText(address);
        if (!PubFun.isEmpty(this.data.getHotelTrafficList())) {
            trafficLayout.setVisibility(View.VISIBLE);
            trafficLayout.removeAllViews();
            for (HotelPlaceModel hotelPlaceModel : this.data.getHotelTrafficList()) {
                View trafficRemarkView = inflater.inflate(R.layout.layout_hotel_detail_traffic_remark_item, trafficLayout,
                        false);
                ImageView remarkImg = (ImageView) trafficRemarkView.findViewById(R.id.iv_remark);
                TextView remarkText = (TextView) trafficRemarkView.findViewById(R.id.tv_remark);
                ImageLoader.getInstance(context).display(remarkImg, hotelPlaceModel.getIconUrl());
                remarkText.setText(hotelPlaceModel.getTrafficRemark());
                trafficLayout.addView(trafficRemarkView);
            }
        } else {
            trafficLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a minimal detail model from the list-level hotel so the header can show before full
     * detail arrives. Years are blank, and the comment fields and distanceRemark are filled only
     * when the add-info is present. It calls the base setDetail, so the logo-keeping rule in the
     * override below does not apply here.
     */
    public void setHotel(HotelModel hotel) {
        this.hotelModel = hotel;
        HotelDetailModel model = new HotelDetailModel();
        model.setLogoUrl(hotel.getBigLogo());
        model.setName(hotel.getName());
        model.setStar(hotel.getHotelStarType());
        model.setCommonTagList(hotel.getCommonTagList());
        model.setZone(hotel.getZone());
        if (hotel.getHotelAddInfo() != null) {
            model.setCommentNum(hotel.getHotelAddInfo().getCommentNum());
            model.setCommentRemark(hotel.getHotelAddInfo().getCommentRemark());
            model.setCommonScore(hotel.getHotelAddInfo().getCommonScore());
            distanceRemark = hotel.getHotelAddInfo().getDistanceRemark();
        }
        String address = hotel.getAddress();
        model.setAddress(address);
        model.setOpenYear("");
        model.setFitmentYear("");
        model.setGeoList(hotel.getGeoList());
        super.setDetail(model);
    }

    @Override
    public void setDetail(HotelDetailModel data) {
        if (getData() != null && !TextUtils.isEmpty(getData().getLogoUrl())) {
            data.setLogoUrl(getData().getLogoUrl());
        }
        super.setDetail(data);
    }

    @Override
    public int getLayoutId(int section) {
        return R.layout.layout_hotel_detail_item_title_b;
    }

    /**
     * Chooses the banner pictures. An explicit comma-separated id list wins. Otherwise a limit of
     * 3 or less selects the non-scroll mix, and a higher limit selects the scroll mix. With no
     * images, a placeholder item is appended to bannerItems.
     */
    public void setPictureGroup(HotelRoomPictureGroup pictureGroup, int limit) {
        this.pictureGroup = pictureGroup;
        this.pictureLimit = limit;
        if (pictureGroup != null && !PubFun.isEmpty(pictureGroup.getHotelImageList())) {
            if (!TextUtils.isEmpty(pictureGroup.getBaseFigures())) {
                bannerItems = filterPicturesByIds(pictureGroup.getHotelImageList(), pictureGroup.getBaseFigures());
            } else if (limit <= 3) {
                bannerItems = selectPictures(pictureGroup.getHotelImageList(), false);
            } else {
                bannerItems = selectPictures(pictureGroup.getHotelImageList(), true);
            }
        } else {
            HotelRoomPictureItem model = new HotelRoomPictureItem();
            model.setImageUrl("http://images3.cdn.example/app/hotel/2018/hotel_detailPage_placeholderImage.jpg");
            if (bannerItems != null) {
                bannerItems.add(model);
            }
        }
    }

    /**
     * Returns pictures in the order of the ids. It looks each id up in a map built from the image
     * ids, where for duplicate image ids the later item wins. Empty entries such as those from
     * ",," are skipped. An id that is not a number makes Integer.parseInt throw
     * NumberFormatException.
     */
    public List<HotelRoomPictureItem> filterPicturesByIds(List<HotelRoomPictureItem> data, String ids) {
        String[] idArray = ids.split(",");
        List<HotelRoomPictureItem> items = new ArrayList<>();
        Map<Integer, HotelRoomPictureItem> dataMap = new HashMap<>();
        for (HotelRoomPictureItem imageItemModelCousin : data) {
            dataMap.put(imageItemModelCousin.getImageId(), imageItemModelCousin);
        }

        for (String id : idArray) {
            if (!TextUtils.isEmpty(id)) {
                items.add(dataMap.get(Integer.parseInt(id)));
            }
        }
        return items;
    }

    // picks a few pictures from the leading categories, then fills up to six from categories 5 and 0
    public List<HotelRoomPictureItem> selectPictures(List<HotelRoomPictureItem> data, boolean isScroll) {
        Map<Integer, List<HotelRoomPictureItem>> dataMap = new HashMap<>();
        for (HotelRoomPictureItem imageItemModelCousin : data) {
            List<HotelRoomPictureItem> temp = dataMap.get(imageItemModelCousin.getCategoryID());
            if (temp != null) {
                temp.add(imageItemModelCousin);
                dataMap.put(imageItemModelCousin.getCategoryID(), temp);
            } else {
                temp = new ArrayList<>();
                temp.add(imageItemModelCousin);
                dataMap.put(imageItemModelCousin.getCategoryID(), temp);
            }
        }

        List<HotelRoomPictureItem> items = new ArrayList<>();

        List<HotelRoomPictureItem> hotelImageList = dataMap.get(1);
        if (!PubFun.isEmpty(hotelImageList)) {
            int size = isScroll ? 2 : 1;
            size = Math.min(size, hotelImageList.size());
            items.addAll(hotelImageList.subList(0, size));
        }

        hotelImageList = dataMap.get(2);
        if (!PubFun.isEmpty(hotelImageList)) {
            items.addAll(hotelImageList.subList(0, Math.min(2, hotelImageList.size())));
        }

        hotelImageList = dataMap.get(9);
        if (!PubFun.isEmpty(hotelImageList)) {
            int size = isScroll ? 2 : 3;
            size = Math.min(size, hotelImageList.size());
            items.addAll(hotelImageList.subList(0, size));
        }

        if (items.size() < 6) {
            hotelImageList = dataMap.get(5);
            if (!PubFun.isEmpty(hotelImageList)) {
                // 6 - items.size() is the number of slots still free, capped by the size of the
                // group.
                items.addAll(hotelImageList.subList(0, Math.min(6 - items.size(), hotelImageList.size())));
            }
        }

        if (items.size() < 6) {
            hotelImageList = dataMap.get(0);
            if (!PubFun.isEmpty(hotelImageList)) {
                items.addAll(hotelImageList.subList(0, Math.min(6 - items.size(), hotelImageList.size())));
            }
        }
        return items;
    }

    /**
     * Presents a picture item through the HotelRoomImageItemModel getters; the full and small
     * image URL both return the item's single image URL, and the title comes from the item's image
     * title.
     */
    private static class ImageItemModelCousin extends HotelRoomImageItemModel {
        final HotelRoomPictureItem model;

        public ImageItemModelCousin(HotelRoomPictureItem imageItem) {
            this.model = imageItem;
        }

        @Override
        public String getImageUrl() {
            return model.getImageUrl();
        }

        @Override
        public String getPicTitle() {
            return model.getImageTitle();
        }

        @Override
        public String getSmallImageUrl() {
            return model.getImageUrl();
        }
    }
}
