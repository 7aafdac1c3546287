/*
 * Stores files supplied as a Base64 string, a multipart upload or a local File under a configured
 * root, in one directory per upload day, records each in a repository table, and can also forward
 * a stream to a remote file server as Base64 JSON. The three front-end saveFile overloads run
 * check for name, extension and size, optionally compare an MD5, then hand a stream to the
 * stream-based saveFile. That method writes the file, compares the written length with the
 * expected size, replaces any record with the same file_no and inserts the new metadata.
 */
package com.jalnerix.file.upload.service.imp;

import com.jalnerix.config.FilePathConfig;
import com.jalnerix.dao.IDao;
import com.jalnerix.design.file.service.FileManger;
import com.jalnerix.design.file.service.IFileService;
import com.jalnerix.file.upload.service.IFileUploader;
import com.jalnerix.log.Ulog;
import com.jalnerix.msg.Return;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.util.json.JsonUtil;
import com.jalnerix.util.request.HttpUtils;
import com.jalnerix.util.date.DateUtil;
import com.jalnerix.util.md5.Md5;
import com.jalnerix.util.string.StrUtil;
import com.jalnerix.util.uuid.UniqueSeq;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
@Qualifier("localService")
public class FileUploaderImp implements IFileUploader, IFileService {
	@Autowired
	@Qualifier("Sys_File_RepostryDao")
	private IDao fileDao;
	
	//允许上传的文件扩展名
	private String allowSuffix="png,gif,jpg,jpeg,bmp,tiff,txt,xml,pdf,zip,rar,doc,ppt,xls,docx,pptx,xlsx,html,htm,webp";
	//上传文件限制，大小默认2M
	private long allowSize=1024*1024*2;
	//文件仓库根目录
	private String rootDir="fileRepostry/";
	//文件存储路径配置
	@Autowired
	private FilePathConfig config;
	
	/** 
	 * 保存文件
	 * param file
	 * param fileName
	 * param fileNo
	 * param md5
	 */
	@Override
	public ReturnMsg saveFile(String file,String fileName,String fileNo,String md5) {
		// check sees the length of the Base64 text, including any data-URI prefix, so the size
		// limit applies to the encoded characters, not the decoded bytes.
		Return msg=check(fileName,file.length(),null);
		if(!msg.isSuccessflag())
			return msg.msg();
		//验证MD5
		if(!StrUtil.isNull(md5)&&!md5.equals(Md5.md5(file))){
			msg.setFailMsg("上传文件不完整，请重新上传");
			return msg.msg();
		}
        // 处理base64数据中的 data:image/jpeg;base64,部分
        byte[] byteFile = Base64.getMimeDecoder().decode(file.substring(file.indexOf(",") + 1));
        InputStream inputStream = new ByteArrayInputStream(byteFile);
        // Passing the decoded byte count makes the later written-length comparison use the real
        // file size.
        msg=saveFile(fileNo,fileName,byteFile.length,inputStream);
		return msg.msg();
	}
	
