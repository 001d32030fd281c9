/*
 * The MediaPlayer is built lazily on play and freed by releasePlayer, and three flags decide when
 * it starts. prepared is true only between onPrepared and release, playWhenReady holds the wish to
 * play, and inBackground holds a pending start back. The texture's Surface and the player can
 * appear in either order, and each attaches to the other when it arrives. The moving flag keeps
 * the detach handler from pausing while the view is re-parented between page and full screen.
 * setPlayerParams must run before play, which does nothing without a model.
 */
package ctrip.base.ui.videoplayer.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zt.base.utils.AppUtil;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.ImageLoader;
import com.zt.main.R;

/**
 * A video player view: the video on a texture with its cover picture above it, played with the
 * system's MediaPlayer. It plays embedded in its page or over the whole activity (full screen,
 * with the model's function button), turns to full screen when the phone is turned sideways while
 * playing, pauses when the network becomes a mobile one, and reports its state (STATE_ codes) to
 * the model's event.
 */
public class CTVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {
    /**
     * State codes are strings, handed unchanged to CTVideoPlayerEvent.onPlayerStateChanged.
     */
    public static final String STATE_ERROR = "-1";
    public static final String STATE_PLAYING = "1";
    public static final String STATE_PAUSED = "2";
    public static final String STATE_COMPLETED = "3";

    private final CTVideoPlayerTextureView textureView;
    private final ImageView coverView;
    private final TextView functionButton;
    /**
     * Registered on each start, unregistered on completion and release.
     */
    private final CTVideoPlayerNetworkManger networkManager = new CTVideoPlayerNetworkManger();
    private OrientationEventListener orientationListener;
    private CTVideoPlayerModel model;
    private MediaPlayer mediaPlayer;
    private Surface surface;
    /**
     * Guards every call on mediaPlayer: releasePlayer clears it together with the player, so
     * prepared implies a live player.
     */
    private boolean prepared;
    /**
     * Set by play, cleared on completion and when the network turns mobile; switchToForeground
     * resumes only while it is set.
     */
    private boolean playWhenReady;
    private boolean inBackground;
    private boolean fullScreen;
    /**
     * True only while the view is being removed and re-added in the full-screen switches.
     */
    private boolean moving;
    /**
     * Saved by enterFullScreen so enterEmbedMode can put the view back at the same place and size.
     */
    private ViewGroup embedParent;
    private int embedIndex;
    private ViewGroup.LayoutParams embedParams;

