package com.zt.train.fragment;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.zt.base.advert.business.AdShowHelper;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.train.activity.TrainScreenTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTrainQueryBannerTest extends TrainScreenTest {

    @After
    public void forgetClose() {
        ZTSharePrefs.getInstance().commitData("key_ad_closed_day_", null);
    }

    @Test
    public void closingAnotherPagesMainBannerLeavesTheHomeBannerShown() throws Exception {
        // the order centre's and the bus home's close of their main banner (default ad key)
        AdShowHelper.Companion.closeAd("");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeTrainQueryFragmentV1 fragment = new HomeTrainQueryFragmentV1();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        await(() -> fragment.advertBannerView.getVisibility() == View.VISIBLE);
    }
}
