/*
 * Maps one row of the dsn_rules table to a JPA entity, and its fields travel as JSON under their
 * snake_case column names. Each setter stores its value and then records the matching Field
 * constant on the entity's own Where object, so that Where collects the columns that have been
 * assigned. checkValue runs required-value and length checks over the current field values and
 * gathers any failures into a Return. The nested Field enum pairs each Java property name with its
 * column name and builds ascending or descending sort orders on the column.
 */
package com.jalnerix.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalnerix.msg.Return;
import com.jalnerix.repository.AbsModel;
import com.jalnerix.repository.ModelField;
import com.jalnerix.repository.group.GroupBy;
import com.jalnerix.repository.where.Where;
import com.jalnerix.util.date.DateUtil;
import com.jalnerix.util.string.StrUtil;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.springframework.data.domain.Sort;

@Entity
@Table(name = "dsn_rules")
public class Dsn_Rules extends AbsModel {

    /**
     * Delegates to the no-argument AbsModel constructor; the where and groupby fields below are
     * initialised only after it returns.
     */
    public Dsn_Rules() {
        super();
    }

    /**
     * Passes appendWhere straight to AbsModel; this class never reads the flag itself.
     */
    public Dsn_Rules(boolean appendWhere) {
        super(appendWhere);
    }

    /**
     * Runs every check in sequence and never returns early, so one call can report several
     * failures through setFailMsg on the same Return. A new Return is built on each call, so
     * results from an earlier call do not carry over.
     */
    public Return checkValue() {

        Return ret = new Return();

        // 字段校验

        // 【end_date】
        if (StrUtil.isNull(endDate)) {
            // end_date is only tested for presence, with no length or range check, since it is
            // held as a Date.
            ret.setFailMsg("[" + "" + "]" + "不能为空");
        }

        // 【memo】
        String memo = StrUtil.trimStr(this.memo);
        // The length is taken from the trimmed local copy, which shadows the field; the stored
        // memo itself is not changed. A trimmed length of 1025 adds a failure and 1024 passes.
        if (memo.length() > 1024) {
            ret.setFailMsg("[" + "" + "]不能超过[" + 1024 + "]位，实际为[" + memo.length() + "]位");
        }

        // 【node_no】
        if (StrUtil.isNull(nodeNo)) {
            // node_no gets two separate checks, presence and then a 32-character limit, so one
            // value can fail either check or, in principle, both.
            ret.setFailMsg("[" + "系统自动生成的8位uuid" + "]" + "不能为空");
        }

        // 【node_no】
        String node_no = StrUtil.trimStr(this.nodeNo);
        if (node_no.length() > 32) {
            ret.setFailMsg("[" + "系统自动生成的8位uuid" + "]不能超过[" + 32 + "]位，实际为[" + node_no.length() + "]位");
        }

        // 【patch_memo】
        String patch_memo = StrUtil.trimStr(this.patchMemo);
        // patch_memo has no presence check; it is only held to 1024 characters after trimming.
        if (patch_memo.length() > 1024) {
            ret.setFailMsg("[" + "" + "]不能超过[" + 1024 + "]位，实际为[" + patch_memo.length() + "]位");
        }

        // 【rule_info】
        if (StrUtil.isNull(ruleInfo)) {
            ret.setFailMsg("[" + "" + "]" + "不能为空");
        }

        // 【rule_name】
        if (StrUtil.isNull(ruleName)) {
            // rule_name is required and is also held to 510 characters by the check that follows.
            ret.setFailMsg("[" + "" + "]" + "不能为空");
        }

        // 【rule_name】
        String rule_name = StrUtil.trimStr(this.ruleName);
        if (rule_name.length() > 510) {
            ret.setFailMsg("[" + "" + "]不能超过[" + 510 + "]位，实际为[" + rule_name.length() + "]位");
        }

        // 【rule_no】
        if (StrUtil.isNull(ruleNo)) {
            ret.setFailMsg("[" + "" + "]" + "不能为空");
        }

        // 【rule_no】
        String rule_no = StrUtil.trimStr(this.ruleNo);
        if (rule_no.length() > 32) {
            ret.setFailMsg("[" + "" + "]不能超过[" + 32 + "]位，实际为[" + rule_no.length() + "]位");
        }

        // 【rule_type】
        String rule_type = StrUtil.trimStr(this.ruleType);
        // rule_type is optional here; only its trimmed length is limited to 32.
        if (rule_type.length() > 32) {
            ret.setFailMsg("[" + "产品规则：PRD 险种规则：RISK 属性规则：ATTR" + "]不能超过[" + 32 + "]位，实际为["
                + rule_type.length() + "]位");
        }

        // 【schedule_order】
        if (StrUtil.isNull(scheduleOrder)) {
            // scheduleOrder is an Integer, so only its presence is checked.
            ret.setFailMsg("[" + "" + "]" + "不能为空");
        }

        // 【start_date】
        if (StrUtil.isNull(startDate)) {
            ret.setFailMsg("[" + "" + "]" + "不能为空");
        }

        // 【status】
        if (StrUtil.isNull(status)) {
            ret.setFailMsg("[" + "" + "]" + "不能为空");
        }

        // 【status】
        String status = StrUtil.trimStr(this.status);
        // The local status shadows the field, which the presence check above reads directly. A
        // trimmed length of 9 adds a failure whose message reports 9 against the limit of 8.
        if (status.length() > 8) {
            ret.setFailMsg("[" + "" + "]不能超过[" + 8 + "]位，实际为[" + status.length() + "]位");
        }

        // 【use_scene】
        String use_scene = StrUtil.trimStr(this.useScene);
        if (use_scene.length() > 32) {
            // use_scene is optional, with a 32-character limit after trimming.
            ret.setFailMsg("[" + "使用场景" + "]不能超过[" + 32 + "]位，实际为[" + use_scene.length() + "]位");
        }

        // Nothing in this method throws; callers must inspect the returned Return to learn whether
        // any check failed.
        return ret;
    }



