/*
 * Static lookups for file storage: the remote server URL property, which is empty when unset, and
 * the upload service bean fetched by name.
 */
package com.jalnerix.design.file.service;

import com.jalnerix.spring.SpringContext;

/**
 * 文件存储选择：配置了远端文件服务器地址（file.remote_url）时上传到远端，否则保存在本地
 */
public final class FileManger {

	private FileManger() {
	}

	public static String getRemoteSendFileUrl() {
		return SpringContext.getProperty("file.remote_url", "");
	}

	public static IFileService getUpLoadFileService() {
		return (IFileService) SpringContext.getBean("fileUploaderImp");
	}
}
