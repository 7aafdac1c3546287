/*
 * Maps one row of the dsn_structure table to a JPA entity whose fields describe a tree node: its
 * own number, its parent in upNode, a path string in nodeSeq, its type, name and display order.
 * Each setter stores the value and then records the matching Field constant as changed in this
 * instance's Where object, so that object learns which columns the caller touched. checkValue runs
 * every length and required-value check in one pass and reports each failure into a single Return.
 * The nested Field enum pairs each Java property name with its column name and is the type shared
 * by Where, GroupBy and sort orders.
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
@Table(name="dsn_structure")
public class Dsn_Structure extends AbsModel{


	/**
		* config：配置/使用同时
use：仅使用时
新增扩展属性组时需要维护此值。
新增属性时，根据上级节点类型自动赋值。
	*/
	@Column(name="config_type")
	@JsonProperty("config_type")
	private String configType;

	/**
		* 显示顺序
	*/
	@Column(name="display_order")
	@JsonProperty("display_order")
	private Integer displayOrder;

	@Column(name="is_master")
	@JsonProperty("is_master")
	private String isMaster;

	/**
		* 属性组使用时使用。
	*/
	@Column(name="node_code")
	@JsonProperty("node_code")
	private String nodeCode;

	@Column(name="node_name")
	@JsonProperty("node_name")
	private String nodeName;

	/**
		* 系统自动生成的8位uuid
	*/
	@Column(name="node_no")
	@JsonProperty("node_no")
	private String nodeNo;

	/**
		* 保存树的各级上级节点，以及自身节点，上级节点变化后，此节点也发生变化。

需要考虑一个节点公用多个上级的情况。
	*/
	@Column(name="node_seq")
	@JsonProperty("node_seq")
	private String nodeSeq;

	/**
		* 基础属性分类(系统生成) 基础属性 扩展属性 规则节点(系统生成) 规则分类节点(系统生成) 规则
	*/
	@Column(name="node_type")
	@JsonProperty("node_type")
	private String nodeType;

	@Column(name="patch_memo")
	@JsonProperty("patch_memo")
	private String patchMemo;

	@Column(name="relate_field")
	@JsonProperty("relate_field")
	private String relateField;

	/**
		* 问卷或问题的relate_field
	*/
	@Column(name="relate_fk")
	@JsonProperty("relate_fk")
	private String relateFk;

	/**
		* 问卷/问题
	*/
	@Column(name="relate_tab")
	@JsonProperty("relate_tab")
	private String relateTab;

	@Column(name="up_node")
	@JsonProperty("up_node")
	private String upNode;

	/**
	 * JPA needs a no-argument constructor; the second constructor passes appendWhere unchanged to
	 * AbsModel.
	 */
	public Dsn_Structure(){};
	public  Dsn_Structure(boolean appendWhere){
		super(appendWhere);
	}

	/*
	* 校验模型可否
	*/
	public Return checkValue(){
		// One Return collects the outcome and no check returns early, so a model with several bad
		// values calls setFailMsg once for each failing rule, in field order.
		Return ret = new Return();

		// Lengths are measured on the value returned by StrUtil.trimStr, so surrounding spaces do
		// not count; configType allows 8 characters, and a trimmed value of 9 characters produces
		// a message ending in [9]位.
		String config_type=StrUtil.trimStr(this.configType);
		if( config_type.length()>8 ){//长度校验
			ret.setFailMsg("[config："+"配置/使用同时"+" "+"use："+"仅使用时"+" "+"新增扩展属性组时需要维护此值。"+" "+"新增属性时，根据上级节点类型自动赋值。]"+"不能超过[8]位，实际为["+ config_type.length()+"]位");
		}
		// displayOrder fails only when StrUtil.isNull is false and StrUtil.isNum is also false for
		// it.
		if( !StrUtil.isNull(this.displayOrder) && !StrUtil.isNum(this.displayOrder)){
			ret.setFailMsg("[]"+"必须为数字，实际为["+this.displayOrder+"]");
		}

		String is_master=StrUtil.trimStr(this.isMaster);
		if( is_master.length()>32 ){//长度校验
			ret.setFailMsg("[]"+"不能超过[32]位，实际为["+ is_master.length()+"]位");
		}

		String node_code=StrUtil.trimStr(this.nodeCode);
		if( node_code.length()>32 ){//长度校验
			ret.setFailMsg("[属性组使用时使用。]"+"不能超过[32]位，实际为["+ node_code.length()+"]位");
		}

		//具体值校验
		if(StrUtil.isNull(this.nodeName)){
			ret.setFailMsg("[]"+"不能为空");
		}
		// Required fields are checked twice: a raw value that StrUtil.isNull reports as null fails
		// first, then the trimmed length is compared, here against 256, so a 300-character name
		// gives a message ending in [300]位.
		String node_name=StrUtil.trimStr(this.nodeName);
		if( node_name.length()>256 ){//长度校验
			ret.setFailMsg("[]"+"不能超过[256]位，实际为["+ node_name.length()+"]位");
		}

		//具体值校验
		if(StrUtil.isNull(this.nodeNo)){
			ret.setFailMsg("[系统自动生成的8位uuid]"+"不能为空");
		}
		// nodeNo is required and may hold at most 32 trimmed characters.
		String node_no=StrUtil.trimStr(this.nodeNo);
		if( node_no.length()>32 ){//长度校验
			ret.setFailMsg("[系统自动生成的8位uuid]"+"不能超过[32]位，实际为["+ node_no.length()+"]位");
		}

		//具体值校验
		if(StrUtil.isNull(this.nodeSeq)){
			ret.setFailMsg("[保存树的各级上级节点，以及自身节点，上级节点变化后，此节点也发生变化。"+" "+"需要考虑一个节点公用多个上级的情况。]"+"不能为空");
		}
		// nodeSeq is required and shares the 256 limit with nodeName.
		String node_seq=StrUtil.trimStr(this.nodeSeq);
		if( node_seq.length()>256 ){//长度校验
			ret.setFailMsg("[保存树的各级上级节点，以及自身节点，上级节点变化后，此节点也发生变化。"+" "+"需要考虑一个节点公用多个上级的情况。]"+"不能超过[256]位，实际为["+ node_seq.length()+"]位");
		}

		//具体值校验
		if(StrUtil.isNull(this.nodeType)){
			ret.setFailMsg("[基础属性分类(系统生成) 基础属性 扩展属性 规则节点(系统生成) 规则分类节点(系统生成) 规则]"+"不能为空");
		}
		// nodeType is required and has the tightest limit after configType, 16 characters.
		String node_type=StrUtil.trimStr(this.nodeType);
		if( node_type.length()>16 ){//长度校验
			ret.setFailMsg("[基础属性分类(系统生成) 基础属性 扩展属性 规则节点(系统生成) 规则分类节点(系统生成) 规则]"+"不能超过[16]位，实际为["+ node_type.length()+"]位");
		}

		// patchMemo is optional with the widest limit, 1024 characters.
		String patch_memo=StrUtil.trimStr(this.patchMemo);
		if( patch_memo.length()>1024 ){//长度校验
			ret.setFailMsg("[]"+"不能超过[1024]位，实际为["+ patch_memo.length()+"]位");
		}

		// relateField, relateFk and relateTab are all optional and each capped at 32 characters.
		String relate_field=StrUtil.trimStr(this.relateField);
		if( relate_field.length()>32 ){//长度校验
			ret.setFailMsg("[]"+"不能超过[32]位，实际为["+ relate_field.length()+"]位");
		}

		String relate_fk=StrUtil.trimStr(this.relateFk);
		if( relate_fk.length()>32 ){//长度校验
			ret.setFailMsg("[问卷或问题的relate_field]"+"不能超过[32]位，实际为["+ relate_fk.length()+"]位");
		}

		String relate_tab=StrUtil.trimStr(this.relateTab);
		if( relate_tab.length()>32 ){//长度校验
			ret.setFailMsg("[问卷/问题]"+"不能超过[32]位，实际为["+ relate_tab.length()+"]位");
		}

		//具体值校验
		if(StrUtil.isNull(this.upNode)){
			ret.setFailMsg("[]"+"不能为空");
		}
		// upNode is required, so every node checked here must name a parent value, at most 32
		// characters long.
		String up_node=StrUtil.trimStr(this.upNode);
		if( up_node.length()>32 ){//长度校验
			ret.setFailMsg("[]"+"不能超过[32]位，实际为["+ up_node.length()+"]位");
		}

		// The Return is handed back whether or not any check failed; callers read its state to
		// decide.
		return ret;
	}

	public void setConfigType(String configType) {
		this.configType = configType;
		// Recording the column after the assignment is what tells the Where object this property
		// was set; writing the field any other way leaves no such record. Every setter below
		// follows the same two steps.
		this.where().setChangeColumn(Field.config_type);
	}

	public String getConfigType() {
		return configType;
	}

	public void setDisplayOrder(Integer displayOrder) {
		this.displayOrder = displayOrder;
		this.where().setChangeColumn(Field.display_order);
	}

	public Integer getDisplayOrder() {
		return displayOrder;
	}

	public void setIsMaster(String isMaster) {
		this.isMaster = isMaster;
		this.where().setChangeColumn(Field.is_master);
	}

	public String getIsMaster() {
		return isMaster;
	}

	public void setNodeCode(String nodeCode) {
		this.nodeCode = nodeCode;
		this.where().setChangeColumn(Field.node_code);
	}

	public String getNodeCode() {
		return nodeCode;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
		this.where().setChangeColumn(Field.node_name);
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeNo(String nodeNo) {
		this.nodeNo = nodeNo;
		this.where().setChangeColumn(Field.node_no);
	}

	public String getNodeNo() {
		return nodeNo;
	}

	public void setNodeSeq(String nodeSeq) {
		this.nodeSeq = nodeSeq;
		this.where().setChangeColumn(Field.node_seq);
	}

	public String getNodeSeq() {
		return nodeSeq;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
		this.where().setChangeColumn(Field.node_type);
	}

	public String getNodeType() {
		return nodeType;
	}

	public void setPatchMemo(String patchMemo) {
		this.patchMemo = patchMemo;
		this.where().setChangeColumn(Field.patch_memo);
	}

	public String getPatchMemo() {
		return patchMemo;
	}

	public void setRelateField(String relateField) {
		this.relateField = relateField;
		this.where().setChangeColumn(Field.relate_field);
	}

	public String getRelateField() {
		return relateField;
	}

	public void setRelateFk(String relateFk) {
		this.relateFk = relateFk;
		this.where().setChangeColumn(Field.relate_fk);
	}

	public String getRelateFk() {
		return relateFk;
	}

	public void setRelateTab(String relateTab) {
		this.relateTab = relateTab;
		this.where().setChangeColumn(Field.relate_tab);
	}

	public String getRelateTab() {
		return relateTab;
	}

	public void setUpNode(String upNode) {
		this.upNode = upNode;
		this.where().setChangeColumn(Field.up_node);
	}

	public String getUpNode() {
		return upNode;
	}

	@Transient
	private Where<Field> where= Where.getInstance(Field.class, this);

	public Where<Field> where(){
		return this.where;
	}

	/**
	 * A per-instance GroupBy keyed by the same Field enum; unlike where, it is not given this
	 * model.
	 */
	@Transient
	private GroupBy<Field> groupby = GroupBy.getInstance(Field.class);

	public GroupBy<Field> groupBy(){
		return this.groupby;
	}

	/**
	 * Each persisted property appears with its column; the last six constants name properties not
	 * declared in this class.
	 */
	public enum Field implements ModelField {

		config_type("configType","config_type"),
		display_order("displayOrder","display_order"),
		is_master("isMaster","is_master"),
		node_code("nodeCode","node_code"),
		node_name("nodeName","node_name"),
		node_no("nodeNo","node_no"),
		node_seq("nodeSeq","node_seq"),
		node_type("nodeType","node_type"),
		patch_memo("patchMemo","patch_memo"),
		relate_field("relateField","relate_field"),
		relate_fk("relateFk","relate_fk"),
		relate_tab("relateTab","relate_tab"),
		up_node("upNode","up_node"),
		serno("serno", "serno"),
		crt_date("crtDate", "crt_date"),
		mdf_date("mdfDate", "mdf_date"),
		crt_user("crtUser", "crt_user"),
		mdf_user("mdfUser", "mdf_user"),
		data_flag("dataFlag", "data_flag"),
		;

		private String property = "";
		private String column = "";

		Field(String property, String column){
			this.property = property;
			this.column = column;
		}

		@Override
		public String toString(){
			return this.property;
		}

		/**
		 * Sort orders use the column name, so Field.display_order.asc() sorts ascending on
		 * display_order.
		 */
		public Sort.Order asc(){
			return new Sort.Order(Sort.Direction.ASC,this.column());
		}

		public Sort.Order desc(){
			return new Sort.Order(Sort.Direction.DESC, this.column());
		}

		public String property(){
			return this.property;
		}

		@Override
		public String column(){
			return this.column;
		}
	}
}
