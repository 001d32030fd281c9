/*
 * Renders the order tab's content from a JSON array of modules, each of which is a single-key
 * object. The key chooses what is appended to contentContainer, in array order: order-category
 * entries, an ad banner, or service cards with a closing separator. Order categories show either
 * the scrolling OrderItemView strip or, in the bus app, a ZTOrderAllOrderView. A footprint view
 * can be inserted, and later swapped or removed, at a position that depends on whether an ad was
 * rendered. Ad banners anywhere in the tree are paused or restarted as the page's visibility
 * changes.
 */
package com.zt.train.fragment.ordercenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.zt.base.advert.AdvertBannerPresenter;
import com.zt.base.advert.AdvertBannerView;
import com.zt.base.advert.business.AdShowHelper;
import com.zt.base.log.ZTUBTLogUtil;
import com.zt.base.model.AdInfo;
import com.zt.base.tripad.TripAdManager;
import com.zt.base.tripad.data.TripAdPositionType;
import com.zt.base.uc.ObservableHorizontalScrollView;
import com.zt.base.uc.ScrollIndicatorView;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.JsonUtil;
import com.zt.base.utils.PubFun;
import com.zt.common.order.footprint.FootPrintContainerView;
import com.zt.common.order.widget.entrance.OrderItemView;
import com.zt.train.model.order.OrderCategoryItemModel;
import com.zt.train.R;

import patch.dispatch.core.PatchRouter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单中心Tab页，其他内容
 */
public class ZTOrderContentView extends LinearLayout {
	private static final String orderKeyCode = "";
	private static final String tripAdKey = "";
	private static final String advertKey = "";

	private LinearLayout contentContainer;
	/**
	 * Set once an ad module is rendered; it moves the footprint view to index 1.
	 */
	private boolean tripAdShown;
	/**
	 * Index of the inserted footprint view in contentContainer, or -1 when none is present.
	 */
	private int tripStatisticsIndex = -1;

	public ZTOrderContentView(@NonNull Context context) {
		this(context, null);
	}

