/*
 * Defines a persisted tree-menu record whose checkValue method checks required fields and length
 * limits and collects a failure message for each rule broken. Each setter stores its value and
 * also records that column as changed in the object's own Where, so the Where built for this
 * instance knows which columns a caller touched. The nested Field enum ties each Java property
 * name to its database column. Where and GroupBy take Field as their key type, and its asc and
 * desc build Spring sort orders on column names.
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
 * Maps one row of sys_tree_menu; each field's JsonProperty key equals its column name, so JSON
 * input and output use the snake_case column names rather than the Java field names.
 */
@Entity
@Table(name = "sys_tree_menu") 
public class Sys_Tree_Menu extends AbsModel {
    @Column(name="display_order")
    @JsonProperty("display_order")
    private Integer         displayOrder; //	显示顺序
    @Column(name="menu_name")
    @JsonProperty("menu_name")
    private String          menuName; //	菜单名称
    @Column(name="menu_no")
    @JsonProperty("menu_no")
    private String          menuNo; //	菜单编码
    @Column(name="menu_type")
    @JsonProperty("menu_type")
    private String          menuType; //	node：节点，通过右键的页面新增的内容 menu：菜单，右键时显示
    /**
     * Optional: checkValue only limits its trimmed length to 16 and never requires a value.
     */
    @Column(name="node_type")
    @JsonProperty("node_type")
    private String          nodeType; //	基础属性分类(系统生成) 基础属性 扩展属性 规则节点(系统生成) 规则分类节点(系统生成) 规则
    @Column(name="patch_memo")
    @JsonProperty("patch_memo")
    private String          patchMemo; //	10.数补备注
    @Column(name="request_mapping")
    @JsonProperty("request_mapping")
    private String          requestMapping; //	请求地址
    @Column(name="up_menu")
    @JsonProperty("up_menu")
    private String          upMenu; //	上级菜单
    @Column(name="use_type")
    @JsonProperty("use_type")
    private String          useType; //	use：使用时；增加属性时只显示使用时配置选项； config：配置时；增加属性时显示使用时、配置时选项； 新增节点时，如果节点未定义使用类型，则默认使用use。 如果定义了，则使用节点对应使用类型

	
    
/******************** ①.constructor method ********************/
    public Sys_Tree_Menu () {
        // Delegates straight to AbsModel; no field is given a default value here.
        super();
    }
    
    /**
     * The appendWhere flag is passed to AbsModel unchanged, and its effect is decided there.
     */
    public Sys_Tree_Menu (boolean appendWhere) {
        super(appendWhere);
    }
	
    
/******************* ②.checkValue ***************************/
    public Return checkValue() {
        // Runs every check in turn with no early return, so one call can raise several failures.
        // Required fields are displayOrder, menuName, menuNo, menuType and upMenu. Every string
        // field except useType-style optional ones still has a length cap.
        Return ret = new Return();
        
        // 显示顺序
        if (StrUtil.isNull(this.displayOrder)) { 
            ret.setFailMsg("[显示顺序]不能为空");
        }
        // Guarded by the non-null test, so a null displayOrder yields only the empty-value message
        // and never also the not-a-number one.
        if (!StrUtil.isNull(this.displayOrder) && !StrUtil.isNum(this.displayOrder)) { 
            ret.setFailMsg("[显示顺序]必须为数字，实际为[" + this.displayOrder + "]");
        }
        // 菜单名称
        if (StrUtil.isNull(this.menuName)) { 
            ret.setFailMsg("[菜单名称]不能为空");
        }
        // Lengths are measured on the value returned by StrUtil.trimStr, not on the raw field, and
        // this runs even when the emptiness check above has already failed.
        String menu_name = StrUtil.trimStr(this.menuName);
        if (menu_name.length() > 512) { 
            ret.setFailMsg("[菜单名称]不能超过[512]位，实际为[" + menu_name.length() + "]位");
        }
        // 菜单编码
        if (StrUtil.isNull(this.menuNo)) { 
            ret.setFailMsg("[菜单编码]不能为空");
        }
        String menu_no = StrUtil.trimStr(this.menuNo);
        // Example: a menuNo of 33 characters after trimStr gives the message with limit [32] and
        // actual [33].
        if (menu_no.length() > 32) { 
            ret.setFailMsg("[菜单编码]不能超过[32]位，实际为[" + menu_no.length() + "]位");
        }
        // node：节点，通过右键的页面新增的内容 menu：菜单，右键时显示
        if (StrUtil.isNull(this.menuType)) { 
            ret.setFailMsg("[node：节点，通过右键的页面新增的内容 menu：菜单，右键时显示]不能为空");
        }
        String menu_type = StrUtil.trimStr(this.menuType);
        if (menu_type.length() > 8) { 
            ret.setFailMsg("[node：节点，通过右键的页面新增的内容 menu：菜单，右键时显示]不能超过[8]位，实际为[" + menu_type.length() + "]位");
        }
        // 基础属性分类(系统生成) 基础属性 扩展属性 规则节点(系统生成) 规则分类节点(系统生成) 规则
        String node_type = StrUtil.trimStr(this.nodeType);
        // Like patchMemo, requestMapping and useType below, nodeType has no emptiness check and is
        // limited only by length.
        if (node_type.length() > 16) { 
            ret.setFailMsg("[基础属性分类(系统生成) 基础属性 扩展属性 规则节点(系统生成) 规则分类节点(系统生成) 规则]不能超过[16]位，实际为[" + node_type.length() + "]位");
        }
        // 10.数补备注
        String patch_memo = StrUtil.trimStr(this.patchMemo);
        if (patch_memo.length() > 1024) { 
            ret.setFailMsg("[10.数补备注]不能超过[1024]位，实际为[" + patch_memo.length() + "]位");
        }
        // 请求地址
        String request_mapping = StrUtil.trimStr(this.requestMapping);
        if (request_mapping.length() > 64) { 
            ret.setFailMsg("[请求地址]不能超过[64]位，实际为[" + request_mapping.length() + "]位");
        }
        // 上级菜单
        if (StrUtil.isNull(this.upMenu)) { 
            ret.setFailMsg("[上级菜单]不能为空");
        }
        String up_menu = StrUtil.trimStr(this.upMenu);
        // upMenu is both required and capped at 32, the same cap used for menuNo.
        if (up_menu.length() > 32) { 
            ret.setFailMsg("[上级菜单]不能超过[32]位，实际为[" + up_menu.length() + "]位");
        }
        // use：使用时；增加属性时只显示使用时配置选项； config：配置时；增加属性时显示使用时、配置时选项； 新增节点时，如果节点未定义使用类型，则默认使用use。 如果定义了，则使用节点对应使用类型
        String use_type = StrUtil.trimStr(this.useType);
        if (use_type.length() > 8) { 
            ret.setFailMsg("[use：使用时；增加属性时只显示使用时配置选项； config：配置时；增加属性时显示使用时、配置时选项； 新增节点时，如果节点未定义使用类型，则默认使用use。 如果定义了，则使用节点对应使用类型]不能超过[8]位，实际为[" + use_type.length() + "]位");
        }
        return ret;
    }
	
      
/******************** ③.set/get method ********************/
    public void setDisplayOrder(Integer display_order) {
        // Every setter follows this pattern: assign, then mark the matching Field as changed, so a
        // value set through a setter is tracked while direct field writes are not.
        this.displayOrder = display_order;
        where().setChangeColumn(Field.display_order);
    }
    
