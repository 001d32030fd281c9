/*
 * Opens the destination model's titleUrl when the recommendation header is tapped, using the
 * recommendation view's context.
 */
package app.modules.union.vip;

import android.text.TextUtils;
import android.view.View;

import com.zt.base.utils.uri.URIUtil;
import com.zt.union.vip.HomeVipDestinationRecommendView;
import com.zt.union.vip.model.HomeDestinationModel;

/** Opens the destination recommendations' own page from their head, when it has one. */
public class DestinationTitleClickListener implements View.OnClickListener {
    private final HomeDestinationModel model;
    private final HomeVipDestinationRecommendView view;

    public DestinationTitleClickListener(HomeDestinationModel model, HomeVipDestinationRecommendView view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Without a title URL the tap does nothing, so a header with no page of its own stays
        // inert.
        if (!TextUtils.isEmpty(model.titleUrl)) {
            URIUtil.openURI(view.getContext(), model.titleUrl);
        }
    }
}
