/*
 * Manages rule definitions and how rules are bound into the design tree. It covers reg_rules rows
 * with their SQL sub-rules and parameter groups, rule nodes in dsn_structure, and per-channel,
 * per-district bindings in dsn_biz_attribute_rules or sip_risk_rules together with their
 * dsn_dynamic_data rows. Each method builds a model object, adds conditions through where(), and
 * passes it to the injected repository to find, save, update or delete, then wraps the outcome in
 * Return.msg(). Most inputs arrive as loose maps whose values are trimmed with StrUtil.trimStr.
 * The relate_tab value chooses which binding table a node's rules live in, and verifyParam guards
 * the add, copy and modify paths for bindings.
 */
package com.jalnerix.design.rule.service.imp;

import com.jalnerix.dao.DBHandleCreator;
import com.jalnerix.dao.QuerySqlable;
import com.jalnerix.dao.UpdateSqlable;
import com.jalnerix.dao.callback.RowCallback;
import com.jalnerix.design.rule.service.IPublicRuleService;
import com.jalnerix.model.Dsn_Biz_Attribute_Rules;
import com.jalnerix.model.Dsn_Dynamic_Data;
import com.jalnerix.model.Dsn_Rules;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.model.Reg_Rules;
import com.jalnerix.model.Reg_Rules_Param;
import com.jalnerix.model.Reg_Rules_Param_Group;
import com.jalnerix.model.Reg_Rules_Sub;
import com.jalnerix.model.Sip_Risk_Rules;
import com.jalnerix.model.Sys_Enum;
import com.jalnerix.msg.Return;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.msg.exception.BusinessException;
import com.jalnerix.repository.AbsModelRepository;
import com.jalnerix.repository.util.RepEnum;
import com.jalnerix.repository.where.Where;
import com.jalnerix.util.date.DateUtil;
import com.jalnerix.util.json.JsonUtilOld;
import com.jalnerix.util.string.StrUtil;
import com.jalnerix.util.uuid.UniqueSeq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 规则维护及规则节点绑定服务
 */
@Service
public class PublicRuleServiceImp implements IPublicRuleService {

    /**
     * Single repository shared by every method; all reads and writes go through it, driven by the
     * where() conditions, order and grouping set on the model object passed in.
     */
    @Autowired
    private AbsModelRepository dao;

    /**
     * 删除节点规则
     */
    @Override
    public ReturnMsg delRule(Map<String, Object> param) {
        // serno picks the structure row to remove, and node_no picks the Dsn_Rules rows attached
        // to that node.
        String serno = StrUtil.trimStr(param.get("serno"));
        String node_no = StrUtil.trimStr(param.get("node_no"));
        String user_no = StrUtil.trimStr(param.get("user_no"));
        Dsn_Structure ds = new Dsn_Structure();
        Dsn_Rules rule = new Dsn_Rules();
        Return r = new Return();
        try {
            // Dsn_Rules rows are matched on node_no. The structure node is
            // then removed by its serno.
            rule.where().addEq(Dsn_Rules.Field.node_no,node_no);
            dao.delete(rule);
            ds.where().addEq(Dsn_Structure.Field.serno, serno);
            dao.delete(ds);
        } catch (BusinessException e) {
            r.setFailMsg("当前用户无删除规则的权限");
            return r.msg();
        }catch (Exception e){
            r.setFailMsg("删除规则失败");
            return r.msg();
        }
        r.setSuccessMsg("删除规则成功");
        return r.msg();
    }

    /**
     * 判断该节点下是否还没有规则
     *
     * @return
     */
    private boolean isSaveRule(String userNo, String nodeNo) {
        // Starts as true and turns false as soon as any Dsn_Rules row carries the given node
        // number, so the result is true only for a node with no rules.
        boolean flag = true;
        Dsn_Rules sipOrganRule = new Dsn_Rules();
        sipOrganRule.where().addEq(Dsn_Rules.Field.node_no,nodeNo);
        if(!CollectionUtils.isEmpty(dao.findAll(sipOrganRule))){
            flag = false;
        }
        return flag;
    }


    /**
     *
     *  初始化规则主页面，显示所有规则列表
     *
     * @param map ：重要字段：rule_name（规则名称）
     * @return
     */
    @Override
    public ReturnMsg queryRegRule(Map<String, Object> map) {

        // The name is applied as a like condition, only rows with data_flag "1" are listed, and
        // the newest crt_date comes first.
        String rule_name = StrUtil.trimStr(map.get("rule_name"));
        Reg_Rules rule = new Reg_Rules();
        rule.where().addLike(Reg_Rules.Field.rule_name,rule_name);
        rule.where().addEq(Reg_Rules.Field.data_flag,"1");
        rule.setOrderBy(new Sort.Order[]{Reg_Rules.Field.crt_date.desc()});
        Return msg = new Return();
        msg.setDataList(dao.findAll(rule,true), Reg_Rules.class);
        return msg.msg();
    }

    /**
     * 检测规则名是否重复
     * @param rule ： 重要字段： RuleName(规则名称)
     * @return  list.isEmpty() true 不重复 ，false 重复
     */
    private List<Reg_Rules> checkRule(Reg_Rules rule) {

        // Matches the name by equality against all reg_rules rows; the caller treats a non-empty
        // list as "name already taken", so an empty list means the name is free.
        Reg_Rules rule1 = new Reg_Rules();
        rule1.where().addEq(Reg_Rules.Field.rule_name,rule.getRuleName());
        List<Reg_Rules> result = null;
        result = dao.findAll(rule1);
        return result;
    }

    /**
     *
     * 添加规则名称
     *
     * @param rule   ：重要字段：
     * RuleName ：规则名称 , RuleMemo：规则说明
     * @return
     */
    @Override
    public ReturnMsg addRegRule(Reg_Rules rule) {
        Return msg = new Return();
        // Checks run in order: name present, memo at most 200 characters (201 fails), then name
        // not already used; each failure returns at once, so nothing is saved unless all pass.
        if( StrUtil.isNull(rule.getRuleName())){
            msg.setFailMsg("规则名称不能为空！");
            return msg.msg();
        }
        if( rule.getRuleMemo() != null && rule.getRuleMemo().length()>200 ){
            msg.setFailMsg("规则 说明不能超过两百个字符！");
            return msg.msg();
        }
        if ( !checkRule(rule).isEmpty() ) { //任务名重复
            msg.setFailMsg("该规则名称已存在，请重新输入！");
            return msg.msg();
        }
        // Any rule_no the caller set is replaced by a fresh short UUID before saving, and the
        // saved object is returned as a map in the data table.
        String rule_no = UniqueSeq.shortUUID();
        rule.setRuleNo(rule_no);
        dao.save(rule);
        msg.setDataTable(JsonUtilOld.objToMap(rule));
        return msg.msg();
    }