	/** 
	 * 保存文件
	 * param file
	 * param fileNo
	 * param md5
	 * param localFileSize
	 */
	@Override
	public ReturnMsg saveFile(MultipartFile file,String fileNo,String md5,String localFileSize) {
		//验证文件
		String fileName=file.getOriginalFilename();
		//业务验证（文件名,文件大小）
		long fileSize=file.getSize();
		Return msg=check(fileName,fileSize,localFileSize);
		if(!msg.isSuccessflag())
			return msg.msg();
		//验证MD5
		try {
			// getInputStream is called twice, once for hashing and once for saving, so the save
			// reads from a new stream.
			if(!StrUtil.isNull(md5)&&!md5.equals(Md5.getFileMD5(file.getInputStream()))){
				msg.setFailMsg("上传文件不完整，请重新上传");
				return msg.msg();
			}
			msg=saveFile(fileNo,fileName,fileSize,file.getInputStream());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return msg.msg();
	}
	
	/** 
	 * 保存文件
	 * param file
	 */
	@Override
	public ReturnMsg saveFile(File file) {
		// An empty number makes the stream-based saveFile generate a short UUID.
		return saveFile(file,"");
	}
	
	/** 
	 * 保存文件
	 * param file
	 * param file_no
	 */
	@Override
	public ReturnMsg saveFile(File file,String file_no) {
		//验证文件
		String fileName=file.getName();
		//业务验证（文件名,文件大小）
		long fileSize=file.length();
		Return msg=check(fileName,fileSize,null);
		if(!msg.isSuccessflag())
			return msg.msg();
		
		InputStream  in=null;
		try {
			in = new FileInputStream(file);
			msg=saveFile(file_no,fileName,fileSize,in);
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			// The stream-based saveFile already closed this stream; closing a FileInputStream a
			// second time has no effect.
			try {if (in!=null) in.close();} catch (Exception e) {throw new RuntimeException(e);}
		}
		return msg.msg();
	}
		
	/**
	 * Only an empty name returns early; every other rule is still evaluated, so the message
	 * returned is the one from the last setFailMsg call that ran.
	 */
	private Return check(String fileName,long fileSize,String localFileSize) {
		Return msg=new Return();
		//验证文件名
		if(StrUtil.isNull(fileName)){
			msg.setFailMsg("文件名称不能为空");
			return msg;
		}
		
		//和本机大小比较
		if(!StrUtil.isNull(localFileSize)&&fileSize!=Long.parseLong(localFileSize))
			msg.setFailMsg("上传文件为["+Long.parseLong(localFileSize)/1024+"]KB，实际接收["+fileSize/1024+"]KB，请重新上传");
		
		//扩展名验证
		if(fileName.indexOf(".")<0)
			msg.setFailMsg("只能上传扩展名为["+allowSuffix+"]的文件");
		
		// The extension is taken after the last dot and lower-cased, so "Report.Final.PDF" yields
		// "pdf".
		String suffix=fileName.substring(fileName.lastIndexOf(".")+1).toLowerCase(); 
		if(!Arrays.asList(allowSuffix.split(",")).contains(suffix))
			msg.setFailMsg("只能上传扩展名为["+allowSuffix+"]的文件");
		
		//验证文件大小
		if(fileSize<=0)
			msg.setFailMsg("文件必须大于0KB");
		//文件最大2M
		if(fileSize>allowSize)
			msg.setFailMsg("文件最大不能超过[2M]");
		return msg;
	}

	
	/** 
	 * 保存文件
	 * param file_no
	 * param fileName
	 * param fileSize
	 * param in
	 */
	
	@Override
	public Return saveFile(String file_no,String fileName,long fileSize,InputStream in) {
		
		//文件唯一标识
		if(StrUtil.isNull(file_no))
			file_no=UniqueSeq.shortUUID();
		
		//文件唯一标识用于拼接文件名，不允许包含路径字符
		if(file_no.contains("/")||file_no.contains("\\")||file_no.contains("..")){
			Return invalid=new Return();
			invalid.setFailMsg("文件编号不合法");
			return invalid;
		}
		
		//文件目录
		String relativePath=rootDir+DateUtil.date2String(new Date(), "yyyy/MM/dd")+"/";
		
		String absolutePath=config.getPath()+"/"+relativePath;
		
		File destFile=new File(absolutePath);
		//目录不存在则创建
		if(!destFile.exists())
			destFile.mkdirs();
		
		//文件后缀名
		String suffix=fileName.substring(fileName.lastIndexOf(".")+1).toLowerCase();
		//保存的文件名=file_文件唯一标识_yyyyMMddHHmmssSSS.后缀名
		String newFileName="file_"+file_no+"_"+DateUtil.date2String(DateUtil.sysTimestamp(), "yyyyMMddHHmmssSSS")+"."+suffix;
		File newFile = new File(absolutePath + newFileName);
		
		int bytesRead = 0;
		OutputStream out=null;
		try {
			if (!newFile.exists())
				newFile.createNewFile();
			out = new FileOutputStream(newFile);
			byte[] buffer = new byte[1024];
			// Copies in 1 KB chunks until read returns -1.
			while ((bytesRead = in.read(buffer)) !=-1) 				
				out.write(buffer, 0, bytesRead);
		} catch (IOException e) {
			throw new RuntimeException(e);		
		} finally {
			try {if (out!=null) out.close();} catch (Exception e) {Ulog.error(e);throw new RuntimeException(e);}
			// The caller's input stream is closed here as well as the output.
			try {if (in!=null) in.close();} catch (Exception e) {Ulog.error(e);throw new RuntimeException(e);}	
		}
		
		Return msg=new Return();
		// The length on disk must equal the expected size; on a mismatch no record is written.
		if(newFile.length()!=fileSize){
			msg.setFailMsg("上传文件为["+fileSize/1024+"]KB，实际接收["+newFile.length()/1024+"]KB，请重新上传");
			return msg;
		}
			
		//文件信息入档案库
		fileDao.addEq("file_no", file_no);
		fileDao.delete();
		
		Map<String,Object> afile=new HashMap<>();
		afile.put("file_no",file_no);
		afile.put("file_name", fileName);
		afile.put("new_file_name", newFileName);
		afile.put("file_suffix",suffix);
		afile.put("file_type", suffix);
		// The path is stored relative to config.getPath(), so readers must prefix that root.
		afile.put("file_path",relativePath+newFileName);
		afile.put("file_size", fileSize);
		afile.put("upload_date", DateUtil.sysDate());
		fileDao.insert(afile);
		
		msg.getDataTable().put("file_no", file_no);
		return msg;
	}

	/**
	 * 以Base64报文上传到远端文件服务器的/uploadBase64File2Repostry.do
	 */
	@Override
	public Return remoteUpLoadFileToServer(String fileNo, String fileName, long fileSize, InputStream in) {
		Return msg = new Return();
		try {
			Map<String, Object> body = new HashMap<>();
			// The whole stream is read into memory before encoding; the stream is not closed here.
			body.put("file", Base64.getEncoder().encodeToString(org.apache.commons.io.IOUtils.toByteArray(in)));
			body.put("file_name", fileName);
			body.put("file_no", fileNo);
			Map<String, Object> reply = JsonUtil.json2Map(HttpUtils.jsonPost(FileManger.getRemoteSendFileUrl() + "/uploadBase64File2Repostry.do", JsonUtil.toJson(body)));
			// Only a reply flag of "success" counts as saved, and its "defmap" becomes the data
			// table; exceptions other than IOException propagate to the caller.
			if (!"success".equals(reply.get("flag"))) {
				msg.setFailMsg("远端文件服务器保存失败：" + reply.get("msg"));
			} else {
				msg.setDataTable((Map<?, ?>) reply.get("defmap"));
			}
		} catch (IOException e) {
			msg.setFailMsg(e.toString());
		}
		return msg;
	}
}
