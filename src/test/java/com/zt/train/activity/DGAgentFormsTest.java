/*
 * Two agent screens checked without a backend. The tailor menu's lower-berth tile must open the
 * personal query screen with its type. The service-package insurance screen must open the invoice
 * address picker and return the chosen addressee. Addressees are written through TrainDBUtil
 * before the screens are built, so the picker lists them from the local database.
 */
package com.zt.train.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.zt.base.db.TrainDBUtil;
import com.zt.base.model.AddresseeModel;
import com.zt.base.model.ServicePackageModel;
import com.zt.base.uc.SwitchButton;
import com.zt.train.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The agent's tailor menu and the invoice address picker of the service package. */
@RunWith(RobolectricTestRunner.class)
public class DGAgentFormsTest {

    @Test
    public void lowerBerthTileOpensThePersonalQueryOfItsType() {
        DGPersonalTailorActivity menu = Robolectric.buildActivity(DGPersonalTailorActivity.class).setup().get();
        menu.findViewById(R.id.layLowerBerth).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(DGPersonalQueryActivity.class.getName(), next.getComponent().getClassName());
        // 0 is what an absent extra reads as, so a tile that sends no type fails here.
        assertEquals(2, next.getIntExtra("query_type", 0));
    }

    @Test
    public void invoiceAddressOpenedFromThePackageComesBackAsTheChosenAddressee() {
        AddresseeModel home = new AddresseeModel();
        home.setName("李雷");
        home.setAddress("北京市海淀区中关村大街1号");
        // Saved in this order: home first, then office.
        TrainDBUtil.getInstance().saveAddressee(home);
        AddresseeModel office = new AddresseeModel();
        office.setName("韩梅梅");
        office.setAddress("上海市浦东新区世纪大道100号");
        TrainDBUtil.getInstance().saveAddressee(office);

        // A package with a single zero-priced product is enough for the insurance screen to build.
        Intent toInsure = new Intent(RuntimeEnvironment.getApplication(), DGOrderSelectInsureActivity.class)
                .putExtra("ServiceModel", JSON.parseObject("{\"trainPackageProductList\":[{\"packageID\":301,"
                        + "\"packageTitle\":\"不需要保险\",\"packagePrice\":0}]}", ServicePackageModel.class));
        DGOrderSelectInsureActivity insure = Robolectric.buildActivity(DGOrderSelectInsureActivity.class, toInsure).setup().get();
        insure.findViewById(R.id.ly_addressee_add).performClick();
        Intent opened = shadowOf(insure).getNextStartedActivity();

        DGInvoiceAddressSelectActivity picker = Robolectric.buildActivity(DGInvoiceAddressSelectActivity.class, opened).setup().get();
        ((SwitchButton) picker.findViewById(R.id.switch_btn)).setChecked(true);
        ViewGroup rows = picker.findViewById(R.id.ly_addressee_list);
        assertEquals(2, rows.getChildCount());
        // Row 1 returns home, the first one saved, so the picker lists the later-saved office
        // above it.
        rows.getChildAt(1).findViewById(R.id.rl_select).performClick();
        picker.findViewById(R.id.flay_title_right).performClick();

        // The title's right button confirms, setting RESULT_OK and the chosen addressee under
        // "selectAddress".
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        AddresseeModel chosen = (AddresseeModel) shadowOf(picker).getResultIntent().getSerializableExtra("selectAddress");
        assertEquals(home.getName(), chosen.getName());
    }
}
