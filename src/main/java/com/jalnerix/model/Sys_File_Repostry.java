/*
 * Holds one row of the sys_file_repostry table as a JPA entity serialized by Jackson under
 * snake_case names, describing a stored file by upload name, server name, relative path, size,
 * suffix, type and upload date. Setters store the value and then pass the matching Field constant
 * to this entity's Where, so a direct field assignment goes unrecorded there. checkValue is run by
 * a caller before saving and gathers every failed rule into one Return. Field maps each property
 * to its column for queries and sorting.
 */
package com.jalnerix.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalnerix.msg.Return;
import com.jalnerix.repository.AbsModel;
import com.jalnerix.repository.ModelField;
import com.jalnerix.repository.group.GroupBy;
import com.jalnerix.repository.where.Where;
import com.jalnerix.util.date.DateUtil;
import com.jalnerix.util.string.StrUtil;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.springframework.data.domain.Sort;

@Entity
@Table(name = "sys_file_repostry")
public class Sys_File_Repostry extends AbsModel {

	public Sys_File_Repostry() {
		super();
	}
	
	/**
	 * The flag goes to AbsModel unchanged; this class does not read it.
	 */
	public Sys_File_Repostry(boolean appendWhere) {
		super(appendWhere);
	}

	/**
	 * Required values are fileName, fileNo, filePath, fileSize, fileSuffix, fileType, newFileName
	 * and uploadDate; localPath, patchMemo and tableNo get only a length limit. Every check runs,
	 * with no return before the end, so a missing fileName still reaches its 256 check as well.
	 */
	public Return checkValue() {
		Return ret = new Return();
		if(StrUtil.isNull(fileName)) {
			ret.setFailMsg("[文件名称(上传时)]不能为空");
		}
		String file_name = StrUtil.trimStr(fileName);
		if(file_name.length() > 256) {
			ret.setFailMsg("[文件名称(上传时)]不能超过[256]位，实际为["+file_name.length()+"]位");
		}
		if(StrUtil.isNull(fileNo)) {
			ret.setFailMsg("[文件编码]不能为空");
		}
		String file_no = StrUtil.trimStr(fileNo);
		if(file_no.length() > 32) {
			ret.setFailMsg("[文件编码]不能超过[32]位，实际为["+file_no.length()+"]位");
		}
		if(StrUtil.isNull(filePath)) {
			ret.setFailMsg("[不是完整路径，是相对路径]不能为空");
		}
		String file_path = StrUtil.trimStr(filePath);
		if(file_path.length() > 256) {
			ret.setFailMsg("[不是完整路径，是相对路径]不能超过[256]位，实际为["+file_path.length()+"]位");
		}
		// fileSize is a String column, so its limit counts characters of the text, not bytes of
		// the file: a size written as "1048576" is 7 characters and well within 32.
		if(StrUtil.isNull(fileSize)) {
			ret.setFailMsg("[文件大小]不能为空");
		}
		String file_size = StrUtil.trimStr(fileSize);
		if(file_size.length() > 32) {
			ret.setFailMsg("[文件大小]不能超过[32]位，实际为["+file_size.length()+"]位");
		}
		if(StrUtil.isNull(fileSuffix)) {
			ret.setFailMsg("[文件后辍]不能为空");
		}
		String file_suffix = StrUtil.trimStr(fileSuffix);
		// A 17-character suffix fails here and the message reports 17; the cap is 16, tighter than
		// most other text fields here.
		if(file_suffix.length() > 16) {
			ret.setFailMsg("[文件后辍]不能超过[16]位，实际为["+file_suffix.length()+"]位");
		}
		if(StrUtil.isNull(fileType)) {
			ret.setFailMsg("[文件类型]不能为空");
		}
		String file_type = StrUtil.trimStr(fileType);
		if(file_type.length() > 8) {
			ret.setFailMsg("[文件类型]不能超过[8]位，实际为["+file_type.length()+"]位");
		}
		String local_path = StrUtil.trimStr(localPath);
		if(local_path.length() > 256) {
			ret.setFailMsg("[不是完整路径，是相对路径]不能超过[256]位，实际为["+local_path.length()+"]位");
		}
		if(StrUtil.isNull(newFileName)) {
			ret.setFailMsg("[文件名称(服务器)]不能为空");
		}
		String new_file_name = StrUtil.trimStr(newFileName);
		if(new_file_name.length() > 256) {
			ret.setFailMsg("[文件名称(服务器)]不能超过[256]位，实际为["+new_file_name.length()+"]位");
		}
		String patch_memo = StrUtil.trimStr(patchMemo);
		if(patch_memo.length() > 1024) {
			ret.setFailMsg("[10.数补备注]不能超过[1024]位，实际为["+patch_memo.length()+"]位");
		}
		String table_no = StrUtil.trimStr(tableNo);
		if(table_no.length() > 32) {
			ret.setFailMsg("[表名]不能超过[32]位，实际为["+table_no.length()+"]位");
		}
		// Only presence is checked for the date; its form comes from setUploadDate.
		if(StrUtil.isNull(uploadDate)) {
			ret.setFailMsg("[上传日期]不能为空");
		}
		
		return ret;
	}

	@JsonProperty("file_name")
	@Column(name = "file_name")
	private String fileName;
	public void setFileName(String fileName){
		this.fileName = fileName;
		where().setChangeColumn(Field.file_name);
	}
	
