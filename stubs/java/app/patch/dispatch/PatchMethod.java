// Stands in for the hot-patch runtime's guard: the patched method a guard lookup of this package
// would hand back. No patch is ever loaded, so no instance exists.
package app.patch.dispatch;

public interface PatchMethod extends hotfix.patch.dispatch.PatchMethod {
}
