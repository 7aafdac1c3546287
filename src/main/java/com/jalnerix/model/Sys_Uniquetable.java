/*
 * Defines a persisted record for a named sequence, keeping a name, number, prefix, suffix, four
 * space values, a type and a memo. Its checkValue method applies one required-value rule and
 * length caps, collecting a failure message for each rule broken. Each setter stores its value and
 * records that column as changed in the object's own Where, which shares the nested Field enum
 * with GroupBy. Field maps property names to columns and builds Spring sort orders on the column
 * names.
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
 * Maps one row of sys_uniquetable; JsonProperty keys repeat the column names, so JSON uses the
 * snake_case form.
 */
@Entity
@Table(name = "sys_uniquetable") 
public class Sys_Uniquetable extends AbsModel {
    /**
     * Optional; checkValue only caps its trimmed length at 1024.
     */
    @Column(name="patch_memo")
    @JsonProperty("patch_memo")
    private String          patchMemo;
    @Column(name="unique_name")
    @JsonProperty("unique_name")
    private String          uniqueName; //	序列名称
    @Column(name="unique_no")
    @JsonProperty("unique_no")
    private String          uniqueNo;
    @Column(name="unique_prefix")
    @JsonProperty("unique_prefix")
    private String          uniquePrefix;
    @Column(name="unique_space1")
    @JsonProperty("unique_space1")
    private String          uniqueSpace1;
    @Column(name="unique_space2")
    @JsonProperty("unique_space2")
    private String          uniqueSpace2;
    @Column(name="unique_space3")
    @JsonProperty("unique_space3")
    private String          uniqueSpace3;
    @Column(name="unique_space4")
    @JsonProperty("unique_space4")
    private String          uniqueSpace4;
    @Column(name="unique_suffix")
    @JsonProperty("unique_suffix")
    private String          uniqueSuffix;
    @Column(name="unique_type")
    @JsonProperty("unique_type")
    private String          uniqueType;

	
    
/******************** ①.constructor method ********************/
    public Sys_Uniquetable () {
        // Delegates straight to AbsModel without setting any field.
        super();
    }
    
    /**
     * Passes appendWhere to AbsModel unchanged; what it switches is decided there.
     */
    public Sys_Uniquetable (boolean appendWhere) {
        super(appendWhere);
    }
	
    
/******************* ②.checkValue ***************************/
    public Return checkValue() {
        // Checks every field with no early return, so several failures can be reported together.
        Return ret = new Return();
        
        // Lengths are taken from the StrUtil.trimStr result rather than the raw field.
        String patch_memo = StrUtil.trimStr(this.patchMemo);
        if (patch_memo.length() > 1024) { 
            ret.setFailMsg("[]不能超过[1024]位，实际为[" + patch_memo.length() + "]位");
        }
        // 序列名称
        if (StrUtil.isNull(this.uniqueName)) { 
            // uniqueName is the only field here that must be non-empty; all others may be left
            // unset and are only length-checked.
            ret.setFailMsg("[序列名称]不能为空");
        }
        String unique_name = StrUtil.trimStr(this.uniqueName);
        if (unique_name.length() > 32) { 
            // Example: a uniqueName of 40 characters after trimStr gives the message with limit
            // [32] and actual [40].
            ret.setFailMsg("[序列名称]不能超过[32]位，实际为[" + unique_name.length() + "]位");
        }
        // From here on every field shares the same 32-character cap, measured after trimStr.
        String unique_no = StrUtil.trimStr(this.uniqueNo);
        if (unique_no.length() > 32) { 
            ret.setFailMsg("[]不能超过[32]位，实际为[" + unique_no.length() + "]位");
        }
        String unique_prefix = StrUtil.trimStr(this.uniquePrefix);
        if (unique_prefix.length() > 32) { 
            ret.setFailMsg("[]不能超过[32]位，实际为[" + unique_prefix.length() + "]位");
        }
        String unique_space1 = StrUtil.trimStr(this.uniqueSpace1);
        if (unique_space1.length() > 32) { 
            ret.setFailMsg("[]不能超过[32]位，实际为[" + unique_space1.length() + "]位");
        }
        String unique_space2 = StrUtil.trimStr(this.uniqueSpace2);
        if (unique_space2.length() > 32) { 
            ret.setFailMsg("[]不能超过[32]位，实际为[" + unique_space2.length() + "]位");
        }
        String unique_space3 = StrUtil.trimStr(this.uniqueSpace3);
        if (unique_space3.length() > 32) { 
            ret.setFailMsg("[]不能超过[32]位，实际为[" + unique_space3.length() + "]位");
        }
        String unique_space4 = StrUtil.trimStr(this.uniqueSpace4);
        if (unique_space4.length() > 32) { 
            ret.setFailMsg("[]不能超过[32]位，实际为[" + unique_space4.length() + "]位");
        }
        String unique_suffix = StrUtil.trimStr(this.uniqueSuffix);
        if (unique_suffix.length() > 32) { 
            ret.setFailMsg("[]不能超过[32]位，实际为[" + unique_suffix.length() + "]位");
        }
        String unique_type = StrUtil.trimStr(this.uniqueType);
        if (unique_type.length() > 32) { 
            ret.setFailMsg("[]不能超过[32]位，实际为[" + unique_type.length() + "]位");
        }
        return ret;
    }
	
      
/******************** ③.set/get method ********************/
    public void setPatchMemo(String patch_memo) {
        // Every setter assigns and then marks its Field as changed, so only values set through
        // setters are tracked; writing a field directly skips the tracking.
        this.patchMemo = patch_memo;
        where().setChangeColumn(Field.patch_memo);
    }
    
