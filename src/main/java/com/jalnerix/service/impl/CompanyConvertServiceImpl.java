/*
 * Turns an incoming product description (DetailBo) into nested maps. The top level holds one
 * product map under "product_detail", and each product map holds main risks under "risk_detail".
 * Each main risk keeps its attached risks under "additional_risk" and its sub-risks under
 * "pol_sub_risk", and every sub-risk lists its UI attributes under "attr_detail". When the product
 * type equals the configured common type, the product is copied from a stored template product and
 * every attached risk hangs under a template main risk. Otherwise attached risks are joined to
 * main risks through their referenced policy code. Entities are built as Sip_Risks/Sip_Products or
 * VOs and then turned into maps by a JSON round trip.
 */
package com.jalnerix.service.impl;

import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.jalnerix.dao.IRiskDao;
import com.jalnerix.entity.bo.CoverageInfoBo;
import com.jalnerix.entity.bo.DetailBo;
import com.jalnerix.entity.bo.IprMoneyInfoBo;
import com.jalnerix.entity.bo.PolFactorsBo;
import com.jalnerix.entity.bo.PolFactorsListBo;
import com.jalnerix.entity.bo.PolicyCatBo;
import com.jalnerix.entity.bo.PrdFactorsBo;
import com.jalnerix.entity.bo.SubPolicyBo;
import com.jalnerix.entity.bo.UserdLabel;
import com.jalnerix.entity.vo.AttributeDetailVo;
import com.jalnerix.entity.vo.MdfAttrDetailVo;
import com.jalnerix.model.Sip_Products;
import com.jalnerix.model.Sip_Risks;
import com.jalnerix.msg.exception.BusinessException;
import com.jalnerix.repository.AbsModelRepository;
import com.jalnerix.service.IConvertService;
import com.jalnerix.util.date.DateUtil;
import com.jalnerix.util.json.JsonUtil;
import com.jalnerix.util.string.StrUtil;
import com.jalnerix.util.uuid.UniqueSeq;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 不是常规的险种，把它设定为通用附加险模板
 */
@Service
public class CompanyConvertServiceImpl implements IConvertService {

    /**
     * Generic repository used to look up an existing Sip_Risks by policy_code (to reuse its
     * risk_no) and to load the template Sip_Products.
     */
    @Autowired
    private AbsModelRepository dao;
    /**
     * Attribute numbers for payment and insurance period; they serve both as attr_no values and as
     * keys of the option map built by getRiskAttrList(PolFactorsListBo).
     */
    private static String paymentDuration = "payment_duration";
    private static String periodDuration = "period_duration";

    /**
     * Product type value that switches transReqMap into the common-template path; it is compared
     * with PrdFactorsBo.getPrdType() in dealProductDetail and getRiskList.
     */
    @Value("${common_prd_type}")
    private String commonPrdType;

    /**
     * risk_no of the template main risk; in the common path each attached risk is parented to it,
     * and the template product is found through the product of this risk.
     */
    @Value("${template.common_add_parent_risk_no}")
    private String commonAddRiskParentRiskNo;

    /**
     * Risk-specific DAO used to load the template risk, its uuid and the product uuid behind it.
     */
    @Autowired
    private IRiskDao riskDao;

    /**
     * 产品新增传入模板属性 与 界面显示 属性mapping 关系
     */
    protected static final Map<String, String> attrMap = new HashMap<>();
    /**
     * 根据 属性名称 对应 界面组件类型 模板
     */
    protected static final Map<String, String> uiTypeMap = new HashMap<>();

    /**
     * Incoming metaDataId values that getRiskAttrList drops instead of turning them into risk
     * attributes.
     */
    private static final List<String> exceptAttrNo = new ArrayList<>();

    static {
        // attrMap renames an incoming metaDataId to an attr_no, and uiTypeMap gives the UI type
        // for that attr_no; attrDeal falls back to getUiType for attr_no values missing from
        // uiTypeMap. Both faceAmnt and faceAmntList end up as insured_amount.
        attrMap.put("faceAmnt", "insured_amount"); // 保险金额-app传存
        uiTypeMap.put("insured_amount", "text");

        attrMap.put("faceAmntList", "insured_amount"); // 保额List
        uiTypeMap.put("insured_amount", "text");

        attrMap.put("premium", "initial_premium"); // 初始保费
        uiTypeMap.put("initial_premium", "text");

        attrMap.put("insureDur", periodDuration); // 保险期间-app传存
        uiTypeMap.put(periodDuration, "select");

        attrMap.put("payItrvlCode", "payment_mode"); // 缴费方式-app传存
        uiTypeMap.put("payment_mode", "select");

        attrMap.put("moneyinDur", paymentDuration); // 缴费期间-app传存
        uiTypeMap.put(paymentDuration, "select");

        attrMap.put("occClassNo", "occupation"); // 职业类别-app传存,当前省略职业类别，可添加职业类别对应的职业
        uiTypeMap.put("occupation", "radio");

        // is_auto_renewal has no uiTypeMap entry, so its UI type comes from the incoming display
        // type through getUiType.
        attrMap.put("renewFlag", "is_auto_renewal"); // 是否自动续保

        attrMap.put("annDrawAge", "annuity_start_age"); // 年金领取年龄
        // annuity_start_age has no uiTypeMap entry, so getUiType decides its type; the key added
        // on this line is applAgeRange.
        uiTypeMap.put("applAgeRange", "radio");

        // 不作为险种属性输出的属性
        exceptAttrNo.add("sex");
        exceptAttrNo.add("age");
    }

