package com.jalnerix.util.properties;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/** Reads classpath {@code .properties} files (UTF-8), each loaded once and cached. */
public final class PropertiesUtil {

	private static final Map<String, Properties> CACHE = new ConcurrentHashMap<>();

	private PropertiesUtil() {}

	/**
	 * The value of {@code key} in the classpath resource {@code <src>.properties}, or
	 * {@code null} when the key is absent. A missing resource is an error.
	 */
	public static String getPropertiesBySrc(String src, String key) {
		return CACHE.computeIfAbsent(src, PropertiesUtil::load).getProperty(key);
	}

	private static Properties load(String src) {
		String resource = src.endsWith(".properties") ? src : src + ".properties";
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader == null) {
			loader = PropertiesUtil.class.getClassLoader();
		}
		try (InputStream in = loader.getResourceAsStream(resource)) {
			if (in == null) {
				throw new IllegalStateException("Classpath resource not found: " + resource);
			}
			Properties props = new Properties();
			try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
				props.load(reader);
			}
			return props;
		} catch (IOException e) {
			throw new UncheckedIOException("Cannot read classpath resource " + resource, e);
		}
	}
}
