/*
 * Serves two read-only data feeds built from the product tables. For an organ and channel, the
 * newest mdf_date among its sip_products_organ rows acts as a version: a caller that already holds
 * that date gets no data. Otherwise the result is read from CacheManager under a key built from
 * channel, organ and date; on a miss it is assembled by getRiskInfo from product, shelf, relation
 * and risk rows and then cached. The miss path is serialized on the service instance and rechecks
 * the cache inside the lock. The second feed returns markdown text attributes for one risk code,
 * optionally for one attribute.
 */
package com.jalnerix.design.data.service.imp;

import com.jalnerix.cache.CacheManager;
import com.jalnerix.dao.DBHandleCreator;
import com.jalnerix.dao.QuerySqlable;
import com.jalnerix.design.data.service.IDataService;
import com.jalnerix.log.Ulog;
import com.jalnerix.model.Sip_Prd_Organ_Risk_Relation;
import com.jalnerix.model.Sip_Product_Risks;
import com.jalnerix.model.Sip_Products;
import com.jalnerix.model.Sip_Risk_Relation;
import com.jalnerix.model.Sip_Risks;
import com.jalnerix.model.Ws_Life_T_Company_Organ;
import com.jalnerix.msg.Return;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.repository.AbsModelRepository;
import com.jalnerix.util.date.DateUtil;
import com.jalnerix.util.json.JsonUtilOld;
import com.jalnerix.util.string.StrUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 数据服务实现
 *
 * 本类做的动作有以下：
 *     1、根据机构代码查询最新的机构信息
 *     2、根据查询结果信息判断redis缓存中是否有记录
 *     3、如果有记录，则取出，否则查询数据库，并拼装数据信息
 */
@Service
public class DataServiceImp implements IDataService {

    /**
     * 调用自动注入Dao
     */
    @Autowired
    private AbsModelRepository dao;


