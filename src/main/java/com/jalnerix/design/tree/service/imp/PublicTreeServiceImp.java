/*
 * Manages a product-design tree stored as Dsn_Structure rows. Each row has a node_no, an up_node
 * parent link, a node_type and a node_seq path of dot-terminated node numbers from the root. Reads
 * return a flattened subtree or the menu entries in Sys_Tree_Menu configured for a node type.
 * Adding a node also creates template children from menu rows of type "node", recursively. Cancel
 * and delete flows use node_seq positions to find the relation rows in Sip_Risk_Relation and
 * Sip_Product_Risks, delete those first, then delete the structure rows and their attribute
 * records. Most work goes through the injected AbsModelRepository with query-by-example objects; a
 * few steps run raw SQL.
 */
package com.jalnerix.design.tree.service.imp;

import com.jalnerix.dao.DBHandleCreator;
import com.jalnerix.dao.IDao;
import com.jalnerix.dao.QuerySqlable;
import com.jalnerix.dao.UpdateSqlable;
import com.jalnerix.design.data.service.StructureService;
import com.jalnerix.design.product.service.IProductConfigService;
import com.jalnerix.design.tree.service.IPublicTreeService;
import com.jalnerix.design.util.StructureConstant;
import com.jalnerix.log.Ulog;
import com.jalnerix.model.Dsn_Attribute;
import com.jalnerix.model.Dsn_Attribute_Option;
import com.jalnerix.model.Dsn_Biz_Attribute;
import com.jalnerix.model.Dsn_Biz_Attribute_Option;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.model.Sip_Product_Risks;
import com.jalnerix.model.Sip_Risk_Relation;
import com.jalnerix.model.Sys_Enum;
import com.jalnerix.model.Sys_Tree_Menu;
import com.jalnerix.msg.Return;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.repository.AbsModelRepository;
import com.jalnerix.util.json.JsonUtilOld;
import com.jalnerix.util.string.StrUtil;
import com.jalnerix.util.uuid.UniqueSeq;
import com.jalnerix.web.BaseService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

/**
 * 树结构通用service实现
 */
@Service
public class PublicTreeServiceImp extends BaseService implements IPublicTreeService{

	@Autowired
	@Qualifier("Sys_Tree_MenuDao")
	private IDao menuConfig;
	
	@Autowired
	@Qualifier("Dsn_StructureDao")
	private IDao structDao;
	
	/**
	 * Repository used by almost every method here to find, save and delete rows, by example object
	 * or by a QuerySqlable.
	 */
	@Autowired
	private AbsModelRepository dao;
	
	@Autowired
	private IProductConfigService productConfigService;
	
	/**
	 * Both StructureService fields are used: nodeService supplies the sibling display order, and
	 * structureService resolves nodes and risk uuids when relations are deleted.
	 */
	@Autowired
	private StructureService nodeService;
	
	@Autowired
	private StructureService structureService;
	
	/**
	 * Node types that iterationTree marks with isParent=true; filled once in the constructor and
	 * only read afterwards.
	 */
	private List<String> FOLDER_NODETYPE_LIST = new ArrayList<String>();
	
	PublicTreeServiceImp(){
		FOLDER_NODETYPE_LIST.add("main_risks");
		FOLDER_NODETYPE_LIST.add("prd_detail");
		FOLDER_NODETYPE_LIST.add("n_risk");
		FOLDER_NODETYPE_LIST.add("accy_risks");
		FOLDER_NODETYPE_LIST.add("n_main_exempt");
		FOLDER_NODETYPE_LIST.add("sub_risks");
		FOLDER_NODETYPE_LIST.add("n_prd_group");
	}
	
	/**
	 * 查询左边树结构
	 * @param node_no
	 * @return
	 */
	@Override
	public ReturnMsg queryTree(String node_no) {
		// Root query: the single row with this node_no whose type is "prd". If there is none, the
		// list starts empty but descendants are still appended.
		Dsn_Structure dsn = new Dsn_Structure();
		dsn.where().addEq(Dsn_Structure.Field.node_no, node_no);
		dsn.where().addEq(Dsn_Structure.Field.node_type, "prd");
		dsn.setOrderBy(new Sort.Order[] {Dsn_Structure.Field.display_order.asc()});
		List<Dsn_Structure> dsnList = dao.findAll(dsn);
		
		// Descendants are appended to the same list after the root row.
		dsnList = this.iterationTree(node_no,dsnList);
		
		Return msg = new Return();
		msg.setDataList(dsnList,Dsn_Structure.class);
		// Echoes the requested node_no so the caller gets it back with the flattened list.
		msg.getDataTable().put("prdUUID4NodeNo", node_no);
		return msg.msg();
	}
	
