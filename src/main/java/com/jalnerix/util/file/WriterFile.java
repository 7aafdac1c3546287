package com.jalnerix.util.file;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

/** Writes text files. */
public final class WriterFile {

	private WriterFile() {}

	/**
	 * Writes {@code lines} (each followed by a line separator) to {@code path} in UTF-8,
	 * replacing any existing file and creating missing parent folders.
	 */
	public static void write(String path, List<String> lines) {
		Path file = Paths.get(path);
		try {
			Path parent = file.toAbsolutePath().getParent();
			if (parent != null) {
				Files.createDirectories(parent);
			}
			Files.write(file, lines == null ? Collections.<String>emptyList() : lines, StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException("Cannot write " + path, e);
		}
	}
}
