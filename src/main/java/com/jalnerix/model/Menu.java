/*
 * Carries one node of a menu or option tree as a plain bean with no persistence or validation.
 * Each node holds its identifiers, labels and display settings as strings, nests its sub-nodes in
 * children, and carries extra parameters as a list of maps.
 */
package com.jalnerix.model;

import java.util.List;
import java.util.Map;

public class Menu {

    private String configUuid;

    private String value;

    private String label;

    private String showLevel;

    private String upConfig;

    /**
     * Display order is kept as a String here, unlike the Integer used by Dsn_Structure.
     */
    private String displayOrder;

    private String valueType;

    private  String optionInit;

    private  String serverParam;

    private String isShowChoose;

    private String actualLevel;

    /**
     * Menu inside Menu makes the structure recursive; nothing here initialises the list, so a node
     * built without setChildren holds null.
     */
    private List<Menu> children;

    /**
     * Each entry maps String keys to untyped values.
     */
    private List<Map<String, Object>> paramList;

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

    /**
     * Stores the caller's list itself, so later changes to that list show in this node.
     */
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