    /**
     * Fills the product map before the risks, because in the common path getRiskList copies
     * product_no and product_name from it into each attached risk. The returned "riskList" and the
     * product's "risk_detail" are the same list object.
     */
    @Override
    public Map<String, Object> transReqMap(DetailBo chinaLifeBo) throws PinyinException {
        Map<String, Object> result = new HashMap<>();
        List<Map<String, Object>> productMapList = new LinkedList<>();
        result.put("product_detail", productMapList);

        Map<String, Object> productMap = new HashMap<>();
        productMapList.add(productMap);
        // Returns the incoming product type unchanged; getRiskList uses it to choose between the
        // common-template and the reference-code linking.
        String productType = dealProductDetail(productMap, chinaLifeBo.getPrdFactorsBo());

        List<Map<String, Object>> riskList = getRiskList(chinaLifeBo.getPrdFactorsBo().getPolFactorsListBo(),
                productType, productMap);
        productMap.put("risk_detail", riskList);

        List<Map<String, Object>> newRiskList = new ArrayList<>();
        riskList.forEach(e -> {
            newRiskList.add(e);
            List<Map<String, Object>> additionalRisk = (List<Map<String, Object>>) e.get("additional_risk");
            newRiskList.addAll(additionalRisk);
        });
        // Only main risks sit at this level; attached risks are reached through each main risk's
        // "additional_risk" list.
        result.put("riskList", riskList);
        return result;
    }

    /**
     * Works in three steps. First, each PolFactorsListBo becomes a risk map with its sub-risks and
     * is sorted into main or attached. Next, attached risks are linked to a parent risk_no. Last,
     * the main risks are returned from mainMap. Because mainMap is a HashMap, the returned order
     * follows hash iteration rather than input order.
     */
    @Override
    public List<Map<String, Object>> getRiskList(List<PolFactorsListBo> polListBo, String productType,
            Map<String, Object> productMap) {

        // mainMap and addRiskMap are keyed by risk_no. addParentRiskMap maps an attached risk_no
        // to its parent, first as a policy code or template risk_no. mainNo maps a main risk's
        // pol_code to its risk_no.
        List<Map<String, Object>> riskList = new LinkedList<>();
        Map<String, Object> mainMap = new HashMap<>(); // risk_no: risk_content
        Map<String, Object> addRiskMap = new HashMap<>();// risk_no: risk_content
        Map<String, Object> addParentRiskMap = new HashMap<>(); // risk_no: main risk_no
        Map<String, String> mainNo = new HashMap<>(); // pol_code: risk_no

        // 1.数据加工处理
        polListBo.stream().forEach((polBo) -> {
            // 主附加险 数据条目
            Map<String, Object> riskMap = new HashMap<>();
            riskDetailDeal(riskMap, polBo);

            // 险种的保险期间和缴费期间选项
            Map<String, Object> parentRiskAttrList = getRiskAttrList(polBo);
            // risk_no is read back from the JSON-converted map, so it is whatever getRiskNo
            // produced: an existing stored number or a new short UUID.
            String riskNo = StrUtil.trimStr(riskMap.get("risk_no"));

            // 子险种定义
            List<Map<String, Object>> subRiskList = subRiskDeal(polBo.getIprMoneyInfoBos(), polBo.getPolicyCatBos(),
                    polBo.getFaceAmntCode(), polBo.getSubPolicyBos(), parentRiskAttrList);
            riskMap.put("pol_sub_risk", subRiskList);

            // is_main_risk comes from getRiskType: mrCode "M" gives "M", "R" gives "A", and
            // anything else gives "". Every value other than "M" goes down the attached branch.
            if ("M".equals(riskMap.get("is_main_risk"))) {
                // 主险
                riskMap.put("additional_risk", new LinkedList<>());
                mainMap.put(riskNo, riskMap);
                // Attached risks find their main risk through this pol_code to risk_no map once
                // the whole list has been walked, so a main risk may come before or after any
                // attached risk that refers to it.
                mainNo.put(polBo.getPolCode(), riskNo);

            } else {
                // 附加险
                if (commonPrdType.equals(productType)) {
                    // Only attached risks in the common path carry the product number and name,
                    // taken from the template product map.
                    riskMap.put("belong_product_no", productMap.get("product_no"));
                    riskMap.put("belong_product_name", productMap.get("product_name"));

                }

                addRiskMap.put(riskNo, riskMap);
                // In the common path the parent is the template risk_no directly. Otherwise the
                // referenced policy code is stored for now and swapped for a risk_no after the
                // loop.
                addParentRiskMap
                        .put(riskNo, commonPrdType.equals(productType) ? commonAddRiskParentRiskNo
                                : polBo.getRefPolCode());

            }
        });
        if (!commonPrdType.equals(productType)) {
            // Turns each stored refPolCode into the risk_no of the main risk with that pol_code.
            // For example, refPolCode "P1", with a main risk whose pol_code is P1 and whose
            // risk_no is R9, becomes "R9". An unmatched code becomes null, and
            // dealMainAndAuxiliaryRisks then leaves that attached risk out of the result.
            addParentRiskMap.replaceAll((k, refPolCode) -> mainNo.get(refPolCode));
        }

        // 2.进行主附加险的处理
        // 2.1 通用产品时，加入通用附加险模板主险
        if (commonPrdType.equals(productType)) {
            // Added after the loop, so a main risk in the input with the same risk_no as the
            // template is replaced by the template map.
            mainMap.put(commonAddRiskParentRiskNo, getCommonMainRisk());
        }

        // 2.2 进行主附险处理
        dealMainAndAuxiliaryRisks(mainMap, addRiskMap, addParentRiskMap);

        // 3.返回值处理
        mainMap.forEach((k, mainRisk) -> riskList.add((Map<String, Object>) mainRisk));
        // Attached risks are not returned on their own; they reach the caller only inside their
        // main risk.
        return riskList;
    }

