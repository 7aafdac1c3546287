/*
 * Maps one row of the dsn_rules_config table to a JPA entity whose fields are exchanged as JSON
 * under their column names. Each setter stores its value and records the matching Field constant
 * on the entity's own Where, which tracks the columns that have been assigned. checkValue
 * validates presence, length and numeric form and collects every failure in one Return. The nested
 * Field enum maps each Java property to its column and builds Spring sort orders on the column
 * name.
 */
package com.jalnerix.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalnerix.msg.Return;
import com.jalnerix.repository.AbsModel;
import com.jalnerix.repository.ModelField;
import com.jalnerix.repository.group.GroupBy;
import com.jalnerix.repository.where.Where;
import com.jalnerix.util.string.StrUtil;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.springframework.data.domain.Sort;

@Entity
@Table(name = "dsn_rules_config")
public class Dsn_Rules_Config extends AbsModel {

    /**
     * Delegates to AbsModel; where and groupby are assigned by their field initializers after this
     * super call returns.
     */
    public Dsn_Rules_Config() {
        super();
    }

    /**
     * Hands appendWhere unchanged to AbsModel.
     */
    public Dsn_Rules_Config(boolean appendWhere) {
        super(appendWhere);
    }

    /**
     * Checks every constraint without returning early, so one call may record several failures on
     * the same fresh Return.
     */
    public Return checkValue() {

        Return ret = new Return();

        // 字段校验

        // 【config_name】
        if (StrUtil.isNull(configName)) {
            // config_name is required and, in the next check, held to 256 characters after
            // trimming.
            ret.setFailMsg("[" + "" + "]" + "不能为空");
        }

        // 【config_name】
        String config_name = StrUtil.trimStr(this.configName);
        if (config_name.length() > 256) {
            ret.setFailMsg("[" + "" + "]不能超过[" + 256 + "]位，实际为[" + config_name.length() + "]位");
        }

        // 【config_no】
        if (StrUtil.isNull(configNo)) {
            // config_no is required and limited to 32 characters; both checks run even when the
            // first one fails.
            ret.setFailMsg("[" + "" + "]" + "不能为空");
        }

        // 【config_no】
        String config_no = StrUtil.trimStr(this.configNo);
        if (config_no.length() > 32) {
            ret.setFailMsg("[" + "" + "]不能超过[" + 32 + "]位，实际为[" + config_no.length() + "]位");
        }

        // 【config_uuid】
        if (StrUtil.isNull(configUuid)) {
            // config_uuid follows the same pair of rules as config_no: it is required and limited
            // to 32 characters.
            ret.setFailMsg("[" + "" + "]" + "不能为空");
        }

        // 【config_uuid】
        String config_uuid = StrUtil.trimStr(this.configUuid);
        if (config_uuid.length() > 32) {
            ret.setFailMsg("[" + "" + "]不能超过[" + 32 + "]位，实际为[" + config_uuid.length() + "]位");
        }

        // 【display_order】
        if (!StrUtil.isNull(displayOrder) && !StrUtil.isNum(displayOrder)) {
            // display_order is optional; the numeric check applies only when a value is present.
            ret.setFailMsg("[" + "" + "]" + "必须为数字，实际为[" + displayOrder + "]");
        }

        // 【option_init】
        String option_init = StrUtil.trimStr(this.optionInit);
        if (option_init.length() > 32) {
            // option_init has no presence check; only its trimmed length is limited to 32.
            ret.setFailMsg("[" + "对于取产品详情下的属性及可选范围提供一个服务 对于取险种详情下的属性及可选范围提供一个服务 对于取险种属性下的属性及可选范围提供一个服务 将每个服务需要取的key放到后面的参数里，需要初始化里直接取动作里包含key的值之后录入的参数还有当前属性的key传到后台去，获取列表之后放到=号里面。" + "]不能超过[" + 32 + "]位，实际为["
                + option_init.length() + "]位");
        }

        // 【patch_memo】
        String patch_memo = StrUtil.trimStr(this.patchMemo);
        if (patch_memo.length() > 1024) {
            // patch_memo is optional, with a limit of 1024 characters measured on the trimmed
            // copy.
            ret.setFailMsg("[" + "" + "]不能超过[" + 1024 + "]位，实际为[" + patch_memo.length() + "]位");
        }

        // 【show_level】
        if (StrUtil.isNull(showLevel)) {
            // show_level is required. If it is missing, only this failure is added, because the
            // numeric check below is guarded by a presence test.
            ret.setFailMsg("[" + "显示是第一个页面上，还是显示在第二个页面上。" + "]不能为空");
        }

        // 【show_level】
        if (!StrUtil.isNull(showLevel) && !StrUtil.isNum(showLevel)) {
            // Runs only for a present value, so a value of 2 passes both checks, while a missing
            // value fails only the check above.
            ret.setFailMsg("[" + "显示是第一个页面上，还是显示在第二个页面上。" + "]" + "必须为数字，实际为[" + showLevel + "]");
        }

        // 【up_config】
        if (StrUtil.isNull(upConfig)) {
            // up_config is required and limited to 32 characters.
            ret.setFailMsg("[" + "" + "]" + "不能为空");
        }

        // 【up_config】
        String up_config = StrUtil.trimStr(this.upConfig);
        if (up_config.length() > 32) {
            ret.setFailMsg("[" + "" + "]不能超过[" + 32 + "]位，实际为[" + up_config.length() + "]位");
        }

        // 【value_type】
        if (StrUtil.isNull(valueType)) {
            // value_type is required and limited to 32 characters after trimming.
            ret.setFailMsg("[" + "属性的参数类型定义在这里 方法的返回值类型也定义在这里 对象：MAP 数组：LIST 字符：STRING 数值：NUMBER Excel：XLSX 属性：ATTR 常量：CONST 参数：PARAM 方法：FUNC 服务：SERVICE" + "]" + "不能为空");
        }

        // 【value_type】
        String value_type = StrUtil.trimStr(this.valueType);
        if (value_type.length() > 32) {
            ret.setFailMsg("[" + "属性的参数类型定义在这里 方法的返回值类型也定义在这里 对象：MAP 数组：LIST 字符：STRING 数值：NUMBER Excel：XLSX 属性：ATTR 常量：CONST 参数：PARAM 方法：FUNC 服务：SERVICE" + "]不能超过["
                + 32 + "]位，实际为[" + value_type.length() + "]位");
        }

        // 【服务入参】
        String 服务入参 = StrUtil.trimStr(this.服务入参);
        // The local 服务入参 shadows the field of the same name; the field is optional and limited to
        // 32 characters.
        if (服务入参.length() > 32) {
            ret.setFailMsg("[" + "" + "]不能超过[" + 32 + "]位，实际为[" + 服务入参.length() + "]位");
        }

        // Nothing in this method throws; the caller reads the result from the returned Return.
        return ret;
    }



