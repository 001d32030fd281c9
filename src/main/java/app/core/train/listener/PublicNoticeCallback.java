/*
 * Handles the reply to the public-notice request. A successful reply with a titled notice is
 * stored on the fragment and its title is shown in the notice bar. Any other reply hides the bar.
 */
package app.core.train.listener;

import android.text.TextUtils;
import android.view.View;

import com.zt.base.api.impl.BaseApiImpl;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.PublicNoticeModel;
import com.zt.train.fragment.HomeTrainQueryFragmentV1;

/** Shows the public notice the server gives, or hides the notice bar when there is none. */
public class PublicNoticeCallback implements BaseApiImpl.IPostListener<ApiReturnValue<PublicNoticeModel>> {

    private final HomeTrainQueryFragmentV1 fragment;

    public PublicNoticeCallback(HomeTrainQueryFragmentV1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void post(ApiReturnValue<PublicNoticeModel> result) {
        // A null reply or a failed one is treated the same as no notice.
        PublicNoticeModel notice = result != null && result.isOk() ? result.getReturnValue() : null;
        if (notice == null || TextUtils.isEmpty(notice.getTitle()) || fragment.noticeLayout == null) {
            // The bar may be absent, in which case there is nothing to hide or fill, so the method
            // just returns.
            if (fragment.noticeLayout != null) {
                fragment.noticeLayout.setVisibility(View.GONE);
            }
            return;
        }
        fragment.publicNotice = notice;
        fragment.noticeTitleText.setText(notice.getTitle());
        fragment.noticeLayout.setVisibility(View.VISIBLE);
    }
}
