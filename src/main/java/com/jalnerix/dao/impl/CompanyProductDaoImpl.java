/*
 * Reads and writes product configuration for organs and sales channels. That covers product lists,
 * composite products, the risks bound to each product, attribute detail trees and per-organ
 * attribute overrides. The list queries build SQL text in a QuerySqlable, add positional
 * parameters in placeholder order, and clear them after each run so they never leak into the next
 * statement. Every listed row then passes through dealResultList, which adds composite members,
 * joined risk codes, organ attribute overrides and organ date ranges. Organ-level values are
 * stored by deleting the matching row and saving a new one, and the delete methods rebuild the
 * cached product list for the affected organ and channel.
 */
package com.jalnerix.dao.impl;

import com.jalnerix.cache.CacheManager;
import com.jalnerix.config.OmnipotentProductConfig;
import com.jalnerix.config.ProductListConfig;
import com.jalnerix.context.ThreadLocalContext;
import com.jalnerix.context.pojo.PageCount;
import com.jalnerix.dao.DBHandleCreator;
import com.jalnerix.dao.IProductDao;
import com.jalnerix.dao.QuerySqlable;
import com.jalnerix.log.Ulog;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.model.Sip_Organ_Product_Info;
import com.jalnerix.model.Sip_Organ_Products;
import com.jalnerix.model.Sip_Organ_Risk_Info;
import com.jalnerix.model.Sip_Organ_Risk_Relation;
import com.jalnerix.model.Sip_Organ_Rules;
import com.jalnerix.model.Sip_Products;
import com.jalnerix.model.Sip_Products_Relation;
import com.jalnerix.model.Sip_Risks;
import com.jalnerix.msg.Return;
import com.jalnerix.msg.exception.BusinessException;
import com.jalnerix.msg.pojo.Message;
import com.jalnerix.repository.AbsModelRepository;
import com.jalnerix.repository.where.Where;
import com.jalnerix.util.JsonUtils;
import com.jalnerix.util.StructureConstant;
import com.jalnerix.util.json.JsonUtil;
import com.jalnerix.util.string.StrUtil;
import com.jalnerix.util.uuid.UniqueSeq;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

/**
 * Spring service bean implementing IProductDao. It holds no state beyond the three injected
 * collaborators, and each method takes its query object from DBHandleCreator when it runs.
 */
@Service
public class CompanyProductDaoImpl implements IProductDao {

	/**
	 * Repository that runs both the raw QuerySqlable statements and the entity queries built from
	 * model where() conditions, and carries out every save and delete.
	 */
	@Autowired
	private AbsModelRepository dao;

	/**
	 * Supplies, through getOnline(), a comma-separated list of product numbers that
	 * queryProductList always adds to its results.
	 */
	@Autowired
	private ProductListConfig productListConfig;

	/**
	 * Holds the product numbers that dealResultList marks with is_omnipotent = Y.
	 */
	@Autowired
	private OmnipotentProductConfig omnipotentProductConfig;

	/**
	 * Lists products matching the optional filters in param, adds every product named in the
	 * online config, and enriches each row through dealResultList. Paging applies only to the
	 * filtered query. Any exception raised while converting or enriching the rows is replaced by a
	 * BusinessException with code 1016001.
	 */
	@Override
	public List<Map<String, Object>> queryProductList(Map<String, Object> param) {
		QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
		String organId = StrUtil.trimStr(param.get("organ_id"));
		StringBuilder sql = new StringBuilder();

		// The data_flag value "1" is always the first bound parameter. Each later condition is
		// appended to the text with its value added to querySql in the same order, because binding
		// is positional.
		sql.append("select * from sip_products where data_flag =?");
		querySql.add("1");

		if (!StrUtil.isNull(param.get("product_no"))) {
			sql.append("and product_no like ?");
			querySql.add("%" + param.get("product_no").toString() + "%");
		}
		if (!StrUtil.isNull(param.get("product_name"))) {
			sql.append("and product_name like ?");
			querySql.add("%" + param.get("product_name").toString() + "%");
		}
		if (!StrUtil.isNull(param.get("product_type"))) {
			sql.append("and product_type = ?");
			querySql.add(param.get("product_type").toString());
		}
		if (!StrUtil.isNull(param.get("product_sale_channel"))) {
			sql.append("and product_sale_channel like ?");
			querySql.add("%" + param.get("product_sale_channel").toString() + "%");
		}
		// Appends the open_state and composite conditions chosen from flag, state and the search
		// fields, together with their parameters.
		this.getGroupProductSql(param, querySql, organId, sql);

		PageCount pageCount = ThreadLocalContext.get().getPageCount();
		// Paging is enabled only when both nowPage and rows4Page are non-blank; they are written
		// into the thread's PageCount. A non-numeric value makes Integer.valueOf throw
		// NumberFormatException before any query runs.
		if (!StrUtil.isNull(StrUtil.trimStr(param.get("nowPage")))
				&& !StrUtil.isNull(StrUtil.trimStr(param.get("rows4Page")))) {
			pageCount.setNowPage(Integer.valueOf(StrUtil.trimStr(param.get("nowPage"))));
			pageCount.setRows4Page(Integer.valueOf(StrUtil.trimStr(param.get("rows4Page"))));
			querySql.setPaginate(true);
		}

		querySql.setSql(sql.toString());
	
		// Clearing the parameters right after the run lets the same querySql be reused for the
		// online query and for the per-row lookups in dealResultList.
		List<Map<String, Object>> findAll = dao.findAll(querySql, false);
		querySql.clearParam();
		List<Map<String, Object>> readsList = null;
		List<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>();
		
		// Builds a quoted IN list from the configured numbers. For example "A01,B02" grows as ('
		// then ('A01',' then ('A01','B02',' and dropping the last two characters and adding )
		// gives ('A01','B02').
		String proposeList = productListConfig.getOnline();
		String prd = "('";
		List<String> productList = Arrays.asList(proposeList.split(","));
		for (String product_no : productList) {
			prd = prd + product_no+ "','";
		}
		prd = prd.substring(0, prd.length()-2)+")";
		String sqlPro = "select * from sip_products where product_no in " +prd;
		querySql.setSql(sqlPro);
		// Paging is switched off here so the online products are fetched in full even when the
		// filtered query above was paged.
		querySql.setPaginate(false);
		List<Map<String, Object>> propose = dao.findAll(querySql);
		querySql.clearParam();
		// Online products are appended after the filtered rows without de-duplication, so a
		// product matched by both queries appears twice.
		findAll.addAll(propose);
		try {
			// A JSON round trip turns the rows into plain maps before enrichment, and
			// dealResultList then changes these maps in place.
			readsList = JsonUtil.json2List(JsonUtil.toJson(findAll));
			
			for (Map<String, Object> productResult : readsList) {
				this.dealResultList(param, querySql, resultList, productResult);
			}
			return resultList;
		} catch (Exception e) {
			throw new BusinessException(new Message("1016001", "产品列表查询异常"));
		}
	}

