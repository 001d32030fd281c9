package ctrip.base.ui.videoplayer.player;

/** What a player's owner hears from it: its function button was tapped, its state changed. */
public abstract class CTVideoPlayerEvent {

    /** The button that shows the model's function entry text was tapped (full screen only). */
    public void onFunctionButtonClick() {
    }

    /** The player's state is now one of CTVideoPlayer's STATE_ values. */
    public void onPlayerStateChanged(String state) {
    }
}
