/*
 * Marker interface that groups HTTP/3 frame types under the general protocol frame type, adding no
 * members.
 */
package SynoLix;

public interface Http3Frame extends ProtocolFrame {
}
