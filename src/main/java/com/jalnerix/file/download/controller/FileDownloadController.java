/*
 * Serves stored files over HTTP through the IFileDownload service: raw file bytes, images, Base64
 * text of an image, or the file's record. The two download endpoints share one pattern: call
 * downloadFile, branch on the message's success flag, copy every data-table entry into headers,
 * then read the java.io.File stored under the key "file". doFileDownload returns a ResponseEntity,
 * while doImageDownload writes straight to the servlet output stream. The Base64 and info
 * endpoints hand the service message to returnPage.
 */
package com.jalnerix.file.download.controller;

import com.jalnerix.file.download.service.IFileDownload;
import com.jalnerix.log.Ulog;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.util.string.StrUtil;
import com.jalnerix.web.BaseController;

import java.io.File;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
public class FileDownloadController extends BaseController{
	@Autowired
	private IFileDownload download;

	@RequestMapping(value = {"/doFileDownload.do"})
	public ResponseEntity<byte[]> doFileDownload(HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		Map<String, Object> param = getRequestMap(request);// 参数表
		ReturnMsg msg = download.downloadFile(param);
		// 设置返回参数表
		HttpHeaders headers = new HttpHeaders();
		
		if (!msg.isSuccessflag()) {
			// 下载异常
			headers.set("flag", "fail");
			headers.set("data", return2Json(msg));
			// A failure still answers with status 201 and a body of "fail", so callers must check
			// the "flag" header, which carries the message as JSON in "data".
			return new ResponseEntity<byte[]>("fail".getBytes(), headers, HttpStatus.CREATED);
		}
		// The same trimmed name feeds the file_name header and the attachment file name below.
		String fileName = StrUtil.trimStr(msg.getDataTable().get("file_name"));
		 headers.setContentType (MediaType.APPLICATION_OCTET_STREAM );
		 // 设置返回参数
		 headers.set("file_name", new String(fileName.getBytes("UTF-8"), "ISO8859-1"));
		 for(String key:msg.getDataTable().keySet()){
			 // Every data-table entry becomes a header, the "file" entry included. Each value's
			 // UTF-8 bytes are turned one by one into ISO-8859-1 chars so that Latin-1 header
			 // output sends the original UTF-8 bytes; a two-character Chinese name becomes six
			 // chars. Because set replaces, a table key named file_name overwrites the header set
			 // just above.
			 headers.set(key, new String(StrUtil.trimStr(msg.getDataTable().get(key)).getBytes("UTF-8"), "ISO8859-1")); 
		 }
		 //设置文件名
		 headers.setContentDispositionFormData("attachment", new String(fileName.getBytes("UTF-8"), "ISO8859-1"));
		 // 设置状态
		 return new ResponseEntity<byte[]>(FileUtils.readFileToByteArray((File) msg.getDataTable().get("file")),
					headers, HttpStatus.CREATED);
	}
	@RequestMapping(value = {"/doImageDownload.do"})
	public void doImageDownload(HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		Map<String, Object> param = getRequestMap(request);// 参数表
		ReturnMsg msg = download.downloadFile(param);
		// 设置返回参数表
		HttpHeaders headers = new HttpHeaders();
		
		if (!msg.isSuccessflag()) {
			// 下载异常
			headers.set("flag", "fail");
			headers.set("data", return2Json(msg));
			byte[] data="fail".getBytes();
			// The failure flag and data headers are not written here; the client only gets the
			// "fail" bytes in the body.
			response.getOutputStream().write(data, 0, data.length);
			return;
		}
		String fileName = StrUtil.trimStr(msg.getDataTable().get("file_name"));
		// The subtype comes from the second dot-separated part: "photo.jpg" gives image/jpg,
		// "a.b.png" gives image/b, and "photo" with no dot gives image/png.
		String [] extArray=fileName.split("\\.");
		String mediaType="image/";
		if(extArray.length>=2){
			mediaType+=extArray[1];
		}else{
			mediaType+="png";
		}
		try{
			// If MediaType rejects the built string, the choice is logged and image/png is used.
			headers.setContentType (new MediaType(mediaType));
		}catch(Exception e){
			Ulog.info(mediaType+"格式不存在");
			headers.setContentType (MediaType.IMAGE_PNG);
		}
		 // 设置返回参数
		 headers.set("file_name", new String(fileName.getBytes("UTF-8"), "ISO8859-1"));
		 for(String key:msg.getDataTable().keySet()){
			 headers.set(key, new String(StrUtil.trimStr(msg.getDataTable().get(key)).getBytes("UTF-8"), "ISO8859-1")); 
		 }
		 //设置文件名
		 headers.setContentDispositionFormData("attachment", new String(fileName.getBytes("UTF-8"), "ISO8859-1"));
		 byte[] data=FileUtils.readFileToByteArray((File) msg.getDataTable().get("file"));
		 // The whole file is read into memory before it is written out.
		 response.getOutputStream().write(data, 0, data.length);
	}
	
	@RequestMapping(value = {"/doImageDownload.controller"})
	public void doImageDownloadCon(HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// Alias mapping that shares the .do endpoint's behaviour exactly.
		doImageDownload(request,response);
	}
	@RequestMapping(value = {"/doImageToBase64.do"})
	public ModelAndView imageToBase64(HttpServletRequest request, HttpServletResponse response) throws Exception {
		Map<String, Object> param = getRequestMap(request);
		ReturnMsg msg=download.imageToBase64(param);
		return returnPage(response, msg, null);
	}
	@RequestMapping(value = {"/getFileInfo.do"})
	public ModelAndView getFileInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		Map<String, Object> param = getRequestMap(request);
		ReturnMsg msg=download.getFileInfo(param);
		return returnPage(response, msg, null);
	}
	
	public static void main(String []arsg){
		String file_name="aaa.tif";
		String [] sps=file_name.split("\\.");
		MediaType mediaType =new MediaType("image/tiff");
	}
}
