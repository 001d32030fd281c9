/*
 * Holds one integer result code delivered to this ResultReceiver; getResultCode returns -1 until
 * onReceiveResult has run.
 */
package com.weltarex.bus.view;

import android.os.Bundle;
import android.os.ResultReceiver;

import hotfix.patch.dispatch.PatchDispatcher;

public class IMMResult extends ResultReceiver {
	public int resultCode;

	public IMMResult() {
        // With no Handler, the framework calls onReceiveResult directly on the sending thread.
        super(null);
        resultCode = -1;
	}

	public int getResultCode(){

		if (PatchDispatcher.getPatch("", 2) != null) {
			return (Integer) PatchDispatcher.getPatch("", 2).dispatch(2, new Object[0], this);
		}

		return resultCode;
	}

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
		if (PatchDispatcher.getPatch("", 1) != null) {
			PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{resultCode,resultData}, this);
			return;
		}

    	this.resultCode = resultCode;
    }
}
