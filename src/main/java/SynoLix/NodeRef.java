package SynoLix;

/**
 * A reference to a node.
 */
class NodeRef {
}
