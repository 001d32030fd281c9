// Stand-in for the maker's IM bridge (imbridge): callback of the self-help menu helper.
package ctrip.android.imbridge.callback;

import ctrip.android.imbridge.model.ErrorCode;

public interface CTIMPlusSelfHelpCallback<T> {

    void onResult(ErrorCode code, T result);
}
