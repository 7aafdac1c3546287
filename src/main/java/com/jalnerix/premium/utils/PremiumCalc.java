/*
 * Premium helpers that the rule engine reaches as $prem. calcPremium finds a rate row in a
 * configured rate table using context factors, binds the rate into a JEXL formula and writes the
 * rounded result back into the context. calcWaiverPremium first derives a waiver's insured amount
 * from the main risk's premium, which can be repriced or summed with other risks' premiums through
 * JEXL expressions, and then calls calcPremium. Rate table metadata, meaning the table name and
 * the input and output columns, comes from the structure tree. Every step reads and writes the
 * context map the caller passes in.
 */
package com.jalnerix.premium.utils;

import com.jalnerix.cache.CacheManager;
import com.jalnerix.dao.DBHandleCreator;
import com.jalnerix.dao.QuerySqlable;
import com.jalnerix.model.Dsn_Biz_Attribute;
import com.jalnerix.model.Dsn_Dynamic_Data;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.msg.Return;
import com.jalnerix.msg.exception.BusinessException;
import com.jalnerix.premium.services.IPremiumCalcService;
import com.jalnerix.repository.AbsModelRepository;
import com.jalnerix.spring.SpringContext;
import com.jalnerix.util.json.JsonUtil;
import com.jalnerix.util.round.Round;
import com.jalnerix.util.string.StrUtil;
import com.uniapis.logger.Ulog;
import com.uniapis.utils.ClassUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.jexl3.JexlBuilder;
import org.apache.commons.jexl3.JexlEngine;
import org.apache.commons.jexl3.JexlExpression;
import org.apache.commons.jexl3.MapContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 计算保费公共方法
 */
@Component
public class PremiumCalc {

    @Autowired
    private AbsModelRepository dao;

    /**
     * Prefix of the cache key; feeId is appended for each rate table.
     */
    private static final String FEE_KEY = PremiumCalc.class.getName() + "." + "callPremium" + "." + "RateAttr";

    /**
     * 豁免保费
     * @param context 公共因子、被免保险内险种保额保费
     * @param feeId 费率表节点
     * @param formula 豁免保费公式
     * @param rateField 相关费率公式从费率表进行查找
     * @param valueKey 保费对应 保存保费字段名
     * @param recFee 应缴保费,豁免保费后生成保额
     * @param sumFee 累计保费
     * @param sumCdtions 累计保费条件
     */
    public void calcWaiverPremium(Map<String,Object> context, String feeId,
                                  String formula, String rateField, String valueKey,
                                  String recFee, String sumFee, String sumCdtions) {
        // Needs allRisk and bbr in the context, which the service adds only when it runs a risk
        // with allRisk; the insured's fields then overwrite same-named context fields.
        List<Map<String, Object>> allRisk = (List<Map<String, Object>>) context.get("allRisk");
        Map<String,Object> bbr = (Map<String, Object>) context.get("bbr");
        context.putAll(bbr);
        String mainRiskCode = StrUtil.trimStr(context.get("mainRiskCode"));
        // The main risk must be in allRisk with polCode equal to mainRiskCode; otherwise get()
        // throws NoSuchElementException.
        Map<String, Object> mainRisk = allRisk.stream().filter(risk -> mainRiskCode.equals(risk.get("polCode")))
                .findFirst().get();
        String premium = Stream.of(StrUtil.trimStr(mainRisk.get("premium")),
                StrUtil.trimStr(mainRisk.get("initial_premium")), "0")
                .filter(v -> !StrUtil.isNull(v)).findFirst().get();
        // When recFee is set, recFee is evaluated over the ia@/ip@ variables of all risks and
        // clamped at 0. If the result differs from the main risk's insured_amount, a clone is
        // repriced through the service with faceAmnt and initial_premium removed, so the premium
        // below reflects that amount. The original main risk is left unchanged, and failures from
        // the repricing stay in a local Return.
        if(!StrUtil.isNull(recFee)) {
            Map imIpMap = getImIpMap(allRisk, null);
            Map<String, Object> newMainRisk = ClassUtils.cloneMap(mainRisk);
            String ia = StrUtil.trimStr(eval(imIpMap, recFee));
            // A non-numeric result throws NumberFormatException; a negative or zero value becomes
            // "0".
            if(Double.parseDouble(ia) <= 0) {
                ia = "0";
            }
            if(!ia.equals(newMainRisk.get("insured_amount"))) {
                newMainRisk.remove("faceAmnt");
                newMainRisk.remove("initial_premium");
                newMainRisk.put("insured_amount", ia);

                IPremiumCalcService pcs = SpringContext.getBean(IPremiumCalcService.class);
                Return msg = new Return();
                pcs.calcPremium(bbr, SpringContext.getBean(PremiumCalc.class),
                        msg, newMainRisk, null);
            }
            premium = Stream.of(StrUtil.trimStr(newMainRisk.get("premium")),
                    StrUtil.trimStr(newMainRisk.get("initial_premium")), "0")
                    .filter(v -> !StrUtil.isNull(v)).findFirst().get();
        }
        // The waiver's insured_amount is the main premium, e.g. a main premium of 1200 gives an
        // insured_amount of 1200 for the rate lookup and formula.
        context.put("insured_amount", premium);
        // When sumFee is set, it replaces the amount: variables come from the other risks that
        // pass sumCdtions, plus ip@ for the main risk set to the main premium. For example, main
        // risk A at 1200 and risk B at 300 give ip@A=1200, ip@B=300 and ia@B with B's amount. If A
        // is the only risk, the empty list makes getImIpMap throw.
        if(!StrUtil.isNull(sumFee)) {
            List<Map<String, Object>> newRiskList = allRisk.stream().filter(risk -> !mainRiskCode.equals(risk.get("polCode")))
                    .collect(Collectors.toList());
            Map imIpMap = getImIpMap(newRiskList, sumCdtions);
            imIpMap.put("ip@" + mainRiskCode, premium);
            String sumIp = StrUtil.trimStr(eval(imIpMap, sumFee));
            if(Double.parseDouble(sumIp) <= 0) {
                sumIp = "0";
            }
            context.put("insured_amount", sumIp);
        }
        calcPremium(context, feeId, formula, rateField, valueKey);
    }

