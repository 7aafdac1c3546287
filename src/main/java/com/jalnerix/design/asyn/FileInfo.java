/*
 * Immutable pair of a generated file's name and its full path, as returned by SQL exports.
 */
package com.jalnerix.design.asyn;

/**
 * 生成的文件：文件名与完整路径
 */
public class FileInfo {

	private final String fileName;

	private final String filePath;

	public FileInfo(String fileName, String filePath) {
		this.fileName = fileName;
		this.filePath = filePath;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFilePath() {
		return filePath;
	}
}
