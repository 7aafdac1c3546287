/*
 * Manages insurance product configuration: it reads product lists and details from the DAOs and
 * from CacheManager, saves per-organ product settings checked against the head-office product,
 * imports external product definitions and builds composite products. Lists and details are cached
 * by queryProductListToRedis and queryDetail under "prdList:", "prdDetail:" or "prpPrdDetail:"
 * keys built from product, organ and channel. Readers fall back from the full organ id to its 4-
 * and 2-character prefixes, then to 86000000. An import copies a template product through the
 * product engine over HTTP, creates the new risks, then merges the new Dsn_Structure tree into
 * existing risks with the same policy code.
 */
package com.jalnerix.service.impl;

import com.github.stuxuhai.jpinyin.PinyinException;
import com.jalnerix.cache.CacheManager;
import com.jalnerix.dao.DBHandleCreator;
import com.jalnerix.dao.IBranchDao;
import com.jalnerix.dao.IProductDao;
import com.jalnerix.dao.IRiskDao;
import com.jalnerix.dao.PcProductDao;
import com.jalnerix.dao.QuerySqlable;
import com.jalnerix.entity.RiskRelationVo;
import com.jalnerix.entity.TreeNode;
import com.jalnerix.entity.bo.DetailBo;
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
import com.jalnerix.service.IBranchService;
import com.jalnerix.service.ICompanyRiskService;
import com.jalnerix.service.IConvertService;
import com.jalnerix.service.IProductDealProductService;
import com.jalnerix.service.IProductService;
import com.jalnerix.service.IRulesService;
import com.jalnerix.test.http.HttpClient;
import com.jalnerix.util.BaseCheckUtil;
import com.jalnerix.util.StructureConstant;
import com.jalnerix.util.TreeUtil;
import com.jalnerix.util.date.DateUtil;
import com.jalnerix.util.json.JsonUtil;
import com.jalnerix.util.md5.Md5;
import com.jalnerix.util.request.HttpUtils;
import com.jalnerix.util.string.StrUtil;
import com.jalnerix.util.uuid.UniqueSeq;
import com.jalnerix.web.BaseController;
import com.jalnerix.web.BaseService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * Every public method runs inside the class-level Spring transaction. saveProductInfo catches its
 * own exceptions, so it marks that transaction rollback-only itself.
 */
@Service
@Transactional
public class CompanyProductServiceImpl extends BaseService implements IProductService {
    @Autowired
    private IProductDao productDao;
    
    @Autowired
    private PcProductDao pcProductDao ;

    /**
     * Injected as a lazy proxy, so the risk DAO bean is resolved on first use rather than when
     * this service is built.
     */
    @Autowired
    @Lazy
    private IRiskDao riskDao;

    @Autowired
    private IRulesService rule;

    @Autowired
    private ICompanyRiskService riskService;

    @Autowired
    private IBranchService branch;
    
    @Autowired
    private IBranchDao branchDao;
    
    @Autowired
    private IConvertService convertService;
    
    @Autowired
	private IProductDealProductService productDealProductService;

    /**
     * queryProposeProductList reads the merged cached list through this injected reference instead
     * of calling queryProductListCache directly.
     */
    @Autowired
    private IProductService productService;

    /**
     * Key under which a product's name is carried in request maps and copied into each risk detail
     * by queryAppRiskDetail.
     */
    private String productNameNode = "product_name";

    /**
     * Organ id that selects the head-office branch of queryProductListToRedis, matching the
     * "86000000" literal used in cache keys. The by-product-number import also sends it as the
     * ESB-TRANNO header.
     */
    private String code = "86000000";

    private static final List<String> exceptAttrNo = new ArrayList<>();

    /**
     * Attribute numbers for which compareValue, on a changed value, also saves an organ rule
     * through riskService and rule.
     */
    private static final List<String> ruleAttr = new ArrayList<>();

    /**
     * Product number of the template product; productDeal resolves it to a uuid and
     * copyProductTemp copies that product for every imported product.
     */
    @Value("${template.product_no}")
    private String baseProductNo;

    /**
     * Risk number of the template main risk; productDeal requires it to exist and riskNewDeal
     * passes it to riskService.riskDeal.
     */
    @Value("${template.main_risk_no}")
    private String baseRiskNo;

    /**
     * Base URL of the product engine; sendService and modifyProductDetail append their controller
     * paths to it.
     */
    @Value("${module_product_engine_url}")
    private String engineUrl;

    /**
     * Endpoint the by-product-number import posts the product code to; its JSON response is parsed
     * into a DetailBo.
     */
    @Value("${china_life_product_server}")
    private String chinaLifePrdServerUrl;

    @Value("${china_life_risk_server}")
    private String chinaLifeRiskServerUrl;

    /**
     * Log prefixes for the engine calls; info03 opens a bracket that each caller closes after the
     * response text.
     */
    private String info02 = "请求路径：";
    private String info03 = "响应数据：[";

    private static Map<String,String> riskCodeMap = new HashMap<>();

    /**
     * Maps an old node name to the spelling the new tree uses; updateNeedAttr renames old children
     * with it before matching children by name.
     */
    private static Map<String,String> nodeNameMap = new HashMap<>();

    private static final String MIN_AGE = "min_age";

    private static final String MAX_AGE = "max_age";

    /**
     * Generic repository; each query is described by the where() criteria of a model instance
     * passed to findOne, findAll, delete or update.
     */
    @Autowired
    private AbsModelRepository dao;

    static {
        // The static lists and map are filled once, when the class loads, and are only read after
        // that.
        ruleAttr.add("min_amount");
        ruleAttr.add("min_premium");
        ruleAttr.add("payment_duration");
        ruleAttr.add("payment_mode");
        ruleAttr.add("period_duration");
        exceptAttrNo.add("age");
        exceptAttrNo.add("premium");
        exceptAttrNo.add("faceAmnt");
        riskCodeMap.put("D4R","NLsUpu9q");
        riskCodeMap.put("982","dDlEfS7m");
        nodeNameMap.put("缴费方式","交费方式");
    }
    
    /**
	 * 功能描述：PC产品查询
	 * 
	 * @param: requestMap
	 * @return:
	 */
	@Override
	public ReturnMsg queryPcProductList(Map<String, Object> requestMap) {
		// Reads the PC product list straight from the DAO, with no cache and no organ fallback.
		Return msg = new Return();
		List<Map<String, Object>> proposeProductList = pcProductDao.queryProductList(requestMap);
		// The list is turned into JSON only so the string null check can be applied to it;
		// BaseCheckUtil decides what counts as empty and raises with the given message.
		BaseCheckUtil.checkStringParamIsNull(JsonUtil.toJson(proposeProductList), "产品列表查询为空！");
		msg.setDataList(proposeProductList);
		return msg.msg();
	}
    
    /**
     * 功能描述：产品查询
     *
     * @param: param
     * @return:
     */
    @Override
    public ReturnMsg queryProductList(Map<String, Object> param) {
        Return msg = new Return();
        // Plain pass-through: the request map goes to the DAO unchanged and the rows become the
        // data list.
        List<Map<String, Object>> queryPolPolicyParty = productDao.queryProductList(param);
        msg.setDataList(queryPolPolicyParty);
        return msg.msg();
    }

    /**
     * 功能描述：产品查询投保方案
     *
     * @param: param
     * @return:
     */
    @Override
    public ReturnMsg queryProposeProductList(Map<String, Object> param) {
        Return msg = new Return();
        // Both organ_id and channel_no are required; a blank value raises through BaseCheckUtil
        // before any lookup.
        String organId = StrUtil.trimStr(param.get("organ_id"));
        BaseCheckUtil.checkStringParamIsNull(organId, "产品列表查询，入参机构编码organ_id为空！");
        String channelNo = StrUtil.trimStr(param.get("channel_no"));
        BaseCheckUtil.checkStringParamIsNull(channelNo, "产品列表查询，入参渠道编码channel_no为空！");
        // The list comes only from the cache, merged by queryProductListCache; nothing here falls
        // back to the database.
        List<Map<String, Object>> proposeProductList = productService.queryProductListCache(organId,channelNo).getDataList();
        BaseCheckUtil.checkStringParamIsNull(JsonUtil.toJson(proposeProductList), "产品列表查询为空！");
        List<Sip_Risks> sipRisks = riskDao.queryRiskByRiskClassify();
        List<String> collect = sipRisks.stream().map(Sip_Risks::getPolicyCode).collect(Collectors.toList());
        Iterator<Map<String, Object>> iterator = proposeProductList.iterator();
        // Products whose state is "E" are removed. The iterator's remove is used because the list
        // is changed while it is being traversed.
        while(iterator.hasNext()){
            Map<String, Object> productMap = iterator.next();
            String riskCode = StrUtil.trimStr(productMap.get("riskCode"));
            String[] split = riskCode.split(",");
            if("E".equals(StrUtil.trimStr(productMap.get("state")))){
                iterator.remove();
            }
        }
        msg.setDataList(proposeProductList);
        return msg.msg();
    }

    /**
     * 功能描述：产品查询投保方案 缓存重写规则：
     * 总公司级别为顶级目录，分为线下和线上，线上是指渠道是B或I即银保渠道或个险渠道，线下剩在除上述之外的
     *
     * @param: param
     * @return:
     */
    @Override
    public ReturnMsg queryProductListCache(String organId, String channelNo) {
        Return msg = new Return();
        // headMap is keyed by product_no, so a branch product with the same number replaces the
        // head-office entry rather than appearing twice.
        List<Map<String, Object>> headProductList =new ArrayList<>();
        List<Map<String, Object>> result =new ArrayList<>();
        Map<String,Object> headMap =new HashMap<>();
        Map<String,Object> organMap =new HashMap<>();
        //先查总公司的产品
        String headOffice = "prdList:" + "86000000" + channelNo;
        String headOfficeResult = (String) CacheManager.get(headOffice);
        if (!StrUtil.isNull(headOfficeResult)) {
            headProductList = JsonUtil.json2List(StrUtil.trimStr(headOfficeResult));
        }
        for (Map<String, Object> map1 : headProductList) {
            headMap.put(StrUtil.trimStr(map1.get("product_no")), map1);
        }
        // Branch lookup order, for organ "861101" and channel "B": "prdList:861101B", then
        // "prdList:861100B", then "prdList:860000B". The first non-empty value wins. organId needs
        // at least 4 characters or subSequence throws.
        String branchOffice = "prdList:" + organId + channelNo;
        String branchResult = (String) CacheManager.get(branchOffice);
        // 查询分公司级别的产品
        //如果为空，查询4位分公司的产品
        if (StrUtil.isNull(branchResult)) {
            branchOffice = "prdList" + ":" + organId.subSequence(0, 4) + "00" + channelNo;
            branchResult = (String) CacheManager.get(branchOffice);
        }
        // Organs whose 4-character prefix is in the special list never fall back to the
        // 2-character level, so only their own or 4-character lists overlay the head-office list.
        boolean contains = StructureConstant.getOrganSpecialList().contains(organId.subSequence(0, 4));
        if (StrUtil.isNull(branchResult) && !contains) {
            branchOffice = "prdList" + ":" + organId.subSequence(0, 2) + "0000" + channelNo;
            branchResult = (String) CacheManager.get(branchOffice);
        }
        if (!StrUtil.isNull(branchResult)) {
            List<Map<String, Object>> organProductList = JsonUtil.json2List(StrUtil.trimStr(branchResult));
            for (Map<String, Object> map2 : organProductList) {
                organMap.put(StrUtil.trimStr(map2.get("product_no")), map2);
            }
            // putAll applies branch settings over head-office ones for the same product_no;
            // head-office products without a branch entry are kept as they are.
            headMap.putAll(organMap);
        }
        // The result follows HashMap iteration order, not the order stored in the cache; with
        // nothing cached at any level the data list is empty.
        for (String key: headMap.keySet()) {
            result.add((Map<String, Object>) headMap.get(key));
        }
        msg.setDataList(result);
        return msg.msg();
    }

    /**
     * 功能描述：产品查询
     *
     * @param: param
     * @return:
     */
    @Override
    public ReturnMsg queryProductDetail(Map<String, Object> param) {
        // With source "app" the DAO returns one detail map, which is wrapped in a list. Any other
        // source, including none, uses the list query. saveOrganProduct passes no source and so
        // takes the list form.
        Return msg = new Return();
        String source = StrUtil.trimStr(param.get("source"));
        List<Map<String, Object>> queryProductResult = new ArrayList<>();
        if ("app".equals(source)) {
            Map<String, Object> queryPrdDetail = productDao.queryPrdDetail(param);
            queryProductResult.add(queryPrdDetail);
            msg.setDataList(queryProductResult);
        } else {
            List<Map<String, Object>> queryProductDetail = productDao.queryProductDetail(param);
            msg.setDataList(queryProductDetail);
        }
        // Risk structure nodes are always added under "riskInfo" in the data table;
        // queryAppRiskDetail reads them back from there.
        List<Dsn_Structure> queryRiskInfo = productDao.queryRiskInfo(param);
        msg.getDataTable().put("riskInfo", queryRiskInfo);
        return msg.msg();
    }


