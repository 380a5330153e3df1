package SynoLix;

class ExtendedNode extends PositionedNode {
	public NodeRef parentRef = null;
	public NodeTable childTable = new NodeTable();
	public NodeTable fieldTable = new NodeTable();
	public int depth = 0;

	public ExtendedNode(int ivStart, int ivEnd, NodeTable node) {
		super(ivStart, ivEnd, node);
	}

}
