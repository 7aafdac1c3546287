// Small stand-in for the outside library class com.uniapis.utils.ClassUtils, which cannot be had.
// It holds only the member this program calls (premium/).
package com.uniapis.utils;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ClassUtils {

	private ClassUtils() {}

	/**
	 * Shallow copy: a new map with the same keys and the same value objects (nested maps and lists
	 * are shared, not copied). null gives null.
	 */
	public static <K, V> Map<K, V> cloneMap(Map<K, V> map) {
		if (map == null) {
			return null;
		}
		return new LinkedHashMap<K, V>(map);
	}
}
