/*
 * Converts one product description object into nested maps for a product, its main risks, the
 * additional risks attached under each main risk, and the sub-risks with their form attribute
 * definitions. transReqMap first fills the product map, then getRiskList builds a risk map for
 * each policy, collects duration options from it and builds the sub-risk attribute lists.
 * dealMainAndAuxiliaryRisks then links each additional risk to its main risk. Risks and products
 * are first filled as Sip_Risks/Sip_Products entities and then turned into maps by a JSON round
 * trip. Static lookup tables rename incoming factor ids and choose UI types, and the configured
 * common product type switches to a stored template risk and product.
 */
package com.jalnerix.company.service.impl;

import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.jalnerix.company.dao.IRiskAttrDao;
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
import com.jalnerix.company.service.IConvertService;
import com.jalnerix.config.ProductConfig;
import com.jalnerix.model.Sip_Products;
import com.jalnerix.model.Sip_Risks;
import com.jalnerix.msg.exception.BusinessException;
import com.jalnerix.repository.AbsModelRepository;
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
import org.springframework.stereotype.Service;

@Service
public class ConvertServiceImpl implements IConvertService {

    /**
     * Used to look up a stored Sip_Risks row by policy code (to reuse its risk number) and a
     * Sip_Products row by product uuid.
     */
    @Autowired
    private AbsModelRepository dao;


    /**交费期间**/
    private static String paymentDuration = "payment_duration";
    /**保险期间**/
    private static String periodDuration = "period_duration";

    /**
     * Supplies the common product type and the risk number of the template parent risk; several
     * branches compare the request's product type against it.
     */
    @Autowired
    private ProductConfig prdConf;

    /**
     * Reads the template risk and the product uuid linked to it for the common product type.
     */
    @Autowired
    private IRiskAttrDao riskDao;


    /**
     * attrMap renames incoming factor ids to output attribute numbers; uiTypeMap is keyed by the
     * renamed number, not the incoming id.
     */
    protected static final Map<String, String> attrMap = new HashMap<>();
    protected static final Map<String, String> uiTypeMap = new HashMap<>();
    /**
     * Factor ids that getRiskAttrList drops from sub-risk attributes.
     */
    private static final List<String> exceptAttrNo = new ArrayList<>();

    /**
     * Returns a map with "product_detail", a one-element list holding the product map (which
     * carries "risk_detail"), and "riskList", which is the same risk list object.
     */
    @Override
    public Map<String, Object> transReqMap(DetailBo detailBo) throws PinyinException {
        Map<String, Object> result = new HashMap<>();
        List<Map<String, Object>> productMapList = new LinkedList<>();
        result.put("product_detail",productMapList);

        Map<String,Object> productMap = new HashMap<>();
        productMapList.add(productMap);
        //获取产品信息

        String productType = dealProductDetail(productMap,detailBo.getPrdFactorsBo());

        // The product map must be filled first, because for the common product type each
        // additional risk copies product_no and product_name from it.
        List<Map<String, Object>> riskList = getRiskList(detailBo.getPrdFactorsBo().getPolFactorsListBo(),productType,productMap);
        productMap.put("risk_detail",riskList);

        List<Map<String, Object>> newRiskList = new ArrayList<>();
        riskList.forEach(e -> {
            newRiskList.add(e);
            List<Map<String, Object>> additionalRisk = (List<Map<String, Object>>) e.get("additional_risk");
            newRiskList.addAll(additionalRisk);
        });

        result.put("riskList",riskList);
        return result;
    }