    /**
     * setter and getter
     */
    // 【end_date】
    @Column(name = "end_date")
    @JsonProperty("end_date")
    @JsonFormat(pattern = "yyyy-MM-dd")
    private Date endDate;
    /**
     * Stores the result of DateUtil.trunc rather than the argument itself, then marks end_date as
     * changed. The JsonFormat pattern yyyy-MM-dd means JSON carries only the day part.
     */
    public void setEndDate(Date endDate) {
        this.endDate = DateUtil.trunc(endDate);
        where().setChangeColumn(Field.end_date);
    }
    public Date getEndDate() {
        return endDate;
    }

    // 【memo】
    @Column(name = "memo")
    @JsonProperty("memo")
    private String memo;
    public void setMemo(String memo) {
        // Like every setter here, it assigns first and then calls setChangeColumn with no
        // comparison against the old value, so even setting an equal value marks the column.
        this.memo = memo;
        where().setChangeColumn(Field.memo);
    }
    public String getMemo() {
        return memo;
    }

    // 【node_no】
    @Column(name = "node_no")
    @JsonProperty("node_no")
    private String nodeNo;
    public void setNodeNo(String nodeNo) {
        this.nodeNo = nodeNo;
        where().setChangeColumn(Field.node_no);
    }
    public String getNodeNo() {
        return nodeNo;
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

    // 【rule_info】
    @Column(name = "rule_info")
    @JsonProperty("rule_info")
    private String ruleInfo;
    public void setRuleInfo(String ruleInfo) {
        this.ruleInfo = ruleInfo;
        where().setChangeColumn(Field.rule_info);
    }
    public String getRuleInfo() {
        return ruleInfo;
    }

    // 【rule_name】
    @Column(name = "rule_name")
    @JsonProperty("rule_name")
    private String ruleName;
    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
        where().setChangeColumn(Field.rule_name);
    }
    public String getRuleName() {
        return ruleName;
    }

    // 【rule_no】
    @Column(name = "rule_no")
    @JsonProperty("rule_no")
    private String ruleNo;
    public void setRuleNo(String ruleNo) {
        this.ruleNo = ruleNo;
        where().setChangeColumn(Field.rule_no);
    }
    public String getRuleNo() {
        return ruleNo;
    }

