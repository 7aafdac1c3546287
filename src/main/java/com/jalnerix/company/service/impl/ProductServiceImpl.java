/*
 * Saves insurance products and their risks, either from a third-party payload or for an
 * organisation binding. The payload path validates the product list, copies the configured
 * template product for each new product number or reuses the stored product, and saves its
 * details. It then reconciles the risk node tree: where a new risk shares a policy code with a
 * stored one, the stored nodes, attributes, options and relations are updated from it and moved
 * into its place, and the new duplicates are deleted at the end. Working lists (newInsertDsn,
 * needDeleteRisk, noNeed, insert) are passed down the call chain and filled in order, so
 * riskNewDeal's step order matters.
 */
package com.jalnerix.company.service.impl;

import com.github.stuxuhai.jpinyin.PinyinException;
import com.jalnerix.company.dao.IBranchDao;
import com.jalnerix.company.dao.IProductDao;
import com.jalnerix.company.dao.IRiskNewDao;
import com.jalnerix.company.entity.DsnStructureNew;
import com.jalnerix.company.entity.RiskRelationVo;
import com.jalnerix.entity.TreeNode;
import com.jalnerix.entity.bo.DetailBo;
import com.jalnerix.company.service.IBranchService;
import com.jalnerix.company.service.IConvertService;
import com.jalnerix.company.service.IProductDealProductService;
import com.jalnerix.company.service.IProductService;
import com.jalnerix.company.service.IRiskService;
import com.jalnerix.company.service.IRulesService;
import com.jalnerix.company.util.ReturnUtil;
import com.jalnerix.company.util.TreeUtil;
import com.jalnerix.config.ProductConfig;
import com.jalnerix.dao.DBHandleCreator;
import com.jalnerix.dao.QuerySqlable;
import com.jalnerix.design.product.service.IProductConfigService;
import com.jalnerix.design.product.service.IProductDetailsService;
import com.jalnerix.log.Ulog;
import com.jalnerix.model.Dsn_Biz_Attribute;
import com.jalnerix.model.Dsn_Biz_Attribute_Option;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.model.Sip_Organ_Products;
import com.jalnerix.model.Sip_Products;
import com.jalnerix.model.Sip_Risk_Relation;
import com.jalnerix.model.Sip_Risks;
import com.jalnerix.msg.Return;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.msg.exception.BusinessException;
import com.jalnerix.msg.pojo.Message;
import com.jalnerix.repository.AbsModelRepository;
import com.jalnerix.util.date.DateUtil;
import com.jalnerix.util.json.JsonUtil;
import com.jalnerix.util.md5.Md5;
import com.jalnerix.util.request.HttpUtils;
import com.jalnerix.util.string.StrUtil;
import com.jalnerix.util.uuid.UniqueSeq;
import com.jalnerix.web.BaseService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 产品中心
 */
@Service
@Transactional
public class ProductServiceImpl extends BaseService implements IProductService {
	
	@Autowired
	private IProductDao productDao;
	
	/**
	 * Injected lazily, so Spring supplies a proxy that resolves the bean on first use.
	 */
	@Autowired
	@Lazy
	private IRiskNewDao riskDao;
	
	@Autowired
	private IRulesService rule;
	
	@Autowired
	private IRiskService riskService;
	
	@Autowired
	private IBranchService branch;
	
	@Autowired
	private IBranchDao branchDao;
	
	@Autowired
	private IConvertService convertService;

	@Autowired
	private IProductDealProductService productDealProductService;

	/**
	 * Key under which copyProductTemp sends the product name when asking the config service to
	 * copy the template.
	 */
	private String productNameNode = "product_name";

	/**
	 * Sent as the ESB-TRANNO header value by the product-number entry point.
	 */
	private String code = "86000000";
	
	private static final List<String> exceptAttrNo = new ArrayList<>();
	
	/**
	 * Attribute numbers whose changed value also triggers an organ rule save in compareValue.
	 */
	private static final List<String> ruleAttr = new ArrayList<>();
	
	@Autowired
	private ProductConfig prdConf;
	
	private String info02 = "请求路径：";
	
	/**
	 * Prefix for the logged response of the product-detail save; modifyProductDetail appends the
	 * closing bracket.
	 */
	private String info03 = "响应数据：[";
	
	private static Map<String,String> riskCodeMap = new HashMap<>();
	
	/**
	 * Maps one node label to another spelling; updateNeedAttr renames stored attribute nodes with
	 * it before matching them to new ones by name.
	 */
	private static Map<String,String> nodeNameMap = new HashMap<>();
	
	/**
	 * Request keys for the age bounds that getAge reads from each product and writes back as the
	 * narrowed range.
	 */
	private static final String MIN_AGE = "min_age";
	
	private static final String MAX_AGE = "max_age";

	@Autowired
	IProductDetailsService productDetailsService;

	@Autowired
	private IProductConfigService productConfigService;

	/**
	 * Generic repository; each query object carries the conditions built through where() before
	 * findOne, findAll, update or delete is called with it.
	 */
	@Autowired
	private AbsModelRepository dao;
	
	static{
		ruleAttr.add("min_amount");
		ruleAttr.add("min_premium");
		ruleAttr.add("payment_duration");
		ruleAttr.add("payment_mode");
		ruleAttr.add("period_duration");
		
	    //无需比较的字段
		exceptAttrNo.add("age");
		exceptAttrNo.add("premium");
		exceptAttrNo.add("faceAmnt");
		
		riskCodeMap.put("D4R", "NLsUpu9q");
		riskCodeMap.put("982", "dDlEfS7m");
		
		nodeNameMap.put("缴费方式", "交费方式");
	}
	
	/**
	 * 根据产品UUID查询产品详情信息
	 * 
	 * @param param
	 *            sessionInfor orgCode productUuid
	 * @return ReturnMsg
	 */
	@Override
	public ReturnMsg queryProductDetail(Map<String, Object> param) {
		// Loads the product detail rows, reshapes them for the app client when source is app, and
		// in both cases attaches the product's risk structure under riskInfo in the data table.
		Return msg = new Return();
		String source = StrUtil.trimStr(param.get("source"));
		List<Map<String, Object>> queryProductDetail = productDao.queryProductDetail(param);
		List<Map<String, Object>> queryProductResult = new ArrayList<>();
		// For app, getFieldValueApp folds the rows into one map, so the data list holds a single
		// element; any other source value gets the raw rows.
		if ("app".equals(source)) {// app端组织数据的处理
			Map<String, Object> fieldValueApp = productDao.getFieldValueApp(queryProductDetail);
			queryProductResult.add(fieldValueApp);
			msg.setDataList(queryProductResult);
		} else {// web端数据直接返回
			msg.setDataList(queryProductDetail);
		}
		List<Dsn_Structure> queryRiskInfo = productDao.queryRiskInfo(param);
		msg.getDataTable().put("riskInfo",queryRiskInfo);
		return msg.msg();
	}
	
	/**
     * 保存机构绑定产品信息，返回机构产品UUid
     * 
     * @param request orgCode productUuid user
     * @return 机构产品uuid
     */
	private String saveOrganPro(Map<String, Object> request,String flag){
		// Creates or updates the organ-product binding and returns its uuid. With an existing
		// organ_prd_uuid, the stored binding and the request are each expanded by switchData and
		// passed together to saveProductOrgan; without one, a fresh short uuid is assigned unless
		// the same product is already bound, and the old list stays null.
		Map<String, Object> oldOrgan = null;
		List<Sip_Organ_Products> switchOldData = null;
		List<Sip_Organ_Products> switchRequestData = null;
		// Converts the organProduct value into a Map through JSON, whatever type it arrived as.
		Map<String, Object> organProduct = JsonUtil.json2Map(JsonUtil.toJson(request.get("organProduct")));
		String organPrdUuid = StrUtil.trimStr(organProduct.get("organ_prd_uuid"));
		if (!StrUtil.isNull(organPrdUuid)) {// 查询机构产品信息
			oldOrgan = branch.queryProductOrganByOrgan(organProduct);
			switchOldData = switchData(oldOrgan);
			switchRequestData = switchData(organProduct);
			branchDao.saveProductOrgan(switchOldData, switchRequestData);
		} else {// 进行机构绑定产品的时候查询是否已经绑定相同产品，如果绑定则不进绑定，如果没有绑定生成机构产品表信息
			boolean queryProductRedisBranch = branchDao.queryProductRedisBranch(organProduct);
			// A product already bound under the same organ stops the save with code 2016024
			// instead of being bound twice.
			if (queryProductRedisBranch) {
				throw new BusinessException(new Message("2016024","该产品已在相同机构下发布，请直接进行修改"));
			} else {
				organPrdUuid = UniqueSeq.shortUUID();
				// The new uuid is written into the map before switchData, so every generated row
				// carries it.
				organProduct.put("organ_prd_uuid", organPrdUuid);
				switchRequestData = switchData(organProduct);
				branchDao.saveProductOrgan(switchOldData, switchRequestData);
			}
		}
		// Only flag "1" also updates the product record from the organ-product map.
		if("1".equals(flag)) {
			branchDao.updateProduct(organProduct);
		}
		return organPrdUuid;
	}
	
	/**
     * 保存产品信息
     * 
     * @param request orgCode productUuid user
     */
	private void saveOrganProduct(Map<String, Object> request,String organUuid,Map<String, Object> parmer){
		// Saves the product-level values for an organ binding. parmer works as an out-parameter:
		// product_no is stored in it under product_code.
		Map<String, Object> product = new HashMap<>();
		Map<String, Object> productInfo = JsonUtil.json2Map(JsonUtil.toJson(request.get("productInfo")));
		product.put("product_uuid", productInfo.get("product_uuid"));
		parmer.put("product_code", productInfo.get("product_no"));
		product.put("organ_prd_uuid", organUuid);
		// Called with no source key, so the detail rows come back unreshaped, and the DAO compares
		// them with productInfo.
		ReturnMsg queryProductDetail = queryProductDetail(product);
		List<Map<String, Object>> productList = queryProductDetail.getDataList();
		productDao.saveProductInfo(productList,productInfo,organUuid);
	}
	
