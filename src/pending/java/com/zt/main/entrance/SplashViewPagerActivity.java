/*
 * Shows three guide images in a ViewPager through SplashViewPagerAdapter and reveals a go-home
 * button only on the last page. That button opens MainActivity and finishes this screen, and the
 * back key is swallowed.
 */
package com.zt.main.entrance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.zt.base.utils.StatusBarUtil;
import com.zt.main.R;
import com.zt.main.adapter.SplashViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎 界面 GuidePage Activity
 *
 */
public class SplashViewPagerActivity extends Activity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	
	//装引导图片的ViewPager
	private ViewPager viewPager;
	//引导页图片id数组
	private int[] guideImages = {
			R.drawable.img_splash_guide_01,
			R.drawable.img_splash_guide_02,
			R.drawable.img_splash_guide_03
	};
	private SplashViewPagerAdapter adapter;
	private List<View> views;
	private Button goHomeButton;
	//引导页指示器
	private ImageView[] indicators;
	//当前引导页的位置
	private int currentPosition;


	@Override
	public void onClick(View v) {
		// The tapped view's tag must be an Integer page index; selectPage and updateIndicator both
		// ignore indexes outside the image range.
		int id = (Integer) v.getTag();
		selectPage(id);
		updateIndicator(id);
	}


	/**
	 * 根据传入的id选择要跳转的开启页
	 * @param id
	 */
	private void selectPage(int id) {
		if (id >= 0 && id < guideImages.length) {
			viewPager.setCurrentItem(id);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.setFullScreenInDisplayCutout(this);
		setContentView(R.layout.activity_splash_viewpager);
		goHomeButton = (Button) findViewById(R.id.btn_gohome);
		views = new ArrayList<>();
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		for (int resId : guideImages) {
			//实例化每一个需要进行ViewPager显示的view
			View view = layoutInflater.inflate(R.layout.layout_splash_item, null);
			((ImageView)view.findViewById(R.id.iv_splash_image)).setImageResource(resId);
			views.add(view);
		}
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		adapter = new SplashViewPagerAdapter(views);
		viewPager.setAdapter(adapter);
		// The activity itself receives page changes, and these drive the go-home button.
		viewPager.setOnPageChangeListener(this);
		goHomeButton.setOnClickListener(v -> goToMain());
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if( keyCode == KeyEvent.KEYCODE_BACK){
			// 启动页面 按返回键 不响应返回键的处理此处可以不写 ，直接递归 父类方法super.onKeyDown(keyCode, event);
			return true ; 
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPageScrollStateChanged(int position) {
	}


	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// With three images, only index 2 shows the button, and swiping back hides it again.
		if (position == guideImages.length - 1) {
			goHomeButton.setVisibility(View.VISIBLE);
		} else {
			goHomeButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 进入软件主页面
	 */
	private void goToMain() {
		startActivity(new Intent(this, MainActivity.class));
		// Finishing removes the guide from the back stack, so pressing back on the main screen
		// does not return here.
		finish();
	}
	
	/**
	 * 更新指示器
	 * @param position
	 */
	private void updateIndicator(int position) {
		// Returns early when the position is out of range or already current. Otherwise it
		// disables the new indicator, re-enables the previous one and stores the new position.
		if (position < 0 || position > guideImages.length - 1 || currentPosition == position) {
			return;
		}
		indicators[position].setEnabled(false);
		indicators[currentPosition].setEnabled(true);
		currentPosition = position;
	}
}