    /**
     * 根据机构id返回所有的险种森数信息
     * {
     * resultFlag:"Y/N",  Y表示接口的结果是成功，N表示接口的结果是失败
     * errorFlag:"Y/N",   Y表示接口的异常，N表示接口无异常代码
     * message:"失败提示" ,
     * data:{
     * 'sip_risks': [{
     * 'serno': '流水号',
     * 'risk_no': '险种编码',
     * 'risk_name': '险种名称',
     * 'sale_flag': '是否开售',
     * 'stop_sale_date': '停售时间'
     * }],
     * 'sip_product_risks': [{
     * 'serno': '流水号',
     * 'product_uuid': '险种UUID',
     * 'risk_uuid': '险种与产品关系主键',
     * 'risk_name': '险种名称'，
     * 'risk_no': '险种编码',
     * 'product_name':'产品名称',
     * 'type_flag': '险种类型',            //SIP_RISK-basic&add ,AFO&OPF-rider
     * 'insure_times': '投保份数',
     * 'insure_amnt': '投保金额',
     * 'last_primage' :'最后保费',
     * 'restate_flag': '是否可续保',
     * 'main_risk_flag': '是主险'
     * }],
     * 'sip_risk_relation': [{
     * 'serno': '唯一标识',
     * 'risk_uuid': '险种主键',
     * 'relation_type': '关系类型',
     * 'main_risk': '主险编码',
     * 'force_insure': '是否强制',
     * 'last_primage' :'最后保费',
     * 'n_times': '最小份数',
     * 'x_times': '最大份数',
     * 'n_amnt': '最小保额',
     * 'x_amnt': '最大保额',
     * 'rel_ref_uuid': '关联主键',
     * 'product_uuid': '产品id'
     * }]
     * <p>
     * }
     * }
     *
     * @param paramMap
     * @return
     */
    @Override
    public ReturnMsg getProductInfoData(Map<String, Object> paramMap) {

        // checkParam returns a failing Return when organ_id or channel_type is blank, or when a
        // non-blank mdf_date does not parse; that message is returned as it is.
        Return msg = checkParam(paramMap);
        if (!msg.isSuccessflag()) {
            return msg.msg();
        }

        String organID = StrUtil.trimStr(paramMap.get("organ_id"));
        String channelType = StrUtil.trimStr(paramMap.get("channel_type"));
        // mdf_date is the version the caller already holds; when it is blank it can never equal
        // the stored non-blank date, so data is returned.
        String mdfDate = StrUtil.trimStr(paramMap.get("mdf_date"));
        //查询最新的机构产品关系信息
        Map<String, Object> productOrganMap = getProductInfo(organID, channelType);
        String newMdfDate = "";
        // getProductInfo returns null when the organ has no shelf rows for this channel, and that
        // case falls through to the no-record message at the end.
        if (null != productOrganMap && !productOrganMap.isEmpty()) {

            Date tmpMdfDate = (Date) productOrganMap.get("mdfDate");
            // The stored date is formatted to seconds, so the caller must send exactly the same
            // text, for example 2020-01-01 00:00:00, to be told that nothing changed.
            newMdfDate = DateUtil.date2String(tmpMdfDate, "yyyy-MM-dd HH:mm:ss");
            // If the formatted date is blank, the successful Return from checkParam is returned
            // without data.
            if (StrUtil.isNull(newMdfDate)) {
                return msg.msg();
            }
            if (newMdfDate.equals(mdfDate)) {
                msg = new Return();
                msg.setSuccessMsg("请求的mdfDate相同，不返回数据");
                return msg.msg();
            }
            //先从redis中取值
            Map redisValue = getRedisData(organID, channelType, newMdfDate);

            // A miss takes a lock on this service instance, so concurrent misses for any organ
            // wait on each other, and the first thread for a given key fills the cache for the
            // rest.
            if (null == redisValue || redisValue.isEmpty()) {
                // 加锁后再查一次缓存，避免重复查询数据库
                synchronized (this) {
                    // Rechecked inside the lock because another thread may have stored the entry
                    // while this one waited.
                    redisValue = getRedisData(organID, channelType, newMdfDate);
                    if (null != redisValue && !redisValue.isEmpty()) {
                        Ulog.info("查询了缓存。。。\n");
                    } else {
                        msg = new Return();
                        // The returned data table and the cached JSON both come from this one map.
                        Map<String, Object> resultMap = queryDBData(organID, channelType, productOrganMap);
                        Ulog.info("查询了数据库。。。\n");
                        msg.setDataTable(resultMap);
                        // The key is channelType_organID_mdfDate, using the latest stored modification date,
                        // for example "01_8600_2020-01-01 00:00:00". getRedisData rebuilds exactly this
                        // key, so change both together.
                        String key = channelType + "_" + organID + "_" + newMdfDate;
                        // Stores the map as JSON; on later hits getRedisData turns it back into a
                        // map with json2Map.
                        CacheManager.put(key, JsonUtilOld.formatObject(resultMap), 300);
                        return msg.msg();
                    }

                }
            } else {
                Ulog.info("查询了缓存。。。\n");

            }

            // Cache hit: the map parsed from JSON is returned as the data table.
            msg = new Return();
            msg.setDataTable(redisValue);
            return msg.msg();

        }
        // Finding no shelf rows is reported as a success message rather than a failure.
        msg = new Return();
        msg.setSuccessMsg("在sip_products_organ表中未查询到记录！");
        return msg.msg();
    }

    /**
     * 根据条件从DB中取值
     *
     * @param organID
     * @param channelType
     * @param productOrganMap
     * @return
     */
    private Map<String, Object> queryDBData(String organID, String channelType, Map<String, Object> productOrganMap) {

        // Reads the two entries built by getProductInfo. The mdf_date added to the result is the
        // same seconds-precision text used in the cache key, so a client can send it back as its
        // version.
        List<String> productList = (List<String>) (productOrganMap.get("productList"));
        Date tmpMdfDate = (Date) (productOrganMap.get("mdfDate"));
        String mdfDate = DateUtil.date2String(tmpMdfDate, "yyyy-MM-dd HH:mm:ss");
        Map<String, Object> resultMap = getRiskInfo(productList, organID, channelType);
        resultMap.put("organ_id", organID);
        resultMap.put("channel_type", channelType);
        resultMap.put("mdf_date", mdfDate);
        return resultMap;
    }

