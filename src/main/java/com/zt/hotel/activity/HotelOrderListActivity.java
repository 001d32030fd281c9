/*
 * Hosts HotelOrderListFragment under a title bar and decides where back leads. The "openType"
 * extra is read into the inherited openActivityType. Both the title's back button and the hardware
 * back key go through exitToHome: type 155 switches to the hotel home screen, and any other type
 * just finishes. The right title button opens the consult web page and logs the tap.
 */
package com.zt.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.zt.base.BusObjectHelp;
import com.zt.base.ZTBaseActivity;
import com.zt.base.uc.IButtonClickListener;
import com.zt.base.utils.ThemeUtil;
import com.zt.hotel.R;
import com.zt.hotel.fragment.HotelOrderListFragment;
import com.zt.hotel.util.HotelConsultHelper;
import com.zt.hotel.helper.HotelNavigator;

public class HotelOrderListActivity extends ZTBaseActivity {

    @Override
    protected String zxGeneratePageId() {
        return "";
    }

    @Override
    protected String tyGeneratePageId() {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_order_list);
        readOpenType(getIntent());
        initTitleBar();
        HotelOrderListFragment fragment = new HotelOrderListFragment();
        // commitAllowingStateLoss commits even if the activity state was already saved, instead of
        // throwing.
        getSupportFragmentManager().beginTransaction().replace(R.id.flayContent, fragment).commitAllowingStateLoss();
    }

    private void initTitleBar() {
        initTitle("", ThemeUtil.getAttrsId(this, R.attr.ic_hotel_online)).setButtonClickListener(new IButtonClickListener() {

            @Override
            public boolean left(View v) {
                exitToHome();
                // Returning true marks the click as handled, so only exitToHome decides the
                // navigation.
                return true;
            }

            @Override
            public void right(View v) {
                String jumpParam = "";
                // The consult URL is built from an empty starting parameter.
                jumpParam = HotelConsultHelper.getConsultUrl(jumpParam);
                HotelNavigator.openWebPage(HotelOrderListActivity.this, "", jumpParam);
                addUmentEventWatch("JDDL_asking");
            }
        });
    }

    private void readOpenType(Intent intent) {
        // Defaults to 0 when the extra is missing, so back simply finishes.
        openActivityType = intent.getIntExtra("openType", 0);
    }

    @Override
    public boolean onKeyBack(int keyCode, KeyEvent event) {
        exitToHome();
        return true;
    }

    public void exitToHome() {
        if (openActivityType == 155) {
            BusObjectHelp.SwitchHotelHomeActivity(HotelOrderListActivity.this);
        } else {
            finish();
        }
    }

}
