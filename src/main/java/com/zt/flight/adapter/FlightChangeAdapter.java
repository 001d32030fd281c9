/*
 * Shows flight change notices as ViewPager pages, one inflated page per FlightChangeInfoModel.
 * setChangeInfos replaces the data and empties the view cache. instantiateItem builds a page once
 * through createItemView, which fills the header, the action buttons and the new and original
 * flight segments, and keeps that page in itemViews for reuse. Each button carries its model as a
 * view tag, and the adapter itself is the click handler, so onClick reads the tag and routes the
 * click by view id to the matching OnChangeActionListener callback.
 */
package com.zt.flight.adapter;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zt.base.model.flight.FlightChangeInfoModel;
import com.zt.base.model.flight.FlightSegment;
import com.zt.base.uc.AcrossDaysTextView;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.ImageLoader;
import com.zt.base.utils.StringUtil;
import com.zt.flight.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 航班信息变更/机票变更单 列表
 */

public class FlightChangeAdapter extends PagerAdapter implements View.OnClickListener {

    /**
     * Page data, indexed the same way as itemViews; the adapter fills this list itself rather than
     * keeping the caller's list.
     */
    private final List<FlightChangeInfoModel> changeInfos = new ArrayList<>();

    /**
     * Page cache indexed by position; a slot holds null until that page has been built.
     */
    private final List<View> itemViews = new ArrayList<>();

    private OnChangeActionListener listener;

    private Context context;

    public FlightChangeAdapter(Context context) {
        this.context = context;
    }

    public OnChangeActionListener getListener() {
        return listener;
    }

    public void setListener(OnChangeActionListener listener) {
        this.listener = listener;
    }

    /**
     * Null input leaves the adapter empty. Clearing itemViews forces every page to be rebuilt from
     * the new models; the pager only rebuilds pages after notifyDataSetChanged, which this method
     * does not call.
     */
    public void setChangeInfos(List<FlightChangeInfoModel> changeInfos) {
        this.changeInfos.clear();
        itemViews.clear();

        if (changeInfos != null) {
            this.changeInfos.addAll(changeInfos);
        }
    }

    /**
     * Returns the internal list itself, so changes to it affect the pager's data directly.
     */
    public List<FlightChangeInfoModel> getChangeInfos() {
        return this.changeInfos;
    }