	/**
     * 保存险种信息
     * 
     * @param request orgCode productUuid user
     */
	private void saveOrganRisk(Map<String, Object> request,String organUuid,Map<String, Object> parmer){
		// Main risks and sub risks go through the same saver, distinguished only by node type,
		// main risks first.
		List<Map<String, Object>> riskInfo = JsonUtil.json2List(JsonUtil.toJson(request.get("risk")));
		List<Map<String, Object>> subRiskInfo = JsonUtil.json2List(JsonUtil.toJson(request.get("sub_risk")));
		saveOrganRiskInfo(riskInfo,organUuid,"n_risk_detail",parmer);
		saveOrganRiskInfo(subRiskInfo,organUuid,"n_sub_risks_detail",parmer);
	}
	
	/**
     * 保存险种信息数据组织
     * 
     * @param request orgCode productUuid user
     */
	public void saveOrganRiskInfo(List<Map<String, Object>> newRisk,String organUuid,String type,Map<String, Object> parmer){
		// For each submitted risk, resolves its upper node, loads the stored attribute rows for
		// that node and type, and hands them to compareValue. The query map is reused across
		// iterations, with both keys overwritten each time. parmer receives the main risk uuid,
		// plus the sub-risk uuid for sub risks, before compareValue so the rule save gets the risk
		// being processed.
		Map<String, Object> risk = new HashMap<>();
		for (Map<String, Object> subRisk : newRisk) {
			String upNode = productDao.getUpNode(StrUtil.trimStr(subRisk.get("risk_uuid")));
			risk.put("organ_prd_uuid", subRisk.get("organ_prd_uuid"));
			risk.put("risk_uuid", upNode);
			// Any other type value leaves parmer unchanged for this risk.
			if(type.equals("n_risk_detail")) {
				parmer.put("mainRiskUuid", StrUtil.trimStr(subRisk.get("risk_uuid")));
			}else if(type.equals("n_sub_risks_detail")) {
				parmer.put("mainRiskUuid", subRisk.get("main_risk"));
				parmer.put("subRiskUuid", subRisk.get("risk_uuid"));
			}
			List<Map<String, Object>> queryRiskDetail = riskDao.queryRiskDetail(risk, upNode, type);
			compareValue(subRisk, queryRiskDetail, organUuid,parmer);
		}
	}
	
	/**
     * 比较保存险种信息
     * 
     * @param request orgCode productUuid user
     */
	@SuppressWarnings("rawtypes")
	private void compareValue(Map<String, Object> request, List<Map<String, Object>> risk,String organPrd,Map<String, Object> parmer){
		// Writes only attributes whose submitted value differs from the stored field_value, so
		// unchanged values cause no writes.
		for (Map<String, Object> riskInfo : risk) {
			String key = StrUtil.trimStr(riskInfo.get("attr_no"));
			String oldValue = StrUtil.trimStr(riskInfo.get("field_value"));
			// Each stored row's attr_no must be present in the request with a non-null value,
			// since toString is called on it directly.
			String value = request.get(key).toString();
			// Example: stored payment_duration "10" and submitted "20" saves the new value and,
			// because payment_duration is in ruleAttr, also builds and saves the organ rule.
			if (!value.equals(oldValue)) {
				productDao.saveRiskInfo(riskInfo, request,organPrd,value);
				if(ruleAttr.contains(key)) {
					Map<String, Object> ruleResule = riskService.saveOrganRule(request, key,parmer);
					rule.saveOrganRulesInfoByNodeNo(ruleResule);
				}
			}
		}
	}

	/**
     * 第三方新增产品
     * 
     * @param requestMap product_detail riskList
     */
	@Override
	public ReturnMsg saveProductFrom3rd(Map<String, Object> requestMap) {
		// Checks that product_detail is a non-null List, then saves products before risks, because
		// riskNewDeal needs the product uuid that productDeal returns; riskNewDeal receives only
		// the first product map.
		Return result = new Return();
		//验证传过来的数据判断不为空
		Object proDetail = requestMap.get("product_detail");
		List<Map<String, Object>> riskList = (List<Map<String, Object>>) requestMap.get("riskList");

		if (StrUtil.isNull(proDetail)) {
			result.setFailMsg(new Message("2016007", "产品详情节点不能为空。"));
			return result.msg();
		}

		// A single map or any other non-list value is rejected with code 2016008 rather than
		// wrapped.
		if (!(proDetail instanceof List)) {
			result.setFailMsg(new Message("2016008", "产品详情节点只能是List格式。"));
			return result.msg();
		}

		List<Map<String, Object>> productList = (List<Map<String, Object>>) proDetail;
		Ulog.info("产品详情：" + JsonUtil.toJson(productList));

		//产品报文解析入库
		String productUuid = productDeal(productList);

		//险种报文解析入库
		riskNewDeal(productUuid,productList.get(0),riskList);

		// Failures after validation surface as BusinessException rather than as a fail message on
		// this result.
		return result.msg();
	}

	/**
	 * 产品处理
	 * @param productList
	 */
	private String productDeal(List<Map<String, Object>> productList) {

		// Both template lookups, using the product and main-risk numbers from ProductConfig, must
		// succeed before any product is copied.
		StringBuilder productNewuUuid = new StringBuilder();

		//配置模板信息
		String templateProductUUID = productDao.getProductUUIDByProductNo(prdConf.getProduct_no());
		if (StrUtil.isNull(templateProductUUID)) {
			throw new BusinessException("请联系管理员，需要配置模板的product_no。");
		}
		String templateRiskUUID = riskDao.getRiskUUIDByRiskNo(prdConf.getMain_risk_no());
		if (StrUtil.isNull(templateRiskUUID)) {
			throw new BusinessException("请联系管理员，需要配置模板的risk_no。");
		}
		// Each product map is copied from the template and its uuid appended. With one product the
		// result is that uuid; with several, the uuids are joined with no separator. A
		// StringBuilder is used because a local String cannot be reassigned inside the lambda.
		productList.stream().forEach(productMap -> {
			//复制模板产品
			String productUUid = copyProductTemp(productMap, templateProductUUID);

			productNewuUuid.append(productUUid);
		});

		return productNewuUuid.toString();
	}

	/**
	 * 处理险种信息
	 * @param riskList
	 */
	private void riskNewDeal(String productUUid, Map<String, Object> productMap, List<Map<String, Object>> riskList) {

		// riskStructure holds the stored risks that riskDao returns for riskList; the rest of the
		// method compares the new risks against them by policy code.
		List<Sip_Risks> riskStructure = riskDao.queryRiskStructure(riskList);

		// Risks numbered common-add take their risk number as policy code, so all of them share
		// the key common-add in the map built next; this must run before that map exists.
		// groupingBy rejects a null key, so every main risk needs a policy code.
		riskStructure.forEach(risk -> {
			if ("common-add".equalsIgnoreCase(risk.getRiskNo()))
				risk.setPolicyCode(risk.getRiskNo());
		});

		//按险种代码分组的主险
		Map<String, List<Sip_Risks>> mainRiksMap = riskStructure.stream().filter(e -> "M".equalsIgnoreCase(e.getIsMainRisk())).
				collect(Collectors.groupingBy(Sip_Risks::getPolicyCode));


		//新的险种不存在于模板，需要删除节点
		List<Sip_Risks> needDeleteRisk = new ArrayList<>();

		// The product's main parent node gets a node_no condition before being passed to
		// riskService.riskDeal, which saves the main risks for productMap and returns their uuids.
		Dsn_Structure mainParentNode = productDao.getMainParentNodeByProductUUid(productUUid);

		mainParentNode.where().addEq(Dsn_Structure.Field.node_no,mainParentNode.getNodeNo());

		//保存主险信息
		List<String> riskUuidList = riskService.riskDeal(productUUid, prdConf.getMain_risk_no(), "M", productMap,mainParentNode,productUUid);

		//记录要新增的结构
		List<Dsn_Structure> newInsertDsn = new ArrayList<>();

		List<DsnStructureNew> noNeed = new ArrayList<>();

		// With no stored risks there is nothing to reconcile, so only the main-risk save above
		// takes effect.
		if (riskStructure.isEmpty())
			return;

		// For each new main risk, walks the subtree of its parent with queryDsnAll. This fills
		// newInsertDsn with new nodes, needDeleteRisk with new risks that duplicate a stored
		// policy code, and noNeed with new nodes that must be kept.
		riskUuidList.forEach(riskUuid -> {

			Dsn_Structure mainDsn = new Dsn_Structure();

			mainDsn.where().addEq(Dsn_Structure.Field.node_no, riskUuid);

			// The risk's own node is read first only to obtain its upper node.
			Dsn_Structure dsnStructure = dao.findOne(mainDsn);

			// The parent is excluded when its node_type is root.
			mainDsn.where().addIn(Dsn_Structure.Field.node_no,dsnStructure.getUpNode());
			mainDsn.where().addNotEq(Dsn_Structure.Field.node_type,"root");

			Dsn_Structure mainRisk = dao.findOne(mainDsn);

			queryDsnAll(dsnStructure.getUpNode(),newInsertDsn,riskStructure,mainRisk.getNodeNo(),
					needDeleteRisk,noNeed,"");
		});

		// Runs after every subtree is walked, because it needs the complete needDeleteRisk list;
		// it moves the stored risks' parent nodes into the positions of their duplicates.
		changeRiskCode(riskStructure,needDeleteRisk);

		// Accident containers and relations are reconciled per new risk, against the stored main
		// risk with the same policy code from mainRiksMap.
		riskUuidList.forEach(riskUuid -> {

			Sip_Risks risks = new Sip_Risks();

			risks.where().addEq(Sip_Risks.Field.risk_uuid,riskUuid);

			Sip_Risks newRisks = dao.findOne(risks);

			//处理当前新险种的意外险信息
			dealAccyRiks(newRisks,mainRiksMap);

			//处理当前险种的关系信息
			dealRiskRelation(newRisks,mainRiksMap);

		});

		//过滤出业务点绑定的属性
		List<Dsn_Structure> bizAttribute = newInsertDsn.stream().filter(e ->
				!StrUtil.isNull(e.getRelateTab())).collect(Collectors.toList());

		// Child risks of stored risks and of duplicates are collected, so updateRisk can copy the
		// waiver-risk value from each duplicate's child to the stored child with the same policy
		// code and main flag.
		List<Sip_Risks> oldRisk = new ArrayList<>();

		//更新附加险和公共险的附加险类型
		riskStructure.forEach(e -> oldRisk.addAll(riskDao.getChildRisk(e.getRiskUuid())));

		List<Sip_Risks> newRisk = new ArrayList<>();

		needDeleteRisk.forEach(e-> newRisk.addAll(riskDao.getChildRisk(e.getRiskUuid())));

		updateRisk(oldRisk,newRisk);

		//在循环之后进行删除新多余险种数据
		if (!needDeleteRisk.isEmpty()) {
			// All duplicates are deleted in one statement with an IN condition, after the steps
			// above that still read them.
			Sip_Risks sipRisks = new Sip_Risks();
			needDeleteRisk.forEach(risk ->
				sipRisks.where().addIn(Sip_Risks.Field.risk_uuid, risk.getRiskUuid())
			);
			dao.delete(sipRisks);
		}

		//删除业务点绑定的属性信息跟对应的业务字段
		deleteRiskRelationInfo(newInsertDsn,bizAttribute,noNeed);

		Sip_Products products = new Sip_Products();

		products.where().addEq(Sip_Products.Field.product_uuid,productUUid);

		Sip_Products sipProducts = dao.findOne(products);

		// When the product has a product number, productDealProductService is called with it as
		// the last step.
		if(!StrUtil.isNull(sipProducts.getProductNo())){
			productDealProductService.dealProductRiskRealtion(sipProducts.getProductNo());
		}
	}

