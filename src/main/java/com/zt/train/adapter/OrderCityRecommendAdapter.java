/*
 * Binds each city's image, name and description into an item_order_guide card. The holder keeps no
 * view references, so the views are looked up on every bind. The click listener is replaced on
 * each bind, so a recycled card opens the city it now shows.
 */
package com.zt.train.adapter;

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
import com.zt.train.model.order.OrderCityRecommendModel;

import java.util.List;

/** Cities recommended near the user's city, in a row; a tap opens the city's page. */
public class OrderCityRecommendAdapter extends RecyclerView.Adapter<OrderCityRecommendAdapter.CityHolder> {

    private final List<OrderCityRecommendModel> cities;

    public OrderCityRecommendAdapter(List<OrderCityRecommendModel> cities) {
        this.cities = cities;
    }

    @Override
    public int getItemCount() {
        // The list must not be null, since no null check guards size().
        return cities.size();
    }

    @NonNull
    @Override
    public CityHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CityHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_guide, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CityHolder holder, int position) {
        final OrderCityRecommendModel city = cities.get(position);
        AppViewUtil.displayImage((ImageView) holder.itemView.findViewById(R.id.iv_order_guide_image), city.imageUrl);
        ((TextView) holder.itemView.findViewById(R.id.tv_order_guide_title)).setText(city.cityName);
        ((TextView) holder.itemView.findViewById(R.id.tv_order_guide_sub_title)).setText(city.desc);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.strIsNotEmpty(city.jumpUrl)) {
                    // The page is opened with the tapped view's own context, because the adapter
                    // keeps no context. A city without a jump URL ignores the tap.
                    URIUtil.openURI(v.getContext(), city.jumpUrl);
                }
            }
        });
    }

    /**
     * Keeps no view references; binding finds them in itemView.
     */
    static class CityHolder extends RecyclerView.ViewHolder {
        CityHolder(View view) {
            super(view);
        }
    }
}
