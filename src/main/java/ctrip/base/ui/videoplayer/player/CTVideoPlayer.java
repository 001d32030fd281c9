package ctrip.base.ui.videoplayer.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.ctrip.android.asyncimageloader.core.ImageLoader;

/**
 * A video player view: plays its model's video (muted, once or looping) embedded where it was
 * added, or over the whole window in full screen, where the model's function button shows; the
 * cover image shows until it plays (and again at the end when embedded, if its mode says so). Turning the device to
 * landscape while playing goes full screen, unless the sensor listener was unregistered. Each
 * change of state is told to the model's event.
 */
public class CTVideoPlayer extends FrameLayout {

    public static final String STATE_IDLE = "0";
    public static final String STATE_PLAYING = "1";
    public static final String STATE_PAUSED = "2";
    public static final String STATE_COMPLETED = "3";

    private final VideoView videoView;
    private final ImageView coverView;
    private final TextView functionButton;
    private CTVideoPlayerModel model = new CTVideoPlayerModel();
    private String state = STATE_IDLE;
    private OrientationEventListener orientationListener;
    private ViewGroup embedParent;
    private int embedIndex;
    private ViewGroup.LayoutParams embedParams;
    private boolean pausedInBackground;

    public CTVideoPlayer(Context context) {
        super(context);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(-1, -1, Gravity.CENTER));
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(-1, -1));
        functionButton = new TextView(context);
        functionButton.setTextColor(Color.WHITE);
        functionButton.setBackgroundColor(0x99000000);
        int padding = dp(8);
        functionButton.setPadding(padding, padding / 2, padding, padding / 2);
        functionButton.setVisibility(GONE);
        functionButton.setOnClickListener(v -> {
            if (model.event != null) {
                model.event.onFunctionButtonClick();
            }
        });
        addView(functionButton, new LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        videoView.setOnPreparedListener(player -> {
            player.setLooping(!model.notLooping);
            float volume = model.mute ? 0f : 1f;
            player.setVolume(volume, volume);
        });
        videoView.setOnCompletionListener(player -> {
            if (model.coverImageMode == CTVideoPlayerModel.CoverImageModeEnum.SHOW_WHEN_COMPLETED_EMED_ONLY && !isFullScreen()) {
                coverView.setVisibility(VISIBLE);
            }
            setState(STATE_COMPLETED);
        });
        orientationListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int degrees) {
                boolean landscape = (degrees > 60 && degrees < 120) || (degrees > 240 && degrees < 300);
                if (landscape && STATE_PLAYING.equals(state) && !isFullScreen()) {
                    enterFullScreen();
                }
            }
        };
    }

    public void setPlayerParams(CTVideoPlayerModel model) {
        this.model = model;
        if (!TextUtils.isEmpty(model.videoUrl)) {
            videoView.setVideoURI(Uri.parse(model.videoUrl));
        }
        if (!TextUtils.isEmpty(model.coverImageUrl)) {
            ImageLoader.getInstance().displayImage(model.coverImageUrl, coverView, null);
        }
        functionButton.setText(model.functionEntryText);
        ((LayoutParams) functionButton.getLayoutParams()).topMargin = dp(model.topOffsetY);
    }

    /** Stops going full screen when the device is turned. */
    public void unregisterSensorEventListener() {
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }
    }

    public void play() {
        coverView.setVisibility(GONE);
        videoView.start();
        setState(STATE_PLAYING);
    }

    /** Moves the player over the whole window. */
    public void enterFullScreen() {
        if (isFullScreen() || !(getParent() instanceof ViewGroup) || !(getContext() instanceof Activity)) {
            return;
        }
        embedParent = (ViewGroup) getParent();
        embedIndex = embedParent.indexOfChild(this);
        embedParams = getLayoutParams();
        embedParent.removeView(this);
        ViewGroup window = ((Activity) getContext()).findViewById(android.R.id.content);
        setBackgroundColor(Color.BLACK);
        window.addView(this, new ViewGroup.LayoutParams(-1, -1));
        functionButton.setVisibility(TextUtils.isEmpty(model.functionEntryText) ? GONE : VISIBLE);
    }

    /** Puts the player back where it was embedded. */
    public void enterEmbedMode() {
        if (!isFullScreen()) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        setBackgroundColor(Color.TRANSPARENT);
        embedParent.addView(this, Math.min(embedIndex, embedParent.getChildCount()), embedParams);
        embedParent = null;
        functionButton.setVisibility(GONE);
    }

    public boolean isFullScreen() {
        return embedParent != null;
    }

    /** The screen left the foreground: a playing video pauses. */
    public void switchToBackgroundPause(Object from) {
        if (STATE_PLAYING.equals(state)) {
            videoView.pause();
            pausedInBackground = true;
            setState(STATE_PAUSED);
        }
    }

    /** The screen is back: a video paused by switchToBackgroundPause plays on. */
    public void switchToForeground(Object from) {
        if (pausedInBackground) {
            pausedInBackground = false;
            play();
        }
    }

    public void release() {
        unregisterSensorEventListener();
        videoView.stopPlayback();
        setState(STATE_IDLE);
    }

    /** Back leaves full screen; it is not taken otherwise. */
    public boolean onBackPressed() {
        if (isFullScreen()) {
            enterEmbedMode();
            return true;
        }
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (orientationListener != null && orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    private void setState(String newState) {
        state = newState;
        if (model.event != null) {
            model.event.onPlayerStateChanged(newState);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
