package com.zt.hotel.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zt.base.Calender2.CalendarDialog;
import com.zt.base.Calender2.CalendarPickerView;
import com.zt.base.Calender2.SelectionMode;
import com.zt.base.ZTBaseActivity;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.config.Config;
import com.zt.base.config.ZTConfig;
import com.zt.base.core.api.ApiCallback;
import com.zt.base.floatview.MyWindowManager;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.ShareInfoModel;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.ImageLoader;
import com.zt.base.utils.JsonTools;
import com.zt.base.utils.JsonUtil;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.ShareUtil;
import com.zt.base.utils.StatusBarUtil;
import com.zt.base.utils.StringUtil;
import com.zt.base.utils.UmengEventUtil;
import com.zt.base.widget.ZTTextView;
import com.zt.hotel.R;
import com.zt.hotel.adapter.AskReplyAdapter;
import com.zt.hotel.adapter.BargainAdapter;
import com.zt.hotel.adapter.BottomBannerAdapter;
import com.zt.hotel.adapter.CommentSummaryAdapter;
import com.zt.hotel.adapter.CouponAdapter;
import com.zt.hotel.adapter.DateBarAdapter;
import com.zt.hotel.adapter.DateInfoAdapter;
import com.zt.hotel.adapter.FilterTagAdapter;
import com.zt.hotel.adapter.FooterAdapter;
import com.zt.hotel.adapter.HotelDetailTitleAdapterInfoB;
import com.zt.hotel.adapter.LoadingStateAdapter;
import com.zt.hotel.adapter.MemberRightAdapter;
import com.zt.hotel.adapter.MergeAdapter;
import com.zt.hotel.adapter.PriceTrendAdapter;
import com.zt.hotel.adapter.PromotionAdapter;
import com.zt.hotel.adapter.RecommendHotelAdapter;
import com.zt.hotel.adapter.RoomFastFilterAdapter;
import com.zt.hotel.adapter.RoomListAdapter;
import com.zt.hotel.adapter.RoomRewardAdapter;
import com.zt.hotel.dialog.BubbleTipPopup;
import com.zt.hotel.dialog.CouponPopDialog;
import com.zt.hotel.dialog.CustomerServiceDialog;
import com.zt.hotel.dialog.RecentHotelDialog;
import com.zt.hotel.filter.FilterNode;
import com.zt.hotel.filter.HotelCommonAdvancedFilterRoot;
import com.zt.hotel.filter.HotelCommonFilterData;
import com.zt.hotel.filter.room.HotelRoomFilterRoot;
import com.zt.hotel.helper.CalendarPriceDecorator;
import com.zt.hotel.helper.HotelBookingHelper;
import com.zt.hotel.helper.HotelSessionHelper;
import com.zt.hotel.model.GeoItemModel;
import com.zt.hotel.model.HotelAddInfoModel;
import com.zt.hotel.model.HotelAskReplyListModel;
import com.zt.hotel.model.HotelCommentGroupRequest;
import com.zt.hotel.model.HotelCommentGroupResultModel;
import com.zt.hotel.model.HotelDetailBaseResponse;
import com.zt.hotel.model.HotelDetailCouponResultModel;
import com.zt.hotel.model.HotelDetailModel;
import com.zt.hotel.model.HotelDetailTopRecommendModel;
import com.zt.hotel.model.HotelModel;
import com.zt.hotel.model.HotelPicVRModel;
import com.zt.hotel.model.HotelPriceCalendarItemModel;
import com.zt.hotel.model.HotelPriceCalendarModel;
import com.zt.hotel.model.HotelPriceTrendModel;
import com.zt.hotel.model.HotelQueryModel;
import com.zt.hotel.model.HotelQueryResultFilterModel;
import com.zt.hotel.model.HotelQueryResultModel;
import com.zt.hotel.model.HotelRoomBaseResponse;
import com.zt.hotel.model.HotelRoomDetailItemModel;
import com.zt.hotel.model.HotelRoomModel;
import com.zt.hotel.model.HotelRoomPictureGroup;
import com.zt.hotel.model.HotelRoomPictureItem;
import com.zt.hotel.net.HotelNativeService;
import com.zt.hotel.net.HotelRequestHandle;
import com.zt.hotel.uc.HotelContinuousBookView;
import com.zt.hotel.util.HotelQueryHelper;
import com.zt.hotel.util.HotelToastHelper;
import com.zt.hotel.util.ListScrollHelper;
import com.zt.hotel.util.RefreshCallback;
import com.zt.hotel.api.HotelRequestClient;
import com.zt.hotel.manager.FilterManager;
import com.zt.hotel.constant.HotelConstants;

import ctrip.android.basebusiness.eventbus.CtripEventCenter;
import ctrip.android.login.manager.LoginManager;
import ctrip.business.imageloader.CtripImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

/**
 * Registered as an ARouter route so other modules open this page by path. It also implements
 * RefreshCallback, which lets the date bar, fast filter and filter-tag adapters call back into
 * onRoomFilterChanged and onFilterClick.
 */
@Route(
   path = "/hotel/hotelDetail"
)
public class HotelDetailActivity extends ZTBaseActivity implements RefreshCallback {
   /**
    * Set by a login result, a user-status event or a detail-update event while the page may be
    * hidden. onResume consumes it once and calls resetAndReload, so several such events before one
    * resume cause a single reload.
    */
   private boolean needsRefresh = false;
   /**
    * Holds every section adapter. Group positions for dateBarAdapter and bottomBannerAdapter are
    * looked up through it for scrolling and for the pinned header, so changing the order of
    * addAdapter calls in initView moves those anchors.
    */
   private final MergeAdapter mergeAdapter = new MergeAdapter();
   private ExpandableListView detailListView;
   private HotelDetailTitleAdapterInfoB titleAdapter;
   private CouponAdapter couponAdapter;
   private MemberRightAdapter memberRightAdapter;
   private PromotionAdapter promotionAdapter;
   private BargainAdapter bargainAdapter;
   /**
    * Both room lists receive the same roomFilterRoot, so one filter change narrows both. The main
    * list shows the loadRoomPrices response and books with the original models. The secondary list
    * shows the loadHourRoomList response and books through the isGuarantee path, which uses the
    * clones.
    */
   private RoomListAdapter mainRoomAdapter;
   private RoomListAdapter secondaryRoomAdapter;
   private RoomRewardAdapter roomRewardAdapter;
   private BottomBannerAdapter bottomBannerAdapter;
   private RecommendHotelAdapter recommendAdapter;
   private PriceTrendAdapter priceTrendAdapter;
   private CommentSummaryAdapter commentAdapter;
   private AskReplyAdapter askReplyAdapter;
   private DateInfoAdapter dateInfoAdapter;
   private DateBarAdapter dateBarAdapter;
   /**
    * Sits directly above the main room list and shows loading, a failed state that retries through
    * loadingRetryListener, or nothing once prices arrive.
    */
   private LoadingStateAdapter loadingAdapter;
   private FooterAdapter footerAdapter;
   private RoomFastFilterAdapter roomFastFilterAdapter;
   private FilterTagAdapter filterTagAdapter;
   /**
    * The default of 12 is replaced in initView by the px_12 dimension. It is the overlap
    * subtracted from the title bottom when the look-room button scrolls to the date bar.
    */
   private int gapPx = 12;
   /**
    * The bottom bar slides in and out with scrolling, but only while the continuous-booking view
    * is not visible.
    */
   private LinearLayout bottomLayout;
   private LinearLayout bottomContainer;
   private TextView lastBookingText;
   private TextView priceTrendText;
   /**
    * initParams falls back to a fixed "someone viewed this half an hour ago" line when the hotel
    * carries no last-booking text, so the tip is not empty once initParams has run with extras.
    */
   private String lastBookingTip = "";
   /**
    * Taken from the reminder in the main room-price response.
    */
   private String priceTrendTip = "";
   /**
    * Kept so that onRoomFilterChanged can restore the reward row, or hide it when filtering leaves
    * the secondary list empty.
    */
   private String roomRewardTag = "";
   /**
    * Anchor for the favourite tip bubble, which is centred horizontally on it and placed at its
    * height.
    */
   private FrameLayout favLayout;
   private PopupWindow tipPopup;
   /**
    * Set when the delayed favourite tip fires while the page is paused; onResume then shows the
    * tip.
    */
   private boolean pendingPriceTip;
   /**
    * Starts true, so callbacks that arrive before the first onResume may still show the coupon
    * popup or the tip. onPause clears it.
    */
   private boolean isResumed = true;
   /**
    * Two stacked title bars that scroll cross-fades. The gradient bar's height and bottom also
    * serve as the line that pinning and programmatic scrolling align to.
    */
   private RelativeLayout gradientTitleLayout;
   private RelativeLayout originalTitleLayout;
   /**
    * Overlay that holds pinned copies of the date bar and the fast filter. An empty container
    * means nothing is pinned, and several methods test getChildAt(0) for that.
    */
   private LinearLayout filterBarContainer;
   /**
    * Combined height of the pinned date bar and fast filter. refreshFilterHeader measures it, and
    * updateFilterHeader reads it from the container. GroupScrollTask and the bottom-banner check
    * add it to the title height.
    */
   private int stickyHeaderHeight = 0;
   /**
    * Handles are kept so that each new room request cancels the previous one. This stops a slow
    * response for old dates from overwriting rooms loaded for newly chosen dates.
    */
   private HotelRequestHandle<HotelRoomBaseResponse> roomPriceRequest;
   private HotelRequestHandle<HotelRoomBaseResponse> hourRoomRequest;
   /**
    * Copies used by the second room request and by bookings from the secondary list. They stay
    * null until loadHourRoomList has run for a hotel type and channel that allow it.
    */
   private HotelModel hotelClone;
   private HotelQueryModel queryClone;
   private HotelModel hotelModel;
   private HotelQueryModel queryModel;
   private String posRemark;
   private int positionRemarkType;
   /**
    * Only the first item is read, to add type, latitude and longitude to the detail request.
    */
   private ArrayList<GeoItemModel> geoItems;
   private HotelDetailModel detailModel;
   private HotelRoomModel roomPriceModel;
   private HotelRoomModel hourRoomModel;
   /**
    * Shared filter tree. initParams may seed it with the list page's selected filters before the
    * first room response replaces its groups.
    */
   private HotelRoomFilterRoot roomFilterRoot = new HotelRoomFilterRoot();
   /**
    * Set after the page duration is logged, so that the next onResume restarts pageStartTime and
    * the following duration counts from the return to this page.
    */
   private boolean traceResetPending = false;
   private RelativeLayout topGuideLayout;
   /**
    * Touch-down point recorded in dispatchTouchEvent while the list sits exactly at its top. A
    * value of 0 means no point is recorded, and ACTION_UP resets it.
    */
   private float touchDownY = 0.0F;
   private float touchDownX = 0.0F;
   /**
    * Set at the end of onCreate and reset in onResume after a logged duration; logPageDuration
    * subtracts it from the current time.
    */
   private long pageStartTime;
   private HotelPriceCalendarModel priceCalendarModel;
   /**
    * Maps a check-in date string to its price entry. setPriceCalendar builds it, and the calendar
    * cell decorator uses it. It stays null until a non-empty calendar arrives.
    */
   private Map<String, HotelPriceCalendarItemModel> priceCalendarMap;
   private Animation bottomInAnim;
   private Animation bottomOutAnim;
   /**
    * Once non-null, it hides the member-right section, and room taps use its hotel id to claim a
    * coupon code before booking.
    */
   private HotelDetailCouponResultModel couponResult;
   private HotelDetailTopRecommendModel topRecommendModel;
   /**
    * Becomes true on both success and error of loadTopRecommend. The top-guide handling in
    * dispatchTouchEvent does nothing until then.
    */
   private boolean topRecommendReady;
   /**
    * Supplies the first hotel image for sharing and the VR and video posters that are preloaded.
    */
   private HotelRoomPictureGroup roomPictureGroup;
   private RecentHotelDialog recentDialog;
   /**
    * Created in initParams. The detail request and both room-price requests go through it.
    */
   private HotelNativeService nativeService;
   private CustomerServiceDialog customerServiceDialog;
   private HotelContinuousBookView continuousBookView;
   /**
    * Clone of the last tapped room, kept so that onActivityResult can resume the booking when the
    * started activity returns OK.
    */
   private HotelRoomDetailItemModel selectedRoomItem;
   /**
    * A single reusable Runnable. Each group expansion sets its position and posts it, so the
    * scroll happens on a later pass after the list has laid out the expanded children.
    */
   public HotelDetailActivity.GroupScrollTask groupScrollTask = new HotelDetailActivity.GroupScrollTask();
   private ZTTextView lowPriceRemindView;
   private ZTTextView lookRoomView;
   /**
    * On every expansion the pinned header is rebuilt and the title switches fully to the gradient
    * variant, because the expanded group is about to be scrolled up beneath it.
    */
   private ExpandableListView.OnGroupExpandListener groupExpandListener = new ExpandableListView.OnGroupExpandListener() {
      public void onGroupExpand(int groupPosition) {
         HotelDetailActivity.this.refreshFilterHeader();
         HotelDetailActivity.this.groupScrollTask.setGroupPosition(groupPosition);
         HotelDetailActivity.this.handler.post(HotelDetailActivity.this.groupScrollTask);
         HotelDetailActivity.this.originalTitleLayout.setAlpha(0.0F);
         HotelDetailActivity.this.gradientTitleLayout.setAlpha(1.0F);
      }
   };
   private ListScrollHelper.ListScrollCallback scrollCallback = new ListScrollHelper.ListScrollCallback() {
      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
         // Past the third item the bottom bar slides in and its tips refresh; near the top it
         // slides out. For example, firstVisibleItem 3 shows the bar and 2 hides it.
         if (firstVisibleItem > 2) {
            HotelDetailActivity.this.showBottomBar();
            HotelDetailActivity.this.refreshBottomTips();
         } else {
            HotelDetailActivity.this.hideBottomBar();
         }

         // Runs on every scroll event, so the pinned header follows the positions of the date bar
         // and the bottom banner.
         HotelDetailActivity.this.updateFilterHeader(firstVisibleItem);
      }

