/*
 * Opens a list dialog of the three VERSIONS labels on click, stores the chosen position as an int
 * preference under AppUtil.MINI_PROGRAM_VERSION_KEY, and shows the chosen label on the clicked
 * row.
 */
package com.zt.base.debug;

import android.app.Activity;
import android.view.View;

import com.zt.base.debug.widget.DebugItemView;
import com.zt.base.debug.widget.DebugListSelectDialog;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.utils.AppUtil;

import java.util.Arrays;

/** Picks which version of the mini program the app opens (release, development, preview). */
public class MiniProgramVersionListener implements View.OnClickListener {
    /**
     * The stored value is an index into this array, so reordering it changes what already-stored
     * numbers mean.
     */
    static final String[] VERSIONS = {"正式版", "开发版", "体验版"};
    private final Activity activity;

    public MiniProgramVersionListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        new DebugListSelectDialog.Builder(activity)
                .setTitle("小程序版本")
                .setDataList(Arrays.asList(VERSIONS))
                .setItemSelectListener((position, item) -> {
                    // The position, not the label, is stored.
                    ZTSharePrefs.getInstance().putInt(AppUtil.MINI_PROGRAM_VERSION_KEY, position);
                    if (view instanceof DebugItemView) {
                        ((DebugItemView) view).setDebugDesc(item);
                    }
                })
                .build()
                .show();
    }
}
