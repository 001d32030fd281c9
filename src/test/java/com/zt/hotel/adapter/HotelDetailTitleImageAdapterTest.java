/*
 * Drives the hotel detail picture adapter's video page under Robolectric. The adapter's view holds
 * the player as child 0 and a tap target as child 1; taps on that target start playback and then
 * move the player full screen, and the player's own button returns it. A second test feeds the
 * player's texture view two video sizes in turn and checks that the later one sets the measured
 * height.
 */
package com.zt.hotel.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zt.hotel.model.HotelRoomPictureItem;
import com.zt.hotel.model.HotelVideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import ctrip.base.ui.videoplayer.player.CTVideoPlayer;
import ctrip.base.ui.videoplayer.player.CTVideoPlayerTextureView;

/** The hotel's video among the detail's pictures: a tap plays it, the next opens it full screen, its button brings it back. */
@RunWith(RobolectricTestRunner.class)
public class HotelDetailTitleImageAdapterTest {

    @Test
    public void playsEmbeddedThenFullScreenAndBackThroughTheFunctionButton() {
        String url = "http://127.0.0.1/hotel.mp4";
        // Robolectric's shadow media player prepares only data sources it has media info for; this
        // registers a 5000 ms clip with no preparation delay under the same URL the video item
        // carries.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HotelVideoInfo video = new HotelVideoInfo();
        video.setUrl(url);
        HotelRoomPictureItem item = new HotelRoomPictureItem();
        item.setHotelVideoInfo(video);
        FrameLayout page = (FrameLayout) new HotelDetailTitleImageAdapter(activity).getView(item, 0);
        activity.setContentView(page);
        CTVideoPlayer player = (CTVideoPlayer) page.getChildAt(0);

        page.getChildAt(1).performClick();
        // Runs the work queued on the main looper, such as preparation callbacks, so playback has
        // begun before the check.
        ShadowLooper.idleMainLooper();
        assertTrue(player.isPlaying());

        // A second tap on the same target while playing moves the player into
        // android.R.id.content, the full-screen case.
        page.getChildAt(1).performClick();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(content, player.getParent());
        TextView button = (TextView) player.getChildAt(2);
        assertEquals("查看房型", button.getText().toString());
        button.performClick();
        assertSame(page, player.getParent());

        player.switchToBackgroundPause(null);
        assertFalse(player.isPlaying());
        player.switchToForeground(null);
        assertTrue(player.isPlaying());
    }

    @Test
    public void aNextVideoOfTheSameWidthTakesItsOwnHeight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CTVideoPlayerTextureView texture = (CTVideoPlayerTextureView) new CTVideoPlayer(activity).getChildAt(0);
        texture.adaptVideoSize(640, 360);
        texture.adaptVideoSize(640, 480);
        // Width is fixed at 320 and height may reach 1000, so the expected 240 is 320 × 480 / 640
        // from the second size; keeping the first size would give 180.
        texture.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        assertEquals(240, texture.getMeasuredHeight());
    }
}