	/**
	 * Returns risk_classify of the main risk (is_main_risk = M) whose policy_code equals riskCode.
	 */
	@Override
	public String queryRiskClassByRiskCode(String riskCode) {
		QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
		StringBuilder sql = new StringBuilder();
		sql.append("select risk_classify from sip_risks where policy_code = ? and is_main_risk = ?");
		querySql.add(riskCode);
		querySql.add("M");
		querySql.setSql(sql.toString());
		
		// At least one row must match, or get(0) throws IndexOutOfBoundsException; when several
		// match, only the first is used.
		return (String) dao.findAll(querySql, false).get(0).get("risk_classify");
	}

	/**
	 * Enriches one product row and appends it to resultList. A composite row (category Z) gets a
	 * compose list of member product numbers, every row gets risk codes from productRisks, and a
	 * non-composite row in the omnipotent config gets is_omnipotent = Y. When the organ and
	 * channel in param have a predefined copy of the product, its attribute rows and its validity
	 * and sale dates are copied onto the row.
	 */
	private void dealResultList(Map<String, Object> param, QuerySqlable querySql,
			List<Map<String, Object>> resultList, Map<String, Object> productResult) {
		String type = StrUtil.trimStr(productResult.get("product_catefory"));
		String productUuid = StrUtil.trimStr(productResult.get("product_uuid"));
		// Writes the current product_uuid into the caller's param map so that queryOrganProduct,
		// which reads product_uuid, organ_id and channel_no from it, looks up this product. The
		// key is overwritten for each row.
		param.put("product_uuid", productUuid);
		// 获取产品编码
		String productCode = StrUtil.trimStr(productResult.get("product_no"));
		// 标记是否包含全能险风险编码，默认为不包含N
		productResult.put("is_omnipotent", "N");
		// 查询预定义产品信息
		Sip_Organ_Products organProduct = this.queryOrganProduct(param);
		// Member numbers come from the relation table joined back to sip_products on product_uuid,
		// filtered by the composite's uuid.
		if ("Z".equals(type)) {
			String queryAttr = "select sp.product_no from sip_products sp left join sip_products_relation "
					+ "spr on spr.product_uuid = sp.product_uuid where spr.composite_product_uuid = ?";
			querySql.add(productUuid);
			querySql.setSql(queryAttr);
			querySql.setPaginate(false);
			List<Map<String, Object>> prdList = dao.findAll(querySql, false);
			querySql.clearParam();
			productResult.put("compose", prdList);
			// 产品险种绑定数据
			this.productRisks(productResult, type);
		} else {
			// 绑定险种信息处理
			this.productRisks(productResult, type);
			// The omnipotent flag is checked only for non-composite rows; composite rows keep the
			// default N set above.
			if (omnipotentProductConfig.getProduct_no().contains(productCode)) {
				productResult.put("is_omnipotent", "Y");
			}
		}
		// Organ attribute rows are applied before the dates, so an attribute named pol_start_date,
		// pol_end_date, prp_start_date or prp_end_date is overwritten by the organ product's own
		// date fields.
		if (null != organProduct) {

			// 三级表attr_no,attr_value产品的其他信息
			String queryAttr = "select attr_no,attr_value from sip_organ_product_info  where organ_prd_uuid =?";
			querySql.add(organProduct.getOrganPrdUuid());
			querySql.setSql(queryAttr);
			querySql.setPaginate(false);
			List<Map<String, Object>> organPrdList = dao.findAll(querySql, false);
			querySql.clearParam();
			// A null or empty attribute list leaves the row unchanged.
			if (null != organPrdList && !organPrdList.isEmpty()) {
				this.dealPrdInfo(productResult, organPrdList);
			}

			// 产品有效期
			productResult.put("pol_start_date", organProduct.getPolStartDate());
			productResult.put("pol_end_date", organProduct.getPolEndDate());

			// 产品销售期
			productResult.put("prp_start_date", organProduct.getPrpStartDate());
			productResult.put("prp_end_date", organProduct.getPrpEndDate());
			
		}
		// Every row is added, whether or not an organ product was found.
		resultList.add(productResult);
	}


	/**
	 * 产品绑定险种
	 * @param productResult 产品数据
	 * @param type 产品类别
	 */
	private void productRisks(Map<String, Object> productResult, String type) {
		// The buffers below collect comma-terminated risk codes and the Y/N flags, all of which
		// dealRiskCode updates in place.
		QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
		StringBuilder riskResule = new StringBuilder();
		StringBuilder riskCodes = new StringBuilder();
		
		// StringBuffer serves as a mutable out-parameter: dealRiskCode replaces the single
		// character with Y, and once any product sets Y it stays Y.
		StringBuffer isUniversal = new StringBuffer("N");// 是否包含万能险，默认为不包含N
		StringBuffer isDividend = new StringBuffer("N");
		// 产品UUID
		String productUuid = StrUtil.trimStr(productResult.get("product_uuid"));
		// 组合产品需要拿组合下的子产品险种
		if ("Z".equals(type)) {
			String queryAttr = "select * from sip_products sp left join sip_products_relation "
					+ "spr on spr.product_uuid = sp.product_uuid where spr.composite_product_uuid =?";
			// 组合下的子产品
			querySql.add(productUuid);
			querySql.setSql(queryAttr);
			querySql.setPaginate(false);
			List<Map<String, Object>> comsProductList = dao.findAll(querySql, false);
			querySql.clearParam();

			// For a composite, the risks of all member products go into the same buffer, in the
			// order the members are returned.
			if (null != comsProductList && !comsProductList.isEmpty()) {
				for (Map<String, Object> prdUuid : comsProductList) {
					// 组合子产品的产品UUID
					String comsPrductUuid = StrUtil.trimStr(prdUuid.get("product_uuid"));
					//查询险种并拼接险种编码
					this.dealRiskCode(comsPrductUuid, riskResule, isUniversal, isDividend);

				}
			}
		} else {
			//查询险种并拼接险种编码
			this.dealRiskCode(productUuid, riskResule, isUniversal, isDividend);
		}
		// When no risk code was found, riskCode, isUniversal and isDividend are not put on the row
		// at all.
		if (!StrUtil.isNull(riskResule)) {
			// Drops the trailing comma, so "P1,P3,P2," becomes "P1,P3,P2". The two flags are
			// stored as the StringBuffer objects themselves.
			productResult.put("riskCode", riskResule.toString().substring(0, riskResule.toString().length() - 1));
			productResult.put("isUniversal", isUniversal);
			productResult.put("isDividend", isDividend);
		}
	}
	
