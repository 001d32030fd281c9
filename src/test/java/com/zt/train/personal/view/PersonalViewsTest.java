/*
 * Builds each personal-centre view directly in a plain Activity from hand-made models, then checks
 * what it shows and where a tap goes. The service grid puts visible services four to a row and
 * passes taps to its listener. The account steps draw nothing until the second setItemData call.
 * The service row gains a student entry for students, and signed-out taps there go to login. The
 * wallet shows its row form with coupon and combined grab counts. Member cards show rights or a
 * trip task, and the red packet hides itself at expiry, timed by the latest packet set.
 */
package com.zt.train.personal.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zt.base.model.member.TaskInfo;
import com.zt.base.model.member.TaskInfoNode;
import com.zt.train.R;
import com.zt.train.model.ProductInfo;
import com.zt.train.model.TravelRecommend;
import com.zt.train.model.UserProductSimple;
import com.zt.train.personal.model.PersonalCenterModule;
import com.zt.train.personal.model.PersonalCenterService;
import com.zt.train.personal.model.UserRedPacketInfo;
import com.zt.train.personal.model.VipCardInfo;
import com.zt.train.personal.model.VipCardRight;
import com.zt.train.widget.home.SimpleVipAreaView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** The personal centre's views: what they show of their data and where a tap goes. */
@RunWith(RobolectricTestRunner.class)
public class PersonalViewsTest {
    /**
     * JUnit makes a new test instance for each test method, so every test gets its own freshly
     * set-up activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Throws if the id is missing or is not a TextView, which fails the test.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void servicesFillRowsOfFourVisibleOnesAndHandTapsOn() {
        PersonalCenterModule module = new PersonalCenterModule();
        module.setType("module_tool");
        module.setTitle("常用工具");
        List<PersonalCenterService> services = new ArrayList<>();
        // Six services, s1 to s6, titled 服务1 to 服务6.
        for (int i = 1; i <= 6; i++) {
            services.add(new PersonalCenterService("s" + i, "服务" + i, null));
        }
        // With s3 hidden, the rows are [s1, s2, s4, s5] and [s6], so 服务4 sits at index 2 of the
        // first row.
        services.get(2).setNotShow(true);
        module.setServiceList(services);
        PersonalCenterServiceView view = new PersonalCenterServiceView(activity);
        view.setServiceData(Collections.singletonList(module));
        AtomicReference<PersonalCenterService> tapped = new AtomicReference<>();
        view.setHandleListener(new PersonalCenterServiceView.PersonalCenterClickListener() {
            public void onModuleClick(PersonalCenterModule m) {
            }

            public void onServiceClick(PersonalCenterService service) {
                tapped.set(service);
            }
        });

        ViewGroup rows = view.findViewById(R.id.layout_service_container);
        assertEquals(4, ((ViewGroup) rows.getChildAt(0)).getChildCount());
        assertEquals("服务4", text(((ViewGroup) rows.getChildAt(0)).getChildAt(2), R.id.tv_service_title));
        // After s3 is shown again, the rows become [s1, s2, s3, s4] and [s5, s6]. Index 1 of the
        // second row is s6, which is services.get(5).
        view.updateServiceVisible("s3", true);
        assertEquals("服务3", text(((ViewGroup) rows.getChildAt(0)).getChildAt(2), R.id.tv_service_title));
        assertEquals(2, ((ViewGroup) rows.getChildAt(1)).getChildCount());
        ((ViewGroup) rows.getChildAt(1)).getChildAt(1).performClick();
        assertSame(services.get(5), tapped.get());
    }

    @Test
    public void accountStepsShowOnceKnownWithOpenStepsFirstAndOpenTheirPage() {
        AccountPerfectView view = new AccountPerfectView(activity);
        view.loadData();
        // After this first call alone the container stays empty. All five steps appear only after
        // the second call.
        view.setItemData(1, true);
        LinearLayout steps = view.findViewById(R.id.account_perfect_container_ll);
        assertEquals(0, steps.getChildCount());
        view.setItemData(3, false);
        assertEquals(5, steps.getChildCount());
        assertEquals("核验12306账号", text(steps.getChildAt(0), R.id.perfectTitleTv));
        // The last step is a finished one: its label reads 已完成 and is disabled, while open steps
        // come first.
        View done = steps.getChildAt(4);
        assertEquals("已完成", text(done, R.id.perfectFocusTv));
        assertFalse(done.findViewById(R.id.perfectFocusTv).isEnabled());

        steps.getChildAt(3).performClick();
        // The step opens its page through an intent whose url extra names the initial page.
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("url").contains("initialPage=loginFor12306"));
    }

    @Test
    public void serviceRowShowsTheStudentCentreToStudentsAndSendsSignedOutTapsToLogin() {
        ServiceModuleView view = new ServiceModuleView(activity);
        view.loadView();
        ViewGroup row = (ViewGroup) ((ViewGroup) view.findViewById(R.id.container)).getChildAt(0);
        // Before any product data the first row has three entries.
        assertEquals(3, row.getChildCount());
        UserProductSimple product = new UserProductSimple();
        UserProductSimple.StudentInfo student = new UserProductSimple.StudentInfo();
        student.setStudent(true);
        product.setStudentInfo(student);
        view.updateStudentItem(product);
        // The row is fetched again after the update, and its fourth entry, tagged student_center,
        // is the student centre.
        row = (ViewGroup) ((ViewGroup) view.findViewById(R.id.container)).getChildAt(0);
        assertEquals("student_center", row.getChildAt(3).getTag());

        // This class never signs in, so tapping the second entry sends the user to code login.
        row.getChildAt(1).performClick();
        assertEquals("com.zt.base.activity.CtripLoginCodeActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void walletShowsItsRowWithCountsWhileTheUserHasNoBenefit() {
        WalletColView col = new WalletColView(activity);
        WalletRowView row = new WalletRowView(activity);
        WalletDelegateView wallet = new WalletDelegateView(col, row);
        wallet.loadWalletModule();
        // Without benefit info, the row form is shown and the column form is gone.
        wallet.updateStyleByBenefitInfo();
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals(View.GONE, col.getVisibility());

        UserProductSimple products = new UserProductSimple();
        products.setCouponInfo(product("3"));
        products.setSpeedPointInfo(product("2"));
        products.setGoldGrabInfo(product("4"));
        wallet.updateUserProduct(products);
        assertEquals("3", text(row.findViewWithTag("coupon"), R.id.tv_service_desc));
        // The coupon entry shows its own 3. The grab entry shows 6, which is speed points 2 plus
        // gold grab 4.
        assertEquals("6", text(row.findViewWithTag("grab_product"), R.id.tv_service_desc));
    }

    private static ProductInfo product(String num) {
        ProductInfo info = new ProductInfo();
        info.setNum(num);
        return info;
    }

    /**
     * Each node is titled 第n程 in order. Its status is 1 when its text is 已完成 and 0 otherwise.
     */
    private static TaskInfo task(String... states) {
        List<TaskInfoNode> nodes = new ArrayList<>();
        for (String state : states) {
            TaskInfoNode node = new TaskInfoNode();
            node.setTitle("第" + (nodes.size() + 1) + "程");
            node.setStatusDesc(state);
            node.setStatus("已完成".equals(state) ? 1 : 0);
            nodes.add(node);
        }
        TaskInfo info = new TaskInfo();
        info.setTaskNodes(nodes);
        return info;
    }

