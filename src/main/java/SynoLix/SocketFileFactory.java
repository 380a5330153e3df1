/*
 * Platform services built directly on java.net and java.io: binding datagram sockets with optional
 * address reuse, reading the reuse flag, listing file-system roots, and opening random-access
 * files sized in advance.
 */
package SynoLix;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class SocketFileFactory extends PlatformBase implements PlatformServices{

    @Override
    public boolean isReuseAddress(DatagramSocket socket) {
       try
       {
          return socket.getReuseAddress();
       }
       catch (Throwable e)
       {
          // Any failure, including a closed socket, reads as reuse being off.
          return false;
       }
    }

    @Override
    public DatagramSocket bindDatagram(InetAddress addr, int port, boolean reuseAddress) throws IOException
    {
       DatagramSocket socket = null;
       try
       {
          // The socket is created unbound so that the reuse option can be set before bind, which
          // DatagramSocket requires.
          socket = new DatagramSocket(null);
          socket.setReuseAddress(reuseAddress);
          socket.bind(new InetSocketAddress(addr, port));
          return socket;
       }
       catch (Throwable e)
       {
          // On failure, the partly set-up socket is closed and a plain socket is bound without the
          // reuse setting; that fallback can still throw.
          if (socket != null)
             socket.close();
          return new DatagramSocket(port, addr);
       }
    }

    @Override
    public File[] listRoots() {
        return File.listRoots();
    }

    @Override
    public RandomAccessFile openRandomAccess(String fileName, long size) throws IOException
    {
       RandomAccessFile raf = new RandomAccessFile(fileName,"rw");
       try
       {
          // Seeks to size and then sets the length to size, so a size of 1024 leaves a 1024-byte
          // file with the pointer at its end; a longer file is truncated.
          raf.seek(size);
          raf.setLength(size);
       }
       catch (IOException e)
       {
          // Closes the file handle before rethrowing, so a failed resize does not leave it open.
          raf.close();
          throw e;
       }
       return raf;
    }
    
}
