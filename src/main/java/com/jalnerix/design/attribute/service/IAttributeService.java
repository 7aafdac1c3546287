package com.jalnerix.design.attribute.service;

import com.jalnerix.model.Dsn_Attribute;
import com.jalnerix.model.Dsn_Biz_Attribute;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.msg.ReturnMsg;

import java.util.Map;

/**
 * Attribute maintenance operations; each one returns a ReturnMsg whose data list or data table the
 * controller reads.
 */
public interface IAttributeService {
	/**
	 * 属性保存及更新
	 * @param structure
	 * @param attribute
	 * @return
	 */
	public ReturnMsg mdfAttribute(Dsn_Structure structure,Dsn_Biz_Attribute attribute,Dsn_Attribute allattribute,Map<String,Object> map);
	/**
	 * 属性选项信息查询
	 * @param attr_uuid 属性定义uuid
	 * @return
	 */
	public ReturnMsg queryAttributeOption(String attr_uuid,String biz_uuid);
	/***
	 * 初始化更新属性基本信息
	 * @param node_no
	 */
	public ReturnMsg mdfAttributeInit(String node_no);
	/**
	 * @param param
	 * @return 如果参数中有biz_uuid,本方法将为attribute编辑做数据查询，否则是attribute选择时为按钮传递参数
	 */
	public ReturnMsg addAttribute(Map<String, Object> param);
		
	/**
	 * 新增属性——已存在属性
	 * @param param
	 * @return
	 */
	public ReturnMsg queryExistAttr(Map<String,Object> param);
	/**
	 * 新增属性分组——已存在规则
	 * @param param
	 * @return
	 */
	public ReturnMsg queryExistRule(Map<String,Object> param);
	/**
	 * 获取得到选中属性的信息从而保存
	 * @param param
	 * @return
	 */
	public ReturnMsg selectAttrToSave(Map<String,Object> param);
	/**
	 * 获取得到选中规则的信息从而保存
	 * @param param
	 * @return
	 */
	public ReturnMsg selectRuleToSave(Map<String,Object> param);
	/**
	 * 维护属性时，获取属性内容
	 * @param param
	 * @return
	 */
	public ReturnMsg queryBizAttrInfo(Map<String,Object> param);
	/**
	 * 编辑属性值
	 * @param param
	 * @return
	 */
	public ReturnMsg bizAttrInfoMdf(Map<String,Object> param);
	/**
	 * 删除属性和所有属性选项
	 * @param param
	 * @return
	 */
	public ReturnMsg bizAttrInfoDel(Map<String,Object> param) ;
	
	/**
	 * 删除选项
	 * @param param
	 * @return
	 */
	public ReturnMsg attrOptionInfoDel(Map<String,Object> param);
	
	/**
	 * Declared for attribute-number validation; the controller endpoint answers "true" without
	 * calling it.
	 */
	public ReturnMsg doValidateAttrNo(Map<String,Object> param);
	
	public ReturnMsg doValidateAttrName(Map<String,Object> param);
	
	/**
	 * The controller treats any row in the result's data list as meaning the product name is
	 * already taken.
	 */
	public ReturnMsg doValidateProductName(Map<String,Object> param);
	
	/**
	 * Called only when attr_uuid and option_name are both present; a non-empty data list marks a
	 * duplicate.
	 */
	public ReturnMsg validateOptionName(Map<String,Object> param);
	
	public ReturnMsg validateOptionValue(Map<String,Object> param);
	
	/**
	 * Called only when attr_uuid and option_order are both present; any row returned means the
	 * order is already used.
	 */
	public ReturnMsg validateOptionOrder(Map<String,Object> param);
	/**
	 * 删除属性分组
	 * @param param
	 * @return
	 */
	public ReturnMsg delAttrGroup(Map<String,Object> param);
}