    /**
     * 查询出险种信息
     * <p>
     * 1、根据产品列表查询出产品信息
     * 2、再根据产品信息查询到所包含的险种信息
     * 3、再根据险种UUID关联出险种
     * 3.1、追加出附加、责任投保险种
     *
     * @param productList
     * @param organID
     * @param channelType
     * @return
     */
    private Map<String, Object> getRiskInfo(List<String> productList, String organID, String channelType) {

        // Rows are kept as maps in a HashSet, so two product-risk rows whose maps are equal after
        // conversion appear only once.
        Set<Map<String,Object>> sipProductRisksSet =new HashSet<>(16);
        Sip_Product_Risks sipProductRisks4Query = null;
        List<Sip_Product_Risks> sipProductRisks4List = null;
        //附加、责任险种的列表
        List<String> prdOrganUUIDList = new ArrayList<>(10);
        //险种基本信息的列表
        Set<Sip_Risks> sipRisksSet = new HashSet<>(16);
        //险种的关联关系列表
        Set<Sip_Risk_Relation> riskRelationSet = new HashSet<>(16);
        //险种的去重复集合
        Set<String> riskUUIDSet = new HashSet<>(16);
        //险种追加的去重复集合
        Set<String> riskRelationSernoSet = new HashSet<>(16);


        //查询出所有的sip_product_risks;
        for (String productUUID : productList) {
            // The product row supplies only the product_name that is added to each product-risk
            // map below.
            Sip_Products sip_products = getProductOfProposeFlag(productUUID);
            //根据产品查询sip_product_risks，准备表3的数据
            sipProductRisks4Query = new Sip_Product_Risks();
            sipProductRisks4Query.where().addEq(Sip_Product_Risks.Field.product_uuid, productUUID);
            sipProductRisks4List = dao.findAll(sipProductRisks4Query);
            if (null != sipProductRisks4List && !sipProductRisks4List.isEmpty()) {
                //sip_product_risks表
                for (Sip_Product_Risks sipProductRisks4Result : sipProductRisks4List) {
                    Map<String,Object> sipProductRiskMap = JsonUtilOld.objToMap(sipProductRisks4Result);
                    sipProductRiskMap.put("product_name",sip_products.getProductName());
                    sipProductRisksSet.add(sipProductRiskMap);

                    String riskUUID = sipProductRisks4Result.getRiskUuid();
                    // Every risk UUID linked to a listed product is collected so that its
                    // sip_risks row is loaded at the end.
                    riskUUIDSet.add(riskUUID);
                }
            }
            //该机构、该渠道下产品的上架记录，准备表6的数据
            QuerySqlable prdOrganQuery = DBHandleCreator.getInstance().getQuerySql("SELECT prd_organ_uuid FROM sip_products_organ organ WHERE product_uuid = ? AND organ_id = ?"
                    + " AND ? = (SELECT channel_type FROM sip_products_channel chann WHERE chann.prd_chanl_uuid = organ.prd_chanl_uuid)", new Object[]{productUUID, organID, channelType});
            // Collects this product's shelf record keys that match both the organ and, through the
            // channel subquery, the channel type; these keys drive the relation lookups below.
            dao.findAll(prdOrganQuery, false).forEach(prdOrgan -> prdOrganUUIDList.add(StrUtil.trimStr(prdOrgan.get("prd_organ_uuid"))));
        }
        /*表3终*/

        /*表6查询SIP_PRD_ORGAN_RISK_RELATION*/

        for (String prdOrganUUIDStr : prdOrganUUIDList) {
            Sip_Prd_Organ_Risk_Relation sipPrdOrganRiskRelation4Query = new Sip_Prd_Organ_Risk_Relation();
            sipPrdOrganRiskRelation4Query.where().addEq(Sip_Prd_Organ_Risk_Relation.Field.prd_organ_uuid, prdOrganUUIDStr);
            // A shelf record may link to several sip_prd_organ_risk_relation rows; a record with
            // none adds nothing.
            List<Sip_Prd_Organ_Risk_Relation> sipPrdOrganRiskRelationList = dao.findAll(sipPrdOrganRiskRelation4Query);
            if (null == sipPrdOrganRiskRelationList || sipPrdOrganRiskRelationList.isEmpty()) {

            } else {
                for (Sip_Prd_Organ_Risk_Relation tmpSipPrdOrganRiskRelation : sipPrdOrganRiskRelationList) {
                    // The stored relation UUID is the serno of a sip_risk_relation row.
                    String riskRelationSerno = tmpSipPrdOrganRiskRelation.getRiskRelationUuid();
                    //查询表4，并将表4的数据准备
                    Sip_Risk_Relation sipRiskRelation4Query = new Sip_Risk_Relation();
                    sipRiskRelation4Query.where().addEq(Sip_Risk_Relation.Field.serno, riskRelationSerno);
                    Sip_Risk_Relation sipRiskRelation4Result = dao.findOne(sipRiskRelation4Query);
                    // Only relations that exist with a non-blank serno are kept. Both the main
                    // risk and the related risk are added, so the risk list covers every risk
                    // named in a kept relation.
                    if (null != sipRiskRelation4Result && !StrUtil.isNull(sipRiskRelation4Result.getSerno())) {
                        //sip_risk_relation表
                        riskRelationSernoSet.add(riskRelationSerno);
                        //获取主险UUID
                        String mainRiskUUID = sipRiskRelation4Result.getMainRisk();
                        riskUUIDSet.add(mainRiskUUID);
                        String riskUUID = sipRiskRelation4Result.getRiskUuid();
                        riskUUIDSet.add(riskUUID);
                    }
                    //查询表4终
                }
            }
        }

        // Each kept serno is read again through queryRiskRelation to fill the relation set; the
        // serno set has already removed repeats.
        for (String riskRelationStr : riskRelationSernoSet) {
            Sip_Risk_Relation sipRiskRelation = queryRiskRelation(riskRelationStr);
            if (null == sipRiskRelation) {
            } else {
                riskRelationSet.add(sipRiskRelation);
            }
        }
        /* 查询表四终*/
        /*查询表一*/
        for (String riskUUIDStr : riskUUIDSet) {
            // UUIDs with no sip_risks row are dropped without a message.
            Sip_Risks risk = queryRisks(riskUUIDStr);
            if (null == risk) {
            } else {
                sipRisksSet.add(risk);
            }
        }
        //查询表一终
        Map<String, Object> resultMap = new HashMap<>(16);

        // These three keys are the data-table sections returned to the caller and stored in the
        // cache.
        resultMap.put("sip_product_risks", sipProductRisksSet);
        resultMap.put("sip_risks", sipRisksSet);
        resultMap.put("sip_risk_relation", riskRelationSet);

        return resultMap;
    }

