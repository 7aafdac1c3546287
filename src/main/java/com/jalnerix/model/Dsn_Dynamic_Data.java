/*
 * Maps the dsn_dynamic_data table to a JPA entity whose columns also serve as JSON keys through
 * Jackson. The entity holds 105 string columns: biz_type, field_1 to field_100, patch_memo and
 * relate_field, relate_fk and relate_tab. Every setter stores its value and then passes the
 * matching Field constant to setChangeColumn on a per-instance Where object. checkValue checks the
 * trimmed length of every column against a fixed limit and collects any failures in a Return. The
 * nested Field enum pairs each Java property name with its column name and builds Spring Data sort
 * orders from the column name.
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

/**
 * <pre>
 * 表名：dsn_dynamic_data 动态数据表
 * </pre>
 */
@Entity
@Table(name = "dsn_dynamic_data")
public class Dsn_Dynamic_Data extends AbsModel {

    /**
     * Adds nothing beyond the superclass constructor. The where and groupby initializers run after
     * super() returns, so both are in place before any caller can use a setter on the new object.
     */
    public Dsn_Dynamic_Data() {
        super();
    }

    /**
     * Passes append_where to the matching AbsModel constructor unchanged; this class itself never
     * reads the flag. As with the no-argument form, where and groupby are created only after the
     * superclass constructor has returned.
     */
    public Dsn_Dynamic_Data(boolean append_where) {
        super(append_where);
    }

