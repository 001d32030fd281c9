package com.zt.home.moduleimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.zt.base.config.ZTConfig;
import com.zt.base.home.module.ModuleManager;
import com.zt.common.home.ranklist.HomeRankListContainerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import stubserver.BackendServer;
import stubserver.Store;

/** The home rankings card against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeRankListModuleTest {

    private final BackendServer server = new BackendServer(Store.seeded());

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void rankingsThatCannotBeLoadedStayOffThePage() throws Exception {
        System.setProperty(ZTConfig.API_BASE_URL_PROPERTY, "http://127.0.0.1:" + server.start(0) + BackendServer.PATH);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout container = new LinearLayout(activity);
        HomeRankListModule module = new HomeRankListModule();
        module.attach("HomeRankListModule", activity, activity, container);
        Field viewer = ModuleManager.class.getDeclaredField("mViewer");
        viewer.setAccessible(true);
        HomeRankListContainerView view = (HomeRankListContainerView) viewer.get(module);
        assertEquals(View.VISIBLE, view.getChildAt(0).getVisibility());

        module.onPageShow();
        for (int i = 0; i < 250 && view.getChildAt(0).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // the request's method name is blank in the code, so the server refuses it
        assertEquals(View.GONE, view.getChildAt(0).getVisibility());
        assertEquals(View.GONE, view.getVisibility());
        assertTrue(container.getChildCount() == 0);
    }
}
