/*
 * Copies rule records from one node number to another, together with the dynamic data that hangs
 * off each rule. handleRule_sip_risk_rule picks the rule table by the relate_tab name and loads
 * every row keyed to the old node. Each row gets a fresh serno and the new node number and is
 * saved. It then calls saveDsn_Dynamic_Data with the old and new serno so the Dsn_Dynamic_Data
 * rows follow their rule. Any other relate_tab value does nothing.
 */
package com.jalnerix.design.product.service;

import com.jalnerix.model.Dsn_Biz_Attribute_Rules;
import com.jalnerix.model.Dsn_Dynamic_Data;
import com.jalnerix.model.Sip_Risk_Rules;
import com.jalnerix.repository.AbsModelRepository;
import com.jalnerix.util.uuid.UniqueSeq;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ProductRuleCopyImp {
	
	@Autowired
	private AbsModelRepository repository;
	
	/****
	 * 复制时：处理与 基本单位 定义 与 险种定义 相关的 规则表
	 * 这里规则表：  Sip_Risk_Rules 和 Dsn_Biz_Attribute_Rules
	 * 和其对应的 动态数据表：Dsn_Dynamic_Data
	 * @param relate_tab
	 * @param old_node_no
	 * @param new_node_no
	 */
	public void handleRule_sip_risk_rule(String relate_tab,String old_node_no,String new_node_no)
	{
		// Table names are matched exactly and case-sensitively, so "SIP_RISK_RULES" would fall
		// through both branches.
		if(org.apache.commons.lang3.StringUtils.equals("sip_risk_rules", relate_tab)){ //规则配置表
			Sip_Risk_Rules sip_rule = new Sip_Risk_Rules();
			sip_rule.where().addEq(Sip_Risk_Rules.Field.risk_rule_uuid, old_node_no);
			List<Sip_Risk_Rules> sip_ruleList = this.repository.findAll(sip_rule);
			if(sip_ruleList.size()>0){
				for(Sip_Risk_Rules sipRule : sip_ruleList){
					// The old serno must be read before it is overwritten, because it is the key
					// that finds this rule's dynamic data rows.
					String oldSerno = sipRule.getSerno();
					String newSerno = UniqueSeq.shortUUID();    //获取子表的UUID
					sipRule.setSerno(newSerno);
					sipRule.setRiskRuleUuid(new_node_no);   //策略算法规则  risk_rule_uuid
					this.repository.save(sipRule);           //保存新的规则信息
					this.saveDsn_Dynamic_Data(oldSerno, newSerno);
				}
			}
		}
		else if(StringUtils.equals("dsn_biz_attribute_rules", relate_tab)){             //复制规则算法表
			Dsn_Biz_Attribute_Rules dsn_biz_attribute_rule = new  Dsn_Biz_Attribute_Rules();
			dsn_biz_attribute_rule.where().addEq(Dsn_Biz_Attribute_Rules.Field.attr_rule_uuid, old_node_no);
			List<Dsn_Biz_Attribute_Rules> dsn_biz_attribute_rulesList =this.repository.findAll(dsn_biz_attribute_rule);
			if(dsn_biz_attribute_rulesList!=null && dsn_biz_attribute_rulesList.size()>0){
				for (Dsn_Biz_Attribute_Rules dsn_biz_attribute_rules : dsn_biz_attribute_rulesList) {
					// Rows without a serno are skipped entirely, so none of their dynamic data is
					// carried over either.
					if(dsn_biz_attribute_rules!=null && org.apache.commons.lang3.StringUtils.isNoneBlank(dsn_biz_attribute_rules.getSerno())){
						String oldSerno = dsn_biz_attribute_rules.getSerno();
						String newSerno = UniqueSeq.shortUUID();
						dsn_biz_attribute_rules.setSerno(newSerno); //将序列号换成新生成的UUID (子表的UUID)
						dsn_biz_attribute_rules.setAttrRuleUuid(new_node_no);
						dsn_biz_attribute_rules.setBizUuid(dsn_biz_attribute_rules.getBizUuid());
						this.repository.save(dsn_biz_attribute_rules);
					 //更新到数据库中 （修改规则算法表中的表字段）
					    this.saveDsn_Dynamic_Data(oldSerno, newSerno);	  
					}			
				}
			}
		}		
	}
	
	
	/***
	 * 保存 动态数据
	 * @param oldSerno
	 * @param newSerno
	 */
	public void saveDsn_Dynamic_Data(String oldSerno,String newSerno)
	{
		Dsn_Dynamic_Data dsn_dynamic_data_old = new Dsn_Dynamic_Data();
		dsn_dynamic_data_old.where().addEq(Dsn_Dynamic_Data.Field.relate_fk, oldSerno);
		// Every row whose relate_fk equals the old serno is repointed: two rows under old serno A
		// each get their own fresh serno and relate_fk B.
		List<Dsn_Dynamic_Data> dsn_dynamic_data_new_list = this.repository.findAll(dsn_dynamic_data_old);
		if(dsn_dynamic_data_new_list!=null && dsn_dynamic_data_new_list.size()>0)
		{
			for (Dsn_Dynamic_Data dsn_dynamic_data_new : dsn_dynamic_data_new_list) {
				if(dsn_dynamic_data_new!=null && StringUtils.isNotBlank(dsn_dynamic_data_new.getSerno())){
					dsn_dynamic_data_new.setSerno(UniqueSeq.shortUUID());
					dsn_dynamic_data_new.setRelateFk(newSerno);
					this.repository.save(dsn_dynamic_data_new);
				}
			}
		}
	}
}
