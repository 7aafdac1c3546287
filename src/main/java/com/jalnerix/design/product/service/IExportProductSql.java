/*
 * Contract to write a product's configuration SQL into files and report the files written.
 */
package com.jalnerix.design.product.service;

import com.jalnerix.design.asyn.FileInfo;

import java.util.List;

/**
 * 产品配置SQL导出
 */
public interface IExportProductSql {

	List<FileInfo> exportProductSql(String product_uuid, String fileNamePrefix, String newFilePath) throws Exception;
}
