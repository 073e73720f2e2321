package de.calvito.inews.ftp;

import de.calvito.inews.ErrorLogger;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import org.apache.commons.net.DefaultSocketFactory;

/**
 * A socket factory which opens sockets with timeouts per default.
 * <p/>The default is no timeout, which results in a socket with infinite timeout.
 *
 */
public final class TimeoutSocketFactory extends DefaultSocketFactory{

  /**
   *
   * The timeout is specified in milliseconds. A value of zero means an infinite time out. This is 
   * the default value (no time out).
   */
  int timeout = 0;

  /**
   * @see DefaultSocketFactory#createSocket(java.lang.String,int)
   */
  public final Socket createSocket(String host, int port)
  throws UnknownHostException, IOException {
    try {
      // A timeout of 0 uses the plain constructor, which blocks until the OS gives up.
      if (getTimeout() != 0) {
        // The socket is created unconnected so connect can take a timeout.
        Socket socket = new Socket();
        socket.connect(new InetSocketAddress(host, port), getTimeout());
        return socket;
      }
      return new Socket(host, port);
    } catch (Exception e) {
      ErrorLogger.getInstance().logException(e);
      throw e;
    }
  }


  /**
   * @see DefaultSocketFactory#createSocket(java.net.InetAddress,int)
   */
  public final Socket createSocket(InetAddress host, int port)
  throws IOException {
    try {
      if (getTimeout() != 0) {
        Socket socket = new Socket();
        socket.connect(new InetSocketAddress(host, port), getTimeout());
        return socket;
      }
      return new Socket(host, port);
    } catch (Exception e) {
      ErrorLogger.getInstance().logException(e);
      throw e;
    }
  }


  /**
   * Gets the timeout value in milliseconds.
   *
   * @return The timeout value in milliseconds.
   */
  private int getTimeout(){
    return timeout;
  }


  /**
   * Sets the connect timeout value in milliseconds. 
   * A value of zero means an infinite time out.
   *
   * @param timeout The connect timeout value in milliseconds. 
   * Values below one mean an infinite time out.
   */
  public final void setTimeout(int timeout){
    // Negative values are stored as 0, so there is no way to request a timeout below 1 ms.
    this.timeout = timeout>0?timeout:0;
  }

} // end of class TimeoutSocketFactory
