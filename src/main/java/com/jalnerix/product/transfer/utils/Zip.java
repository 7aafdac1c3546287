package com.jalnerix.product.transfer.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/** Zip archives of the product export/import. */
public final class Zip {

	private Zip() {}

	/**
	 * Writes {@code zipFile} with the regular files directly inside {@code srcDir} whose names
	 * end with one of {@code suffixes} (all files when none are given); entry names are the bare
	 * file names, in name order. Parent folders of {@code zipFile} are created. A missing
	 * {@code srcDir} (nothing was exported) gives an empty archive.
	 */
	public static void zip(String srcDir, String zipFile, String[] suffixes) {
		Path src = Paths.get(srcDir);
		Path target = Paths.get(zipFile).toAbsolutePath();
		try {
			List<Path> files = new ArrayList<>();
			if (Files.isDirectory(src)) {
				try (Stream<Path> listing = Files.list(src)) {
					// The listing is not recursive. The archive itself is excluded, so zipping
					// into srcDir never packs the file being written; sorting keeps entry order
					// stable.
					listing.filter(Files::isRegularFile)
							.filter(p -> matches(p.getFileName().toString(), suffixes))
							.filter(p -> !p.toAbsolutePath().equals(target))
							.sorted()
							.forEach(files::add);
				}
			}
			if (target.getParent() != null) {
				Files.createDirectories(target.getParent());
			}
			// Names are written as UTF-8 and flagged so, which unzip honours when reading them
			// back.
			try (ZipOutputStream zos = new ZipOutputStream(Files.newOutputStream(target), StandardCharsets.UTF_8)) {
				for (Path file : files) {
					zos.putNextEntry(new ZipEntry(file.getFileName().toString()));
					Files.copy(file, zos);
					zos.closeEntry();
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException("Cannot zip " + srcDir + " into " + zipFile, e);
		}
	}

	/**
	 * Extracts every entry of the zip read from {@code in} under {@code destDir} (created when
	 * absent), creating sub-folders; entry names are read as ISO-8859-1 unless flagged UTF-8.
	 * An entry whose path would leave {@code destDir} is refused with a {@link ZipException}.
	 * The stream is consumed and closed.
	 */
	public static void unzip(InputStream in, String destDir) throws Exception {
		// Canonical paths resolve ".." and links before the containment check below.
		File dest = new File(destDir).getCanonicalFile();
		Files.createDirectories(dest.toPath());
		String base = dest.getPath() + File.separator;
		// ISO-8859-1 maps every byte, so names in archives without the UTF-8 flag cannot fail to
		// decode.
		try (ZipInputStream zis = new ZipInputStream(in, StandardCharsets.ISO_8859_1)) {
			for (ZipEntry entry = zis.getNextEntry(); entry != null; entry = zis.getNextEntry()) {
				File target = new File(dest, entry.getName()).getCanonicalFile();
				// The trailing separator keeps a sibling from passing as inside: with dest /tmp/a,
				// entry "../ab/x" resolves to /tmp/ab/x, and "/tmp/ab/x/" does not start with
				// "/tmp/a/".
				if (!(target.getPath() + File.separator).startsWith(base)) {
					throw new ZipException("Zip entry escapes the target folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					Files.createDirectories(target.toPath());
				} else {
					Files.createDirectories(target.getParentFile().toPath());
					// Existing files are overwritten; of duplicate entries the last one stays.
					Files.copy(zis, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
				zis.closeEntry();
			}
		}
	}

	private static boolean matches(String name, String[] suffixes) {
		if (suffixes == null || suffixes.length == 0) {
			return true;
		}
		for (String suffix : suffixes) {
			// Null suffixes are skipped; matching is case-sensitive.
			if (suffix != null && name.endsWith(suffix)) {
				return true;
			}
		}
		return false;
	}
}
