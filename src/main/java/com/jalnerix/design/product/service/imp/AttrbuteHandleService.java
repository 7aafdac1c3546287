/*
 * Copies attribute definitions and options from an old node or attribute id to a new one. Records
 * are loaded, their serno and key fields are replaced with fresh or given values, and they are
 * saved through the shared repository. handleAttributesTables handles the Dsn_Biz_Attribute row
 * for a node first. Only if that row exists with a biz_uuid does it go on to copy the node's
 * Dsn_Biz_Attribute_Option rows. copyDsn_Attribute and handleDsn_Dynamic_Data each act on a single
 * record found by findOne, while the option copy walks every matching row.
 */
package com.jalnerix.design.product.service.imp;

import com.jalnerix.log.Ulog;
import com.jalnerix.model.Dsn_Attribute;
import com.jalnerix.model.Dsn_Attribute_Option;
import com.jalnerix.model.Dsn_Biz_Attribute;
import com.jalnerix.model.Dsn_Biz_Attribute_Option;
import com.jalnerix.model.Dsn_Dynamic_Data;
import com.jalnerix.repository.AbsModelRepository;
import com.jalnerix.util.string.StrUtil;
import com.jalnerix.util.uuid.UniqueSeq;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

/***
 * 属性处理
 */
@Service
public class AttrbuteHandleService {

	@Autowired 
	private AbsModelRepository  repository;
	
	
	/**
	 * 处理2张主要的表
	 * Dsn_Biz_Attribute
	 * Dsn_Biz_Attribute_Option 
	 * @param oldNodeNo
	 * @param newNodeNo
	 */
	public void handleAttributesTables(String oldNodeNo,String newNodeNo){
		Dsn_Biz_Attribute oldBizAttr = new Dsn_Biz_Attribute();                //获取业务表的对象
		oldBizAttr.where().addEq(Dsn_Biz_Attribute.Field.biz_uuid, oldNodeNo);
		// findOne yields at most one record, so only one business attribute row per node is
		// handled here.
		oldBizAttr = repository.findOne(oldBizAttr);
		String new_serno = UniqueSeq.shortUUID();
		// When the node has no business attribute, its options are not copied either, since this
		// return comes before copyDsn_Biz_Attribute_Option.
		if(oldBizAttr==null) //说明没有 业务属性定制
			return;
		if(StrUtil.isNull(oldBizAttr.getBizUuid())){
			return;
		}
		oldBizAttr.setBizUuid(newNodeNo);
		oldBizAttr.setSerno(UniqueSeq.shortUUID());
		// The option copy that follows queries by oldNodeNo, so the biz_uuid change made here does
		// not affect which options it finds.
		this.repository.save(oldBizAttr);  //保存 Dsn_Biz_Attribute 表信息
		//复制Dsn_Biz_Attribute_Option 表信息
		copyDsn_Biz_Attribute_Option(oldNodeNo, newNodeNo);		
	}
	
	/***
	 * 复制Dsn_Attribute表信息 (属性定义 表)
	 * @param old_attr_uuid
	 * @param new_attr_uuid
	 */
	public void copyDsn_Attribute(String old_attr_uuid,String new_attr_uuid){
		Dsn_Attribute attr = new Dsn_Attribute();
		attr.where().addEq(Dsn_Attribute.Field.attr_uuid, old_attr_uuid);
		attr = repository.findOne(attr);
		// An attribute that is missing or has a blank attr_uuid is left untouched.
		if(attr!=null && StringUtils.isNotBlank(attr.getAttrUuid())){
			attr.setSerno(UniqueSeq.shortUUID());
			attr.setAttrUuid(new_attr_uuid);
			Ulog.info(old_attr_uuid+":attr_name is："+attr.getAttrName());
			// The log line above records the raw name; trimToEmpty then turns a null name into an
			// empty string before saving.
			attr.setAttrName(StringUtils.trimToEmpty(attr.getAttrName()));
			this.repository.save(attr);
		}
	
	}
	/***
	 * 复制业务属性选项表
	 * @param currentNodeNo
	 * @param nodeNo
	 */
	public void copyDsn_Biz_Attribute_Option(String currentNodeNo,String nodeNo){
		Dsn_Biz_Attribute_Option biz_attr_option = new Dsn_Biz_Attribute_Option();
		biz_attr_option.where().addEq(Dsn_Biz_Attribute_Option.Field.biz_uuid, currentNodeNo);     //找到原来的信息
		// Ascending option_order makes the options get saved in their display order.
		biz_attr_option.setOrderBy(Dsn_Biz_Attribute_Option.Field.option_order.asc());
		List<Dsn_Biz_Attribute_Option> oldBizOption = this.repository.findAll(biz_attr_option);
		if(oldBizOption==null || oldBizOption.isEmpty())
			return;
		for (Dsn_Biz_Attribute_Option option : oldBizOption) {
			
			// Options that StrUtil.isNull flags on biz_uuid are skipped and keep their old keys.
			if(StrUtil.isNull(option.getBizUuid())){
				continue;
			}
			option.setSerno(UniqueSeq.shortUUID());
			// Each option gets its own new optionNo as well as a new serno, so copied options do
			// not share option numbers with the ones read.
			option.setOptionNo(UniqueSeq.shortUUID());	    //因为要循环保存多个的新去重的UUID
			option.setBizUuid(nodeNo);   
			this.repository.save(option);
		}
	}
	
