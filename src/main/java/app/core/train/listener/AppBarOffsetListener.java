/*
 * Maps the app bar's scroll offset to the toolbar's alpha, from 0 when the bar is expanded to 1
 * when it is fully collapsed.
 */
package app.core.train.listener;

import com.google.android.material.appbar.AppBarLayout;
import com.zt.train.R;
import com.zt.train.fragment.HomeTrainQueryFragmentV1;

/** As the page's head collapses, its toolbar fades in. */
public class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    private final HomeTrainQueryFragmentV1 fragment;

    public AppBarOffsetListener(HomeTrainQueryFragmentV1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int range = appBarLayout.getTotalScrollRange();
        // verticalOffset runs from 0 down to -range: a range of 300 and an offset of -150 give
        // 0.5, and a zero range gives 0 instead of a division by zero.
        float collapsed = range == 0 ? 0f : Math.min(1f, -verticalOffset / (float) range);
        fragment.rootView.findViewById(R.id.home_train_toolbar).setAlpha(collapsed);
    }
}