	public String getFileName(){
		return fileName;
	}
	
	@JsonProperty("file_no")
	@Column(name = "file_no")
	private String fileNo;
	public void setFileNo(String fileNo){
		this.fileNo = fileNo;
		where().setChangeColumn(Field.file_no);
	}
	
	public String getFileNo(){
		return fileNo;
	}
	
	@JsonProperty("file_path")
	@Column(name = "file_path")
	private String filePath;
	public void setFilePath(String filePath){
		this.filePath = filePath;
		where().setChangeColumn(Field.file_path);
	}
	
	public String getFilePath(){
		return filePath;
	}
	
	@JsonProperty("file_size")
	@Column(name = "file_size")
	private String fileSize;
	public void setFileSize(String fileSize){
		this.fileSize = fileSize;
		where().setChangeColumn(Field.file_size);
	}
	
	public String getFileSize(){
		return fileSize;
	}
	
	@JsonProperty("file_suffix")
	@Column(name = "file_suffix")
	private String fileSuffix;
	public void setFileSuffix(String fileSuffix){
		this.fileSuffix = fileSuffix;
		where().setChangeColumn(Field.file_suffix);
	}
	
	public String getFileSuffix(){
		return fileSuffix;
	}
	
	@JsonProperty("file_type")
	@Column(name = "file_type")
	private String fileType;
	public void setFileType(String fileType){
		this.fileType = fileType;
		where().setChangeColumn(Field.file_type);
	}
	
	public String getFileType(){
		return fileType;
	}
	
	@JsonProperty("local_path")
	@Column(name = "local_path")
	private String localPath;
	public void setLocalPath(String localPath){
		this.localPath = localPath;
		where().setChangeColumn(Field.local_path);
	}
	
	public String getLocalPath(){
		return localPath;
	}
	
	@JsonProperty("new_file_name")
	@Column(name = "new_file_name")
	private String newFileName;
	public void setNewFileName(String newFileName){
		this.newFileName = newFileName;
		where().setChangeColumn(Field.new_file_name);
	}
	
	public String getNewFileName(){
		return newFileName;
	}
	
	@JsonProperty("patch_memo")
	@Column(name = "patch_memo")
	private String patchMemo;
	public void setPatchMemo(String patchMemo){
		this.patchMemo = patchMemo;
		where().setChangeColumn(Field.patch_memo);
	}
	
	public String getPatchMemo(){
		return patchMemo;
	}
	
	@JsonProperty("table_no")
	@Column(name = "table_no")
	private String tableNo;
	public void setTableNo(String tableNo){
		this.tableNo = tableNo;
		where().setChangeColumn(Field.table_no);
	}
	
	public String getTableNo(){
		return tableNo;
	}
	
	/**
	 * Jackson writes and reads this with the yyyy-MM-dd pattern, so no time part appears in JSON.
	 */
	@JsonProperty("upload_date")
	@Column(name = "upload_date")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date uploadDate;
	/**
	 * The value passes through DateUtil.trunc before it is stored, and the changed column is
	 * recorded after the assignment, as in the other setters.
	 */
	public void setUploadDate(Date uploadDate){
		this.uploadDate = DateUtil.trunc(uploadDate);
		where().setChangeColumn(Field.upload_date);
	}
	
	public Date getUploadDate(){
		return uploadDate;
	}
	
	/**
	 * Not persisted by JPA; created per instance with this entity so setChangeColumn calls from
	 * the setters land on it.
	 */
	@Transient
	private Where<Field> where = Where.getInstance(Field.class, this);
	public Where<Field> where(){
		return where;
	}
	
	/**
	 * Also Transient; built from Field.class alone, not tied to this instance.
	 */
	@Transient
	private GroupBy<Field> groupby = GroupBy.getInstance(Field.class);
	public GroupBy<Field> groupBy(){
		return groupby;
	}

	
	/**
	 * 数据库的字段名
	 */
	public enum Field implements ModelField{
		/**
		 * Each constant's first argument is the bean property that toString and property return,
		 * the second the column that asc and desc sort on; the two differ only in naming style,
		 * e.g. newFileName and new_file_name. Constants from serno on have no field in this class.
		 */
		file_name("fileName","file_name"),
		file_no("fileNo","file_no"),
		file_path("filePath","file_path"),
		file_size("fileSize","file_size"),
		file_suffix("fileSuffix","file_suffix"),
		file_type("fileType","file_type"),
		local_path("localPath","local_path"),
		new_file_name("newFileName","new_file_name"),
		patch_memo("patchMemo","patch_memo"),
		table_no("tableNo","table_no"),
		upload_date("uploadDate","upload_date"),
		serno("serno","serno"),
		crt_date("crtDate","crt_date"),
		mdf_date("mdfDate","mdf_date"),
		crt_user("crtUser","crt_user"),
		mdf_user("mdfUser","mdf_user"),
		data_flag("dataFlag","data_flag");
		private String property = "";
		private String column =  "";
		Field(String property,String column){
			this.property = property;
			this.column = column;
		}
		public String toString(){
			return this.property;
		}
		
		public Sort.Order asc(){
			return new Sort.Order(Sort.Direction.ASC,column());
		}
		
		public Sort.Order desc(){
			return new Sort.Order(Sort.Direction.DESC,column());
		}
		
		public String property() {
			return this.property;
		}
		public String column() {
			return this.column;
		}
	}

}