    /**
     * Builds one flat map with ia@ followed by the polCode (faceAmnt, else insured_amount, else 0)
     * and ip@ followed by the polCode (premium, else initial_premium, else 0). A risk is left out
     * only when sumCdtions evaluates to Boolean false for it; any other result keeps it.
     */
    private Map<String, String> getImIpMap(List<Map<String, Object>> allRisk, String sumCdtions) {
        return allRisk.stream().map(risk -> {
            if(!StrUtil.isNull(sumCdtions)) {
                Object o = eval(risk, sumCdtions);
                if(o instanceof Boolean && !(Boolean)o) {
                    return new HashMap<String, String>();
                }
            }
            String polCode = StrUtil.trimStr(risk.get("polCode"));
            Map<String, String> map = new HashMap<>();
            String ip = Stream.of(
                    StrUtil.trimStr(risk.get("premium")),
                    StrUtil.trimStr(risk.get("initial_premium")),
                    "0").filter(v -> !StrUtil.isNull(v)).findFirst().get();
            String im = Stream.of(
                    StrUtil.trimStr(risk.get("faceAmnt")),
                    StrUtil.trimStr(risk.get("insured_amount")),
                    "0").filter(v -> !StrUtil.isNull(v)).findFirst().get();
            map.put("ia@" + polCode, im);
            map.put("ip@" + polCode, ip);
            return map;
        }).reduce((m1, m2) -> {
            m2.putAll(m1);
            return m2;
        }).get();
    }

