/*
 * Checks that picking an insurance row on the insurance selection screen returns that product and
 * updates the package's selection. The package has two products: 301 at price 0, and 302 at 20
 * marked selected. Clicking the first row must return 301 as "Select_insurance" and the package
 * with 302 no longer selected, so a pick replaces the earlier choice rather than adding to it.
 */
package com.zt.train.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zt.base.model.ServiceItemModel;
import com.zt.base.model.ServicePackageModel;
import com.zt.train.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DGOrderSelectInsureActivityTest {

    @Test
    public void chosenInsuranceComesBackAsTheOnlySelectedItemOfThePackage() {
        ServicePackageModel servicePackage = JSON.parseObject("{\"trainPackageProductList\":["
                + "{\"packageID\":301,\"packageTitle\":\"不需要保险\",\"packagePrice\":0},"
                + "{\"packageID\":302,\"packageTitle\":\"铁路乘意险\",\"packagePrice\":20,\"selected\":true}]}",
                ServicePackageModel.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DGOrderSelectInsureActivity.class)
                .putExtra("ServiceModel", servicePackage);
        DGOrderSelectInsureActivity screen = Robolectric.buildActivity(DGOrderSelectInsureActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.service_list);
        // The list's adapter counts header rows, so position getHeaderViewsCount is the first
        // product, 301; performClick on the built row fires the row's own listener, not the list's
        // item click.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();

        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(301, ((ServiceItemModel) result.getSerializableExtra("Select_insurance")).getPackageID());
        ServicePackageModel returned = (ServicePackageModel) result.getSerializableExtra("ServiceModel");
        assertEquals(false, returned.getTrainPackageProductList().get(1).isSelected());
    }
}
