/*
 * Lists the orders of one group inside the outer unused-order list and renders each one as a time
 * line, a nested list of sub-items, a collapsible play-guide section and a coupon view. For each
 * order, getItemViewType picks which sub-item list to show, and bindSubItems builds the matching
 * child adapter. The outer adapter constructs this adapter, passes in the shared showMoreStates
 * and couponStates maps, and then attaches it. Holders read couponStates while they are being
 * built, so it must be assigned before the RecyclerView creates any holder. Apart from the
 * constructors, each method first asks PatchDispatcher for a patch at its index; when one is
 * returned, the call is handed to it and the method's own body is skipped.
 */
package com.zt.train.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.UmengEventUtil;
import com.zt.common.order.widget.tripcard.StnCouponView;
import com.zt.train.R;
import com.zt.train.helper.LinearDividerDecoration;
import com.zt.train.model.order.OrderModel;

import ctrip.android.imkit.utils.DensityUtils;

import hotfix.patch.dispatch.PatchDispatcher;

import java.util.List;

/**
 * 未使用的订单列表适配器
 */
public class OrderItemAdapter extends RecyclerView.Adapter<OrderItemAdapter.OrderViewHolder> {

    private Context context;
    private List<OrderModel> orders;
    /**
     * Shared with the outer adapter and keyed by order code; the value 1 means the guide is
     * expanded. A missing code reads as 0. It must be set through setShowMoreStates before any
     * bind, because bindGuide and the click listener use it without a null check.
     */
    private SparseIntArray showMoreStates;
    /**
     * The view type comes from the first non-empty list, checked in the order trainFlights,
     * ticketHotels, cartels; 0 means all three are empty or the order is null.
     */
    private static final int TYPE_TRAIN_FLIGHT = 1;
    private static final int TYPE_TICKET_HOTEL = 2;
    private static final int TYPE_CARTEL = 3;

    /**
     * Assigned directly by the outer adapter and handed to each holder's coupon view once, when
     * that holder is created.
     */
    public SparseIntArray couponStates;
    /**
     * The outer list, which scrollToGuide scrolls; it is not the list this adapter fills.
     */
    private RecyclerView recyclerView;

    OrderItemAdapter(Context context, List<OrderModel> orders, RecyclerView recyclerView) {
        this.orders = orders;
        this.context = context;
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        if (PatchDispatcher.getPatch("", 4) != null) {
            return (Integer) PatchDispatcher.getPatch("", 4).dispatch(4, new Object[]{}, this);
        }
        // No rows when PubFun.isEmpty reports the list empty.
        return PubFun.isEmpty(orders) ? 0 : orders.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (PatchDispatcher.getPatch("", 5) != null) {
            return (Integer) PatchDispatcher.getPatch("", 5).dispatch(5, new Object[]{position}, this);
        }

        // The checks run in a fixed order, so an order that has both trainFlights and cartels
        // becomes TYPE_TRAIN_FLIGHT and only its flights are listed.
        OrderModel order = orders.get(position);
        if (order != null) {
            if (!PubFun.isEmpty(order.trainFlights)) {
                return TYPE_TRAIN_FLIGHT;
            }
            if (!PubFun.isEmpty(order.ticketHotels)) {
                return TYPE_TICKET_HOTEL;
            }
            if (!PubFun.isEmpty(order.cartels)) {
                return TYPE_CARTEL;
            }
        }
        return 0;
    }

    void setShowMoreStates(SparseIntArray showMoreStates) {
        if (PatchDispatcher.getPatch("", 1) != null) {
            PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{showMoreStates}, this);
            return;
        }

