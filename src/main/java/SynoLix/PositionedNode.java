/*
 * Holds a tree node with its start and end positions, an empty child TreeNode, and no extra detail
 * until one is assigned.
 */
package SynoLix;

class PositionedNode {
	public int start, end;
	public TreeNode node, children;
	public NodeDetail extra;

	public PositionedNode(final int start_, final int end_, final TreeNode node_) {
		start = start_;
		end = end_;
		node = node_;
		extra = null;
		children = new TreeNode();
	}
}
