package SynoLix;

import java.util.Vector;

/**
 * The parts of a statement tree's clause, in order.
 */
public class NodeList<T> extends Vector<T> {
}
