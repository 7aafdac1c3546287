package com.jalnerix.util.path;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import com.jalnerix.spring.SpringContext;

/** Base folder on disk for the files the program writes (generated pages, product export/import). */
public final class PathFactory {

	/** Setting that names the base folder. */
	public static final String KEY = "sip.data";

	private PathFactory() {}

	/**
	 * The absolute base folder from the setting {@code sip.data} (default
	 * {@code ${user.dir}/data}; a relative value is taken from the working directory), with
	 * forward slashes and a trailing "/". The folder is created when absent.
	 */
	public static String getProperty() {
		String configured = SpringContext.getProperty(KEY, System.getProperty("user.dir") + "/data");
		Path dir = Paths.get(configured.trim()).toAbsolutePath().normalize();
		try {
			Files.createDirectories(dir);
		} catch (IOException e) {
			throw new UncheckedIOException("Cannot create the data folder " + dir, e);
		}
		String path = dir.toString().replace(File.separatorChar, '/');
		return path.endsWith("/") ? path : path + "/";
	}
}