    /**
     * setter and getter
     */
    // 【config_name】
    @Column(name = "config_name")
    @JsonProperty("config_name")
    private String configName;
    public void setConfigName(String configName) {
        // Assigns first, then marks config_name on where without comparing old and new values, so
        // setting an equal value still counts as a change.
        this.configName = configName;
        where().setChangeColumn(Field.config_name);
    }
    public String getConfigName() {
        return configName;
    }

    // 【config_no】
    @Column(name = "config_no")
    @JsonProperty("config_no")
    private String configNo;
    public void setConfigNo(String configNo) {
        this.configNo = configNo;
        where().setChangeColumn(Field.config_no);
    }
    public String getConfigNo() {
        return configNo;
    }

    // 【config_uuid】
    @Column(name = "config_uuid")
    @JsonProperty("config_uuid")
    private String configUuid;
    public void setConfigUuid(String configUuid) {
        this.configUuid = configUuid;
        where().setChangeColumn(Field.config_uuid);
    }
    public String getConfigUuid() {
        return configUuid;
    }

    // 【display_order】
    @Column(name = "display_order")
    @JsonProperty("display_order")
    private Integer displayOrder;
    public void setDisplayOrder(Integer displayOrder) {
        // displayOrder is an Integer; the setter stores and marks it exactly as the String setters
        // do.
        this.displayOrder = displayOrder;
        where().setChangeColumn(Field.display_order);
    }
    public Integer getDisplayOrder() {
        return displayOrder;
    }

    // 【option_init】
    @Column(name = "option_init")
    @JsonProperty("option_init")
    private String optionInit;
    public void setOptionInit(String optionInit) {
        this.optionInit = optionInit;
        where().setChangeColumn(Field.option_init);
    }
    public String getOptionInit() {
        return optionInit;
    }

