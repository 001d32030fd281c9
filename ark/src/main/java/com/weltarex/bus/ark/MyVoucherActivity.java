/*
 * Shows the signed-in user's cash vouchers in three tabs: unused ("2"), used ("3") and expired
 * ("-1"), with each list built as views in code. A tab click or onCreate calls loadVouchers, which
 * stores the status in currentFilter. It then starts a background task, or renders at once when
 * that status's list is already cached. requestInBackground queries UserApi with currentFilter and
 * caches the list in the matching field, and onTaskFinished renders when the message is "success".
 * Because the background request reads currentFilter, the status must be set before runTask is
 * called.
 */
package com.weltarex.bus.ark;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltarex.bus.ark.helper.TaskResult;
import com.weltarex.bus.ark.model.Coupon;
import com.weltarex.bus.ark.model.keep.UserWeltarexModel;
import com.weltarex.bus.ark.query.UserApi;
import com.weltarex.bus.ark.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;

public class MyVoucherActivity extends BaseActivity {

    private LinearLayout voucherListLayout;

    /**
     * Filled in onCreate; index 0, 1 and 2 match the positions in the three int arrays below and
     * the cases of onTabSelected.
     */
    Button[] tabButtons;

    LinearLayout footerLayout;

    /**
     * Background drawables indexed by tab position, in the same order as tabButtonIds.
     */
    int[] tabBackgroundsActive = new int[]{
            R.drawable.btn_voucher_unused_active ,
            R.drawable.btn_voucher_used_green ,
            R.drawable.btn_voucher_expired_active
    };

    int[] tabBackgroundsInactive = new int[]{
            R.drawable.btn_voucher_unused,
            R.drawable.btn_voucher_used_gray,
            R.drawable.btn_voucher_expired
    };

    int[] tabButtonIds = new int[]{
            R.id.unused_voucher,
            R.id.used_voucher,
            R.id.expired_voucher
    };

    private UserWeltarexModel currentUser;

    /**
     * Null means not loaded yet, while an empty list means loaded with no vouchers, so only null
     * triggers a fetch; a failed fetch leaves null, and the next visit retries.
     */
    private ArrayList<Coupon> unusedVouchers = null;
    private ArrayList<Coupon> usedVouchers = null;
    private ArrayList<Coupon> expiredVouchers = null;
    private final int requestCode = 123;

    /**
     * The status code sent to the server; onCreate replaces this starting value with "2" before
     * any request.
     */
    private String currentFilter = "3";

    /**
     * Maps tab 0, 1 and 2 to status "2", "3" and "-1", and clears the list first so the old tab's
     * rows don't linger while a fetch runs.
     */
    final void onTabSelected(int tabIndex) {
        switch (tabIndex) {
            case 0:
                voucherListLayout.removeAllViews();
                loadVouchers("2");
                break;
            case 1:
                voucherListLayout.removeAllViews();
                loadVouchers("3");
                break;
            case 2:
                voucherListLayout.removeAllViews();
                loadVouchers("-1");
                break;
            default:
                break;
        }
    }

    private void loadVouchers(String status) {

        currentFilter = status;

        boolean needLoad = true;
        // For example, a second visit to the expired tab finds expiredVouchers non-null and
        // renders without a request.
        if ("-1".equals(status) && expiredVouchers != null) {
            needLoad = false;
        } else if ("2".equals(status) && unusedVouchers != null) {
            needLoad = false;
        } else if ("3".equals(status) && usedVouchers != null) {
            needLoad = false;
        }

        if (needLoad) {
            // Passes a null loader and a null action; the callbacks in this class don't look at
            // the action.
            runTask(null, null, true);
        } else {
            renderVouchers();
        }
    }

    @Override
    protected final void requestInBackground(final String action, final TaskResult data) {
        super.requestInBackground(action, data);

        String voucherStatus = "success";
        try {
            // The current user is read on each fetch; if there is none, the NullPointerException
            // is caught and reported as "error".
            currentUser = app.getCurrentUser();
            UserApi voucherApi = new UserApi();

            ArrayList<Coupon> voucherList = voucherApi.getVouchers(currentUser.getUserName(),
                    currentUser.getPassword(), currentFilter).getData();

            // currentFilter is only ever assigned string literals here, and Java interns those, so
            // the reference comparison matches the same literals.
            if (currentFilter == "2") {
                unusedVouchers = voucherList;
            } else if (currentFilter == "3") {
                usedVouchers = voucherList;
                // The used list is reversed in place once per fetch, so it shows in the reverse of
                // the server's order.
                Collections.reverse(usedVouchers);
            } else if (currentFilter == "-1") {
                expiredVouchers = voucherList;

            }
        } catch (Exception e) {
            e.printStackTrace();
            voucherStatus = "error";
        }

        // The message is the only outcome signal; the lists travel through the fields, not through
        // data.
        data.setMessage(voucherStatus);
    }


