// Stands in for the hot-patch runtime's guard: no patch is ever loaded, so every lookup
// answers null and the guarded method runs its own body.
package support.hotfix.patch;

import hotfix.patch.dispatch.PatchMethod;

public final class PatchDispatcher {
    private PatchDispatcher() {
    }

    public static PatchMethod getPatch(String className, int methodId) {
        return null;
    }
}
