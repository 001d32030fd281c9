package com.weltarex.bus.view;

import android.os.Bundle;
import android.os.ResultReceiver;

import f.e.a.a;

public class IMMResult extends ResultReceiver {
	public int resultCode;

	public IMMResult() {
        super(null);
        resultCode = -1;
	}

	public int getResultCode(){

		if (a.a("", 2) != null) {
			return (Integer) a.a("", 2).a(2, new Object[0], this);
		}

		return resultCode;
	}

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
		if (a.a("", 1) != null) {
			a.a("", 1).a(1, new Object[]{new Integer(resultCode),resultData}, this);
			return;
		}

    	this.resultCode = resultCode;
    }
}