	/**
	 * Matches each old child risk to new child risks with the same policy code, picks the one with
	 * the same isMainRisk value, copies its waiver risk and updates the old row by risk_uuid.
	 * toMap throws IllegalStateException if two new risks share both policy code and main flag,
	 * and for every matched code a new risk with the same main flag must exist.
	 */
	private void updateRisk(List<Sip_Risks> oldRiskList,List<Sip_Risks> newRiskList){

		Map<String, List<Sip_Risks>> newRiskMap = newRiskList.stream().
				collect(Collectors.groupingBy(Sip_Risks::getPolicyCode));

		oldRiskList.forEach(risk -> {
			List<Sip_Risks> risks = newRiskMap.get(risk.getPolicyCode());

			if (risks != null && !risks.isEmpty()) {
				Map<String, Sip_Risks> riskMap = risks.stream().collect(Collectors.toMap(Sip_Risks::getIsMainRisk, Function.identity()));

				Sip_Risks sipRisks = riskMap.get(risk.getIsMainRisk());

				risk.setWaiverRisk(sipRisks.getWaiverRisk());

				risk.where().addEq(Sip_Risks.Field.risk_uuid,risk.getRiskUuid());
				dao.update(risk);
			}
		});
	}

	/**
	 * Chooses the stored risk to compare with: an empty Sip_Risks by default, the stored
	 * common-add risk for a new common-add risk, otherwise the stored risk with the same policy
	 * code. When both lookups match, the policy-code one wins because it is checked second.
	 */
	private void dealAccyRiks(Sip_Risks newRisks,Map<String,List<Sip_Risks>> mainRiksMap) {
		//处理新险种的关系
		Sip_Risks oldRisk = new Sip_Risks();

		if ("common-add".equalsIgnoreCase(newRisks.getRiskNo())
				&& !StrUtil.isNull(mainRiksMap.get("common-add"))) {
			oldRisk = mainRiksMap.get(newRisks.getRiskNo()).get(0);
		}
		if (!mainRiksMap.isEmpty() && !StrUtil.isNull(mainRiksMap.get(newRisks.getPolicyCode()))) {
			oldRisk = mainRiksMap.get(newRisks.getPolicyCode()).get(0);
		}

		dealAccyRisk(newRisks,oldRisk);
	}

	//处理意外险
	private void dealAccyRisk(Sip_Risks newRisks,Sip_Risks oldRisk) {

		//查询出对应的意外险
		Dsn_Structure structure = getAccyRiskByMainRisk(newRisks);

		// Both the new and the stored main risk are resolved to their sibling accident-risk
		// container. Nothing changes unless the stored container exists, judged by a non-blank
		// serno.
		Dsn_Structure oldStructure = getAccyRiskByMainRisk(oldRisk);

		//如果加上判断是否该主险存在意外险，如果存在处理，不存在不处理
		if (!StrUtil.isNull(oldStructure.getSerno())) {

			//如果险种代码为共用代码，那么意外险需要移除多余数据，
			//判断新险种的意外险与该共用险种代码的意外险的额比较，如果新数据少于旧数据，那么该险种下重新挂载意外险
			if ("common-add".equalsIgnoreCase(newRisks.getRiskNo())) {
				//查询新险种下的险种数据，与共用险种对比如果多了那么就落入节点，如果少了，那么就删除对应节点
				List<Sip_Risks> newRisksList = queryRisk(structure);

				// For common-add, accident risks under the new container whose policy code is
				// absent under the stored one are moved across by re-parenting their parent nodes
				// to the stored container. Example: stored codes {A, B} and new codes {A, B, C}
				// move only C's parent node.
				List<Sip_Risks> oldRisks = queryRisk(oldStructure);

				// toMap requires distinct policy codes among the stored accident risks; a repeat
				// throws IllegalStateException.
				Map<String, Sip_Risks> oldRiskMap = oldRisks.stream().
						collect(Collectors.toMap(Sip_Risks::getPolicyCode, Function.identity()));

				Dsn_Structure dsnStructure = new Dsn_Structure();

				List<Dsn_Structure> dsnStructures = new ArrayList<>();

				// The one dsnStructure query object is reused in the loop; its condition is cleared
				// after each findOne, so every lookup has only the current node_no.
				newRisksList.forEach(e -> {
					if (StrUtil.isNull(oldRiskMap.get(e.getPolicyCode()))) {
						//需要移除的险种
						dsnStructure.where().addEq(Dsn_Structure.Field.node_no,e.getRiskUuid());
						dsnStructures.add(dao.findOne(dsnStructure));
					}
				});

				if (!dsnStructures.isEmpty()) {
					dsnStructures.forEach(dsn -> dsnStructure.where().addIn(Dsn_Structure.Field.node_no,dsn.getUpNode()));

					List<Dsn_Structure> structuresList = dao.findAll(dsnStructure);

					//移动节点
					structuresList.forEach(dsn -> {
						// Each moved node gets a new serno, and its row is deleted by node_no
						// before the changed node is saved.
						dsn.setUpNode(oldStructure.getNodeNo());
						dsn.setSerno(UniqueSeq.shortUUID());
						dsnStructure.where().addIn(Dsn_Structure.Field.node_no,dsn.getNodeNo());
						dao.delete(dsnStructure);
						dao.save(dsn);
					});
				}
			} else {
				//如果新数据少于旧数据，那么将其进行删除，移动节点，然后挂载节点,挂载新数据意外险
				oldStructure.where().addEq(Dsn_Structure.Field.node_no,oldStructure.getNodeNo());
				// For any other risk, the stored container is removed and the new container takes
				// over its parent and gets a new serno, replacing it in the tree.
				dao.delete(oldStructure);
				structure.setUpNode(oldStructure.getUpNode());
				structure.setSerno(UniqueSeq.shortUUID());
				if (StrUtil.isNull(oldStructure.getUpNode())) {
					Ulog.info("ASDASDASDADS");
				}
				dao.save(structure);
			}
		}
	}

	/**
	 * Walks two levels below the container: its direct children, then their children of type
	 * n_accy_detail, whose node numbers are risk uuids looked up in sip_risks.
	 */
	private List<Sip_Risks> queryRisk(Dsn_Structure structure) {
		Dsn_Structure dsnStructure = new Dsn_Structure();
		dsnStructure.where().addEq(Dsn_Structure.Field.up_node,structure.getNodeNo());
		List<Dsn_Structure> dsnStructures = dao.findAll(dsnStructure);
		// Children of all first-level nodes are matched in one query through an IN list on
		// up_node.
		dsnStructures.forEach(dsn -> dsnStructure.where().addIn(Dsn_Structure.Field.up_node,dsn.getNodeNo()));
		dsnStructure.where().addEq(Dsn_Structure.Field.node_type,"n_accy_detail");
		List<Dsn_Structure> accyDeatil = dao.findAll(dsnStructure);
		// An empty result returns early, so no risk query is built with an empty IN list.
		if (accyDeatil.isEmpty()) {
			return new ArrayList<>();
		}
		Sip_Risks risks = new Sip_Risks();
		accyDeatil.forEach(e -> risks.where().addIn(Sip_Risks.Field.risk_uuid,e.getNodeNo()));
		return dao.findAll(risks);
	}

	/**
	 * Finds the risk's own node by node_no equal to its uuid, then the n_accy_risks node under the
	 * same parent, its sibling accident-risk container; dealAccyRisk tests the result's serno to
	 * see whether one exists.
	 */
	private Dsn_Structure getAccyRiskByMainRisk(Sip_Risks risk) {

		Dsn_Structure dsnStructure = new Dsn_Structure();
		dsnStructure.where().addEq(Dsn_Structure.Field.node_no,risk.getRiskUuid());
		Dsn_Structure one = dao.findOne(dsnStructure);
		dsnStructure.where().addEq(Dsn_Structure.Field.up_node,one.getUpNode());
		dsnStructure.where().addEq(Dsn_Structure.Field.node_type,"n_accy_risks");
		Dsn_Structure structure = dao.findOne(dsnStructure);
		return structure;
	}