	/**
	 * 查询险种并拼接险种编码
	 * @param productUuid 产品UUID
	 * @param riskResule 
	 * @param isUniversal
	 * @param isDividend
	 */
	private void dealRiskCode(String productUuid, StringBuilder riskResule, StringBuffer isUniversal, StringBuffer isDividend){
		// Appends the policy_code of each risk bound to productUuid to riskResule, each followed
		// by a comma. Codes whose classification contains 904 are moved behind the others of this
		// product.
		QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
		// 根据产品UUID查询产品险种配置表
		String queryAttr = "select * from sip_product_risks  where product_uuid=?";
		querySql.add(productUuid);
		querySql.setSql(queryAttr);
		querySql.setPaginate(false);
		// Returns one row per product-risk binding, and each row's risk_uuid drives a separate
		// lookup in sip_risks.
		List<Map<String, Object>> riskList = dao.findAll(querySql);
		querySql.clearParam();
		StringBuilder riskCodes = new StringBuilder();

		// 根据产品险种UUID查询险种信息表获取险种编码
		for (Map<String, Object> risk : riskList) {
			String queryrisk = "select policy_code,risk_classify  from sip_risks where risk_uuid=?";
			// The parameter is added before setSql and cleared at the end of each iteration, so
			// each lookup binds exactly one risk_uuid.
			querySql.add(risk.get("risk_uuid"));
			querySql.setSql(queryrisk);
			querySql.setPaginate(false);
			List<Map<String, Object>> riskCode = dao.findAll(querySql);
			// A binding whose risk_uuid matches no sip_risks row is skipped and changes nothing.
			if (null != riskCode && !riskCode.isEmpty()) {
				String code = StrUtil.trimStr(riskCode.get(0).get("policy_code"));
				riskResule.append(code).append(",");
				// 万能险的险种编码移到末尾
				if (StrUtil.trimStr(riskCode.get(0).get("risk_classify")).contains("904")) {
					riskCodes.append(code);
					// Deletes exactly the code and the comma just appended (length minus code
					// length minus one), so the append must come first.
					riskResule.delete(riskResule.length() - code.length() - 1, riskResule.length());
					isUniversal.replace(0, 1, "Y");
				}
				// 判断是否为分红险，是为Y
				if (StrUtil.trimStr(riskCode.get(0).get("risk_classify")).contains("903")) {
					// The 903 check is independent of the 904 one, so one risk can set both flags.
					isDividend.replace(0, 1, "Y");
				}
			}
			querySql.clearParam();
		}
		// Moved codes go after this product's own codes, so in a composite they sit at the end of
		// each member's segment, not at the end of the whole string.
		if (!StrUtil.isNull(riskCodes)) {
			riskResule.append(riskCodes).append(",");
		}

	}
	

	/*
	 * 封装三级表产品的其他信息
	 */
	public void dealPrdInfo(Map<String, Object> productResult, List<Map<String, Object>> organPrdList) {
		// Copies each organ attribute onto the row under its attr_no, overwriting any value of
		// that name; with duplicate attr_no rows the last one wins.
		for (Map<String, Object> prd : organPrdList) {
			String key = StrUtil.trimStr(prd.get("attr_no"));
			String value = StrUtil.trimStr(prd.get("attr_value"));

			/* product_tip 取原值与机构值的并集 */
			if ("product_tip".equals(key)) {
				String value1 = StrUtil.trimStr(productResult.get("product_tip"));
				// product_tip merges the row's existing value with the organ value through
				// getUnion, using a comma as the separator.
				value = JsonUtils.getUnion(value1, value, ",");
			}

			productResult.put(key, value);

		}
	}

	/**
	 * 获取组合产品sql
	 * 
	 * @param param
	 * @param querySql
	 * @param organId
	 * @param sql
	 */
	private void getGroupProductSql(Map<String, Object> param, QuerySqlable querySql, String organId,
			StringBuilder sql) {
		// Branch order decides the filter: flag first, then product_name, then product_no, then
		// product_type, then state alone, and only the first matching branch adds clauses. flag
		// must be the String "1" to match.
		if ("1".equals(param.get("flag"))) {

			// With flag 1, only non-composite products (category null) are listed: open_state ALL
			// or PART when state is blank, otherwise exactly the given state.
			if (StrUtil.isNull(param.get("state"))) {
				sql.append("and (open_state = ? or  open_state = ?) and product_catefory is null ");
				querySql.add("ALL");
				querySql.add("PART");
			} else {

				sql.append("and open_state = ? and product_catefory is null ");
				querySql.add(param.get("state").toString());
			}
		} else if (!StrUtil.isNull(param.get("product_name"))) {

			// The open_state branches are wrapped in one pair of parentheses, closed by
			// dealQuerySql, so the earlier conditions apply to every branch.
			sql.append(
					"and (open_state = ? or (open_state=? and( product_catefory!=? or product_catefory  is  null )and product_name like ?) ");

			this.dealQuerySql(querySql, "product_name", organId, param, sql);

		} else if (!StrUtil.isNull(param.get("product_no"))) {
			sql.append(
					"and (open_state = ? or (open_state=? and ( product_catefory!=? or product_catefory  is  null )and product_no like ?) ");

			this.dealQuerySql(querySql, "product_no", organId, param, sql);

		} else if (!StrUtil.isNull(param.get("product_type"))) {
			sql.append(
					"and (open_state = ? or (open_state=? and ( product_catefory!=? or product_catefory  is  null ) and product_type = ?) ");
			this.dealQuerySql(querySql, "product_type", organId, param, sql);
		} else {
			// State ALL with no search field adds only the open_state = ALL condition, with no
			// category filter.
			if ("ALL".equals(param.get("state"))) {

				sql.append("and open_state = ?");
				querySql.add(param.get("state").toString());

			} else if ("PART".equals(param.get("state"))) {

				// State PART lists non-composite PART products plus the composite products of this
				// organ and channel, newest mdf_date first. The parameters PART, Z, Z, organId,
				// channel_type follow placeholder order.
				sql.append(
						"and ((open_state= ? and (product_catefory!=? or product_catefory is null ))\n" + "or (product_catefory =? and organ_id =? and channel_no=?)) \n" + "order by mdf_date desc");
				querySql.add(param.get("state").toString());
				querySql.add("Z");
				querySql.add("Z");
				querySql.add(organId);
				querySql.add(param.get("channel_type"));

			} else {

				// Any other state: dealQuerySql supplies the first open_state value (state, or ALL
				// when blank), PART for non-composites, and the composite alternative for this
				// organ and channel.
				sql.append("and (open_state = ? or (open_state=? and (product_catefory!=? or product_catefory  is  null) ) ");
				this.dealQuerySql(querySql, "", organId, param, sql);

			}

		}

	}

