/*
 * Shows a list of profile-completion entries and hides itself when a refresh finds every entry
 * done. loadData must run first to fill the models from the default list. Callers then report each
 * entry's status through setItemData, which updates that entry's button text and sort weight and
 * raises a flag for its type. refreshVisibility waits until types 1 and 3 have both reported
 * before it sorts the entries, decides visibility and rebuilds the rows, and it skips the rebuild
 * when a content hash shows nothing changed.
 */
package com.zt.train.personal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zt.base.log.ZTUBTLogUtil;
import com.zt.base.login.ZTLoginManager;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.UmengEventUtil;
import com.zt.base.utils.UserUtil;
import com.zt.train.R;
import com.zt.train.personal.model.AccountPerfectModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 个人中心完善资料入口
 *
 */
public class AccountPerfectView extends LinearLayout {
    private LinearLayout container;
    private List<AccountPerfectModel> models;

    private boolean typeOneChanged;
    private boolean typeTwoChanged;
    private boolean typeThreeChanged;
    /**
     * Hash of the list content that was last rendered; it starts at 0.
     */
    private int lastHash;

    public AccountPerfectView(Context context) {
        this(context, null);
    }

    public AccountPerfectView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AccountPerfectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_account_perfect, this);
        setOrientation(VERTICAL);
        container = (LinearLayout) findViewById(R.id.account_perfect_container_ll);
    }


    private void refreshVisibility() {
        // When the user is not logged in or has no T6 user, the type 2 gate below is bypassed.
        boolean ignoreSet = !ZTLoginManager.isLogined() || (UserUtil.getUserInfo().getT6User() == null);
        // For a logged-in user with a T6 user, nothing refreshes until type 2 has reported at
        // least once.
        if (!ignoreSet && !typeTwoChanged) {
            return;
        }
        //1、3同时设置后刷新
        if (typeOneChanged && typeThreeChanged) {
            // Both flags are cleared, so the next refresh again needs fresh reports for types 1
            // and 3.
            typeOneChanged = false;
            typeThreeChanged = false;
            StringBuilder stringBuilder = new StringBuilder();
            //刷新list
            Collections.sort(models, (o1, o2) -> o2.sortWeight - o1.sortWeight);
            boolean hasUndoneItem = false;
            for (AccountPerfectModel m : models) {
                stringBuilder.append(m.type);
                stringBuilder.append(m.isDone);
                stringBuilder.append(m.jumpUrl);
                stringBuilder.append(m.sortWeight);
                if (!m.isDone) {
                    hasUndoneItem = true;
                }
            }
            if (hasUndoneItem) {
                setVisibility(VISIBLE);
            } else {
                setVisibility(GONE);
                return;
            }
            // The hash covers the type, done flag, jump URL and weight of every entry, so a list
            // whose content has not changed skips rebuildItems.
            int newHash = stringBuilder.toString().hashCode();
            if (newHash != lastHash) {
                lastHash = newHash;
            } else {
                return;
            }
            rebuildItems();
        }
    }

    private void rebuildItems() {
        container.removeAllViews();
        for (AccountPerfectModel m : models) {
            AccountPerfectItemView itemView = new AccountPerfectItemView(getContext());
            itemView.setData(m);
            container.addView(itemView);
            // Each added row logs its view event, and type 5 rows also log a trace tagged with the
            // bottom-of-center source.
            UmengEventUtil.addUmentEventWatch(m.ubtView);
            if (m.type == 5) {
                HashMap logMap = new HashMap();
                logMap.put("Source", "my_center_bottom");
                ZTUBTLogUtil.logTrace("login_12306_entry_show", logMap);
            }
        }
    }

    public void loadData() {
        models = AccountPerfectModel.getDefaultList();
    }

    public void setItemData(int type, boolean done) {
        // With no models, as before loadData runs, the update is dropped.
        if (PubFun.isEmpty(models)) {
            return;
        }
        for (AccountPerfectModel m : models) {
            if (m == null || m.type != type) {
                continue;
            }
            m.isDone = done;
            // Done entries take the focused button name and the reversed sort number, so
            // completing an entry moves it after the next sort.
            m.buttonName = done ? m.focusedBtnName : m.unfocusedBtnName;
            m.sortWeight = done ? m.sortNumReverse : m.sortNum;
            if (type == 1) {
                typeOneChanged = true;
                break;
            } else if (type == 3) {
                typeThreeChanged = true;
                break;
            } else if (type == 2) {
                typeTwoChanged = true;
                break;
            } else if (type == 4) {
                // Type 4 updates the model but returns before refreshVisibility, so its change
                // shows only on a later refresh.
                return;
            }
        }
        refreshVisibility();
    }
}
