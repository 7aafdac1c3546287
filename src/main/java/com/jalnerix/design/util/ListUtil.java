package com.jalnerix.design.util;

import java.util.ArrayList;
import java.util.List;

/** List helpers for batch work. */
public final class ListUtil {

	private ListUtil() {}

	/**
	 * Cuts {@code list} into consecutive chunks of at most {@code size} elements, order kept.
	 * The chunks are independent copies (they are handed to worker threads). A null or empty
	 * list gives an empty result, so there is never an empty chunk.
	 */
	public static List<List<?>> splitList(List<?> list, int size) {
		// Size zero would never advance the loop, so non-positive sizes are rejected.
		if (size <= 0) {
			throw new IllegalArgumentException("size must be positive: " + size);
		}
		List<List<?>> chunks = new ArrayList<>();
		if (list == null) {
			return chunks;
		}
		for (int from = 0; from < list.size(); from += size) {
			// subList is a view of the source, hence the copy. E.g. 5 items with size 2 give
			// [0,1], [2,3], [4].
			chunks.add(new ArrayList<>(list.subList(from, Math.min(from + size, list.size()))));
		}
		return chunks;
	}
}