	private void dealRiskRelation(Sip_Risks newRisks,Map<String,List<Sip_Risks>> mainRiksMap) {
		//处理新险种的关系
		if (!mainRiksMap.isEmpty() && !StrUtil.isNull(mainRiksMap.get(newRisks.getPolicyCode()))) {
			// Runs only when a stored main risk shares the new risk's policy code. The stored
			// risk's relations are rebuilt from the new risk's relations, then all relation rows
			// of both main risks are deleted and the rebuilt set is saved, so afterwards only
			// relationRes remains, all under the stored main risk.
			Sip_Risks oldRisk = mainRiksMap.get(newRisks.getPolicyCode()).get(0);
			Dsn_Structure oldStructure = getAccyRiskByMainRisk(oldRisk);
			//查询新险种关系
			List<RiskRelationVo> newAccyRiskList = getAccyRiskList(newRisks);

			//查询原始险种
			List<Sip_Risks> riskUuidList = getRiskUuidList(oldStructure);

			Map<String, List<Sip_Risks>> oldMap = riskUuidList.stream().collect(Collectors.groupingBy(Sip_Risks::getPolicyCode));

			List<Sip_Risk_Relation> relationRes = new ArrayList<>();
			//新数据在旧险种下的所有附加险关系
			newAccyRiskList.forEach(risk -> {
				Sip_Risk_Relation relation1 = new Sip_Risk_Relation();
				// With no stored accident risks, every new relation is copied and re-pointed at
				// the stored main risk; otherwise only relations whose riskCode matches a stored
				// accident risk's policy code survive. Example: new relations to codes X and Y
				// with stored accident code X only give one relation, for X.
				if (oldMap.isEmpty()) {

					BeanUtils.copyProperties(risk,relation1);

					relation1.setMainRisk(oldRisk.getRiskUuid());

					relation1.setSerno(UniqueSeq.shortUUID());

					relationRes.add(relation1);

				} else {
					List<Sip_Risks> oldRelationList = oldMap.get(risk.getRiskCode());
					if (!StrUtil.isNull(oldRelationList) && !oldRelationList.isEmpty()) {
						// Each match adds its own relation object with its own values.
						oldRelationList.forEach(oldRelation -> {
							Sip_Risk_Relation relation2 = new Sip_Risk_Relation();

							BeanUtils.copyProperties(risk,relation2);

							relation2.setMainRisk(oldRisk.getRiskUuid());

							relation2.setRiskUuid(oldRelation.getRiskUuid());

							relation2.setSerno(UniqueSeq.shortUUID());

							relationRes.add(relation2);
						});
					}
				}
			});
			Sip_Risk_Relation relation = new Sip_Risk_Relation();

			relation.where().addEq(Sip_Risk_Relation.Field.main_risk,oldRisk.getRiskUuid());

			dao.delete(relation);

			relation.where().addEq(Sip_Risk_Relation.Field.main_risk,newRisks.getRiskUuid());

			dao.delete(relation);

			dao.save(relationRes);
		}
	}

	//获取新险种的关系数据
	private List<RiskRelationVo> getAccyRiskList(Sip_Risks risk) {
		// Reads every relation whose main risk is this risk and keeps those whose related risk row
		// exists, tagging each with that risk's policy code as riskCode, which dealRiskRelation
		// matches on.
		List<RiskRelationVo> relationVo = new ArrayList<>();

		Sip_Risk_Relation relation = new Sip_Risk_Relation();

		relation.where().addEq(Sip_Risk_Relation.Field.main_risk,risk.getRiskUuid());

		List<Sip_Risk_Relation> all = dao.findAll(relation);

		all.forEach(arr -> {
			RiskRelationVo riskRelation = new RiskRelationVo();
			Sip_Risks sipRisks = new Sip_Risks();
			sipRisks.where().addEq(Sip_Risks.Field.risk_uuid,arr.getRiskUuid());
			Sip_Risks risks = dao.findOne(sipRisks);
			if (!StrUtil.isNull(risks.getSerno())) {
				BeanUtils.copyProperties(arr,riskRelation);
				riskRelation.setRiskCode(risks.getPolicyCode());
				relationVo.add(riskRelation);
			}
		});
		return relationVo;
	}


	//处理险种的类型修改问题
	private void changeRiskCode(List<Sip_Risks> oldRisk,List<Sip_Risks> newRiskList) {
		// Main risks and the rest are paired separately, so a stored main risk is only matched to
		// a duplicate main risk with the same policy code, never to a non-main one.
		List<Sip_Risks> oldMain = oldRisk.stream().filter(e ->
				"M".equalsIgnoreCase(e.getIsMainRisk())).collect(Collectors.toList());

		List<Sip_Risks> newMain = newRiskList.stream().filter(e ->
				"M".equalsIgnoreCase(e.getIsMainRisk())).collect(Collectors.toList());

		List<Sip_Risks> oldOthMain = oldRisk.stream().filter(e ->
				!"M".equalsIgnoreCase(e.getIsMainRisk())).collect(Collectors.toList());

		List<Sip_Risks> newOthMain = newRiskList.stream().filter(e ->
				!"M".equalsIgnoreCase(e.getIsMainRisk())).collect(Collectors.toList());

		dealRisk(oldMain,newMain);

		dealRisk(oldOthMain,newOthMain);

	}

	//获取险种
	private List<Sip_Risks> getRiskUuidList( Dsn_Structure oldStructure) {
		// Collects the stored accident risks under a container: for each child of the container,
		// its child of type n_accy_detail is read and, when it exists, that risk row is added. The
		// container object passed in is itself used as the query object, so its where() conditions
		// are set here.
		List<Sip_Risks> riskUuidList = new ArrayList<>();

		oldStructure.where().addEq(Dsn_Structure.Field.up_node,oldStructure.getNodeNo());

		List<Dsn_Structure> dsnStructureList = dao.findAll(oldStructure);

		dsnStructureList.forEach(acc -> {
			oldStructure.where().addEq(Dsn_Structure.Field.up_node,acc.getNodeNo());
			oldStructure.where().addEq(Dsn_Structure.Field.node_type,"n_accy_detail");
			Dsn_Structure daoOne = dao.findOne(oldStructure);
			if (!StrUtil.isNull(daoOne.getSerno())) {
				Sip_Risks risks = new Sip_Risks();
				risks.where().addEq(Sip_Risks.Field.risk_uuid,daoOne.getNodeNo());
				Sip_Risks sipRisks = dao.findOne(risks);
				riskUuidList.add(sipRisks);
			}
		});
		return riskUuidList;
	}

	private void dealRisk(List<Sip_Risks> oldRisk,List<Sip_Risks> newRiskList) {
		// For each stored policy code that also has a duplicate, the stored risk's parent node
		// takes over the duplicate parent's upper node, sequence and serno, and the duplicate's
		// parent row is deleted. Only the first stored risk of each code is used, and toMap
		// requires the duplicates to have distinct policy codes.
		Dsn_Structure structure = new Dsn_Structure();

		Map<String, Sip_Risks> newRiskMap = newRiskList.stream().collect(Collectors.toMap(Sip_Risks::getPolicyCode, Function.identity()));

		Map<String, List<Sip_Risks>> oldRiskList = oldRisk.stream().collect(Collectors.groupingBy(Sip_Risks::getPolicyCode));

		oldRiskList.forEach((k,v) -> {
			Sip_Risks risk = v.get(0);
			Sip_Risks newRisk = newRiskMap.get(risk.getPolicyCode());
			if (!StrUtil.isNull(newRisk)) {

				//原始主险处理关系
				//查询出原始主险
				structure.where().addEq(Dsn_Structure.Field.node_no,risk.getRiskUuid());
				structure.where().addNotEq(Dsn_Structure.Field.up_node,"root");
				Dsn_Structure oldRiskDsn = dao.findOne(structure);

				//查询出原始主险父级
				structure.where().addEq(Dsn_Structure.Field.node_no,oldRiskDsn.getUpNode());
				structure.where().addNotEq(Dsn_Structure.Field.up_node,"root");
				Dsn_Structure oldMainRisk = dao.findOne(structure);

				// When no parent with a non-root up_node is found (blank serno), the search is
				// repeated for the parent whose up_node is root.
				if (StrUtil.isNull(oldMainRisk.getSerno())) {
					structure.where().addEq(Dsn_Structure.Field.node_no,oldRiskDsn.getUpNode());
					structure.where().addEq(Dsn_Structure.Field.up_node,"root");
					oldMainRisk = dao.findOne(structure);
				}
				//新主险处理关系
				structure.where().addEq(Dsn_Structure.Field.node_no,newRisk.getRiskUuid());
				Dsn_Structure newRiskDsn = dao.findOne(structure);

				structure.where().addEq(Dsn_Structure.Field.node_no,newRiskDsn.getUpNode());
				structure.where().addNotEq(Dsn_Structure.Field.up_node,"root");

				Dsn_Structure newMainRisk = dao.findOne(structure);

				//赋新值
				String oldUpNode = oldMainRisk.getUpNode();
				// The previous upper node is kept first because the delete below must match the
				// stored row by it.
				oldMainRisk.setUpNode(newMainRisk.getUpNode());

				oldMainRisk.setNodeSeq(newMainRisk.getNodeSeq());

				oldMainRisk.setSerno(newMainRisk.getSerno());
				//删除新主险父级
				structure.where().addEq(Dsn_Structure.Field.node_no,newMainRisk.getNodeNo());
				dao.delete(structure);
				oldMainRisk.where().addEq(Dsn_Structure.Field.node_no,oldMainRisk.getNodeNo());
				oldMainRisk.where().addEq(Dsn_Structure.Field.up_node,oldUpNode);
				dao.delete(oldMainRisk);
				dao.save(oldMainRisk);
			}
		});
	}

	//复制产品
	private String copyProductTemp(Map<String, Object> productMap,String productUUID) {
		// Returns the uuid of the product to fill: the stored product with the same product_no if
		// there is one, otherwise a fresh copy of the template made by sendService. In both cases
		// the product map is then saved as details under the product's detail node.
		Map<String,String> reqMap = new HashMap<>();
		//产品表
		reqMap.put("parent_node_no", productUUID);
		// The name sent to the copy service is the literal text productName, not a value from
		// productMap.
		reqMap.put(productNameNode, "productName");
		String productUUid = productIsExist(productMap);

		if (StrUtil.isNull(productUUid)) {

			productUUid = sendService(reqMap);
		}

		// The same map is cleared and refilled for the detail request with every value trimmed to
		// a string; current_node_no and product_uuid are put after the copy, so they override keys
		// of the same name from productMap.
		reqMap.clear();
		//复制表节点
		String detailNode = productDao.getProductDetailNodeByProductUUid(productUUid);
		Ulog.info("产品详情："+JsonUtil.toJson(productMap));
		productMap.forEach((k,v) -> {
			String s = reqMap.put(k, StrUtil.trimStr(v));
		});
		reqMap.put("current_node_no",detailNode);

		reqMap.put("product_uuid",productUUid);

		//保存产品详情信息
		modifyProductDetail(reqMap);
		return productUUid;
	}