    @Test
    public void memberCardsShowRightsOrTheTripTask() {
        VipCardRight right = new VipCardRight();
        right.setTitle("免费选座");
        VipCardInfo info = new VipCardInfo();
        info.setTitle("黄金会员");
        info.setThemeColorRes(R.color.orange);
        info.setTaskTextColorRes(R.color.white);
        info.setBackgroundRes(R.color.white);
        // The same right three times gives the rights list three items.
        info.setRights(Arrays.asList(right, right, right));
        VipCardView card = new VipCardView(activity);
        card.setVipCardInfo(info);
        assertEquals("黄金会员", text(card, R.id.tv_vip_card_title));
        RecyclerView rights = card.findViewById(R.id.rv_vip_rights);
        assertEquals(3, rights.getAdapter().getItemCount());

        info.setTaskInfo(task("已完成", "进行中", "未开始"));
        card.setVipCardInfo(info);
        // With a task set, the rights list is hidden and the task's nodes are shown instead.
        assertEquals(View.GONE, rights.getVisibility());
        // The middle node of the three shows its own state, 进行中.
        assertEquals("进行中", text(card, R.id.tv_mid_state));

        TravelRecommend recommend = new TravelRecommend();
        recommend.setTitle("会员专享");
        recommend.setTaskInfo(task("已完成", "已完成", "未开始"));
        SimpleVipAreaView area = new SimpleVipAreaView(activity);
        area.setData(recommend);
        assertEquals("会员专享", text(area, R.id.tv_vip_name));
        assertEquals(View.VISIBLE, area.findViewById(R.id.more_trip_task_view).getVisibility());
        // With two finished nodes and one not started, the extra task view shows and the
        // right-hand state reads 未开始, the third node's text.
        assertEquals("未开始", text(area, R.id.tv_right_state));
    }

    @Test
    public void redPacketCountsDownAndGoesWhenItExpires() {
        UserRedPacketInfo packet = new UserRedPacketInfo();
        packet.amount = "8";
        packet.expiredTime = System.currentTimeMillis() + 90_000;
        RedPackageView view = new RedPackageView(activity);
        view.setRedPacketInfo(packet);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("8", text(view, R.id.red_packet_number_tv));
        // Advancing the main looper 91 s runs the countdown past the 90 s expiry, so the packet
        // hides.
        ShadowLooper.idleMainLooper(91, TimeUnit.SECONDS);
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void aNewRedPacketOutlivesTheEarlierOnesCountdown() {
        UserRedPacketInfo first = new UserRedPacketInfo();
        first.expiredTime = System.currentTimeMillis() + 10_000;
        UserRedPacketInfo second = new UserRedPacketInfo();
        second.expiredTime = System.currentTimeMillis() + 90_000;
        RedPackageView view = new RedPackageView(activity);
        view.setRedPacketInfo(first);
        // The second packet replaces the first. After 11 s, which is past the first expiry of 10 s
        // but well before the second of 90 s, the view still shows, so the earlier countdown no
        // longer hides it.
        view.setRedPacketInfo(second);
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, view.getVisibility());
    }
}
