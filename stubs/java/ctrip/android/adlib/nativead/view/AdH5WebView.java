// Stand-in for the ad SDK's web view: the system WebView, reporting each loaded page's title.
package ctrip.android.adlib.nativead.view;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AdH5WebView extends WebView {

    public interface Callback {
        void onFinish(String title);
    }

    private Callback callback;

    public AdH5WebView(Context context) {
        super(context);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (callback != null) {
                    callback.onFinish(view.getTitle());
                }
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