	/**
	 * 迭代查询树形结构
	 * @param node_no
	 * @return
	 */
	@Override
	public List<Dsn_Structure> iterationTree(String node_no,List<Dsn_Structure> dsnList) {
		// Loads the direct children of node_no in display_order and handles each one in turn: it
		// may be flagged as a folder, its own subtree is walked first, and then the child itself
		// is appended. The passed list is mutated and returned, so children appear after their own
		// descendants. Example: P has children A and B, and A has child A1; starting from [P], the
		// result is [P, A1, A, B].
		Dsn_Structure dsn = new Dsn_Structure();
		dsn.where().addEq(Dsn_Structure.Field.up_node, node_no);
		dsn.setOrderBy(new Sort.Order[] {Dsn_Structure.Field.display_order.asc()});
		List<Dsn_Structure> structureList = dao.findAll(dsn);
		// A leaf ends the recursion with the list unchanged.
		if(structureList.isEmpty()){
			return dsnList;
		}
		for(Dsn_Structure structure : structureList){
			String nodeType = structure.getNodeType();
			if (FOLDER_NODETYPE_LIST.contains(nodeType)) {
				// Stored as an extra property rather than a column, so it rides along with the
				// returned row only.
				structure.putOtherProperty("isParent", "true");
			}
			// Nodes whose type is in RISK_ROOT_LIST are still added, but their subtree is not
			// walked.
			if (!StructureConstant.RISK_ROOT_LIST.contains(nodeType)) {
				iterationTree(structure.getNodeNo(),dsnList);
			}
			dsnList.add(structure);
		}
		return dsnList;
	}
	
	/**
	 * 创建新建根节点
	 */
	@Override
	public ReturnMsg queryRootMenu(Dsn_Structure node, Sys_Tree_Menu menuInfo){
		// A missing menu or blank node type yields an empty Return instead of defaults.
		if (menuInfo == null || StrUtil.isNull(menuInfo.getNodeType())) {
			return new Return().msg();
		}
		Sys_Tree_Menu menu = new Sys_Tree_Menu(true);
		menu.setMenuNo(menuInfo.getNodeType());
		menu = dao.findOne(menu);
		
		// Proposes defaults for a new node. The name is the menu name plus the suffix "名称".
		// node_no and up_node are both the given node's number, and node_seq is copied from it.
		Return ret = new Return();
		ret.getDataTable().put("node_name", menuInfo.getMenuName()+"名称");
		ret.getDataTable().put("node_no", node.getNodeNo());
		ret.getDataTable().put("node_type", menuInfo.getNodeType());
		ret.getDataTable().put("up_node", node.getNodeNo());
		ret.getDataTable().put("node_seq", node.getNodeSeq());
		return ret.msg();
	}
	
	/**
	 * 查询菜单
	 * @param node_type
	 * @return
	 */
	@Override
	public ReturnMsg queryTreeMenu(String node_type,String userNo){
		// A blank node type returns an empty Return with no query.
		if(StrUtil.isNull(node_type)){
			return new Return().msg();
		}
		// Selects the menu entries (menu_type "menu") configured under this node type, ordered by
		// display_order.
		Sys_Tree_Menu menu = new Sys_Tree_Menu(true);
		menu.setUpMenu(node_type);
		menu.setMenuType("menu");
		menu.setOrderBy(new Sort.Order[] {Sys_Tree_Menu.Field.display_order.asc()});
		
		Return ret = new Return();
		
		List<Sys_Tree_Menu> all = dao.findAll(menu,false);
		ret.setDataList(all, Sys_Tree_Menu.class);
	
		return ret.msg();
	}
	
	
	/**
	 * 处理配置的树型结构
	 * @param node_type
	 * @param all
	 * @return
	 */
	private List<Sys_Tree_Menu> dealTreeMenu(String node_type,List<Sys_Tree_Menu> all){
		// Trims a menu list in place with the iterator's remove, which avoids
		// ConcurrentModificationException. main_risks and accy_risks lose "add_main_rate", and
		// accy_risks also loses "add_accy_rate". Example: for accy_risks, [add_main_rate,
		// add_accy_rate, x] becomes [x]. Types listed in PROPOSE_MENU return null rather than the
		// list.
		if("main_risks".equals(node_type) || "accy_risks".equals(node_type)){
			Iterator<Sys_Tree_Menu> iterator = all.iterator(); 
			while(iterator.hasNext()){
				if(iterator.next().getMenuNo().equals("add_main_rate")){
					iterator.remove();
				}
			}
		}
		if("accy_risks".equals(node_type)){
			Iterator<Sys_Tree_Menu> iterator = all.iterator(); 
			while(iterator.hasNext()){
				if(iterator.next().getMenuNo().equals("add_accy_rate")){
					iterator.remove();
				}
			}
		}
		if (StructureConstant.PROPOSE_MENU.contains(node_type)) {
			return null;
		}
		return all;
	}
	
	/**
	 * Keeps only rate entries. For main_risks or accy_risks, it returns a one-element list with
	 * the first "add_main_rate" entry. For accy_risks without that entry, it returns the first
	 * "add_accy_rate" entry instead. Otherwise the whole list is returned only for types in
	 * PROPOSE_MENU or PROPOSE_RULE, and null for any other type.
	 */
	private List<Sys_Tree_Menu> dealTreePrpMenu(String node_type,List<Sys_Tree_Menu> all){
		List<Sys_Tree_Menu> newSys = new ArrayList<Sys_Tree_Menu>();
		if("main_risks".equals(node_type) || "accy_risks".equals(node_type)){
			Iterator<Sys_Tree_Menu> iterator = all.iterator(); 
			while(iterator.hasNext()){
				Sys_Tree_Menu sys = iterator.next();
				if(sys.getMenuNo().equals("add_main_rate")){
					newSys.add(sys);
					return newSys;
				}
			}
		}
		if("accy_risks".equals(node_type)){
			Iterator<Sys_Tree_Menu> iterator = all.iterator(); 
			while(iterator.hasNext()){
				Sys_Tree_Menu sys = iterator.next();
				if(sys.getMenuNo().equals("add_accy_rate")){
					newSys.add(sys);
					return newSys;
				}
			}
		}
		
		if (!StructureConstant.PROPOSE_MENU.contains(node_type) && !StructureConstant.PROPOSE_RULE.contains(node_type)) {
			return null;
		}
		return all;
	}
	
