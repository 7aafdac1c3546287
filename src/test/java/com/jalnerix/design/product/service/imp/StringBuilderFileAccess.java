package com.jalnerix.design.product.service.imp;

import com.jalnerix.design.asyn.FileInfo;

/**
 * Test access to the package-private file list of StringBuilderFile.
 */
public class StringBuilderFileAccess {

	/**
	 * Sits in StringBuilderFile's package to read fileInfos. Returns only the first file.
	 */
	public static FileInfo write(String dir, String prefix, String... parts) {
		StringBuilderFile file = new StringBuilderFile(dir, prefix);
		for (String part : parts) {
			file.append(part);
		}
		return file.fileInfos.get(0);
	}
}