    public String getPatchMemo() {
        return patchMemo;
    }
    
    public void setUniqueName(String unique_name) {
        this.uniqueName = unique_name;
        where().setChangeColumn(Field.unique_name);
    }
    
    public String getUniqueName() {
        return uniqueName;
    }
    
    public void setUniqueNo(String unique_no) {
        this.uniqueNo = unique_no;
        where().setChangeColumn(Field.unique_no);
    }
    
    public String getUniqueNo() {
        return uniqueNo;
    }
    
    public void setUniquePrefix(String unique_prefix) {
        this.uniquePrefix = unique_prefix;
        where().setChangeColumn(Field.unique_prefix);
    }
    
    public String getUniquePrefix() {
        return uniquePrefix;
    }
    
    public void setUniqueSpace1(String unique_space1) {
        this.uniqueSpace1 = unique_space1;
        where().setChangeColumn(Field.unique_space1);
    }
    
    public String getUniqueSpace1() {
        return uniqueSpace1;
    }
    
    public void setUniqueSpace2(String unique_space2) {
        this.uniqueSpace2 = unique_space2;
        where().setChangeColumn(Field.unique_space2);
    }
    
    public String getUniqueSpace2() {
        return uniqueSpace2;
    }
    
    public void setUniqueSpace3(String unique_space3) {
        this.uniqueSpace3 = unique_space3;
        where().setChangeColumn(Field.unique_space3);
    }
    
    public String getUniqueSpace3() {
        return uniqueSpace3;
    }
    
    public void setUniqueSpace4(String unique_space4) {
        this.uniqueSpace4 = unique_space4;
        where().setChangeColumn(Field.unique_space4);
    }
    
    public String getUniqueSpace4() {
        return uniqueSpace4;
    }
    
    public void setUniqueSuffix(String unique_suffix) {
        this.uniqueSuffix = unique_suffix;
        where().setChangeColumn(Field.unique_suffix);
    }
    
    public String getUniqueSuffix() {
        return uniqueSuffix;
    }
    
    public void setUniqueType(String unique_type) {
        this.uniqueType = unique_type;
        where().setChangeColumn(Field.unique_type);
    }
    
    public String getUniqueType() {
        return uniqueType;
    }
    
    
    
/******************* ④.where groupby ***************************/
    @Transient
    private Where<Field> where = Where.getInstance(Field.class, this);
    /**
     * Returns the single Where created with this object, the same one the setters record changed
     * columns into.
     */
    public Where<Field> where() {
        return this.where;
    }
    
    @Transient
    private GroupBy<Field> groupby = GroupBy.getInstance(Field.class);
    /**
     * Returns the one GroupBy held per instance, keyed by Field.
     */
    public GroupBy<Field> groupBy() {
        return this.groupby;
    }
    
    
    
/******************* ⑤.Constants columns ***************************/
    public enum Field implements ModelField {
        /**
         * Each constant pairs the Java property name with the table column it maps to.
         */
        patch_memo("patchMemo", "patch_memo"), 
        unique_name("uniqueName", "unique_name"), 
        unique_no("uniqueNo", "unique_no"), 
        unique_prefix("uniquePrefix", "unique_prefix"), 
        unique_space1("uniqueSpace1", "unique_space1"), 
        unique_space2("uniqueSpace2", "unique_space2"), 
        unique_space3("uniqueSpace3", "unique_space3"), 
        unique_space4("uniqueSpace4", "unique_space4"), 
        unique_suffix("uniqueSuffix", "unique_suffix"), 
        unique_type("uniqueType", "unique_type"), 
        /**
         * These six constants name columns for which this class declares no field or setter.
         */
        serno("serno", "serno"), 
        crt_date("crtDate", "crt_date"), 
        mdf_date("mdfDate", "mdf_date"), 
        crt_user("crtUser", "crt_user"), 
        mdf_user("mdfUser", "mdf_user"), 
        data_flag("dataFlag", "data_flag"); 
        
        private String property = "";
        private String column   = "";
        
        private Field(String property, String column) {
            this.property = property;
            this.column = column;
        }
        /**
         * Gives the property name, not the column, wherever a constant is turned into a string.
         */
        public String toString() {
            return this.property;
        }
        /**
         * asc and desc sort on the column name, so unique_no sorts by the unique_no column.
         */
        public Sort.Order asc() {
            return new Sort.Order(Sort.Direction.ASC, this.column());
        }
        public Sort.Order desc() {
            return new Sort.Order(Sort.Direction.DESC, this.column());
        }
        public String property() {
            return this.property;
        }
        public String column() {
            return this.column;
        }
    }
}
