/*
 * Builds a grid of order-entry tiles from a JSON object: the first defaultNumber items form one
 * visible row, and the rest are split into rows of defaultNumber under a "more" section that the
 * lay_more control folds and unfolds. renderView is the only entry point: it sets defaultNumber
 * and the trace event, then fills the basic row and the extra rows, in that order. Each tile's
 * click either opens its jump URL (an A/B URL when abInfo is present) or sends a logged-out user
 * to login. onMeasure gives every tile in every row a width of one defaultNumber-th of the inner
 * width. Each method first hands the call to a PatchRouter handler under its own index when one is
 * registered.
 */
package com.zt.train.fragment.ordercenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.helper.ZTABHelper;
import com.zt.base.log.ZTUBTLogUtil;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.UmengEventUtil;
import com.zt.base.utils.uri.URIUtil;
import com.zt.train.R;

import ctrip.android.login.manager.LoginManager;
import ctrip.common.MainApplication;

import patch.dispatch.core.PatchRouter;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZTOrderAllOrderView extends FrameLayout implements View.OnClickListener {
	/**
	 * Holds the first row's tiles directly; it stays null until addBasicItems runs.
	 */
	private LinearLayout basicContainer;
	/**
	 * Holds one horizontal LinearLayout per extra row; it stays null when items fit in the first
	 * row.
	 */
	private LinearLayout moreContainer;
	/**
	 * Tiles per row, read in renderView with 4 as the default, and the divisor both for row breaks
	 * and for tile width.
	 */
	private int defaultNumber;
	private String moreUmengClickEvent;

	public ZTOrderAllOrderView(@NonNull Context context) {
		this(context, null);
	}

	public ZTOrderAllOrderView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.view_all_order_module, this);
	}

	/**
	 * Adds items 0 to defaultNumber-1 into basicContainer; with fewer items, all of them go in.
	 */
	private void addBasicItems(JSONArray items) {
		if (PatchRouter.getHandler("", 2) != null) {
			PatchRouter.getHandler("", 2).dispatch(2, new Object[]{items}, this);
			return;
		}
		basicContainer = findViewById(R.id.lay_items_basic_container);
		for (int i = 0; i < items.length() && i < defaultNumber; i++) {
			final JSONObject object = items.optJSONObject(i);
			addItem(basicContainer, object);
		}
	}

	private void addMoreItems(JSONArray items) {
		if (PatchRouter.getHandler("", 3) != null) {
			PatchRouter.getHandler("", 3).dispatch(3, new Object[]{items}, this);
			return;
		}
		// Example with 10 items and defaultNumber 4: index 4 starts the first extra row (4–7),
		// index 8 starts the second (8–9).
		if (defaultNumber < items.length()) {
			AppViewUtil.setVisibility(this, R.id.lay_more, VISIBLE);
			AppViewUtil.setClickListener(this, R.id.lay_more, this);
			moreContainer = findViewById(R.id.lay_items_more_container);
			LinearLayout rowLayout = null;
			for (int i = defaultNumber; i < items.length(); i++) {
				// The loop starts at a multiple of defaultNumber, so rowLayout is always created
				// before the first addItem uses it.
				if (i % defaultNumber == 0) {
					rowLayout = createRow(moreContainer);
				}
				final JSONObject object = items.optJSONObject(i);
				addItem(rowLayout, object);
			}
		} else {
			AppViewUtil.setVisibility(this, R.id.lay_more, GONE);
		}
		// In the bus app the toggle is hidden and the extra rows are always shown.
		if (AppUtil.isBusApp()) {
			AppViewUtil.setVisibility(this, R.id.lay_more, GONE);
			if (moreContainer != null) {
				moreContainer.setVisibility(VISIBLE);
			}
		}
	}

	private LinearLayout createRow(LinearLayout lay) {
		if (PatchRouter.getHandler("", 4) != null) {
			return (LinearLayout) PatchRouter.getHandler("", 4).dispatch(4, new Object[]{lay}, this);
		}
		// Appends an empty LinearLayout and returns it by reading back the last child.
		lay.addView(new LinearLayout(getContext()));
		return (LinearLayout) lay.getChildAt(lay.getChildCount() - 1);
	}

	private void addItem(LinearLayout rowLayout, JSONObject object) {
		if (PatchRouter.getHandler("", 5) != null) {
			PatchRouter.getHandler("", 5).dispatch(5, new Object[]{rowLayout, object}, this);
			return;
		}
		// The width here is temporary; onMeasure replaces it with an equal share of the row, while
		// the height stays at 80dp.
		ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) AppViewUtil.getDipDimenById(getContext(), 80));
		((LinearLayout.LayoutParams) lp).gravity = Gravity.BOTTOM;
		final String title = object.optString("name");
		final String logoUrl = object.optString("icon");
		final String jumpUrl = object.optString("jumpUrl");
		final String umengClickEvent = object.optString("umengClickEvent");
		final String tagBackground = object.optString("tagBg");
		final String tagName = object.optString("tag");
		View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_all_order_center, null);
		AppViewUtil.setHtmlText(itemView, R.id.tv_order_name, title);
		AppViewUtil.displayImage((ImageView) itemView.findViewById(R.id.iv_order_icon), logoUrl, com.zt.base.R.drawable.icon_defalt);
		float radius = AppViewUtil.getDipDimenById(getContext(), 25);
		if (TextUtils.isEmpty(tagName)) {
			AppViewUtil.setVisibility(itemView, R.id.tv_order_tag, GONE);
		} else {
			AppViewUtil.setText(itemView, R.id.tv_order_tag, tagName);
		}
		// The tag's background takes the 25dp radius for three of its corners and 0 for the
		// fourth.
		if (!TextUtils.isEmpty(tagBackground)) {
			AppViewUtil.setBackgroundDrawable(itemView, R.id.tv_order_tag,
					tagBackground, radius, radius, radius, 0.0F);
		}
		bindItemClick(object, jumpUrl, umengClickEvent, itemView);
		rowLayout.addView(itemView, lp);
	}

	private void bindItemClick(JSONObject object, String jumpUrl, String umengClickEvent, View itemView) {
		if (PatchRouter.getHandler("", 6) != null) {
			PatchRouter.getHandler("", 6).dispatch(6, new Object[]{object, jumpUrl, umengClickEvent, itemView}, this);
			return;
		}
		// With abInfo, the A/B test version for its code decides between jumpAUrl and jumpBUrl,
		// and any other version falls back to jumpAUrl; the top-level jumpUrl is then ignored.
		final JSONObject abInfo = object.optJSONObject("abInfo");
		if (abInfo != null) {
			final String code = abInfo.optString("code");
			final String groupA = abInfo.optString("jumpAUrl");
			final String groupB = abInfo.optString("jumpBUrl");
			if ("".equalsIgnoreCase(ZTABHelper.getABTestVersion(code))) {
				bindJumpClick(groupA, umengClickEvent, itemView);
			} else if ("".equalsIgnoreCase(ZTABHelper.getABTestVersion(code))) {
				bindJumpClick(groupB, umengClickEvent, itemView);
			} else {
				bindJumpClick(groupA, umengClickEvent, itemView);
			}
		} else {
			bindJumpClick(jumpUrl, umengClickEvent, itemView);
		}
	}

	private void bindJumpClick(String jumpUrl, String umengClickEvent, View itemView) {
		if (PatchRouter.getHandler("", 7) != null) {
			PatchRouter.getHandler("", 7).dispatch(7, new Object[]{jumpUrl, umengClickEvent, itemView}, this);
			return;
		}
		// An empty URL leaves the tile with no click listener.
		if (!TextUtils.isEmpty(jumpUrl)) {
			itemView.setOnClickListener(v -> {
				if (PatchRouter.getHandler("", 11) != null) {
					PatchRouter.getHandler("", 11).dispatch(11, new Object[]{jumpUrl, umengClickEvent, v}, this);
					return;
				}
				// A logged-out user is sent to login without the URL being opened, and the click
				// event is then not recorded either.
				if (LoginManager.safeGetUserModel() == null) {
					BaseActivityHelper.switchToLoginTyActivity(getContext(), "");
				} else {
					URIUtil.openURI(MainApplication.getCurrentActivity(), jumpUrl);
					if (!TextUtils.isEmpty(umengClickEvent)) {
						UmengEventUtil.addUmentEventWatch(umengClickEvent);
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		if (PatchRouter.getHandler("", 8) != null) {
			PatchRouter.getHandler("", 8).dispatch(8, new Object[]{v}, this);
			return;
		}
		// Switches the extra rows between shown and hidden, swapping the arrow icon to match, and
		// logs the trace event on each tap when one is set.
		if (v.getId() == R.id.lay_more) {
			if (moreContainer.getVisibility() == View.VISIBLE) {
				moreContainer.setVisibility(GONE);
				((ImageView) findViewById(R.id.iv_more)).setImageResource(R.drawable.icon_all_order_down);
			} else {
				moreContainer.setVisibility(VISIBLE);
				((ImageView) findViewById(R.id.iv_more)).setImageResource(R.drawable.icon_all_order_up);
			}
			if (!TextUtils.isEmpty(moreUmengClickEvent)) {
				ZTUBTLogUtil.logTrace(moreUmengClickEvent);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (PatchRouter.getHandler("", 9) != null) {
			PatchRouter.getHandler("", 9).dispatch(9, new Object[]{widthMeasureSpec, heightMeasureSpec}, this);
			return;
		}

		// Example: a width of 1080 with 20 of padding on each side gives 1040, so with
		// defaultNumber 4 each tile is 260 wide.
		int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();
		setItemWidth(widthSize, basicContainer);
		if (moreContainer != null) {
			int rowCount = moreContainer.getChildCount();
			for (int i = 0; i < rowCount; i++) {
				setItemWidth(widthSize, (ViewGroup) moreContainer.getChildAt(i));
			}
		}
		// Tile widths must be set before super measures, so that this pass already uses them.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void setItemWidth(int widthSize, ViewGroup container) {
		if (PatchRouter.getHandler("", 10) != null) {
			PatchRouter.getHandler("", 10).dispatch(10, new Object[]{widthSize, container}, this);
			return;
		}
		int rowCount;
		rowCount = container.getChildCount();
		for (int i = 0; i < rowCount; i++) {
			// The children here are tiles, not rows: for basicContainer they are direct children,
			// and for the extra section each row is passed in turn.
			ViewGroup rowLayout = (ViewGroup) container.getChildAt(i);
			if (rowLayout != null) {
				ViewGroup.LayoutParams lp = rowLayout.getLayoutParams();
				lp.width = widthSize / defaultNumber;
				rowLayout.setLayoutParams(lp);
			}
		}
	}

	public void renderView(@NonNull JSONObject jsonObject) {
		if (PatchRouter.getHandler("", 1) != null) {
			PatchRouter.getHandler("", 1).dispatch(1, new Object[]{jsonObject}, this);
			return;
		}
		// With no "items" array the whole view is hidden and nothing is built.
		JSONArray items = jsonObject.optJSONArray("items");
		if (items == null) {
			setVisibility(GONE);
			return;
		}
		// defaultNumber must be set before both add methods run, since both divide items by it.
		defaultNumber = jsonObject.optInt("defaultNumber", 4);
		moreUmengClickEvent = jsonObject.optString("moreUmengClickEvent");
		addBasicItems(items);
		addMoreItems(items);
	}
}
