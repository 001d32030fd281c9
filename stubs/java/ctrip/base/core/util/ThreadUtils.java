// Stand-in for the platform's core thread helper: the same helper as the foundation one.
package ctrip.base.core.util;

public class ThreadUtils extends ctrip.foundation.util.threadUtils.ThreadUtils {
}
