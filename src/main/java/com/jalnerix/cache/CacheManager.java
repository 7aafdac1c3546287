/*
 * Keeps one static, process-wide map from key to value, where each value can carry an optional
 * expiry instant. Reads treat an expired entry as absent and drop it. keys() sweeps expired
 * entries while it matches a glob. Storing a non-null value may also trigger a full sweep, at most
 * once per interval. Removals of expired entries use the two-argument remove, so a value written
 * under the same key by another thread in the meantime stays in place.
 */
package com.jalnerix.cache;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * 进程内缓存（带过期时间），全部为静态方法。
 * <p>
 * 过期的条目在读取时视为不存在，并在 keys() 和定期清理时移除。
 */
public final class CacheManager {

	/** 定期清理过期条目的最小间隔（毫秒） */
	private static final long PURGE_INTERVAL_MS = 60_000L;

	/**
	 * Shared by all callers. Only keys() and purgeIfDue walk the whole map, so other operations
	 * stay per-key.
	 */
	private static final Map<String, Entry> CACHE = new ConcurrentHashMap<String, Entry>();

	/**
	 * Starts at class-load time, so the first sweep can run no sooner than one interval after
	 * loading. Concurrent puts may both pass the interval check and sweep twice.
	 */
	private static volatile long lastPurge = System.currentTimeMillis();

	private CacheManager() {}

	/** 缓存条目：值与过期时刻（毫秒，0 表示不过期） */
	private static final class Entry {
		final Object value;
		final long expireAt;

		Entry(Object value, long expireAt) {
			this.value = value;
			this.expireAt = expireAt;
		}

		boolean expired(long now) {
			// An expireAt of 0 means the entry never expires. Otherwise the entry is expired from
			// that instant on: with expireAt 31000, a read at now 31000 already returns null.
			return expireAt != 0L && now >= expireAt;
		}
	}

	/** 取值；不存在或已过期返回 null */
	public static Object get(String key) {
		if (key == null) {
			return null;
		}
		Entry e = CACHE.get(key);
		if (e == null) {
			return null;
		}
		if (e.expired(System.currentTimeMillis())) {
			// Removes only if the key still maps to this same entry, so a fresh put made between
			// the read and this line survives.
			CACHE.remove(key, e);
			return null;
		}
		return e.value;
	}

	/**
	 * 按类型取值；不存在或已过期返回 null。
	 *
	 * @throws ClassCastException 值不是该类型时
	 */
	public static <T> T get(String key, Class<T> type) {
		// type.cast(null) returns null, so a missing or expired key yields null for any requested
		// type.
		return type.cast(get(key));
	}

	/** 存值，不过期（覆盖原有的过期时间） */
	public static void put(String key, Object value) {
		// A ttl of 0 stores an expireAt of 0, which replaces any earlier expiry on the key.
		put(key, value, 0);
	}

	/** 存值，ttlSeconds 秒后过期；ttlSeconds &lt;= 0 表示不过期。value 为 null 时等同于 remove */
	public static void put(String key, Object value, int ttlSeconds) {
		if (key == null) {
			return;
		}
		if (value == null) {
			CACHE.remove(key);
			return;
		}
		long now = System.currentTimeMillis();
		// The 1000L makes the multiplication long, so a large ttl does not overflow int. For
		// example, ttl 30 at now 1000 gives an expireAt of 31000.
		CACHE.put(key, new Entry(value, ttlSeconds > 0 ? now + ttlSeconds * 1000L : 0L));
		// Runs after the write, so a sweep triggered here never removes the value just stored,
		// which has not expired yet.
		purgeIfDue(now);
	}

	/** 删除 */
	public static void remove(String key) {
		if (key != null) {
			CACHE.remove(key);
		}
	}

	/** 设置已有条目在 seconds 秒后过期；seconds &lt;= 0 立即失效；不存在的键忽略 */
	public static void expire(String key, int seconds) {
		if (key == null) {
			return;
		}
		long now = System.currentTimeMillis();
		// computeIfPresent applies the check and the replacement atomically per key. Returning
		// null removes the mapping, so an entry that has already expired is dropped rather than
		// given new life.
		CACHE.computeIfPresent(key, (k, e) -> {
			if (e.expired(now) || seconds <= 0) {
				return null;
			}
			// Keeps the value and replaces only the expiry. With seconds 5 at now 1000, the new
			// expireAt is 6000.
			return new Entry(e.value, now + seconds * 1000L);
		});
	}

	/**
	 * 按通配符查找键（'*' 匹配任意个字符，其余字符按原样匹配），不含已过期的条目。
	 * 返回新的集合（可在遍历时 remove），无匹配时为空集合，不返回 null。
	 */
	public static Set<String> keys(String globPattern) {
		// TreeSet returns the keys sorted and detached from the cache map, so the caller may
		// modify it freely.
		Set<String> result = new TreeSet<String>();
		if (globPattern == null) {
			return result;
		}
		Pattern p = globToRegex(globPattern);
		long now = System.currentTimeMillis();
		for (Map.Entry<String, Entry> me : CACHE.entrySet()) {
			// Expired entries are never reported, even when they match the pattern.
			if (me.getValue().expired(now)) {
				// 只删除这一个条目，不影响并发写入的新值
				CACHE.remove(me.getKey(), me.getValue());
			} else if (p.matcher(me.getKey()).matches()) {
				result.add(me.getKey());
			}
		}
		return result;
	}

	/**
	 * Splits on '*', quotes each literal run and joins the runs with ".*". For example,
	 * "user:*:id" becomes \Quser:\E.*\Q:id\E. An empty glob gives an empty regex, which matches
	 * only the empty key.
	 */
	private static Pattern globToRegex(String glob) {
		StringBuilder sb = new StringBuilder();
		int start = 0;
		int idx;
		while ((idx = glob.indexOf('*', start)) >= 0) {
			if (idx > start) {
				sb.append(Pattern.quote(glob.substring(start, idx)));
			}
			sb.append(".*");
			start = idx + 1;
		}
		if (start < glob.length()) {
			sb.append(Pattern.quote(glob.substring(start)));
		}
		// DOTALL lets '*' also match line breaks inside keys.
		return Pattern.compile(sb.toString(), Pattern.DOTALL);
	}

	/** 每隔一段时间清理一次过期条目，避免只写不读的键一直占用内存 */
	private static void purgeIfDue(long now) {
		// Returns early until at least PURGE_INTERVAL_MS has passed since the last sweep.
		if (now - lastPurge < PURGE_INTERVAL_MS) {
			return;
		}
		lastPurge = now;
		// Removing through the values() view removes the mappings from the map itself.
		CACHE.values().removeIf(e -> e.expired(now));
	}
}
