package ctrip.base.ui.videoplayer.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CTVideoPlayerTest {

    @Test
    public void playsEmbeddedThenFullScreenAndBackThroughTheFunctionButton() {
        String url = "http://127.0.0.1/hotel.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout page = new FrameLayout(activity);
        activity.setContentView(page);
        List<String> states = new ArrayList<>();
        CTVideoPlayer player = new CTVideoPlayer(activity);
        player.setPlayerParams(new CTVideoPlayerModel.Builder().setVideoUrl(url).setFunctionEntryText("查看房型")
                .setCtVideoPlayerEvent(new CTVideoPlayerEvent() {
                    @Override
                    public void onFunctionButtonClick() {
                        player.enterEmbedMode();
                    }

                    @Override
                    public void onPlayerStateChanged(String state) {
                        states.add(state);
                    }
                }).build());
        page.addView(player);

        player.play();
        ShadowLooper.idleMainLooper();
        assertEquals(CTVideoPlayer.STATE_PLAYING, states.get(states.size() - 1));

        player.enterFullScreen();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(content, player.getParent());
        TextView button = (TextView) player.getChildAt(2);
        assertEquals("查看房型", button.getText().toString());
        button.performClick();
        assertSame(page, player.getParent());

        player.switchToBackgroundPause(null);
        assertEquals(CTVideoPlayer.STATE_PAUSED, states.get(states.size() - 1));
        player.switchToForeground(null);
        assertEquals(CTVideoPlayer.STATE_PLAYING, states.get(states.size() - 1));
    }
}