    @Override
    protected final void onTaskFinished(final String action, final TaskResult data) {
        super.onTaskFinished(action, data);

        // On "error" a load-failure toast appears, and the list stays cleared from the tab switch.
        if (data.getMessage().equals("success")) {
            renderVouchers();
        } else {
            showMessage("数据加载失败");
        }
    }


    /**
     * Gives every voucher line the same single-line, dark-gray 14dip style and a 15 px left
     * padding; callers override the padding afterwards for the first and last lines of a card.
     */
    private static void styleVoucherText(TextView view, CharSequence text, Activity context) {
        view.setPadding(15, 0, 0, 5);
        view.setText(text);
        view.setLines(1);
        view.setTextColor(context.getResources().getColor(R.color.text_gray_dark));
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    }

    /**
     * Used for the unused and expired tabs: each voucher becomes a vertical card with number,
     * amount and validity range, and any existing rows are removed first.
     */
    private void renderVoucherList(ArrayList<Coupon> items) {

        voucherListLayout.removeAllViews();

        LinearLayout.LayoutParams LP_Parent = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // A divider 2dip high, added after each card and hidden after the last one.
        LinearLayout.LayoutParams divider = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, StringUtils.dipToPx(MyVoucherActivity.this, 2));

        // A null list counts as empty, so nothing is drawn and the layout is just cleared.
        int listLength = items == null ? 0 : items.size();