	private String productIsExist(Map<String, Object> productMap) {

		// A blank product_no stops the save with code 2016011; an unknown one returns an empty
		// string, which copyProductTemp treats as not found.
		String productNo = StrUtil.trimStr(productMap.get("product_no"));
		if (StrUtil.isNull(productNo)) {
			throw new BusinessException(new Message("2016011","产品编码不能为空"));
		}
		Sip_Products product = productDao.queryProductByProductNo(productNo);

		return product == null ? "" : product.getProductUuid();
	}

	
	/**
     * 保存产品详情
     * 
     * @param productDetailMap
     *            产品详情保存请求参数
     */
	private void modifyProductDetail(Map<String, String> productDetailMap) {
		// Copies the string map into an Object map for the service call. An exception from the
		// service is logged and leaves reqStr null, so a thrown error and an empty response both
		// end in the 2016012 BusinessException.
		Map<String, Object> param = new HashMap<>();
		productDetailMap.forEach((k,v) -> param.put(k, v));
		String reqStr = null;
		try {
			ReturnMsg returnMsg = productDetailsService.saveProductDetails(param);
			reqStr = ReturnUtil.return2Json(returnMsg);
		} catch (Exception e) {
			Ulog.info(e.getMessage());
		}
		Ulog.info(info03 + reqStr + "]");
		if(StrUtil.isNull(reqStr)) {
			throw new BusinessException(new Message("2016012",
	                "产品配置服务【n3s-insure-sip】异常，请联系管理员。"));
		}
		// 解析返回参数，判断是否调用成功
		Map<String, Object> json2Map = JsonUtil.json2Map(reqStr);
		String flag = StrUtil.trimStr(json2Map.get("flag"));
		// Any flag other than "success" fails the save and includes the response's msg.
		if (!"success".equals(flag)) {
			throw new BusinessException("保存产品详情接口失败。" + json2Map.get("msg"));
		}
	}
	
	/**
     * 复制产品
     * 
     * @param reqMap
     *            产品复制请求参数
     * @return 新产品节点编号
     */
	private String sendService(Map<String, String> reqMap) {

		// Asks the product config service to copy the template with reqMap; a flag other than
		// success throws code 2016013.
		Map<String, Object> param = new HashMap<>();
		reqMap.forEach((k,v) -> param.put(k, v));

		String reqStr = ReturnUtil.return2Json(productConfigService.addProduct(param));

		// 解析返回参数，判断是否调用成功
		Map<String, Object> json2Map = JsonUtil.json2Map(reqStr);

		String flag = StrUtil.trimStr(json2Map.get("flag"));
		if (!"success".equals(flag)) {
			throw new BusinessException(new Message("2016013", "复制产品失败。"));
		}
		// A successful response must carry defmap; its node_no is returned as the new product
		// uuid.
		Map<String, Object> result = (Map<String, Object>) json2Map.get("defmap");
		return StrUtil.trimStr(result.get("node_no"));
	}

	/**
     * 机构参数切割转换
     * 
     * @param organData organ_id channel_no product_uuid organ_prd_uuid pol_start_date pol_end_date prp_start_date prp_end_date
     * @return List<Sip_Organ_Products>
     */
	
	private List<Sip_Organ_Products> switchData(Map<String, Object> organData){
		// Builds one organ-product row per pair of organ id and channel, splitting both comma
		// lists. For organ_id "A,B" and channel_no "1,2" it returns four rows sharing the same
		// uuids and dates. An empty string splits into one empty element, so blank values still
		// give one row.
		List<Sip_Organ_Products> resultList = new ArrayList<>();
		String channel = StrUtil.trimStr(organData.get("channel_no"));
		String organ = StrUtil.trimStr(organData.get("organ_id"));
		String[] organList = organ.split(",");
		String[] channelList = channel.split(",");
		for(String org : organList){
			for(String channelNo : channelList){
				Sip_Organ_Products switchResult = new Sip_Organ_Products();
				switchResult.setOrganId(org);
				switchResult.setOrganPrdUuid(StrUtil.trimStr(organData.get("organ_prd_uuid")));
				switchResult.setPolStartDate(DateUtil.string2Date(StrUtil.trimStr(organData.get("pol_start_date"))));
				switchResult.setPolEndDate(DateUtil.string2Date(StrUtil.trimStr(organData.get("pol_end_date"))));
				switchResult.setPrpStartDate(DateUtil.string2Date(StrUtil.trimStr(organData.get("prp_start_date"))));
				switchResult.setPrpEndDate(DateUtil.string2Date(StrUtil.trimStr(organData.get("prp_end_date"))));
				switchResult.setProductUuid(StrUtil.trimStr(organData.get("product_uuid")));
				switchResult.setChannelNo(channelNo);
				resultList.add(switchResult);
			}
		}
		
		return resultList;
	}
	
	/**
	 * Converts the DetailBo payload to the map layout saveProductFrom3rd expects, saves it, and
	 * only afterwards runs riskService.commonAddRiskDeal in the same transaction.
	 */
	@Override
	public ReturnMsg saveFrom3rdChinaLife(DetailBo detailBo) throws PinyinException {
        //报文解析
		Map<String,Object> selfMap = convertService.transReqMap(detailBo);
		Ulog.info("转换后报文：" + JsonUtil.toJson(selfMap));
		ReturnMsg returnMsg = saveProductFrom3rd(selfMap);

		riskService.commonAddRiskDeal();

		return returnMsg;
	}
	
	/**
	 * 第三方新增产品，入口是产品编码
	 * 
	 * @param prdCode
	 *            产品编码
	 * @throws PinyinException
	 */
	@Override
	public ReturnMsg saveFrom3rdChinaLifeByProductNo(String prdCode) throws PinyinException {
		// Posts a JSON body with prdCode, plus the ESB-TRANNO header from the code field, to the
		// configured product server. The response text is logged, bound to DetailBo and passed to
		// the DetailBo entry point.
		Map<String, String> reqMap = new HashMap<>();
		reqMap.put("prdCode", prdCode);
		Map<String, String> header = new HashMap<>();
		header.put("ESB-TRANNO", code);
		header.put("Content-Type", "application/json");

		String respStr = HttpUtils.jsonPost(prdConf.getChina_life_product_server(), JsonUtil.toJson(reqMap), header);

		Ulog.info("产品中心返回数据" + respStr);
		DetailBo detailBo = JsonUtil.json2Class(respStr, DetailBo.class);
		return saveFrom3rdChinaLife(detailBo);
	}

	//比较传过来的年龄是否存在错误
	private boolean validAge(Map<String,Object> request) {
		// Each bound is a number followed by a one-letter unit; a value ending in A gets "10"
		// prefixed before the unit is cut off, so A values compare above D values. Example: min
		// "5A" becomes 105 and max "60D" becomes 60, so 105 - 60 > 0 and the result is false.
		boolean flag = true;
		String min = StrUtil.trimStr(request.get("min_age"));
		String max = StrUtil.trimStr(request.get("max_age"));
		String unitA = (String) min.subSequence(min.length() - 1, min.length());
		if ("A".equals(unitA)) {
			min = "10"+min;
		}
		String unitB = (String) max.subSequence(max.length() - 1, max.length());
		if ("A".equals(unitB)) {
			max = "10"+max;
		}
		Integer numberA = Integer.valueOf((String)min.subSequence(0, min.length() - 1));
		Integer numberB = Integer.valueOf((String)max.subSequence(0, max.length() - 1));
		if ((numberA.intValue() - numberB.intValue()) > 0) {
			flag = false;
		}
		return flag;
	}

	/**
	 * Collects the min and max ages of every product in dataList in the encoded form used by
	 * validAge, then writes the narrowest common range back into request.
	 */
	private void getAge(Map<String,Object> request) {
		String productList = JsonUtil.toJson(request.get("dataList"));
		List<Map<String,Object>> productMap = JsonUtil.json2List(productList);
		List<Integer> minList = new ArrayList<Integer>();
		List<Integer> maxList =  new ArrayList<Integer>();
		for (Map<String,Object> product : productMap) {
			String min = StrUtil.trimStr(product.get(MIN_AGE));
			String max = StrUtil.trimStr(product.get(MAX_AGE));
			getRandAge(minList,min);
			getRandAge(maxList,max);
		}
		getAgeResult(minList,maxList,request);
	}

	private void getRandAge(List<Integer> list,String age) {
		String unit = (String) age.subSequence(age.length() - 1, age.length());
		if ("A".equals(unit)) {
			age = "10"+age;
		}
		Integer number = Integer.valueOf((String)age.subSequence(0, age.length() - 1));
		list.add(number);
	}

	/**
	 * Takes the largest minimum and the smallest maximum, the overlap of all ranges, and
	 * re-encodes them. A number longer than two digits drops its first two characters and gets A;
	 * any other number gets D. Example: mins 18D and 5A (105) give 105, written as 5A; maxes 60D
	 * and 65D give 60D. An empty list throws NoSuchElementException.
	 */
	private void getAgeResult(List<Integer> minList,List<Integer> maxList,Map<String,Object> request) {
		int min = Collections.max(minList).intValue();
		int max = Collections.min(maxList).intValue();
		String minResult = "";
		String maxResult = "";
		if ((min+"").length() > 2) {
			minResult = ((String) (min+"").subSequence(2, (min+"").length())) + "A";
		} else {
			minResult = min + "D";
		}
		if ((max+"").length() > 2) {
			maxResult = ((String) (max+"").subSequence(2, (max+"").length())) + "A";
		} else {
			maxResult = max + "D";
		}
		request.put(MIN_AGE,minResult);
		request.put(MAX_AGE,maxResult);
	}