	/**
	 * 产品树-添加树节点
	 * @param param
	 * @return
	 */
	@Override
	public ReturnMsg addTreeNode(Map<String, Object> param){
		Return r = new Return();
		Dsn_Structure structure = new Dsn_Structure();
		// A fresh short UUID becomes both the node's key and its last node_seq segment.
		String node_no = UniqueSeq.shortUUID();
		
		structure.setNodeNo(node_no);
		structure.setUpNode(StrUtil.trimStr(param.get("node_no")));
		structure.setNodeType(StrUtil.trimStr(param.get("node_type")));
		// The path extends the parent's path. Example: parent node_seq "P." and new id "X" give
		// "P.X.".
		structure.setNodeSeq(StrUtil.trimStr(param.get("node_seq")) + node_no + ".");
		structure.setNodeName(StrUtil.trimStr(param.get("node_name")));
		
		//获取新节点排序号
		int maxDisplayorder = nodeService.getMaxDisplayorder(structure.getUpNode());
		// Places the new node after its current last sibling.
		structure.setDisplayOrder(maxDisplayorder + 1);
		dao.save(structure);
		//按菜单配置生成子节点
		saveChildNode(structure);
		// The response carries the saved root node only; template children created by
		// saveChildNode are not included.
		r.setDataTable(JsonUtilOld.objToMap(structure));
		return r.msg();
	}
	
	
	/**
	 * Loads the node and returns false when its serno is blank. Otherwise it returns whether the
	 * node name equals "利益演示".
	 */
	private boolean judgeIsBenefit(String nodeNO){
		Dsn_Structure dsn_structure4Query = new Dsn_Structure();
		dsn_structure4Query.where().addEq(Dsn_Structure.Field.node_no, nodeNO);
		Dsn_Structure dsn_structure4Result = dao.findOne(dsn_structure4Query);
		if(StrUtil.isNull(dsn_structure4Result.getSerno())){
			return false;
		} 
		boolean flag = dsn_structure4Result.getNodeName().equals("利益演示");
			return flag;
	}
	
	/**
	 * Persists the template children for this node's type, then recurses into each saved child so
	 * templates nest. Recursion stops when a type has no "node" menu rows. The menu configuration
	 * must not lead back to a type already on the path, or it never ends.
	 */
	private void saveChildNode(Dsn_Structure ds){
		Return r = new Return();
		List<Dsn_Structure> nextNodeList = this.queryChildNode(ds.getNodeType(),ds.getNodeNo(),ds.getNodeSeq());
		if(!nextNodeList.isEmpty()){
			dao.save(nextNodeList);
			for(Dsn_Structure dsNew : nextNodeList){
				this.saveChildNode(dsNew);
			}
		}
	}
	
	/**
	 * 根据节点类型获取节点种类
	 * @param node_type
	 * @return
	 */
	private List<Dsn_Structure> queryChildNode(String node_type,String parentNodeNo,String parentNodeSeq){
		// A blank type has no template, so an empty list is returned.
		if(StrUtil.isNull(node_type)){
			return new ArrayList<Dsn_Structure>();
		}
		Sys_Tree_Menu queryNode = new Sys_Tree_Menu();
		queryNode.where().addEq(Sys_Tree_Menu.Field.up_menu, node_type);
		queryNode.where().addEq(Sys_Tree_Menu.Field.menu_type, "node");
		queryNode.setOrderBy(new Sort.Order[] {Sys_Tree_Menu.Field.display_order.asc()});
		// Each configured menu row becomes a new unsaved node. It gets a fresh id, takes its name,
		// type and display order from the menu row, and gets the parent's seq plus its own id plus
		// "." as node_seq.
		List<Dsn_Structure> nextNodeList = dao.findAll(queryNode,false).stream().map(node -> {
			Dsn_Structure nextNode = new Dsn_Structure();
			String nodeNo = UniqueSeq.shortUUID();
			nextNode.setNodeNo(nodeNo);
			nextNode.setNodeName(node.getMenuName());
			nextNode.setNodeType(node.getNodeType());
			nextNode.setUpNode(parentNodeNo);
			nextNode.setDisplayOrder(node.getDisplayOrder());
			nextNode.setNodeSeq(parentNodeSeq + nodeNo + ".");
			return nextNode;
		}).collect(Collectors.toList());
		
		return nextNodeList;
		
	}

	@Override
	public ReturnMsg queryNotIncludeNode(Map<String, Object> param) {
		return null;
	}

