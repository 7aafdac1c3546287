/*
 * Reads rule definitions through query-by-example model objects: rules for a node, optionally
 * limited to enabled ones and ordered by schedule_order, and organ plan rules for a node and plan.
 */
package com.jalnerix.dao.impl;

import com.jalnerix.dao.IRulesDao;
import com.jalnerix.model.Dsn_Rules;
import com.jalnerix.model.Sip_Organ_Rules;
import com.jalnerix.repository.AbsModelRepository;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Repository;

@Repository
public class RulesDaoImpl implements IRulesDao {
    @Autowired
    private AbsModelRepository dao;

    @Override
    public List<Dsn_Rules> queryRuleInfoList(String nodeNo,String flag) {
        Dsn_Rules rule =new Dsn_Rules();
        rule.where().addEq(Dsn_Rules.Field.node_no,nodeNo);
        // flag 1 returns rules of every status; any other value, including null, keeps only status
        // 1.
        if (!"1".equals(flag)){
            // 只返回已启用的规则
            rule.where().addEq(Dsn_Rules.Field.status,"1");
        }
        //按照规则顺序升序
        rule.setOrderBy(new Sort.Order[]{Dsn_Rules.Field.schedule_order.asc()});
        return dao.findAll(rule);
    }

    @Override
    public List<Sip_Organ_Rules> queryOrganRuleInfo(Map<String, Object> request){
        Sip_Organ_Rules rule = new Sip_Organ_Rules();
        // Both request values are cast to String, so a value of another type fails with
        // ClassCastException.
        rule.where().addEq(Sip_Organ_Rules.Field.node_no,(String)request.get("node_no"));
        rule.where().addEq(Sip_Organ_Rules.Field.organ_prd_uuid,(String)request.get("organ_prd_uuid"));
        return dao.findAll(rule);
    }
}
