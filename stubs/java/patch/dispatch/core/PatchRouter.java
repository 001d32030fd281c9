// Stands in for the hot-patch runtime's guard: no patch is ever loaded, so every lookup
// answers null and the guarded method runs its own body.
package patch.dispatch.core;

import hotfix.patch.dispatch.PatchMethod;

public final class PatchRouter {
    private PatchRouter() {
    }

    public static PatchMethod getHandler(String className, int methodId) {
        return null;
    }
}