	@Override
	public ReturnMsg cancelRisks(Map<String, Object> param) {
		// Looks for other rows matched on node_seq by addLikeR, excluding the row with this serno.
		// Only when none exist are the row and its relation removed. Otherwise the message treats
		// it as a newly added risk whose relation cannot be cancelled.
		Return r = new Return();
		String node_seq = StrUtil.trimStr(param.get("node_seq"));
		String serno = StrUtil.trimStr(param.get("serno"));
		
		Dsn_Structure ds = new Dsn_Structure();
		ds.where().addLikeR(Dsn_Structure.Field.node_seq, node_seq);
		ds.where().addNotEq(Dsn_Structure.Field.serno, serno);
		List<Dsn_Structure> dsList = dao.findAll(ds);
		if(dsList.isEmpty()){
		    Dsn_Structure ds1 = new Dsn_Structure();
		    ds1.where().addEq(Dsn_Structure.Field.serno, serno);
			// The structure row is removed before the relation is maintained. maintainRelation
			// locates relation keys through the parent and detail child rows, not this row.
			dao.delete(ds1);
			r = this.maintainRelation(param);
			if(!r.isSuccessflag()){
				return r.msg();
			}
		}else{
			r.setFailMsg("该险种是新增险种,不可取消险种关系!");
		}
		return r.msg();
	}
	
	/**
	 * 维护险种层级关系和计算公式关系
	 * @param param
	 * @return
	 */
	private Return maintainRelation(Map<String, Object> param) {
		// Resolves which relation to delete from node_type. main_risks deletes the
		// product-to-main-risk row. The other handled types delete the Sip_Risk_Relation row
		// between the main risk found beside the parent and the current risk's detail node. A
		// delete count other than 1 is reported as failure.
		String nodeNo = StrUtil.trimStr(param.get("node_no"));
		String parentNodeNo = StrUtil.trimStr(param.get("up_node"));
		String nodeType = StrUtil.trimStr(param.get("node_type"));
		Return msg = new Return();
		//先根据当前节点类型获取父级节点类型和当前节点类型
		Map<String, Object> nodeTypeMap = this.judgeHandleClass(nodeType, parentNodeNo,nodeNo);
		// An unhandled node_type or a missing parent row leaves the map empty and is reported as a
		// failure.
		if(null == nodeTypeMap || nodeTypeMap.isEmpty()){
			msg.setFailMsg("未查询到当前节点类型，请联系技术查找问题！");
			return msg;
		}
		String parentNodeType = StrUtil.trimStr(nodeTypeMap.get("parent"));
		String currentNodeType = StrUtil.trimStr(nodeTypeMap.get("current"));
		//主险节点直接维护产品和主险的关系
		String mainRiskFlag = "main_risks";
		if(mainRiskFlag.equals(nodeType)){
			//维护掉主险和产品数据
			int deleteFlag = maintainProductAndMainRisks(parentNodeType,currentNodeType);
			if(deleteFlag != 1){
				msg.setFailMsg("维护产品和险种关系失败，请确认添加了已有险种后是否点击了\"险种详情\"中的保存按钮！");
			}
			return msg;
		}
		Map<String, Object> parentInfoMap = this.getParentInfo(parentNodeNo,parentNodeType);
		if(null == parentInfoMap || parentInfoMap.isEmpty()){
			// No matching main-risk sibling means nothing to delete; success is returned
			// untouched.
			return msg;
		}
		String mainRisk = StrUtil.trimStr(parentInfoMap.get("mainRisk"));
		String currentRiskUUID = this.getCurrentInfo(nodeNo,currentNodeType);
		if(StrUtil.isNull(currentRiskUUID)){
			return msg;
		}
		//删除险种关系数据
		Sip_Risk_Relation sipRiskRelation4Delete = new Sip_Risk_Relation();
		sipRiskRelation4Delete.where().addEq(Sip_Risk_Relation.Field.main_risk,mainRisk);
		sipRiskRelation4Delete.where().addEq(Sip_Risk_Relation.Field.risk_uuid,currentRiskUUID);
		int deleteFlag = dao.delete(sipRiskRelation4Delete);
		if(deleteFlag != 1){
			msg.setFailMsg("维护险种关系失败，请确认添加了已有险种后是否点击了\"险种详情\"中的保存按钮！");
		}
		return msg;
	}

	/**
	 * 维护主险和产品险种均系
	 * @param productUUID
	 * @param riskUUID
	 * @return
	 */
	private int maintainProductAndMainRisks(String productUUID, String riskUUID) {
		// Returns the repository's delete count, which the caller requires to be exactly 1.
		Sip_Product_Risks sipProductRisks4Delete = new Sip_Product_Risks();
		sipProductRisks4Delete.where().addEq(Sip_Product_Risks.Field.product_uuid,productUUID);
		sipProductRisks4Delete.where().addEq(Sip_Product_Risks.Field.risk_uuid,riskUUID);
		return dao.delete(sipProductRisks4Delete);
	}

	/**
	 * 获取当前节点信息
	 * @param nodeNo
	 * @param nodeType
	 * @return
	 */
	private String getCurrentInfo(String nodeNo,String nodeType) {
		// Returns the node_no of the first child of nodeNo with the given type, or null if there
		// is none. That detail node's number serves as the risk uuid in relation rows.
		Dsn_Structure dsnStructure4Query = new Dsn_Structure();
		dsnStructure4Query.where().addEq(Dsn_Structure.Field.up_node,nodeNo);
		dsnStructure4Query.where().addEq(Dsn_Structure.Field.node_type, nodeType);
		Dsn_Structure  dsnStructure4Result = dao.findOne(dsnStructure4Query);
		return null == dsnStructure4Result ? null : dsnStructure4Result.getNodeNo();
	}
	
