/*
 * Drives the home screen: two swipeable pages (bus at index 0, train at index 1) kept in step with
 * a radio group, plus a banner carousel. onCreate inflates both pages and routes every clickable
 * view to onClick. It then calls loadLastSearch, which fills the station, city and date labels
 * from the saved recent-route files and builds the banner. onClick validates the input, appends
 * the route to a recent-route file and launches the bus or train search, while picker results come
 * back through onActivityResult and rewrite the shared name fields and labels.
 * fromStationName/toStationName, fromCityName/toCityName, depart and trip are the values every
 * search reads, and background work is split between runBackgroundTask and onBackgroundTaskResult,
 * matched by task tag.
 */
package com.weltarex.bus.ark;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.weltarex.bus.ark.query.UserApi;
import com.weltarex.bus.ark.bus.activity.BusSelectActivity;
import com.weltarex.bus.ark.bus.activity.BusSelectActivityForMX;
import com.weltarex.bus.ark.bus.db.BusCityDao;
import com.weltarex.bus.ark.bus.d.BusDateDialog;
import com.weltarex.bus.ark.bus.model.CityModel;
import com.weltarex.bus.ark.api.CityCodeQuery;
import com.weltarex.bus.ark.helper.FileHelper;
import com.weltarex.bus.ark.helper.Navigator;
import com.weltarex.bus.ark.helper.TaskResult;
import com.weltarex.bus.ark.model.ApiResult;
import com.weltarex.bus.ark.model.BannerItem;
import com.weltarex.bus.ark.model.keep.OftenLineModel;
import com.weltarex.bus.ark.model.keep.UserWeltarexModel;
import com.weltarex.bus.ark.util.AppUtil;
import com.weltarex.bus.ark.util.BusHelper;
import com.weltarex.bus.ark.util.NetworkHelper;
import com.weltarex.bus.ark.util.PriceHelper;
import com.weltarex.bus.ark.util.StringUtils;
import com.weltarex.bus.ark.widget.BannerScroller;
import com.weltarex.bus.ark.widget.SwitchButton;
import com.weltarex.bus.ark.widget.ViewListAdapter;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 首页
 */
public class TrainQueryActivity extends BaseActivity {
	/**
	 * Kept so onCreate can inflate the bus and train page layouts, which are not part of the
	 * activity's own content view.
	 */
	LayoutInflater layoutInflater;

	// 包含公交和火车
	ViewPager mainPager;

	// 包含广告
	private FrameLayout emptyLayout;

	/**
	 * Made visible, with emptyLayout hidden, only when loadLastSearch builds no banner.
	 */
	private RelativeLayout loadingLayout;

	// 公交数据
	TextView fromCityLabel;
	TextView toCityLabel;
	RelativeLayout busFromLayout;
	RelativeLayout busToLayout;
	RelativeLayout busDateLayout;
	TextView returnDateLabel;
	TextView returnWeekdayLabel;
	Button searchBusButton;

	// 火车数据
	TextView swapFromText;
	TextView swapToText;
	TextView departDateText;
	TextView departWeekdayText;
	RelativeLayout trainHeaderLayout;
	ImageView swapIcon;
	BusHelper busHelper;
	PriceHelper priceHelper;
	NetworkHelper networkHelper;
	/**
	 * Train departure date. It starts at the current time, loadLastSearch moves it one day ahead,
	 * and picker results for request 4 overwrite its time in place.
	 */
	Calendar depart = Calendar.getInstance();
	/**
	 * Bus travel date, handled like depart but set by request 1000 and passed to the bus search
	 * under "fromDate".
	 */
	Calendar trip = Calendar.getInstance();
	/**
	 * A new instance is created in each onStart and run every five seconds by refreshScheduler.
	 */
	RefreshTask2 refreshTask;
	/**
	 * 火车逻辑
	 */
	TextView fromStationText;
	TextView toStationText;
	Button searchTrainButton;
	LinearLayout swapLayout;
	RelativeLayout trainDateLayout;
	RelativeLayout departDateLayout;
	// 广告
	ViewPager bannerPager;
	/**
	 * Created in onStart and shut down in onStop, so each visible period gets its own scheduler.
	 */
	private ScheduledExecutorService refreshScheduler;
	// 广告轮播点
	private ViewGroup dotContainer;
	/**
	 * One dot per banner image, created only when there are at least two images.
	 */
	ImageView[] bannerDots;
	private ImageView dotImage;

	/** 控制轮播速度 */
	private BannerScroller bannerScroller;

	// 当前Banner位置
	int currentPage = 0;

	boolean isstart = true;

	public LocationClient locationClient;
	private LocationListener locationListener;

	// 判断是否定位
	private boolean locFlag;
	// 站名
	String fromStationName;
	String toStationName;
	String fromCityName;
	String toCityName;

	// 广告相关
	ArrayList<BannerItem> bannerItems;
	List<ImageView> listAdvImage;

	/**
	 * 常用路线文件名称
	 */
	private final String oftenLineKey = "oftenLine";

	/**
	 * Last train route built by a train search; entries in the saved list that are equal to it are
	 * replaced rather than duplicated.
	 */
	private OftenLineModel ol;

	/**
	 * 公交常用路线
	 */
	private OftenLineModel busol;

	/**
	 * Loaded from the "share" preference "isGDC" in onCreate and written back each time a train
	 * search passes validation, so the switch state survives restarts.
	 */
	boolean gdcEnabled = false;

