/*
 * Marker interface that adds nothing to the base loading callback listener.
 */
package ctrip.base.ui.loadinglayout;

import common.ui.loading.callback.BaseLoadingCallBackListener;

public interface CtripLoadingCallBackListener extends BaseLoadingCallBackListener {
}