	/**
	 * 查询父级节点信息
	 * @param parentNodeNo
	 * @param nodeType
	 * @return
	 */
	private Map<String, Object> getParentInfo(String parentNodeNo,String nodeType) {
		// Loads the parent node, then looks for the node of the requested type among the parent's
		// own siblings (same up_node). rootNodeNo is the first node_seq segment. Example: seq
		// "P.A.B." splits to [P, A, B], so root is "P". The map stays empty if the parent is
		// missing or the match has a blank serno.
		Map<String,Object> resultMap = new HashMap<>(16);
		Dsn_Structure dsnStructure = this.getNodeInfo(parentNodeNo);
		if(null != dsnStructure){
			String[] nodeSeqArray = dsnStructure.getNodeSeq().split("\\.");
			String rootNodeNo = nodeSeqArray[0];
			String upNode = dsnStructure.getUpNode();
			Dsn_Structure dsnStructure4Query = new Dsn_Structure();
			dsnStructure4Query.where().addEq(Dsn_Structure.Field.up_node,upNode);
			dsnStructure4Query.where().addEq(Dsn_Structure.Field.node_type, nodeType);
			Dsn_Structure  dsnStructure4Result = dao.findOne(dsnStructure4Query);
			if(null != dsnStructure4Result && !StrUtil.isNull(dsnStructure4Result.getSerno())){
				//同级中指定类型节点的node_no
				resultMap.put("mainRisk",dsnStructure4Result.getNodeNo());
				//node_seq 的第一个节点
				resultMap.put("rootNodeNo",rootNodeNo);
			}
		}
		return resultMap;
	}

	/**
	 * 查询dsn数据
	 * @param nodeNo
	 * @return
	 */
	private Dsn_Structure getNodeInfo(String nodeNo) {
		// Returns the row with this node_no, or null when none is found.
		Dsn_Structure dsnStructure4Query = new Dsn_Structure();
		dsnStructure4Query.where().addEq(Dsn_Structure.Field.node_no,nodeNo);
		Dsn_Structure dsnStructure4Result = dao.findOne(dsnStructure4Query);
		return null == dsnStructure4Result ? null : dsnStructure4Result;
	}

	/**
	 * 判断更新类型
	 * @param nodeType
	 * @param upNode
	 * @param nodeNo
	 * @return
	 */
	private Map<String, Object> judgeHandleClass(String nodeType,String upNode,String nodeNo) {
		// Maps a node type to the parent and current keys used by maintainRelation. Java's switch
		// on a String throws NullPointerException for a null nodeType.
		Map<String,Object> resultMap = new HashMap<>(16);
		switch(nodeType) {
			//主险：父级为node_seq的第一个节点，当前为险种详情节点
			case "main_risks":
				Dsn_Structure dsnStructure4Query = this.getNodeInfo(upNode);
				if(null != dsnStructure4Query && !StrUtil.isNull(dsnStructure4Query.getSerno())){
					// The first segment of the parent's node_seq is the product root id.
					String[] nodeSeqArray = dsnStructure4Query.getNodeSeq().split("\\.");
					resultMap.put("parent",nodeSeqArray[0]);
					String risk_uuid = this.getCurrentInfo(nodeNo,"n_risk_detail");
					resultMap.put("current",risk_uuid);
				}
				break;
			case "accy_risks":
				resultMap.put("parent","n_risk_detail");
				resultMap.put("current","n_accy_detail");
				break;
			case "n_main_exempt":
			case "n_accy_exempt":
				//按上级节点的层级区分主险和附加险下的豁免
				Dsn_Structure dsnStructure = this.getNodeInfo(upNode);
				if(null != dsnStructure && !StrUtil.isNull(dsnStructure.getSerno())){
					String[] nodeSeqArray = dsnStructure.getNodeSeq().split("\\.");
					// Seq depth tells which tree level the exempt hangs under. split drops
					// trailing empty strings, so "a.b.c.d." gives 4 parts and is treated as under
					// a main risk; any other length is treated as under an accessory risk.
					int mainRiskExemptLength = 4;
					if(nodeSeqArray.length == mainRiskExemptLength){
						resultMap.put("parent","n_risk_detail");
						resultMap.put("current","n_exempt_detail");
					}else{
						resultMap.put("parent","n_accy_detail");
						resultMap.put("current","n_exempt_detail");
					}
				}
				break;
			default:
				// Falls through with an empty map, which maintainRelation reports as a failure.
				Ulog.info("根据节点的nodeType未找到匹配的操作类型！");
		}

		return resultMap;
	}


	@Override
	public ReturnMsg isAddRisks(Map<String, Object> param) {
		Return r = new Return();
		String node_no = StrUtil.trimStr(param.get("node_no"));
		
		Dsn_Structure ds = new Dsn_Structure();
		ds.where().addEq(Dsn_Structure.Field.node_no, node_no);
		// Several rows may share one node_no when a risk is referenced from more than one place.
		List<Dsn_Structure> dsList = dao.findAll(ds);
		
		// With duplicates, rows with an empty up_node are deleted from the database here, not only
		// filtered. Example: rows with up_node "A" and "" leave [A], so the full-delete message is
		// shown.
		if(dsList!=null && dsList.size()>1) {//如果存在两条相同的险种编号的数据 总是过滤一条upNode为空过滤
			dsList = deleteCopyRisk(dsList);
		}
		
		if(dsList.size()==1){
			r.setSuccessMsg("该操作将会删除该险种的所有信息<br />确认删除吗?");
		}else{
			r.setSuccessMsg("该险种已在其他地方被引用,执行险种删除只会删除该险种节点,并不影响其他产品或险种,确认删除吗?");
		}
		r.setDataTable(param);
		return r.msg();
	}

