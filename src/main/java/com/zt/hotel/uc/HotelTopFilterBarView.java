/*
 * A bar of room filter chips plus a "more filters" text button. setTopFilterData stores the root
 * and calls refreshTopFilter. That method lays out every selected leaf node as a chip with a
 * delete icon, then each unselected child of the fast filter group without one. The text shows
 * only when the common group is non-empty, and its arrow reflects whether the popup is shown and
 * whether any common filter is chosen. Tapping a chip toggles its node, rebuilds the bar and
 * notifies the RefreshCallback. Tapping the text calls onFilterClick.
 */
package com.zt.hotel.uc;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.hotel.R;
import com.zt.hotel.filter.FilterNode;
import com.zt.hotel.filter.room.HotelRoomFilterRoot;
import com.zt.hotel.model.HotelFilterItemModel;
import com.zt.hotel.util.FilterUtils;
import com.zt.hotel.util.RefreshCallback;

import java.util.List;

public class HotelTopFilterBarView extends FrameLayout implements View.OnClickListener {

	/** Told by a room filter row when the chosen filters changed, or a filter was tapped. */
	public interface OnFilterChangeListener {
		void onFilterChanged(List<HotelFilterItemModel> filters);

		void onFilterItemClick(View clickedView, HotelFilterItemModel filter);
	}

	private RefreshCallback topFilterListener;
	private HotelRoomFilterRoot filterRoot;
	private ViewGroup filterLayout;//顶部筛选选项布局
	private TextView filterTextView;//顶部更多筛选

	private View filterScrollView;//顶部按钮view
	private int itemBackgroundResId;

	private boolean groupShown = false;  // 筛选弹层展示标志
	private boolean filterActive = false;  // 筛选条件生效标志

	/**
	 * This is the right margin, in pixels, put after each chip. It is final and read once from the
	 * px_12 dimension.
	 */
	final int itemMargin;

	private Drawable arrowDownDrawable;//灰色尖头朝下
	private Drawable arrowUpSelectedDrawable;//选中尖头朝上
	private Drawable arrowDownSelectedDrawable;//选中尖头朝下

	public HotelTopFilterBarView(Context context) {
		this(context, null);
	}

