/*
 * Runs two screens under Robolectric and checks what they leave behind. PositionShareActivity is
 * started with an intent that names a temporary PNG file. The test checks how the preview is
 * sized, the marker shown after saving, and that closing the page finishes it and deletes the
 * file. BusSelectNearByFragment is hosted in a bare FragmentActivity and given search parameters
 * and then one recommended plan. Tapping that plan must start an activity whose "params" JSON
 * merges the plan's cities and date with the earlier search parameters.
 */
package com.weltarex.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weltarex.bus.fragment.BusSelectNearByFragment;
import com.weltarex.bus.model.NoResultRecommend;
import com.zt.base.refresh.UIListRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

/** The bus app's screenshot share page and its nearby-routes list. */
@RunWith(RobolectricTestRunner.class)
public class BusLeftoverScreensTest {

    @Test
    public void theScreenshotIsShownWholeAndRemovedWhenThePageCloses() throws Exception {
        // A real 200x400 PNG is written so the activity has an image to decode; the height of
        // twice the width is what the preview check below relies on.
        File shot = File.createTempFile("shot", ".png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ActivityController<PositionShareActivity> controller = Robolectric.buildActivity(PositionShareActivity.class,
                new Intent().putExtra("fname", shot.getPath())).setup();
        PositionShareActivity page = controller.get();

        View preview = page.findViewById(R.id.ivSharePos);
        // The preview's layout height should follow the image's proportions, 400 / 200 = 2 times
        // the width; the delta of 2 allows for rounding in the computed size.
        assertEquals(2 * preview.getLayoutParams().width, preview.getLayoutParams().height, 2);
        page.findViewById(R.id.laySaveToLocal).performClick();
        // After a save, the icon TextView switches to the "selected" glyph string, so text
        // equality is the only sign that the save ran.
        assertEquals(page.getString(R.string.ico_font_present_select_047),
                ((TextView) page.findViewById(R.id.ivSaveToLocal)).getText().toString());

        page.findViewById(R.id.btnCancel).performClick();
        assertTrue(page.isFinishing());
        controller.pause().stop().destroy();
        // The check comes only after the whole pause-stop-destroy chain, so it proves the file is
        // gone by destroy at the latest.
        assertFalse(shot.exists());
    }

    @Test
    public void aNearbyRouteOpensItsBusList() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BusSelectNearByFragment fragment = new BusSelectNearByFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        NoResultRecommend.PlanA plan = new NoResultRecommend.PlanA();
        plan.from = "廊坊";
        plan.to = "天津";
        plan.date = "2030-05-01";
        ArrayList<NoResultRecommend.PlanA> plans = new ArrayList<>();
        plans.add(plan);
        Calendar day = Calendar.getInstance();
        // The second argument, 2, and the city name come back later as fromCityId and
        // departureCity in the nested extra JSON. Two of the three booleans must surface as
        // hasDiscount and isDirect.
        fragment.setSearchParams(1, 2, "北京", day, true, false, true);
        fragment.showRecommendList(plans);

        ListView list = ((UIListRefreshView) fragment.getView().findViewById(R.id.listSelect_nearby)).getRefreshListView();
        // A null view with position 0 still fires the list's item listener for the single plan
        // added above.
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(host).getNextStartedActivity();
        JSONObject search = JSON.parseObject(opened.getStringExtra("params")).getJSONObject("searchParams");
        assertEquals("廊坊", search.getString("fromCity"));
        assertEquals("天津", search.getString("toCity"));
        assertEquals("2030-05-01", search.getString("fromDate"));
        // extra is stored inside searchParams as a JSON string rather than an object, so it needs
        // a second parse.
        JSONObject extra = JSON.parseObject(search.getString("extra"));
        assertEquals(2, extra.getIntValue("fromCityId"));
        assertEquals("北京", extra.getString("departureCity"));
        assertTrue(extra.getBooleanValue("hasDiscount") && extra.getBooleanValue("isDirect"));
    }
}