    @Override
    public int getCount() {
        return changeInfos.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        // Views are stored at their own position, so itemViews.get(i) is always page i or null.
        view = position < itemViews.size() ? itemViews.get(position) : null;
        // A cached view is reattached as is, since destroyItem only detaches a page and never
        // evicts it from itemViews.
        if (view == null) {
            view = createItemView(container, position);
            // Pads the cache so set() can address the position, for example, building page 3 on an
            // empty cache adds four nulls and then fills slot 3.
            while (itemViews.size() <= position) {
                itemViews.add(null);
            }
            itemViews.set(position, view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Always POSITION_NONE, so after a data change the pager drops every current page and asks
     * instantiateItem again.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    private View createItemView(ViewGroup container, int position) {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_air_change, container, false);

        FlightChangeInfoModel changeInfoModel = changeInfos.get(position);
        bindHeader(view, changeInfoModel);
        bindActions(view, changeInfoModel);
        bindSegments(view, changeInfoModel);

        return view;

    }

    /**
     * The delete button's tag carries the model that onClick passes to the listener. This method
     * tolerates an absent original segment, like bindSegments.
     */
    private void bindHeader(View view, FlightChangeInfoModel changeInfoModel) {

        // setClickListener returns the delete view, so the tag lands on the same view whose click
        // onClick maps to onDelete.
        AppViewUtil.setClickListener(view, R.id.air_change_del, this).setTag(changeInfoModel);

        FlightSegment segment = changeInfoModel.getOriginalSegmentInfo();
        // Made visible first so a recognised segment type shows, and then hidden again for a
        // missing segment or an unknown type.
        TextView routeType = (TextView) AppViewUtil.setVisibility(view, R.id.air_change_route_type, View.VISIBLE);
        // 1: outbound, 2: return
        if (segment == null) {
            routeType.setVisibility(View.GONE);
        } else if (1 == segment.getSegmentType()) {
            routeType.setText("去程");
        } else if (2 == segment.getSegmentType()) {
            routeType.setText("返程");
        } else {
            routeType.setVisibility(View.GONE);
        }
        // With no original segment the message view keeps whatever text the layout gives it.
        if (segment != null) {
            AppViewUtil.setText(view, R.id.air_change_message, String.format("接航空公司通知，您的航班（%s - %s）调整如下：", segment.getDepartCityName(), segment.getArriveCityName()));
        }

        String changeMsg = changeInfoModel.getChangeInfoMessage();
        if (!TextUtils.isEmpty(changeMsg)) {
            AppViewUtil.setText(view, R.id.air_change_delay_message, changeMsg);
        } else {
            AppViewUtil.setVisibility(view, R.id.air_change_delay_message, View.GONE);
        }
    }

    private void bindActions(View view, FlightChangeInfoModel changeInfoModel) {
        // The accept button is only wired when the model allows accepting the protected flight;
        // otherwise the button and its tip are hidden together.
        if (changeInfoModel.isAgreeProtectFlight()) {
            View acceptBtn = view.findViewById(R.id.air_change_accept_btn);
            acceptBtn.setOnClickListener(this);
            acceptBtn.setTag(changeInfoModel);
        } else {
            AppViewUtil.setVisibility(view, R.id.air_change_accept_tip_text, View.GONE);
            AppViewUtil.setVisibility(view, R.id.air_change_accept_btn, View.GONE);
        }

        TextView submitBtn = (TextView) view.findViewById(R.id.air_change_submit_btn);
        TextView refundBtn = (TextView) view.findViewById(R.id.air_change_refund_btn);
        TextView resignBtn = (TextView) view.findViewById(R.id.air_change_resign_btn);

        View space1 = view.findViewById(R.id.air_change_space_1);
        View space2 = view.findViewById(R.id.air_change_space_2);

        // The tags let the shared onClick recover which model a button belongs to.
        submitBtn.setTag(changeInfoModel);
        refundBtn.setTag(changeInfoModel);
        resignBtn.setTag(changeInfoModel);

        refundBtn.setText(changeInfoModel.getChangeRefundBtnRemark());
        resignBtn.setText(changeInfoModel.getChangeRescheduleBtnRemark());

        submitBtn.setOnClickListener(this);
        refundBtn.setOnClickListener(this);
        resignBtn.setOnClickListener(this);

        // Non-automatic changes hide submit and show refund and reschedule according to their own
        // flags; space2 appears only when both are shown, for example refund only leaves space2
        // hidden.
        if (!changeInfoModel.isAutomaticFlight()) {

            submitBtn.setVisibility(View.GONE);
            space1.setVisibility(View.GONE);

            if (changeInfoModel.isChangeOrderRefund()) {
                refundBtn.setVisibility(View.VISIBLE);
            } else {
                refundBtn.setVisibility(View.GONE);
            }

            if (changeInfoModel.isChangeOrderRebook()) {
                resignBtn.setVisibility(View.VISIBLE);
            } else {
                resignBtn.setVisibility(View.GONE);
            }

            if (changeInfoModel.isChangeOrderRefund() && changeInfoModel.isChangeOrderRebook()) {
                space2.setVisibility(View.VISIBLE);
            } else {
                space2.setVisibility(View.GONE);
            }

            // The tip line is hidden when the remark is empty and shown otherwise.
            AppViewUtil.setVisibility(view, R.id.air_change_submit_tip_text,
                    StringUtil.strIsEmpty(changeInfoModel.getChangeTipRemark()) ? View.GONE : View.VISIBLE);
            AppViewUtil.setText(view, R.id.air_change_submit_tip_text, changeInfoModel.getChangeTipRemark());
        } else {

            // Automatic changes show only the submit button and a fixed tip text; this branch
            // leaves the tip view's visibility as the layout sets it.
            refundBtn.setVisibility(View.GONE);
            resignBtn.setVisibility(View.GONE);
            space2.setVisibility(View.VISIBLE);

            submitBtn.setVisibility(View.VISIBLE);
            space1.setVisibility(View.VISIBLE);

            AppViewUtil.setText(view, R.id.air_change_submit_tip_text, "如已值机或过安检，则无需二次值机或安检");
        }
    }

    private void bindSegments(View view, FlightChangeInfoModel changeInfoModel) {

        ViewGroup flightLayout = (ViewGroup) view.findViewById(R.id.air_change_flight_layout);
        // Removes whatever the layout already holds in the flight area before adding segment rows.
        flightLayout.removeAllViews();

        FlightSegment afterSegment = changeInfoModel.getAfterSegmentInfo();
        FlightSegment originalSegment = changeInfoModel.getOriginalSegmentInfo();

        // The new flight is added above the original one; a missing segment is skipped, so a page
        // may show one row or none.
        if (afterSegment != null) {
            flightLayout.addView(createSegmentView(flightLayout, afterSegment, false));
        }
        if (originalSegment != null) {
            flightLayout.addView(createSegmentView(flightLayout, originalSegment, true));
        }

    }

    private View createSegmentView(ViewGroup container, FlightSegment segment, boolean isOriginal) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_flight_change, container, false);

        ImageView fromToImage = (ImageView) view.findViewById(R.id.transfer_item_from_to_image);
        fromToImage.setImageResource(R.drawable.icon_from_to_middle);

        ImageView companyImage = (ImageView) view.findViewById(R.id.transfer_item_flight_image);
        // bg_transparent is passed as the fallback image for the airline icon.
        ImageLoader.getInstance(view.getContext()).display(companyImage, segment.getAirCompanyIcon(), R.drawable.bg_transparent);

        TextView costTimeView = AppViewUtil.setText(view, R.id.transfer_item_cost_time, segment.getCostTime());
        TextView companyNameView = AppViewUtil.setText(view, R.id.transfer_item_flight_name, segment.getAirCompanyName());
        TextView flightCodeView = AppViewUtil.setText(view, R.id.transfer_item_flight_code, segment.getFlightNumber());

        // The flight type text is always cleared.
        AppViewUtil.setText(view, R.id.transfer_item_flight_type, "");

        AcrossDaysTextView depTimeView = (AcrossDaysTextView) AppViewUtil.findViewById(view, R.id.transfer_item_from_time);
        AcrossDaysTextView arrTimeView = (AcrossDaysTextView) AppViewUtil.findViewById(view, R.id.transfer_item_to_time);
        // Both time views get the departure time as their first argument; the departure view
        // receives it twice.
        depTimeView.setTimeText(segment.getDepartDateTime(), segment.getDepartDateTime());
        arrTimeView.setTimeText(segment.getDepartDateTime(), segment.getArriveDateTime());

        // Airport and terminal names are joined with no separator.
        TextView depPortView = AppViewUtil.setText(view, R.id.transfer_item_from_name, segment.getDepartAirportName() + segment.getDepartTerminalName());
        TextView arrPortView = AppViewUtil.setText(view, R.id.transfer_item_to_name, segment.getArriveAirportName() + segment.getArriveTerminalName());

        final Calendar dpDate = DateUtil.strToCalendar(segment.getDepartDateTime());

        String leaveDate = DateUtil.formatDate(dpDate, "MM-dd");
        String leaveWeek = DateUtil.getShowWeekByCalendar2(dpDate);
        StringBuilder infoBuilder = new StringBuilder();

        // Builds "MM-dd week departCity - arriveCity" from the parsed departure time.
        infoBuilder.append(leaveDate)
                .append(" ")
                .append(leaveWeek)
                .append(" ")
                .append(segment.getDepartCityName())
                .append(" - ")
                .append(segment.getArriveCityName());

        TextView leaveInfoView = AppViewUtil.setText(view, R.id.flight_change_leave_info, infoBuilder);

        // The original flight gets a disabled type label and gray_9 on all of its texts.
        if (isOriginal) {
            AppViewUtil.setText(view, R.id.flight_change_type, "原航班").setEnabled(false);

            int textColorGray = context.getResources().getColor(R.color.gray_9);

            leaveInfoView.setTextColor(textColorGray);
            costTimeView.setTextColor(textColorGray);
            companyNameView.setTextColor(textColorGray);
            flightCodeView.setTextColor(textColorGray);
            depTimeView.setTimeTextColor(textColorGray);
            depPortView.setTextColor(textColorGray);
            arrTimeView.setTimeTextColor(textColorGray);
            arrPortView.setTextColor(textColorGray);
        } else {
            AppViewUtil.setText(view, R.id.flight_change_type, "新航班");

            // The new flight uses gray_3 for times and airports and gray_6 for the secondary
            // texts.
            int textColorBlack = context.getResources().getColor(R.color.gray_3);
            int textColorGray = context.getResources().getColor(R.color.gray_6);

            leaveInfoView.setTextColor(textColorGray);
            costTimeView.setTextColor(textColorGray);
            companyNameView.setTextColor(textColorGray);
            flightCodeView.setTextColor(textColorGray);
            depTimeView.setTimeTextColor(textColorBlack);
            depPortView.setTextColor(textColorBlack);
            arrTimeView.setTimeTextColor(textColorBlack);
            arrPortView.setTextColor(textColorBlack);
        }

        return view;
    }

