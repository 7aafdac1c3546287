/*
 * Contract for exporting products given as maps and importing products or proposals from an
 * uploaded file with an md5 value, each answered by a ReturnMsg.
 */
package com.jalnerix.product.transfer.services;

import com.jalnerix.msg.ReturnMsg;

import java.util.List;
import java.util.Map;

import org.springframework.web.multipart.MultipartFile;

/**
 * 产品导出导入服务
 */
public interface IProductTransferService {

	ReturnMsg exportProduct(List<Map<String, Object>> products);

	ReturnMsg importProduct(MultipartFile file, String md5);

	ReturnMsg importPropose(MultipartFile file, String md5) throws Exception;
}