	/**
	 * 删除险种多余的数据
	 * @param newInsertDsn 新节点结构
	 */
	private void deleteRiskRelationInfo(List<Dsn_Structure> newInsertDsn,List<Dsn_Structure> bizAttribute,List<DsnStructureNew> noNeed) {

		// Deletes every collected new node not listed in noNeed, matching on node_no and up_node;
		// a node of type n_sub_risks_detail also deletes the risk row with the same uuid. noNeed
		// node numbers must be distinct, as toMap throws on a repeat.
		Map<String, Dsn_Structure> noMap = noNeed.stream().collect(Collectors.toMap(Dsn_Structure::getNodeNo, Function.identity()));

		Dsn_Structure structure = new Dsn_Structure();

		newInsertDsn.forEach(dsn -> {
			if (StrUtil.isNull(noMap.get(dsn.getNodeNo()))) {
				if ("n_sub_risks_detail".equalsIgnoreCase(dsn.getNodeType())) {
					Sip_Risks risks = new Sip_Risks();

					risks.where().addEq(Sip_Risks.Field.risk_uuid, dsn.getNodeNo());

					dao.delete(risks);
				}
				structure.where().addEq(Dsn_Structure.Field.node_no,dsn.getNodeNo());
				structure.where().addEq(Dsn_Structure.Field.up_node,dsn.getUpNode());
				dao.delete(structure);
			}
		});
		// The business-attribute nodes are only logged here.
		Ulog.info(JsonUtil.toJson(bizAttribute));
	}

	//查询原始险种子级节点信息
	private void queryDsnAll(String riskUuid,List<Dsn_Structure> newInsertDsn,
							 List<Sip_Risks> hasSaveRiskList,String riskDetailUuid,
							 List<Sip_Risks> newDeleteRisk,List<DsnStructureNew> noNeed,String productUuid) {

		// Gathers the subtree under the given parent and reconciles it in two parts: first the
		// main risk, then, if the parent has accident entries, each accident risk. oldRiskMap
		// groups the stored risks by policy code, and both parts use it to decide whether a new
		// risk duplicates a stored one.
		Map<String, List<Sip_Risks>> oldRiskMap = hasSaveRiskList.stream().collect(Collectors.groupingBy(Sip_Risks::getPolicyCode));

		//主险的结构
		List<Map<String,Object>> mainRiskTree = getQuerySqlable(riskUuid,"M");
		//查询出子级节点树结构
		List<Map<String,Object>> accyRisksUuid = queryAccyRiskList(riskUuid);

		List<Map<String,Object>> accyRisksList = new ArrayList<>();

		//查询所有的意外险险种，包含医疗险节点
		accyRisksUuid.forEach(e -> accyRisksList.addAll(getQuerySqlable(StrUtil.trimStr(e.get("node_no")),"A")));

		//处理主险
		dealMainRisk(newInsertDsn, riskDetailUuid, oldRiskMap, mainRiskTree,newDeleteRisk,
				noNeed,productUuid);

		//处理附加险,主要是处理意外险，公共附加险单独处理，公共附加险以意外险的形式
		if (!accyRisksUuid.isEmpty()) {
			//查询附加险
			List<Sip_Risks> newRiskCode = queryHasSaveRisk(accyRisksUuid);
			//附加险处理
			dealAccyRisk(newInsertDsn, oldRiskMap, newRiskCode,newDeleteRisk,noNeed,productUuid);
		}
	}

	/**
	 * 处理附加险
	 * @param newInsertDsn 新节点结构记录
	 * @param oldRiskMap 已经存在的险种信息
	 * @param newRiskCode 附加险信息
	 * @param newDeleteRisk 要删除的险种信息
	 */
	private void dealAccyRisk(List<Dsn_Structure> newInsertDsn,Map<String,List<Sip_Risks>> oldRiskMap,
							  List<Sip_Risks> newRiskCode,List<Sip_Risks> newDeleteRisk,List<DsnStructureNew> noNeed,String productUuid) {
		// For each new accident risk whose policy code is already stored, the risk is marked for
		// deletion, the subtree of its parent node is recorded, and the stored risk's tree is
		// synchronised from it with type A.
		List<Map<String,Object>> noNeedDelAccyRisksList = new ArrayList<>();
		newRiskCode.forEach(e -> {
			if (!StrUtil.isNull(oldRiskMap.get(e.getPolicyCode()))){

				Dsn_Structure dsnStructure = new Dsn_Structure();
				dsnStructure.where().addEq(Dsn_Structure.Field.node_no,e.getRiskUuid());
				Dsn_Structure structure = dao.findOne(dsnStructure);

				dsnStructure.where().addEq(Dsn_Structure.Field.node_no,structure.getUpNode());
				Dsn_Structure dsnStructure1 = dao.findOne(dsnStructure);

				newDeleteRisk.add(e);
				List<Map<String, Object>> disList = getQuerySqlable(dsnStructure1.getNodeNo(),"A");
				noNeedDelAccyRisksList.addAll(getQuerySqlable(dsnStructure1.getNodeNo(),"A"));
				incrementSynchronousAccyRisk(oldRiskMap.get(e.getPolicyCode()).get(0), e, "A", disList,noNeed,productUuid);
			}
		});
		// Recorded subtrees are converted from maps to entities so deleteRiskRelationInfo can
		// remove those not kept through noNeed.
		newInsertDsn.addAll(JsonUtil.listMap2ListClass(noNeedDelAccyRisksList,Dsn_Structure.class));
	}

	/**
	 * 增量同步险种
	 * @param oldRisk 旧险种
	 * @param newRisk 传过来的新险种
	 * @param riskType 先比较哪一个节点
	 * @param noNeed 其他不用的险种
	 */
	private void incrementSynchronousAccyRisk(Sip_Risks oldRisk, Sip_Risks newRisk,
											  String riskType,List<Map<String, Object>> disList,
											  List<DsnStructureNew> noNeed,String productUuid) {
		//查询原始险种节点
		Dsn_Structure oldRiskNode = riskDao.getRiskNodeNoByRiskUUID(oldRisk.getRiskUuid());

		// Builds both risks as trees rooted at their own risk nodes, the stored one from a fresh
		// query of its subtree and the new one from the supplied disList, and hands them to
		// dealDeff, which writes the differences into the stored tree.
		List<Map<String, Object>> list = getQuerySqlable(oldRiskNode.getNodeNo(), riskType);

		//查询旧的险种树
		TreeNode oldTree = getTree(oldRisk,list);
		//获取新的险种树
		TreeNode newTree = getTree(newRisk,disList);

		dealDeff(oldTree,newTree,noNeed,productUuid);
	}

	//获取对应的所有险种树结构
	private TreeNode getTree(Sip_Risks newRisk,List<Map<String, Object>> disList) {
		// The TreeNode root copies the risk's structure node, and listToTree attaches the given
		// nodes below it.
		Dsn_Structure newRiskNode = riskDao.getRiskNodeNoByRiskUUID(newRisk.getRiskUuid());

		TreeNode newTreeNode = new TreeNode();

		BeanUtils.copyProperties(newRiskNode,newTreeNode);

		//使用TreeNode树形结构，将其包含的所有节点全部改为树
		return listToTree(disList,newTreeNode);
	}

	//处理旧险种数据与新险种数据的字段，主副险
	private void dealDeff(TreeNode oldTree,TreeNode newTree,List<DsnStructureNew> noNeed,String productUuid) {

		//处理旧险种节点属性
		List<TreeNode> children = oldTree.getChildren();
		//比较新险种属性
		Map<String, TreeNode> oldTreeMap = children.stream().collect(Collectors.toMap(Dsn_Structure::getNodeType, Function.identity()));
		// Children of each tree are keyed by node type, so each type may occur once per level;
		// toMap throws on a repeat. The n_sub_risks branch is compared separately by dealSuRisk,
		// which reads the old n_sub_risks node directly, so the old tree needs one.
		TreeNode oldSubRisks = oldTreeMap.get("n_sub_risks");
		//比较新险种的属性
		List<TreeNode> newChild = newTree.getChildren();

		Map<String, TreeNode> treeNodeMap = newChild.stream().collect(Collectors.toMap(Dsn_Structure::getNodeType, Function.identity()));

		TreeNode newSubRisks = treeNodeMap.get("n_sub_risks");

		//需要保存的险种信息
		List<DsnStructureNew> insert = new ArrayList<DsnStructureNew>();

		//比较公共险的数据的各个属性，采用增量修改的方式
		treeNodeMap.forEach(((k, v) -> {
			if (!"n_sub_risks".equalsIgnoreCase(k)) {

				TreeNode newTreeNode = v;

				// A type missing from the old tree yields null, which dealAttr ignores; no risk
				// name is read from it then.
				TreeNode oldTreeNode = oldTreeMap.get(k);
				//处理节点属性
				dealAttr(oldTreeNode,newTreeNode,insert,noNeed,oldTreeNode == null ? null : oldTreeNode.getRiskName(),productUuid);
			}
		}));
		//对比附加险真正的险种信息
		dealSuRisk(oldSubRisks,newSubRisks,insert,noNeed,productUuid);

		Dsn_Structure structure = new Dsn_Structure();

		// Queued nodes are written last; any row with the same node_no and up_node is deleted
		// first, so the save replaces it.
		if (!insert.isEmpty()) {
			insert.forEach(dsn -> {
				Dsn_Structure newStr = new Dsn_Structure();
				BeanUtils.copyProperties(dsn,newStr);
				structure.where().addEq(Dsn_Structure.Field.node_no, dsn.getNodeNo());
				structure.where().addEq(Dsn_Structure.Field.up_node, dsn.getUpNode());
				dao.delete(structure);
				dao.save(newStr);
			});
		}
	}

