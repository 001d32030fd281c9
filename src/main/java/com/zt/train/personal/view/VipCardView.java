/*
 * Shows a membership card whose rights appear in a grid or, when the card carries task info, in a
 * VipCardMoreTripView. The card's text and icons are then tinted with its theme colour. initialize
 * inflates the layout, binds views and sets up the grid once. setVipCardInfo stores the card and
 * rebuilds the content through updateCardContent, which ends by logging an entry trace through
 * addUmengLog. The rights list and GridLayoutManager are reused across updates, while a new
 * VipRightAdapter is built each time. A registered PatchRouter handler replaces each method's
 * body.
 */
package com.zt.train.personal.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zt.base.model.member.TaskInfo;
import com.zt.base.utils.UmengEventUtil;
import com.zt.base.widget.ZTTextView;
import com.zt.train.R;
import com.zt.train.personal.adapter.VipRightAdapter;
import com.zt.train.personal.model.VipCardInfo;
import com.zt.train.personal.model.VipCardRight;

import hotfix.patch.dispatch.PatchRouter;

import java.util.ArrayList;

public class VipCardView extends FrameLayout {

    private TextView titleText;

    private TextView subTitleText;

    private RecyclerView rightsRecycler;

    private FrameLayout cardLayout;

    private TextView hintView;

    private VipCardMoreTripView moreTripView;

    private VipCardInfo cardInfo;

    private ImageView logoView;

    private ZTTextView rightHintView;

    /**
     * Owned by this view and refilled in place on every update; it is created in
     * setupRecyclerView, so updateCardContent relies on initialize having run.
     */
    private ArrayList<VipCardRight> rights;

    private GridLayoutManager gridLayoutManager;

    private GridBalanceItemDecoration decoration;

    private void initialize(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        if (PatchRouter.getHandler("", 1) != null) {
            PatchRouter.getHandler("", 1).accessDispatch(1, new Object[]{context, attrs, defStyleAttr}, this);
            return;
        }
        // The order matters: bindViews needs the inflated layout, and setupRecyclerView needs the
        // bound rightsRecycler.
        inflate(context, R.layout.view_vip_card, this);
        bindViews();
        setupRecyclerView();
    }

    private void bindViews() {
        if (PatchRouter.getHandler("", 2) != null) {
            PatchRouter.getHandler("", 2).accessDispatch(2, new Object[0], this);
            return;
        }
        cardLayout = findViewById(R.id.layout_member_card);
        titleText = findViewById(R.id.tv_vip_card_title);
        subTitleText = findViewById(R.id.tv_vip_card_sub_title);
        rightsRecycler = findViewById(R.id.rv_vip_rights);
        hintView = findViewById(R.id.tv_hint);
        rightHintView = findViewById(R.id.tv_vip_right_hint);
        moreTripView = findViewById(R.id.view_vip_card_more_trip);
    }

    private void updateCardContent() {
        if (PatchRouter.getHandler("", 5) != null) {
            PatchRouter.getHandler("", 5).accessDispatch(5, new Object[0], this);
            return;
        }
        if (cardInfo == null) return;
        // A resource id; moreTripView gets it unchanged, while the adapter and tintChildren get
        // the resolved colour int below.
        int selectedColor = cardInfo.getThemeColorRes();
        int seletcdColor = getResources().getColor(selectedColor);
        TaskInfo taskInfo = cardInfo.getTaskInfo();
        // Task info takes precedence: when present the rights grid is hidden and the list stays as
        // it was.
        if (taskInfo != null) {
            moreTripView.setVisibility(VISIBLE);
            rightsRecycler.setVisibility(View.GONE);
            moreTripView.setTaskInfo(taskInfo, selectedColor, cardInfo.getTaskTextColorRes());
        } else {
            moreTripView.setVisibility(View.GONE);
            rightsRecycler.setVisibility(VISIBLE);
            rights.clear();
            // A null rights list is treated as empty.
            rights.addAll(cardInfo.getRights() == null ? new ArrayList<VipCardRight>() : cardInfo.getRights());
            // An empty list keeps the previous span count, because GridLayoutManager rejects
            // counts below 1. Expanded rights get one column per item, so 4 rights fill a single
            // row of 4; otherwise the grid is 6 wide.
            if (rights.size() != 0)
                gridLayoutManager.setSpanCount(shouldExpandRights() ? rights.size() : 6);
            // The spacing mode follows the same expand choice as the span count and the adapter.
            decoration.setSpacingMode(shouldExpandRights() ? 0 : -1);
            // A fresh adapter gets the current expand flag, which it cannot take from an earlier
            // card.
            VipRightAdapter rightAdapter = new VipRightAdapter(rights, shouldExpandRights());
            rightsRecycler.setAdapter(rightAdapter);
            rightAdapter.setThemeColor(seletcdColor);
            rightAdapter.notifyDataSetChanged();
        }
        cardLayout.setBackgroundResource(cardInfo.getBackgroundRes());
        // Runs after the background is set and recolours every text and image descendant except
        // the task row.
        tintChildren(cardLayout, seletcdColor);
        titleText.setText(cardInfo.getTitle());
        subTitleText.setText(cardInfo.getSubTitle());
        hintView.setText(cardInfo.getHint());
        rightHintView.setText(cardInfo.getRightHint());
        // Every setVipCardInfo call therefore logs an entry trace.
        addUmengLog(true);
    }

