/*
 * Shows a hotel detail screen in one ExpandableListView, fed by a composite adapter (mainAdapter)
 * that stacks section adapters: title, tabs, calendar, loading, filters, selected filters, rooms,
 * comments, price trend, policy and similar hotels. onCreate reads the query and hotel models from
 * the intent extras, or from scriptData JSON when present, wires the views, then starts separate
 * asynchronous requests for pictures, detail, rooms, comments and price trend. Each callback fills
 * its own section adapter and calls mainAdapter.notifyDataSetChanged(), so the callbacks may
 * finish in any order. Scroll and touch listeners keep the in-list tab row, the floating
 * TabLayout, the title alpha and the bottom button bar in step with the list position. Date
 * changes live in queryModel and filter choices live in the shared selectedFilters list, and both
 * lead to a room reload.
 */
package com.zt.hotel.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zt.base.Calender2.CalendarDialog;
import com.zt.base.Calender2.CalendarPickerView;
import com.zt.base.ZTBaseActivity;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.config.ZTConfig;
import com.zt.base.dialog.CommonDialog;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.uc.ToastView;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.JsonTools;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.TabLayoutWidthUtil;
import com.zt.base.utils.ThemeUtil;
import com.zt.hotel.R;
import com.zt.hotel.api.HotelApiClient;
import com.zt.hotel.adapter.HotelDetailTitleAdapterInfo;
import com.zt.hotel.adapter.HotelPriceTrendAdapter;
import com.zt.hotel.adapter.HotelDetailAdapter;
import com.zt.hotel.adapter.HotelCommentAdapter;
import com.zt.hotel.adapter.HotelRoomFilterAdapter;
import com.zt.hotel.adapter.HotelSelectedFilterAdapter;
import com.zt.hotel.adapter.HotelRoomLoadingAdapter;
import com.zt.hotel.adapter.HotelPolicyAdapter;
import com.zt.hotel.adapter.HotelSimilarHotelAdapter;
import com.zt.hotel.adapter.HotelRoomAdapter;
import com.zt.hotel.adapter.HotelDetailTabAdapter;
import com.zt.hotel.adapter.HotelDetailCalendarAdapter;
import com.zt.hotel.helper.HotelNavigator;
import com.zt.hotel.util.HotelConsultHelper;
import com.zt.hotel.util.HotelDetailScrollListener;
import com.zt.hotel.model.HotelCommentGroupRequest;
import com.zt.hotel.model.HotelCommentGroupResultModel;
import com.zt.hotel.model.HotelDetailModel;
import com.zt.hotel.model.HotelFilterItemModel;
import com.zt.hotel.model.HotelHistorySearchModel;
import com.zt.hotel.model.HotelModel;
import com.zt.hotel.model.HotelPriceTrendModel;
import com.zt.hotel.model.HotelQueryModel;
import com.zt.hotel.model.HotelQueryResultModel;
import com.zt.hotel.model.HotelRoomDetailItemModel;
import com.zt.hotel.model.HotelRoomModel;
import com.zt.hotel.model.HotelRoomPictureGroup;
import com.zt.hotel.model.HotelTelephoneModel;
import com.zt.hotel.uc.HotelTopFilterBarView;

import ctrip.business.login.CTLoginManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.Subcriber;
import org.simple.eventbus.EventBus;

public class HotelGroupDetailActivity extends ZTBaseActivity {
    /**
     * Read in readIntentExtras and required by initViews. updateDates changes its dates in place,
     * so later loadRoomList and loadPriceTrend calls send the newly picked dates.
     */
    private HotelQueryModel queryModel;
    private HotelModel hotelModel;
    /**
     * Stays null until loadHotelDetail succeeds. toggleFavorite, the phone-dial branch and
     * shareHotel check it before use, and openBooking passes it on as is.
     */
    private HotelDetailModel hotelDetail;
    /**
     * Clone of the room item last tapped for booking. It is kept so onActivityResult can resume
     * booking after the login screen returns.
     */
    private HotelRoomDetailItemModel selectedRoomItem;
    private HotelRoomModel roomModel;
    private Animation animOut;
    private ExpandableListView listView;
    private LinearLayout bottomBtnsContainer;
    private Dialog onlineDialog;
    private Animation animIn;
    /**
     * Pixel gap subtracted from the header bottom when a section is scrolled under the header. The
     * literal 12 is only a default; initViews replaces it with R.dimen.px_12.
     */
    private int scrollOffset = 12;
    /**
     * Set only after price trend data arrives and the third tab has been added. onScroll checks it
     * before it will select tab 2.
     */
    private boolean hasPriceTrend = false;
    private HotelDetailTabAdapter topTabAdapter;
    private TabLayout tabLayout;
    private View floatView;
    private HotelDetailTitleAdapterInfo titleAdapterInfo;
    private HotelRoomLoadingAdapter loadingAdapter;
    private HotelDetailCalendarAdapter calendarAdapter;
    private HotelRoomFilterAdapter filterAdapter;
    private HotelRoomAdapter roomAdapter;
    private HotelPolicyAdapter policyAdapter;
    private HotelSimilarHotelAdapter similarHotelAdapter;
    private HotelSelectedFilterAdapter selectedFilterAdapter;
    private HotelCommentAdapter commentAdapter;
    private HotelPriceTrendAdapter priceTrendAdapter;
    /**
     * One list object shared with roomAdapter and selectedFilterAdapter. It is filled from the
     * intent, replaced by the filter bar and pruned after each room load. It is never reassigned,
     * so the adapters keep seeing its current contents.
     */
    private final List<HotelFilterItemModel> selectedFilters = new ArrayList<>();
    /**
     * Composite adapter. Each section's group index follows the order of addAdapter calls in
     * initViews, and getAdapterGroupPosition returns that index, or a negative value when the
     * section is absent.
     */
    private final HotelDetailAdapter mainAdapter = new HotelDetailAdapter();
    private String positionRemark;
    private int positionRemarkType;
    private int groupId;
    /**
     * Raw Y of the previous touch event. It is reset to -1 when a gesture ends, so the next event
     * starts measuring from its own position.
     */
    private float lastTouchY;
    /**
     * Set by the UPDATE_HOTEL_DETAIL subscriber. onResume consumes it and reloads rooms once.
     */
    private boolean needRefresh = false;
    /**
     * Third floating tab. It is made visible only when price trend data loads.
     */
    private View tabThreeView;

