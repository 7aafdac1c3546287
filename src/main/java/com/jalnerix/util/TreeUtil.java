/*
 * Builds and flattens trees of TreeNode. An instance keeps a flat node list and links children to
 * a parent by matching each node's upNode to the parent's nodeNo, recursing down the tree;
 * treeToList walks a built tree back into a list.
 */
package com.jalnerix.util;

import com.jalnerix.entity.TreeNode;

import java.util.ArrayList;
import java.util.List;

public class TreeUtil {

	List<TreeNode> nodes = new ArrayList<TreeNode>();

	public TreeUtil(List<TreeNode> nodes) {
		this.nodes = nodes;
	}

	/**
	 * Adds a whole sibling list before descending, so each node's children come after all of its
	 * siblings; null lists are skipped.
	 */
	public static void treeToList(List<TreeNode> treeNodeList, List<TreeNode> treeList) {
		if (null != treeNodeList) {
			treeList.addAll(treeNodeList);
			treeNodeList.forEach(tree -> {
				List<TreeNode> treeChildren = tree.getChildren();
				treeToList(treeChildren, treeList);
			});
		}
	}

	public List<TreeNode> buildTree(TreeNode parent) {
		List<TreeNode>treeNodes = new ArrayList<TreeNode>();
		List<TreeNode>rootNodes = new ArrayList<TreeNode>();
		rootNodes.add(parent); 
		for (TreeNode rootNode : rootNodes) {
			buildChildNodes(rootNode);
			treeNodes.add(rootNode);
		}
		return treeNodes;
	}

	public void buildChildNodes(TreeNode node) {
		List<TreeNode> children = getChildNodes(node);
		if (!children.isEmpty()) {
			for (TreeNode child : children) {
				buildChildNodes(child);
			}
			node.setChildren(children);
		}
	}

	public List<TreeNode> getChildNodes(TreeNode pnode) {
		List<TreeNode> childNodes = new ArrayList<TreeNode>();
		// Scans every node on each call, so building a tree of n nodes costs about n squared
		// comparisons.
		for (TreeNode n : nodes) {
			if (pnode.getNodeNo().equals(n.getUpNode())) {
				childNodes.add(n);
			}
		}
		return childNodes;
	}
}