	public HotelTopFilterBarView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The layout is inflated into this view before findViews, because findViews looks up ids
		// inside it.
		LayoutInflater.from(getContext()).inflate(R.layout.layout_hotel_top_filter, this);
		itemMargin = getResources().getDimensionPixelSize(R.dimen.px_12);
		arrowDownDrawable = getResources().getDrawable(R.drawable.icon_solid_down_gray);
		// setCompoundDrawables uses a drawable's bounds as they are, so each arrow is given its
		// intrinsic minimum size here. Without that, it would draw at zero size.
		arrowDownDrawable.setBounds(0, 0, arrowDownDrawable.getMinimumWidth(), arrowDownDrawable.getMinimumHeight());
		arrowUpSelectedDrawable = getResources().getDrawable(R.drawable.hotel_img_solid_up_select);
		arrowUpSelectedDrawable.setBounds(0, 0, arrowUpSelectedDrawable.getMinimumWidth(), arrowUpSelectedDrawable.getMinimumHeight());
		arrowDownSelectedDrawable = getResources().getDrawable(R.drawable.hotel_img_solid_down_select);
		arrowDownSelectedDrawable.setBounds(0, 0, arrowDownSelectedDrawable.getMinimumWidth(), arrowDownSelectedDrawable.getMinimumHeight());
		findViews();
		initListeners();
	}

	private void findViews() {
		filterScrollView = findViewById(R.id.filter_scroll_view);
		filterLayout = (ViewGroup) findViewById(R.id.top_filter_layout);
		filterTextView = (TextView) findViewById(R.id.top_filler_txt);

	}


	/**
	 * groupShown takes priority over isShow. If the popup is open, the up arrow shows whatever
	 * isShow is. Otherwise an active filter gets the selected down arrow and an inactive one the
	 * gray down arrow.
	 */
	private void setFilterShow(boolean isShow) {
		if (filterTextView == null) return;

		if (groupShown) {
			filterTextView.setCompoundDrawables(null, null, arrowUpSelectedDrawable, null);
		} else if (isShow) {
			filterTextView.setCompoundDrawables(null, null, arrowDownSelectedDrawable, null);
		} else {
			filterTextView.setCompoundDrawables(null, null, arrowDownDrawable, null);
		}
	}

	@Override
	public void onClick(View v) {
		// createFilterItemView tags each chip with its node. A clicked view without a tag is
		// ignored.
		FilterNode node = (FilterNode) v.getTag();
		if (node != null) {
			// The toggle happens before the rebuild, so the tapped chip moves between the selected
			// section with a delete icon and the unselected section.
			node.requestSelect(!node.isSelected());
			refreshTopFilter();
			if (topFilterListener != null) {
				topFilterListener.onRoomFilterChanged();
			}
			FilterUtils.handleFilterNodeClick(node, 6);
		}
	}

	public void refreshTopFilter() {

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, itemMargin, 0);
		// Old chips are removed before the null check, so a null root leaves the bar empty while
		// the text button keeps its last state.
		filterLayout.removeAllViews();

		if (filterRoot==null){
			return;
		}

		// Selected leaves come from the whole root, so selected nodes from other groups also
		// appear as deletable chips. A selected fast-filter node shows only once, because the
		// second loop skips selected nodes. For example, with fast children A and C, and A
		// selected along with a common node B, the chips are A (delete), B (delete), then C.
		List<FilterNode> selectedNodes = filterRoot.getSelectedLeafNodes();
		// getRoomFastFilterGroup() is used without a null check, so the root must always supply
		// that group.
		List<FilterNode> leftNodes = filterRoot.getRoomFastFilterGroup().getAllChildren();

		// 添加已选中的筛选项，以可删除的view样式展示
		if (selectedNodes != null) {
			for (FilterNode node : selectedNodes) {
				View view = createFilterItemView(node, true);
				filterLayout.addView(view, lp);
			}
		}

		// 添加未选中的筛选项，以不可删除的view样式展示
		if (leftNodes != null) {
			for (FilterNode node : leftNodes) {
				if (!node.isSelected()) {
					View view = createFilterItemView(node, false);
					filterLayout.addView(view, lp);
				}
			}
		}

		if (filterRoot.getCommonRoomFilterGroup() != null && !filterRoot.getCommonRoomFilterGroup().isEmpty(true)) {
			filterTextView.setVisibility(View.VISIBLE);

			// An empty display name leaves the text from the last refresh, or from the layout, in
			// place.
			if (!TextUtils.isEmpty(filterRoot.getCommonRoomFilterGroup().getDisplayName())) {
				filterTextView.setText(filterRoot.getCommonRoomFilterGroup().getDisplayName());
			}
			// The popup is active when at least one child of the common group is selected. That
			// flag drives both the selected state and the arrow.
			filterActive = filterRoot.getCommonRoomFilterGroup().getSelectedChildrenCount() > 0;
			filterTextView.setSelected(filterActive);
			setFilterShow(filterActive);
		} else {
			filterTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置筛选栏背景
	 */
	public void setBackground(int resId) {
		if (filterScrollView != null) {
			filterScrollView.setBackgroundResource(resId);
		}
	}

	/**
	 * 筛选浮层显示/隐藏
	 */
	public void setGroupShow(boolean isShow) {
		// Only the popup flag changes here. The arrow is redrawn with the filterActive value from
		// the last refresh.
		groupShown = isShow;
		setFilterShow(filterActive);
	}

	/**
	 * 设置顶部筛选按钮  背景
	 */
	public void setItemBackgroundResource(int resId) {
		// Only stored here, so it takes effect on chips created by the next refreshTopFilter.
		itemBackgroundResId = resId;
	}

	public void setOnTopFilterListener(RefreshCallback topFilterListener) {
		this.topFilterListener = topFilterListener;
	}

	public void setTopFilterData(HotelRoomFilterRoot roomFilterRoot) {
		this.filterRoot = roomFilterRoot;
		refreshTopFilter();
	}

	private void initListeners() {
		filterTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the chip click, this listener is not null-checked, so
				// setOnTopFilterListener must be called before the text can be tapped.
				topFilterListener.onFilterClick(v, false);
			}
		});
	}

	private View createFilterItemView(FilterNode node, boolean showDeleteIcon) {
		// The chip is inflated without a parent, so the caller's shared LayoutParams decide its
		// size and margin when it is added.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_hotel_top_filter_item, null);
		TextView nameView = (TextView) view.findViewById(R.id.txt_filter);
		LinearLayout nameLayoutView = (LinearLayout) view.findViewById(R.id.lay_filter);
		ImageView delImgView = (ImageView) view.findViewById(R.id.img_filter_del);

		nameView.setText(node.getDisplayName());
		view.setTag(node);
		view.setSelected(node.isSelected());

		// The delete icon is only a visual cue. The whole chip is the click target, and a tap
		// toggles the node either way.
		if (showDeleteIcon) {
			delImgView.setVisibility(View.VISIBLE);
		} else {
			delImgView.setVisibility(View.GONE);
		}
		// 设置自定义的背景
		if (itemBackgroundResId != 0) {
			nameLayoutView.setBackgroundResource(itemBackgroundResId);
		}
		view.setOnClickListener(this);
		return view;
	}
}