        for (int i = 0; i < listLength; i++) {

            Coupon item = items.get(i);

            LinearLayout itemLayout = new LinearLayout(MyVoucherActivity.this);
            itemLayout.setLayoutParams(LP_Parent);
            itemLayout.setOrientation(LinearLayout.VERTICAL);
            itemLayout.setGravity(Gravity.CENTER_VERTICAL);
            itemLayout.setTag("list_" + i);

            String titleText = String.format("券号：%s", item.getCouponNo());
            TextView titleView = new TextView(MyVoucherActivity.this);
            styleVoucherText(titleView, titleText, this);
            titleView.setPadding(15, 10, 0, 5);

            String moneyText = String.format("金额：%s", item.getAmount());
            TextView moneyView = new TextView(MyVoucherActivity.this);
            styleVoucherText(moneyView, moneyText, this);

            String dateText = String.format("有效期：%s至%s", item.getStartDate(), item.getEndDate());
            TextView dateView = new TextView(MyVoucherActivity.this);
            styleVoucherText(dateView, dateText, this);
            dateView.setPadding(15, 0, 0, 15);
            TextView dividerView = new TextView(MyVoucherActivity.this);
            dividerView.setLayoutParams(divider);
            dividerView.setBackgroundResource(R.drawable.zong_xdashed);
            dividerView.setVisibility(View.VISIBLE);

            // Picks the card shape by position. A single card gets the single background; with
            // three cards, card 0 gets top, card 1 middle, and card 2 bottom with its divider
            // hidden.
            if (listLength == 1) {
                itemLayout.setBackgroundResource(R.drawable.bg_top_and_bottom_single);
            } else {
                if (i == 0) {
                    itemLayout.setBackgroundResource(R.drawable.bg_top_and_bottom_top);
                } else if (i == listLength - 1) {
                    itemLayout.setBackgroundResource(R.drawable.bg_top_and_bottom_bottom);
                    dividerView.setVisibility(View.GONE);
                } else {
                    itemLayout.setBackgroundResource(R.drawable.bg_top_and_bottom_middle);
                }
            }

            itemLayout.addView(titleView);
            itemLayout.addView(moneyView);
            itemLayout.addView(dateView);
            voucherListLayout.addView(itemLayout);
            voucherListLayout.addView(dividerView);
        }

    }

    private void renderVouchers() {


        // An empty or null list still shows a toast and is then rendered, which clears the layout.
        if ("-1".equals(currentFilter)) {
            if (expiredVouchers == null || expiredVouchers.size() == 0) {
                Toast.makeText(
                        MyVoucherActivity.this, "您没有已过期的现金券",
                        Toast.LENGTH_SHORT).show();

            }
            renderVoucherList(expiredVouchers);

        } else if ("2".equals(currentFilter)) {

            if (unusedVouchers == null || unusedVouchers.size() == 0) {
                Toast.makeText(
                        MyVoucherActivity.this, "您没有未使用的现金券",
                        Toast.LENGTH_SHORT).show();

            }
            renderVoucherList(unusedVouchers);

        } else if ("3".equals(currentFilter)) {
            if (usedVouchers == null || usedVouchers.size() == 0) {
                Toast.makeText(
                        MyVoucherActivity.this, "您没有已使用的现金券",
                        Toast.LENGTH_SHORT).show();

            }

            // The used tab is built here rather than in renderVoucherList: each row is horizontal,
            // with a text column on the left, an arrow on the right and a click handler.
            voucherListLayout.removeAllViews();

            LinearLayout.LayoutParams LP_Parent = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            LinearLayout.LayoutParams divider = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, StringUtils.dipToPx(MyVoucherActivity.this, 2));


            LinearLayout.LayoutParams outletLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Weight 1 lets the text column take the remaining width, pushing the arrow to the
            // right edge.
            outletLayoutParams.weight = 1;
            outletLayoutParams.setMargins(0, 10, 0, 10);

            LinearLayout.LayoutParams rightImageLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rightImageLayoutParams.setMargins(10, 0, StringUtils.dp2px(MyVoucherActivity.this, 20), 0);

            int listLength = usedVouchers == null ? 0 : usedVouchers.size();

            for (int i = 0; i < listLength; i++) {

                Coupon item = usedVouchers.get(i);

                LinearLayout itemLayout = new LinearLayout(MyVoucherActivity.this);
                itemLayout.setLayoutParams(LP_Parent);
                itemLayout.setOrientation(LinearLayout.HORIZONTAL);
                itemLayout.setGravity(Gravity.CENTER_VERTICAL);
                // Tags use "list2_" so these rows differ from the "list_" cards of the other tabs.
                itemLayout.setTag("list2_" + i);

                String titleText = String.format("券号：%s", item.getCouponNo());
                TextView titleView = new TextView(MyVoucherActivity.this);
                styleVoucherText(titleView, titleText, this);

                String moneyText = String.format("金额：%s", item.getAmount());
                TextView moneyView = new TextView(MyVoucherActivity.this);
                styleVoucherText(moneyView, moneyText, this);

                String dateText = String.format("使用时间：%s", item.getUseTime());
                TextView dateView = new TextView(MyVoucherActivity.this);
                styleVoucherText(dateView, dateText, this);

                String orderNoText = String.format("使用订单号：%s", item.getOrderNo());
                TextView orderNoView = new TextView(MyVoucherActivity.this);
                styleVoucherText(orderNoView, orderNoText, this);

                TextView dividerView = new TextView(MyVoucherActivity.this);
                dividerView.setLayoutParams(divider);
                dividerView.setBackgroundResource(R.drawable.zong_xdashed);
                dividerView.setVisibility(View.VISIBLE);

                LinearLayout leftLayout = new LinearLayout(MyVoucherActivity.this);
                leftLayout.setLayoutParams(outletLayoutParams);
                leftLayout.setTag("myToutlet" + i);
                leftLayout.setOrientation(LinearLayout.VERTICAL);
                leftLayout.setGravity(Gravity.CENTER_VERTICAL);

                LinearLayout rightLayout = new LinearLayout(MyVoucherActivity.this);
                rightLayout.setLayoutParams(rightImageLayoutParams);
                rightLayout.setOrientation(LinearLayout.HORIZONTAL);
                rightLayout.setGravity(Gravity.CENTER_VERTICAL);

                leftLayout.addView(titleView);
                leftLayout.addView(moneyView);
                leftLayout.addView(dateView);
                leftLayout.addView(orderNoView);

                ImageView rightView = new ImageView(this);
                rightView.setBackgroundResource(R.drawable.arrow_right);
                rightLayout.addView(rightView);

                itemLayout.addView(leftLayout);
                itemLayout.addView(rightLayout);

                // Same position rule as renderVoucherList, using the second set of backgrounds.
                if (listLength == 1) {
                    itemLayout.setBackgroundResource(R.drawable.bg_top_and_bottom_single2);
                } else {
                    if (i == 0) {
                        itemLayout.setBackgroundResource(R.drawable.bg_top_and_bottom_top2);
                    } else if (i == listLength - 1) {
                        itemLayout.setBackgroundResource(R.drawable.bg_top_and_bottom_bottom2);
                        dividerView.setVisibility(View.GONE);
                    } else {
                        itemLayout.setBackgroundResource(R.drawable.bg_top_and_bottom_middle2);
                    }
                }
                // Each row's listener gets this activity and that voucher's order number.
                final String orderNo = item.getOrderNo();
                itemLayout.setOnClickListener(new UsedVoucherClickListener(this, orderNo));
                voucherListLayout.addView(itemLayout);
                voucherListLayout.addView(dividerView);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any returning result, whatever its codes, switches to the used status; it fetches only
        // when usedVouchers is still null and otherwise re-renders the cached list.
        loadVouchers("3");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitle("我的现金券");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_vouchers);

        // The three buttons at the top of the page (unused, used, and expired)
        tabButtons = new Button[3];
        // Each button captures its own final index copy, so its listener selects the right tab.
        for (int buttonIndex = 0; buttonIndex < tabButtons.length; buttonIndex++) {

            tabButtons[buttonIndex] = (Button) findViewById(tabButtonIds[buttonIndex]);
            final int indexFinal = buttonIndex;

            tabButtons[buttonIndex].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabSelected(indexFinal);
                }
            });
        }

        ((LinearLayout) findViewById(R.id.back_layout)).setOnClickListener(this);


        voucherListLayout = (LinearLayout) findViewById(R.id.voucherListLayout);

        footerLayout = (LinearLayout) findViewById(R.id.footerLayout);
        // The footer gets its own listener object, built with this activity.
        footerLayout.setOnClickListener(new FooterClickListener(this));

        // Opens on the unused tab; with nothing cached yet, this starts the first fetch.
        loadVouchers("2");

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

}
