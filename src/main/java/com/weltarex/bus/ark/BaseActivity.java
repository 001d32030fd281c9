package com.weltarex.bus.ark;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/** The screens of the ark app: no title bar (each layout has its own header), clicks handled by the screen itself. */
public class BaseActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onClick(View v) {
    }
}
