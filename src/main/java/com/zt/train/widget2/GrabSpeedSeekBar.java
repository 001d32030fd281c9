/*
 * Vertical composite of a GrabSpeedView title row, a 0–100 SeekBar and a description line, used to
 * pick a speed-pack level. Callers set the titles, level count, pack counts, unit price, passenger
 * count, lock flag and current level, then call initView, which reads those fields once to build
 * the children. When the thumb is released, its progress is mapped to the nearest level, the thumb
 * snaps to that level, the stop listener is told, and the title row and description are redrawn.
 * When locked, touches are swallowed and the top level is shown.
 */
package com.zt.train.widget2;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zt.base.config.ZTConstant;
import com.zt.train.R;

import java.util.ArrayList;
import java.util.List;

public class GrabSpeedSeekBar extends LinearLayout {

    private SeekBar seekBar;
    /**
     * Percent distance between adjacent levels, set in setupSeekBar to 100 / (levels - 1).
     */
    private float interval;

    private GrabSpeedView grabSpeedView;
    //等级标题文案
    private String[] levelTexts;

    //当前等级位置
    private int currentLevel;
    //等级总数
    private int levels;
    //等级对应的加速包数量
    private int[] speedPacks;
    //加速包单价
    private double speedPackSinglePrice;
    //是否锁定顶级状态

    private boolean levelLocked;
    //乘客人数
    private int passengerNum;
    //底下的说明文字
    private TextView descView;
    //每个等级在seekBar上百分比位置
    private List<Float> levelPositions = new ArrayList<>();

    public GrabSpeedSeekBar(Context context) {
        this(context, null);
    }

