/*
 * Positioned node that adds a parent reference, separate tables for child and field nodes, and a
 * depth that starts at zero.
 */
package SynoLix;

class ExtendedNode extends PositionedNode {
	public NodeRef parentRef = null;
	public NodeTable childTable = new NodeTable();
	public NodeTable fieldTable = new NodeTable();
	public int depth = 0;

	public ExtendedNode(int start, int end, NodeTable node) {
		super(start, end, node);
	}

}
