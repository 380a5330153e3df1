/*
 * Declares operations whose implementation varies by platform: address reuse and binding of
 * datagram sockets, listing file system roots, and opening sized random-access files.
 */
package SynoLix;

/**
 * Services whose implementation depends on the platform.
 */
public interface PlatformServices {
	boolean isReuseAddress(java.net.DatagramSocket socket);

	java.net.DatagramSocket bindDatagram(java.net.InetAddress addr, int port, boolean reuseAddress) throws java.io.IOException;

	java.io.File[] listRoots();

	java.io.RandomAccessFile openRandomAccess(String fileName, long size) throws java.io.IOException;
}
