/*
 * Serves HTTP endpoints for file upload, uploader page settings and Excel download. The upload and
 * download endpoints read a bean.method name from the request parameters and check it against a
 * fixed allow-list. They then look the bean up in the Spring context and call that method by
 * reflection with the request parameter map; the ReturnMsg it returns becomes JSON or an Excel
 * view. Two endpoints hand the file to the injected IFileUploader, and the page endpoints fill the
 * parameter map from the static FILE_TYPE table, which initFileType rebuilds before each read. The
 * upload helpers keep their size and suffix limits and the URLs they produce in instance fields,
 * read through the getters.
 */
package com.jalnerix.file.upload.controller;

import com.jalnerix.context.ThreadLocalContext;
import com.jalnerix.file.upload.service.IFileUploader;
import com.jalnerix.msg.Return;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.msg.exception.BusinessException;
import com.jalnerix.msg.pojo.Message;
import com.jalnerix.spring.SpringContext;
import com.jalnerix.spring.view.ExcelView;
import com.jalnerix.util.string.StrUtil;
import com.jalnerix.web.BaseController;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.servlet.ModelAndView;

@Controller
public class FileUploaderController extends BaseController {
	/**
	 * Storage service used by the two repository endpoints; the reflective endpoints go through
	 * SpringContext instead.
	 */
	@Autowired
	private IFileUploader fileService;
	/** The bean methods (bean.method) that the upload and download requests may name. */
	private static final Set<String> UPLOAD_SERVICES = new HashSet<String>(Arrays.asList("rateServiceImp.importAttribute",
			"benefitServiceImp.importAttribute", "riskServiceImp.saveFile", "productDetailsServiceImp.saveFile",
			"installRuleServiceImp.daoRuColParam"));
	/**
	 * Allow-list for downloadExcel.do; every entry holds exactly one dot, so the split below
	 * always yields a bean name and a method name.
	 */
	private static final Set<String> DOWNLOAD_SERVICES = new HashSet<String>(Arrays.asList("rateServiceImp.exportExcel",
			"benefitServiceImp.exportExcel", "installRuleServiceImp.export2excel"));
	/**
	 * Runs the allow-listed import method and returns its ReturnMsg as JSON, with the callback
	 * names added.
	 */
	@RequestMapping(value = { "/doFileUploader.do" })
	@ResponseBody
	public String doFileUploader(@RequestParam("file") MultipartFile file, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		Map<String, Object> map = getRequestMap(request);// 参数表
		// The request type from the parameters is stored only when the thread context has none
		// yet, so a value set earlier in the request is kept.
		if(StrUtil.isNull(ThreadLocalContext.get().getRqstType())){
			ThreadLocalContext.get().setRqstType(StrUtil.trimStr(map.get("rqstType")));//请求类型
		}
		
		String service=StrUtil.trimStr(map.get("uploadService"));
		// The name must match an entry exactly, so an empty or unknown uploadService is rejected
		// before any bean lookup.
		if(!UPLOAD_SERVICES.contains(service)){
			throw new BusinessException("不支持的上传服务:"+service);
		}
		String [] ser=service.split("\\.");
		String bean=ser[0];//bean名
		String method=ser[1];//方法名
		// The uploaded file travels to the target method inside the same parameter map, under the
		// key "file".
		map.put("file", file);
		Object obj =SpringContext.getBean(bean);//获取bean
		Class[] argTypes = new Class[]{Map.class};
		// getMethod finds only a public method taking a single Map, and the result is cast to
		// ReturnMsg, so each listed target must have that shape.
		Method method1 = obj.getClass().getMethod(method, argTypes);
		Object[] argValues = new Object[]{map};
		ReturnMsg returnMsg= (ReturnMsg)method1.invoke(obj, argValues);
		// Only the first message is inspected; when its code is 2016027 the call ends with a
		// business error saying the product does not exist or the account may not import it.
		if(!CollectionUtils.isEmpty(returnMsg.getMsgList())){
			Message message=returnMsg.getMsgList().get(0);
			if("2016027".equals(message.getMsgCode())){
				throw new BusinessException("此产品不存在,该账户无权限导入");
			}
		}
		// cbsuc and cbfail are copied from the request into the returned data table, so the
		// response carries back the names the client sent.
		if(!StrUtil.isNull(map.get("cbsuc"))){
			returnMsg.getDataTable().put("cbsuc", map.get("cbsuc"));
		}
		if(!StrUtil.isNull(map.get("cbfail"))){
			returnMsg.getDataTable().put("cbfail", map.get("cbfail"));
		}

		return return2Json(returnMsg);
	}
	/**
	 * Passes the multipart file with its file_no, md5 and fileSize parameters to the storage
	 * service and renders the uploader page with the result.
	 */
	@RequestMapping(value = { "/uploadFile2Repostry.do" })
	public ModelAndView uploadFile2Repostry(@RequestParam("file") MultipartFile file, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		Map<String, Object> map = getRequestMap(request);// 参数表
		ReturnMsg msg=fileService.saveFile(file, StrUtil.trimStr(map.get("file_no")), StrUtil.trimStr(map.get("md5")),StrUtil.trimStr(map.get("fileSize")));
		return returnPage(response, msg, "newtouch/uploader/FileUploader");
	}
	/**
	 * Variant for content sent as a text parameter: the "file" parameter holds the base64 data and
	 * file_name its name.
	 */
	@RequestMapping(value = { "/uploadBase64File2Repostry.do" })
	public ModelAndView uploadBase64File2Repostry( HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		Map<String, Object> map = getRequestMap(request);// 参数表
		ReturnMsg msg=fileService.saveFile(StrUtil.trimStr(map.get("file")), StrUtil.trimStr(map.get("file_name")), StrUtil.trimStr(map.get("file_no")),StrUtil.trimStr(map.get("md5")));
		return returnPage(response, msg, "newtouch/uploader/FileUploader");
	}

