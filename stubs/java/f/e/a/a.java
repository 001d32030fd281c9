// Stands in for the hot-patch runtime's guard: a(className, methodId) answers null as no patch is
// ever loaded, so the guarded method runs its own body; a(...) would run the patched method.
package f.e.a;

public abstract class a {
    public static a a(String className, int methodId) {
        return null;
    }

    public abstract Object a(int methodId, Object[] args, Object target);
}
