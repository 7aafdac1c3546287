/*
 * Represents one row of sip_risk_relation, tying a risk to its main risk with a relation type and
 * required and recommended flags. Setters assign the field and then register the matching Field as
 * a changed column on the instance's Where. checkValue gathers every presence and length violation
 * into one Return without stopping at the first. The nested Field enum maps property names to
 * column names, with ascending and descending Sort builders keyed on the column.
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
@Table(name="sip_risk_relation")
public class Sip_Risk_Relation extends AbsModel {
    @Column(name="is_recommend")
    @JsonProperty("is_recommend")
     private String isRecommend;
    @Column(name="is_required")
    @JsonProperty("is_required")
     private String isRequired;// Y必搭 N非必搭
    @Column(name="main_risk")
    @JsonProperty("main_risk")
     private String mainRisk;// 主险的risk_uuid。
    @Column(name="patch_memo")
    @JsonProperty("patch_memo")
     private String patchMemo;
    @Column(name="relation_type")
    @JsonProperty("relation_type")
     private String relationType;// ADDED：附加险关系类型  EXEMPT：豁免险关系类型
    @Column(name="risk_uuid")
    @JsonProperty("risk_uuid")
     private String riskUuid;// risk_uuid与dsn_structure表里对应记录的node_no相同

    public Sip_Risk_Relation(){}
    public Sip_Risk_Relation(boolean appendWhere){
        super(appendWhere);
    }

    /**
     * Every rule runs regardless of earlier failures, and lengths use the trimmed text. For
     * example, isRequired given as " Y " trims to Y with length 1, passing both the presence test
     * and the 4-character limit.
     */
    public Return checkValue() {
        Return ret = new Return();
                // isRecommend is optional: only a trimmed length above 4 fails.
                String is_recommend = StrUtil.trimStr(isRecommend);
        if(is_recommend.length() > 4){
            ret.setFailMsg("[]不能超过[4]位，实际为[" + is_recommend.length() +"]位");
        }
        // Its comment documents Y or N, but only presence and a 4-character limit are enforced, so
        // other short values pass.
        if(StrUtil.isNull(isRequired)){
            ret.setFailMsg("[Y必搭 N非必搭]不能为空");
        }
        String is_required = StrUtil.trimStr(isRequired);
        if(is_required.length() > 4){
            ret.setFailMsg("[Y必搭 N非必搭]不能超过[4]位，实际为[" + is_required.length() +"]位");
        }
        // mainRisk is required and capped at 32 characters after trimming.
        if(StrUtil.isNull(mainRisk)){
            ret.setFailMsg("[主险的risk_uuid。]不能为空");
        }
        String main_risk = StrUtil.trimStr(mainRisk);
        if(main_risk.length() > 32){
            ret.setFailMsg("[主险的risk_uuid。]不能超过[32]位，实际为[" + main_risk.length() +"]位");
        }
        // patchMemo is optional and limited to 1024 characters after trimming.
        String patch_memo = StrUtil.trimStr(patchMemo);
        if(patch_memo.length() > 1024){
            ret.setFailMsg("[]不能超过[1024]位，实际为[" + patch_memo.length() +"]位");
        }
        // The relation type is not required, so an empty value passes. Only a trimmed length above
        // 6 is rejected.
        String relation_type = StrUtil.trimStr(relationType);
        // The limit of 6 fits the longer documented value: ADDED has 5 letters and EXEMPT has 6.
        if(relation_type.length() > 6){
            ret.setFailMsg("[ADDED：附加险关系类型 EXEMPT：豁免险关系类型]不能超过[6]位，实际为[" + relation_type.length() +"]位");
        }
        // riskUuid is required and, unlike mainRisk, may reach 36 characters, so a 33- to
        // 36-character value passes here while the same value in mainRisk would fail.
        if(StrUtil.isNull(riskUuid)){
            ret.setFailMsg("[risk_uuid与dsn_structure表里对应记录的node_no相同]不能为空");
        }
        String risk_uuid = StrUtil.trimStr(riskUuid);
        if(risk_uuid.length() > 36){
            ret.setFailMsg("[risk_uuid与dsn_structure表里对应记录的node_no相同]不能超过[36]位，实际为[" + risk_uuid.length() +"]位");
        }
        return ret;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
        where().setChangeColumn(Field.is_recommend);
    }
    public String getIsRecommend(){
        return this.isRecommend;
    }

    /**Y必搭 N非必搭**/
    public void setIsRequired(String isRequired) {
        // As in every setter, the field is written first and Field.is_required is then registered
        // on this instance's Where as a changed column.
        this.isRequired = isRequired;
        where().setChangeColumn(Field.is_required);
    }
    /**Y必搭 N非必搭**/
    public String getIsRequired(){
        return this.isRequired;
    }

    /**主险的risk_uuid。**/
    public void setMainRisk(String mainRisk) {
        this.mainRisk = mainRisk;
        where().setChangeColumn(Field.main_risk);
    }
    /**主险的risk_uuid。**/
    public String getMainRisk(){
        return this.mainRisk;
    }

    public void setPatchMemo(String patchMemo) {
        this.patchMemo = patchMemo;
        where().setChangeColumn(Field.patch_memo);
    }
    public String getPatchMemo(){
        return this.patchMemo;
    }

    /**ADDED：附加险关系类型  EXEMPT：豁免险关系类型**/
    public void setRelationType(String relationType) {
        this.relationType = relationType;
        where().setChangeColumn(Field.relation_type);
    }
    /**ADDED：附加险关系类型  EXEMPT：豁免险关系类型**/
    public String getRelationType(){
        return this.relationType;
    }

    /**risk_uuid与dsn_structure表里对应记录的node_no相同**/
    public void setRiskUuid(String riskUuid) {
        this.riskUuid = riskUuid;
        where().setChangeColumn(Field.risk_uuid);
    }
    /**risk_uuid与dsn_structure表里对应记录的node_no相同**/
    public String getRiskUuid(){
        return this.riskUuid;
    }
 	@Transient
    private Where<Sip_Risk_Relation.Field> where = Where.getInstance(Sip_Risk_Relation.Field.class, this);
	public Where<Sip_Risk_Relation.Field> where(){
	    return this.where;
	}
    @Transient
	private GroupBy<Sip_Risk_Relation.Field> groupby = GroupBy.getInstance(Sip_Risk_Relation.Field.class);
	public GroupBy<Sip_Risk_Relation.Field> groupBy(){
	    return this.groupby;
	}

    /**
     * Besides the six declared columns, the enum names serno, crt_date, mdf_date, crt_user,
     * mdf_user and data_flag, which have no field here but can still be used in queries and
     * sorting.
     */
    public static enum Field implements ModelField{
        is_recommend("isRecommend", "is_recommend"),
        is_required("isRequired", "is_required"),
        main_risk("mainRisk", "main_risk"),
        patch_memo("patchMemo", "patch_memo"),
        relation_type("relationType", "relation_type"),
        risk_uuid("riskUuid", "risk_uuid"),
        serno("serno", "serno"),
        crt_date("crtDate", "crt_date"),
        mdf_date("mdfDate", "mdf_date"),
        crt_user("crtUser", "crt_user"),
        mdf_user("mdfUser", "mdf_user"),
        data_flag("dataFlag", "data_flag");

        private Field(String property, String column) {
            this.property = property;
            this.column = column;
        }
        private String property = "";
        private String column = "";
        @Override
        public String toString() {
            // Yields the property name, for example relationType for relation_type.
            return property;
        }
        /**
         * Orders on the column name: relation_type.desc() sorts by column relation_type
         * descending.
         */
        public Sort.Order asc() {
            return new Sort.Order(Sort.Direction.ASC, column());
        }
        public Sort.Order desc() {
            return new Sort.Order(Sort.Direction.DESC, column());
        }
        public String property() {
            return property;
        }
        @Override
        public String column() {
            return column;
        }
    }
}