    public CTVideoPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        textureView = new CTVideoPlayerTextureView(context);
        textureView.setSurfaceTextureListener(this);
        // Child order is drawing order: texture at the bottom, cover above it, button on top.
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        functionButton = new TextView(context);
        functionButton.setTextColor(Color.WHITE);
        functionButton.setBackgroundColor(0x99000000);
        int padding = AppViewUtil.dp2px(8);
        functionButton.setPadding(padding, padding / 2, padding, padding / 2);
        functionButton.setVisibility(GONE);
        functionButton.setOnClickListener(v -> {
            if (model != null && model.ctVideoPlayerEvent != null) {
                model.ctVideoPlayerEvent.onFunctionButtonClick();
            }
        });
        addView(functionButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // Created disabled; startPlayer enables it once a video plays.
        orientationListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int orientation) {
                // 90 and 270 degrees are the two landscape positions, each with a 30-degree
                // margin: 100 counts, 45 does not, and the unknown value -1 falls in neither
                // range.
                boolean sideways = (orientation > 60 && orientation < 120) || (orientation > 240 && orientation < 300);
                if (sideways && !fullScreen && isPlaying() && CTVideoPlayerUtil.isOpenSystemRotation(getContext())) {
                    enterFullScreen();
                }
            }
        };
    }

    /**
     * Any earlier player is freed, so the next play prepares from the new model's URL.
     */
    public void setPlayerParams(CTVideoPlayerModel model) {
        this.model = model;
        releasePlayer();
        textureView.setIsDynamicAdaptFillModel(model.scalingModeInEmbed == CTVideoPlayerModel.ScalingModeInEmbedEnum.ASPECT_FILL, this);
        coverView.setVisibility(TextUtils.isEmpty(model.coverImageUrl) ? GONE : VISIBLE);
        if (!TextUtils.isEmpty(model.coverImageUrl)) {
            ImageLoader.getInstance().display(coverView, model.coverImageUrl);
        }
        // The text is set now, but the button stays hidden until full screen.
        functionButton.setText(model.functionEntryText);
    }

    /** Stops turning to full screen when the phone is turned sideways. */
    public void unregisterSensorEventListener() {
        if (orientationListener != null) {
            // Nulled, so startPlayer and the detach handler can no longer enable it.
            orientationListener.disable();
            orientationListener = null;
        }
    }

    /**
     * Three cases: no player yet prepares one, a prepared player starts, and a player still
     * preparing starts from onPrepared because playWhenReady is now set.
     */
    public void play() {
        if (model == null || TextUtils.isEmpty(model.videoUrl)) {
            return;
        }
        playWhenReady = true;
        inBackground = false;
        coverView.setVisibility(GONE);
        // With the option set, this warning shows on every play call over a mobile network.
        if (model.isShowWifiTipsEveryTime && CTVideoPlayerNetworkManger.is4GNetwork()) {
            Toast.makeText(getContext(), R.string.misc_video_mobile_network_tip, Toast.LENGTH_SHORT).show();
        }
        if (mediaPlayer == null) {
            preparePlayer();
        } else if (prepared) {
            startPlayer();
        }
    }

    /** Back in view: goes on playing when the player was playing before it was sent away. */
    public void switchToForeground(Runnable onSwitched) {
        inBackground = false;
        // prepared is checked before mediaPlayer is touched, so a freed player is never
        // dereferenced.
        if (playWhenReady && prepared && !mediaPlayer.isPlaying()) {
            startPlayer();
        }
        if (onSwitched != null) {
            onSwitched.run();
        }
    }

    /** Out of view: pauses, keeping in mind whether to go on when it comes back. */
    public void switchToBackgroundPause(Runnable onSwitched) {
        inBackground = true;
        // STATE_PAUSED is reported only when a playing video was actually paused.
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            notifyState(STATE_PAUSED);
        }
        if (onSwitched != null) {
            onSwitched.run();
        }
    }

    /** Moves the player over the whole activity, with the function button at its top. */
    public void enterFullScreen() {
        Activity activity = CTVideoPlayerUtil.scanForActivity(getContext());
        // Does nothing when already full screen, with no activity, or when not inside a ViewGroup.
        if (fullScreen || activity == null || !(getParent() instanceof ViewGroup)) {
            return;
        }
        embedParent = (ViewGroup) getParent();
        embedIndex = embedParent.indexOfChild(this);
        embedParams = getLayoutParams();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Brackets the removal so onDetachedFromWindow skips its pause.
        moving = true;
        embedParent.removeView(this);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        moving = false;
        fullScreen = true;
        LayoutParams buttonParams = (LayoutParams) functionButton.getLayoutParams();
        // At density 3, topOffsetY 12 gives 36 px, plus the status bar height when
        // isOffsetStatusBarInFullScreen is set.
        buttonParams.topMargin = AppViewUtil.dp2px(model.topOffsetY)
                + (model.isOffsetStatusBarInFullScreen ? AppUtil.getStatusBarHeight(getContext()) : 0);
        functionButton.setLayoutParams(buttonParams);
        functionButton.setVisibility(TextUtils.isEmpty(model.functionEntryText) ? GONE : VISIBLE);
        // A new measure lets updateTextureViewModel pick the scaling for the new size.
        requestTextureLayout();
    }

    /** Puts the player back where it was in its page. */
    public void enterEmbedMode() {
        // embedParent is only set once full screen has been entered, so the embedded case must
        // stop here.
        if (!fullScreen) {
            return;
        }
        moving = true;
        ((ViewGroup) getParent()).removeView(this);
        // The saved index and params keep the player's place and size among its old siblings.
        embedParent.addView(this, embedIndex, embedParams);
        moving = false;
        fullScreen = false;
        functionButton.setVisibility(GONE);
        requestTextureLayout();
    }

    /** Called by the texture while measuring: fills the embedded player or fits the full screen. */
    public void updateTextureViewModel(int width, int height) {
        // Fill (center crop) applies only embedded with ASPECT_FILL; full screen always fits the
        // whole picture.
        boolean fill = !fullScreen && model != null
                && model.scalingModeInEmbed == CTVideoPlayerModel.ScalingModeInEmbedEnum.ASPECT_FILL;
        textureView.updateTextureViewSize(fill ? CTVideoPlayerTextureView.CENTER_CROP_MODE
                : CTVideoPlayerTextureView.CENTER_MODE, width, height);
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    private void requestTextureLayout() {
        textureView.requestLayout();
    }

    /**
     * Needs model.videoUrl; a bad source frees the player at once and reports STATE_ERROR.
     */
    private void preparePlayer() {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(model.videoUrl);
        } catch (Exception e) {
            releasePlayer();
            notifyState(STATE_ERROR);
            return;
        }
        // While looping, MediaPlayer reports no completion, so the completion handler runs only
        // for non-looping videos.
        mediaPlayer.setLooping(!model.isNotLooping);
        float volume = model.isMute ? 0f : 1f;
        mediaPlayer.setVolume(volume, volume);
        // Without a surface yet, onSurfaceTextureAvailable attaches one later.
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        // The video's own size goes to the texture, which keeps its aspect.
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> textureView.adaptVideoSize(width, height));
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            // A page sent to the background while preparing gets no start here; switchToForeground
            // starts it later.
            if (playWhenReady && !inBackground) {
                startPlayer();
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            // Cleared so that coming back to the foreground does not restart a finished video.
            playWhenReady = false;
            // The cover comes back only in SHOW_WHEN_COMPLETED_EMED_ONLY mode, embedded, and with
            // a cover URL.
            if (model.coverImageMode == CTVideoPlayerModel.CoverImageModeEnum.SHOW_WHEN_COMPLETED_EMED_ONLY
                    && !fullScreen && !TextUtils.isEmpty(model.coverImageUrl)) {
                coverView.setVisibility(VISIBLE);
            }
            networkManager.unregisterReceiver();
            notifyState(STATE_COMPLETED);
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            releasePlayer();
            notifyState(STATE_ERROR);
            // Returning true marks the error handled, so MediaPlayer does not call the completion
            // listener as well.
            return true;
        });
        // Returns at once; onPrepared runs when the source is ready.
        mediaPlayer.prepareAsync();
    }

    private void startPlayer() {
        mediaPlayer.start();
        if (orientationListener != null) {
            orientationListener.enable();
        }
        // When the network turns mobile during playback, the video pauses and playWhenReady is
        // cleared, so only a new play call resumes it.
        networkManager.registerReceiver(() -> {
            if (isPlaying()) {
                switchToBackgroundPause(null);
                playWhenReady = false;
                if (model.isShowWifiTipsEveryTime) {
                    Toast.makeText(getContext(), R.string.misc_video_mobile_network_tip, Toast.LENGTH_SHORT).show();
                }
            }
        });
        notifyState(STATE_PLAYING);
    }

    /** Stops the video and frees the player, as the page closes. */
    public void release() {
        // After release, sideways turns no longer enter full screen, even if a later play is
        // called.
        unregisterSensorEventListener();
        releasePlayer();
    }

    /** Back leaves full screen; it is not taken otherwise. */
    public boolean onBackPressed() {
        if (fullScreen) {
            enterEmbedMode();
            return true;
        }
        return false;
    }

    private void releasePlayer() {
        // Also runs from setPlayerParams and the error paths; clearing prepared makes isPlaying
        // false afterwards.
        networkManager.unregisterReceiver();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    private void notifyState(String state) {
        if (model != null && model.ctVideoPlayerEvent != null) {
            model.ctVideoPlayerEvent.onPlayerStateChanged(state);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A real detach pauses but keeps playWhenReady, so switchToForeground can resume the
        // video.
        if (!moving) {
            if (orientationListener != null) {
                orientationListener.disable();
            }
            switchToBackgroundPause(null);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // The surface wraps the texture and goes to the current player, or preparePlayer attaches
        // it later.
        surface = new Surface(texture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mediaPlayer != null) {
            // The player lets go of the surface before the surface is released.
            mediaPlayer.setSurface(null);
        }
        surface.release();
        surface = null;
        // True tells TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
