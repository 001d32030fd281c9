/*
 * Builds the bottom part of the search page from the search_bottom_view layout: a row of entrance
 * tiles in otherBuLayout, a recent-trip view, and a coupon tap path. The coupon tap uses the model
 * and product line given to setBusCouponModel, and falls back to the callback from setCallback
 * when no usable URL is found. Each of the two init methods clears the entrance row and fills it
 * from a list of IndexProductLine entries. Tile taps open a page, and non-keyun taps are also
 * tracked with pageId and utmSource, so those setters should run before the user taps. The
 * recent-trip list is fetched again on every attach to a window. Every implemented method,
 * including the anonymous callbacks, first asks PatchRouter for an interface with its own index;
 * when one is returned, the call goes to it and the body is skipped.
 */
package com.weltarex.bus.view.travel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.weltarex.bus.R;
import com.weltarex.bus.log.BusCouponLogger;
import com.weltarex.bus.model.BusHomeCouponModelAll;
import com.weltarex.bus.model.BusOtherBuEntranceModel;
import com.ixvefen.jsc.ZTService;
import com.zt.base.business.ServiceCallback;
import com.zt.base.business.TZError;
import com.zt.base.crn.util.CRNUtil;
import com.zt.base.login.ZTLoginManager;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.UmengEventUtil;
import com.zt.base.utils.uri.URIUtil;
import com.zt.union.model.HomeTripRemind;
import com.zt.union.model.RemindTrip;
import com.zt.union.recenttrip.widget.NewRecentTripView;

import patch.runtime.redirect.PatchRouter;

import java.util.ArrayList;
import java.util.List;

public class SearchBottomMsgView extends LinearLayout implements View.OnClickListener{

    /**
     * Called from onClick when the coupon area is tapped but no coupon notice with a non-empty
     * goUseUrl can be found.
     */
    public interface OnFallbackClickListener{
        void onFallback();
    }

    /**
     * Context saved in init; the entrance tiles are inflated from it.
     */
    private Context context;
    /**
     * Container for the entrance tiles; both init methods empty and refill it, and
     * setOtherBuEntranceVisible toggles it.
     */
    private LinearLayout otherBuLayout;
    private NewRecentTripView recentTripView;
    private OnFallbackClickListener callback;

    /**
     * Coupon state is only stored by setBusCouponModel and read when the user taps, so the last
     * call before a tap decides which notice is used.
     */
    private BusHomeCouponModelAll couponModel;
    private String productLine;
    /**
     * Passed unchanged to BusCouponLogger when a tile from initOtherBuEntranceView is tapped; they
     * stay null until setPageId or setUtmSource is called.
     */
    private String pageId;
    private String utmSource;

    /**
     * All three constructors call init after super, so the child views exist whichever constructor
     * the layout inflater picks.
     */
    public SearchBottomMsgView(Context context) {
        super(context);
        init(context);

    }

    public SearchBottomMsgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchBottomMsgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        if (PatchRouter.getInterface("", 1) != null) {
            PatchRouter.getInterface("", 1).accessFunc(1, new Object[]{context}, this);
            return;
        }

