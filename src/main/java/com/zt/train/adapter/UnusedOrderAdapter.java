/*
 * Fills the top-level unused-order list with two kinds of rows. A TravelOrderModel row shows a
 * city header and a nested OrderItemAdapter for its orders. A SaleShopRecommendModel row shows an
 * OrderEccView and an OrderRedBunView. This adapter owns the showMoreStates and couponStates maps
 * and passes the same instances to every nested adapter, so that state outlives the recreation of
 * inner adapters. The attached RecyclerView is captured in onAttachedToRecyclerView and passed
 * down so inner rows can scroll this outer list. Apart from the constructors, each method first
 * delegates to a PatchDispatcher patch for its index when one exists.
 */
package com.zt.train.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.StringUtil;
import com.zt.base.utils.UmengEventUtil;
import com.zt.base.utils.ZTClickHelper;
import com.zt.base.utils.uri.URIUtil;
import com.zt.common.order.ecc.OrderEccView;
import com.zt.common.order.ecc.OrderRedBunView;
import com.zt.common.order.ecc.model.SaleShopRecommendModel;
import com.zt.train.R;
import com.zt.train.model.order.TravelOrderModel;

import hotfix.patch.dispatch.PatchDispatcher;

import java.util.List;

public class UnusedOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Created once here and shared by every nested OrderItemAdapter, which keys them by order
     * code.
     */
    private SparseIntArray      showMoreStates = new SparseIntArray();
    private SparseIntArray      couponStates   = new SparseIntArray();
    /**
     * Any entry that is not a SaleShopRecommendModel gets view type 0 and is cast to
     * TravelOrderModel when bound.
     */
    private List<Object>        items;
    /**
     * Null until onAttachedToRecyclerView runs; each nested adapter gets whatever value this field
     * has when its travel row is bound.
     */
    private RecyclerView        recyclerView;
    private static final int TYPE_SALE_SHOP = 1;

    public UnusedOrderAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        if (PatchDispatcher.getPatch("", 5) != null) {
            return (Integer) PatchDispatcher.getPatch("", 5).dispatch(5, new Object[]{}, this);
        }
        return PubFun.isEmpty(items) ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (PatchDispatcher.getPatch("", 2) != null) {
            return (int) PatchDispatcher.getPatch("", 2).dispatch(2, new Object[]{position}, this);
        }
        // An empty list or an out-of-range position falls back to the base view type, 0.
        if (PubFun.isEmpty(items) || position >= items.size()) {
            return super.getItemViewType(position);
        }

        if (items.get(position) instanceof SaleShopRecommendModel) {
            return TYPE_SALE_SHOP;
        }

        return super.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        if (PatchDispatcher.getPatch("", 1) != null) {
            PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{recyclerView}, this);
            return;
        }

        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (PatchDispatcher.getPatch("", 4) != null) {
            PatchDispatcher.getPatch("", 4).dispatch(4, new Object[]{holder, position}, this);
            return;
        }
        // Binding dispatches on the holder class, which onCreateViewHolder chose from this
        // position's view type, so the cast matches the item.
        if (holder instanceof TravelOrderViewHolder) {
            ((TravelOrderViewHolder) holder).bind((TravelOrderModel) items.get(position));
        } else if (holder instanceof SaleShopViewHolder) {
            ((SaleShopViewHolder) holder).bind((SaleShopRecommendModel) items.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (PatchDispatcher.getPatch("", 3) != null) {
            return (RecyclerView.ViewHolder) PatchDispatcher.getPatch("", 3).dispatch(3, new Object[]{parent, viewType}, this);
        }

        // Sale-shop rows are built in code: a vertical LinearLayout with 12dp of bottom padding
        // holds the two views, in the order SaleShopViewHolder reads them.
        if (TYPE_SALE_SHOP == viewType) {
            LinearLayout linearLayout  = new LinearLayout(parent.getContext());

            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setPadding(0, 0, 0, AppViewUtil.dp2px(12));
            linearLayout.addView(new OrderEccView(parent.getContext()));
            linearLayout.addView(new OrderRedBunView(parent.getContext()));

            return new SaleShopViewHolder(linearLayout);
        }

        // Every other view type inflates the travel-order layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.unused_order_item, null, false);
        return new TravelOrderViewHolder(view);
    }

    class TravelOrderViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView orderRv;
        private TextView cityNameTv;
        private LinearLayout cityNameLl;
        private ImageView    moreIv;

        private TravelOrderViewHolder(View view) {
            super(view);

            cityNameLl = view.findViewById(R.id.item_order_city_name_ll);
            cityNameTv = view.findViewById(R.id.item_city_name_tv);
            orderRv = view.findViewById(R.id.item_order_rv);
            moreIv = view.findViewById(R.id.unused_order_more_iv);

            // Uses the same full-width, wrap-content default params as the inner order list, with
            // item animations turned off.
            orderRv.setLayoutManager(new LinearLayoutManager(context) {
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    if (PatchDispatcher.getPatch("", 1) != null) {
                        return (RecyclerView.LayoutParams) PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{}, this);
                    }

                    return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                }
            });
            orderRv.setItemAnimator(null);
        }

        private void bind(TravelOrderModel model) {
            if (PatchDispatcher.getPatch("", 1) != null) {
                PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{model}, this);
                return;
            }

            // A null model leaves the views as the previous binding left them.
            if (model != null) {
                cityNameTv.setText(model.cityName);
                // A city with a jump URL shows the arrow and main_color; a city without one is
                // black with the arrow hidden.
                if (StringUtil.strIsEmpty(model.jumpUrl)) {
                    moreIv.setVisibility(View.GONE);
                    cityNameTv.setTextColor(context.getResources().getColor(R.color.black));
                } else {
                    moreIv.setVisibility(View.VISIBLE);
                    cityNameTv.setTextColor(context.getResources().getColor(R.color.main_color));
                }

                cityNameLl.setOnClickListener(view -> {
                    if (PatchDispatcher.getPatch("", 2) != null) {
                        PatchDispatcher.getPatch("", 2).dispatch(2, new Object[]{model, view}, this);
                        return;
                    }

                    // The URL is checked again here because the listener is installed even when
                    // the URL is empty; ZTClickHelper.isValidClick must also pass before the URL
                    // opens and the event is recorded.
                    if (StringUtil.strIsNotEmpty(model.jumpUrl) && ZTClickHelper.isValidClick(view)) {
                        URIUtil.openURI(context, model.jumpUrl);
                        UmengEventUtil.addUmentEventWatch(model.ubtClick);
                    }
                });

                // Returns before creating an inner adapter, so the hidden list keeps any adapter
                // from an earlier bind.
                if (PubFun.isEmpty(model.orders)) {
                    orderRv.setVisibility(View.GONE);
                    return;
                }

                // Each bind makes a new inner adapter. couponStates is assigned before setAdapter
                // because the inner holders read it when they are created.
                OrderItemAdapter adapter = new OrderItemAdapter(context, model.orders, recyclerView);
                adapter.setShowMoreStates(showMoreStates);
                adapter.couponStates = couponStates;
                orderRv.setVisibility(View.VISIBLE);
                orderRv.setAdapter(adapter);

            }
        }
    }

    static class SaleShopViewHolder extends RecyclerView.ViewHolder {

        private OrderEccView      eccView;
        private OrderRedBunView   redBunView;

        public SaleShopViewHolder(@NonNull LinearLayout itemView) {
            super(itemView);

            // The children are read by index 0 and 1, in the order onCreateViewHolder adds them;
            // with fewer than two children both fields stay null and bind skips them.
            if (itemView.getChildCount() >= 2) {
                eccView = (OrderEccView) itemView.getChildAt(0);
                redBunView = (OrderRedBunView) itemView.getChildAt(1);
            }
        }

        private void bind(SaleShopRecommendModel model) {
            if (PatchDispatcher.getPatch("", 1) != null) {
                PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{model}, this);
                return;
            }

            // A null recommendation hides the whole row; a later non-null bind makes it visible
            // again.
            if (model == null) {
                itemView.setVisibility(View.GONE);
                return;
            }
            itemView.setVisibility(View.VISIBLE);
            if (eccView != null) {
                eccView.setData(model);
            }
            if (redBunView != null) {
                redBunView.setData(model);
            }
        }
    }

}
