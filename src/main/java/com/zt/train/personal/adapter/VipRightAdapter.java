/*
 * Binds a member card's rights to a RecyclerView. Each row inflates item_vip_right and shows the
 * right's title tinted with themeColor and its icon through AppViewUtil. When expand is set, each
 * row is widened to MATCH_PARENT. themeColor is read only at bind time, so setting it after rows
 * are bound changes nothing until they are rebound.
 */
package com.zt.train.personal.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zt.base.utils.AppViewUtil;
import com.zt.train.R;
import com.zt.train.personal.model.VipCardRight;

import java.util.List;

/**
 * The member card's rights: icon and title in the card's theme colour; spread rights fill their
 * cell's width.
 */
public class VipRightAdapter extends RecyclerView.Adapter<VipRightAdapter.RightHolder> {
    /**
     * Held as given, not copied, and may be null.
     */
    private final List<VipCardRight> rights;
    private final boolean expand;
    /**
     * A resolved colour int, not a resource id; it stays 0, which is fully transparent, until
     * setThemeColor is called.
     */
    @ColorInt
    private int themeColor;

    public VipRightAdapter(List<VipCardRight> rights, boolean expand) {
        this.rights = rights;
        this.expand = expand;
    }

    public void setThemeColor(@ColorInt int themeColor) {
        this.themeColor = themeColor;
    }

    @NonNull
    @Override
    public RightHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_right, parent, false);
        // Replaces the width from the layout so a spread right fills its cell.
        if (expand) {
            view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return new RightHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RightHolder holder, int position) {
        VipCardRight right = rights.get(position);
        holder.title.setText(right.getTitle());
        holder.title.setTextColor(themeColor);
        AppViewUtil.displayImageNotHideView(holder.icon, right.getIcon());
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows instead of failing.
        return rights == null ? 0 : rights.size();
    }

    /**
     * Looks up the icon and title views once per holder so that binding does not search the layout
     * again.
     */
    static class RightHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        RightHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_right_icon);
            title = view.findViewById(R.id.tv_right_title);
        }
    }
}
