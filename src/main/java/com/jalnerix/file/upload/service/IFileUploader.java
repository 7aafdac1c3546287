/*
 * Service contract for storing files through four saveFile overloads: from a string with name,
 * number and md5, from a multipart upload, and from a local File with or without a file number.
 */
package com.jalnerix.file.upload.service;

import com.jalnerix.msg.ReturnMsg;

import java.io.File;

import org.springframework.web.multipart.MultipartFile;

/**
 * 文件上传服务
 */
public interface IFileUploader {

	ReturnMsg saveFile(String file,String fileName,String fileNo,String md5);

	ReturnMsg saveFile(MultipartFile file,String fileNo,String md5,String localFileSize);

	ReturnMsg saveFile(File file);

	ReturnMsg saveFile(File file,String file_no);
}
