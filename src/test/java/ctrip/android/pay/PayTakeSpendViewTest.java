/*
 * Tests the take-spend view standalone on the application context. The test covers showing
 * installment plans in its grid, switching to the failed state whose refresh control calls the
 * refresh listener, and filling the activation part with a plan. The steps run in one order on a
 * single view, so each state is entered from the one before it.
 */
package ctrip.android.pay;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ctrip.android.pay.business.viewmodel.StageInfoWarpModel;
import ctrip.android.pay.foundation.server.model.StageInformationModel;
import ctrip.android.pay.view.commonview.TakeSpendView;

/** The take-spend view: its installment plans, the failed state with retry, the activation part. */
@RunWith(RobolectricTestRunner.class)
public class PayTakeSpendViewTest {

    @Test
    public void plansAreListedAndAFailureOffersRetry() {
        TakeSpendView view = new TakeSpendView(RuntimeEnvironment.getApplication());
        // One plan has zero stages and an empty description, and it still gets a grid cell, so
        // both plans are counted.
        view.showStage(Arrays.asList(plan(0, ""), plan(3, "3 x 100.00")));
        assertEquals(2, view.getTakeSpendGridView().getAdapter().getCount());
        assertEquals(View.VISIBLE, view.getTakeSpendGridView().getVisibility());

        List<String> refreshes = new ArrayList<>();
        view.setOnRefreshListener(() -> refreshes.add("refresh"));
        // The error state hides the grid, and its refresh control is what the next click reaches.
        view.error();
        assertEquals(View.GONE, view.getTakeSpendGridView().getVisibility());
        view.findViewById(R.id.tv_refresh).performClick();
        // One click gives exactly one call to the refresh listener.
        assertEquals(1, refreshes.size());

        // The activation part has to be shown before it is filled, or the staging text view may
        // not be present to find.
        view.showActivationView();
        view.getTakeSpendActivationView().setStaging(plan(6, ""));
        // The stage count is shown followed by the period suffix, so 6 stages become that text.
        assertEquals("6期", ((TextView) view.findViewById(R.id.pay_takespend_staging)).getText().toString());
    }

    /**
     * Builds a plan holding only a stage count and a repay description, which are the fields the
     * view reads.
     */
    private static StageInfoWarpModel plan(int stages, String repay) {
        StageInfoWarpModel plan = new StageInfoWarpModel();
        plan.mStageInformationModel = new StageInformationModel();
        plan.mStageInformationModel.stageCount = stages;
        plan.mStageInformationModel.repayDesc = repay;
        return plan;
    }
}
