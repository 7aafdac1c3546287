/*
 * Exposes two HTTP endpoints that move product data out as a zip archive and back in from an
 * uploaded file, passing the real work to IProductTransferService. Export reads the selected
 * products from the request map, has the service build the archive, clears the
 * CompanyProductQueryUtils cache, then sends the zip file's bytes back as an attachment. Import
 * passes the multipart file and its md5 parameter to the service and returns the service result as
 * JSON.
 */
package com.jalnerix.product.transfer.controller;

import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.product.transfer.services.IProductTransferService;
import com.jalnerix.product.transfer.utils.CompanyProductQueryUtils;
import com.jalnerix.spring.SpringContext;
import com.jalnerix.util.string.StrUtil;
import com.jalnerix.web.BaseController;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.FileUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
public class ProductTransferController extends BaseController{
   
	@Autowired
	IProductTransferService productTransferService;

	/**
	 * 导出产品数据的压缩文件
	 * @param request
	 * @return
	 * @throws IOException
	 */
	@RequestMapping("/exportProduct.do")
	public ResponseEntity<byte[]> exportProduct(HttpServletRequest request) throws IOException {
		Map<String, Object> productMap = getRequestMap(request);
		// The request map must hold a downData map whose checkbox entry is the list of product
		// maps to export.
		Map<String, Object> downDataMap = (Map<String, Object>) productMap.get("downData");
		//获取需要导出的产品
		List<Map<String, Object>> productList = (List<Map<String, Object>>) downDataMap.get("checkbox");
		ReturnMsg msg = productTransferService.exportProduct(productList);
		//清空缓存
		SpringContext.getBean(CompanyProductQueryUtils.class).clearProductUtilsCache();
		// The service result's data table must hold zipPath, the path of the built archive on this
		// server; the response body is read from that file.
		String zipPath = (String) msg.getDataTable().get("zipPath");
	    HttpHeaders headers = new HttpHeaders();
	    // 下载显示的文件名，解决中文名称乱码问题 
	    String[] targetArray = zipPath.split("/");
	    // The download name is the last '/'-separated part of the path, trimmed; for example
	    // /tmp/out/prd.zip gives prd.zip.
	    String fileName = StrUtil.trimStr(targetArray[targetArray.length-1]);
	    headers.setContentType(MediaType.APPLICATION_OCTET_STREAM);
	    //通知浏览器以以下头信息进行解析response  
	    headers.set("file_name", 
	        new String(fileName.getBytes("UTF-8"),"ISO8859-1"));  
	    // The name's UTF-8 bytes are re-read as ISO8859-1 so each byte passes through the header
	    // unchanged and the browser can decode it back as UTF-8.
	    headers.setContentDispositionFormData("attachment",  new String(fileName.getBytes("UTF-8"),"ISO8859-1"));
	    // The whole archive is read into memory, and the reply status is 201 rather than 200.
	    return new ResponseEntity(FileUtils.readFileToByteArray(new File(zipPath)), headers, HttpStatus.CREATED);  
	}
	
	/**
	 * 导入产品数据的压缩文件
	 * @param md5
	 * @param file
	 * @return
	 */
	@RequestMapping("/importProduct.do")
    public String importProduct(String md5,@RequestParam("file") MultipartFile file){
		// md5 comes from a plain request parameter and is not inspected here; the service gets it
		// unchanged with the file.
		ReturnMsg msg = productTransferService.importProduct(file,md5);
		return return2Json(msg);
	}
}