    /**
     * 根据ID查询险种信息
     *
     * @param riskUUID
     * @return
     */
    private Sip_Risks queryRisks(String riskUUID) {

        Sip_Risks sipRisks4Query = new Sip_Risks();
        sipRisks4Query.where().addEq(Sip_Risks.Field.risk_uuid, riskUUID);
        Sip_Risks sipRisks4Result = dao.findOne(sipRisks4Query);
        // Returns null when findOne gives null or when StrUtil.isNull judges the result empty.
        return (null == sipRisks4Result || StrUtil.isNull(sipRisks4Result)) ? null : sipRisks4Result;
    }

    /**
     * 根据sip_risk_relation主键ID查询
     *
     * @param riskRelationSerno
     * @return
     */
    private Sip_Risk_Relation queryRiskRelation(String riskRelationSerno) {

        Sip_Risk_Relation sipRiskRelation4Query = new Sip_Risk_Relation();
        sipRiskRelation4Query.where().addEq(Sip_Risk_Relation.Field.serno, riskRelationSerno);
        Sip_Risk_Relation sipRiskRelation4Result = dao.findOne(sipRiskRelation4Query);
        // A row without a serno is treated as not found.
        return (null == sipRiskRelation4Result || StrUtil.isNull(sipRiskRelation4Result.getSerno())) ? null : sipRiskRelation4Result;

    }

    private Sip_Products getProductOfProposeFlag(String productUUID) {
        Sip_Products sipProducts4Query = new Sip_Products();
        sipProducts4Query.where().addEq(Sip_Products.Field.product_uuid, productUUID);
        // Returned exactly as findOne gives it, with no emptiness check, unlike queryRisks and
        // queryRiskRelation.
        Sip_Products sipProducts4Result = dao.findOne(sipProducts4Query);
        return sipProducts4Result;
    }

