package com.weltarex.bus.ark;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import com.weltarex.bus.ark.helper.TaskResult;
import com.weltarex.bus.ark.util.AppUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The screens of the ark app: no title bar (each layout has its own header) unless the screen's theme
 * has an action bar, clicks handled by the screen itself, and named background tasks: startTask runs
 * onTaskRun off the main thread, then onTaskSuccess, or onTaskError when the result's code is
 * negative, on the main thread; a cancelled task delivers neither. Screens written against other
 * names of these steps get the same: each real step calls the hook under every other name, and each
 * other name of a call calls the real one. app (also application and api) is the ark app.
 */
public class BaseActivity extends Activity implements View.OnClickListener {

    private static final ExecutorService TASKS = Executors.newCachedThreadPool();

    private ProgressDialog loading;
    /** How many running tasks of this screen show the waiting dialog. */
    private final AtomicInteger loadingTasks = new AtomicInteger();
    /** The running tasks of this screen: each one's result and name. */
    private final Map<TaskResult, String> running = new ConcurrentHashMap<>();
    private String lastTaskName;
    private TaskResult lastTaskResult;
    protected ARKApplication app;
    protected ARKApplication application;
    protected ARKApplication api;
    /** How the screen was opened (its "open_activity_type" extra; 10001 has no screen to go back to). */
    protected int openActivityType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = ARKApplication.getInstance();
        application = app;
        api = app;
        TypedArray theme = obtainStyledAttributes(new int[] {android.R.attr.windowActionBar});
        boolean actionBar = theme.getBoolean(0, false);
        theme.recycle();
        if (!actionBar) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    /** The back button of a screen's header (leftMenuBackLayout) closes the screen. */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.leftMenuBackLayout) {
            finish();
        }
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
        lastTaskName = taskName;
        lastTaskResult = result;
        running.put(result, taskName == null ? "" : taskName);
        if (withLoading) {
            loadingTasks.incrementAndGet();
            showLoading(null);
        }
        onTaskStart(taskName);
        TASKS.execute(() -> {
            try {
                onTaskRun(taskName, result);
            } catch (RuntimeException e) {
                result.setCode(-1);
                result.setMessage(e.getMessage());
            }
            runOnUiThread(() -> {
                running.remove(result);
                if ((withLoading ? loadingTasks.decrementAndGet() : loadingTasks.get()) == 0) {
                    dismissLoading();
                }
                if (isFinishing() || result.isCancelled()) {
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

    /** The task named taskName on the network, with the waiting dialog when withLoading. */
    public void startTask(String taskName, boolean withLoading) {
        startTask(taskName, true, withLoading);
    }

    /** The task named taskName on the network, with the waiting dialog. */
    public void startTask(String taskName) {
        startTask(taskName, true, true);
    }

    /** startTask(taskName, withLoading) for a screen that keeps a TaskLoader beside it. */
    public void startTask(TaskLoader loader, String taskName, boolean withLoading) {
        startTask(taskName, true, withLoading);
    }

    public void executeTask(String taskName) {
        startTask(taskName, true, true);
    }

    public void executeTask(String taskName, boolean withLoading) {
        startTask(taskName, true, withLoading);
    }

    public void executeTask(TaskLoader loader, String taskName, boolean withLoading) {
        startTask(taskName, true, withLoading);
    }

    public void runTask(String taskName) {
        startTask(taskName, true, true);
    }

    public void runTask(String taskName, boolean withLoading) {
        startTask(taskName, true, withLoading);
    }

    public void runTask(String taskName, boolean needNetwork, boolean withLoading) {
        startTask(taskName, needNetwork, withLoading);
    }

    public void runTask(TaskLoader loader, String taskName, boolean withLoading) {
        startTask(taskName, true, withLoading);
    }

    public void loadTask(String taskName, boolean withLoading) {
        startTask(taskName, true, withLoading);
    }

    public void loadTask(TaskLoader loader, String taskName, boolean withLoading) {
        startTask(taskName, true, withLoading);
    }

    public void loadData(String taskName, boolean needNetwork, boolean withLoading) {
        startTask(taskName, needNetwork, withLoading);
    }

    public void startRequest(String taskName, boolean withLoading) {
        startTask(taskName, true, withLoading);
    }

    public void startLoading(String taskName, boolean withLoading) {
        startTask(taskName, true, withLoading);
    }

    public void request(String taskName) {
        startTask(taskName, true, true);
    }

    public void reloadTask(String taskName) {
        startTask(taskName, true, true);
    }

    /** Cancels the running tasks named taskName: they deliver no result. */
    public void stopTask(String taskName) {
        for (Map.Entry<TaskResult, String> task : running.entrySet()) {
            if (task.getValue().equals(taskName == null ? "" : taskName)) {
                task.getKey().cancel();
            }
        }
    }

    /** Cancels every running task of the screen (a screen's TaskLoader holds no task of its own). */
    public void cancelTask(TaskLoader loader) {
        for (TaskResult result : running.keySet()) {
            result.cancel();
        }
    }

    /** A task starts (on the main thread, before its work). */
    public void onTaskStart(String taskName) {
    }

    /** The task's work, off the main thread: it puts its data, or a failure, in result. */
    protected void onTaskRun(String taskName, TaskResult result) {
        requestData(taskName, result);
        requestInBackground(taskName, result);
        runTask(taskName, result);
        doBackgroundTask(taskName, result);
        doTaskInBackground(taskName, result);
        doInBackground(taskName, result);
        runBackgroundTask(taskName, result);
        onTaskExecute(taskName, result);
        onTaskPrepare(taskName, result);
        onRequestTask(taskName, result);
        sendRequest(taskName, result);
        queryTrains(taskName, result);
        onLoadData(taskName, result);
        onLoadSuccess(taskName, result);
        loadInBackground(taskName, result);
    }

    protected void requestData(String taskName, TaskResult result) {
    }

    protected void requestInBackground(String taskName, TaskResult result) {
    }

    protected void runTask(String taskName, TaskResult result) {
    }

    protected void doBackgroundTask(String taskName, TaskResult result) {
    }

    protected void doTaskInBackground(String taskName, TaskResult result) {
    }

    protected void doInBackground(String taskName, TaskResult result) {
    }

    protected void runBackgroundTask(String taskName, TaskResult result) {
    }

    protected void onTaskExecute(String taskName, TaskResult result) {
    }

    protected void onTaskPrepare(String taskName, TaskResult result) {
    }

    protected void onRequestTask(String taskName, TaskResult result) {
    }

    protected void sendRequest(String taskName, TaskResult result) {
    }

    protected void queryTrains(String taskName, TaskResult result) {
    }

    protected void onLoadData(String taskName, TaskResult result) {
    }

    protected void onLoadSuccess(String taskName, TaskResult result) {
    }

    protected void loadInBackground(String taskName, TaskResult result) {
    }

    /** The task succeeded (main thread). */
    protected void onTaskSuccess(String taskName, TaskResult result) {
        onRequestSuccess(taskName, result);
        onTaskFinished(taskName, result);
        onTaskFinish(taskName, result);
        onTaskResult(taskName, result);
        onTaskSucceeded(taskName, result);
        onTaskComplete(taskName, result);
        onBackgroundTaskResult(taskName, result);
        finishTask(taskName, result);
        onResponse(taskName, result);
        onQueryFinished(taskName, result);
        onLoadFinished(taskName, result);
    }

    protected void onRequestSuccess(String taskName, TaskResult result) {
    }

    protected void onTaskFinished(String taskName, TaskResult result) {
    }

    protected void onTaskFinish(String taskName, TaskResult result) {
    }

    protected void onTaskResult(String taskName, TaskResult result) {
    }

    protected void onTaskSucceeded(String taskName, TaskResult result) {
    }

    protected void onTaskComplete(String taskName, TaskResult result) {
    }

    protected void onBackgroundTaskResult(String taskName, TaskResult result) {
    }

    protected void finishTask(String taskName, TaskResult result) {
    }

    protected void onResponse(String taskName, TaskResult result) {
    }

    protected void onQueryFinished(String taskName, TaskResult result) {
    }

    protected void onLoadFinished(String taskName, TaskResult result) {
    }

    /** The task failed (main thread). */
    protected void onTaskError(String taskName, TaskResult result) {
        onRequestError(taskName, result);
        onTaskFailed(taskName, result);
        onTaskFailure(taskName, result);
        failTask(taskName, result);
        onRequestFailed(taskName, result);
        onQueryFailed(taskName, result);
        onLoadFailed(taskName, result);
        onLoadError(taskName, result);
    }

    protected void onRequestError(String taskName, TaskResult result) {
    }

    /** A failed task: its message is shown. */
    protected void onTaskFailed(String taskName, TaskResult result) {
        showToast(result.getMessage());
    }

    protected void onTaskFailure(String taskName, TaskResult result) {
    }

    protected void failTask(String taskName, TaskResult result) {
    }

    protected void onRequestFailed(String taskName, TaskResult result) {
    }

    protected void onQueryFailed(String taskName, TaskResult result) {
    }

    protected void onLoadFailed(String taskName, TaskResult result) {
    }

    protected void onLoadError(String taskName, TaskResult result) {
    }

    /** The user cancelled the waiting dialog of the task (main thread). */
    protected void onTaskCancel(String taskName, TaskResult result) {
        result.cancel();
        onTaskCanceled(taskName);
    }

    public void onTaskCanceled(String taskName) {
    }

    /** Shows message (from any thread). */
    public void showToast(final String message) {
        runOnUiThread(() -> {
            if (message != null && message.length() > 0) {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showToast(Context context, String message) {
        showToast(message);
    }

    public void showMessage(String message) {
        showToast(message);
    }

    public void showMessage(Context context, String message) {
        showToast(message);
    }

    public void showError(String message) {
        showToast(message);
    }

    /** Says that the screen's data could not be loaded. */
    protected void showLoadError() {
        showToast(getString(R.string.ark_load_error));
    }

    protected void handleError() {
        showLoadError();
    }

    /** Shows message in an alert with an OK button. */
    public void showAlert(Context context, String message) {
        AppUtil.showAlertDialog(context, getString(R.string.ark_dialog_title), message, getString(R.string.ark_dialog_ok), null);
    }

    protected void jump(Intent intent) {
        startActivity(intent);
    }

    /** Counts the screen event key (the analytics of the ark screens). */
    public void updateHeaderTitle(String key) {
        MobclickAgent.onEvent(this, key);
    }

    public void logEvent(String key) {
        updateHeaderTitle(key);
    }

    public void trackEvent(String key) {
        updateHeaderTitle(key);
    }

    /** The waiting dialog under its other name. */
    protected void showProgress(String message) {
        showLoading(message);
    }

    /** Shows the waiting dialog with message (from any thread); the back key cancels the last task. */
    protected void showLoading(final String message) {
        runOnUiThread(() -> {
            if (loading == null) {
                loading = new ProgressDialog(this);
                loading.setCanceledOnTouchOutside(false);
                loading.setOnCancelListener(dialog -> {
                    if (lastTaskResult != null) {
                        onTaskCancel(lastTaskName, lastTaskResult);
                    }
                });
            }
            loading.setMessage(message);
            if (!isFinishing()) {
                loading.show();
            }
        });
    }

    /** Changes the message of the waiting dialog, if there is one (from any thread). */
    public void setProgressMessage(final String message) {
        runOnUiThread(() -> {
            if (loading != null) {
                loading.setMessage(message);
            }
        });
    }

    public void setLoadingMessage(String message) {
        setProgressMessage(message);
    }

    public void setLoadingText(String message) {
        setProgressMessage(message);
    }

    public void showProgressMessage(String message) {
        setProgressMessage(message);
    }

    /** Hides the waiting dialog (from any thread). */
    protected void dismissLoading() {
        runOnUiThread(() -> {
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
        });
    }

    protected void hideLoading() {
        dismissLoading();
    }

    protected void hideProgress() {
        dismissLoading();
    }

    protected void dismissProgress() {
        dismissLoading();
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        super.onDestroy();
    }
}
