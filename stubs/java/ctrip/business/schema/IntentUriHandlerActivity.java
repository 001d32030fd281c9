// Stand-in for the platform's URI entry screen: hands the URI it was opened with to the screen of
// this app that views it, then closes.
package ctrip.business.schema;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class IntentUriHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().getData() != null) {
            Intent view = new Intent(Intent.ACTION_VIEW, getIntent().getData());
            view.setPackage(getPackageName());
            try {
                startActivity(view);
            } catch (Exception ignored) {
                // no screen of this app views the URI
            }
        }
        finish();
    }
}