    /**
     * Validates lengths only, never content or presence: each column value goes through
     * StrUtil.trimStr and is compared against its own limit with a strict greater-than. Checks
     * never stop early, so one call reports every column over its limit. The trimmed strings are
     * local and are never written back, so the fields keep their raw values. The check order is
     * the string order of the column names, not numeric order.
     */
    public Return checkValue() {
        // A new Return is built on each call, so results never carry over from an earlier
        // validation of the same object. setFailMsg is the only thing that changes it here. If
        // every column is within its limit, the caller gets it back untouched.
        Return ret = new Return();
        // The limit for biz_type is 32 and the comparison is strict, so a trimmed length of
        // exactly 32 passes. A 40-character value fails with a message that quotes the limit 32
        // and the actual length 40. The length is String.length(), which counts UTF-16 code units
        // rather than bytes.
        String biz_type = StrUtil.trimStr(this.bizType);
        if (biz_type.length() > 32) {
            // The message is a bracketed label, then the limit, then the measured length, joined
            // by string concatenation. This pattern repeats for every column below, with only the
            // label and the limit changing.
            ret.setFailMsg("[投(公用，可单独定义) 被(公用，可单独定义) 受(公用，可单独定义) 产品详情sip_products 险种sip_risks]不能超过[32]位，实际为[" + biz_type.length()
                    + "]位");
        }
        // field_1 through field_100 start here. Except for field_2, each one allows 64 characters
        // after trimming. For example, a 64-character value passes and a 65-character value fails
        // with a message quoting 64 and 65.
        String field_1 = StrUtil.trimStr(this.field1);
        if (field_1.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_1.length()
                    + "]位");
        }
        // field_10 is checked second because the blocks follow string order of the column names
        // ("field_1" < "field_10" < "field_100" < "field_11"). Failure messages therefore come out
        // in that order, not numeric order.
        String field_10 = StrUtil.trimStr(this.field10);
        if (field_10.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_10.length()
                    + "]位");
        }
        // field_100 comes third for the same string-order reason, just before field_11. It uses
        // the ordinary 64-character limit.
        String field_100 = StrUtil.trimStr(this.field100);
        if (field_100.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_100.length()
                    + "]位");
        }
        // Starts the field_11 to field_19 run. All of these share the 64 limit, and each check
        // stands alone, so a failure here does not skip the ones that follow.
        String field_11 = StrUtil.trimStr(this.field11);
        if (field_11.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_11.length()
                    + "]位");
        }
        String field_12 = StrUtil.trimStr(this.field12);
        if (field_12.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_12.length()
                    + "]位");
        }
        String field_13 = StrUtil.trimStr(this.field13);
        if (field_13.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_13.length()
                    + "]位");
        }
        String field_14 = StrUtil.trimStr(this.field14);
        if (field_14.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_14.length()
                    + "]位");
        }
        String field_15 = StrUtil.trimStr(this.field15);
        if (field_15.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_15.length()
                    + "]位");
        }
        String field_16 = StrUtil.trimStr(this.field16);
        if (field_16.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_16.length()
                    + "]位");
        }
        String field_17 = StrUtil.trimStr(this.field17);
        if (field_17.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_17.length()
                    + "]位");
        }
        String field_18 = StrUtil.trimStr(this.field18);
        if (field_18.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_18.length()
                    + "]位");
        }
        String field_19 = StrUtil.trimStr(this.field19);
        if (field_19.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_19.length()
                    + "]位");
        }
        // field_2 allows 128 characters, twice the limit of every other numbered column. For
        // example, a 100-character value passes here but would fail on any other numbered field,
        // and a 129-character value fails with a message quoting 128 and 129.
        String field_2 = StrUtil.trimStr(this.field2);
        if (field_2.length() > 128) {
            ret.setFailMsg("[]不能超过[128]位，实际为[" + field_2.length()
                    + "]位");
        }
        // field_20 goes back to the 64-character limit. In string order it comes right after
        // field_2, which is why the limit changes between two neighbouring blocks.
        String field_20 = StrUtil.trimStr(this.field20);
        if (field_20.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_20.length()
                    + "]位");
        }
        String field_21 = StrUtil.trimStr(this.field21);
        if (field_21.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_21.length()
                    + "]位");
        }
        String field_22 = StrUtil.trimStr(this.field22);
        if (field_22.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_22.length()
                    + "]位");
        }
        String field_23 = StrUtil.trimStr(this.field23);
        if (field_23.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_23.length()
                    + "]位");
        }
        String field_24 = StrUtil.trimStr(this.field24);
        if (field_24.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_24.length()
                    + "]位");
        }
        String field_25 = StrUtil.trimStr(this.field25);
        if (field_25.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_25.length()
                    + "]位");
        }
        String field_26 = StrUtil.trimStr(this.field26);
        if (field_26.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_26.length()
                    + "]位");
        }
        String field_27 = StrUtil.trimStr(this.field27);
        if (field_27.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_27.length()
                    + "]位");
        }
        String field_28 = StrUtil.trimStr(this.field28);
        if (field_28.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_28.length()
                    + "]位");
        }
        String field_29 = StrUtil.trimStr(this.field29);
        if (field_29.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_29.length()
                    + "]位");
        }
        // field_3 is placed after field_29 and before field_30 by string order. Like every
        // numbered column except field_2, its limit is 64.
        String field_3 = StrUtil.trimStr(this.field3);
        if (field_3.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_3.length()
                    + "]位");
        }
        String field_30 = StrUtil.trimStr(this.field30);
        if (field_30.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_30.length()
                    + "]位");
        }
        String field_31 = StrUtil.trimStr(this.field31);
        if (field_31.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_31.length()
                    + "]位");
        }
        String field_32 = StrUtil.trimStr(this.field32);
        if (field_32.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_32.length()
                    + "]位");
        }
        String field_33 = StrUtil.trimStr(this.field33);
        if (field_33.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_33.length()
                    + "]位");
        }
        String field_34 = StrUtil.trimStr(this.field34);
        if (field_34.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_34.length()
                    + "]位");
        }
        String field_35 = StrUtil.trimStr(this.field35);
        if (field_35.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_35.length()
                    + "]位");
        }
        String field_36 = StrUtil.trimStr(this.field36);
        if (field_36.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_36.length()
                    + "]位");
        }
        String field_37 = StrUtil.trimStr(this.field37);
        if (field_37.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_37.length()
                    + "]位");
        }
        String field_38 = StrUtil.trimStr(this.field38);
        if (field_38.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_38.length()
                    + "]位");
        }
        String field_39 = StrUtil.trimStr(this.field39);
        if (field_39.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_39.length()
                    + "]位");
        }
        // field_4 follows field_39 in string order, so a maintainer adding a column must keep this
        // ordering if message order matters.
        String field_4 = StrUtil.trimStr(this.field4);
        if (field_4.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_4.length()
                    + "]位");
        }
        String field_40 = StrUtil.trimStr(this.field40);
        if (field_40.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_40.length()
                    + "]位");
        }
        String field_41 = StrUtil.trimStr(this.field41);
        if (field_41.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_41.length()
                    + "]位");
        }
        String field_42 = StrUtil.trimStr(this.field42);
        if (field_42.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_42.length()
                    + "]位");
        }
        String field_43 = StrUtil.trimStr(this.field43);
        if (field_43.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_43.length()
                    + "]位");
        }
        String field_44 = StrUtil.trimStr(this.field44);
        if (field_44.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_44.length()
                    + "]位");
        }
        String field_45 = StrUtil.trimStr(this.field45);
        if (field_45.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_45.length()
                    + "]位");
        }
        String field_46 = StrUtil.trimStr(this.field46);
        if (field_46.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_46.length()
                    + "]位");
        }
        String field_47 = StrUtil.trimStr(this.field47);
        if (field_47.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_47.length()
                    + "]位");
        }
        String field_48 = StrUtil.trimStr(this.field48);
        if (field_48.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_48.length()
                    + "]位");
        }
        String field_49 = StrUtil.trimStr(this.field49);
        if (field_49.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_49.length()
                    + "]位");
        }
        // field_5 sits between field_49 and field_50 in string order. Its 64-character limit is a
        // hard-coded literal, not shared with any other block.
        String field_5 = StrUtil.trimStr(this.field5);
        if (field_5.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_5.length()
                    + "]位");
        }
        String field_50 = StrUtil.trimStr(this.field50);
        if (field_50.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_50.length()
                    + "]位");
        }
        String field_51 = StrUtil.trimStr(this.field51);
        if (field_51.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_51.length()
                    + "]位");
        }
        String field_52 = StrUtil.trimStr(this.field52);
        if (field_52.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_52.length()
                    + "]位");
        }
        String field_53 = StrUtil.trimStr(this.field53);
        if (field_53.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_53.length()
                    + "]位");
        }
        String field_54 = StrUtil.trimStr(this.field54);
        if (field_54.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_54.length()
                    + "]位");
        }
        String field_55 = StrUtil.trimStr(this.field55);
        if (field_55.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_55.length()
                    + "]位");
        }
        String field_56 = StrUtil.trimStr(this.field56);
        if (field_56.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_56.length()
                    + "]位");
        }
        String field_57 = StrUtil.trimStr(this.field57);
        if (field_57.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_57.length()
                    + "]位");
        }
        String field_58 = StrUtil.trimStr(this.field58);
        if (field_58.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_58.length()
                    + "]位");
        }
        String field_59 = StrUtil.trimStr(this.field59);
        if (field_59.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_59.length()
                    + "]位");
        }
        // field_6 follows field_59. Its limit literal appears twice, in the comparison and in the
        // message text, so changing the limit means editing both.
        String field_6 = StrUtil.trimStr(this.field6);
        if (field_6.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_6.length()
                    + "]位");
        }
        String field_60 = StrUtil.trimStr(this.field60);
        if (field_60.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_60.length()
                    + "]位");
        }
        String field_61 = StrUtil.trimStr(this.field61);
        if (field_61.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_61.length()
                    + "]位");
        }
        String field_62 = StrUtil.trimStr(this.field62);
        if (field_62.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_62.length()
                    + "]位");
        }
        String field_63 = StrUtil.trimStr(this.field63);
        if (field_63.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_63.length()
                    + "]位");
        }
        String field_64 = StrUtil.trimStr(this.field64);
        if (field_64.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_64.length()
                    + "]位");
        }
        String field_65 = StrUtil.trimStr(this.field65);
        if (field_65.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_65.length()
                    + "]位");
        }
        String field_66 = StrUtil.trimStr(this.field66);
        if (field_66.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_66.length()
                    + "]位");
        }
        String field_67 = StrUtil.trimStr(this.field67);
        if (field_67.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_67.length()
                    + "]位");
        }
        String field_68 = StrUtil.trimStr(this.field68);
        if (field_68.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_68.length()
                    + "]位");
        }
        String field_69 = StrUtil.trimStr(this.field69);
        if (field_69.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_69.length()
                    + "]位");
        }
        // field_7 follows field_69 in string order and keeps the shared 64 limit.
        String field_7 = StrUtil.trimStr(this.field7);
        if (field_7.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_7.length()
                    + "]位");
        }
        String field_70 = StrUtil.trimStr(this.field70);
        if (field_70.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_70.length()
                    + "]位");
        }
        String field_71 = StrUtil.trimStr(this.field71);
        if (field_71.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_71.length()
                    + "]位");
        }
        String field_72 = StrUtil.trimStr(this.field72);
        if (field_72.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_72.length()
                    + "]位");
        }
        String field_73 = StrUtil.trimStr(this.field73);
        if (field_73.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_73.length()
                    + "]位");
        }
        String field_74 = StrUtil.trimStr(this.field74);
        if (field_74.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_74.length()
                    + "]位");
        }
        String field_75 = StrUtil.trimStr(this.field75);
        if (field_75.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_75.length()
                    + "]位");
        }
        String field_76 = StrUtil.trimStr(this.field76);
        if (field_76.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_76.length()
                    + "]位");
        }
        String field_77 = StrUtil.trimStr(this.field77);
        if (field_77.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_77.length()
                    + "]位");
        }
        String field_78 = StrUtil.trimStr(this.field78);
        if (field_78.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_78.length()
                    + "]位");
        }
        String field_79 = StrUtil.trimStr(this.field79);
        if (field_79.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_79.length()
                    + "]位");
        }
        // field_8 comes between field_79 and field_80 by string order.
        String field_8 = StrUtil.trimStr(this.field8);
        if (field_8.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_8.length()
                    + "]位");
        }
        String field_80 = StrUtil.trimStr(this.field80);
        if (field_80.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_80.length()
                    + "]位");
        }
        String field_81 = StrUtil.trimStr(this.field81);
        if (field_81.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_81.length()
                    + "]位");
        }
        String field_82 = StrUtil.trimStr(this.field82);
        if (field_82.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_82.length()
                    + "]位");
        }
        String field_83 = StrUtil.trimStr(this.field83);
        if (field_83.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_83.length()
                    + "]位");
        }
        String field_84 = StrUtil.trimStr(this.field84);
        if (field_84.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_84.length()
                    + "]位");
        }
        String field_85 = StrUtil.trimStr(this.field85);
        if (field_85.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_85.length()
                    + "]位");
        }
        String field_86 = StrUtil.trimStr(this.field86);
        if (field_86.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_86.length()
                    + "]位");
        }
        String field_87 = StrUtil.trimStr(this.field87);
        if (field_87.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_87.length()
                    + "]位");
        }
        String field_88 = StrUtil.trimStr(this.field88);
        if (field_88.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_88.length()
                    + "]位");
        }
        String field_89 = StrUtil.trimStr(this.field89);
        if (field_89.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_89.length()
                    + "]位");
        }
        // field_9 is checked after field_89 and before field_90. It is the last single-digit
        // numbered column in the sequence.
        String field_9 = StrUtil.trimStr(this.field9);
        if (field_9.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_9.length()
                    + "]位");
        }
        String field_90 = StrUtil.trimStr(this.field90);
        if (field_90.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_90.length()
                    + "]位");
        }
        String field_91 = StrUtil.trimStr(this.field91);
        if (field_91.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_91.length()
                    + "]位");
        }
        String field_92 = StrUtil.trimStr(this.field92);
        if (field_92.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_92.length()
                    + "]位");
        }
        String field_93 = StrUtil.trimStr(this.field93);
        if (field_93.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_93.length()
                    + "]位");
        }
        String field_94 = StrUtil.trimStr(this.field94);
        if (field_94.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_94.length()
                    + "]位");
        }
        String field_95 = StrUtil.trimStr(this.field95);
        if (field_95.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_95.length()
                    + "]位");
        }
        String field_96 = StrUtil.trimStr(this.field96);
        if (field_96.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_96.length()
                    + "]位");
        }
        String field_97 = StrUtil.trimStr(this.field97);
        if (field_97.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_97.length()
                    + "]位");
        }
        String field_98 = StrUtil.trimStr(this.field98);
        if (field_98.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_98.length()
                    + "]位");
        }
        // field_99 is the last numbered column checked, since field_100 came much earlier in
        // string order.
        String field_99 = StrUtil.trimStr(this.field99);
        if (field_99.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + field_99.length()
                    + "]位");
        }
        // patch_memo has the largest limit, 1024. For example, a 1,000-character memo passes and a
        // 1,025-character one fails with a message quoting 1024 and 1025.
        String patch_memo = StrUtil.trimStr(this.patchMemo);
        if (patch_memo.length() > 1024) {
            ret.setFailMsg("[]不能超过[1024]位，实际为[" + patch_memo.length()
                    + "]位");
        }
        // relate_field, relate_fk and relate_tab each allow 32 characters, the same limit as
        // biz_type. A 33-character value in any of them produces a failure.
        String relate_field = StrUtil.trimStr(this.relateField);
        if (relate_field.length() > 32) {
            ret.setFailMsg("[]不能超过[32]位，实际为[" + relate_field.length()
                    + "]位");
        }
        // The label inside this message's brackets is its own text and is not the column being
        // measured; the length shown is always that of relate_fk.
        String relate_fk = StrUtil.trimStr(this.relateFk);
        if (relate_fk.length() > 32) {
            ret.setFailMsg("[问卷或问题的relate_field]不能超过[32]位，实际为[" + relate_fk.length()
                    + "]位");
        }
        // relate_tab is the last check, so when any check fails, the final setFailMsg call on ret
        // comes from the last failing column in this order.
        String relate_tab = StrUtil.trimStr(this.relateTab);
        if (relate_tab.length() > 32) {
            ret.setFailMsg("[问卷/问题]不能超过[32]位，实际为[" + relate_tab.length()
                    + "]位");
        }
        // Every check has already run by this point. The caller tells pass from fail through
        // whatever state setFailMsg left in ret; this method throws nothing for an over-length
        // value.
        return ret;
    }

    /**
     * The JPA column name and the Jackson key are the same snake_case string, and the Java field
     * is its camelCase form. The Field constant biz_type records this same property and column
     * pair, so all three must change together.
     */
    @Column(name = "biz_type")
    @JsonProperty("biz_type")
    private String bizType;
    /**
     * field1 maps to column and JSON key field_1. Apart from the length check in checkValue, it
     * carries no constraint here, so any string or null can be stored.
     */
    @Column(name = "field_1")
    @JsonProperty("field_1")
    private String field1;
    @Column(name = "field_10")
    @JsonProperty("field_10")
    private String field10;
    /**
     * field100 follows field10 in declaration order, matching the string ordering used in
     * checkValue. Declaration order has no effect on the mapping.
     */
    @Column(name = "field_100")
    @JsonProperty("field_100")
    private String field100;
    @Column(name = "field_11")
    @JsonProperty("field_11")
    private String field11;
    @Column(name = "field_12")
    @JsonProperty("field_12")
    private String field12;
    @Column(name = "field_13")
    @JsonProperty("field_13")
    private String field13;
    @Column(name = "field_14")
    @JsonProperty("field_14")
    private String field14;
    @Column(name = "field_15")
    @JsonProperty("field_15")
    private String field15;
    @Column(name = "field_16")
    @JsonProperty("field_16")
    private String field16;
    @Column(name = "field_17")
    @JsonProperty("field_17")
    private String field17;
    @Column(name = "field_18")
    @JsonProperty("field_18")
    private String field18;
    @Column(name = "field_19")
    @JsonProperty("field_19")
    private String field19;
    @Column(name = "field_2")
    @JsonProperty("field_2")
    private String field2;
    @Column(name = "field_20")
    @JsonProperty("field_20")
    private String field20;
    @Column(name = "field_21")
    @JsonProperty("field_21")
    private String field21;
    @Column(name = "field_22")
    @JsonProperty("field_22")
    private String field22;
    @Column(name = "field_23")
    @JsonProperty("field_23")
    private String field23;
    @Column(name = "field_24")
    @JsonProperty("field_24")
    private String field24;
    @Column(name = "field_25")
    @JsonProperty("field_25")
    private String field25;
    @Column(name = "field_26")
    @JsonProperty("field_26")
    private String field26;
    @Column(name = "field_27")
    @JsonProperty("field_27")
    private String field27;
    @Column(name = "field_28")
    @JsonProperty("field_28")
    private String field28;
    @Column(name = "field_29")
    @JsonProperty("field_29")
    private String field29;
    @Column(name = "field_3")
    @JsonProperty("field_3")
    private String field3;
    @Column(name = "field_30")
    @JsonProperty("field_30")
    private String field30;
    @Column(name = "field_31")
    @JsonProperty("field_31")
    private String field31;
    @Column(name = "field_32")
    @JsonProperty("field_32")
    private String field32;
    @Column(name = "field_33")
    @JsonProperty("field_33")
    private String field33;
    @Column(name = "field_34")
    @JsonProperty("field_34")
    private String field34;
    @Column(name = "field_35")
    @JsonProperty("field_35")
    private String field35;
    @Column(name = "field_36")
    @JsonProperty("field_36")
    private String field36;
    @Column(name = "field_37")
    @JsonProperty("field_37")
    private String field37;
    @Column(name = "field_38")
    @JsonProperty("field_38")
    private String field38;
    @Column(name = "field_39")
    @JsonProperty("field_39")
    private String field39;
    @Column(name = "field_4")
    @JsonProperty("field_4")
    private String field4;
    @Column(name = "field_40")
    @JsonProperty("field_40")
    private String field40;
    @Column(name = "field_41")
    @JsonProperty("field_41")
    private String field41;
    @Column(name = "field_42")
    @JsonProperty("field_42")
    private String field42;
    @Column(name = "field_43")
    @JsonProperty("field_43")
    private String field43;
    @Column(name = "field_44")
    @JsonProperty("field_44")
    private String field44;
    @Column(name = "field_45")
    @JsonProperty("field_45")
    private String field45;
    @Column(name = "field_46")
    @JsonProperty("field_46")
    private String field46;
    @Column(name = "field_47")
    @JsonProperty("field_47")
    private String field47;
    @Column(name = "field_48")
    @JsonProperty("field_48")
    private String field48;
    @Column(name = "field_49")
    @JsonProperty("field_49")
    private String field49;
    @Column(name = "field_5")
    @JsonProperty("field_5")
    private String field5;
    @Column(name = "field_50")
    @JsonProperty("field_50")
    private String field50;
    @Column(name = "field_51")
    @JsonProperty("field_51")
    private String field51;
    @Column(name = "field_52")
    @JsonProperty("field_52")
    private String field52;
    @Column(name = "field_53")
    @JsonProperty("field_53")
    private String field53;
    @Column(name = "field_54")
    @JsonProperty("field_54")
    private String field54;
    @Column(name = "field_55")
    @JsonProperty("field_55")
    private String field55;
    @Column(name = "field_56")
    @JsonProperty("field_56")
    private String field56;
    @Column(name = "field_57")
    @JsonProperty("field_57")
    private String field57;
    @Column(name = "field_58")
    @JsonProperty("field_58")
    private String field58;
    @Column(name = "field_59")
    @JsonProperty("field_59")
    private String field59;
    @Column(name = "field_6")
    @JsonProperty("field_6")
    private String field6;
    @Column(name = "field_60")
    @JsonProperty("field_60")
    private String field60;
    @Column(name = "field_61")
    @JsonProperty("field_61")
    private String field61;
    @Column(name = "field_62")
    @JsonProperty("field_62")
    private String field62;
    @Column(name = "field_63")
    @JsonProperty("field_63")
    private String field63;
    @Column(name = "field_64")
    @JsonProperty("field_64")
    private String field64;
    @Column(name = "field_65")
    @JsonProperty("field_65")
    private String field65;
    @Column(name = "field_66")
    @JsonProperty("field_66")
    private String field66;
    @Column(name = "field_67")
    @JsonProperty("field_67")
    private String field67;
    @Column(name = "field_68")
    @JsonProperty("field_68")
    private String field68;
    @Column(name = "field_69")
    @JsonProperty("field_69")
    private String field69;
    @Column(name = "field_7")
    @JsonProperty("field_7")
    private String field7;
    @Column(name = "field_70")
    @JsonProperty("field_70")
    private String field70;
    @Column(name = "field_71")
    @JsonProperty("field_71")
    private String field71;
    @Column(name = "field_72")
    @JsonProperty("field_72")
    private String field72;
    @Column(name = "field_73")
    @JsonProperty("field_73")
    private String field73;
    @Column(name = "field_74")
    @JsonProperty("field_74")
    private String field74;
    @Column(name = "field_75")
    @JsonProperty("field_75")
    private String field75;
    @Column(name = "field_76")
    @JsonProperty("field_76")
    private String field76;
    @Column(name = "field_77")
    @JsonProperty("field_77")
    private String field77;
    @Column(name = "field_78")
    @JsonProperty("field_78")
    private String field78;
    @Column(name = "field_79")
    @JsonProperty("field_79")
    private String field79;
    @Column(name = "field_8")
    @JsonProperty("field_8")
    private String field8;
    @Column(name = "field_80")
    @JsonProperty("field_80")
    private String field80;
    @Column(name = "field_81")
    @JsonProperty("field_81")
    private String field81;
    @Column(name = "field_82")
    @JsonProperty("field_82")
    private String field82;
    @Column(name = "field_83")
    @JsonProperty("field_83")
    private String field83;
    @Column(name = "field_84")
    @JsonProperty("field_84")
    private String field84;
    @Column(name = "field_85")
    @JsonProperty("field_85")
    private String field85;
    @Column(name = "field_86")
    @JsonProperty("field_86")
    private String field86;
    @Column(name = "field_87")
    @JsonProperty("field_87")
    private String field87;
    @Column(name = "field_88")
    @JsonProperty("field_88")
    private String field88;
    @Column(name = "field_89")
    @JsonProperty("field_89")
    private String field89;
    @Column(name = "field_9")
    @JsonProperty("field_9")
    private String field9;
    @Column(name = "field_90")
    @JsonProperty("field_90")
    private String field90;
    @Column(name = "field_91")
    @JsonProperty("field_91")
    private String field91;
    @Column(name = "field_92")
    @JsonProperty("field_92")
    private String field92;
    @Column(name = "field_93")
    @JsonProperty("field_93")
    private String field93;
    @Column(name = "field_94")
    @JsonProperty("field_94")
    private String field94;
    @Column(name = "field_95")
    @JsonProperty("field_95")
    private String field95;
    @Column(name = "field_96")
    @JsonProperty("field_96")
    private String field96;
    @Column(name = "field_97")
    @JsonProperty("field_97")
    private String field97;
    @Column(name = "field_98")
    @JsonProperty("field_98")
    private String field98;
    @Column(name = "field_99")
    @JsonProperty("field_99")
    private String field99;
    /**
     * patchMemo maps to patch_memo and is the only column whose checkValue limit is 1024.
     */
    @Column(name = "patch_memo")
    @JsonProperty("patch_memo")
    private String patchMemo;
    /**
     * relateField, relateFk and relateTab map to relate_field, relate_fk and relate_tab.
     * checkValue limits each of them to 32 characters.
     */
    @Column(name = "relate_field")
    @JsonProperty("relate_field")
    private String relateField;
    @Column(name = "relate_fk")
    @JsonProperty("relate_fk")
    private String relateFk;
    @Column(name = "relate_tab")
    @JsonProperty("relate_tab")
    private String relateTab;

    /**
     * Assigns first and then reports the change. The column is flagged for any argument, including
     * null or a value equal to the current one, because no comparison is made. This needs where to
     * be initialized, which is true once construction has finished.
     */
    public void setBizType(String bizType) {
        this.bizType = bizType;

        where().setChangeColumn(Field.biz_type);
    }

    /**
     * Returns the raw stored value. Any surrounding whitespace that checkValue ignores when
     * measuring is still present here.
     */
    public String getBizType() {
        return bizType;
    }

    /**
     * Like every setter in this class, it pairs its field with the enum constant of the same
     * column, here field_1. Using the wrong constant would flag the wrong column while changing
     * this one.
     */
    public void setField1(String field1) {
        this.field1 = field1;

        where().setChangeColumn(Field.field_1);
    }

    /**
     * The getter has no side effect on where, so reading a value never marks its column as
     * changed.
     */
    public String getField1() {
        return field1;
    }

    public void setField10(String field10) {
        this.field10 = field10;

        where().setChangeColumn(Field.field_10);
    }

    public String getField10() {
        return field10;
    }

    /**
     * field_100 is flagged here. Its setter follows setField10 only because declarations follow
     * string order.
     */
    public void setField100(String field100) {
        this.field100 = field100;

        where().setChangeColumn(Field.field_100);
    }

    public String getField100() {
        return field100;
    }

    public void setField11(String field11) {
        this.field11 = field11;

        where().setChangeColumn(Field.field_11);
    }

    public String getField11() {
        return field11;
    }

    public void setField12(String field12) {
        this.field12 = field12;

        where().setChangeColumn(Field.field_12);
    }

    public String getField12() {
        return field12;
    }

    public void setField13(String field13) {
        this.field13 = field13;

        where().setChangeColumn(Field.field_13);
    }

    public String getField13() {
        return field13;
    }

    public void setField14(String field14) {
        this.field14 = field14;

        where().setChangeColumn(Field.field_14);
    }

    public String getField14() {
        return field14;
    }

    public void setField15(String field15) {
        this.field15 = field15;

        where().setChangeColumn(Field.field_15);
    }

    public String getField15() {
        return field15;
    }

    public void setField16(String field16) {
        this.field16 = field16;

        where().setChangeColumn(Field.field_16);
    }

    public String getField16() {
        return field16;
    }

    public void setField17(String field17) {
        this.field17 = field17;

        where().setChangeColumn(Field.field_17);
    }

    public String getField17() {
        return field17;
    }

    public void setField18(String field18) {
        this.field18 = field18;

        where().setChangeColumn(Field.field_18);
    }

    public String getField18() {
        return field18;
    }

    public void setField19(String field19) {
        this.field19 = field19;

        where().setChangeColumn(Field.field_19);
    }

    public String getField19() {
        return field19;
    }

    /**
     * Setting field2 flags field_2. The setter does not enforce the 128-character limit; only
     * checkValue does.
     */
    public void setField2(String field2) {
        this.field2 = field2;

        where().setChangeColumn(Field.field_2);
    }

    public String getField2() {
        return field2;
    }

    public void setField20(String field20) {
        this.field20 = field20;

        where().setChangeColumn(Field.field_20);
    }

    public String getField20() {
        return field20;
    }

    public void setField21(String field21) {
        this.field21 = field21;

        where().setChangeColumn(Field.field_21);
    }

    public String getField21() {
        return field21;
    }

    public void setField22(String field22) {
        this.field22 = field22;

        where().setChangeColumn(Field.field_22);
    }

    public String getField22() {
        return field22;
    }

    public void setField23(String field23) {
        this.field23 = field23;

        where().setChangeColumn(Field.field_23);
    }

    public String getField23() {
        return field23;
    }

    public void setField24(String field24) {
        this.field24 = field24;

        where().setChangeColumn(Field.field_24);
    }

    public String getField24() {
        return field24;
    }

    public void setField25(String field25) {
        this.field25 = field25;

        where().setChangeColumn(Field.field_25);
    }

    public String getField25() {
        return field25;
    }

    public void setField26(String field26) {
        this.field26 = field26;

        where().setChangeColumn(Field.field_26);
    }

    public String getField26() {
        return field26;
    }

    public void setField27(String field27) {
        this.field27 = field27;

        where().setChangeColumn(Field.field_27);
    }

    public String getField27() {
        return field27;
    }

    public void setField28(String field28) {
        this.field28 = field28;

        where().setChangeColumn(Field.field_28);
    }

    public String getField28() {
        return field28;
    }

    public void setField29(String field29) {
        this.field29 = field29;

        where().setChangeColumn(Field.field_29);
    }

    public String getField29() {
        return field29;
    }

    /**
     * The setter flags field_3 and accepts any length. Over-length values stay stored until
     * checkValue reports them.
     */
    public void setField3(String field3) {
        this.field3 = field3;

        where().setChangeColumn(Field.field_3);
    }

    public String getField3() {
        return field3;
    }

    public void setField30(String field30) {
        this.field30 = field30;

        where().setChangeColumn(Field.field_30);
    }

    public String getField30() {
        return field30;
    }

    public void setField31(String field31) {
        this.field31 = field31;

        where().setChangeColumn(Field.field_31);
    }

    public String getField31() {
        return field31;
    }

    public void setField32(String field32) {
        this.field32 = field32;

        where().setChangeColumn(Field.field_32);
    }

    public String getField32() {
        return field32;
    }

    public void setField33(String field33) {
        this.field33 = field33;

        where().setChangeColumn(Field.field_33);
    }

    public String getField33() {
        return field33;
    }

    public void setField34(String field34) {
        this.field34 = field34;

        where().setChangeColumn(Field.field_34);
    }

    public String getField34() {
        return field34;
    }

    public void setField35(String field35) {
        this.field35 = field35;

        where().setChangeColumn(Field.field_35);
    }

    public String getField35() {
        return field35;
    }

    public void setField36(String field36) {
        this.field36 = field36;

        where().setChangeColumn(Field.field_36);
    }

    public String getField36() {
        return field36;
    }

    public void setField37(String field37) {
        this.field37 = field37;

        where().setChangeColumn(Field.field_37);
    }

    public String getField37() {
        return field37;
    }

    public void setField38(String field38) {
        this.field38 = field38;

        where().setChangeColumn(Field.field_38);
    }

    public String getField38() {
        return field38;
    }

    public void setField39(String field39) {
        this.field39 = field39;

        where().setChangeColumn(Field.field_39);
    }

    public String getField39() {
        return field39;
    }

    /**
     * Flags field_4 after assignment. Calling the setter twice flags the same constant twice and
     * keeps only the second value.
     */
    public void setField4(String field4) {
        this.field4 = field4;

        where().setChangeColumn(Field.field_4);
    }

    public String getField4() {
        return field4;
    }

    public void setField40(String field40) {
        this.field40 = field40;

        where().setChangeColumn(Field.field_40);
    }

    public String getField40() {
        return field40;
    }

    public void setField41(String field41) {
        this.field41 = field41;

        where().setChangeColumn(Field.field_41);
    }

    public String getField41() {
        return field41;
    }

    public void setField42(String field42) {
        this.field42 = field42;

        where().setChangeColumn(Field.field_42);
    }

    public String getField42() {
        return field42;
    }

    public void setField43(String field43) {
        this.field43 = field43;

        where().setChangeColumn(Field.field_43);
    }

    public String getField43() {
        return field43;
    }

    public void setField44(String field44) {
        this.field44 = field44;

        where().setChangeColumn(Field.field_44);
    }

    public String getField44() {
        return field44;
    }

    public void setField45(String field45) {
        this.field45 = field45;

        where().setChangeColumn(Field.field_45);
    }

    public String getField45() {
        return field45;
    }

    public void setField46(String field46) {
        this.field46 = field46;

        where().setChangeColumn(Field.field_46);
    }

    public String getField46() {
        return field46;
    }

    public void setField47(String field47) {
        this.field47 = field47;

        where().setChangeColumn(Field.field_47);
    }

    public String getField47() {
        return field47;
    }

    public void setField48(String field48) {
        this.field48 = field48;

        where().setChangeColumn(Field.field_48);
    }

    public String getField48() {
        return field48;
    }

    public void setField49(String field49) {
        this.field49 = field49;

        where().setChangeColumn(Field.field_49);
    }

    public String getField49() {
        return field49;
    }

    /**
     * Flags field_5. No trimming happens on assignment, so a value that is too long only because
     * of padding can still pass checkValue.
     */
    public void setField5(String field5) {
        this.field5 = field5;

        where().setChangeColumn(Field.field_5);
    }

    public String getField5() {
        return field5;
    }

    public void setField50(String field50) {
        this.field50 = field50;

        where().setChangeColumn(Field.field_50);
    }

    public String getField50() {
        return field50;
    }

    public void setField51(String field51) {
        this.field51 = field51;

        where().setChangeColumn(Field.field_51);
    }

    public String getField51() {
        return field51;
    }

    public void setField52(String field52) {
        this.field52 = field52;

        where().setChangeColumn(Field.field_52);
    }

    public String getField52() {
        return field52;
    }

    public void setField53(String field53) {
        this.field53 = field53;

        where().setChangeColumn(Field.field_53);
    }

    public String getField53() {
        return field53;
    }

    public void setField54(String field54) {
        this.field54 = field54;

        where().setChangeColumn(Field.field_54);
    }

    public String getField54() {
        return field54;
    }

    public void setField55(String field55) {
        this.field55 = field55;

        where().setChangeColumn(Field.field_55);
    }

    public String getField55() {
        return field55;
    }

    public void setField56(String field56) {
        this.field56 = field56;

        where().setChangeColumn(Field.field_56);
    }

    public String getField56() {
        return field56;
    }

    public void setField57(String field57) {
        this.field57 = field57;

        where().setChangeColumn(Field.field_57);
    }

    public String getField57() {
        return field57;
    }

    public void setField58(String field58) {
        this.field58 = field58;

        where().setChangeColumn(Field.field_58);
    }

    public String getField58() {
        return field58;
    }

    public void setField59(String field59) {
        this.field59 = field59;

        where().setChangeColumn(Field.field_59);
    }

    public String getField59() {
        return field59;
    }

    /**
     * Flags field_6 through the shared where instance of this object, not through a new Where per
     * call.
     */
    public void setField6(String field6) {
        this.field6 = field6;

        where().setChangeColumn(Field.field_6);
    }

    public String getField6() {
        return field6;
    }

    public void setField60(String field60) {
        this.field60 = field60;

        where().setChangeColumn(Field.field_60);
    }

    public String getField60() {
        return field60;
    }

    public void setField61(String field61) {
        this.field61 = field61;

        where().setChangeColumn(Field.field_61);
    }

    public String getField61() {
        return field61;
    }

    public void setField62(String field62) {
        this.field62 = field62;

        where().setChangeColumn(Field.field_62);
    }

    public String getField62() {
        return field62;
    }

    public void setField63(String field63) {
        this.field63 = field63;

        where().setChangeColumn(Field.field_63);
    }

    public String getField63() {
        return field63;
    }

    public void setField64(String field64) {
        this.field64 = field64;

        where().setChangeColumn(Field.field_64);
    }

    public String getField64() {
        return field64;
    }

    public void setField65(String field65) {
        this.field65 = field65;

        where().setChangeColumn(Field.field_65);
    }

    public String getField65() {
        return field65;
    }

    public void setField66(String field66) {
        this.field66 = field66;

        where().setChangeColumn(Field.field_66);
    }

    public String getField66() {
        return field66;
    }

    public void setField67(String field67) {
        this.field67 = field67;

        where().setChangeColumn(Field.field_67);
    }

    public String getField67() {
        return field67;
    }

    public void setField68(String field68) {
        this.field68 = field68;

        where().setChangeColumn(Field.field_68);
    }

    public String getField68() {
        return field68;
    }

    public void setField69(String field69) {
        this.field69 = field69;

        where().setChangeColumn(Field.field_69);
    }

    public String getField69() {
        return field69;
    }

    /**
     * Flags field_7 after the new value is in place.
     */
    public void setField7(String field7) {
        this.field7 = field7;

        where().setChangeColumn(Field.field_7);
    }

    public String getField7() {
        return field7;
    }

    public void setField70(String field70) {
        this.field70 = field70;

        where().setChangeColumn(Field.field_70);
    }

    public String getField70() {
        return field70;
    }

    public void setField71(String field71) {
        this.field71 = field71;

        where().setChangeColumn(Field.field_71);
    }

    public String getField71() {
        return field71;
    }

    public void setField72(String field72) {
        this.field72 = field72;

        where().setChangeColumn(Field.field_72);
    }

    public String getField72() {
        return field72;
    }

    public void setField73(String field73) {
        this.field73 = field73;

        where().setChangeColumn(Field.field_73);
    }

    public String getField73() {
        return field73;
    }

    public void setField74(String field74) {
        this.field74 = field74;

        where().setChangeColumn(Field.field_74);
    }

    public String getField74() {
        return field74;
    }

    public void setField75(String field75) {
        this.field75 = field75;

        where().setChangeColumn(Field.field_75);
    }

    public String getField75() {
        return field75;
    }

    public void setField76(String field76) {
        this.field76 = field76;

        where().setChangeColumn(Field.field_76);
    }

    public String getField76() {
        return field76;
    }

    public void setField77(String field77) {
        this.field77 = field77;

        where().setChangeColumn(Field.field_77);
    }

    public String getField77() {
        return field77;
    }

    public void setField78(String field78) {
        this.field78 = field78;

        where().setChangeColumn(Field.field_78);
    }

    public String getField78() {
        return field78;
    }

    public void setField79(String field79) {
        this.field79 = field79;

        where().setChangeColumn(Field.field_79);
    }

    public String getField79() {
        return field79;
    }

    /**
     * Flags field_8. The getter below returns exactly what was passed in here.
     */
    public void setField8(String field8) {
        this.field8 = field8;

        where().setChangeColumn(Field.field_8);
    }

    public String getField8() {
        return field8;
    }

    public void setField80(String field80) {
        this.field80 = field80;

        where().setChangeColumn(Field.field_80);
    }

    public String getField80() {
        return field80;
    }

    public void setField81(String field81) {
        this.field81 = field81;

        where().setChangeColumn(Field.field_81);
    }

    public String getField81() {
        return field81;
    }

    public void setField82(String field82) {
        this.field82 = field82;

        where().setChangeColumn(Field.field_82);
    }

    public String getField82() {
        return field82;
    }

    public void setField83(String field83) {
        this.field83 = field83;

        where().setChangeColumn(Field.field_83);
    }

    public String getField83() {
        return field83;
    }

    public void setField84(String field84) {
        this.field84 = field84;

        where().setChangeColumn(Field.field_84);
    }

    public String getField84() {
        return field84;
    }

    public void setField85(String field85) {
        this.field85 = field85;

        where().setChangeColumn(Field.field_85);
    }

    public String getField85() {
        return field85;
    }

    public void setField86(String field86) {
        this.field86 = field86;

        where().setChangeColumn(Field.field_86);
    }

    public String getField86() {
        return field86;
    }

    public void setField87(String field87) {
        this.field87 = field87;

        where().setChangeColumn(Field.field_87);
    }

    public String getField87() {
        return field87;
    }

    public void setField88(String field88) {
        this.field88 = field88;

        where().setChangeColumn(Field.field_88);
    }

    public String getField88() {
        return field88;
    }

    public void setField89(String field89) {
        this.field89 = field89;

        where().setChangeColumn(Field.field_89);
    }

    public String getField89() {
        return field89;
    }

    /**
     * Flags field_9, the last single-digit numbered column.
     */
    public void setField9(String field9) {
        this.field9 = field9;

        where().setChangeColumn(Field.field_9);
    }

    public String getField9() {
        return field9;
    }

    public void setField90(String field90) {
        this.field90 = field90;

        where().setChangeColumn(Field.field_90);
    }

    public String getField90() {
        return field90;
    }

    public void setField91(String field91) {
        this.field91 = field91;

        where().setChangeColumn(Field.field_91);
    }

    public String getField91() {
        return field91;
    }

    public void setField92(String field92) {
        this.field92 = field92;

        where().setChangeColumn(Field.field_92);
    }

    public String getField92() {
        return field92;
    }

    public void setField93(String field93) {
        this.field93 = field93;

        where().setChangeColumn(Field.field_93);
    }

    public String getField93() {
        return field93;
    }

    public void setField94(String field94) {
        this.field94 = field94;

        where().setChangeColumn(Field.field_94);
    }

    public String getField94() {
        return field94;
    }

    public void setField95(String field95) {
        this.field95 = field95;

        where().setChangeColumn(Field.field_95);
    }

    public String getField95() {
        return field95;
    }

    public void setField96(String field96) {
        this.field96 = field96;

        where().setChangeColumn(Field.field_96);
    }

    public String getField96() {
        return field96;
    }

    public void setField97(String field97) {
        this.field97 = field97;

        where().setChangeColumn(Field.field_97);
    }

    public String getField97() {
        return field97;
    }

    public void setField98(String field98) {
        this.field98 = field98;

        where().setChangeColumn(Field.field_98);
    }

    public String getField98() {
        return field98;
    }

    /**
     * Flags field_99, the last numbered setter in declaration order.
     */
    public void setField99(String field99) {
        this.field99 = field99;

        where().setChangeColumn(Field.field_99);
    }

    public String getField99() {
        return field99;
    }

    /**
     * Flags patch_memo. The 1024 limit from checkValue does not apply at assignment.
     */
    public void setPatchMemo(String patchMemo) {
        this.patchMemo = patchMemo;

        where().setChangeColumn(Field.patch_memo);
    }

    public String getPatchMemo() {
        return patchMemo;
    }

    /**
     * Flags relate_field. The next three setters follow the same assign-then-flag order for the
     * relate columns.
     */
    public void setRelateField(String relateField) {
        this.relateField = relateField;

        where().setChangeColumn(Field.relate_field);
    }

    public String getRelateField() {
        return relateField;
    }

    /**
     * Flags relate_fk after assignment.
     */
    public void setRelateFk(String relateFk) {
        this.relateFk = relateFk;

        where().setChangeColumn(Field.relate_fk);
    }

    public String getRelateFk() {
        return relateFk;
    }

    /**
     * Flags relate_tab. It is the last setter that reports a change.
     */
    public void setRelateTab(String relateTab) {
        this.relateTab = relateTab;

        where().setChangeColumn(Field.relate_tab);
    }

    public String getRelateTab() {
        return relateTab;
    }

    @Transient
    private Where<Field> where = Where.getInstance(Field.class, this);

    /**
     * Returns the same Where object on every call. Changes made through it, such as the ones the
     * setters report, build up on this one instance.
     */
    public Where<Field> where() {
        return where;
    }

    @Transient
    private GroupBy<Field> groupby = GroupBy.getInstance(Field.class);

    /**
     * Returns the one GroupBy created at construction, so repeated calls share state.
     */
    public GroupBy<Field> groupBy() {
        return groupby;
    }

    /**
     * Each constant holds the Java property name and the column name of one column. The enum also
     * lists six constants, serno, crt_date, mdf_date, crt_user, mdf_user and data_flag, that have
     * no field or setter in this class. Where and GroupBy are typed on this enum, so only these
     * constants can be passed to them.
     */
    public enum Field implements ModelField {
        biz_type("bizType", "biz_type"),
        field_1("field1", "field_1"),
        field_10("field10", "field_10"),
        /**
         * Constants follow the same string order as the fields, with field_100 right after
         * field_10. Lookups go through the constant, so order carries no meaning.
         */
        field_100("field100", "field_100"),
        field_11("field11", "field_11"),
        field_12("field12", "field_12"),
        field_13("field13", "field_13"),
        field_14("field14", "field_14"),
        field_15("field15", "field_15"),
        field_16("field16", "field_16"),
        field_17("field17", "field_17"),
        field_18("field18", "field_18"),
        field_19("field19", "field_19"),
        field_2("field2", "field_2"),
        field_20("field20", "field_20"),
        field_21("field21", "field_21"),
        field_22("field22", "field_22"),
        field_23("field23", "field_23"),
        field_24("field24", "field_24"),
        field_25("field25", "field_25"),
        field_26("field26", "field_26"),
        field_27("field27", "field_27"),
        field_28("field28", "field_28"),
        field_29("field29", "field_29"),
        field_3("field3", "field_3"),
        field_30("field30", "field_30"),
        field_31("field31", "field_31"),
        field_32("field32", "field_32"),
        field_33("field33", "field_33"),
        field_34("field34", "field_34"),
        field_35("field35", "field_35"),
        field_36("field36", "field_36"),
        field_37("field37", "field_37"),
        field_38("field38", "field_38"),
        field_39("field39", "field_39"),
        field_4("field4", "field_4"),
        field_40("field40", "field_40"),
        field_41("field41", "field_41"),
        field_42("field42", "field_42"),
        field_43("field43", "field_43"),
        field_44("field44", "field_44"),
        field_45("field45", "field_45"),
        field_46("field46", "field_46"),
        field_47("field47", "field_47"),
        field_48("field48", "field_48"),
        field_49("field49", "field_49"),
        field_5("field5", "field_5"),
        field_50("field50", "field_50"),
        field_51("field51", "field_51"),
        field_52("field52", "field_52"),
        field_53("field53", "field_53"),
        field_54("field54", "field_54"),
        field_55("field55", "field_55"),
        field_56("field56", "field_56"),
        field_57("field57", "field_57"),
        field_58("field58", "field_58"),
        field_59("field59", "field_59"),
        field_6("field6", "field_6"),
        field_60("field60", "field_60"),
        field_61("field61", "field_61"),
        field_62("field62", "field_62"),
        field_63("field63", "field_63"),
        field_64("field64", "field_64"),
        field_65("field65", "field_65"),
        field_66("field66", "field_66"),
        field_67("field67", "field_67"),
        field_68("field68", "field_68"),
        field_69("field69", "field_69"),
        field_7("field7", "field_7"),
        field_70("field70", "field_70"),
        field_71("field71", "field_71"),
        field_72("field72", "field_72"),
        field_73("field73", "field_73"),
        field_74("field74", "field_74"),
        field_75("field75", "field_75"),
        field_76("field76", "field_76"),
        field_77("field77", "field_77"),
        field_78("field78", "field_78"),
        field_79("field79", "field_79"),
        field_8("field8", "field_8"),
        field_80("field80", "field_80"),
        field_81("field81", "field_81"),
        field_82("field82", "field_82"),
        field_83("field83", "field_83"),
        field_84("field84", "field_84"),
        field_85("field85", "field_85"),
        field_86("field86", "field_86"),
        field_87("field87", "field_87"),
        field_88("field88", "field_88"),
        field_89("field89", "field_89"),
        field_9("field9", "field_9"),
        field_90("field90", "field_90"),
        field_91("field91", "field_91"),
        field_92("field92", "field_92"),
        field_93("field93", "field_93"),
        field_94("field94", "field_94"),
        field_95("field95", "field_95"),
        field_96("field96", "field_96"),
        field_97("field97", "field_97"),
        field_98("field98", "field_98"),
        field_99("field99", "field_99"),
        patch_memo("patchMemo", "patch_memo"),
        relate_field("relateField", "relate_field"),
        relate_fk("relateFk", "relate_fk"),
        relate_tab("relateTab", "relate_tab"),
        /**
         * These six constants follow the same property-to-column pattern as the rest, so they can
         * be used in ordering, for example crt_date.desc() sorts on column crt_date, even though
         * no setter here flags them.
         */
        serno("serno", "serno"),
        crt_date("crtDate", "crt_date"),
        mdf_date("mdfDate", "mdf_date"),
        crt_user("crtUser", "crt_user"),
        mdf_user("mdfUser", "mdf_user"),
        data_flag("dataFlag", "data_flag");

        /**
         * The empty-string defaults are always replaced, because the only constructor assigns both
         * fields.
         */
        private String property = "";
        private String column = "";

        /**
         * Takes the camelCase property first and the column name second. Swapping the arguments
         * would make toString return a column name and make asc and desc sort on the property
         * name.
         */
        private Field(String property, String column) {
            this.property = property;
            this.column = column;
        }

        /**
         * Returns the property name, not the column. String concatenation or logging of a constant
         * therefore yields, for example, "bizType" rather than "biz_type".
         */
        public String toString() {
            return property;
        }

        /**
         * Builds the ascending order from column(), so field_1.asc() sorts on "field_1" rather
         * than on the property name "field1". Each call returns a new Sort.Order.
         */
        public Sort.Order asc() {
            return new Sort.Order(Sort.Direction.ASC, column());
        }

        /**
         * Same as asc but descending; relate_tab.desc() gives a DESC order on column "relate_tab".
         */
        public Sort.Order desc() {
            return new Sort.Order(Sort.Direction.DESC, column());
        }

        /**
         * Returns the camelCase name, which for every constant here is also what toString gives.
         */
        public String property() {
            return this.property;
        }

        public String column() {
            return this.column;
        }
    }
}
