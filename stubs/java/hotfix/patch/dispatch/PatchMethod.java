// Stands in for the hot-patch runtime's guard: the patched method a guard lookup would hand back.
// No patch is ever loaded, so no instance exists and the guarded bodies always run.
package hotfix.patch.dispatch;

public interface PatchMethod {
    Object dispatch(int methodId, Object[] args, Object target);

    Object invoke(int methodId, Object[] args, Object target);

    Object accessFunc(int methodId, Object[] args, Object target);

    Object accessDispatch(int methodId, Object[] args, Object target);
}
