package SynoLix;

class PositionedNode {
	public int start, end;
	public TreeNode node, children;
	public NodeDetail extra;

	public PositionedNode(final int start, final int end, final TreeNode node) {
		this.start = start;
		this.end = end;
		this.node = node;
		extra = null;
		children = new TreeNode();
	}
}
