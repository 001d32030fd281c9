package ctrip.base.ui.videoplayer.player;

/**
 * The settings of one video player, made with its Builder and handed to
 * CTVideoPlayer.setPlayerParams.
 */
public class CTVideoPlayerModel {

    /** How the video fills the embedded player; unset, the whole picture fits inside it. */
    public enum ScalingModeInEmbedEnum {
        ASPECT_FILL
    }

    /** When the cover picture shows; unset, only before the video first plays. */
    public enum CoverImageModeEnum {
        SHOW_WHEN_COMPLETED_EMED_ONLY
    }

    String videoUrl;
    String coverImageUrl;
    boolean isShowWifiTipsEveryTime;
    boolean isNotLooping;
    boolean isFullScreenEmbed;
    boolean isShowOperationMenuFirstIn;
    String functionEntryText;
    String bizType;
    boolean isMute;
    int topOffsetY;
    boolean isOffsetStatusBarInFullScreen;
    ScalingModeInEmbedEnum scalingModeInEmbed;
    CoverImageModeEnum coverImageMode;
    CTVideoPlayerEvent ctVideoPlayerEvent;

    public static class Builder {
        private final CTVideoPlayerModel model = new CTVideoPlayerModel();

        public Builder setVideoUrl(String videoUrl) {
            model.videoUrl = videoUrl;
            return this;
        }

        public Builder setCoverImageUrl(String coverImageUrl) {
            model.coverImageUrl = coverImageUrl;
            return this;
        }

        /** Warn each time playback starts or goes on over a mobile network. */
        public Builder setIsShowWifiTipsEveryTime(boolean show) {
            model.isShowWifiTipsEveryTime = show;
            return this;
        }

        public Builder setIsNotLooping(boolean notLooping) {
            model.isNotLooping = notLooping;
            return this;
        }

        public Builder setIsFullScreenEmbed(boolean fullScreenEmbed) {
            model.isFullScreenEmbed = fullScreenEmbed;
            return this;
        }

        public Builder setIsShowOperationMenuFirstIn(boolean show) {
            model.isShowOperationMenuFirstIn = show;
            return this;
        }

        /** The text of the button shown in full screen; none, no button. */
        public Builder setFunctionEntryText(String text) {
            model.functionEntryText = text;
            return this;
        }

        public Builder setBizType(String bizType) {
            model.bizType = bizType;
            return this;
        }

        public Builder setIsMute(boolean mute) {
            model.isMute = mute;
            return this;
        }

        /** How far (dp) the full-screen button sits below the top. */
        public Builder setTopOffsetY(int topOffsetY) {
            model.topOffsetY = topOffsetY;
            return this;
        }

        public Builder setIsOffsetStatusBarInFullScreen(boolean offset) {
            model.isOffsetStatusBarInFullScreen = offset;
            return this;
        }

        public Builder setScalingModeInEmbedEnum(ScalingModeInEmbedEnum mode) {
            model.scalingModeInEmbed = mode;
            return this;
        }

        public Builder setCoverImageMode(CoverImageModeEnum mode) {
            model.coverImageMode = mode;
            return this;
        }

        public Builder setCtVideoPlayerEvent(CTVideoPlayerEvent event) {
            model.ctVideoPlayerEvent = event;
            return this;
        }

        public CTVideoPlayerModel build() {
            return model;
        }
    }
}