    /**
     *
     * 添加规则参数
     *
     * @param param 重要字段 param_name（参数名称）param_no（参数编号）
     *              data_type（参数类型）default_value（数据类型）
     *              param_limit （类型限制）param_memo（参数说明）
     *
     * @param group 重要字段 group_type(OUTPUT)(INPUT)(INSIDE) rule_no(规则编码) group_name（组名）
     *
     * @return
     */
    @Override
    public ReturnMsg addRegRuleParam(Reg_Rules_Param param, Reg_Rules_Param_Group group) {
        // Validation failures are recorded on msg without returning, and a single isSuccessflag
        // check after the uniqueness tests stops the method before any write. After that a group
        // is created if needed, the parameter is saved, and all groups of the same rule and type
        // are returned with their parameters.
        Return msg = new Return();
        String group_type = StrUtil.trimStr(group.getGroupType());
        String stored_field = StrUtil.trimStr(param.getStoredField());
        // stored_field is lower-cased before comparing, so "FIELD_1" or "Field_2" are refused just
        // like the lowercase forms.
        if("field_1".equals(stored_field.toLowerCase())){
            msg.setFailMsg("存储字段不能填写field_1");
        }
        if("field_2".equals(stored_field.toLowerCase())){
            msg.setFailMsg("存储字段不能填写field_2");
        }
        if("field_3".equals(stored_field.toLowerCase())){
            msg.setFailMsg("存储字段不能填写field_3");
        }
        if(StrUtil.isNull(group_type)){
            msg.setFailMsg("参数类型不能为空");
        }
        String  rule_no = StrUtil.trimStr(group.getRuleNo());
        if(StrUtil.isNull(rule_no)){
            msg.setFailMsg("规则编码不能为空");
        }
        String  group_no = "";
        //参数分组管理/若是为外参和出参，则规则-出外参group表中应有且只有一个组名
        if(!"INSIDE".equals(group_type)){
            // For INPUT and OUTPUT the existing group for this rule and type supplies group_no to
            // both the group and the parameter, so every parameter of that type for a rule shares
            // one group; for INSIDE the parameter keeps whatever group_no the caller set.
            Reg_Rules_Param_Group group1 = new Reg_Rules_Param_Group();
            group1.where().addEq(Reg_Rules_Param_Group.Field.group_type,group_type);
            group1.where().addEq(Reg_Rules_Param_Group.Field.rule_no,rule_no);
            group_no = dao.findOne(group1).getGroupNo();
            group.setGroupNo(group_no);
            param.setGroupNo(group_no);
        }

        //检验参数编号唯一性
        if(!StrUtil.isNull(param.getGroupNo())){
            Reg_Rules_Param param1 = new Reg_Rules_Param();
            param1.where().addEq(Reg_Rules_Param.Field.group_no,param.getGroupNo());
            param1.where().addEq(Reg_Rules_Param.Field.param_no,param.getParamNo());
            if(!dao.findAll(param1).isEmpty()){
                msg.setFailMsg("参数编码["+param.getParamNo()+"]已存在");
            }
        }
        //检验参数名称唯一性
        if(!StrUtil.isNull(param.getGroupNo())){
            Reg_Rules_Param param1 = new Reg_Rules_Param();
            param1.where().addEq(Reg_Rules_Param.Field.group_no,param.getGroupNo());
            param1.where().addLike(Reg_Rules_Param.Field.param_name,param.getParamName());
            if(!dao.findAll(param1).isEmpty()){
                msg.setFailMsg("参数名称["+param.getParamName()+"]已存在");
            }
        }
        if(!msg.isSuccessflag()){
            return msg.msg();
        }

        // An empty group number here means a new group is needed, which for INSIDE is the case
        // when the caller chose no existing group. The name defaults to "入参", is "出参" for OUTPUT,
        // and for INSIDE becomes innerGroup plus the current INSIDE group count plus one, e.g. two
        // existing inner groups give innerGroup3.
        group_no = StrUtil.trimStr(param.getGroupNo());
        if(StrUtil.isNull(group_no)){
            group_no = UniqueSeq.shortUUID();
            String group_name = "入参";
            if ("OUTPUT".equals(group.getGroupType())) {
                group_name = "出参";
            }
            //参数分组管理/若是为内参，则规则-内参group表中的组名可以有多个，组名自动编号
            if ("INSIDE".equals(group_type)) {
                Reg_Rules_Param_Group group1 = new Reg_Rules_Param_Group();
                group1.where().addEq(Reg_Rules_Param_Group.Field.group_type,group_type);
                group1.where().addEq(Reg_Rules_Param_Group.Field.rule_no,group.getRuleNo());
                group_name = "innerGroup" + (dao.findAll(group1).size() + 1);
            }
            group.setGroupName(group_name);
            param.setGroupNo(group_no);
            group.setGroupNo(group_no);
            group.setRuleNo(group.getRuleNo());
            dao.save(group);
        }

        dao.save(param);

        // Reloads every group of the same rule and type, oldest first, with each group's
        // parameters sorted by param_order. Keys use the table size plus one, so two OUTPUT groups
        // yield param_OUTPUT_list_1 and param_OUTPUT_list_2.
        Reg_Rules_Param_Group group1 = new Reg_Rules_Param_Group();
        group1.where().addEq(Reg_Rules_Param_Group.Field.rule_no,group.getRuleNo());
        group1.where().addEq(Reg_Rules_Param_Group.Field.group_type,group.getGroupType());
        group1.setOrderBy(new Sort.Order[]{Reg_Rules_Param_Group.Field.crt_date.asc()});
        List<Reg_Rules_Param_Group> paramGrpList= dao.findAll(group1);
        LinkedHashMap<String,Object> paramTable = new LinkedHashMap<>();
        for(Reg_Rules_Param_Group aGrp:paramGrpList){
            Reg_Rules_Param param1 = new Reg_Rules_Param();
            param1.where().addEq(Reg_Rules_Param.Field.group_no,aGrp.getGroupNo());
            param1.setOrderBy(new Sort.Order[]{Reg_Rules_Param.Field.param_order.asc()});

            String map_key = "param_" +aGrp.getGroupType()+"_list_"+(paramTable.size()+1);
            paramTable.put(map_key,dao.findAll(param1));
        }
        msg.setDataTable(paramTable);
        return msg.msg();
    }

    /**
     *
     * 保存SQL规则
     * @param map 重要字段
     * rule_no(规则编码) rule_type(规则类型) rule_method(规则方法) ueditor_textarea_editorValue（规则详情）
     *
     *
     * @return
     */
    @Override
    public ReturnMsg addRegSubRule(Map<String, Object> map) {
        // The rule body is read from the editor field ueditor_textarea_editorValue and also
        // written back into the caller's map as rule_detail, so the map is changed by this call.
        String rule_no = StrUtil.trimStr(map.get("rule_no"));
        String rule_type = StrUtil.trimStr(map.get("rule_type"));
        String rule_detail = StrUtil.trimStr(map.get("ueditor_textarea_editorValue"));
        map.put("rule_detail", rule_detail);
        Return msg = new Return();
        // Presence is tested on the raw map value; the trimmed rule_no is what gets stored and
        // queried.
        if(StrUtil.isNull(map.get("rule_no"))){
            msg.setFailMsg("规则编码[rule_no]不能为空");
        }

        if(!msg.isSuccessflag()){
            return msg.msg();
        }
        map.put("rule_no", rule_no);
        // A new sub-rule number is generated and recorded in the map, and depend_sub_no is always
        // the fixed value "depend" for rows created here.
        String rule_sub_no = UniqueSeq.shortUUID();
        map.put("rule_sub_no",rule_sub_no);
        map.put("depend_sub_no","depend");
        Reg_Rules_Sub sub = new Reg_Rules_Sub();
        // rule_type is matched with addLike within the same rule_no; any hit refuses the save,
        // keeping at most one sub-rule per type for a rule.
        sub.where().addEq(Reg_Rules_Sub.Field.rule_no,rule_no);
        sub.where().addLike(Reg_Rules_Sub.Field.rule_type,rule_type);
        List<Reg_Rules_Sub> dataMap = dao.findAll(sub);
        //同一个rule_no下，同一类型只能有一条规则，若是已存在，则不能再保存
        if (!dataMap.isEmpty()) {
            msg.setFailMsg("该类型的规则已经存在，请稍后再试！");
            return msg.msg();
        }
        //保存SQL规则
        Reg_Rules_Sub sub1 = new Reg_Rules_Sub();
        sub1.setRuleNo(rule_no);
        sub1.setRuleSubNo(rule_sub_no);
        sub1.setRuleType(rule_type);
        sub1.setRuleMethod(StrUtil.trimStr(map.get("rule_method")));
        sub1.setRuleDetail(rule_detail);
        sub1.setDependSubNo("depend");
        dao.save(sub1);
        //初始化数据给前台
        Reg_Rules_Sub sub2 = new Reg_Rules_Sub();
        sub2.where().addEq(Reg_Rules_Sub.Field.rule_no,rule_no);
        List<Reg_Rules_Sub> subList =dao.findAll(sub2);
        List<Map<String, Object>> list = new ArrayList<>();
        for(Reg_Rules_Sub s : subList){
            list.add(JsonUtilOld.objToMap(s));
        }
        msg.setDataList(list);
        return msg.msg();
    }

    /**
     *
     * 修改规则-查询返回规则基本信息、SQL规则、参数等
     *
     * @param map：rule_no(规则编码) uuid(规则标识)
     * @return
     */
    @Override
    public ReturnMsg initMdfRegRuleData(Map<String, Object> map) {

        // Builds one table for the edit page: the rule's own fields at the top level,
        // "reg_rules_sub" with its sub-rules, one parameter list per group, "assy_mode" keyed like
        // the lists, and "uuid" echoed from the request.
        Return msg = new Return();
        LinkedHashMap<String, Object> paramTable = new LinkedHashMap<>();
        String rule_no = StrUtil.trimStr(map.get("rule_no"));
        if(StrUtil.isNull(map.get("rule_no"))){
            msg.setFailMsg("规则编码[rule_no]不能为空");
        }
        if(!msg.isSuccessflag()){
            return msg.msg();
        }
        Reg_Rules rule= new Reg_Rules();
        rule.where().addEq(Reg_Rules.Field.rule_no,rule_no);
        // The rule's fields are spread into the table itself, so its keys sit beside the later
        // keys and any equal key put afterwards would replace them.
        paramTable.putAll(JsonUtilOld.objToMap(dao.findOne(rule)));

        Reg_Rules_Sub sub = new Reg_Rules_Sub();
        sub.where().addEq(Reg_Rules_Sub.Field.rule_no,rule_no);
        List<Reg_Rules_Sub> subList = dao.findAll(sub,false);
        List<Map<String, Object>> subListMap = new ArrayList<>();
        for(Reg_Rules_Sub s : subList){
            subListMap.add(JsonUtilOld.objToMap(s));
        }
        paramTable.put("reg_rules_sub", subListMap);

        Reg_Rules_Param_Group group = new Reg_Rules_Param_Group();
        ((Where) group.where()).addEq(Reg_Rules_Param_Group.Field.rule_no, map.get("rule_no"));
        group.setOrderBy(new Sort.Order[]{Reg_Rules_Param_Group.Field.crt_date.asc()});
        group.setOrderBy(new Sort.Order[]{Reg_Rules_Param_Group.Field.group_name.asc()});
        List<Reg_Rules_Param_Group> paramGrpList = dao.findAll(group,false);

        // i is the list suffix and j counts INSIDE groups. INPUT and OUTPUT always use suffix 1,
        // while INSIDE groups get 1, 2, 3 in query order. Example: groups INPUT, INSIDE, INSIDE
        // give param_INPUT_list_1, param_INSIDE_list_1 and param_INSIDE_list_2.
        int i = 1;
        int j = 1;
        //json数据
        Map<String, Object> assy_mode = new HashMap<String, Object>();
        for(Reg_Rules_Param_Group aGrp:paramGrpList){
            i = 1;
            if("INSIDE".equals(aGrp.getGroupType())){
                i = j;
                j++;
            }

            Reg_Rules_Param param = new Reg_Rules_Param();
            param.where().addEq(Reg_Rules_Param.Field.group_no,aGrp.getGroupNo());
            param.setOrderBy(new Sort.Order[]{Reg_Rules_Param.Field.param_order.asc()});

            String map_key = "param_" +aGrp.getGroupType()+"_list_"+i;
            // Each group's assy_mode is stored under the same key as its parameter list, so the
            // page can pair layout and parameters; a later group with an equal key replaces the
            // earlier value.
            assy_mode.put(map_key,aGrp.getAssyMode());

            // Both branches build the list the same way from the group's parameters ordered by
            // param_order; when the key is already present the newer group's list replaces the
            // older one.
            if(paramTable.get(map_key)==null){//paramTable中还没有该分组的参数列表
                List<Reg_Rules_Param> paramList = dao.findAll(param,false);
                List<Map<String, Object>> paramListMap = new ArrayList<>();
                for(Reg_Rules_Param p : paramList){
                    paramListMap.add(JsonUtilOld.objToMap(p));
                }
                paramTable.put(map_key,paramListMap);
            }else{
                List<Reg_Rules_Param> paramList = dao.findAll(param);
                List<Map<String, Object>> paramListMap = new ArrayList<>();
                for(Reg_Rules_Param p : paramList){
                    paramListMap.add(JsonUtilOld.objToMap(p));
                }
                paramTable.put(map_key,paramListMap);
            }
        }
        paramTable.put("assy_mode",assy_mode);
        paramTable.put("uuid",map.get("uuid"));
        msg.setDataTable(paramTable);
        return msg.msg();
    }

