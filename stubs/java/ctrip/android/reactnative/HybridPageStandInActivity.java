// Stand-in for the platform's hybrid page engine (React Native "CRN" bundles and Weex pages),
// which is not part of this build: the screen names the page that was asked for and shows the
// parameters it was opened with, so the flows that open such pages reach a screen.
package ctrip.android.reactnative;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class HybridPageStandInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        String params = getIntent().getStringExtra("params");
        int padding = (int) (16 * getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setText(pageName(url));
        root.addView(title);
        TextView detail = new TextView(this);
        detail.setPadding(0, padding, 0, 0);
        detail.setText(url + (TextUtils.isEmpty(params) ? "" : "\n\n" + params));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(detail);
        root.addView(scroll);
        setContentView(root);
        setTitle(pageName(url));
    }

    /** The bundle's module and initial page, or the page file's name. */
    static String pageName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        String module = uri.isHierarchical() ? uri.getQueryParameter("CRNModuleName") : null;
        if (!TextUtils.isEmpty(module)) {
            String page = uri.getQueryParameter("initialPage");
            return TextUtils.isEmpty(page) ? module : module + " / " + page;
        }
        String last = uri.getLastPathSegment();
        return last == null ? url : last;
    }
}
