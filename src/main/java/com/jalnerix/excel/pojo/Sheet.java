package com.jalnerix.excel.pojo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One worksheet of an {@link Excel} download: a name, the columns (key → title, in insertion
 * order) and the data rows (maps read by column key).
 */
public class Sheet {

	private String sheetName;
	/**
	 * A LinkedHashMap keeps columns in insertion order. Adding an existing key again replaces its
	 * title but keeps its position.
	 */
	private final Map<String, String> head = new LinkedHashMap<>();
	private List<Map<String, Object>> data = new ArrayList<>();

	/** A new, empty sheet (several are built in loops). */
	public static Sheet getInstance() {
		return new Sheet();
	}

	public String getSheetName() {
		return sheetName;
	}

	public void setSheetName(String sheetName) {
		this.sheetName = sheetName;
	}

	/** Adds a column: {@code key} is the row-map key, {@code title} the header text. */
	public void addHead(String key, String title) {
		head.put(key, title);
	}

	/** Columns, key → title, in the order they were added. */
	public Map<String, String> getHead() {
		return head;
	}

	public List<Map<String, Object>> getData() {
		return data;
	}

	public void setData(List<Map<String, Object>> data) {
		// A null list is replaced with an empty one, so a sheet always has rows to iterate.
		this.data = data == null ? new ArrayList<>() : data;
	}
}
