package SynoLix;

/**
 * Extra detail kept with a positioned node.
 */
class NodeDetail {
}
