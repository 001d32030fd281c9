/*
 * Exercises three account screens through the routes the app itself uses: the personal centre
 * fragment's "PC_more" row, the register form's submit, and the "/login/goThirdBindListPage" URI.
 * Each screen is built from the intent its launcher recorded on a host activity, and its clicks
 * are checked by the next intent they start. The registration test also reads the stub store
 * through server, inherited from TrainScreenTest, to see that the account was written.
 */
package com.zt.train.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.zt.base.jsonview.CollectionView;
import com.zt.base.jsonview.SimpleActionView;
import com.zt.base.utils.uri.URIUtil;
import com.zt.base.widget.EditLayout;
import com.zt.train.R;
import com.zt.train.fragment.PersonalCenterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;

/** The account screens the personal centre, the router and the manifest reach. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends TrainScreenTest {

    @Test
    public void moreRowOpensTheMorePageWhoseRatingOpensTheMarket() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PersonalCenterFragment fragment = new PersonalCenterFragment();
        // commitNow attaches the fragment synchronously, so getView is non-null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        CollectionView items = fragment.getView().findViewById(R.id.personalCenterView);
        items.findViewByName("PC_more").performClick();

        Intent opened = shadowOf(host).getNextStartedActivity();
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, opened).setup().get();
        // The version row's text goes on after "当前版本", so hasText matches a substring rather than
        // the whole text.
        SimpleActionView version = (SimpleActionView) more.jsonRootView.findViewByName("VersionDetect");
        assertTrue(hasText(version, "版本检测 (当前版本"));
        more.jsonRootView.findViewByName("actionMarK").performClick();
        // The rating action opens the market page built from this app's own package name.
        assertEquals("market://details?id=" + more.getPackageName(),
                shadowOf(more).getNextStartedActivity().getDataString());
    }

    @Test
    public void registrationKeepsTheNewAccountAndOpensItsLogin() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.passenger_edit_account, "lisi2024");
        type(register, R.id.passenger_edit_password, "abc12345");
        type(register, R.id.passenger_edit_password_confirm, "abc12345");
        type(register, R.id.passenger_edit_name, "李四");
        type(register, R.id.passenger_edit_id_no, "110101199005010012");
        type(register, R.id.passenger_edit_phone, "13800000002");
        register.findViewById(R.id.submit).performClick();

        // the account is stored before the reply reaches the screen: wait for the screen's answer (its wait dialog closes)
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("李四", server.getStore().first("train_accounts", a -> "lisi2024".equals(a.getString("login"))).getString("name"));
        // Advances the main looper 800 ms so that the login screen, which the register screen
        // starts only after this delay, is in the started-intent queue.
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        Intent login = shadowOf(register).getNextStartedActivity();
        // The login intent passes its arguments as a JSON string under "params"; the new login
        // name comes back as userName.
        assertEquals("lisi2024", JSONObject.parseObject(login.getStringExtra("params")).getString("userName"));
        assertTrue(register.isFinishing());
    }

    @Test
    public void thirdAccountPageShowsBothAccountsUnboundWhenTheBindingServiceIsAway() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The router resolves the path and records the started intent on host, which the next line
        // builds the page from.
        URIUtil.openURI(host, "/login/goThirdBindListPage");
        RelateThirdAccountActivity page = Robolectric.buildActivity(RelateThirdAccountActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Both status labels are expected in the selected state straight after setup, with no
        // binding request made in the test.
        assertTrue(page.findViewById(R.id.tvWechatBindStatus).isSelected());
        assertTrue(page.findViewById(R.id.tvQQBindStatus).isSelected());
    }

    private static void type(RegisterActivity activity, int id, String text) {
        ((EditLayout) activity.findViewById(id)).setEditText(text);
    }

    /**
     * findViewsWithText with FIND_VIEWS_WITH_TEXT matches views whose text contains the search
     * text, ignoring case, across the view and its descendants.
     */
    private static boolean hasText(View view, String text) {
        ArrayList<View> found = new ArrayList<>();
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