    /**
     * 功能描述：产品保存
     *
     * @return:
     * @Param:
     */
    @Override
    public ReturnMsg saveProductInfo(Map<String, Object> request) {
            Return msg = new Return();
            // The organProduct node is copied through a JSON round trip, so the uuid put into it
            // below does not touch the request map that saveOrganPro reads.
            Map<String, Object> organProduct = JsonUtil.json2Map(JsonUtil.toJson(request.get("organProduct")));
            Map<String, Object> parmer = new HashMap<>();
            String flag = StrUtil.trimStr(organProduct.get("flag"));
            // Writes the organ rows first. A null or blank uuid means the organ/channel
            // combination is already configured, and the request stops with 2016024.
            String organProUuid = saveOrganPro(request, flag);
            organProduct.put("organ_prd_uuid", organProUuid);
            if (StrUtil.isNull(organProUuid)) {
                msg.setFailMsg(new Message("2016024",
                        "该产品已在相同机构、相同渠道下配置入库，请直接点击修改按钮进行修改"));
                return msg.msg();
            }
            try {
                parmer.put("organ_prd_uuid", organProUuid);
                // With flag "1" only the organ rows (and updateProduct in saveOrganPro) are saved;
                // product attributes and risk attributes are left unchanged.
                if (!"1".equals(flag)) {
                    saveOrganProduct(request, organProUuid, parmer);
                    saveOrganRisk(request, organProUuid, parmer);
                }
            } catch (BusinessException e) {
                // The exception is swallowed here, so rollback is requested explicitly; without it
                // the organ rows already written by saveOrganPro would commit with the failure
                // response.
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                // Known validation codes are recognised by the message prefix. Any other
                // BusinessException returns its own message as the failure message.
                if (e.getMessage().startsWith("2016029")) {
                    msg.setFailMsg(
                            new Message("2016029", "不能大于或互斥总公司配置的被保险人性别，请修改"));
                } else if (e.getMessage().startsWith("2016030")) {
                    msg.setFailMsg(
                            new Message("2016030", "不能小于总公司配置的最小投保年龄或大于最大投保年龄，请修改"));
                } else {
                    msg.setFailMsg(e.getMessage());
                }

                return msg.msg();
            } catch (Exception e) {
                // Any other failure, including a NullPointerException from compareValue for a
                // missing attribute, rolls back the same way and is reported as 2016026.
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                msg.setFailMsg(
                        new Message("2016026", "分公司产品信息修改保存失败"));
                return msg.msg();
            }
            msg.setSuccessMsg(new Message("2016000", "成功"));
            // The success response returns the organProduct node with organ_prd_uuid filled, so a
            // new configuration tells the caller its generated uuid.
            msg.setDataTable(organProduct);
            return msg.msg();
    }

    /**
     * Writes Sip_Organ_Products rows for one organ product and returns its uuid. With an existing
     * uuid the old rows are replaced; without one a uuid is generated. A duplicate hit returns
     * null in the update path, or the uuid before one is generated in the insert path.
     */
    private String saveOrganPro(Map<String, Object> request, String flag) {
        Map<String, Object> oldOrgan = null;
        List<Sip_Organ_Products> switchOldData = null;
        List<Sip_Organ_Products> switchRequestData = null;
        Map<String, Object> organProduct = JsonUtil.json2Map(JsonUtil.toJson(request.get("organProduct")));
        String organPrdUuid = StrUtil.trimStr(organProduct.get("organ_prd_uuid"));
        String organ = StrUtil.trimStr(organProduct.get("organ_id"));
        // organ_id may hold several comma-separated ids; the duplicate check runs per id, while
        // switchData expands every id and channel on each save.
        String[] organList = organ.split(",");
        for (String organDt : organList) {
            // 查询修改前的数据
            if (!StrUtil.isNull(organPrdUuid)) {
                if (branchDao.queryProductRedisBranch(organProduct, "0", organDt)) {
                    return null;
                }
                // The stored rows are reloaded and both old and new are expanded to row lists, so
                // saveProductOrgan can tell which rows to drop and which to write.
                oldOrgan = branch.queryProductOrganByOrgan(organProduct);
                switchOldData = switchData(oldOrgan);
                switchRequestData = switchData(organProduct);
                branchDao.saveProductOrgan(switchOldData, switchRequestData);
            } else {
                if (branchDao.queryProductRedisBranch(organProduct, "1", organDt)) {
                    return organPrdUuid;
                }
                // 分公司产品信息配置保存方法
                organPrdUuid = UniqueSeq.shortUUID();
                organProduct.put("organ_prd_uuid", organPrdUuid);
                switchRequestData = switchData(organProduct);
                branchDao.saveProductOrgan(switchOldData, switchRequestData);
            }
        }
        // flag "1" additionally updates the product record itself from the organProduct values.
        if ("1".equals(flag)) {
            branchDao.updateProduct(organProduct);
        }
        return organPrdUuid;
    }


    // 分公司产品信息配置保存库
    private void saveOrganProduct(Map<String, Object> request, String organUuid, Map<String, Object> parmer) {
        // Loads the current product detail for the organ product, then lets the DAO save the
        // submitted productInfo against it. The submitted values must pass validSaveInfo first, or
        // a BusinessException aborts the save.
        Map<String, Object> product = new HashMap<>();
        Map<String, Object> productInfo = JsonUtil.json2Map(JsonUtil.toJson(request.get("productInfo")));
            product.put("product_uuid", productInfo.get("product_uuid"));
            parmer.put("product_code", productInfo.get("product_no"));
            product.put("organ_prd_uuid", organUuid);
            validSaveInfo(productInfo);
            ReturnMsg queryProductDetail = queryProductDetail(product);
            List<Map<String, Object>> productList = queryProductDetail.getDataList();
            // 产品信息配置修改、保存
            productDao.saveProductInfo(productList, productInfo, organUuid);
    }


    /**
     * Checks submitted sex and age limits against the head-office Sip_Products row of the same
     * product_no. The thrown codes 2016029 and 2016030 are the prefixes that saveProductInfo
     * matches. The product must exist, or comPrd is null.
     */
    private void validSaveInfo(Map<String, Object> productInfo) {
        Sip_Products prd = new Sip_Products();
        prd.where().addEq(Sip_Products.Field.product_no, StrUtil.trimStr(productInfo.get("product_no")));
        Sip_Products comPrd = dao.findOne(prd);
        String sex = comPrd.getSex();
        String minAge = comPrd.getMinAge();
        String maxAge = comPrd.getMaxAge();
        // Head-office sex "B" accepts any submitted sex; any other value must be matched exactly.
        // For example, head "M" with submitted "F" is rejected.
        if (!"B".equals(sex) && !sex.equals(StrUtil.trimStr(productInfo.get("sex")))) {
            throw new BusinessException(
                    new Message("2016029", "不能大于或互斥总公司配置的被保险人性别，请修改"));
        }
        if (!validAge(MIN_AGE, minAge, StrUtil.trimStr(productInfo.get("min_age")))) {
            throw new BusinessException(
                    new Message("2016030", "不能小于总公司配置的最小投保年龄或大于最大投保年龄，请修改"));
        }
        if (!validAge(MAX_AGE, maxAge, StrUtil.trimStr(productInfo.get("max_age")))) {
            throw new BusinessException(
                    new Message("2016030", "不能小于总公司配置的最小投保年龄或大于最大投保年龄，请修改"));
        }
    }