	/**
	 * Has a side effect: every row with a blank up_node is deleted via deleteFirstCopyData while
	 * the others are kept.
	 */
	private List<Dsn_Structure> deleteCopyRisk(List<Dsn_Structure> dsnStructures) {
		
		List<Dsn_Structure> result = new ArrayList<Dsn_Structure>();
		
		dsnStructures.stream().forEach(x->{
			//保留有上级节点的数据
			if(!StrUtil.isNull(x.getUpNode())) {
				result.add(x);
			}else {
				this.deleteFirstCopyData(x.getNodeNo(), x.getNodeType());
			}
		});
		
		return result;		
		
	}

	/*
	 * 删除上级节点为空的原始数据节点
	 */
	private void deleteFirstCopyData(String node_no,String node_type) {
		// Blank arguments and product roots ("prd") are never removed here.
		if(StrUtil.isNull(node_no) || StrUtil.isNull(node_type) || node_type.equals("prd")) {
			return ;
		}
		
		// Matches up_node equal to the empty string. In SQL, a NULL up_node does not satisfy "=
		// ?".
		String sql= "DELETE from dsn_structure where node_no = ? \n"+ 
        "and up_node= ? ";
		
		UpdateSqlable delete = DBHandleCreator.getInstance().getUpdateSql();
        delete.add(node_no);
        delete.add("");//原始数据upnode为空
        delete.setSql(sql);

        this.dbHandle().update(delete);
	}
	
	@Override
	public ReturnMsg delRisks(Map<String, Object> param) {
		Return r = new Return();
		// Rebuilt seq whose segments delFromRiskRelation uses to locate the main risk and product.
		String nodeSeq = getNewSeq(param);
		String nodeNo = StrUtil.trimStr(param.get("node_no"));
		Dsn_Structure ds = new Dsn_Structure();
		ds.where().addEq(Dsn_Structure.Field.node_no, nodeNo);
        ds.where().addNotEq(Dsn_Structure.Field.up_node, "root");
		List<Dsn_Structure> riskList = dao.findAll(ds);

		// Relations are removed before any structure rows, because their uuids are resolved
		// through nodes that the later deletes remove.
		this.delFromRiskRelation(nodeSeq,StrUtil.trimStr(param.get("node_type")));
		// A single non-root row means no other reference exists, so the whole risk subtree is
		// cascaded. Otherwise only the link row under up_node is deleted.
		if(riskList.size() == 1) {
			ds.where().addEq(Dsn_Structure.Field.node_no, nodeNo);
	        ds.where().addEq(Dsn_Structure.Field.up_node, param.get("up_node"));
			// The up_node condition picks the row under the requested parent. get(0) throws if
			// nothing matches.
			List<Dsn_Structure> dsList = dao.findAll(ds);
			getRiskTree(dsList.get(0));//级联删除数据
		} else {
			Dsn_Structure structure = new Dsn_Structure();
			structure.where().addEq(Dsn_Structure.Field.up_node, param.get("up_node"));
			structure.where().addEq(Dsn_Structure.Field.node_no, param.get("node_no"));
			dao.delete(structure);
		}
		return r.msg();
	}

	
	@Override
	public void delFromRiskRelation(String riskNodeSeq, String nodeType) {
	    if("accy_risks".equals(nodeType) || "n_main_exempt".equals(nodeType)){
            String[] nodeSeqs = riskNodeSeq.split("\\.");
            String riskNodeNo = nodeSeqs[nodeSeqs.length -1];
            Dsn_Structure mainNode = structureService.getOneDsnByNodeNo(nodeSeqs[2]);
            String mainUuid = structureService.getRiskuuidByNode(mainNode);
            String subUuid = structureService.getRiskuuidByNodeNo(riskNodeNo);
            Sip_Risk_Relation riskRelation = new Sip_Risk_Relation();
            riskRelation.where().addEq(Sip_Risk_Relation.Field.main_risk,mainUuid);
            riskRelation.where().addEq(Sip_Risk_Relation.Field.risk_uuid, subUuid);
            dao.delete(riskRelation);
        }

        if("main_risks".equals(nodeType)){
            String[] nodeSeqs = riskNodeSeq.split("\\.");
            Dsn_Structure mainNode = structureService.getOneDsnByNodeNo(nodeSeqs[2]);
            String mainUuid = structureService.getRiskuuidByNode(mainNode);
            Sip_Product_Risks product2RiskRelation = new Sip_Product_Risks();
            product2RiskRelation.where().addEq(Sip_Product_Risks.Field.product_uuid, nodeSeqs[0]);
            product2RiskRelation.where().addEq(Sip_Product_Risks.Field.risk_uuid,mainUuid);
            dao.delete(product2RiskRelation);
        }
    }
    private String getRegex(String seqTag){
	    if(".".equals(seqTag)){
	        return "\\\\.";
        }else{
	        return seqTag;
        }
    }
	@Override
	public ReturnMsg doChooseChannel(Map<String, Object> param) {
		Return r = new Return();
		String node_no = StrUtil.trimStr(param.get("node_no"));

		Dsn_Structure risk = new Dsn_Structure();

		risk.where().addEq(Dsn_Structure.Field.up_node, node_no);

		// Only accessory and exempt nodes can take channels; their detail child type is chosen
		// here.
		if ("accy_risks".equals(param.get("node_type"))) {
			risk.where().addEq(Dsn_Structure.Field.node_type, "n_accy_detail");
		} else if ("n_main_exempt".equals(param.get("node_type"))) {
			risk.where().addEq(Dsn_Structure.Field.node_type, "n_exempt_detail");
		} else {
			r.setFailMsg("节点有误,请联系开发人员!");
			return r.msg();
		}
		risk = dao.findOne(risk);

		String up_node = StrUtil.trimStr(param.get("up_node"));

		// Returns the main or accessory detail nodes that share up_node with the row numbered
		// up_node, i.e. siblings of the parent.
		String sql = "select node_no from dsn_structure where up_node = (select up_node from dsn_structure where node_no = ?) and node_type in (?,?)";

		QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
		querySql.add(up_node);
		querySql.add("n_risk_detail");// 主险详情
		querySql.add("n_accy_detail");// 附加险详情
		querySql.setSql(sql);

		List<Map<String, Object>> dsn = dao.findAll(querySql);

		if (dsn == null || dsn.isEmpty()) {
			r.setFailMsg("该险种无上级险种,请确认!");
			return r.msg();
		}
		String nodeNo = StrUtil.trimStr(dsn.get(0).get("node_no"));	

		Sys_Enum e = new Sys_Enum();
		e.where().addEq(Sys_Enum.Field.up_enum, "channel_type");
		List<Sys_Enum> enumList = dao.findAll(e);
		boolean flag = false;
		// Every channel_type enum whose code is a non-blank key in param counts as chosen. Each
		// match overwrites the success message, so the last match names the channel.
		for (Sys_Enum o : enumList) {
			if(!StrUtil.isNull(param.get(o.getEnumNo()))) {
				flag = true;
				r.setSuccessMsg("渠道:" + o.getEnumName() + " 关联成功!");
			}
		}
		if (!flag) {
		    r.setFailMsg("请选择渠道!");
		}

		return r.msg();
	}

