// Stands in for the hot-patch runtime's guard: a(className, methodId) answers null as no patch is
// ever loaded, so the guarded method runs its own body; b(...) would run the patched method.
package f.g.a;

public abstract class a {
    public static a a(String className, int methodId) {
        return null;
    }

    public abstract Object b(int methodId, Object[] args, Object target);
}
