/*
 * Represents one row of the sip_products_relation table, linking a composite product to a member
 * product, and carries its own validation and query helpers. Each setter stores its value and then
 * marks the matching Field as changed on this instance's Where, so the Where knows which columns
 * were assigned. checkValue runs every length and presence rule in turn and reports failures
 * through a single Return. The nested Field enum maps each Java property name to its column name
 * and builds Sort orders from the column.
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
@Table(name="sip_products_relation")
public class Sip_Products_Relation extends AbsModel {
    @Column(name="composite_product_uuid")
    @JsonProperty("composite_product_uuid")
     private String compositeProductUuid;// 组合产品主键，与产品基本信息中的产品主键值相同
    @Column(name="patch_memo")
    @JsonProperty("patch_memo")
     private String patchMemo;
    @Column(name="product_no")
    @JsonProperty("product_no")
     private String productNo;// 用UUID表示
    @Column(name="product_uuid")
    @JsonProperty("product_uuid")
     private String productUuid;// product_uuid与dsn_structure表里对应记录的node_no相同

    /**
     * Leaves all four columns null, so checkValue on a fresh instance would flag product_no and
     * product_uuid as empty.
     */
    public Sip_Products_Relation(){}
    /**
     * Passes appendWhere straight to AbsModel without using it here.
     */
    public Sip_Products_Relation(boolean appendWhere){
        super(appendWhere);
    }

    /**
     * Checks run in a fixed order and none stops the others, so a value that breaks several rules
     * triggers several setFailMsg calls on the same Return. Lengths are measured after trimming: a
     * 34-character value with one space at each end trims to 32 and passes the 32 limit.
     */
    public Return checkValue() {
        Return ret = new Return();
                // compositeProductUuid has only a length limit, so an empty or missing value is
                // accepted.
                String composite_product_uuid = StrUtil.trimStr(compositeProductUuid);
        if(composite_product_uuid.length() > 32){
            ret.setFailMsg("[组合产品主键，与产品基本信息中的产品主键值相同]不能超过[32]位，实际为[" + composite_product_uuid.length() +"]位");
        }
        String patch_memo = StrUtil.trimStr(patchMemo);
        if(patch_memo.length() > 1024){
            ret.setFailMsg("[]不能超过[1024]位，实际为[" + patch_memo.length() +"]位");
        }
        // productNo is required: emptiness is tested on the raw value, and the trimmed length is
        // then checked against 32 as well.
        if(StrUtil.isNull(productNo)){
            ret.setFailMsg("[用UUID表示]不能为空");
        }
        String product_no = StrUtil.trimStr(productNo);
        if(product_no.length() > 32){
            ret.setFailMsg("[用UUID表示]不能超过[32]位，实际为[" + product_no.length() +"]位");
        }
        // productUuid follows the same two-step rule as productNo, with the same 32-character
        // limit.
        if(StrUtil.isNull(productUuid)){
            ret.setFailMsg("[product_uuid与dsn_structure表里对应记录的node_no相同]不能为空");
        }
        String product_uuid = StrUtil.trimStr(productUuid);
        if(product_uuid.length() > 32){
            ret.setFailMsg("[product_uuid与dsn_structure表里对应记录的node_no相同]不能超过[32]位，实际为[" + product_uuid.length() +"]位");
        }
        return ret;
    }

    /**组合产品主键，与产品基本信息中的产品主键值相同**/
    public void setCompositeProductUuid(String compositeProductUuid) {
        // Recording the change column after the assignment lets the Where track which columns this
        // object has set; every setter here repeats that pair of steps.
        this.compositeProductUuid = compositeProductUuid;
        where().setChangeColumn(Field.composite_product_uuid);
    }
    /**组合产品主键，与产品基本信息中的产品主键值相同**/
    public String getCompositeProductUuid(){
        return this.compositeProductUuid;
    }

    public void setPatchMemo(String patchMemo) {
        this.patchMemo = patchMemo;
        where().setChangeColumn(Field.patch_memo);
    }
    public String getPatchMemo(){
        return this.patchMemo;
    }

    /**用UUID表示**/
    public void setProductNo(String productNo) {
        this.productNo = productNo;
        where().setChangeColumn(Field.product_no);
    }
    /**用UUID表示**/
    public String getProductNo(){
        return this.productNo;
    }

    /**product_uuid与dsn_structure表里对应记录的node_no相同**/
    public void setProductUuid(String productUuid) {
        this.productUuid = productUuid;
        where().setChangeColumn(Field.product_uuid);
    }
    /**product_uuid与dsn_structure表里对应记录的node_no相同**/
    public String getProductUuid(){
        return this.productUuid;
    }
 	/**
 	 * Built in a field initializer and given this instance, so each model has its own Where rather
 	 * than a shared one.
 	 */
 	@Transient
    private Where<Sip_Products_Relation.Field> where = Where.getInstance(Sip_Products_Relation.Field.class, this);
	public Where<Sip_Products_Relation.Field> where(){
	    return this.where;
	}
    @Transient
	private GroupBy<Sip_Products_Relation.Field> groupby = GroupBy.getInstance(Sip_Products_Relation.Field.class);
	public GroupBy<Sip_Products_Relation.Field> groupBy(){
	    return this.groupby;
	}

    /**
     * Lists the four columns declared here plus serno, crt_date, mdf_date, crt_user, mdf_user and
     * data_flag, which have no field in this class but can still be named in queries and sorts.
     */
    public static enum Field implements ModelField{
        composite_product_uuid("compositeProductUuid", "composite_product_uuid"),
        patch_memo("patchMemo", "patch_memo"),
        product_no("productNo", "product_no"),
        product_uuid("productUuid", "product_uuid"),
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
        /**
         * Returns the Java property name, so concatenating product_no into a string yields
         * productNo rather than the column name.
         */
        @Override
        public String toString() {
            return property;
        }
        /**
         * Sorts by the database column, not the property: product_no.asc() orders by column
         * product_no ascending.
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
