/*
 * Appends two parts through the StringBuilderFile test helper and then reads the resulting file
 * straight back, with no close call in between. This checks the file name taken from the prefix
 * and that the content is written as UTF-8.
 */
package com.jalnerix.design.product;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.jalnerix.design.asyn.FileInfo;
import com.jalnerix.design.product.service.imp.StringBuilderFileAccess;

class StringBuilderFileTest {

	@Test
	void appendedTextIsOnDiskAtOnce(@TempDir Path dir) throws Exception {
		// The sub directory is not made beforehand, so the write itself has to succeed inside a
		// fresh temp directory.
		FileInfo info = StringBuilderFileAccess.write(dir.resolve("sub").toString(), "p_1", "DELETE FROM t; ", "INSERT 中文; ");
		assertEquals("p_1.sql", info.getFileName());
		// The parts are joined with no separator, and the Chinese text only compares equal if it
		// was written as UTF-8.
		assertEquals("DELETE FROM t; INSERT 中文; ", new String(Files.readAllBytes(Paths.get(info.getFilePath())), StandardCharsets.UTF_8));
	}
}
