/*
 * Converts between a flat list of TreeNode objects and a nested tree: buildTree links children to
 * parents by matching each node's nodeNo against other nodes' upNode, and treeToList flattens
 * nested children back into one list.
 */
package com.jalnerix.company.util;

import com.jalnerix.entity.TreeNode;

import java.util.ArrayList;
import java.util.List;

public class TreeUtil {
	// 全部节点集合
	List<TreeNode> nodes = new ArrayList<TreeNode>();

	public TreeUtil(List<TreeNode> nodes) {
		super();
		// getChildNodes scans this whole list once for every node that buildChildNodes visits.
		this.nodes = nodes;
	}

	/**
	 * 递归数据填入list
	 * 
	 * @param treeNodeList
	 * @param treeList
	 */
	public static void treeToList(List<TreeNode> treeNodeList, List<TreeNode> treeList) {
		if (null != treeNodeList) {
			treeList.addAll(treeNodeList);
			// Adds all siblings before descending, so roots A and B with children a1 and b1 yield
			// A, B, a1, b1.
			treeNodeList.forEach(tree -> {
				List<TreeNode> treeChildren = tree.getChildren();
				treeToList(treeChildren, treeList);
			});
		}
	}

	/**
	 * 构建树形结构
	 * 
	 * @param parent
	 * @return
	 */
	public List<TreeNode> buildTree(TreeNode parent) {
		List<TreeNode> treeNodes = new ArrayList<TreeNode>();
		List<TreeNode> rootNodes = new ArrayList<TreeNode>();
		// 添加节点
		rootNodes.add(parent);
		// 遍历根树
		for (TreeNode rootNode : rootNodes) {
			// 获取每个根节点的子节点
			buildChildNodes(rootNode);
			// 添加根节点到集合
			treeNodes.add(rootNode);
		}
		return treeNodes;
	}

	/**
	 * 递归获取子节点
	 * 
	 * @param node
	 */
	public void buildChildNodes(TreeNode node) {
		List<TreeNode> children = getChildNodes(node);
		if (!children.isEmpty()) {
			for (TreeNode child : children) {
				// 递归调用
				buildChildNodes(child);
			}
			// Leaf nodes keep whatever children they already had, since the setter runs only when
			// a match was found.
			node.setChildren(children);
		}
	}

	/**
	 * 获取父节点下所有的子节点
	 * 
	 * @param pnode
	 * @return
	 */
	public List<TreeNode> getChildNodes(TreeNode pnode) {
		List<TreeNode> childNodes = new ArrayList<TreeNode>();
		for (TreeNode n : nodes) {
			if (pnode.getNodeNo().equals(n.getUpNode())) {
				childNodes.add(n);
			}
		}
		return childNodes;
	}
}
