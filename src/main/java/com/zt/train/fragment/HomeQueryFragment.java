/*
 * Builds a tabbed home page: a ViewPager of child fragments with a top tab layout that follows it.
 * The tabs come from a config JSON array, the "home_module_b" array when the home-tab AB version
 * is "B" and otherwise "home_module". Each entry's class path is instantiated by reflection, and
 * three fixed tabs are used when none are built. currentIndex is shared by the page listener,
 * onResume, the coupon-tip handler and the external onPageSelected entry, so each of them acts on
 * the same child. Coupon tips arrive as an event-bus event and are shown as per-tab hints.
 */
package com.zt.train.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.zt.base.BaseFragment;
import com.zt.base.BusObjectHelp;
import com.zt.base.adapter.PagerFragmentAdapter;
import com.zt.base.config.ZTConfig;
import com.zt.base.helper.ZTABHelper;
import com.zt.base.model.coupon.CouponTip;
import com.zt.base.uc.ChildPageSelector;
import com.zt.base.uc.InitExtParams;
import com.zt.base.utils.SYLog;
import com.zt.base.utils.StringUtil;
import com.zt.base.widget.FixedSpeedScroller;
import com.zt.base.widget.coupon.CouponManager;
import com.zt.base.widget.toptab.ZTToptabEntity;
import com.zt.base.widget.toptab.ZtTopTabLayout;
import com.zt.train.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.simple.eventbus.Subcriber;

@SuppressWarnings("unused")
public class HomeQueryFragment extends BaseFragment implements ChildPageSelector {

