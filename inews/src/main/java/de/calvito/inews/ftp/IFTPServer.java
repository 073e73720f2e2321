package de.calvito.inews.ftp;

import java.io.IOException;

/**
 * Gets and closes connections to a server.
 *
 */
public interface IFTPServer extends ConnectionSource {

    /**
     * Each call may count against the server's connection limit; hand the result back through
     * closeConnection.
     */
    public FTPConnection getConnection() throws ConnectionCountException, ServerException, IOException;

    public void closeConnection(FTPConnection connection) throws IOException;
	
}
