/*
 * Shows a screenshot image file named by the "fname" intent extra and lets the user share it, with
 * a fixed caption, to QQ, QZone, WeChat or WeChat Moments through the Umeng ShareAction API.
 * onCreate sets the layout, reads the file name, decodes and scales the bitmap, then wires the
 * buttons. That order matters because initView needs fileName and initListeners needs the views.
 * The decoded bitmap and the save-to-album toggle are shared between the click handlers and
 * shareListener: a reported success optionally copies the bitmap to the album on a worker thread,
 * shows a toast and closes the page, and onDestroy deletes the image file.
 */
package com.weltarex.bus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weltarex.bus.util.ImageScaleUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zt.base.uc.IButtonClickListener;
import com.zt.base.uc.IcoView;
import com.zt.base.uc.UITitleBarView;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.ImageFileCache;
import com.zt.base.utils.SYLog;

import java.io.File;

/**
 * 位置分享页面
 *
 */
public class PositionShareActivity extends BaseBusActivity {
    private ImageView positionImage;
    private LinearLayout saveToLocalLayout;
    private Button cancelButton;
    private ImageView wxShareView;
    private ImageView circleShareView;
    private ImageView qqShareView;
    private ImageView qzoneShareView;
    private ImageView wbShareView;

    /**
     * Path of the image to show and share; read from the intent in loadFileName and deleted in
     * onDestroy.
     */
    private String fileName;
    /**
     * Toggled by the save-to-local row, but read only after a share succeeds, so the album copy
     * happens only then.
     */
    private boolean saveToLocal = false;
    /**
     * Decoded once in initView and stays null if no file name was given or decoding fails; every
     * share action and the album save use this same instance.
     */
    private Bitmap bitmap = null;

    private void initTitle() {
        // initTitle(String) is the base-class helper; this no-argument overload only configures
        // the title bar it returns.
        UITitleBarView titleBarView = initTitle("截图分享");
        titleBarView.setRightMargin(10);
        titleBarView.setButtonClickListener(new IButtonClickListener() {
            @Override
            public boolean left(View v) {
                finish();
                return true;
            }

            @Override
            public void right(View v) {
                super.right(v);
            }
        });
    }

    private void initView() {
        positionImage = (ImageView) findViewById(R.id.ivSharePos);
        saveToLocalLayout = (LinearLayout) findViewById(R.id.laySaveToLocal);
        cancelButton = (Button) findViewById(R.id.btnCancel);
        wxShareView = (ImageView)findViewById(R.id.ivShareWX);
        circleShareView = (ImageView)findViewById(R.id.ivShareCircle);
        qqShareView = (ImageView) findViewById(R.id.ivShareQQ);
        qzoneShareView = (ImageView)findViewById(R.id.ivShareQZone);
        wbShareView = (ImageView)findViewById(R.id.ivShareWB);
        // The Weibo button is hidden, so only four share targets can be reached even though a
        // listener is still attached below.
        wbShareView.setVisibility(View.GONE);

        // BitmapFactory.decodeFile returns null for a file it cannot decode, so the null check
        // below also covers a bad path.
        if (fileName != null) {
            bitmap = BitmapFactory.decodeFile(fileName);
        }
        if (bitmap != null) {
            positionImage.setImageBitmap(bitmap);
            SYLog.error("width = "+ bitmap.getWidth());
            SYLog.error("height = "+ bitmap.getHeight());
            // The last argument adds 155dp, converted to pixels, to the status bar height; e.g. if
            // dip2px gives 310 at density 2 and the status bar is 50px, 360 is passed.
            ImageScaleUtil.scaleToFit(this,bitmap,positionImage,bitmap.getWidth(),bitmap.getHeight(),AppUtil.dip2px(this,155.0)+ AppUtil.getStatusBarHeight(this));
        }
    }

    private void loadFileName() {
        // Null when the extra is absent, in which case initView skips decoding and no bitmap is
        // shown.
        fileName = getIntent().getStringExtra("fname");
    }

    private void saveBitmapToAlbum() {
        // No copy is made unless the user turned the toggle on.
        if (!saveToLocal) {
            return;
        }
        // The album write runs off the UI thread, and its exceptions are swallowed so a failed
        // save never interrupts the success path that calls this just before finish().
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ImageFileCache cache = new ImageFileCache();
                    cache.addBitmapToAlbumNew(PositionShareActivity.this,bitmap, "我的位置");
                }catch (Exception e) {

                }
            }
        }).start();
    }

    private void initListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        qqShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each share button builds a new ShareAction with the same caption and bitmap,
                // differing only in the platform, and reports back through shareListener.
                new ShareAction(PositionShareActivity.this).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener).withText("我的位置分享").withMedia(new UMImage(PositionShareActivity.this,bitmap)).share();
            }
        });

        qzoneShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(PositionShareActivity.this).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener).withText("我的位置分享").withMedia(new UMImage(PositionShareActivity.this,bitmap)).share();
            }
        });

        wxShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(PositionShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).withText("我的位置分享").withMedia(new UMImage(PositionShareActivity.this,bitmap)).share();
            }
        });

        circleShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(PositionShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).withText("我的位置分享").withMedia(new UMImage(PositionShareActivity.this,bitmap)).share();
            }
        });

        wbShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(PositionShareActivity.this).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).withText("我的位置分享").withMedia(new UMImage(PositionShareActivity.this,bitmap)).share();
            }
        });

        saveToLocalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag and swaps the icon glyph to match; v is the row itself, so the
                // icon lookup searches only within it.
                saveToLocal = !saveToLocal;
                if (saveToLocal) {
                    IcoView icon = (IcoView)v.findViewById(R.id.ivSaveToLocal);
                    icon.setIconText(getString(R.string.ico_font_present_select_047));
                }else {
                    IcoView icon = (IcoView)v.findViewById(R.id.ivSaveToLocal);
                    icon.setIconText(getString(R.string.ico_font_present_not_select_048));
                }
            }
        });
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA type) {

        }

        @Override
        public void onResult(SHARE_MEDIA sharePlatform) {
            // Album copy, toast and finish happen only on a success callback; onError and onCancel
            // leave the page open with no feedback.
            saveBitmapToAlbum();
            showToastMessage("分享成功");

            finish();
        }

        @Override
        public void onError(SHARE_MEDIA springPrivacyProvider, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA monarchProposal) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // Forwards every activity result to UMShareAPI so the share SDK can handle the reply
            // from the platform app; any exception it throws is dropped.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }catch (Exception e) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position_share);
        initTitle();
        loadFileName();
        initView();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // new File(null) throws, so when no file name was given this ends in the catch below
            // without deleting anything.
            File file = new File(fileName);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {

        }
    }
}
