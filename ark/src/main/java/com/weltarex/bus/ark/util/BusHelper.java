package com.weltarex.bus.ark.util;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.weltarex.bus.ark.ARKApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Saves pictures from the server (an order's ticket picture) in the app's picture folder. */
public class BusHelper {

    /** The picture could not be fetched. */
    public static final int ERROR_NETWORK = -1;
    /** The picture could not be written. */
    public static final int ERROR_WRITE = -2;

    /** Hears, on the main thread, where a picture was saved or why not. */
    public interface OnImageDownloadListener {
        void onImageDownSuccess(String message);

        void onImageDownError(int code);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Fetches the picture at url on a background thread and saves it; listener hears the folder it is in. */
    public void downloadImage(final String url, final OnImageDownloadListener listener) {
        new Thread(() -> {
            File folder = ARKApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (folder == null) {
                folder = new File(ARKApplication.getInstance().getFilesDir(), Environment.DIRECTORY_PICTURES);
            }
            File file = new File(folder, "ark_" + System.currentTimeMillis() + ".png");
            int error = 0;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(20000);
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    error = ERROR_NETWORK;
                    connection.disconnect();
                } else {
                    error = save(connection.getInputStream(), folder, file);
                }
            } catch (IOException e) {
                error = ERROR_NETWORK;
            }
            final int code = error;
            final String path = folder.getAbsolutePath();
            mainHandler.post(() -> {
                if (code == 0) {
                    listener.onImageDownSuccess(path);
                } else {
                    listener.onImageDownError(code);
                }
            });
        }).start();
    }

    private static int save(InputStream in, File folder, File file) {
        try (InputStream input = in) {
            if (!folder.isDirectory() && !folder.mkdirs()) {
                return ERROR_WRITE;
            }
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = input.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return 0;
        } catch (IOException e) {
            file.delete();
            return ERROR_WRITE;
        }
    }
}
