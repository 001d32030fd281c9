// Stands in for the hot-patch runtime's guard: no patch is ever loaded, so every lookup
// answers null and the guarded method runs its own body.
package app.patch.dispatch;

public final class PatchDispatcher {
    private PatchDispatcher() {
    }

    public static PatchMethod getInterface(String className, int methodId) {
        return null;
    }

    public static PatchMethod get(String className, int methodId) {
        return null;
    }
}
