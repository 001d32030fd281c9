// Stand-in for the Umeng push SDK's alias tracking types (com.umeng.message.UTrack): the callback
// an alias change reports to.
package com.umeng.message;

public class UTrack {
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
