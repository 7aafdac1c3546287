/*
 * Builds static pages for one risk from FreeMarker templates and records each generated file in
 * the database. buildRiskPage reads the template list, page type and file suffix from the
 * build_page properties, then calls buildPageByFtl once per template name. Each call writes the
 * page to disk and registers it through saveFile. saveFileNo then points the risk's dynamic-data
 * link at the new file_no. The risk's fields reach the templates only through the map set on
 * riskAttr just before processing, because the model passed to process is the tag map from
 * freemarkerConfig. queryRiskInfo is a separate lookup of risk rows under a structure node.
 */
package com.jalnerix.design.risk.service.imp;

import com.jalnerix.dao.DBHandleCreator;
import com.jalnerix.dao.IDao;
import com.jalnerix.dao.QuerySqlable;
import com.jalnerix.design.risk.service.IPageService;
import com.jalnerix.design.risk.tag.RiskAttrDirective;
import com.jalnerix.freemarker.FreeMarkerConfig;
import com.jalnerix.model.Dsn_Dynamic_Data;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.model.Sip_Risks;
import com.jalnerix.msg.Return;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.repository.AbsModelRepository;
import com.jalnerix.util.date.DateUtil;
import com.jalnerix.util.json.JsonUtilOld;
import com.jalnerix.util.path.PathFactory;
import com.jalnerix.util.properties.PropertiesUtil;
import com.jalnerix.util.string.StrUtil;
import com.jalnerix.util.uuid.UniqueSeq;
import com.jalnerix.web.BaseService;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateDirectiveModel;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * 生成页面业务层
 *
 */
@Service
public class PageServiceImp extends BaseService implements IPageService {

	@Autowired
	private AbsModelRepository dao;
	
    @Autowired
    private FreeMarkerConfig freemarkerConfig;
    @Autowired
	private RiskAttrDirective riskAttr;
    @Autowired
    @Qualifier("Sys_File_RepostryDao")
    private IDao file_RepostryDao;
	@Override
	public List<Sip_Risks> queryRiskInfo(Dsn_Structure dsn_Structure) {
		
		// The given node is the parent: the subquery picks its child of type n_risk_detail, and
		// that child's node_no is matched against risk_uuid.
		String node_no = dsn_Structure.getNodeNo();
		//查询险种表
		String sql = "select * from sip_risks where risk_uuid = (select node_no from dsn_structure where up_node = ? and node_type = ? )";

		QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
		// Parameters bind in add order, so node_no fills up_node and the literal fills node_type.
		querySql.add(node_no);
        querySql.add("n_risk_detail");
        querySql.setSql(sql);
        
        List<Sip_Risks> sip_RisksList = dao.findAll(querySql,Sip_Risks.class,false);

		return sip_RisksList;
	}
	
