/*
 * Shows a menu of seat-service options. Tapping an option opens the personal tailor page with that
 * option's own integer type and records a tracking event under that option's key. onCreate
 * inflates the layout before initViews, which binds the option views, routes their clicks to this
 * activity's onClick and fills the tip text from shared preferences.
 */
package com.zt.train.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zt.base.BaseActivity;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.utils.AppViewUtil;
import com.zt.train.R;
import com.zt.train.helper.TrainNavigator;

/**
 * 在线选座
 */
public class DGPersonalTailorActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_tailor);
        initTitle("在线选座");
        // This must follow setContentView, because initViews looks up views that exist only once
        // the layout is inflated.
        initViews();
    }

    /**
     * These option views are bound in initViews, and each is registered with this activity as its
     * click listener, so tapping one lands in onClick.
     */
    private RelativeLayout rlaySeatSelection; //座位选择
    private LinearLayout laySendTicket; //送票上门
    private LinearLayout layLowerBerth; //下铺选座
    private LinearLayout layTeamTicket; //组团选座
    private LinearLayout layConnectingSeat; //连坐包鉴
    private LinearLayout layByWindow;  //靠窗优先
    private View        titleLine;     //title下面的线


    private void initViews() {
        rlaySeatSelection = (RelativeLayout) findViewById(R.id.rlaySeatSelection);
        laySendTicket = (LinearLayout) findViewById(R.id.laySendTicket);
        layLowerBerth = (LinearLayout) findViewById(R.id.layLowerBerth);
        layTeamTicket = (LinearLayout) findViewById(R.id.layTeamTicket);
        layConnectingSeat = (LinearLayout) findViewById(R.id.layConnectingSeat);
        layByWindow = (LinearLayout) findViewById(R.id.layByWindow);
        titleLine = findViewById(R.id.titleLine);
        laySendTicket.setOnClickListener(this);
        layLowerBerth.setOnClickListener(this);
        layTeamTicket.setOnClickListener(this);
        layConnectingSeat.setOnClickListener(this);
        rlaySeatSelection.setOnClickListener(this);
        layByWindow.setOnClickListener(this);
        titleLine.setVisibility(View.GONE);
        // A value stored under this key replaces the built-in text, which is used only when no
        // value is saved.
        String tip = ZTSharePrefs.getInstance().getString("key_personal_tailor_tip", "铁路局暂时不支持网上选座，故“在线选座”服务由专人代出票并送票上门，请放心下单。");
        AppViewUtil.setText(this, R.id.personal_tailor_tip, tip);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, and the switch below then dispatches on the
        // option ids.
        super.onClick(v);
        // Each option maps to a fixed type passed to showPersonalTailorPage: 1, 2, 7, 4, 5 and 6
        // in the order of the cases below, so the codes do not follow the case order. Ids not
        // listed reach default and do nothing.
        switch (v.getId()) {
            case R.id.laySendTicket: {
                TrainNavigator.showPersonalTailorPage(this, 1);
                addUmentEventWatch("XUANZUO_jingdian");
            }
                break;
            case R.id.layLowerBerth: {
                TrainNavigator.showPersonalTailorPage(this, 2);
                addUmentEventWatch("XUANZUO_xiapu");
            }
                break;
            case R.id.layTeamTicket: {
                TrainNavigator.showPersonalTailorPage(this, 7);
                addUmentEventWatch("XUANZUO_team");
            }
                break;
            case R.id.layConnectingSeat: {
                TrainNavigator.showPersonalTailorPage(this, 4);
                addUmentEventWatch("XUANZUO_lianzuobaojian");
            }
                break;
            case R.id.rlaySeatSelection:{
                TrainNavigator.showPersonalTailorPage(this, 5);
                addUmentEventWatch("XUANZUO_gaotiedongche");
            }
                break;
            case R.id.layByWindow:{
                TrainNavigator.showPersonalTailorPage(this, 6);
                addUmentEventWatch("XUANZUO_window");
            }
                break;
            default:
                break;
        }
    }
}