	CheckBox gdcCheckBox;
	/** 双击退出 */
	private boolean exitApp = false;
	/**
	 * Milliseconds given to the banner scroller for each page change.
	 */
	private int scrollDuration = 500;
	RadioGroup mTypeRadioGroup;

	/**
	 * 支持高地铁开关
	 */
	SwitchButton gdcSwitch;

	/** 第三方登陆任务 */
	private TaskLoader loginTask = null;

	/** 第三方登陆 */
	private final String alipayLoginTag = "alipay_login_task";

	/** 配置文件更新 */
	private final String updateFileTag = "update_file";

	/**
	 * 条件改变监听
	 */
	CompoundButton.OnCheckedChangeListener gdcCheckedListener = new GdcCheckedListener(this);

	/**
	 * Receives message 11 five seconds after onCreate.
	 */
	Handler uiHandler = new UiHandler2(this);

	/**
	 * The drawable is cast without a type check, so anything other than a BitmapDrawable throws
	 * ClassCastException; a null argument returns null.
	 */
	public static Bitmap toBitmap(Drawable b1) {
		Bitmap b2 = null;

		if (b1 != null) {
			BitmapDrawable bd = (BitmapDrawable) b1;
			b2 = bd.getBitmap();
		}
		return b2;
	}

	/**
	 * 更新日期显示：0 出发日期，1 公交日期，2 两者
	 */
	private void updateDateLabels(int dateType) {
		// Each case compares the target date with now in milliseconds. A difference below 1 gives
		// 今天, a positive difference under one day gives 明天, between one and two days gives 后天, and
		// anything else gives the weekday name at index DAY_OF_WEEK - 1 (Sunday is 1, so index 0).
		// Right after loadLastSearch, depart is now plus one day taken a few milliseconds earlier,
		// so the difference is just under 86,400,000 and the label reads 明天.
		Calendar currentTime = Calendar.getInstance();
		String weekDay;

		switch (dateType) {
		case 0:
			long stayTime = depart.getTimeInMillis()
					- currentTime.getTimeInMillis();
			// Calendar.MONTH is zero-based, hence the + 1. Both ints are added before the string
			// is reached, so March gives 2 + 1 = 3 and "3月".
			departDateText.setText(depart.get(Calendar.MONTH) + 1
					+ "月" + depart.get(Calendar.DATE)
					+ "日");
			weekDay = null;

			if (stayTime < 1) {
				weekDay = "今天";
			} else {
				// Any positive difference under one day lands here; 10 hours (36,000,000 ms) shows
				// 明天.
				if ((stayTime < 24 * 60 * 60 * 1000)
						&& (stayTime < 24 * 60 * 60 * 1000 * 2)) {
					weekDay = "明天";
				} else {
					// 30 hours (108,000,000 ms) lands here. Exactly 86,400,000 ms passes neither
					// this test nor the previous one and shows the weekday.
					if ((stayTime > 24 * 60 * 60 * 1000)
							&& (stayTime < 24 * 60 * 60 * 1000 * 2)) {
						weekDay = "后天";
					} else {
						weekDay = getResources().getStringArray(
								R.array.weekday_array)[depart
								.get(Calendar.DAY_OF_WEEK) - 1];
					}
				}
			}
			departWeekdayText.setText(weekDay);
			break;
		// Same rules as case 0, applied to trip and the bus labels.
		case 1:
			long leaveTime = trip.getTimeInMillis()
					- currentTime.getTimeInMillis();
			returnDateLabel.setText(trip.get(Calendar.MONTH) + 1
					+ "月" + trip.get(Calendar.DATE)
					+ "日");
			weekDay = null;
			if (leaveTime < 1) {
				weekDay = "今天";
			} else {
				if ((leaveTime < 24 * 60 * 60 * 1000)
						&& (leaveTime < 24 * 60 * 60 * 1000 * 2)) {
					weekDay = "明天";
				} else {
					if ((leaveTime > 24 * 60 * 60 * 1000)
							&& (leaveTime < 24 * 60 * 60 * 1000 * 2)) {
						weekDay = "后天";
					} else {
						weekDay = getResources().getStringArray(
								R.array.weekday_array)[trip
								.get(Calendar.DAY_OF_WEEK) - 1];
					}
				}
			}
			returnWeekdayLabel.setText(weekDay);
			break;
		// Both weekday labels get text computed from depart alone, which matches the startup state
		// where depart and trip were moved forward together.
		case 2:
			long differTime = depart.getTimeInMillis()
					- currentTime.getTimeInMillis();

			departDateText.setText(depart.get(Calendar.MONTH) + 1
					+ "月" + depart.get(Calendar.DATE)
					+ "日");
			returnDateLabel.setText(trip.get(Calendar.MONTH) + 1
					+ "月" + trip.get(Calendar.DATE)
					+ "日");
			String date = null;
			if (differTime < 1) {
				date = "今天";
			} else {
				if ((differTime < 24 * 60 * 60 * 1000)
						&& (differTime < 24 * 60 * 60 * 1000 * 2)) {
					date = "明天";
				} else {
					if ((differTime > 24 * 60 * 60 * 1000)
							&& (differTime < 24 * 60 * 60 * 1000 * 2)) {
						date = "后天";
					} else {
						date = getResources().getStringArray(
								R.array.weekday_array)[depart
								.get(Calendar.DAY_OF_WEEK) - 1];
					}
				}
			}
			departWeekdayText.setText(date);
			returnWeekdayLabel.setText(date);
			break;
		default:
			break;
		}
	}

