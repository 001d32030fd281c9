package com.zt.train.fragment;

import static com.zt.train.fragment.MonitorInputFragmentTest.text;
import static com.zt.train.fragment.MonitorInputFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zt.base.config.ZTConfig;
import com.zt.base.jsonview.CollectionView;
import com.zt.base.login.callback.ZTLoginCallback;
import com.zt.base.login.ZTLoginManager;
import com.zt.train.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import ctrip.business.login.CTLoginManager;
import stubserver.BackendServer;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterFragmentTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer(Store.seeded());
        System.setProperty(ZTConfig.API_BASE_URL_PROPERTY, "http://127.0.0.1:" + server.start(0) + BackendServer.PATH);
    }

    @After
    public void stopServer() {
        CTLoginManager.getInstance().updateUserModel(null, false);
        server.stop();
        System.clearProperty(ZTConfig.API_BASE_URL_PROPERTY);
    }

    private void signIn(String mobile) throws Exception {
        AtomicReference<Boolean> sent = new AtomicReference<>();
        ZTLoginManager.sendVerifyCode(null, mobile, true, (success, message) -> sent.set(success));
        waitFor(() -> sent.get() != null);
        String code = server.getStore().first("verify_codes", c -> mobile.equals(c.getString("mobile"))).getString("code");
        AtomicReference<String> login = new AtomicReference<>();
        ZTLoginManager.login(mobile, code, new ZTLoginCallback() {
            @Override
            public void onSuccess() {
                login.set("ok");
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                login.set(errorMessage);
            }
        });
        waitFor(() -> login.get() != null);
        assertEquals("ok", login.get());
    }

    private static View show(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    @Test
    public void signedInUserSeesTheirProductsMembershipAndNoticeBinding() throws Exception {
        View signedOut = show(new IndependencePersonalCenterFragment());
        assertEquals("登录/注册", text(signedOut, R.id.txtUserAccount));

        signIn("13800000001");
        View root = show(new PersonalCenterFragment());
        waitFor(() -> root.findViewById(R.id.lay_vip_user_info).getVisibility() == View.VISIBLE);
        assertEquals("张三", text(root, R.id.txtUserAccount));
        assertEquals("黄金会员", text(root, R.id.vip_card_name));
        assertEquals("有效期至2099-12-31", text(root, R.id.vip_deadline));
        assertEquals("12", text(root, R.id.tv_speedpoint_num));
        assertEquals("5", text(root, R.id.tv_coupon_num));

        CollectionView items = root.findViewById(R.id.personalCenterView);
        View wechat = items.findViewByName("PC_WechatNotification");
        waitFor(() -> hasText(wechat, "未开通"));
    }

    private static boolean hasText(View view, String text) {
        ArrayList<View> found = new ArrayList<>();
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