    /**
     * Builds one map per policy, keeps only main risks at the top level and nests each additional
     * risk in the additional_risk list of its parent.
     */
    @Override
    public List<Map<String, Object>> getRiskList(List<PolFactorsListBo> polListBo,String productType,
                                                 Map<String, Object> productMap) {
        List<Map<String, Object>> riskList = new LinkedList<>();
        // mainMap and addRiskMap are keyed by risk number, addParentRiskMap maps an additional
        // risk number to its parent reference, and mainNo maps a main policy code to its risk
        // number.
        final Map<String, Object> mainMap = new HashMap<>();
        final Map<String, Object> addRiskMap = new HashMap<>();
        final Map<String, Object> addParentRiskMap = new HashMap<>();
        final Map<String, String> mainNo = new HashMap<>();
        polListBo.stream().forEach(polBo ->{
            Map<String, Object> riskMap = new HashMap<>();
            // Fills risk_no, is_main_risk, is_required and the other serialized entity fields that
            // the steps below read.
            riskDetailDeal(riskMap,polBo);
            //主险属性集合
            Map<String, Object> parentRiskAttrList = getRiskAttrList(polBo);


            String riskNo = StrUtil.trimStr(riskMap.get("risk_no"));

            //附加险附属险
            List<Map<String, Object>> subRiskList = subRiskDeal(polBo.getIprMoneyInfoBos(),
                                                                polBo.getPolicyCatBos(),
                                                                polBo.getFaceAmntCode(),
                                                                polBo.getSubPolicyBos(),
                                                                parentRiskAttrList);
            riskMap.put("pol_sub_risk",subRiskList);


            //添加属性
            if("M".equals(riskMap.get("is_main_risk"))){
                // Only is_main_risk "M" is treated as a main risk. Its additional_risk list starts
                // empty and is filled by dealMainAndAuxiliaryRisks.
                riskMap.put("additional_risk",new LinkedList<>());
                mainMap.put(riskNo,riskMap);
                mainNo.put(polBo.getPolCode(),riskNo);
            }else{
                // Reached for "A", "S" or the empty type returned by getRiskType.
                if(prdConf.getCommon_prd_type().equals(productType)){
                    riskMap.put("belong_product_no",productMap.get("product_no"));
                    riskMap.put("belong_product_name",productMap.get("product_name"));
                }
                // A later risk with the same risk number replaces an earlier one in these maps.
                addRiskMap.put(riskNo,riskMap);
                // For the common product type, every additional risk hangs under the configured
                // template risk. Otherwise refPolCode is kept here and resolved through mainNo
                // after all risks are read, so the parent may appear anywhere in the list.
                addParentRiskMap.put(riskNo,prdConf.getCommon_prd_type().equals(productType) ? prdConf.getCommon_add_parent_risk_no()
                                            : polBo.getRefPolCode());

            }
        });


        if(!prdConf.getCommon_prd_type().equals(productType)){
            // Turns each stored parent policy code into that parent's risk number. A code that
            // names no main risk becomes null, so that additional risk is skipped later and
            // appears in no main risk's list.
            addParentRiskMap.replaceAll((k,v) -> mainNo.get(v));
        }

        //通用附加险修改设置主险
        if(prdConf.getCommon_prd_type().equals(productType)){
            // Added after the loop, so the template replaces any main risk that has the same risk
            // number.
            mainMap.put(prdConf.getCommon_add_parent_risk_no(),getCommonMainRisk());
        }

        //处理主险附加险之间关系
        dealMainAndAuxiliaryRisks(mainMap, addRiskMap, addParentRiskMap);

        // Output order follows HashMap iteration of the risk numbers, not the order of the input
        // policies.
        mainMap.forEach((k,mainRisk) ->{
            riskList.add((Map<String, Object>) mainRisk);
        });
        return riskList;
    }

    /**
     * Appends each additional risk to its parent's additional_risk list. It throws
     * BusinessException when a non-blank parent number has no entry in mainMap.
     */
    private void dealMainAndAuxiliaryRisks(Map<String, Object> mainMap, Map<String, Object> addRiskMap, Map<String, Object> addParentRiskMap) {
        if(!addParentRiskMap.isEmpty()){
            addParentRiskMap.forEach((addRiskNo,mainRiskNo) ->{
                // Entries with a null or blank parent number are not attached.
                if(!StrUtil.isNull(mainRiskNo)){
                    Object mainRisk = mainMap.get(StrUtil.trimStr(mainRiskNo));
                    if(mainRisk == null){
                        throw new BusinessException("附加险配置的主险不存在。");
                    }
                    Map<String,Object> mainRiskMap = (Map<String, Object>) mainRisk;
                    // Every value in mainMap carries this list, set in getRiskList or
                    // getCommonMainRisk, so it is not null here.
                    List<Object> addRiskList = (List<Object>) mainRiskMap.get("additional_risk");

                    addRiskList.add(addRiskMap.get(addRiskNo));
                }
            });
        }
    }

    /**
     * True when any category code is "202". An empty list gives false.
     */
    private boolean isShortInsurance(List<PolicyCatBo> policyCatBos) {
        boolean flag = false;
        for(PolicyCatBo cat : policyCatBos){
            if(cat.getCatCode().equals("202")){
                flag = true;
            }
        }
        return flag;
    }