      @Override
      public void onScrollStateChanged(int part) {
      }

      @Override
      public void onTitleAlphaChanged(float part) {
         // The original title takes alpha part and the gradient title takes 1 - part. Only the end
         // values 1 and 0 switch the status-bar icon mode, so intermediate values keep the current
         // mode.
         HotelDetailActivity.this.originalTitleLayout.setAlpha(part);
         HotelDetailActivity.this.gradientTitleLayout.setAlpha(1.0F - part);
         if (part == 1.0F) {
            StatusBarUtil.setDarkModeForImageView(HotelDetailActivity.this);
         } else if (part == 0.0F) {
            StatusBarUtil.setLightModeForImageView(HotelDetailActivity.this);
         }

      }
   };
   /**
    * Timing strings for the floating debug text window. Whichever of the detail and room-price
    * requests returns second shows both lines.
    */
   private String detailTiming = "";
   private String roomTiming = "";
   private Handler handler = new Handler();
   /**
    * The isGuarantee value of the tap that sent the user to login, reused when onActivityResult
    * resumes the booking.
    */
   private boolean bookAfterLogin = false;
   /**
    * Clears the failed state before requesting again, so the loading row shows progress instead of
    * the retry view while the new request runs.
    */
   private View.OnClickListener loadingRetryListener = new View.OnClickListener() {
      public void onClick(View v) {
         HotelDetailActivity.this.loadingAdapter.setLoadFailed(false);
         HotelDetailActivity.this.mergeAdapter.notifyDataSetChanged();
         HotelDetailActivity.this.loadRoomPrices();
      }
   };

   protected String tyGeneratePageId() {
      return this.queryModel != null && this.queryModel.getHotelType() == 2 ? "" : "";
   }

   protected String zxGeneratePageId() {
      return this.queryModel != null && this.queryModel.getHotelType() == 2 ? "" : "";
   }

   /**
    * Reads the extras into the models. When scriptData JSON is present, it is turned into beans
    * and written back into the bundle first, so the getSerializable calls below pick up those
    * values instead of the original extras.
    */
   private void initParams() {
      Bundle bundle = this.getIntent().getExtras();
      if (bundle != null) {
         if (this.scriptData != null && this.scriptData.length() > 0) {
            if (this.scriptData.has("query")) {
               HotelQueryModel queryModel = JsonTools.getBean(this.scriptData.optJSONObject("query").toString(), HotelQueryModel.class);
               // The parsed query is normalized before it replaces the bundle entry, and it is
               // normalized again below once the hotel type is reconciled.
               HotelQueryHelper.normalizeQuery(queryModel);
               bundle.putSerializable("query", queryModel);
            }

            if (this.scriptData.has("hotel")) {
               HotelModel hotel = JsonTools.getBean(this.scriptData.optJSONObject("hotel").toString(), HotelModel.class);
               bundle.putSerializable("hotel", hotel);
            }
         }

         this.hotelModel = (HotelModel)bundle.getSerializable("hotel");
         // hotelAddInfo and its last-booking text are optional in the passed hotel, so each level
         // is null-checked.
         if (this.hotelModel != null && this.hotelModel.getHotelAddInfo() != null && this.hotelModel.getHotelAddInfo().getLastBookingOrder() != null) {
            this.lastBookingTip = this.hotelModel.getHotelAddInfo().getLastBookingOrder();
         }

         if (TextUtils.isEmpty(this.lastBookingTip)) {
            this.lastBookingTip = "半小时前有人看过";
         }

         this.queryModel = (HotelQueryModel)bundle.getSerializable("query");
         this.posRemark = bundle.getString("posrem");
         // Filters selected on the list page are copied into the room filter tree and then cleared
         // from the shared FilterManager, so they are copied once per entry to this page.
         if (FilterManager.getInstance().getAdvancedFilterRoot() != null) {
            List<FilterNode> nodes = FilterManager.getInstance().getAdvancedFilterRoot().getSelectedLeafNodesForResultEmpty();
            if (nodes != null) {
               this.roomFilterRoot.saveListFiltersToRoomFilter(nodes);
            }

            FilterManager.getInstance().setAdvancedFilterRoot((HotelCommonAdvancedFilterRoot)null);
         }

         this.positionRemarkType = bundle.getInt("positionRemarkType", 0);
         this.geoItems = (ArrayList)bundle.getSerializable("");
         // Type 2 is made consistent in both directions: a type-2 query sets the hotel's bizType
         // to 2, and a bizType-2 hotel forces the query to type 2. The query is then normalized
         // and the filter tree is given the final hotel type.
         if (this.queryModel != null && this.hotelModel != null) {
            if (this.queryModel.getHotelType() == 2) {
               this.hotelModel.setBizType(2);
            }

            if (this.hotelModel.getBizType() == 2) {
               this.queryModel.setHotelType(2);
            }

            HotelQueryHelper.normalizeQuery(this.queryModel);
            this.roomFilterRoot.setHotelType(this.queryModel.getHotelType());
         }
      }

      // Created even when the extras are missing.
      this.nativeService = new HotelNativeService(this);
   }

   /**
    * Calls getters on queryModel and hotelModel directly, so both extras must be present. It then
    * builds every section adapter, wires them to the shared filter tree and callbacks, and sets up
    * the bottom bar and title views.
    */
   private void initView() {
      this.gapPx = this.getResources().getDimensionPixelSize(R.dimen.px_12);
      AppViewUtil.setClickListener(this, R.id.hotel_detail_back_layout, this);
      AppViewUtil.setClickListener(this, R.id.hotel_detail_fav, this);
      AppViewUtil.setClickListener(this, R.id.hotel_detail_share, this);
      AppViewUtil.setClickListener(this, R.id.img_gradient_recent, this);
      AppViewUtil.setClickListener(this, R.id.ll_customer_service, this);
      this.detailListView = (ExpandableListView)this.findViewById(R.id.hotel_detail_expandable_list_view);
      this.titleAdapter = new HotelDetailTitleAdapterInfoB(this);
      this.couponAdapter = new CouponAdapter(this);
      this.memberRightAdapter = new MemberRightAdapter(this);
      this.promotionAdapter = new PromotionAdapter(this);
      this.bargainAdapter = new BargainAdapter(this);
      this.dateBarAdapter = new DateBarAdapter(this);
      this.loadingAdapter = new LoadingStateAdapter(this);
      // The fast filter, both room lists and the filter tags all hold the same roomFilterRoot
      // instance. A filter change mutates that tree and then calls refreshFilter on the lists.
      this.roomFastFilterAdapter = new RoomFastFilterAdapter(this, this.roomFilterRoot, R.id.flay_room_filter_content);
      this.mainRoomAdapter = new RoomListAdapter(this, this.roomFilterRoot);
      this.secondaryRoomAdapter = new RoomListAdapter(this, this.roomFilterRoot);
      this.filterTagAdapter = new FilterTagAdapter(this, this.roomFilterRoot);
      this.recommendAdapter = new RecommendHotelAdapter(this);
      this.priceTrendAdapter = new PriceTrendAdapter(this);
      this.commentAdapter = new CommentSummaryAdapter(this);
      this.askReplyAdapter = new AskReplyAdapter(this);
      this.dateInfoAdapter = new DateInfoAdapter(this);
      this.roomRewardAdapter = new RoomRewardAdapter(this);
      this.bottomBannerAdapter = new BottomBannerAdapter(this);
      this.footerAdapter = new FooterAdapter(this);
      this.titleAdapter.setHotel(this.hotelModel);
      this.dateInfoAdapter.setCheckInDate(this.queryModel.getDisPlayCheckInDate());
      this.dateInfoAdapter.setCheckOutDate(this.queryModel.getCheckOutDate());
      this.dateBarAdapter.setCheckInDate(this.queryModel.getDisPlayCheckInDate());
      this.dateBarAdapter.setCheckOutDate(this.queryModel.getCheckOutDate());
      this.dateBarAdapter.setRefreshCallback(this);
      // Single-day mode applies to special channel 2 and hotel type 7. This matches the
      // single-date calendar in showCalendarDialog and the one-night checkout in onDateSelected.
      this.dateBarAdapter.setSingleDayMode(this.queryModel.getSpecialChannel() == 2 || this.queryModel.getHotelType() == 7);
      this.mainRoomAdapter.setListView(this.detailListView);
      // The boolean given here becomes isGuarantee in bookRoom, which selects the model pair and
      // the trace data the booking uses.
      this.mainRoomAdapter.setOnRoomBookListener(new HotelDetailActivity.RoomBookClickListener(false));
      this.mainRoomAdapter.setMergeAdapter(this.mergeAdapter);
      this.secondaryRoomAdapter.setListView(this.detailListView);
      this.secondaryRoomAdapter.setOnRoomBookListener(new HotelDetailActivity.RoomBookClickListener(true));
      this.secondaryRoomAdapter.setMergeAdapter(this.mergeAdapter);
      this.secondaryRoomAdapter.setRoomListType(1);
      this.roomFastFilterAdapter.setRefreshCallback(this);
      this.loadingAdapter.setRetryListener(this.loadingRetryListener);
      this.filterTagAdapter.setRefreshCallback(this);
      this.filterTagAdapter.setMainRoomAdapter(this.mainRoomAdapter);
      this.filterTagAdapter.setSecondaryRoomAdapter(this.secondaryRoomAdapter);
      // The order of addAdapter calls is the on-screen order of sections, and the group positions
      // used by the scroll helpers come from it.
      this.mergeAdapter.addAdapter(this.titleAdapter);
      this.mergeAdapter.addAdapter(this.bargainAdapter);
      this.mergeAdapter.addAdapter(this.couponAdapter);
      this.mergeAdapter.addAdapter(this.memberRightAdapter);
      this.mergeAdapter.addAdapter(this.promotionAdapter);
      this.mergeAdapter.addAdapter(this.dateBarAdapter);
      this.mergeAdapter.addAdapter(this.roomFastFilterAdapter);
      this.mergeAdapter.addAdapter(this.loadingAdapter);
      this.mergeAdapter.addAdapter(this.mainRoomAdapter);
      this.mergeAdapter.addAdapter(this.roomRewardAdapter);
      this.mergeAdapter.addAdapter(this.secondaryRoomAdapter);
      this.mergeAdapter.addAdapter(this.filterTagAdapter);
      this.mergeAdapter.addAdapter(this.bottomBannerAdapter);
      this.mergeAdapter.addAdapter(this.commentAdapter);
      this.mergeAdapter.addAdapter(this.askReplyAdapter);
      this.mergeAdapter.addAdapter(this.dateInfoAdapter);
      this.mergeAdapter.addAdapter(this.priceTrendAdapter);
      this.mergeAdapter.addAdapter(this.recommendAdapter);
      this.mergeAdapter.addAdapter(this.footerAdapter);
      this.detailListView.setAdapter(this.mergeAdapter);
      AppViewUtil.setText(this, R.id.txt_tab_hotel_name, this.hotelModel.getName());
      // ListScrollHelper forwards scroll events and a computed title alpha to scrollCallback.
      this.detailListView.setOnScrollListener(new ListScrollHelper(this, this.scrollCallback));
      this.detailListView.setOnGroupExpandListener(this.groupExpandListener);
      this.bottomInAnim = AnimationUtils.loadAnimation(this.context, R.anim.query_result_bottom_in);
      this.bottomOutAnim = AnimationUtils.loadAnimation(this.context, R.anim.query_result_bottom_out);
      this.bottomLayout = (LinearLayout)this.findViewById(R.id.lay_bottom);
      this.lowPriceRemindView = (ZTTextView)this.findViewById(R.id.tv_low_price_remind);
      this.lookRoomView = (ZTTextView)this.findViewById(R.id.tv_look_room);
      this.lowPriceRemindView.setOnClickListener(this);
      this.lookRoomView.setOnClickListener(this);
      this.bottomContainer = (LinearLayout)this.findViewById(R.id.lay_bottom_container);
      this.lastBookingText = (TextView)this.findViewById(R.id.txt_bottom_last_book);
      this.priceTrendText = (TextView)this.findViewById(R.id.txt_bottom_price_trend);
      this.favLayout = (FrameLayout)this.findViewById(R.id.hotel_detail_fav);
      this.filterBarContainer = (LinearLayout)this.findViewById(R.id.ll_filter_bar_container);
      this.gradientTitleLayout = (RelativeLayout)this.findViewById(R.id.rlay_gradient_title);
      this.originalTitleLayout = (RelativeLayout)this.findViewById(R.id.rlay_original_title);
      this.topGuideLayout = (RelativeLayout)this.findViewById(R.id.lay_top_guide);
      this.continuousBookView = (HotelContinuousBookView)this.findViewById(R.id.continuous_book_view);
      // The continuous-booking view loads its data at once with the current query and loads it
      // again after each date change.
      this.continuousBookView.getContinuousBookData(this.queryModel, 2, this.hotelModel == null ? "" : this.hotelModel.getHotelId());
      if (this.queryModel != null) {
         // Arriving from an order detail or order list source shows a toast asking the user to
         // confirm the stay dates.
         if (!TextUtils.isEmpty(this.queryModel.getSource()) && ("orderdetail_clickhotel".equals(this.queryModel.getSource()) || "orderlist_clickhotel".equals(this.queryModel.getSource()))) {
            (new HotelToastHelper(this.context)).show("请确认想要入住的日期");
         }

         // The share buttons in both title variants are hidden for hotel type 2 and shown
         // otherwise.
         if (this.queryModel.getHotelType() == 2) {
            AppViewUtil.setVisibility(this, R.id.hotel_detail_share, View.GONE);
            AppViewUtil.setVisibility(this, R.id.img_gradient_share, View.GONE);
         } else {
            AppViewUtil.setVisibility(this, R.id.hotel_detail_share, View.VISIBLE);
            AppViewUtil.setVisibility(this, R.id.img_gradient_share, View.VISIBLE);
         }

         ZTSharePrefs.getInstance().getBoolean("hotel_detail_top_guide", true);
         if (this.queryModel.getHotelType() == 1) {
            this.queryModel.getSpecialChannel();
         }
      }

   }

   /**
    * Applies only to type-1 hotels outside special channel 2 after the top recommendation request
    * has settled. While the top guide is visible, the first touch anywhere hides it and is
    * consumed, so it does not reach the list.
    */
   public boolean dispatchTouchEvent(MotionEvent ev) {
      if (this.queryModel != null && this.queryModel.getHotelType() == 1 && this.queryModel.getSpecialChannel() != 2 && this.topRecommendReady && this.topGuideLayout != null && this.topGuideLayout.getVisibility() == View.VISIBLE) {
         this.topGuideLayout.setVisibility(View.GONE);
         return true;
      } else {
         if (this.queryModel != null && this.queryModel.getHotelType() == 1 && this.queryModel.getSpecialChannel() != 2 && this.topRecommendReady) {
            if (this.detailListView.getFirstVisiblePosition() == 0) {
               View child = this.detailListView.getChildAt(0);
               // A point is recorded only when the first child's top is 0 and no point is stored
               // yet, so later move events keep the original start.
               if (child != null && child.getTop() == 0 && this.touchDownY == 0.0F) {
                  this.touchDownY = ev.getY();
                  this.touchDownX = ev.getX();
               } else if (this.touchDownY != 0.0F && ev.getY() - this.touchDownY > 100.0F && Math.abs(ev.getY() - this.touchDownY) > Math.abs(ev.getX() - this.touchDownX)) {
                  ;
               }
            }

            // Clearing the stored Y on ACTION_UP lets the next gesture record a fresh start; the
            // event itself is still passed on.
            if (ev.getAction() == MotionEvent.ACTION_UP) {
               this.touchDownY = 0.0F;
            }
         }

         return super.dispatchTouchEvent(ev);
      }
   }

   /**
    * A RESULT_OK for request 4097 marks the page for reload on resume. If a room had been tapped,
    * it also retries bookRoom with that room, the remembered bookAfterLogin flag and sortPrice -1.
    */
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      if (resultCode == RESULT_OK && 4097 == requestCode) {
         this.needsRefresh = true;
         if (this.selectedRoomItem != null) {
            this.bookRoom(this.selectedRoomItem, this.bookAfterLogin, -1.0D);
         }
      }

      super.onActivityResult(requestCode, resultCode, data);
   }

   /**
    * One handler, dispatched on view id, for the title, bottom bar and section clicks. Every
    * branch except the already-monitoring case ends in super.onClick.
    */
   public void onClick(View v) {
      int id = v.getId();
      if (R.id.hotel_detail_back_layout == id) {
         this.addUmentEventWatch("JDD_return");
         this.finish();
      } else if (R.id.hotel_detail_item_title_calendar_layout == id) {
         // Any open room filter popup is closed first, so it does not stay above the calendar.
         if (this.roomFastFilterAdapter != null) {
            this.roomFastFilterAdapter.closeFilterPopup();
         }

         this.showCalendarDialog();
         this.addUmentEventWatch("JDD_checkouttime");
      } else if (R.id.hotel_detail_fav == id) {
         this.addUmentEventWatch("JDD_shoucang");
         this.toggleFavorite();
      } else if (R.id.img_gradient_recent == id) {
         // The recent-hotels dialog is created once and given the latest top recommendation and
         // query each time it opens.
         if (this.recentDialog == null) {
            this.recentDialog = new RecentHotelDialog(this);
         }

         if (!this.recentDialog.isShowing()) {
            this.recentDialog.setTopRecommend(this.topRecommendModel);
            this.recentDialog.setQueryModel(this.queryModel);
            this.recentDialog.show();
         }
      } else if (R.id.ll_customer_service == id) {
         // The phone list and hotel identity are set on each open, because detailModel may arrive
         // after the dialog was first created.
         this.ensureCustomerServiceDialog();
         if (this.detailModel != null) {
            this.customerServiceDialog.setTelephoneList(this.detailModel.getHotelTelePhoneList());
         }

         if (this.hotelModel != null) {
            this.customerServiceDialog.setHotelId(this.hotelModel.getHotelId());
            this.customerServiceDialog.setHotelName(this.hotelModel.getName());
         }

         this.customerServiceDialog.show();
      } else if (R.id.hotel_detail_share == id) {
         this.addUmentEventWatch("JDD_share");
         this.shareHotel();
      } else if (R.id.tv_look_room == id) {
         if (this.detailListView != null) {
            View titleLayout = this.findViewById(R.id.rlay_gradient_title);
            // Scrolls over 500 ms so the date bar lands just under the gradient title, overlapping
            // it by gapPx.
            this.detailListView.smoothScrollToPositionFromTop(this.mergeAdapter.getGroupPosition(this.dateBarAdapter), titleLayout.getBottom() - this.gapPx, 500);
            this.addUmentEventWatch("JDD_bottom_room");
         }
      } else if (R.id.tv_low_price_remind == id) {
         // startPriceMonitor sets monitorState to 1 locally on success, so a second tap shows the
         // already-monitoring toast instead of opening the dialog again.
         if (this.detailModel != null && this.detailModel.getMonitorState() == 1) {
            (new HotelToastHelper(this)).show("当前酒店正在监控中");
            return;
         }

         this.addUmentEventWatch("JDD_addWatch");
         if (this.queryModel != null && this.hotelModel != null) {
            // The dialog's confirm action starts monitoring when a user model exists; otherwise it
            // opens login.
            HotelQueryHelper.showPriceMonitorDialog(this, this.hotelModel.getName(), "" + this.queryModel.getDisPlayCheckInDate(), view -> {
               HotelDetailActivity.this.addUmentEventWatch("JDP_start");
               if (LoginManager.safeGetUserModel() != null) {
                  HotelDetailActivity.this.startPriceMonitor();
               } else {
                  BaseActivityHelper.switchToLoginTyActivity(HotelDetailActivity.this);
               }

            }, true);
         }
      }

      super.onClick(v);
   }

   /**
    * initParams must run before initView, which reads the models. The load calls that follow are
    * independent asynchronous requests, and their order here does not decide the order in which
    * responses are applied.
    */
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_hotel_detail_b);
      this.setStatusBarForImageView(0, null);
      this.initParams();
      this.initView();
      this.loadRoomPictures();
      this.loadHotelDetail();
      this.loadCoupons();
      this.loadRoomPrices();
      this.loadRecommendHotels();
      this.loadCommentSummary();
      this.loadAskReplies();
      this.loadPriceCalendar();
      this.loadTopRecommend();
      this.logDetailTrace();
      this.registerUpdateListener();
      this.addUmentEventWatch("JDD_start");
      // Set after all requests are started, so the logged duration measures time on the page
      // rather than setup time.
      this.pageStartTime = System.currentTimeMillis();
   }

   /**
    * Pending Runnables such as the tip, its auto-dismiss and the group scroll are removed so none
    * runs after destruction. The video player is released, the countdown cancelled and the
    * event-center registration from registerUpdateListener undone.
    */
   protected void onDestroy() {
      super.onDestroy();
      if (this.handler != null) {
         this.handler.removeCallbacksAndMessages((Object)null);
      }

      if (this.tipPopup != null) {
         this.tipPopup.dismiss();
      }

      if (this.titleAdapter != null && this.titleAdapter.getVideoPlayer() != null) {
         this.titleAdapter.getVideoPlayer().release();
      }

      if (this.continuousBookView != null) {
         this.continuousBookView.cancelCountDown();
      }

      CtripEventCenter.getInstance().unregister("UPDATE_HOTEL_DETAIL", "UPDATE_HOTEL_DETAIL");
   }

   /**
    * Logs the return event and the page duration first, then lets the header video player consume
    * the back key before normal handling.
    */
   public boolean onKeyBack(int keyCode, KeyEvent event) {
      this.addUmentEventWatch("JDD_return");
      this.logPageDuration();
      return this.titleAdapter != null && this.titleAdapter.getVideoPlayer() != null && this.titleAdapter.getVideoPlayer().onBackPressed() ? true : super.onKeyBack(keyCode, event);
   }

   /**
    * With isResumed false, the coupon popup is skipped and the favourite tip is deferred. The
    * debug text window is hidden and the header video is paused.
    */
   public void onPause() {
      super.onPause();
      this.isResumed = false;
      MyWindowManager.setInvisibleTextWindow();
      if (this.titleAdapter != null && this.titleAdapter.getVideoPlayer() != null) {
         this.titleAdapter.getVideoPlayer().switchToBackgroundPause(null);
      }

   }

   /**
    * A pending reload runs before isResumed is set, then any deferred favourite tip is shown.
    * After a logged duration, the trace clock restarts here.
    */
   public void onResume() {
      super.onResume();
      if (this.needsRefresh) {
         this.needsRefresh = false;
         this.resetAndReload();
      }

      this.isResumed = true;
      if (this.pendingPriceTip) {
         this.showFavTip();
      }

      MyWindowManager.setVisibleTextWindow();
      if (this.traceResetPending) {
         this.pageStartTime = System.currentTimeMillis();
         this.traceResetPending = false;
      }

      if (this.titleAdapter != null && this.titleAdapter.getVideoPlayer() != null) {
         this.titleAdapter.getVideoPlayer().switchToForeground(null);
      }

   }

   /**
    * Runs only for hotel type 1 outside special channel 2. topRecommendReady is cleared first, so
    * the touch handling in dispatchTouchEvent waits until this request succeeds or fails.
    */
   private void loadTopRecommend() {
      if (this.hotelModel != null && this.queryModel != null && this.queryModel.getHotelType() == 1 && this.queryModel.getSpecialChannel() != 2) {
         this.topRecommendReady = false;
         HotelRequestClient.getInstance().getTopRecommend(this.queryModel, this.hotelModel.getHotelId(), new ZTCallbackBase<HotelDetailTopRecommendModel>() {
            public void onSuccess(HotelDetailTopRecommendModel data) {
               super.onSuccess(data);
               HotelDetailActivity.this.topRecommendModel = data;
               HotelDetailActivity.this.topRecommendReady = true;
            }

            public void onError(TZError error) {
               HotelDetailActivity.this.topRecommendReady = true;
            }
         });
      }

   }

   private void ensureCustomerServiceDialog() {
      if (this.customerServiceDialog == null) {
         this.customerServiceDialog = new CustomerServiceDialog(this.context);
      }

   }

   private void hideTopGuide() {
      this.topGuideLayout.setVisibility(View.GONE);
   }

   /**
    * Sends traceData, milliseconds since pageStartTime, the hotel id and the query time, and is
    * skipped when the hotel has no traceData or the elapsed time is not positive. For example, a
    * start at 1,000 and a log at 46,000 give pageTime 45000. traceResetPending is set even when
    * nothing is sent.
    */
   private void logPageDuration() {
      if (this.hotelModel != null && !TextUtils.isEmpty(this.hotelModel.getTraceData())) {
         try {
            long duration = System.currentTimeMillis() - this.pageStartTime;
            if (duration > 0L) {
               JSONObject tj = new JSONObject();
               tj.put("traceData", this.hotelModel.getTraceData());
               tj.put("pageTime", duration);
               tj.put("hotelId", this.hotelModel.getHotelId());
               if (this.queryModel != null) {
                  tj.put("queryTimeMillis", this.queryModel.getQueryTimeMillis());
               }

               this.logTrace("", JsonTools.convertJson2Map2(tj));
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      this.traceResetPending = true;
   }

   /**
    * Logs the device token and the whole hotel model, with the query attached, under Sequence as
    * the O_HOTEL_DETAIL trace. JSON failures are only printed.
    */
   private void logDetailTrace() {
      if (this.hotelModel != null) {
         try {
            JSONObject tjdetail = new JSONObject();
            tjdetail.put("DeviceToken", ZTSharePrefs.getInstance().getString("key_Ument_device_token"));
            JSONObject jo = JsonUtil.toJsonObject(this.hotelModel);
            jo.put("query", this.queryModel);
            tjdetail.put("Sequence", jo);
            this.logTrace("O_HOTEL_DETAIL", JsonTools.convertJson2Map2(tjdetail));
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   /**
    * Does nothing while the continuous-booking view is visible. It also skips while a previous
    * slide animation is still running, so rapid scroll events do not restart the animation midway.
    */
   private void hideBottomBar() {
      if (this.continuousBookView == null || this.continuousBookView.getVisibility() != View.VISIBLE) {
         if (this.bottomLayout != null && this.bottomLayout.isShown()) {
            if (this.bottomLayout.getAnimation() == null || this.bottomLayout.getAnimation().hasEnded()) {
               this.bottomLayout.startAnimation(this.bottomOutAnim);
               this.bottomLayout.setVisibility(View.GONE);
            }

         }
      }
   }

   /**
    * Mirrors hideBottomBar with the slide-in animation. It shows the bar only when the bar is not
    * already shown.
    */
   private void showBottomBar() {
      if (this.continuousBookView == null || this.continuousBookView.getVisibility() != View.VISIBLE) {
         if (this.bottomLayout != null && !this.bottomLayout.isShown()) {
            if (this.bottomLayout.getAnimation() == null || this.bottomLayout.getAnimation().hasEnded()) {
               this.bottomLayout.startAnimation(this.bottomInAnim);
               this.bottomLayout.setVisibility(View.VISIBLE);
            }

         }
      }
   }

   /**
    * Builds a calendar seeded with the current stay and decorates its cells with calendar prices
    * when they are loaded. The picker's earliest day depends on the hour at the hotel, and the
    * dialog's selection rewrites the query and reloads.
    */
   private void showCalendarDialog() {
      CalendarDialog.Builder builder = new CalendarDialog.Builder(this);
      CalendarPriceDecorator decorator = new CalendarPriceDecorator(this.priceCalendarMap, this.context);
      builder.setCalendarCellDecorator(decorator);
      builder.create();
      CalendarPickerView calendarView = builder.getCalendarView();
      List<Date> searchDates = new ArrayList();
      Date date = DateUtil.StrToDate(this.queryModel.getDisPlayCheckInDate(), "yyyy-MM-dd");
      searchDates.add(date);
      searchDates.add(DateUtil.StrToDate(this.queryModel.getCheckOutDate(), "yyyy-MM-dd"));
      Calendar serverCal = DateUtil.DateToCal(PubFun.getServerTime(), "yyyy-MM-dd HH:mm:ss");
      if (this.queryModel != null) {
         // The server time is adjusted with the query's time-zone value before the hour test, so
         // the 6:00 boundary is checked on that adjusted clock.
         serverCal = DateUtil.calculateCalendar(serverCal, 13, this.queryModel.getTimeZone());
      }

      // before 6:00 the previous day can still be chosen as check-in
      boolean isInternationalHotel = serverCal.get(11) < 6;
      // roundDate is the start of the adjusted day and lastDate is the day before it. For example,
      // at 03:00 minDate becomes yesterday, and at 09:00 it stays today.
      Date roundDate = DateUtil.roundDate(serverCal.getTime());
      Date lastDate = DateUtil.getLastDay(roundDate);
      // A contrl 4 query whose check-in now falls after today is switched to 3 before the picker
      // opens.
      if (this.queryModel.getContrl() == 4 && searchDates.get(0).compareTo(roundDate) > 0) {
         this.queryModel.setContrl(3);
      }

      Date minDate = isInternationalHotel ? lastDate : roundDate;
      // A stored check-in earlier than the computed minimum still stays selectable. For example, a
      // check-in two days ago moves minDate back to that day.
      minDate = date.compareTo(minDate) < 0 ? date : minDate;
      // Range mode with the configured interval limit for normal queries, and today's flag hidden
      // for city type 2. For special channel 2 or hotel type 7, single mode is used with only the
      // check-in date selected.
      if (this.queryModel == null || this.queryModel.getSpecialChannel() != 2 && this.queryModel.getHotelType() != 7) {
         calendarView.init(minDate, SelectionMode.RANGE).setLimitIntervalInRange(HotelConstants.calendarRangeLimit).withSelectedDates(searchDates).setRangeSelectedToast("").setShowTodayFlag(this.queryModel.getCityType() != 2);
      } else {
         List<Date> temp = new ArrayList();
         temp.add(searchDates.get(0));
         calendarView.init(minDate, SelectionMode.SINGLE).withSelectedDates(temp);
      }

      builder.setOnCalendarSelectedListener(new CalendarDialog.Builder.OnCalendarSelectedListener() {
         public void onSelected(List<Date> result) {
            // Broadcasts the new dates, applies the first and last selected days, and, if the
            // header was pinned, unpins it and scrolls to the top. It then reloads and refreshes
            // the continuous-booking data. In single mode, first and last are the same date and
            // onDateSelected derives the checkout.
            if (result != null) {
               EventBus.getDefault().post(result, "UPDATE_HOTEL_SELECTED_DATE");
               HotelDetailActivity.this.onDateSelected(result.get(0), result.get(result.size() - 1));
               if (HotelDetailActivity.this.detailListView != null && HotelDetailActivity.this.filterBarContainer != null && HotelDetailActivity.this.filterBarContainer.getChildAt(0) != null) {
                  HotelDetailActivity.this.filterBarContainer.removeAllViews();
                  HotelDetailActivity.this.detailListView.smoothScrollToPosition(0);
               }

               HotelDetailActivity.this.resetAndReload();
               if (HotelDetailActivity.this.continuousBookView != null) {
                  HotelDetailActivity.this.continuousBookView.getContinuousBookData(HotelDetailActivity.this.queryModel, 2, HotelDetailActivity.this.hotelModel == null ? "" : HotelDetailActivity.this.hotelModel.getHotelId());
               }

            }
         }
      });

      // Adds a price-estimate note when calendar prices exist. Between midnight and 6:00, unless
      // check-in is already yesterday, it adds a hint to pick yesterday for a stay starting then.
      // For type 2, a local-date note is added, followed by that hint.
      if (this.priceCalendarModel != null && !PubFun.isEmpty(this.priceCalendarModel.getPriceList())) {
         builder.setWaringTips("日历上价格为平台预估单晚均价，仅供涨跌趋势参考", 3);
      }

      String nightHotel = "";
      if (date.getTime() != lastDate.getTime() && isInternationalHotel) {
         nightHotel = " 如需0:00-6:00入住，请选择" + DateUtil.DateToStr(lastDate, "") + "";
         builder.setWaringTips(nightHotel, 1);
      }

      if (this.queryModel != null && this.queryModel.getHotelType() == 2) {
         builder.setWaringTips("您选的是酒店当地日期" + nightHotel, 1);
      }

      builder.show();
      // setALLWidth is called after show, when the dialog window exists.
      builder.setALLWidth();
   }

   /**
    * Sends isCancel 1 when the hotel is currently a favourite and 0 otherwise. The local flag and
    * icons change only in the success callback, and logged-out users are sent to login instead.
    */
   private void toggleFavorite() {
      if (this.detailModel != null && this.hotelModel != null) {
         if (LoginManager.safeGetUserModel() != null) {
            final int isCancel = this.detailModel.isFavoriteFlag() ? 1 : 0;
            HotelRequestClient.getInstance().updateFavorite("" + this.hotelModel.getCityId(), "" + this.hotelModel.getHotelId(), isCancel, 1, new ZTCallbackBase<ApiReturnValue<Object>>() {
               public void onSuccess(ApiReturnValue<Object> result) {
                  super.onSuccess(result);
                  String message;
                  // The flag is read before it is flipped, so true here means the hotel has just
                  // been removed from favourites.
                  if (HotelDetailActivity.this.detailModel.isFavoriteFlag()) {
                     message = "";
                     (new HotelToastHelper(HotelDetailActivity.this.context)).show(message);
                  } else {
                     message = result != null && !TextUtils.isEmpty(result.getMessage()) ? result.getMessage() : "";
                     (new HotelToastHelper(HotelDetailActivity.this.context)).show(message);
                  }

                  HotelDetailActivity.this.detailModel.setFavoriteFlag(!HotelDetailActivity.this.detailModel.isFavoriteFlag());
                  HotelDetailActivity.this.refreshFavIcons();
               }
            });
         } else {
            BaseActivityHelper.switchToLoginTyActivity(this);
         }
      }

   }

   /**
    * Builds fresh date bar and fast filter views and measures them with spec 0 (size 0,
    * UNSPECIFIED). The sum of their heights becomes stickyHeaderHeight, for example 44 + 40 = 84,
    * and then the pinned container's children are replaced.
    */
   private void refreshFilterHeader() {
      if (this.dateBarAdapter != null && this.roomFastFilterAdapter != null && this.filterBarContainer != null) {
         View dateBar = this.dateBarAdapter.getItemView(0, 0, false, null, null);
         View roomFilter = this.roomFastFilterAdapter.getItemView(0, 0, false, null, null);
         dateBar.measure(0, 0);
         roomFilter.measure(0, 0);
         this.stickyHeaderHeight = dateBar.getMeasuredHeight() + roomFilter.getMeasuredHeight();
         this.filterBarContainer.removeAllViews();
         this.filterBarContainer.addView(dateBar);
         this.filterBarContainer.addView(roomFilter);
      }

   }

   /**
    * Clears the room lists, reward row, coupons, zone incentive and filter tags and shows loading
    * before requesting again, so prices for the old dates are not left beside the new ones.
    * Detail, pictures, comments, Q&A and the price calendar are not requested again.
    */
   private void resetAndReload() {
      this.loadingAdapter.setLoading(true);
      this.mainRoomAdapter.setRoomModel((HotelRoomModel)null);
      this.secondaryRoomAdapter.setRoomModel((HotelRoomModel)null);
      this.roomRewardAdapter.setRewardTag(null);
      this.couponAdapter.setCouponResult(null);
      this.mainRoomAdapter.setZoneIncentive(null);
      this.filterTagAdapter.setSelectedNodes((List)null);
      this.mergeAdapter.notifyDataSetChanged();
      this.loadCoupons();
      this.loadRoomPrices();
      this.loadTopRecommend();
      this.loadRecommendHotels();
   }

   /**
    * Jumps without animation so the date bar's top sits one pixel under the gradient title's
    * bottom.
    */
   private void scrollToRoomSection() {
      this.detailListView.setSelectionFromTop(this.mergeAdapter.getGroupPosition(this.dateBarAdapter), this.gradientTitleLayout.getBottom() - 1);
   }

   /**
    * Shows a bubble under the favourite button and sets the static favTipShown, so later detail
    * responses do not schedule the tip again while it stays set. The pending flag is cleared, and
    * the bubble closes after 3 seconds.
    */
   private void showFavTip() {
      float offsetX = this.favLayout.getX() + this.favLayout.getWidth() / 2.0F;
      float offsetY = (float)this.favLayout.getHeight();
      String text = "喜欢可以收藏哦～";
      View parent = this.findViewById(R.id.content_view);
      this.tipPopup = BubbleTipPopup.show(this, parent, text, offsetX, offsetY, R.drawable.bg_hotel_detail_bubble_toast);
      HotelConstants.favTipShown = true;
      this.pendingPriceTip = false;
      this.handler.postDelayed(new Runnable() {
         public void run() {
            if (HotelDetailActivity.this.tipPopup != null) {
               HotelDetailActivity.this.tipPopup.dismiss();
            }

         }
      }, 3000L);
   }

   /**
    * Chooses the share image from the first hotel picture, then the hotel logo, then the detail
    * logo. It fills an off-screen share card and requests share info. Once the icon has loaded
    * into the card, the card is converted to a bitmap, and the icon URL is used when the
    * conversion returns null.
    */
   private void shareHotel() {
      // The sale price falls back to 0 when the hotel has no priceInfo.
      double salePrice = this.hotelModel.getPriceInfo() == null ? 0.0D : this.hotelModel.getPriceInfo().getSalePrice();
      String hotelImageUrl;
      if (this.roomPictureGroup != null && this.roomPictureGroup.getHotelImageList() != null && !this.roomPictureGroup.getHotelImageList().isEmpty()) {
         hotelImageUrl = this.roomPictureGroup.getHotelImageList().get(0).getThumImageUrl();
      } else if (!TextUtils.isEmpty(this.hotelModel.getLogo())) {
         hotelImageUrl = this.hotelModel.getLogo();
      } else {
         hotelImageUrl = this.detailModel != null ? this.detailModel.getLogoUrl() : "";
      }

      final View shareView = LayoutInflater.from(this).inflate(R.layout.layout_hotel_detail_wechat_share, null);
      if (this.detailModel != null) {
         // The score line is filled only when the score is neither "0" nor "0.0".
         if (!"0".equals(this.detailModel.getCommonScore()) && !"0.0".equals(this.detailModel.getCommonScore())) {
            AppViewUtil.setText(shareView, R.id.txt_share_score, this.detailModel.getCommonScore() + " " + this.detailModel.getCommentRemark());
         }

         AppViewUtil.setText(shareView, R.id.txt_share_type, this.detailModel.getStar());
         AppViewUtil.setText(shareView, R.id.txt_share_address, this.detailModel.getAddress());
         AppViewUtil.setText(shareView, R.id.txt_share_zone, this.detailModel.getZone());
      }

      HotelRequestClient.getInstance().getShareInfo(Config.clientType.name(), this.hotelModel, this.queryModel, this.posRemark, PubFun.subZeroAndDot(salePrice), hotelImageUrl, new ZTCallbackBase<ShareInfoModel>() {
         public void onSuccess(final ShareInfoModel model) {
            super.onSuccess(model);
            if (model != null) {
               ImageView iv = (ImageView)shareView.findViewById(R.id.iv_share);
               ImageLoader.getInstance(HotelDetailActivity.this).display(iv, model.getIconUrl(), R.drawable.ark_logo, new ImageLoader.CustomBitmapLoadCallBack() {
                  public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                     Bitmap sharePic = AppViewUtil.convertViewToBitmap(shareView);
                     Object imgFlag = sharePic != null ? sharePic : model.getIconUrl();
                     String shareContentUrl = model.getTitle() + model.getContent() + model.getShareUrl();
                     (new ShareUtil(HotelDetailActivity.this)).shareContainMin(model.getTitle(), model.getContent(), shareContentUrl, model.getShareUrl(), model.getWeChatMinPath(), imgFlag, "", null);
                  }
               });
            }

         }
      });
   }

   /**
    * Waits 5 seconds after the detail arrives. If the page is paused by then, the tip is deferred
    * through pendingPriceTip until onResume.
    */
   private void scheduleFavTip() {
      this.handler.postDelayed(new Runnable() {
         public void run() {
            if (HotelDetailActivity.this.isResumed) {
               HotelDetailActivity.this.showFavTip();
            } else {
               HotelDetailActivity.this.pendingPriceTip = true;
            }

         }
      }, 5000L);
   }

   /**
    * Hides the whole tips container when both tips are empty. Otherwise the last-booking line is
    * shown when it has text and hidden when it does not.
    */
   private void refreshBottomTips() {
      if (!TextUtils.isEmpty(this.lastBookingTip) || !TextUtils.isEmpty(this.priceTrendTip)) {
         this.bottomContainer.setVisibility(View.VISIBLE);
         if (!TextUtils.isEmpty(this.lastBookingTip)) {
            this.lastBookingText.setVisibility(View.VISIBLE);
            String text = this.lastBookingTip;
            if (this.lastBookingTip.contains("")) {
               int index = this.lastBookingTip.indexOf("");
               text = this.lastBookingTip.substring(0, index) + "\n" + this.lastBookingTip.substring(index, this.lastBookingTip.length());
            }

            this.lastBookingText.setText(text);
         } else {
            this.lastBookingText.setVisibility(View.GONE);
         }

         if (!TextUtils.isEmpty(this.priceTrendTip)) {
            this.priceTrendText.setVisibility(View.GONE);
            this.priceTrendText.setText(this.priceTrendTip);
         } else {
            this.priceTrendText.setVisibility(View.GONE);
         }

      } else {
         this.bottomContainer.setVisibility(View.GONE);
      }
   }

   /**
    * The event-center callback only marks the page for reload on the next resume. When the
    * payload's isRefreshHotelList is true, it also posts 2 to the result-list tag. A missing key
    * throws JSONException, which is ignored and leaves only the reload.
    */
   private void registerUpdateListener() {
      CtripEventCenter.getInstance().register("UPDATE_HOTEL_DETAIL", "UPDATE_HOTEL_DETAIL", (eventCode, jsonObject) -> {
         HotelDetailActivity.this.needsRefresh = true;
         if (jsonObject != null) {
            try {
               if (jsonObject.getBoolean("isRefreshHotelList")) {
                  EventBus.getDefault().post(2, "UPDATE_HOTEL_QUERY_RESULT_LIST");
               }
            } catch (JSONException e) {
            }
         }

      });
   }

   /**
    * The two title variants use different unselected icons, a plain one and a black one for the
    * gradient title, but the same selected icon. Nothing changes until detailModel exists.
    */
   private void refreshFavIcons() {
      ImageView originalIcon = (ImageView)this.findViewById(R.id.img_original_fav);
      ImageView gradientIcon = (ImageView)this.findViewById(R.id.img_gradient_fav);
      if (originalIcon != null && this.detailModel != null) {
         if (this.detailModel.isFavoriteFlag()) {
            originalIcon.setImageResource(R.drawable.hotel_ic_fav_no_bg_select_1);
            gradientIcon.setImageResource(R.drawable.hotel_ic_fav_no_bg_select_1);
         } else {
            originalIcon.setImageResource(R.drawable.hotel_ic_fav_no_bg_1);
            gradientIcon.setImageResource(R.drawable.hotel_ic_fav_black);
         }

      }
   }

   private HotelCommentGroupRequest buildCommentRequest() {
      HotelCommentGroupRequest request = new HotelCommentGroupRequest();
      request.setHotelId(this.hotelModel.getHotelId());
      return request;
   }

   /**
    * Fills the Q&A section and gives it the hotel id. An error or a null result leaves the section
    * as it was.
    */
   private void loadAskReplies() {
      HotelRequestClient.getInstance().getAskReplyList(this.hotelModel.getHotelId(), new ZTCallbackBase<HotelAskReplyListModel>() {
         public void onSuccess(HotelAskReplyListModel information) {
            super.onSuccess(information);
            if (information != null) {
               HotelDetailActivity.this.askReplyAdapter.setAskReplyList(information);
               if (HotelDetailActivity.this.hotelModel != null) {
                  HotelDetailActivity.this.askReplyAdapter.setHotelId(HotelDetailActivity.this.hotelModel.getHotelId());
               }

               HotelDetailActivity.this.mergeAdapter.notifyDataSetChanged();
            }

         }

         public void onError(TZError error) {
         }
      });
   }

   /**
    * Fills the review section. When the recommend ratio is present and not "0", the ratio text is
    * also passed to the header.
    */
   private void loadCommentSummary() {
      if (this.hotelModel != null) {
         HotelRequestClient.getInstance().getCommentGroup(this.buildCommentRequest(), new ZTCallbackBase<HotelCommentGroupResultModel>() {
            public void onSuccess(HotelCommentGroupResultModel data) {
               if (data != null) {
                  data.setHotelModel(HotelDetailActivity.this.hotelModel);
                  if (data.getHotelCommentStaticInfo() != null && !TextUtils.isEmpty(data.getHotelCommentStaticInfo().getRecommendRatio()) && !data.getHotelCommentStaticInfo().getRecommendRatio().equals("0")) {
                     String recommendStr = "" + data.getHotelCommentStaticInfo().getRecommendRatio() + "";
                     HotelDetailActivity.this.titleAdapter.setReceivedText(recommendStr);
                  }

                  HotelDetailActivity.this.commentAdapter.setCommentGroup(data);
                  HotelDetailActivity.this.mergeAdapter.notifyDataSetChanged();
               }

            }

            public void onError(TZError error) {
            }
         });
      }

   }

   /**
    * A non-null coupon result clears the member-right info. loadRoomPrices also checks
    * couponResult, so whichever response arrives later, member rights and coupons do not both
    * show. The coupon popup appears only while the page is resumed.
    */
   private void loadCoupons() {
      if (this.hotelModel != null && this.queryModel != null) {
         HotelRequestClient.getInstance().getDetailCoupons(this.hotelModel, this.queryModel, new ZTCallbackBase<HotelDetailCouponResultModel>() {
            public void onSuccess(HotelDetailCouponResultModel result) {
               HotelDetailActivity.this.couponResult = result;
               if (HotelDetailActivity.this.couponResult != null) {
                  HotelDetailActivity.this.memberRightAdapter.setMemberRightInfo(null);
                  HotelDetailActivity.this.couponResult.setHotelId(HotelDetailActivity.this.hotelModel.getHotelId());
                  HotelDetailActivity.this.couponResult.setHotelType(HotelDetailActivity.this.queryModel.getHotelType());
                  HotelDetailActivity.this.couponAdapter.setCouponResult(HotelDetailActivity.this.couponResult);
                  if (HotelDetailActivity.this.couponResult.getPopUpCoupon() != null && HotelDetailActivity.this.isResumed) {
                     CouponPopDialog couponPopDialog = new CouponPopDialog(HotelDetailActivity.this.context);
                     couponPopDialog.setPopUpCoupon(HotelDetailActivity.this.couponResult.getPopUpCoupon());
                     couponPopDialog.setHotelId(HotelDetailActivity.this.hotelModel.getHotelId());
                     couponPopDialog.show();
                     UmengEventUtil.logTrace("");
                  }
               }

               HotelDetailActivity.this.mergeAdapter.notifyDataSetChanged();
            }

            public void onError(TZError error) {
            }
         });
      }

   }

   /**
    * Packs the ids, dates, group, hour-room flag and position remark into the request. When geo
    * items exist, it adds type, latitude and longitude from the first one.
    */
   private void loadHotelDetail() {
      if (this.hotelModel != null && this.queryModel != null) {
         final JSONObject params = JsonUtil.packToJsonObject("cityId", this.queryModel.getCityId(), "hotelId", this.hotelModel.getHotelId(), "groupId", this.queryModel.getGroupId(), "checkInDate", this.queryModel.getCheckInDate(), "checkOutDate", this.queryModel.getCheckOutDate(), "isHourRoomHotel", this.hotelModel.getHourRoomFlag(), "posrem", this.posRemark, "positionRemarkType", this.positionRemarkType, "clientVersion", HotelConstants.clientVersion);
         if (this.geoItems != null && this.geoItems.get(0) != null) {
            GeoItemModel geoItem = this.geoItems.get(0);

            try {
               params.put("type", geoItem.getType());
               params.put("lat", geoItem.getLat());
               params.put("lon", geoItem.getLon());
            } catch (Exception e) {
               ;
            }
         }

         // Captured by the callback to time the request for the debug window.
         final long startTime = System.currentTimeMillis();
         this.nativeService.getHotelDetail(params, new ApiCallback<HotelDetailBaseResponse>() {
            public void onSuccess(@NotNull HotelDetailBaseResponse response) {
               long time = System.currentTimeMillis() - startTime;
               HotelDetailActivity.this.detailTiming = "getTyHotelDetail:" + time;
               if (!TextUtils.isEmpty(HotelDetailActivity.this.roomTiming)) {
                  HotelDetailActivity.this.detailTiming = HotelDetailActivity.this.detailTiming + "\n" + HotelDetailActivity.this.roomTiming;
               }

               MyWindowManager.updateTextWindow(HotelDetailActivity.this.detailTiming);
               if (response.getData() != null) {
                  // Fills the header, bargain, promotion and date-info sections. The hotel's
                  // add-info is replaced with one that carries only the comment count.
                  HotelDetailActivity.this.detailModel = response.getData();
                  HotelDetailActivity.this.titleAdapter.setDetail(HotelDetailActivity.this.detailModel);
                  HotelDetailActivity.this.titleAdapter.setDates(HotelDetailActivity.this.queryModel.getCheckInDate(), HotelDetailActivity.this.queryModel.getCheckOutDate());
                  HotelDetailActivity.this.bargainAdapter.setBargainInfo(HotelDetailActivity.this.detailModel.getBargainInfo());
                  HotelDetailActivity.this.promotionAdapter.setActInfo(HotelDetailActivity.this.detailModel.getActInfo());
                  HotelDetailActivity.this.promotionAdapter.setRealPrice(HotelDetailActivity.this.hotelModel.getRealPrice());
                  HotelDetailActivity.this.dateInfoAdapter.setHotelDetail(HotelDetailActivity.this.detailModel);
                  HotelAddInfoModel model = new HotelAddInfoModel();
                  model.setCommentNum(HotelDetailActivity.this.detailModel.getCommentNum());
                  HotelDetailActivity.this.hotelModel.setHotelAddInfo(model);
                  HotelDetailActivity.this.mainRoomAdapter.setZoneIncentive(HotelDetailActivity.this.detailModel.getZoneIncentive());
                  if (HotelDetailActivity.this.detailModel.getCommentNum() > 0) {
                     String num = "" + HotelDetailActivity.this.detailModel.getCommentNum() + "";
                     if (HotelDetailActivity.this.detailModel.getCommentNum() > 10000) {
                        num = "";
                     }

                     SpannableString spannableString = new SpannableString(num);
                     spannableString.setSpan(new AbsoluteSizeSpan(10, true), 2, num.length(), 17);
                  }

                  // The low-price remind button is visible only when monitorFlag is set.
                  HotelDetailActivity.this.lowPriceRemindView.setVisibility(HotelDetailActivity.this.detailModel.isMonitorFlag() ? View.VISIBLE : View.GONE);
                  if (HotelDetailActivity.this.detailModel.getMonitorState() == 1) {
                     HotelDetailActivity.this.lowPriceRemindView.setText("");
                  }

                  HotelDetailActivity.this.mergeAdapter.notifyDataSetChanged();
                  HotelDetailActivity.this.refreshFavIcons();
                  // The favourite tip is scheduled only while favTipShown is still false, for
                  // hotels that are not favourites and whose type is not 5.
                  if (!HotelConstants.favTipShown && !HotelDetailActivity.this.detailModel.isFavoriteFlag() && HotelDetailActivity.this.detailModel.getType() != 5) {
                     HotelDetailActivity.this.scheduleFavTip();
                  }
               }

            }

            public void onError(int code, @Nullable String msg) {
            }
         });
      }

   }

   /**
    * Skipped for hotel types 2 and 7 and special channel 2. It clones the hotel and query, sets
    * hour-room flag 1 and hotel type 7 on the clones, cancels any previous request and requests
    * prices with the clones, leaving the user's own models unchanged.
    */
   private void loadHourRoomList() {
      if (this.queryModel.getHotelType() != 2 && this.queryModel.getHotelType() != 7 && this.queryModel.getSpecialChannel() != 2) {
         this.hotelClone = this.hotelModel.clone();
         this.queryClone = this.queryModel.deepClone();
         this.hotelClone.setHourRoomFlag(1);
         this.queryClone.setHotelType(7);
         if (this.hourRoomRequest != null) {
            this.hourRoomRequest.cancel();
         }

         this.hourRoomRequest = this.nativeService.getHotelRoomPrice(this.hotelClone, this.queryClone, new ApiCallback<HotelRoomBaseResponse>() {
            public void onSuccess(@NotNull HotelRoomBaseResponse response) {
               if (response.getData() != null) {
                  HotelDetailActivity.this.hourRoomModel = response.getData();
                  // The reward tag is set once, then set again to null when the secondary list has
                  // no groups, so the reward row appears only above a non-empty list.
                  HotelDetailActivity.this.roomRewardTag = TextUtils.isEmpty(HotelDetailActivity.this.hourRoomModel.getRoomRewardTag()) ? "" : HotelDetailActivity.this.hourRoomModel.getRoomRewardTag();
                  HotelDetailActivity.this.roomRewardAdapter.setRewardTag(HotelDetailActivity.this.roomRewardTag);
                  HotelDetailActivity.this.secondaryRoomAdapter.setRoomModel(HotelDetailActivity.this.hourRoomModel);
                  HotelDetailActivity.this.roomRewardAdapter.setRewardTag(HotelDetailActivity.this.secondaryRoomAdapter.getGroupCount() == 0 ? null : HotelDetailActivity.this.roomRewardTag);
               }

               HotelDetailActivity.this.mergeAdapter.notifyDataSetChanged();
            }

            public void onError(int code, @Nullable String msg) {
            }
         });
      }
   }

   /**
    * The header gallery receives the picture group with star 5 when the hotel's star is 0. The
    * first VR poster and the video poster are preloaded into the image cache.
    */
   private void loadRoomPictures() {
      HotelRequestClient.getInstance().getRoomPictures(this.hotelModel.getHotelId(), this.hotelModel.getCityId(), 0, new ZTCallbackBase<HotelRoomPictureGroup>() {
         public void onSuccess(HotelRoomPictureGroup group) {
            if (group != null) {
               HotelDetailActivity.this.roomPictureGroup = group;
               HotelDetailActivity.this.titleAdapter.setPictureGroup(group, HotelDetailActivity.this.hotelModel.getHotelStar() == 0 ? 5 : HotelDetailActivity.this.hotelModel.getHotelStar());
               HotelDetailActivity.this.mergeAdapter.notifyDataSetChanged();
               if (HotelDetailActivity.this.roomPictureGroup != null && HotelDetailActivity.this.roomPictureGroup.getHotelPicVrInfoList() != null && !HotelDetailActivity.this.roomPictureGroup.getHotelPicVrInfoList().isEmpty()) {
                  String poster = HotelDetailActivity.this.roomPictureGroup.getHotelPicVrInfoList().get(0).getPoster();
                  if (!TextUtils.isEmpty(poster)) {
                     String newUrl = poster.replace("", "");
                     CtripImageLoader.getInstance().loadBitmap(newUrl, null);
                  }
               }

               if (HotelDetailActivity.this.roomPictureGroup != null && HotelDetailActivity.this.roomPictureGroup.getHotelVideoInfo() != null) {
                  CtripImageLoader.getInstance().loadBitmap(HotelDetailActivity.this.roomPictureGroup.getHotelVideoInfo().getPoster(), null);
               }
            }

         }

         public void onError(TZError error) {
         }
      });
   }

   /**
    * Runs only outside special channel 2 and hotel types 7 and 2. An empty response leaves the
    * previous calendar in place.
    */
   private void loadPriceCalendar() {
      if (this.hotelModel != null && this.queryModel != null && this.queryModel.getSpecialChannel() != 2 && this.queryModel.getHotelType() != 7 && this.queryModel.getHotelType() != 2) {
         HotelRequestClient.getInstance().getPriceCalendar(this.hotelModel.getHotelId(), this.queryModel.getCheckInDate(), this.queryModel.getCheckOutDate(), new ZTCallbackBase<HotelPriceCalendarModel>() {
            public void onSuccess(HotelPriceCalendarModel priceCalendarModel) {
               super.onSuccess(priceCalendarModel);
               HotelDetailActivity.this.setPriceCalendar(priceCalendarModel);
            }

            public void onError(TZError error) {
            }
         });
      }

   }

   /**
    * Cancels any main room request still running. On success it stores the reminder, rebuilds the
    * filter tree, fills the main list, fast filter and tags, chooses member rights or coupons,
    * shows any unite-sale toast, ends loading and then starts loadHourRoomList. Null data or an
    * error switches the loading row to retry.
    */
   private void loadRoomPrices() {
      if (this.hotelModel != null && this.queryModel != null) {
         if (this.roomPriceRequest != null) {
            this.roomPriceRequest.cancel();
         }

         final long startTime = System.currentTimeMillis();
         this.roomPriceRequest = this.nativeService.getHotelRoomPrice(this.hotelModel, this.queryModel, new ApiCallback<HotelRoomBaseResponse>() {
            public void onSuccess(@NotNull HotelRoomBaseResponse response) {
               long time = System.currentTimeMillis() - startTime;
               HotelDetailActivity.this.roomTiming = "getTyHotelRoomPrice:" + time;
               if (!TextUtils.isEmpty(HotelDetailActivity.this.detailTiming)) {
                  HotelDetailActivity.this.roomTiming = HotelDetailActivity.this.detailTiming + "\n" + HotelDetailActivity.this.roomTiming;
               }

               MyWindowManager.updateTextWindow(HotelDetailActivity.this.roomTiming);
               if (response.getData() != null) {
                  HotelDetailActivity.this.roomPriceModel = response.getData();
                  HotelDetailActivity.this.priceTrendTip = HotelDetailActivity.this.roomPriceModel.getReminder();
                  HotelDetailActivity.this.applyRoomFilters(HotelDetailActivity.this.roomPriceModel.getFilters());
                  HotelDetailActivity.this.mainRoomAdapter.setRoomModel(HotelDetailActivity.this.roomPriceModel);
                  // Read after applyRoomFilters, so the fast filter nodes and selected tags
                  // reflect this response.
                  HotelDetailActivity.this.roomFastFilterAdapter.setFilterNodes(HotelDetailActivity.this.roomFilterRoot.getRoomFastFilterGroup().getAllChildren());
                  HotelDetailActivity.this.filterTagAdapter.setSelectedNodes(HotelDetailActivity.this.roomFilterRoot.getSelectedLeafNodes());
                  if (HotelDetailActivity.this.couponResult == null) {
                     HotelDetailActivity.this.memberRightAdapter.setMemberRightInfo(HotelDetailActivity.this.roomPriceModel.getMemberRightInfo());
                  } else {
                     HotelDetailActivity.this.memberRightAdapter.setMemberRightInfo(null);
                  }

                  if (!TextUtils.isEmpty(HotelDetailActivity.this.roomPriceModel.getUniteSaleToast())) {
                     (new HotelToastHelper(HotelDetailActivity.this.context)).show(HotelDetailActivity.this.roomPriceModel.getUniteSaleToast());
                  }

                  HotelDetailActivity.this.loadingAdapter.setLoading(false);
                  // The secondary request starts only after a successful main response, so it does
                  // not run when the main prices fail.
                  HotelDetailActivity.this.loadHourRoomList();
               } else {
                  HotelDetailActivity.this.loadingAdapter.setLoadFailed(true);
               }

               HotelDetailActivity.this.mergeAdapter.notifyDataSetChanged();
            }

            public void onError(int code, @Nullable String msg) {
               HotelDetailActivity.this.loadingAdapter.setLoadFailed(true);
               HotelDetailActivity.this.mergeAdapter.notifyDataSetChanged();
            }
         });
      }

   }

   /**
    * Fills the price-trend section only when the returned price list is not empty.
    */
   private void loadPriceTrend() {
      if (this.hotelModel != null) {
         HotelRequestClient.getInstance().getPriceTrend(this.hotelModel, this.queryModel, new ZTCallbackBase<HotelPriceTrendModel>() {
            public void onSuccess(HotelPriceTrendModel data) {
               if (data != null && !PubFun.isEmpty(data.getHotelPriceList())) {
                  HotelDetailActivity.this.priceTrendAdapter.setPriceTrend(data);
                  HotelDetailActivity.this.mergeAdapter.notifyDataSetChanged();
               }

            }

            public void onError(TZError error) {
            }
         });
      }

   }

   /**
    * Copies the current query and gives the copy a single filter of type "36", titled with this
    * hotel's name. When the hotel has a geo point, the filter's value is lat|lon|name. The page
    * size comes from remote config, with a default of 6.
    */
   public void loadRecommendHotels() {
      if (this.queryModel != null && this.hotelModel != null && this.queryModel.getSpecialChannel() != 2 && this.queryModel.getHotelType() != 7) {
         GeoItemModel geoItemModel = this.hotelModel.gaodeGeo();
         final HotelQueryModel recommendQueryModel = this.queryModel.deepClone();
         HotelCommonFilterData filterData = new HotelCommonFilterData();
         filterData.filterID = "36";
         filterData.title = this.hotelModel.getName();
         filterData.type = "36";
         if (geoItemModel != null) {
            filterData.value = geoItemModel.getLat() + "|" + geoItemModel.getLon() + "|" + this.hotelModel.getName();
         }

         ArrayList<HotelCommonFilterData> list = new ArrayList();
         list.add(filterData);
         recommendQueryModel.setQueryFilterList(list);
         int pageSize = ZTConfig.getInt("hotel_home_recommend_page_size", 6);
         HotelRequestClient.getInstance().getNearbyHotels(recommendQueryModel, this.hotelModel, pageSize, new ZTCallbackBase<HotelQueryResultModel>() {
            public void onSuccess(HotelQueryResultModel result) {
               super.onSuccess(result);
               if (result != null && !PubFun.isEmpty(result.getHotelList())) {
                  HotelDetailActivity.this.recommendAdapter.setHotelList(result.getHotelList());
                  HotelDetailActivity.this.recommendAdapter.setQueryModel(recommendQueryModel);
                  HotelDetailActivity.this.recommendAdapter.setExtras(HotelDetailActivity.this.getIntent().getExtras());
                  HotelDetailActivity.this.mergeAdapter.notifyDataSetChanged();
               }

            }

            public void onError(TZError error) {
            }
         });
      }

   }

   /**
    * The UPDATE_LIST tag reloads at once, unlike the detail-update and user-status tags, which
    * wait for onResume.
    */
   @Subcriber(
      tag = "UPDATE_LIST"
   )
   private void onUpdateList(int updateType) {
      this.resetAndReload();
   }

   /**
    * Uses the query's city id when the hotel has none. On success it posts to monitor listeners,
    * shows a toast and sets monitorState to 1 locally, so the remind button takes its early-return
    * path on the next tap.
    */
   public void startPriceMonitor() {
      if (this.queryModel != null && this.hotelModel != null) {
         String cityId = this.hotelModel.getCityId();
         if (TextUtils.isEmpty(cityId)) {
            cityId = this.queryModel.getCityId();
         }

         JSONObject hotelModelJson = JsonUtil.packToJsonObject("hotelId", this.hotelModel.getHotelId(), "hotelName", this.hotelModel.getName(), "priceInfo", this.hotelModel.getPriceInfo());
         JSONArray paramArray = new JSONArray();
         paramArray.put(hotelModelJson);
         HotelRequestClient.getInstance().addPriceMonitor(cityId, this.hotelModel.getHotelId(), this.hotelModel.getName(), this.queryModel.getDisPlayCheckInDate(), this.queryModel.getCheckOutDate(), paramArray, "hotelDetail", new ZTCallbackBase<Object>() {
            public void onError(TZError error) {
               super.onError(error);
            }

            public void onSuccess(Object data) {
               super.onSuccess(data);
               EventBus.getDefault().post(true, "hotel_monitor_data_change");
               (new HotelToastHelper(HotelDetailActivity.this)).show("提醒设置成功，有降价信息时会通知您");
               HotelDetailActivity.this.lowPriceRemindView.setText("");
               if (HotelDetailActivity.this.detailModel != null) {
                  HotelDetailActivity.this.detailModel.setMonitorState(1);
               }

            }
         });
      }

   }

   /**
    * Opens the filter tree, then routes each response filter by type: 51 updates the fast group,
    * 52 the normal group and 53 the selected nodes. Any other type is ignored.
    */
   private void applyRoomFilters(List<HotelQueryResultFilterModel> filterModels) {
      if (this.roomFilterRoot == null) {
         this.roomFilterRoot = new HotelRoomFilterRoot();
      }

      this.roomFilterRoot.open(null);
      if (filterModels != null) {
         Iterator iterator = filterModels.iterator();

         while(iterator.hasNext()) {
            HotelQueryResultFilterModel filterModel = (HotelQueryResultFilterModel)iterator.next();
            if (filterModel.getType() == 51) {
               this.roomFilterRoot.updateRoomFastFilterGroup(filterModel.getFilter());
            } else if (filterModel.getType() == 52) {
               this.roomFilterRoot.updateRoomNormalFilterGroup(filterModel.getFilter());
            } else if (filterModel.getType() == 53) {
               this.roomFilterRoot.updateSelectNodes(filterModel.getFilter());
            }
         }
      }

   }

   /**
    * Both lists filter again from the shared tree. The reward row is hidden when the secondary
    * list becomes empty, and the pinned header is rebuilt only when it is currently shown.
    */
   @Override
   public void onRoomFilterChanged() {
      this.mainRoomAdapter.refreshFilter();
      this.secondaryRoomAdapter.refreshFilter();
      this.roomRewardAdapter.setRewardTag(this.secondaryRoomAdapter.getGroupCount() == 0 ? null : this.roomRewardTag);
      this.filterTagAdapter.setSelectedNodes(this.roomFilterRoot.getSelectedLeafNodes());
      this.mergeAdapter.notifyDataSetChanged();
      if (this.filterBarContainer != null && this.filterBarContainer.getChildCount() > 0) {
         this.refreshFilterHeader();
      }

   }

   /**
    * Converts a MergeAdapter group index into the list's flat position, which also counts expanded
    * children. getChildAt offsets must be measured from that flat position.
    */
   private int toFlatPosition(int groupPosition) {
      long packedPos = ExpandableListView.getPackedPositionForGroup(groupPosition);
      return this.detailListView.getFlatListPosition(packedPos);
   }

   @Subcriber(
      tag = "UPDATE_HOTEL_DETAIL"
   )
   private void onHotelDetailUpdate(boolean result) {
      this.needsRefresh = true;
   }

   /**
    * When isPick is true, the room section is moved under the title.
    */
   @Override
   public void onFilterClick(View v, boolean isPick) {
      if (isPick) {
         this.scrollToRoomSection();
      }

   }

   // keeps the date bar and fast filter pinned under the title while the room section scrolls past
   private void updateFilterHeader(int firstVisibleItem) {
      // If the date bar is at or below the first visible row, the header is pinned once its top
      // goes above the title height and unpinned otherwise, including when it is off-screen below.
      // If only the banner remains below, the header stays pinned while the banner's top is below
      // title plus header height. For example, 120 + 84 against a banner top of 150 unpins.
      if (this.filterBarContainer != null) {
         if (this.toFlatPosition(this.mergeAdapter.getGroupPosition(this.dateBarAdapter)) >= firstVisibleItem) {
            View view = this.detailListView.getChildAt(this.toFlatPosition(this.mergeAdapter.getGroupPosition(this.dateBarAdapter)) - firstVisibleItem);
            if (view != null && view.getTop() < this.gradientTitleLayout.getHeight()) {
               // Views are added only to an empty container, so repeated scroll events do not
               // stack duplicates.
               if (this.filterBarContainer.getChildAt(0) == null) {
                  this.filterBarContainer.addView(this.dateBarAdapter.getItemView(0, 0, false, null, null));
                  this.filterBarContainer.addView(this.roomFastFilterAdapter.getItemView(0, 0, false, null, null));
               }
            } else {
               this.filterBarContainer.removeAllViews();
            }
         } else if (this.toFlatPosition(this.mergeAdapter.getGroupPosition(this.bottomBannerAdapter)) >= firstVisibleItem) {
            View view = this.detailListView.getChildAt(this.toFlatPosition(this.mergeAdapter.getGroupPosition(this.bottomBannerAdapter)) - firstVisibleItem);
            if (view != null) {
               if (view.getTop() > this.gradientTitleLayout.getHeight() + this.stickyHeaderHeight) {
                  if (this.filterBarContainer.getChildAt(0) == null) {
                     this.filterBarContainer.addView(this.dateBarAdapter.getItemView(0, 0, false, null, null));
                     this.filterBarContainer.addView(this.roomFastFilterAdapter.getItemView(0, 0, false, null, null));
                  }
               } else {
                  this.filterBarContainer.removeAllViews();
               }
            }
         } else {
            this.filterBarContainer.removeAllViews();
         }

         // While pinned, the height is refreshed from the container so later comparisons use the
         // laid-out size.
         if (this.filterBarContainer.getChildAt(0) != null) {
            this.stickyHeaderHeight = this.filterBarContainer.getHeight();
         }

      }
   }

   /**
    * A null or empty model leaves the previous map in place. Entries without a check-in date are
    * dropped, and for a repeated date the last entry wins.
    */
   public void setPriceCalendar(HotelPriceCalendarModel model) {
      if (model != null && !PubFun.isEmpty(model.getPriceList())) {
         this.priceCalendarModel = model;
         this.priceCalendarMap = new HashMap();
         Iterator iterator = this.priceCalendarModel.getPriceList().iterator();

         while(iterator.hasNext()) {
            HotelPriceCalendarItemModel item = (HotelPriceCalendarItemModel)iterator.next();
            if (!TextUtils.isEmpty(item.getCheckInDate())) {
               this.priceCalendarMap.put(item.getCheckInDate(), item);
            }
         }
      }

   }

   /**
    * isGuarantee selects the clone pair and the secondary response's trace data; otherwise the
    * original models and the main trace are used. The guarantee path needs a successful
    * loadHourRoomList, since it reads hourRoomModel. Afterwards the debug window is hidden, filter
    * and session state are cleared and the duration is logged.
    */
   public void bookRoom(HotelRoomDetailItemModel roomItem, boolean isGuarantee, Double sortPrice) {
      if (isGuarantee) {
         this.addUmentEventWatch("");
         HotelBookingHelper.startBooking(this, roomItem, this.queryClone, this.hotelClone, this.detailModel, this.hourRoomModel.getTraceData(), sortPrice.doubleValue());
      } else {
         HotelBookingHelper.startBooking(this, roomItem, this.queryModel, this.hotelModel, this.detailModel, this.roomPriceModel.getTraceData(), sortPrice.doubleValue());
      }

      MyWindowManager.setInvisibleTextWindow();
      FilterManager.getInstance().clear();
      HotelSessionHelper.getInstance().clear();
      this.logPageDuration();
   }

   /**
    * With a calendar whose last priced date is before checkout by getDayDiff, it averages prices 1
    * to 7 days past checkout and prices from check-in through checkout. For example, a week-after
    * average of 400 against a stay average of 350 gives the cheapest-this-week message; otherwise
    * it returns the prices-have-risen message.
    */
   private String buildPriceHint(List<Date> searchDates) {
      if (this.priceCalendarModel != null && !PubFun.isEmpty(this.priceCalendarModel.getPriceList())) {
         List<HotelPriceCalendarItemModel> priceList = this.priceCalendarModel.getPriceList();
         Calendar checkInCal = DateUtil.DateToCal(searchDates.get(0), "yyyy-MM-dd");
         Calendar checkOutCal = DateUtil.DateToCal(searchDates.get(searchDates.size() - 1), "yyyy-MM-dd");
         Calendar lastPriceCal = DateUtil.strToCalendar(priceList.get(priceList.size() - 1).getCheckInDate());
         int last = DateUtil.getDayDiff(lastPriceCal, checkOutCal);
         if (last >= 0) {
            return "";
         } else {
            double weekLastTotal = 0.0D;
            int weekLastCount = 0;
            double inTotal = 0.0D;
            int inCount = 0;

            for(int i = 0; i < priceList.size(); ++i) {
               Calendar priceCal = DateUtil.strToCalendar(priceList.get(i).getCheckInDate());
               int weekLast = DateUtil.getDayDiff(checkOutCal, priceCal);
               if (weekLast > 0 && weekLast <= 7) {
                  ++weekLastCount;
                  weekLastTotal += priceList.get(i).getPrice().doubleValue();
               } else if (DateUtil.getDayDiff(checkInCal, priceCal) >= 0 && weekLast <= 0) {
                  ++inCount;
                  inTotal += priceList.get(i).getPrice().doubleValue();
               }
            }

            return weekLastTotal / (double)weekLastCount > inTotal / (double)inCount ? "您所选择的价格是近一周低价，赶紧下单吧" : "您所选择的日期较为热门，酒店已涨价";
         }
      } else {
         return "";
      }
   }

   /**
    * contrl 4 becomes 3 once check-in is today or later. Before 6:00, contrl 3 becomes 4 when
    * check-in is within the past day (0 < diff <= 86,400,000 ms). The request check-in is clamped
    * to today, so choosing yesterday at 02:00 displays yesterday but requests today.
    */
   private void onDateSelected(Date first, Date last) {
      if (first != null && last != null) {
         Calendar serverCal = Calendar.getInstance();
         serverCal.setTime(PubFun.getServerTime());
         if (this.queryModel != null) {
            serverCal = DateUtil.calculateCalendar(serverCal, 13, this.queryModel.getTimeZone());
         }

         boolean isInternationalHotel = serverCal.get(11) < 6;
         Date roundDate = DateUtil.roundDate(serverCal.getTime());
         if (this.queryModel.getContrl() == 4) {
            if (first.compareTo(roundDate) >= 0) {
               this.queryModel.setContrl(3);
            }
         } else if (this.queryModel.getContrl() == 3 && isInternationalHotel) {
            long diff = roundDate.getTime() - first.getTime();
            if (diff <= 86400000L && diff > 0L) {
               this.queryModel.setContrl(4);
            }
         }

         String checkInDate = DateUtil.DateToStr(first, "yyyy-MM-dd");
         this.queryModel.setDisPlayCheckInDate(checkInDate);
         String requestCheckInDate = checkInDate;
         if (first.compareTo(roundDate) < 0) {
            requestCheckInDate = DateUtil.DateToStr(roundDate, "yyyy-MM-dd");
         }

         this.queryModel.setCheckInDate(requestCheckInDate);
         // Single-day stays get checkout = check-in + 1 (field 5, Calendar.DATE); other stays use
         // the last selected date.
         if (this.queryModel != null && (this.queryModel.getHotelType() == 7 || this.queryModel.getSpecialChannel() == 2)) {
            Calendar calendar = DateUtil.DateToCal(first, "yyyy-MM-dd");
            calendar.add(5, 1);
            String checkOutStr = DateUtil.formatDate(calendar, "yyyy-MM-dd");
            this.queryModel.setCheckOutDate(checkOutStr);
         } else {
            this.queryModel.setCheckOutDate(DateUtil.DateToStr(last, "yyyy-MM-dd"));
         }
      }

      // The date adapters show the display check-in, not the clamped request date.
      this.dateInfoAdapter.setCheckInDate(this.queryModel.getDisPlayCheckInDate());
      this.dateInfoAdapter.setCheckOutDate(this.queryModel.getCheckOutDate());
      this.dateBarAdapter.setCheckInDate(this.queryModel.getDisPlayCheckInDate());
      this.dateBarAdapter.setCheckOutDate(this.queryModel.getCheckOutDate());
   }

   @Subcriber(
      tag = "zt_user_status_changed"
   )
   public void onUserStatusChanged(Object object) {
      this.needsRefresh = true;
   }

   /**
    * Scrolls the expanded group so its top sits below the title and the pinned header. It runs
    * from a handler post rather than inside the expand callback.
    */
   public class GroupScrollTask implements Runnable {
      private int groupPosition;

      public int getGroupPosition() {
         return this.groupPosition;
      }

      public void run() {
         HotelDetailActivity.this.detailListView.smoothScrollToPositionFromTop(HotelDetailActivity.this.toFlatPosition(this.groupPosition), HotelDetailActivity.this.gradientTitleLayout.getBottom() + HotelDetailActivity.this.stickyHeaderHeight);
      }

      public void setGroupPosition(int groupPosition) {
         this.groupPosition = groupPosition;
      }
   }

   public class RoomBookClickListener implements RoomListAdapter.RoomItemClickListener {
      private boolean guaranteeMode;

      public RoomBookClickListener(boolean isGuarantee) {
         this.guaranteeMode = isGuarantee;
      }

      @Override
      public void onRoomBook(View view, final String code, final Double sortPrice) {
         // The room is read from a view tag and cloned into selectedRoomItem, so onActivityResult
         // can book the same room after a login round trip.
         Object bookTag = view.getTag(538382873);
         if (HotelDetailActivity.this.detailModel != null && bookTag != null && bookTag instanceof HotelRoomDetailItemModel) {
            HotelRoomDetailItemModel roomItem = (HotelRoomDetailItemModel)bookTag;
            HotelDetailActivity.this.selectedRoomItem = roomItem.clone();
            if (LoginManager.safeGetUserModel() != null) {
               // When a coupon code and a coupon result exist, the code is claimed first. Booking
               // follows either way: with sortPrice on success, or with -1 on failure.
               if (!StringUtil.emptyOrNull(code) && HotelDetailActivity.this.couponResult != null) {
                  HotelRequestClient.getInstance().receiveCoupon(code, "", HotelDetailActivity.this.couponResult.getHotelId(), new ZTCallbackBase<ApiReturnValue<Object>>() {
                     public void onError(TZError error) {
                        HotelDetailActivity.this.bookRoom(HotelDetailActivity.this.selectedRoomItem, RoomBookClickListener.this.guaranteeMode, -1.0D);
                     }

                     public void onSuccess(ApiReturnValue<Object> data) {
                        HotelDetailActivity.this.bookRoom(HotelDetailActivity.this.selectedRoomItem, RoomBookClickListener.this.guaranteeMode, sortPrice);
                     }
                  });
               } else {
                  HotelDetailActivity.this.bookRoom(HotelDetailActivity.this.selectedRoomItem, this.guaranteeMode, -1.0D);
               }
            } else {
               // Without a user, the isGuarantee flag is remembered and login opens;
               // onActivityResult resumes the booking.
               HotelDetailActivity.this.bookAfterLogin = this.guaranteeMode;
               BaseActivityHelper.switchToLoginTyActivity(HotelDetailActivity.this);
            }

            // The tracking event is chosen by pay type and excitation tag. It is logged right
            // after the booking or login call starts, before any coupon claim completes.
            if (HotelDetailActivity.this.selectedRoomItem.getPayType() == 1) {
               if (TextUtils.isEmpty(HotelDetailActivity.this.selectedRoomItem.getExcitationTag())) {
                  HotelDetailActivity.this.addUmentEventWatch("");
               } else {
                  HotelDetailActivity.this.addUmentEventWatch("JDD_recomroom");
               }
            } else {
               HotelDetailActivity.this.addUmentEventWatch("JDD_daodianfuyuding");
            }

         }
      }
   }
}
