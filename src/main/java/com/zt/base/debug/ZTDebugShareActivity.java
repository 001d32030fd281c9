/*
 * A single full-screen button that, on each click, builds a ShareUtil for four SHARE_MEDIA
 * platforms with a fixed test title, text and link, and opens its board.
 */
package com.zt.base.debug;

import android.os.Bundle;
import android.widget.Button;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zt.base.BaseActivity;
import com.zt.base.utils.ShareUtil;

/** Opens the app's share board with a test page, to try each platform. */
public class ZTDebugShareActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button share = new Button(this);
        share.setText("分享测试");
        // The ShareUtil is created per click, so every tap starts from the same content.
        share.setOnClickListener(v -> new ShareUtil(this, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setShareContent("分享测试", "分享测试内容", "分享测试内容", "https://www.example.com/", null)
                .open());
        setContentView(share);
    }
}
