/*
 * A node in a tree of configuration options. Each Menu carries string attributes such as value,
 * label, levels and order, a list of child Menus and a list of free-form parameter maps. It is a
 * plain bean with no logic, so building, sorting and walking the tree happen in callers.
 */
package com.jalnerix.company.model;

import java.util.List;
import java.util.Map;

public class Menu {
	
	private String configUuid;			
	private String value;					
	private String label;					
	private String showLevel;			
	private String upConfig;				
	/**
	 * Held as a String, so sorting by it compares text, and "10" comes before "9" unless the
	 * caller converts the values to numbers.
	 */
	private String displayOrder;		
	private String valueType;	
	private String optionInit;		
	private String serverParam;			
	private String isShowChoose;
	private String actualLevel;
	
	/**
	 * Null until set, and a leaf may hold either null or an empty list, so tree walks must handle
	 * both.
	 */
	private List<Menu> children;
	
	/**
	 * The maps are untyped, and this class fixes no keys or value types.
	 */
	private List<Map<String,Object>> paramList;
	
	
	public String getConfigUuid() {
		return configUuid;
	}
	public void setConfigUuid(String configUuid) {
		this.configUuid = configUuid;
	}
	
	public String getShowLevel() {
		return showLevel;
	}
	public void setShowLevel(String showLevel) {
		this.showLevel = showLevel;
	}
	public String getUpConfig() {
		return upConfig;
	}
	public void setUpConfig(String upConfig) {
		this.upConfig = upConfig;
	}
	public String getDisplayOrder() {
		return displayOrder;
	}
	public void setDisplayOrder(String displayOrder) {
		this.displayOrder = displayOrder;
	}
	public String getValueType() {
		return valueType;
	}
	public void setValueType(String valueType) {
		this.valueType = valueType;
	}
	public String getOptionInit() {
		return optionInit;
	}
	public void setOptionInit(String optionInit) {
		this.optionInit = optionInit;
	}
	public String getServerParam() {
		return serverParam;
	}
	public void setServerParam(String serverParam) {
		this.serverParam = serverParam;
	}
	
	public List<Menu> getChildren() {
		return children;
	}
	public void setChildren(List<Menu> children) {
		this.children = children;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public List<Map<String, Object>> getParamList() {
		return paramList;
	}
	public void setParamList(List<Map<String, Object>> paramList) {
		this.paramList = paramList;
	}
	public String getIsShowChoose() {
		return isShowChoose;
	}
	public void setIsShowChoose(String isShowChoose) {
		this.isShowChoose = isShowChoose;
	}
	public String getActualLevel() {
		return actualLevel;
	}
	public void setActualLevel(String actualLevel) {
		this.actualLevel = actualLevel;
	}
	
	

}