	/**
	 * 动态sql处理
	 * 
	 * @param querySql
	 * @param type
	 * @param organId
	 * @param param
	 * @param sql
	 */
	private void dealQuerySql(QuerySqlable querySql, String type, String organId, Map<String, Object> param,
			StringBuilder sql) {
		// Binds the values for the open_state group the caller opened, then closes it with the
		// composite alternative. For a product_name search of "abc" with blank state the order is
		// ALL, PART, Z, %abc%, then Z, organId, channel_type, %abc%.
		if (!StrUtil.isNull(param.get("state"))) {
			querySql.add(param.get("state").toString());

		} else {
			querySql.add("ALL");

		}
		// PART and Z fill the caller's second open_state placeholder and its product_catefory !=
		// placeholder.
		querySql.add("PART");

		querySql.add("Z");

		// The search value is added first because the caller's text ends with its placeholder. It
		// must be bound before the placeholders of the composite clause appended below.
		if (type.equals("product_name")) {
			querySql.add("%" + param.get("product_name").toString() + "%");
			sql.append(
					"or (product_catefory =? and organ_id =? and channel_no=? and product_name like ?)) order  by mdf_date desc");
			querySql.add("Z");
			querySql.add(organId);
			querySql.add(param.get("channel_type"));
			querySql.add("%" + param.get("product_name").toString() + "%");

		} else if (type.equals("product_no")) {
			querySql.add("%" + param.get("product_no").toString() + "%");
			sql.append(
					"or (product_catefory =? and organ_id =? and channel_no=? and product_no like ?)) order  by mdf_date desc");
			querySql.add("Z");
			querySql.add(organId);
			querySql.add(param.get("channel_type"));
			querySql.add("%" + param.get("product_no").toString() + "%");

		} else if (type.equals("product_type")) {
			querySql.add(param.get("product_type").toString());
			sql.append(
					"or (product_catefory =? and organ_id =? and channel_no=? and product_type= ?)) order  by mdf_date desc");
			querySql.add("Z");
			querySql.add(organId);
			querySql.add(param.get("channel_type"));
			querySql.add(param.get("product_type").toString());
		} else {

			// With no search field, the composite alternative filters only on organ and channel.
			sql.append("or (product_catefory =? and organ_id =? and channel_no=?)) order  by mdf_date desc");
			querySql.add("Z");
			querySql.add(organId);
			querySql.add(param.get("channel_type"));
		}
	}

	/*
	 * 
	 * <p>Description: 查询某机构某渠道已预定义产品列表</p>
	 * 
	 * @param param
	 * 
	 * @return
	 * 
	 * @see com.jalnerix.dao.IProductDao#queryOrganProductList(java.util.Map)
	 */
	@Override
	public List<Map<String, Object>> queryOrganProductList(Map<String, Object> param) {
		// Collects the products predefined for one organ and channel, then the composite products
		// owned by a derived organ id for that channel, and enriches both through dealResultList.
		QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
		String organId = StrUtil.trimStr(param.get("organ_id"));
		String channelNo = StrUtil.trimStr(param.get("channel_no"));

		/*
		 * 判断机构和渠道，查询已经定义的产品列表(非组合)
		 */

		String sql = "select a.* from sip_products a  right  join \n"
				+ "(select * from sip_organ_products   where organ_id = ?  and channel_no=?) b\n"
				+ "on a.product_uuid = b.product_uuid\n"
				+ "where (a.product_catefory is null  or a.product_catefory !=?)  and (a.open_state=?  or a.open_state =?)";

		// The right join starts from the organ's predefined rows. The WHERE on a.* columns keeps
		// only those whose product exists, is non-composite and is open ALL or PART.
		querySql.add(organId);
		querySql.add(channelNo);
		querySql.add("Z");
		querySql.add("ALL");
		querySql.add("PART");
		querySql.setSql(sql);
		List<Map<String, Object>> findAllPrd = dao.findAll(querySql);
		querySql.clearParam();

		/*
		 * 判断机构和渠道，查询已经定义的产品列表(组合)
		 */

		String queryAttr = "select * from sip_products  where product_catefory=?  and organ_id=? and channel_no=? ";
		querySql.add("Z");

		String organIdProvi = "";
		// organ_id must have at least four characters or subSequence throws. If its first four
		// characters are in the special organ list, the id becomes those four plus "00"; otherwise
		// it is the first two plus "0000". For example, 11020300 with 1102 not listed gives
		// 110000.
		if (StructureConstant.getOrganSpecialList().contains(organId.subSequence(0, 4))) {

			organIdProvi = organId.subSequence(0, 4) + "00";

		} else {
			organIdProvi = organId.subSequence(0, 2) + "0000";
		}

		querySql.add(organIdProvi);
		querySql.add(channelNo);
		querySql.setSql(queryAttr);
		// Composites are matched on the derived id, not on organ_id itself, and are appended after
		// the predefined products.
		List<Map<String, Object>> findAll = dao.findAll(querySql, false);
		querySql.clearParam();

		for (Map<String, Object> map : findAll) {
			findAllPrd.add(map);
		}

		List<Map<String, Object>> readsList = null;
		List<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>();
		try {
			// Same enrichment as queryProductList. Here dealResultList reads channel_no from
			// param, the same key this method used for its queries.
			readsList = JsonUtil.json2List(JsonUtil.toJson(findAllPrd));
			for (Map<String, Object> productResult : readsList) {

				this.dealResultList(param, querySql, resultList, productResult);

			}
			return resultList;
		} catch (Exception e) {
			throw new BusinessException(new Message("1016001", "产品列表查询异常"));
		}
	}

	/**
	 * Builds the attribute list of a product's detail page. It finds the prd_detail structure
	 * nodes whose node_seq matches product_uuid and loads the attributes under them. It then
	 * attaches each attribute's options and fills field_value from the product and any organ
	 * override.
	 */
	@Override
	public List<Map<String, Object>> queryProductDetail(Map<String, Object> param) {
		QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
		Dsn_Structure dsnStructure = new Dsn_Structure();

		String organPrdUuid = StrUtil.trimStr(param.get("organ_prd_uuid"));
		String productUuid = StrUtil.trimStr(param.get("product_uuid"));
		// 节点类型
		String nodeType = "prd_detail";

		List<Map<String, Object>> attrList = null;// 属性配置表
		List<Map<String, Object>> optionList = null;// 属性选项表

		dsnStructure.where().addEq(Dsn_Structure.Field.node_type, nodeType);
		dsnStructure.where().addLikeR(Dsn_Structure.Field.node_seq, productUuid);
		List<Dsn_Structure> nodeSeqList = dao.findAll(dsnStructure, false);
		// attrList is replaced on each pass, so with several matching nodes only the attributes of
		// the last one are returned.
		for (Dsn_Structure node : nodeSeqList) {

			// 获取产品属性结构表
			String queryAttr = "SELECT * FROM dsn_structure str join dsn_biz_attribute attr "
					+ " on str.node_no = attr.biz_uuid WHERE str.up_node = ?";
			querySql.add(node.getNodeNo());
			querySql.setSql(queryAttr);
			attrList = dao.findAll(querySql);
			querySql.clearParam();

		}
		// With no node the method returns null; with no attributes it returns the empty list. In
		// both cases the value lookup is skipped.
		if (null != attrList && !attrList.isEmpty()) {

			for (Map<String, Object> attr : attrList) {

				// 根据配置表中的属性UUID查属性选项
				String queryAttr = "select * from dsn_biz_attribute_option where biz_uuid = ?  order by option_order";
				// Runs one option query per attribute, ordered by option_order, and stores the
				// list under attrOption on the attribute map.
				querySql.add(attr.get("biz_uuid"));
				querySql.setSql(queryAttr);
				optionList = dao.findAll(querySql);
				querySql.clearParam();
				attr.put("attrOption", optionList);

			}
			this.getFieldValueOrgan(attrList, productUuid, organPrdUuid);

		}
		return attrList;
	}

