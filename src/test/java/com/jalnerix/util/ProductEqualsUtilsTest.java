package com.jalnerix.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * The list merge behind the product import: every element is merged, deleted or inserted.
 */
class ProductEqualsUtilsTest {

	/**
	 * The public no-arg constructor allows an Item with a null key, which is the blank side of a
	 * merge.
	 */
	public static class Item implements Comparable<Item> {
		private String key;
		private String state = "";

		public Item() {
		}

		Item(String key) {
			this.key = key;
		}

		/** Merging a blank item deletes, merging into a blank item inserts. */
		public void merge(Item other) {
			state = other.key == null ? "D" : key == null ? "I" : "U";
			key = key == null ? other.key : key;
		}

		@Override
		public int hashCode() {
			// Only key feeds hashCode and compareTo.
			return key.hashCode();
		}

		@Override
		public int compareTo(Item o) {
			return key.compareTo(o.key);
		}
	}

	@Test
	void everyElementOfBothListsIsHandled() {
		List<Item> merged = ProductEqualsUtils.merge(Arrays.asList(new Item("a"), new Item("b")),
				Arrays.asList(new Item("b"), new Item("c"), new Item("d")), Item.class);
		// a is only in the old list, so it is deleted. b is in both, so it is updated. c and d are
		// only in the new list, so they are inserted. The result is in key order.
		assertEquals(Arrays.asList("a:D", "b:U", "c:I", "d:I"), merged.stream().map(i -> i.key + ":" + i.state).collect(Collectors.toList()));
	}
}