    /**
     * Reuses the range check in BaseCheckUtil.validAge by putting the head-office value on the
     * lower side for min_age and on the upper side for max_age. A new minimum therefore may not be
     * below the head-office minimum, and a new maximum may not exceed the head-office maximum.
     */
    private boolean validAge(String key, String value, String newValue) {
        Map<String, Object> map = new HashMap<>();
        if (key.equals(MIN_AGE)) {
            map.put("min_age", value);
            map.put("max_age", newValue);
            if (!BaseCheckUtil.validAge(map)) {
                return false;
            }
            // A head-office minimum in the "A" unit with a new minimum in the "D" unit is rejected
            // here, whatever the range check above decided.
            if (value.endsWith("A") && newValue.endsWith("D")) {
                return false;
            }
        }
        if (key.equals(MAX_AGE)) {
            map.put("min_age", newValue);
            map.put("max_age", value);
            if (!BaseCheckUtil.validAge(map)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Main risks are compared against "n_risk_detail" nodes and sub-risks against
     * "n_sub_risks_detail" nodes. Main risks go first, so subRiskUuid is not yet in parmer while
     * they are saved.
     */
    private void saveOrganRisk(Map<String, Object> request, String organUuid, Map<String, Object> parmer) {
        List<Map<String, Object>> riskInfo = JsonUtil.json2List(JsonUtil.toJson(request.get("risk")));
        List<Map<String, Object>> subRiskInfo =JsonUtil.json2List(JsonUtil.toJson(request.get("sub_risk")));
        saveOrganRiskInfo(riskInfo, organUuid, "n_risk_detail", parmer);
        saveOrganRiskInfo(subRiskInfo, organUuid, "n_sub_risks_detail", parmer);
    }

    /**
     * 功能描述：主附险信息配置保存
     *
     * @param:
     * @return:
     */
    public void saveOrganRiskInfo(List<Map<String, Object>> newRisk, String organUuid, String type,
                                  Map<String, Object> parmer) {
        // One map is reused for every risk, and both keys are overwritten on each pass before the
        // query.
        Map<String, Object> risk = new HashMap<>();
        for (Map<String, Object> subRisk : newRisk) {
            // The detail rows are looked up by the parent node of the risk's node, not by the risk
            // uuid itself.
            String upNode = productDao.getUpNode(StrUtil.trimStr(subRisk.get("risk_uuid")));
            risk.put("organ_prd_uuid", subRisk.get("organ_prd_uuid"));
            risk.put("risk_uuid", upNode);
            if (type.equals("n_risk_detail")) {
                // parmer tells the later rule save which main risk, and for sub-risks which
                // sub-risk, the changed attribute belongs to.
                parmer.put("mainRiskUuid", StrUtil.trimStr(subRisk.get("risk_uuid")));
            } else if (type.equals("n_sub_risks_detail")) {
                parmer.put("mainRiskUuid", subRisk.get("main_risk"));
                parmer.put("subRiskUuid", subRisk.get("risk_uuid"));
            }
            List<Map<String, Object>> queryRiskDetail = riskDao.queryRiskDetail(risk, upNode, type);
            compareValue(subRisk, queryRiskDetail, organUuid, parmer);
        }

    }

    // 将值进行比较
    private void compareValue(Map<String, Object> request, List<Map<String, Object>> risk, String organPrd,
                              Map<String, Object> parmer) {
        // Compares each stored attribute (attr_no, field_value) with the submitted value of the
        // same key. The request must carry every attr_no of the stored detail, since a missing key
        // makes toString throw.
        for (Map<String, Object> riskInfo : risk) {
            String key = StrUtil.trimStr(riskInfo.get("attr_no"));
            String oldValue = StrUtil.trimStr(riskInfo.get("field_value"));
            String value = request.get(key).toString();
            // Unchanged values cause no write. A changed value is saved, and for keys in ruleAttr
            // the matching organ rule is built and saved too.
            if (value.equals(oldValue)) {
                continue;
            } else {
                productDao.saveRiskInfo(riskInfo, request, organPrd, value);
                if (ruleAttr.contains(key)) {
                    Map<String, Object> ruleResule = riskService.saveOrganRule(request, key, parmer);
                    rule.saveOrganRulesInfoByNodeNo(ruleResule);
                }
            }
        }

    }

    @Override
    public ReturnMsg saveProductFrom3rd(Map<String, Object> requestMap) {
        Return result = new Return();
        // Expects product_detail as a List of product maps and riskList as the risk definitions. A
        // BusinessException becomes the failure message of the response instead of propagating.
        Object proDetail = requestMap.get("product_detail");
        List<Map<String, Object>> riskList = (List<Map<String, Object>>) requestMap.get("riskList");
        if (StrUtil.isNull(proDetail)) {
            result.setFailMsg(new Message("2016007", "产品详情节点不能为空。"));
            return result.msg();
        }
        if (!(proDetail instanceof List)) {
            result.setFailMsg(new Message("2016008", "产品详情节点只能是List格式。"));
            return result.msg();
        }
        List<Map<String, Object>> productList = (List<Map<String, Object>>) proDetail;
        Ulog.info("产品详情：" + JsonUtil.toJson(productList));
        try {
            String productUuid = productDeal(productList);

            // Risks are attached to the uuid from productDeal and built from the first product map
            // only.
            riskNewDeal(productUuid, productList.get(0), riskList);
        } catch (BusinessException e) {
            result.setFailMsg(e.getMessage());
        }
        return result.msg();
    }

    /**
     * Both template records must be configured before anything is copied. The uuids of all copied
     * products are appended one after another, so the result is a single uuid only when the list
     * holds one product.
     */
    private String productDeal(List<Map<String, Object>> productList) {
        StringBuilder productNewuUuid = new StringBuilder();
        String templateProductUUID = productDao.getProductUUIDByProductNo(baseProductNo);
        if (StrUtil.isNull(templateProductUUID)) {
            throw new BusinessException("请联系管理员，需要配置模板的product_no。");
        }
        String templateRiskUUID = riskDao.getRiskUUIDByRiskNo(baseRiskNo);
        if (StrUtil.isNull(templateRiskUUID)) {
            throw new BusinessException("请联系管理员，需要配置模板的risk_no。");
        }
        productList.stream().forEach(productMap->{
            String productUUid = copyProductTemp(productMap, templateProductUUID);
            productNewuUuid.append(productUUid);
        });
        return productNewuUuid.toString();
    }

    /**
     * Resolves the incoming risks to existing Sip_Risks rows, creates the new risks under the
     * product's main parent node, and then merges. Matching old and new risks keep the old nodes;
     * the new duplicates and their unneeded nodes are deleted.
     */
    private void riskNewDeal(String productUUid, Map<String, Object> productMap, List<Map<String, Object>> riskList) {
        //先处理主险
        List<Sip_Risks> riskStructure  = riskDao.queryRiskStructure(riskList);
        // "common-add" risks get their risk number as policy code, so they group and match by that
        // value like any other risk.
        riskStructure.forEach(risk ->{
            if("common-add".equalsIgnoreCase(risk.getRiskNo())){
                risk.setPolicyCode(risk.getRiskNo());
            }
        });
        // Existing main risks ("M") grouped by policy code; dealAccyRiks and dealRiskRelation look
        // up the old risk matching a new one here.
        Map<String, List<Sip_Risks>> mainRiksMap = riskStructure.stream().filter(e -> "M".equalsIgnoreCase(e.getIsMainRisk())).collect(Collectors.groupingBy(Sip_Risks::getPolicyCode));
        List<Sip_Risks> list = new ArrayList<>();
        //选取第一个母节点
        Dsn_Structure mainParentNode = productDao.getMainParentNodeByProductUUid(productUUid);
        // 保存新险种，返回新险种id
        mainParentNode.where().addEq(Dsn_Structure.Field.node_no, mainParentNode.getNodeNo());
        List<String> riskUuidList = riskService.riskDeal(productUUid, baseRiskNo, "M",
                productMap, mainParentNode, productUUid);
        List<Dsn_Structure> newInsertDsn = new ArrayList<>();
        List<Dsn_Structure> noNeed = new ArrayList<>();
        // With no existing risks to merge with, the newly created risks are kept exactly as
        // riskDeal made them.
        if (riskStructure.isEmpty()) {
            return;
        }
            // For each new risk, the parent of its node that is not of type root is taken as the
            // main risk detail node. queryDsnAll then fills newInsertDsn, the duplicate-risk list
            // and noNeed.
            riskUuidList.forEach(riskUuid -> {
                Dsn_Structure mainDsn = new Dsn_Structure();
                mainDsn.where().addEq(Dsn_Structure.Field.node_no, riskUuid);
                Dsn_Structure dsnStructure = dao.findOne(mainDsn);
                mainDsn.where().addIn(Dsn_Structure.Field.node_no, dsnStructure.getUpNode());
                mainDsn.where().addNotEq(Dsn_Structure.Field.node_type, "root");
                Dsn_Structure mainRisk = dao.findOne(mainDsn);
                queryDsnAll(dsnStructure.getUpNode(), newInsertDsn, riskStructure, mainRisk.getNodeNo(), list, noNeed);
            });
            // Existing main and non-main risk nodes are moved into the places of their new
            // counterparts before the accessory and relation steps run.
            changeRiskCode(riskStructure, list);
            riskUuidList.forEach(riskUuid->{
                Sip_Risks risks = new Sip_Risks();
                risks.where().addEq(Sip_Risks.Field.risk_uuid,riskUuid);
                Sip_Risks newRisks = dao.findOne(risks);
                //处理附险
                dealAccyRiks(newRisks, mainRiksMap);
                //处理险种关系
                dealRiskRelation(newRisks, mainRiksMap);

            });


        //获取所有属性表
        List<Dsn_Structure> bizAttribute = newInsertDsn.stream().filter(e -> !StrUtil.isNull(e.getRelateTab()))
                .collect(Collectors.toList());

        //批量删除重复险种
        if (!list.isEmpty()) {
            Sip_Risks sipRisks = new Sip_Risks();
            list.forEach(risk -> {
                sipRisks.where().addIn(Sip_Risks.Field.risk_uuid, risk.getRiskUuid());
            });
            dao.delete(sipRisks);
        }
        // Removes every node of the new tree that was not kept in noNeed.
        deleteRiskRelationInfo( newInsertDsn, bizAttribute, noNeed);
        Sip_Products products = new Sip_Products();
        products.where().addEq(Sip_Products.Field.product_uuid, productUUid);
        Sip_Products sipProducts = dao.findOne(products);
        // The product-risk relations are rebuilt by product number only when the product has one.
        if(!StrUtil.isNull(sipProducts.getProductNo())){
        	this.productDealProductService.dealProductRiskRealtion(sipProducts.getProductNo());
        }
    }

    /**
     * Picks the old main risk to merge the new risk's accessory risks into, by policy code and
     * also for "common-add". When nothing matches, an empty Sip_Risks is passed on.
     */
    private void dealAccyRiks(Sip_Risks newRisks, Map<String, List<Sip_Risks>> mainRiksMap) {
        Sip_Risks oldRisk =new Sip_Risks();
        if("common-add".equalsIgnoreCase(newRisks.getRiskNo())&&!StrUtil.isNull(mainRiksMap.get("common-add"))){
            oldRisk = mainRiksMap.get(newRisks.getRiskNo()).get(0);
        }
        if(!mainRiksMap.isEmpty()&&!StrUtil.isNull(mainRiksMap.get(newRisks.getPolicyCode()))){
            oldRisk = mainRiksMap.get(newRisks.getPolicyCode()).get(0);
        }
        dealAccyRisk(newRisks, oldRisk);
    }

    /**
     * For "common-add", accessory subtrees present only in the new risk are moved under the old
     * accessory node. Otherwise the old "n_accy_risks" node is deleted and the new one takes its
     * parent with a fresh serno.
     */
    private void dealAccyRisk(Sip_Risks newRisks, Sip_Risks oldRisk) {
        Dsn_Structure structure = getAccyRiskByMainRisk(newRisks);
        Dsn_Structure oldStructure = getAccyRiskByMainRisk(oldRisk);
        if ("common-add".equalsIgnoreCase(newRisks.getRiskNo())) {
            List<Sip_Risks> newRisksList = queryRisk(structure);
            List<Sip_Risks> oldRisks = queryRisk(oldStructure);
            // toMap throws IllegalStateException if two old accessory risks share a policy code.
            Map<String, Sip_Risks> oldRiskMap = oldRisks.stream().collect(Collectors.toMap(Sip_Risks::getPolicyCode, Function.identity()));
            Dsn_Structure dsnStructure = new Dsn_Structure();
            List<Dsn_Structure> dsnStructures = new ArrayList<>();
            newRisksList.forEach(e -> {
                if (StrUtil.isNull(oldRiskMap.get(e.getPolicyCode()))) {
                    dsnStructure.where().addEq(Dsn_Structure.Field.node_no, e.getRiskUuid());
                    dsnStructures.add(dao.findOne(dsnStructure));
                }
            });
            if (!dsnStructures.isEmpty()) {
                dsnStructures.forEach(dsn -> {
                    dsnStructure.where().addIn(Dsn_Structure.Field.node_no, dsn.getUpNode());
                });
                List<Dsn_Structure> structuresList = dao.findAll(dsnStructure);
                structuresList.forEach(dsn->{
                    // Each moved node is re-parented to the old accessory node and given a new
                    // serno; it is deleted by node_no and saved again.
                    dsn.setUpNode(oldStructure.getNodeNo());
                    dsn.setSerno(UniqueSeq.shortUUID());
                    dsnStructure.where().addIn(Dsn_Structure.Field.node_no, dsn.getNodeNo());
                    dao.delete(dsnStructure);
                    dao.save(dsn);
                });
            }
        } else {
            oldStructure.where().addEq(Dsn_Structure.Field.node_no, oldStructure.getNodeNo());
            dao.delete(oldStructure);
            structure.setUpNode(oldStructure.getUpNode());
            structure.setSerno(UniqueSeq.shortUUID());
            dao.save(structure);
        }
    }

    /**
     * Returns the risks whose "n_accy_detail" nodes sit two levels below the given structure node,
     * or an empty list when there are none.
     */
    private List<Sip_Risks> queryRisk(Dsn_Structure structure) {
        Dsn_Structure dsnStructure = new Dsn_Structure();
        dsnStructure.where().addEq(Dsn_Structure.Field.up_node, structure.getNodeNo());
        List<Dsn_Structure> dsnStructures = dao.findAll(dsnStructure);
        dsnStructures.forEach(dsn -> {
            dsnStructure.where().addIn(Dsn_Structure.Field.up_node, dsn.getNodeNo());
        });
        dsnStructure.where().addEq(Dsn_Structure.Field.node_type, "n_accy_detail");
        List<Dsn_Structure> accyDeatil = dao.findAll(dsnStructure);
        if (accyDeatil.isEmpty()) {
            return new ArrayList<>();
        }
        Sip_Risks risks = new Sip_Risks();
        accyDeatil.forEach(e->{
            risks.where().addIn(Sip_Risks.Field.risk_uuid,e.getNodeNo());
        });
        List<Sip_Risks> newRisksList = dao.findAll(risks);
        return newRisksList;
    }

    /**
     * Finds the risk's own node, then the "n_accy_risks" sibling under the same parent. The risk's
     * node must exist, or one is null.
     */
    private Dsn_Structure getAccyRiskByMainRisk(Sip_Risks risk) {
        Dsn_Structure dsnStructure = new Dsn_Structure();
        dsnStructure.where().addEq(Dsn_Structure.Field.node_no,risk.getRiskUuid());
        Dsn_Structure one = dao.findOne(dsnStructure);
        dsnStructure.where().addEq(Dsn_Structure.Field.up_node,one.getUpNode());
        dsnStructure.where().addEq(Dsn_Structure.Field.node_type,"n_accy_risks");
        return dao.findOne(dsnStructure);
    }
    //处理险种关系
    private void dealRiskRelation(Sip_Risks newRisks,Map<String, List<Sip_Risks>> mainRiksMap) {
        // Rebuilds the relations of the old main risk from the relations of the new one when an
        // old main risk with the same policy code exists.
        if(!mainRiksMap.isEmpty()&&!StrUtil.isNull(mainRiksMap.get(newRisks.getPolicyCode()))){
            Sip_Risks oldRisk = mainRiksMap.get(newRisks.getPolicyCode()).get(0);
            Dsn_Structure oldStructure = getAccyRiskByMainRisk(oldRisk);
            List<RiskRelationVo> newAccyRiskList = getAccyRiskList(newRisks);
            List<Sip_Risks> riskUuidList = getRiskUuidList(oldStructure);
            Map<String, List<Sip_Risks>> oldMap = riskUuidList.stream().collect(Collectors.groupingBy(Sip_Risks::getPolicyCode));
            List<Sip_Risk_Relation> relationRes = new ArrayList<>();
            newAccyRiskList.forEach(risk->{
                Sip_Risk_Relation relation1 = new Sip_Risk_Relation();
                // With no old accessory risks, each relation is copied as it is and pointed at the
                // old main risk.
                if(oldMap.isEmpty()){
                    BeanUtils.copyProperties(risk,relation1);
                    relation1.setMainRisk(oldRisk.getRiskUuid());
                    relation1.setSerno(UniqueSeq.shortUUID());
                    relationRes.add(relation1);
                }else{
                    // Otherwise a relation is written for each old accessory risk with the same
                    // policy code, pointing at that old risk uuid. For example, a new relation for
                    // code X with one old X accessory u1 becomes main = old main, risk = u1.
                    List<Sip_Risks> oldRelationList = oldMap.get(risk.getRiskCode());
                    if(!StrUtil.isNull(oldRelationList)&&!oldRelationList.isEmpty()){
                        oldRelationList.forEach(oldRelation->{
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
            // All relations of both the old and the new main risk are deleted before the rebuilt
            // list is saved, so no stale rows remain on either side.
            Sip_Risk_Relation relation = new Sip_Risk_Relation();
            relation.where().addEq(Sip_Risk_Relation.Field.main_risk,oldRisk.getRiskUuid());
            dao.delete(relation);
            relation.where().addEq(Sip_Risk_Relation.Field.main_risk,newRisks.getRiskUuid());
            dao.delete(relation);
            dao.save(relationRes);
        }
    }

    /**
     * Turns the relations of a main risk into RiskRelationVo entries carrying the related risk's
     * policy code. Relations whose risk row comes back without a serno are skipped.
     */
    private List<RiskRelationVo> getAccyRiskList(Sip_Risks risk) {
        List<RiskRelationVo> relationVo = new ArrayList<>();
        Sip_Risk_Relation relation = new Sip_Risk_Relation();
        relation.where().addEq(Sip_Risk_Relation.Field.main_risk, risk.getRiskUuid());
        List<Sip_Risk_Relation> all = dao.findAll(relation);
        all.forEach(arr -> {
            RiskRelationVo riskRelation = new RiskRelationVo();
            Sip_Risks sipRisks = new Sip_Risks();
            sipRisks.where().addEq(Sip_Risks.Field.risk_uuid, arr.getRiskUuid());
            Sip_Risks risks = dao.findOne(sipRisks);
            if (!StrUtil.isNull(risks.getSerno())) {
                BeanUtils.copyProperties(arr, riskRelation);
                riskRelation.setRiskCode(risks.getPolicyCode());
                relationVo.add(riskRelation);
            }
        });
        return relationVo;
    }

    /**
     * Main and non-main risks are paired separately, so a main risk is only ever swapped with a
     * main risk of the same policy code.
     */
    private void changeRiskCode(List<Sip_Risks> oldRisk, List<Sip_Risks> newRiskList) {
        List<Sip_Risks> oldMain = oldRisk.stream().filter(e -> "M".equalsIgnoreCase(e.getIsMainRisk())).collect(Collectors.toList());
        List<Sip_Risks> newMain = newRiskList.stream().filter(e -> "M".equalsIgnoreCase(e.getIsMainRisk())).collect(Collectors.toList());
        List<Sip_Risks> oldOthMain = oldRisk.stream().filter(e -> !"M".equalsIgnoreCase(e.getIsMainRisk())).collect(Collectors.toList());
        List<Sip_Risks> newOthMain = newRiskList.stream().filter(e -> !"M".equalsIgnoreCase(e.getIsMainRisk())).collect(Collectors.toList());
        dealRisk(oldMain, newMain);
        dealRisk(oldOthMain, newOthMain);
    }

    /**
     * Collects, for each child of the given node, the risk behind its "n_accy_detail" child.
     * Children whose lookup returns no serno are skipped.
     */
    private List<Sip_Risks> getRiskUuidList(Dsn_Structure oldStructure) {
        List<Sip_Risks> riskUuidList = new ArrayList<>();
        oldStructure.where().addEq(Dsn_Structure.Field.up_node,oldStructure.getNodeNo());
        List<Dsn_Structure> dsnStructureList = dao.findAll(oldStructure);
        dsnStructureList.forEach(acc->{
            oldStructure.where().addEq(Dsn_Structure.Field.up_node,acc.getNodeNo());
            oldStructure.where().addEq(Dsn_Structure.Field.node_type,"n_accy_detail");
            Dsn_Structure daoOne = dao.findOne(oldStructure);
            if(!StrUtil.isNull(daoOne.getSerno())){
                Sip_Risks risks = new Sip_Risks();
                risks.where().addEq(Sip_Risks.Field.risk_uuid,daoOne.getNodeNo());
                Sip_Risks sipRisks = dao.findOne(risks);
                riskUuidList.add(sipRisks);
            }
        });
        return riskUuidList;
    }

    /**
     * For each old policy code with a new risk of the same code, the old main node takes the new
     * main node's parent, sequence and serno, and the new main node is deleted. The new position
     * then holds the old subtree.
     */
    private void dealRisk(List<Sip_Risks> oldRisk, List<Sip_Risks> newRiskList) {
        Dsn_Structure structure = new Dsn_Structure();
        // toMap throws IllegalStateException if two new risks share a policy code; the old ones
        // are grouped and only the first of each group is used.
        Map<String, Sip_Risks> newRiskMap = newRiskList.stream().collect(Collectors.toMap(Sip_Risks::getPolicyCode, Function.identity()));
        Map<String, List<Sip_Risks>> oldRiskList = oldRisk.stream().collect(Collectors.groupingBy(Sip_Risks::getPolicyCode));
        oldRiskList.forEach((k, v) -> {
            Sip_Risks risk = v.get(0);
            Sip_Risks newRisk = newRiskMap.get(risk.getPolicyCode());
            if (!StrUtil.isNull(newRisk)) {
                structure.where().addEq(Dsn_Structure.Field.node_no,risk.getRiskUuid());
                structure.where().addNotEq(Dsn_Structure.Field.up_node,"root");
                Dsn_Structure oldRiskDsn = dao.findOne(structure);
                structure.where().addEq(Dsn_Structure.Field.node_no,oldRiskDsn.getUpNode());
                structure.where().addNotEq(Dsn_Structure.Field.up_node,"root");
                Dsn_Structure oldMainRisk = dao.findOne(structure);
                structure.where().addEq(Dsn_Structure.Field.node_no,newRisk.getRiskUuid());
                Dsn_Structure newRiskDsn = dao.findOne(structure);
                structure.where().addEq(Dsn_Structure.Field.node_no,newRiskDsn.getUpNode());
                structure.where().addNotEq(Dsn_Structure.Field.up_node,"root");
                Dsn_Structure newMainRisk = dao.findOne(structure);
                String oldUpNode = oldMainRisk.getUpNode();
                oldMainRisk.setUpNode(newMainRisk.getUpNode());
                oldMainRisk.setNodeSeq(newMainRisk.getNodeSeq());
                oldMainRisk.setSerno(newMainRisk.getSerno());
                structure.where().addEq(Dsn_Structure.Field.node_no,newMainRisk.getNodeNo());
                dao.delete(structure);
                oldMainRisk.where().addEq(Dsn_Structure.Field.node_no,oldMainRisk.getNodeNo());
                // The old node is deleted under its previous parent and saved again with the new
                // parent values, so it moves rather than being duplicated.
                oldMainRisk.where().addEq(Dsn_Structure.Field.up_node,oldUpNode);
                dao.delete(oldMainRisk);
                dao.save(oldMainRisk);
            }

        });
    }

    /**
     * 粘贴产品
     *
     * @param productMap
     * @param productUUID
     * @return
     */
    private String copyProductTemp(Map<String, Object> productMap, String productUUID) {
        // Uses an existing product with the same product_no, or asks the engine to copy the
        // template under the literal name "productName". It then posts all product fields to the
        // engine's save-details endpoint for that product's detail node.
        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("parent_node_no", productUUID);
        reqMap.put(productNameNode, "productName");
        String productUUid = productIsExist(productMap);
        if (StrUtil.isNull(productUUid)) {
            productUUid = sendService(reqMap);
        }
        // The same map is reused for the second call, so it is cleared first to drop
        // parent_node_no and product_name.
        reqMap.clear();
        String detailNode = productDao.getProductDetailNodeByProductUUid(productUUid);
        Ulog.info("产品详情：" + JsonUtil.toJson(productMap));
        // Every field value is trimmed to a string, since the engine call takes a Map of strings.
        productMap.forEach((k, v) -> {
            String s = reqMap.put(k, StrUtil.trimStr(v));
        });
        reqMap.put("current_node_no", detailNode);
        reqMap.put("product_uuid", productUUid);
        modifyProductDetail(reqMap);
        return productUUid;
    }

    /**
     * 判断产品是否存在
     *
     * @param productMap
     * @return
     */
    private String productIsExist(Map<String, Object> productMap) {
        // A blank product_no raises 2016011. A product that does not exist yields "", which makes
        // copyProductTemp create one.
        String productNo = StrUtil.trimStr(productMap.get("product_no"));
        if (StrUtil.isNull(productNo)) {
            throw new BusinessException(new Message("2016011", "产品编码不能为空"));
        }
        Sip_Products product = productDao.queryProductByProductNo(productNo);
        return product==null?"":product.getProductUuid();
    }

    private void modifyProductDetail(Map<String, String> productDetailMap) {
        // Posts the detail map as a form. An empty response raises 2016012, and any flag other
        // than "success" raises with the engine's msg appended.
        String url = engineUrl + "/saveProductDetails.controller";
        HttpClient http = HttpClient.getInstance();
        String reqStr = http.sendHttpPost(url, productDetailMap);
        Ulog.info(info02 + url);
        Ulog.info(info03 + reqStr + "]");
        if (StrUtil.isNull(reqStr)) {
            throw new BusinessException(new Message("2016012", "产品配置服务【n3s-insure-sip】异常，请联系管理员。"));
        }
        Map<String, Object> json2Map = JsonUtil.json2Map(reqStr);
        String flag = StrUtil.trimStr(json2Map.get("flag"));
        if (!"success".equals(flag)) {
            throw new BusinessException("保存产品详情接口失败。" + json2Map.get("msg"));
        }
    }

    private String sendService(Map<String, String> reqMap) {
        // Asks the engine to copy the template product. The new product uuid is read from
        // defmap.node_no of a "success" response; an empty response raises 2016012 and any other
        // flag 2016013.
        String url = engineUrl + "/doProductConfigAddition.controller";
        HttpClient http = HttpClient.getInstance();
        String reqStr = http.sendHttpPost(url, reqMap);
        Ulog.info(info02 + url);
        Ulog.info(info03 + reqStr + "]");
        if (StrUtil.isNull(reqStr)) {
            throw new BusinessException(new Message("2016012", "产品配置服务【n3s-insure-sip】异常，请联系管理员。"));
        }
        Map<String, Object> json2Map = JsonUtil.json2Map(reqStr);
        String flag = StrUtil.trimStr(json2Map.get("flag"));
        if (!"success".equals(flag)) {
            throw new BusinessException(new Message("2016013", "复制产品失败。"));
        }
        Map<String, Object> result = (Map<String, Object>) json2Map.get("defmap");
        return StrUtil.trimStr(result.get("node_no"));
    }

    /**
     * 功能描述：封装Sip_Organ_Products对象
     *
     * @return: 保存机构结果信息
     * @Param: channel
     */
    private List<Sip_Organ_Products> switchData(Map<String, Object> organData) {
        // Builds one row per organ and channel, for example organ_id "8611,8612" with channel_no
        // "B,I" gives four rows sharing the uuid, product and dates.
        List<Sip_Organ_Products> resultList = new ArrayList<>();
        String channel = StrUtil.trimStr(organData.get("channel_no"));
        String organ = StrUtil.trimStr(organData.get("organ_id"));
        String[] organList = organ.split(",");
        String[] channelList = channel.split(",");
        for (String org : organList) {
            for (String channelNo : channelList) {
                Sip_Organ_Products switchResult = new Sip_Organ_Products();
                switchResult.setOrganId(org);
                switchResult.setOrganPrdUuid(StrUtil.trimStr(organData.get("organ_prd_uuid")));
                switchResult.setPolStartDate(DateUtil.string2Date(organData.get("pol_start_date")));
                switchResult.setPolEndDate(DateUtil.string2Date(organData.get("pol_end_date")));
                switchResult.setPrpStartDate(DateUtil.string2Date(organData.get("prp_start_date")));
                switchResult.setPrpEndDate(DateUtil.string2Date(organData.get("prp_end_date")));
                switchResult.setProductUuid(StrUtil.trimStr(organData.get("product_uuid")));
                switchResult.setChannelNo(channelNo);
                resultList.add(switchResult);
            }
        }
        return resultList;
    }


    @Override
    public List<Map<String, Object>> saveProductListToRedis(Map<String, Object> requestMap) {
        // Only returns the DAO list; nothing is written to the cache here.
        return productDao.queryProductList(requestMap);
    }

    @Override
    public ReturnMsg saveFrom3rdChinaLife(DetailBo detailBo) throws PinyinException {
        // Converts the external DetailBo into the map form and imports it. commonAddRiskDeal runs
        // afterwards even when the import reports a failure, because failures come back in the
        // response rather than as exceptions.
        Map<String, Object> selfMap = convertService.transReqMap(detailBo);
        Ulog.info("转换后报文：" + JsonUtil.toJson(selfMap));
        ReturnMsg returnMsg = saveProductFrom3rd(selfMap);
        riskService.commonAddRiskDeal();
        return returnMsg;
    }

    /**
     * 功能描述：根据产品号从产品中心获取数据
     *
     * @param prdCode
     * @return
     */
    @Override
    public ReturnMsg saveFrom3rdChinaLifeByProductNo(String prdCode) throws PinyinException {
        // Posts {"prdCode": prdCode} as JSON with the ESB-TRANNO header set to the code field,
        // parses the reply into a DetailBo and imports it.
        Map<String,String> reqMap =new HashMap<>();
        reqMap.put("prdCode",prdCode);
        Map<String,String> header =new HashMap<>();
        header.put("ESB-TRANNO",code);
        header.put("Content-Type","application/json");
        String respStr = HttpUtils.jsonPost(chinaLifePrdServerUrl, JsonUtil.toJson(reqMap), header);
        Ulog.info("产品中心返回数据" + respStr);
        DetailBo detailBo = JsonUtil.json2Class(respStr, DetailBo.class);
        return saveFrom3rdChinaLife(detailBo);
    }

    @Override
    public ReturnMsg queryAppRiskDetail(Map<String, Object> requestMap) throws Exception {
        // Without product_uuid the product is resolved from product_code and must exist. The
        // detail is then read for the organ product of the request, or with a blank organ_prd_uuid
        // when none is configured.
        Return result = new Return();
        String productUuid = StrUtil.trimStr(requestMap.get("product_uuid"));
        if (StrUtil.isNull(productUuid)) {
            // 根据产品编码查询产品
            Sip_Products products = productDao.queryProductByProductNo(StrUtil.trimStr(requestMap.get("product_code")));
            productUuid = products.getProductUuid();
            requestMap.put("product_uuid", productUuid);
        }
        // 获取产品组织关联信息
        Sip_Organ_Products queryOrganProduct = productDao.queryOrganProduct(requestMap);
        String orgPrdUuid = "";
        if (null != queryOrganProduct) {
            orgPrdUuid = queryOrganProduct.getOrganPrdUuid();
        }
        requestMap.put("organ_prd_uuid", orgPrdUuid);
        ReturnMsg queryProductDetail = queryProductDetail(requestMap);
        List<Map<String, Object>> productDataList = queryProductDetail.getDataList();
        Map<String, Object> riskInfo = queryProductDetail.getDataTable();
        // The risk nodes arrive as objects in the data table and are converted through JSON into
        // Dsn_Structure.
        List<Dsn_Structure> riskList = JsonUtil.json2List(JsonUtil.toJson(riskInfo.get("riskInfo")), Dsn_Structure.class);
        List<Map<String, Object>> listRisk = new ArrayList<>();
        // At least one product row is required. All risk details are attached to the first row
        // under "pol_policy_risk", each tagged with the product code and name.
        Map<String, Object> product = productDataList.get(0);
        for (Dsn_Structure riskVo : riskList) {
            // risk_uuid is overwritten in the shared request map before each risk query.
            requestMap.put("risk_uuid", riskVo.getNodeNo());
            ReturnMsg queryRiskDetail = riskService.queryRiskDetail(requestMap,product);
            Map<String, Object> riskDetail = queryRiskDetail.getDataTable();
            riskDetail.put("product_code",product.get("product_no"));
            riskDetail.put(productNameNode,product.get(productNameNode));
            listRisk.add(riskDetail);
            product.put("pol_policy_risk",listRisk);
        }
        result.setDataList(productDataList);
        return result.msg();
    }

    @Override
    public ReturnMsg saveCompositeProduct(Map<String, Object> request) {
        // Composite product save: the member age ranges are intersected into the request, and an
        // empty intersection is rejected with 2016023. The product and its relations are saved
        // only when the intersection is valid.
        Return msg = new Return();
        Sip_Products saveCompositeProduct = new Sip_Products();
        try {
            getAge(request);
            if (!BaseCheckUtil.validAge(request)) {
                msg.setFailMsg(new Message("2016023", "组合产品年龄范围不能组合出单，请确认后重新选择"));
                return msg.msg();
            }
            saveCompositeProduct = productDao.saveCompositeProduct(request);
            productDao.saveCompositeRelation(request, saveCompositeProduct);
        } catch (Exception e) {
           msg.setFailMsg(e.getMessage());
           return msg.msg();
        }
        msg.getDataTable().put("productUuid", saveCompositeProduct.getProductUuid());
        msg.getDataTable().put("productNo", saveCompositeProduct.getProductNo());
        msg.setSuccessMsg(new Message("2016000", "成功"));
        return msg.msg();
    }

    /**
     * Takes every member product in dataList, encodes its min_age and max_age as numbers, and
     * writes the intersected range back into the request.
     */
    private void getAge(Map<String, Object> request) {
        String productList = JsonUtil.toJson(request.get("dataList"));
        List<Map<String, Object>> productMap = JsonUtil.json2List(productList);
        List<Integer> minList = new ArrayList<>();
        List<Integer> maxList = new ArrayList<>();
        for (Map<String, Object> product : productMap) {
            String min = StrUtil.trimStr(product.get(MIN_AGE));
            String max = StrUtil.trimStr(product.get(MAX_AGE));
            getRandAge(minList, min);
            getRandAge(maxList, max);
        }
        getAgeResult(minList, maxList, request);
    }

    /**
     * Encodes an age with a unit suffix as a number: "18A" becomes "1018A" and then 1018, while
     * "30D" becomes 30. The age must be non-empty, and the part before the suffix must be an
     * integer.
     */
    private void getRandAge(List<Integer> list, String age) {
        String unit = (String) age.subSequence(age.length() - 1, age.length());
        if ("A".equals(unit)) {
            age = "10" + age;
        }
        Integer number = Integer.valueOf((String) age.subSequence(0, age.length() - 1));
        list.add(number);
    }

    private void getAgeResult(List<Integer> minList, List<Integer> maxList, Map<String, Object> request) {
        // The range is the largest minimum and the smallest maximum. For mins 1018 and 30 the
        // minimum is 1018; for maxes 1060 and 1065 the maximum is 1060.
        int min = Collections.max(minList);
        int max = Collections.min(maxList);
        String minResult = "";
        String maxResult = "";
        // Decodes back to the unit form: over two digits drops the "10" prefix and adds "A", so
        // 1018 gives "18A". Otherwise "D" is added, so 30 gives "30D".
        if ((min + "").length() > 2) {
            minResult = (String)(min + "").subSequence(2, (min + "").length()) + "A";
        } else {
            minResult = min + "D";
        }
        if ((max + "").length() > 2) {
            maxResult = (String)(max + "").subSequence(2, (max + "").length()) + "A";
        } else {
            maxResult = max + "D";
        }
            request.put(MIN_AGE, minResult);
            request.put(MAX_AGE, maxResult);
    }

    /*
     * 功能描述：产品查询存入Redis
     *
     * @param: requestMap
     * @return:
     */
    @Override
    public ReturnMsg queryProductListToRedis(Map<String, Object> param) throws Exception {
        Return msg = new Return();
        String organId = StrUtil.trimStr(param.get("organ_id"));
        String channelNo = StrUtil.trimStr(param.get("channel_no"));
        // Any organ other than the head office refreshes only its own list and the detail of the
        // requested product. The head office refreshes the full list and its channel variants.
        if(!code.equals(organId)) {
            // 组织存入缓存中
            List<Map<String, Object>> organPrd = riskDao.queryOrganPrd(StrUtil.trimStr(param.get("organ_prd_uuid")));
            Map<String, Object> organ = organPrd.get(0);
            param.put("organ_id", organ.get("organ_id"));
            param.put("channel_no", organ.get("channel_no"));
            List<Map<String, Object>> organList = productDao.queryOrganProductList(param);
            if (null != organList && !organList.isEmpty()) {
                CacheManager.put("prdList:" + organ.get("organ_id") + organ.get("channel_no"), JsonUtil.toJson(organList));
                Ulog.info("产品列表的key"+ "prdList" + ":" + organId + channelNo);
                //产品详情存入缓存
                for (Map<String, Object> map : organList) {
                    Map<String, Object> req =new HashMap<>();
                    req.put("organ_id",param.get("organ_id"));
                    req.put("channel_no",param.get("channel_no"));
                    req.put("product_uuid",map.get("product_uuid"));
                    req.put("product_code",map.get("product_no"));
                    req.put("source","app");
                    // Only the product whose product_no equals the requested one gets its detail
                    // recomputed and cached under "prdDetail:".
                    if (StrUtil.trimStr(map.get("product_no")).equals(StrUtil.trimStr(param.get("product_no")))) {
                        ReturnMsg queryAppRiskDetail = queryAppRiskDetail(req);
                        CacheManager.put("prdDetail:" + map.get("product_no")+organ.get("organ_id") + organ.get("channel_no"), BaseController.return2Json(queryAppRiskDetail));
                    }
                }
            }
        }else{
            //总公司缓存
            Ulog.info("总公司产品缓冲开始prdList:" + organId);
            // State "ALL" asks for the full head-office list regardless of state; channel
            // filtering happens below.
            param.put("state","ALL");
            List<Map<String, Object>> dataList = productDao.queryProductList(param);
            if (null != dataList && !dataList.isEmpty()) {
                CacheManager.put("prdList:" + organId, JsonUtil.toJson(dataList));
                Ulog.info("产品列表的key"+ "prdList:" + organId +";dataList="+ JsonUtil.toJson(dataList));
                Object o1 = CacheManager.get("prdList:" + organId);
                Ulog.info("产品列表的缓冲结果;dataList="+ JsonUtil.toJson(o1));
                CacheManager.put("prdList:" + organId +"PA", JsonUtil.toJson(dataList));
                Ulog.info("产品列表的key"+ "prdList:" + organId +";dataList="+ JsonUtil.toJson(dataList));
                Object oPA = CacheManager.get("prdList:" + organId +"PA");
                Ulog.info("产品列表的PA缓冲结果;dataList="+ JsonUtil.toJson(o1));
                List<Map<String,Object>> BList=dataList.stream().filter(e->e.get("product_sale_channel").toString().contains("B")).collect(Collectors.toList());
                CacheManager.put("prdList:" + organId +"B", JsonUtil.toJson(BList));
                Object b = CacheManager.get("prdList:" + organId + "B");
                Ulog.info("产品列表的缓冲银保渠道结果;dataList="+ JsonUtil.toJson(b));
                List<Map<String,Object>> IList=dataList.stream().filter(e->e.get("product_sale_channel").toString().contains("I")).collect(Collectors.toList());
                CacheManager.put("prdList:" + organId +"I", JsonUtil.toJson(IList));
                Object i = CacheManager.get("prdList:" + organId + "I");
                Ulog.info("产品列表的缓冲个险渠道结果;dataList="+ JsonUtil.toJson(i));
            }
        }
        msg.setSuccessMsg(new Message("2016000","成功"));
        return msg.msg();
    }

    /**
     * 删除检验属性信息
     * @param newInsertDsn 新的树
     * @param bizAttribute 属性节点，仅记录日志
     * @param noNeed 不需要的树数据
     */
    private void deleteRiskRelationInfo( List<Dsn_Structure> newInsertDsn,
                                         List<Dsn_Structure> bizAttribute, List<Dsn_Structure> noNeed) {
        // Deletes each node of the new tree unless it was kept in noNeed. Sub-risk detail nodes
        // also lose their Sip_Risks row. toMap throws IllegalStateException on repeated node
        // numbers in noNeed.
        Map<String, Dsn_Structure> noMap = noNeed.stream().collect(Collectors.toMap(Dsn_Structure::getNodeNo, Function.identity()));
        Dsn_Structure structure = new Dsn_Structure();
        newInsertDsn.forEach(dsn -> {
            if (StrUtil.isNull(noMap.get(dsn.getNodeNo()))) {
                if ("n_sub_risks_detail".equalsIgnoreCase(dsn.getNodeType())) {
                    Sip_Risks risks = new Sip_Risks();
                    risks.where().addEq(Sip_Risks.Field.risk_uuid, dsn.getNodeNo());
                    dao.delete(risks);
                }
                structure.where().addEq(Dsn_Structure.Field.node_no, dsn.getNodeNo());
                structure.where().addEq(Dsn_Structure.Field.up_node, dsn.getUpNode());
                dao.delete(structure);
            }
        });
        Ulog.info(JsonUtil.toJson(bizAttribute));
    }

    /**
     * 主附险关系处理第一步，私有方法
     *
     * @param riskUuid
     * @param newInsertDsn
     * @param hasSaveRiskList
     */
    private void queryDsnAll(String riskUuid,
                             List<Dsn_Structure> newInsertDsn,
                             List<Sip_Risks> hasSaveRiskList,
                             String riskDetailUuid,
                             List<Sip_Risks> newDeleteRisk,
                             List<Dsn_Structure> noNeed) {
        // Merge step for one new main risk: it handles the main risk tree first, then each
        // accessory risk whose policy code already exists.
        Map<String, List<Sip_Risks>> oldRiskMap = hasSaveRiskList.stream().collect(Collectors.groupingBy(Sip_Risks::getPolicyCode));
        List<Map<String, Object>> mainRiskTree = getQuerySqlable(riskUuid, "M");
        // 查询所有的附险节点
        List<Map<String, Object>> accyRisksUuid = queryAccyRiskList(riskUuid);
        // 以下查询所有的附险相关的树，并且存放到list中
        List<Map<String, Object>> accyRisksList = new ArrayList<>();
        accyRisksUuid.forEach(e -> {
            accyRisksList.addAll(getQuerySqlable(StrUtil.trimStr(e.get("node_no")), "A"));
        });
        dealMainRisk(newInsertDsn, riskDetailUuid, oldRiskMap, mainRiskTree, newDeleteRisk, noNeed);
        if (!accyRisksUuid.isEmpty()) {
            // 根据险种代码查询出，存在的附加险，然后将新增的附险添加到新增集合中
            List<Sip_Risks> newRiskCode = queryHasSaveRisk(accyRisksUuid);
            // 将附险添加到新增集合之后  刷选出真正需要新增的附加险
            dealAccyRisk(newInsertDsn,  oldRiskMap, newRiskCode, newDeleteRisk, noNeed);
        }

    }

    /**
     * 附加险处理方法
     *
     * @param newInsertDsn
     * @param oldRiskMap
     * @param newRiskCode
     */
    private void dealAccyRisk(List<Dsn_Structure> newInsertDsn,  Map<String, List<Sip_Risks>> oldRiskMap, List<Sip_Risks> newRiskCode, List<Sip_Risks> newDeleteRisk, List<Dsn_Structure> noNeed) {
        // For each new accessory risk that already exists by policy code, the risk is marked for
        // deletion and its parent's subtree is queued in newInsertDsn for removal. Its differences
        // are then merged into the old risk's tree.
        List<Map<String, Object>> noNeedDelAccyRisksList = new ArrayList<>();
        newRiskCode.forEach(e -> {
            if (!StrUtil.isNull(oldRiskMap.get(e.getPolicyCode()))) {
                Dsn_Structure dsnStructure = new Dsn_Structure();
                dsnStructure.where().addEq(Dsn_Structure.Field.node_no, e.getRiskUuid());
                Dsn_Structure structure = dao.findOne(dsnStructure);
                dsnStructure.where().addEq(Dsn_Structure.Field.node_no, structure.getUpNode());
                Dsn_Structure dsnStructure1 = dao.findOne(dsnStructure);
                newDeleteRisk.add(e);
                List<Map<String, Object>> disList = getQuerySqlable(dsnStructure1.getNodeNo(), "A");
                noNeedDelAccyRisksList.addAll(getQuerySqlable(dsnStructure1.getNodeNo(), "A"));
                incrementSynchronousAccyRisk(oldRiskMap.get(e.getPolicyCode()).get(0),e,"A",disList,noNeed);
            }
        });
        newInsertDsn.addAll(JsonUtil.listMap2ListClass(noNeedDelAccyRisksList, Dsn_Structure.class));
    }

    private void incrementSynchronousAccyRisk(Sip_Risks oldRisk,Sip_Risks newRisk,String riskType,List<Map<String,Object>> disList, List<Dsn_Structure> noNeed) {
        // Builds the old tree from the stored old risk node and the new tree from the already
        // fetched nodes, then applies their differences to the old tree.
        Dsn_Structure oldRiskNode = riskDao.getRiskNodeNoByRiskUUID(oldRisk.getRiskUuid());
        List<Map<String, Object>> list = getQuerySqlable(oldRiskNode.getNodeNo(), riskType);
        TreeNode oldTree = getTree(oldRisk, list);
        TreeNode newTree = getTree(newRisk,disList);
        dealDeff(oldTree,newTree,noNeed);
    }

    /**
     *
     * @param newRisk 新风险
     * @param disList 数据树
     * @return          树
     */
    private TreeNode getTree(Sip_Risks newRisk, List<Map<String, Object>> disList) {
        // The root TreeNode is a copy of the risk's structure node, and listToTree attaches the
        // fetched nodes below it.
        Dsn_Structure newRiskNode = riskDao.getRiskNodeNoByRiskUUID(newRisk.getRiskUuid());
        TreeNode newTreeNode = new TreeNode();
        BeanUtils.copyProperties(newRiskNode,newTreeNode);
        return listToTree(disList, newTreeNode);
    }
    private void dealDeff(TreeNode oldTree, TreeNode newTree,List<Dsn_Structure> noNeed) {
        // Children are keyed by node type, so two children of the same type make toMap throw.
        // Attribute groups are merged per type, sub-risks separately.
        List<TreeNode> children = oldTree.getChildren();
        Map<String, TreeNode> oldTreeMap = children.stream().collect(Collectors.toMap(Dsn_Structure::getNodeType, Function.identity()));
        TreeNode oldSubRisks = oldTreeMap.get("n_sub_risks");
        List<TreeNode> newChild = newTree.getChildren();
        Map<String, TreeNode> treeNodeMap = newChild.stream().collect(Collectors.toMap(Dsn_Structure::getNodeType, Function.identity()));
        TreeNode newSubRisks = treeNodeMap.get("n_sub_risks");
        List<Dsn_Structure> insert = new ArrayList<>();
        treeNodeMap.forEach((k,v)->{
            if(!"n_sub_risks".equalsIgnoreCase(k)){
                TreeNode newTreeNode = v;
                TreeNode oldTreeNode = oldTreeMap.get(k);
                dealAttr(oldTreeNode,newTreeNode,insert, noNeed);
            }
        });
        dealSuRisk(oldSubRisks, newSubRisks, insert, noNeed);
        Dsn_Structure structure = new Dsn_Structure();
        // Queued nodes are written by deleting any row with the same node_no and up_node, then
        // saving, so a repeated save does not create duplicates.
        if(!insert.isEmpty()){
            insert.forEach(dsn->{
                structure.where().addEq(Dsn_Structure.Field.node_no,dsn.getNodeNo());
                structure.where().addEq(Dsn_Structure.Field.up_node,dsn.getUpNode());
                dao.delete(structure);
                dao.save(dsn);
            });
        }
    }

    /**
     * Merges one attribute group. Nothing happens if either side is missing or both have no
     * children. Old children with no new ones are deleted; both present goes to updateNeedAttr.
     */
    private void dealAttr(TreeNode oldRiskDetail, TreeNode newRiskDetail, List<Dsn_Structure> insert, List<Dsn_Structure> noNeed) {
        if(null == oldRiskDetail||null == newRiskDetail){
            return;
        }
        QuerySqlable querySqlable = DBHandleCreator.getInstance().getQuerySql();
        String sql ="select * from sip_risks where risk_uuid = ?";
        querySqlable.add(oldRiskDetail.getNodeNo());
        querySqlable.setSql(sql);
        List<TreeNode> oldChild = oldRiskDetail.getChildren();
        List<TreeNode> newChildren = newRiskDetail.getChildren();
        if(null == oldChild&&null == newChildren){
            return;
        }
        //旧的是空新的不是空
        if(null == oldChild){
            Dsn_Structure structure = new Dsn_Structure();
            BeanUtils.copyProperties(newRiskDetail,structure);
            structure.setSerno(UniqueSeq.shortUUID());
            structure.setUpNode(oldRiskDetail.getNodeNo());
            insert.add(structure);
            List<TreeNode> children = newRiskDetail.getChildren();
            deleteAtrr(noNeed, children);
        } else if(null == newChildren){
            Dsn_Structure structure = new Dsn_Structure();
            oldChild.forEach(old->{
                structure.where().addIn(Dsn_Structure.Field.node_no,old.getNodeNo());
            });
            dao.delete(structure);
        } else {
            updateNeedAttr(oldRiskDetail, insert, noNeed, oldChild, newChildren);
        }
    }

    /**
     * Matches old and new attributes by the MD5 of the trimmed node name, after old names are
     * renamed through nodeNameMap. Names that differ only by surrounding whitespace therefore
     * match. Duplicate names in one list make toMap throw.
     */
    private void updateNeedAttr(TreeNode oldRiskDetail, List<Dsn_Structure> insert, List<Dsn_Structure> noNeed, List<TreeNode> oldChild, List<TreeNode> newChildren) {
        oldChild.forEach(e->{
            if(!StrUtil.isNull(nodeNameMap.get(e.getNodeName()))){
                e.setNodeName(nodeNameMap.get(e.getNodeName()));
            }
        });
        Map<String, TreeNode> oldMap = oldChild.stream().collect(Collectors.toMap(Dsn_Structure::getNodeName, Function.identity()));
        Map<String,TreeNode> md5OldMap = new HashMap<>();
        oldMap.forEach((k,v)->{
            TreeNode node = md5OldMap.put(Md5.md5(k.trim()), v);
        });
        Map<String, TreeNode> newMap = newChildren.stream().collect(Collectors.toMap(Dsn_Structure::getNodeName, Function.identity()));
        Map<String,TreeNode> md5NewMap = new HashMap<>();
        newMap.forEach((k,v)->{
            TreeNode node = md5NewMap.put(Md5.md5(k.trim()), v);
        });
        // Old-only attributes are deleted. Matched ones take the new relate fields and have their
        // options replaced from the new attribute.
        md5OldMap.forEach((k,v)->{
            if(StrUtil.isNull(md5NewMap.get(k))){
                Dsn_Structure structure = new Dsn_Structure();
                structure.where().addEq(Dsn_Structure.Field.node_no,v.getNodeNo());
                dao.delete(structure);
            } else {
                TreeNode treeNode = md5NewMap.get(k);
                Dsn_Structure structure = new Dsn_Structure();
                structure.setRelateFk(treeNode.getRelateFk());
                structure.setRelateTab(treeNode.getRelateTab());
                structure.setRelateField(treeNode.getRelateField());
                structure.where().addEq(Dsn_Structure.Field.node_no, v.getNodeNo());
                dao.update(structure);
                dealBizAtr(v,treeNode);
            }
        });
        // New-only attributes are copied under the old detail node with a fresh serno, and their
        // descendants go to noNeed.
        md5NewMap.forEach((key,e)->{
            if(StrUtil.isNull(md5OldMap.get(key))){
                Dsn_Structure structure = new Dsn_Structure();
                BeanUtils.copyProperties(e,structure);
                structure.setUpNode(oldRiskDetail.getNodeNo());
                structure.setSerno(UniqueSeq.shortUUID());
                insert.add(structure);
                List<TreeNode> children = e.getChildren();
                deleteAtrr(noNeed, children);
            }
        });
    }

    /**
     * The biz attribute rows are found by the tree node's node_no used as biz_uuid, and both must
     * exist.
     */
    private void dealBizAtr(TreeNode oldTreeNode, TreeNode newtreeNode) {
        Dsn_Biz_Attribute oldBiz = getDsnBizAttribute(oldTreeNode);
        Dsn_Biz_Attribute newBiz = getDsnBizAttribute(newtreeNode);
        dealBizAttrOption(oldBiz,newBiz);

    }

    private void dealBizAttrOption(Dsn_Biz_Attribute oldBiz, Dsn_Biz_Attribute newBiz) {
        // The replacement options are read by the new attribute's biz uuid before being moved to
        // the old one.
        List<Dsn_Biz_Attribute_Option> newBizOption = getDsnBizAttributeOption(newBiz);
        newBizOption.forEach(e->{
            e.setBizUuid(oldBiz.getBizUuid());
            e.setSerno("");
        });
        Dsn_Biz_Attribute_Option option = new Dsn_Biz_Attribute_Option();
        option.where().addEq(Dsn_Biz_Attribute_Option.Field.biz_uuid,oldBiz.getBizUuid());
        // The options are replaced in full: the old rows are deleted, then the new rows are saved
        // as copies (blank serno, a new one is generated) under the old biz uuid.
        dao.delete(option);
        dao.save(newBizOption);
    }

    private List<Dsn_Biz_Attribute_Option> getDsnBizAttributeOption(Dsn_Biz_Attribute oldBiz) {
        Dsn_Biz_Attribute_Option option = new Dsn_Biz_Attribute_Option();
        option.where().addEq(Dsn_Biz_Attribute_Option.Field.biz_uuid, oldBiz.getBizUuid());
        return dao.findAll(option);
    }

    private Dsn_Biz_Attribute getDsnBizAttribute(TreeNode oldTreeNode) {
        Dsn_Biz_Attribute attribute = new Dsn_Biz_Attribute();
        attribute.where().addEq(Dsn_Biz_Attribute.Field.biz_uuid, oldTreeNode.getNodeNo());
        return dao.findOne(attribute);
    }

    /**
     * Only flattens the given children into noNeed, which keeps them from being deleted by
     * deleteRiskRelationInfo; nothing is deleted here.
     */
    private void deleteAtrr(List<Dsn_Structure> noNeed, List<TreeNode> children) {
        List<TreeNode> treeList = new ArrayList<>();
        TreeUtil.treeToList(children, treeList);
        if(!treeList.isEmpty()){
            treeList.forEach(tree->{
                Dsn_Structure structure = new Dsn_Structure();
                BeanUtils.copyProperties(tree, structure);
                noNeed.add(structure);
            });
        }
    }

    /**
     * Merges sub-risks by policy code. Both trees must have an "n_sub_risks" child. New-only
     * sub-risks are inserted, old-only ones deleted, and matched ones renamed with their attribute
     * groups merged by node type.
     */
    private void dealSuRisk(TreeNode oldSubRisks, TreeNode newSubRisks, List<Dsn_Structure> insert, List<Dsn_Structure> noNeed) {
        List<TreeNode> oldChildren = oldSubRisks.getChildren();
        getNeedAttr(oldSubRisks, newSubRisks, insert, noNeed, oldChildren);
        //新加key
        treeAndKey(oldChildren);
        List<TreeNode> newChildren =  newSubRisks.getChildren();
        //给新的加上key
        treeAndKey(newChildren);
        //子险处理：新加，修改，删除
        if(null == oldChildren||null ==newChildren||oldChildren.isEmpty()||newChildren.isEmpty()){
            return;
        }
        Map<String, TreeNode> oldMap = oldChildren.stream().collect(Collectors.toMap(TreeNode::getKey,Function.identity()));
        Map<String, TreeNode> newMap = newChildren.stream().collect(Collectors.toMap(TreeNode::getKey,Function.identity()));
        newChildren.forEach(e->{
            newRiskNeedInsert(oldSubRisks, insert, noNeed, oldMap, e);
        });
        oldChildren.forEach(e->{
            //1. 要删除的
            if(StrUtil.isNull(newMap.get(e.getKey()))){
                Dsn_Structure dsn = new Dsn_Structure();
                dsn.where().addEq(Dsn_Structure.Field.node_no,e.getNodeNo());
                dao.delete(dsn);
            } else {
                //2.需要更新的
                Dsn_Structure dsn = new Dsn_Structure();
                // A matched old sub-risk keeps its own node and risk rows but takes the new node
                // name and risk name.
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
                // Sub-risk children are keyed by node type, so each type may occur at most once
                // under a sub-risk.
                Map<String, TreeNode> oldSubMap = oldSubChildren.stream().collect(Collectors.toMap(Dsn_Structure::getNodeType, Function.identity()));
                Map<String, TreeNode> newSubMap = newSubChildren.stream().collect(Collectors.toMap(Dsn_Structure::getNodeType, Function.identity()));
                newSubMap.forEach((k,v)->{
                    if(!"n_sub_risks".equalsIgnoreCase(k)){
                        TreeNode newNode = v;
                        TreeNode oldNode = oldSubMap.get(k);
                        dealAttr(oldNode,newNode,insert, noNeed);
                    }
                });
            }
        });
    }

    private void getNeedAttr(TreeNode oldSubRisks, TreeNode newSubRisks, List<Dsn_Structure> insert, List<Dsn_Structure> noNeed, List<TreeNode> oldChildren) {
        // Applies only when the old tree has no sub-risks and the new one does. Every new sub-risk
        // is then moved under the old "n_sub_risks" node with a fresh serno and queued, and its
        // descendants are kept through noNeed.
        if(null == oldChildren&&null !=newSubRisks.getChildren()){
            //如果原来的属性为空新的不为空，重新安排键值对
            List<TreeNode> newChild = newSubRisks.getChildren();
            newChild.forEach(e->{
                e.setUpNode(oldSubRisks.getNodeNo());
                e.setSerno(UniqueSeq.shortUUID());
                Dsn_Structure structure = new Dsn_Structure();
                BeanUtils.copyProperties(e,structure);
                insert.add(structure);
                List<TreeNode> nodeList = new ArrayList<>();
                List<TreeNode> children = e.getChildren();
                TreeUtil.treeToList(children,nodeList);
                nodeList.forEach(dsn->{
                    Dsn_Structure stru = new Dsn_Structure();
                    BeanUtils.copyProperties(dsn,stru);
                    noNeed.add(stru);
                });
            });
        }
    }

    private void newRiskNeedInsert(TreeNode oldSubRisks, List<Dsn_Structure> insert, List<Dsn_Structure> noNeed, Map<String, TreeNode> oldMap, TreeNode e) {
        // A new sub-risk whose policy code has no old counterpart is re-parented under the old
        // sub-risk node and queued, and its descendants are kept through noNeed.
        if(StrUtil.isNull(oldMap.get(e.getKey()))){
            List<TreeNode> children = e.getChildren();
            e.setSerno(UniqueSeq.shortUUID());
            e.setUpNode(oldSubRisks.getNodeNo());
            Dsn_Structure structure = new Dsn_Structure();
            BeanUtils.copyProperties(e,structure);
            if(!StrUtil.isNull(structure.getSerno())){
                insert.add(structure);
            }
            List<TreeNode> nodeList = new ArrayList<>();
            TreeUtil.treeToList(children,nodeList);
            nodeList.forEach(k->{
                Dsn_Structure dsnStructure = new Dsn_Structure();
                BeanUtils.copyProperties(k,dsnStructure);
                noNeed.add(dsnStructure);
            });
        }
    }

    /**
     * Sets each sub-risk node's key, risk name and risk uuid from the risk behind its first
     * "n_sub_risks_detail" child. A node without such a child makes get(0) throw.
     */
    private void treeAndKey(List<TreeNode> oldChildren) {
        if(null!=oldChildren){
            oldChildren.forEach(e->{
                List<TreeNode> children = e.getChildren();
                List<TreeNode> treeNodes = children.stream().filter(f -> "n_sub_risks_detail".equalsIgnoreCase(f.getNodeType())).collect(Collectors.toList());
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

    /**
     * 主险数据处理
     * @param newInsertDsn
     * @param riskDetailUuid 代表新数据树的main risk
     * @param oldRiskMap 代表的是原数据
     * @param mainRiskTree
     */
    private void dealMainRisk(List<Dsn_Structure> newInsertDsn, String riskDetailUuid,
                              Map<String, List<Sip_Risks>> oldRiskMap,
                              List<Map<String, Object>> mainRiskTree, List<Sip_Risks> newDeleteRisk, List<Dsn_Structure> noNeed) {
        // The new main risk is the "n_risk_detail" child of the given node. When a risk with its
        // policy code already exists, the whole new tree is queued for removal, the new risk is
        // marked duplicate and its differences are merged into the old tree.
        Dsn_Structure structure = new Dsn_Structure();
        structure.where().addEq(Dsn_Structure.Field.up_node, riskDetailUuid);
        structure.where().addEq(Dsn_Structure.Field.node_type, "n_risk_detail");
        Dsn_Structure dsnStructure = dao.findOne(structure);
        Sip_Risks risks = new Sip_Risks();
        risks.where().addEq(Sip_Risks.Field.risk_uuid, dsnStructure.getNodeNo());
        Sip_Risks sipRisks = dao.findOne(risks);
        if("common-add".equalsIgnoreCase(sipRisks.getRiskNo())){
            sipRisks.setPolicyCode(sipRisks.getRiskNo());
        }
        //主险险种存在,更新属性,还需要更新子险何附加险
        if (!StrUtil.isNull(oldRiskMap.get(sipRisks.getPolicyCode()))) {
            newInsertDsn.addAll(JsonUtil.listMap2ListClass(mainRiskTree, Dsn_Structure.class));
            newDeleteRisk.add(sipRisks);
            incrementSynchronousAccyRisk(oldRiskMap.get(sipRisks.getPolicyCode()).get(0),sipRisks,"M",mainRiskTree, noNeed);
        }
    }

    /**
     * 查询相关树
     *
     * @param riskUuid
     * @param riskType
     * @return
     */
    public List<Map<String, Object>> getQuerySqlable(String riskUuid, String riskType) {
        // Returns the node itself followed by all its descendants, converted to maps through JSON.
        List<Dsn_Structure> dsnList = new ArrayList<>();
        Dsn_Structure structure = new Dsn_Structure();
        structure.where().addEq(Dsn_Structure.Field.node_no, riskUuid);
        Dsn_Structure one = dao.findOne(structure);
        dsnList.add(one);
        getTree(dsnList, riskUuid, riskType);
        return JsonUtil.json2List(JsonUtil.toJson(dsnList));
    }

    /**
     * Only the first root built under the given parent is returned, so the list must produce at
     * least one.
     */
    public TreeNode listToTree(List<Map<String, Object>> riskTreeList, TreeNode parentNo) {
        List<TreeNode> dsnStructureList = JsonUtil.listMap2ListClass(riskTreeList, TreeNode.class);
        TreeUtil tree = new TreeUtil(dsnStructureList);
        List<TreeNode> treeNodes = tree.buildTree(parentNo);
        return treeNodes.get(0);
    }

    /**
     * One query per level, recursing into each child, so the up_node links must form a tree. For
     * risk type "M", nodes of type "accy_risks" are left out.
     */
    private void getTree(List<Dsn_Structure> dsnList, String upNode, String riskType) {
        Dsn_Structure structure = new Dsn_Structure();
        structure.where().addEq(Dsn_Structure.Field.up_node, upNode);
        if ("M".equalsIgnoreCase(riskType)) {
            structure.where().addNotEq(Dsn_Structure.Field.node_type, "accy_risks");
        }
        List<Dsn_Structure> parentList = dao.findAll(structure);
        dsnList.addAll(parentList);
        parentList.forEach(dsn -> {
            getTree(dsnList, dsn.getNodeNo(), riskType);
        });
    }

    /**
     * 查询已经保存的险种信息
     *
     * @param accyRisksUuid
     * @return
     */
    private List<Sip_Risks> queryHasSaveRisk(List<Map<String, Object>> accyRisksUuid) {
        // Finds the "n_accy_detail" nodes under all given accessory nodes with one IN query, then
        // loads their Sip_Risks rows.
        Dsn_Structure structure = new Dsn_Structure();
        accyRisksUuid.forEach(dsn -> {
            structure.where().addIn(Dsn_Structure.Field.up_node, StrUtil.trimStr(dsn.get("node_no")));
        });
        structure.where().addEq(Dsn_Structure.Field.node_type, "n_accy_detail");
        List<Dsn_Structure> dsnStructureList = dao.findAll(structure);
        Sip_Risks risks = new Sip_Risks();
        dsnStructureList.forEach(e -> {
            risks.where().addIn(Sip_Risks.Field.risk_uuid, e.getNodeNo());
        });
        return dao.findAll(risks);
    }

    /**
     * 根据主险主节点查询所有附险节点
     *
     * @param riskUuid 主险主节点id
     * @return 附险所有的节点
     */
    private List<Map<String, Object>> queryAccyRiskList(String riskUuid) {
        // The "n_accy_risks" node under the main risk must exist; its direct children are returned
        // as maps.
        Dsn_Structure structure = new Dsn_Structure();
        structure.where().addEq(Dsn_Structure.Field.up_node, riskUuid);
        structure.where().addEq(Dsn_Structure.Field.node_type, "n_accy_risks");
        Dsn_Structure accyRsks = dao.findOne(structure);
        structure.where().addEq(Dsn_Structure.Field.up_node, accyRsks.getNodeNo());
        return JsonUtil.json2List(JsonUtil.toJson(dao.findAll(structure)));
    }

    /**
     * 查询舒产品
     *
     * @param request 险种编码
     * @param flag    是主险还是附险  M 是主险    A是附险
     * @return 返回数据
     */
    @Override
    public List<Map<String, Object>> queryProduct(String request, String flag) {
        // "M" returns the products that contain the main risk with this policy code. "A" returns
        // products whose main risks are related to the accessory risk. Any other flag returns
        // null.
        QuerySqlable query = DBHandleCreator.getInstance().getQuerySql();
        List<Map<String, Object>> resultDao = null;
        if ("M".equals(flag)) {
            String sql = "select product_no from sip_products where product_uuid in(\n" +
                    "select product_uuid from sip_product_risks  where risk_uuid=?\n)";
            query.add(queryRiskUuid(request, flag));
            query.setSql(sql);
            resultDao = dao.findAll(query);
            query.clearParam();
        } else if ("A".equals(flag)) {
            // The right join keeps product-risk rows with no matching product, which then come
            // back with a null product_no.
            String sql = "select product_no from sip_products e right join (\n" +
                    "select * from sip_product_risks where risk_uuid in(\n" +
                    "select main_risk from sip_risk_relation  where risk_uuid=?\n" +
                    ")) s\n" +
                    "on  e.product_uuid = s.product_uuid";
            query.add(queryRiskUuid(request, flag));
            query.setSql(sql);
            resultDao = dao.findAll(query);
            query.clearParam();
        }
        return resultDao;
    }

    /**
     * 查询险种id
     *
     * @param request 险种或者是险种编码
     * @param flag
     * @return 险种UUID
     */
    private String queryRiskUuid(String request, String flag) {
        // Finds the risk by policy code and main or accessory flag; a missing risk makes
        // getRiskUuid fail on null.
        Sip_Risks risk = new Sip_Risks();
        risk.where().addEq(Sip_Risks.Field.policy_code, request);
        risk.where().addEq(Sip_Risks.Field.is_main_risk, flag);
        Sip_Risks risk1 = dao.findOne(risk);
        return risk1.getRiskUuid();
    }

    /**
     * 查询各种风险
     *
     * @param organId 主体id
     * @param channel 渠道编码
     * @param productNo 产品编码
     * @param sourceFlag 是缓存还是实时取数据
     * @param use_scene 用在什么场景
     * @return
     * @throws Exception
     */
    @Override
    public ReturnMsg getRiskDetail(String organId, String channel, String productNo, String sourceFlag, String use_scene) throws Exception {
        Return msg = new Return();
        Map<String, Object> param = new HashMap<>(16);
        //查询数据是查询对内数据还是对外数据
        param.put("organ_id",organId);
        param.put("channel_no",channel);
        param.put("product_code",productNo);
        param.put("source","app");
        param.put("source_flag",sourceFlag);
        // A blank use scene defaults to "propose", which selects the "prpPrdDetail:" cache keys.
        if(StrUtil.isNull(use_scene)){
            param.put("use_scene", "propose");
        } else {
            param.put("use_scene", use_scene);
        }
        if(StrUtil.isNull(productNo)){
            msg.setFailMsg("产品编码不能为空");
            return msg.msg();
        }
        String retJson = queryPrdDetailFromRedis(param);
        Map<String, Object> productMap = JsonUtil.json2Map(retJson);
        // The product code is copied from product_no into the first entry only when the detail
        // came back with flag "success"; otherwise the data list stays empty.
        if("success".equals(productMap.get("flag"))){
            List<Map<String,Object>> mapList = (List<Map<String,Object>>)productMap.get("data");
            mapList.get(0).put("product_code",mapList.get(0).get("product_no"));
            msg.setDataList(mapList);
        }
        return msg.msg();
    }

    /**
     * 功能描述：查询产品信息
     * @param requestMap 请求准备数据
     * @return
     * @throws Exception
     */
    @Override
    public String queryPrdDetailFromRedis(Map<String, Object> requestMap) throws Exception {
        // Source flag "0" always queries live. Flag "1" walks the cache levels, and any other flag
        // raises 2016025. The product must exist, since its uuid is read without a null check.
        String flag = StrUtil.trimStr(requestMap.get("source_flag"));
        String productNo= StrUtil.trimStr(requestMap.get("product_code"));
        String useScene = StrUtil.trimStr(requestMap.get("use_scene"));
        Sip_Products products = productDao.queryProductByProductNo(productNo);
        String productUuid = products.getProductUuid();
        requestMap.put("product_uuid", productUuid);
        requestMap.put("use_scene",useScene);
        String organId = StrUtil.trimStr(requestMap.get("organ_id"));
        String channelNo = StrUtil.trimStr(requestMap.get("channel_no"));
        Object branchResult = null;
        if ("0".equals(flag)) {
            // 实时查询产品详情
            ReturnMsg queryAppRiskDetail = queryAppRiskDetail(requestMap);
            return BaseController.return2Json(queryAppRiskDetail,true);
        } else if ("1".equals(flag)) {
            // 查询缓存
            String branchOffice = "";
            // "propose" uses "prpPrdDetail:" and any other scene "prdDetail:", for example
            // "prpPrdDetail:P1861101B" for product P1, organ "861101", channel "B".
            if ("propose".equals(useScene)) {
                branchOffice = "prpPrdDetail:" + productNo+ organId + channelNo;
            } else {
                branchOffice = "prdDetail:" + productNo+ organId + channelNo;
            }
            branchResult = CacheManager.get(branchOffice);
            // 缓存为空且本级有产品配置时实时查询
            if (StrUtil.isNull(branchResult) && null != productDao.queryOrganProduct(requestMap)) {
                return BaseController.return2Json(queryDetail(requestMap, useScene), true);
            }
            // 如果为空，查询4位分公司的产品
            if (StrUtil.isNull(branchResult)) {
                String organId1 = organId.subSequence(0, 4) + "00";
                if ("propose".equals(useScene)) {
                    branchOffice = "prpPrdDetail:" + productNo + organId1 + channelNo;
                } else {
                    branchOffice = "prdDetail:" + productNo + organId1 + channelNo;
                }
                branchResult = CacheManager. get(branchOffice);
                // organ_id in the request is moved to the fallback level, so the configuration
                // check and any live query use that level's id.
                requestMap.put("organ_id", organId1);
            }
            // 缓存为空且该级有产品配置时实时查询
            if (StrUtil.isNull(branchResult) && null != productDao.queryOrganProduct(requestMap)) {
                return BaseController.return2Json(queryDetail(requestMap, useScene), true);
            }
            // 如果为空，查询2位分公司的产品
            boolean contains = StructureConstant.getOrganSpecialList().contains(organId.subSequence(0, 4));
            if (StrUtil.isNull(branchResult) && !contains) {
                String organId2 = organId.subSequence(0, 2) + "0000";
                if ("propose".equals(useScene)) {
                    branchOffice = "prpPrdDetail:" + productNo+ organId2 + channelNo;
                } else {
                    branchOffice = "prdDetail:" + productNo+ organId2 + channelNo;
                }
                branchResult = CacheManager. get(branchOffice);
                requestMap.put("organ_id", organId2);
            }
            // 缓存为空且该级有产品配置时实时查询
            if (StrUtil.isNull(branchResult) && null != productDao.queryOrganProduct(requestMap) && !contains) {
                return BaseController.return2Json(queryDetail(requestMap, useScene), true);
            }
            // 查询总公司的产品
            if (StrUtil.isNull(branchResult)) {
                if ("propose".equals(useScene)) {
                    branchOffice = "prpPrdDetail:" + productNo+ "86000000" + channelNo;
                } else {
                    branchOffice = "prdDetail:" + productNo+ "86000000" + channelNo;
                }
                branchResult = CacheManager. get(branchOffice);
                requestMap.put("organ_id", "86000000");
            }
            // Still missing at head-office level: a live query for organ 86000000 fills the cache
            // for later calls.
            if (StrUtil.isNull(branchResult)) {
                return BaseController.return2Json(queryDetail (requestMap,useScene),true);
            }
        } else {
            throw new BusinessException(new Message("2016025", "产品详情查询为空"));
        }
        return branchResult.toString();
    }

    /**
     * 功能描述：查询产品信息
     * @param requestMap 请求准备数据
     * @param useScene 使用场景标识
     * @return
     * @throws Exception
     */
    public ReturnMsg queryDetail(Map<String, Object> requestMap, String useScene) throws Exception {
        // Runs the live query and caches its JSON under the key of the organ currently in
        // requestMap, with the prefix chosen by the use scene.
        String productNo= StrUtil.trimStr(requestMap.get("product_code"));
        String channelNo = StrUtil.trimStr(requestMap.get("channel_no"));
        String organId = StrUtil.trimStr(requestMap.get("organ_id"));
        String key = productNo+ organId + channelNo;
        ReturnMsg queryAppRiskDetail = queryAppRiskDetail(requestMap);
        if ("propose".equals(useScene)) {
            CacheManager.put("prpPrdDetail:" + key, BaseController.return2Json(queryAppRiskDetail));
        } else {
            CacheManager.put("prdDetail:" + key, BaseController.return2Json(queryAppRiskDetail));
        }
        return queryAppRiskDetail;
    }

    @Override
    public ReturnMsg queryProductAndRiskInfo(Map<String, Object> map) {
        // product_no is a list of maps, and every value in every map is treated as a product
        // number.
        List<Map<String, Object>> productNoList = (List<Map<String, Object>>) map.get("product_no");
        Return msg = new Return();
        List<Map<String, Object>> productList = new ArrayList<>();
        productNoList.forEach(p->p.forEach((k,v)->{
            List<Map<String, Object>> list2 =new ArrayList<>();
            Map<String, Object> productInfoMap = JsonUtil.json2Map(JsonUtil.toJson(productDao.queryProductInfo(StrUtil.trimStr(v))));
            // Products whose info comes back without a serno are left out of the result.
            if(!StrUtil.isNull(productInfoMap.get("serno"))){
                queryRiskInfo(productList, v, list2, productInfoMap);
            }
        }));
        msg.setDataList(productList);
        return msg.msg();
    }

    /**
     * Main risks are listed first, each followed by its attached risks; risk info is then read for
     * each entry in that order.
     */
    private void queryRiskInfo(List<Map<String, Object>> productList, Object v, List<Map<String, Object>> list, Map<String, Object> productInfoMap) {
        List<Map<String, Object>> riskList = productDao.queryRiskUuid(StrUtil.trimStr(v));
        riskList.forEach(e->{
            list.add(e);
            List<Map<String, Object>> attachRiskList = productDao.queryAttachRiskUuid(StrUtil.trimStr(e.get("risk_uuid")));
            if(!attachRiskList.isEmpty()){
                attachRiskList.forEach(m-> {
                    list.add(m);
                });
            }
        });
        List<Object> riskInfoList = new ArrayList<>();
        list.forEach(o1->{
            riskInfoList.add(productDao.queryRiskInfo(StrUtil.trimStr(o1.get("risk_uuid"))));
        });
        productInfoMap.put("riskList", riskInfoList);
        productList.add(productInfoMap);
    }

    @Override
    public ReturnMsg deleteOrganProduct(Map<String, Object> param) {
        Return msg =new Return();
        try{
            // Any exception from the delete becomes failure 2016028; success returns 2016027.
            productDao.deleteOrganPrd(param);
        } catch (Exception e){
            msg.setFailMsg(new Message("2016028", "分公司产品策略删除失败"));
            return msg.msg();
        }
        msg.setSuccessMsg(new Message("2016027", "分公司产品策略删除成功"));
        return msg.msg();
    }

    @Override
    public ReturnMsg deleteCompositeProduct(Map<String, Object> param) {
        Return msg =new Return();
        try {
            productDao.deleteCompositeProduct(param);
        } catch (Exception e) {
            // A failed delete returns the error message.
            msg.setFailMsg(e.getMessage());
            return msg.msg();
        }
        msg.setSuccessMsg(new Message("2016031", "分公司组合产品删除成功"));
        return msg.msg();
    }

    /**
     * 功能描述: 查询投保单中产品详细信息列表
     *
     * @param requestMap
     * @return
     */
    @Override
    public ReturnMsg queryProductDetailList(Map<String, Object> requestMap) {
        Return msg = new Return();
        // An empty request or a blank productNo returns an empty success response instead of an
        // error.
        if (requestMap.isEmpty()) {
            return msg.msg();
        }
        String jsonNo = JsonUtil.toJson(requestMap.get("productNo"));
        if (StrUtil.isNull(jsonNo)) {
            return msg.msg();
        }
        List<String> productNoList = null;
        try {
            // productNo must be a JSON list of strings; anything else becomes 2016034.
            productNoList = JsonUtil.json2List(jsonNo, String.class);
        } catch (Exception e) {
            throw new BusinessException(new Message("2016034", "产品列表必须是List格式数据"));
        }
        List<Map<String, Object>> productDetailList = new ArrayList<>();
        productNoList.forEach(productNo -> {
            Map<String, Object> productDetail = new HashMap<>();
            // The detail map is added before it is filled, so the output keeps the input order of
            // product numbers.
            productDetailList.add(productDetail);
            Sip_Products products = productDao.queryProductByNo(productNo);
            Map<String, Object> productMap = JsonUtil.json2Map(JsonUtil.toJson(products));
            productDetail.putAll(productMap);
            //查询产品下所有主附险信息
            List<Map<String, Object>> MRiskList = productDao.queryProductRisk(productNo);
            productDetail.put("mainRiskInfo", MRiskList);
            // Each main risk with a risk_uuid gets its add-on risks for this product under
            // "addRiskInfo".
            MRiskList.forEach(risk -> {
                String riskUuid = (String) risk.get("risk_uuid");
                if (!StrUtil.isNull(riskUuid)) {
                    List<Map<String, Object>> addRisks = productDao.queryProductAddRisk(productNo, riskUuid);
                    risk.put("addRiskInfo", addRisks);
                }
            });
        });
        msg.setDataList(productDetailList);
        return msg.msg();
    }
}
