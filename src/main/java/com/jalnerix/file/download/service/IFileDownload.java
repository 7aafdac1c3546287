/*
 * Service contract for file download, file information lookup and converting an image to Base64,
 * each driven by a request map.
 */
package com.jalnerix.file.download.service;

import com.jalnerix.msg.ReturnMsg;

import java.util.Map;

/**
 * 文件下载服务
 */
public interface IFileDownload {

	ReturnMsg downloadFile(Map<String, Object> map);

	ReturnMsg getFileInfo(Map<String, Object> map);

	ReturnMsg imageToBase64(Map<String, Object> map);
}
