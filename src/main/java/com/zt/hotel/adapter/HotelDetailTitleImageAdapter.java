/*
 * Builds the pages of a hotel detail header pager: getView turns each picture item into a
 * FrameLayout page. A page with video info holds a muted embedded video player, a tap overlay and
 * a centred play icon; any other page holds a cached image. Every player writes its state changes
 * into the one shared playerState field, and the overlay's tap reads it to choose between full
 * screen and starting playback. Taps are passed on through the empty public hooks at the end, and
 * getPlayingPosition exposes the page last started.
 */
package com.zt.hotel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ctrip.android.asyncimageloader.core.DisplayImageOptions;
import com.ctrip.android.asyncimageloader.core.ImageLoader;
import com.zt.base.dialog.ViewPagerCallBackAdapter;
import com.zt.hotel.R;
import com.zt.hotel.model.HotelRoomPictureItem;
import com.zt.hotel.model.HotelVideoInfo;

import ctrip.base.ui.videoplayer.player.CTVideoPlayer;
import ctrip.base.ui.videoplayer.player.CTVideoPlayerEvent;
import ctrip.base.ui.videoplayer.player.CTVideoPlayerModel;

/**
 * 酒店详情头图适配器
 */

public class HotelDetailTitleImageAdapter extends ViewPagerCallBackAdapter<HotelRoomPictureItem> {


    /**
     * Used to create every view on every page.
     */
    private final Context context;
    /**
     * Page index of the video last started by a tap; stays -1 until the first such tap.
     */
    private int playingPosition = -1;

    public HotelDetailTitleImageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Last state string reported by any player on these pages. It is shared by all pages, so it
     * reflects whichever player changed last.
     */
    private String playerState;

    public int getPlayingPosition() {
        return playingPosition;
    }

    @Override
    public View getView(final HotelRoomPictureItem item, final int position) {
        FrameLayout imageView = new FrameLayout(context);
        if (item.getHotelVideoInfo() != null) {
            // Only items with video info get a player. Its model comes from buildPlayerModel,
            // which also wires the player's events back into this adapter.
            final CTVideoPlayer videoPlayer = new CTVideoPlayer(context);
            videoPlayer.setPlayerParams(buildPlayerModel(item.getHotelVideoInfo(), videoPlayer).build());
            videoPlayer.unregisterSensorEventListener();
            imageView.addView(videoPlayer);
            // A plain view laid over the player and added after it, so its click listener gets the
            // page's taps.
            final View avoidTouch = new View(context);
            final ImageView imageView1 = new ImageView(context);
            // MATCH_PARENT both ways, so the overlay covers the whole page.
            final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            avoidTouch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the last reported state is "1", a tap opens full screen. Any other
                    // state, including none yet, hides the play icon, starts playback, calls
                    // onVideoPlaying, records this page's index and then calls onVideoTapped.
                    if ("1".equals(playerState)) {
                        videoPlayer.enterFullScreen();
                    } else {
                        imageView1.setVisibility(View.GONE);
                        videoPlayer.play();
                        onVideoPlaying(videoPlayer);
                        playingPosition = position;
                        onVideoTapped();
                    }
                }
            });
            imageView.addView(avoidTouch, layoutParams);
            imageView1.setImageResource(R.drawable.ic_hotel_detail_video);
            // WRAP_CONTENT both ways, so the icon keeps its own size, centred on the page.
            FrameLayout.LayoutParams videoIconParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            videoIconParams.gravity = Gravity.CENTER;
            // Added last, so the icon is drawn above the overlay.
            imageView.addView(imageView1, videoIconParams);
        } else {
            ImageView imageView1 = new ImageView(context);
            imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The same placeholder is used while loading and for an empty URL. Memory and disk
            // caching are on, and RGB_565 uses two bytes a pixel instead of four.
            DisplayImageOptions mCachedImageOption = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.hotel_bg_detail_default_image)
                    .showImageForEmptyUri(R.drawable.hotel_bg_detail_default_image)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
            ImageLoader.getInstance().displayImage(item.getImageUrl(), imageView1, mCachedImageOption);
            imageView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onImageClicked gets the item and page index first, then onImageClick gets
                    // the tapped view.
                    onImageClicked(item, position);
                    onImageClick(v);
                }
            });
            imageView.addView(imageView1);
        }
        return imageView;
    }


    /**
     * Returns a builder that still needs build(), which getView calls. The video starts muted,
     * does not loop, and shows the wifi tip every time.
     */
    private CTVideoPlayerModel.Builder buildPlayerModel(HotelVideoInfo hotelVideoInfo, final CTVideoPlayer videoPlayer) {
        return new CTVideoPlayerModel.Builder()
                .setVideoUrl(hotelVideoInfo.getUrl())
                .setCoverImageUrl(hotelVideoInfo.getBigPoster())
                .setIsShowWifiTipsEveryTime(true)
                .setIsNotLooping(true)
                .setIsFullScreenEmbed(false)
                .setIsShowOperationMenuFirstIn(false)
                .setFunctionEntryText("查看房型")
                .setBizType("train_zxhotel")
                .setIsMute(true)
                .setTopOffsetY(48)
                .setIsOffsetStatusBarInFullScreen(true)
                .setScalingModeInEmbedEnum(CTVideoPlayerModel.ScalingModeInEmbedEnum.ASPECT_FILL)
                .setCoverImageMode(CTVideoPlayerModel.CoverImageModeEnum.SHOW_WHEN_COMPLETED_EMED_ONLY)
                .setCtVideoPlayerEvent(new CTVideoPlayerEvent() {
                    @Override
                    public void onFunctionButtonClick() {
                        // The function button (text 查看房型) takes the player back to embedded mode.
                        if (videoPlayer != null) {
                            videoPlayer.enterEmbedMode();
                        }
                    }

                    @Override
                    public void onPlayerStateChanged(String states) {
                        // Feeds the shared playerState that the page overlay's tap reads.
                        playerState = states;
                    }
                });
    }

    /**
     * The empty methods below are hooks for subclasses and do nothing here.
     */
    public void onVideoTapped() {
    }

    public void onVideoPlaying(CTVideoPlayer videoPlayer) {
    }

    public void onImageClicked(HotelRoomPictureItem item, int position) {
    }

    /** A tap on a picture's view, for subclasses. */
    public void onImageClick(View v) {
    }
}
