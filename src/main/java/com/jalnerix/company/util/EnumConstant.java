package com.jalnerix.company.util;

/**
 * 
 * <p>
 * 			功能名称: 静态常量 <br>
 * </p>
 */
public class EnumConstant {

    // 开放状态
   
    public static final String E_OPEN_STATE_W = "WAIT";  // 待开放

    public static final String E_OPEN_STATE_A = "ALL";  // 全开放

    public static final String E_OPEN_STATE_P = "PART"; // 部分开放

   
    // 方案关系主附加保
    
    public static final String E_RELATION_TYPE_ADDED = "ADDED";  // 附加保
    
    public static final String E_RELATION_TYPE_SUB = "SUB"; // 主保

    public static final String E_RELATION_TYPE_EXEMPT = "EXEMPT"; // 可免

    /**
     * Private constructor: the class only holds constants and is never instantiated.
     */
    private EnumConstant() {
        // to do nothing
    }
}
