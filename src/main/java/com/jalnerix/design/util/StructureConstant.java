/*
 * Defines the string codes that name node types in a product tree, the "." separator used between
 * node numbers in a sequence, the root path, and four lists that group codes so a type can be
 * checked by membership. The lists are plain ArrayLists filled once in static blocks when the
 * class is initialised. Several constants share one value ("attr_detail", "n_risk_attr", "attr"
 * and "n_rule" each appear under two names), so a node type string alone cannot tell those pairs
 * apart. Some list entries are literals equal to constants declared further down rather than
 * references to them.
 */
package com.jalnerix.design.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品树形结构常量类.
 */
public class StructureConstant {

    /**
     * Private constructor so the class is used only through its static members.
     */
    private StructureConstant() {
    }

    /** 节点序列界定符. */
    public static final String SEQ_TAG = ".";
    /** 根节点. */
    public static final String ROOT_TAG = "/product_root";

    /** ********************* 产品树形结构相关属性查询时，数据范围控制. ********************* **/
    /** 产品树形结构节点类型. */

    /** 用于产品树形结构节点数据范围. 基本信息-产品基本信息. */
    public static final String E_NODE_TYPE_PRODUCT = "prd";

    /** 用于产品树形结构节点数据范围. 产品基本信息-产品基本信息. */
    public static final String E_NODE_TYPE_PRODUCT_DETAIL = "prd_detail";

    /** 用于产品树形结构节点数据范围. 产品要素-产品规则分组. */
    public static final String E_NODE_TYPE_PRODUCT_RULE = "n_prd_rule";

    /** 用于产品树形结构节点数据范围. 基本信息-产品基本信息-投连组别. */
    public static final String E_NODE_TYPE_PRODUCT_GROUP = "n_prd_group";

    /** 用于产品树形结构节点数据范围. 基本信息-销售区域及附表-主附险. */
    public static final String E_NODE_TYPE_SUB_PRODUCT = "sub_prd";

    /** 用于产品树形结构节点数据范围. 主险节点. */
    public static final String E_NODE_TYPE_MAIN_RISKS = "n_risk";

    /** 主险节点. */
    public static final String E_NODE_TYPE_MAIN_RISKS_NODE = "main_risks";

    /** 节点序列中的主险名称节点. */
    public static final String E_NODE_TYPE_RISK_DETAIL = "n_risk_detail";

    /** 汇率属性可选主险 -- attr_detail. */
    public static final String E_NODE_TYPE_RISK_ATTR_DETAIL = "attr_detail";

    /** 节点序列中的主险要素的名称节点. */
    public static final String E_NODE_TYPE_RISK_ATTR = "n_risk_attr";

    /** 节点序列中的主险要素的属性节点, 目前主要用来犹豫期/职业加费/保费试算查询查询相关属性. */
    public static final String E_NODE_TYPE_RISK_ATTR_NODE = "attr";

    /** 汇率属性中可选主险中属性的节点. */
    public static final String E_NODE_TYPE_RISK_ATTR_GROUP = "attr_group";

    // ---------------------------------------------------------------------------------
    /** 产品树形附加险根节点类型. */
    public static final String E_NODE_TYPE_ADD_RISK = "n_accy_risks";
    /** 产品树形附加险根节点类型. */
    public static final String E_NODE_TYPE_ADD_RISK_NODE = "accy_risks";

    /** 附加险详情节点类型. */
    public static final String E_NODE_TYPE_ADD_DETAIL = "n_accy_detail";

    /** 附加险属性节点. */
    public static final String E_NODE_TYPE_ADD_ATTR = "n_accy_attr";

    //---------------------------------------------------------------------------------

    /** 豁免险根节点. */
    public static final String E_NODE_TYPE_MAIN_WAIRE = "main_exempt";

    /** 主险下豁免险节点名称. */
    public static final String E_NODE_TYPE_MAIN_WAIRE_NODE = "n_main_exempt";