    // 【patch_memo】
    @Column(name = "patch_memo")
    @JsonProperty("patch_memo")
    private String patchMemo;
    public void setPatchMemo(String patchMemo) {
        this.patchMemo = patchMemo;
        where().setChangeColumn(Field.patch_memo);
    }
    public String getPatchMemo() {
        return patchMemo;
    }

    // 【show_level】
    @Column(name = "show_level")
    @JsonProperty("show_level")
    private Integer showLevel;
    public void setShowLevel(Integer showLevel) {
        // showLevel is stored and marked like the other fields; checkValue separately requires it
        // to be present and numeric.
        this.showLevel = showLevel;
        where().setChangeColumn(Field.show_level);
    }
    public Integer getShowLevel() {
        return showLevel;
    }

    // 【up_config】
    @Column(name = "up_config")
    @JsonProperty("up_config")
    private String upConfig;
    public void setUpConfig(String upConfig) {
        this.upConfig = upConfig;
        where().setChangeColumn(Field.up_config);
    }
    public String getUpConfig() {
        return upConfig;
    }

    // 【value_type】
    @Column(name = "value_type")
    @JsonProperty("value_type")
    private String valueType;
    public void setValueType(String valueType) {
        this.valueType = valueType;
        where().setChangeColumn(Field.value_type);
    }
    public String getValueType() {
        return valueType;
    }

    // 【服务入参】
    @Column(name = "服务入参")
    @JsonProperty("服务入参")
    private String 服务入参;
    public void set服务入参(String 服务入参) {
        // The Column and JsonProperty annotations name this field explicitly, so the table, the
        // JSON key, the Java field and the enum constant all use the same text.
        this.服务入参 = 服务入参;
        where().setChangeColumn(Field.服务入参);
    }
    public String get服务入参() {
        return 服务入参;
    }

    /**
     * where条件
     */
    @Transient
    private Where<Dsn_Rules_Config.Field> where = Where.getInstance(Dsn_Rules_Config.Field.class, this);
    public Where<Dsn_Rules_Config.Field> where() {
        return where;
    }

    /**
     * groupby条件
     */
    @Transient
    private GroupBy<Dsn_Rules_Config.Field> groupby = GroupBy.getInstance(Dsn_Rules_Config.Field.class);
    public GroupBy<Dsn_Rules_Config.Field> groupBy() {
        return groupby;
    }

    /**
     * 字段
     */
    public enum Field implements ModelField {
        // 【config_name】
        config_name("configName", "config_name"), 

        // 【config_no】
        config_no("configNo", "config_no"), 

        // 【config_uuid】
        config_uuid("configUuid", "config_uuid"), 

        // 【display_order】
        display_order("displayOrder", "display_order"), 

        // 【option_init】
        option_init("optionInit", "option_init"), 

        // 【patch_memo】
        patch_memo("patchMemo", "patch_memo"), 

        // 【show_level】
        show_level("showLevel", "show_level"), 

        // 【up_config】
        up_config("upConfig", "up_config"), 

        // 【value_type】
        value_type("valueType", "value_type"), 

        // 【服务入参】
        服务入参("服务入参", "服务入参"), 
 
        /**
         * These six constants have no field or setter in this class, but they still let where,
         * group-by and sort calls refer to those columns.
         */
        serno("serno", "serno"), // 序列号

        crt_date("crtDate", "crt_date"), // 创建日期

        mdf_date("mdfDate", "mdf_date"), // 修改日期

        crt_user("crtUser", "crt_user"), // 创建用户

        mdf_user("mdfUser", "mdf_user"), // 修改用户

        data_flag("dataFlag", "data_flag");// 数据标志

        private String property = "";

        private String column = "";

        /**
         * Stores the property and column names, for example configUuid and config_uuid; for 服务入参
         * both are the same text.
         */
        private Field(String property, String column) {
            this.property = property;
            this.column = column;
        }

        /**
         * Returns the property name rather than the column name, so logging a constant shows
         * configName, not config_name.
         */
        @Override
        public String toString() {
            return property;
        }

        /**
         * Builds the order on the column name, so Field.display_order.asc() sorts ascending on
         * display_order and desc() sorts descending on it.
         */
        public Sort.Order asc() {
            return new Sort.Order(Sort.Direction.ASC, column());
        }

        public Sort.Order desc() {
            return new Sort.Order(Sort.Direction.DESC, column());
        }

        /**
         * java属性名
         */
        public String property() {
            return property;
        }

        /**
         * 数据库表字段名
         */
        public String column() {
            return column;
        }

    }

}