        this.context = context;
        // Inflates the layout with this view as its parent, so the findViewById calls below search
        // the newly added children.
        inflate(context, R.layout.search_bottom_view, this);
        otherBuLayout = findViewById(R.id.atom_bus_other_bu_entrance);
        recentTripView = findViewById(R.id.bus_recent_trip_view);
        View rootView = findViewById(R.id.search_bottom_root_view);
        boolean isKyb = AppUtil.isBusKeYunApp() ? true : false;
        if (!isKyb && rootView != null) {
            rootView.setBackgroundColor(Color.parseColor(""));
        }
    }

    /**
     * Calls updateRecentTrip each time the view is attached, so a trip list that changed while the
     * view was detached is fetched again.
     */
    @Override
    protected void onAttachedToWindow() {
        if (PatchRouter.getInterface("", 2) != null) {
            PatchRouter.getInterface("", 2).accessFunc(2, new Object[]{}, this);
            return;
        }

        super.onAttachedToWindow();
        updateRecentTrip();
    }

    @Override
    public void onClick(View v) {
        if (PatchRouter.getInterface("", 6) != null) {
            PatchRouter.getInterface("", 6).accessFunc(6, new Object[]{v}, this);
            return;
        }

        // Ignores the tap when PubFun.isFastDoubleClick(550) reports it as a repeat, so one double
        // tap cannot open the coupon page twice.
        if (PubFun.isFastDoubleClick(550)) {
            return;
        }

        int id = v.getId();
        // Only the coupon parent id is handled; taps from any other view do nothing here.
        if (id == R.id.bus_home_hongbao_parent) {
            BusHomeCouponModelAll.CouponNotice couponNotice = getCurrentCouponNotice();
            // Falls back when the model is missing, when the product line maps to no notice, or
            // when the notice has no URL. For example, with productLine "ship" and a null
            // shipCouponNotice, the callback runs if one was set.
            if (couponModel == null
                    || couponNotice == null
                    || TextUtils.isEmpty(couponNotice.goUseUrl)) {
                if (callback != null) {
                    callback.onFallback();
                }
                return;
            }

            UmengEventUtil.logTrace("");
            CRNUtil.openCRNPage(getContext(), couponNotice.goUseUrl);
        }
    }

    /**
     * Picks the coupon notice that matches productLine. "bus" uses the bus notice, "ship" the ship
     * notice, and "planeline" and "travelline" share pointCouponNotice. Any other product line
     * returns null.
     */
    private BusHomeCouponModelAll.CouponNotice getCurrentCouponNotice() {
        if (PatchRouter.getInterface("", 7) != null) {
            return (BusHomeCouponModelAll.CouponNotice) PatchRouter.getInterface("", 7).accessFunc(7, new Object[]{}, this);
        }

        BusHomeCouponModelAll.CouponNotice couponNotice = null;
        // The productLine null check must come first, because a Java switch on a null String
        // throws NullPointerException.
        if (couponModel == null || productLine == null) {
            return null;
        }
        switch (productLine) {
            case "bus": {
                couponNotice = couponModel.busCouponNotice;
                break;
            }
            case "ship": {
                couponNotice = couponModel.shipCouponNotice;
                break;
            }
            case "planeline":
            case "travelline": {
                couponNotice = couponModel.pointCouponNotice;
                break;
            }
        }

        return couponNotice;
    }


    /**
     * Stores both values together because getCurrentCouponNotice needs the model and the product
     * line that selects from it.
     */
    public void setBusCouponModel(BusHomeCouponModelAll couponModel, String productLine) {
        if (PatchRouter.getInterface("", 5) != null) {
            PatchRouter.getInterface("", 5).accessFunc(5, new Object[]{couponModel, productLine}, this);
            return;
        }

        this.couponModel = couponModel;
        this.productLine = productLine;
    }

    /**
     * The callback may stay null; onClick checks for that before calling it.
     */
    public void setCallback(OnFallbackClickListener callback) {
        if (PatchRouter.getInterface("", 8) != null) {
            PatchRouter.getInterface("", 8).accessFunc(8, new Object[]{callback}, this);
            return;
        }

        this.callback = callback;
    }

    public void setPageId(String pageId) {
        if (PatchRouter.getInterface("", 9) != null) {
            PatchRouter.getInterface("", 9).accessFunc(9, new Object[]{pageId}, this);
            return;
        }

        this.pageId = pageId;
    }

    public void setUtmSource(String utmSource) {
        if (PatchRouter.getInterface("", 10) != null) {
            PatchRouter.getInterface("", 10).accessFunc(10, new Object[]{utmSource}, this);
            return;
        }

        this.utmSource = utmSource;
    }

    /**
     * 显示或隐藏其他业务入口
     */
    public void setOtherBuEntranceVisible(boolean b) {
        if (PatchRouter.getInterface("", 11) != null) {
            // The boolean is passed to the router as a Byte, 1 for true and 0 for false, because
            // the argument array holds only objects.
            PatchRouter.getInterface("", 11).accessFunc(11, new Object[]{new Byte(b ? (byte) 1 : (byte) 0)}, this);
            return;
        }

        // Does nothing when the entrance container was not found in the layout.
        if (otherBuLayout == null) return;
        if (b) {
            // GONE takes the row out of the layout, so the views below it move up; it does not
            // just hide the row.
            otherBuLayout.setVisibility(VISIBLE);
        } else {
            otherBuLayout.setVisibility(GONE);
        }
    }

    //初始化客运宝其它入口
    public void initKYBOtherBuEntrance(final Activity activity, final List<BusOtherBuEntranceModel.IndexProductLine> listData) {
        // Builds the keyun-style tiles: one per list entry, each with an icon, title, optional
        // subtitle, buy button and tag, plus a click handler.
        if (PatchRouter.getInterface("", 3) != null) {
            PatchRouter.getInterface("", 3).accessFunc(3, new Object[]{activity, listData}, this);
            return;
        }

        // Removes the old tiles first, so calling this again replaces the row instead of adding to
        // it.
        otherBuLayout.removeAllViews();
        otherBuLayout.setVisibility(View.VISIBLE);
        final int dataSize = listData.size();

        int space = AppUtil.dip2px(getContext(), 2.0);
        for (int i = 0; i < dataSize; i++) {
            final BusOtherBuEntranceModel.IndexProductLine entity = listData.get(i);
            // Inflating with a null parent drops the layout params from the XML root, which is why
            // explicit LayoutParams are set on each tile below.
            View view = LayoutInflater.from(context).inflate(R.layout.bus_other_bu_entrance_kyb, null);

            // Each tile gets an equal share of the display width, with height at a 56:84 ratio.
            // For a 1080 px display and 4 entries, the width is 270 and the height is 270*56/84 =
            // 180.
            int width2 = activity.getWindowManager().getDefaultDisplay().getWidth() / listData.size() ;//图片宽度
            int height2 = width2 * 56 / 84;

            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(width2, height2);
            params2.weight = 1f;
            // The outer edges get no margin, and each inner side gets space. Two neighbouring
            // tiles are therefore 2*space apart.
            params2.setMargins(i == 0 ? 0 : space, 0, i == dataSize - 1 ? 0 : space, 0);
            view.setLayoutParams(params2);

            ImageView entranceImg = (ImageView) view.findViewById(R.id.other_entrance_bu_img);
            TextView titleText = (TextView) view.findViewById(R.id.other_entrance_bu_txt);
            TextView buttonText = (TextView) view.findViewById(R.id.other_entrance_bu_buy_txt);
            TextView infoText = (TextView) view.findViewById(R.id.other_entrance_bu_info);
            ImageView bgImg = (ImageView) view.findViewById(R.id.other_entrance_bu_bg);
            TextView tag = (TextView) view.findViewById(R.id.other_entrance_bu_tag);

            Glide.with(otherBuLayout.getContext()).load(entity.icon).into(entranceImg);
            titleText.setText(entity.title);
            // The subtitle colour depends on AppUtil.isTY, but any entry whose type is not 2 uses
            // the third colour instead. With no subtitle, the text and colour from the layout are
            // kept.
            if (!TextUtils.isEmpty(entity.subTitle)) {
                infoText.setText(entity.subTitle);
                int colorId = AppUtil.isTY()?Color.parseColor("#3C4365"):Color.parseColor("#2887FF");
                if(entity.type != 2) {
                    colorId = Color.parseColor("#FF5959");
                }
                infoText.setTextColor(colorId);
            }

            // INVISIBLE keeps the button's space, so tiles with and without button text stay the
            // same size.
            if (TextUtils.isEmpty(entity.desText)) {
                buttonText.setVisibility(INVISIBLE);
            } else {
                buttonText.setVisibility(VISIBLE);

                // Chosen the same way as the subtitle colour: blue by default, dark blue when
                // AppUtil.isTY is true, and pink for any type other than 2.
                int buttonBg = R.drawable.bg_home_other_entrance_buy_blue;
                if(AppUtil.isTY()) {
                    buttonBg = R.drawable.bg_home_other_entrance_buy_dark_blue;
                }
                if(entity.type != 2) {
                    buttonBg = R.drawable.bg_home_other_entrance_buy_pink;
                }
                buttonText.setBackgroundResource(buttonBg);
                buttonText.setText(entity.desText);
            }

            // An empty tag is set to GONE, which collapses its space, unlike the button above.
            if(TextUtils.isEmpty(entity.tag)){
                tag.setVisibility(View.GONE);
            } else {
                tag.setVisibility(View.VISIBLE);
                tag.setText(entity.tag);
            }


            if (i == 1) {
                Glide.with(bgImg.getContext()).load(entity.bgImageUrl).into(bgImg);
                Glide.with(entranceImg.getContext()).load(entity.logoIconUrl).into(entranceImg);
            } else {
                Glide.with(bgImg.getContext()).load(entity.bgImageUrl).into(bgImg);
                Glide.with(entranceImg.getContext()).load(entity.logoIconUrl).into(entranceImg);
            }

            otherBuLayout.addView(view);

            View buBlock = view.findViewById(R.id.other_entrance_bu_container);
            // The listener captures this loop's final entity, so each tile opens its own entry.
            buBlock.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchRouter.getInterface("", 1) != null) {
                        PatchRouter.getInterface("", 1).accessFunc(1, new Object[]{v}, this);
                        return;
                    }

                    // In the keyun app, jumpUrl is read as a key: only "train", "flight" and
                    // "hotel" navigate through ARouter, and any other value does nothing.
                    if (AppUtil.isBusKeYunApp()) {
                        switch (entity.jumpUrl) {
                            case "train"://火车
                                ARouter.getInstance().build("/train/homeTrain").withBoolean("SHOW_BACK", true).navigation(getContext());
                                break;
                            case "flight"://机票
                                ARouter.getInstance().build("/flight/flightNative").navigation(getContext());
                                break;
                            case "hotel"://酒店
                                ARouter.getInstance().build("/hotel/homeHotel").navigation(getContext());
                                break;
                        }
                    } else {
                        // Otherwise jumpUrl is opened as a URI with the entry title, after a trace
                        // event chosen by the tabIndex=1, 2 or 3 marker in the URL. An empty URL
                        // does nothing.
                        String router = entity.jumpUrl;
                        if (!TextUtils.isEmpty(router)) {
                            UmengEventUtil.logTrace(router.contains("tabIndex=1") ? ""
                                    : router.contains("tabIndex=2") ? ""
                                    : router.contains("tabIndex=3") ? "" : "");
                            URIUtil.openURI(getContext(), entity.jumpUrl, entity.title);
                        }
                    }
                }
            });

        }

    }

    //初始化二级入口
    public void initOtherBuEntranceView(final Activity activity, final List<BusOtherBuEntranceModel.IndexProductLine> listData) {

        // Builds the plain tiles, which show only a title, a background and an icon. All tiles
        // share one width and height, computed before the loop.
        if (PatchRouter.getInterface("", 4) != null) {
            PatchRouter.getInterface("", 4).accessFunc(4, new Object[]{activity, listData}, this);
            return;
        }

        // As in the keyun builder, the old tiles are removed so repeated calls do not pile up.
        otherBuLayout.removeAllViews();
        otherBuLayout.setVisibility(View.VISIBLE);
        final int dataSize = listData.size();


        // space is the gap between tiles and padding is reserved on each side of the row. Both are
        // converted from dp through AppUtil.dip2px.
        int space = AppUtil.dip2px(getContext(), 9.0);
        int padding = AppUtil.dip2px(getContext(), 12.f);


        // The display width minus both paddings and the gaps, divided by the count in integer
        // math, so the fraction is dropped before the result becomes a float. If the display is
        // 1080, padding 36 and space 27 with 3 entries, the width is (1080-126)/3 = 318 and the
        // height is 318*42/111 ≈ 120.3, cast to 120.
        float width = (activity.getWindowManager().getDefaultDisplay().getWidth() -  (padding * 2 + (listData.size() - 1) * space)) / listData.size();
        float height = width * 42 / 111;

        for (int i = 0; i < dataSize; i++) {
            final BusOtherBuEntranceModel.IndexProductLine entity = listData.get(i);
            View view = LayoutInflater.from(context).inflate(R.layout.bus_other_bu_entrance, null);



            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) width, (int) height);
            params.weight = 1.0f;
            // Only a left margin is set, and the first tile gets none, which leaves exactly one
            // space between neighbours, as the width formula assumes.
            params.setMargins(i == 0 ? 0 : space, 0, 0, 0);
            view.setLayoutParams(params);

            ImageView entranceImg = (ImageView) view.findViewById(R.id.other_entrance_bu_img);
            TextView titleText = (TextView) view.findViewById(R.id.other_entrance_bu_txt);
            ImageView bgImg = (ImageView) view.findViewById(R.id.other_entrance_bu_bg);
            titleText.setText(entity.title);
            if (i == 1) {
                Glide.with(bgImg.getContext()).load(entity.bgImageUrl).into(bgImg);
                Glide.with(entranceImg.getContext()).load(entity.icon).into(entranceImg);
            } else {
                Glide.with(bgImg.getContext()).load(entity.bgImageUrl).into(bgImg);
                Glide.with(entranceImg.getContext()).load(entity.icon).into(entranceImg);
            }


            otherBuLayout.addView(view);

            View buBlock = view.findViewById(R.id.other_entrance_bu_container);
            buBlock.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchRouter.getInterface("", 1) != null) {
                        PatchRouter.getInterface("", 1).accessFunc(1, new Object[]{v}, this);
                        return;
                    }

                    // Uses the same keyun key routing as the keyun builder; any unknown key does
                    // nothing.
                    if (AppUtil.isBusKeYunApp()) {
                        switch (entity.jumpUrl) {
                            case "train"://火车
                                ARouter.getInstance().build("/train/homeTrain").withBoolean("SHOW_BACK", true).navigation(getContext());
                                break;
                            case "flight"://机票
                                ARouter.getInstance().build("/flight/flightNative").navigation(getContext());
                                break;
                            case "hotel"://酒店
                                ARouter.getInstance().build("/hotel/homeHotel").navigation(getContext());
                                break;
                        }
                    } else {
                        String routerUrl = entity.jumpUrl;
                        if (!TextUtils.isEmpty(routerUrl)) {
                            // The URI is opened before tracking, so the page opens even if the
                            // tracking calls below fail.
                            URIUtil.openURI(SearchBottomMsgView.this.getContext(), entity.jumpUrl, entity.title);

                            String key;
                            // tabType is 1, 2 or 3 from the first tabIndex marker found in the
                            // URL, and 0 when there is none. It is sent to BusCouponLogger with
                            // the page id, title and UTM source.
                            int tabType = 0;
                            if (routerUrl.contains("tabIndex=1")) {
                                tabType = 1;
                                key = "";
                            } else if (routerUrl.contains("tabIndex=2")) {
                                tabType = 2;
                                key = "";
                            } else if (routerUrl.contains("tabIndex=3")) {
                                tabType = 3;
                                key = "";
                            } else {
                                key = "";
                            }

                            UmengEventUtil.logTrace(key);
                            BusCouponLogger.Tracker.track(pageId, tabType, entity.title, utmSource);
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows the user's upcoming bus trips, or hides the trip view when there is nothing to show.
     */
    public void updateRecentTrip() {
        if (PatchRouter.getInterface("", 12) != null) {
            PatchRouter.getInterface("", 12).accessFunc(12, new Object[]{}, this);
            return;
        }


        // A logged-out user gets no request, and the view is hidden right away.
        if (!ZTLoginManager.isLogined()) {
            if (recentTripView != null) {
                recentTripView.setVisibility(View.GONE);
            }
            return;
        }
        // The request runs through a callback, so the view may be updated after this method has
        // returned.
        ZTService.build("", "GetHomeTravelReminding").call(new ServiceCallback<HomeTripRemind>() {

            @Override
            public void onSuccess(HomeTripRemind result) {
                if (PatchRouter.getInterface("", 1) != null) {
                    PatchRouter.getInterface("", 1).accessFunc(1, new Object[]{result}, this);
                    return;
                }


                // Checks the view again here because the callback runs later than the request.
                if (recentTripView == null) return;
                List<RemindTrip> items = result.getRemindingList();
                // Hides the view only when the server list itself is empty or missing.
                if (PubFun.isEmpty(items)) {
                    recentTripView.setVisibility(GONE);
                    return;
                }
                // Keeps only trips whose traffic type equals "bus"; "bus".equals also treats a
                // null type as no match. For example, bus, train, bus gives two trips, and an
                // all-train list passes an empty list to setData rather than hiding the view.
                List<RemindTrip> newItems = new ArrayList<>();
                for (RemindTrip item : items) {
                    if ("bus".equals(item.getTrafficType())) {
                        newItems.add(item);
                    }
                }
                // The filtered list is written back into the result, so setData receives the same
                // object with only bus trips.
                result.setRemindingList(newItems);
                recentTripView.setData(result);
            }

            @Override
            public void onError(TZError error) {
                if (PatchRouter.getInterface("", 2) != null) {
                    PatchRouter.getInterface("", 2).accessFunc(2, new Object[]{error}, this);
                    return;
                }

                // Runs the base error handling first, then hides the trip view so an old list is
                // not left on screen.
                super.onError(error);
                if (recentTripView != null) {
                    recentTripView.setVisibility(GONE);
                }
            }
        });
    }


}
