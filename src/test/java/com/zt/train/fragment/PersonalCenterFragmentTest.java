/*
 * Checks the personal centre screen before and after sign-in by reading views by id from fragments
 * that show hosts. Signed out, the independent fragment's account line offers sign-in. After
 * signIn, the fragment fills in the member card, speed points, coupon count and the WeChat notice
 * row. The test waits for these values because they appear only after the view is first laid out.
 */
package com.zt.train.fragment;

import static com.zt.train.fragment.MonitorInputFragmentTest.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zt.base.jsonview.CollectionView;
import com.zt.train.R;
import com.zt.train.activity.TrainScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterFragmentTest extends TrainScreenTest {

    /**
     * Each call builds a new activity. commitNow runs the transaction at once, so the fragment's
     * view exists when it is returned.
     */
    private static View show(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    @Test
    public void signedInUserSeesTheirProductsMembershipAndNoticeBinding() throws Exception {
        View signedOut = show(new IndependencePersonalCenterFragment());
        assertEquals("登录/注册", text(signedOut, R.id.txtUserAccount));

        signIn();
        View root = show(new PersonalCenterFragment());
        await(() -> root.findViewById(R.id.lay_vip_user_info).getVisibility() == View.VISIBLE);
        assertEquals("张三", text(root, R.id.txtUserAccount));
        assertEquals("黄金会员", text(root, R.id.vip_card_name));
        assertEquals("有效期至2099-12-31", text(root, R.id.vip_deadline));
        assertEquals("12", text(root, R.id.tv_speedpoint_num));
        assertEquals("5", text(root, R.id.tv_coupon_num));

        CollectionView items = root.findViewById(R.id.personalCenterView);
        View wechat = items.findViewByName("PC_WechatNotification");
        // The notice row's state text comes later than the row itself, so the check waits on the
        // text rather than the row.
        await(() -> hasText(wechat, "未开通"));
    }

    /**
     * With FIND_VIEWS_WITH_TEXT, findViewsWithText adds every view under the given one whose text
     * contains the string, ignoring case. The result is true as soon as one match is found.
     */
    private static boolean hasText(View view, String text) {
        ArrayList<View> found = new ArrayList<>();
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
