package de.calvito.inews.ftp;

import java.io.IOException;

/**
 * A source from which connection or a connection count can be obtained.
 * A ConnectionSource should provide at least limited information about the
 * state of the server which provides the connections.
 */
public interface ConnectionSource {
  /**
   * Builds a connection to the server.
   *
   * @return a connection.
   * @throws ConnectionCountException If the maximum open connection count is
   *         reached.
   * @throws ServerException if the server is considered down.
   * @throws IOException if any other protocol error occured.
   */
  public FTPConnection getConnection() throws
      ConnectionCountException, ServerException, IOException;


  /**
   * Closes the connection and releases the connection settings for another
   * connection.
   *
   * @param connection the connection.
   */
  public void closeConnection(FTPConnection connection) throws IOException;
} // end of interface ConnectionSource
