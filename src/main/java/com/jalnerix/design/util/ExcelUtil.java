/*
 * Reads the first sheet of an uploaded workbook into row maps in one call, keeping blank rows, and
 * copies any failure messages from the reader onto its own returnMsg.
 */
package com.jalnerix.design.util;

import com.jalnerix.msg.Return;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Excel文件读取解析类
 */
public class ExcelUtil {

	private Map<String,List<Object>> excelData = null;
	private List<String> msg = new ArrayList<String>();
	private Return returnMsg = new Return();
	
	/**
	 * fileName only picks the parser by its suffix; the result has one entry, keyed by the
	 * lowercased first-sheet name, or none when the workbook has no sheets.
	 */
	public Map<String,List<Map<String,Object>>> initSheet4Stream(InputStream in,String[] titles,String[] chTitle,String fileName){
		ExcelRead excel = new ExcelRead();
		excel.setIgnoreBlankRow(false);
		excel.setExcelName(fileName);
		excel.initExcel(in);
		Map<String,List<Map<String,Object>>> excelMap = excel.initSheet(1, titles, chTitle);
		if(!excel.getReturnmsg().isSuccessflag()){
			returnMsg.setFailMsg(excel.getReturnmsg().getMsgList());
		}
		return excelMap;
	}
	
	
	public Map<String, List<Object>> getExcelData() {
		return excelData;
	}

	public Return getReturnMsg() {
		return returnMsg;
	}

	public void setReturnMsg(Return returnMsg) {
		this.returnMsg = returnMsg;
	}
	
}