	/**
	 * Returns the sip_products row for product_uuid, with any column replaced by the attr_value of
	 * an organ attribute whose attr_no equals the column name. Returns null when the product does
	 * not exist.
	 */
	@Override
	public Map<String, Object> queryPrdDetail(Map<String, Object> param) {

		QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();

		String organPrdUuid = StrUtil.trimStr(param.get("organ_prd_uuid"));
		String productUuid = StrUtil.trimStr(param.get("product_uuid"));

		List<Map<String, Object>> attrList = null;// 属性配置表

		String queryProduct = "select * from sip_products where product_uuid = ?";
		querySql.add(productUuid);
		querySql.setSql(queryProduct);
		List<Map<String, Object>> productInfo = dao.findAll(querySql);
		querySql.clearParam();
		Map<String, Object> product = productInfo.isEmpty() ? null : productInfo.get(0);
		if (null == product) {
			return null;
		}
		// Runs one lookup per column when organ_prd_uuid is set. put only replaces existing keys,
		// so the iteration over keySet is not disturbed.
		for (String key : product.keySet()) {
			// 机构预定义产品UUID
			if (!StrUtil.isNull(organPrdUuid)) {
				// 获取机构预定义产品属性
				String queryOrganProduct = "select * from sip_organ_product_info where organ_prd_uuid = ? and attr_no = ?";
				querySql.add(organPrdUuid);
				querySql.add(key);
				querySql.setSql(queryOrganProduct);
				List<Map<String, Object>> organProductInfo = dao.findAll(querySql);
				querySql.clearParam();
				Map<String, Object> organ = organProductInfo.isEmpty() ? null : organProductInfo.get(0);
				if (null != organ) {
					// When several organ rows match, the first one returned is used.
					product.put(key, organ.get("attr_value"));
				}
			}
		}
		return product;
	}

	/**
	 * Flattens attribute maps into attr_no to field_value; for a duplicate attr_no the last value
	 * is kept.
	 */
	@Override
	public Map<String, Object> getFieldValueApp(List<Map<String, Object>> attrList) {
		Map<String, Object> attrValueNew = new HashMap<String, Object>();
		for (Map<String, Object> attrValue : attrList) {

			String key = (String) attrValue.get("attr_no");
			Object value = attrValue.get("field_value");
			attrValueNew.put(key, value);
			// The product_no value is also exposed as product_code.
			if ("product_no".equals(key)) {

				attrValueNew.put("product_code", value);
			}
		}

		return attrValueNew;
	}

	/**
	 * 如果是机构预定义产品，获取属性值
	 * 
	 * @param attrList
	 * @param productUuid
	 * @param organPrdUuid
	 */
	private void getFieldValueOrgan(List<Map<String, Object>> attrList, String productUuid, String organPrdUuid) {
		// Gives each attribute a field_value in two steps. First it takes the sip_products column
		// named by stored_field, when stored_tab is sip_products in any case. Then, if
		// organ_prd_uuid is set, the organ attr_value matched by attr_uuid overrides it because it
		// is applied last.
		QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
		String queryProduct = "select * from sip_products where product_uuid = ?";
		querySql.add(productUuid);
		querySql.setSql(queryProduct);
		List<Map<String, Object>> productInfo = dao.findAll(querySql);
		querySql.clearParam();
		// If the product is missing, no base values are set, but organ overrides are still
		// applied.
		Map<String, Object> product = productInfo.isEmpty() ? null : productInfo.get(0);
		for (Map<String, Object> attrValue : attrList) {

			String storedTab = StrUtil.trimStr(attrValue.get("stored_tab"));
			String storedField = StrUtil.trimStr(attrValue.get("stored_field"));
			String attrUuid = StrUtil.trimStr(attrValue.get("attr_uuid"));
			/*
			 * 将产品数据存放到attrList中
			 */
			if ("sip_products".equalsIgnoreCase(storedTab) && null != product) {

				attrValue.put("field_value", product.get(storedField));
			}

			// 机构预定义产品UUID
			if (!StrUtil.isNull(organPrdUuid)) {

				String queryOrganProduct = "select * from sip_organ_product_info where organ_prd_uuid = ? and attr_uuid = ?";
				querySql.add(organPrdUuid);
				querySql.add(attrUuid);
				querySql.setSql(queryOrganProduct);
				List<Map<String, Object>> organProductInfo = dao.findAll(querySql);
				querySql.clearParam();
				Map<String, Object> organ = organProductInfo.isEmpty() ? null : organProductInfo.get(0);
				if (null != organ) {

					// An attribute without an organ row keeps the value taken from sip_products,
					// or none.
					attrValue.put("field_value", organ.get("attr_value"));
				}
			}

		}
	}

	/**
	 * Returns the main_risks structure nodes whose node_seq matches product_uuid, logging both the
	 * input and the result.
	 */
	@Override
	public List<Dsn_Structure> queryRiskInfo(Map<String, Object> param) {
		Ulog.info("根据product_uuid查询主险信息的入参：" + JsonUtil.toJson(param));

		String productUuid = StrUtil.trimStr(param.get("product_uuid"));
		
		//查询险种信息配置表
		Dsn_Structure dsnStructure = new Dsn_Structure();
		dsnStructure.where().addLikeR(Dsn_Structure.Field.node_seq, productUuid);// 产品UUID
		dsnStructure.where().addEq(Dsn_Structure.Field.node_type, "main_risks");// 节点类型
		List<Dsn_Structure> riskInfo = dao.findAll(dsnStructure);
		Ulog.info("根据product_uuid查询主险信息的返参：" + JsonUtil.toJson(riskInfo));
		return riskInfo;
	}

	/**
	 * 保存机构预定义产品信息
	 */
	@Override
	public void saveProductInfo(List<Map<String, Object>> request, Map<String, Object> product, String organPrdUuid) {
		Return r = new Return();
		Sip_Organ_Product_Info daoProduct = new Sip_Organ_Product_Info();
		
		// For each attribute, compares the old field_value with the new value stored in product
		// under the same attr_no, and skips unchanged attributes. Changed entries must carry
		// allow_mdf, attr_no and attr_uuid, because toString is called on them.
		for (Map<String, Object> oldProduct : request) {

			String key = StrUtil.trimStr(oldProduct.get("attr_no"));  //属性
			String value = StrUtil.trimStr(oldProduct.get("field_value"));//值
			String newValue = StrUtil.trimStr(product.get(key));
			//判断两个值是否相等，如果相等，则不处理这个属性，不相等则删除之前的数据
			// 存入机构预定义属性表 sip_organ_product_info

			if (!value.equals(newValue)) {
				Sip_Organ_Product_Info sipOrganProduct = new Sip_Organ_Product_Info();
				sipOrganProduct.setAllowMdf(oldProduct.get("allow_mdf").toString());
				sipOrganProduct.setAttrNo(oldProduct.get("attr_no").toString());
				sipOrganProduct.setAttrUuid(oldProduct.get("attr_uuid").toString());
				sipOrganProduct.setAttrValue(newValue);
				sipOrganProduct.setOrganPrdUuid(organPrdUuid);
				// The existing organ row for this organ product and attr_uuid is deleted before
				// the new value is saved.
				daoProduct.where().addEq(Sip_Organ_Product_Info.Field.organ_prd_uuid, organPrdUuid);
				daoProduct.where().addEq(Sip_Organ_Product_Info.Field.attr_uuid, oldProduct.get("attr_uuid").toString());
				dao.delete(daoProduct);
				// A blank new value only deletes. Clearing an attribute therefore removes the
				// organ override, and the product's own value is shown again.
				if (!StrUtil.isNull(newValue)) {
					dao.save(sipOrganProduct);
				}
			}
		}
	}

