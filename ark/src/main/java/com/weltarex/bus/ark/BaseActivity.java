package com.weltarex.bus.ark;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import com.weltarex.bus.ark.helper.TaskResult;
import com.weltarex.bus.ark.util.AppUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The screens of the ark app: no title bar (each layout has its own header), clicks handled by the
 * screen itself, and named background tasks: startTask runs onTaskRun off the main thread, then
 * onTaskSuccess, or onTaskError when the result's code is negative, on the main thread. Screens
 * written against the older names (requestData/requestInBackground, onRequestSuccess/onTaskFinished,
 * onRequestError/onTaskFailed) get the same. app is the ark app.
 */
public class BaseActivity extends Activity implements View.OnClickListener {

    private static final ExecutorService TASKS = Executors.newCachedThreadPool();

    private ProgressDialog loading;
    protected ARKApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = ARKApplication.getInstance();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Runs the task named taskName. A task that needs the network fails at once with
     * TaskResult.NO_NETWORK when there is none; withLoading shows the waiting dialog meanwhile.
     */
    public void startTask(final String taskName, boolean needNetwork, boolean withLoading) {
        final TaskResult result = new TaskResult();
        if (needNetwork && !AppUtil.isNetworkAvailable(this)) {
            result.setCode(TaskResult.NO_NETWORK);
            result.setMessage(getString(R.string.ark_no_network));
            onTaskError(taskName, result);
            return;
        }
        if (withLoading) {
            showLoading(null);
        }
        TASKS.execute(() -> {
            try {
                onTaskRun(taskName, result);
            } catch (RuntimeException e) {
                result.setCode(-1);
                result.setMessage(e.getMessage());
            }
            runOnUiThread(() -> {
                dismissLoading();
                if (isFinishing()) {
                    return;
                }
                if (result.getCode() < 0) {
                    onTaskError(taskName, result);
                } else {
                    onTaskSuccess(taskName, result);
                }
            });
        });
    }

    /** The task named taskName, without the waiting dialog. */
    public void startTask(String taskName, boolean needNetwork) {
        startTask(taskName, needNetwork, false);
    }

    /** The task's work, off the main thread: it puts its data, or a failure, in result. */
    protected void onTaskRun(String taskName, TaskResult result) {
        requestData(taskName, result);
    }

    protected void onTaskSuccess(String taskName, TaskResult result) {
        onRequestSuccess(taskName, result);
    }

    protected void onTaskError(String taskName, TaskResult result) {
        onRequestError(taskName, result);
    }

    /** The task action, with the waiting dialog unless loader shows the progress. */
    protected void runTask(TaskLoader loader, String action, boolean needNetwork) {
        startTask(action, needNetwork, loader == null);
    }

    protected void requestData(String taskName, TaskResult result) {
        requestInBackground(taskName, result);
    }

    protected void requestInBackground(String taskName, TaskResult result) {
    }

    protected void onRequestSuccess(String taskName, TaskResult result) {
        onTaskFinished(taskName, result);
    }

    protected void onTaskFinished(String taskName, TaskResult result) {
    }

    protected void onRequestError(String taskName, TaskResult result) {
        onTaskFailed(taskName, result);
    }

    /** A failed task: its message is shown. */
    protected void onTaskFailed(String taskName, TaskResult result) {
        showToast(result.getMessage());
    }

    public void showMessage(String message) {
        showToast(message);
    }

    public void showToast(String message) {
        if (message != null && message.length() > 0) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /** Counts the screen event key (the analytics of the ark screens). */
    public void updateHeaderTitle(String key) {
        MobclickAgent.onEvent(this, key);
    }

    /** The waiting dialog under its other name. */
    protected void showProgress(String message) {
        showLoading(message);
    }

    /** Shows the waiting dialog with message (from any thread). */
    protected void showLoading(final String message) {
        runOnUiThread(() -> {
            if (loading == null) {
                loading = new ProgressDialog(this);
                loading.setCancelable(false);
            }
            loading.setMessage(message);
            if (!isFinishing()) {
                loading.show();
            }
        });
    }

    protected void dismissLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        super.onDestroy();
    }
}
