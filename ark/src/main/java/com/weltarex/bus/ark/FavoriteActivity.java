/*
 * Shows saved train favourites and search history in a two-page ViewPager, with the bus page at
 * index 0 and the train page at index 1, each page holding an expandable list. onResume reloads
 * the favourites from FavoriteStore and the history from serialized files under
 * ARKApplication.dataPath, reverses each list and adds a group title only for lists that are not
 * empty. Clicks and long clicks go to listener classes built with this activity, and delete
 * prompts go through showDeleteDialog. The one background task looks up the train described by
 * query and, on success, opens its detail screen.
 */
package com.weltarex.bus.ark;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltarex.bus.ark.agent.TicketAgent;
import com.weltarex.bus.ark.agent.model.AgentResult;
import com.weltarex.bus.ark.api.CityCodeQuery;
import com.weltarex.bus.ark.db.FavoriteStore;
import com.weltarex.bus.ark.helper.FileHelper;
import com.weltarex.bus.ark.helper.Navigator;
import com.weltarex.bus.ark.helper.TaskResult;
import com.weltarex.bus.ark.model.FavoriteTrain;
import com.weltarex.bus.ark.model.TrainModel;
import com.weltarex.bus.ark.model.keep.OftenLineModel;
import com.weltarex.bus.ark.util.AppUtil;
import com.weltarex.bus.ark.util.StringUtils;
import com.weltarex.bus.ark.widget.FavoriteAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class FavoriteActivity extends BaseActivity {
	// 列车收藏适配器
	FavoriteAdapter trainAdapter;

	// 汽车收藏适配器
	FavoriteAdapter busAdapter;
	/**
	 * Read by onTaskRun, so it must be non-null before the task starts.
	 */
	public FavoriteTrain query;
	/**
	 * onTaskRun does not check the task name, so any task started here runs the train lookup.
	 */
	static String taskLoadCheci = "LoadCheciInfo";
	private TrainModel result;
	/**
	 * Only ever set to true in this class, so after the first back press the next one exits the
	 * app.
	 */
	private boolean backPressed = false;
	/**
	 * Starts as now plus one day (added in onCreate); onTaskRun replaces it and onTaskFinish
	 * passes it on to the detail screen.
	 */
	private Calendar searchDate = Calendar.getInstance();

	private LinearLayout content;
	private RelativeLayout trainLayout;
	private RelativeLayout busLayout;
	private ExpandableListView trainExpandable;
	private ExpandableListView busExpandable;
	private TextView titleLabel;

	ArrayList<FavoriteTrain> queryList = new ArrayList<FavoriteTrain>();
	ArrayList<OftenLineModel> oftenLinesList;
	ArrayList<OftenLineModel> busOftenList;
	ArrayList<String> groupList;
	ArrayList<String> busGroupList;
	ViewPager viewPager;
	RadioGroup rg;
	private LayoutInflater inflater;

	String searchHistoryTitle = "搜索历史";
	String favoriteTitle = "我的收藏";

	private final String oftenLineKey = "oftenLine";

	// 弹出删除确认框，type 为 0 删除收藏，为 1 删除搜索历史
	static void showDeleteDialog(FavoriteActivity activity, int type, boolean isBus, int position) {
		// Type 0 deletes a favourite and type 1 deletes a history entry; any other type builds a
		// dialog with only the cancel button.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("提示");
		switch (type) {
		case 0:
			builder.setMessage("确定删除该条收藏？");
			builder.setPositiveButton("确认", new DeleteFavoriteClickListener(activity, position));
			break;
		case 1:
			builder.setMessage("确定删除该条搜索历史？");
			builder.setPositiveButton("确认", new DeleteHistoryClickListener(activity, isBus, position));
			break;
		default:
			break;
		}
		builder.setNegativeButton("取消", new DialogCancelListener(activity));
		builder.create().show();
	}

	// 将列表保存到数据目录下的指定文件
	static void saveList(ArrayList list, String fileName) {
		// Creates the data directory first; save failures are printed, not thrown, so callers
		// cannot tell whether the write happened.
		FileHelper.makeDirs(ARKApplication.dataPath);
		try {
			FileHelper.saveObject(list, ARKApplication.dataPath + fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the file does not exist, the stored list when it reads, and an empty list
	 * when reading throws.
	 */
	private static ArrayList<OftenLineModel> loadOftenLines() {
		FileHelper.makeDirs(ARKApplication.dataPath);
		File file = new File(ARKApplication.dataPath + "oftenLine");
		ArrayList<OftenLineModel> templates = new ArrayList<OftenLineModel>();
		if (file.isFile()) {
			try {
				templates = (ArrayList<OftenLineModel>) FileHelper
						.readObject(ARKApplication.dataPath
								+ "oftenLine");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			templates = null;
		}
		return templates;
	}

	/**
	 * Same results as loadOftenLines for the bus history file, but also returns null if creating
	 * the directory throws.
	 */
	private static ArrayList<OftenLineModel> loadBusOftenLines() {
		try {
			FileHelper.makeDirs(ARKApplication.dataPath);
			File file = new File(ARKApplication.dataPath + "busoftenLine");
			ArrayList<OftenLineModel> templates = new ArrayList<OftenLineModel>();
			if (file.isFile()) {
				try {
					return (ArrayList<OftenLineModel>) FileHelper
							.readObject(ARKApplication.dataPath
									+ "busoftenLine");

				} catch (Exception e) {
					e.printStackTrace();
					return templates;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected final void onTaskRun(String taskName, TaskResult result) {
		super.onTaskRun(taskName, result);
		showProgress("正在加载车次信息...");
		String trainNo = query.getTrainNo();
		String from = query.getFromStation();
		String to = query.getToStation();
		String date = query.getDate();
		// A missing or empty date means tomorrow; otherwise the stored date string is parsed.
		if (date == null || date.equals("")) {
			searchDate = Calendar.getInstance();
			searchDate.add(Calendar.DAY_OF_MONTH, 1);
		} else {
			searchDate = StringUtils.parseCalendar(date);
		}
		CityCodeQuery codeQuery = new CityCodeQuery();
		// Station names are turned into codes before the query, and the date is sent as eight
		// digits: year, month, day.
		String fromCode = codeQuery.getCityCode(from);
		String toCode = codeQuery.getCityCode(to);
		TicketAgent agent = new TicketAgent();
		AgentResult agentResult = agent
				.queryTrain(from, fromCode, to, toCode, StringUtils.formatCalendar(searchDate,
						"yyyyMMdd"), trainNo);
		result.setData(agentResult);
	}

	@Override
	protected final void onTaskFinish(String taskName, TaskResult result) {
		super.onTaskFinish(taskName, result);
		// A null result, such as from a cancelled task, shows nothing.
		if (result.getData() != null) {
			AgentResult resultBean = (AgentResult) result.getData();
			if (resultBean.isSuccess()) {
				this.result = (TrainModel) resultBean.getData();
				// The detail screen opens only when the returned train has both a from and a to
				// station.
				if (this.result != null && this.result.getFromStation() != null
						&& this.result.getToStation() != null) {
					Navigator.openTrainDetail(this, this.result,
							searchDate, null, false);
				} else {
					showToast("没找到车次信息");
				}
			} else {
				showToast(resultBean.getMessage());
			}
		}
	}

	@Override
	protected final void onTaskCancel(String taskName, TaskResult result) {
		super.onTaskCancel(taskName, result);
		result.cancel();
	}

	@Override
	public void onBackPressed() {
		// The first press only shows a hint; the second exits the app.
		if (!backPressed) {
			backPressed = true;
			showToast(getResources().getString(R.string.cancel_tips));
		} else {
			Navigator.exitApp(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorite);
		content = (LinearLayout) findViewById(R.id.first_forward_layout);
		titleLabel = (TextView) findViewById(R.id.layout_forward_title);
		viewPager = (ViewPager) findViewById(R.id.rg_favorite_viewpager);
		rg = (RadioGroup) findViewById(R.id.rg_favorite_group);
		List<View> list = new ArrayList<View>();
		inflater = getLayoutInflater();
		trainLayout = (RelativeLayout) inflater.inflate(
				R.layout.activity_favorite_train_pager, null);
		busLayout = (RelativeLayout) inflater.inflate(
				R.layout.activity_favorite_bus_pager, null);
		busExpandable = (ExpandableListView) busLayout
				.findViewById(R.id.fa_shop_setting);
		TextView busloadingView = (TextView) busLayout
				.findViewById(R.id.fa_shop_setting_empty_view);
		busExpandable.setEmptyView(busloadingView);
		trainExpandable = (ExpandableListView) trainLayout
				.findViewById(R.id.fa_train_shop_setting);
		TextView loadingView = (TextView) trainLayout
				.findViewById(R.id.fa_shop_setting_empty_view);
		trainExpandable.setEmptyView(loadingView);

		// Adding bus first makes it page 0 and train page 1; onResume picks the page by these
		// indexes.
		list.add(busLayout);
		list.add(trainLayout);
		ViewAdapter adapter = new ViewAdapter(this, list);
		viewPager.setAdapter(adapter);

		viewPager.setOnPageChangeListener(new ClickListener(this));
		rg.setOnCheckedChangeListener(new TabCheckedListener(this));
		trainExpandable.setOnGroupClickListener(new TrainGroupClickListener(this));
		trainExpandable.setOnChildClickListener(new TrainChildClickListener(this));
		trainExpandable.setOnItemLongClickListener(new TrainLongClickListener(this));
		busExpandable.setOnGroupClickListener(new BusGroupClickListener(this));
		busExpandable.setOnChildClickListener(new BusChildClickListener(this));
		busExpandable.setOnItemLongClickListener(new BusLongClickListener(this));
		// Sets the default search date to tomorrow.
		searchDate.add(Calendar.DAY_OF_MONTH, 1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume picks up deletions or new entries made on other screens.
		queryList = new FavoriteStore().getFavorites();
		oftenLinesList = loadOftenLines();
		busOftenList = loadBusOftenLines();

		content.setOnClickListener(this);
		groupList = new ArrayList<String>();

		// Groups are added in order, favourites then history, and only for non-empty lists: with 3
		// favourites and no history, groupList is just the favourites title.
		if (queryList == null) {
			queryList = new ArrayList<FavoriteTrain>();
		} else if (queryList.size() > 0) {
			Collections.reverse(queryList);
			groupList.add(favoriteTitle);
		}
		if (oftenLinesList == null) {
			oftenLinesList = new ArrayList<OftenLineModel>();
		} else if (oftenLinesList.size() > 0) {
			Collections.reverse(oftenLinesList);
			groupList.add(searchHistoryTitle);
		}
		busGroupList = new ArrayList<String>();
		if (busOftenList == null) {
			busOftenList = new ArrayList<OftenLineModel>();
		} else if (busOftenList.size() > 0) {
			Collections.reverse(busOftenList);
			busGroupList.add(searchHistoryTitle);

		}

		// 初始化适配器
		trainAdapter = new FavoriteAdapter(FavoriteActivity.this, groupList,
				queryList, oftenLinesList);
		trainExpandable.setAdapter(trainAdapter);
		trainExpandable.setSelector(new ColorDrawable(0));
		// Right after setAdapter every group is collapsed, so the count equals the group count and
		// the loop expands each group.
		int total = trainExpandable.getCount();
		for (int i = 0; i < total; i++) {
			trainExpandable.expandGroup(i);
		}
		busAdapter = new FavoriteAdapter(FavoriteActivity.this, busGroupList,
				new ArrayList<FavoriteTrain>(), busOftenList);
		busExpandable.setAdapter(busAdapter);
		busExpandable.setSelector(new ColorDrawable(0));
		total = busExpandable.getCount();
		for (int i = 0; i < total; i++) {
			busExpandable.expandGroup(i);
		}

		String fav = AppUtil.getFavoriteTab();
		// An empty or "train" setting selects the train page, and "bus" selects the bus page; any
		// other value leaves the page and radio selection unchanged.
		if (StringUtils.isEmpty(fav) || fav.equals("train")) {
			viewPager.setCurrentItem(1, true);
			rg.check(R.id.rb_train);
		} else if (fav.equals("bus")) {
			viewPager.setCurrentItem(0, true);
			rg.check(R.id.rb_bus);
		}

	}
}