	/**
	 * 保存机构预定义险种信息
	 */
	@Override
	public void saveRiskInfo(Map<String, Object> riskInfo, Map<String, Object> request, String organPrd, String value) {
		// Stores one organ risk attribute. It deletes the row keyed by organ_prd_uuid and
		// attr_uuid, then saves a new one with the given value and risk_uuid. riskInfo must hold
		// attr_uuid, because toString is called on it.
		Sip_Organ_Risk_Info daoRisk = new Sip_Organ_Risk_Info();  //SIP_ORGAN_RISK_INFO   机构预定义险种信息
		Sip_Organ_Risk_Info sipOrganRisk = new Sip_Organ_Risk_Info();
		sipOrganRisk.setAllowMdf(StrUtil.trimStr(riskInfo.get("allow_mdf")));
		sipOrganRisk.setAttrNo(StrUtil.trimStr(riskInfo.get("attr_no")));
		sipOrganRisk.setAttrUuid(StrUtil.trimStr(riskInfo.get("attr_uuid")));
		sipOrganRisk.setRiskUuid(StrUtil.trimStr(request.get("risk_uuid")));
		sipOrganRisk.setOrganPrdUuid(organPrd);
		sipOrganRisk.setAttrValue(value);
		daoRisk.where().addEq(Sip_Organ_Risk_Info.Field.organ_prd_uuid, organPrd);
		daoRisk.where().addEq(Sip_Organ_Risk_Info.Field.attr_uuid, riskInfo.get("attr_uuid").toString());
		// Delete runs before save, so repeating the call leaves one row for the key pair instead
		// of adding another.
		dao.delete(daoRisk);
		dao.save(sipOrganRisk);
	}

	/**
	 * Looks up the active product (data_flag 1) with this product number and returns its uuid.
	 */
	@Override
	public String getProductUUIDByProductNo(String productNo) {

		Sip_Products sipProducts4Query = new Sip_Products();
		sipProducts4Query.where().addEq(Sip_Products.Field.product_no, productNo);
		sipProducts4Query.where().addEq(Sip_Products.Field.data_flag, "1");
		Sip_Products sipProducts = dao.findOne(sipProducts4Query);
		return sipProducts.getProductUuid();
	}

	/**
	 * Returns the node_no of the first prd_detail node matching the uuid, or an empty string when
	 * there is none.
	 */
	@Override
	public String getProductDetailNodeByProductUUid(String productUUid) {

		Dsn_Structure structure = new Dsn_Structure();
		structure.where().addLikeR(Dsn_Structure.Field.node_seq, productUUid);
		structure.where().addEq(Dsn_Structure.Field.node_type, "prd_detail");
		List<Dsn_Structure> structureList = dao.findAll(structure);
		return structureList.isEmpty() ? "" : structureList.get(0).getNodeNo();
	}

	/**
	 * Returns the first n_risk node matching the uuid, or null.
	 */
	@Override
	public Dsn_Structure getMainParentNodeByProductUUid(String productUUid) {

		Dsn_Structure structure = new Dsn_Structure();
		structure.where().addLikeR(Dsn_Structure.Field.node_seq, productUUid);
		structure.where().addEq(Dsn_Structure.Field.node_type, "n_risk");
		List<Dsn_Structure> structureList = dao.findAll(structure);
		return structureList.isEmpty() ? null : structureList.get(0);
	}

	/**
	 * Returns the first product with this number, whatever its data_flag, or null when there is
	 * none.
	 */
	@Override
	public Sip_Products queryProductByProductNo(String productNo) {
		Sip_Products products = new Sip_Products();
		products.where().addEq(Sip_Products.Field.product_no, productNo);
		List<Sip_Products> sipProducts = dao.findAll(products);
		return (null != sipProducts && !sipProducts.isEmpty()) ? sipProducts.get(0) : null;
	}

	/**
	 * Returns the first organ product matching product_uuid, organ_id and channel_no from request,
	 * or null. dealResultList calls this for each listed row.
	 */
	@Override
	public Sip_Organ_Products queryOrganProduct(Map<String, Object> request) {
		Sip_Organ_Products sipOrgan = new Sip_Organ_Products();
		Sip_Organ_Products result = null;
		((Where) sipOrgan.where()).addEq(Sip_Organ_Products.Field.product_uuid, request.get("product_uuid"));
		((Where) sipOrgan.where()).addEq(Sip_Organ_Products.Field.organ_id, request.get("organ_id"));
		((Where) sipOrgan.where()).addEq(Sip_Organ_Products.Field.channel_no, request.get("channel_no"));

		List<Sip_Organ_Products> product = dao.findAll(sipOrgan, false);
		if (null != product && !product.isEmpty()) {
			result = product.get(0);
		}
		return result;
	}

	/**
	 * 保存组合
	 * @param request  组合信息
	 * @return
	 */
	@Override
	public Sip_Products saveCompositeProduct(Map<String, Object> request) {

		// channel_type from the request is stored as the product's channel number, and the ages
		// are kept as trimmed strings.
		String organId = StrUtil.trimStr(request.get("organ_id"));
		String channelNo = StrUtil.trimStr(request.get("channel_type"));
		String productName = StrUtil.trimStr(request.get("product_name"));
		String maxAge = StrUtil.trimStr(request.get("max_age"));
		String minAge = StrUtil.trimStr(request.get("min_age"));
		// product_uuid and product_no come from two separate shortUUID calls.
		String productUuid = UniqueSeq.shortUUID();
		String productNo = UniqueSeq.shortUUID();
		Sip_Products sipProducts = new Sip_Products();
		sipProducts.setOrganId(organId);
		sipProducts.setChannelNo(channelNo);
		sipProducts.setProductName(productName);
		sipProducts.setProductUuid(productUuid);
		sipProducts.setProductNo(productNo);
		// Category Z, open_state PART and the organ and channel set here are the fields the list
		// queries use to show a composite only to its own organ and channel.
		sipProducts.setProductCatefory("Z");
		sipProducts.setMaxAge(maxAge);
		sipProducts.setMinAge(minAge);
		sipProducts.setOpenState("PART");
		sipProducts.setState("1");
		// The saved entity is returned so saveCompositeRelation can link members to its uuid and
		// number; that call has to come after this one.
		dao.save(sipProducts);
		return sipProducts;
	}

