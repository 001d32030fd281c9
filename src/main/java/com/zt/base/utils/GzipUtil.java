package com.zt.base.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * Unpacks gzip data the server sends as Base64 text.
 */
public class GzipUtil {

    /** The unpacked bytes, or null when the text is not Base64 of gzip data. */
    public static byte[] decompressForGzip(String base64) {
        if (base64 == null || base64.length() == 0) {
            return null;
        }
        try {
            byte[] packed = Base64.decode(base64, Base64.DEFAULT);
            GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(packed));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException | IllegalArgumentException e) {
            SYLog.error("GzipUtil", e.toString());
            return null;
        }
    }
}
