// Stands in for the split-install hot-fix runtime's patch loader: getInstance(context) gives it and
// loadPatch(name, stream) loads a patch, returning 0 on success. This build carries no hot-fix
// runtime, so a patch is never applied: the stream is closed and the load reports failure (non-zero).
package ctrip.common.qigsaw.hotfix;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public final class QigsawPatchLoader {
    private QigsawPatchLoader() {
    }

    public static QigsawPatchLoader getInstance(Context context) {
        return new QigsawPatchLoader();
    }

    public int loadPatch(String patchName, InputStream patch) {
        try {
            patch.close();
        } catch (IOException ignored) {
        }
        return -1;
    }
}
