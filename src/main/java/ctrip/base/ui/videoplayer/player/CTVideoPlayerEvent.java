package ctrip.base.ui.videoplayer.player;

/**
 * What a page hears from its video player: the full-screen function button was tapped, and the
 * player's state changed (one of the CTVideoPlayer.STATE_ codes).
 */
public interface CTVideoPlayerEvent {

    void onFunctionButtonClick();

    void onPlayerStateChanged(String states);
}
