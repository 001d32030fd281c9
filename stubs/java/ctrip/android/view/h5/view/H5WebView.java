// Stand-in for the platform's web view: the system WebView.
package ctrip.android.view.h5.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class H5WebView extends WebView {

    public H5WebView(Context context) {
        super(context);
    }

    public H5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
