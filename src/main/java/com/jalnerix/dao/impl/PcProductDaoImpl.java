/*
 * Lists products linked to a main risk whose classification contains 903 or 904, narrowed by
 * optional request filters and open-state rules, then enriches each row with risk codes, composite
 * members and organ plan attributes. queryProductList builds one SQL string and one parameter
 * list. getGroupProductSql and dealQuerySql append the open-state clause last, and for each result
 * row dealResultList reuses the same QuerySqlable for follow-up queries, clearing its parameters
 * after each. productRisks and dealRiskCode gather risk codes into buffers they share. Paging is
 * read from and written to the thread-local PageCount.
 */
package com.jalnerix.dao.impl;

import com.jalnerix.context.ThreadLocalContext;
import com.jalnerix.context.pojo.PageCount;
import com.jalnerix.dao.DBHandleCreator;
import com.jalnerix.dao.PcProductDao;
import com.jalnerix.dao.QuerySqlable;
import com.jalnerix.model.Sip_Organ_Products;
import com.jalnerix.msg.exception.BusinessException;
import com.jalnerix.msg.pojo.Message;
import com.jalnerix.repository.AbsModelRepository;
import com.jalnerix.repository.where.Where;
import com.jalnerix.util.JsonUtils;
import com.jalnerix.util.json.JsonUtil;
import com.jalnerix.util.string.StrUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PcProductDaoImpl implements PcProductDao {

	@Autowired
	private AbsModelRepository dao;
	
	@Override
	public List<Map<String, Object>> queryProductList(Map<String, Object> param) {
		// One parameter list serves the whole statement, so each add below must happen in the same
		// order as its ? appears in the final SQL; the risk subquery's values come first because
		// the subquery text sits before data_flag and state.
		QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
		String organId = StrUtil.trimStr(param.get("organ_id"));
		StringBuilder sql = new StringBuilder();
		StringBuilder risk_sql = new StringBuilder();
		//险种分类包含904或903、主险标志为M
		risk_sql.append("SELECT sr.risk_uuid FROM sip_risks sr WHERE (instr(sr.risk_classify,?) > 0 OR instr(sr.risk_classify,?) >0) and sr.is_main_risk= ? ");
		// The classify codes are matched with instr, so a risk_classify that holds either code
		// anywhere in its text qualifies.
		querySql.add("904");
		querySql.add("903");
		querySql.add("M");
		if(!StrUtil.isNull(param.get("risk_code"))){
			risk_sql.append("and policy_code like ?");
			querySql.add("%"+param.get("risk_code").toString()+"%");
		}
		//查询出所有的产品
		sql.append("select * from  sip_products sp WHERE sp.product_uuid IN  (SELECT spr.product_uuid  FROM sip_product_risks spr  WHERE spr.risk_uuid IN ("+risk_sql+"))and sp.data_flag =? and sp.state = ?");
		querySql.add("1");
		querySql.add("S");
		if(!StrUtil.isNull(param.get("shelf_year"))){
			sql.append("and to_char(shelf_date,'yyyy') = ?");
			querySql.add(param.get("shelf_year").toString());
		}
		// The date range applies only when both ends are given, and it compares shelf_date as a
		// yyyy-MM-dd string with strict bounds, so products shelved on either end date are
		// excluded.
		if(!StrUtil.isNull(param.get("shelf_date_start")) && !StrUtil.isNull(param.get("shelf_date_end"))){
			sql.append("and to_char(shelf_date,'yyyy-MM-dd') > ? and to_char(shelf_date,'yyyy-MM-dd') < ?");
			querySql.add(param.get("shelf_date_start").toString());
			querySql.add(param.get("shelf_date_end").toString());
		}
		if(!StrUtil.isNull(param.get("product_no"))){
			sql.append("and product_no like ?");
			querySql.add("%"+param.get("product_no").toString()+"%");
		}
		if(!StrUtil.isNull(param.get("product_name"))){
			 sql.append("and product_name like ?");
			 querySql.add("%"+param.get("product_name").toString()+"%");
		}
		if(!StrUtil.isNull(param.get("product_type"))){
			 sql.append("and product_type = ?");
			 querySql.add(param.get("product_type").toString());
		}
		// This is the last plain filter; the open-state clause added next must follow it because
		// several of its branches end the statement with ORDER BY.
		if(!StrUtil.isNull(param.get("product_sale_channel"))){
			sql.append("and product_sale_channel like ?");
			querySql.add("%"+param.get("product_sale_channel").toString()+"%");
		}
		//处理组合产品部分的sql
		getGroupProductSql(param, querySql, organId, sql);

		// Paging is switched on only when both nowPage and rows4Page are present; a non-numeric
		// value makes Integer.valueOf throw here, outside the try below.
		PageCount pageCount = ThreadLocalContext.get().getPageCount();
		if (!StrUtil.isNull(StrUtil
				.trimStr(param.get("nowPage")))
				&& !StrUtil.isNull(StrUtil
						.trimStr(param.get("rows4Page")))) {// 需要分页
			pageCount.setNowPage(Integer.valueOf(StrUtil
					.trimStr(param.get("nowPage"))));
			pageCount
					.setRows4Page(Integer.valueOf(StrUtil
							.trimStr(param.get("rows4Page"))));
			querySql.setPaginate(true);
		}
		querySql.setSql(sql.toString());
		List<Map<String, Object>> findAll = dao.findAll(querySql, false);
		
		// Parameters are cleared because the same querySql is reused for each row's follow-up
		// queries in dealResultList.
		querySql.clearParam();
		List<Map<String, Object>> readsList = null;
		List<Map<String, Object>> resultList = new ArrayList<Map<String,Object>>(); 
		try {
			//将查询到的列表信息转换成map放在容器中存储
			readsList = JsonUtil.json2List(JsonUtil.toJson(findAll));
			for(Map<String,Object> productResult : readsList){
				//将每个产品的信息存放在list中
				dealResultList(param, querySql, resultList, productResult);
			}
			return resultList;
		} catch (Exception e) {
			throw new BusinessException(new Message("1016001","产品列表查询异常"));
		}	
	}

	/**
	 * @Title: dealResultList 
	 * @Description: 将该产品这个节点所的信息存储在list中
	 * @param param
	 * @param querySql
	 * @param resultList
	 * @param productResult 该产品这个节点展示的所有信息
	 */
	private void dealResultList(Map<String, Object> param,
			QuerySqlable querySql, List<Map<String, Object>> resultList,
			Map<String, Object> productResult) {
		//product_catefory字段值为Z表示是组合产品
		//首先判断该产品是否为一个组合产品，目的为处理主险的险种编码、主险标志
		String type=StrUtil.trimStr(productResult.get("product_catefory"));
		// product_uuid is written into the caller's param map so queryOrganProduct can read it
		// together with organ_id and channel_no; each row overwrites the previous value.
		String productUuid=StrUtil.trimStr(productResult.get("product_uuid"));
		param.put("product_uuid", productUuid);
		//查询产品方案信息
		Sip_Organ_Products organProduct = queryOrganProduct(param);
		// Both branches call productRisks with the same type; only composite products (Z) also get
		// a compose list holding the product_no of each member product.
		if("Z".equals(type)){
			//如果是组合产品的话就需要查询出该组合产品组成的融合产品。并将其存储在list中
			String queryAttr="select sp.product_no from sip_products sp left join sip_products_relation spr on spr.product_uuid = sp.product_uuid where spr.composite_product_uuid = ?";
			querySql.add(productUuid);
			querySql.setSql(queryAttr);
			// Paginate is reset to false because the shared querySql may still carry the paging
			// flag set for the main list query.
			querySql.setPaginate(false);
			List<Map<String, Object>> prdList = dao.findAll(querySql, false);
			querySql.clearParam();
			//以compose存储组合产品所包含的融合产品
			productResult.put("compose", prdList);
			//如果该产品是组合产品的话则需要进入融合产品，得到融合产品的productUuid，来获取险种编码以及主险标志
			productRisks(productResult,type);
		}else{
			//如果不是组合产品，则需要分别在主险、附加险中获取相应的险种编码以及主险标志
			productRisks(productResult,type);
		}
		// Without a matching organ plan the row keeps only product and risk data; with one, its
		// attribute rows are merged in and the policy and proposal start and end dates are copied
		// over.
		if(null != organProduct){
			String queryAttr="select attr_no,attr_value from sip_organ_product_info  where organ_prd_uuid =?";
			querySql.add(organProduct.getOrganPrdUuid());
			querySql.setSql(queryAttr);
			querySql.setPaginate(false);
			List<Map<String, Object>> organPrdList = dao.findAll(querySql, false);
			querySql.clearParam();
			if(null != organPrdList && !organPrdList.isEmpty()){
				dealPrdInfo(productResult, organPrdList);
			}
			productResult.put("pol_start_date", organProduct.getPolStartDate());
			productResult.put("pol_end_date", organProduct.getPolEndDate());
			productResult.put("prp_start_date", organProduct.getPrpStartDate());
			productResult.put("prp_end_date", organProduct.getPrpEndDate());
		}
		resultList.add(productResult);
	}
	
	

	/**
	 * Matches on product_uuid, organ_id and channel_no taken from the request and returns the
	 * first row found, or null when none match.
	 */
	public Sip_Organ_Products queryOrganProduct(Map<String, Object> request) {
		Sip_Organ_Products sipOrgan = new Sip_Organ_Products();
		Sip_Organ_Products result = null;
		((Where) sipOrgan.where()).addEq(Sip_Organ_Products.Field.product_uuid, request.get("product_uuid"));
		((Where) sipOrgan.where()).addEq(Sip_Organ_Products.Field.organ_id, request.get("organ_id"));
		((Where) sipOrgan.where()).addEq(Sip_Organ_Products.Field.channel_no, request.get("channel_no"));
		List<Sip_Organ_Products> product = dao.findAll(sipOrgan,false);
		if(null != product && !product.isEmpty()){
			result = product.get(0);
		}
		return result;
	}

	/**
	 * @Title: productRisks 
	 * @Description: 获取主险的险种编码以及主险标志
	 * @param productResult
	 * @param type 
	 */
	private void productRisks(Map<String, Object> productResult,String type) {
		// riskResule collects each policy code followed by a comma, and isUniversal starts as N
		// and is turned to Y by dealRiskCode when any collected risk's classify contains 904; for
		// a composite both buffers accumulate across all member products.
		QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
		 StringBuilder riskResule = new StringBuilder();
		 StringBuffer isUniversal=new StringBuffer("N");
		 String productUuid=StrUtil.trimStr(productResult.get("product_uuid"));
		 if("Z".equals(type)){
			 //处理组合产品最初的主险的险种编码
			 String queryAttr="select * from sip_products sp left join sip_products_relation spr on spr.product_uuid = sp.product_uuid where spr.composite_product_uuid =?";
			 querySql.add(productUuid);
			 querySql.setSql(queryAttr);
			 querySql.setPaginate(false);
			 List<Map<String, Object>> comsProductList = dao.findAll(querySql, false);
			 querySql.clearParam();
			 // Member codes are concatenated in query order, e.g. members holding A01 and B02,B03
			 // give A01,B02,B03,.
			 if(null != comsProductList && !comsProductList.isEmpty() ){
				 //查询出组合产品的下一级产品，即融合产品
				 for(Map<String, Object> prdUuid : comsProductList){
					 String comsPrductUuid = StrUtil.trimStr(prdUuid.get("product_uuid"));
					 //处理组合产品最初的融合产品的险种
					 dealRiskCode(comsPrductUuid, riskResule, isUniversal);
				 }
			 }
		 }else{
			 dealRiskCode(productUuid, riskResule, isUniversal);
		 }
		// The trailing comma is dropped, e.g. A01,B02, becomes A01,B02; when no codes were found
		// neither riskCode nor isUniversal is set, and isUniversal is stored as the buffer object
		// itself.
		if(!StrUtil.isNull(riskResule)){
			productResult.put("riskCode", riskResule.toString().substring(0,riskResule.toString().length()-1));
			productResult.put("isUniversal", isUniversal);
		}
	}

	/**
	 * Appends to the caller's buffers rather than returning values, first reading the product's
	 * risk links and then each linked risk.
	 */
	private void dealRiskCode(String productUuid,
			StringBuilder riskResule,StringBuffer isUniversal) {
		QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
		String queryAttr="select * from sip_product_risks  where product_uuid=?";
		querySql.add(productUuid);
		querySql.setSql(queryAttr);
		querySql.setPaginate(false);
		//首先去获取中间表的险种id riskUuid
		List<Map<String, Object>> riskList = dao.findAll(querySql);
		querySql.clearParam();
		// Only the first sip_risks row for each risk_uuid is used, and a link whose risk row is
		// missing adds nothing.
		for(Map<String, Object> risk : riskList){
			String queryrisk="select policy_code,risk_classify  from sip_risks where risk_uuid=?";
			querySql.add(risk.get("risk_uuid"));
			querySql.setSql(queryrisk);
			querySql.setPaginate(false);
			/**
			 *@description: 获取险种id之后去获取该险种下的险种编码
			 */
			List<Map<String, Object>> riskCode = dao.findAll(querySql);
			if(null != riskCode && !riskCode.isEmpty()){
				String code=StrUtil.trimStr(riskCode.get(0).get("policy_code"));
				riskResule.append(code).append(",");
				if(StrUtil.trimStr(riskCode.get(0).get("risk_classify")).contains("904")){
					isUniversal.replace(0,1,"Y");
				}
			}
			// Parameters are cleared after each lookup so the next risk_uuid binds to the single
			// placeholder.
			querySql.clearParam();
		}
	}
	
	/**
	 * @Title: dealPrdInfo 
	 * @Description: 处理产品相关信息同名属性存入一个属性名结果
	 * @param productResult
	 * @param organPrdList 
	 */
	public void dealPrdInfo(Map<String, Object> productResult,
			List<Map<String, Object>> organPrdList) {
		// Each attribute row becomes a key on the product row, so a later row with the same
		// attr_no overwrites an earlier one, except product_tip, whose value is merged with the
		// one already on the row through JsonUtils.getUnion with a comma separator.
		for(Map<String, Object> prd : organPrdList){
			String key=StrUtil.trimStr(prd.get("attr_no"));
			String value=StrUtil.trimStr(prd.get("attr_value"));
			if("product_tip".equals(key)){
				String value1=StrUtil.trimStr(productResult.get("product_tip"));
				value=JsonUtils.getUnion(value1, value, ",");
			}
			productResult.put(key,value);
		}
	}
	

	/**
	 * @Title: getGroupProductSql 
	 * @Description: 处理组合产品部分的sql
	 * @param param
	 * @param querySql
	 * @param organId
	 * @param sql 
	 */
	private void getGroupProductSql(Map<String, Object> param,
			QuerySqlable querySql, String organId, StringBuilder sql) {
		// flag 1 keeps only products with no category and adds no ORDER BY; otherwise the first of
		// product_name, product_no and product_type present picks the branch, and branches that
		// call dealQuerySql leave a parenthesis open for it to close.
		if("1".equals(param.get("flag"))){
			//flag为1时只查询产品分类为空的产品，未指定状态时查询ALL、PART两种开放状态
			if(StrUtil.isNull(param.get("state"))){
				sql.append("and (open_state = ? or  open_state = ?) and product_catefory is null ");
				querySql.add("ALL");
				querySql.add("PART");
			}else{
				sql.append("and open_state = ? and product_catefory is null ");
				querySql.add(param.get("state").toString());
			}
		}else{
			//对产品名称、产品代码、产品类型进行模糊查询
			if(!StrUtil.isNull(param.get("product_name"))){
				 //1.将open_state为ALL开放此产品给所有机构的产品全部查询出来
				 //2.将open_State为PART开放此产品给指定的机构的产品查询出来
				 //3.将此产品的分类为Z且属于当前机构和渠道的纳入查询范围
				 //所以需要进行判断，挑选出符合条件的所有产品
				 sql.append("and (open_state = ? or (open_state=? and( product_catefory!=? or product_catefory  is  null )and product_name like ?) ");
				 dealQuerySql(querySql, "product_name",organId,param, sql);
				 
			 }else if(!StrUtil.isNull(param.get("product_no"))){
				 sql.append("and (open_state = ? or (open_state=? and ( product_catefory!=? or product_catefory  is  null )and product_no like ?) ");
				 dealQuerySql(querySql,"product_no" ,organId,param,sql);
			 }else if(!StrUtil.isNull(param.get("product_type"))){
				 sql.append("and (open_state = ? or (open_state=? and ( product_catefory!=? or product_catefory  is  null ) and product_type = ?) ");
				 dealQuerySql(querySql, "product_type",organId, param,sql);
			 }else{
				 if("ALL".equals(param.get("state"))){
					 sql.append("and open_state = ?");
					  //如果状态是全开放，则查询全开放的所有产品
					 querySql.add(param.get("state").toString());
				//如果传递过来的状态为部分开放，则查询部分开放的产品以及属于当前机构和渠道的组合产品
				 }else if("PART".equals(param.get("state"))){
					 // PART binds its own five values here: the state, Z twice, the organ id and
					 // channel_type, selecting either non-composite PART products or composite
					 // products of this organ and channel.
					 sql.append("and ((open_state= ? and (product_catefory!=? or product_catefory is null ))\n" +
							 "or (product_catefory =? and organ_id =? and channel_no=?)) \n" +
							 "order by mdf_date desc");
					 querySql.add(param.get("state").toString());
					 querySql.add("Z");
					 querySql.add("Z");
					 querySql.add(organId);
					 querySql.add(param.get("channel_type"));
				//其他状态
				 }else{
					 sql.append("and (open_state = ? or (open_state=? and (product_catefory!=? or product_catefory  is  null) ) ");
					 dealQuerySql(querySql, "",organId, param,sql);
				 }
			}
		}
	}

	/**
	 * Binds the values of the clause opened by the caller first (state or ALL, PART, Z, then the
	 * filter value if any), then appends and binds the composite branch; e.g. no state and
	 * product_name abc binds ALL, PART, Z, %abc%, Z, organId, channel_type, %abc%.
	 */
	private void dealQuerySql(QuerySqlable querySql,String type,String organId,Map<String, Object> param,StringBuilder sql) {
		//首先判断传递的状态是否为空，为空时按ALL处理
		//状态、PART、Z、%name%
		if(!StrUtil.isNull(param.get("state"))){
			 querySql.add(param.get("state").toString());
		 }else{
			 querySql.add("ALL");
		 }
		querySql.add("PART");
		querySql.add("Z");
		if(type.equals("product_name")){
			querySql.add("%"+param.get("product_name").toString()+"%");
			sql.append("or (product_catefory =? and organ_id =? and channel_no=? and product_name like ?)) order  by mdf_date desc");
			querySql.add("Z");
			querySql.add(organId);
			// channel_no is compared with the request's channel_type value.
			querySql.add(param.get("channel_type"));
			querySql.add("%"+param.get("product_name").toString()+"%");
		}else if(type.equals("product_no")){
			querySql.add("%"+param.get("product_no").toString()+"%");
			sql.append("or (product_catefory =? and organ_id =? and channel_no=? and product_no like ?)) order  by mdf_date desc");
			querySql.add("Z");
			querySql.add(organId);
			querySql.add(param.get("channel_type"));
			querySql.add("%"+param.get("product_no").toString()+"%");
		}else if(type.equals("product_type")){
			querySql.add(param.get("product_type").toString());
			sql.append("or (product_catefory =? and organ_id =? and channel_no=? and product_type= ?)) order  by mdf_date desc");
			querySql.add("Z");
			querySql.add(organId);
			querySql.add(param.get("channel_type"));
			querySql.add(param.get("product_type").toString());
		}else{
			sql.append("or (product_catefory =? and organ_id =? and channel_no=?)) order  by mdf_date desc");
			querySql.add("Z");
			querySql.add(organId);
			querySql.add(param.get("channel_type"));
		}
	}

	/**
	 * @description:获取字段配置的取值，方案中的值优先于产品中的值
	 * @param attrList 字段配置信息及取值规则配置
	 * @param productUuid 产品id
	 * @param organPrdUuid 方案id
	 *
	 */
	private void getFieldValueOrgan(List<Map<String, Object>> attrList, String productUuid,String organPrdUuid){
		// Loads the product row once, then for each attribute takes the value from sip_products
		// when stored_tab names that table, and lets a matching sip_organ_product_info row replace
		// it, so plan values win over product values.
		QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
		//首先查询出产品的信息
		String queryProduct = "select * from sip_products where product_uuid = ?";
		querySql.add(productUuid);
		querySql.setSql(queryProduct);
		List<Map<String, Object>> productInfo = dao.findAll(querySql);
		querySql.clearParam();
		Map<String, Object> product = productInfo.isEmpty() ? null : productInfo.get(0);
		for(Map<String, Object> attrValue : attrList){
			String storedTab = StrUtil.trimStr(attrValue.get("stored_tab"));
			String storedField = StrUtil.trimStr(attrValue.get("stored_field"));
			String attrUuid = StrUtil.trimStr(attrValue.get("attr_uuid"));
			//如果存储的字段在sip_products的话，则需要到sip_products中取值
			if("sip_products".equalsIgnoreCase(storedTab) && null != product){
				attrValue.put("field_value", product.get(storedField));
			}
			//如果字段的取值在方案中，则需要去方案中查询其值
			if(!StrUtil.isNull(organPrdUuid)){
				String queryOrganProduct = "select * from sip_organ_product_info where organ_prd_uuid = ? and attr_uuid = ?";
				querySql.add(organPrdUuid);
				querySql.add(attrUuid);
				querySql.setSql(queryOrganProduct);
				List<Map<String, Object>> organProductInfo = dao.findAll(querySql);
				querySql.clearParam();
				Map<String, Object> organ = organProductInfo.isEmpty() ? null : organProductInfo.get(0);
				if(null != organ){
					attrValue.put("field_value", organ.get("attr_value"));
				}
			}
		}
	}
}
