/*
 * Shows an order's state history. It reads a HotelOrderStateChangeInfo from the launching intent
 * and feeds its state list into a vertical RecyclerView. Its title list is drawn as a horizontal
 * row of text views joined by ">" separators, with the current step in a different colour.
 * onCreate must call loadStateFromIntent first, because both setup methods read the stateInfo
 * field it fills.
 */
package com.zt.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zt.base.ZTBaseActivity;
import com.zt.hotel.R;
import com.zt.hotel.adapter.OrderProgressAdapter;
import com.zt.hotel.model.HotelOrderStateChangeInfo;

import java.util.List;

public class HotelOrderProgressActivity extends ZTBaseActivity {
    private HotelOrderStateChangeInfo stateInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_order_progress);
        loadStateFromIntent(getIntent());
        setupTitle();
        setupRecyclerView();
        setupStatusLayout();
    }

    void loadStateFromIntent(Intent intent) {
        // The "state" extra is expected to hold a serialized HotelOrderStateChangeInfo, and the
        // cast takes it as it is.
        stateInfo = (HotelOrderStateChangeInfo) intent.getSerializableExtra("state");
    }

    void setupTitle() {
        initTitle("订单状态");
    }

    void setupRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.order_progress_recycle_view);
        OrderProgressAdapter progressAdapter = new OrderProgressAdapter();
        progressAdapter.setData(stateInfo.getOrderStateList());
        recyclerView.setAdapter(progressAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    void setupStatusLayout() {
        ViewGroup statusLayout = (ViewGroup) findViewById(R.id.order_progress_statue_layout);
        // Clearing first lets the row be rebuilt without duplicating earlier views.
        statusLayout.removeAllViews();
        List<String> titleList = stateInfo.getTitleList();
        int currentIndex = stateInfo.getCurrentIndex();
        int size = titleList.size();
        for (int i = 0; i < size; i++) {
            String title = titleList.get(i);
            // A currentIndex outside 0..size-1 matches no title, so every entry then gets the
            // non-current colour.
            boolean isCurrent = i == currentIndex;
            boolean isLast = i == size - 1;
            TextView textView = createStatusView(statusLayout, isCurrent);
            textView.setText(title);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            statusLayout.addView(textView);
            // A ">" separator follows every state except the last one
            if (!isLast) {
                // A separator takes the colour of the title before it. With titles A, B, C and
                // currentIndex 1, the ">" after B is highlighted while the one after A is not.
                TextView ic = createStatusView(statusLayout, isCurrent);
                ic.setText(">");
                ic.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                statusLayout.addView(ic);
            }
        }
    }

    private TextView createStatusView(ViewGroup root, boolean isCurrent) {
        TextView textView = new TextView(this);
        // Minimum height and width come from dimension resources, and centred gravity keeps short
        // labels such as ">" in the middle of their cell.
        textView.setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.height_40));
        textView.setMinimumWidth(getResources().getDimensionPixelOffset(R.dimen.width_22));
        textView.setGravity(Gravity.CENTER);
        // gray_3 marks the current step and gray_9 every other entry; passing a null theme reads
        // the plain resource colour.
        if (isCurrent) {
            textView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.gray_3, null));
        } else {
            textView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.gray_9, null));
        }
        return textView;
    }
}
