/*
 * Checks the Zip helper in both directions with files under a JUnit temporary folder. Zipping
 * keeps only files whose names end in one of the given suffixes, and unzipping writes the entries
 * back with their bytes intact. A second test builds a zip whose entry name climbs out of the
 * target folder and expects unzip to throw ZipException without writing that file outside.
 */
package com.jalnerix.product.transfer.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZipTest {

	@TempDir
	Path tmp;

	@Test
	void zipThenUnzipGivesTheSuffixedFilesBack() throws Exception {
		Path src = Files.createDirectories(tmp.resolve("export/1700000000000"));
		byte[] a = "{\"name\":\"保险产品\"}".getBytes(StandardCharsets.UTF_8);
		byte[] b = "{\"name\":\"b\"}".getBytes(StandardCharsets.UTF_8);
		Files.write(src.resolve("p1.json"), a);
		Files.write(src.resolve("p2.json"), b);
		// A file without the .json suffix, which zip must leave out; the listing below shows only
		// the two JSON files.
		Files.write(src.resolve("notes.txt"), "skip".getBytes(StandardCharsets.UTF_8));
		Path zip = tmp.resolve("export/1700000000000.zip");

		// The source folder is given with a trailing separator, and the suffix filter as an array.
		Zip.zip(src + "/", zip.toString(), new String[] { ".json" });

		Path dest = tmp.resolve("import");
		try (InputStream in = Files.newInputStream(zip)) {
			Zip.unzip(in, dest.toString());
		}
		try (Stream<Path> files = Files.list(dest)) {
			List<String> names = files.map(p -> p.getFileName().toString()).sorted().collect(Collectors.toList());
			assertEquals(List.of("p1.json", "p2.json"), names);
		}
		assertArrayEquals(a, Files.readAllBytes(dest.resolve("p1.json")));
		assertArrayEquals(b, Files.readAllBytes(dest.resolve("p2.json")));
	}

	@Test
	void entryEscapingTheFolderIsRefused() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zos = new ZipOutputStream(bytes)) {
			// An entry name with a parent-directory step, which would land beside the import
			// folder rather than inside it if written as given.
			zos.putNextEntry(new ZipEntry("../evil.json"));
			zos.write("x".getBytes(StandardCharsets.UTF_8));
			zos.closeEntry();
		}
		Path dest = tmp.resolve("import");

		assertThrows(ZipException.class,
				() -> Zip.unzip(new ByteArrayInputStream(bytes.toByteArray()), dest.toString()));
		// The escaped path resolves to tmp/evil.json; its absence shows that nothing was written
		// before the exception.
		assertFalse(Files.exists(tmp.resolve("evil.json")));
	}
}
