/*
 * Extends the Dsn_Structure record with data for building a tree: child nodes, a key, riskName and
 * riskUuid. All four added fields are marked @Transient, so persistence mapping ignores them and
 * they exist only on the in-memory object.
 */
package com.jalnerix.entity;

import com.jalnerix.model.Dsn_Structure;

import java.util.List;

import javax.persistence.Transient;

/**
 * 结构树节点：结构表记录加子节点及险种信息；叶子节点的children为null
 */
public class TreeNode extends Dsn_Structure {

    @Transient
    private List<TreeNode> children;

    @Transient
    private String key;

    @Transient
    private String riskName;

    @Transient
    private String riskUuid;

    public List<TreeNode> getChildren() {
        return children;
    }

    public void setChildren(List<TreeNode> children) {
        this.children = children;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getRiskName() {
        return riskName;
    }

    public void setRiskName(String riskName) {
        this.riskName = riskName;
    }

    public String getRiskUuid() {
        return riskUuid;
    }

    public void setRiskUuid(String riskUuid) {
        this.riskUuid = riskUuid;
    }
}
