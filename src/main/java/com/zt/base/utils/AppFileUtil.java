/*
 * Reads an asset fully into a string in a given encoding, returning null on any read failure, and
 * copies plain text to the system clipboard.
 */
package com.zt.base.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads files that ship with the app and puts text on the clipboard.
 */
public class AppFileUtil {

    /** The whole asset file as text, or null when it cannot be read. */
    public static String readAssetsByName(Context context, String name, String encoding) {
        if (context == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the 4096-byte copy loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // An unknown encoding name throws UnsupportedEncodingException, which is an
            // IOException, so it also ends in null.
            return out.toString(encoding);
        } catch (IOException e) {
            SYLog.error("AppFileUtil", "cannot read asset " + name + ": " + e);
            return null;
        } finally {
            // Closed whether reading succeeded or not; a failure to close is ignored because the
            // result is already decided.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static void copyString(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