    /**
     *
     * 方法描述：点击内部参数下拉框，显示所有内部参数的参数的分组
     *
     * @param map 重要字段
     *            group_type(GROUP_TYPE)(OUTPUT)(INPUT)(INSIDE)
     *            rule_no(规则编码)
     * @return
     */
    @Override
    public ReturnMsg queryRegRuleParamGrp4Ajax(Map<String, Object> map) {
        // Both required fields are checked before the single isSuccessflag test, so the failure
        // message reported is the last one recorded.
        Return msg = new Return();
        String group_type = StrUtil.trimStr(map.get("group_type"));
        if(StrUtil.isNull(group_type)){
            msg.setFailMsg("参数类型不能为空");
        }
        String  rule_no = StrUtil.trimStr(map.get("rule_no"));
        if(StrUtil.isNull(rule_no)){
            msg.setFailMsg("规则编码不能为空");
        }
        if(!msg.isSuccessflag()){
            return msg.msg();
        }
        Reg_Rules_Param_Group group = new Reg_Rules_Param_Group();
        group.where().addEq(Reg_Rules_Param_Group.Field.rule_no,rule_no);
        group.where().addEq(Reg_Rules_Param_Group.Field.group_type,group_type);
        group.setOrderBy(new Sort.Order[]{Reg_Rules_Param_Group.Field.crt_date.asc()});
        List<Reg_Rules_Param_Group> paraGrpList = dao.findAll(group);
        List<Map<String, Object>> paraGrpList1 = new ArrayList<>();
        for(Reg_Rules_Param_Group g:paraGrpList){
            Map<String, Object> gMap  = JsonUtilOld.objToMap(g);
            gMap.put("code", g.getGroupNo());
            // Display name is "内参" plus only the last character of the group name, e.g.
            // innerGroup3 becomes 内参3.
            gMap.put("name", "内参"+ g.getGroupName().substring(g.getGroupName().length()-1));
            // group_no and group_name are moved to code and name, the key pair the select widget
            // reads.
            gMap.remove("group_no");
            gMap.remove("group_name");
            paraGrpList1.add(gMap);
        }
        // For non-INSIDE types the first group, the oldest by crt_date, is marked selected; INSIDE
        // lists get no preselection. The test uses the untrimmed request value.
        if(!"INSIDE".equals(map.get("group_type"))){
            if(!paraGrpList1.isEmpty()){
                paraGrpList1.get(0).put("selected","selected");
            }
        }
        // The whole option list goes into one map tagged ajaxtype "select", added as the only
        // entry of the data list.
        Map<String, Object> select = new HashMap<>();
        select.put("ajaxtype","select");
        select.put("group_no",paraGrpList1);
        msg.getDataList().add(select);
        return msg.msg();
    }

    /**
     * 方法描述：保存内部参数时，选择已保存过的参数分组，设置参数排列排列方式
     *
     * @param map 重要字段： group_no（参数分组编码）,rule_no（规则编码）
     * @return
     */
    @Override
    public ReturnMsg setAssyMode4Inside(Map<String,Object> map){
        Return msg = new Return();
        String rule_no = StrUtil.trimStr(map.get("rule_no"));
        if(StrUtil.isNull(rule_no)){
            msg.setFailMsg("规则编码不能为空");
        }
        if(!msg.isSuccessflag()){
            return msg.msg();
        }

        // The group is looked up by rule_no and group_no together, so a group number belonging to
        // another rule counts as missing.
        Reg_Rules_Param_Group group = new Reg_Rules_Param_Group();
        group.where().addEq(Reg_Rules_Param_Group.Field.rule_no,rule_no);
        ((Where) group.where()).addEq(Reg_Rules_Param_Group.Field.group_no,map.get("group_no"));
        // When no group is found the response is ajaxtype "edit" with a default assy_mode of ROW;
        // otherwise it is ajaxtype "disabled" carrying the group's stored assy_mode, so an
        // existing group's layout cannot be changed.
        Reg_Rules_Param_Group group_type = dao.findOne(group);
        //分组不存在时排列方式可编辑，存在时沿用原分组的排列方式
        if(StrUtil.isNull(group_type)){
            Map<String, Object> edit =new HashMap<>();
            edit.put("ajaxtype","edit");
            edit.put("assy_mode","ROW");
            msg.getDataList().add(edit);
            return msg.msg();
        }else{

            Map<String, Object> disabled =new HashMap<>();
            disabled.put("ajaxtype","disabled");
            disabled.put("assy_mode",group_type.getAssyMode());

            msg.getDataList().add(disabled);
            return msg.msg();
        }
    }

    /**
     * 删除规则
     * @param map 重要字段 checkbox（每项含 rule_no 规则编码）
     * @return
     */
    @Override
    public ReturnMsg delRegRule(Map<String, Object> map) {

        Return msg = new Return();
        // Rules are processed in order, and the first rule still in use stops the loop. The
        // failure rolls back the rules deleted earlier in the same request.
        List<Map<String, Object>> list = (List) map.get("checkbox");//多个删除
        for (int i = 0; i < list.size(); i++) {
            Map<String, Object> ruleList = list.get(i);
            // Each checkbox entry must carry a non-null rule_no, since toString is called on it
            // directly.
            String rule_no = ruleList.get("rule_no").toString();
            //规则是否被使用
            List<Sip_Risk_Rules> result1 = null;//风险分类规则表
            List<Dsn_Biz_Attribute_Rules> result2 = null;//业务绑定规则表
            String rule_name = "";
            //风险分类规则表判断是否使用过
            Sip_Risk_Rules s_rule = new Sip_Risk_Rules();
            s_rule.where().addEq(Sip_Risk_Rules.Field.rule_no,rule_no);
            // A rule counts as in use when any sip_risk_rules row references it; only if none do
            // is dsn_biz_attribute_rules checked, and only if neither table references it is
            // anything deleted.
            result1 = dao.findAll(s_rule);
            if (result1.isEmpty() && result1.size() == 0) {
                //业务绑定规则表判断是否使用过
                Dsn_Biz_Attribute_Rules attr_rule = new Dsn_Biz_Attribute_Rules();
                attr_rule.where().addEq(Dsn_Biz_Attribute_Rules.Field.rule_no,rule_no);
                result2 = dao.findAll(attr_rule);
                if (result2.isEmpty() && result2.size() == 0) {
                    List<Reg_Rules_Param_Group> groupList = null;//规则参数组
                    Reg_Rules_Param_Group group = new Reg_Rules_Param_Group();
                    group.where().addEq(Reg_Rules_Param_Group.Field.rule_no,rule_no);
                    // Child rows go first: for each parameter group its parameters are deleted,
                    // then the group, then the rule's sub-rules, and finally the reg_rules row.
                    groupList = dao.findAll(group);
                    if (groupList.size() > 0) {
                        for (int j = 0; j < groupList.size(); j++) {
                            Reg_Rules_Param_Group group1 = groupList.get(j);
                            String group_no = group1.getGroupNo();
                            if (!StrUtil.isNull(group1)) {
                                Reg_Rules_Param param = new Reg_Rules_Param();
                                param.where().addEq(Reg_Rules_Param.Field.group_no,group_no);
                                dao.delete(param);
                                Reg_Rules_Param_Group group2 = new Reg_Rules_Param_Group();
                                group2.where().addEq(Reg_Rules_Param_Group.Field.group_no,group_no);
                                dao.delete(group2);
                            }
                        }
                    }
                    Reg_Rules_Sub sub = new Reg_Rules_Sub();
                    sub.where().addEq(Reg_Rules_Sub.Field.rule_no,rule_no);
                    dao.delete(sub);
                    Reg_Rules rule = new Reg_Rules();
                    rule.where().addEq(Reg_Rules.Field.rule_no,rule_no);
                    dao.delete(rule);
                }else {
                    Reg_Rules rule = new Reg_Rules();
                    rule.where().addEq(Reg_Rules.Field.rule_no,rule_no);
                    // The refusal message is prefixed with the rule's name, read from reg_rules by
                    // rule_no.
                    rule_name = StrUtil.trimStr(dao.findOne(rule).getRuleName());
                    msg.setFailMsg(rule_name + "该规则业务中正在使用，不能删除！");
                    return msg.msg();
                }
            }
            else{
                Reg_Rules rule = new Reg_Rules();
                rule.where().addEq(Reg_Rules.Field.rule_no,rule_no);
                rule_name =  StrUtil.trimStr(dao.findOne(rule).getRuleName());
                msg.setFailMsg(rule_name + "该规则业务中正在使用，不能删除！");
                return msg.msg();
            }
        }
        return msg.msg();
    }

