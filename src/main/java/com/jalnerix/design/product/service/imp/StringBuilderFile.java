/*
 * Writes SQL text straight to disk as it is appended, and records the one file it creates.
 */
package com.jalnerix.design.product.service.imp;

import com.jalnerix.design.asyn.FileInfo;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

/**
 * 追加即写入文件的SQL输出：写入 newFilePath/fileNamePrefix.sql
 */
public class StringBuilderFile {

	final List<FileInfo> fileInfos = new ArrayList<FileInfo>();

	private final File file;

	public StringBuilderFile(String newFilePath, String fileNamePrefix) {
		File dir = new File(newFilePath);
		dir.mkdirs();
		file = new File(dir, fileNamePrefix + ".sql");
		try {
			// Creates or truncates the file, so a rerun with the same prefix starts empty. append
			// relies on the file existing here, because APPEND alone does not create it.
			Files.write(file.toPath(), new byte[0]);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		fileInfos.add(new FileInfo(file.getName(), file.getAbsolutePath()));
	}

	public StringBuilderFile append(String text) {
		try {
			// Opens the file, appends UTF-8 bytes and closes it on every call; IO errors become
			// UncheckedIOException.
			Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return this;
	}
}
