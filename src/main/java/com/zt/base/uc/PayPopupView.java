package com.zt.base.uc;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.zt.base.adapter.PayListAdapter;
import com.zt.base.model.CommonPayType;

import java.util.List;

/** A bottom popup listing the pay ways; picking one hides it and reports the choice. */
public class PayPopupView extends UIBottomPopupView {

    public interface onPayClickListener {
        void onPay(@NonNull CommonPayType payType);
    }

    private final ListView listView;
    private PayListAdapter adapter;
    private onPayClickListener payClickListener;

    public PayPopupView(Context context) {
        this(context, null);
    }

    public PayPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommonPayType payType = adapter.getItem(position);
                hiden();
                if (payClickListener != null) {
                    payClickListener.onPay(payType);
                }
            }
        });
        setContentView(listView);
    }

    public void setPayList(List<CommonPayType> payTypes) {
        adapter = new PayListAdapter(getContext(), payTypes);
        listView.setAdapter(adapter);
    }

    /** The pay ways as a JSON array of pay type objects. */
    public void setPayJson(String json) {
        setPayList(json == null || json.isEmpty() ? null : JSON.parseArray(json, CommonPayType.class));
    }

    public void setPayClickListener(onPayClickListener listener) {
        payClickListener = listener;
    }

    /** Handles the back key: closes the popup if open and returns false, else returns true. */
    public boolean back() {
        if (isShow()) {
            hiden();
            return false;
        }
        return true;
    }
}
