package com.jalnerix.design.risk.service.imp;

import com.jalnerix.dao.DBHandleCreator;
import com.jalnerix.dao.QuerySqlable;
import com.jalnerix.design.product.service.IProductConfigService;
import com.jalnerix.design.product.service.imp.RiskCopyService;
import com.jalnerix.design.risk.service.IRiskCopyService;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.msg.Return;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.repository.AbsModelRepository;
import com.jalnerix.util.string.StrUtil;
import com.jalnerix.util.uuid.UniqueSeq;
import com.jalnerix.web.BaseService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 险种 复制
 * 此处将【复制】拆分为以下步骤：
 *  1、复制节点，更新节点编号、节点序列；
 * 	2、复制风险责任表
 *  3、保存新的险种节点
 */
@Service
public class RiskCopyServiceImp extends BaseService implements IRiskCopyService {

	
	@Autowired
    private AbsModelRepository repository;
	@Autowired
	private IProductConfigService productConfigServiceImp; 
	@Autowired
	private RiskCopyService riskCopyService;

	@Override
	public ReturnMsg doRiskCopy(Map<String, Object> request) {
	
	  Return ress=new Return();
	  
	  String node_name=(String)request.get("node_name");
      String node_seq=(String)request.get("node_seq");
      String oldNodeNo=(String)request.get("node_no");
      String nodeType = (String)request.get("node_type");//取节点类型
      String parentSeq=getParentSeq(node_seq);
      String newNode=UniqueSeq.shortUUID();
      
      // The copy gets a root seq matching the one saveDsn stores, for example new node "x" gives
      // "x.", and the trailing dot keeps the format getParentSeq expects.
      String currentNodeSeq=newNode+".";      
      //复制节点，更新节点编号/节点序列
      productConfigServiceImp.changeChildNodeNoAndSeriNoAndAttributes(node_name, oldNodeNo, currentNodeSeq, newNode);
      //复制危险责任表
      riskCopyService.handleRiskInfo(oldNodeNo, newNode, node_name);
      //查询原节点
      Dsn_Structure dsn_structure=new Dsn_Structure();
      dsn_structure.where().addEq(Dsn_Structure.Field.node_no, oldNodeNo);
      dsn_structure=repository.findOne(dsn_structure);
      //保存dsn_structure
      String serno=saveDsn(dsn_structure,newNode, parentSeq,node_name,nodeType);
      ress.setSuccessMsg("复制成功，请从【已有险种】列表中进行添加。");
      Map<String,Object> result=new HashMap<String, Object>();
      result.put("serno", serno);
      ress.setDataTable(result);
      return ress.msg();
	}
	
	/**
	 * 取父级的nodseq
	 * @param node_seq
	 * @return
	 */
	private String getParentSeq(String node_seq){
		// Strips the last two dot-separated segments: "a.b.c." drops the trailing "" and "c",
		// giving "a.b". A root-level seq such as "x." has no parent segment and gives "".
		int endIndex=node_seq.lastIndexOf(".");
		String endString=node_seq.substring(0, endIndex);
		endIndex=endString.lastIndexOf(".");
		if(endIndex<0){
			return "";
		}
		return endString.substring(0, endIndex);
		
	}
	
   /**
    * 保存险种
    * @param dsn_structure
    * @param newNode
    * @param parentSeq
    * @return
    */
	String saveDsn(Dsn_Structure dsn_structure,String newNode, String parentSeq,String newRiskName,String node_type){
		String serno=UniqueSeq.shortUUID();
		dsn_structure.setSerno(serno);
		dsn_structure.setNodeNo(newNode);
		dsn_structure.setNodeName(newRiskName);
		// The saved copy is placed at the root with seq "newNode.", whatever the parentSeq passed
		// in, so parentSeq is not used here.
		dsn_structure.setUpNode("root");
		dsn_structure.setNodeSeq(newNode + ".");
		// Display order is computed from the new root seq, so it counts only nodes under the copy
		// that were already written by the child copy step.
		dsn_structure.setDisplayOrder(getDisplayOrder(dsn_structure.getNodeSeq(), node_type));
		repository.save(dsn_structure);
		return serno;
	}
	
	/**
	 * 得到节点排序号码
	 * @param node_seq
	 * @param node_type
	 * @return
	 */
	public int getDisplayOrder(String node_seq, String node_type) {
    	QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();

    	StringBuffer sqlBuffer = new StringBuffer();
    	sqlBuffer.append(" SELECT  display_order   FROM    dsn_structure ")
    			.append(" WHERE ").append(" node_type = ?  AND node_seq LIKE ? ")
    			.append(" ORDER BY display_order DESC ");
    	
    	querySql.add(node_type);
    	querySql.add(node_seq + "%");
    	querySql.setSql( sqlBuffer.toString() );
    	
    	List<Map<String, Object>> resultList = repository.findAll(querySql, false);
    	
    	// With no matching rows the order starts at 1; otherwise it is the highest existing order
    	// plus one, for example 7 gives 8.
    	int displayOrder = 1;
    	
    	if( null != resultList && !resultList.isEmpty() ){
    		displayOrder = Integer.parseInt( StrUtil.trimStr( resultList.get(0).get("display_order") ) ) + 1;
    	}
    	
		return displayOrder;
	}
	
	/**
	 * 入参转换
	 * @param paramMap
	 */
	public void exchangeRequestParam(Map<String, Object> paramMap){
		Dsn_Structure dsn_structure=new Dsn_Structure();
		dsn_structure.setAppenWhere(true);
		dsn_structure.setNodeNo((String)paramMap.get("node_no"));
		Dsn_Structure dsn_structures=repository.findOne(dsn_structure);
	    // The probe object is reused for the second lookup, so its earlier criteria must be
	    // cleared first.
	    dsn_structure.clear();
	    
	    // Replaces the request's node with its parent: node_no, node_seq, up_node and node_type
	    // all describe the parent afterwards. A missing node or parent throws
	    // NullPointerException.
	    String node_no=dsn_structures.getUpNode();
	    dsn_structure.setNodeNo(node_no);
	    dsn_structures=repository.findOne(dsn_structure);
	    paramMap.put("node_seq", dsn_structures.getNodeSeq());
	    paramMap.put("up_node", dsn_structures.getNodeNo());
	    paramMap.put("node_type", dsn_structures.getNodeType());
	    paramMap.put("node_no", dsn_structures.getNodeNo());
		
	}
}
