/*
 * Looks up file records through fileDao by file_no or file_path and resolves them against the root
 * directory from FilePathConfig. downloadFile is the core step. imageToBase64 reuses it and then
 * encodes the file, while getFileInfo only returns the record. Each method builds a Return with
 * auto rollback off, marks failure with setFailMsg and hands back msg.msg().
 */
package com.jalnerix.file.download.service.imp;

import com.jalnerix.config.FilePathConfig;
import com.jalnerix.dao.IDao;
import com.jalnerix.file.download.service.IFileDownload;
import com.jalnerix.msg.Return;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.util.string.StrUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class FileDownloadImp implements IFileDownload {
	@Autowired
	@Qualifier(value = "Sys_File_RepostryDao")
	private IDao fileDao;
	@Autowired
	private FilePathConfig fileConfig;

	@Override
	public ReturnMsg downloadFile(Map<String, Object> map) {
		String file_no = StrUtil.trimStr(map.get("file_no"));
		String file_path = StrUtil.trimStr(map.get("file_path"));
		
		Return msg = new Return();
		msg.setAutoRollback(false);
		
		// At least one key is needed. When both are given, both equality filters below apply
		// together.
		if (StrUtil.isNull(file_no) && StrUtil.isNull(file_path)) {
			msg.setFailMsg("文件编码不能为空");
		}
		if (!msg.isSuccessflag()) {
			return msg.msg();
		}
		//设置检索数据
		if(!StrUtil.isNull(file_no)){
			fileDao.addEq("file_no", file_no);
		}
		if(!StrUtil.isNull(file_path)){
			fileDao.addEq("file_path", file_path);
		}
		Map<String, Object> file = fileDao.query();
		// With no matching row but a file_path, the path itself serves as path and name, so
		// unregistered files under the root can still be served. With only a file_no and no row,
		// the path is empty and isFile fails below.
		if (file.isEmpty()&&!StrUtil.isNull(file_path)) {
			file.put("file_path", file_path);
			file.put("file_name", file_path);
		}
		File aFile = new File(this.fileConfig.getPath() + "/" + StrUtil.trimStr(file.get("file_path")));
		 file.put("file", aFile);
		// 文件必须位于文件根目录之下
		boolean insideBase = aFile.toPath().toAbsolutePath().normalize()
				.startsWith(new File(this.fileConfig.getPath()).toPath().toAbsolutePath().normalize());
		// The normalized absolute path must start with the root: with root /data, "../x"
		// normalizes to /x and is rejected. The "file" entry is added to the record before this
		// check, but reaches the data table only on success.
		if (!aFile.isFile() || !insideBase) {
			msg.setFailMsg("未在[" + this.fileConfig.getPath() + "]路径下查找到[" + StrUtil.trimStr(file.get("file_path")) + "]文件");
			return msg.msg();
		}
		// All record columns plus "file" go into the data table, which the controller turns into
		// headers and file bytes.
		msg.getDataTable().putAll(file);

		return msg.msg();
	}

	@Override
	public ReturnMsg getFileInfo(Map<String, Object> map) {
		String file_no = StrUtil.trimStr(map.get("file_no"));

		Return msg = new Return();
		msg.setAutoRollback(false);

		if (StrUtil.isNull(file_no)) {
			msg.setFailMsg("文件编码不能为空");
		}
		if (!msg.isSuccessflag()) {
			return msg.msg();
		}
		//设置检索数据
		fileDao.addEq("file_no", file_no);
		Map<String, Object> file = fileDao.query();
		// On success the whole record becomes the data table.
		if (file.isEmpty()) {
			msg.setFailMsg("未查找到["+file_no+"]对应文件");
			return msg.msg();
		}
		msg.setDataTable(file);
		return msg.msg();
	}

	@Override
	public ReturnMsg imageToBase64(Map<String, Object> map) {
		ReturnMsg msg1 = this.downloadFile(map);
		if (!msg1.isSuccessflag()) {
			// A failed lookup is thrown as the message's exception rather than returned.
			throw msg1.getException();
		}
		Return msg = new Return();
		String imgPath = this.fileConfig.getPath() + "/" + StrUtil.trimStr(msg1.getDataTable().get("file_path"));
		File file = new File(imgPath);
		if (!file.exists()) {
			msg.setFailMsg("未在[" + this.fileConfig.getPath() + "]路径下查找到[" + StrUtil.trimStr(msg1.getDataTable().get("file_path")) + "]文件");
			return msg.msg();
		}
	      byte[] data = null;
	      try{
	        FileInputStream input = new FileInputStream(file);
	        // The buffer is sized from the file length and filled by a single read.
	        data = new byte[(int)file.length()];
	        input.read(data);
	        input.close();
	      } catch (IOException e) {
	        e.printStackTrace();
	      }
	      String baseCode = new String(Base64.getEncoder().encode(data));

	      // The encoded text goes back under the key baseCode, with no record columns.
	      msg.getDataTable().put("baseCode", baseCode);

	      return msg.msg();
	}

}
