/*
 * Runs the assisted ticket-grabbing task while this page stays open. It keeps the screen on, polls
 * status from MonitorService and shows the monitor and success counts, earned speed packs and an
 * orbiting lens animation. Polling is a loop: requestStatus calls back into scheduleRefresh, which
 * queues a delayed handler message, and the handler calls requestStatus again. The stopped flag,
 * removeMessages and breakCallback end this loop. The back key, the title's left button and the
 * cancel button all go through a confirm dialog, and only a confirmation stops the task, halts the
 * animation and finishes. The power-save panel is created lazily and receives the latest robTimes
 * on every poll.
 */
package com.zt.train.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.zt.base.ZTBaseActivity;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.config.ZTConfig;
import com.zt.base.uc.IButtonClickListener;
import com.zt.base.uc.OnSelectDialogListener;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.train.R;
import com.zt.train.helper.TrainNavigator;
import com.zt.train.widget2.RobAssistantPanel;
import com.zt.train6.service.MonitorService;
import com.zt.train6.model.RobAssistantModel;

public class RobAssistantActivity extends ZTBaseActivity {

    /**
     * Message code used both to queue the next poll and to cancel a pending one.
     */
    private final int monitorMessageId = 538317057; //请求MessageID

    /**
     * Delay between polls in milliseconds, read from config with 4500 as the default.
     */
    private final long monitorInterval = ZTConfig.getLong("min_monitor_interval", 4500);
    private final String tipConfigKey = "rob_assistant_tip";//提示文案配置Key
    private final String powerSaveTip = "您可以进入省电模式，或停留在此页面。如果程序进入后台则任务自动停止。";
    private final String earnConfigKey = "rob_assistant_earn";//加速包配置Key
    private final String earnedLabel = "已赚取加速包";
    private final String maskInfo =
            ZTConfig.getString("assistant_mask_info", "部分手机在锁屏后抢票不稳定<br>这时您可以使用省电模式保持前台抢票，或者设置后台白名单。");