    private boolean shouldExpandRights() {
        if (PatchRouter.getHandler("", 6) != null) {
            return (Boolean) PatchRouter.getHandler("", 6).accessDispatch(6, new Object[0], this);
        }
        // No card counts as not expanded.
        return cardInfo != null && cardInfo.isExpandRights();
    }

    private void setupRecyclerView() {
        if (PatchRouter.getHandler("", 3) != null) {
            PatchRouter.getHandler("", 3).accessDispatch(3, new Object[0], this);
            return;
        }
        // Starts at 6 columns, the same width used for rights that are not expanded.
        gridLayoutManager = new GridLayoutManager(getContext(), 6);
        rightsRecycler.setLayoutManager(gridLayoutManager);
        rights = new ArrayList<>();
        decoration = new GridBalanceItemDecoration();
        rightsRecycler.addItemDecoration(decoration);
    }

    private void tintChildren(ViewGroup root, @ColorInt int color) {
        if (PatchRouter.getHandler("", 8) != null) {
            PatchRouter.getHandler("", 8).accessDispatch(8, new Object[]{root, color}, this);
            return;
        }
        // Descends into nested groups but skips VipCardMoreTripView, which is neither a TextView
        // nor an ImageView, so it keeps the colours from setTaskInfo. Text views get a text colour
        // and image views a colour filter.
        for (int i = 0, count = root.getChildCount(); i < count; i++) {
            View child = root.getChildAt(i);
            if (child instanceof ViewGroup && !(child instanceof VipCardMoreTripView)) {
                tintChildren((ViewGroup) child, color);
            } else if (child instanceof TextView) {
                ((TextView) child).setTextColor(color);
            } else if (child instanceof ImageView) {
                ((ImageView) child).setColorFilter(color);
            }
        }
    }

    public void addUmengLog(boolean isIn) {
        if (PatchRouter.getHandler("", 7) != null) {
            // The flag is boxed as a Byte of 1 or 0 for the handler.
            PatchRouter.getHandler("", 7).accessDispatch(7, new Object[]{new Byte(isIn ? (byte) 1 : (byte) 0)}, this);
            return;
        }
        if (cardInfo == null) return;
        String newLog;
        // Without trace logs of its own, the card falls back to fixed strings. Otherwise isIn
        // picks the card's in or out trace, and an empty result logs nothing.
        if (!cardInfo.hasTraceLogs()) {
            newLog = isIn ? "" : "";
        } else {
            newLog = isIn ? cardInfo.getInTrace() : cardInfo.getOutTrace();
        }
        if (!TextUtils.isEmpty(newLog)) {
            UmengEventUtil.logTrace(newLog);
        }
    }

    public void setVipCardInfo(VipCardInfo vipCardInfo) {
        if (PatchRouter.getHandler("", 4) != null) {
            PatchRouter.getHandler("", 4).accessDispatch(4, new Object[]{vipCardInfo}, this);
            return;
        }
        // A null card is stored, but updateCardContent then returns at once, leaving the previous
        // content on screen.
        this.cardInfo = vipCardInfo;
        updateCardContent();
    }

    public VipCardView(@NonNull Context context) {
        super(context);
        // Without a style argument, 0 is passed on to initialize.
        initialize(context, null, 0);
    }

    public VipCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs, 0);
    }

    public VipCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }
}
