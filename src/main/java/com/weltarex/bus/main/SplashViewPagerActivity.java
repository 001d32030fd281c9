/*
 * Shows a four-page introduction in a ViewPager whose pages are built entirely in code. The
 * adapter asks a PageProvider for each position. createPage builds a page once, and pageViewCache
 * returns the same view after that. Each page has its own picture, caption image, launch button
 * and row of dots, so the layout's indicator grid and launch button stay hidden. Pressing a launch
 * button records a preference flag, opens the main screen and finishes this activity.
 */
package com.weltarex.bus.main;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.weltarex.bus.adapter.IndicatorAdapter;
import com.weltarex.bus.adapter.ViewPagerAdapter;
import com.weltarex.bus.main.navigation.LaunchNavigator;
import com.zt.base.BaseActivity;
import com.zt.base.helper.SharedPreferencesHelper;
import com.zt.base.utils.DisplayUtil;
import com.zt.base.utils.PubFun;

import java.util.HashMap;
import java.util.Map;

public class SplashViewPagerActivity extends BaseActivity {

	private ViewPager viewPager;
	private GridView pointGrid;
	private Button launchButton;
	private IndicatorAdapter pointAdapter;

	/**
	 * Keyed by page position. Holds one view per position for the life of the activity.
	 */
	private Map<Integer, View> pageViewCache = new HashMap<Integer, View>();
	/**
	 * createPage and createPageIndicator only handle positions 0 to 3, so this count matches them.
	 */
	private int pageCount = 4;