    /**
     * 根据 formula 及 rate 公式及rate字段计算保费
     * @param context 参与公式因子
     * @param formula 公式
     * @param rateField 相关费率公式从费率表进行查找
     * @param valueKey 保费对应 保存保费字段名
     */
    public void calcPremium(Map<String,Object> context, String feeId,
                            String formula, String rateField, String valueKey) {

        // The rate's variable name is the text before the first '$', e.g. rateField "rate${age}"
        // gives the key "rate" and, with age 30, the column "rate30".
        String key = rateField.split("\\$")[0];
        Map<String, Object> rate = queryRate(context, feeId, dao);
        rateField = replaceParam(rateField, context);
        Ulog.info(rateField);
        Object rateValue = rate.get(rateField.toLowerCase());
        // No matching row, which makes queryRate return an empty map, and an empty column both end
        // in a BusinessException.
        if(StrUtil.isNull(rateValue)) {
            throw new BusinessException("未查找到费率");
        }
        Ulog.info("费率：" + key + " = " + " " + rateValue);
        Ulog.info("公式：" + formula + " " + " 参数值：" + JsonUtil.toJson(context));
        context.put(key, rateValue);
        try {
            // A null result is stored as it is; any other result is parsed as a double, passed
            // through Round.round with 2, and stored under valueKey.
            Object o1 = eval(context, formula);
            if(!StrUtil.isNull(o1)) {
                o1 = Round.round(Double.parseDouble(o1.toString()), 2);
            }
            context.put(valueKey, o1);
        }catch (Exception e1) {
            Return msg = new Return();
            msg.setFailMsg("保费计算失败，费率：" + key + " = " + " " + rateValue
                    + "，公式：" + formula + " " + " 参数值：" + JsonUtil.toJson(context));
            throw msg.msg().getException();
        }
    }
    /**
     * Builds a new engine and context on each call. silent(false) lets evaluation errors reach the
     * caller, and strict(false) makes JEXL lenient with undefined or null variables.
     */
    private Object eval(Map<String,Object> context, String formula) {
        JexlEngine jexl = new JexlBuilder().silent(false).strict(false).create();
        MapContext context1 = new MapContext();
        JexlExpression e = jexl.createExpression(formula);
        for(Map.Entry<String,Object> entry : context.entrySet()) {
            context1.set(entry.getKey(), entry.getValue());
        }
        Object o = e.evaluate(context1);
        Ulog.info("callPremium===" + "条件解析结果 " + o + " 条件表达式 = " + e.getParsedText());
        return o;
    }
    /**
     * Each ${name} is replaced by the trimmed context value; String.replace swaps every occurrence
     * of that placeholder at once.
     */
    private String replaceParam(String text, Map<String,Object> param) {
        Pattern p = Pattern.compile("\\$\\{(.*?)\\}");
        Matcher m = p.matcher(text);
        while (m.find()) {
            text = text.replace(m.group(0), StrUtil.trimStr(param.get(m.group(1))));
        }
        return text;
    }
    /**
     * Binds the input values in display order and returns the first matching row, or an empty map
     * when no row matches. Only the values are bound; the table and column names come from
     * configuration and are joined into the SQL.
     */
    private Map<String, Object> queryRate(Map<String, Object> context, String feeId, AbsModelRepository dao) {
        Map<String , List<String>> rateAttr = queryRateAttr(feeId, dao);
        // The 1=1 lets every condition start with AND, e.g. inputs age and sex give "... WHERE 1=1
        // AND age = ? AND sex = ?".
        StringBuilder querySql = new StringBuilder("select * from " + rateAttr.get("tableName").get(0) + " WHERE 1=1 ");
        List<String> input = rateAttr.get("input");
        QuerySqlable query = DBHandleCreator.getInstance().getQuerySql();
        for(String inputKey : input) {
            querySql.append(" AND " + inputKey.toLowerCase() + " = ?");
            // Each value is read from the context under the attribute's own, not lower-cased,
            // name.
            query.add(context.get(inputKey));
        }
        query.setSql(querySql.toString());
        List<Map<String, Object>> mapList = dao.findAll(query);
        if(mapList.isEmpty()) {
            return new HashMap<>();
        }
        return mapList.get(0);
    }
    /**
     * Finds the rate node through the Dsn_Dynamic_Data row whose field2 is feeId and which relates
     * to dsn_structure.node_no. The rate node's first input child and first output child give the
     * attribute lists, and its relateTab gives the table name. If there is no input or output
     * child, dsGroup.get returns null and the next call throws.
     */
    private Map<String, List<String>> queryRateAttr(String feeId, AbsModelRepository dao) {
        Dsn_Dynamic_Data ddd = new Dsn_Dynamic_Data(true);
        ddd.setField2(feeId);
        ddd.setRelateTab("dsn_structure");
        ddd.setRelateField("node_no");
        ddd = dao.findOne(ddd);
        String nodeNo = ddd.getRelateFk();
        Dsn_Structure ds = new Dsn_Structure(true);
        ds.setUpNode(nodeNo);
        List<Dsn_Structure> dsList = dao.findAll(ds);
        Map<String, List<Dsn_Structure>> dsGroup = dsList.stream().collect(Collectors.groupingBy(Dsn_Structure::getNodeType));
        List<String> input = queryAttr(dsGroup.get("input").get(0), dao);
        List<String> output = queryAttr(dsGroup.get("output").get(0), dao);
        Map<String, List<String>> rate = new HashMap<>();
        rate.put("input", input);
        rate.put("output", output);
        Dsn_Structure rateNode = new Dsn_Structure(true);
        rateNode.setNodeNo(nodeNo);
        rateNode = dao.findOne(rateNode);
        List<String> tableName = new ArrayList<>();
        tableName.add(rateNode.getRelateTab());
        rate.put("tableName", tableName);
        // The result is also stored as JSON under FEE_KEY plus feeId.
        CacheManager.put(FEE_KEY + "." + feeId, JsonUtil.toJson(rate));
        return rate;
    }
    /**
     * Returns attrNo values of attributes on attr4Rate nodes whose node_seq begins with this
     * node's node_seq, in display_order; this order sets the order of the conditions in queryRate.
     */
    private List<String> queryAttr(Dsn_Structure node, AbsModelRepository dao) {
        String sql = "SELECT dba.* FROM dsn_structure ds, dsn_biz_attribute dba" +
                "       WHERE ds.node_no = dba.biz_uuid" +
                "         AND ds.node_type = ?" +
                "         AND ds.node_seq like ? ORDER BY dba.display_order";
        QuerySqlable query = DBHandleCreator.getInstance().getQuerySql(sql, new Object[] {"attr4Rate", node.getNodeSeq() + "%"});
        List<Dsn_Biz_Attribute> dsnList = dao.findAll(query, Dsn_Biz_Attribute.class ,false);
        return dsnList.stream().map(Dsn_Biz_Attribute::getAttrNo).collect(Collectors.toList());
    }
}
