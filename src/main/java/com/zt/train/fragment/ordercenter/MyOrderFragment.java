/*
 * Host fragment for the order center with two tabs, unused orders and all orders, shown in a
 * ViewPager and switched through a RadioGroup. onCreate starts an asynchronous request that picks
 * the starting tab in currentTab, and onCreateView inflates the layout, after which initData
 * installs the pager and listeners using whatever currentTab holds at that moment. If the request
 * answers after the view exists, the callback moves the pager and re-checks the tab itself. Tab
 * state is kept in step through currentTab, the pager position and the buttons' bold typeface, and
 * onHomeChildPageSwitch lets another home module force the unused tab.
 */
package com.zt.train.fragment.ordercenter;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvefen.jsc.ZTService;
import com.zt.base.business.ServiceCallback;
import com.zt.base.business.TZError;
import com.zt.base.crn.preload.CRNPreloadManager;
import com.zt.base.crn.preload.PreloadModule;
import com.zt.base.crn.util.CRNUtil;
import com.zt.base.home.HomeModuleFragment;
import com.zt.base.home.child.HomeChildPageSwitcher;
import com.zt.base.login.ZTLoginManager;
import com.zt.base.model.User;
import com.zt.base.utils.StatusBarUtil;
import com.zt.base.utils.UserUtil;
import com.zt.base.utils.ZTClickHelper;
import com.zt.train.R;
import com.zt.train.model.order.UnusedOrderModel;
import com.zt.train.model.order.WaitTravelOrdersData;

import hotfix.patch.runtime.ChangeHandler;
import hotfix.patch.runtime.PatchRouter;

public class MyOrderFragment extends HomeModuleFragment implements HomeChildPageSwitcher {


    /**
     * Pager positions that also index tabFragments, so the order of fragments placed there must
     * match these values.
     */
    private static final int TAB_UNUSED = 0;
    private static final int TAB_ALL = 1;

    private static final String SOURCE_TAG = "";
    private View rootView;
    private RadioGroup tabGroup;
    private RadioButton unusedTabButton;
    private RadioButton allTabButton;
    private ViewPager viewPager;

    /**
     * Starting tab; stays TAB_ALL unless the unused-order request reports waiting trips or a page
     * switch asks for the unused tab.
     */
    private int currentTab = TAB_ALL;