    /**
     * 删除SQL规则
     * @param map 重要字段 checkbox（每项含 rule_no 规则编码, serno 流水号）
     * @return
     */
    @Override
    public ReturnMsg delRegRuleSub(Map<String, Object> map){

        Return msg = new Return();
        // Each checked entry deletes one sub-rule by its serno. rule_no is kept from the last
        // entry only and decides which rule is reloaded afterwards.
        List<Map<String, Object>> releSubList = (List)map.get("checkbox");
        Map<String, Object> aSubRule= new HashMap<String, Object>();
        String rule_no = "";
        for(int i = 0 ; i < releSubList.size(); i++){
            aSubRule = releSubList.get(i);
            rule_no = StrUtil.trimStr(aSubRule.get("rule_no"));
            String serno = StrUtil.trimStr(aSubRule.get("serno"));
            Reg_Rules_Sub sub = new Reg_Rules_Sub();
            sub.where().addEq(Reg_Rules_Sub.Field.serno,serno);
            dao.delete(sub);
        }
        // If the last entry had no rule_no, an empty success is returned and nothing is reloaded.
        if (StrUtil.isNull(rule_no)) {
            return msg.msg();
        }
        // The last checkbox map itself is cleared and reused as the request for the reload, so
        // that entry in the caller's list is changed.
        aSubRule.clear();
        aSubRule.put("rule_no",rule_no);
        // The response is the full edit-page data from initMdfRegRuleData for that rule,
        // reflecting the deletions just made.
        ReturnMsg newMsg = initMdfRegRuleData(aSubRule);
        return newMsg;
    }

    /**
     * 删除规则参数
     *
     * @param map 重要字段 serno (流水号) rule_no（规则编码）group_no(组编码)
     * @return returnMsg(dataTable -> 各分组的参数列表，键为 param_分组类型_list_序号)
     */
    @Override
    public ReturnMsg delRegRuleParam(Map<String, Object> map){
        // Each entry gives serno and group_no. The group row supplies rule_no and group_type, so
        // the type list gets one element per entry and may repeat a type. Then the parameter is
        // deleted, and if its group has no parameters left the group row is deleted too.
        List<Map<String, Object>> releSubList = (List)map.get("checkbox");
        Map<String, Object> aParam= new HashMap<String, Object>();
        String rule_no = "";
        String serno = "";
        List<String> group_type = new ArrayList<String>();
        for(int i = 0 ; i < releSubList.size(); i++){
            aParam = releSubList.get(i);
            rule_no = StrUtil.trimStr(aParam.get("rule_no"));
            serno = StrUtil.trimStr(aParam.get("serno"));
            // The rule_no and group type of every entry are read from its group row, so the
            // refresh below works per type.
            Reg_Rules_Param_Group group = new Reg_Rules_Param_Group();
            ((Where) group.where()).addEq(Reg_Rules_Param_Group.Field.group_no,aParam.get("group_no"));
            // The group must exist, since its rule_no and type are read right after the lookup.
            group = dao.findOne(group);
            rule_no = StrUtil.trimStr(group.getRuleNo());
            group_type.add(group.getGroupType());
            //删除参数
            Reg_Rules_Param param = new Reg_Rules_Param();
            param.where().addEq(Reg_Rules_Param.Field.serno,serno);
            dao.delete(param);
            Reg_Rules_Param param1 = new Reg_Rules_Param();
            ((Where) param1.where()).addEq(Reg_Rules_Param.Field.group_no,aParam.get("group_no"));
            //若是该组下的参数没有，则删除参数分组信息
            if (dao.findAll(param1).size() <= 0 ) {
                Reg_Rules_Param_Group group1 = new Reg_Rules_Param_Group();
                ((Where) group1.where()).addEq(Reg_Rules_Param_Group.Field.group_no,aParam.get("group_no"));
                dao.delete(group1);
            }
        }
        // Keys are numbered by table size plus one across all types, so numbering continues from
        // one type to the next. Example: types INPUT then INSIDE with one and two groups give
        // param_INPUT_list_1, param_INSIDE_list_2 and param_INSIDE_list_3.
        LinkedHashMap<String,Object> paramTable = new LinkedHashMap<>();
        int i = 0;
        for(String type : group_type){
            Reg_Rules_Param_Group group1 = new Reg_Rules_Param_Group();
            group1.where().addEq(Reg_Rules_Param_Group.Field.rule_no,rule_no);
            group1.where().addEq(Reg_Rules_Param_Group.Field.group_type,type);
            group1.setOrderBy(new Sort.Order[]{Reg_Rules_Param_Group.Field.crt_date.asc()});
            List<Reg_Rules_Param_Group> paramGrpList = dao.findAll(group1);
            // i turns 1 after the first emptied type, so only that first type gets a key with an
            // empty string value telling the page which list to clear; later emptied types add no
            // key.
            if(paramGrpList.isEmpty()){//若是为空，则只刷新一种分组类型的参数
                /**
                 * group_type 有三种入参（外参参）INPUT,出参OUTPUT,内参INSIDE,若是参数分组列表为空，前台js需要知道刷新是哪种组
                 */
                if(i == 0){//若是外参或者出参被清空，则只刷新一种组
                    i++;
                    String map_key = "param_" + type +"_list_"+(paramTable.size()+1);
                    paramTable.put(map_key,"");
                }
            }else{
                for(Reg_Rules_Param_Group aGrp:paramGrpList){
                    Reg_Rules_Param param1 = new Reg_Rules_Param();
                    param1.where().addEq(Reg_Rules_Param.Field.group_no,aGrp.getGroupNo());
                    param1.setOrderBy(new Sort.Order[]{Reg_Rules_Param.Field.param_order.asc()});

                    String map_key = "param_" +aGrp.getGroupType()+"_list_"+(paramTable.size()+1);
                    paramTable.put(map_key,dao.findAll(param1));
                }
            }

        }
        aParam.clear();
        aParam.put("rule_no",rule_no);
        Return r = new Return();
        r.setDataTable(paramTable);
        return r.msg();
    }

    /**
     * 修改规则参数的规则说明
     *
     * @param map 重要字段 rule_no（规则编码）,rule_memo（规则说明）
     * @return
     */
    @Override
    public ReturnMsg MdfRegRuleParam(Map<String, Object> map) {
        Return msg = new Return();
        // rule_memo is read with toString, so the request must contain a non-null rule_memo.
        String rule_memo = map.get("rule_memo").toString();

        if(rule_memo.length()>255){
            msg.setFailMsg("规则说明长度不能超过255！");
        }
        //更新reg_rules表规则说明
        String sql = "update reg_rules set rule_memo = ? where rule_no = ?";
        // The statement has two placeholders, and values are bound in order: the memo first, then
        // rule_no.
        UpdateSqlable updateSql = DBHandleCreator.getInstance().getUpdateSql();
        updateSql.add(rule_memo);
        updateSql.add(map.get("rule_no"));
        updateSql.setSql(sql);
        dao.update(updateSql);

        return msg.msg();
    }

    /**
     * 方法描述：添加规则-校验规则名称 唯一性 dataList.isEmpty() ==true 规则名称唯一
     *
     * @param map 重要字段 rule_name（规则名称）
     * @return
     */
    @Override
    public ReturnMsg validateRuleName(Map<String, Object> map) {
        Return msg = new Return();
        // Unlike queryRegRule, the name is matched by equality and data_flag is not filtered, so
        // any existing row with that exact name makes the list non-empty.
        Reg_Rules rule = new Reg_Rules();
        ((Where) rule.where()).addEq(Reg_Rules.Field.rule_name,map.get("rule_name"));
        msg.setDataList(dao.findAll(rule), Reg_Rules.class);
        return msg.msg();
    }

    /**
     * 查询所有规则信息，树形展示
     *
     * @param param 无关字段
     * @return
     */
    @Override
    public ReturnMsg queryRule(Map<String, Object> param) {
        Return msg = new Return();
        Reg_Rules rule = new Reg_Rules();
        // With the where check turned off and no condition added, findAll returns every reg_rules
        // row, which is placed under the key "left" for the tree.
        rule.where().setCheckWhere(false);//不检查where条件
        List<Reg_Rules> ruleList = dao.findAll(rule);
        List<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();
        for (Reg_Rules r : ruleList) {
            listMap.add(JsonUtilOld.objToMap(r));
        }
        Map<String, Object> map = new HashMap<>();
        map.put("left", listMap);
        msg.setDataTable(map);
        return msg.msg();
    }