    /**
     * Shows or hides the bottom bar by drag direction between consecutive move events. For
     * example, with a last Y of 400, a move to 408 gives diffY 8 (> 5) and shows the bar, while a
     * move to 394 gives -6 (< -5) and hides it. Steps of 5px or less change nothing. It returns
     * false so the list still receives the event and scrolls.
     */
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // After a gesture ends lastTouchY is -1. Seeding it with the current Y keeps the first
            // move from producing a huge diff against -1.
            if(lastTouchY == -1){
                lastTouchY = event.getRawY();
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float diffY = event.getRawY() - lastTouchY;
                    lastTouchY = event.getRawY();
                    if (null != listView) {
                        if (diffY > 5) {
                            showBottomBar();
                        } else if (diffY < -5) {
                            hideBottomBar();
                        }

                    }
                    break;
                default:
                    // Up, cancel and any other action end the gesture tracking.
                    lastTouchY = -1;
                    break;
            }
            return false;
        }
    };
    /**
     * Receives derived scroll events from HotelDetailScrollListener. It drives the title
     * crossfade, the floating tab bar visibility and the tab selection.
     */
    private HotelDetailScrollListener.Callback scrollListener = new HotelDetailScrollListener.Callback() {
        @Override
        public void onTitleAlphaChanged(float alpha) {
            // The two title bars fade against each other. For example, alpha 0.3 sets the original
            // title to 0.3 and the gradient title to 0.7.
            findViewById(R.id.rlay_original_title).setAlpha(alpha);
            findViewById(R.id.rlay_gradient_title).setAlpha(1 - alpha);
        }

        @Override
        public void onFloatViewVisibilityChanged(int visibility) {
            if (floatView != null)
                floatView.setVisibility(visibility);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (topTabAdapter != null) {
                if (firstVisibleItem <= 1) {
                    topTabAdapter.setSelectedTab(0);
                    selectTab(0);
                } else if (commentAdapter != null && firstVisibleItem == getFlatListPosition(mainAdapter.getAdapterGroupPosition(commentAdapter)) - 1) {
                    topTabAdapter.setSelectedTab(1);
                    selectTab(1);
                } else if (hasPriceTrend) {
                    if (priceTrendAdapter != null && firstVisibleItem == getFlatListPosition(mainAdapter.getAdapterGroupPosition(priceTrendAdapter))) {
                        topTabAdapter.setSelectedTab(2);
                        selectTab(2);
                    }
                }
            }
        }
    };
    /**
     * Scrolls the list to the section of the clicked tab and forces the collapsed header state:
     * original title hidden, gradient title shown and floating tabs visible.
     */
    private HotelDetailTabAdapter.OnTabClickListener tabClickListener = new HotelDetailTabAdapter.OnTabClickListener() {
        @Override
        public void onTabClick(View view, int position) {
            selectTab(position);
            if (position == 0) {
                if (null != listView) {
                    View view1 = HotelGroupDetailActivity.this.findViewById(R.id.rlay_gradient_title);
                    // Tab 0 jumps to flat row 1, placed just under the gradient title minus
                    // scrollOffset.
                    listView.setSelectionFromTop(1, view1.getBottom() - scrollOffset);
                    findViewById(R.id.rlay_original_title).setAlpha(0);
                    view1.setAlpha(1.0f);
                    floatView.setVisibility(View.VISIBLE);
                }
            } else if (position == 1) {
                if (null != listView) {
                    // Converts the comment section's group index to a flat list position through a
                    // packed group position. It scrolls only when comments are loaded and the
                    // group exists; otherwise it shows a toast.
                    int commentPosition = mainAdapter.getAdapterGroupPosition(commentAdapter);
                    if (commentAdapter != null && commentAdapter.getDataCount() > 0 && commentPosition > -1) {
                        long packedPosition = ExpandableListView.getPackedPositionForGroup(commentPosition);
                        final int flatPosition = listView.getFlatListPosition(packedPosition);
                        findViewById(R.id.rlay_original_title).setAlpha(0);
                        findViewById(R.id.rlay_gradient_title).setAlpha(1.0f);
                        floatView.setVisibility(View.VISIBLE);
                        // Posted so the scroll runs after floatView has been made visible and laid
                        // out, which makes getBottom() the final header height.
                        floatView.post(new Runnable() {
                            @Override
                            public void run() {
                                listView.setSelectionFromTop(flatPosition, floatView.getBottom() - scrollOffset);
                            }
                        });
                    } else {
                        showToastMessage("");
                    }

                }
            } else if (position == 2) {
                if (null != listView) {
                    // Same flow as tab 1, for the price trend section, which has data only after
                    // loadPriceTrend succeeds.
                    int priceTrendPosition = mainAdapter.getAdapterGroupPosition(priceTrendAdapter);
                    if (priceTrendAdapter != null && priceTrendAdapter.getDataCount() > 0 && priceTrendPosition > -1) {
                        findViewById(R.id.rlay_original_title).setAlpha(0);
                        findViewById(R.id.rlay_gradient_title).setAlpha(1.0f);
                        floatView.setVisibility(View.VISIBLE);
                        long packedPosition = ExpandableListView.getPackedPositionForGroup(priceTrendPosition);
                        final int flatPosition = listView.getFlatListPosition(packedPosition);
                        floatView.post(new Runnable() {
                            @Override
                            public void run() {
                                listView.setSelectionFromTop(flatPosition, floatView.getBottom() - scrollOffset);
                            }
                        });
                    } else {
                        showToastMessage("");
                    }

                }
            }
        }
    };
    /**
     * Book buttons carry their room item in the tag_hotel_detail_book tag. The click stores a
     * clone, adjusts its activity type, and books at once when a user is logged in. Otherwise it
     * opens login, and onActivityResult resumes booking with the stored clone. The event is logged
     * on every click, even one without a room tag.
     */
    private View.OnClickListener bookClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object model0 = v.getTag(R.id.tag_hotel_detail_book);
            if (model0 != null && model0 instanceof HotelRoomDetailItemModel) {
                HotelRoomDetailItemModel model1 = (HotelRoomDetailItemModel) model0;
                selectedRoomItem = model1.clone();
                markActivityType(v, selectedRoomItem);
                if (CTLoginManager.getInstance().getUserInfoModel() != null) {
                    openBooking(selectedRoomItem);
                } else {
                    BaseActivityHelper.switchToLoginTyActivity(HotelGroupDetailActivity.this);
                }
            }
            addUmentEventWatch("JDDO_book");
        }
    };
    private View.OnClickListener refreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clears the failed flag and redraws the loading row before the new request, so the
            // row no longer shows the failed state while the request runs.
            loadingAdapter.setLoadFailed(false);
            mainAdapter.notifyDataSetChanged();
            loadRoomList();
        }
    };
    private HotelTopFilterBarView.OnFilterChangeListener filterListener = new HotelTopFilterBarView.OnFilterChangeListener() {
        @Override
        public void onFilterChanged(List<HotelFilterItemModel> filters) {
            if (filters != null) {
                selectedFilters.clear();
                selectedFilters.addAll(filters);
                if (selectedFilterAdapter != null) {
                    selectedFilterAdapter.setSelectedFilters(selectedFilters);
                }
                if (roomAdapter != null) {
                    roomAdapter.setSelectedFilters(selectedFilters);
                }
                mainAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFilterItemClick(View clickedView, HotelFilterItemModel filter) {

        }
    };
    private HotelSelectedFilterAdapter.OnFilterRemoveListener filterRemoveListener = new HotelSelectedFilterAdapter.OnFilterRemoveListener() {
        @Override
        public void onFilterRemove(View removedView, HotelFilterItemModel filter) {
            // Nothing changes unless the filter was really in the list. When it was, the filter
            // bar, the room list and the chips are all refreshed from the same shared list.
            if (selectedFilters.remove(filter)) {
                if (filterAdapter != null) {
                    filterAdapter.setFilters(selectedFilters);
                }
                if (roomAdapter != null) {
                    roomAdapter.setSelectedFilters(selectedFilters);
                }
                mainAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. readIntentExtras must come before initViews, which reads queryModel
        // and hotelModel. The loaders must come after initViews, because their callbacks write
        // into the adapters that initViews creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_detail);
        setStatusBarForImageView(0, null);
        initAnimations();
        readIntentExtras();
        initViews();
        loadRoomPictures();
        loadHotelDetail();
        loadRoomList();
        loadCommentGroups();
        loadPriceTrend();
        logHotelDetailTrace();

        // The group id is logged with the page event; it is 0 when the intent had no query.
        addUmentEventWatch("JDDO", groupId + "");
    }

    private void initAnimations() {
        animIn = AnimationUtils.loadAnimation(context, R.anim.query_result_bottom_in);
        animOut = AnimationUtils.loadAnimation(context, R.anim.query_result_bottom_out);
    }

    private void readIntentExtras() {
        // Without extras the method returns early and leaves hotelModel and queryModel null.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null)
            return;

        // When scriptData holds content, its "query" and "hotel" JSON objects are turned into
        // models and written into the bundle, so the reads below take the same path whichever way
        // the screen was opened.
        if (scriptData != null && scriptData.length() > 0) {
            JSONObject queryJson = scriptData.optJSONObject("query");
            HotelQueryModel query = JsonTools.getBean(queryJson.toString(), HotelQueryModel.class);
            JSONObject hotelJson = scriptData.optJSONObject("hotel");
            HotelModel hotel = JsonTools.getBean(hotelJson.toString(), HotelModel.class);
            bundle.putSerializable("query", query);
            bundle.putSerializable("hotel", hotel);
        }

        hotelModel = (HotelModel) bundle.getSerializable("hotel");
        queryModel = (HotelQueryModel) bundle.getSerializable("query");
        positionRemark = bundle.getString("posrem");
        // Unchecked cast of a serialized list. Any filters passed in are appended to the shared
        // selection before the first room load, and retainSelectedFilters later prunes them.
        List<HotelFilterItemModel> filters = (List<HotelFilterItemModel>) bundle.getSerializable("filter");
        if (filters != null) {
            selectedFilters.addAll(filters);
        }
        positionRemarkType = bundle.getInt("positionRemarkType", 0);
        // groupId stays 0 when there is no query model.
        if (queryModel != null)
            groupId = queryModel.getGroupId();
    }

    @Override
    public void onResume() {
        // The flag is cleared before the reload, so each UPDATE_HOTEL_DETAIL event causes at most
        // one room reload on return.
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            loadRoomList();
        }
    }

    private void initViews() {
        // Creates the section adapters, connects their listeners to this activity, stacks them
        // into mainAdapter and sets up the header, the floating tabs and the bottom bar.
        scrollOffset = getResources().getDimensionPixelSize(R.dimen.px_12);
        AppViewUtil.setClickListener(this, R.id.tv_group_store, this);
        AppViewUtil.setClickListener(this, R.id.hotel_detail_fav, this);
        AppViewUtil.setClickListener(this, R.id.hotel_detail_online, this);
        AppViewUtil.setClickListener(this, R.id.hotel_detail_share, this);
        AppViewUtil.setClickListener(this, R.id.tv_customer_service, this);
        AppViewUtil.setClickListener(this, R.id.hotel_detail_back_layout, this);
        AppViewUtil.setVisibility(this, R.id.hotel_detail_online, View.GONE);
        AppViewUtil.setVisibility(this, R.id.img_gradient_online, View.GONE);

        listView = (ExpandableListView) findViewById(R.id.hotel_detail_expandable_list_view);
        titleAdapterInfo = new HotelDetailTitleAdapterInfo(HotelGroupDetailActivity.this);
        calendarAdapter = new HotelDetailCalendarAdapter(HotelGroupDetailActivity.this);
        loadingAdapter = new HotelRoomLoadingAdapter(HotelGroupDetailActivity.this);
        filterAdapter = new HotelRoomFilterAdapter(HotelGroupDetailActivity.this);
        roomAdapter = new HotelRoomAdapter(HotelGroupDetailActivity.this);
        selectedFilterAdapter = new HotelSelectedFilterAdapter(HotelGroupDetailActivity.this);
        policyAdapter = new HotelPolicyAdapter(HotelGroupDetailActivity.this);
        similarHotelAdapter = new HotelSimilarHotelAdapter(HotelGroupDetailActivity.this);
        priceTrendAdapter = new HotelPriceTrendAdapter(HotelGroupDetailActivity.this);
        commentAdapter = new HotelCommentAdapter(HotelGroupDetailActivity.this);
        topTabAdapter = new HotelDetailTabAdapter(HotelGroupDetailActivity.this);

        // Fills the title and calendar sections from the intent models. The calendar row's date
        // click is routed to this activity's onClick, which opens showDatePicker.
        titleAdapterInfo.fillFromHotel(hotelModel);
        titleAdapterInfo.setCheckInDate(queryModel.getDisPlayCheckInDate());
        titleAdapterInfo.setCheckOutDate(queryModel.getCheckOutDate());
        titleAdapterInfo.setGroupId(groupId);
        topTabAdapter.setOnTabClickListener(tabClickListener);

        calendarAdapter.setCheckInDate(queryModel.getDisPlayCheckInDate());
        calendarAdapter.setCheckOutDate(queryModel.getCheckOutDate());
        calendarAdapter.setOnDateClickListener(this);

        // roomAdapter receives the list view and mainAdapter so it can act on the list and the
        // composite adapter directly.
        roomAdapter.setListView(listView);
        roomAdapter.setOnBookClickListener(bookClickListener);
        roomAdapter.setParentAdapter(mainAdapter);
        loadingAdapter.setOnRetryClickListener(refreshClickListener);
        filterAdapter.setOnFilterChangeListener(filterListener);
        selectedFilterAdapter.setOnFilterRemoveListener(filterRemoveListener);
        selectedFilterAdapter.setRoomAdapter(roomAdapter);

        // This add order is the group order in the list. Tab scrolling and onScroll look up groups
        // through getAdapterGroupPosition, so reordering here changes which sections the tabs
        // reach.
        mainAdapter.addAdapter(titleAdapterInfo);
        mainAdapter.addAdapter(topTabAdapter);
        mainAdapter.addAdapter(calendarAdapter);
        mainAdapter.addAdapter(loadingAdapter);
        mainAdapter.addAdapter(filterAdapter);
        mainAdapter.addAdapter(selectedFilterAdapter);
        mainAdapter.addAdapter(roomAdapter);
        mainAdapter.addAdapter(commentAdapter);
        mainAdapter.addAdapter(priceTrendAdapter);
        mainAdapter.addAdapter(policyAdapter);
        mainAdapter.addAdapter(similarHotelAdapter);
        listView.setAdapter(mainAdapter);

        AppViewUtil.setText(this, R.id.txt_tab_hotel_name, hotelModel.getName());
        final TextView txtTabHotelName = (TextView) findViewById(R.id.txt_tab_hotel_name);
        // Posted so the TextView has its laid-out width. The name is measured with a Paint at the
        // current text size, and a name wider than the view is given two lines at size 15, which
        // TextView.setTextSize(float) reads as sp.
        txtTabHotelName.post(new Runnable() {
            @Override
            public void run() {
                Paint mPaint = new Paint();
                mPaint.setTextSize(txtTabHotelName.getTextSize());
                float w = mPaint.measureText(txtTabHotelName.getText().toString());
                if (w > txtTabHotelName.getWidth()) {
                    txtTabHotelName.setMaxLines(2);
                    txtTabHotelName.setTextSize(15);
                }
            }
        });
        listView.setOnScrollListener(new HotelDetailScrollListener(this, scrollListener));
        listView.setOnTouchListener(touchListener);

        tabLayout = (TabLayout) findViewById(R.id.layTobTab);
        // The indicator width is set after layout, because it depends on the measured tab widths.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabLayoutWidthUtil layoutWidthUtil = new TabLayoutWidthUtil();
                layoutWidthUtil.setIndicator(tabLayout, 40, 40);
            }
        });
        findViewById(R.id.tobTab0).setOnClickListener(this);
        findViewById(R.id.tobTab1).setOnClickListener(this);
        floatView = findViewById(R.id.tobFloatView);
        tabThreeView = findViewById(R.id.tobTab2);
        tabThreeView.setOnClickListener(this);

        bottomBtnsContainer = (LinearLayout) this.findViewById(R.id.lay_bottom_btns_container);
        bottomBtnsContainer.setVisibility(View.VISIBLE);
        // Every group expansion logs the JDDO_jiage event.
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                addUmentEventWatch("JDDO_jiage");
            }
        });
    }

    /**
     * Runs only when the bar is hidden and no earlier animation is still running, so a stream of
     * move events does not restart the slide-in.
     */
    private void showBottomBar() {
        if (bottomBtnsContainer != null) {
            if (!bottomBtnsContainer.isShown() && (bottomBtnsContainer.getAnimation() == null || bottomBtnsContainer.getAnimation().hasEnded())) {
                bottomBtnsContainer.startAnimation(animIn);
                bottomBtnsContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Mirror of showBottomBar. It hides the bar only when it is shown and no animation is running,
     * and uses animOut.
     */
    private void hideBottomBar() {
        if (bottomBtnsContainer != null) {
            if (bottomBtnsContainer.isShown() && (bottomBtnsContainer.getAnimation() == null || bottomBtnsContainer.getAnimation().hasEnded())) {
                bottomBtnsContainer.startAnimation(animOut);
                bottomBtnsContainer.setVisibility(View.GONE);
            }
        }
    }

    private int getFlatListPosition(int groupPosition) {
        // Returns -1 for a negative group index, which is what an absent section gives. Otherwise
        // it maps the group to its flat list row through a packed position.
        int mainPosition = -1;
        if (groupPosition > -1) {
            final long commentPosition = ExpandableListView.getPackedPositionForGroup(groupPosition);
            mainPosition = listView.getFlatListPosition(commentPosition);
        }
        return mainPosition;
    }

    private void saveSearchHistory(HotelQueryModel query, HotelDetailModel hotelGroup) {
        // Saves nothing unless both models exist. The city comes from the detail result, the dates
        // come from the query, and the stamp is server time, all stored under the
        // HOTEL_SEARCH_HISTORY key.
        if (query == null || hotelGroup == null) {
            return;
        }
        HotelHistorySearchModel hotelHistory = new HotelHistorySearchModel();
        hotelHistory.setHistoryCityId(hotelGroup.getCityId());
        hotelHistory.setHistoryCityName(hotelGroup.getCName());
        hotelHistory.setCheckIn(query.getCheckInDate());
        hotelHistory.setCheckOut(query.getCheckOutDate());
        hotelHistory.setHistorySearchDate(DateUtil.DateToStr(PubFun.getServerTime(), "yyyy-MM-dd HH:mm:ss"));
        ZTSharePrefs.getInstance().commitData("HOTEL_SEARCH_HISTORY", hotelHistory);
    }

    private void selectTab(int pos) {
        // The bounds check is needed because the third tab exists in tabLayout only after price
        // trend data loads.
        if (tabLayout != null && pos >= 0 && pos < tabLayout.getTabCount()) {
            tabLayout.getTabAt(pos).select();
        }
    }

    private void retainSelectedFilters(List<HotelFilterItemModel> filters) {
        // Keeps only previously selected filters that still appear in the new list, matched with
        // equals through contains, in the new list's order. For example, a selection of [A, C]
        // with new filters [A, B] leaves [A]. The kept entries are the objects from the new list.
        final List<HotelFilterItemModel> temp = new ArrayList<>();
        temp.addAll(selectedFilters);
        selectedFilters.clear();
        for (HotelFilterItemModel filter : filters) {
            if (temp.contains(filter)) {
                selectedFilters.add(filter);
            }
        }
    }

    private void loadPriceTrend() {
        // Nothing is requested without a hotel. On error no tab is added and the section stays
        // empty.
        if (hotelModel == null) {
            return;
        }
        HotelApiClient.getInstance().queryPriceTrend(hotelModel, queryModel, new ZTCallbackBase<HotelPriceTrendModel>() {
            @Override
            public void onSuccess(HotelPriceTrendModel result) {
                onPriceTrendLoaded(result);
            }

            @Override
            public void onError(TZError error) {

            }

            public void onPriceTrendLoaded(HotelPriceTrendModel result) {
                // A null result or an empty price list leaves the tabs unchanged.
                if (result == null || PubFun.isEmpty(result.getHotelPriceList())) {
                    return;
                }
                if (topTabAdapter != null) {
                    topTabAdapter.showPriceTrendTab();
                    tabThreeView.setVisibility(View.VISIBLE);
                    // Adds the third tab to the floating TabLayout, then reapplies the indicator
                    // after layout with 15 instead of 40, because the added tab changes the tab
                    // widths.
                    tabLayout.addTab(tabLayout.newTab().setText(""));
                    tabLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            TabLayoutWidthUtil layoutWidthUtil = new TabLayoutWidthUtil();
                            layoutWidthUtil.setIndicator(tabLayout, 15, 15);
                        }
                    });
                    hasPriceTrend = true;
                }
                priceTrendAdapter.setPriceTrend(result);
                mainAdapter.notifyDataSetChanged();
            }
        });
    }

    private void loadCommentGroups() {
        // Nothing is requested without a hotel. Errors leave the comment section empty, which
        // makes tab 1 show a toast instead of scrolling.
        if (hotelModel == null) {
            return;
        }
        HotelApiClient.getInstance().queryCommentGroups(buildCommentRequest(), new ZTCallbackBase<HotelCommentGroupResultModel>() {
            @Override
            public void onSuccess(HotelCommentGroupResultModel result) {
                onCommentGroupsLoaded(result);
            }

            @Override
            public void onError(TZError error) {

            }

            public void onCommentGroupsLoaded(HotelCommentGroupResultModel result) {
                if (result != null) {
                    // Gives the hotel model to the result before it reaches the adapter.
                    result.setHotelModel(hotelModel);
                    commentAdapter.setCommentGroup(result);
                    mainAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * The request carries only the hotel id.
     */
    private HotelCommentGroupRequest buildCommentRequest() {
        HotelCommentGroupRequest request = new HotelCommentGroupRequest();
        request.setHotelId(hotelModel.getHotelId());
        return request;
    }

    private void loadHotelDetail() {
        // Sends the query together with positionRemark and positionRemarkType from the intent. The
        // result fills the title and policy sections, the brand label, the comment tab title and
        // the favorite icons, and it is saved to search history.
        HotelApiClient.getInstance().queryHotelDetail(hotelModel, queryModel, positionRemark, positionRemarkType,
                new ZTCallbackBase<HotelDetailModel>() {
                    @Override
                    public void onSuccess(HotelDetailModel result) {
                        onHotelDetailLoaded(result);
                    }

                    @Override
                    public void onError(TZError error) {

                    }

                    public void onHotelDetailLoaded(HotelDetailModel result) {
                        hotelDetail = result;
                        if (hotelDetail != null) {
                            if (hotelDetail.getHotelExtraInfo() != null) {
                                AppViewUtil.setText(HotelGroupDetailActivity.this, R.id.tv_back_to_group_store, hotelDetail.getHotelExtraInfo().getBrandName());
                            }
                            titleAdapterInfo.bindModel(hotelDetail);
                            policyAdapter.setPolicyList(hotelDetail.getPolicyList());
                            // Tab 1's title is replaced only when the hotel has comments. The same
                            // spannable is set on both the in-list tab row and the floating
                            // TabLayout so they match.
                            if (hotelDetail.getCommentNum() > 0) {
                                String readCommentNum = "" + hotelDetail.getCommentNum() + "";
                                if (hotelDetail.getCommentNum() > 10000) {
                                    readCommentNum = "";
                                }
                                SpannableString spannable = new SpannableString(readCommentNum);
                                // 设置字体大小 true表示前面的字体大小单位为dip，false表示前面的字体大小单位为px
                                spannable.setSpan(new AbsoluteSizeSpan(10, true), 2, readCommentNum.length(),
                                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                topTabAdapter.setTabTitle(1, spannable);
                                tabLayout.getTabAt(1).setText(spannable);
                            }
                            mainAdapter.notifyDataSetChanged();
                            // The favorite icons follow the flag in the freshly loaded detail, and
                            // the search history is written only after a successful, non-null
                            // load.
                            refreshFavIcon();
                            saveSearchHistory(queryModel, hotelDetail);
                        }
                    }
                });
    }

    private void loadRoomList() {
        // A null result and a request error both mark the load as failed, so the retry row appears
        // and refreshClickListener can send the request again.
        HotelApiClient.getInstance().queryHotelRooms(hotelModel, queryModel, new ZTCallbackBase<HotelRoomModel>() {
            @Override
            public void onSuccess(HotelRoomModel result) {
                onRoomListLoaded(result);
            }

            @Override
            public void onError(TZError error) {
                loadingAdapter.setLoadFailed(true);
                mainAdapter.notifyDataSetChanged();
            }

            public void onRoomListLoaded(HotelRoomModel result) {
                roomModel = result;
                if (roomModel != null) {
                    roomAdapter.setRoomModel(result);
                    // Pruning runs before the adapters receive selectedFilters, so filters missing
                    // from the new room data, for example after a date change, drop out of the
                    // selection.
                    retainSelectedFilters(roomModel.getRoomFilters());
                    filterAdapter.setFilters(roomModel.getRoomFilters());
                    roomAdapter.setSelectedFilters(selectedFilters);
                    roomAdapter.setGroupId(groupId);
                    selectedFilterAdapter.setSelectedFilters(selectedFilters);
                    filterAdapter.setFilters(selectedFilters);
                    // Only a successful load turns the loading state off. resetFilterState turns
                    // it back on before the next date-driven reload.
                    loadingAdapter.setLoading(false);
                } else {
                    loadingAdapter.setLoadFailed(true);
                }
                mainAdapter.notifyDataSetChanged();
            }
        });
    }

    private void loadRoomPictures() {
        // Asks for the hotel's room pictures with 0 as the second argument. The result goes to the
        // title section; errors are ignored.
        HotelApiClient.getInstance().queryRoomPictures(hotelModel.getHotelId(), 0, new ZTCallbackBase<HotelRoomPictureGroup>() {
            @Override
            public void onSuccess(HotelRoomPictureGroup result) {
                onRoomPicturesLoaded(result);
            }

            @Override
            public void onError(TZError error) {

            }

            public void onRoomPicturesLoaded(HotelRoomPictureGroup picGroup) {
                if (picGroup != null) {
                    titleAdapterInfo.setPictureGroup(picGroup);
                    mainAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void loadSimilarHotels() {
        // Fills the similar-hotel section, using the query as given.
        HotelApiClient.getInstance().querySimilarHotels(queryModel, hotelModel, new ZTCallbackBase<HotelQueryResultModel>() {
            @Override
            public void onSuccess(HotelQueryResultModel result) {
                onSimilarHotelsLoaded(result);
            }

            @Override
            public void onError(TZError error) {

            }

            public void onSimilarHotelsLoaded(HotelQueryResultModel result) {
                if (result != null) {
                    similarHotelAdapter.setHotelList(result.getHotelList());
                    mainAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void openBooking(HotelRoomDetailItemModel item) {
        // Passes the chosen room, the current query with any updated dates, the hotel from the
        // intent and the loaded detail to the order input screen.
        HotelNavigator.switchToOrderInput(HotelGroupDetailActivity.this, item,
                queryModel, hotelModel, hotelDetail);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Every branch still falls through to super.onClick at the end.
        int viewId = v.getId();
        if (R.id.hotel_detail_back_layout == viewId) {
            addUmentEventWatch("JDDO_return");
            finish();
        } else if (R.id.hotel_detail_item_title_calendar_layout == viewId) {
            showDatePicker();
            addUmentEventWatch("JDDO_checkouttime");
        } else if (R.id.hotel_detail_fav == viewId) {
            toggleFavorite();
        } else if (R.id.hotel_detail_online == viewId) {
            openOnlineChat();
            addUmentEventWatch("JDDO_chat");
        } else if (R.id.hotel_detail_share == viewId) {
            addUmentEventWatch("JDDO_share");
            shareHotel();
        } else if (R.id.tobTab0 == viewId) {
            selectTab(0);
            tabClickListener.onTabClick(v, 0);
        } else if (R.id.tobTab1 == viewId) {
            selectTab(1);
            tabClickListener.onTabClick(v, 1);
        } else if (R.id.tobTab2 == viewId) {
            selectTab(2);
            tabClickListener.onTabClick(v, 2);
        } else if (R.id.tv_group_store == viewId) {
            addUmentEventWatch("JDDO_store");
            HotelQueryModel hotelQueryModel = new HotelQueryModel();
            hotelQueryModel.setCityId(queryModel.getCityId());
            hotelQueryModel.setCityName(queryModel.getCityName());
            hotelQueryModel.setCheckInDate(queryModel.getCheckInDate());
            hotelQueryModel.setCheckOutDate(queryModel.getCheckOutDate());
            if (queryModel.getGroupId() != 0)
                hotelQueryModel.setGroupId(queryModel.getGroupId());
            HotelNavigator.switchToHotelList(this, hotelQueryModel, null, null, null, null);
        } else if (R.id.tv_customer_service == viewId) {
            toggleOnlineDialog();
        } else if (R.id.txt_hotel_detail_online == viewId) {
            openOnlineChat();
            onlineDialog.dismiss();
            addUmentEventWatch("JDDO_chat");
        } else if (R.id.txt_hotel_detail_hotel_service == viewId) {
            // Dials the first number in the detail's phone list; nothing happens before the detail
            // loads or when the list is empty.
            if (hotelDetail != null && !PubFun.isEmpty(hotelDetail.getHotelTelePhoneList())) {
                AppUtil.dialPhone(this, hotelDetail.getHotelTelePhoneList().get(0).getTelephoneNo());
                addUmentEventWatch("JDDO_hoteltel");
            }
        }
        super.onClick(v);
    }

    private void shareHotel() {
        // The price falls back to 0.0 without price info. The logo prefers the list hotel's logo
        // and falls back to the detail's logo URL, staying an empty string when neither is
        // available.
        double price = hotelModel.getPriceInfo() == null ? 0.0 : hotelModel.getPriceInfo().getSalePrice();
        String logoUrl = "";
        if (!TextUtils.isEmpty(hotelModel.getLogo())) {
            logoUrl = hotelModel.getLogo();
        } else {
            if (hotelDetail != null) {
                logoUrl = hotelDetail.getLogoUrl();
            }
        }
        HotelApiClient.getInstance().shareHotel(ZTConfig.clientType.name(), hotelModel, queryModel,
                positionRemark, PubFun.subZeroAndDot(price),
                logoUrl, new ZTCallbackBase<Object>());
    }

    private void toggleOnlineDialog() {
        // The dialog is built on first use and reused afterwards; each call flips it between shown
        // and dismissed.
        if (onlineDialog == null) {
            createOnlineDialog();
        }
        if (onlineDialog.isShowing()) {
            onlineDialog.dismiss();
        } else {
            onlineDialog.show();
        }
    }

    private void openOnlineChat() {
        // Without a hotel model, empty id and name strings are passed to the consult URL builder.
        String hotelId = "";
        String hotelName = "";
        if (hotelModel != null) {
            hotelId = String.valueOf(hotelModel.getHotelId());
            hotelName = hotelModel.getName();
        }
        HotelNavigator.openWebPage(this, "", HotelConsultHelper.buildConsultUrl(hotelId, hotelName));
    }

    private void createOnlineDialog() {
        // The content is inflated into a new LinearLayout, and its two options click back into
        // this activity's onClick. The positive button only dismisses the dialog.
        onlineDialog = null;
        LinearLayout contentView;
        contentView = new LinearLayout(this);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        LayoutInflater powerInflater = LayoutInflater.from(this);
        powerInflater.inflate(R.layout.layout_hotel_group_order_detail_online, contentView);
        AppViewUtil.setClickListener(contentView, R.id.txt_hotel_detail_online, this);
        AppViewUtil.setClickListener(contentView, R.id.txt_hotel_detail_hotel_service, this);
        onlineDialog = new CommonDialog.Builder(this).setTitle("")
                .setPositive("")
                .setContentView(contentView)
                .setPositiveColor(getResources().getColor(
                        ThemeUtil.getAttrsId(this, R.attr.main_color)))
                .setOnPositiveClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
    }

    @Override
    protected String zxGeneratePageId() {
        return "";
    }

    private void toggleFavorite() {
        // Does nothing before the detail loads. The request sends 1 when the hotel is currently
        // marked favorite and 0 otherwise.
        if (hotelDetail == null || hotelModel == null) {
            return;
        }
        boolean isFav = hotelDetail.isFavoriteFlag();
        HotelApiClient.getInstance().updateFavorite(hotelModel.getCityId() + "", hotelModel.getHotelId() + ""
                , isFav ? 1 : 0, 1, new ZTCallbackBase<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        super.onSuccess(result);
                        // The toast is chosen from the flag before it is flipped. The local flag
                        // is inverted only on success, and the icons are redrawn from it; no
                        // onError is overridden.
                        if (hotelDetail.isFavoriteFlag()) {
                            ToastView.showToast("", context);
                        } else {
                            ToastView.showToast("", context);
                        }
                        hotelDetail.setFavoriteFlag(!hotelDetail.isFavoriteFlag());
                        refreshFavIcon();
                    }
                });
    }

    private void refreshFavIcon() {
        // Both header variants, original and gradient, switch between their selected and plain
        // favorite drawables according to the detail's flag.
        ImageView imgOriginalFav = (ImageView) findViewById(R.id.img_original_fav);
        ImageView imgGradientFav = (ImageView) findViewById(R.id.img_gradient_fav);
        if (imgOriginalFav != null && hotelDetail != null) {
            if (hotelDetail.isFavoriteFlag()) {
                imgOriginalFav.setImageResource(R.drawable.ic_hotel_fav_select);
                imgGradientFav.setImageResource(R.drawable.ic_hotel_fav_no_bg_select);
            } else {
                imgOriginalFav.setImageResource(R.drawable.ic_hotel_fav);
                imgGradientFav.setImageResource(R.drawable.ic_hotel_fav_no_bg);
            }
        }
    }

    private void showDatePicker() {
        // Preselects the range from the displayed check-in date to the check-out date. The minimum
        // date is the earlier of that check-in and the rounded server date, with the server date
        // shifted through getLastDay when getContrl() is 4. For example, a displayed check-in
        // before today keeps that earlier day selectable.
        CalendarDialog.Builder calendarDialog = new CalendarDialog.Builder(HotelGroupDetailActivity.this);
        calendarDialog.create();
        CalendarPickerView cdp = calendarDialog.getCalendarView();

        ArrayList<Date> dates = new ArrayList<>();
        final Date beginDate = DateUtil.StrToDate(queryModel.getDisPlayCheckInDate(), "yyyy-MM-dd");
        dates.add(beginDate);
        Date endDate = DateUtil.StrToDate(queryModel.getCheckOutDate(), "yyyy-MM-dd");
        dates.add(endDate);

        Date serverDate = DateUtil.roundDate(PubFun.getServerTime());
        if (queryModel.getContrl() == 4)
            serverDate = DateUtil.getLastDay(serverDate);
        cdp.init(beginDate.compareTo(serverDate) < 0 ? beginDate : serverDate           // Minimum Date
                , CalendarPickerView.ApplySituation.HOTEL, CalendarPickerView.SelectionMode.RANGE)
                .withSelectedDates(dates);
        calendarDialog.setOnCalendarSelectedListener(new CalendarDialog.Builder.OnCalendarSelectedListener() {
            @Override
            public void onSelected(List<Date> list) {
                // The picked range is posted on the event bus under UPDATE_HOTEL_SELECTED_DATE.
                // The first and last dates of the list become check-in and check-out, and the
                // rooms are then reloaded for the new dates.
                if (list != null) {
                    EventBus.getDefault().post(list, "UPDATE_HOTEL_SELECTED_DATE");
                    updateDates(list.get(0), list.get(list.size() - 1));
                    resetFilterState();
                }
            }
        });
        calendarDialog.show();
        calendarDialog.setALLWidth();
    }

    @Subcriber(tag = "UPDATE_HOTEL_DETAIL")
    private void onHotelDetailUpdated(boolean success) {
        needRefresh = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result for request 4097 resumes booking with the room stored by bookClickListener.
        // Without a stored room nothing happens.
        if (resultCode == RESULT_OK) {
            if (4097 == requestCode) {
                if(selectedRoomItem!=null)
                openBooking(selectedRoomItem);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void updateDates(Date checkInDate, Date checkOutDate) {
        // The displayed check-in keeps the picked day. The query check-in is clamped to today's
        // server date when the pick is earlier; for example, picking yesterday displays yesterday
        // but requests today. A null date leaves that field unchanged.
        if (checkInDate != null) {
            String checkInDateStr = DateUtil.DateToStr(checkInDate, "yyyy-MM-dd");
            queryModel.setDisPlayCheckInDate(checkInDateStr);
            Date nowDate = DateUtil.roundDate(PubFun.getServerTime());
            if (checkInDate.compareTo(nowDate) < 0) {
                checkInDateStr = DateUtil.DateToStr(nowDate, "yyyy-MM-dd");
            }
            queryModel.setCheckInDate(checkInDateStr);
        }
        if (checkOutDate != null) {
            queryModel.setCheckOutDate(DateUtil.DateToStr(checkOutDate, "yyyy-MM-dd"));
        }
        // Only the title and calendar adapters are updated here; resetFilterState, which follows
        // in the picker callback, triggers the redraw.
        titleAdapterInfo.setCheckInDate(queryModel.getDisPlayCheckInDate());
        titleAdapterInfo.setCheckOutDate(queryModel.getCheckOutDate());
        calendarAdapter.setCheckInDate(queryModel.getDisPlayCheckInDate());
        calendarAdapter.setCheckOutDate(queryModel.getCheckOutDate());
    }

    private void resetFilterState() {
        // Shows the loading row and clears the room data and filter chips before the reload.
        // selectedFilters itself is kept, and retainSelectedFilters prunes it once the new rooms
        // arrive.
        loadingAdapter.setLoading(true);
        roomAdapter.setRoomModel((HotelRoomModel) null);
        selectedFilterAdapter.setSelectedFilters((List<HotelFilterItemModel>) null);
        mainAdapter.notifyDataSetChanged();
        loadRoomList();
    }


    private void markActivityType(View v, HotelRoomDetailItemModel item) {
        // A false Boolean in the tag_hotel_group_detail_item_is_activity tag sets the item's
        // activity type to 0. A missing tag, a non-Boolean tag or true leaves it unchanged.
        Object model1 = v.getTag(R.id.tag_hotel_group_detail_item_is_activity);
        if (model1 != null && model1 instanceof Boolean) {
            boolean isActivity = (boolean) model1;
            if (!isActivity) {
                item.setActivityType(0);
            }
        }
    }

    @Override
    public boolean onKeyBack(int keyCode, KeyEvent event) {
        // Logs the same return event as the back button, then keeps the default back handling.
        addUmentEventWatch("JDDO_return");
        return super.onKeyBack(keyCode, event);
    }

    /**
     * Logs the hotel detail page trace.
     */
    private void logHotelDetailTrace() {
        // Logs nothing without a hotel. JSON or conversion failures are caught and printed, so a
        // tracing failure never reaches onCreate.
        if (null == hotelModel) {
            return;
        }
        try {
            JSONObject dataObject = new JSONObject();
            dataObject.put("DeviceToken", ZTSharePrefs.getInstance().getString("key_Ument_device_token"));
            dataObject.put("Sequence",hotelModel );
            logTrace("O_HOTEL_DETAIL", JsonTools.convertJson2Map2(dataObject));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