	@Override
	public ReturnMsg doChooseRequired(Map<String, Object> param) {

		String isRequired = StrUtil.trimStr(param.get("is_required"));

		String node_no = StrUtil.trimStr(param.get("node_no"));

		String up_node = StrUtil.trimStr(param.get("up_node"));

		Dsn_Structure risk = new Dsn_Structure();

		// The detail child of this accessory or exempt node is the risk side of the relation.
		risk.where().addEq(Dsn_Structure.Field.up_node, node_no);
		risk.where().addIn(Dsn_Structure.Field.node_type, new String[] { "n_accy_detail", "n_exempt_detail" });
		risk = dao.findOne(risk);

		String sql = "select node_no from dsn_structure where up_node = (select up_node from dsn_structure where node_no = ?) and node_type in (?,?)";

		QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
		querySql.add(up_node);
		querySql.add("n_risk_detail");// 主险详情
		querySql.add("n_accy_detail");// 附加险详情
		querySql.setSql(sql);

		// The first sibling detail row of the parent is taken as the main risk. get(0) throws when
		// there is none.
		Map<String, Object> main = dao.findAll(querySql).get(0);

		Sip_Risk_Relation relation = new Sip_Risk_Relation();
		relation.setMainRisk(StrUtil.trimStr(main.get("node_no")));
		relation.setRiskUuid(risk.getNodeNo());
		relation.setIsRequired(isRequired);
		// An accessory detail gives relation type ADDED; any other detail type gives EXEMPT.
		relation.setRelationType("n_accy_detail".equals(risk.getNodeType()) ? "ADDED" : "EXEMPT");
		
		// one relation per main risk and risk: the earlier one is replaced
		Sip_Risk_Relation old = new Sip_Risk_Relation();
		old.where().addEq(Sip_Risk_Relation.Field.main_risk, relation.getMainRisk()).addEq(Sip_Risk_Relation.Field.risk_uuid, relation.getRiskUuid());
		dao.delete(old);
		dao.save(relation);
		
		return new Return().msg();
	}

	private String getNewSeq(Map<String, Object> param) {
		String nodeSeq = StrUtil.trimStr(param.get("node_seq"));
		String nodeNo = StrUtil.trimStr(param.get("node_no"));
		String upNode = StrUtil.trimStr(param.get("up_node"));
		String nodeType = StrUtil.trimStr(param.get("node_type"));

		// Loads the row for upNode and then the row of its up_node, taking that as the reference
		// parent.
		Dsn_Structure parrent = getDsnSacture(upNode);

		// Rewrites path segments so the seq points at the reference parent. Accessory risks
		// replace index 2; other types replace index 0.
		String[] split = nodeSeq.split("\\.");
		if ("accy_risks".equalsIgnoreCase(nodeType)) {// 附加险号码切割规则需要进行特殊处理
			split[2] = parrent.getNodeNo();
			split[split.length - 1] = nodeNo;
		} else {
			split[0] = parrent.getNodeNo();
		}
		// The last segment always becomes node_no. Example: accy seq "P.G.M.A." with reference R
		// and node_no N gives "P.G.R.N.".
		split[split.length - 1] = nodeNo;
		StringBuilder nddeSeq = new StringBuilder();
		for (int i = 0; i < split.length; i++) {
			// Each segment is rejoined with a trailing dot, matching the stored node_seq format.
			nddeSeq.append(split[i] + ".");
		}
		return nddeSeq.toString();
	}

