// Stand-in for the platform's WebDAV debug server screen: no file server is run; the screen is
// blank and Back leaves it.
package ctrip.android.devtools.webdav.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class WebDAVServerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