    public Integer getDisplayOrder() {
        return displayOrder;
    }
    
    public void setMenuName(String menu_name) {
        this.menuName = menu_name;
        where().setChangeColumn(Field.menu_name);
    }
    
    public String getMenuName() {
        return menuName;
    }
    
    public void setMenuNo(String menu_no) {
        this.menuNo = menu_no;
        where().setChangeColumn(Field.menu_no);
    }
    
    public String getMenuNo() {
        return menuNo;
    }
    
    public void setMenuType(String menu_type) {
        this.menuType = menu_type;
        where().setChangeColumn(Field.menu_type);
    }
    
    public String getMenuType() {
        return menuType;
    }
    
    public void setNodeType(String node_type) {
        this.nodeType = node_type;
        where().setChangeColumn(Field.node_type);
    }
    
    public String getNodeType() {
        return nodeType;
    }
    
    public void setPatchMemo(String patch_memo) {
        this.patchMemo = patch_memo;
        where().setChangeColumn(Field.patch_memo);
    }
    
    public String getPatchMemo() {
        return patchMemo;
    }
    
    public void setRequestMapping(String request_mapping) {
        this.requestMapping = request_mapping;
        where().setChangeColumn(Field.request_mapping);
    }
    
    public String getRequestMapping() {
        return requestMapping;
    }
    
    public void setUpMenu(String up_menu) {
        this.upMenu = up_menu;
        where().setChangeColumn(Field.up_menu);
    }
    
    public String getUpMenu() {
        return upMenu;
    }
    
    public void setUseType(String use_type) {
        this.useType = use_type;
        where().setChangeColumn(Field.use_type);
    }
    
    public String getUseType() {
        return useType;
    }
    
    
    
/******************* ④.where groupby ***************************/
    @Transient
    private Where<Field> where = Where.getInstance(Field.class, this);
    /**
     * Returns the same Where instance on every call, the one the setters write changed columns
     * into, so conditions and change tracking share state.
     */
    public Where<Field> where() {
        return this.where;
    }
    
    @Transient
    private GroupBy<Field> groupby = GroupBy.getInstance(Field.class);
    /**
     * Returns the one GroupBy instance held by this object, keyed by Field.
     */
    public GroupBy<Field> groupBy() {
        return this.groupby;
    }
    
    
    
/******************* ⑤.Constants columns ***************************/
    public enum Field implements ModelField {
        /**
         * Each constant pairs a Java property name with its table column, the two strings the
         * query helpers need.
         */
        display_order("displayOrder", "display_order"), 
        menu_name("menuName", "menu_name"), 
        menu_no("menuNo", "menu_no"), 
        menu_type("menuType", "menu_type"), 
        node_type("nodeType", "node_type"), 
        patch_memo("patchMemo", "patch_memo"), 
        request_mapping("requestMapping", "request_mapping"), 
        up_menu("upMenu", "up_menu"), 
        use_type("useType", "use_type"), 
        /**
         * These six constants name columns for which no field or setter is declared in this class.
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
         * Returns the property name, so string concatenation of a constant gives the Java name,
         * not the column.
         */
        public String toString() {
            return this.property;
        }
        /**
         * Sorts use the column name, so an ascending order on display_order sorts by the
         * display_order column.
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
