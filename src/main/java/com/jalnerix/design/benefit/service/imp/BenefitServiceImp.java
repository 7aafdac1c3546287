/*
 * Builds and serves the data behind a benefit item: it renders an HTML page from attribute and
 * rule trees through FreeMarker and records that page in the file repository, and it manages a
 * MySQL table named after the risk UUID. The table's columns come from the `attr4Liability`
 * structure nodes, and the class can create it, export an Excel template for it, import rows into
 * it, and query, edit or delete them. `newTableInfoMap` is the shared state. It holds the current
 * table name and column list under keys tied to each operator, and the last column list seen for
 * each table under the table name. `benefitDetailQuery` must run first for the operator, because
 * every later table method reads the name and columns it stores.
 */
package com.jalnerix.design.benefit.service.imp;

import com.jalnerix.context.ThreadLocalContext;
import com.jalnerix.dao.DBHandleCreator;
import com.jalnerix.dao.QuerySqlable;
import com.jalnerix.dao.pojo.DBTypes;
import com.jalnerix.design.benefit.freemarker.Benefit;
import com.jalnerix.design.benefit.service.IBenefitService;
import com.jalnerix.design.util.ExcelUtil;
import com.jalnerix.design.util.ListUtil;
import com.jalnerix.util.PinYin4J;
import com.jalnerix.excel.pojo.Excel;
import com.jalnerix.excel.pojo.Sheet;
import com.jalnerix.log.Ulog;
import com.jalnerix.model.Dsn_Biz_Attribute_Rules;
import com.jalnerix.model.Dsn_Dynamic_Data;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.model.Reg_Rules;
import com.jalnerix.model.Sip_Risks;
import com.jalnerix.model.Sys_File_Repostry;
import com.jalnerix.msg.Return;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.msg.pojo.Message;
import com.jalnerix.repository.AbsModelRepository;
import com.jalnerix.util.date.DateUtil;
import com.jalnerix.util.json.JsonUtilOld;
import com.jalnerix.util.path.PathFactory;
import com.jalnerix.util.string.StrUtil;
import com.jalnerix.util.uuid.UniqueSeq;
import com.jalnerix.web.BaseService;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.servlet.view.freemarker.FreeMarkerConfigurer;

/**
 * Spring service bean, so a single instance and its `newTableInfoMap` are shared by every request
 * and operator.
 */
@Service
public class BenefitServiceImp extends BaseService implements IBenefitService {

	/**
	 * Repository used both for model-based find, save and delete and, through `getJdbcTemplate`,
	 * for the raw SQL run against the dynamic table.
	 */
	@Autowired
	private AbsModelRepository dao;
	/**
	 * Bean that `buildHtml` exposes to templates as the shared variable `benefit`, after handing
	 * it the data map through `setParam`.
	 */
	@Autowired
	private Benefit benefit;
	/**
	 * Source of the FreeMarker `Configuration` that loads the page template and carries the shared
	 * variable.
	 */
	@Autowired
    private FreeMarkerConfigurer freemarkerConfig; 
	
	//表名前缀   dsn_benefit_+ risk_uuid 
	private static final String TABLE_PREFIX = "dsn_benefit_";
	
	//存放表名以及表列信息的集合
	private Map<String, Object> newTableInfoMap = Collections.synchronizedMap(new HashMap<String, Object>());
	/**
	 * Base of the key for the current table name; `userKey` adds the operator ID, giving a key
	 * such as `tabNameKey_7`.
	 */
	private String tabNameKey = "tabNameKey";
	/**
	 * Base of the key for the current column list (a `List<Dsn_Structure>`), made per operator by
	 * `userKey` in the same way.
	 */
	private String columnInfoKey = "columnInfoKey";
	
	
	/**
	 * Builds the single-attribute tree and the group tree for `node_no`, then renders them into a
	 * page; the returned message is the one from `buildHtml`.
	 */
	@Override
	public ReturnMsg queryBenefitInfo(Map<String, Object> param) {
		/**
		 * 最后返回的一个全map
		 */
		//属性分类、规则
		Map<String,Map<String,Map<String,Object>>> attrMap = queryBenefitAttr(param);
		//属性分组
		Map<String,Map<String,Map<String,Map<String,Object>>>> groupAttrMap = queryBenegitGroupAttr(param);
		//信息集合
		Map<String,Object> map = new HashMap<String, Object>();
		// `attr` and `group` are the two keys under which the trees reach the template through
		// `benefit.setParam`.
		map.put("attr", attrMap);
		map.put("group", groupAttrMap);
		//生成页面
		Return r = new Return();
		// The trimmed `node_no` serves as the output file name (`<node_no>.html`) and also as the
		// `relate_fk` of the dynamic-data link row.
		r = buildHtml(map,StrUtil.trimStr(param.get("node_no")));
		return r.msg();
	}
	/**
	 * 生成html页面
	 */
	public Return buildHtml(Map<String, Object> param,String benefit_uuid) {

		// Renders the template into `<base path>riskHtml/benefit/<benefit_uuid>.html`, then
		// replaces the repository row and the link row for that file; on any exception it returns
		// a failure message instead.
		Return r = new Return();
		Template temp = null;
        Writer out = null;
        // Path relative to the template loader of the FreeMarker configuration, not a filesystem
        // path.
        String ftlPath = "newtouch/benefit/TestBenefitPage.ftl";
        try {
            // 生成页面的存放路径
        	String path = PathFactory.getProperty()+"riskHtml/benefit/";
            // Creates the output directory and any missing parents on first use; when it already
            // exists nothing happens.
            File file = new File(path);  
            if(!file.exists() && !file.isDirectory())       
            {           
            	file.mkdirs();  
            }
            // The shared variable is set on the configuration itself, so every template rendered
            // with it sees this bean, and `setParam` must come before `process` so the render uses
            // the current map.
            Configuration cfg =freemarkerConfig.getConfiguration();
			cfg.setSharedVariable("benefit", benefit);
			benefit.setParam(param);
			// 获取模板
            temp = cfg.getTemplate(ftlPath);
            
            // `FileOutputStream` truncates an existing file of the same name, so re-rendering a
            // node overwrites its page; the template is then processed with a null data model, so
            // it reaches data only through shared variables such as `benefit`.
            out = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(path+benefit_uuid+".html"), "utf-8"));
            
            
            //替换字符--替换模板变量
			
            temp.process(null, out);
            