	/***
	 * 保存属性值：修改Dsn_Attribute_Option 表
	 * @param dsn_biz_attribute_option
	 * @param newAttr(为Dsn_Biz_Attribute_Option 表的主键：节点号)
	 */
	private void save_Dsn_Attribute_Option(Dsn_Biz_Attribute_Option dsn_biz_attribute_option,String newAttr)
	{
		// Builds a Dsn_Attribute_Option from a business option with a fresh serno and attr_uuid
		// taken from newAttr. Text fields are trimmed, so nulls become empty strings, while order
		// and creation date are copied as they are.
		Dsn_Attribute_Option attr_option = new Dsn_Attribute_Option();
		String uuid = UniqueSeq.shortUUID();
		attr_option.setSerno(uuid);
		attr_option.setOptionNo(StringUtils.trimToEmpty(dsn_biz_attribute_option.getOptionNo()));   //同步数据
		attr_option.setAttrUuid(StringUtils.trimToEmpty(newAttr));
		attr_option.setOptionName(StringUtils.trimToEmpty(dsn_biz_attribute_option.getOptionName()));
		attr_option.setOptionOrder(dsn_biz_attribute_option.getOptionOrder());
		attr_option.setOptionValue(StringUtils.trimToEmpty(dsn_biz_attribute_option.getOptionValue()));
		attr_option.setCrtDate(dsn_biz_attribute_option.getCrtDate());
		attr_option.setPatchMemo(StringUtils.trimToEmpty(dsn_biz_attribute_option.getPatchMemo()));
		attr_option.setDataFlag(StringUtils.trimToEmpty(dsn_biz_attribute_option.getDataFlag()));
		attr_option.setRn(StringUtils.trimToEmpty(dsn_biz_attribute_option.getRn()));
		attr_option.setCrtUser(StringUtils.trimToEmpty(dsn_biz_attribute_option.getCrtUser()));
		attr_option.setMdfUser(StringUtils.trimToEmpty(dsn_biz_attribute_option.getMdfUser()));
		this.repository.save(attr_option);//保存属性值表
	}
	
	/***
	 * 复制动态规则表信息 Dsn_Dynamic_Data
	 * @param old_node_no
	 * @param new_node_no
	 */
	public void handleDsn_Dynamic_Data(String old_node_no,String new_node_no)
	{
		Dsn_Dynamic_Data dsn_dynamic_data_old = new Dsn_Dynamic_Data();
		dsn_dynamic_data_old.where().addEq(Dsn_Dynamic_Data.Field.relate_fk, old_node_no);
		// Only one dynamic data row per relate_fk is moved here, unlike
		// ProductRuleCopyImp.saveDsn_Dynamic_Data, which walks all matches.
		dsn_dynamic_data_old = this.repository.findOne(dsn_dynamic_data_old);
		if(dsn_dynamic_data_old!=null && StringUtils.isNotBlank(dsn_dynamic_data_old.getSerno())){
			dsn_dynamic_data_old.setSerno(UniqueSeq.shortUUID());
			dsn_dynamic_data_old.setRelateFk(new_node_no);
			this.repository.save(dsn_dynamic_data_old);	
		}
	}
	
	
}
