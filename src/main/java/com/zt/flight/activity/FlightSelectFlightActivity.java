/*
 * Hosts a two-page flight picker: a ViewPager holds a condition-based fragment and a flight-based
 * fragment, and a TabLayout with one custom tab per page mirrors it. Both fragments receive the
 * launching intent's extras and this activity as their FilterChangeListener. They push title text
 * back through onFilterTitleChanged, and the activity shows the cached title for whichever page is
 * visible. Tab taps and page swipes update each other, refresh the title and record an analytics
 * event for the chosen page.
 */
package com.zt.flight.activity;

import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zt.base.BaseActivity;
import com.zt.base.adapter.PagerFragmentAdapter;
import com.zt.base.model.flight.FlightFilterModel;
import com.zt.base.uc.UITitleBarView;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.StringUtil;
import com.zt.base.utils.TabLayoutWidthUtil;
import com.zt.base.utils.ThemeUtil;
import com.zt.flight.R;
import com.zt.flight.callback.FilterChangeListener;
import com.zt.flight.fragment.FlightSelectUnderConditionFragment;
import com.zt.flight.fragment.FlightSelectUnderFlightFragment;

import java.util.ArrayList;
import java.util.List;

public class FlightSelectFlightActivity extends BaseActivity implements FilterChangeListener {

    /**
     * Latest title reported by each fragment, cached so that switching pages can restore the title
     * bar text for the page now shown.
     */
    private String conditionTitle, flightTitle;
    /**
     * Only tested for null: any selected-flight extra makes the screen open on the second page.
     */
    private List<String> selectedFlights;
    private FlightFilterModel filterModel;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private UITitleBarView titleBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_monitor_flight_select);
        String str = "选择航班（多选）";
        initTitleSetColor(str, ThemeUtil.getAttrsColor(this, R.attr.ty_night_blue_zx_blue));
        // The fragments and the extras must be set up before initViews, which hands the list to
        // the adapter and reads selectedFlights. Listeners are attached last, so the initial jump
        // to page 1 records no analytics event.
        initFragments(getIntent().getExtras());
        initViews();
        initListeners();
    }

    private void initFragments(Bundle bundle) {
        FlightSelectUnderConditionFragment fFragment = new FlightSelectUnderConditionFragment();
        // Both fragments get the same bundle and report title changes here. The bundle must not be
        // null, because the two getSerializable reads below dereference it.
        fFragment.setArguments(bundle);
        fFragment.setListener(this);
        FlightSelectUnderFlightFragment sFragment = new FlightSelectUnderFlightFragment();
        sFragment.setArguments(bundle);
        sFragment.setListener(this);
        fragments.add(fFragment);
        fragments.add(sFragment);
        filterModel = (FlightFilterModel) bundle.getSerializable("flightFilter");
        selectedFlights = (List<String>) bundle.getSerializable("selectedFlight");
    }

    private void initViews() {
        /**增加状态栏颜色适配**/
        setStatusBarColor(ThemeUtil.getAttrsColor(context, R.attr.ty_night_blue_zx_blue), 0);

        titleBarView = (UITitleBarView) findViewById(R.id.titleBarView);
        AppViewUtil.setVisibility(this, R.id.titleLine, View.GONE);
        tabLayout = (TabLayout) findViewById(R.id.tl_select_flight);
        // Posted so that the indicator adjustment runs after the tab strip has been laid out and
        // its tab views have sizes.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabLayoutWidthUtil mTabLayoutUtils = new TabLayoutWidthUtil();
                mTabLayoutUtils.setIndicator(tabLayout, 40, 40);
            }
        });
        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView("按条件选", R.drawable.selector_icon_condition)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView("按航班选", R.drawable.selector_icon_flight)));
        viewPager = (ViewPager) findViewById(R.id.vp_select_flight);
        PagerFragmentAdapter adapter = new PagerFragmentAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments);
        // A limit equal to the page count keeps both fragments alive while swiping, so either can
        // keep reporting its title.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(adapter);
        if (selectedFlights != null) {
            viewPager.setCurrentItem(1);
            selectTab(1);
        }
    }

    private void initListeners() {
        // A tab tap moves the pager to that position, and a swipe selects the matching tab. Both
        // paths refresh the title and log the page's event.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                refreshTitleForPage(tab.getPosition());
                if (tab.getPosition() == 0) {
                    addUmentEventWatch("jk_filter_tiaojian");
                } else {
                    addUmentEventWatch("jk_filter_hangban");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                refreshTitleForPage(position);
                if (position == 0) {
                    addUmentEventWatch("jk_filter_tiaojian");
                } else {
                    addUmentEventWatch("jk_filter_hangban");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Stores the title under its source, then shows the cached title of the visible page. For
     * example, a "FromFlight" title that arrives while page 0 is shown goes into flightTitle, and
     * the bar keeps conditionTitle. A null or unknown source stores nothing and only re-shows the
     * current page's title.
     */
    @Override
    public void onFilterTitleChanged(String title, String source) {
        if ("FromCondition".equals(source)) {
            conditionTitle = title;
        } else if ("FromFlight".equals(source)) {
            flightTitle = title;
        }
        if (viewPager.getCurrentItem() == 0) {
            titleBarView.setTitleText(conditionTitle);
        } else {
            titleBarView.setTitleText(flightTitle);
        }
    }


    /**
     * Passes a null source so that no cached title is overwritten; the call only re-applies the
     * stored title. It is skipped while that title is still empty.
     */
    private void refreshTitleForPage(int position) {
        if (position == 0 && StringUtil.strIsNotEmpty(conditionTitle)) {
            onFilterTitleChanged(conditionTitle, null);
        } else if (position == 1 && StringUtil.strIsNotEmpty(flightTitle)) {
            onFilterTitleChanged(flightTitle, null);
        }
    }

    private void selectTab(int position) {
        // The bounds check turns out-of-range positions into no-ops instead of a null tab from
        // getTabAt.
        if (tabLayout != null && position >= 0 && position < tabLayout.getTabCount()) {
            tabLayout.getTabAt(position).select();
        }
    }

    private View createTabView(String name, int resId) {
        // Inflated without a parent, so the tab supplies its own layout when the view is attached
        // as its custom view.
        View tabView = LayoutInflater.from(context).inflate(R.layout.tab_item_view, null);
        AppViewUtil.setText(tabView, R.id.tb_item_txt, name);
        ((ImageView) tabView.findViewById(R.id.tb_item_icon)).setBackgroundResource(resId);
        return tabView;
    }

}