    /**
     * 查询最新机构和产品信息数据
     * 按机构id和渠道类型查询sip_products_organ，返回产品列表productList和最新修改时间mdfDate，无记录返回null
     *
     * @param organID
     * @param channelType
     * @return
     */
    public Map<String, Object> getProductInfo(String organID, String channelType) {

        Map<String, Object> resultMap = new HashMap<>(16);
        List<String> productList = new ArrayList<>(10);
        StringBuffer sqlBuffer = new StringBuffer();
        QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
        sqlBuffer.append(" SELECT ")
                .append("     * ")
                .append(" FROM ")
                .append("     sip_products_organ organ ")
                .append(" WHERE ")
                .append("     organ_id = ? ")
                .append(" AND ? = ( ")
                .append("     SELECT ")
                .append("         channel_type ")
                .append("     FROM ")
                .append("         sip_products_channel chann ")
                .append("     WHERE ")
                .append("         chann.prd_chanl_uuid = organ.prd_chanl_uuid ")
                .append(" ) ")
                .append(" ORDER BY ")
                .append("     mdf_date DESC ");
        // Values are bound in placeholder order: organ_id first, then channel_type for the
        // subquery comparison.
        querySql.add(organID);
        querySql.add(channelType);
        querySql.setSql(sqlBuffer.toString());
        List<Map<String, Object>> organList = dao.findAll(querySql, false);
        // An organ with no shelf rows for the channel yields null, which the caller treats as no
        // record.
        if (organList.isEmpty()) {
            return null;
        }
        // Every row contributes its product_uuid, so a product shelved more than once for this
        // organ and channel appears in the list that many times.
        organList.forEach(organ -> productList.add(StrUtil.trimStr(organ.get("product_uuid"))));
        resultMap.put("productList", productList);
        // 按修改时间倒序，首条即最新
        resultMap.put("mdfDate", DateUtil.object2Date(organList.get(0).get("mdf_date")));
        return resultMap;

    }

    /**
     * 根据一个机构ID获取其上级的机构
     *
     * @param organID
     * @return
     */
    private String getSuperiorOrganID(String organID) {

        Ws_Life_T_Company_Organ wsLifeTCompanyOrgan4Query = new Ws_Life_T_Company_Organ();
        wsLifeTCompanyOrgan4Query.where().addEq(Ws_Life_T_Company_Organ.Field.organ_id, organID);
        Ws_Life_T_Company_Organ wsLifeTCompanyOrgan4Result = dao.findOne(wsLifeTCompanyOrgan4Query);

        // Returns the parent_id of the organ row, or null when no row with a serno matches.
        if (null == wsLifeTCompanyOrgan4Result || StrUtil.isNull(wsLifeTCompanyOrgan4Result.getSerno())) {
            Ulog.info("未查询到organ_id为【" + organID + "】的上级机构");
            return null;
        }
        return wsLifeTCompanyOrgan4Result.getParentId();
    }


    /**
     * 查询缓存数据值
     *
     * @param organID
     * @param channelType
     * @param mdfDate
     * @return
     */
    private Map getRedisData(String organID, String channelType, String mdfDate) {

        // Looks for any key that starts with channel and organ, for example 01_8600* for channel
        // 01 and organ 8600; when there is none, the exact key is not read at all.
        Set<String> redisKeySet = CacheManager.keys(channelType + "_" + organID + "*");
        if (null == redisKeySet || redisKeySet.isEmpty()) {
            Ulog.info("在redis中未查询到key值为organ_id为【" + organID + "】，channelType为【" + channelType + "】组成的记录");
            return null;
        }
        // Uses the same key format as the write in getProductInfoData, so the stored date selects
        // one version.
        String redisKey = channelType + "_" + organID + "_" + mdfDate;

        // The raw cached text is trimmed and parsed; the caller counts a null or empty map as a
        // miss.
        Map redisValue = JsonUtilOld.json2Map(StrUtil.trimStr(CacheManager.get(redisKey)));
        return redisValue;
    }

