/*
 * Debug screen that loads a hotfix patch archive from the root of external storage through
 * QigsawPatchLoader and reports the outcome with a toast. onCreate only sets the layout; loadPatch
 * takes a View, so it can serve as a click handler, and it checks that the file exists, opens a
 * stream to it and passes that stream to the loader under the patch name.
 */
package com.zt.base.debug;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.zt.base.BaseActivity;
import com.zt.base.R;

import ctrip.android.basecupui.toast.ToastUtil;
import ctrip.common.qigsaw.hotfix.QigsawPatchLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class QigsawHotfixTestActivity extends BaseActivity {
    private static final String PATCH_NAME = "QigsawHotfix";

    public QigsawHotfixTestActivity() {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_qigsaw_hotfix_test_page);
    }

    /**
     * Only a return code of 0 is reported as success, and any other value shows the failure toast.
     * If the file vanishes between the exists check and opening the stream, the same "not exist"
     * toast appears as when it was never there.
     */
    public void loadPatch(View view) {
        File dex = new File(Environment.getExternalStorageDirectory(), "QigsawHotfix.zip");
        if (dex.exists()) {
            int result;
            try {
                result = QigsawPatchLoader.getInstance(this).loadPatch("QigsawHotfix", new FileInputStream(dex));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                ToastUtil.show("Patch file not exist");
                return;
            }

            if (result == 0) {
                ToastUtil.show("Patch load successfully");
            } else {
                ToastUtil.show("Patch load failed");
            }
        } else {
            ToastUtil.show("Patch file not exist");
        }

    }
}
