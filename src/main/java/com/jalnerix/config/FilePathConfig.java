/*
 * Binds the property file.path to a single string setting that is read and written through plain
 * accessors.
 */
package com.jalnerix.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 文件库根目录（不以分隔符结尾）
 */
@Component
@ConfigurationProperties(prefix = "file")
public class FilePathConfig {
	/**
	 * Stays null when file.path is not configured.
	 */
	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