    /**
     * 查询规则信息，下拉框展示
     *
     * @param param rule_name(规则名称)
     * @return
     */
    @Override
    public ReturnMsg queryPropertyRule(Map<String, Object> param) {
        Return msg = new Return();
        Map<String, Object> map = new HashMap<>();
        String rule_name = StrUtil.trimStr(param.get("rule_name"));
        Reg_Rules rule = new Reg_Rules();
        // The where check is disabled because a blank rule_name leaves the query with no
        // condition, in which case all rules are listed.
        rule.where().setCheckWhere(false);

        if (!StrUtil.isNull(rule_name)) {
            rule.where().addLike(Reg_Rules.Field.rule_name, rule_name);
        }

        List<Reg_Rules> ruleList = dao.findAll(rule);
        List<Map<String, Object>> ruleListMap = new ArrayList<Map<String, Object>>();
        for (Reg_Rules r : ruleList) {
            Map<String, Object> m = JsonUtilOld.objToMap(r);
            // rule_no and rule_name are renamed to code and name for the dropdown, and the map is
            // tagged ajaxtype "select" like the other select responses.
            m.put("code", r.getRuleNo());
            m.put("name", r.getRuleName());
            m.remove("rule_no");
            m.remove("rule_name");
            ruleListMap.add(m);
        }
        map.put("leftSelect", ruleListMap);
        map.put("ajaxtype","select");//主要是为了前台解析标识
        msg.getDataList().add(map);
        return msg.msg();
    }

    /**
     * 添加属性规则
     *
     * @param param 重要字段 up_node（父节点编号）,rigthSelect（已选规则列表）
     * @return
     */
    @Override
    public ReturnMsg addPropertyRule(Map<String, Object> param) {

        Return msg = new Return();
        msg.setAutoRollback(false);
        try {
            String up_node = StrUtil.trimStr(param.get("up_node"));//节点父编号
            // The selected list comes under the key "rigthSelect", and inside each entry the rule
            // number and name come under "rigthSelect" and "rigthSelect_name".
            List<Map<String, Object>> rightSelect = (List<Map<String, Object>>) param.get("rigthSelect");
            if(rightSelect==null){
                msg.setFailMsg("请添加规则！");
                return msg.msg();
            }
            for (int i = 0; i < rightSelect.size(); i++) {
                //1,根据规则编码查询到 reg_rules，得到规则流水号
                Map<String, Object> rules = rightSelect.get(i);
                String rule_no = StrUtil.trimStr(rules.get("rigthSelect"));
                String rule_name = StrUtil.trimStr(rules.get("rigthSelect_name"));
                Reg_Rules rule1 = new Reg_Rules();
                rule1.where().addEq(Reg_Rules.Field.rule_no,rule_no);
                //规则流水号
                Map<String, Object> rule = JsonUtilOld.objToMap(dao.findOne(rule1));
                String serno = StrUtil.trimStr(rule.get("serno"));
                //2,查询父节点往上两级节点的类型
                String sql = " SELECT node_no,node_name,relate_fk,node_type FROM dsn_structure WHERE node_no = " +
                        "(SELECT\tup_node\tFROM dsn_structure WHERE node_no = " +
                        "(SELECT\tup_node\tFROM dsn_structure WHERE node_no = ?))";
                // The query climbs two levels above up_node and returns that node. If up_node is
                // U, U's parent is A and A's parent is G, then G's node_type decides the binding
                // table; at least one row must come back, since the first row is read without a
                // check.
                QuerySqlable query = DBHandleCreator.getInstance().getQuerySql();
                query.add(up_node);
                query.setSql(sql);
                List<Map<String, Object>> listMap = dao.findAll(query);

                Map<String, Object> map = listMap.get(0);
                String parent_node_type = StrUtil.trimStr(map.get("node_type"));
                String node_no = UniqueSeq.shortUUID();
                //规则
                if ("attr".equals(parent_node_type)) { //属性的规则
                    param.put("relate_tab", "dsn_biz_attribute_rules");
                } else {//风险的规则
                    param.put("relate_tab", "sip_risk_rules");
                }
                String node_type = "rule";
                //业务表流水号
                param.put("relate_fk", serno);
                param.put("node_no", node_no);
                param.put("node_name", rule_name);
                param.put("up_node", up_node);

                Dsn_Structure ds = new Dsn_Structure();
                ds.where().addEq(Dsn_Structure.Field.node_no,up_node);
                // node_seq is the parent's seq followed by the new node number and a dot, e.g.
                // parent "a.b." with node "c" gives "a.b.c.". A blank parent seq, meaning a root
                // parent, gives just "c.".
                String upnode_seq = StrUtil.trimStr(dao.findOne(ds).getNodeSeq());
                String node_seq = null;
                if (StrUtil.isNull(upnode_seq)) {//上级为根节点
                    node_seq = node_no + ".";
                } else {
                    node_seq = upnode_seq + node_no + ".";
                }

                //3,查询同级规则节点的最大显示顺序
                param.put("node_seq", node_seq);
                // Finds the highest display_order among sibling nodes of type rule under up_node,
                // read back as "max_display_order". With no siblings it counts as 0, so the first
                // rule node gets 1, and siblings at 1, 2 and 5 make the new node 6.
                Dsn_Structure ds1 = new Dsn_Structure();
                ds1.where().addEq(Dsn_Structure.Field.up_node,up_node);
                ds1.where().addEq(Dsn_Structure.Field.node_type,node_type);
                ds1.groupBy().max(Dsn_Structure.Field.display_order);
                ds1 = dao.findOne(ds1);
                int display_order = Integer.parseInt(
                        StrUtil.isNull(ds1.getOtherProperty("max_display_order",String.class))?
                                "0":ds1.getOtherProperty("max_display_order",String.class));//显示顺序默认值0
                //4,往结构表添加节点-规则子节点
                 ds1 = new Dsn_Structure();
                ds1.setNodeNo(node_no);
                ds1.setNodeName(rule_name);
                ds1.setNodeType(node_type);
                ds1.setUpNode(up_node);
                ds1.setNodeSeq(node_seq);
                ds1.setDisplayOrder(display_order + 1);
                ds1.setRelateFk(serno);//规则流水号
                ds1.setRelateTab(StrUtil.trimStr(param.get("relate_tab")));//设置关联表
                dao.save(ds1);
            }
        } catch (Exception e) {
            // Any exception in the loop, such as a missing rule or structure row, stops the loop
            // and is reported as one generic failure.
            e.printStackTrace();
            msg.setFailMsg("添加失败,请稍后再试");
            return msg.msg();
        }
        return msg.msg();
    }

    /**
     * 得到当前param的渠道信息
     * @param param
     * @return
     */
    private List<String> getChannelInfo(Map<String, Object> param) {
        // Keeps the value of every request entry whose key equals the enum_no of a channel_type
        // enum; order follows the map's own iteration order.
        List<String> channelList = new ArrayList<String>(10);
        Sys_Enum sys_enum = new Sys_Enum();
        sys_enum.where().addEq(Sys_Enum.Field.up_enum,"channel_type");
        List<Sys_Enum> sysList = dao.findAll(sys_enum);
        for(Map.Entry<String,Object> entry : param.entrySet()) {
            for(Sys_Enum sysEnum:sysList){
                if(entry.getKey().equals(sysEnum.getEnumNo())){//判断map键是否存在于sysEnum表字段中
                    channelList.add(StrUtil.trimStr(entry.getValue()));//获取Map中键对应的值
                }
            }
        }
        return channelList;
    }

    /**
     * 查询维护页面已选择的通道
     * @param param
     * @return
     */
    @Override
    public ReturnMsg doQuerySelectedChannel(Map<String, Object> param) {
        List<Map<String,Object>> resultList = new ArrayList<Map<String, Object>>(10);
        String nodeNo = StrUtil.trimStr(param.get("node_no"));
        //1,查询该节点下的通道
        Dsn_Biz_Attribute_Rules dsnBizAttributeRules4Query = new Dsn_Biz_Attribute_Rules();
        // The node number is matched against attr_rule_uuid, so only attribute-rule bindings of
        // that node are read.
        dsnBizAttributeRules4Query.where().addEq(Dsn_Biz_Attribute_Rules.Field.attr_rule_uuid,nodeNo);
        List<Dsn_Biz_Attribute_Rules> dsnBizAttributeRulesList =  dao.findAll(dsnBizAttributeRules4Query);
        //2,构造返回数据
        Sys_Enum sysEnum4Query = new Sys_Enum();
        sysEnum4Query.where().addEq(Sys_Enum.Field.up_enum,"channel_type");
        List<Sys_Enum> sysList = dao.findAll(sysEnum4Query);
        Map<String,Object> channelMap = null;
        // Every channel enum is listed, and it is marked selected when its enum_code equals the
        // rule_channels of any binding found for the node.
        for(Sys_Enum sysEnum: sysList){
            channelMap = new HashMap<String, Object>(16);
            channelMap.put("enum_name",sysEnum.getEnumName());
            channelMap.put("enum_no",sysEnum.getEnumNo());
            channelMap.put("enum_code",sysEnum.getEnumCode());
            for(Dsn_Biz_Attribute_Rules dsnBizAttributeRules:dsnBizAttributeRulesList){
                if(sysEnum.getEnumCode().equals(dsnBizAttributeRules.getRuleChannels())){
                    channelMap.put("selected",true);//默认选中
                }
            }
            resultList.add(channelMap);
        }
        Return msg = new Return();
        msg.setDataList(resultList);
        return msg.msg();
    }

