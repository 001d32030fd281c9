/*
 * Renders a three-step task progress row that pairs each of three task nodes with a state label
 * and a description label. The caller passes the colour resource ids. init inflates the layout,
 * and bindViews collects the left, middle and right labels into two parallel lists in that order,
 * so index i of each list matches node i. setTaskInfo stores the task and colours and renders at
 * once. Rendering does nothing unless the task has exactly three nodes, which leaves any earlier
 * text in place. A registered PatchRouter handler replaces each method's body.
 */
package com.zt.train.personal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zt.base.model.member.TaskInfo;
import com.zt.base.model.member.TaskInfoNode;
import com.zt.base.widget.IZTView;
import com.zt.base.widget.ZTTextView;
import com.zt.train.R;

import hotfix.patch.dispatch.PatchRouter;

import java.util.ArrayList;
import java.util.List;

public class VipCardMoreTripView extends FrameLayout implements IZTView {

    private ZTTextView leftStateView;
    private ZTTextView midStateView;
    private ZTTextView rightStateView;
    private ZTTextView leftDescView;
    private ZTTextView midDescView;
    private ZTTextView rightDescView;
    private View leftDivider;
    private View rightDivider;
    /**
     * Filled in left, mid, right order; renderTasks indexes both lists 0 to 2 against the nodes.
     */
    private List<ZTTextView> stateViews = new ArrayList<>();
    private List<ZTTextView> descViews = new ArrayList<>();
    private TaskInfo taskInfo;
    /**
     * These hold colour resource ids, not colour ints; renderTasks resolves them through
     * getResources().getColor.
     */
    @ColorRes
    private int activeColorRes;
    @ColorRes
    private int inactiveTextColorRes;

    public VipCardMoreTripView(Context context) {
        super(context);
        // The style argument only reaches init; the superclass constructor uses its own default.
        init(context, null, -1);
    }

    public VipCardMoreTripView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, -1);
    }

    public VipCardMoreTripView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void bindViews() {
        if (PatchRouter.getHandler("", 2) != null) {
            PatchRouter.getHandler("", 2).accessDispatch(2, new Object[0], this);
            return;
        }
        leftStateView = findViewById(R.id.tv_left_state);
        midStateView = findViewById(R.id.tv_mid_state);
        rightStateView = findViewById(R.id.tv_right_state);
        leftDescView = findViewById(R.id.tv_left_desc);
        midDescView = findViewById(R.id.tv_mid_desc);
        rightDescView = findViewById(R.id.tv_right_desc);
        leftDivider = findViewById(R.id.view_divider_left);
        rightDivider = findViewById(R.id.view_divider_right);
        // Runs once per init; a second run would append another set, and renderTasks reads only
        // the first three.
        stateViews.add(leftStateView);
        stateViews.add(midStateView);
        stateViews.add(rightStateView);
        descViews.add(leftDescView);
        descViews.add(midDescView);
        descViews.add(rightDescView);
    }

    private void renderTasks() {
        if (PatchRouter.getHandler("", 4) != null) {
            PatchRouter.getHandler("", 4).accessDispatch(4, new Object[0], this);
            return;
        }
        // A null task or a node count other than 3 returns before anything is cleared or
        // recoloured.
        if (taskInfo == null) return;
        int activeColor = getResources().getColor(activeColorRes);
        List<TaskInfoNode> taskNodes = taskInfo.getTaskNodes();
        if (taskNodes == null || taskNodes.size() != 3) {
            return;
        }
        // Both dividers always take the active colour, whatever each node's status is.
        leftDivider.setBackgroundColor(activeColor);
        rightDivider.setBackgroundColor(activeColor);
        for (int i = 0; i < 3; i++) {
            TaskInfoNode taskNode = taskNodes.get(i);
            ZTTextView stateView = stateViews.get(i);
            ZTTextView descView = descViews.get(i);
            descView.setText(taskNode.getTitle());
            stateView.setText(taskNode.getStatusDesc());
            // Status 1 passes the active colour as the first background argument and transparent
            // as the second, with the inactive text colour; any other status swaps the two and
            // uses the active colour for text.
            if (taskNode.getStatus() == 1) {
                stateView.setBackgroundStyle(activeColorRes, R.color.transparent, "", 1f);
                stateView.setTextColor(getResources().getColor(inactiveTextColorRes));
            } else {
                stateView.setBackgroundStyle(R.color.transparent, activeColorRes, "", 1f);
                stateView.setTextColor(activeColor);
            }
            descView.setTextColor(activeColor);
        }
    }

    @Override
    public void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        if (PatchRouter.getHandler("", 1) != null) {
            PatchRouter.getHandler("", 1).accessDispatch(1, new Object[]{context, attrs, defStyleAttr}, this);
            return;
        }
        // Attaches the inflated row to this view, so findViewById in bindViews searches it.
        inflate(context, R.layout.item_vip_card_more_trip, this);
        bindViews();
    }

    public void setTaskInfo(TaskInfo info, @ColorRes int activeRes, @ColorRes int inactiveRes) {
        if (PatchRouter.getHandler("", 3) != null) {
            PatchRouter.getHandler("", 3).accessDispatch(3, new Object[]{info, activeRes, inactiveRes}, this);
            return;
        }
        // The colour fields are read by renderTasks, so they are set before it runs.
        this.taskInfo = info;
        activeColorRes = activeRes;
        inactiveTextColorRes = inactiveRes;
        renderTasks();
    }
}
