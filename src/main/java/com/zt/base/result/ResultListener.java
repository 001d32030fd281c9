package com.zt.base.result;

import android.content.Intent;

/** Receives the result of an activity started through {@link ActivityResultManager}. */
public interface ResultListener {

    void onResult(int resultCode, Intent data);
}
