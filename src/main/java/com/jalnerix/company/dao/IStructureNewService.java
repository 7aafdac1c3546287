/*
 * Declares navigation over Dsn_Structure nodes: fetching a node by serial or node number, listing
 * its attributes or sub-nodes, counting sub-nodes, finding a sub-node by type, resolving a node to
 * a risk UUID and deleting by serial number.
 */
package com.jalnerix.company.dao;

import com.jalnerix.model.Dsn_Structure;

import java.util.List;

public interface IStructureNewService {
    /**
     * 基本信息
     */
    List<Dsn_Structure> getSubAttr(Dsn_Structure structure);

    /**
     * 产品基本信息
     * @param sn
     */
    List<Dsn_Structure> getSubAttr(String sn);
    Dsn_Structure getOneDsnBySerno(String sn);
    Dsn_Structure getOneDsnByNodeNo(String nodeNo);
    String getRiskuuidByNode(Dsn_Structure dsn_Structure);
    String getRiskuuidByNodeNo(String nodeNo);
    List<Dsn_Structure> getSubNode(String structSerNo);
    void delNodeBySerno(String serno);
    int getSubNodeCount(String nodeNo);
    Dsn_Structure getSubNodeByNodeType(String nodeNo, String nodeType);
}
