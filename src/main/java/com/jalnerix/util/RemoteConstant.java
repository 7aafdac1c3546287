/*
 * Holds the relative paths of remote back-end actions for copying products and main risks, adding
 * risks, saving product, risk and attribute details, and adding or deleting tree nodes.
 */
package com.jalnerix.util;

public class RemoteConstant {

    /**
     * 复制产品工厂路径
     */
    public static final String COPY_PRODUCT_URL = "/doProductConfigAddition.controller";

    /**
     * 保存产品基本信息
     */
    public static final String SAVE_PRODUCT_DETAIL_URL = "/saveProductDetails.controller";
	
	/**
     * 复制主险的后台路径
     */
    public static final String COPY_MAIN_RISK_URL = "/doRiskCopy.controller";

    /**
     * 新增险种的后台路径
     */
    public static final String ADD_RISK_URL = "/doRiskAdd.controller";

    /**
     * 保存险种基本信息
     */
    public static final String SAVE_RISK_DETAIL_URL = "/saveRiskInfo.controller";

    /**
     * 修改(险种、业务)属性的后台路径
     */
    public static final String SAVE_ATTR_DETAIL_URL = "/attr/doAttrbuteMdf.controller";

    /**
     * 新增险种树节点的后台路径
     */
    public static final String ADD_ATTR_NODE_URL = "/tree/doDefNodeAdd.controller";

    /**
     * 删除险种树节点的后台路径
     */
    public static final String DEL_ATTR_NODE_URL = "/doDelAttrDetail.controller";

    /**
     * 新增规则树节点的后台路径
     */
    public static final String ADD_RULE_NODE_URL = "/tree/doDefNodeAdd.do";

	/**
	 * The private constructor keeps this a holder of constants only. The risk-node and rule-node
	 * add paths share one path and differ only in their .controller and .do suffixes.
	 */
	private RemoteConstant() {

	}
}
