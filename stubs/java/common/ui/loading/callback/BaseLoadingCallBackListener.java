// Stand-in for an outside loading-layout callback type (common.ui.loading.callback) that
// ctrip.base.ui.loadinglayout.CtripLoadingCallBackListener extends; no code calls a member of it.
package common.ui.loading.callback;

public interface BaseLoadingCallBackListener {
}
