package ctrip.base.ui.videoplayer.player;

/** What a CTVideoPlayer plays and how; made with its Builder. */
public class CTVideoPlayerModel {

    /** How the video fills the player when embedded. */
    public enum ScalingModeInEmbedEnum { ASPECT_FILL }

    /** When the cover image shows again: after the video ends, embedded only. */
    public enum CoverImageModeEnum { SHOW_WHEN_COMPLETED_EMED_ONLY }

    String videoUrl;
    String coverImageUrl;
    boolean showWifiTipsEveryTime;
    boolean notLooping;
    boolean fullScreenEmbed;
    boolean showOperationMenuFirstIn;
    String functionEntryText;
    String bizType;
    boolean mute;
    int topOffsetY;
    boolean offsetStatusBarInFullScreen;
    ScalingModeInEmbedEnum scalingModeInEmbed;
    CoverImageModeEnum coverImageMode;
    CTVideoPlayerEvent event;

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

        public Builder setIsShowWifiTipsEveryTime(boolean showWifiTipsEveryTime) {
            model.showWifiTipsEveryTime = showWifiTipsEveryTime;
            return this;
        }

        public Builder setIsNotLooping(boolean notLooping) {
            model.notLooping = notLooping;
            return this;
        }

        public Builder setIsFullScreenEmbed(boolean fullScreenEmbed) {
            model.fullScreenEmbed = fullScreenEmbed;
            return this;
        }

        public Builder setIsShowOperationMenuFirstIn(boolean showOperationMenuFirstIn) {
            model.showOperationMenuFirstIn = showOperationMenuFirstIn;
            return this;
        }

        public Builder setFunctionEntryText(String functionEntryText) {
            model.functionEntryText = functionEntryText;
            return this;
        }

        public Builder setBizType(String bizType) {
            model.bizType = bizType;
            return this;
        }

        public Builder setIsMute(boolean mute) {
            model.mute = mute;
            return this;
        }

        /** The offset (dp) of the full-screen controls from the top. */
        public Builder setTopOffsetY(int topOffsetY) {
            model.topOffsetY = topOffsetY;
            return this;
        }

        public Builder setIsOffsetStatusBarInFullScreen(boolean offsetStatusBarInFullScreen) {
            model.offsetStatusBarInFullScreen = offsetStatusBarInFullScreen;
            return this;
        }

        public Builder setScalingModeInEmbedEnum(ScalingModeInEmbedEnum scalingModeInEmbed) {
            model.scalingModeInEmbed = scalingModeInEmbed;
            return this;
        }

        public Builder setCoverImageMode(CoverImageModeEnum coverImageMode) {
            model.coverImageMode = coverImageMode;
            return this;
        }

        public Builder setCtVideoPlayerEvent(CTVideoPlayerEvent event) {
            model.event = event;
            return this;
        }

        public CTVideoPlayerModel build() {
            return model;
        }
    }
}