	//根据业务点的属性进行区分比较，公共险主险节点结构
	private void dealAttr(TreeNode oldRiskDetail,TreeNode newRiskDetail,List<DsnStructureNew> insert,
						  List<DsnStructureNew> noNeed,String riskCode,String productUuid) {
		// Compares one node's attribute children. Missing on both sides does nothing. Only new
		// children means the new node, re-parented under the old one, is queued for insert and its
		// descendants go to noNeed so the later cleanup keeps them. Only old children means they
		// are all deleted. Otherwise updateNeedAttr matches them by name.
		if (null == oldRiskDetail || null == newRiskDetail) {
			return;
		}
		QuerySqlable querySqlable = DBHandleCreator.getInstance().getQuerySql();

		String sql = "select * from sip_risks where risk_uuid = ?";

		querySqlable.add(oldRiskDetail.getNodeNo());

		querySqlable.setSql(sql);

		List<TreeNode> oldChild = oldRiskDetail.getChildren();

		List<TreeNode> newChildren = newRiskDetail.getChildren();
		if (null == oldChild && null == newChildren) {
			return;
		}
		if (null == oldChild) {
			DsnStructureNew structure = new DsnStructureNew();
			BeanUtils.copyProperties(newRiskDetail, structure);
			structure.setSerno(UniqueSeq.shortUUID());
			structure.setUpNode(oldRiskDetail.getNodeNo());
			insert.add(structure);
			//将新数据中的属性节点全部排除
			List<TreeNode> children = newRiskDetail.getChildren();
			deleteAtrr(noNeed, children);
		} else if (null == newChildren) {
			// All old children are removed in a single delete with an IN condition on node_no.
			Dsn_Structure structure = new Dsn_Structure();
			oldChild.forEach(old -> {
				structure.where().addIn(Dsn_Structure.Field.node_no,old.getNodeNo());
			});
			//直接移除旧属性，因为新数据中没了
			dao.delete(structure);
		} else {
			//有旧属性，也有新属性，
			updateNeedAttr(oldRiskDetail,insert,noNeed,oldChild,newChildren);
		}
	}

	private void updateNeedAttr(TreeNode oldRiskDetail,List<DsnStructureNew> insert,
								List<DsnStructureNew> noNeed, List<TreeNode> oldChild, List<TreeNode> newChildren) {
		// Matches old and new attribute nodes by trimmed name after renaming old labels through
		// nodeNameMap. Old names missing on the new side are deleted; names on both sides take the
		// new relate key, table and field and have their options replaced; new-only names are
		// queued under the old detail node with their descendants kept through noNeed.
		oldChild.forEach(e -> {
			if (!StrUtil.isNull(nodeNameMap.get(e.getNodeName()))) {
				e.setNodeName(nodeNameMap.get(e.getNodeName()));
			}
		});
		// Names must be unique on each side, since toMap throws on a repeat; names differing only
		// in outer spaces fall onto one MD5 key and only one of them is kept.
		Map<String, TreeNode> oldMap = oldChild.stream().collect(Collectors.toMap(Dsn_Structure::getNodeName, Function.identity()));

		Map<String, TreeNode> md5OldMap = new HashMap<>();

		oldMap.forEach((k,v) -> {
			TreeNode node = md5OldMap.put(Md5.md5(k.trim()), v);
		});

		Map<String, TreeNode> newMap = newChildren.stream().collect(Collectors.toMap(Dsn_Structure::getNodeName, Function.identity()));

		Map<String, TreeNode> md5NewMap = new HashMap<>();

		newMap.forEach((k,v) -> {
			TreeNode node = md5NewMap.put(Md5.md5(k.trim()), v);
		});

		md5OldMap.forEach((k,v) ->{
			if (StrUtil.isNull(md5NewMap.get(k))){
				Dsn_Structure structure = new Dsn_Structure();
				structure.where().addEq(Dsn_Structure.Field.node_no,v.getNodeNo());
				dao.delete(structure);
			} else {
				//处理险种的业务字段
				TreeNode treeNode = md5NewMap.get(k);

				Dsn_Structure structure = new Dsn_Structure();

				structure.setRelateFk(treeNode.getRelateFk());

				structure.setRelateTab(treeNode.getRelateTab());

				structure.setRelateField(treeNode.getRelateField());

				structure.where().addEq(Dsn_Structure.Field.node_no,v.getNodeNo());

				dao.update(structure);

				//处理业务点的字段信息与底下的option
				dealBizAtr(v,treeNode);
			}
		});
		md5NewMap.forEach((key,e) -> {
			if (StrUtil.isNull(md5OldMap.get(key))) {
				DsnStructureNew structure = new DsnStructureNew();
				BeanUtils.copyProperties(e,structure);
				structure.setUpNode(oldRiskDetail.getNodeNo());
				structure.setSerno(UniqueSeq.shortUUID());
				insert.add(structure);
				//将不用的数据全部存起来
				List<TreeNode> children = e.getChildren();
				deleteAtrr(noNeed, children);
			}
		});
	}

	//处理业务点绑定字段信息
	private void dealBizAtr(TreeNode oldTreeNode,TreeNode newtreeNode) {
		// The business attribute rows are found by biz_uuid equal to each tree node's node number.
		Dsn_Biz_Attribute oldBiz = getDsnBizAttribute(oldTreeNode);

		Dsn_Biz_Attribute newBiz = getDsnBizAttribute(newtreeNode);

		//处理业务点字段的备选值
		dealBizAttrOption(oldBiz,newBiz);

	}

	//处理业务点的字段备选值
	private void dealBizAttrOption(Dsn_Biz_Attribute oldBiz,Dsn_Biz_Attribute newBiz) {

		//获取新业务点下可供备选的数据源
		List<Dsn_Biz_Attribute_Option> newBizOption = getDsnBizAttributeOption(newBiz);

		//赋值，业务点字段保存ID
		newBizOption.forEach(e -> {
			// New options are moved onto the old attribute with a blank serno; the old attribute's
			// options are deleted before the save, so afterwards it holds exactly the new option
			// set.
			e.setBizUuid(oldBiz.getBizUuid());
			e.setSerno("");
		});

		Dsn_Biz_Attribute_Option option = new Dsn_Biz_Attribute_Option();

		option.where().addEq(Dsn_Biz_Attribute_Option.Field.biz_uuid,oldBiz.getBizUuid());

		//移除原始业务点备选数据源
		dao.delete(option);

		//保存新的业务点备选数据
		dao.save(newBizOption);
	}

	//获取业务点字段下的所有options
	private List<Dsn_Biz_Attribute_Option> getDsnBizAttributeOption(Dsn_Biz_Attribute oldBiz) {

		Dsn_Biz_Attribute_Option option = new Dsn_Biz_Attribute_Option();

		option.where().addEq(Dsn_Biz_Attribute_Option.Field.biz_uuid,oldBiz.getBizUuid());

		return dao.findAll(option);
	}

	//获取业务点信息
	private Dsn_Biz_Attribute getDsnBizAttribute(TreeNode oldTreeNode) {
		Dsn_Biz_Attribute attribute = new Dsn_Biz_Attribute();
		attribute.where().addEq(Dsn_Biz_Attribute.Field.biz_uuid,oldTreeNode.getNodeNo());
		return dao.findOne(attribute);
	}


	//移除不用的属性信息
	private void deleteAtrr(List<DsnStructureNew> noNeed, List<TreeNode> children) {
		// Flattens the given subtree with TreeUtil and adds a copy of every node to noNeed, which
		// protects those nodes from deletion in deleteRiskRelationInfo.
		List<TreeNode> treeList = new ArrayList<>();

		TreeUtil.treeToList(children,treeList);

		if (!treeList.isEmpty()) {
			treeList.forEach(tree -> {
				DsnStructureNew structure = new DsnStructureNew();
				BeanUtils.copyProperties(tree,structure);
				noNeed.add(structure);
			});
		}
	}

	//处理真正的附加险信息数据
	private void dealSuRisk(TreeNode oldSubRisks,TreeNode newSubRisks,List<DsnStructureNew> insert,List<DsnStructureNew> noNeed,String productUuid) {
		//处理附加险信息
		List<TreeNode> oldChildren = oldSubRisks.getChildren();

		// Reconciles the riders under n_sub_risks. When the old side has no riders, getNeedAttr
		// queues all new ones and the return below ends the method. Otherwise riders are keyed by
		// policy code: new-only riders are inserted, old-only riders deleted, and riders on both
		// sides take the new node and risk names and have each attribute group compared by
		// dealAttr.
		getNeedAttr(oldSubRisks, newSubRisks, insert, noNeed, oldChildren);

		// treeAndKey must run before the maps below are built, since it sets the key they use.
		treeAndKey(oldChildren);

		List<TreeNode> newChildren = newSubRisks.getChildren();

		treeAndKey(newChildren);

		if (null == oldChildren || null == newChildren || oldChildren.isEmpty() || newChildren.isEmpty()) {
			return;
		}
		//旧险种的附加险信息
		Map<String, TreeNode> oldMap = oldChildren.stream().collect(Collectors.toMap(TreeNode::getKey, Function.identity()));
		//新险种的附加险
		Map<String, TreeNode> newMap = newChildren.stream().collect(Collectors.toMap(TreeNode::getKey, Function.identity()));

		//新附加险下的险种,入库
		newChildren.forEach(e -> newRiskNeedInsert(oldSubRisks, insert, noNeed, oldMap, e));

		//旧险种下有险种信息，新数据不存在的险种
		oldChildren.forEach(e -> {
			if (StrUtil.isNull(newMap.get(e.getKey()))) {
				Dsn_Structure dsn = new Dsn_Structure();
				dsn.where().addEq(Dsn_Structure.Field.node_no,e.getNodeNo());
				dao.delete(dsn);
			} else {
				//相同的险种查看其子数据信息，比较附加险下险种的属性信息,只需要比较属性的指标就ok了
				Dsn_Structure dsn = new Dsn_Structure();
				dsn.setNodeName(newMap.get(e.getKey()).getNodeName());
				dsn.where().addEq(Dsn_Structure.Field.node_no,e.getNodeNo());
				dao.update(dsn);

				Sip_Risks risks = new Sip_Risks();
				risks.setRiskName(newMap.get(e.getKey()).getRiskName());
				String riskUuid = e.getRiskUuid();
				risks.where().addEq(Sip_Risks.Field.risk_uuid,riskUuid);
				dao.update(risks);

				List<TreeNode> oldSubChildren = e.getChildren();

				List<TreeNode> newSubChildren = newMap.get(e.getKey()).getChildren();
				// Within one rider, attribute groups are keyed by node type, so each type may
				// appear once.
				Map<String, TreeNode> oldSubMap = oldSubChildren.stream().collect(Collectors.toMap(Dsn_Structure::getNodeType, Function.identity()));

				Map<String, TreeNode> newSubMap = newSubChildren.stream().collect(Collectors.toMap(Dsn_Structure::getNodeType, Function.identity()));

				newSubMap.forEach(((k, v) -> {
					if (!"n_sub_risks".equalsIgnoreCase(k)) {
						TreeNode newNode = v;
						TreeNode oldNode = oldSubMap.get(k);
						dealAttr(oldNode,newNode,insert,noNeed,oldNode == null ? null : oldNode.getKey(),productUuid);
					}
				}));
			}
		});
	}