    /**
     * 保存维护页面选择的通道
     * @param param
     * @return
     */
    @Override
    public ReturnMsg doSaveSelectedChannel(Map<String, Object> param) {
        // Needs at least one existing binding for the node: the first row is kept as a template,
        // all of the node's bindings are deleted, and one copy of the template is saved per
        // channel value submitted. With none found, nothing is deleted and a failure is returned.
        Return msg = new Return();
        List<String> channelCodeList = new ArrayList<String>(10);
        String nodeNo = StrUtil.trimStr(param.get("node_no"));

        //1,获取当期节点下所有规则通道
        Dsn_Biz_Attribute_Rules dsnBizAttributeRules4Query = new Dsn_Biz_Attribute_Rules();
        dsnBizAttributeRules4Query.where().addEq(Dsn_Biz_Attribute_Rules.Field.attr_rule_uuid,nodeNo);
        List<Dsn_Biz_Attribute_Rules> dsnBizAttributeRulesList = dao.findAll(dsnBizAttributeRules4Query);
        if(null != dsnBizAttributeRulesList && !dsnBizAttributeRulesList.isEmpty()){
            Dsn_Biz_Attribute_Rules dsnBizAttributeRules = dsnBizAttributeRulesList.get(0);
            //2,全删除
            Dsn_Biz_Attribute_Rules dsnBizAttributeRules4Delete = new Dsn_Biz_Attribute_Rules();
            dsnBizAttributeRules4Delete.where().addEq(Dsn_Biz_Attribute_Rules.Field.attr_rule_uuid,nodeNo);
            dao.delete(dsnBizAttributeRules4Delete);

            //3,保存已选择渠道
            Sys_Enum sysEnum4Query = new Sys_Enum();
            sysEnum4Query.where().addEq(Sys_Enum.Field.up_enum,"channel_type");
            List<Sys_Enum> sysList = dao.findAll(sysEnum4Query);
            // A request entry counts as a chosen channel when its key is a channel_type enum_no
            // and its value is not blank. If none qualify, the node ends up with no bindings after
            // the delete.
            for(Map.Entry<String,Object> entry : param.entrySet()) {
                for(Sys_Enum sysEnum:sysList){
                    if(entry.getKey().equals(sysEnum.getEnumNo()) && !StrUtil.isNull(entry.getValue())){//判断map键是否存在于sysEnum表字段中
                        channelCodeList.add(StrUtil.trimStr(entry.getValue()));//获取Map中键对应的值
                    }
                }
            }
            for (String channelStr : channelCodeList){
                dsnBizAttributeRules.setSerno("");//设置为空，保存时生成新的流水号
                // Each copy also gets a new biz_uuid, so the rows saved from the one template
                // differ in serno, biz_uuid and rule_channels.
                dsnBizAttributeRules.setBizUuid(UniqueSeq.shortUUID());
                dsnBizAttributeRules.setRuleChannels(channelStr);
                dao.save(dsnBizAttributeRules);
            }
            return msg.msg();
        }else{
            msg.setFailMsg("没查询到历史信息!");
            return msg.msg();
        }
    }

    /**
     * 修改规则渠道和通道
     * @param param
     * @return
     */
    @Override
    public ReturnMsg doMdfRuleParam(Map<String, Object> param) {
        Return r = new Return();
        // Validation comes first. Then the binding named by serno in the relate_tab table has its
        // old channel and district read before it is updated with the new district, channels and
        // dates.
        r = verifyParam(param);
        if (!r.isSuccessflag()) {
            return r.msg();
        }
        String serno = StrUtil.trimStr(param.get("serno"));
        String relate_tab = StrUtil.trimStr(param.get("relate_tab"));
        String district = StrUtil.trimStr(param.get("district_type"));
        String rule_channels = StrUtil.trimStr(param.get("channel_type"));
        String startDate = StrUtil.trimStr(param.get("start_date"));
        String endDate = StrUtil.trimStr(param.get("end_date"));

        //查询出原数据中的渠道和地区信息
        String old_rule_channel = "";
        String old_district = "";

        if ("dsn_biz_attribute_rules".equals(relate_tab)) {
            Dsn_Biz_Attribute_Rules attr_rule = new Dsn_Biz_Attribute_Rules();
            attr_rule.where().addEq(Dsn_Biz_Attribute_Rules.Field.serno,serno);
            attr_rule = dao.findOne(attr_rule);
            old_rule_channel = attr_rule.getRuleChannels();
            old_district = attr_rule.getDistrict();

            Dsn_Biz_Attribute_Rules rule = new Dsn_Biz_Attribute_Rules();
            rule.setDistrict(district);
            rule.setRuleChannels(rule_channels);
            rule.setStartDate(DateUtil.obj2Timestamp(DateUtil.string2Date(startDate)));
            rule.setEndDate(DateUtil.obj2Timestamp(DateUtil.string2Date(endDate)));

            // The update object carries only district, channels and the two dates, applied to the
            // row with this serno.
            dao.update(serno,rule);

        } else if ("sip_risk_rules".equals(relate_tab)) {
            Sip_Risk_Rules riskRule = new Sip_Risk_Rules();
            riskRule.where().addEq(Sip_Risk_Rules.Field.serno,serno);
            riskRule = dao.findOne(riskRule);
            old_rule_channel = riskRule.getRuleChannels();
            old_district = riskRule.getDistrict();

            Sip_Risk_Rules rule = new Sip_Risk_Rules();
            rule.setDistrict(district);
            rule.setRuleChannels(rule_channels);
            rule.setStartDate(DateUtil.obj2Timestamp(DateUtil.string2Date(startDate)));
            rule.setEndDate(DateUtil.obj2Timestamp(DateUtil.string2Date(endDate)));

            dao.update(serno,rule);
        }

        //规则改变通道和地区，相应的动态数据中的渠道和地区也要修改
        //dsn_biz_attribute_rules 使用 field_5,field_6 这两字段
        Dsn_Dynamic_Data data = new Dsn_Dynamic_Data();
        // Both passes run whatever relate_tab is; each changes only dynamic rows linked by
        // relate_fk to this serno whose channel and district fields still hold the old values.
        data.where().addEq(Dsn_Dynamic_Data.Field.relate_fk,serno);
        data.where().addEq(Dsn_Dynamic_Data.Field.field_5,old_rule_channel);
        data.where().addEq(Dsn_Dynamic_Data.Field.field_6,old_district);

        List<Dsn_Dynamic_Data> allDynamic_Data = dao.findAll(data);
        if(allDynamic_Data!=null||!allDynamic_Data.isEmpty()){
            for (Dsn_Dynamic_Data d : allDynamic_Data) {
                d.setField5(rule_channels);
                d.setField6(district);
                dao.update(d.getSerno(), d);
            }
        }

        //sip_risk_rules 使用 field_2,field_3 这两字段
        allDynamic_Data = null;
        data = new Dsn_Dynamic_Data();
        data.where().addEq(Dsn_Dynamic_Data.Field.relate_fk,serno);
        data.where().addEq(Dsn_Dynamic_Data.Field.field_2,old_rule_channel);
        data.where().addEq(Dsn_Dynamic_Data.Field.field_3,old_district);

        allDynamic_Data = dao.findAll(data);
        if(allDynamic_Data!=null||!allDynamic_Data.isEmpty()){
            for (Dsn_Dynamic_Data d : allDynamic_Data) {
                d.setField2(rule_channels);
                d.setField3(district);
                dao.update(d.getSerno(), d);
            }
        }

        return r.msg();
    }