    /** 主险下豁免险详细信息节点. */
    public static final String E_NODE_TYPE_MAIN_WAIRE_DETAIL = "n_exempt_detail";
    /** 主险下豁免险详细信息节点. */
    public static final String E_NODE_TYPE_MAIN_WAIRE_DETAIL_ATTR = "attr_detail";
    /** 豁免险下的险种信息节点. */
    public static final String E_NODE_TYPE_MAIN_WAIRE_ATTR = "n_risk_attr";

    /** 主险 -- 豁免险的节点. */
    public static final String E_NODE_TYPE_ATTR = "attr";

    /** 汇率属性/投资组合豁免险规则节点. */
    public static final List<String> ATTR_ARR_LIST = new ArrayList<String>();
    
    static {
    	// "attr_detail" is also the value of E_NODE_TYPE_MAIN_WAIRE_DETAIL_ATTR, so this one entry
    	// covers both names.
    	ATTR_ARR_LIST.add(E_NODE_TYPE_RISK_ATTR_DETAIL);
    	// Literal equal to E_NODE_TYPE_TBR; like "bbr", "attr4Liability", "attr4Rate", "syr",
    	// "n_liability" and the three *_attr literals below, it is a copy, so changing the
    	// constant does not change this list.
    	ATTR_ARR_LIST.add("tbr");
    	// E_NODE_TYPE_ATTR has the same value "attr" as E_NODE_TYPE_RISK_ATTR_NODE, so both node
    	// kinds match this entry.
    	ATTR_ARR_LIST.add(E_NODE_TYPE_ATTR);
    	ATTR_ARR_LIST.add("bbr");
    	// "attr4Liability" and "attr4Rate" are also in PROPOSE_MENU, there through
    	// E_NODE_TYPE_BENEFIT_ITEM and E_NODE_TYPE_RATE_ATTR.
    	ATTR_ARR_LIST.add("attr4Liability");
    	ATTR_ARR_LIST.add("attr4Rate");
    	ATTR_ARR_LIST.add("syr");
    	// Product detail is also in PROPOSE_RULE and RISK_DETAIL_LIST; each list holds its own
    	// entry.
    	ATTR_ARR_LIST.add(E_NODE_TYPE_PRODUCT_DETAIL);
    	ATTR_ARR_LIST.add("n_liability");
    	
    	// Attribute codes of the tbr, bbr and syr nodes, equal to E_NODE_TYPE_TBR_ATTR,
    	// E_NODE_TYPE_BBR_ATTR and E_NODE_TYPE_SYR_ATTR.
    	ATTR_ARR_LIST.add("tbr_attr");
    	ATTR_ARR_LIST.add("bbr_attr");
    	ATTR_ARR_LIST.add("syr_attr");
    }

    /** 豁免险规则节点. */
    public static final String E_NODE_EXECPT_TYPE_RULE = "n_rule";

    /** 附加险下豁免险. */
    public static final String E_NODE_TYPE_ADD_WAIRE = "n_accy_exempt";

    /** 附加险下豁免险详细信息节点. */
    public static final String E_NODE_TYPE_ADD_WAIRE_DETAIL = "n_a_exempt_detai";

    /** 附加险下豁免险属性节点. */
    public static final String E_NODE_TYPE_ADD_WAIRE_ATTR = "n_a_exempt_attr";

    /** 主险/附加险/豁免险范围数据查询时的产品树形结构节点范围. */
    public static final String E_NODE_TYPE_SUB_RISKS_LIST = "n_sub_risks";
    /** 产品树形主险/附加险下豁免险下附加险节点类型. */
    public static final String E_NODE_TYPE_SUB_RISKS = "sub_risks";
    /** 产品树形主险/附加险/豁免险附加险列表节点下详情节点类型. */
    public static final String E_NODE_TYPE_SUB_RISK_DETAIL = "n_sub_risks_detail";

    /** 主险/主险下规则. */
    public static final String E_NODE_TYPE_RISK_RULE = "n_rule";

    /** 根据规则查询产品树形结构下资源规则脚本. */
    /** 初始化规则. */
    public static final String E_NODE_TYPE_INIT_RULE = "init_rule";