    /**
     * Filled in initData and returned directly by the pager adapter, so each tab keeps one
     * fragment instance.
     */
    private HomeModuleFragment[] tabFragments = new HomeModuleFragment[2];

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        // a registered patch takes over the call when present
        if (PatchRouter.getHandler("", 1) != null) {
            PatchRouter.getHandler("", 1).dispatch(1, new Object[]{savedInstanceState}, this);
            return;
        }
        super.onCreate(savedInstanceState);
        // The request starts before any view exists, so its answer may come before or after
        // onCreateView.
        loadData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchRouter.getHandler("", 2) != null) {
            return (View) PatchRouter.getHandler("", 2).dispatch(2, new Object[]{inflater, container, savedInstanceState}, this);
        }
        rootView = inflater.inflate(R.layout.fragment_my_order, container, false);
        tabGroup = rootView.findViewById(R.id.my_order_tab_rg);
        unusedTabButton = rootView.findViewById(R.id.my_order_unused_rb);
        allTabButton = rootView.findViewById(R.id.my_order_all_rb);
        tabGroup = rootView.findViewById(R.id.my_order_tab_rg);
        viewPager = rootView.findViewById(R.id.my_order_container_vp);
        View topView = rootView.findViewById(R.id.my_order_top_view);
        // Spacer whose height equals the status bar height; the LinearLayout params assume its
        // parent is a LinearLayout.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(context));
        topView.setLayoutParams(lp);
        // initData relies on tabGroup, both buttons and viewPager found above.
        initData();
        preloadCrnModules();
        return rootView;
    }

    @Override
    protected boolean isAutoLogPage() {
        if (PatchRouter.getHandler("", 8) != null) {
            return (Boolean) PatchRouter.getHandler("", 8).dispatch(8, new Object[0], this);
        }
        return false;
    }

    private void initData() {
        if (PatchRouter.getHandler("", 3) != null) {
            PatchRouter.getHandler("", 3).dispatch(3, new Object[0], this);
            return;
        }
        tabFragments[0] = new UnusedOrderFragment();
        tabFragments[1] = new AllOrderFragment();
        // With this behavior only the visible tab fragment reaches resumed; the other is held at
        // started at most.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                if (PatchRouter.getHandler("", 2) != null) {
                    return (Integer) PatchRouter.getHandler("", 2).dispatch(2, new Object[0], this);
                }
                return tabFragments.length;
            }

            @Override
            public Fragment getItem(int position) {
                if (PatchRouter.getHandler("", 1) != null) {
                    return (Fragment) PatchRouter.getHandler("", 1).dispatch(1, new Object[]{position}, this);
                }
                // FragmentPagerAdapter asks for an item only when the child fragment manager has
                // no fragment for that position yet, so these array entries are used on first
                // attach.
                return tabFragments[position];
            }
        });
        viewPager.setCurrentItem(currentTab);
        // Called before the checked-change listener is set below, so this first check fires no tab
        // event and logs nothing.
        updateTabChecked();
        rootView.findViewById(R.id.my_order_customer_service_iv).setOnClickListener(v -> {
            if (PatchRouter.getHandler("", 11) != null) {
                PatchRouter.getHandler("", 11).dispatch(11, new Object[]{v}, this);
                return;
            }
            // Proceeds only when ZTClickHelper accepts the click, then logs an event and opens a
            // CRN page.
            if (ZTClickHelper.isValidClick(v)) {
                addUmentEventWatch("");
                CRNUtil.openCRNPage(getContext(), "");
            }
        });
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (PatchRouter.getHandler("", 10) != null) {
                PatchRouter.getHandler("", 10).dispatch(10, new Object[]{group, checkedId}, this);
                return;
            }
            // Handles both user taps and programmatic tabGroup.check calls: the unused-tab id
            // selects position 0, any other id selects position 1 and swaps the bold typeface, and
            // each path logs an event.
            if (R.id.my_order_unused_rb == checkedId) {
                selectUnusedTab();
                addUmentEventWatch("");
            } else {
                viewPager.setCurrentItem(1);
                allTabButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                unusedTabButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                addUmentEventWatch("");
            }
        });

    }

    private void loadData() {
        if (PatchRouter.getHandler("", 6) != null) {
            PatchRouter.getHandler("", 6).dispatch(6, new Object[0], this);
            return;
        }
        // Logged-out users always start on the all-orders tab and no request is made.
        if (!ZTLoginManager.isLogined()) {
            currentTab = TAB_ALL;
            return;
        }
        String userID = null;
        // userID stays null when there is no T6 user and is still sent as the request parameter.
        User user = UserUtil.getUserInfo().getT6User();
        if (user != null) {
            userID = user.getLogin();
        }

        long callId = ZTService.build("", "").addParam("", userID).call(new ServiceCallback<UnusedOrderModel>(getLifecycle()) {
            @Override
            public void onSuccess(UnusedOrderModel model) {
                if (PatchRouter.getHandler("", 1) != null) {
                    PatchRouter.getHandler("", 1).dispatch(1, new Object[]{model}, this);
                    return;
                }
                if (model != null) {
                    WaitTravelOrdersData waitTravelOrdersData = model.getWaitTravelOrdersData;
                    // A non-null travels field selects the unused tab even if it holds no entries;
                    // a null model, data object or field selects all orders.
                    if (waitTravelOrdersData != null && waitTravelOrdersData.travels != null) {
                        currentTab = TAB_UNUSED;
                    } else {
                        currentTab = TAB_ALL;
                    }
                } else {
                    currentTab = TAB_ALL;
                }
                // viewPager is null when the answer arrives before onCreateView, and initData
                // applies currentTab later instead. Otherwise tabGroup.check here fires the
                // listener, which also sets typefaces and logs an event.
                if (viewPager != null) {
                    viewPager.setCurrentItem(currentTab);
                    updateTabChecked();
                }
            }

            @Override
            public void onError(TZError error) {
                if (PatchRouter.getHandler("", 2) != null) {
                    PatchRouter.getHandler("", 2).dispatch(2, new Object[]{error}, this);
                    return;
                }
                super.onError(error);
                // Only currentTab changes and the pager is not moved, so this takes effect only if
                // initData has not yet run.
                currentTab = TAB_ALL;
            }
        });
        callbackIds.add(callId);
    }

    private void preloadCrnModules() {
        if (PatchRouter.getHandler("", 7) != null) {
            PatchRouter.getHandler("", 7).dispatch(7, new Object[0], this);
            return;
        }
        // Runs on each onCreateView, asking CRNPreloadManager to preload these two modules.
        CRNPreloadManager.preLoad(PreloadModule.FLIGHT_SUPPORT);
        CRNPreloadManager.preLoad(PreloadModule.FLIGHT_INLAND_AFTER_SALE);
    }

    private void updateTabChecked() {
        if (PatchRouter.getHandler("", 4) != null) {
            PatchRouter.getHandler("", 4).dispatch(4, new Object[0], this);
            return;
        }
        // Only the selected button is made bold here; setting the other back to normal is left to
        // the tab listener and selectUnusedTab.
        if (TAB_ALL == currentTab) {
            tabGroup.check(R.id.my_order_all_rb);
            allTabButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            tabGroup.check(R.id.my_order_unused_rb);
            unusedTabButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    private void selectUnusedTab() {
        if (PatchRouter.getHandler("", 5) != null) {
            PatchRouter.getHandler("", 5).dispatch(5, new Object[0], this);
            return;
        }
        viewPager.setCurrentItem(TAB_UNUSED);
        unusedTabButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        allTabButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    @Override
    public boolean onHomeChildPageSwitch(@NonNull String fromModule, @Nullable String fromComponent, boolean ignoreFragment, @Nullable Bundle updateBundle) {
        ChangeHandler handler = PatchRouter.getHandler("", 9);
        if (handler != null) {
            // The boolean is passed as a Byte of 1 or 0 in the dispatch array.
            return (Boolean) PatchRouter.getHandler("", 9)
                    .dispatch(9, new Object[]{fromModule, fromComponent, Byte.valueOf(ignoreFragment ? (byte) 1 : (byte) 0), updateBundle}, this);
        }
        // On a matching module the unused tab is forced and true reports the switch as handled;
        // any other module returns false and leaves the tabs unchanged.
        if (fromModule.hashCode() == 1442959627 && fromModule.equals("")) {
            currentTab = TAB_UNUSED;
            updateTabChecked();
            // check may already have run the listener's selectUnusedTab, but if the unused button
            // was already checked no event fires, so this direct call still moves the pager and
            // sets the typefaces.
            selectUnusedTab();
            return true;
        }
        return false;
    }
}
