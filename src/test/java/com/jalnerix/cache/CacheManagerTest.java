package com.jalnerix.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.jupiter.api.Test;

/**
 * All entries share one static cache, so every key here carries a "cmt" prefix of its own, and
 * keysGlob removes what it wrote.
 */
class CacheManagerTest {

	@Test
	void expiry() throws InterruptedException {
		CacheManager.put("cmt:ttl", "v", 1);
		assertEquals("v", CacheManager.get("cmt:ttl", String.class));
		// The wait runs 100 ms past the 1-second TTL, so the entry is surely gone when read.
		Thread.sleep(1100);
		assertNull(CacheManager.get("cmt:ttl"));

		CacheManager.put("cmt:lock", "1");
		CacheManager.expire("cmt:lock", 600);
		assertEquals("1", CacheManager.get("cmt:lock"));
		// A TTL of 0 drops the entry at once, not after a second.
		CacheManager.expire("cmt:lock", 0);
		assertNull(CacheManager.get("cmt:lock"));
		assertNull(CacheManager.get("cmt:absent"));
	}

	@Test
	void keysGlob() {
		CacheManager.put("cmtKeys:P01A", "a");
		CacheManager.put("cmtKeys:P01B", "b");
		CacheManager.put("cmtKeys:P02A", "c");
		// "P01*" would match this key, so its absence at the next assertion shows that expired
		// keys are left out of keys().
		CacheManager.put("cmtKeys:P01.gone", "d", 1);
		CacheManager.expire("cmtKeys:P01.gone", 0);
		assertEquals(new HashSet<String>(Arrays.asList("cmtKeys:P01A", "cmtKeys:P01B")), CacheManager.keys("cmtKeys:P01*"));
		// P01A, P01B and P02A. The expired key is not counted.
		assertEquals(3, CacheManager.keys("cmtKeys:*").size());
		assertTrue(CacheManager.keys("nothing*").isEmpty());
		for (String k : CacheManager.keys("cmtKeys:*")) {
			CacheManager.remove(k);
		}
		assertTrue(CacheManager.keys("cmtKeys:*").isEmpty());
	}
}
