/*
 * Stacks the personal-center modules vertically. setServiceData clears both lookup maps, builds
 * one module view per module and then re-applies the click listener. A module of type
 * "module_banner" becomes an ad banner instead, either a trip ad card or an advert banner
 * depending on TripAdManager. While module views are built, they report each service item through
 * onAddServiceView, which fills a map from service type to item view, and modules are mapped by
 * module type. The public update methods look items or modules up by type and do nothing for types
 * they do not find.
 */
package com.zt.train.personal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zt.base.advert.AdvertBannerPresenter;
import com.zt.base.advert.AdvertBannerView;
import com.zt.base.advert.business.AdShowHelper;
import com.zt.base.model.AdInfo;
import com.zt.base.tripad.TripAdManager;
import com.zt.base.tripad.data.TripAdPositionType;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.UmengEventUtil;
import com.zt.train.personal.model.PersonalCenterModule;
import com.zt.train.personal.model.PersonalCenterService;
import com.zt.train.personal.model.ServiceModuleType;
import com.zt.train.personal.model.ServiceType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalCenterServiceView extends LinearLayout implements ServiceItemListener {

    private PersonalCenterClickListener handleListener;
    private List<PersonalCenterModule> modules; //模块展示数据
    /**
     * Keyed by service type; a later service with the same type replaces the earlier entry.
     */
    private Map<String, PersonalCenterServiceItemView> itemViews = new HashMap<>(); // 已有服务View
    /**
     * Keyed by module type; banner modules are never added.
     */
    private Map<String, PersonalCenterModuleView> moduleViews = new HashMap<>(); // 已有模块View
    private AdvertBannerView adBanner;
    private static final String AD_PAGE_CODE = "my_center";

    public PersonalCenterServiceView(Context context) {
        super(context);
    }

    public PersonalCenterServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PersonalCenterServiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void addAdBanner() {
        boolean isNeedShow = AdShowHelper.Companion.isNeedShow(AD_PAGE_CODE);
        // When the helper reports that this page does not need the ad, no banner is created.
        if (!isNeedShow) return;
        Context activity = getContext();
        adBanner = new AdvertBannerView(activity, true, 6.3889f, true);
        adBanner.setVisibility(GONE);
        AdvertBannerPresenter presenter = new AdvertBannerPresenter(activity, adBanner, 411474, AD_PAGE_CODE);
        adBanner.setPresenter(presenter, null);
        // Closing logs the event, hides the banner and records the close with the helper for this
        // page code.
        adBanner.setCloseAdListener(() -> {
            UmengEventUtil.addUmentEventWatch("PC_Ad_Close_Click");
            adBanner.setVisibility(View.GONE);
            AdShowHelper.Companion.closeAd(AD_PAGE_CODE);

        });
        adBanner.setListener(new AdvertBannerView.AdvertBannerListener() {
            @Override
            public void onBannerClick(int position, AdInfo info) {
            }

            @Override
            public void onAnalogClick(int position, AdInfo info) {
            }
        });
        // getAd starts the request only after the presenter and both listeners are attached.
        presenter.getAd();

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int margin = AppViewUtil.dp2px(15);
        // The margins are 15dp on the left, top and right and 0 at the bottom; the trip ad card
        // uses the same margins.
        layoutParams.setMargins(margin, margin, margin, 0);
        addView(adBanner, layoutParams);
    }

    private void addTripAdBanner() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int margin = AppViewUtil.dp2px(15);
        layoutParams.setMargins(margin, margin, margin, 0);
        FrameLayout cardLayout = new FrameLayout(getContext());
        // The card starts hidden and is handed to TripAdManager, which loads the banner into it.
        cardLayout.setVisibility(View.GONE);
        addView(cardLayout, layoutParams);
        TripAdManager.INSTANCE.loadBannerAd(getContext(), TripAdPositionType.PERSONAL_PAGER_BANNER, cardLayout);
    }

    /**
     * 为已有模块绑定回调接口(setServiceData 之后必须再次绑定）
     */
    private void bindHandleListeners() {
        for (Map.Entry<String, PersonalCenterModuleView> entry : moduleViews.entrySet()) {
            // Module views created later do not get the listener automatically, so setServiceData
            // calls this again after rendering.
            entry.getValue().setHandleListener(handleListener);
        }
    }

    private void renderModules() {
        // All children, including any banner, are removed before the rebuild.
        removeAllViews();
        if (PubFun.isEmpty(modules)) {
            return;
        }

        for (PersonalCenterModule module : modules) {
            if ("module_banner".equals(module.getType())) {
                if (TripAdManager.INSTANCE.isShowTripAd()) {
                    addTripAdBanner();
                } else {
                    addAdBanner();
                }
                continue;
            }
            PersonalCenterModuleView moduleView = new PersonalCenterModuleView(getContext());
            // setModuleData builds the module's item views right away, so itemViews fills during
            // this loop through onAddServiceView.
            moduleView.setModuleData(module, this);
            // When two modules share a type, both are added to the layout but the map keeps only
            // the later view.
            moduleViews.put(module.getType(), moduleView);
            addView(moduleView);
        }
    }

    @Override
    public void onAddServiceView(String serviceType, PersonalCenterServiceItemView itemView) {
        itemViews.put(serviceType, itemView);
    }

    public void onPause() {
        if (adBanner != null) {
            adBanner.pause();
        }
    }

    public void onResume() {
        if (adBanner != null) {
            adBanner.restart();
        }
    }

    /**
     * 重置服务项为原始数据
     */
    public void resetServiceItemDesc(@ServiceType String serviceType) {
        PersonalCenterServiceItemView itemView = itemViews.get(serviceType);
        if (itemView != null) {
            // resetData re-renders the item from its stored service, which drops any text set by
            // setServiceItemDesc or setServiceItemTitle.
            itemView.resetData();
        }
    }

    /**
     * 根据实际情况绑定功能点击
     */
    public void setHandleListener(PersonalCenterClickListener clickListener) {
        this.handleListener = clickListener;
        bindHandleListeners();
    }

    /**
     * 设置模块和服务数据
     */
    public void setServiceData(List<PersonalCenterModule> data) {
        this.modules = data;
        // The maps are cleared before rendering, so lookups never reach views built from the
        // previous data.
        itemViews.clear();
        moduleViews.clear();
        renderModules();
        bindHandleListeners();
    }

    public void setServiceItemDesc(@ServiceType String serviceType, String desc) {
        PersonalCenterServiceItemView itemView = itemViews.get(serviceType);
        if (itemView != null) {
            itemView.setDesc(desc);
        }
    }

    public void setServiceItemTitle(@ServiceType String serviceType, String title) {
        PersonalCenterServiceItemView itemView = itemViews.get(serviceType);
        if (itemView != null) {
            // The item writes the title into its description view.
            itemView.setTitle(title);
        }
    }

    /**
     * 根据模块类型更新红点
     */
    public void updateModuleRedPoint(@ServiceModuleType String moduleType, boolean visibility) {
        PersonalCenterModuleView moduleView = moduleViews.get(moduleType);
        if (moduleView != null) {
            moduleView.setRedPointVisibility(visibility);
        }
    }

    /**
     * 根据服务类型更新红点
     */
    public void updateServiceRedPoint(@ServiceType String serviceType) {
        PersonalCenterServiceItemView itemView = itemViews.get(serviceType);
        if (itemView != null) {
            itemView.updateRedPoint();
        }
    }

    /**
     * 根据服务类型更新服务可见性
     */
    public void updateServiceVisible(@ServiceType String serviceType, boolean visibility) {
        PersonalCenterServiceItemView itemView = itemViews.get(serviceType);
        if (itemView != null) {
            itemView.setVisibility(visibility ? VISIBLE : GONE);
            // Only items that are made visible log a show event.
            if (visibility) {
                itemView.addShowLog();
            }

            PersonalCenterModuleView moduleView = itemView.getModuleView();
            if (moduleView != null) {
                // The owning module regroups its rows, so the item is added to or left out of the
                // grid without leaving a gap.
                moduleView.refreshServiceView();
            }
        }
    }

    public interface PersonalCenterClickListener {
        void onModuleClick(PersonalCenterModule module);

        void onServiceClick(PersonalCenterService service);
    }
}
