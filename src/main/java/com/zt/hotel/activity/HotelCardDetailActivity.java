/*
 * Shows the member details of one hotel loyalty card, chosen by a vendorId passed in the intent.
 * onCreate finds the views, reads vendorId, then requests the detail; that order matters because
 * loadCardDetail sends vendorId, which is 0 until initData runs. When the request succeeds, the
 * callback dismisses the progress dialog and bindData fills four sections from the same model:
 * card header, level tip, level ladder with progress bar and benefit table, and numbered remarks.
 * bindLevels works out the level index that updateProgress then uses for the bar.
 */
package com.zt.hotel.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zt.base.ZTBaseActivity;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.utils.ImageLoader;
import com.zt.hotel.R;
import com.zt.hotel.api.HotelApiClient;
import com.zt.hotel.helper.HotelNavigator;
import com.zt.hotel.model.HotelCardDetailModel;
import com.zt.hotel.model.HotelLevelRegModel;

/**
 * 酒店会员详情页
 */
public class HotelCardDetailActivity extends ZTBaseActivity {
    /**
     * Falls back to 0 when the intent has no vendorId extra.
     */
    private int vendorId;

    private ImageView cardHeadImage; // 卡头背景图
    private TextView cardNameText; // 卡名
    private TextView cardLevelText; // 会员等级
    private TextView cardDescText; // 卡权益
    private TextView cardUpdateText; // 去升级

    private TextView levelTipText; // 等级说明
    private TextView cardRemarkText;