            /**
             * 处理文件repostry相关内容，
             *1。生成文件存放表信息
             *2。生成动态表数据信息
             */
            String file_no = UniqueSeq.shortUUID();
            // A fresh short UUID is the file number; the repository row is written first and the
            // link row then reuses the same `file_no`.
            this.saveFile(file_no, benefit_uuid+".html", path+benefit_uuid+".html");
            this.saveFileNo(file_no,benefit_uuid);
            
        } catch (Exception e) {
            e.printStackTrace();
            r.setFailMsg("程序异常，生成页面失败！");
            return r;
        }finally{
            // Runs on both the success and the failure path; an error while closing is only
            // printed and does not change `r`.
            if(null != out){
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }    
            } 
        }
        
		return r;
	}
	/**
     * 保存前端页面解析生成的html页面信息
     * 
     * @param file_no
     *            文件编号
     * @param file_name
     *            文件名称
     * @param file_path
     *            文件路径
     */
    private void saveFile(String file_no, String file_name, String file_path) {
        /**
         * 先删除--表中同名文件的数据，再插入
         * 
         */
        Sys_File_Repostry repostry = new Sys_File_Repostry();
        // Deleting every row with the same file name first keeps one repository row per page name,
        // so `X.html` rendered twice leaves one row with the newest `file_no`.
        repostry.where().addEq(Sys_File_Repostry.Field.file_name, file_name);
        dao.delete(repostry);

        // Original name and new name are both the page name, and type and suffix are both fixed to
        // `html`.
        Sys_File_Repostry repostryNew = new Sys_File_Repostry();
        repostryNew.setFileName(file_name);
        repostryNew.setFileNo(file_no);
        repostryNew.setNewFileName(file_name);
        repostryNew.setFileType("html");
        repostryNew.setFileSuffix("html");
        repostryNew.setFilePath(file_path);
        // The size is the byte count `File.length` reports for the path at this moment, stored as
        // text; `File.length` gives 0 for a file that does not exist.
        if(!StrUtil.isNull(file_path)){
            File file=new File(file_path);
            //得到文件的字节数
            repostryNew.setFileSize(file.length()+"");
        }else{
        	// With no path there is nothing to measure, so the size is recorded as `0`.
        	repostryNew.setFileSize("0");
        }
        
        repostryNew.setUploadDate(DateUtil.sysDate());
        dao.save(repostryNew);

    }

    /**
     * 保存前端页面解析生成的html页面信息的文件编号信息（dsn_dynamic_data）
     * 
     * @param file_no
     *            文件编号
     * @param risk_uuid
     *            关联的编号
     */
    private void saveFileNo(String file_no,String risk_uuid) throws Exception {
        /**
         * 先删除--表中该编号关联的文件数据，再插入 （动态表数据记录表：dsn_dynamic_data）
         */
        Dsn_Dynamic_Data dsn_Dynamic_Data4del = new Dsn_Dynamic_Data();
        // These three conditions select the previous link rows for this node (biz type 3, related
        // table `sys_file_repostry`, foreign key `risk_uuid`), which are removed before the new
        // one is inserted.
        dsn_Dynamic_Data4del.where().addEq(Dsn_Dynamic_Data.Field.biz_type, 3);
        dsn_Dynamic_Data4del.where().addEq(Dsn_Dynamic_Data.Field.relate_tab, "sys_file_repostry");
        dsn_Dynamic_Data4del.where().addEq(Dsn_Dynamic_Data.Field.relate_fk, risk_uuid);
        dao.delete(dsn_Dynamic_Data4del);

        Dsn_Dynamic_Data dsn_Dynamic_Data4Insert = new Dsn_Dynamic_Data();
        // The new link row carries the same three keys, and `field1` holds the file number that
        // points at the `sys_file_repostry` row saved just before.
        dsn_Dynamic_Data4Insert.setBizType("3");
        dsn_Dynamic_Data4Insert.setRelateTab("sys_file_repostry");
        dsn_Dynamic_Data4Insert.setRelateFk(risk_uuid);
        dsn_Dynamic_Data4Insert.setField1(file_no);
        dao.save(dsn_Dynamic_Data4Insert);

    }
    
    /**
    *查询保障项下的所有属性树
    */
   public Map<String,Map<String,Map<String,Object>>> queryBenefitAttr(Map<String, Object> param) {
	   // Only direct children of `node_no` whose type is `attr` are taken; `commonQuery` then
	   // builds the rule maps for each of them, keyed by node name.
	   String node_no = StrUtil.trimStr(param.get("node_no"));
	   Dsn_Structure ds = new Dsn_Structure();
	   ds.where().addEq(Dsn_Structure.Field.up_node, node_no);
	   ds.where().addEq(Dsn_Structure.Field.node_type, "attr");
	   List<Dsn_Structure> dsList = dao.findAll(ds);
	   Map<String,Map<String,Map<String,Object>>> result = commonQuery(dsList);
	return result;
   }
   /**
    * Returns node name → rule kind (`attr_init_rule`, `attr_verify_rule` or `attr_linkage_rule`) →
    * rule name → parameter name → stored value from `field3`. It issues several queries per rule
    * node, so the cost grows with the number of rules and parameters.
    */
   private Map<String,Map<String,Map<String,Object>>> commonQuery(List<Dsn_Structure> dsList){

	   Map<String,Map<String,Map<String,Object>>> result = new HashMap<String, Map<String,Map<String,Object>>>();
	   // Each result entry is keyed by node name, so two nodes with the same name leave only the
	   // later one's map.
	   for (int i = 0; i < dsList.size() ; i++) {
		   Dsn_Structure dsNew = new Dsn_Structure();
		   // Loads the structure rows that match this node's `node_seq` through `addLikeR`; the
		   // rule-kind nodes and their rule children are then looked up in this list alone.
		   dsNew.where().addLikeR(Dsn_Structure.Field.node_seq, dsList.get(i).getNodeSeq());
		   List<Dsn_Structure> dsListNew = dao.findAll(dsNew);
		   Map<String,Map<String,Object>> resultMap = new HashMap<String, Map<String,Object>>();
		   for (int j = 0; j < dsListNew.size(); j++) {
			   // An `init_rule` node's rules are the rows in the same list whose `up_node` equals
			   // its `node_no`, found by a full inner scan.
			   if("init_rule".equals(dsListNew.get(j).getNodeType())){
				   Map<String,Object> resultMap1 = new HashMap<String,Object>();
				   for (int z = 0; z < dsListNew.size(); z++) {
					   if(dsListNew.get(j).getNodeNo().equals(dsListNew.get(z).getUpNode())){
						   String node_no_rule = dsListNew.get(z).getNodeNo();
						   Dsn_Biz_Attribute_Rules attr_rule = new Dsn_Biz_Attribute_Rules();
						   attr_rule.where().addEq(Dsn_Biz_Attribute_Rules.Field.attr_rule_uuid, node_no_rule);
						   // The `node_no` of a rule node is the `attr_rule_uuid` of its
						   // attribute-rule record, whose `serno` keys the stored parameter values
						   // and whose `rule_no` names the rule.
						   attr_rule = dao.findOne(attr_rule);
						   String serno = attr_rule.getSerno();
						   
						   StringBuffer sql = new StringBuffer();
						   // Lists the parameter numbers and names of the rule by joining
						   // parameter groups to parameters, with `rule_no` bound as the only
						   // argument.
						   sql.append("select p.param_no,p.param_name from reg_rules_param_group g,reg_rules_param p where g.group_no = p.group_no and rule_no = ?");
						   QuerySqlable query = DBHandleCreator.getInstance().getQuerySql();
						   query.add(attr_rule.getRuleNo());
						   query.setSql(sql.toString());
						   List<Map<String, Object>> param_no = dao
								.findAll(query); 
						   
						   Reg_Rules rule = new Reg_Rules();
						   rule.where().addEq(Reg_Rules.Field.rule_no,attr_rule.getRuleNo());
						   // The rule record is loaded only for its name, which becomes the key of
						   // this rule's parameter map.
						   rule = dao.findOne(rule);
						   
						   Map<String,Object> resultMapMap = new HashMap<String,Object>();
						   // For each parameter, the value row is the dynamic-data row whose
						   // `relate_fk` is the attribute rule's `serno` and whose `field_2` is
						   // the `param_no`; its `field3` is stored under the trimmed parameter
						   // name.
						   for(Map<String, Object> m : param_no){
							   Dsn_Dynamic_Data data = new Dsn_Dynamic_Data();
							   data.where().addEq(Dsn_Dynamic_Data.Field.relate_fk, serno);
							   data.where().addEq(Dsn_Dynamic_Data.Field.field_2, m.get("param_no"));
							   data = dao.findOne(data);
							   resultMapMap.put(StrUtil.trimStr(m.get("param_name")), data.getField3());
						   }
						   // Two rules with the same name under one kind node keep only the later
						   // parameter map.
						   resultMap1.put(rule.getRuleName(), resultMapMap);
					   }
				   }
				   // If one subtree has several `init_rule` nodes, each puts under the same key,
				   // so only the last one scanned remains.
				   resultMap.put("attr_init_rule", resultMap1);
			   }else if("verify_rule".equals(dsListNew.get(j).getNodeType())){

				   // Follows the steps of the `init_rule` branch for a `verify_rule` node and
				   // stores the result under `attr_verify_rule`.
				   Map<String,Object> resultMap1 = new HashMap<String,Object>();
				   for (int z = 0; z < dsListNew.size(); z++) {
					   if(dsListNew.get(j).getNodeNo().equals(dsListNew.get(z).getUpNode())){
						   String node_no_rule = dsListNew.get(z).getNodeNo();
						   Dsn_Biz_Attribute_Rules attr_rule = new Dsn_Biz_Attribute_Rules();
						   attr_rule.where().addEq(Dsn_Biz_Attribute_Rules.Field.attr_rule_uuid, node_no_rule);
						   attr_rule = dao.findOne(attr_rule);
						   String serno = attr_rule.getSerno();
						   
						   StringBuffer sql = new StringBuffer();
						   sql.append("select p.param_no,p.param_name from reg_rules_param_group g,reg_rules_param p where g.group_no = p.group_no and rule_no = ?");
						   QuerySqlable query = DBHandleCreator.getInstance().getQuerySql();
						   query.add(attr_rule.getRuleNo());
						   query.setSql(sql.toString());
						   List<Map<String, Object>> param_no = dao
								.findAll(query); 
						   
						   Reg_Rules rule = new Reg_Rules();
						   rule.where().addEq(Reg_Rules.Field.rule_no,attr_rule.getRuleNo());
						   rule = dao.findOne(rule);
						   
						   Map<String,Object> resultMapMap = new HashMap<String,Object>();
						   for(Map<String, Object> m : param_no){
							   Dsn_Dynamic_Data data = new Dsn_Dynamic_Data();
							   data.where().addEq(Dsn_Dynamic_Data.Field.relate_fk, serno);
							   data.where().addEq(Dsn_Dynamic_Data.Field.field_2, m.get("param_no"));
							   data = dao.findOne(data);
							   resultMapMap.put(StrUtil.trimStr(m.get("param_name")), data.getField3());
						   }
						   resultMap1.put(rule.getRuleName(), resultMapMap);
					   }
				   }
				   resultMap.put("attr_verify_rule", resultMap1);
			   }else if("linkage_rule".equals(dsListNew.get(j).getNodeType())){
				   // Follows the same steps for a `linkage_rule` node and stores the result under
				   // `attr_linkage_rule`; any other node type adds nothing.
				   Map<String,Object> resultMap1 = new HashMap<String,Object>();
				   for (int z = 0; z < dsListNew.size(); z++) {
					   if(dsListNew.get(j).getNodeNo().equals(dsListNew.get(z).getUpNode())){
						   String node_no_rule = dsListNew.get(z).getNodeNo();
						   Dsn_Biz_Attribute_Rules attr_rule = new Dsn_Biz_Attribute_Rules();
						   attr_rule.where().addEq(Dsn_Biz_Attribute_Rules.Field.attr_rule_uuid, node_no_rule);
						   attr_rule = dao.findOne(attr_rule);
						   String serno = attr_rule.getSerno();
						   
						   StringBuffer sql = new StringBuffer();
						   sql.append("select p.param_no,p.param_name from reg_rules_param_group g,reg_rules_param p where g.group_no = p.group_no and rule_no = ?");
						   QuerySqlable query = DBHandleCreator.getInstance().getQuerySql();
						   query.add(attr_rule.getRuleNo());
						   query.setSql(sql.toString());
						   List<Map<String, Object>> param_no = dao
								.findAll(query); 
						   
						   Reg_Rules rule = new Reg_Rules();
						   rule.where().addEq(Reg_Rules.Field.rule_no,attr_rule.getRuleNo());
						   rule = dao.findOne(rule);
						   
						   Map<String,Object> resultMapMap = new HashMap<String,Object>();
						   for(Map<String, Object> m : param_no){
							   Dsn_Dynamic_Data data = new Dsn_Dynamic_Data();
							   data.where().addEq(Dsn_Dynamic_Data.Field.relate_fk, serno);
							   data.where().addEq(Dsn_Dynamic_Data.Field.field_2, m.get("param_no"));
							   data = dao.findOne(data);
							   resultMapMap.put(StrUtil.trimStr(m.get("param_name")), data.getField3());
						   }
						   resultMap1.put(rule.getRuleName(), resultMapMap);
					   }
				   }
				   resultMap.put("attr_linkage_rule", resultMap1);
			   }
		   }
		   // An attribute with no rule-kind nodes still gets an entry, holding an empty map.
		   result.put(dsList.get(i).getNodeName(), resultMap);
	   }
	return result;
   }
   
    /**
    *查询保障项组下的所有属性树
    */
   public Map<String,Map<String,Map<String,Map<String,Object>>>> queryBenegitGroupAttr(Map<String, Object> param) {
	   // Takes the `attr_group` children of `node_no`; each group becomes an outer key whose value
	   // has the shape `commonQuery` returns.
	   String node_no = StrUtil.trimStr(param.get("node_no"));
	   Dsn_Structure ds = new Dsn_Structure();
	   ds.where().addEq(Dsn_Structure.Field.up_node, node_no);
	   ds.where().addEq(Dsn_Structure.Field.node_type, "attr_group");
	   List<Dsn_Structure> dsList = dao.findAll(ds);
	   Map<String,Map<String,Map<String,Map<String,Object>>>> result = new HashMap<String, Map<String,Map<String,Map<String,Object>>>>();
	   for (Dsn_Structure d : dsList){
		   Map<String,Map<String,Map<String,Object>>> resultMap = new HashMap<String, Map<String,Map<String,Object>>>();
		   
		   Dsn_Structure dsNew = new Dsn_Structure();
		   // A group's direct children are taken whatever their type, and `commonQuery` then
		   // expands each child's subtree, so the result nests one level deeper than
		   // `queryBenefitAttr`'s.
		   dsNew.where().addEq(Dsn_Structure.Field.up_node, d.getNodeNo());
		   List<Dsn_Structure> dsListNew = dao.findAll(dsNew);
		   resultMap = commonQuery(dsListNew);
		   result.put(d.getNodeName(), resultMap);
	   }
	return result;
   }
   
   /**
    * 自定义保单详情查询页面
    * @param nodeSeq 询价保障项的nodeseq
    * @param nodeNo 询价保障项的编号
    * @throws SQLException 
    */
	@Override
	public Map<String, Object> benefitDetailQuery(String nodeSeq,String nodeNo) throws SQLException {
		//获取新的保险保障项信息，险种信息未保存时返回失败信息
		ReturnMsg riskMsg = getNewBenefitTableInfo(nodeSeq,nodeNo);
		// When the risk lookup fails, the exception carried by the returned message is thrown, and
		// no table work is done.
		if(!riskMsg.isSuccessflag()) {
			throw riskMsg.getException();
		}
		//查询表是否存在，不存在，需要创建表
		if(!this.queryBenefitTableInDB(nodeSeq)) {
			// The existence check compares against the table name just stored for this operator,
			// and creation uses the column list stored in the same step, so the lookup must run
			// first.
			Ulog.info("表不存在，需要创建=======>\n");
			//创建表
			this.createBenefitTable();
		}
		//返回检索需要的信息
		Map<String, Object>  conditionMap = this.getBenefitConditionQueryInfo();
		
		// Holds `tableName` and `nodeList` (a column key and display name for each column), which
		// the caller uses to build search conditions.
		return conditionMap;
	}
	/**
	 * dsn_benefit：保限项表
	 * 
	 * @param nodeSeq
	 * @param nodeNo
	 * @return
	 */
	private ReturnMsg getNewBenefitTableInfo(String nodeSeq,String nodeNo){
		//获取险种的uuid
		ReturnMsg msg4RiskUUID = this.getRiskNo(nodeSeq);
		// An empty UUID means `getRiskNo` failed, and its message is passed back unchanged so the
		// caller sees the failure.
		String riskUUID = StrUtil.trimStr(msg4RiskUUID.getDataTable().get("riskUUID"));
		if(StrUtil.isNull(riskUUID)) {
			return msg4RiskUUID;
		}
		//给保障项表的信息
		//表的列定义有变动时，删除原来的表，重新创建
		String tableName = TABLE_PREFIX + riskUUID.toLowerCase();
		// The table name is the prefix plus the lowercased risk UUID, stored under this operator's
		// key for every later table method.
		newTableInfoMap.put(userKey(tabNameKey), tableName);
		// The table's columns are the `attr4Liability` nodes matched by `addLikeR` against
		// `nodeSeq`, in the order `findAll` returns them.
		Dsn_Structure model = new Dsn_Structure();
		model.where().addLikeR(Dsn_Structure.Field.node_seq, nodeSeq);
		model.where().addEq(Dsn_Structure.Field.node_type, "attr4Liability");
		List<Dsn_Structure> dsnList1 = dao.findAll(model);
		
		// 每张表记住自己的列定义（以表名为键）
		List<Dsn_Structure> oldDsnList = (List<Dsn_Structure>)newTableInfoMap.get(tableName);
		// The last column list stored under this table's name, shared across operators, is
		// compared with the new list by JSON text; any difference, including order, drops the
		// table so `benefitDetailQuery` recreates it. When nothing is stored yet, an existing
		// table is kept as it is.
		if(null != oldDsnList) {
			//表存在，判断表列是否有变动
			boolean flag = JsonUtilOld.formatJSONArray(dsnList1).equals(JsonUtilOld.formatJSONArray(oldDsnList)) ? true : false;
			//表列有变动，先删除原来的表
			if(!flag) {
				String sql1 = " drop table " + tableName;
				QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
				querySql.setSql(sql1);
				// The drop runs at once through `JdbcTemplate.execute`, and a failure propagates
				// out of this method.
				dao.getJdbcTemplate().execute(sql1);
			}
		}
		
		// The new list is stored both for this operator and under the table name, and the second
		// copy is what the next comparison uses.
		newTableInfoMap.put(userKey(columnInfoKey), dsnList1);
		newTableInfoMap.put(tableName, dsnList1);
		
		// A plain success message, with no data table attached.
		return new Return().msg();
	}
	
	/**
	 * 根据节点的node_seq  获取险种的id
	 * @param node_seq
	 * @return
	 */
	private ReturnMsg getRiskNo(String node_seq) {
		Return msg = new Return();
		// The parent node is the second-to-last dot segment: `a.b.c` gives `b`. A sequence with
		// fewer than two segments makes the index negative and throws.
		String[] nodeSeqArray = node_seq.split("\\.");
		//父属性Node_no
		String riskNodeNo = nodeSeqArray[nodeSeqArray.length - 1 - 1 ];
		//查询节点表，找到险种信息的node_no
		Dsn_Structure dsnQuery = new Dsn_Structure();
		// The risk node is the child of that parent with the fixed name, and its `node_no` is
		// taken as the risk UUID.
		dsnQuery.where().addEq(Dsn_Structure.Field.up_node, riskNodeNo);
		dsnQuery.where().addEq(Dsn_Structure.Field.node_name, "险种信息");
		String riskUUID = "";
		List<Dsn_Structure>	dsnStructureList = dao.findAll(dsnQuery);
		// Only exactly one match is accepted; zero or several leave `riskUUID` empty, and the risk
		// lookup below then fails.
		if(null != dsnStructureList && !dsnStructureList.isEmpty() && dsnStructureList.size() == 1) {
			riskUUID = dsnStructureList.get(0).getNodeNo();
		}
		//判断险种信息是否存在
		Sip_Risks sipRisks4Query = new Sip_Risks();
		// The risk counts as configured only if a `Sip_Risks` row with this UUID has a non-empty
		// `serno`; otherwise a fail message asks the user to save the risk first.
		sipRisks4Query.where().addEq(Sip_Risks.Field.risk_uuid, riskUUID);
		Sip_Risks sipRisks4Result = dao.findOne(sipRisks4Query);
		if(StrUtil.isNull(sipRisks4Result.getSerno())) {
			msg.setFailMsg("请先配置并保存险种信息！");
			return msg.msg();
		}
		// On success the UUID is returned in the data table under `riskUUID`, which
		// `getNewBenefitTableInfo` reads.
		Map<String, Object> dataTable = new HashMap<String, Object>();
		dataTable.put("riskUUID", riskUUID);
		msg.setDataTable(dataTable);
		return msg.msg();
	}
	
	
	private boolean queryBenefitTableInDB(String node_seq) throws SQLException {
		// Gets a connection from the data source of `DBHandleCreator`'s handle, and
		// try-with-resources closes it on every return path.
		try (Connection conn = DBHandleCreator.getInstance().getDBHandle().getJdbcTemplate().getDataSource().getConnection()) {
			//获取类类型为表的所有表名
			String[] types = {"TABLE"};
			// Null catalog, schema and name pattern with type `TABLE` list every table the
			// connection's metadata can see.
			ResultSet rs = conn.getMetaData().getTables(null, null, null, types);
			while(rs.next()) {
				String tabName = StrUtil.trimStr(rs.getObject("TABLE_NAME"));
				// Exact, case-sensitive match against the table name stored for this operator; the
				// scan stops at the first hit.
				if(tabName.equals(StrUtil.trimStr(newTableInfoMap.get(userKey(tabNameKey))))) {
					return true;
				}
			}
		}
		
		return false;
	}
	/**
	 * 创建表
	 * @return
	 */
	private void createBenefitTable() {
		//表的字段由保障项下的属性决定，仅支持MySQL
		StringBuffer sqlBuffer = new StringBuffer();
		// DDL is built only for MySQL; for any other database type the method returns without
		// creating anything or reporting it.
		DBTypes dbTypes = dao.getDbType();
		if(dbTypes.equals(DBTypes.MYSQL)) {
			// The table name stored for this operator is wrapped in backquotes.
			sqlBuffer.append(" CREATE TABLE `" + StrUtil.trimStr(newTableInfoMap.get(userKey(tabNameKey))) + "` ( ");
            //必要的几个字段
			sqlBuffer.append("   `serno` VARCHAR (32) COLLATE utf8_bin NOT NULL COMMENT '01.serno', ");
			// Each column is named after the lowercased first letters, in pinyin, of its node
			// name, typed `VARCHAR(32)`, and carries the original name as its comment; two nodes
			// whose names give the same letters produce the same column name.
			for(Dsn_Structure dsn : (List<Dsn_Structure>)newTableInfoMap.get(userKey(columnInfoKey))) {
				sqlBuffer.append( "   `"+ PinYin4J.converterToFirstSpell(StrUtil.trimStr(dsn.getNodeName())).toLowerCase() +"` VARCHAR (32) COLLATE utf8_bin COMMENT '"+ StrUtil.trimStr(dsn.getNodeName()) + "', ");
			}
			
			// Fixed audit columns follow the attribute columns, and `serno` is the primary key, so
			// each imported row needs its own `serno`.
			sqlBuffer
					.append("   `crt_date` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP COMMENT '05.创建日期', ")
					.append("   `mdf_date` TIMESTAMP NOT NULL DEFAULT '0000-00-00 00:00:00' COMMENT '06.修改日期', ")
					.append("   `crt_user` VARCHAR (64) COLLATE utf8_bin NOT NULL COMMENT '07.创建操作员', ")
					.append("   `mdf_user` VARCHAR (64) COLLATE utf8_bin NOT NULL COMMENT '08.修改操作员', ")
					.append("   `data_flag` VARCHAR (4) COLLATE utf8_bin NOT NULL COMMENT '09.有效性标志', ")
					.append("   `patch_memo` VARCHAR (1024) CHARACTER ")
					.append(" SET utf8 DEFAULT NULL COMMENT '10.数补备注', ")
					.append("  PRIMARY KEY (`serno`) ")
					.append(" ) ENGINE = INNODB DEFAULT CHARSET = utf8 COLLATE = utf8_bin ");
		
			Ulog.info("费率详情建表sql==> " + sqlBuffer.toString());	
			//	执行建表语句
			try {
				// A failing `CREATE TABLE` is only printed, so `benefitDetailQuery` still returns
				// its condition info as if the table existed.
				JdbcTemplate jdbcTemplate = this.dao.getJdbcTemplate();
				jdbcTemplate.execute(sqlBuffer.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	/**
	 * Builds one `nodeKey`/`nodeName` pair per stored column, in stored order; `nodeKey` is the
	 * same pinyin-initials name the table uses as its column name.
	 */
	private Map<String, Object> getBenefitConditionQueryInfo() {
		Map<String, Object> resultMap = new HashMap<String, Object>();
		List<Map<String, Object>> conditionList = new ArrayList<>();
		List<Dsn_Structure> columnInfoList = (List<Dsn_Structure>)newTableInfoMap.get(userKey(columnInfoKey));
		//循环遍历
		columnInfoList.stream().forEach(column -> {
			Map<String,Object> conditonMap = new HashMap<String,Object>();
			conditonMap.put("nodeKey", PinYin4J.converterToFirstSpell(StrUtil.trimStr(column.getNodeName())).toLowerCase());
			conditonMap.put("nodeName", column.getNodeName());
			conditionList.add(conditonMap);
		});
		// The table name comes from this operator's stored state, not from the request.
		resultMap.put("tableName", newTableInfoMap.get(userKey(tabNameKey)));
		resultMap.put("nodeList", conditionList);
		return resultMap;
	}
	
	
	
	/**
	 * 保障项属性上传模板
	 * 
	 * @param paramMap
	 * @return
	 */
	@Override
	public ReturnMsg exportExcel(Map<String, Object> paramMap) {
		// The template's header keys and labels come from the stored column list, so
		// `benefitDetailQuery` must have run for this operator.
		Return msg = new Return();
		//定义表头
		List<Map<String, Object>> list = this.getExcelTitleMap(paramMap);
		Sheet sheet = Sheet.getInstance();
		sheet.setSheetName("sheet1");
		// Each header maps a column key to its display name, and `importAttribute` reads the file
		// back by the same keys.
		for (Map<String, Object> head : list) {
			sheet.addHead(StrUtil.trimStr(head.get("nodeKey")),
					StrUtil.trimStr(head.get("nodeName")));
		}
		Excel excel = Excel.getInstance();
		excel.addSheets(sheet);
		excel.setExcelName("importBenefitAttr.xls");
		// The workbook object is returned in the message's data table under `excel`, for the
		// caller to write out.
		msg.getDataTable().put("excel", excel);
		return msg.msg();
	}
	
	
	/**
	 * Gives the same key and name pairs, in the same order, as `getBenefitConditionQueryInfo`,
	 * without the table name.
	 */
	private List<Map<String,Object>> getExcelTitleMap(Map<String,Object> paramMap){
		List<Map<String,Object>> titleList = new ArrayList<>();
		List<Dsn_Structure> columnInfoList = (List<Dsn_Structure>)newTableInfoMap.get(userKey(columnInfoKey));
		//循环遍历
		columnInfoList.stream().forEach(column -> {
			Map<String,Object> conditonMap = new HashMap<String,Object>();
			conditonMap.put("nodeKey", PinYin4J.converterToFirstSpell(StrUtil.trimStr(column.getNodeName())).toLowerCase());
			conditonMap.put("nodeName", column.getNodeName());
			titleList.add(conditonMap);
		});
		return titleList;
	}
	
	
	@Override
	public ReturnMsg importAttribute(Map<String, Object> paramMap) throws Exception {
		// Reads the uploaded sheet by the column keys and labels, checks that it is complete, and
		// only then builds and runs the inserts.
		ExcelUtil excel = new ExcelUtil();
		String[] titles = this.getExcelTitle(paramMap);
		String[] titlesName = this.getExcelTitleName(paramMap);
		// The request map must hold the upload as a `MultipartFile` under `file`; its original
		// file name is passed on to the parser.
		MultipartFile mFile = (MultipartFile)paramMap.get("file");
		Map<String, List<Map<String, Object>>> excelMap = excel.initSheet4Stream(mFile
				.getInputStream(), titles, titlesName, mFile.getOriginalFilename());
		
		// A failed check returns at once, so nothing is inserted unless every row passes.
		ReturnMsg rm = valid(excelMap, titles, paramMap);
		if (!rm.isSuccessflag()) {
			return rm;
		}
		rm = impAttr(excelMap, titles, paramMap);
		return rm;
	}
	
	/**
	 * Column keys in stored order; the array lines up index by index with `getExcelTitleName`,
	 * since both are built from the same list.
	 */
	public String[] getExcelTitle(Map<String,Object> paramMap){
		List<Map<String, Object>> list = this.getExcelTitleMap(paramMap);
		String[] arrayTitle = new String[list.size()];
		for(int i=0;i<list.size();i++)
		{
			arrayTitle[i] = StrUtil.trimStr(list.get(i).get("nodeKey"));
		}
		return arrayTitle;
	}
	
	/**
	 * Display names in the same order as `getExcelTitle`'s keys.
	 */
	public String[] getExcelTitleName(Map<String,Object> paramMap){
		List<Map<String, Object>> list = this.getExcelTitleMap(paramMap);
		String[] arrayTitle = new String[list.size()];
		for(int i=0;i<list.size();i++)
		{
			arrayTitle[i] = StrUtil.trimStr(list.get(i).get("nodeName"));
		}
		return arrayTitle;
	}
	
	/**
	 * 校验
	 * 
	 * @param excelMap
	 * @param titles
	 * @param paramMap
	 * @return
	 */
	private ReturnMsg valid(Map<String, List<Map<String, Object>>> excelMap,
			String[] titles, Map<String,Object> paramMap) {
		// Auto-rollback is turned off on this message; it only reports the result of the check.
		Return rm = new Return();
		rm.setAutoRollback(false);
		Message m = new Message();
		//判断excel是否有数据
		if(excelMap.get("sheet1").size()==0){
			m.setMsgRemark("导入信息为空，请导入数据！");
			rm.setFailMsg(m);
			return rm.msg();
		}
		//核查过程中是否存在空值，如果存在空值，提示
		for (int i = 0; i < excelMap.get("sheet1").size(); i++) {
			Map<String, Object> jkkvo = excelMap.get("sheet1").get(i);
			for (int o = 0; o < titles.length; o++) {
				String code = titles[o];
				String cmount = StrUtil.trimStr(jkkvo.get(code));
				if(StrUtil.isNull(cmount)){
					m.setMsgRemark("第" + (i + 1) + "行导入数据存在空值");
					rm.setFailMsg(m);
					return rm.msg();
				}
			}
		}
		return rm.msg();
	}
	
	private ReturnMsg impAttr(Map<String, List<Map<String, Object>>> excelMap, String[] titles,
			Map<String,Object> paramMap){
		Return returnMsg = new Return();
		Date start1 = null;
		try {
			//获取插入的list集合
			List<String> insertList = this.getInsertParam(excelMap);
			// The statements are split into groups by `ListUtil.splitList` with a size of 1000,
			// and each group goes to one task.
			List<List<?>> taskList = ListUtil.splitList(insertList, 1000);
			Ulog.info("数据总量为===>" + insertList.size() + "\n分组数量为===>"
					+ taskList.size());
			// Each import gets a fresh cached pool, and every group is handed to a `BenefitTask`
			// together with the repository's `JdbcTemplate`.
			ExecutorService executor = Executors.newCachedThreadPool();
			start1 = DateUtil.sysTimestamp();
			for (int i = 0; i < taskList.size(); i++) {
				BenefitTask rateTask = new BenefitTask(taskList.get(i), dao
						.getJdbcTemplate());
				executor.execute(rateTask);
			};
			// 关闭线程池
			executor.shutdown();
			// Loops until every submitted task has finished, so the time log and the returned
			// message come only after all groups are done.
			while (!executor.isTerminated()) {

			}

			Ulog.info("excel数据导入完成,用时[" +
					DateUtil.dateBetween(new Date(), start1, DateUtil.DateType.SS) +
					"]秒");

		} catch (Exception e) {
			// Only exceptions raised while building or submitting the groups reach this block; an
			// exception thrown inside a running task is not caught here.
			Ulog.info("excel数据导入失败,用时[" +
					DateUtil.dateBetween(new Date(), start1, DateUtil.DateType.SS) +
					"]秒");
			e.printStackTrace();
			returnMsg.setFailMsg("将excel中的数据批量插入导数据库失败!");
			return returnMsg.msg();
		}
		return returnMsg.msg();
	}
	
	private Map<String, Object> getBatchParam(Map<String,List<Object>> excelMap){
		Map<String, Object> resultMap = new HashMap<String, Object>();
		//存放数据信息
		List<List<String>> resultList = new ArrayList<List<String>>();
		List<String> tmpList = null;
		//生成insert的sql
		StringBuffer paramBuffer = new StringBuffer();
		// 拼写预处理语句的values的参数
		StringBuffer paramValueBuffer = new StringBuffer();
		int count = 0;
		//取出第一条数据的key值
		List<Object> sheetList = excelMap.get("sheet1");
		Map<String, Object> map = (Map<String, Object>)sheetList.get(0);
		paramBuffer
				.append(" insert into " + newTableInfoMap.get(userKey(tabNameKey))
						+ " ( serno, crt_user, mdf_user, data_flag, ");
		// 拼写预处理语句的values的参数
		paramValueBuffer.append(" values( ?, '" + ThreadLocalContext.get().getUser().getOptName() + "', '"
				+ ThreadLocalContext.get().getUser().getOptName() + "','" + "1', ");

		for (Entry<String, Object> en : map.entrySet()) {
			paramBuffer.append(en.getKey() + " ,");
			paramValueBuffer.append("? ,");
			count++;
		}
		String paramStr = paramBuffer.toString().substring(0,
				paramBuffer.toString().length() - 1)
				+ " ) ";
		String paramValueStr = paramValueBuffer.toString().substring(0,
				paramValueBuffer.toString().length() - 1)
				+ " ) ";
		resultMap.put("insertSql", paramStr + paramValueStr);
		resultMap.put("paramCount", count + 1);
		
		for (Map.Entry<String, List<Object>> entry : excelMap.entrySet()) {
			List<Object> dataList = entry.getValue();
			for(Object obj : dataList) {
				if (obj instanceof Map<?, ?>) {
					Map<String, Object> tmpMap = (Map<String, Object>) obj;
					tmpList = new ArrayList<String>();
					tmpList.add(UniqueSeq.shortUUID());
					//循环取出数据值,放入到list中
					for (Entry<String, Object> en : tmpMap.entrySet()) {
						tmpList.add(StrUtil.trimStr(en.getValue()));
					}
					resultList.add(tmpList);
				} else {
					Ulog.info("解析excel中的数据异常===>");
				}
			}
		}
		resultMap.put("dataList", resultList);
		
		return resultMap;
	}
	
	//将excel的数据生成insert的sql语句
	private List<String> getInsertParam(Map<String,List<Map<String,Object>>> excelMap){
		// Turns every row of every sheet into a literal `INSERT` statement on the table this
		// operator last loaded.
		List<String> insertList = new ArrayList<String>();
		//生成insert的sql
		StringBuffer paramBuffer = null;
		// 拼写values的值
		StringBuffer paramValueBuffer = null;
		for (Entry<String, List<Map<String, Object>>> entry : excelMap
				.entrySet()) {
			List<Map<String, Object>> dataList = entry.getValue();
			for (Object obj : dataList) {
				paramBuffer = new StringBuffer();
				paramValueBuffer = new StringBuffer();
				if (obj instanceof Map<?, ?>) {
					Map<String, Object> map = (Map<String, Object>) obj;
					// Column list order is `serno`, `crt_user`, `mdf_user`, `data_flag`, then the
					// row's attribute columns, and the values below follow the same order.
					paramBuffer
							.append(" insert into "
									+ newTableInfoMap.get(userKey(tabNameKey))
									+ " ( serno, crt_user, mdf_user, data_flag, ");
					// 拼写values的值
					paramValueBuffer.append(" values( " + toSqlLiteral(UniqueSeq.shortUUID()) + ", " + toSqlLiteral(ThreadLocalContext.get().getUser().getOptName()) + ", "
							+ toSqlLiteral(ThreadLocalContext.get().getUser().getOptName()) + ",'" + "1', ");

					// Keys that are not columns of the current table are skipped, and each kept
					// key adds its name and its quoted value in the same pass, so columns and
					// values stay aligned.
					for (Map.Entry<String, Object> en : map.entrySet()) {
						if (!isBenefitColumn(en.getKey())) {
							continue;
						}
						paramBuffer.append(en.getKey() + " ,");
						paramValueBuffer.append(toSqlLiteral(en.getValue()) + " ,");
					}
					// Each column and each value ends with `,`, so cutting the last character
					// removes the final comma before closing the parenthesis: `... data_flag, col
					// ,` becomes `... data_flag, col  ) `.
					String paramStr = paramBuffer.toString().substring(0,
							paramBuffer.toString().length() - 1)
							+ " ) ";
					String paramValueStr = paramValueBuffer.toString().substring(0,
							paramValueBuffer.toString().length() - 1)
							+ " ) ";
					insertList.add(paramStr + paramValueStr);
				} else {
					Ulog.info("解析excel中的数据异常===>");
				}
			}
		}
		
		
		return insertList;
	}
	
	/**
	 * 将值转换为MySQL字符串常量
	 */
	private static String toSqlLiteral(Object value) {
		// Null becomes the text `null`. Backslashes are doubled first, then single quotes, so
		// `O'Brien` becomes `'O''Brien'`, and the result is always wrapped in single quotes.
		String str = String.valueOf(value);
		return "'" + str.replace("\\", "\\\\").replace("'", "''") + "'";
	}
	
	/**
	 * 按当前操作员区分的集合键
	 */
	private String userKey(String key) {
		// Appends the current operator's ID, so each operator has separate table-name and column
		// entries; a user must be set in `ThreadLocalContext`.
		return key + "_" + ThreadLocalContext.get().getUser().getOptID();
	}
	
	/**
	 * 判断名称是否为保障项表中由属性定义的列
	 */
	private boolean isBenefitColumn(String name) {
		// False when this operator has no stored columns or the name is null; otherwise the name
		// must equal a column key exactly, and since keys are lowercase, an uppercase name never
		// matches.
		List<Dsn_Structure> columns = (List<Dsn_Structure>)newTableInfoMap.get(userKey(columnInfoKey));
		if (null == columns || null == name) {
			return false;
		}
		for (Dsn_Structure column : columns) {
			if (PinYin4J.converterToFirstSpell(StrUtil.trimStr(column.getNodeName())).toLowerCase().equals(name)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 *保障项/组属性查询
	 *
	 *@param paramMap
	 *@return
	 * @throws SQLException 
	 */
	@Override
	public List<Map<String, Object>> queryBenefitDetail(Map<String, Object> paramMap) throws SQLException {
		// Only the top level is copied; `queryTerms` is the caller's own map, so the key removals
		// below change it, and `paramMap` itself loses `tableName`.
		Map<String, Object> cloneMap = new HashMap<String, Object>();
		StringBuffer paramBuffer = new StringBuffer();
		// 保险保障项表的名字
		String tableName = StrUtil.trimStr(newTableInfoMap.get(userKey(tabNameKey)));
		paramMap.remove("tableName");
		cloneMap.putAll(paramMap);
		Map<String, Object> sqlMap = (Map<String, Object>)cloneMap.get("queryTerms");
		//移除多余的无用的key值
		sqlMap.remove("row4Page");
		sqlMap.remove("tableName");
		sqlMap.remove("order");
		sqlMap.remove("nowPage");
		sqlMap.remove("uploadService");
		sqlMap.remove("downloadService");
		sqlMap.remove("fileType");
		
		// 拼写select的sql语句
		//字段名字
		for (Entry<String, Object> entry : sqlMap.entrySet()) {
			if (!isBenefitColumn(entry.getKey())) {
				continue;
			}
			paramBuffer.append(entry.getKey()
					+ ",");
		}
		if (StrUtil.isNull(paramBuffer.toString())) {
			return null;
		}
		String paramStr = paramBuffer.toString().substring(0,
				paramBuffer.toString().length() - 1);
		StringBuffer sqlbuffer = new StringBuffer();
		QuerySqlable query=DBHandleCreator.getInstance().getQuerySql();
		// `serno` is always selected first, so rows can be picked for edit or delete.
		sqlbuffer.append(" select serno, ").append(paramStr);
		sqlbuffer.append(" from " + tableName);
		sqlbuffer.append(" where 1=1 ");
		//拼写预处理参数
		for (Entry<String, Object> entry : sqlMap.entrySet()) {
			if(!StrUtil.isNull(entry.getValue()) && isBenefitColumn(entry.getKey())) {
				sqlbuffer.append(" and  " + entry.getKey() + " like ? ");
				query.add("%" + entry.getValue() + "%");
			}
		}
		query.setSql(sqlbuffer.toString());
		// Paging is delegated to the repository through the paginate flag.
		query.setPaginate(true);
		List<Map<String, Object>> resultList = dao.findAll(query);
		return resultList;
	}
	
	
	/**
	 * 删除属性
	 */
	@Override
	public ReturnMsg delAttr(Map<String, Object> paramMap) {
		Return msg = new Return();
		// Each checked row is a map whose `serno` is the primary key of a row to delete.
		List<Map<String, Object>> delList = (List<Map<String, Object>>) paramMap.get("checkbox");
		//主键序列
		List<String> sernoList = new ArrayList<>();
		for(Map<String, Object> tmpMap : delList) {
			sernoList.add(StrUtil.trimStr(tmpMap.get("serno")));
		}
		// The table is the one stored for this operator, and the statement deletes exactly one key
		// per batch entry.
		String sql = "delete from " + newTableInfoMap.get(userKey(tabNameKey)) + " where serno = ? ";
		try {
			// The batch has one entry per key, and entry `i` binds the `i`-th `serno`; an empty
			// list gives a batch size of 0.
			dao.getJdbcTemplate().batchUpdate(sql, new BatchPreparedStatementSetter(){
		        public void setValues(PreparedStatement ps, int i)
		                throws SQLException {
		            Object[] args = sernoList.toArray();
		            ps.setString(1, (String)args[i]);
		        }
		        public int getBatchSize() {
		            return sernoList.size();
		        }
		    });
			// Any exception from the batch gives a fail message; otherwise success is reported.
			msg.setSuccessMsg("删除成功！");
		} catch (Exception e) {
			e.printStackTrace();
			msg.setFailMsg("删除失败！");
		}
		
		return msg.msg();
	}
	
	
	/**
	 * 修改属性
	 */
	@Override
	public Map<String, Object> mdfAttr(Map<String, Object> paramMap) {
		Map<String, Object> returnMap = new HashMap<>();
		//获取已定义的属性列表
		List<Map<String,Object>> relationList = (List<Map<String, Object>>)this.getBenefitConditionQueryInfo().get("nodeList");
		//修改的属性主键
		String sernoStr = StrUtil.trimStr(paramMap.get("serno"));
		StringBuffer paramBuffer = new StringBuffer();
		for (Map<String,Object> map : relationList) {
			paramBuffer.append(map.get("nodeKey") + " ,");
		}
		String paramStr = paramBuffer.toString().substring(0, paramBuffer.toString().length() - 1);
		//按照主键查询对应的信息
		String sql = "select serno, " + paramStr + " from " + newTableInfoMap.get(userKey(tabNameKey)) + " where serno = ?";
		Map<String,Object> resultMap = dao.getJdbcTemplate().queryForMap(sql, sernoStr);
		Map<String,Object> showMap = new HashMap<>();
		// `showMap` maps each returned column key to its display name, so the page can label the
		// values in `resultMap`.
		for(Map<String,Object> map : relationList) {
			for (Entry<String, Object> entry : resultMap.entrySet()) {
				if(entry.getKey().equals(StrUtil.trimStr(map.get("nodeKey")))) {
					showMap.put(entry.getKey(), map.get("nodeName"));
				}
			}
		}
		returnMap.put("resultMap", resultMap);
		returnMap.put("showMap", showMap);
		return returnMap;
	}
	
	/**
	 * 保存修改的信息
	 */
	@Override
	public ReturnMsg addAttr(Map<String, Object> paramMap) {
		// Works on a copy of the request map, so removing `rqstType` and `serno` leaves the
		// caller's map untouched.
		Return msg = new Return();
		Map<String, Object> map = new HashMap<>();
		map.putAll(paramMap);
		map.remove("rqstType");
		String serno = StrUtil.trimStr(map.get("serno"));
		//将主键去除
		map.remove("serno");
		StringBuffer sqlBuffer = new StringBuffer();
		List<Object> args = new ArrayList<>();
		// Only keys that are columns of the current table become `col=?` pairs, with values bound
		// in the same order.
		sqlBuffer.append(" update " + newTableInfoMap.get(userKey(tabNameKey)) + " set ");
		for (Entry<String, Object> entry : map.entrySet()) {
			if (!isBenefitColumn(entry.getKey())) {
				continue;
			}
			sqlBuffer.append(entry.getKey() + "=?,");
			args.add(entry.getValue());
		}
		String sqlStr = sqlBuffer.toString().substring(0 , sqlBuffer.toString().length() - 1);
		// `serno` is bound last, matching the final placeholder in the `where` clause.
		sqlStr = sqlStr + " where serno = ?";
		args.add(serno);
		Ulog.info("保存修改的属性的sql===>" + sqlStr);
		//保存修改的信息
		try {
			// Any exception gives a fail message; otherwise success is reported.
			dao.getJdbcTemplate().update(sqlStr, args.toArray());
			msg.setSuccessMsg("保存修改后的属性成功!");
		} catch (Exception e) {
			e.printStackTrace();
			msg.setFailMsg("保存修改后的属性失败!");
		}
		
		return msg.msg();
	}

}
