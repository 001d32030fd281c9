/*
 * Shows the server's upgrade offer as a platform alert dialog. show() reads the settings, builds
 * the dialog, shows it and reports the shown step. The positive button is bound once the dialog is
 * on screen: it reports the clicked step and opens the address through download(). Each step goes
 * through notifyStep to both listeners, either of which may be left null. The icon must be set
 * before show(), while the listeners are read at each step, so one set after show() still hears
 * later clicks.
 */
package com.weltarex.bus.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zt.base.model.AppUpgradeConfigModel;

/**
 * Offers the upgrade the server gave: its title, version and description, and a button that
 * opens the download address. An optional upgrade can be put off; a forced one stays on screen
 * and cannot be dismissed. Listeners hear of the steps: 1 optional upgrade shown, 2 its download
 * opened, 3 forced upgrade shown, 4 its download opened.
 */
public class UpgradeDialog {

    /**
     * Step codes sent to the listeners; one show() call sends only the optional pair or only the
     * forced pair, because forced is read once per call.
     */
    public static final int OPTIONAL_SHOWN = 1;
    public static final int OPTIONAL_CLICKED = 2;
    public static final int FORCED_SHOWN = 3;
    public static final int FORCED_CLICKED = 4;

    public interface Listener {
        void onAction(int action);
    }

    public interface UpgradeStatusListener {
        void onStatusChanged(int status);
    }

    private final Activity activity;
    private final AppUpgradeConfigModel config;
    private int iconResId;
    private Listener actionListener;
    private UpgradeStatusListener statusListener;
    /**
     * Built anew by each show(); the click handler reads this field when the button is pressed.
     */
    private AlertDialog dialog;

    public UpgradeDialog(Activity activity, AppUpgradeConfigModel config) {
        this.activity = activity;
        this.config = config;
    }

    public void setIcon(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setOnActionListener(Listener listener) {
        actionListener = listener;
    }

    public void setStatusListener(UpgradeStatusListener listener) {
        statusListener = listener;
    }

    public void show() {
        // A finishing activity gets no dialog and the listeners hear nothing, so no window is
        // added to an activity that is going away.
        if (activity.isFinishing()) {
            return;
        }
        final boolean forced = config.isForceUpdate();
        // Example: an empty title with version "5.2" gives "发现新版本 V5.2"; an empty version adds
        // nothing to the title.
        String title = TextUtils.isEmpty(config.getUpgradeTitle()) ? "发现新版本" : config.getUpgradeTitle();
        if (!TextUtils.isEmpty(config.getVersionName())) {
            title += " V" + config.getVersionName();
        }
        // The positive button is created with a null listener here and gets its real handler in
        // onShow; a forced dialog cannot be cancelled with the back key.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(config.getUpgradeDesc())
                .setCancelable(!forced)
                .setPositiveButton("立即升级", null);
        if (iconResId != 0) {
            builder.setIcon(iconResId);
        }
        // Only an optional upgrade gets the put-off button; its null listener keeps the default
        // close, which tells neither listener.
        if (!forced) {
            builder.setNegativeButton("以后再说", null);
        }
        dialog = builder.create();
        // Touching outside never closes the dialog, even for an optional upgrade; only the
        // buttons, or the back key when cancellable, do.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface shown) {
                // The button is bound here so that a forced upgrade keeps the dialog open.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The step is reported before the address is opened, so listeners hear it
                        // even when no screen can show the address.
                        notifyStep(forced ? FORCED_CLICKED : OPTIONAL_CLICKED);
                        download();
                        // A forced dialog stays up after the click, so the button can be pressed
                        // again.
                        if (!forced) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        });
        dialog.show();
        // Reported after show(), so the shown step is counted only once the dialog is on screen.
        notifyStep(forced ? FORCED_SHOWN : OPTIONAL_SHOWN);
    }

    private void download() {
        try {
            if (TextUtils.isEmpty(config.getUpgradeUrl())) {
                // An empty or missing address takes the same path as an address that no app can
                // open: the toast below.
                throw new ActivityNotFoundException();
            }
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.getUpgradeUrl())));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "无法打开下载地址", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The action listener is told before the status listener, and both get the same step code.
     */
    private void notifyStep(int step) {
        if (actionListener != null) {
            actionListener.onAction(step);
        }
        if (statusListener != null) {
            statusListener.onStatusChanged(step);
        }
    }
}
