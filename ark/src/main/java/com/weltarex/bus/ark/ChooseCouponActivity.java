/*
 * Shows the coupons passed in the "CouponModes" extra as rows, each holding a radio button and a
 * label, inside the su_user layout. Each row's radio button gets a DelayedTask and the row itself
 * gets a TaskHandler, both given the row index. The first row is always labelled as the no-coupon
 * choice, whatever coupon data sits at index 0.
 */
package com.weltarex.bus.ark;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.weltarex.bus.ark.model.Coupon;
import com.weltarex.bus.ark.util.StringUtils;

import java.util.ArrayList;

public class ChooseCouponActivity extends BaseActivity {
	private ArrayList<Coupon> coupons;
	private LinearLayout userLayout;
	private void onRenderUserSelect() {
		// Clearing first lets the method run again without duplicating rows.
		userLayout.removeAllViews();
		int count = coupons.size();
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams param0 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				StringUtils.dip2px(this, 2));
		for (int i = 0; i < count; i++) {
			Coupon item = coupons.get(i);
			LinearLayout itemLayout = new LinearLayout(this);
			itemLayout.setLayoutParams(param);
			itemLayout.setOrientation(LinearLayout.HORIZONTAL);
			itemLayout.setGravity(Gravity.CENTER_VERTICAL);// 垂直居中
			itemLayout.setTag("list_" + i);

			RadioButton userCheck = new RadioButton(this);
			// Radio buttons start unchecked, so only coupons flagged as selected appear checked.
			if (item.isSelected()) {
				userCheck.setChecked(true);
			}
			userCheck.setOnCheckedChangeListener(new DelayedTask(this, i));
			// Row 0 ignores its coupon's values; any other row shows price and expiry, e.g. price
			// 10 and expiry X give "10元(有效期至:X)".
			String priceStr = i==0?"不使用现金券":String.format("%s元(有效期至:%s)", item.getPrice(), item.getExpireDate());
			TextView userName = new TextView(this);
			userName.setPadding(10, 0, 0, 10);
			userName.setText(priceStr);
			userName.setLines(1);
			userName.setTextColor(getResources().getColor(R.color.base_text2));
			userName.setTextSize(14);

			TextView divider = new TextView(this);// 分割线
			divider.setLayoutParams(param0);
			divider.setBackgroundResource(R.drawable.setting_line_bg);
			divider.setVisibility(View.VISIBLE);
			// 设置背景
			if (count == 1) {
				itemLayout.setBackgroundResource(R.drawable.setting_bg);
			} else {
				if (i == 0) {
					itemLayout.setBackgroundResource(R.drawable.setting_header_bg);
				} else if (i == (count - 1)) {
					itemLayout.setBackgroundResource(R.drawable.setting_foot_bg);
					divider.setVisibility(View.GONE);
				} else {
					itemLayout.setBackgroundResource(R.drawable.setting_div_bg);
				}
			}
			itemLayout.addView(userCheck);
			itemLayout.addView(userName);
			itemLayout.setOnClickListener(new TaskHandler(this,
					i));
			userLayout.addView(itemLayout);
			userLayout.addView(divider);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_user_choose);
		LinearLayout root = (LinearLayout) findViewById(R.id.first_forward_layout);
		root.setOnClickListener(this);
		userLayout = (LinearLayout) findViewById(R.id.su_user);
		LinearLayout addUser = (LinearLayout) findViewById(R.id.ls_add);
		addUser.setOnClickListener(new NoticeErrorCallback(this));
		Intent intent = getIntent();
		coupons=(ArrayList<Coupon>) intent.getSerializableExtra("CouponModes");
		// A missing extra becomes an empty list, so rendering adds no rows instead of failing.
		if (coupons==null) {
			coupons=new ArrayList<Coupon>();
		}
		onRenderUserSelect();
	}
}
