/*
 * TextureView that sizes itself and its surface buffer to a video's dimensions. adaptVideoSize
 * stores the video size and triggers a layout. onMeasure then does one of two things: in dynamic
 * fill mode it hands the spec sizes to the player and matches the buffer to them, and otherwise it
 * measures a box with the video's aspect ratio. updateTextureViewSize applies a center-fit or
 * center-crop matrix, and a rotation of 90 or 270 degrees swaps the measure specs.
 */
package ctrip.base.ui.videoplayer.player;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Build;
import android.view.TextureView;
import android.view.View;

import java.lang.reflect.Method;

public class CTVideoPlayerTextureView extends TextureView {
    public static final int CENTER_CROP_MODE = 1;
    public static final int CENTER_MODE = 2;
    public CTVideoPlayer ctVideoPlayer;
    public boolean isDynamicAdaptFillModel = false;
    public int lastBufferSizeH;
    public int lastBufferSizeW;
    public int videoHeight;
    public int videoWidth;

    public CTVideoPlayerTextureView(Context context) {
        super(context);
    }

    /**
     * Resizes the SurfaceTexture's default buffer and remembers the last size, so repeated
     * measures with the same size are skipped; the remembered size changes only after a successful
     * resize.
     */
    private void resetTextureView(int width, int height) {
        if (this.lastBufferSizeW == width && this.lastBufferSizeH == height) {
            return;
        }
        // SurfaceTexture.isReleased exists only from API 26, so older devices treat the texture as
        // live whenever it is non-null.
        boolean surfaceReleased = Build.VERSION.SDK_INT >= 26 && (getSurfaceTexture() == null || getSurfaceTexture().isReleased());
        if (this.videoWidth <= 0 || this.videoHeight <= 0 || getSurfaceTexture() == null || surfaceReleased) {
            return;
        }
        getSurfaceTexture().setDefaultBufferSize(width, height);
        this.lastBufferSizeW = width;
        this.lastBufferSizeH = height;
    }

    private void updateTextureViewSizeCenter(int width, int height) {
        float widthF = width;
        float heightF = height;
        float scaleX = widthF / this.videoWidth;
        float scaleY = heightF / this.videoHeight;
        Matrix matrix = new Matrix();
        // The matrix steps apply right to left: preScale shrinks the view-stretched frame to the
        // video's pixel size, preTranslate centers it, and postScale scales it uniformly about the
        // view center.
        matrix.preTranslate((width - this.videoWidth) / 2, (height - this.videoHeight) / 2);
        matrix.preScale(this.videoWidth / widthF, this.videoHeight / heightF);
        // Uses the smaller ratio so the whole frame fits: for a 1080x1920 view and a 1920x1080
        // video, scaleX is 0.5625, giving a 1080x607.5 picture centered with bars above and below.
        if (scaleX >= scaleY) {
            matrix.postScale(scaleY, scaleY, width / 2, height / 2);
        } else {
            matrix.postScale(scaleX, scaleX, width / 2, height / 2);
        }
        setTransform(matrix);
        postInvalidate();
    }

    private void updateTextureViewSizeCenterCrop(int width, int height) {
        float widthF = width;
        float heightF = height;
        float scaleX = widthF / this.videoWidth;
        float scaleY = heightF / this.videoHeight;
        Matrix matrix = new Matrix();
        // The larger ratio fills the view and crops the overflow: the same 1080x1920 view and
        // 1920x1080 video scale by 1.78 to about 3413x1920, cropping the sides.
        float max = Math.max(scaleX, scaleY);
        matrix.preTranslate((width - this.videoWidth) / 2, (height - this.videoHeight) / 2);
        matrix.preScale(this.videoWidth / widthF, this.videoHeight / heightF);
        matrix.postScale(max, max, width / 2, height / 2);
        setTransform(matrix);
        postInvalidate();
    }

