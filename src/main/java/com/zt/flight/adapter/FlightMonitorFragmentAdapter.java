/*
 * Builds one FlightMonitorDetailPageFragment per entry of the monitor's effective departure date
 * list, and a matching custom tab view that shows that date and its weekday. getCount and getItem
 * both index the same date list, so tabs, pages and dates stay aligned by position. setupTabs must
 * run after the TabLayout has tabs, since it walks the existing tabs and gives each one
 * createTabView's view for the same index.
 */
package com.zt.flight.adapter;

import android.content.Context;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;

import com.zt.base.model.flight.FlightMonitor;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.DateUtil;
import com.zt.flight.R;
import com.zt.flight.fragment.FlightMonitorDetailPageFragment;
import com.zt.flight.mvp.presenter.FlightMonitorFragmentPresenter;

/**
 * One page per effective departure date of the monitor.
 */

public class FlightMonitorFragmentAdapter extends FragmentPagerAdapter {

    private Context context;

    private FlightMonitor monitor;

    public FlightMonitorFragmentAdapter(FragmentManager fm, Context context, FlightMonitor monitor) {
        super(fm);

        this.context = context;
        this.monitor = monitor;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call creates a new fragment for the date at this position and attaches a new
        // presenter that also receives the monitor.
        FlightMonitorDetailPageFragment fragment = FlightMonitorDetailPageFragment.newInstance(this.monitor, monitor.getEffectiveDepartDateList().get(position));
        new FlightMonitorFragmentPresenter(fragment).setMonitor(monitor);
        return fragment;
    }

    @Override
    public int getCount() {
        return monitor.getEffectiveDepartDateList().size();
    }

    /**
     * Tabs carry no text title; their content comes from the custom views set by setupTabs.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    public void setupTabs(TabLayout tabLayout) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(createTabView(i));
        }
    }

    public View createTabView(int position) {

        // Inflated without a parent, because TabLayout takes this view as a tab's custom view.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_monitor_detail_tab_item, null);
        String date = monitor.getEffectiveDepartDateList().get(position);

        // The date is shown as "MM月dd日" and the weekday is taken from the same string.
        AppViewUtil.setText(view, R.id.flight_monitor_detail_tab_date, DateUtil.formatDate(date, "MM月dd日"));
        AppViewUtil.setText(view, R.id.flight_monitor_detail_tab_week, DateUtil.getWeek(date, 1));

        return view;
    }

}
