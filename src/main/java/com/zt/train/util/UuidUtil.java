package com.zt.train.util;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.util.UUID;

/** Random ids. */
public class UuidUtil {

    /** A random UUID written in 22 URL-safe characters instead of 36. */
    public static String getShorterUUid() {
        UUID uuid = UUID.randomUUID();
        byte[] bytes = ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits())
                .putLong(uuid.getLeastSignificantBits()).array();
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
