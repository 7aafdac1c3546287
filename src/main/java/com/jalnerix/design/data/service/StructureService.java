package com.jalnerix.design.data.service;

import com.jalnerix.model.Dsn_Structure;

import java.util.List;
import java.util.Map;

/**
 * Title: StructureService.java
 * Description: 寻找子结构工具类
 */
public interface StructureService {

    /**
     *根据当前节点获取其下的评级评分的attrNo
     *
     * @param node 当前节点
     * @return 当前子节点下的所有属性
     */
    List<Dsn_Structure> getSubAttr(Dsn_Structure node);
    /**
     *根据当前节点获取其下的评级评分的attrNo
     *
     * @param structureNo 当前节点结构节点号
     * @return 当前子节点下的所有属性
     */
    List<Dsn_Structure> getSubAttr(String structureNo);

    /**
     *根据节点编号查询节点
     *
     * @param nodeNo 节点流水号
     * @return
     */
    Dsn_Structure getOneDsnBySerno(String nodeNo);

    /**
     *根据结构节点号查询节点
     *
     * @param nodeNo 节点号
     * @return
     */
    Dsn_Structure getOneDsnByNodeNo(String nodeNo);
    /**
     *
     * 根据传入的node获取节点所属险种id
     *
     * @param dsn_structure
     * @return
     */
    String getRiskuuidByNode(Dsn_Structure dsn_structure);


    /**
     *
     * 根据传入的node_no获取节点所属险种id
     *
     * @param node_no
     * @return
     */
    String getRiskuuidByNodeNo(String node_no);

    /**
     * 根据节点id查询所有的字节点
     *
     * @param nodeNo
     * @return
     */
    List<Dsn_Structure> getSubNode(String nodeNo);

    /**
     * 根据serno删除结构树节点及其子节点
     */
    void delNodeBySerno(String serno);

    /**
     * 获取最大的显示顺序
     *
     * @param param
     * @return
     */
    int getMaxDisplayorder(String param);

    /**
     * 动态改变组件方法
     * **/
    public void bizAttributeFieldchange(Map<String, Object> param);

    /**
     * 动态改变组件方法
     * **/
    public void bizAttributeFieldChange2(Map<String, Object> param);
}