    /**
     * 入参校验
     *
     * @param paramMap
     * @return
     */
    private Return checkParam(Map<String, Object> paramMap) {

        // The Return is handed back untouched when every check passes, and the caller relies on
        // its success flag.
        Return msg = new Return();
        //校验机构ID
        String organID = StrUtil.trimStr(paramMap.get("organ_id"));
        if (StrUtil.isNull(organID)) {
            msg.setFailMsg("没有获取到机构ID！");
            return msg;
        }
        //校验渠道类型
        String channelID = StrUtil.trimStr(paramMap.get("channel_type"));
        if (StrUtil.isNull(channelID)) {
            msg.setFailMsg("没有获取到渠道类型！");
            return msg;
        }
        //校验时间戳
        String mdfDate = StrUtil.trimStr(paramMap.get("mdf_date"));
        // mdf_date is optional; only a non-blank value is checked, by parsing it with the
        // yyyy-MM-dd pattern.
        if (!StrUtil.isNull(mdfDate)) {
            try {
                DateUtil.string2Date(mdfDate, "yyyy-MM-dd");
            } catch (Exception e) {
                msg.setFailMsg("时间戳格式不正确，请按【yyyy-MM-dd】添加正确的时间");
                return msg;
            }
        }
        return msg;
    }

    /**
     * 根据险种编码、属性及取值范围id 返回markdown文档数据
     */
    @Override
    public ReturnMsg getMarkDownData(Map<String, Object> paramMap) {

        // The two lookup checks below only record a failure; the success-flag check after the risk
        // lookup is the single early return.
        Return msg = new Return();
        Sip_Risks risks = null;
        //判断险种编码
        if (paramMap.get("risk_no") == null || StrUtil.isNull(paramMap.get("risk_no"))) {
            msg.setFailMsg("险种编码不能为空，请输入险种编码");
        }

        // The cast requires risk_no to be a String in the parameter map.
        String risk_no = (String) paramMap.get("risk_no");
        risks = new Sip_Risks();
        // 根据险种号从险种表查出这个险种数据
        risks.where().addEq(Sip_Risks.Field.risk_no, risk_no);
        Sip_Risks riskDao = dao.findOne(risks);
        // A missing risk, or one with a blank serno, marks the message as failed.
        if (null == riskDao || StrUtil.isNull(riskDao.getSerno())) {
            msg.setFailMsg("险种编码不存在，请输入正确的险种编码");
        }

        if (!msg.isSuccessflag()) {
            return msg.msg();
        }


        QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();

        StringBuffer sql = new StringBuffer();

        // Joins attributes to structure nodes by biz_uuid and node_no, nodes to the risk by
        // up_node, and attributes to their text by text_key; the first two placeholders are
        // ui_type and the risk code.
        sql.append("select attr.attr_no , attr.attr_name ,  markdown.text_key , markdown.text_value\n" +
                "from dsn_biz_attribute attr , dsn_structure str , sip_risks risks ,dsn_dynamic_text_data markdown\n" +
                "where attr.biz_uuid = str.node_no and risks.risk_uuid = str.up_node and attr.biz_uuid = markdown.text_key and attr.ui_type=? and risk_no = ? ");


        // The attr_no filter is added only when attr_no is present, and the same test below adds
        // its bind value, which keeps placeholders and values aligned.
        if (paramMap.get("attr_no") != null && !StrUtil.isNull(paramMap.get("attr_no"))) {
            sql.append(" and attr.attr_no = ? ");
        }

        sql.append("order by attr.display_order");

        // Values are bound in placeholder order: ui_type markdown, then risk_no, then the optional
        // attr_no.
        querySql.add("markdown");
        querySql.add(risk_no);

        if (paramMap.get("attr_no") != null && !StrUtil.isNull(paramMap.get("attr_no"))) {
            querySql.add(paramMap.get("attr_no"));
        }
        querySql.setSql(sql.toString());
        List<Map<String, Object>> markdownList = dao.findAll(querySql, false);
        for (Map<String, Object> markdownMap : markdownList) {
            // Stored text uses <br> for line breaks; each one is turned back into a newline before
            // returning.
            markdownMap.put("text_value", ((String) markdownMap.get("text_value")).replaceAll("<br>", "\n"));
        }
        // An empty query result is not treated as a failure here.
        msg.setDataList(markdownList);
        return msg.msg();
    }
}