	/**
	 * 保存组合产品关系表
	 * @param request  组合信息
	 * @param sipProducts 产品信息表
	 */
	@Override
	public void saveCompositeRelation(Map<String, Object> request, Sip_Products sipProducts) {
		// Creates one relation row per entry of dataList, each linking a member product_uuid to
		// the composite's uuid and number, and saves them all in one call.
		List<Sip_Products_Relation> list = new ArrayList<Sip_Products_Relation>();
		String compositeProductUuid = sipProducts.getProductUuid();
		String productNo = sipProducts.getProductNo();
		// A JSON round trip turns dataList into a list of maps, whatever list type it arrived as.
		String productList = JsonUtil.toJson(request.get("dataList"));
		List<Map<String, Object>> productMap = JsonUtil.json2List(productList);
		for (Map<String, Object> product : productMap) {
			Sip_Products_Relation productRelation = new Sip_Products_Relation();
			productRelation.setCompositeProductUuid(compositeProductUuid);
			// The relation row carries the composite's product number, not the member's.
			productRelation.setProductNo(productNo); 
			productRelation.setProductUuid(StrUtil.trimStr(product.get("product_uuid")));
			list.add(productRelation);
		}
		dao.save(list);

	}

	/**
	 * 查询某个机构需要缓存的产品列表
	 * 
	 * @param param
	 * @return
	 */
	@Override
	public List<Map<String, Object>> queryProductListToRedis(Map<String, Object> param) {
		// Selects products with data_flag 1, newest mdf_date first: open_state ALL for organ
		// 86000000 and PART for any other organ. Every non-composite row is kept. A composite row
		// is kept only when its organ_id equals the requested one, and its member numbers go under
		// compose.
		QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
		String organId = StrUtil.trimStr(param.get("organ_id"));
		Sip_Products product = new Sip_Products();
		product.where().addEq(Sip_Products.Field.data_flag, 1);
		if ("86000000".equals(organId)) {
			product.where().addEq(Sip_Products.Field.open_state, "ALL");
		} else {
			product.where().addEq(Sip_Products.Field.open_state, "PART");
		}
		product.setOrderBy(new Sort.Order[] { Sip_Products.Field.mdf_date.desc() });

		List<Sip_Products> findAll = dao.findAll(product, false);
		List<Map<String, Object>> readsList = null;
		List<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>();

		try {
			readsList = JsonUtil.json2List(JsonUtil.toJson(findAll));

			for (Map<String, Object> productResult : readsList) {

				String type = StrUtil.trimStr(productResult.get("product_catefory"));
				String organ = StrUtil.trimStr(productResult.get("organ_id"));
				String productUuid = StrUtil.trimStr(productResult.get("product_uuid"));

				// A composite owned by another organ is left out of the result.
				if ("Z".equals(type)) {

					if (organId.equals(organ)) {

						String queryAttr = "select sp.product_no from sip_products sp left join sip_products_relation "
								+ "spr on spr.product_uuid = sp.product_uuid where spr.composite_product_uuid = ?";
						querySql.add(productUuid);
						querySql.setSql(queryAttr);

						List<Map<String, Object>> prdList = dao.findAll(querySql);
						querySql.clearParam();

						productResult.put("compose", prdList);
						resultList.add(productResult);// 需要缓存的数据

					}

				} else {

					resultList.add(productResult);// 需要缓存的数据

				}

			}
			return resultList;
		} catch (Exception e) {
			throw new BusinessException(new Message("1016001", "产品列表查询异常"));
		}
	}

	/*
	 * 
	 * <p>Description: 根据当前节点查询上层节点</p>
	 * 
	 * @param nodeNo
	 * @return
	 * 
	 * @see com.jalnerix.dao.IProductDao#getUpNode(java.lang.String)
	 */
	@Override
	public String getUpNode(String nodeNo) {
		// Returns up_node of the node with this node_no.
		Dsn_Structure structure = new Dsn_Structure();
		structure.where().addEq(Dsn_Structure.Field.node_no, nodeNo);
		Dsn_Structure dsnStructure = dao.findOne(structure);
		return dsnStructure.getUpNode();
	}

	/**
	 * Runs the bound statement, discards its result and returns null.
	 */
	@Override
	public Map<String, Object> queryProductAndRiskInfo(String productNo) {
		QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
		
		// TODO 需要在此编写查询产品以及主险sql
		String queryOrgan = "";
		querySql.add(productNo);
		querySql.setSql(queryOrgan);
		dao.findAll(querySql);
		return null;
	}

	/**
	 * 根据产品ID，查询所有关联主险
	 * @param productNo 产品ID
	 * @return
	 */
	@Override
	public List<Map<String, Object>> queryRiskUuid(String productNo) {
		QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
		// Returns the risk uuids bound to the product with this number. The WHERE on p.product_no
		// drops the unmatched rows of the right join.
		String sql = "select risk_uuid from sip_products p right join sip_product_risks pr on p.product_uuid = pr.product_uuid "
				+ " where p.product_no = ?";
		querySql.add(productNo);
		querySql.setSql(sql);
		return dao.findAll(querySql);
	}

	/**
	 * 查询产品信息
	 * @param productNo 产品ID
	 * @return
	 */
	@Override
	public Sip_Products queryProductInfo(String productNo) {
		Sip_Products product = new Sip_Products();
		product.where().addEq(Sip_Products.Field.product_no, productNo);
		return dao.findOne(product);
	}

	/**
	 * 根据主险ID查询与主险相关联的附险配置
	 * @param riskUuid 主险ID
	 * @return 关联附险列表
	 */
	@Override
	public List<Map<String, Object>> queryAttachRiskUuid(String riskUuid) {
		QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
		// Returns the distinct risk_uuid values from sip_risk_relation whose main_risk is this
		// risk, where that risk also appears in sip_product_risks.
		String sql = "select distinct srr.risk_uuid from sip_product_risks r right join sip_risk_relation srr on r.risk_uuid = srr.main_risk "
				+ "where r.risk_uuid = ? ";
		querySql.add(riskUuid);
		querySql.setSql(sql);
		return dao.findAll(querySql);
	}

	/**
	 * 查询险种信息
	 * @param riskUuid
	 * @return
	 */
	@Override
	public Sip_Risks queryRiskInfo(String riskUuid) {
		Sip_Risks risk = new Sip_Risks();
		risk.where().addEq(Sip_Risks.Field.risk_uuid, riskUuid);
		return dao.findOne(risk);
	}

	/**
	 * 查询产品信息
	 * @param product_no 产品ID
	 * @return 产品信息
	 */
	@Override
	public Sip_Products queryProductByNo(String product_no) {
		Sip_Products product = new Sip_Products();
		product.where().addEq(Sip_Products.Field.product_no, product_no);
		return dao.findOne(product);
	}

