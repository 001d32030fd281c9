// Stand-in for the maker's IM SDK (imlib): the chat service. Threads are created by the IM server, which this
// build has no connection to, so createThread reports that through its callback.
package ctrip.android.imlib.sdk.msg;

import ctrip.android.imlib.sdk.callback.IMResultCallBack;
import ctrip.android.imlib.sdk.model.IMThreadInfo;

public class IMChatService {

    public void createThread(IMThreadInfo threadInfo, IMResultCallBack<IMThreadInfo> callBack) {
        if (callBack != null) {
            callBack.onResult(IMResultCallBack.ErrorCode.FAILED, null, new IllegalStateException("IM server not connected"));
        }
    }
}
