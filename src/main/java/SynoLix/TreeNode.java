package SynoLix;

/**
 * A node of a parsed tree.
 */
class TreeNode {
}