    /**
     * True when any category code is "904". An empty list gives false.
     */
    private boolean isUniversalInsurance(List<PolicyCatBo> policyCatBos) {
        boolean flag = false;
        for(PolicyCatBo cat : policyCatBos){
            if(cat.getCatCode().equals("904")){
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 获取通用附加险模板
     */
    private Map<String, Object> getCommonMainRisk() {
        Map<String, Object> riskMap = new HashMap<>();
        // The configured template risk is required: a blank uuid means it is not set up, and a
        // BusinessException is thrown.
        Sip_Risks risk = riskDao.queryRiskByRiskNo(prdConf.getCommon_add_parent_risk_no());
        if(StrUtil.isNull(risk.getRiskUuid())){
            throw new BusinessException("请联系管理员，需要配置通用附加险模板的risk_no。");
        }
        // The JSON round trip gives the entity's serialized fields as map keys, the same shape
        // that riskDetailDeal produces for input risks.
        Map<String, Object> riskTempMap = JsonUtil.json2Map(JsonUtil.toJson(risk));
        riskMap.putAll(riskTempMap);
        // Empty list so dealMainAndAuxiliaryRisks can append additional risks to the template.
        riskMap.put("additional_risk",new LinkedList<>());
        return riskMap;
    }


    /**
     * 附加险附属险处理
     */
    private List<Map<String, Object>> subRiskDeal(List<IprMoneyInfoBo> payItrel, List<PolicyCatBo> policyCatBos,String isAmount,List<SubPolicyBo> subPolicyBos,Map<String, Object> parentRiskAttrList) {
        // Produces one map per SubPolicyBo in input order, each with its attribute list under
        // "attr_detail". Category, amount flag and payment intervals come from the owning policy.
        List<Map<String, Object>> subRiskList = new LinkedList<>();
        subPolicyBos.stream().forEach(subBo ->{
            Map<String, Object> riskMap = new HashMap<>();
            riskDetailDeal(riskMap,subBo);
            List<Map<String, Object>> attrList = getRiskAttrList(payItrel,policyCatBos,isAmount,subBo,parentRiskAttrList);
            riskMap.put("attr_detail",attrList);
            subRiskList.add(riskMap);
        });
        return subRiskList;
    }





    /**
     * 附加险 附属险属性
     */
    private List<Map<String, Object>> getRiskAttrList(List<IprMoneyInfoBo> payItrel,List<PolicyCatBo> policyCatBos,String isAmount,SubPolicyBo subBo,Map<String, Object> parentRiskAttrList) {
        // Attribute order is payment_duration, period_duration, then calc_mode (or initial_premium
        // and payment_mode for universal risks), then the remaining factors.
        List<Map<String,Object>> attrList = new LinkedList<>();
        boolean isShort = isShortInsurance(policyCatBos);
        boolean isUniversal = isUniversalInsurance(policyCatBos);
            //基本属性
            Map<String, Object> initPayMent = initPayMent(paymentDuration,parentRiskAttrList,payItrel);
            Map<String, Object> initPeriod = initPayMent(periodDuration,parentRiskAttrList,payItrel);
            attrList.add(initPayMent);
            attrList.add(initPeriod);
        if(!isUniversal){
            // The type string keeps its trailing space because initCalcMode compares against the
            // same literal. Any other text would leave calc_mode unbuilt.
            Map<String, Object> initCalcMode = initCalcMode("calcMode ",isShort);
            attrList.add(initCalcMode);
        }else{
            // Universal risks get a read-only premium field and a payment-mode select built from
            // the payment intervals, instead of a calculation mode.
            Map<String, Object> initPremium = initCalcMode("premium",isShort);
            attrList.add(initPremium);
            Map<String, Object> initPay = initPayMent("payment_mode",parentRiskAttrList,payItrel);
            attrList.add(initPay);
        }

        subBo.getPolFactorsBos().stream().forEach(attrBo ->{
            // Duration factors are skipped because the durations were added above, and ids in
            // exceptAttrNo (sex, age) are left out.
            String attrNo = attrBo.getMetaDataId();
            //交费期间、保险期间已作为基本属性加入
            if("moneyinDur".equals(attrNo) || "insureDur".equals(attrNo)){
                return;
            }else if(exceptAttrNo.contains(attrNo)){
                //移除性别年龄
                return;
            }
            //普通属性处理
            Map<String, Object> attrVoMap = attrDeal(isUniversal,isAmount,attrBo,parentRiskAttrList);
            attrList.add(attrVoMap);
        });

        return attrList;
    }

    /**
     * 测算模式设置
     */
    private Map<String,Object> initCalcMode(String type, boolean isShort) {
        // Builds either the calc_mode select or the read-only initial_premium field. Any other
        // type returns the map of an empty AttributeDetailVo.
        AttributeDetailVo attrVo = new AttributeDetailVo();
        if("calcMode ".equals(type)){
            attrVo.setAttrNo("calc_mode");
            attrVo.setAttrName("测算模式");
            attrVo.setUiType("select");
            List<MdfAttrDetailVo> optionVos = new LinkedList<>();
            // Option orders are numbered from 1, so face amount gets "1" and premium gets "2".
            AtomicInteger index = new AtomicInteger();
            MdfAttrDetailVo madVo = new MdfAttrDetailVo();
            madVo.setOptionName("保额算保费");
            madVo.setOptionValue("faceAmnt");
            madVo.setOptionOrder(String.valueOf(index.incrementAndGet()));

            MdfAttrDetailVo madVo1 = new MdfAttrDetailVo();
            madVo1.setOptionName("保费算保额");
            madVo1.setOptionValue("premium");
            madVo1.setOptionOrder(String.valueOf(index.incrementAndGet()));
            // Short-term risks offer only the face-amount-to-premium mode.
            if(isShort){
                optionVos.add(madVo);
            }else{
                optionVos.add(madVo);
                optionVos.add(madVo1);
            }

            attrVo.setOptions(optionVos);
        }else if("premium".equals(type)){
            attrVo.setAttrNo("initial_premium");
            attrVo.setAttrName("保费");
            attrVo.setUiType("readonly");
            List<MdfAttrDetailVo> optionVos = new LinkedList<>();
            attrVo.setOptions(optionVos);
        }


        // The JSON round trip turns the value object into a plain map with its serialized field
        // names.
        return JsonUtil.json2Map(JsonUtil.toJson(attrVo));
    }

    /**
     * 交费期间、保险期间、交费方式属性处理
     */
    private Map<String,Object> initPayMent(String type,Map<String, Object> parentRiskAttrList,List<IprMoneyInfoBo> payItrel) {
        // Both duration types copy the parent's option list. payment_mode builds its options from
        // the payment intervals.
        AttributeDetailVo attrVo = new AttributeDetailVo();
        List<MdfAttrDetailVo> optionVos = new LinkedList<>();
        if(paymentDuration.equals(type)){
            // Whatever list getRiskAttrList(PolFactorsListBo) stored under this key is reused as
            // is, or null when the parent map is empty.
            List<MdfAttrDetailVo> optionVoTemp = (List<MdfAttrDetailVo>)parentRiskAttrList.get(paymentDuration);
            attrVo.setAttrNo(paymentDuration);
            attrVo.setAttrName("交费期间");
            attrVo.setUiType("select");
            attrVo.setOptions(optionVoTemp);
        }else if(periodDuration.equals(type)){
            List<MdfAttrDetailVo> optionVoTemp = (List<MdfAttrDetailVo>)parentRiskAttrList.get(periodDuration);
            attrVo.setAttrNo(periodDuration);
            attrVo.setAttrName("保险期间");
            attrVo.setUiType("select");
            attrVo.setOptions(optionVoTemp);
        }else if("payment_mode".equals(type)){
            // An AtomicInteger serves as the counter because a lambda can only capture effectively
            // final locals. Orders run 1..n in payItrel order.
            AtomicInteger index = new AtomicInteger();
            payItrel.forEach(optionBo ->{
                MdfAttrDetailVo madVo = new MdfAttrDetailVo();
                madVo.setOptionName(optionBo.getPayItrvlCodeDesc());
                madVo.setOptionValue(optionBo.getPayItrvlCode());
                madVo.setOptionOrder(String.valueOf(index.incrementAndGet()));
                optionVos.add(madVo);
            });

            attrVo.setAttrNo("payment_mode");
            attrVo.setAttrName("交费方式");
            attrVo.setUiType("select");
            attrVo.setOptions(optionVos);
        }

        return JsonUtil.json2Map(JsonUtil.toJson(attrVo));

    }


    /**
     * 附加险 附属险 属性处理
     */
    private Map<String, Object> attrDeal(boolean isUnversal, String isAmount, PolFactorsBo attrBo, Map<String, Object> parentRiskAttrList) {
        // Non-universal factors become full attributes. For universal risks only faceAmnt with
        // amount flag "0" is filled, as a read-only field. Any other universal factor yields the
        // map of an empty AttributeDetailVo.
        AttributeDetailVo attrVo = new AttributeDetailVo();
        String attrNo = attrBo.getMetaDataId();
        if(!isUnversal){
            // Renames the id when attrMap has it, for example faceAmnt becomes insured_amount.
            // Unlisted ids are kept.
            attrNo = StrUtil.isNull(attrMap.get(attrNo)) ? attrNo : attrMap.get(attrNo);
            attrVo.setAttrNo(attrNo);
            attrVo.setAttrName(attrBo.getMetaDataDesc());
            // The UI type is looked up by the renamed number (insured_amount gives "text").
            // Numbers missing there, such as is_auto_renewal, fall back to the factor's display
            // type.
            String uiType = StrUtil.isNull(uiTypeMap.get(attrNo)) ? getUiType(attrBo.getMetaDataDispType()) : uiTypeMap.get(attrNo);
            attrVo.setUiType(uiType);

            //基础属性，投保时只能在list选择其中一个，需要从主险中获取
            List<MdfAttrDetailVo> optionVoTemp = (List<MdfAttrDetailVo>)parentRiskAttrList.get(attrNo);
            if(StrUtil.isNull(optionVoTemp) || optionVoTemp.isEmpty()){
                List<MdfAttrDetailVo> optionVos = new LinkedList<>();
                AtomicInteger index = new AtomicInteger();
                attrBo.getMetaDataValue().stream().forEach(optionBo->{
                    MdfAttrDetailVo madVo = new MdfAttrDetailVo();
                    madVo.setOptionName(optionBo.getKey());
                    madVo.setOptionValue(optionBo.getValue());
                    madVo.setOptionOrder(String.valueOf(index.incrementAndGet()));
                    optionVos.add(madVo);
                });

                optionVoTemp = optionVos;
            }
            attrVo.setOptions(optionVoTemp);
        }else if("faceAmnt".equals(attrNo) && "0".equals(isAmount)) {

            // Same renaming, so the attribute is emitted as insured_amount.
            attrNo = StrUtil.isNull(attrMap.get(attrNo)) ? attrNo : attrMap.get(attrNo);
            attrVo.setAttrNo(attrNo);
            attrVo.setAttrName(attrBo.getMetaDataDesc());
            attrVo.setUiType("readonly");

            //基础属性，投保时只能在list选择其中一个，需要从主险中获取
            List<MdfAttrDetailVo> optionVoTemp = (List<MdfAttrDetailVo>)parentRiskAttrList.get(attrNo);
            if(StrUtil.isNull(optionVoTemp) || optionVoTemp.isEmpty()){
                List<MdfAttrDetailVo> optionVos = new LinkedList<>();
                AtomicInteger index = new AtomicInteger();
                attrBo.getMetaDataValue().stream().forEach(optionBo->{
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
     * "combobox" maps to "select" and every other display type maps to "text". A null argument
     * makes the String switch throw NullPointerException.
     */
    private String getUiType(String metaDataDispType) {
        String uiType = "";
        switch (metaDataDispType){
            case "combobox":
                uiType = "select";
                break;
            case "input":
                uiType = "text";
                break;
            default:
                uiType = "text";
                break;
        }
        return uiType;
    }

    static {
        // Static initializers run in textual order, so paymentDuration and periodDuration are
        // already set here. applAgeRange is keyed by its incoming id because attrMap does not
        // rename it.
        attrMap.put("faceAmnt" , "insured_amount");
        uiTypeMap.put("insured_amount" , "text");
        attrMap.put("faceAmntList" , "insured_amount");
        uiTypeMap.put("insured_amount" , "text");
        attrMap.put("premium" , "initial_premium");
        uiTypeMap.put("initial_premium" , "text");
        attrMap.put("insureDur" , periodDuration);
        uiTypeMap.put(periodDuration , "select");
        attrMap.put("payItrvlCode" , "payment_mode");
        uiTypeMap.put("payment_mode" , "select");
        attrMap.put("moneyinDur" , paymentDuration);
        uiTypeMap.put(paymentDuration , "select");
        attrMap.put("occClassNo" , "occupation");
        uiTypeMap.put("occupation" , "radio");
        attrMap.put("renewFlag" , "is_auto_renewal");//是否支持自动续保
        attrMap.put("annDrawAge" , "annuity_start_age");
        uiTypeMap.put("annuity_start_age" , "select");
        uiTypeMap.put("applAgeRange" , "radio"); //投保年龄范围
        // These ids are excluded from sub-risk attributes.
        exceptAttrNo.add("sex");

        exceptAttrNo.add("age");
    }


    /**
     * 主险属性
     */
    private Map<String, Object> getRiskAttrList(PolFactorsListBo polBo) {
        // Returns option lists for period_duration and payment_duration. With no durations it
        // returns an empty map, and the sub-risk duration options then stay null.
        Map<String, Object> resultMap = new HashMap<>();
        if(polBo.getPolicyDurBos() ==null || polBo.getPolicyDurBos().isEmpty()){
            return resultMap;
        }else{
            //保险期间
            List<MdfAttrDetailVo> periodDurationOptions = new LinkedList<>();
            //交费期间
            List<MdfAttrDetailVo> paymentDurationOptions = new LinkedList<>();

            polBo.getPolicyDurBos().stream().forEach(attr ->{
                MdfAttrDetailVo madVo = new MdfAttrDetailVo();
                //处理周期前面值
                if("W".equals(attr.getDurUnit()) || "C".equals(attr.getDurUnit()) ||"B".equals(attr.getDurUnit()) || "#".equals(attr.getDurUnit())){
                    // For units W, C, B and # the label is the unit description alone. Otherwise
                    // the amount is prefixed, so amount "20" with description "D" gives "20D". The
                    // amount is used as both value and order.
                    madVo.setOptionName(attr.getDurUnitDesc());
                    madVo.setOptionValue(attr.getDurAmnt());
                    madVo.setOptionOrder(attr.getDurAmnt());
                }else {
                    madVo.setOptionName(attr.getDurAmnt()+attr.getDurUnitDesc());
                    madVo.setOptionValue(attr.getDurAmnt());
                    madVo.setOptionOrder(attr.getDurAmnt());
                }
                // Code "I" feeds the insurance period list and "M" the payment period list. Other
                // codes are dropped.
                if(periodDurationTag.equals(attr.getDurCode())){
                    periodDurationOptions.add(madVo);
                }
                if(paymentDurationTag.equals(attr.getDurCode())){
                    paymentDurationOptions.add(madVo);
                }
            });

            resultMap.put(periodDuration,periodDurationOptions);
            resultMap.put(paymentDuration,paymentDurationOptions);

            return resultMap;
        }

    }

    //取值标识
    private String periodDurationTag = "I";
    /**
     * Duration codes compared in getRiskAttrList. As instance fields they are set at construction,
     * so their position below that method does not matter.
     */
    private String paymentDurationTag = "M";
    /**
     * Default for the benefit and dividend flags when the input leaves them blank.
     */
    private static final String TYPE_NO = "N";

    /**
     * 附属险或附加险信息转换
     */
    private void riskDetailDeal(Map<String, Object> riskMap, SubPolicyBo polBo) {
        // Sub-risks take their risk number from the sub policy code and are marked "S", so they
        // never count as main risks.
        Sip_Risks risk = new Sip_Risks();
        String policyId = StrUtil.trimStr(polBo.getSubPolId());
        risk.setPolicyId(policyId);
        String policyCode = StrUtil.trimStr(polBo.getSubPolCode());
        risk.setPolicyCode(policyCode);
        String riskName = StrUtil.trimStr(polBo.getSubPolName());
        risk.setRiskName(riskName);

        //判断数据库中是否存在，如果不存在，生成新的
        risk.setRiskNo(getRiskNo(policyCode));

        //有无受益人
        risk.setIsBenefit(StrUtil.trimStr(polBo.getExistFlag()));

        //是否满期金
        risk.setIsAnn(StrUtil.trimStr(polBo.getIsAnnFlag()));

        //是否分红
        risk.setIsDividend(StrUtil.trimStr(polBo.getIsBonusFlag()));

        //是否可豁免
        risk.setIsWaiver(StrUtil.trimStr(polBo.getIsDerateFlag()));

        //豁免险种
        risk.setWaiverRisk(polBo.getDerateRange());

        risk.setIsMainRisk("S");
        List<CoverageInfoBo> coverageInfoBos = polBo.getCoverageInfoBos();

        // Coverage codes are joined with commas and the trailing comma is cut, so "A" and "B" give
        // "A,B". A null or empty list leaves dutyType unset.
        if(null!=coverageInfoBos && !coverageInfoBos.isEmpty()){
            StringBuilder dutyType = new StringBuilder();
            for(CoverageInfoBo duty : coverageInfoBos){
                dutyType.append(duty.getCoverageCode()+",");
            }
            //责任
            risk.setDutyType(dutyType.toString().substring(0,dutyType.toString().length()-1));
        }
        defaultSet(risk);
        Map<String, Object> riskTempMap = JsonUtil.json2Map(JsonUtil.toJson(risk));
        riskMap.putAll(riskTempMap);
    }

    /**
     * 默认设置
     */
    private void defaultSet(Sip_Risks risk) {
        // One timestamp is shared by all defaults. Callers never set start or end dates, so both
        // become the current time.
        Date now = new Date();
        if(risk.getStartDate() == null){
            risk.setStartDate(now);
        }
        if(risk.getEndDate() == null){
            risk.setEndDate(now);
        }
        if(risk.getEndDate() == null){
            risk.setEndDate(now);
        }
        if(StrUtil.isNull(risk.getIsBenefit())){
            risk.setIsBenefit(TYPE_NO);
        }
        if(StrUtil.isNull(risk.getIsDividend())){
            risk.setIsDividend(TYPE_NO);
        }
        // Creation and modification times are always overwritten with the current time.
        risk.setCrtDate(now);
        risk.setMdfDate(now);
    }


    /**
     * 主险或附加险信息转换
     */
    private void riskDetailDeal(Map<String, Object> riskMap, PolFactorsListBo polBo) {
        // Needs at least one sub policy; an empty list throws IndexOutOfBoundsException.
        String isRequired = polBo.getSubPolicyBos().get(0).getSaleServeOption();

        Sip_Risks risk = new Sip_Risks();
        String policyId = StrUtil.trimStr(polBo.getPolCode());
        // The policy code is also the key used to look up an existing risk number.
        risk.setPolicyCode(policyId);
        String riskName = StrUtil.trimStr(polBo.getPolNameChn());
        risk.setRiskName(riskName);
        risk.setIsAmount(polBo.getFaceAmntCode());

        //判断数据库中是否存在，如果不存在，生成新的
        risk.setRiskNo(getRiskNo(policyId));

        //有无受益人
        risk.setIsBenefit(StrUtil.trimStr(polBo.getExistFlag()));

        //是否满期金
        risk.setIsAnn(StrUtil.trimStr(polBo.getIsAnnFlag()));

        //是否分红
        risk.setIsDividend(StrUtil.trimStr(polBo.getIsBonusFlag()));

        //是否可豁免
        risk.setIsWaiver(StrUtil.trimStr(polBo.getIsDerateFlag()));

        //是否主险
        risk.setIsMainRisk(getRiskType(polBo.getMrCode()));

        //险种分类: 多个隔开 ，
        risk.setRiskClassify(getRiskClass(polBo.getPolicyCatBos()));

        //主附险联动标识
        risk.setUnionCode(polBo.getUnionCode());
        //主附险间自动转化标志
        risk.setTransferCode(polBo.getTransferCode());
        defaultSet(risk);
        Map<String, Object> riskTempMap = JsonUtil.json2Map(JsonUtil.toJson(risk));
        // is_required is added after serialization, so it exists only in the map and not on the
        // entity.
        riskTempMap.put("is_required",isRequired);
        riskMap.putAll(riskTempMap);
    }


    /**
     * 险种编号riskNo，库中不存在时生成新的
     */
    private String getRiskNo(String policyId) {
        // A fresh short UUID is made first and used only when no stored row with this policy code
        // has a risk number. Two new risks with the same code in one request therefore get
        // different numbers.
        String riskNo = UniqueSeq.shortUUID();

        Sip_Risks risk = new Sip_Risks();
        risk.where().addEq(Sip_Risks.Field.policy_code,policyId);
        risk = dao.findOne(risk);

        riskNo = StrUtil.isNull(risk.getRiskNo())? riskNo:risk.getRiskNo();
        return riskNo;
    }


    /**
     * 险种分类，逗号隔开
     */
    private String getRiskClass(List<PolicyCatBo> policyCatBos) {
        // Joins category codes with commas, for example "202" and "904" give "202,904". A null or
        // empty list gives "".
        if(null==policyCatBos || policyCatBos.isEmpty())
            return "";
        StringBuilder sb = new StringBuilder();
        policyCatBos.stream().forEach(policyCatBo ->{
            sb.append(policyCatBo.getCatCode()).append(",");
        });
        return sb.toString().substring(0, sb.toString().length()-1);
    }


    /**
     * 主险附加类型：M:主险;R:附加险
     */
    private String getRiskType(String mrCode) {
        // "M" stays "M", "R" becomes "A", and any other code gives "", which getRiskList treats as
        // an additional risk. A null code throws NullPointerException.
        String type = "";
        switch (mrCode){
            case "M":
                type = "M";//主险
                break;
            case "R":
                type = "A";//附加险
                break;
        }
        return type;
    }

    /**
     * 产品信息处理，返回产品类型
     */
    private String dealProductDetail(Map<String, Object> productMap, PrdFactorsBo prdFactorsBo) throws PinyinException {
        // Fills productMap and returns the request's product type, which getRiskList compares with
        // the configured common type.
        String productType = prdFactorsBo.getPrdType();
        Sip_Products products = new Sip_Products();
        // For the common type the product is the stored one linked to the template risk, and the
        // request's other product fields are ignored.
        if(prdConf.getCommon_prd_type().equals(productType)){
            //产品信息获取通用模板risk_no对应的product_no
            String templateRiskUUID = riskDao.getRiskUUIDByRiskNo(prdConf.getCommon_add_parent_risk_no());
            if(StrUtil.isNull(templateRiskUUID)){
                throw new BusinessException("请联系管理员，需要配置通用附加险模板的risk_no。");
            }
            String prduuid = riskDao.getPrduuidByRiskUUID(templateRiskUUID);
            products.where().addEq(Sip_Products.Field.product_uuid,prduuid);
            products = dao.findOne(products);
            Map<String, Object> productTempMap = JsonUtil.json2Map(JsonUtil.toJson(products));
            productMap.putAll(productTempMap);
            return productType;
        }
        // Products built from the request start in open state "WAIT".
        products.setOpenState("WAIT");

        //产品标签
        List<UserdLabel> userdLabel =prdFactorsBo.getUserdLabel();

        StringBuilder productTip = new StringBuilder();
        // Joins the labels' English names with commas. No labels give "", and a null list throws
        // NullPointerException.
        for(UserdLabel tip : userdLabel){
            productTip.append(tip.getMarkEngName()).append(",");
        }
        products.setProductTip(productTip.length() > 0 ? productTip.toString().substring(0,productTip.toString().length()-1) : "");

        //产品名称
        products.setProductName(StrUtil.trimStr(prdFactorsBo.getPrdName()));

        //产品号
        products.setProductNo(StrUtil.trimStr(prdFactorsBo.getPrdCode()));

        //投保年龄范围
        products.setMinAge(prdFactorsBo.getAgeValueFrom()+prdFactorsBo.getValueFromUnit());
        // Minimum and maximum age are each stored as the value followed by its unit.
        products.setMaxAge(prdFactorsBo.getAgeValueTo()+prdFactorsBo.getValueToUnit());

        //产品生命周期(结束时间)
        products.setEndDate(getDate(prdFactorsBo.getPrdEndDate()));

        //产品生命周期(开始时间)
        products.setStartDate(getDate(prdFactorsBo.getPrdStartDate()));

        //投保范围
        products.setSex(prdFactorsBo.getSex());

        // 险种状态(产品状态)
        products.setState(StrUtil.trimStr(prdFactorsBo.getPrdStatus()));

        //险种类型
        products.setProductType(StrUtil.trimStr(prdFactorsBo.getPrdType()));

        //产品标识语
        products.setProductSlogan(prdFactorsBo.getPrdDes());

        //特别约定
        products.setSpecialAgreement(prdFactorsBo.getPolliciTation());

        //险种拼音名称
        String pinyinString = PinyinHelper.convertToPinyinString(StrUtil.trimStr(prdFactorsBo.getPrdName()), "",
                PinyinFormat.WITHOUT_TONE);
        // Pinyin of the trimmed name, without tones and with no separator.
        products.setProductNamePinyin(pinyinString);

        defaultSet(products);

        Map<String, Object> productTempMap = JsonUtil.json2Map(JsonUtil.toJson(products));
        productMap.putAll(productTempMap);
        return productType;
    }

    private void defaultSet(Sip_Products products) {
        // Shelf, start and end dates fall back to the current time. Creation and modification
        // times are always set to it.
        Date now = new Date();
        if(products.getShelfDate()==null){
            products.setShelfDate(now);
        }

        if(products.getStartDate()==null){
            products.setStartDate(now);
        }

        if(products.getEndDate()==null){
            products.setEndDate(now);
        }

        products.setCrtDate(now);
        products.setMdfDate(now);
    }


    /**
     * Parses only the first 19 characters. A null, shorter or unparseable string falls back to the
     * current time.
     */
    private Date getDate(String dateStr){
        //只取前19位字符解析，失败时用当前时间
        Date sysDate = null;
        try {
            sysDate = DateUtil.str2Timestamp(dateStr.substring(0,19));
        } catch (Exception e) {
            sysDate = new Date();
        }
        return sysDate;
    }



}
