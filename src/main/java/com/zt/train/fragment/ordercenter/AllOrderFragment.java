/*
 * Fragment for the all-orders tab: it builds its layout once, fills the order content view, and
 * adds a trip-statistics card for logged-in users. onCreateView inflates the layout and calls
 * initView only on first use, then reuses the cached view on later calls. Trip statistics are
 * requested in initView and again on each user-status event while logged in; a logged-out state
 * removes the card instead. Page show and hide are passed on to the content view, and both page-id
 * methods return PAGE_TAG.
 */
package com.zt.train.fragment.ordercenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zt.base.config.ZTConfig;
import com.zt.base.home.HomeModuleFragment;
import com.zt.base.login.ZTLoginManager;
import com.zt.common.order.footprint.FootPrintContainerView;
import com.zt.common.order.footprint.TripStateStatisticsServiceAPI;
import com.zt.train.R;

import hotfix.patch.runtime.PatchRouter;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.simple.eventbus.Subcriber;

public class AllOrderFragment extends HomeModuleFragment {

    /**
     * Page id returned by both zxGeneratePageId and tyGeneratePageId unless a patch handler
     * answers instead.
     */
    public static final String PAGE_TAG = "";

    /**
     * Inflated once and kept when the fragment's view is recreated, so initView and its statistics
     * request run only on the first onCreateView.
     */
    private View rootView;
    /**
     * Assigned in initView and null until the first onCreateView, which is why the visibility
     * callbacks check it before use.
     */
    private ZTOrderContentView orderContentView;

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // a registered patch takes over the call when present
        if (PatchRouter.getHandler("", 1) != null) {
            return (View) PatchRouter.getHandler("", 1).dispatch(1, new Object[]{inflater, container, savedInstanceState}, this);
        }
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_all_order, container, false);
            // Must follow the assignment above, because initView looks up its children through
            // rootView.
            initView();
        } else {
            // A cached view can still be attached to the container from an earlier creation, and
            // Android refuses to add a view that already has a parent, so the old parent is
            // emptied first; this removes every child of that parent, not only rootView.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeAllViews();
            }
        }
        return rootView;
    }

    @Override
    protected void onPageHide() {
        if (PatchRouter.getHandler("", 7) != null) {
            PatchRouter.getHandler("", 7).dispatch(7, new Object[0], this);
            return;
        }
        super.onPageHide();
        // The page can be hidden or shown before the view exists, in which case there is nothing
        // to notify.
        if (orderContentView != null) {
            orderContentView.onUserVisible(false);
        }
    }

    @Override
    protected void onPageShow() {
        if (PatchRouter.getHandler("", 6) != null) {
            PatchRouter.getHandler("", 6).dispatch(6, new Object[0], this);
            return;
        }
        super.onPageShow();
        if (orderContentView != null) {
            orderContentView.onUserVisible(true);
        }
    }

    private void initView() {
        if (PatchRouter.getHandler("", 2) != null) {
            PatchRouter.getHandler("", 2).dispatch(2, new Object[0], this);
            return;
        }
        orderContentView = rootView.findViewById(R.id.view_order_content);
        orderContentView.renderView(ZTConfig.getJSONArray("", ""));
        ZTScrollView scrollView = rootView.findViewById(R.id.scroll_view);
        // Blocking descendant focus stops a child that gains focus from making the ScrollView jump
        // to it.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        loadTripStatistics();
    }

    private void refreshLoginState() {
        if (PatchRouter.getHandler("", 9) != null) {
            PatchRouter.getHandler("", 9).dispatch(9, new Object[0], this);
            return;
        }
        // Runs on each user-status event: when logged in the card is requested again, otherwise it
        // is removed from the content view.
        if (ZTLoginManager.isLogined()) {
            loadTripStatistics();
        } else {
            orderContentView.removeTripStatisticsView();
        }
    }

    public void loadTripStatistics() {
        if (PatchRouter.getHandler("", 3) != null) {
            PatchRouter.getHandler("", 3).dispatch(3, new Object[0], this);
            return;
        }
        // Logged-out users get no request and therefore no card.
        if (ZTLoginManager.isLogined()) {
            // Each call registers a new callback; the model it receives is wrapped in a new
            // FootPrintContainerView that is handed to the content view for display.
            long callbackId = TripStateStatisticsServiceAPI.INSTANCE.requestTripStatistics(model -> {
                if (PatchRouter.getHandler("", 10) != null) {
                    return (Unit) PatchRouter.getHandler("", 10).dispatch(10, new Object[]{model}, this);
                }
                FootPrintContainerView view = new FootPrintContainerView(context);
                view.setModel(model);
                view.setCoverState();
                orderContentView.renderTripStatisticsView(view);
                // The callback's function type returns Kotlin Unit, so the Java lambda must return
                // a value and null is returned.
                return null;
            });
            // The request id is added to callbackIds, a collection that this class does not
            // declare.
            callbackIds.add(callbackId);
        }
    }

    /**
     * Bound to its event-bus tag; the event object itself is not read, only passed to a patch
     * handler if one exists.
     */
    @Subcriber(tag = "zt_user_status_changed")
    public void onUserStatusChanged(Object obj) {
        if (PatchRouter.getHandler("", 8) != null) {
            PatchRouter.getHandler("", 8).dispatch(8, new Object[]{obj}, this);
            return;
        }
        refreshLoginState();
    }

    @NonNull
    @Override
    protected String zxGeneratePageId() {
        if (PatchRouter.getHandler("", 4) != null) {
            return (String) PatchRouter.getHandler("", 4).dispatch(4, new Object[0], this);
        }
        return PAGE_TAG;
    }

    @NonNull
    @Override
    protected String tyGeneratePageId() {
        if (PatchRouter.getHandler("", 5) != null) {
            return (String) PatchRouter.getHandler("", 5).dispatch(5, new Object[0], this);
        }
        return PAGE_TAG;
    }
}