	private Dsn_Structure getDsnSacture(String upNode) {
		Dsn_Structure structure = new Dsn_Structure();
		structure.where().addEq(Dsn_Structure.Field.node_no, upNode);
		Dsn_Structure daoOne = dao.findOne(structure);
		structure.where().addEq(Dsn_Structure.Field.node_no, daoOne.getUpNode());
		return dao.findOne(structure);
	}

	/**
	 * 级联删除第二、三级险种下的数据
	 * @param dsnStructure
	 */
	private void getRiskTree(Dsn_Structure dsnStructure) {
		// "M" (main risk) stops the walk at accy_risks children so attached accessory subtrees
		// survive. Any other type ("A") takes all descendants.
		String riskType="";
		if("main_risks".equalsIgnoreCase(dsnStructure.getNodeType())) {
			riskType = "M";
		}else {
			riskType = "A";
		}
		List<Dsn_Structure> structuresList=getQuerySqlable(dsnStructure,riskType);
		// Attributes keyed by each node's own number are removed first.
		structuresList.forEach(dsn->{//删除几个固定属性
			deleteBizAttribute(dsn.getNodeNo());
	    });
		// Rows whose relate_tab is not the empty string also own attributes keyed by relate_fk. A
		// null relate_tab passes this filter too.
		List<Dsn_Structure> list = structuresList.stream().filter(e->!"".equalsIgnoreCase(e.getRelateTab())).collect(Collectors.toList());
		list.forEach(dsn->{
			deleteBizAttribute(dsn.getRelateFk());
		});
		Dsn_Structure structure = new Dsn_Structure();
		// Structure rows are deleted last, by serno, after their attribute data is gone.
		structuresList.forEach(dsn->{//删除节点
			structure.where().addIn(Dsn_Structure.Field.serno, dsn.getSerno());
		});
		dao.delete(structure);
    }

	/**
	 * Deletes a biz attribute and its dependents only when a row with a non-blank serno exists.
	 * Options, the attribute and the attribute options are removed before the owning biz row.
	 */
	private void deleteBizAttribute(String bizUuid) {
		Dsn_Biz_Attribute biz = new Dsn_Biz_Attribute();
		biz.where().addEq(Dsn_Biz_Attribute.Field.biz_uuid, bizUuid);
		Dsn_Biz_Attribute bizAttribute =dao.findOne(biz);
		if(!StrUtil.isNull(bizAttribute.getSerno())) {
			//删除OPTION
			deleteBizOption(bizAttribute);
			//删除ATTR
			deleteAttrbute(bizAttribute);
			deleteAttrbute(bizAttribute);
			//删除ATTR_OPTION
			deleteAttrbuteOption(bizAttribute);
			//删BIZ_ATTR
			biz.where().addEq(Dsn_Biz_Attribute.Field.biz_uuid, bizAttribute.getBizUuid());
			dao.delete(biz);
		}
	}

	/**
	 * Each of these helpers deletes every row matching the single uuid it is given.
	 */
	private void deleteBizOption(Dsn_Biz_Attribute bizAttribute) {
		Dsn_Biz_Attribute_Option biz = new Dsn_Biz_Attribute_Option();
		biz.where().addEq(Dsn_Biz_Attribute_Option.Field.biz_uuid, bizAttribute.getBizUuid());
		dao.delete(biz);
	}
	private void deleteAttrbute(Dsn_Biz_Attribute bizAttribute) {
		Dsn_Attribute attribute = new Dsn_Attribute();
		attribute.where().addEq(Dsn_Attribute.Field.attr_uuid, bizAttribute.getAttrUuid());
		dao.delete(attribute);
	}
	private void deleteAttrbuteOption(Dsn_Biz_Attribute bizAttribute) {
		Dsn_Attribute_Option option = new Dsn_Attribute_Option();
		option.where().addEq(Dsn_Attribute_Option.Field.attr_uuid, bizAttribute.getAttrUuid());
		dao.delete(option);
	}

	/**
	 * 获取所有子节点包括自己
	 * @param dsnStructure
	 * @return
	 */
	public List<Dsn_Structure> getQuerySqlable(Dsn_Structure dsnStructure,String riskType) {
		List<Dsn_Structure> dsnList = new ArrayList<Dsn_Structure>();
		dsnList.add(dsnStructure);
		getTree(dsnList, dsnStructure.getNodeNo(),riskType);
		return dsnList;
	}

	private void getTree(List<Dsn_Structure> dsnList, String upNode,String riskType) {
		Dsn_Structure structure = new Dsn_Structure();
		structure.where().addEq(Dsn_Structure.Field.up_node, upNode);
		// For main risks, accy_risks children and everything below them are left out.
		if("M".equalsIgnoreCase(riskType)) {
			structure.where().addNotEq(Dsn_Structure.Field.node_type, "accy_risks");
		}
		List<Dsn_Structure> parentList = dao.findAll(structure);
		dsnList.addAll(parentList);
		parentList.forEach(dsn -> {
			getTree(dsnList, dsn.getNodeNo(),riskType);
		});
	}
	
}
