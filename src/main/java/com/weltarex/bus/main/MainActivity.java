/*
 * Hosts the bus home screen: a ViewPager of query, order-list and personal-center fragments, kept
 * in step with a custom tab bar. onCreate reads utmSource, builds the tabs and pager, applies the
 * "position" extra, sets up the monitor cache and starts an upgrade check. If that check returns a
 * model, an UpgradeDialog opens. Tab taps move the pager and pager swipes select the tab, so
 * either side drives the other. The order-list fragment is kept in a field so successful activity
 * results can be forwarded to it. onNewIntent reuses the "position" extra to switch tabs.
 */
package com.weltarex.bus.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.weltarex.bus.api.impl.BusApiClient;
import com.weltarex.bus.fragment.BusOrderListFragment;
import com.weltarex.bus.fragment.BusQueryFragment;
import com.weltarex.bus.helper.BusInitHelper;
import com.weltarex.bus.helper.UpgradeDialog;
import com.weltarex.bus.main.fragment.PersonalCenterFragment;
import com.weltarex.bus.model.BusUpgradeModel;
import com.zt.base.BaseActivity;
import com.zt.base.adapter.PagerFragmentAdapter;
import com.zt.base.api.impl.BaseApiImpl;
import com.zt.base.helper.SharedPreferencesHelper;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.AppUpgradeConfigModel;
import com.zt.base.uc.UITabBarView;
import com.zt.base.utils.DoubleClickExitHelper;
import com.zt.base.utils.StringUtil;
import com.zt.base.utils.ThemeUtil;
import com.zt.train.helper.StartupSyncManager;
import com.zt.train.monitor.MonitorCacheManager;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {

    public UITabBarView tabBar;
    private LinearLayout punchCardTip;
    private PagerFragmentAdapter pagerAdapter;
    public View tabLine;

    protected String[] titles;
    protected ViewPager viewPager;
    /**
     * Resolved in onCreate before initViews, which uses it for the selected tab text color and
     * passes it to the order-list fragment.
     */
    private int mainColor = 0;

    /**
     * Receives back-key presses through onKeyBack.
     */
    private DoubleClickExitHelper exitHelper;
    /**
     * Held so onActivityResult can forward results to this fragment.
     */
    private BusOrderListFragment orderListFragment;
    private String utmSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initViews, which reads mainColor.
        mainColor = ThemeUtil.getAttrsColor(this, com.weltarex.bus.R.attr.main_color);
        setContentView(R.layout.activity_main_bus);
        // The query fragment gets utmSource while the views are built
        utmSource = getIntent().getStringExtra("utmSource");
        initViews();
        // Runs after initViews because it needs viewPager to exist.
        handleIntentPosition();
        initMonitor();
        if (StringUtil.strIsNotEmpty("release")
                && "release".equalsIgnoreCase("debug")) {
            BusInitHelper.getInstance().init(getApplicationContext());
        }
        // Started last; a dialog appears only if the server returns an OK result with a non-null
        // model.
        checkUpgrade();
    }

    @Override
    public void initStatusBar() {
        setStatusBarForImageView(0, null);
    }

    private void initMonitor() {
        MonitorCacheManager.getInstance().initCache();
    }

    private void handleIntentPosition() {
        Intent intent = getIntent();
        // The default 0 is the first tab, which is already showing, so only other positions move
        // the pager.
        int position = intent.getIntExtra("position", 0);
        utmSource = intent.getStringExtra("utmSource");
        if (position != 0) {
            if (viewPager != null) {
                // Passing false switches pages without the scroll animation.
                viewPager.setCurrentItem(position, false);
            }
        }
    }

    @SuppressLint("NewApi")
    private void initViews() {
        exitHelper = new DoubleClickExitHelper(this);

        // Fills the field; the labels passed to the tab bar come from the local titles array
        // below, which shadows the field inside this method.
        titles = getResources().getStringArray(R.array.title_main);
        tabLine = findViewById(R.id.tabLine);
        tabBar = (UITabBarView) findViewById(R.id.uiTabBar);
        tabBar.setDefalultTxtColor(Color.parseColor("#666666"));
        tabBar.setSelectTxtColor(mainColor);
        int[] passive;
        int[] active;
        // Labels and icon arrays must follow the fragment order added below: index 0 is query, 1
        // is orders and 2 is the personal center.
        String[] titles = {"汽车票", "订单", "我的"};
        passive = new int[]{R.drawable.ico_bus_new, R.drawable.ico_order_new,
                R.drawable.ico_my_new};
        active = new int[]{R.drawable.ico_bus_new_sel,
                R.drawable.ico_order_new_sel, R.drawable.ico_my_new_sel};
        tabBar.setData(passive, active, titles);
        tabBar.setRadioButtonClickListener(new TabClickListener());
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // A limit of 3 keeps every one of the three pages alive while the user switches tabs, so
        // their state is not rebuilt.
        viewPager.setOffscreenPageLimit(3);
        punchCardTip = (LinearLayout) findViewById(R.id.ll_punch_card_tip);
        // The tip stays visible until the user first opens the third tab, which sets the
        // "bus_punch_card" flag.
        punchCardTip.setVisibility(SharedPreferencesHelper.getBoolean("bus_punch_card", false) ? View.GONE : View.VISIBLE);
        pagerAdapter = new PagerFragmentAdapter(getSupportFragmentManager());
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        BusQueryFragment busQueryFragment = new BusQueryFragment();
        Bundle busQueryFragBundle = new Bundle();
        // utmSource must already be read at this point, which is why onCreate reads it before
        // calling initViews.
        busQueryFragBundle.putString("utmSource", utmSource);
        busQueryFragment.setArguments(busQueryFragBundle);
        fragments.add(busQueryFragment);
        orderListFragment = new BusOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("mMainColor", mainColor);
        orderListFragment.setArguments(bundle);
        fragments.add(orderListFragment);
        fragments.add(new PersonalCenterFragment());
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the tab bar highlight in step when the user swipes between pages.
                MainActivity.this.tabBar.selectItem(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    public void showFirstTab() {
        // Uses the default animated scroll, unlike tab taps.
        viewPager.setCurrentItem(0);
    }

    public int getCurrentTabIndex() {
        return viewPager.getCurrentItem();
    }

    public class TabClickListener implements UITabBarView.RadioButtonClickListener {
        @Override
        public void itemClick(int index) {
            // Tab indices map directly to pager positions because both use the same ordering.
            viewPager.setCurrentItem(index, false);
            if (index == 0)
                addUmentEventWatch("JD_0427");
            else if (index == 2) {
                // Hides the tip now and stores the flag so initViews keeps it hidden on later
                // launches.
                punchCardTip.setVisibility(View.GONE);
                SharedPreferencesHelper.setBoolean("bus_punch_card", true);
            }
        }
    }

    @Override
    public boolean onKeyBack(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key goes to the double-click exit helper; other keys get the default key
            // handling.
            return exitHelper.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results reach the order-list fragment; all others stop at the base
        // class.
        if (resultCode == RESULT_OK) {
            if (orderListFragment != null) {
                orderListFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not only the first time after onCreate.
        StartupSyncManager.getInstance().sync(this, false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent without a "position" extra yields 0, which switches back to the first tab.
        int position = intent.getIntExtra("position", 0);
        if (viewPager != null) {
            viewPager.setCurrentItem(position, false);
        }
    }

    @Override
    protected String zxGeneratePageId() {
        return "10320672740";
    }

    @Override
    protected String tyGeneratePageId() {
        return "10320672749";
    }

    @Override
    protected String generateBusPageId() {
        return "10320672753";
    }

    private void checkUpgrade() {
        new BusApiClient().getUpgradeInfo(new BaseApiImpl.IPostListener() {
            @Override
            public void post(Object o) {
                handleUpgradeResult((ApiReturnValue<BusUpgradeModel>) o);
            }

            public void handleUpgradeResult(ApiReturnValue<BusUpgradeModel> result) {
                // A null or failed response shows no dialog.
                if (result == null || !result.isOk()) {
                    return;
                }
                BusUpgradeModel upgradeModel = result.getReturnValue();
                if (upgradeModel != null) {
                    AppUpgradeConfigModel configModel = new AppUpgradeConfigModel();
                    // Reminding is always enabled for a returned model.
                    configModel.setRemind(true);
                    configModel.setUpgradeTitle(upgradeModel.title);
                    // Type "1" makes the update optional and any other non-empty type forces it;
                    // an empty type leaves the force flag at the config model's default.
                    if (StringUtil.strIsNotEmpty(upgradeModel.type)) {
                        if (upgradeModel.type.equals("1")) {
                            configModel.setForceUpdate(false);
                        } else {
                            configModel.setForceUpdate(true);
                        }
                    }
                    configModel.setUpgradeDesc(upgradeModel.desc);
                    configModel.setUpgradeUrl(upgradeModel.url);
                    configModel.setVersionCode(100);
                    configModel.setVersionName(upgradeModel.version);
                    UpgradeDialog upgradeDialog = new UpgradeDialog(MainActivity.this, configModel);
                    upgradeDialog.setStatusListener(new UpgradeDialog.UpgradeStatusListener() {
                        @Override
                        public void onStatusChanged(int type) {
                            // Maps dialog status codes 1 to 4 to show and click events for the
                            // optional and forced dialogs; any other code sends nothing.
                            if (type == 1) {
                                addUmentEventWatch("bus_home_update_show");
                            } else if (type == 2) {
                                addUmentEventWatch("bus_home_update_clicked");
                            } else if (type == 3) {
                                addUmentEventWatch("bus_home_update_forced_show");
                            } else if (type == 4) {
                                addUmentEventWatch("bus_home_update_forced_clicked");
                            }
                        }
                    });
                    upgradeDialog.show();
                }
            }
        });
    }


}