    // 【rule_type】
    @Column(name = "rule_type")
    @JsonProperty("rule_type")
    private String ruleType;
    public void setRuleType(String ruleType) {
        this.ruleType = ruleType;
        where().setChangeColumn(Field.rule_type);
    }
    public String getRuleType() {
        return ruleType;
    }

    // 【schedule_order】
    @Column(name = "schedule_order")
    @JsonProperty("schedule_order")
    private Integer scheduleOrder;
    public void setScheduleOrder(Integer scheduleOrder) {
        // The same assignment-then-mark order as the other setters; a null Integer is stored and
        // marked like any other value.
        this.scheduleOrder = scheduleOrder;
        where().setChangeColumn(Field.schedule_order);
    }
    public Integer getScheduleOrder() {
        return scheduleOrder;
    }

    // 【start_date】
    @Column(name = "start_date")
    @JsonProperty("start_date")
    @JsonFormat(pattern = "yyyy-MM-dd")
    private Date startDate;
    public void setStartDate(Date startDate) {
        // Mirrors setEndDate: the value passes through DateUtil.trunc before being stored, and
        // start_date is marked as changed.
        this.startDate = DateUtil.trunc(startDate);
        where().setChangeColumn(Field.start_date);
    }
    public Date getStartDate() {
        return startDate;
    }

    // 【status】
    @Column(name = "status")
    @JsonProperty("status")
    private String status;
    public void setStatus(String status) {
        this.status = status;
        where().setChangeColumn(Field.status);
    }
    public String getStatus() {
        return status;
    }

    // 【use_scene】
    @Column(name = "use_scene")
    @JsonProperty("use_scene")
    private String useScene;
    public void setUseScene(String useScene) {
        this.useScene = useScene;
        where().setChangeColumn(Field.use_scene);
    }
    public String getUseScene() {
        return useScene;
    }

    /**
     * where条件
     */
    @Transient
    private Where<Dsn_Rules.Field> where = Where.getInstance(Dsn_Rules.Field.class, this);
    public Where<Dsn_Rules.Field> where() {
        return where;
    }

    /**
     * groupby条件
     */
    @Transient
    private GroupBy<Dsn_Rules.Field> groupby = GroupBy.getInstance(Dsn_Rules.Field.class);
    public GroupBy<Dsn_Rules.Field> groupBy() {
        return groupby;
    }

    /**
     * 字段
     */
    public enum Field implements ModelField {
        // 【end_date】
        end_date("endDate", "end_date"), 

        // 【memo】
        memo("memo", "memo"), 

        // 【node_no】
        node_no("nodeNo", "node_no"), 

        // 【patch_memo】
        patch_memo("patchMemo", "patch_memo"), 

        // 【rule_info】
        rule_info("ruleInfo", "rule_info"), 

        // 【rule_name】
        rule_name("ruleName", "rule_name"), 

        // 【rule_no】
        rule_no("ruleNo", "rule_no"), 

        // 【rule_type】
        rule_type("ruleType", "rule_type"), 

        // 【schedule_order】
        schedule_order("scheduleOrder", "schedule_order"), 

        // 【start_date】
        start_date("startDate", "start_date"), 

        // 【status】
        status("status", "status"), 

        // 【use_scene】
        use_scene("useScene", "use_scene"), 
 
        /**
         * These six constants have no field or setter in this class, yet they let where, group-by
         * and sort calls name those columns as well.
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
         * Each constant keeps two names, for example property ruleNo and column rule_no.
         */
        private Field(String property, String column) {
            this.property = property;
            this.column = column;
        }

        /**
         * Returns the Java property name, not the column name, so string concatenation or logging
         * of a constant shows the camelCase form.
         */
        @Override
        public String toString() {
            return property;
        }

        /**
         * Orders by the column name: Field.rule_no.asc() gives an ascending Sort.Order on rule_no,
         * and Field.end_date.desc() a descending one on end_date.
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
