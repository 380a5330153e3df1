package SynoLix;

/**
 * A table of tree nodes.
 */
class NodeTable extends TreeNode {
}