    /**
     * 校验添加的规则，保证不重复
     *
     * @param param
     * @return
     */
    private Return verifyParam(Map<String, Object> param) {
        // Checks run in order: channel, district, both dates, and start strictly before end;
        // compareDate must return -1, so equal dates fail. The first failure returns at once.
        Return r = new Return();
        if (!param.containsKey("channel_type") || StrUtil.isNull(param.get("channel_type"))) {
            r.setFailMsg("请选择渠道!");
            return r;
        }
        if (StrUtil.isNull(param.get("district_type"))) {
            r.setFailMsg("请选择地区!");
            return r;
        }
        String startDate = StrUtil.trimStr(param.get("start_date"));
        String endDate = StrUtil.trimStr(param.get("end_date"));
        if (StrUtil.isNull(startDate) || StrUtil.isNull(endDate)) {
            r.setFailMsg("开始时间或者结束时间不能为空!");
            return r;
        }
        if (DateUtil.compareDate(DateUtil.string2Date(startDate), DateUtil.string2Date(endDate)) != -1) {
            r.setFailMsg("开始时间不能晚于结束时间!");
            return r;
        }
        // The duplicate test looks for another binding of the same node with the same district and
        // channel in the table relate_tab names. Any other relate_tab skips it.
        String relate_tab = StrUtil.trimStr(param.get("relate_tab"));
        if ("dsn_biz_attribute_rules".equals(relate_tab)) {

            Dsn_Biz_Attribute_Rules rule = new Dsn_Biz_Attribute_Rules();
            ((Where) rule.where()).addEq(Dsn_Biz_Attribute_Rules.Field.attr_rule_uuid,param.get("node_no"));
            ((Where) rule.where()).addEq(Dsn_Biz_Attribute_Rules.Field.district,param.get("district_type"));
            ((Where) rule.where()).addEq(Dsn_Biz_Attribute_Rules.Field.rule_channels,param.get("channel_type"));
            if (!StrUtil.isNull(param.get("serno"))) {//修改时不与自身比较
                ((Where) rule.where()).addNotEq(Dsn_Biz_Attribute_Rules.Field.serno,param.get("serno"));
            }
            // The callbacks add readable channel and district names to each found row, and the
            // failure message reads them back through getOtherProperty.
            rule.where().addCallback((RowCallback) new RepEnum("channel_type",Sip_Risk_Rules.Field.rule_channels));
            rule.where().addCallback((RowCallback) new RepEnum("district",Sip_Risk_Rules.Field.district));

            List<Dsn_Biz_Attribute_Rules> ruleList = dao.findAll(rule);
            if (ruleList.size() > 0) {
                r.setFailMsg("该规则的渠道信息:" + ruleList.get(0).getOtherProperty("rule_channels_name") +
                        "," + "地区信息:" + ruleList.get(0).getOtherProperty("district_name") + ",已存在,请重新选择");
            }
        } else if ("sip_risk_rules".equals(relate_tab)) {

            Sip_Risk_Rules rule = new Sip_Risk_Rules();
            ((Where) rule.where()).addEq(Sip_Risk_Rules.Field.risk_rule_uuid,param.get("node_no"));
            ((Where) rule.where()).addEq(Sip_Risk_Rules.Field.district,param.get("district_type"));
            ((Where) rule.where()).addEq(Sip_Risk_Rules.Field.rule_channels,param.get("channel_type"));
            if (!StrUtil.isNull(param.get("serno"))) {//修改时不与自身比较
                ((Where) rule.where()).addNotEq(Sip_Risk_Rules.Field.serno,param.get("serno"));
            }
            rule.where().addCallback((RowCallback) new RepEnum("channel_type",Sip_Risk_Rules.Field.rule_channels));
            rule.where().addCallback((RowCallback) new RepEnum("district",Sip_Risk_Rules.Field.district));

            List<Sip_Risk_Rules> ruleList = dao.findAll(rule);
            if (ruleList.size() > 0) {
                r.setFailMsg("该规则的渠道信息:" + ruleList.get(0).getOtherProperty("rule_channels_name") +
                        "," + "地区信息:" + ruleList.get(0).getOtherProperty("district_name") + ",已存在,请重新选择");
            }
        }
        return r;
    }

    /**
     * 添加 属性/风险 规则参数
     *
     * @param param
     * @return
     */
    @Override
    public ReturnMsg doAddRuleParam(Map<String, Object> param) {
        // After validation one binding is saved with fixed defaults: exception handling, rule
        // type, trigger mode (also written as patch_memo) and schedule order 1. If relate_tab
        // matches neither table, nothing is saved and success is still returned.
        Return r = new Return();
        r = verifyParam(param);
        if (!r.isSuccessflag()) {
            return r.msg();
        }
        //规则默认值

        String startDate = StrUtil.trimStr(param.get("start_date"));
        String endDate = StrUtil.trimStr(param.get("end_date"));
        String relate_tab = StrUtil.trimStr(param.get("relate_tab"));

        String exception_handle = "有异常退出";
        String rule_type = "界面初始化时校验";
        String trigger_mode = "获得焦点时";
        int schedule_order = 1;

        String node_no = "";
        String rule_no = "";
        String district = "";
        String rule_channels = "";

        node_no = StrUtil.trimStr(param.get("node_no"));
        rule_no = StrUtil.trimStr(param.get("rule_no"));
        district = StrUtil.trimStr(param.get("district_type"));
        rule_channels = StrUtil.trimStr(param.get("channel_type"));
        String up_node =  StrUtil.trimStr(param.get("up_node"));

        if ("dsn_biz_attribute_rules".equals(relate_tab)) {
            Dsn_Biz_Attribute_Rules rule = new Dsn_Biz_Attribute_Rules();
            // An attribute binding is keyed to the node through attr_rule_uuid and gets a fresh
            // biz_uuid.
            rule.setAttrRuleUuid(node_no);
            rule.setBizUuid(UniqueSeq.shortUUID());
            rule.setRuleNo(rule_no);
            rule.setTriggerMode(trigger_mode);
            rule.setRuleType(rule_type);
            rule.setScheduleOrder(schedule_order);
            rule.setExceptionHandle(exception_handle);
            rule.setPatchMemo(trigger_mode);
            rule.setStartDate(DateUtil.obj2Timestamp(DateUtil.string2Date(startDate)));
            rule.setEndDate(DateUtil.obj2Timestamp(DateUtil.string2Date(endDate)));
            rule.setDistrict(district);
            rule.setRuleChannels(rule_channels);
            dao.save(rule);
        } else if ("sip_risk_rules".equals(relate_tab)) {

            //通过父节点的上级节点得到node_seq和node_type，从node_seq中取出risk_uuid
            String sql = "select * from dsn_structure where node_no = (select up_node from dsn_structure where node_no = ?)";
            // Reads the parent of up_node; at least one row must come back, since the first row is
            // read without a check.
            QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
            querySql.add(up_node);
            querySql.setSql(sql);
            List<Map<String, Object>> dsnList = dao.findAll(querySql);
            String node_seq = StrUtil.trimStr(dsnList.get(0).get("node_seq"));
            String node_type = StrUtil.trimStr(dsnList.get(0).get("node_type"));

            // split drops the trailing empty piece, so "r.x.y.z." gives four segments. For the
            // three listed node types risk_uuid is the fourth from last, here r; otherwise it is
            // the second from last, here y. The seq must have at least that many segments.
            String[] node_seqs = node_seq.split("\\.");
            String risk_uuid = "";
            if ("n_tbr_rule".equals(node_type) || "n_bbr_rule".equals(node_type) || "n_syr_rule".equals(node_type)) {
                risk_uuid = node_seqs[node_seqs.length - 4];
            } else {
                risk_uuid = node_seqs[node_seqs.length - 2];
            }
            Sip_Risk_Rules rule = new Sip_Risk_Rules();
            rule.setRiskRuleUuid(node_no);
            rule.setRiskUuid(risk_uuid);
            rule.setRuleNo(rule_no);
            rule.setRuleType(rule_type);
            rule.setScheduleOrder(schedule_order);
            rule.setExceptionHandle(exception_handle);
            rule.setPatchMemo(trigger_mode);
            rule.setStartDate(DateUtil.obj2Timestamp(DateUtil.string2Date(startDate)));
            rule.setEndDate(DateUtil.obj2Timestamp(DateUtil.string2Date(endDate)));
            rule.setDistrict(district);
            rule.setRuleChannels(rule_channels);
            dao.save(rule);
        }

        return r.msg();
    }

