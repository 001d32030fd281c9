/*
 * Checks whether a string can be read as an int, long or double by calling the matching JDK parse
 * method and turning NumberFormatException into false. Each method first returns a patch's result
 * when PatchDispatcher supplies one.
 */
package com.zt.base.utils.uri;

import hotfix.patch.dispatch.PatchDispatcher;

/**
 * 基本类型的判断
 */

public class TypeUtil {
	public static boolean isIntType(String type) {
		if (PatchDispatcher.getPatch("", 1) != null) {
			return (boolean) PatchDispatcher.getPatch("", 1).invoke(1, new Object[] { type }, null);
		}

		try {
			// Values outside the int range fail here. For example, "2147483648" gives false, while
			// isLongType gives true for it.
			Integer.parseInt(type);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static boolean isLongType(String type) {
		if (PatchDispatcher.getPatch("", 2) != null) {
			return (boolean) PatchDispatcher.getPatch("", 2).invoke(2, new Object[] { type }, null);
		}

		try {
			Long.parseLong(type);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static boolean isDoubleType(String type) {
		if (PatchDispatcher.getPatch("", 3) != null) {
			return (boolean) PatchDispatcher.getPatch("", 3).invoke(3, new Object[] { type }, null);
		}

		try {
			// parseDouble also accepts forms such as "1e3", "NaN" and text with surrounding
			// whitespace, so these count as doubles.
			Double.parseDouble(type);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Matching ignores case.
	 */
	public static boolean isBooleanType(String value) {
		if (PatchDispatcher.getPatch("", 4) != null) {
			return (boolean) PatchDispatcher.getPatch("", 4).invoke(4, new Object[] { value }, null);
		}

		if ("".equalsIgnoreCase(value) || "".equalsIgnoreCase(value)) {
			return true;
		}
		return false;
	}
}
