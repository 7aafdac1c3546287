/*
 * Contract for saving an uploaded multipart file, given its file number, MD5 and local size as
 * text.
 */
package com.jalnerix.design.product.service.imp;

import com.jalnerix.msg.ReturnMsg;

import org.springframework.web.multipart.MultipartFile;

/**
 * 本地文件上传保存（校验后记入文件库），由险种服务RiskServiceImp实现
 */
public interface FileCommonServiceImp {

	ReturnMsg uploadFileAndSave(MultipartFile file, String fileNo, String md5, String localFileSize);
}
