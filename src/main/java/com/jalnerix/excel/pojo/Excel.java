package com.jalnerix.excel.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * A workbook to download, rendered by {@link com.jalnerix.spring.view.ExcelView} from the model
 * entry "excel". The extension of the name chooses the format (".xlsx" or else ".xls").
 */
public class Excel {

	private String excelName;
	/**
	 * Sheets are kept in the order they were added, and getSheets returns this live list.
	 */
	private final List<Sheet> sheets = new ArrayList<>();

	/** A new, empty workbook description. */
	public static Excel getInstance() {
		return new Excel();
	}

	public String getExcelName() {
		return excelName;
	}

	public void setExcelName(String excelName) {
		this.excelName = excelName;
	}

	public void addSheets(Sheet sheet) {
		sheets.add(sheet);
	}

	public List<Sheet> getSheets() {
		return sheets;
	}
}
