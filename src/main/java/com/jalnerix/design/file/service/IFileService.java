package com.jalnerix.design.file.service;

import com.jalnerix.msg.Return;

import java.io.InputStream;

/**
 * 文件存储服务
 */
public interface IFileService {

	/**
	 * 保存到本地文件库，成功时数据表带file_no
	 */
	Return saveFile(String fileNo, String fileName, long fileSize, InputStream in);

	/**
	 * 上传到远端文件服务器（FileManger.getRemoteSendFileUrl()）
	 */
	Return remoteUpLoadFileToServer(String fileNo, String fileName, long fileSize, InputStream in);
}