	public ZTOrderContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		inflate(context, R.layout.view_all_order_content, this);
		contentContainer = (LinearLayout) findViewById(R.id.lay_other_module);
	}

	public void renderView(JSONArray array) {
		if (PatchRouter.getHandler("", 1) != null) {
			PatchRouter.getHandler("", 1).dispatch(1, new Object[]{array}, this);
			return;
		}
		// A null array renders nothing, and the view keeps whatever it already holds.
		if (array != null) {
			renderModules(array);
		}
	}

	/**
	 * 渲染模块，含订单入口、运营等
	 *
	 * @param modules 数据
	 */
	private void renderModules(JSONArray modules) {
		if (PatchRouter.getHandler("", 4) != null) {
			PatchRouter.getHandler("", 4).dispatch(4, new Object[]{modules}, this);
			return;
		}
		for (int i = 0; i < modules.length(); i++) {
			final JSONObject module = modules.optJSONObject(i);
			// Only the first key of each module is checked; modules whose key matches no constant,
			// or that have no keys, are skipped.
			if (module.keys().hasNext()) {
				if (orderKeyCode.equals(module.keys().next())) {
					renderOrderCategories(module.optJSONObject(orderKeyCode));
				} else if (tripAdKey.equals(module.keys().next())) {
					renderTripAd(module.optJSONObject(tripAdKey));
				} else if (advertKey.equals(module.keys().next())) {
					renderServices(module.optJSONArray(advertKey));
				}
			}
		}
	}

	/**
	 * 渲染订单入口
	 *
	 * @param order 入口列表
	 */
	private void renderOrderCategories(JSONObject order) {
		if (PatchRouter.getHandler("", 5) != null) {
			PatchRouter.getHandler("", 5).dispatch(5, new Object[]{order}, this);
			return;
		}
		final View orderCategoryView = findViewById(R.id.new_order_view);
		// In the bus app the category data goes to ZTOrderAllOrderView and the scrolling strip
		// stays hidden.
		if (AppUtil.isBusApp()) {
			ZTOrderAllOrderView newOrderView = findViewById(R.id.view_all_order);
			newOrderView.setVisibility(VISIBLE);
			orderCategoryView.setVisibility(GONE);
			newOrderView.renderView(order);
			return;
		}
		orderCategoryView.setVisibility(VISIBLE);
		// A null order, or an empty parsed list, leaves the strip visible but unchanged.
		if (order != null) {
			final List<OrderCategoryItemModel> itemModels = JsonUtil.toList(order.optJSONArray(""), OrderCategoryItemModel.class);
			if (PubFun.isEmpty(itemModels)) {
				return;
			}

			LinearLayout ordersLayout = findViewById(R.id.orders_ll);
			// The old entries are cleared first, so rendering again replaces the strip instead of
			// adding to it.
			ordersLayout.removeAllViews();
			for (int i = 0; i < itemModels.size(); i++) {
				OrderItemView orderItemView = new OrderItemView(getContext());
				// The first and last flags let each entry style the ends of the strip.
				orderItemView.setData(itemModels.get(i), i == 0, i == itemModels.size() - 1);
				ordersLayout.addView(orderItemView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}

			ScrollIndicatorView scrollIndicatorView = (ScrollIndicatorView) findViewById(R.id.scroll_indicator);
			ObservableHorizontalScrollView scrollView = (ObservableHorizontalScrollView) findViewById(R.id.orders_scroll_view);
			// The indicator is bound after the entries are added, so that it follows the filled
			// scroll view.
			scrollIndicatorView.bind(scrollView, ordersLayout);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (PatchRouter.getHandler("", 8) != null) {
			PatchRouter.getHandler("", 8).dispatch(8, new Object[0], this);
			return;
		}
		super.onDetachedFromWindow();
	}

	public void onUserVisible(boolean visible) {
		if (PatchRouter.getHandler("", 13) != null) {
			PatchRouter.getHandler("", 13).dispatch(13, new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this);
			return;
		}
		// Shown pages restart banner playback and hidden pages pause it, all the way down the view
		// tree.
		toggleAdPlayback(this, visible);
	}
	private void toggleAdPlayback(ViewGroup parentView, boolean play) {
		if (PatchRouter.getHandler("", 14) != null) {
			PatchRouter.getHandler("", 14).dispatch(14, new Object[]{parentView, new Byte(play ? (byte) 1 : (byte) 0)}, this);
			return;
		}
		for (int i = 0; i < parentView.getChildCount(); i++) {
			final View view = parentView.getChildAt(i);
			// Banners are not searched inside; other ViewGroups are searched recursively.
			if (view instanceof AdvertBannerView) {
				final AdvertBannerView bannerView = (AdvertBannerView) view;
				if (play) {
					bannerView.restart();
				} else {
					bannerView.pause();
				}
			} else if (view instanceof ViewGroup) {
				toggleAdPlayback((ViewGroup) view, play);
			}
		}
	}

	/**
	 * 渲染广告
	 *
	 * @param trip 广告数据
	 */
	private void renderTripAd(JSONObject trip) {
		if (PatchRouter.getHandler("", 6) != null) {
			PatchRouter.getHandler("", 6).dispatch(6, new Object[]{trip}, this);
			return;
		}
		// When AdShowHelper says the ad is not needed, no container is added and tripAdShown stays
		// false.
		if (!AdShowHelper.Companion.isNeedShow("")) return;
		if (trip != null) {
			if (TripAdManager.INSTANCE.isShowTripAd()) {
				addTripBannerAd();
			} else {
				addBannerAd();
			}
			// Set on both ad paths, even though each container starts out hidden until its ad
			// loads.
			tripAdShown = true;
		}
	}

	/**
	 * 插入广告banner
	 */
	private void addBannerAd() {
		if (PatchRouter.getHandler("", 9) != null) {
			PatchRouter.getHandler("", 9).dispatch(9, new Object[0], this);
			return;
		}
		final ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
				ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
		// The banner and the separator below it are added hidden; the presenter's visibility
		// callback later shows or hides the separator.
		final AdvertBannerView bannerView = new AdvertBannerView(getContext(), true, 6.4f, true);
		final int margin = AppViewUtil.dp2px(15);
		params.setMargins(margin, margin, margin, 0);
		bannerView.setLayoutParams(params);
		contentContainer.addView(bannerView);
		bannerView.setVisibility(GONE);
		// The separator is tagged with the same media key passed to the presenter, so the callback
		// below can find it with findViewWithTag.
		addSeparator(String.valueOf(411810));
		final AdvertBannerPresenter presenter = new AdvertBannerPresenter(getContext(), bannerView, 411810, advertKey, visibility -> {
			if (PatchRouter.getHandler("", 16) != null) {
				PatchRouter.getHandler("", 16).dispatch(16, new Object[]{411810, visibility}, this);
				return;
			}
			contentContainer.findViewWithTag(String.valueOf(411810)).setVisibility(visibility);
		});
		bannerView.setPresenter(presenter, new AdvertBannerView.AdvertBannerListener() {
			@Override
			public void onBannerClick(int mediaKey, AdInfo adInfo) {
				if (PatchRouter.getHandler("", 1) != null) {
					PatchRouter.getHandler("", 1).dispatch(1, new Object[]{mediaKey, adInfo}, this);
					return;
				}
			}

			@Override
			public void onAnalogClick(int mediaKey, AdInfo adInfo) {
				if (PatchRouter.getHandler("", 2) != null) {
					PatchRouter.getHandler("", 2).dispatch(2, new Object[]{mediaKey, adInfo}, this);
					return;
				}
			}
		});
		// Closing hides the banner and tells AdShowHelper, which can make later isNeedShow checks
		// skip the ad.
		bannerView.setCloseAdListener(() -> {
			if (PatchRouter.getHandler("", 15) != null) {
				PatchRouter.getHandler("", 15).dispatch(15, new Object[]{bannerView}, null);
				return;
			}
			bannerView.setVisibility(GONE);
			AdShowHelper.Companion.closeAd("");
		});
		// The ad is requested last, after the presenter and both listeners are attached.
		presenter.getAd();
	}

	private void addTripBannerAd() {
		if (PatchRouter.getHandler("", 7) != null) {
			PatchRouter.getHandler("", 7).dispatch(7, new Object[0], this);
			return;
		}
		final ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
				ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
		FrameLayout fl = new FrameLayout(getContext());
		final int margin = AppViewUtil.dp2px(15);
		params.setMargins(margin, margin, margin, 0);
		fl.setLayoutParams(params);
		contentContainer.addView(fl);
		// TripAdManager fills this FrameLayout with the banner; it starts hidden like the other ad
		// container.
		fl.setVisibility(GONE);
		TripAdManager.INSTANCE.loadBannerAd(getContext(), TripAdPositionType.ORDER_PAGER_BANNER, fl);

	}

	/**
	 * 插入分隔线
	 *
	 * @param tagName 分隔线的tag
	 */
	private void addSeparator(String tagName) {
		if (PatchRouter.getHandler("", 10) != null) {
			PatchRouter.getHandler("", 10).dispatch(10, new Object[]{tagName}, this);
			return;
		}
		// An 8dp white bar; its tag lets callers find it later, as the ad visibility callback
		// does.
		final View separator = new LinearLayout(getContext());
		separator.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) AppViewUtil.getDipDimenById(getContext(), 8)));
		separator.setBackgroundResource(R.color.base_white);
		separator.setTag(tagName);
		contentContainer.addView(separator);
	}

	/**
	 * 渲染服务卡片
	 *
	 * @param services 卡片列表
	 */
	private void renderServices(JSONArray services) {
		if (PatchRouter.getHandler("", 11) != null) {
			PatchRouter.getHandler("", 11).dispatch(11, new Object[]{services}, this);
			return;
		}
		if (services != null) {
			for (int i = 0; i < services.length(); i++) {
				final JSONObject service = services.optJSONObject(i);
				addServiceView(service);
			}
			// The "end" separator is added even for an empty array, but not for a null one.
			addSeparator("end");
		}
	}

	private void addServiceView(JSONObject service) {
		if (PatchRouter.getHandler("", 12) != null) {
			PatchRouter.getHandler("", 12).dispatch(12, new Object[]{service}, this);
			return;
		}
		// Null entries are skipped, so the cards keep the order of the non-null ones.
		if (service != null) {
			final ZTOrderSingleServiceView serviceView = new ZTOrderSingleServiceView(getContext());
			serviceView.renderView(service);
			contentContainer.addView(serviceView);
		}
	}

	public void removeTripStatisticsView() {
		if (PatchRouter.getHandler("", 3) != null) {
			PatchRouter.getHandler("", 3).dispatch(3, new Object[0], this);
			return;
		}
		// Removes by the stored index, so it assumes no view has been inserted before that index
		// since the footprint view was added.
		if (tripStatisticsIndex >= 0) {
			contentContainer.removeViewAt(tripStatisticsIndex);
			tripStatisticsIndex = -1;
		}
	}

	public void renderTripStatisticsView(FootPrintContainerView footprintsView) {
		if (PatchRouter.getHandler("", 2) != null) {
			PatchRouter.getHandler("", 2).dispatch(2, new Object[]{footprintsView}, this);
			return;
		}
		// Any earlier footprint view is removed first, so no more than one is present.
		removeTripStatisticsView();
		// With an ad rendered the footprint view goes right after the first child, otherwise at
		// the top.
		tripStatisticsIndex = tripAdShown ? 1 : 0;
		contentContainer.addView(footprintsView, tripStatisticsIndex);
		ZTUBTLogUtil.logTrace("");
	}
}
