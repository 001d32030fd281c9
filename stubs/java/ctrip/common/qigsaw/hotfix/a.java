// Stands in for the split-install hot-fix runtime's patch loader. This build carries no hot-fix
// runtime, so a patch is never applied: the stream is closed and the load reports failure (non-zero).
package ctrip.common.qigsaw.hotfix;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public final class a {
    private a() {
    }

    public static a a(Context context) {
        return new a();
    }

    public int a(String patchName, InputStream patch) {
        try {
            patch.close();
        } catch (IOException ignored) {
        }
        return -1;
    }
}