    /**
     * 进行主附加险的处理。
     * 
     * @param mainMap 主险map
     * @param addRiskMap 所有附加险
     * @param addParentRiskMap 附加险与其归属的父级主险信息
     */
    private void dealMainAndAuxiliaryRisks(Map<String, Object> mainMap, Map<String, Object> addRiskMap,
            Map<String, Object> addParentRiskMap) {
        // A null or empty parent risk_no skips that attached risk. A non-empty parent that is not
        // in mainMap aborts the conversion with a BusinessException. Every main risk map must
        // already hold an "additional_risk" list, which getRiskList and getCommonMainRisk both
        // set.
        if (!addParentRiskMap.isEmpty()) {
            addParentRiskMap.forEach((addRiskNo, mainRiskNo) -> {
                if (!StrUtil.isNull(mainRiskNo)) {
                    // The parent value is an Object, so it is trimmed to a String before the
                    // lookup; a parent with surrounding spaces still matches.
                    Object mainRisk = mainMap.get(StrUtil.trimStr(mainRiskNo));
                    if (null == mainRisk) {
                        throw new BusinessException("附加险配置的主险不存在。");
                    }
                    Map<String, Object> mainRiskMap = (Map<String, Object>) mainRisk;
                    List<Object> addRiskList = (List<Object>) mainRiskMap.get("additional_risk");
                    addRiskList.add(addRiskMap.get(addRiskNo));
                }
            });
        }
    }

