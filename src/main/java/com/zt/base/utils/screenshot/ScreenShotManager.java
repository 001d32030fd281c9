/*
 * Detects screenshots by watching the external images of the media store. startListen registers
 * one observer on the application context. Each change queries the newest image, and a match is
 * passed to every registered listener. The listeners sit in a copy-on-write list, so one can be
 * added while a notification loops over them. lastPath keeps a single image from being reported
 * twice across repeated change events.
 */
package com.zt.base.utils.screenshot;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.zt.base.BaseApplication;
import com.zt.base.utils.SYLog;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the media store for new screenshots (an image whose path names a screenshot, taken in
 * the last ten seconds) and tells the listeners the image path.
 */
public class ScreenShotManager {
    private static final long RECENT_MILLIS = 10 * 1000L;
    private static ScreenShotManager instance;

    public interface ScreenShotListener {
        void onScreenShot(String imagePath);
    }

    private final List<ScreenShotListener> listeners = new CopyOnWriteArrayList<ScreenShotListener>();
    private ContentObserver observer;
    private String lastPath;

    public static synchronized ScreenShotManager getInstance() {
        if (instance == null) {
            instance = new ScreenShotManager();
        }
        return instance;
    }

    public void addListener(ScreenShotListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void startListen() {
        // A second call returns here, so at most one observer is registered.
        if (observer != null) {
            return;
        }
        final Context context = BaseApplication.getContext();
        // A handler on the main looper makes onChange run on the main thread, and with it the
        // query and the listener calls.
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                checkLatestImage(context);
            }
        };
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    private void checkLatestImage(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED},
                    null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(0);
            // DATE_ADDED holds seconds. Multiplying by 1000 gives milliseconds, so an image added
            // 5 s into the epoch becomes 5000 for the comparison with currentTimeMillis.
            long added = cursor.getLong(1) * 1000L;
            // All four tests must hold: the path exists, it differs from the last one reported, it
            // contains "screenshot" in any letter case, and the image was added within ten seconds
            // either side of now. An image added 12 s ago is ignored.
            if (path != null && !path.equals(lastPath) && path.toLowerCase(Locale.ROOT).contains("screenshot")
                    && Math.abs(System.currentTimeMillis() - added) <= RECENT_MILLIS) {
                lastPath = path;
                for (ScreenShotListener listener : listeners) {
                    listener.onScreenShot(path);
                }
            }
        } catch (SecurityException e) {
            SYLog.info("ScreenShotManager", "no permission to read images");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