    public void adaptVideoSize(int videoWidth, int videoHeight) {
        if (this.videoWidth == videoWidth && this.videoHeight == videoHeight) {
        } else {
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            requestLayout();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float rotation = getRotation();
        // a quarter-turned view measures with width and height swapped
        if (rotation == 90.0f || rotation == 270.0f) {
            int swap = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = swap;
        }
        // Dynamic mode ignores the video's aspect ratio: the player gets the raw spec sizes, and
        // the buffer is set to them before the default measure.
        if (this.isDynamicAdaptFillModel) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            int height = View.MeasureSpec.getSize(heightMeasureSpec);
            if (this.ctVideoPlayer != null) {
                this.ctVideoPlayer.updateTextureViewModel(width, height);
            }
            resetTextureView(width, height);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // getDefaultSize yields the spec size for EXACTLY and AT_MOST and the video size only for
        // UNSPECIFIED; these values size the buffer and are then replaced below.
        int measuredWidth = TextureView.getDefaultSize(this.videoWidth, widthMeasureSpec);
        int measuredHeight = TextureView.getDefaultSize(this.videoHeight, heightMeasureSpec);
        if (this.videoWidth > 0 && this.videoHeight > 0) {
            resetTextureView(measuredWidth, measuredHeight);
            int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
            measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
            measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
            // fit the video's aspect ratio into the measure specs
            if (widthMode == 1073741824 && heightMode == 1073741824) {
                int videoW = this.videoWidth;
                int videoH = this.videoHeight;
                if (videoW * measuredHeight < measuredWidth * videoH) {
                    measuredWidth = (videoW * measuredHeight) / videoH;
                } else if (videoW * measuredHeight > measuredWidth * videoH) {
                    measuredHeight = (videoH * measuredWidth) / videoW;
                }
            } else if (widthMode == 1073741824) {
                // With an exact width, height follows the ratio; if that would exceed an AT_MOST
                // height, width is reduced to fit that height instead.
                int videoH = this.videoHeight;
                int videoW = this.videoWidth;
                int scaledHeight = (measuredWidth * videoH) / videoW;
                if (heightMode == Integer.MIN_VALUE && scaledHeight > measuredHeight) {
                    measuredWidth = (videoW * measuredHeight) / videoH;
                } else {
                    measuredHeight = scaledHeight;
                }
            } else if (heightMode == 1073741824) {
                int videoW = this.videoWidth;
                int videoH = this.videoHeight;
                int scaledWidth = (measuredHeight * videoW) / videoH;
                if (widthMode == Integer.MIN_VALUE && scaledWidth > measuredWidth) {
                    measuredHeight = (videoH * measuredWidth) / videoW;
                } else {
                    measuredWidth = scaledWidth;
                }
            } else {
                // Neither side exact: start from the video size and shrink to an AT_MOST height,
                // then if width still exceeds an AT_MOST width, recompute height from that width.
                // A 1920x1080 video in AT_MOST 1080x1920 ends at 1080x607.
                int scaledWidth = this.videoWidth;
                int videoH = this.videoHeight;
                if (heightMode == Integer.MIN_VALUE && videoH > measuredHeight) {
                    scaledWidth = (scaledWidth * measuredHeight) / videoH;
                } else {
                    measuredHeight = videoH;
                }
                if (widthMode == Integer.MIN_VALUE && scaledWidth > measuredWidth) {
                    measuredHeight = (this.videoHeight * measuredWidth) / this.videoWidth;
                } else {
                    measuredWidth = scaledWidth;
                }
            }
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public void setIsDynamicAdaptFillModel(boolean isDynamicAdaptFillModel, CTVideoPlayer ctVideoPlayer) {
        this.isDynamicAdaptFillModel = isDynamicAdaptFillModel;
        this.ctVideoPlayer = ctVideoPlayer;
    }

    @Override
    public void setRotation(float rotation) {
        // Changing the rotation re-measures, because onMeasure swaps the specs at 90 and 270
        // degrees.
        if (rotation != getRotation()) {
            super.setRotation(rotation);
            requestLayout();
        }
    }

    public void updateTextureViewLayer() {
        if (this.videoWidth <= 0 || this.videoHeight <= 0 || getSurfaceTexture() == null) {
        } else {
            // TextureView has no public API to refresh its layer, so call the hidden method
            try {
                // Failures of the reflective call are printed and otherwise ignored, leaving the
                // layer as it was.
                Method declaredMethod = TextureView.class.getDeclaredMethod("updateLayerAndInvalidate", new Class[0]);
                declaredMethod.setAccessible(true);
                declaredMethod.invoke(this, new Object[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void updateTextureViewSize(int mode, int width, int height) {
        // Both helpers divide by the video size, so nothing happens until adaptVideoSize has
        // supplied positive dimensions; modes other than 1 and 2 are ignored.
        if (this.videoWidth <= 0 || this.videoHeight <= 0) {
        } else {
            if (mode == 2) {
                updateTextureViewSizeCenter(width, height);
            } else if (mode == 1) {
                updateTextureViewSizeCenterCrop(width, height);
            }
        }
    }
}