    /**
     * 复制规则参数
     *
     * @param param
     * @return
     */
    @Override
    public ReturnMsg doCopyRuleParam(Map<String, Object> param) {
        // Saves a new binding exactly as doAddRuleParam does, then finds the serno of the new
        // binding and of the old one. Old district and channel come from old_district and
        // old_rule_channels, and the old binding's dynamic rows are duplicated onto the new one.
        Return r = new Return();
        r = verifyParam(param);
        if (!r.isSuccessflag()) {
            return r.msg();
        }

        String startDate = StrUtil.trimStr(param.get("start_date"));
        String endDate = StrUtil.trimStr(param.get("end_date"));
        String relate_tab = StrUtil.trimStr(param.get("relate_tab"));

        String exception_handle = "有异常退出";
        String rule_type = "界面初始化时校验";
        String trigger_mode = "获得焦点时";
        int schedule_order = 1;

        String node_no = "";
        String rule_no = "";
        String district = "";
        String rule_channel = "";

        node_no = StrUtil.trimStr(param.get("node_no"));
        rule_no = StrUtil.trimStr(param.get("rule_no"));
        district = StrUtil.trimStr(param.get("district_type"));
        rule_channel = StrUtil.trimStr(param.get("channel_type"));


        //原数据中的渠道和地区信息
        String old_district = StrUtil.trimStr(param.get("old_district"));
        String old_rule_channel = StrUtil.trimStr(param.get("old_rule_channels"));
        String up_node =  StrUtil.trimStr(param.get("up_node"));
        String sernoOld = "";
        String sernoNew = "";
        if ("dsn_biz_attribute_rules".equals(relate_tab)) {
            Dsn_Biz_Attribute_Rules ruleAttr = new Dsn_Biz_Attribute_Rules();
            ruleAttr.setAttrRuleUuid(node_no);
            ruleAttr.setBizUuid(UniqueSeq.shortUUID());
            ruleAttr.setRuleNo(rule_no);
            ruleAttr.setTriggerMode(trigger_mode);
            ruleAttr.setRuleType(rule_type);
            ruleAttr.setScheduleOrder(schedule_order);
            ruleAttr.setExceptionHandle(exception_handle);
            ruleAttr.setPatchMemo(trigger_mode);
            ruleAttr.setStartDate(DateUtil.obj2Timestamp(DateUtil.string2Date(startDate)));
            ruleAttr.setEndDate(DateUtil.obj2Timestamp(DateUtil.string2Date(endDate)));
            ruleAttr.setDistrict(district);
            ruleAttr.setRuleChannels(rule_channel);
            dao.save(ruleAttr);


            //查询出新地区信息 + 渠道信息 所对应的流水号
            Dsn_Biz_Attribute_Rules attr_rule = new Dsn_Biz_Attribute_Rules();
            attr_rule.where().addEq(Dsn_Biz_Attribute_Rules.Field.attr_rule_uuid,node_no);
            attr_rule.where().addEq(Dsn_Biz_Attribute_Rules.Field.rule_channels,rule_channel);
            attr_rule.where().addEq(Dsn_Biz_Attribute_Rules.Field.district,district);
            attr_rule = dao.findOne(attr_rule);
            sernoNew = attr_rule.getSerno();

            //查询出旧的地区信息 + 渠道信息 所对应的流水号
            attr_rule = new Dsn_Biz_Attribute_Rules();
            attr_rule.where().addEq(Dsn_Biz_Attribute_Rules.Field.attr_rule_uuid,node_no);
            attr_rule.where().addEq(Dsn_Biz_Attribute_Rules.Field.rule_channels,old_rule_channel);
            attr_rule.where().addEq(Dsn_Biz_Attribute_Rules.Field.district,old_district);
            attr_rule = dao.findOne(attr_rule);
            sernoOld = attr_rule.getSerno();

        } else if ("sip_risk_rules".equals(relate_tab)) {

            //通过父节点的上级节点得到node_seq和node_type，从node_seq中取出risk_uuid
            String sql = "select * from dsn_structure where node_no = (select up_node from dsn_structure where node_no = ?)";
            QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
            querySql.add(up_node);
            querySql.setSql(sql);
            List<Map<String, Object>> dsnList = dao.findAll(querySql);
            String node_seq = StrUtil.trimStr(dsnList.get(0).get("node_seq"));
            String node_type = StrUtil.trimStr(dsnList.get(0).get("node_type"));

            // risk_uuid is derived from the parent node's seq exactly as in doAddRuleParam.
            String[] node_seqs = node_seq.split("\\.");
            String risk_uuid = "";
            if ("n_tbr_rule".equals(node_type) || "n_bbr_rule".equals(node_type) || "n_syr_rule".equals(node_type)) {
                risk_uuid = node_seqs[node_seqs.length - 4];
            } else {
                risk_uuid = node_seqs[node_seqs.length - 2];
            }
            Sip_Risk_Rules rule = new Sip_Risk_Rules();
            rule.setRiskRuleUuid(node_no);
            rule.setRiskUuid(risk_uuid);
            rule.setRuleNo(rule_no);
            rule.setRuleType(rule_type);
            rule.setScheduleOrder(schedule_order);
            rule.setExceptionHandle(exception_handle);
            rule.setPatchMemo(trigger_mode);
            rule.setStartDate(DateUtil.obj2Timestamp(DateUtil.string2Date(startDate)));
            rule.setEndDate(DateUtil.obj2Timestamp(DateUtil.string2Date(endDate)));
            rule.setDistrict(district);
            rule.setRuleChannels(rule_channel);
            dao.save(rule);


            //查询出新地区信息 + 渠道信息 所对应的流水号
            Sip_Risk_Rules riskRule = new Sip_Risk_Rules();
            riskRule.where().addEq(Sip_Risk_Rules.Field.risk_rule_uuid,node_no);
            riskRule.where().addEq(Sip_Risk_Rules.Field.rule_channels,rule_channel);
            riskRule.where().addEq(Sip_Risk_Rules.Field.district, district);
            riskRule = dao.findOne(riskRule);
            sernoNew = riskRule.getSerno();

            //查询出旧的地区信息 + 渠道信息 所对应的流水号
            riskRule = new Sip_Risk_Rules();
            riskRule.where().addEq(Sip_Risk_Rules.Field.risk_rule_uuid,node_no);
            riskRule.where().addEq(Sip_Risk_Rules.Field.rule_channels,old_rule_channel);
            riskRule.where().addEq(Sip_Risk_Rules.Field.district, old_district);
            riskRule = dao.findOne(riskRule);
            sernoOld = riskRule.getSerno();
        }

        //复制动态数据
        Dsn_Dynamic_Data data = new Dsn_Dynamic_Data();
        data.where().addEq(Dsn_Dynamic_Data.Field.relate_fk,sernoOld);
        data.where().addEq(Dsn_Dynamic_Data.Field.field_5,old_rule_channel);
        data.where().addEq(Dsn_Dynamic_Data.Field.field_6,old_district);

        List<Dsn_Dynamic_Data> allDynamic_Data = dao.findAll(data);
        if(allDynamic_Data!=null||!allDynamic_Data.isEmpty()){
            for (Dsn_Dynamic_Data d : allDynamic_Data) {
                d.setSerno("");//设置为空，保存时生成新的流水号
                d.setRelateFk(sernoNew);//关联主表的流水号
                d.setField5(rule_channel);
                d.setField6(district);
                dao.save(d);
            }
        }

        //sip_risk_rules 使用 field_2,field_3 这两字段
        allDynamic_Data = null;
        data = new Dsn_Dynamic_Data();
        data.where().addEq(Dsn_Dynamic_Data.Field.relate_fk,sernoOld);
        data.where().addEq(Dsn_Dynamic_Data.Field.field_2,old_rule_channel);
        data.where().addEq(Dsn_Dynamic_Data.Field.field_3,old_district);

        allDynamic_Data = dao.findAll(data);
        if(allDynamic_Data!=null||!allDynamic_Data.isEmpty()){
            for (Dsn_Dynamic_Data d : allDynamic_Data) {
                d.setSerno("");//设置为空，保存时生成新的流水号
                d.setRelateFk(sernoNew);//关联主表的流水号
                d.setField2(rule_channel);
                d.setField3(district);
                dao.save(d);
            }
        }

        return r.msg();
    }

    /**
     * 规则复制粘贴
     * @param copyFromNodeNo
     * @param param
     * @return
     */
    @Override
    public ReturnMsg copyRule(String copyFromNodeNo, Map<String, Object> param) {
        // Source and target nodes must both be given and exist, checked in that order, each
        // failure returning its own message.
        Return result = new Return();
        if(StrUtil.isNull(copyFromNodeNo)){
            result.setFailMsg("请先复制规则节点。");
            return result.msg();
        }
        Dsn_Structure dsnStructure = new Dsn_Structure();
        dsnStructure.where().addEq(Dsn_Structure.Field.node_no, copyFromNodeNo);

        dsnStructure = dao.findOne(dsnStructure);
        if(null == dsnStructure || StrUtil.isNull(dsnStructure.getNodeNo())){
            result.setFailMsg("复制的规则节点不存在，请重新选择。");
            return result.msg();
        }
        String copyToNodeNo = StrUtil.trimStr(param.get("node_no"));
        if(StrUtil.isNull(copyToNodeNo)){
            result.setFailMsg("粘贴节点不能为空。");
            return result.msg();
        }
        Dsn_Structure upNode = new Dsn_Structure();
        upNode.where().addEq(Dsn_Structure.Field.node_no, copyToNodeNo);

        upNode = dao.findOne(upNode);
        if(null == upNode || StrUtil.isNull(upNode.getNodeNo())){
            result.setFailMsg("粘贴规则父节点不存在，请重新选择。");
            return result.msg();
        }

        //设置父节点编号
        dsnStructure.setUpNode(copyToNodeNo);
        //设置新节点编号
        dsnStructure.setNodeNo(UniqueSeq.shortUUID());
        //node_seq为父节点的node_seq加上新节点编号
        dsnStructure.setNodeSeq(upNode.getNodeSeq() + dsnStructure.getNodeNo() + ".");
        dsnStructure.setSerno("");//设置为空，保存时生成新的流水号
        dao.save(dsnStructure);

        return result.msg();
    }

    /**
     * 批量删除规则参数
     * @param param
     * @return
     */
    @Override
    public ReturnMsg doDelRuleParam(Map<String, Object> param) {
        List<Map<String,Object>> checkbox = (List<Map<String,Object>>)param.get("checkbox");
        // Each entry is deleted by serno from the table its own relate_tab names, and entries with
        // any other relate_tab are skipped. Dynamic data rows linked to the deleted bindings are
        // not touched here, and a plain success is always returned.
        for (Map<String,Object> param1 : checkbox){
            String relate_tab = StrUtil.trimStr(param1.get("relate_tab"));
            if ("dsn_biz_attribute_rules".equals(relate_tab)) {
                Dsn_Biz_Attribute_Rules rule = new Dsn_Biz_Attribute_Rules();
                ((Where) rule.where()).addEq(Dsn_Biz_Attribute_Rules.Field.serno,param1.get("serno"));
                dao.delete(rule);
            } else if ("sip_risk_rules".equals(relate_tab)) {
                Sip_Risk_Rules rule = new Sip_Risk_Rules();
                ((Where) rule.where()).addEq(Sip_Risk_Rules.Field.serno,param1.get("serno"));
                dao.delete(rule);
            }
        }
        return new Return().msg();
    }

    /**
     * 查询出所有的地区
     * @return
     */
    @Override
    public ReturnMsg queryDistrict() {
        // Lists the enum rows whose up_enum is "district", the same entries verifyParam and the
        // binding rows use for district values.
        Sys_Enum enumSys = new Sys_Enum();
        enumSys.where().addEq(Sys_Enum.Field.up_enum,"district");
        List<Sys_Enum> enumList = dao.findAll(enumSys);
        Return r = new Return();
        r.setDataList(enumList,Sys_Enum.class);
        return r.msg();
    }


}
