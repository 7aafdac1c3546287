/*
 * Reads parts of a dot-separated node sequence by position: the product UUID, main-risk,
 * additional-risk and exempt UUIDs, the nearest risk detail node and a relation type. The cached
 * getters first look in NODE_SEQ_MAP under the whole sequence and a type key; on a miss they split
 * the sequence, check its segment count and, where two kinds share a position, read the
 * Dsn_Structure row named by the preceding segment to confirm its node type before storing and
 * returning the next segment. Failed checks raise BusinessException.
 */
package com.jalnerix.design.utils;

import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.msg.exception.BusinessException;
import com.jalnerix.repository.AbsModelRepository;
import com.jalnerix.spring.SpringContext;
import com.jalnerix.util.string.StrUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class NodeSeqUtils {

	/**
	 * Static, synchronised map shared by all callers and never cleared; one inner map per
	 * sequence, keyed by node type code.
	 */
	private static Map<String, Map<String,String>> NODE_SEQ_MAP = Collections.synchronizedMap(new HashMap<String, Map<String,String>>());
	
	/**
	 * Returns segment 3 when there are 4 or 5 segments: "A.B.C.D" and "A.B.C.D.E" both give "D",
	 * while three or six segments throw. Segment 2 is not type-checked here.
	 */
	public static String getMainRiskUuid4DetailNode(String nodeSeq) {
		String mainRiskUuid = NODE_SEQ_MAP.getOrDefault(nodeSeq, Collections.<String, String>emptyMap()).get(NodeType.MAIN_RISKS.code());

		if (!StrUtil.isNull(mainRiskUuid)) {
			return mainRiskUuid;
		}
		
		String[] nodeSeqArray = splitNodeSeq(nodeSeq);
		if (nodeSeqArray.length < 4) {
			throw new BusinessException("节点序列未包含主险UUID");
		} else if (nodeSeqArray.length > 5) {
			throw new BusinessException("非主险的险种信息下的属性节点，取不到主险的risk_uuid");
		}
		putNodeSeqMap(nodeSeq, NodeType.MAIN_RISKS.code(), nodeSeqArray[3]);
		return nodeSeqArray[3];
	}
	
	/**
	 * Segments 4 and 5 are shared with an exempt under the main risk, so the row whose node_no is
	 * segment 4 must be ACCY_RISKS: "A.B.C.D.E.F" returns "F" only if row E has that type.
	 */
	public static String getAccyRiskUuid(String nodeSeq) {
		String accyRiskUuid = NODE_SEQ_MAP.getOrDefault(nodeSeq, Collections.<String, String>emptyMap()).get(NodeType.ACCY_RISKS.code());
		
		if (!StrUtil.isNull(accyRiskUuid)) {
			return accyRiskUuid;
		}
		String[] nodeSeqArray = splitNodeSeq(nodeSeq);

		if (nodeSeqArray.length < 6) {
			throw new BusinessException("节点序列未包含附加险UUID");
		} else if (nodeSeqArray.length > 7) {
			throw new BusinessException("非附加险的险种信息下的属性节点，取不到附加险的risk_uuid");
		}

		// 按规则：如果不是附加险，这个位置是主险下的豁免险
		AbsModelRepository dao = SpringContext.getBean(AbsModelRepository.class);
		Dsn_Structure dsQuery = new Dsn_Structure();
		dsQuery.where().addEq(Dsn_Structure.Field.node_no, nodeSeqArray[4]);
		Dsn_Structure ds = dao.findOne(dsQuery);

		if (!NodeType.ACCY_RISKS.code().equals(ds.getNodeType())) {
			throw new BusinessException("节点序列非附加险序列");
		}
		// Stored only after the type check passes, so a rejected sequence is checked again on
		// every call.
		putNodeSeqMap(nodeSeq, NodeType.ACCY_RISKS.code(), nodeSeqArray[5]);
		return nodeSeqArray[5];
	}

	/**
	 * Two levels deeper than getAccyRiskUuid: 8 or 9 segments, segment 6 must be an EXEMPT row,
	 * segment 7 is returned.
	 */
	public static String getExemptUuid4Accy(String nodeSeq) {
		// The concatenated key keeps this entry apart from the one getExemptUuid4MainRisk stores
		// for the same sequence.
		String exemptRiskUuid = NODE_SEQ_MAP.getOrDefault(nodeSeq, Collections.<String, String>emptyMap()).get(NodeType.EXEMPT.code() + NodeType.ACCY_RISKS.code());
		
		if (!StrUtil.isNull(exemptRiskUuid)) {
			return exemptRiskUuid;
		}
		
		String[] nodeSeqArray = splitNodeSeq(nodeSeq);
		if (nodeSeqArray.length < 8) {
			throw new BusinessException("节点序列未包含附加险下豁免险的UUID");
		} else if (nodeSeqArray.length > 9) {
			throw new BusinessException("非附加险下的豁免险的险种信息下的属性节点，取不到豁免险的risk_uuid");
		}

		AbsModelRepository dao = SpringContext.getBean(AbsModelRepository.class);
		Dsn_Structure dsQuery = new Dsn_Structure();
		dsQuery.where().addEq(Dsn_Structure.Field.node_no, nodeSeqArray[6]);
		Dsn_Structure ds = dao.findOne(dsQuery);

		if (!NodeType.EXEMPT.code().equals(ds.getNodeType())) {
			throw new BusinessException("节点序列非附加险下豁免险序列");
		}
		putNodeSeqMap(nodeSeq, NodeType.EXEMPT.code() + NodeType.ACCY_RISKS.code(), nodeSeqArray[7]);
		return nodeSeqArray[7];
	}
	
	/**
	 * Same 6–7 segment shape as getAccyRiskUuid, but segment 4 must be EXEMPT; the type of that
	 * row decides which of the two methods succeeds.
	 */
	public static String getExemptUuid4MainRisk(String nodeSeq) {
		String exemptRiskUuid = NODE_SEQ_MAP.getOrDefault(nodeSeq, Collections.<String, String>emptyMap()).get(NodeType.EXEMPT.code() + NodeType.MAIN_RISKS.code());
		
		if (!StrUtil.isNull(exemptRiskUuid)) {
			return exemptRiskUuid;
		}

		String[] nodeSeqArray = splitNodeSeq(nodeSeq);
		if (nodeSeqArray.length < 6) {
			throw new BusinessException("节点序列未包含主险下豁免险的UUID");
		} else if (nodeSeqArray.length > 7) {
			throw new BusinessException("非主险下豁免险的险种信息下的属性节点，取不到豁免险的risk_uuid");
		}
		
		AbsModelRepository dao = SpringContext.getBean(AbsModelRepository.class);
		
		// 按规则：如果不是附加险，这个位置是主险下的豁免险
		Dsn_Structure dsQuery = new Dsn_Structure();
		dsQuery.where().addEq(Dsn_Structure.Field.node_no, nodeSeqArray[4]);
		Dsn_Structure ds = dao.findOne(dsQuery);

		if (!NodeType.EXEMPT.code().equals(ds.getNodeType())) {
			throw new BusinessException("节点序列非主险下豁免险序列");
		}
		putNodeSeqMap(nodeSeq, NodeType.EXEMPT.code() + NodeType.MAIN_RISKS.code(), nodeSeqArray[5]);
		return nodeSeqArray[5];
	}
	
	/**
	 * Segment 0 is the product UUID; the check fails only when splitNodeSeq returns an empty
	 * array.
	 */
	public static String getProductUuid(String nodeSeq) {
		String prdUuid = NODE_SEQ_MAP.getOrDefault(nodeSeq, Collections.<String, String>emptyMap()).get(NodeType.PRD.code());

		if (!StrUtil.isNull(prdUuid)) {
			return prdUuid;
		}

		String[] nodeSeqArray = splitNodeSeq(nodeSeq);
		if (nodeSeqArray.length < 1) {
			throw new BusinessException("节点序列未包含产品UUID");
		}
		putNodeSeqMap(nodeSeq, NodeType.PRD.code(), nodeSeqArray[0]);
		return nodeSeqArray[0];
	}
	
	/**
	 * Not cached. Each later if overrides the earlier one, so the deepest level wins: 4–5 segments
	 * use segment 2, 6–7 segment 4, 8–9 segment 6, 10 or more segment 8, with fewer accepted types
	 * the deeper it goes.
	 */
	public static String getNearestRiskUuid(String nodeSeq) {
		String[] nodeSqlArr = splitNodeSeq(nodeSeq);
		int length = nodeSqlArr.length;

		// 序列越深，取越靠后的险种名称节点及其允许的节点类型
		String nodeNo = "", nodeType = "";
		if (length > 3) {
			nodeNo = nodeSqlArr[2];
			nodeType = NodeType.MAIN_RISKS.code();
		}
		if (length > 5) {
			nodeNo = nodeSqlArr[4];
			nodeType = NodeType.ACCY_RISKS.code() + "|" + NodeType.EXEMPT.code() + "|" + NodeType.SUB_RISKS.code();
		}
		if (length > 7) {
			nodeNo = nodeSqlArr[6];
			nodeType = NodeType.EXEMPT.code() + "|" +  NodeType.SUB_RISKS.code();
		}
		if (length > 9) {
			nodeNo = nodeSqlArr[8];
			nodeType = NodeType.SUB_RISKS.code();
		}
		AbsModelRepository dao = SpringContext.getBean(AbsModelRepository.class);
		
		Dsn_Structure dsQuery = new Dsn_Structure();
		dsQuery.where().addEq(Dsn_Structure.Field.node_no, nodeNo);
		Dsn_Structure ds = dao.findOne(dsQuery);

		// contains is a substring test on the "|"-joined text, so a type passes if it occurs
		// anywhere in it.
		if (!nodeType.contains(ds.getNodeType())) {
			throw new BusinessException("未查找到符合规则的险种名称节点，无法找到下级险种详情节点");
		}
		
		// Child of the matched node with one of the three detail types; its node_no is returned as
		// the risk UUID.
		dsQuery = new Dsn_Structure();
		dsQuery.where()
			.addEq(Dsn_Structure.Field.up_node, ds.getNodeNo())
			.addIn(Dsn_Structure.Field.node_type, new String[] {NodeType.N_RISK_DETAIL.code(), "n_accy_detail", "n_sub_risks_detail"});

		Dsn_Structure riskUuidNode = dao.findOne(dsQuery);
		
		if (StrUtil.isNull(riskUuidNode.getNodeNo())) {
			throw new BusinessException("未查找到符合规则的险种uuid");
		}
		return riskUuidNode.getNodeNo();
	}
	
	/**
	 * Classifies by the type of the second-to-last segment: N_ACCY_RISKS gives "ADDED", N_EXEMPT
	 * gives "EXEMPT" up to 6 segments and "EXEMPT4ACC" beyond, other types "error"; fewer than two
	 * segments fail on the index.
	 */
	public static String getRelationType(String nodeSeq) {
		String relationTYpe = NODE_SEQ_MAP.getOrDefault(nodeSeq, Collections.<String, String>emptyMap()).get("relation_type");

		if (!StrUtil.isNull(relationTYpe)) {
			return relationTYpe;
		}
		String[] nodeSeqArray = splitNodeSeq(nodeSeq);
		String upNode = nodeSeqArray[nodeSeqArray.length - 2];
		AbsModelRepository dao = SpringContext.getBean(AbsModelRepository.class);
		Dsn_Structure dsQuery = new Dsn_Structure();
		dsQuery.where().addEq(Dsn_Structure.Field.node_no, upNode);
		Dsn_Structure ds = dao.findOne(dsQuery);
		// Enum.valueOf throws IllegalArgumentException if no NodeType constant has the upper-cased
		// name.
		switch (NodeType.valueOf(ds.getNodeType().toUpperCase())) {
		case N_ACCY_RISKS:
			return "ADDED";
		case N_EXEMPT:
			if (nodeSeqArray.length <= 6) {
				return "EXEMPT";
			} else {
				return "EXEMPT4ACC";
			}
		default:
			return "error";
		}
	}

	/**
	 * The dot is escaped because split takes a regular expression.
	 */
	private static String[] splitNodeSeq(String nodeSeq) {
		if (StrUtil.isNull(nodeSeq)) {
			return new String[] {};
		}
		return nodeSeq.split("\\.");
	}

	/**
	 * computeIfAbsent on the synchronized outer map runs under its lock, so one sequence gets a
	 * single inner map.
	 */
	private static void putNodeSeqMap(String nodeSeq, String nodeType, String nodeValue) {
		NODE_SEQ_MAP.computeIfAbsent(nodeSeq, k -> Collections.synchronizedMap(new HashMap<String, String>()))
			.put(nodeType, nodeValue);
	}

}
