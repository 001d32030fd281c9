/*
 * Reports banner taps to the page's event tracking under HOME_banner, and taps on the banner's
 * analog item under HOME_banner_analog.
 */
package app.core.train.listener;

import com.zt.base.advert.AdvertBannerView;
import com.zt.base.model.AdInfo;
import com.zt.train.fragment.HomeTrainQueryFragmentV1;

/** Counts taps on the page's banner; the banner opens the ad itself. */
public class AdvertListener implements AdvertBannerView.AdvertBannerListener {

    private final HomeTrainQueryFragmentV1 fragment;

    public AdvertListener(HomeTrainQueryFragmentV1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBannerClick(int position, AdInfo adInfo) {
        // Positions are sent 1-based, so the first banner, at position 0, is reported as "1".
        fragment.addUmentEventWatch("HOME_banner", String.valueOf(position + 1));
    }

    @Override
    public void onAnalogClick(int position, AdInfo adInfo) {
        fragment.addUmentEventWatch("HOME_banner_analog", String.valueOf(position + 1));
    }
}
