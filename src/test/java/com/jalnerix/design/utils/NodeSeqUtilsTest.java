package com.jalnerix.design.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.jalnerix.design.DesignTestBase;
import com.jalnerix.msg.exception.BusinessException;

/**
 * Node numbering: a node_seq is the path of node numbers from the product down
 * ("product.主险目录.主险.险种信息." ...); NodeSeqUtils reads risks off it by position.
 */
class NodeSeqUtilsTest extends DesignTestBase {

	/**
	 * Builds a product with a main risk, an accessory risk under it and a waiver node, then reads
	 * each of their sequences.
	 */
	@Test
	void risksAreReadOffTheSequenceByPosition() throws Exception {
		List<Map<String, Object>> tree = newProduct();
		Map<String, Object> main = addNode(node(tree, "n_risk"), "main_risks", "主险");
		List<Map<String, Object>> mainSub = subtree(main);
		String detail = (String) node(mainSub, "n_risk_detail").get("node_no");
		String mainDetailSeq = (String) node(mainSub, "n_risk_detail").get("node_seq");
		Map<String, Object> accy = addNode(node(mainSub, "n_accy_risks"), "accy_risks", "附加险");
		Map<String, Object> accyDetail = node(subtree(accy), "n_accy_detail");

		assertEquals(node(tree, "prd").get("node_no"), NodeSeqUtils.getProductUuid(mainDetailSeq));
		// the main risk's detail at index 3, for the detail node and the attributes under it
		assertEquals(detail, NodeSeqUtils.getMainRiskUuid4DetailNode(mainDetailSeq));
		assertEquals(detail, NodeSeqUtils.getMainRiskUuid4DetailNode(mainDetailSeq + "attr."));
		// A sequence that stops at the main risk node itself has no detail node at index 3 and is
		// refused.
		assertThrows(BusinessException.class, () -> NodeSeqUtils.getMainRiskUuid4DetailNode((String) main.get("node_seq")));
		// A node under an accessory's detail is refused too, so a sequence being long enough is
		// not all this reader asks.
		assertThrows(BusinessException.class, () -> NodeSeqUtils.getMainRiskUuid4DetailNode(accyDetail.get("node_seq") + "a."));
		// an accessory's detail at index 5 when index 4 is an accessory risk
		assertEquals(accyDetail.get("node_no"), NodeSeqUtils.getAccyRiskUuid((String) accyDetail.get("node_seq")));
		Map<String, Object> waiver = addNode(node(mainSub, "main_exempt"), "n_main_exempt", "豁免险");
		// Under the waiver, index 4 is no accessory risk, so no accessory detail is read and the
		// call throws.
		assertThrows(BusinessException.class, () -> NodeSeqUtils.getAccyRiskUuid(waiver.get("node_seq") + "x."));

		// the nearest risk above a node: the main risk, or the accessory below it
		assertEquals(detail, NodeSeqUtils.getNearestRiskUuid(main.get("node_seq") + "rate."));
		assertEquals(accyDetail.get("node_no"), NodeSeqUtils.getNearestRiskUuid(accy.get("node_seq") + "group.rate."));
		// Only the accessory risk node gives ADDED; a main-risk attribute gives the string "error"
		// instead of throwing.
		assertEquals("ADDED", NodeSeqUtils.getRelationType((String) accy.get("node_seq")));
		assertEquals("error", NodeSeqUtils.getRelationType((String) node(mainSub, "n_risk_attr").get("node_seq")));
	}
}
