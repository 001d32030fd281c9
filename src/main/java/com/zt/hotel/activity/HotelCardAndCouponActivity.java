/*
 * Hosts two pages, a hotel card list and a coupon list, in a ViewPager and keeps a TabLayout's
 * selection in step with the current page. onCreate builds the fragment list, then gives it to the
 * pager adapter, then attaches listeners. initListeners must run after initViews because it uses
 * viewPager. Every page change, by swipe or by the tab_card and tab_coupon click targets, goes
 * through onPageSelected, which selects the matching tab and records an analytics event.
 */
package com.zt.hotel.activity;

import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.zt.base.BaseActivity;
import com.zt.base.adapter.PagerFragmentAdapter;
import com.zt.base.utils.TabLayoutWidthUtil;
import com.zt.base.utils.ThemeUtil;
import com.zt.hotel.R;
import com.zt.hotel.fragment.HotelCardFragment;
import com.zt.hotel.fragment.HotelCouponListFragment;

import java.util.ArrayList;

public class HotelCardAndCouponActivity extends BaseActivity {
    private ViewPager viewPager;
    /**
     * Page order here fixes the indices used elsewhere: 0 is the card page and 1 is the coupon
     * page.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_card_and_coupon);

        initTitleSetColor("我的卡券", ThemeUtil.getAttrsColor(this, R.attr.ty_night_blue_zx_hotel_blue));

        initFragments();
        initViews();
        initListeners();
    }

    private void initFragments() {
        // Fills the list only when it is empty, so calling this again does not add duplicate
        // pages.
        if (fragments.size() == 0) {
            fragments.add(new HotelCardFragment());
            fragments.add(new HotelCouponListFragment());
        }
    }

    private void initViews() {
        setStatusBarColor(ThemeUtil.getAttrsColor(context, R.attr.ty_night_blue_zx_hotel_blue), 0);
        tabLayout = (TabLayout) findViewById(R.id.layTab);
        // Deferred with post so the indicator adjustment runs after the tab layout has been laid
        // out.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabLayoutWidthUtil tabLayoutWidthUtil = new TabLayoutWidthUtil();
                tabLayoutWidthUtil.setIndicator(tabLayout, 40, 40);
            }
        });
        viewPager = (ViewPager) findViewById(R.id.view_pager_content);
        PagerFragmentAdapter adapter = new PagerFragmentAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments);
        // With two pages, a limit of 2 keeps both fragments alive instead of recreating one on
        // each switch.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
    }

    private void initListeners() {
        findViewById(R.id.tab_card).setOnClickListener(this);
        findViewById(R.id.tab_coupon).setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                if (position == 0)
                    addUmentEventWatch("JDCardnCoupon_card");
                else if (position == 1) {
                    addUmentEventWatch("JDCardnCoupon_coupon");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 选中指定Tab
     */
    public void selectTab(int tabIdx) {
        // Returns quietly before initViews has set tabLayout, or when the index has no tab.
        if (tabLayout == null)
            return;

        if (tabIdx < 0 || tabIdx >= tabLayout.getTabCount())
            return;

        TabLayout.Tab selectedTab = tabLayout.getTabAt(tabIdx);
        selectedTab.select();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.tab_card) {
            // Setting the item a ViewPager already shows fires no onPageSelected, so the event is
            // recorded here only in that case; otherwise the page listener records it.
            if (viewPager.getCurrentItem() == 0)
                addUmentEventWatch("JDCardnCoupon_card");
            // Passing false switches pages without the scroll animation.
            viewPager.setCurrentItem(0, false);

        } else if (i == R.id.tab_coupon) {
            if (viewPager.getCurrentItem() == 1)
                addUmentEventWatch("JDCardnCoupon_coupon");
            viewPager.setCurrentItem(1, false);
        }
    }

}
