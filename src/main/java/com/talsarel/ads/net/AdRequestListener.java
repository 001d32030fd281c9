package com.talsarel.ads.net;

/** Result of an ad request; called on the request's background thread. */
public interface AdRequestListener {
    void onResponse(Object data);

    void onFail(String errorMessage);
}
