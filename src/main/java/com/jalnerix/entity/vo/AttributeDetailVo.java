/*
 * Describes one attribute node as a JSON-mapped object: Jackson reads and writes each field under
 * the snake_case name given by its @JsonProperty. addBase fills the structural fields from a
 * Dsn_Structure node and fixes the storage and node-type values. The attribute's own name, number,
 * UI type and option list must be set separately through setters. The options are MdfAttrDetailVo
 * entries, and equality and hashing cover all fifteen fields, including that list.
 */
package com.jalnerix.entity.vo;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalnerix.model.Dsn_Structure;

import java.util.List;
import java.util.Objects;

import org.springframework.boot.autoconfigure.domain.EntityScan;

/**
 * @title: AttributeDetailVo
 * @projectName insurancePlan
 * @description: 传输数据属性及属性值设置实体对象
 */

@EntityScan
public class AttributeDetailVo{

    @JsonProperty("up_node")
    private String upNode;
    @JsonProperty("biz_uuid")
    private String bizUuid;
    @JsonProperty("node_no")
    private String nodeNo;

    /**
     * Overwrites ten fields at once from the given node and fixed values. attrName, attrNo,
     * uiType, allowMdf and options are left as they were, so those setters can be called before or
     * after it without losing anything. A null node throws NullPointerException at the first
     * getter call.
     */
    public void addBase(Dsn_Structure attrNode){
        this.upNode = attrNode.getUpNode();
        this.nodeNo = attrNode.getNodeNo();
        this.bizUuid = attrNode.getNodeNo();
        // Resets notNull to its initial value, undoing any earlier setNotNull call.
        this.notNull = "Y";
        // String.valueOf turns the node's display order into text, e.g. 3 becomes "3"; if the
        // getter returns an object that is null, the field gets the four-letter text null rather
        // than a null reference.
        this.displayOrder = String.valueOf(attrNode.getDisplayOrder());
        // storedTab, storedField and rowClm get the same constants for every node passed in, so
        // all attributes built this way share one storage target.
        this.storedTab = "dsn_dynamic_data";
        this.storedField = "serno";
        this.rowClm = "ROW";
        // Blanking attrUuid here discards any value set earlier through setAttrUuid.
        this.attrUuid = "";
        this.nodeType = "attr";
    }

    /**
     * Field initializers run at construction, before any method call, so a fresh instance already
     * has notNull "Y" and allowMdf "N" even if addBase is never called.
     */
    @JsonProperty("not_null")
    private String notNull = "Y";
    @JsonProperty("display_order")
    private String displayOrder;
    @JsonProperty("allow_mdf")
    private String allowMdf = "N";
    @JsonProperty("attr_name")
    private String attrName;
    @JsonProperty("attr_no")
    private String attrNo;
    @JsonProperty("attr_uuid")
    private String attrUuid;
    @JsonProperty("ui_type")
    private String uiType;
    @JsonProperty("node_type")
    private String nodeType;
    @JsonProperty("stored_tab")
    private String storedTab;
    @JsonProperty("stored_field")
    private String storedField;
    @JsonProperty("row_clm")
    private String rowClm;
    /**
     * The list reference is stored and returned as is, so changes made to it elsewhere are visible
     * through this object.
     */
    @JsonProperty("dsn_biz_attribute_option")
    private List<MdfAttrDetailVo> options;

    public void setUpNode(String upNode) {
        this.upNode = upNode;
    }

    public void setBizUuid(String bizUuid) {
        this.bizUuid = bizUuid;
    }

    public void setNodeNo(String nodeNo) {
        this.nodeNo = nodeNo;
    }

    public void setNotNull(String notNull) {
        this.notNull = notNull;
    }

    public void setDisplayOrder(String displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setAllowMdf(String allowMdf) {
        this.allowMdf = allowMdf;
    }

    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    public void setAttrNo(String attrNo) {
        this.attrNo = attrNo;
    }

    public void setAttrUuid(String attrUuid) {
        this.attrUuid = attrUuid;
    }

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public void setStoredTab(String storedTab) {
        this.storedTab = storedTab;
    }

    public void setStoredField(String storedField) {
        this.storedField = storedField;
    }

    public void setRowClm(String rowClm) {
        this.rowClm = rowClm;
    }

    public void setOptions(List<MdfAttrDetailVo> options) {
        this.options = options;
    }

    public String getUpNode() {
        return upNode;
    }

    public String getBizUuid() {
        return bizUuid;
    }

    public String getNodeNo() {
        return nodeNo;
    }

    public String getNotNull() {
        return notNull;
    }

    public String getDisplayOrder() {
        return displayOrder;
    }

    public String getAllowMdf() {
        return allowMdf;
    }

    public String getAttrName() {
        return attrName;
    }

    public String getAttrNo() {
        return attrNo;
    }

    public String getAttrUuid() {
        return attrUuid;
    }

    public String getUiType() {
        return uiType;
    }

    public String getNodeType() {
        return nodeType;
    }

    public String getStoredTab() {
        return storedTab;
    }

    public String getStoredField() {
        return storedField;
    }

    public String getRowClm() {
        return rowClm;
    }

    public List<MdfAttrDetailVo> getOptions() {
        return options;
    }

    /**
     * Lists all fifteen fields; the options list is rendered by its own toString.
     */
    @Override
    public String toString() {
        return "AttributeOptionVo{" +
                "upNode='" + upNode + '\'' +
                ", bizUuid='" + bizUuid + '\'' +
                ", nodeNo='" + nodeNo + '\'' +
                ", notNull='" + notNull + '\'' +
                ", displayOrder='" + displayOrder + '\'' +
                ", allowMdf='" + allowMdf + '\'' +
                ", attrName='" + attrName + '\'' +
                ", attrNo='" + attrNo + '\'' +
                ", attrUuid='" + attrUuid + '\'' +
                ", uiType='" + uiType + '\'' +
                ", nodeType='" + nodeType + '\'' +
                ", storedTab='" + storedTab + '\'' +
                ", storedField='" + storedField + '\'' +
                ", rowClm='" + rowClm + '\'' +
                ", options=" + options +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AttributeDetailVo that = (AttributeDetailVo) o;
        // Compares all fifteen fields with Objects.equals; for options this is List equality, so
        // two lists match only when they hold equal MdfAttrDetailVo entries in the same order.
        return Objects.equals(upNode, that.upNode) &&
                Objects.equals(bizUuid, that.bizUuid) &&
                Objects.equals(nodeNo, that.nodeNo) &&
                Objects.equals(notNull, that.notNull) &&
                Objects.equals(displayOrder, that.displayOrder) &&
                Objects.equals(allowMdf, that.allowMdf) &&
                Objects.equals(attrName, that.attrName) &&
                Objects.equals(attrNo, that.attrNo) &&
                Objects.equals(attrUuid, that.attrUuid) &&
                Objects.equals(uiType, that.uiType) &&
                Objects.equals(nodeType, that.nodeType) &&
                Objects.equals(storedTab, that.storedTab) &&
                Objects.equals(storedField, that.storedField) &&
                Objects.equals(rowClm, that.rowClm) &&
                Objects.equals(options, that.options);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal objects share a hash; mutating any
        // field while the object sits in a hash set changes it.
        return Objects.hash(upNode, bizUuid, nodeNo, notNull, displayOrder, allowMdf, attrName, attrNo, attrUuid, uiType, nodeType, storedTab, storedField, rowClm, options);
    }
}
