package SynoLix;

/**
 * A frame of a network protocol.
 */
public interface ProtocolFrame {
}
