package com.zt.base.debug;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zt.base.BaseActivity;
import com.zt.base.utils.uri.URIUtil;

/** Opens a promotion by its link (a web address or an app route) the way the app's banners do. */
public class ZTPromotionTestActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(24, 24, 24, 24);
        final EditText link = new EditText(this);
        link.setHint("活动链接");
        page.addView(link);
        Button open = new Button(this);
        open.setText("打开");
        open.setOnClickListener(v -> URIUtil.openURI(this, link.getText().toString().trim()));
        page.addView(open);
        setContentView(page);
    }
}
