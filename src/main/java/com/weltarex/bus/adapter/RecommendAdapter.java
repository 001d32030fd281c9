/*
 * Lists recommended routes (NoResultRecommend.PlanA) for an AdapterView, one row per plan with its
 * route and date. The list is held as given, a null list counting as empty, and updateData swaps
 * the list and redraws.
 */
package com.weltarex.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltarex.bus.R;
import com.weltarex.bus.model.NoResultRecommend;

import java.util.ArrayList;
import java.util.List;

/** Routes offered instead of a search without runs: cities and day of each. */
public class RecommendAdapter extends BaseAdapter {
    private final Context context;
    private List<NoResultRecommend.PlanA> plans;

    public RecommendAdapter(Context context, List<NoResultRecommend.PlanA> plans) {
        this.context = context;
        // Keeping an empty list in place of null lets getCount and getItem work without null
        // checks.
        this.plans = plans == null ? new ArrayList<NoResultRecommend.PlanA>() : plans;
    }

    public void updateData(List<NoResultRecommend.PlanA> plans) {
        this.plans = plans == null ? new ArrayList<NoResultRecommend.PlanA>() : plans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return plans.size();
    }

    @Override
    public NoResultRecommend.PlanA getItem(int position) {
        return plans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; a new row is inflated without attaching, which is
        // left to the list.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_bus_nearby_recommend, parent, false);
        // No view holder is kept, so each bind looks up both text views again; a plan from "A" to
        // "B" reads "A → B".
        NoResultRecommend.PlanA plan = getItem(position);
        ((TextView) view.findViewById(R.id.bus_recommend_route)).setText(plan.from + " → " + plan.to);
        ((TextView) view.findViewById(R.id.bus_recommend_date)).setText(plan.date);
        return view;
    }
}