    /**
     * 判断是否短险
     * 
     * @param policyCatBos
     * @return
     */
    private boolean isShortInsurance(List<PolicyCatBo> policyCatBos) {
        // True as soon as any category code is "202"; the loop still visits every entry, but the
        // result does not change after a match. An empty list gives false.
        boolean flag = false;
        for (PolicyCatBo cat : policyCatBos) {
            if (cat.getCatCode().equals("202")) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 判断是否万能险
     * 
     * @param policyCatBos
     * @return
     */
    private boolean isUniversalInsurance(List<PolicyCatBo> policyCatBos) {
        // Same scan as isShortInsurance, with category code "904"; the universal flag changes
        // which attributes are built and how they are shown.
        boolean flag = false;
        for (PolicyCatBo cat : policyCatBos) {
            if (cat.getCatCode().equals("904")) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 获取Common模板主险
     * 
     * @return
     */
    private Map<String, Object> getCommonMainRisk() {
        // Loads the template main risk by the configured risk_no and throws a BusinessException
        // when the stored risk has no uuid; the map gets an empty "additional_risk" list for
        // attached risks to be added to.
        Map<String, Object> riskMap = new HashMap<>();
        Sip_Risks risk = riskDao.queryRiskByRiskNo(commonAddRiskParentRiskNo);
        if (StrUtil.isNull(risk.getRiskUuid())) {
            throw new BusinessException("请联系管理员，需要配置通用附加险模板的risk_no。");
        }
        Map<String, Object> riskTempMap = JsonUtil.json2Map(JsonUtil.toJson(risk));
        riskMap.putAll(riskTempMap);
        riskMap.put("additional_risk", new LinkedList<>());
        return riskMap;
    }

    /**
     * 子险种处理
     * 
     * @param subPolicyBos 子险种来源属性
     * @return 子险种
     */
    private List<Map<String, Object>> subRiskDeal(List<IprMoneyInfoBo> payItrel, List<PolicyCatBo> policyCatBos,
            String isAmount, List<SubPolicyBo> subPolicyBos, Map<String, Object> parentRiskAttrList) {
        // Builds one map per SubPolicyBo. All sub-risks of a policy share the same payment
        // methods, categories, isAmount flag and parent duration options.
        List<Map<String, Object>> subRiskList = new LinkedList<>();
        subPolicyBos.stream().forEach((subBo) -> {
            Map<String, Object> riskMap = new HashMap<>();
            riskDetailDeal(riskMap, subBo);
            List<Map<String, Object>> attrList = getRiskAttrList(payItrel, policyCatBos, isAmount, subBo,
                    parentRiskAttrList);
            riskMap.put("attr_detail", attrList);
            subRiskList.add(riskMap);
        });
        return subRiskList;
    }

    /**
     * 险种-属性获取。
     * 
     * @param payItrel 缴费方式
     * @param policyCatBos 险种分类
     * @param isAmount 是否可以算保额
     * @param subBo 险种属性
     * @param parentRiskAttrList 父险种的属性选项
     * @return 险种属性。
     */
    private List<Map<String, Object>> getRiskAttrList(List<IprMoneyInfoBo> payItrel, List<PolicyCatBo> policyCatBos,
            String isAmount, SubPolicyBo subBo, Map<String, Object> parentRiskAttrList) {
        // Attributes are added in a fixed order: payment_duration, then period_duration, then
        // calc_mode (non-universal) or initial_premium plus payment_mode (universal), then the
        // remaining incoming factors.
        List<Map<String, Object>> attrList = new LinkedList<>();

        // 判断短险和万能险
        boolean isShort = isShortInsurance(policyCatBos);
        boolean isUniversal = isUniversalInsurance(policyCatBos);

        Map<String, Object> initPayMent = initPayMent(paymentDuration, parentRiskAttrList, payItrel);
        Map<String, Object> initPeriod = initPayMent(periodDuration, parentRiskAttrList, payItrel);

        attrList.add(initPayMent);
        attrList.add(initPeriod);
        // 保额算保费 和 保费算保额

        if (!isUniversal) {
            // The literal "calcMode " with its trailing space must match the one in initCalcMode,
            // or the calc_mode attribute would come back empty.
            Map<String, Object> initCalcMode = initCalcMode("calcMode ", isShort);
            attrList.add(initCalcMode);
        } else {
            Map<String, Object> initPremium = initCalcMode("premium", isShort);
            attrList.add(initPremium);
            Map<String, Object> initPay = initPayMent("payment_mode", parentRiskAttrList, payItrel);
            attrList.add(initPay);
        }

        subBo.getPolFactorsBos().stream().forEach((attrBo) -> {
            String attrNo = attrBo.getMetaDataId();
            // 缴费期间和保险期间已在上面单独处理
            if (!"moneyinDur".equals(attrNo) && !"insureDur".equals(attrNo) && !exceptAttrNo.contains(attrNo)) {
                Map<String, Object> attrVoMap = attrDeal(isUniversal, isAmount, attrBo, parentRiskAttrList);
                attrList.add(attrVoMap);
            }

        });
        return attrList;
    }

    /**
     * 险种测算模式 | 保费 计算属性
     * 
     * @param type 测算模式
     * @param isShort 是否是短险
     * @return 测算模式属性
     */
    private Map<String, Object> initCalcMode(String type, boolean isShort) {
        // Builds a single attribute VO and converts it to a map; a type matching neither branch
        // returns the map of an unset VO.
        AttributeDetailVo attrVo = new AttributeDetailVo();
        if ("calcMode ".equals(type)) {
            attrVo.setAttrNo("calc_mode");
            attrVo.setAttrName("测算模式");
            attrVo.setUiType("select");

            List<MdfAttrDetailVo> optionVos = new LinkedList<>();
            AtomicInteger index = new AtomicInteger();

            MdfAttrDetailVo madVo = new MdfAttrDetailVo();
            madVo.setOptionName("保额算保费");
            madVo.setOptionValue("faceAmnt");
            // Option order comes from a shared counter, so the two options are numbered "1" and
            // "2" in creation order.
            madVo.setOptionOrder(String.valueOf(index.incrementAndGet()));

            MdfAttrDetailVo madVo1 = new MdfAttrDetailVo();
            madVo1.setOptionName("保费算保额");
            madVo1.setOptionValue("premium");
            madVo1.setOptionOrder(String.valueOf(index.incrementAndGet()));

            // 判断是否是短险,如果是, 只有 保额算保费计算类型
            if (isShort) {
                optionVos.add(madVo);
            } else {
                optionVos.add(madVo);
                optionVos.add(madVo1);
            }
            attrVo.setOptions(optionVos);
        } else if ("premium".equals(type)) {
            attrVo.setAttrNo("initial_premium");
            attrVo.setAttrName("保费");
            attrVo.setUiType("readonly");
            List<MdfAttrDetailVo> optionVos = new LinkedList<>();
            attrVo.setOptions(optionVos);
        }
        return JsonUtil.json2Map(JsonUtil.toJson(attrVo));
    }

    /**
     * The two duration types copy their option lists from the parent map built by
     * getRiskAttrList(PolFactorsListBo). If the policy had no duration entries, that map is empty
     * and the options stay null. The "payment_mode" type builds options from the payment-method
     * list, numbered 1..n in list order.
     */
    private Map<String, Object> initPayMent(String type, Map<String, Object> parentRiskAttrList,
            List<IprMoneyInfoBo> payItrel) {
        AttributeDetailVo attrVo = new AttributeDetailVo();
        List<MdfAttrDetailVo> optionVos = new LinkedList<>();
        List<MdfAttrDetailVo> optionVoTemp;
        if (paymentDuration.equals(type)) {
            optionVoTemp = (List<MdfAttrDetailVo>) parentRiskAttrList.get(paymentDuration);
            attrVo.setAttrNo(paymentDuration);
            attrVo.setAttrName("缴费期间");
            attrVo.setUiType("select");
            attrVo.setOptions(optionVoTemp);
        } else if (periodDuration.equals(type)) {
            optionVoTemp = (List<MdfAttrDetailVo>) parentRiskAttrList.get(periodDuration);
            attrVo.setAttrNo(periodDuration);
            attrVo.setAttrName("保险期间");
            attrVo.setUiType("select");
            attrVo.setOptions(optionVoTemp);
        } else if ("payment_mode".equals(type)) {
            AtomicInteger index = new AtomicInteger();
            payItrel.forEach((optionBo) -> {
                MdfAttrDetailVo madVo = new MdfAttrDetailVo();
                madVo.setOptionName(optionBo.getPayItrvlCodeDesc());
                madVo.setOptionValue(optionBo.getPayItrvlCode());
                madVo.setOptionOrder(String.valueOf(index.incrementAndGet()));
                optionVos.add(madVo);
            });
            attrVo.setAttrNo("payment_mode");
            attrVo.setAttrName("缴费方式");
            attrVo.setUiType("select");
            attrVo.setOptions(optionVos);
        }

        return JsonUtil.json2Map(JsonUtil.toJson(attrVo));
    }

    /**
     * Non-universal risks turn every factor into an attribute. Universal risks only fill faceAmnt,
     * and only when isAmount is "0", showing it as readonly insured_amount. Any other factor of a
     * universal risk returns the map of a VO with nothing set.
     */
    private Map<String, Object> attrDeal(boolean isUnversal, String isAmount, PolFactorsBo attrBo,
            Map<String, Object> parentRiskAttrList) {
        AttributeDetailVo attrVo = new AttributeDetailVo();
        String attrNo = attrBo.getMetaDataId();
        if (!isUnversal) {
            // The metaDataId is renamed through attrMap when an entry exists. For example
            // "premium" becomes "initial_premium", whose uiTypeMap entry "text" is used; an
            // unmapped id keeps its own name and gets its type from getUiType.
            attrNo = StrUtil.isNull(attrMap.get(attrNo)) ? attrNo : attrMap.get(attrNo);
            attrVo.setAttrNo(attrNo);
            attrVo.setAttrName(attrBo.getMetaDataDesc());
            String uiType = StrUtil.isNull(uiTypeMap.get(attrNo)) ? getUiType(attrBo.getMetaDataDispType())
                    : uiTypeMap.get(attrNo);
            attrVo.setUiType(uiType);

            // Parent options are used first; that map only has period_duration and
            // payment_duration keys. Other attributes build options from the factor's key/value
            // pairs, ordered "1", "2" and so on. For example, payItrvlCode becomes payment_mode,
            // which is not in the parent map, so its options come from getMetaDataValue().
            List<MdfAttrDetailVo> optionVoTemp = (List<MdfAttrDetailVo>) parentRiskAttrList.get(attrNo);
            if (StrUtil.isNull(optionVoTemp) || optionVoTemp.isEmpty()) {
                List<MdfAttrDetailVo> optionVos = new LinkedList<>();
                AtomicInteger index = new AtomicInteger();
                attrBo.getMetaDataValue().stream().forEach((optionBo) -> {
                    MdfAttrDetailVo madVo = new MdfAttrDetailVo();
                    madVo.setOptionName(optionBo.getKey());
                    madVo.setOptionValue(optionBo.getValue());
                    madVo.setOptionOrder(String.valueOf(index.incrementAndGet()));
                    optionVos.add(madVo);
                });
                optionVoTemp = optionVos;
            }
            attrVo.setOptions(optionVoTemp);
        } else if ("faceAmnt".equals(attrNo) && ("0".equals(isAmount))) {
            // 保额
            attrNo = StrUtil.isNull(attrMap.get(attrNo)) ? attrNo : attrMap.get(attrNo);
            attrVo.setAttrNo(attrNo);
            attrVo.setAttrName(attrBo.getMetaDataDesc());
            attrVo.setUiType("readonly");

            List<MdfAttrDetailVo> optionVoTemp = (List<MdfAttrDetailVo>) parentRiskAttrList.get(attrNo);
            if (StrUtil.isNull(optionVoTemp) || optionVoTemp.isEmpty()) {
                List<MdfAttrDetailVo> optionVos = new LinkedList<>();
                AtomicInteger index = new AtomicInteger();
                attrBo.getMetaDataValue().stream().forEach((optionBo) -> {
                    MdfAttrDetailVo madVo = new MdfAttrDetailVo();
                    madVo.setOptionName(optionBo.getKey());
                    madVo.setOptionValue(optionBo.getValue());
                    madVo.setOptionOrder(String.valueOf(index.incrementAndGet()));
                    optionVos.add(madVo);
                });
                optionVoTemp = optionVos;
            }
            attrVo.setOptions(optionVoTemp);
        }
        return JsonUtil.json2Map(JsonUtil.toJson(attrVo));
    }

    /**
     * "combobox" maps to "select"; "input" and every other display type map to "text".
     */
    private String getUiType(String metaDataDispType) {
        String uiType = "";
        switch (metaDataDispType) {
            case "combobox": {
                uiType = "select";
            }
                break;
            case "input": {
                uiType = "text";
            }
                break;
            default: {
                uiType = "text";
            }
                break;
        }
        return uiType;
    }

    // 险种属性标记 相关属性
    private String periodDurationTag = "I";
    /**
     * durCode "M" marks payment-period entries, and the field above holds "I" for insurance-period
     * entries; these codes decide which option list each duration goes into.
     */
    private String paymentDurationTag = "M";
    private static final String TYPE_NO = "N";

    /**
     * Splits the policy's duration entries into insurance-period and payment-period option lists.
     * For units W, C, B and # the label is only the unit description; otherwise the amount comes
     * first, so amount "10" with description "年" gives "10年". Both value and order are the amount
     * string. An entry with another durCode is dropped, and no entries at all give an empty map.
     */
    private Map<String, Object> getRiskAttrList(PolFactorsListBo polBo) {

        Map<String, Object> resultMap = new HashMap<>();
        if (null != polBo.getPolicyDurBos() && !polBo.getPolicyDurBos().isEmpty()) {
            List<MdfAttrDetailVo> periodDurationOptions = new LinkedList<>();
            List<MdfAttrDetailVo> paymentDurationOptions = new LinkedList<>();
            polBo.getPolicyDurBos().stream().forEach((attr) -> {
                MdfAttrDetailVo madVo = new MdfAttrDetailVo();
                if ("W".equals(attr.getDurUnit()) || "C".equals(attr.getDurUnit()) || "B".equals(attr.getDurUnit())
                        || "#".equals(attr.getDurUnit())) {
                    madVo.setOptionName(attr.getDurUnitDesc());
                    madVo.setOptionValue(attr.getDurAmnt());
                    madVo.setOptionOrder(attr.getDurAmnt());
                } else {
                    madVo.setOptionName(attr.getDurAmnt() + attr.getDurUnitDesc());
                    madVo.setOptionValue(attr.getDurAmnt());
                    madVo.setOptionOrder(attr.getDurAmnt());
                }

                if (periodDurationTag.equals(attr.getDurCode())) {
                    periodDurationOptions.add(madVo);
                }
                if (paymentDurationTag.equals(attr.getDurCode())) {
                    paymentDurationOptions.add(madVo);
                }
            });
            resultMap.put(periodDuration, periodDurationOptions);
            resultMap.put(paymentDuration, paymentDurationOptions);
            return resultMap;
        }
        return resultMap;
    }

    /**
     * 子险种特有的属性与默认属性值设定
     * 
     * @param riskMap 子险种的map
     * @param subBo 子险种的信息
     */
    private void riskDetailDeal(Map<String, Object> riskMap, SubPolicyBo subBo) {
        Sip_Risks risk = new Sip_Risks();
        String policyId = StrUtil.trimStr(subBo.getSubPolId());
        risk.setPolicyId(policyId);
        String policyCode = StrUtil.trimStr(subBo.getSubPolCode());
        risk.setPolicyCode(policyCode);
        String riskName = StrUtil.trimStr(subBo.getSubPolName());
        risk.setRiskName(riskName);
        // 去查询数据库，判断有没有
        risk.setRiskNo(getRiskNo(policyCode));
        risk.setIsBenefit(StrUtil.trimStr(subBo.getExistFlag()));
        risk.setIsAnn(StrUtil.trimStr(subBo.getIsAnnFlag()));
        risk.setIsDividend(StrUtil.trimStr(subBo.getIsBonusFlag()));
        risk.setIsWaiver(StrUtil.trimStr(subBo.getIsDerateFlag()));
        risk.setWaiverRisk(subBo.getDerateRange());
        risk.setIsMainRisk("S");// 子险种

        // 加责字段
        List<CoverageInfoBo> coverageInfoBos = subBo.getCoverageInfoBos();
        if (null != coverageInfoBos && !coverageInfoBos.isEmpty()) {
            StringBuilder dutyType = new StringBuilder();
            for (CoverageInfoBo duty : coverageInfoBos) {
                dutyType.append(duty.getCoverageCode() + ",");
            }
            risk.setDutyType(dutyType.toString().substring(0, dutyType.toString().length() - 1));
        }
        // Dates and flags are defaulted before the JSON conversion so the map carries them.
        defaultSet(risk);
        Map<String, Object> riskTempMap = JsonUtil.json2Map(JsonUtil.toJson(risk));
        riskMap.putAll(riskTempMap);
    }

    /**
     * 风险map 默认时间赋值。
     * 
     * @param risk
     */
    private void defaultSet(Sip_Risks risk) {
        // Missing start and end dates both become the current time, empty is_benefit and
        // is_dividend become "N", and creation and modification dates are always set to now.
        Date now = new Date();
        if (risk.getStartDate() == null) {
            risk.setStartDate(now);
        }
        if (risk.getEndDate() == null) {
            risk.setEndDate(now);
        }
        if (risk.getEndDate() == null) {
            risk.setEndDate(now);
        }
        if (StrUtil.isNull(risk.getIsBenefit())) {
            risk.setIsBenefit("N");
        }
        if (StrUtil.isNull(risk.getIsDividend())) {
            risk.setIsDividend("N");
        }

        risk.setCrtDate(now);
        risk.setMdfDate(now);
    }

    /**
     * 主附加险种特有的属性与默认属性值设定
     * 
     * @param riskMap 风险对象map
     * @param polBo 风险数据来源bo
     */
    private void riskDetailDeal(Map<String, Object> riskMap, PolFactorsListBo polBo) {
        // The policy code here is the incoming pol_code, which getRiskList also keys mainNo by, so
        // attached risks can find this risk later. The category codes are joined into
        // risk_classify, and mrCode is mapped to M/A.
        Sip_Risks risk = new Sip_Risks();
        String policyId = StrUtil.trimStr(polBo.getPolCode());
        risk.setPolicyCode(policyId);
        String riskName = StrUtil.trimStr(polBo.getPolNameChn());
        risk.setRiskName(riskName);
        risk.setIsAmount(polBo.getFaceAmntCode());
        // 险种编号
        risk.setRiskNo(this.getRiskNo(policyId));
        risk.setIsBenefit(StrUtil.trimStr(polBo.getExistFlag()));
        risk.setIsAnn(StrUtil.trimStr(polBo.getIsAnnFlag()));
        risk.setIsDividend(StrUtil.trimStr(polBo.getIsBonusFlag()));
        risk.setIsWaiver(StrUtil.trimStr(polBo.getIsDerateFlag()));
        risk.setIsMainRisk(this.getRiskType(polBo.getMrCode()));
        // 拓展属性
        risk.setRiskClassify(getRiskClass(polBo.getPolicyCatBos()));
        risk.setUnionCode(polBo.getUnionCode());
        risk.setTransferCode(polBo.getTransferCode());
        // 默认属性日期赋值
        defaultSet(risk);

        Map<String, Object> riskTempMap = JsonUtil.json2Map(JsonUtil.toJson(risk));
        riskMap.putAll(riskTempMap);
    }

    /**
     * 按policy_code查询已有的险种编号，没有则生成新的编号
     * 
     * @param policyId
     * @return
     */
    private String getRiskNo(String policyId) {
        // A short UUID is created up front and kept only when no stored risk with this policy_code
        // has a risk_no.
        String riskNo = UniqueSeq.shortUUID();
        Sip_Risks risk = new Sip_Risks();
        risk.where().addEq(Sip_Risks.Field.policy_code, policyId);
        risk = dao.findOne(risk);
        riskNo = StrUtil.isNull(risk.getRiskNo()) ? riskNo : risk.getRiskNo();
        return riskNo;
    }

    /**
     * 获取风险分类
     *
     * @param policyCatBos
     * @return
     */
    private String getRiskClass(List<PolicyCatBo> policyCatBos) {
        // Joins category codes with commas, dropping the trailing comma; codes "202" and "904"
        // give "202,904". A null or empty list gives "".
        if (null == policyCatBos || policyCatBos.isEmpty()) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            policyCatBos.stream().forEach((policyCatBo) -> {
                sb.append(policyCatBo.getCatCode()).append(",");
            });
            return sb.toString().substring(0, sb.toString().length() - 1);
        }
    }

    /**
     * 进行产品类型映射
     * 
     * @param mrCode 产品类型名
     * @return 映射类型名
     */
    private String getRiskType(String mrCode) {
        // Only "M" and "R" are recognised: "M" stays "M" and "R" becomes "A". Any other code gives
        // "", which getRiskList treats as an attached risk.
        String type = "";
        switch (mrCode) {
            case "M":
                type = "M";
                break;
            case "R":
                type = "A";
                break;
        }
        return type;
    }

    /**
     * 产品属性处理
     * 
     * @param productMap 缓存容器
     * @param prdFactorsBo 产品来源属性
     * @return 产品种类
     */
    private String dealProductDetail(Map<String, Object> productMap, PrdFactorsBo prdFactorsBo)
            throws PinyinException {
        // In the common path the template product is found through the template risk's uuid and
        // copied as it is, and nothing from the incoming product is used. Otherwise a new product
        // with open_state "WAIT" is built from the incoming fields.
        String productType = prdFactorsBo.getPrdType();
        Sip_Products products = new Sip_Products();
        if (this.commonPrdType.equals(productType)) {
            // 通用产品，查询模板产品，放入到容器中
            String templateRiskUUID = riskDao.getRiskUUIDByRiskNo(this.commonAddRiskParentRiskNo);
            // Stops the import when no template risk exists for the configured risk_no.
            if (StrUtil.isNull(templateRiskUUID)) {
                throw new BusinessException("请联系管理员，需要配置通用附加险模板的risk_no。");
            }
            String prduuid = riskDao.getPrduuidByRiskUUID(templateRiskUUID);
            products.where().addEq(Sip_Products.Field.product_uuid, prduuid);
            products = dao.findOne(products);
            Map<String, Object> productTempMap = JsonUtil.json2Map(JsonUtil.toJson(products));
            productMap.putAll(productTempMap);
            return productType;
        }
        // 产品状态：等待开启
        products.setOpenState("WAIT");
        // 接口中特有的属性处理
        List<UserdLabel> userdLabel = prdFactorsBo.getUserdLabel();
        StringBuilder productTip = new StringBuilder();
        // English label names are joined with commas into product_tip; with no labels the tip
        // stays unset.
        for (UserdLabel tip : userdLabel) {
            productTip.append(tip.getMarkEngName()).append(",");
        }
        if (productTip.length() > 0) {
            products.setProductTip(productTip.toString().substring(0, productTip.toString().length() - 1));
        }
        products.setProductName(StrUtil.trimStr(prdFactorsBo.getPrdName()));
        products.setProductNo(StrUtil.trimStr(prdFactorsBo.getPrdCode()));
        // Age limits are stored as text, with the value and the unit joined directly together.
        products.setMinAge(prdFactorsBo.getAgeValueFrom() + prdFactorsBo.getValueFromUnit());
        products.setMaxAge(prdFactorsBo.getAgeValueTo() + prdFactorsBo.getValueToUnit());
        // 产品失效
        products.setEndDate(getDate(prdFactorsBo.getPrdEndDate()));
        // 上架日期
        products.setStartDate(getDate(prdFactorsBo.getPrdStartDate()));
        products.setSex(prdFactorsBo.getSex());
        products.setState(StrUtil.trimStr(prdFactorsBo.getPrdStatus()));
        products.setProductType(StrUtil.trimStr(prdFactorsBo.getPrdType()));
        products.setProductSlogan(prdFactorsBo.getPrdDes());
        products.setSpecialAgreement(prdFactorsBo.getPolliciTation());

        // 拼音转换
        String pinyinString = PinyinHelper.convertToPinyinString(StrUtil.trimStr(prdFactorsBo.getPrdName()), "",
                PinyinFormat.WITHOUT_TONE);
        // Pinyin of the trimmed product name, without tone marks and with no separator between
        // syllables.
        products.setProductNamePinyin(pinyinString);
        defaultSet(products);
        Map<String, Object> productTempMap = JsonUtil.json2Map(JsonUtil.toJson(products));
        productMap.putAll(productTempMap);
        return productType;
    }

    /**
     * Same defaulting rule as for risks: a missing shelf, start or end date becomes now, and
     * creation and modification dates are always now.
     */
    private void defaultSet(Sip_Products products) {
        Date now = new Date();
        if (products.getShelfDate() == null) {
            products.setShelfDate(now);
        }
        if (products.getStartDate() == null) {
            products.setStartDate(now);
        }
        if (products.getEndDate() == null) {
            products.setEndDate(now);
        }
        products.setCrtDate(now);
        products.setMdfDate(now);
    }

    /**
     * 日期转换
     *
     * @param dateStr
     * @return
     */
    private Date getDate(String dateStr) {
        // Parses the first 19 characters, the length of a date with time to the second. A null or
        // shorter string, or any parse failure, falls back to the current time instead of failing
        // the import.
        Date sysDate;
        try {
            sysDate = DateUtil.str2Timestamp(dateStr.substring(0, 19));
        } catch (Exception e) {
            sysDate = new Date();
        }
        return sysDate;
    }

}
