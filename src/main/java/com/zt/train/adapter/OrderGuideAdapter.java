/*
 * Shows the guide products as item_order_guide cards in a RecyclerView. The cards are filled by
 * the static bind method, so OrderGuideCardAdapter fills its pager pages the same way.
 * onBindViewHolder only passes bind the card and its product.
 */
package com.zt.train.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.StringUtil;
import com.zt.base.utils.uri.URIUtil;
import com.zt.train.R;
import com.zt.train.model.order.OrderModel.GuideProduct;

import java.util.List;

/** The sights and guides at an order's destination, in a row of cards. */
public class OrderGuideAdapter extends RecyclerView.Adapter<OrderGuideAdapter.GuideHolder> {

    private final Context context;
    private final List<GuideProduct> products;

    public OrderGuideAdapter(Context context, List<GuideProduct> products) {
        this.context = context;
        this.products = products;
    }

    @Override
    public int getItemCount() {
        // A null product list counts as empty.
        return products == null ? 0 : products.size();
    }

    @NonNull
    @Override
    public GuideHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the adapter's own context, while bind opens pages with the tapped view's
        // context.
        return new GuideHolder(LayoutInflater.from(context).inflate(R.layout.item_order_guide, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GuideHolder holder, int position) {
        bind(holder.itemView, products.get(position));
    }

    /** Fills a guide card (item_order_guide) with the product; a tap opens it. */
    static void bind(View card, final GuideProduct product) {
        // Looks up the views on every call, so it works on any card inflated from this layout,
        // whether new or recycled.
        AppViewUtil.displayImage((ImageView) card.findViewById(R.id.iv_order_guide_image), product.imageUrl);
        ((TextView) card.findViewById(R.id.tv_order_guide_title)).setText(product.title);
        ((TextView) card.findViewById(R.id.tv_order_guide_sub_title)).setText(product.subTitle);
        // Replaced on each call, so the card opens the product it now shows; a product without a
        // jump URL ignores the tap.
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.strIsNotEmpty(product.jumpUrl)) {
                    URIUtil.openURI(v.getContext(), product.jumpUrl);
                }
            }
        });
    }

    /**
     * Holds no view references; bind finds them in the card.
     */
    static class GuideHolder extends RecyclerView.ViewHolder {
        GuideHolder(View view) {
            super(view);
        }
    }
}