	/**
	 * 根据产品ID查询产品下所有险种信息
	 * @param productNo 产品ID
	 * @return 险种信息
	 */
	@Override
	public List<Map<String, Object>> queryProductRisk(String productNo) {
		QuerySqlable query = DBHandleCreator.getInstance().getQuerySql();
		StringBuilder querySql = new StringBuilder();
		// The left joins keep the product row, so a product with no bound risks yields one row
		// whose risk columns are all null. An unknown number yields no rows.
		querySql.append("select r.* from sip_products p "
				+ "left join sip_product_risks pr on p.product_uuid = pr.product_uuid "
				+ "left join sip_risks r on pr.risk_uuid = r.risk_uuid where p.product_no=?");
		query.add(StrUtil.trimStr(productNo));
		query.setSql(querySql.toString());
		return dao.findAll(query);
	}

	/**
	 * Returns the risks linked as attachments to one main risk of the product. The filter on
	 * r.risk_uuid keeps only rows where that main risk is bound to the product.
	 */
	@Override
	public List<Map<String, Object>> queryProductAddRisk(String productNo, String riskUuid) {
		QuerySqlable query = DBHandleCreator.getInstance().getQuerySql();
		StringBuilder querySql = new StringBuilder();
		querySql.append("select ar.* from sip_products p "
				+ "left join sip_product_risks pr on p.product_uuid = pr.product_uuid "
				+ "left join sip_risks r on pr.risk_uuid = r.risk_uuid "
				+ "left join sip_risk_relation rr on r.risk_uuid = rr.main_risk "
				+ "left join sip_risks ar on ar.risk_uuid = rr.risk_uuid where p.product_no=? and r.risk_uuid=?");
		query.add(productNo);
		query.add(riskUuid);
		query.setSql(querySql.toString());
		return dao.findAll(query);
	}

	/**
	 * <p>Description: 删除机构预定义产品</p>
	 * @param param
	 */
	@Override
	public void deleteOrganPrd(Map<String, Object> param) {
		// Removes one organ product and every row keyed by its organ_prd_uuid in five tables. It
		// then drops the product's detail cache entry and rewrites the product list cache for that
		// organ and channel.
		String organPrd = StrUtil.trimStr(param.get("organ_prd_uuid"));
		String prdNo = StrUtil.trimStr(param.get("product_no"));
		Map<String, Object> req = new HashMap<String, Object>();
		
		Sip_Organ_Products sipOrganPrd = new Sip_Organ_Products();
		sipOrganPrd.where().addEq(Sip_Organ_Products.Field.organ_prd_uuid, organPrd);
		// The row is read before the deletes because its organ_id and channel_no are needed
		// afterwards for the cache keys and the list rebuild.
		Sip_Organ_Products organPrd1 = dao.findOne(sipOrganPrd);
		req.put("organ_id", organPrd1.getOrganId());
		req.put("channel_no", organPrd1.getChannelNo());
		// The same entity is cleared and given the condition again before it serves as the delete
		// filter.
		sipOrganPrd.clear();
		
		sipOrganPrd.where().addEq(Sip_Organ_Products.Field.organ_prd_uuid, organPrd);
		dao.delete(sipOrganPrd);

		Sip_Organ_Product_Info sipPrdInfo = new Sip_Organ_Product_Info();
		sipPrdInfo.where().addEq(Sip_Organ_Product_Info.Field.organ_prd_uuid, organPrd);
		dao.delete(sipPrdInfo);

		Sip_Organ_Risk_Info sipRiskPrd = new Sip_Organ_Risk_Info();
		sipRiskPrd.where().addEq(Sip_Organ_Risk_Info.Field.organ_prd_uuid, organPrd);
		dao.delete(sipRiskPrd);
		
		Sip_Organ_Risk_Relation sipRelationPrd = new Sip_Organ_Risk_Relation();
		sipRelationPrd.where().addEq(Sip_Organ_Risk_Relation.Field.organ_prd_uuid, organPrd);
		dao.delete(sipRelationPrd);
		
		Sip_Organ_Rules rules = new Sip_Organ_Rules();
		rules.where().addEq(Sip_Organ_Rules.Field.organ_prd_uuid, organPrd);
		dao.delete(rules);
		
		/**
		 * 移除缓存中的产品详情并刷新产品列表
		 */
		String key = "prdDetail:"+prdNo+organPrd1.getOrganId()+organPrd1.getChannelNo();
		// The detail key joins product number, organ id and channel number with no separator after
		// the prdDetail: prefix. For example, P01, 11000000 and C1 give prdDetail:P0111000000C1.
		CacheManager.remove(key);
		// The list is rebuilt only after all deletes, so the removed product is absent from the
		// new cached list.
		List<Map<String, Object>> organList = queryOrganProductList(req);
		CacheManager.put("prdList:"+organPrd1.getOrganId()+organPrd1.getChannelNo(), JsonUtil.toJson(organList));
		
	}

	/**
	 * <p>Description: 删除组合产品</p>
	 * @param param
	 */
	@Override
	public void deleteCompositeProduct(Map<String, Object> param) {
		
		// param must carry product_no, organ_id and channel_no, and its organ_id is also put
		// through the derived-id rule in queryOrganProductList.
		String prdNo = StrUtil.trimStr(param.get("product_no"));
		String channelNo = StrUtil.trimStr(param.get("channel_no"));
		String organId = StrUtil.trimStr(param.get("organ_id"));
		/*----------删除Sip_Products----------------*/
		Sip_Products sipPrdInfo = new Sip_Products();
		sipPrdInfo.where().addEq(Sip_Products.Field.product_no, prdNo);
		// The product is read before it is deleted because its uuid is needed to delete the organ
		// product rows.
		Sip_Products prd2 = dao.findOne(sipPrdInfo);
		sipPrdInfo.clear();
		sipPrdInfo.where().addEq(Sip_Products.Field.product_no, prdNo);
		dao.delete(sipPrdInfo);
		/*----------删除Sip_Organ_Products----------------*/
		Sip_Organ_Products sipOrganPrd = new Sip_Organ_Products();
		sipOrganPrd.where().addEq(Sip_Organ_Products.Field.product_uuid, prd2.getProductUuid());
		dao.delete(sipOrganPrd);
		
		/**
		 * 刷新缓存中的产品列表
		 */
		List<Map<String, Object>> organList = queryOrganProductList(param);
		// The list is rebuilt after both deletes and stored under prdList: followed by the organ
		// id and channel number.
		CacheManager.put("prdList:"+organId+channelNo, JsonUtil.toJson(organList));
	}

	/**
	 * Returns the structure rows whose node_no is the up_node of the given node, that is, the
	 * node's parent.
	 */
	@Override
	public List<Map<String, Object>> queryMainRisk(String node_no){
		
		QuerySqlable query = DBHandleCreator.getInstance().getQuerySql();
		StringBuilder querySql=new StringBuilder();
		querySql.append("select * from  dsn_structure where  node_no in (select up_node from dsn_structure where  node_no =  ?)");	
		query.add(StrUtil.trimStr(node_no));
		query.setSql(querySql.toString());
		return dao.findAll(query);
		
	}
}