	/**
	 * Read once in onCreate before any page is built. Every vertical margin in createPage is a
	 * fraction of this height.
	 */
	int screenHeight = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_splash);
		screenHeight = DisplayUtil.getDisplayHeight(this);
		bindViews();
		setupViewPager();
		setupLaunchButton();
	}
	
	private void bindViews() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		pointGrid = (GridView) findViewById(R.id.gridPoint);
		launchButton = (Button) findViewById(R.id.btnLaunch);
	}

	/** 初始化ViewPager */
	private void setupViewPager() {
		// On a cache miss the page is built and stored, and later calls for that position reuse
		// it, so each page's views are created at most once.
		ViewPagerAdapter adapter = new ViewPagerAdapter();
		adapter.setPageProvider(new ViewPagerAdapter.PageProvider() {
			@Override
			public View getPageView(int position) {
				View convertView = null;
				if (pageViewCache.get(position) == null) {
					convertView = createPage(position);
					pageViewCache.put(position, convertView);
				} else {
					convertView = pageViewCache.get(position);
				}
				return convertView;
			}
		});
		adapter.setPageCount(pageCount);
		adapter.notifyDataSetChanged();
		viewPager.setAdapter(adapter);

		// pointAdapter is assigned further below, and this listener reads it only when a page is
		// selected, after setup. Both branches hide the layout's button and dots, so each page's
		// own controls are the ones shown.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				pointAdapter.setSelectedPosition(position);
				if (position > 2) {
					launchButton.setVisibility(View.GONE);
					pointGrid.setVisibility(View.GONE);
				} else {
					launchButton.setVisibility(View.GONE);
					pointGrid.setVisibility(View.GONE);
				}

			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// The grid indicator gets normal and selected dot images and one dot per page, then is
		// hidden right away.
		pointAdapter = new IndicatorAdapter(this);
		pointAdapter.setNormalResId(R.drawable.ic_point_2);
		pointAdapter.setSelectedResId(R.drawable.ic_point_p_2);
		pointAdapter.setCount(pageCount);
		pointGrid.setAdapter(pointAdapter);
		pointGrid.setVisibility(View.GONE);
	}

	/** 初始化Button */
	private void setupLaunchButton() {
		// Does the same three steps as the per-page button: sets "bus_is_explained_spalsh" to
		// true, opens the main screen, then finishes.
		launchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferencesHelper.setBoolean("bus_is_explained_spalsh", true);
				LaunchNavigator.launchMain(SplashViewPagerActivity.this);
				finish();
			}
		});
	}

	/**
	 * Empty override, so this screen runs none of the inherited status-bar setup.
	 */
	@Override
	public void initStatusBar() {
	}
	
	/** 创建页面 */
	private View createPage(int position) {
		// 图
		RelativeLayout layoutRoot = new RelativeLayout(this);
		// The root fills the page. Its children stack vertically through BELOW rules on fixed ids:
		// picture, caption, launch button, then dots.
		RelativeLayout.LayoutParams paramRoot = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutRoot.setLayoutParams(paramRoot);

		RelativeLayout tupSplash = new RelativeLayout(this);
		// The id lets the caption's BELOW rule refer to this block.
		tupSplash.setId(R.id.id_splash_tu);
		RelativeLayout.LayoutParams paramsTu = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Margins scale with screen height and are truncated. For example, a 1920-pixel screen
		// gives 1920 / 6.66 = 288 here, 172 for the caption, 85 for the button and 62 for the
		// dots.
		paramsTu.topMargin = (int) (screenHeight / 6.66);
		tupSplash.setLayoutParams(paramsTu);

		int tuRes = 0;
		int fontRes = 0;

		// Chooses the picture and caption drawables for the position. Any other position keeps
		// resource 0.
		if (position == 0) {
			tuRes = R.drawable.wel_1_tu;
			fontRes=R.drawable.wel_1_font;
		}else if (1 == position) {
			tuRes = R.drawable.wel_2_tu;
			fontRes=R.drawable.wel_2_font;
		} else if (2 == position) {
			tuRes = R.drawable.wel_3_tu;
			fontRes=R.drawable.wel_3_font;
		} else if (3 == position) {
			tuRes = R.drawable.wel_4_tu;
			fontRes=R.drawable.wel_4_font;
		}

		ImageView imgTu = new ImageView(this);
		RelativeLayout.LayoutParams paramTu = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		paramTu.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		imgTu.setLayoutParams(paramTu);
		imgTu.setImageResource(tuRes);
		
		//字
		RelativeLayout fontSplash = new RelativeLayout(this);
		fontSplash.setId(R.id.id_splash_font);
		RelativeLayout.LayoutParams fontParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		fontParams.addRule(RelativeLayout.BELOW, R.id.id_splash_tu);
		fontParams.topMargin = (int) (screenHeight / 11.16);
		fontSplash.setLayoutParams(fontParams);
		
		ImageView imgFont = new ImageView(this);
		RelativeLayout.LayoutParams paramFont = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		paramFont.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		imgFont.setLayoutParams(paramFont);
		imgFont.setImageResource(fontRes);
		
		fontSplash.addView(imgFont);
		
		tupSplash.addView(imgTu);
		layoutRoot.addView(tupSplash);
		layoutRoot.addView(fontSplash);
		
		
		//立即体验
		RelativeLayout launchButton = new RelativeLayout(this);
		launchButton.setId(R.id.id_btn_launch);
		launchButton.setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams launchParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		launchParams.topMargin = (int) (screenHeight / 22.46);
		launchParams.addRule(RelativeLayout.BELOW, R.id.id_splash_font);
		launchButton.setLayoutParams(launchParams);
		// Pages other than the last keep the button INVISIBLE rather than GONE. It still takes up
		// space, so the dots below sit at the same height on every page.
		if (3 != position) {
			launchButton.setVisibility(View.INVISIBLE);
		}
		
		Button btnImmediately = new Button(this);
		btnImmediately.setBackgroundResource(R.drawable.btn_splash_launch);
		RelativeLayout.LayoutParams paramBtn = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		btnImmediately.setLayoutParams(paramBtn);
		btnImmediately.setTextColor(getResources().getColor(R.color.white));
		launchButton.addView(btnImmediately);
		
		// 初始化Button
		btnImmediately.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marks the introduction as seen before leaving, using the same preference key as
				// the layout button.
				SharedPreferencesHelper.setBoolean("bus_is_explained_spalsh", true);
				LaunchNavigator.launchMain(SplashViewPagerActivity.this);
				finish();
			}
		});
		layoutRoot.addView(launchButton);
		layoutRoot.addView(createPageIndicator(position));
		return layoutRoot;
	}
	
	/** 创建页面指示器 */
	private RelativeLayout createPageIndicator(int position) {
		// Builds four dots below the launch button, giving the dot at this position the selected
		// image.
		RelativeLayout pointLayout = new RelativeLayout(this);
		pointLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams paramsPoint = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		paramsPoint.topMargin = (int) (screenHeight / 30.66);
		paramsPoint.addRule(RelativeLayout.BELOW, R.id.id_btn_launch);
		pointLayout.setLayoutParams(paramsPoint);
		LinearLayout.LayoutParams paramsImvPoint = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ImageView imgPoint1 = new ImageView(this);
		ImageView imgPoint2 = new ImageView(this);
		ImageView imgPoint3 = new ImageView(this);
		ImageView imgPoint4 = new ImageView(this);
		LinearLayout layoutPoint = new LinearLayout(this);
		layoutPoint.setGravity(Gravity.CENTER);
		
		if (position == 0) {
			imgPoint1.setImageResource(R.drawable.ic_point_p_2);
			imgPoint2.setImageResource(R.drawable.ic_point_2);
			imgPoint3.setImageResource(R.drawable.ic_point_2);
			imgPoint4.setImageResource(R.drawable.ic_point_2);
		} else if (1 == position) {
			imgPoint1.setImageResource(R.drawable.ic_point_2);
			imgPoint2.setImageResource(R.drawable.ic_point_p_2);
			imgPoint3.setImageResource(R.drawable.ic_point_2);
			imgPoint4.setImageResource(R.drawable.ic_point_2);
		} else if (2 == position) {
			imgPoint1.setImageResource(R.drawable.ic_point_2);
			imgPoint2.setImageResource(R.drawable.ic_point_2);
			imgPoint3.setImageResource(R.drawable.ic_point_p_2);
			imgPoint4.setImageResource(R.drawable.ic_point_2);
		} else if (3 == position) {
			imgPoint1.setImageResource(R.drawable.ic_point_2);
			imgPoint2.setImageResource(R.drawable.ic_point_2);
			imgPoint3.setImageResource(R.drawable.ic_point_2);
			imgPoint4.setImageResource(R.drawable.ic_point_p_2);
		}
		// One LayoutParams with a 13 dp left margin is shared by dots 2 to 4. Dot 1 has no margin,
		// so the margin only adds space between dots.
		paramsImvPoint.leftMargin = PubFun.dip2px(this, 13.0F);
		imgPoint2.setLayoutParams(paramsImvPoint);
		imgPoint3.setLayoutParams(paramsImvPoint);
		imgPoint4.setLayoutParams(paramsImvPoint);
		
		layoutPoint.addView(imgPoint1);
		layoutPoint.addView(imgPoint2);
		layoutPoint.addView(imgPoint3);
		layoutPoint.addView(imgPoint4);
		pointLayout.addView(layoutPoint);
		return pointLayout;
	}
}
