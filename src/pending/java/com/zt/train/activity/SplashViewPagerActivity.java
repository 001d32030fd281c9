/*
 * Full-screen guide with one image page per theme attribute and a row of dot indicators taken from
 * the children of the "ll" layout. The disabled dot marks the current page: swiping moves the dots
 * through onPageSelected, and tapping a dot moves the pager through setCurrentPage. The go-home
 * button only shows on the last page, where it opens home and finishes. The back key is swallowed,
 * so the button is the only way out.
 */
package com.zt.train.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zt.base.utils.ImageUtil;
import com.zt.base.utils.ThemeUtil;
import com.zt.train.R;
import com.zt.train.helper.TrainNavigator;

import java.util.ArrayList;
import java.util.List;

public class SplashViewPagerActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private ViewPager viewPager; // 用于页面切换
	private PageViewAdapter pagerAdapter; // Adapter
	private Button goHomeButton;
	private List<View> pageViews; // 页面集合
	private ImageView[] indicators; // 底部小点图片
	/**
	 * The length of this array sets the number of pages, the number of dots read from the layout
	 * and which page is last.
	 */
	private int guideImageAttrs[] = new int[]{R.attr.img_splash_guide_01,R.attr.img_splash_guide_02,R.attr.img_splash_guide_03};
	private int currentIndex; // 记录当前选中位置

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash_viewpager);
		goHomeButton = (Button) findViewById(R.id.btn_gohome);
		pageViews = new ArrayList<>();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		for(int i=0;i<guideImageAttrs.length;i++) {
			ImageView image = new ImageView(this);
			image.setLayoutParams(layoutParams);
			// The theme attribute is resolved to a drawable id, so the images follow the current
			// theme.
			ImageUtil.setBackground(this, image, ThemeUtil.getAttrsId(this, guideImageAttrs[i]));
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			pageViews.add(image);
		}

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		pagerAdapter = new PageViewAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		initIndicators();
		goHomeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TrainNavigator.openHome((Context) SplashViewPagerActivity.this);
				finish();
			}
		});

	}
	private void initIndicators() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
		indicators = new ImageView[guideImageAttrs.length];

		// 循环取得小点图片
		for (int i = 0; i < guideImageAttrs.length; i++) {
			// Assumes "ll" holds at least one child per guide image, in page order; each dot's tag
			// is its page index for onClick.
			indicators[i] = (ImageView) ll.getChildAt(i);
			indicators[i].setEnabled(true);
			indicators[i].setOnClickListener(this);
			indicators[i].setTag(i);
		}

		currentIndex = 0;
		indicators[currentIndex].setEnabled(false);
	}

	/**
	 * 设置当前页面的位置
	 */
	private void setCurrentPage(int position) {
		if (position < 0 || position >= guideImageAttrs.length) {
			return;
		}
		viewPager.setCurrentItem(position);
	}

	/**
	 * 设置当前的小点的位置
	 */
	private void updateIndicators(int position) {
		// Also returns when position equals currentIndex, so calling it twice for the same page is
		// harmless.
		if (position < 0 || position > guideImageAttrs.length - 1 || currentIndex == position) {
			return;
		}

		indicators[position].setEnabled(false);
		indicators[currentIndex].setEnabled(true);
		currentIndex = position;
	}

	// 当滑动状态改变时调用
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	// 当前页面被滑动时调用
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	// 当前页面被选中时调用
	@Override
	public void onPageSelected(int position) {
		updateIndicators(position);
		// Page indexes run from 0, so with three images only page 2 shows the button.
		if(position == guideImageAttrs.length-1)
			goHomeButton.setVisibility(View.VISIBLE);
		else
			goHomeButton.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		// If setCurrentItem has already triggered onPageSelected and moved currentIndex, the
		// updateIndicators call after it returns at its equality check.
		int position = (Integer) view.getTag();
		setCurrentPage(position);
		updateIndicators(position);
	}

	// 设置back键为无功能
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