    /**
     * When built from config, fragments, tabEntities and childTags are filled together, so index i
     * in each list refers to the same tab; the fixed-tab path leaves childTags empty.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ViewPager viewPager;
    private ZtTopTabLayout tabLayout;
    private ArrayList<ZTToptabEntity> tabEntities = new ArrayList<>();
    private ArrayList<Object> childTags = new ArrayList<>();
    /**
     * Pager position last selected; it starts at 0, so the first build shows the first tab.
     */
    private int currentIndex;
    /**
     * The first onResume only sets this flag; each later resume re-sends the visible hint to the
     * current child.
     */
    private boolean firstResumeDone = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        SYLog.info("HomeQueryFragment","onCreateView");
        View contentView = inflater.inflate(R.layout.fragment_home_query, null);
        // initViews must run first because initTabs uses tabLayout and viewPager.
        initViews(contentView);
        initTabs();
        return contentView;
    }

    private void initViews(View view){
        tabLayout = (ZtTopTabLayout) view.findViewById(R.id.scroll_home_top_tab);
        viewPager = (ViewPager) view.findViewById(R.id.home_query_content);
        try {
            // Swaps ViewPager's private "mScroller" field for a FixedSpeedScroller with linear
            // interpolation so page changes take 250 ms; if the reflection fails, the exception is
            // swallowed and the default scroller stays.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(getContext(), new LinearInterpolator());
            field.set(viewPager, scroller);
            //控制viewPager的速度，实际上还是通过控制page动画的时间来实现的
            scroller.setmDuration(250);
        }catch (Exception e){

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SYLog.info("HomeQueryFragment", "onResume");
        if (firstResumeDone) {
            // Guards against currentIndex pointing past the list, e.g. when no fragment could be
            // built.
            if(fragments.size() > currentIndex){
                fragments.get(currentIndex).setUserVisibleHint(true);
            }
        } else {
            firstResumeDone = true;
        }
    }

    @SuppressLint("NewApi")
    private void initTabs() {
        JSONArray array = null;
        // The B variant's array is tried first; a missing array falls back to the default key.
        if ("B".equalsIgnoreCase(ZTABHelper.getHomeTabVersion())) {
            array = ZTConfig.getJSONArray("home_module_b");
        }

        if(array == null){
            array = ZTConfig.getJSONArray("home_module");
        }

        // The isEmpty check means the config is only read while no fragments exist, so a repeated
        // call does not append duplicate tabs.
        if(array != null && fragments.isEmpty()){
            for(int i = 0; i < array.length(); i ++){
                ZTToptabEntity entity = new ZTToptabEntity(array.optJSONObject(i));
                try {
                    // An entry whose class cannot be found or instantiated is skipped before any
                    // list is touched, which keeps the three lists aligned.
                    Fragment fragment = (Fragment) Class.forName(entity.getClassPath()).newInstance();
                    fragments.add(fragment);
                    tabEntities.add(entity);
                    // The raw "homeChildTag" value is stored and may be null;
                    // onPageSelected(String, ...) matches against it.
                    childTags.add(array.optJSONObject(i).opt("homeChildTag"));
                } catch (java.lang.InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached when the config is missing or every entry failed; tabEntities is rebuilt to
        // match the three fixed fragments.
        if (fragments.size() == 0) {
            fragments.add(new HomeTrainQueryFragmentV1());
            fragments.add(BusObjectHelp.getFlightQueryFragment(context));
            fragments.add(BusObjectHelp.getBusQueryFragment(context));
            tabEntities.clear();
            ZTToptabEntity entity = new ZTToptabEntity();
            entity.setImgDefault("local://drawable/ico_train");
            entity.setImgSelected("local://drawable/ico_train_selected");
            entity.setTxtStr("火车票");
            tabEntities.add(entity);
            entity = new ZTToptabEntity();
            entity.setImgDefault("local://drawable/ico_plane");
            entity.setImgSelected("local://drawable/ico_plane_selected");
            entity.setTxtStr("飞机票");
            tabEntities.add(entity);
            entity = new ZTToptabEntity();
            entity.setImgDefault("local://drawable/ico_bus");
            entity.setImgSelected("local://drawable/ico_bus_selected");
            entity.setTxtStr("汽车票");
            tabEntities.add(entity);
        }
        tabLayout.setTabViewClickListener(new ZtTopTabLayout.TabViewClickListener() {
            @Override
            public void onTabClick(int index) {
                viewPager.setCurrentItem(index, true);
            }
        });
        PagerFragmentAdapter adapter = new PagerFragmentAdapter(getChildFragmentManager());
        adapter.setFragments(fragments);
        // A limit of 4 keeps up to four pages on each side alive, so with five or fewer tabs no
        // child is torn down while swiping.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setData(tabEntities);
        // Scrolling moves the tab indicator by the fractional offset; a selection stores
        // currentIndex and logs that tab's event.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tabLayout.resetIndicatorLocation(position,positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                tabLayout.selectItem(position);
                ZTToptabEntity entity = tabEntities.get(position);
                addUmentEventWatch(entity.getUmengEvent());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Restores the stored position without animation, 0 on the first build.
        viewPager.setCurrentItem(currentIndex,false);
        // With more than four tabs the tab strip plays an extra animation after 2.5 s; the shake
        // animation below runs after 2 s regardless.
        if (tabEntities.size() > 4) {
            tabLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LinearLayout tabStrip = tabLayout.getTabStrip();
                    if (tabStrip != null) {
                        tabStrip.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_home_toptab_bomb));
                    }
                }
            }, 2500);
        }


        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                tabLayout.doShakeAnimation();
            }
        },2000);
    }

    /**
     * For each tab, the last tip in the list whose coupon type equals the tab's wins. For example,
     * tips (type 1, "x") then (type 1, "y") give a type-1 tab "y". If no tip matches or its tag is
     * empty, the tab's own txtTag is shown.
     */
    @Subcriber(tag = "event_coupon_tips")
    private void onCouponTipsReceived(int status) {
        List<CouponTip> couponTipList = CouponManager.getInstance().getCouponTipList();
        if (couponTipList == null || couponTipList.size() == 0) {
            return;
        }
        for (int i = 0; i < tabEntities.size(); i++) {
            ZTToptabEntity entity = tabEntities.get(i);
            String finalTip = "";
            for (CouponTip tip : couponTipList) {
                finalTip = entity.getCouponType() == tip.getCouponType() ? tip.getTag() : finalTip;
            }
            if (StringUtil.strIsEmpty(finalTip)) {
                finalTip = tabEntities.get(i).getTxtTag();
            }
            tabLayout.showHint(finalTip, i);
        }

        // Only while resumed, the current child gets the visible hint again after the hints are
        // updated.
        if (isResumed()) {
            if(fragments.size() > currentIndex){
                fragments.get(currentIndex).setUserVisibleHint(true);
            }
        }
    }

    @Override
    public void onPageSelected(String tag, String params, boolean isSmooth) {
        // The position is the pager index of the tab whose "homeChildTag" matches, or 0 when no
        // tab matches.
        int position = 0;
        if(childTags != null){
            for(int i = 0; i < childTags.size(); i ++){
                Object childTag = childTags.get(i);
                if(childTag != null && childTag.equals(tag)){
                    position = i;
                    break;
                }
            }
        }
        // A tag that matches nothing therefore switches to the first tab.
        currentIndex = position;
        if(position > -1 && position < fragments.size()){
            viewPager.setCurrentItem(currentIndex,isSmooth);
        }
        if (TextUtils.isEmpty(params)) {
            return;
        }
        // Only a non-empty params string is forwarded, and the selected child must implement
        // InitExtParams for the cast.
        InitExtParams params1 = (InitExtParams) fragments.get(currentIndex);
        params1.initExt(params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SYLog.info("HomeQueryFragment","onDestroy");
    }
}