	/**
	 * 根据模板生成页面 
	 * @param sip_Risks
	 * @param dsn_Structure
	 * @return
	 */
	@Override
	public ReturnMsg buildRiskPage(Sip_Risks sip_Risks,Dsn_Structure dsn_Structure) throws Exception{
		Return msg = new Return();
		String policy_id = sip_Risks.getPolicyId();
		//查询模板文件生成的相关配置
		Map<String,Object> propertyMap = getBuildPageProperties();
		// file_names is the comma-split list from getBuildPageProperties; for example
		// "Risk,detail" yields two templates and two pages.
		String[] file_namesArray = (String[])propertyMap.get("file_names");
		List<String> file_namesList = Arrays.asList(file_namesArray);
		//页面类型
		String page_type = StrUtil.trimStr(propertyMap.get("page_type"));
		String file_type = StrUtil.trimStr(propertyMap.get("file_type"));
		//生成页面的路径
		String path_old = PathFactory.getProperty()+"buildPage/";
		//模板路径
		String ftlPath_old = "newtouch/risk/mainRiskPage/"+page_type+"/";
		String ftlPath = "";
		String path = "";
		for(String file_name :file_namesList){
			ftlPath = ftlPath_old+file_name+".ftl";
			// A template named Risk (any case) is written directly under buildPage/ with policy_id
			// appended to its name, e.g. RiskP1. Every other name goes into a buildPage/P1/
			// folder. ftlPath is set first, so the template stays Risk.ftl.
			if(!"Risk".equalsIgnoreCase(file_name)){
				path=path_old+policy_id+"/";
			}else{
				file_name= file_name+policy_id;
				path=path_old;
			}
			// A failed build is kept in msg, so the returned result reports it.
			Return pageMsg = this.buildPageByFtl(path, ftlPath, sip_Risks, dsn_Structure, file_type, file_name);
			if(!pageMsg.isSuccessflag()){
				// If several templates fail, the last failure is returned, and a later success
				// does not reset it.
				msg = pageMsg;
			}
		}
		
		msg.isSuccessflag();
		
		return msg.msg();
	}
	/**
	 * 根据freemarker模板生成文件
	 */
	private Return buildPageByFtl(String path,String ftlPath,Sip_Risks sip_Risks,Dsn_Structure dsn_Structure,String file_type,String file_name) throws Exception {
		Return msg = new Return();
		Template temp = null;
		Writer out = null;
		String risk_uuid = sip_Risks.getRiskUuid();
		try {
			// mkdir creates only one level, so the parent buildPage/ folder must already exist for
			// the per-policy folder to be made.
			File file = new File(path);
			// 如果文件夹不存在则创建
			if (!file.exists() && !file.isDirectory()) {
				file.mkdir();
			}
			//重新获取configuration
			Configuration cfg = freemarkerConfig.getConfiguration();
			// 获取模板
			temp = cfg.getTemplate(ftlPath);
			//创建数据模型
			Map<String,Object> paramMap = JsonUtilOld.objToMap(sip_Risks);
			//保存node_seq到riskAttr
			paramMap.put("node_seq", dsn_Structure.getNodeSeq());
			// Set before process so the directive sees this risk's fields plus node_seq when the
			// template runs.
			riskAttr.setParamMap(paramMap);
			Map<String,TemplateDirectiveModel> dataMap = freemarkerConfig.getFreemarkerTag();
			//定义输出文件的位置
			String fileName = file_name+file_type;
			// An existing file with the same name is overwritten, and the output is encoded as
			// UTF-8.
			out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(path+fileName),"utf-8"));
			//处理输出
			temp.process(dataMap, out);
			// Each build gets a fresh file_no, which saveFile stores and saveFileNo links to the
			// risk.
			String file_no = UniqueSeq.shortUUID();
			// The repository record uses risk_uuid plus the file type as name; its path is the
			// file just written.
			saveFile(file_no,risk_uuid+file_type,path+fileName);
			saveFileNo(file_no,risk_uuid);
		} catch (Exception e) {
			e.printStackTrace();
			msg.setFailMsg("程序异常，生成页面失败！");
			return msg;
		} finally {
			if (out != null){
				out.close();
			}
		}
		return msg;
	}
	/**
	 * 保存文件
	 * @param file_no
	 * @param file_name
	 * @param file_path
	 */
	private void saveFile(String file_no,String file_name,String file_path) {
		// Rows with this file_name are removed first. Every template of one risk passes the same
		// name, risk_uuid plus file_type, so each call replaces the previous row and one row per
		// risk remains.
		file_RepostryDao.addEq("file_name", file_name);
		file_RepostryDao.delete();
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("file_no", file_no);
		map.put("file_name", file_name);
		map.put("new_file_name", file_name);
		map.put("file_type", "html");
		map.put("file_suffix", "html");
		map.put("file_path", file_path);
		// File.length gives 0 for a missing file, so file_size is 0 both then and for an empty
		// path.
		if(!StrUtil.isNull(file_path)){
			File file = new File(file_path);
			map.put("file_size", file.length());
		}else{
			map.put("file_size", 0);
		}
		map.put("upload_date", DateUtil.sysDate());
		file_RepostryDao.insert(map);
	}
	/**
	 * 保存启用的file_no
	 * @param file_no
	 * @param risk_uuid
	 * @throws Exception
	 */
	private void saveFileNo(String file_no,String risk_uuid) throws Exception{
		Dsn_Dynamic_Data dsn_Dynamic_Data4del = new Dsn_Dynamic_Data ();
		// The old link rows for this risk are removed before inserting, so only the newest file_no
		// stays linked under biz_type 3.
		dsn_Dynamic_Data4del.where().addEq(Dsn_Dynamic_Data.Field.biz_type, 3);
		dsn_Dynamic_Data4del.where().addEq(Dsn_Dynamic_Data.Field.relate_tab, "sys_file_repostry");
		dsn_Dynamic_Data4del.where().addEq(Dsn_Dynamic_Data.Field.relate_fk, risk_uuid);
		dao.delete(dsn_Dynamic_Data4del);
		
		Dsn_Dynamic_Data dsn_Dynamic_Data4Insert = new Dsn_Dynamic_Data ();
		dsn_Dynamic_Data4Insert.setBizType("3");
		dsn_Dynamic_Data4Insert.setRelateTab("sys_file_repostry");
		dsn_Dynamic_Data4Insert.setRelateFk(risk_uuid);
		dsn_Dynamic_Data4Insert.setField1(file_no);
		dao.save(dsn_Dynamic_Data4Insert);
	}
	
	/**
	 * 读取配置文件
	 * @return
	 */
	private Map<String, Object> getBuildPageProperties() {
		Map<String,Object> resultMap = new HashMap<String,Object>();
		//页面类型
		resultMap.put("page_type", PropertiesUtil.getPropertiesBySrc("build_page", "page_type"));
		resultMap.put("file_type", PropertiesUtil.getPropertiesBySrc("build_page","file_type"));
		String file_names = PropertiesUtil.getPropertiesBySrc("build_page", "file_names");
		// The raw value is split on commas without trimming, so spaces around names become part of
		// the template path.
		String[] file_namesArray = file_names.split(",");
		resultMap.put("file_names", file_namesArray);
		return resultMap;
	}
}