	//获取新增健康险险种信息
	private void getNeedAttr(TreeNode oldSubRisks, TreeNode newSubRisks, List<DsnStructureNew> insert, List<DsnStructureNew> noNeed, List<TreeNode> oldChildren) {
		//获取新增医疗险险种
		if (null == oldChildren && null != newSubRisks.getChildren()) {

			// Every new rider is re-parented under the old n_sub_risks node with a fresh serno and
			// queued for insert; all of its descendants go to noNeed.
			List<TreeNode> newChild = newSubRisks.getChildren();

			newChild.forEach(e -> {

				e.setUpNode(oldSubRisks.getNodeNo());

				e.setSerno(UniqueSeq.shortUUID());
				DsnStructureNew structure = new DsnStructureNew();
				BeanUtils.copyProperties(e,structure);
				insert.add(structure);
				List<TreeNode> nodeList = new ArrayList<>();

				List<TreeNode> children = e.getChildren();

				TreeUtil.treeToList(children, nodeList);

				nodeList.forEach(dsn -> {
					DsnStructureNew stru = new DsnStructureNew();
					BeanUtils.copyProperties(dsn,stru);
					noNeed.add(stru);
				});
			});
		}
	}

	//新增新数据下险种信息，排除附加险与多余的属性信息
	private void newRiskNeedInsert(TreeNode oldSubRisks, List<DsnStructureNew> insert, List<DsnStructureNew> noNeed, Map<String, TreeNode> oldMap, TreeNode e) {
		// A new rider whose policy code is not among the old riders is re-parented under the old
		// n_sub_risks node with a new serno and queued, and its descendants are kept through
		// noNeed.
		if (StrUtil.isNull(oldMap.get(e.getKey()))) {
			List<TreeNode> children = e.getChildren();
			e.setSerno(UniqueSeq.shortUUID());
			e.setUpNode(oldSubRisks.getNodeNo());
			DsnStructureNew structure = new DsnStructureNew();
			BeanUtils.copyProperties(e,structure);
			if (!StrUtil.isNull(structure.getSerno())) {
				insert.add(structure);
			}
			List<TreeNode> nodeList = new ArrayList<>();
			TreeUtil.treeToList(children, nodeList);
			nodeList.forEach(k -> {
				DsnStructureNew dsnStructure = new DsnStructureNew();
				BeanUtils.copyProperties(k,dsnStructure);
				noNeed.add(dsnStructure);
			});
		}
	}

	//比较的key为附加险的险种代码(policy code)
	private void treeAndKey(List<TreeNode> oldChildren) {
		//在比较KEY值
		if (null != oldChildren){
			// Each rider's key, risk name and risk uuid come from the risk row of its first
			// n_sub_risks_detail child; a rider without such a child fails on get(0).
			oldChildren.forEach(e -> {
				List<TreeNode> children = e.getChildren();
				List<TreeNode> treeNodes = children.stream().filter(f ->
						"n_sub_risks_detail".equalsIgnoreCase(f.getNodeType())).collect(Collectors.toList());
				TreeNode treeNode = treeNodes.get(0);

				Sip_Risks risks = new Sip_Risks();

				risks.where().addEq(Sip_Risks.Field.risk_uuid,treeNode.getNodeNo());

				Sip_Risks one = dao.findOne(risks);
				e.setKey(one.getPolicyCode());
				e.setRiskName(one.getRiskName());
				e.setRiskUuid(one.getRiskUuid());
			});
		}
	}

	//处理主险
	private void dealMainRisk(List<Dsn_Structure> newInsertDsn,
							  String riskDetailUuid, Map<String, List<Sip_Risks>> oldRiskMap,
							  List<Map<String,Object>> mainRiskTree,List<Sip_Risks> newDeleteRisk,
							  List<DsnStructureNew> noNeed,String productUuid) {
		//查询出本次处理的主险险种
		Dsn_Structure structure = new Dsn_Structure();
		// Finds the main risk detail node under the given parent and its risk row. common-add gets
		// its risk number as policy code, as in riskNewDeal, so it matches the stored common-add
		// key. If a stored risk shares the code, the whole main subtree is recorded, the new risk
		// is marked for deletion and the stored risk's tree is synchronised from it with type M.
		structure.where().addEq(Dsn_Structure.Field.up_node,riskDetailUuid);
		structure.where().addEq(Dsn_Structure.Field.node_type,"n_risk_detail");
		Dsn_Structure dsnStructure = dao.findOne(structure);
		Sip_Risks risks = new Sip_Risks();
		risks.where().addEq(Sip_Risks.Field.risk_uuid,dsnStructure.getNodeNo());
		Sip_Risks sipRisks = dao.findOne(risks);
		if ("common-add".equalsIgnoreCase(sipRisks.getRiskNo()))
			sipRisks.setPolicyCode(sipRisks.getRiskNo());
		if (!StrUtil.isNull(oldRiskMap.get(sipRisks.getPolicyCode()))) {

			newInsertDsn.addAll(JsonUtil.listMap2ListClass(mainRiskTree,Dsn_Structure.class));
			newDeleteRisk.add(sipRisks);
			incrementSynchronousAccyRisk(oldRiskMap.get(sipRisks.getPolicyCode()).get(0),sipRisks,"M",mainRiskTree,noNeed,productUuid);
		}
	}

	/**
	 * Returns the node and all its descendants as maps: the node itself first, then children
	 * depth-first from getTree. With type M, nodes of type accy_risks and their subtrees are not
	 * walked.
	 */
	public List<Map<String, Object>> getQuerySqlable(String riskUuid, String riskType) {
		//查询出所有的树结构
		List<Dsn_Structure> dsnList = new ArrayList<>();
		Dsn_Structure structure = new Dsn_Structure();
		structure.where().addEq(Dsn_Structure.Field.node_no,riskUuid);
		Dsn_Structure one = dao.findOne(structure);
		dsnList.add(one);
		getTree(dsnList,riskUuid,riskType);
		return JsonUtil.json2List(JsonUtil.toJson(dsnList));
	}

	/**
	 * Converts the maps to TreeNode objects, builds the tree under parentNo and returns the first
	 * root TreeUtil produces.
	 */
	public TreeNode listToTree(List<Map<String, Object>> riskTreeList, TreeNode parentNo) {
		List<TreeNode> dsnStructureList = JsonUtil.listMap2ListClass(riskTreeList,TreeNode.class);
		TreeUtil tree = new TreeUtil(dsnStructureList);
		List<TreeNode> treeNodes = tree.buildTree(parentNo);
		return treeNodes.get(0);
	}
	//递归获取树结构
	private void getTree(List<Dsn_Structure> dsnList, String upNode,String riskType) {
		// Adds the children of upNode, then recurses into each, one query per node; recursion ends
		// only at nodes without children, so the stored tree must have no cycles.
		Dsn_Structure structure = new Dsn_Structure();

		structure.where().addEq(Dsn_Structure.Field.up_node,upNode);

		if ("M".equalsIgnoreCase(riskType)) {
			structure.where().addNotEq(Dsn_Structure.Field.node_type, "accy_risks");
		}

		List<Dsn_Structure> parentList = dao.findAll(structure);
		dsnList.addAll(parentList);
		parentList.forEach(dsn -> getTree(dsnList,dsn.getNodeNo(),riskType));

	}

	//查询已经保存的险种信息
	private List<Sip_Risks> queryHasSaveRisk(List<Map<String, Object>> accyRisksUuid) {

		// Finds the n_accy_detail nodes under any of the given accident entries and returns the
		// risk rows whose uuid equals those node numbers; dealAccyRisk compares them with the
		// stored risks by policy code.
		Dsn_Structure structure = new Dsn_Structure();

		accyRisksUuid.forEach(dsn -> {
			structure.where().addIn(Dsn_Structure.Field.up_node, StrUtil.trimStr(dsn.get("node_no")));
		});
		structure.where().addEq(Dsn_Structure.Field.node_type,"n_accy_detail");

		List<Dsn_Structure> dsnStructureList = dao.findAll(structure);

		Sip_Risks risks = new Sip_Risks();

		// One IN condition covers all detail nodes found.
		dsnStructureList.forEach(e -> risks.where().addIn(Sip_Risks.Field.risk_uuid,e.getNodeNo()));

		return dao.findAll(risks);
	}

	//查询附件险数据
	private List<Map<String,Object>> queryAccyRiskList(String riskUuid) {

		// Finds the n_accy_risks container under riskUuid and returns its direct children as maps;
		// the n_accy_detail risk nodes sit one level below these.
		Dsn_Structure structure = new Dsn_Structure();

		structure.where().addEq(Dsn_Structure.Field.up_node,riskUuid);

		structure.where().addEq(Dsn_Structure.Field.node_type,"n_accy_risks");

		Dsn_Structure accyRsks = dao.findOne(structure);

		//附加险下面还有险种信息，所以根据下面的上级节点查询出所有的险种信息
		//获取医疗险险种的所有信息
		structure.where().addEq(Dsn_Structure.Field.up_node,accyRsks.getNodeNo());
		return JsonUtil.json2List(JsonUtil.toJson(dao.findAll(structure)));
	}
}