	/**
	 * 交换站名时的滑动动画
	 * 
	 * @param swap
	 *            站名TextView
	 * @param offset
	 *            偏移量
	 */
	private void playSlideAnimation(View swap, float offset) {
		TranslateAnimation animation;
		// Moves only vertically, from the view's own position to offset pixels away.
		animation = new TranslateAnimation(0, 0, 0, offset);

		animation.setInterpolator(new OvershootInterpolator());
		animation.setDuration(1000);
		// The slide waits 300 ms, then runs for 1000 ms and overshoots its end point before
		// settling. AnimationEndListener receives the end event.
		animation.setStartOffset(300);
		animation.setAnimationListener(new AnimationEndListener(this));
		swap.startAnimation(animation);
	}

	/**
	 * 初始化界面
	 */
	private void loadLastSearch() {
		// Both dates start one day after now. The label update must come after both adds, because
		// case 2 reads both calendars.
		depart.add(Calendar.DAY_OF_MONTH, 1);
		trip.add(Calendar.DATE, 1);
		updateDateLabels(2);
		try {
			// 显示常用
			ArrayList<OftenLineModel> ol = loadOftenLines();

			// The newest route is the last element because searches append to the end. With no
			// file or an empty list, the defaults 上海 and 北京 are used.
			if (ol != null && ol.size() > 0) {
				fromStationName = ol.get(ol.size() - 1).getFromStation();

				fromStationText.setText(ol.get(ol.size() - 1).getFromStation());
				toStationName = ol.get(ol.size() - 1).getToStation();
				toStationText.setText(ol.get(ol.size() - 1).getToStation());
			} else {
				fromStationName = "上海";
				toStationName = "北京";
				fromStationText.setText(fromStationName);
				toStationText.setText(toStationName);
			}
			ArrayList<OftenLineModel> bol = loadBusOftenLines();

			if (bol != null && bol.size() > 0) {
				OftenLineModel olm = bol.get(bol.size() - 1);
				fromCityName = olm.getFromStation();
				fromCityLabel.setText(fromCityName);
				toCityName = olm.getToStation();
				toCityLabel.setText(toCityName);
			} else {
				// Location lookup starts only when no bus route was saved. The fix is handled by
				// LocationListener.
				locationClient = new LocationClient(getApplicationContext());
				locationListener = new LocationListener(this);
				locationClient.registerLocationListener(locationListener);
				try {
					LocationClientOption option = new LocationClientOption();
					option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
					option.setCoorType("bd09ll");
					option.setOpenGps(true);
					option.b();
					locationClient.setLocOption(option);
					// Records whether setting the options succeeded; the client is started only in
					// that case, and a location is requested only if it reports started.
					locFlag = true;
				} catch (Exception e) {
					e.printStackTrace();
					locFlag = false;
				}
				if (locFlag) {
					locationClient.start();

				}
				if (locationClient != null && locationClient.isStarted()) {
					locationClient.requestLocation();
				}
				// The default city labels are set at once, without waiting for the location
				// request.
				fromCityName = "上海";
				toCityName = "北京";
				fromCityLabel.setText(fromCityName);
				toCityLabel.setText(toCityName);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The banner is built only when there are items and the UMENG_CHANNEL meta value differs
		// from one specific channel name. Otherwise the loading view is shown instead.
		bannerItems = AppUtil.getBannerItems();

		if (bannerItems.size() > 0 && !StringUtils.getMetaValue(this, "UMENG_CHANNEL").equals("ark_android_LeShiTV")) {
			listAdvImage = new ArrayList<ImageView>();
			int count = bannerItems.size();
			for (int i = 0; i < count; i++) {
				ImageView im = new ImageView(this);
				im.setScaleType(ImageView.ScaleType.FIT_XY);
				listAdvImage.add(im);
			}

			bannerPager.setAdapter(new BannerPagerAdapter(this, (byte) 0));

			// 设置轮播点
			/** 大于一张图片才显示轮播点 */
			if (listAdvImage.size() > 1) {
				// Dot 0 starts as dot_on to match the first page; each dot is 15 by 15 pixels with
				// 5 pixels of padding.
				bannerDots = new ImageView[listAdvImage.size()];
				for (int i = 0; i < listAdvImage.size(); i++) {
					dotImage = new ImageView(this);
					dotImage.setLayoutParams(new RelativeLayout.LayoutParams(15, 15));
					dotImage.setPadding(5, 5, 5, 5);
					bannerDots[i] = dotImage;
					if (i == 0) {
						bannerDots[i].setBackgroundResource(R.drawable.dot_on);
					} else {
						bannerDots[i].setBackgroundResource(R.drawable.dot_off);
					}
					dotContainer.addView(bannerDots[i]);
				}
			}
			bannerPager.addOnPageChangeListener(new BannerPageListener(this, (byte) 0));

			// 控制轮播
			bannerPager.setOnTouchListener(new BannerTouchListener(this));

			// 替换ViewPager的滚动器以控制切换速度
			try {
				Field mScroller;
				// Uses reflection to replace the ViewPager field named "l" with a BannerScroller
				// that uses an accelerating interpolator and a 500 ms duration. If the lookup or
				// assignment throws, the stack trace is printed and the pager keeps its own
				// scroller.
				mScroller = ViewPager.class
						.getDeclaredField("l");
				mScroller.setAccessible(true);
				bannerScroller = new BannerScroller(bannerPager
						.getContext(),
						new AccelerateInterpolator());
				bannerScroller.setScrollDuration(scrollDuration);
				mScroller.set(bannerPager, bannerScroller);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			loadingLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * 交换出发到达地
	 */
	private void swapStations() {
		// The overlay texts take the old names before the swap, and the real texts are then hidden
		// and given the swapped names. For 上海 to 北京, the overlays show 上海 over 北京 while the hidden
		// texts become 北京 and 上海.
		swapFromText.setText(fromStationName);
		swapToText.setText(toStationName);
		String tmp = fromStationName;
		fromStationName = toStationName;
		toStationName = tmp;

		swapFromText.setVisibility(View.VISIBLE);
		swapToText.setVisibility(View.VISIBLE);
		fromStationText.setVisibility(View.GONE);
		toStationText.setVisibility(View.GONE);
		fromStationText.setText(fromStationName);
		toStationText.setText(toStationName);

		// An offset equal to the text height makes each overlay slide into the other's place: the
		// from overlay moves down and the to overlay moves up.
		int offset = fromStationText.getHeight();
		playSlideAnimation(swapFromText, offset);
		playSlideAnimation(swapToText, -offset);
	}

	/**
	 * 火车常用路线
	 * 
	 * @return
	 */
	private static ArrayList<OftenLineModel> loadOftenLines() {
		// Returns the list read from the "oftenLine" file, or an empty list if the file exists but
		// reading throws. It returns null when the file is absent or creating the directory
		// throws; callers treat null and empty alike.
		try {

			FileHelper.makeDirs(ARKApplication.filePath);
			File colLiveFile = new File(ARKApplication.filePath + "oftenLine");
			ArrayList<OftenLineModel> oftenline = new ArrayList<OftenLineModel>();
			if (colLiveFile.isFile()) {
				try {
					oftenline = (ArrayList<OftenLineModel>) FileHelper
							.readObject(ARKApplication.filePath + "oftenLine");
					return oftenline;

				} catch (Exception e) {
					e.printStackTrace();
					return oftenline;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 公交常用路线
	 * 
	 * @return
	 */
	private static ArrayList<OftenLineModel> loadBusOftenLines() {
		// Same contract as loadOftenLines, for the "busoftenLine" file.
		try {

			FileHelper.makeDirs(ARKApplication.filePath);
			File colLiveFile = new File(ARKApplication.filePath + "busoftenLine");
			ArrayList<OftenLineModel> oftenline = new ArrayList<OftenLineModel>();
			if (colLiveFile.isFile()) {
				try {
					oftenline = (ArrayList<OftenLineModel>) FileHelper
							.readObject(ARKApplication.filePath + "busoftenLine");
					return oftenline;

				} catch (Exception e) {

					e.printStackTrace();
					return oftenline;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		int id = v.getId();
		/**
		 * 公交
		 */
		switch (id) {
		case R.id.bus_from_layout:// 出发城市选择
			BusDateDialog.openCitySelect(TrainQueryActivity.this,
					null);
			logEvent("bus_home_fromcity");
			break;
		case R.id.bus_to_layout:// 到达城市选择
			// The to-city picker is filtered by the from-city, so it is refused until a from-city
			// is chosen.
			if (StringUtils.isEmpty(fromCityName)) {
				AppUtil.showAlert(TrainQueryActivity.this, "提示", "请先选择出发城市", null);
				break;
			}
			BusDateDialog.openCitySelect(TrainQueryActivity.this,
					fromCityName);
			logEvent("bus_home_tocity");
			break;
		case R.id.bus_date_layout:// 出发日期选择
			BusDateDialog.openDateSelect(this, trip);
			logEvent("bus_home_time");
			break;
		case R.id.search_bus_btn:// 班次查询

			if (StringUtils.isEmpty(fromCityName)) {
				showToast("请选择出发城市");
				break;
			}
			if (StringUtils.isEmpty(toCityName)) {
				showToast("请选择到达城市");
				break;
			}
			// Checks run in order (from-city, to-city, then equal names); each failure shows a
			// toast and stops the search.
			if (fromCityName.equals(toCityName)) {
				showToast("出发城市与到达城市不能相同");
				break;
			}

			// 记录最经常搜索的城市
			try {
				// Removing an equal entry before appending moves a repeated route to the end. The
				// cap keeps at most 10 entries: with 10 distinct routes saved, a new route drops
				// index 0, the oldest, and becomes the 10th. A repeated route shrinks the list to
				// 9 first, so nothing else is dropped.
				ArrayList<OftenLineModel> ol = loadBusOftenLines();
				busol = new OftenLineModel();

				busol.setFromStation(fromCityName);
				busol.setToStation(toCityName);
				if (ol == null || ol.size() == 0) {// 第一次保存
					ol = new ArrayList<OftenLineModel>();

					ol.add(busol);
					FileHelper.makeDirs(ARKApplication.filePath);
					FileHelper.writeObject(ol, ARKApplication.filePath + "busoftenLine");
				} else {
					// Whether an entry matches is decided by OftenLineModel.equals, through
					// ArrayList.contains and remove.
					if (ol.contains(busol)) {// 如果包含找到对应的替换掉
						ol.remove(busol);
					}
					// 最多保存10条，超出时删除最早的一条
					if (ol.size() >= 10) {
						ol.remove(0);
					}
					// 保存
					ol.add(busol);
					FileHelper.makeDirs(ARKApplication.filePath);
					FileHelper.writeObject(ol, ARKApplication.filePath + "busoftenLine");

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 记录常用搜索城市
			{
				String fromCname = fromCityName;
				String toCname = toCityName;
				BusCityDao cityDb = new BusCityDao();
				// Keeps a per-pair counter in bus_common_city: it reads useCount for the pair,
				// adds one, and writes it back with REPLACE INTO, which inserts or overwrites the
				// row. A stored count of 3 becomes 4, and lastUse records the current time as
				// yyyyMMddHHmmss.
				if (fromCname.length() > 0) {
					String toName = toCname;

					// A null to-city is stored as an empty string, so the pair key stays non-null.
					if (toName == null) {
						toName = "";
					}

					String sql = "SELECT useCount FROM bus_common_city WHERE fromCityName = ? and toCityName = ?";
					int useCount = cityDb.queryInt(sql, new String[] { fromCname,
							toName });
					useCount += 1;
					String lastUse = StringUtils.formatDate(
							StringUtils.getNow(), "yyyyMMddHHmmss");

					sql = "REPLACE INTO bus_common_city(fromCityName, toCityName, useCount, lastUse) VALUES(?, ?, ?, ?)";
					cityDb.execSql(sql, new Object[] { fromCname, toName,
							Integer.valueOf(useCount), lastUse });
				}
			}
			{
				String fromCity = fromCityName;
				String toCity = toCityName;
				Calendar fromDate = trip;
				intent = new Intent();
				// StringUtils.isMX chooses which selection activity runs the search; both receive
				// fromCity, toCity and the trip Calendar as a Serializable.
				if (StringUtils.isMX()) {
					intent.setClass(TrainQueryActivity.this,
							BusSelectActivityForMX.class);
				} else {
					intent.setClass(TrainQueryActivity.this,
							BusSelectActivity.class);
				}
				Bundle b = new Bundle();
				b.putString("fromCity", fromCity);
				b.putString("toCity", toCity);
				b.putSerializable("fromDate", fromDate);
				intent.putExtras(b);
				startActivity(intent);
				logEvent("bus_home_search");
			}
			break;
		/**
		 * 火车
		 */
		case R.id.from_station_text:
			// Both pickers get the current pair; the result is read in onActivityResult.
			Navigator.openStationSelect(this, fromStationName, toStationName,
					null);
			break;
		case R.id.to_station_text:
			Navigator.openStationSelect(this, fromStationName, toStationName,
					"toStation");
			break;
		case R.id.train_swap_layout:
			// Swaps only when swapToText has no animation yet or its last one has ended, so taps
			// during a running slide are ignored apart from the logged event.
			if (swapToText.getAnimation() == null) {
				swapStations();
			} else {
				if (swapToText.getAnimation().hasEnded()) {
					swapStations();
				}
			}
			logEvent("change_station");
			break;
		case R.id.train_depart_layout:
			Navigator.openTrainDateSelect(TrainQueryActivity.this, depart);
			break;
		case R.id.search_train_btn:

			// While any redirect entry exists, the train search never runs. The last key in
			// iteration is used: a non-empty message shows an alert handled by ShareDialogListener
			// for that key, and an empty one opens the key as a web page titled with the app name.
			// HashMap iteration order is unspecified, so with several entries the chosen key is
			// not fixed.
			HashMap<String, String> fm = AppUtil.getQueryRedirects();
			if (fm.keySet() != null && fm.keySet().size() > 0) {
				String key = "";
				for (String k : fm.keySet()) {
					key = k;
				}
				if (StringUtils.isNotEmpty(key)) {
					String msg = fm.get(key);
					if (StringUtils.isNotEmpty(msg)) {
						AppUtil.showAlert(this, "提示", msg,
								new ShareDialogListener(this, key));
						break;
					} else {
						Navigator.openWebPage(this,
								getResources().getString(R.string.app_name),
								key);
						break;
					}
				}
				break;
			}
			// 校验数据
			if (StringUtils.isEmpty(fromStationName)) {
				showToast("请选择出发城市");
				break;
			}
			if (StringUtils.isEmpty(toStationName)) {
				showToast("请选择到达城市");
				break;
			}
			// The switch state is saved only once a search passes validation.
			SharedPreferences sp = getSharedPreferences("share", 0);
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("isGDC", gdcEnabled);
			editor.commit();
			// 记录经常搜索的线路
			try {

				// Same move-to-end update as the bus list, with no size cap. It writes to the file
				// named by oftenLineKey, which is the name loadOftenLines reads.
				ArrayList<OftenLineModel> ol = loadOftenLines();
				this.ol = new OftenLineModel();
				this.ol.setFromStation(fromStationName);
				this.ol.setToStation(toStationName);
				if (ol == null || ol.size() == 0) {// 第一次保存
					ol = new ArrayList<OftenLineModel>();

					ol.add(this.ol);
					FileHelper.makeDirs(ARKApplication.filePath);
					FileHelper.writeObject(ol, ARKApplication.filePath + oftenLineKey);
				} else {
					if (ol.contains(this.ol)) {// 如果包含找到对应的替换掉
						ol.remove(this.ol);
					}
					ol.add(this.ol);
					FileHelper.makeDirs(ARKApplication.filePath);
					FileHelper.writeObject(ol, ARKApplication.filePath + oftenLineKey);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 记录常用城市
			try {
				// Records both station names; a failure is printed and does not block the search.
				CityCodeQuery ccq = new CityCodeQuery();
				ccq.recordStation(fromStationName);
				ccq.recordStation(toStationName);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Navigator
					.queryTrains(TrainQueryActivity.this,
							fromStationName, toStationName, depart,
							gdcEnabled);
			logEvent("query_train");
			break;

		case R.id.btn_searchResultQuery:
			Navigator.openQueryResult(this, false, true);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置启动界面背景
	 */
	final void setBackgroundImage() {
		// Any exception, including a missing background view, is printed and leaves the default
		// background in place.
		try {
			RelativeLayout baseTitleLayout = (RelativeLayout) findViewById(R.id.background);
			Bitmap b = AppUtil.loadBitmap(ARKApplication.backgroundImagePath);
			if (b != null) {
				baseTitleLayout.setBackgroundDrawable(new BitmapDrawable(b));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 双击退出应用退出处理 */
	@Override
	public void onBackPressed() {
		// The first press only sets the flag and shows a toast; a press while the flag is set
		// exits through Navigator.
		if (!exitApp) {
			exitApp = true;
			showToast(getResources().getString(R.string.doubel_exit_msg));

		} else {
			Navigator.exitApp(this);
		}
	}

	@Override
	protected final void runBackgroundTask(String taskTag, TaskResult taskResult) {
		// The login tag shows a loading message and stores the UserApi login result in taskResult,
		// which onBackgroundTaskResult reads under the same tag. Any exception dismisses the
		// loading message.
		super.runBackgroundTask(taskTag, taskResult);
		try {
			if (taskTag.equalsIgnoreCase(alipayLoginTag)) {
				this.showLoading(getResources().getString(
						R.string.action_setting_user));
				taskResult.setResult(new UserApi().alipayLogin());
			} else if (taskTag.equalsIgnoreCase(updateFileTag)) {
				// For the update-file tag, the loading message appears only when the map of update
				// files is non-empty.
				HashMap<String, String> map = AppUtil.getUpdateFiles();
				if (map.keySet().size() > 0) {
					this.showLoading(getResources().getString(
							R.string.label_update_config_msg));
				}
				for (String key : map.keySet()) {
				}
			}
		} catch (Exception e) {
			dismissLoading();
		}
	}

	@Override
	protected final void onBackgroundTaskResult(String taskTag, TaskResult taskResult) {
		super.onBackgroundTaskResult(taskTag, taskResult);
		try {
			if (taskTag.equalsIgnoreCase(alipayLoginTag)) {
				// Success needs a non-null result that reports isSuccess and carries non-null
				// data. The user is then saved and needAlipayLogin set to true; any other outcome
				// shows 登录失败 and finishes the home activity.
				ApiResult msResult = (ApiResult) taskResult.getResult();
				if (msResult != null && msResult.isSuccess()
						&& msResult.getData() != null) {
					AppUtil.needAlipayLogin = true;
					api.saveUser((UserWeltarexModel) (msResult.getData()));
				} else {
					showToast("登录失败");
					TrainQueryActivity.this.finish();
				}
			}
		} catch (Exception e) {
			dismissLoading();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelTask(loginTask);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bundle bundIntent;
		String mFromStation;
		String mToStation;

		// Request codes: 3 returns a station pair, 4 a train date, 999 a bus city and 1000 a bus
		// date. Other codes are ignored.
		switch (requestCode) {
		case 3:

			if (requestCode == 3 && resultCode == RESULT_OK) {
				bundIntent = data.getExtras();
				mFromStation = bundIntent.getString("fromStation");
				mToStation = bundIntent.getString("toStation");

				fromStationName = mFromStation;
				toStationName = mToStation;
				fromStationText.setText(mFromStation);
				toStationText.setText(mToStation);

			}
			break;
		case 4:
			if (resultCode == RESULT_OK) {
				Calendar selected = (Calendar) data.getExtras().get("select_from_date");
				// Copies the time into the existing depart instance instead of replacing the
				// reference, so the Calendar other code was given stays current.
				depart.setTimeInMillis(selected.getTimeInMillis());
				updateDateLabels(0);
			}
			break;
		case 999:
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				// The "isFromCity" flag says which end the returned CityModel belongs to; the
				// other end gets null and keeps its current value.
				String fromCity = bundle.getBoolean("isFromCity") ? ((CityModel) bundle.getSerializable("obj")).getName() : null;
				String toCity = bundle.getBoolean("isFromCity") ? null : ((CityModel) bundle.getSerializable("obj")).getName();
				if (StringUtils.isNotEmpty(fromCity)) {
					fromCityName = fromCity;
					fromCityLabel.setText(fromCityName);
				}
				if (StringUtils.isNotEmpty(toCity)) {
					toCityName = toCity;
					toCityLabel.setText(toCityName);
				}
				// After any city change, the to-city is cleared unless it appears in
				// getToCities(fromCityName). For example, a new from-city whose destinations do
				// not include the current to-city leaves the to label empty.
				BusCityDao db = new BusCityDao();
				ArrayList<CityModel> models = new ArrayList<CityModel>();
				models = db.getToCities(fromCityName);
				boolean isContain = false;
				for (CityModel model : models) {
					if (model.getName().equals(toCityName)) {
						isContain = true;
						break;
					}
				}
				if (!isContain) {
					toCityName = "";
					toCityLabel.setText("");
				}
			}
			break;
		case 1000:
			if (resultCode == RESULT_OK) {
				// Copies the time into the same trip instance that BusDateDialog.openDateSelect
				// was given, then refreshes only the bus labels.
				Calendar selected = (Calendar) data.getExtras().get("select_from_date");
				trip.setTimeInMillis(selected.getTimeInMillis());
				updateDateLabels(1);
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {

		// "train" selects page 1 and the train radio button, while "bus" or an empty value selects
		// page 0. Any other value leaves the page as it is. This runs on every resume after
		// onCreate, so it applies after any pending-route switch made there.
		JPushInterface.onResume(this);
		String tab = AppUtil.getHomeTab();
		if (tab.equals("train")) {
			mTypeRadioGroup.check(R.id.train_radiu_button);
			mainPager.setCurrentItem(1, true);
		} else {
			if (tab.equals("bus") || StringUtils.isEmpty(tab)) {
				mTypeRadioGroup
						.check(R.id.bus_radiu_button);
				mainPager.setCurrentItem(0, true);
			}
		}
		super.onResume();
	}

	@Override
	public void onStart() {
		// The first run comes five seconds after start, then one every five seconds until onStop.
		refreshScheduler = Executors.newSingleThreadScheduledExecutor();
		refreshTask = new RefreshTask2(this, (byte) 0);
		refreshScheduler.scheduleAtFixedRate(refreshTask, 5, 5,
				TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	public void onStop() {
		// Shutting down stops future runs; the next onStart builds a fresh scheduler.
		refreshScheduler.shutdown();
		super.onStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.train_query_layout);

		// At most one notice is shown per launch, and the first check wins.
		if (AppUtil.needsFirstNotice()) {
			AppUtil.showAlert(TrainQueryActivity.this, "提示",
					getResources().getString(R.string.ise4), null);
		} else if (AppUtil.needsSecondNotice()) {
			AppUtil.showAlert(TrainQueryActivity.this, "提示",
					getResources().getString(R.string.i44), null);
		}

		// 注册JPush
		JPushInterface.init(getApplicationContext());
		layoutInflater = getLayoutInflater();

		// 初始化控件
		mainPager = (ViewPager) findViewById(R.id.train_and_bus_pager);

		mTypeRadioGroup = (RadioGroup) findViewById(R.id.type_radio_group);

		// 火车界面
		LinearLayout trainHomeLayout = (LinearLayout) layoutInflater.inflate(
				R.layout.train_home_layout, null);
		trainHeaderLayout = (RelativeLayout) trainHomeLayout
				.findViewById(R.id.train_header_layout);
		trainDateLayout = (RelativeLayout) trainHomeLayout
				.findViewById(R.id.train_data_layout);
		departDateLayout = (RelativeLayout) trainHomeLayout
				.findViewById(R.id.train_depart_layout);
		swapLayout = (LinearLayout) trainHomeLayout
				.findViewById(R.id.train_swap_layout);
		swapIcon = (ImageView) trainHomeLayout.findViewById(R.id.train_swap);
		searchTrainButton = (Button) trainHomeLayout
				.findViewById(R.id.search_train_btn);
		gdcCheckBox = (CheckBox) trainHomeLayout.findViewById(R.id.gdc_checkbox);
		fromStationText = (TextView) trainHomeLayout
				.findViewById(R.id.from_station_text);
		toStationText = (TextView) trainHomeLayout
				.findViewById(R.id.to_station_text);
		swapFromText = (TextView) trainHomeLayout
				.findViewById(R.id.train_swap_from);
		swapToText = (TextView) trainHomeLayout
				.findViewById(R.id.train_swap_to);
		departDateText = (TextView) trainHomeLayout
				.findViewById(R.id.train_depart_date);
		departWeekdayText = (TextView) trainHomeLayout
				.findViewById(R.id.train_depart_week);
		gdcSwitch = (SwitchButton) trainHomeLayout.findViewById(R.id.gdcSwitch);
		// The switch is set before its listener is attached, so restoring the saved value does not
		// fire gdcCheckedListener.
		SharedPreferences sp = getSharedPreferences("share", 0);
		gdcEnabled = sp.getBoolean("isGDC", false);
		gdcSwitch.setChecked(gdcEnabled);
		gdcSwitch.setOnCheckedChangeListener(gdcCheckedListener);

		// 开启事件监听
		trainDateLayout.setOnClickListener(this);
		fromStationText.setOnClickListener(this);
		toStationText.setOnClickListener(this);
		departDateLayout.setOnClickListener(this);

		swapLayout.setOnClickListener(this);

		searchTrainButton.setOnClickListener(this);

		gdcCheckBox.setOnClickListener(this);

		// 加载广告屏初始化
		bannerPager = (ViewPager) findViewById(R.id.vp);
		dotContainer = (ViewGroup) findViewById(R.id.vgr);

		// 公交界面
		busHelper = new BusHelper();

		loadingLayout = (RelativeLayout) findViewById(R.id.fl_loading);

		emptyLayout = (FrameLayout) findViewById(R.id.empty_view);

		// 加载公交列表 初始化
		LinearLayout busHomeLayout = (LinearLayout) layoutInflater.inflate(
				R.layout.bus_homepage_layout, null);
		fromCityLabel = (TextView) busHomeLayout
				.findViewById(R.id.from_city_txt);
		toCityLabel = (TextView) busHomeLayout.findViewById(R.id.to_city_txt);
		busDateLayout = (RelativeLayout) busHomeLayout
				.findViewById(R.id.bus_date_layout);
		returnDateLabel = (TextView) busHomeLayout
				.findViewById(R.id.bus_return_date);
		returnWeekdayLabel = (TextView) busHomeLayout
				.findViewById(R.id.bus_return_week);
		searchBusButton = (Button) busHomeLayout
				.findViewById(R.id.search_bus_btn);
		busFromLayout = (RelativeLayout) busHomeLayout
				.findViewById(R.id.bus_from_layout);
		busToLayout = (RelativeLayout) busHomeLayout
				.findViewById(R.id.bus_to_layout);

		// 监听事件
		busFromLayout.setOnClickListener(this);
		busToLayout.setOnClickListener(this);
		busDateLayout.setOnClickListener(this);
		searchBusButton.setOnClickListener(this);

		// 二级TAB界面
		List<View> contentViews = new ArrayList<View>();
		// The order fixes the page indexes (bus 0, train 1) used by onResume, by the pending-route
		// switches and by the radio group.
		contentViews.add(busHomeLayout);
		contentViews.add(trainHomeLayout);
		ViewListAdapter listAdapter = new ViewListAdapter(contentViews);
		// loadLastSearch runs only after every label and layout above has been found, because it
		// writes to them and to the banner views.
		mainPager.setAdapter(listAdapter);
		// 初始化界面
		loadLastSearch();

		mainPager.addOnPageChangeListener(new PageChangeListener(this));

		mTypeRadioGroup
				.setOnCheckedChangeListener(new RadioCheckListener(this));

		// 首次运行时创建桌面快捷方式
		SharedPreferences sp2 = getSharedPreferences("share", 0);
		// The flag is cleared before the launcher's install-shortcut broadcast, so the shortcut to
		// LaunchActivity is requested once; "duplicate" false asks the launcher not to add a
		// second one.
		boolean isFirstRun = sp2.getBoolean("isFirstRun", true);
		SharedPreferences.Editor editor = sp2.edit();
		if (isFirstRun) {
			editor.putBoolean("isFirstRun", false);
			editor.commit();
			Intent shortcutIntent = new Intent(
					"com.android.launcher.action.INSTALL_SHORTCUT");
			// 快捷方式名称
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
					getString(R.string.app_name));
			// 不允许重复创建
			shortcutIntent.putExtra("duplicate", false);
			// 设置要启动程序的Intent
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(
					getApplicationContext(), LaunchActivity.class));
			// 快捷图片
			Parcelable icon = Intent.ShortcutIconResource.fromContext(
					TrainQueryActivity.this, R.drawable.ic_launcher);
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
			sendBroadcast(shortcutIntent);
		}
		setBackgroundImage();
		uiHandler.sendEmptyMessageDelayed(11, 5000);

		// 跳转到列车查询界面
		if (StringUtils.isNotEmpty(AppUtil.pendingFromStation)
				&& StringUtils.isNotEmpty(AppUtil.pendingToStation)) {
			// Pending stations from AppUtil override what loadLastSearch set, are consumed by
			// setting them to null, and switch to the train page. They are used only when both are
			// set, and a pending train pair takes precedence over a pending bus pair.
			fromStationName = AppUtil.pendingFromStation;
			toStationName = AppUtil.pendingToStation;
			fromStationText.setText(fromStationName);
			toStationText.setText(toStationName);
			AppUtil.pendingFromStation = null;
			AppUtil.pendingToStation = null;
			mTypeRadioGroup.check(R.id.train_radiu_button);
			mainPager.setCurrentItem(1, true);
		}
		// 跳转到公交查询界面
		else if (StringUtils.isNotEmpty(AppUtil.pendingFromCity)
				&& StringUtils.isNotEmpty(AppUtil.pendingToCity)) {
			fromCityName = AppUtil.pendingFromCity;
			toCityName = AppUtil.pendingToCity;
			fromCityLabel.setText(fromCityName);
			toCityLabel.setText(toCityName);
			AppUtil.pendingFromCity = null;
			AppUtil.pendingToCity = null;
			mTypeRadioGroup.check(R.id.bus_radiu_button);
			mainPager.setCurrentItem(0, true);
		}

		if (ARKApplication.checkUpdate) {
			UmengUpdateAgent.a();
			UmengUpdateAgent.b();
			UmengUpdateAgent.update(this);
			// Clearing the flag limits the update check to once while the flag stays false.
			ARKApplication.checkUpdate = false;
		}

		if (AppUtil.needAlipayLogin) {
			// The flag is cleared before the login task runs; onBackgroundTaskResult sets it again
			// on success.
			AppUtil.needAlipayLogin = false;
			executeTask(loginTask, alipayLoginTag, true);
		}
		// The update-file task starts on every creation without waiting for the login task.
		startTask(updateFileTag, false);

		// 初始化公告栏
		String notice = AppUtil.getNotice();
		if (StringUtils.isNotEmpty(notice)) {
			TextView noticeLabel = (TextView) findViewById(R.id.notice_label);
			noticeLabel.setText(notice);
			// The notice label's width is forced to the screen width, with its height wrapping the
			// text.
			noticeLabel.setLayoutParams(new RelativeLayout.LayoutParams(
					StringUtils.getScreenWidth(TrainQueryActivity.this),
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

}
