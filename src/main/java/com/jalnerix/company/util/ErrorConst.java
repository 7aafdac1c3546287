/*
 * Holds paired string constants for response messages: each MSG_CODE_n holds the digits n as text,
 * and MSG_REMARK_n holds the Chinese message that goes with that code. The class carries only
 * static constants and is never instantiated.
 */
package com.jalnerix.company.util;

/**
 * 
 * <p>			功能名称: 错误码及对应提示信息 <br></p>
 */
public class ErrorConst {

    /**
     * The constructor is private and throws IllegalStateException, so even reflective
     * instantiation fails at once instead of producing an empty holder object.
     */
    private ErrorConst() {
        throw new IllegalStateException("ErrorConst class");
      }

    /**
     * 2016000 is the success code. The other 2016 codes count up from 2016001 in step with their
     * constant names. Every new entry therefore takes the next free number and adds both a CODE
     * line and a REMARK line.
     */
    public static final String MSG_CODE_2016000 = "2016000";
    public static final String MSG_REMARK_2016000 = "成功";

    public static final String MSG_CODE_2016001 = "2016001";
    public static final String MSG_REMARK_2016001 = "入参分组类型group_type为空";

    public static final String MSG_CODE_2016002 = "2016002";
    public static final String MSG_REMARK_2016002 = "AES解密入参为空content";

    /**
     * 1016001 and 3016023 sit outside the 2016 run. Codes are strings compared as text, so 3016023
     * and 2016023 are distinct values despite sharing the suffix 023.
     */
    public static final String MSG_CODE_1016001 = "1016001";
    public static final String MSG_REMARK_1016001 = "产品列表查询异常";

    public static final String MSG_CODE_2016003 = "2016003";
    public static final String MSG_REMARK_2016003 = "险种数据系统异常，请联系管理员";
    
    public static final String MSG_CODE_2016004 = "2016004";
    public static final String MSG_REMARK_2016004 = "附加险配置的主险不存在。";

    public static final String MSG_CODE_2016005 = "2016005";
    /**
     * 2016005 and 2016010 carry nearly the same remark about risk_no; only 2016005 mentions the
     * shared add-on template. The codes differ, so callers can still tell the two cases apart.
     */
    public static final String MSG_REMARK_2016005 = "请联系管理员，需要配置通用附加险模板的risk_no。";
    
    public static final String MSG_CODE_2016006 = "2016006";
    public static final String MSG_REMARK_2016006 = "该机构没有可选择的产品列表";
    
    public static final String MSG_CODE_2016007 = "2016007";
    public static final String MSG_REMARK_2016007 = "产品详情节点不能为空。";
    
    public static final String MSG_CODE_2016008 = "2016008";
    public static final String MSG_REMARK_2016008 = "产品详情节点只能是List格式。";
    
    public static final String MSG_CODE_2016009 = "2016009";
    public static final String MSG_REMARK_2016009 = "请联系管理员，需要配置模板的product_no。";

    public static final String MSG_CODE_2016010 = "2016010";
    public static final String MSG_REMARK_2016010 = "请联系管理员，需要配置模板的risk_no。";
    
    public static final String MSG_CODE_2016011 = "2016011";
    public static final String MSG_REMARK_2016011 = "产品编码不能为空";
    
    public static final String MSG_CODE_2016012 = "2016012";
    public static final String MSG_REMARK_2016012 = "产品配置服务【n3s-insure-sip】异常，请联系管理员。";
    
    public static final String MSG_CODE_2016013 = "2016013";
    public static final String MSG_REMARK_2016013 = "复制产品失败。";
    
    public static final String MSG_CODE_2016014 = "2016014";
    public static final String MSG_REMARK_2016014 = "[险种属性]节点只能是List格式。";
    
    public static final String MSG_CODE_2016015 = "2016015";
    public static final String MSG_REMARK_2016015 = "修改属性详情失败。";
    
    public static final String MSG_CODE_2016016 = "2016016";
    public static final String MSG_REMARK_2016016 = "attr_name属性名称不能为空。";
    
    public static final String MSG_CODE_2016017 = "2016017";
    public static final String MSG_REMARK_2016017 = "添加属性节点失败。";

    public static final String MSG_CODE_2016018 = "2016018";
    public static final String MSG_REMARK_2016018 = "复制险种模板失败。";
    
    public static final String MSG_CODE_2016019 = "2016019";
    public static final String MSG_REMARK_2016019 = "添加已复制险种失败。";

    public static final String MSG_CODE_2016020 = "2016020";
    public static final String MSG_REMARK_2016020 = "规则下拉选初始化发生异常";

    public static final String MSG_CODE_2016021 = "2016021";
    public static final String MSG_REMARK_2016021 = "分公司节点编码不能为空。";
    
    public static final String MSG_CODE_2016022 = "2016022";
    public static final String MSG_REMARK_2016022 = "该规则节点编码不存在";

    public static final String MSG_CODE_2016023 = "2016023";
    public static final String MSG_REMARK_2016023 = "组合产品年龄范围不能组合出单，请确认后重新选择";

    public static final String MSG_CODE_2016024 = "2016024";
    public static final String MSG_REMARK_2016024 = "该产品已在相同机构下发布，请直接进行修改";

    /**
     * This constant is declared between 2016024 and 2016025, so the file is not in numeric order;
     * find entries by name rather than by position.
     */
    public static final String MSG_CODE_3016023 = "3016023";
    public static final String MSG_REMARK_3016023 = "用户信息ACE加密发生异常";
    
    public static final String MSG_CODE_2016025 = "2016025";
    public static final String MSG_REMARK_2016025 = "产品详情查询为空";

    public static final String MSG_CODE_2016026 = "2016026";
    public static final String MSG_REMARK_2016026 = "当前用户无删除规则的权限";

    /**
     * 2016027 is the highest code in the 2016 run, so the next free number in that run is 2016028.
     */
    public static final String MSG_CODE_2016027 = "2016027";
    public static final String MSG_REMARK_2016027 = "此产品不存在,该账户无权限导入";

}