    private LinearLayout levelTipLayout;
    private LinearLayout levelLayout; // 等级情况
    private LinearLayout updateNightLayout;
    private LinearLayout updateLevelLayout;
    private LinearLayout cardUpdateLayout;
    private ProgressBar updateProgress; // 等级进度
    private TableLayout cardLevelTable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_card_detail);
        initTitle("会员详情");
        initViews();
        initData();
        loadCardDetail();

        addUmentEventWatch("JDM");
    }

    private void initData() {
        vendorId = getIntent().getIntExtra("vendorId", 0);
    }

    private void initViews() {
        cardHeadImage = (ImageView) findViewById(R.id.img_card_head);
        cardNameText = (TextView) findViewById(R.id.txt_card_name);
        cardLevelText = (TextView) findViewById(R.id.txt_card_level);
        cardDescText = (TextView) findViewById(R.id.txt_card_desc);
        cardUpdateText = (TextView) findViewById(R.id.txt_card_update);
        levelTipText = (TextView) findViewById(R.id.txt_level_Tip);
        cardRemarkText = (TextView) findViewById(R.id.txt_card_remark);
        levelTipLayout = (LinearLayout) findViewById(R.id.lay_level_Tip);
        levelLayout = (LinearLayout) findViewById(R.id.lay_level);
        updateNightLayout = (LinearLayout) findViewById(R.id.lay_update_night);
        updateLevelLayout = (LinearLayout) findViewById(R.id.lay_update_level);
        cardUpdateLayout = (LinearLayout) findViewById(R.id.lay_card_update);
        updateProgress = (ProgressBar) findViewById(R.id.progress_update);
        cardLevelTable = (TableLayout) findViewById(R.id.table_card_level);
    }

    private void loadCardDetail() {
        // The request returned by getCardDetail is handed to showProgressDialog together with the
        // message; the dialog is dismissed only in the success path below.
        showProgressDialog("获取会员信息...", HotelApiClient.getInstance().getCardDetail(vendorId, new ZTCallbackBase() {
            @Override
            public void onSuccess(Object contentObject) {
                // Casts the raw content to the detail model before binding.
                handleSuccess((HotelCardDetailModel) contentObject);
            }

            public void handleSuccess(HotelCardDetailModel model) {
                super.onSuccess(model);
                HotelCardDetailActivity.this.dissmissDialog();
                HotelCardDetailActivity.this.bindData(model);
            }
        }));
    }

    private void bindData(HotelCardDetailModel model) {
        // A null model leaves every view as laid out in XML; the dialog was already dismissed by
        // the caller.
        if (model == null)
            return;

        bindCardInfo(model);
        bindLevelTip(model);
        bindLevels(model);
        bindRemarks(model);
    }

    private void bindRemarks(HotelCardDetailModel model) {
        // With no remarks, the remark text keeps whatever the layout set.
        if (model.getRemarkList() == null || model.getRemarkList().isEmpty()) {
            return;
        }

        int remarkSize = model.getRemarkList().size();
        StringBuffer remarksText = new StringBuffer();
        for (int i = 0; i < remarkSize; i++) {
            // Numbers items from 1 and separates them by a blank line, so remarks ["A", "B"]
            // become "1.  A", a blank line, "2.  B", a blank line.
            remarksText.append((i + 1) + ".  " + model.getRemarkList().get(i) + "\n\n");
        }
        cardRemarkText.setText(remarksText);
    }

    private void bindLevels(HotelCardDetailModel model) {
        // No levels hides the whole level section and skips the progress bar.
        if (model.getLevelInfoList() == null || model.getLevelInfoList().isEmpty()) {
            levelLayout.setVisibility(View.GONE);
            return;
        }
        levelLayout.setVisibility(View.VISIBLE);

        int size = model.getLevelInfoList().size();
        // Cleared first so binding again does not append a second set of labels.
        updateNightLayout.removeAllViews();
        updateLevelLayout.removeAllViews();
        int updateLevelIndex = 0; // 用于计算进度的等级
        // Each level adds a night label and a name label to two parallel rows; equal weights give
        // every level the same width.
        for (int i = 0; i < size; i++) {
            HotelLevelRegModel levelInfo = model.getLevelInfoList().get(i);
            TextView levelNightText = new TextView(this);
            levelNightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            levelNightText.setText("  " + levelInfo.getRoomNight() + "间夜  ");
            levelNightText.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            TextView levelNameText = new TextView(this);
            levelNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            levelNameText.setText(levelInfo.getLevelName() + "会员");
            levelNameText.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            // The first label aligns left, the last right and the rest centered; a single level
            // takes the left branch.
            if (i == 0) {
                levelNightText.setGravity(Gravity.LEFT);
                levelNameText.setGravity(Gravity.LEFT);
            } else if (i == size - 1) {
                levelNightText.setGravity(Gravity.RIGHT);
                levelNameText.setGravity(Gravity.RIGHT);
            } else {
                levelNightText.setGravity(Gravity.CENTER_HORIZONTAL);
                levelNameText.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            // Only a level whose night count equals the current count exactly is shown in gold;
            // the others are gray.
            if (levelInfo.getRoomNight() == model.getCurrentNum()) {
                levelNightText.setTextColor(context.getResources().getColor(R.color.golden_stroke));
                levelNameText.setTextColor(context.getResources().getColor(R.color.golden_stroke));
            } else {
                levelNightText.setTextColor(context.getResources().getColor(R.color.gray_9));
                levelNameText.setTextColor(context.getResources().getColor(R.color.gray_9));
            }
            updateNightLayout.addView(levelNightText);
            updateLevelLayout.addView(levelNameText);

            // Because the check is against 0, a match at index 0 changes nothing and a later level
            // can still be taken; the net result is the first index from 1 up whose night count is
            // at least the current count, or 0 if there is none.
            if (updateLevelIndex == 0 && levelInfo.getRoomNight() >= model.getCurrentNum()) {
                updateLevelIndex = i;
            }

            if (i < 4) {
                // Only the first four levels fill the benefit table, using rows 1 to 4; child 0 is
                // not touched here, so the table needs at least five child rows when four or more
                // levels come back.
                cardLevelTable.getChildAt(i + 1).setVisibility(View.VISIBLE);

                ((TextView) ((TableRow) cardLevelTable.getChildAt(i + 1)).getChildAt(0)).setText(levelInfo.getLevelName());
                // Levels 2, 3 and 4 get their own icon; any other level value uses the level 1
                // icon.
                Drawable iconDrawable = getResources().getDrawable(R.drawable.ic_hotel_card_level_1);
                if (levelInfo.getLevel() == 2) {
                    iconDrawable = getResources().getDrawable(R.drawable.ic_hotel_card_level_2);
                } else if (levelInfo.getLevel() == 3) {
                    iconDrawable = getResources().getDrawable(R.drawable.ic_hotel_card_level_3);
                } else if (levelInfo.getLevel() == 4) {
                    iconDrawable = getResources().getDrawable(R.drawable.ic_hotel_card_level_4);
                }
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first or the icon would not show.
                iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight()); //设置边界
                ((TextView) ((TableRow) cardLevelTable.getChildAt(i + 1)).getChildAt(0)).setCompoundDrawables(iconDrawable, null, null, null);
                ((TextView) ((TableRow) cardLevelTable.getChildAt(i + 1)).getChildAt(1)).setText(levelInfo.getMinRequirement());
                ((TextView) ((TableRow) cardLevelTable.getChildAt(i + 1)).getChildAt(2)).setText(levelInfo.getDiscountText());
            }

        }

        updateProgress(model, size, updateLevelIndex);
    }

    private void updateProgress(HotelCardDetailModel model, int size, int updateLevelIndex) {
        // Index 0 means no level from 1 up reaches the current count, so the bar is left
        // unchanged.
        if (updateLevelIndex <= 0) {
            return;
        }

        // 根据当前等级及未来等级，来绘制进度
        double updateRoom = model.getLevelInfoList().get(updateLevelIndex).getRoomNight();
        // The current count is placed between the target level and the level just below it.
        double lastRoom = model.getLevelInfoList().get(updateLevelIndex - 1).getRoomNight();
        double currentNum = model.getCurrentNum();
        updateProgress.setMax(100);
        // Each gap between neighbouring levels takes 1/(size-1) of the bar, and the fraction
        // inside the current gap is added to the full gaps before it. Example: nights 0, 5, 10, 20
        // with current 7 give index 2; (7-5)/(10-5)=0.4, and 0.4/3 + 1/3 ≈ 0.467, so 46 after
        // truncation. A current count equal to maxNum shows 100 directly.
        double progress = model.getCurrentNum() == model.getMaxNum() ? 100.0 : (
                (currentNum - lastRoom) / (updateRoom - lastRoom) * 1.0 / (size - 1) + (1.0 / (size - 1)) * (updateLevelIndex - 1) // 当前进度
        ) * 100;
        updateProgress.setProgress((int) progress);
    }

    private void bindLevelTip(HotelCardDetailModel model) {
        // An empty or null tip hides the tip row.
        if (TextUtils.isEmpty(model.getLevelTip())) {
            levelTipLayout.setVisibility(View.GONE);
        } else {
            levelTipLayout.setVisibility(View.VISIBLE);
            levelTipText.setText(model.getLevelTip());
        }
    }

    private void bindCardInfo(final HotelCardDetailModel model) {
        // Without card info the header keeps the layout defaults.
        if (model.getCardInfo() == null) {
            return;
        }

        // 标题背景图
        ImageLoader.getInstance(context).display(cardHeadImage, model.getCardInfo().getBackgroundImage());
        // 酒店卡名称
        cardNameText.setText(model.getCardInfo().getCardName());
        // 卡介绍
        cardDescText.setText(model.getCardInfo().getCardDesc());
        // 卡会员等级
        if (!TextUtils.isEmpty(model.getCardInfo().getLevelName())) {
            // Levels 2, 3 and 4 have their own badge background and text color; any other value
            // gets the level 1 style.
            cardLevelText.setVisibility(View.VISIBLE);
            cardLevelText.setText(model.getCardInfo().getLevelName());
            if (model.getCardInfo().getLevel() == 2) {
                cardLevelText.setBackgroundResource(R.drawable.bg_hotel_card_level_2);
                cardLevelText.setTextColor(Color.parseColor("#44444E"));
            } else if (model.getCardInfo().getLevel() == 3) {
                cardLevelText.setBackgroundResource(R.drawable.bg_hotel_card_level_3);
                cardLevelText.setTextColor(Color.parseColor("#925E11"));
            } else if (model.getCardInfo().getLevel() == 4) {
                cardLevelText.setBackgroundResource(R.drawable.bg_hotel_card_level_4);
                cardLevelText.setTextColor(Color.parseColor("#554075"));
            } else {
                cardLevelText.setBackgroundResource(R.drawable.bg_hotel_card_level_1);
                cardLevelText.setTextColor(Color.parseColor("#33435F"));
            }
        } else {
            // INVISIBLE rather than GONE keeps the badge's space in the header.
            cardLevelText.setVisibility(View.INVISIBLE);
        }
        // 是否可升级
        if (model.getCardInfo().isUpgradeFlag()) {
            // The upgrade row shows only when the flag is set; its click handler reads the
            // captured model at the time of the tap.
            cardUpdateLayout.setVisibility(View.VISIBLE);
            cardUpdateText.setText(model.getCardInfo().getUpgradeText());
            cardUpdateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty upgrade URL makes the tap do nothing, and no event is recorded.
                    if (TextUtils.isEmpty(model.getCardInfo().getUpgradeUrl())) {
                        return;
                    }
                    addUmentEventWatch("JDM_upgrade");
                    HotelNavigator.openWebPage(HotelCardDetailActivity.this, model.getCardInfo().getUpgradeText(),model.getCardInfo().getUpgradeUrl());
                }
            });
        } else {
            cardUpdateLayout.setVisibility(View.GONE);
        }
    }
}