    /**
     * Inflates the layout into this view; the children are looked up later, in initView.
     */
    public GrabSpeedSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_grab_speed_seekbar, this, true);
    }

    private int dpToPx(int dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    public int getCurrentLevel() {
        return currentLevel;
    }

    /**
     * Indexes speedPacks with currentLevel, which the lock does not change, so a locked bar still
     * returns the count for the stored level.
     */
    public int getSpeedPacks() {
        return speedPacks[currentLevel];
    }

    public void setLevelTexts(String[] levelTexts) {
        this.levelTexts = levelTexts;
    }

    public void setCurrentLevel(int currentLevel) {
        // Negative values are ignored; there is no upper bound check.
        if (currentLevel >= 0) {
            this.currentLevel = currentLevel;
        }
    }

    /**
     * Level 0 maps to 4 and the last gradient index maps to 96. Other levels map to level ×
     * interval, for example level 2 of 4 levels gives (int)66.67 = 66.
     */
    private void setSeekBarProgress(int currentLevel) {
        if (currentLevel == 0) {
            seekBar.setProgress(minProgress);
        } else if (currentLevel == ZTConstant.SPEED_PACK_GRADIENT.length - 1) {
            seekBar.setProgress(maxProgress);
        } else {
            seekBar.setProgress((int) (currentLevel * getInterval()));
        }
    }

    public void setLevelSpeedPacks(int[] speedPacks) {
        this.speedPacks = speedPacks;
    }

    public void setSpeedPackSinglePrice(double speedPackSinglePrice) {
        this.speedPackSinglePrice = speedPackSinglePrice;
    }

    public void setLevels(int levels) {
        this.levels = levels;
    }

    /**
     * Call this only after the setters, since the setup reads their values. descView must be found
     * before setGrabSpeedDesc uses it.
     */
    public void initView() {
        setupSpeedView();
        setupSeekBar();

        descView = findViewById(R.id.grab_speed_desc);
        setGrabSpeedDesc(currentLevel);
    }

    private void setupSpeedView() {
        grabSpeedView = findViewById(R.id.grab_speed_view);
        grabSpeedView.setLevelTexts(levelTexts);
        grabSpeedView.setLevels(levels);
        if (levelLocked) {
            grabSpeedView.setCurrentLevel(levels - 1);
        } else {
            grabSpeedView.setCurrentLevel(currentLevel);
        }

    }

    private float getInterval() {
        return interval;
    }

    private void setupSeekBar() {

        seekBar = findViewById(R.id.seekBar);
        // A maximum of 100 lets progress be read directly as a percentage.
        seekBar.setMax(100);

        //计算每个等级的位置，以百分比表示
        interval = 100f / (levels - 1);

        if (levelLocked) {
            setSeekBarProgress(levels - 1);
        } else {
            setSeekBarProgress(currentLevel);
        }

        // Cleared so that a repeated initView does not duplicate the positions.
        levelPositions.clear();
        // i is an int, so each step truncates. With 4 levels, interval 33.33 gives positions 0,
        // 33, 66, 99; with 5 levels, interval 25 gives 0, 25, 50, 75, 100.
        for (int i = 0; i <= 100; i += interval) {
            levelPositions.add((float) i);
        }

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (!levelLocked) {
                    // Maps the released progress to a level before snapping the thumb.
                    setCurrentLevelByProgress(seekBar.getProgress());
                    //吸附到所选等级的位置
                    if (currentLevel == 0) {
                        setProgress(minProgress);
                    } else if (currentLevel == levels - 1) {
                        setProgress(maxProgress);
                    } else {
                        setProgress((int) (currentLevel * getInterval()));
                    }
                    // Called without a null check, so setOnStopTrackingListener must be called
                    // before the user can release the thumb. currentLevel is already updated at
                    // this point.
                    stopTrackingListener.onSeekStopped(seekBar);
                    grabSpeedView.setCurrentLevel(currentLevel);
                    setGrabSpeedDesc(currentLevel);
                }
            }
        });
    }

    public void setLocked(boolean locked) {
        levelLocked = locked;
    }

    public void setPassengerNum(int passengerNum) {
        this.passengerNum = passengerNum;
    }

    private void setGrabSpeedDesc(int selectLevel) {
        if (levelLocked) {
            descView.setText("您已使用" + levelTexts[levelTexts.length - 1] + "抢票券，有票优先出");
        } else if (selectLevel == 0) {
            descView.setText("未使用加速包，使用低速抢票，成功率较低");
        } else if (selectLevel == levels - 1) {
            // The unit price is truncated to int before multiplying. For example, 5 packs at 2.9
            // gives 5 × 2 = 10, shown as "共10元*2人" for 2 passengers.
            descView.setText(Html.fromHtml("加速包<font color=\"#000021\">" + speedPacks[levels - 1] + "个</font>，共" + speedPacks[levels - 1] * (int) speedPackSinglePrice + "元*" + passengerNum + "人，有票优先出"));
        } else {
            descView.setText(Html.fromHtml("加速包<font color=\"#000021\">" + speedPacks[selectLevel] + "个</font>，共" + speedPacks[selectLevel] * (int) speedPackSinglePrice + "元*" + passengerNum + "人"));
        }
    }

    private void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    private StopTrackingListener stopTrackingListener;

    public void setOnStopTrackingListener(StopTrackingListener listener) {
        stopTrackingListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When locked, returns false without dispatching, so the seek bar never receives touches.
        return !levelLocked && super.dispatchTouchEvent(ev);
    }

    /**
     * The ends snap to 4 and 96 rather than to 0 and 100.
     */
    public final int minProgress = 4;
    public final int maxProgress = 96;

    /**
     * With positions 0, 33, 66, 99 and a half interval of 16.67: progress 10 gives level 0, 83
     * gives level 3, 49.5 falls in level 1's range [16.33, 49.67), and 50 gives level 2. The last
     * level is the index of the last entry in levelPositions.
     */
    private void setCurrentLevelByProgress(float progress) {
        if (progress >= levelPositions.get(0) && progress < levelPositions.get(0) + interval / 2) {
            currentLevel = 0;
        } else if (progress >= levelPositions.get(levelPositions.size() - 1) - interval / 2) {
            currentLevel = levelPositions.size() - 1;
        } else {
            //未落在任何中间等级范围内时回到最低等级
            currentLevel = 0;
            for (int i = 1; i < levelPositions.size() - 1; i++) {
                if (progress >= levelPositions.get(i) - interval / 2 && progress < levelPositions.get(i) + interval / 2) {
                    currentLevel = i;
                    break;
                }
            }
        }
    }

    /**
     * Fired after the thumb snaps, but before the title row and description update.
     */
    public interface StopTrackingListener {
        void onSeekStopped(SeekBar seekBar);
    }

}