    /** 缴费规则. */
    public static final String E_NODE_TYPE_INSURANCE_RULE = "fee_rule";

    /** 投保规则. */
    public static final String E_NODE_TYPE_INSURE_RULE = "insure_rule";

    /** 核保规则. */
    public static final String E_NODE_TYPE_CORE_RULE = "underwrite_rule";

    /** 联动规则. */
    public static final String E_NODE_TYPE_LINK_RULE = "linkage_rule";

    /** 保障计划规则. */
    public static final String E_NODE_TYPE_BENEFIT_RULE = "liability_rule";

    /** 产品规则. */
    public static final String E_NODE_TYPE_RULE = "rule";


    /**
     * 产品树形结构节点下子节点分为规则分组,规则,产品规则三类节点. 树形结构中的产品规则分组节点
     */
    public static final String E_NODE_TYPE_RATE_GROUP = "n_rate";

    /** 产品树形结构节点下子节点分为规则分组,规则,产品规则三类节点. 树形结构中的产品规则节点 */
    public static final String E_NODE_TYPE_RATE = "rate";

    /** 产品树形结构节点下子节点分为规则分组,规则,产品规则三类节点. 树形结构中的规则属性 */
    public static final String E_NODE_TYPE_RATE_ATTR = "attr4Rate";

    /** 规则属性输入参数. */
    public static final String E_NODE_TYPE_RATE_INPUT = "input";
    /** 规则属性输出参数. */
    public static final String E_NODE_TYPE_RATE_OUTPUT = "output";

    // ---------------------------------------------------------------------
    /** 树形结构节点从左到右, 节点依次分产品节点,产品详细,产品要素, 主险节点,主险详细,主险要素,主险规则, 产品规则, 主险要素内属性/ 主险要素内分组
     * 主险规则目前包括： 保障计划，保费试算，核保规则，联动规则，缴费规则 **/
    public static final String E_NODE_TYPE_BENEFIT_SHOW = "n_liability";
    /**
     * Same value as the "attr4Liability" literal in ATTR_ARR_LIST; PROPOSE_MENU adds it through
     * this constant.
     */
    public static final String E_NODE_TYPE_BENEFIT_ITEM = "attr4Liability";

    /** 投保规则主险节点. */
    public static final String E_NODE_TYPE_TBR = "tbr";
    /**
     * Each of tbr, bbr and syr has a base code, a "_attr" code and an "n_..._rule" code built the
     * same way; only the base and "_attr" codes appear in ATTR_ARR_LIST.
     */
    public static final String E_NODE_TYPE_TBR_ATTR = "tbr_attr";
    public static final String E_NODE_TYPE_TBR_RULE = "n_tbr_rule";
    /** 核保主险节点. */
    public static final String E_NODE_TYPE_BBR = "bbr";
    public static final String E_NODE_TYPE_BBR_ATTR = "bbr_attr";
    public static final String E_NODE_TYPE_BBR_RULE = "n_bbr_rule";
    /** 首年不规则恺撒规则主险节点. */
    public static final String E_NODE_TYPE_SYR = "syr";
    public static final String E_NODE_TYPE_SYR_ATTR = "syr_attr";
    public static final String E_NODE_TYPE_SYR_RULE = "n_syr_rule";

    // ------------------------------------------------------------------

    /** 右侧菜单. */
    public static final List<String> PROPOSE_MENU = new ArrayList<String>();