        this.showMoreStates = showMoreStates;
    }

    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (PatchDispatcher.getPatch("", 2) != null) {
            return (OrderViewHolder) PatchDispatcher.getPatch("", 2).dispatch(2, new Object[]{parent, viewType}, this);
        }

        // One layout serves every view type; bindSubItems decides at bind time which child adapter
        // fills it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.unused_order_sub_item, null, false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderViewHolder holder, int position) {
        if (PatchDispatcher.getPatch("", 3) != null) {
            PatchDispatcher.getPatch("", 3).dispatch(3, new Object[]{holder, position}, this);
            return;
        }

        // The type is computed again from the current order rather than read from the holder, so
        // bindSubItems always matches this position's data.
        holder.bindItem(orders.get(position), getItemViewType(position));
    }

    class OrderViewHolder extends RecyclerView.ViewHolder {
        private TextView timeDescTv;
        private TextView guideDescTv;
        private ImageView guideSwitchIv;
        private RecyclerView orderRv;
        private RecyclerView guideRv;
        private ViewPager bookViewPager;
        private FrameLayout bookFl;
        private StnCouponView couponView;
        private LinearLayout guideDescContainerLl;
        // 当前屏幕高度
        private int screenHeight = DensityUtils.getScreenHeight();

        /**
         * Views are looked up and the child lists configured once per holder, so binding only sets
         * data, visibility and listeners.
         */
        private OrderViewHolder(View view) {
            super(view);
            timeDescTv = view.findViewById(R.id.unused_order_sub_time_desc_tv);
            initGuideViews();
            initOrderViews();
            initCouponView();
        }

        private void initGuideViews() {
            if (PatchDispatcher.getPatch("", 3) != null) {
                PatchDispatcher.getPatch("", 3).dispatch(3, new Object[]{}, this);
                return;
            }

            guideDescTv = itemView.findViewById(R.id.unused_order_sub_guide_desc_tv);
            guideSwitchIv = itemView.findViewById(R.id.unused_order_sub_guide_switch_iv);
            guideRv = itemView.findViewById(R.id.unused_order_sub_guide_rv);
            bookViewPager = itemView.findViewById(R.id.unused_order_book_vp);
            bookFl = itemView.findViewById(R.id.unused_order_book_fl);
            guideDescContainerLl = itemView.findViewById(R.id.unused_order_sub_guide_desc_container_ll);
            // Sets up a horizontal strip of guide products with 10dp of space before the first
            // item and after the last. Item animations are off, because bindGuide replaces the
            // whole adapter on each expand.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            layoutManager.setInitialPrefetchItemCount(4);
            guideRv.setLayoutManager(layoutManager);
            LinearDividerDecoration itemDecoration = new LinearDividerDecoration(0, 0, 0, 0);
            itemDecoration.setStartSpace(AppViewUtil.dp2px(10));
            itemDecoration.setEndSpace(AppViewUtil.dp2px(10));
            guideRv.addItemDecoration(itemDecoration);
            guideRv.setHasFixedSize(true);
            guideRv.setItemAnimator(null);
        }

        private void initOrderViews() {
            if (PatchDispatcher.getPatch("", 2) != null) {
                PatchDispatcher.getPatch("", 2).dispatch(2, new Object[]{}, this);
                return;
            }

            orderRv = itemView.findViewById(R.id.unused_order_sub_order_rv);
            // The overridden default params make every sub-item row span the full width and wrap
            // its height when a child adapter's view has no params of its own.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    if (PatchDispatcher.getPatch("", 1) != null) {
                        return (RecyclerView.LayoutParams) PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{}, this);
                    }

                    return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                }
            };
            orderRv.setLayoutManager(layoutManager);
            orderRv.setItemAnimator(null);
        }

        private void initCouponView() {
            if (PatchDispatcher.getPatch("", 1) != null) {
                PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{}, this);
                return;
            }

            // The coupon view may be missing from the layout, so it is null-checked here and again
            // in bindCoupon.
            couponView = itemView.findViewById(R.id.unused_order_stncoupon);
            if (couponView != null) {
                couponView.initRv(couponStates);
            }
        }

        private void bindItem(OrderModel order, int orderItemType) {
            if (PatchDispatcher.getPatch("", 4) != null) {
                PatchDispatcher.getPatch("", 4).dispatch(4, new Object[]{order, orderItemType}, this);
                return;
            }

            // A null order returns at once and leaves the holder's views as the previous binding
            // left them.
            if (order == null) {
                return;
            }

            timeDescTv.setText(order.timeDesc);
            bindGuideToggle(order);
            bindSubItems(order, orderItemType);
            bindCoupon(order);
        }

        private void bindGuideToggle(OrderModel order) {
            if (PatchDispatcher.getPatch("", 6) != null) {
                PatchDispatcher.getPatch("", 6).dispatch(6, new Object[]{order}, this);
                return;
            }

            // The guide is hidden when there is no playGuide or neither product source exists;
            // products counts only when non-empty, while productsB counts whenever it is non-null.
            if (order.playGuide == null
                    || (PubFun.isEmpty(order.playGuide.products) && order.playGuide.productsB == null)) {
                guideDescContainerLl.setVisibility(View.GONE);
                guideRv.setVisibility(View.GONE);
                return;
            }
            guideDescContainerLl.setVisibility(View.VISIBLE);
            bindGuide(order);
            // The listener is replaced on every bind, so it always captures the order currently
            // shown by this holder.
            guideDescContainerLl.setOnClickListener(view -> {
                if (PatchDispatcher.getPatch("", 12) != null) {
                    PatchDispatcher.getPatch("", 12).dispatch(12, new Object[]{order, view}, this);
                    return;
                }

                // 收起或开启推荐景点、资讯
                order.playGuide.showMore ^= 1;
                // XOR with 1 flips 0 to 1 and 1 to 0; the new value goes into the shared map so
                // bindGuide and later rebinds of this order code see it.
                showMoreStates.put(order.getOrderModelCode(), order.playGuide.showMore);
                bindGuide(order);
                // Only expanding scrolls the outer list; collapsing just records the event.
                if (order.playGuide.showMore == 1) {
                    UmengEventUtil.addUmentEventWatch("", "");
                    scrollToGuide();
                } else {
                    UmengEventUtil.addUmentEventWatch("", "");
                }
            });

        }

        private void bindGuide(OrderModel order) {
            if (PatchDispatcher.getPatch("", 8) != null) {
                PatchDispatcher.getPatch("", 8).dispatch(8, new Object[]{order}, this);
                return;
            }

            String desc = "";
            // A stored 0 cannot be told apart from a missing entry, so it falls back to the
            // model's own flag. For example, if code 7 was never toggled and the model has
            // showMore 1, the guide opens expanded.
            int showMore = showMoreStates.get(order.getOrderModelCode());
            if (showMore == 0) {
                showMore = order.playGuide.showMore;
            }
            boolean isNotGuideEmpty = !PubFun.isEmpty(order.playGuide.products);
            // When expanded, a non-empty products list wins and shows the horizontal strip.
            // Otherwise the frame with the ViewPager of productsB cards is shown, keeping up to 3
            // offscreen pages.
            if (showMore == 1) {
                desc += order.playGuide.desc;
                guideSwitchIv.setImageResource(R.drawable.icon_order_play_guide_less);
                if (isNotGuideEmpty) {
                    guideRv.setVisibility(View.VISIBLE);
                    bookFl.setVisibility(View.GONE);

                    OrderGuideAdapter guideAdapter = new OrderGuideAdapter(context, order.playGuide.products);
                    guideRv.setAdapter(guideAdapter);
                } else {
                    guideRv.setVisibility(View.GONE);
                    bookFl.setVisibility(View.VISIBLE);
                    bookViewPager.setOffscreenPageLimit(3);
                    // Touches anywhere on the frame are forwarded to the ViewPager, so swipes
                    // outside the pager's own bounds still turn its pages.
                    bookFl.setOnTouchListener((view, motionEvent) -> {
                        if (PatchDispatcher.getPatch("", 10) != null) {
                            return (Boolean) PatchDispatcher.getPatch("", 10).dispatch(10, new Object[]{view, motionEvent}, this);
                        }

                        return bookViewPager.dispatchTouchEvent(motionEvent);
                    });

                    OrderGuideCardAdapter bookAdapter = new OrderGuideCardAdapter(order.playGuide.productsB);
                    bookViewPager.setAdapter(bookAdapter);
                }
            } else {
                desc += order.playGuide.desc;
                guideSwitchIv.setImageResource(R.drawable.icon_order_play_guide_more);
                bookFl.setVisibility(View.GONE);
                guideRv.setVisibility(View.GONE);
            }
            // The description text is the same in both states; only the arrow icon and the visible
            // content change.
            guideDescTv.setText(desc);
        }

        /**
         * 当展开推荐时，自动滚动RV到合适的位置，让用户可以直接看到推荐内容
         */
        private void scrollToGuide() {
            if (PatchDispatcher.getPatch("", 7) != null) {
                PatchDispatcher.getPatch("", 7).dispatch(7, new Object[]{}, this);
                return;
            }
            // Measures the gap between the bottom of the guide header and the bottom of the
            // screen. When the gap is under 182dp, the outer list scrolls up 186dp after 100ms.
            // For example, with a 2000px screen, a header top at 1700px and a 100px height, the
            // gap is 200px; at 3x density 182dp is 546px, so the list scrolls by 558px.
            int[] ints = new int[2];
            guideDescContainerLl.getLocationOnScreen(ints);
            boolean isVisible = screenHeight - ints[1] - guideDescContainerLl.getMeasuredHeight() < AppViewUtil.dp2px(182);
            if (isVisible) {
                recyclerView.postDelayed(() -> {
                    if (PatchDispatcher.getPatch("", 11) != null) {
                        PatchDispatcher.getPatch("", 11).dispatch(11, new Object[]{}, this);
                        return;
                    }
                    recyclerView.smoothScrollBy(0, AppViewUtil.dp2px(186));
                }, 100);
            }
        }

        /**
         * 创建 火车票-机票、酒套票、其它票务详情列表
         */
        private void bindSubItems(OrderModel order, int orderItemType) {
            if (PatchDispatcher.getPatch("", 9) != null) {
                PatchDispatcher.getPatch("", 9).dispatch(9, new Object[]{order, orderItemType}, this);
                return;
            }

            // The time line shows whenever any sub-list has entries, whatever orderItemType is.
            if (PubFun.isEmpty(order.trainFlights) && PubFun.isEmpty(order.ticketHotels) && PubFun.isEmpty(order.cartels)) {
                timeDescTv.setVisibility(View.GONE);
            } else {
                timeDescTv.setVisibility(View.VISIBLE);
            }

            // Each branch creates a new child adapter. The cartel branch needs no empty check when
            // reached through onBindViewHolder, because getItemViewType returns TYPE_CARTEL only
            // for a non-empty cartels list.
            if (orderItemType == TYPE_TRAIN_FLIGHT) {
                if (PubFun.isEmpty(order.trainFlights)) {
                    orderRv.setVisibility(View.GONE);
                    return;
                }
                FightTrainAdapter adapter = new FightTrainAdapter(context, order.trainFlights);
                orderRv.setVisibility(View.VISIBLE);
                orderRv.setAdapter(adapter);
            } else if (orderItemType == TYPE_TICKET_HOTEL) {
                if (PubFun.isEmpty(order.ticketHotels)) {
                    orderRv.setVisibility(View.GONE);
                    return;
                }
                TicketHotelAdapter adapter = new TicketHotelAdapter(context, order.ticketHotels);
                orderRv.setVisibility(View.VISIBLE);
                orderRv.setAdapter(adapter);
            } else if (orderItemType == TYPE_CARTEL) {
                CartelsAdapter adapter = new CartelsAdapter(context, order.cartels);
                orderRv.setVisibility(View.VISIBLE);
                orderRv.setAdapter(adapter);
            } else {
                // Type 0, an order with no sub-items, hides the nested list.
                orderRv.setVisibility(View.GONE);
            }
        }

        private void bindCoupon(OrderModel order) {
            if (PatchDispatcher.getPatch("", 5) != null) {
                PatchDispatcher.getPatch("", 5).dispatch(5, new Object[]{order}, this);
                return;
            }

            if (couponView != null) {
                // Coupon data is replaced on every bind of this holder.
                couponView.setData(order.stnCoupon);
            }
        }

    }

}