    private int robTimes;
    private RobAssistantPanel assistantPanel;//省电模式面板
    private ValueAnimator rotateAnimator;
    private View cameraLens;
    private int lensRadius;
    private int lensOffset;
    /**
     * Id of the most recent status request, handed to breakCallback on stop; 0 means no request
     * has been issued.
     */
    private long lastRequestId = 0L;
    /**
     * Once true, scheduleRefresh never queues another poll.
     */
    private boolean stopped = false;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each queued message starts the next request and pushes the last known count to the
            // power-save panel, if it exists.
            requestStatus();
            showRobTimes(robTimes);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮
        setContentView(R.layout.activity_rob_assistant);
        initTitleBar();
        initViews();
        // Starts the polling loop right away; later polls are driven by scheduleRefresh.
        requestStatus();
        cameraLens = findViewById(R.id.rob_assistant_camera_lens);
        // Orbit radius is half the difference of the two dimensions; if they resolve to 100 and 60
        // px the radius is 20 px.
        lensRadius = (getResources().getDimensionPixelSize(R.dimen.px_100) -
                getResources().getDimensionPixelSize(R.dimen.px_60)) / 2;
        lensOffset = getResources().getDimensionPixelSize(R.dimen.px_70);
        // Posted so the animation starts after layout, when the lens has a real width and height
        // for moveCameraLens.
        cameraLens.post(new Runnable() {
            @Override
            public void run() {
                startRotation();//启动旋转动画
            }
        });
    }

    private void initTitleBar() {
        initTitle("互助抢票", "互助规则").setButtonClickListener(new IButtonClickListener() {
            @Override
            public boolean left(View v) {
                // Routed through onKeyBack so the title's back button also asks for confirmation.
                return onKeyBack(0, null);
            }

            @Override
            public void right(View v) {
                TrainNavigator.openWebPage(RobAssistantActivity.this, "",
                        "http://pages.example/commerce/promote/train/assistant_desc.html");
            }
        });
    }

    private void initViews() {
        AppViewUtil.setClickListener(this, R.id.rob_assistant_save_power, this);
        AppViewUtil.setClickListener(this, R.id.rob_assistant_cancel, this);
        AppViewUtil.setText(this, R.id.rob_assistant_tip, ZTConfig.getString(tipConfigKey, powerSaveTip));
    }

    private void showTimes(String times, String tickets) {
        // Both strings are rendered as HTML; a null or empty value clears the label.
        if (TextUtils.isEmpty(times)) {
            AppViewUtil.setText(this, R.id.rob_assistant_monitor_times, "");
        } else {
            AppViewUtil.setText(this, R.id.rob_assistant_monitor_times, Html.fromHtml(times));
        }
        if (TextUtils.isEmpty(tickets)) {
            AppViewUtil.setText(this, R.id.rob_assistant_success_times, "");
        } else {
            AppViewUtil.setText(this, R.id.rob_assistant_success_times, Html.fromHtml(tickets));
        }
    }

    private void showSpeedPacks(int number) {
        // Zero or a negative number hides both the speed-pack row and its title.
        if (number <= 0) {
            AppViewUtil.setVisibility(this, R.id.rob_assistant_speedpack_layout, View.GONE);
            AppViewUtil.setVisibility(this, R.id.rob_assistant_speedpack_title, View.GONE);
        } else {
            AppViewUtil.setVisibility(this, R.id.rob_assistant_speedpack_layout, View.VISIBLE);
            TextView titleText = (TextView) AppViewUtil.setVisibility(this, R.id.rob_assistant_speedpack_title, View.VISIBLE);
            AppViewUtil.setText(this, R.id.rob_assistant_speedpack_num, String.valueOf(number));
            AppViewUtil.setText(this, R.id.rob_assistant_speedpack_num_unit, "个");
            titleText.setText(ZTConfig.getString(earnConfigKey, earnedLabel));
        }
    }

    //请求面板基本数据
    private void requestStatus() {
        lastRequestId = MonitorService.getInstance().getRobAssistantInfo(new ZTCallbackBase<RobAssistantModel>() {
            @Override
            public void onSuccess(RobAssistantModel model) {
                // The base class success handler is not called here, so all handling is in
                // handleStatus.
                handleStatus(model);
            }

            public void handleStatus(RobAssistantModel model) {
                // A null model leaves the previous figures on screen but still schedules the next
                // poll.
                if (model != null) {
                    showTimes(model.getRobTimesStr(), model.getRobTicketsStr());
                    showSpeedPacks(model.getGiveSpeedPacks());
                    robTimes = model.getRobTimes();
                }
                scheduleRefresh();//继续发送下一个请求
            }

            @Override
            public void onError(TZError e) {
                super.onError(e);
                // Errors also reschedule, so one failed request does not stop polling.
                scheduleRefresh();//继续发送下一个请求
            }
        });
    }

    //规划下一个请求
    private void scheduleRefresh() {
        if (!stopped) {
            // Removing first ensures at most one poll is queued at a time.
            handler.removeMessages(monitorMessageId);
            handler.sendEmptyMessageDelayed(monitorMessageId, monitorInterval);
        }
    }

    //结束监控请求；发送结束命令
    private void stopTask() {
        // Set before anything else so that a callback that still arrives cannot queue another
        // poll.
        stopped = true;
        handler.removeMessages(monitorMessageId);
        if (lastRequestId != 0L) {
            MonitorService.getInstance().breakCallback(lastRequestId);
        }
        // Tells the service to end the task; the result is not handled.
        MonitorService.getInstance().stopRobAssistant(new ZTCallbackBase<Object>());
    }

    //提示确认，阻止用户无意中退出
    private void confirmExit() {
        BaseBusinessUtil.selectDialog(this, new OnSelectDialogListener() {
            @Override
            public void onSelect(boolean sure) {
                // Only the confirming choice stops the task; the other choice leaves everything
                // running.
                if (sure) {
                    stopTask();
                    stopRotation();
                    finish();
                }
            }
        }, "温馨提示", "是否确定要结束当前任务?", "取消", "确定");
    }

    //开启省电模式
    private void startPowerSave() {
        ensurePanel();
        assistantPanel.show();
        // Pushes the current values right away so the new panel does not wait for the next poll.
        showRobTimes(robTimes);
        showMaskInfo();
    }

    //创建面板
    private void ensurePanel() {
        if (assistantPanel == null) {
            assistantPanel = new RobAssistantPanel(this);
        }
    }

    //显示抢票次数
    private void showRobTimes(int times) {
        if (assistantPanel != null) {
            assistantPanel.setRobTimes(times);
        }
    }

    //显示遮罩层提示文案
    private void showMaskInfo() {
        if (assistantPanel != null) {
            assistantPanel.setMaskInfo(Html.fromHtml(maskInfo));
        }
    }

    //禁止返回按键
    @Override
    public boolean onKeyBack(int keyCode, KeyEvent event) {
        confirmExit();//确认退出
        // Returning true consumes the key, so the page can only be left through confirmExit.
        return true;
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.rob_assistant_save_power == id) {
            startPowerSave();//进入省电模式
        } else if (R.id.rob_assistant_cancel == id) {
            confirmExit();//停止监控
        }
        // This page's own buttons are handled before the base class sees the click.
        super.onClick(v);
    }

    /*--------------------------旋转动画-------------------------*/
    private void startRotation() {
        createAnimator();
        // createAnimator builds the animator only once, so repeated calls reuse it, and start is
        // skipped while it is running.
        if (!rotateAnimator.isRunning()) {
            rotateAnimator.start();
        }
    }

    private void stopRotation() {
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            // end() jumps to the final value and stops the infinite repetition.
            rotateAnimator.end();
        }
    }

    private void createAnimator() {
        if (rotateAnimator == null) {
            // Sweeps the angle from π down to -π, one full turn every 1500 ms, repeating forever
            // with ease-in/ease-out per turn.
            rotateAnimator = ValueAnimator.ofFloat((float) Math.PI, (float) -Math.PI);
            rotateAnimator.setDuration(1500L);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float angle = (Float) animation.getAnimatedValue();
                    moveCameraLens(angle);
                }
            });
        }
    }

    //math:x为自变量，y为因变量;r为半径
    //x=r*sina
    //y=r*cosa
    private void moveCameraLens(float angle) {
        int w = cameraLens.getWidth();
        int h = cameraLens.getHeight();
        // With radius 20 and offset 70, angle π gives x 0 and y -20, so the lens sits at left 70,
        // top 50; angle π/2 gives left 90, top 70.
        int x = (int) (lensRadius * Math.sin(angle));
        int y = (int) (lensRadius * Math.cos(angle));
        int left = x + lensOffset;
        int top = y + lensOffset;
        // Positions the view directly through layout(), keeping its current size.
        cameraLens.layout(left, top, left + w, top + h);
    }

}