    static {
        /* 规则 -- 费率属性. */
        PROPOSE_MENU.add(E_NODE_TYPE_RATE_ATTR);
        /* 规则 -- 费率属性 -- 输入参数. */
        PROPOSE_MENU.add(E_NODE_TYPE_RATE_INPUT);
        /* 规则 -- 费率属性 -- 输出参数. */
        PROPOSE_MENU.add(E_NODE_TYPE_RATE_OUTPUT);
        /* 规则 -- 规则属性. */
        PROPOSE_MENU.add(E_NODE_TYPE_RATE);
        /* 规则 -- 规则 -- 费率. */
        PROPOSE_MENU.add(E_NODE_TYPE_RATE_GROUP);
        /* 产品要素  -- 保障责任 & 保障计划. */
        PROPOSE_MENU.add(E_NODE_TYPE_BENEFIT_ITEM);
        /* 产品要素  -- 保障责任 & 保障计划 -- 可承保范围. */
        PROPOSE_MENU.add("n_liability_target");
        // These two codes, like "n_liability_target" and "liab_group", have no named constant in
        // this class.
        PROPOSE_MENU.add("n_liability_table");
        PROPOSE_MENU.add("n_security_target");
        /* 产品要素  -- 保障责任 & 保障计划 -- 责任组. */
        PROPOSE_MENU.add("liab_group");
        // 规则: 费率属性菜单、保障责任&保障计划菜单
    }

    /** 左侧:规则界面中用于获取规则脚本的节点类型. */
    public static final List<String> PROPOSE_RULE = new ArrayList<String>();
    static {
        /* 规则脚本包括: 规则下规则 - 规则. */
        PROPOSE_RULE.add(E_NODE_TYPE_INIT_RULE);
        // E_NODE_TYPE_INSURANCE_RULE holds "fee_rule" while E_NODE_TYPE_INSURE_RULE holds
        // "insure_rule"; the similar names stand for different codes.
        PROPOSE_RULE.add(E_NODE_TYPE_INSURANCE_RULE);
        PROPOSE_RULE.add(E_NODE_TYPE_INSURE_RULE);
        PROPOSE_RULE.add(E_NODE_TYPE_CORE_RULE);
        PROPOSE_RULE.add(E_NODE_TYPE_LINK_RULE);
        PROPOSE_RULE.add(E_NODE_TYPE_BENEFIT_RULE);
        // "rule" is a separate code from "n_rule", the value of E_NODE_TYPE_RISK_RULE and
        // E_NODE_EXECPT_TYPE_RULE.
        PROPOSE_RULE.add(E_NODE_TYPE_RULE);
        // 规则: 产品基本信息.
        PROPOSE_RULE.add(E_NODE_TYPE_PRODUCT_DETAIL);
    }

    // ---------------------------------------------------------------------------

    /** 用于获取险种列表, 不在errTip中添加详情名称节点类. */
    public static final List<String> RISK_DETAIL_LIST = new ArrayList<String>();

    static {
        // One detail code per level: product, main risk, additional risk, exempt under main risk,
        // exempt under additional risk and sub-risk.
        RISK_DETAIL_LIST.add(E_NODE_TYPE_PRODUCT_DETAIL);
        RISK_DETAIL_LIST.add(E_NODE_TYPE_RISK_DETAIL);
        RISK_DETAIL_LIST.add(E_NODE_TYPE_ADD_DETAIL);
        RISK_DETAIL_LIST.add(E_NODE_TYPE_MAIN_WAIRE_DETAIL);
        RISK_DETAIL_LIST.add(E_NODE_TYPE_ADD_WAIRE_DETAIL);
        RISK_DETAIL_LIST.add(E_NODE_TYPE_SUB_RISK_DETAIL);
        // Literal with no matching constant in this class.
        RISK_DETAIL_LIST.add("n_main_ogt_detail");
    }

    /** 根据节点名称去掉不属于errTip显示的节点名称. **/
    public static final List<String> RISK_ROOT_LIST = new ArrayList<String>();

    static {
        // Holds "main_risks", "accy_risks", "n_main_exempt" and "sub_risks"; the "n_" forms
        // E_NODE_TYPE_MAIN_RISKS, E_NODE_TYPE_ADD_RISK and E_NODE_TYPE_SUB_RISKS_LIST are not
        // included.
        RISK_ROOT_LIST.add(E_NODE_TYPE_MAIN_RISKS_NODE);
        RISK_ROOT_LIST.add(E_NODE_TYPE_ADD_RISK_NODE);
        RISK_ROOT_LIST.add(E_NODE_TYPE_MAIN_WAIRE_NODE);
        RISK_ROOT_LIST.add(E_NODE_TYPE_SUB_RISKS);
    }
}