    /**
     * Gives the HH:mm part of a date-time, or an empty string when formatting throws.
     */
    private String formatTime(String datetime) {
        String time = "";
        try {
            time = DateUtil.formatDate2(datetime, "HH:mm");
        } catch (Exception ex) {
        }
        return time;
    }

    @Override
    public void onClick(View v) {
        // Each branch casts the clicked view's tag, which the bind methods set to the page's
        // model; a click with no listener set does nothing.
        if (R.id.air_change_accept_btn == v.getId()) {
            if (getListener() != null) {
                getListener().onAccept((FlightChangeInfoModel) v.getTag());
            }
        } else if (R.id.air_change_submit_btn == v.getId()) {
            if (getListener() != null) {
                getListener().onSubmit((FlightChangeInfoModel) v.getTag());
            }
        } else if (R.id.air_change_refund_btn == v.getId()) {
            if (getListener() != null) {
                getListener().onRefund((FlightChangeInfoModel) v.getTag());
            }
        } else if (R.id.air_change_resign_btn == v.getId()) {
            if (getListener() != null) {
                getListener().onReschedule((FlightChangeInfoModel) v.getTag());
            }
        } else if (R.id.air_change_del == v.getId()) {
            if (getListener() != null) {
                getListener().onDelete((FlightChangeInfoModel) v.getTag());
            }
        }
    }

    /**
     * One callback per action button, each receiving the model of the page that was clicked.
     */
    public interface OnChangeActionListener {
        void onAccept(FlightChangeInfoModel changeInfoModel);

        void onSubmit(FlightChangeInfoModel changeInfoModel);

        void onRefund(FlightChangeInfoModel changeInfoModel);

        void onReschedule(FlightChangeInfoModel changeInfoModel);

        void onDelete(FlightChangeInfoModel changeInfoModel);
    }

}