	/**
	 * Builds the uploader page model: request parameters plus the ext_title, ext_mimeTypes and
	 * ext_extensions settings of the requested fileType, or of "default" when none is given.
	 */
	@RequestMapping(value = { "/goFileUploader.do" })
	public ModelAndView goFileUploader(HttpServletRequest request, HttpServletResponse response) {
		initFileType();
		Map<String, Object> map = getRequestMap(request);// 参数表
		if(!StrUtil.isNull(map.get("fileType"))){
			// Values from FILE_TYPE overwrite request parameters with the same key, since putAll
			// runs after the map is read.
			map.putAll(FILE_TYPE.get(map.get("fileType")));
		}else{
			map.putAll(FILE_TYPE.get("default"));
		}
		Return msg = new Return();
		msg.setDataTable(map);
		return returnPage(response, msg.msg(), "newtouch/uploader/FileUploader");
	}
	/**
	 * Same settings as goFileUploader, returned as JSON for a modal instead of a rendered page.
	 */
	@RequestMapping(value = { "/goFileUploaderModal.do" })
	@ResponseBody
	public String goFileUploaderModal(HttpServletRequest request, HttpServletResponse response) {
		initFileType();
		Map<String, Object> map = getRequestMap(request);// 参数表
		if(!StrUtil.isNull(map.get("fileType"))){
			map.putAll(FILE_TYPE.get(map.get("fileType")));
		}else{
			map.putAll(FILE_TYPE.get("default"));
		}
		Return msg = new Return();
		msg.setDataTable(map);
		return return2Json(msg.msg());
	}
	/**
	 * Same settings again, rendered with the image-specific modal page.
	 */
	@RequestMapping(value = { "/goFileUploaderModal4Image.do" })
	public ModelAndView goFileUploaderModal4Image(HttpServletRequest request, HttpServletResponse response) {
		initFileType();
		Map<String, Object> map = getRequestMap(request);// 参数表
		if(!StrUtil.isNull(map.get("fileType"))){
			map.putAll(FILE_TYPE.get(map.get("fileType")));
		}else{
			map.putAll(FILE_TYPE.get("default"));
		}
		Return msg = new Return();
		msg.setDataTable(map);
		return returnPage(response, msg.msg(), "newtouch/uploader/FileUploaderModal4Image");
	}
	@RequestMapping(value = { "/downloadExcel.do" })
	public ModelAndView doFileDownloadder(HttpServletRequest request,HttpServletResponse response) throws Exception {
		// UTF-8 is set on the response before the view writes anything.
		response.setCharacterEncoding("utf-8");
		Map<String, Object> map = getRequestMap(request);// 参数表
		String service=StrUtil.trimStr(map.get("downloadService"));
		if(!DOWNLOAD_SERVICES.contains(service)){
			throw new BusinessException("不支持的下载服务:"+service);
		}
		String [] ser=service.split("\\.");
		String bean=ser[0];//bean名
		String method=ser[1];//方法名
		Object obj =SpringContext.getBean(bean);//获取bean
		Class[] argTypes = new Class[]{Map.class};
		Method method1 = obj.getClass().getMethod(method, argTypes);
		Object[] argValues = new Object[]{map};
		ReturnMsg returnMsg= (ReturnMsg)method1.invoke(obj, argValues);
		ExcelView excelView = new ExcelView();
        return new ModelAndView(excelView, returnMsg.getDataTable());
	}
	/**
	 * Shared by every instance and request; keys are "excel", "image" and "default".
	 */
	private static Map<String ,Map<String ,Object>> FILE_TYPE=new HashMap<String ,Map<String ,Object>>();
	/**
	 * Puts freshly built maps under the same three keys on every call, so entries are replaced
	 * rather than accumulated.
	 */
	private void initFileType(){
		Map<String ,Object>excel=new HashMap<String ,Object>();
		excel.put("ext_title", "excel");
		excel.put("ext_mimeTypes", "application/vnd.ms-excel,application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
		excel.put("ext_extensions", "xls,xlsx");
		FILE_TYPE.put("excel", excel);
		Map<String ,Object>image=new HashMap<String ,Object>();
		image.put("ext_title", "Images");
		image.put("ext_mimeTypes", "image/*");
		image.put("ext_extensions", "gif,jpg,jpeg,bmp,png");
		FILE_TYPE.put("image", image);
		Map<String ,Object>_default=new HashMap<String ,Object>();
		// The title reads "Images" even though the accepted types here cover office documents,
		// text, PDF, HTML and zip.
		_default.put("ext_title", "Images");
		_default.put("ext_mimeTypes", "application/vnd.ms-excel,application/vnd.openxmlformats-officedocument.spreadsheetml.sheet,"
				+ "image/*,"
				+ "text/plain,text/xml,application/pdf,application/zip,application/msword,"
				+ "application/vnd.ms-powerpoint,"
				+ "application/vnd.openxmlformats-officedocument.wordprocessingml.document,"
				+ "application/vnd.openxmlformats-officedocument.presentationml.presentation,"
				+ "text/html");
		_default.put("ext_extensions", "png,gif,jpg,jpeg,bmp,tiff,txt,text,xml,pdf,doc,ppt,xls,docx,pptx,xlsx,html,htm,zip");
		FILE_TYPE.put("default", _default);
		
	}
	@RequestMapping(value = { "/goFileUploaderDemo.do" })
	public ModelAndView goFileUploaderDemo(HttpServletRequest request, HttpServletResponse response) {
		
		return returnPage(response, "newtouch/doc/upload/UploadFile");
	}

	 /**
	  * Checks one file against the suffix list and size limit, saves it under a timestamp name in
	  * destDir below the web root, and stores its URL in fileName.
	  */
	 public void upload(MultipartFile file,String destDir,HttpServletRequest request) throws Exception {
		String path = request.getContextPath();
		String basePath = request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort() + path;
	        try {  
	        	// The suffix is the text after the last dot; a name without a dot has lastIndexOf
	        	// -1, so the whole name becomes the suffix.
	        	String suffix=file.getOriginalFilename().substring(file.getOriginalFilename().lastIndexOf(".")+1);
	        	 // indexOf searches the comma-separated text, so a suffix passes when it occurs
	        	 // anywhere within that string.
	        	 int length=getAllowSuffix().indexOf(suffix);  
	            if(length==-1){  
	                throw new Exception("请上传允许格式的文件");  
	            }  
	            // With allowSize 2 the limit is 2 * 1024 * 1024 = 2097152 bytes; a file of exactly
	            // that size passes because the test is strictly greater.
	            if(file.getSize()>getAllowSize()){  
	                throw new Exception("您上传的文件大小已经超出范围");  
	            }  
	            String realPath = request.getSession().getServletContext().getRealPath("/");
	            // destDir is appended with no separator, so the caller supplies its own leading
	            // and trailing slashes.
	            File destFile= new File(realPath+destDir);
	            if(!destFile.exists()){  
	            	destFile.mkdirs();  
	            }  
	            // The stored name never reuses the original name: it is the 17-digit timestamp
	            // plus the checked suffix.
	            String fileNameNew=getFileNameNew()+"."+suffix;  
	            File f=new File(destFile.getAbsoluteFile()+"/"+fileNameNew);
	            file.transferTo(f);
	            f.createNewFile();
	            fileName=basePath+destDir+fileNameNew;  
	        } catch (Exception e) {  
	            throw e;  
	        }  
	    }  
	 /**
	  * Runs the same checks and save for each file in order, writing URL i into fileNames[i]. If a
	  * file fails, the exception stops the loop: earlier slots keep their URLs and later ones stay
	  * null.
	  */
	 private void uploads(MultipartFile[] files,String destDir ,HttpServletRequest request) throws Exception {  
		 String path = request.getContextPath();
			String basePath = request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort() + path;
		 try {  
			 // A new array sized to the input replaces any earlier result before the first file is
			 // checked.
			 fileNames=new String[files.length];              
			 int index=0; 
			 for (MultipartFile file : files) { 
				 String suffix=file.getOriginalFilename().substring(file.getOriginalFilename().lastIndexOf(".")+1);  
				 int length=getAllowSuffix().indexOf(suffix);  
				 if(length==-1){  
					 throw new Exception("请上传允许格式的文件");  
				 }  
				 if(file.getSize()>getAllowSize()){  
					 throw new Exception("您上传的文件大小已经超出范围");  
				 }  
				 //保存文件名不能使原件名,要使用自己的命名规则  
				 String realPath = request.getSession().getServletContext().getRealPath("/");
				 File destFile= new File(realPath+destDir);
				 if(!destFile.exists()){  
					 destFile.mkdirs();
				 }  
				 String fileNameNew=getFileNameNew()+"."+suffix;  
				 File f=new File(destFile.getAbsoluteFile()+"\\"+fileNameNew);
				 file.transferTo(f);
				 f.createNewFile();
				 fileNames[index++]=basePath+destDir+fileNameNew;  
			 }  
		 } catch (Exception e) {  
			 throw e;  
		 }  
	 }  

	 /**
	  * A fresh SimpleDateFormat per call means no formatter instance is shared between threads;
	  * the pattern gives millisecond resolution.
	  */
	 private String getFileNameNew(){  
		 SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		 return fmt.format(new Date());  
	 }  
	 //允许格式  
	 private String allowSuffix="jpg,png,gif,jpeg,xls,xlsx";  
	 //最大2M  
	 private long allowSize=2;  
	 //保存文件名  
	 private String fileName;  
	 private String[] fileNames;  
	 public  String getAllowSuffix() {  
		 return allowSuffix;  
	 }  
	 public  void setAllowSuffix(String allowSuffix) {  
		 this.allowSuffix = allowSuffix;  
	 }  
	 /**
	  * Converts the stored megabyte count to bytes for comparison with MultipartFile.getSize.
	  */
	 public  long getAllowSize() {  
		 return allowSize*1024*1024;  
	 }  
	 public  void setAllowSize(long allowSize) {  
		 this.allowSize = allowSize;  
	 }  
	 public String getFileName() {  
		 return fileName;  
	 }  
	 public  void setFileName(String fileName) {  
		 this.fileName = fileName;  
	 }  
	 public String[] getFileNames() {  
		 return fileNames;  
	 }  
	 public  void setFileNames(String[] fileNames) {  
		 this.fileNames = fileNames;  
	 }  
}
