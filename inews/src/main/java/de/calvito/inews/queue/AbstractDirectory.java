/*
 * Opens FTP connections for one directory of a server, moves them into that directory and hands
 * them back, turning FTP error replies into IOExceptions. The class listens to the connection's
 * protocol events, so every reply overwrites lastReply, and each directory change or close is
 * followed by a check for a reply code above 400. openDirectoryConnection obtains a connection
 * through openConnection's retry loop, climbs with ".." until the working directory equals
 * ROOT_DIR, then changes into pathName. On any failure during navigation the connection is marked
 * dirty and released before the exception is rethrown.
 */
package de.calvito.inews.queue;

import de.calvito.inews.ftp.ConnectionCountException;
import de.calvito.inews.ftp.FTPConnection;
import de.calvito.inews.ftp.IFTPServer;
import de.calvito.inews.ftp.ServerException;

import java.io.IOException;

import org.apache.commons.net.ProtocolCommandEvent;
import org.apache.commons.net.ProtocolCommandListener;
import org.apache.log4j.Logger;

public abstract class AbstractDirectory implements ProtocolCommandListener
{
    /**
     * Separator between levels of a path name, used by getUpperDirectory to find the parent, e.g.
     * "A.B.C" has parent "A.B".
     */
    public static final String pathSeparator = ".";

    String pathName;

    /**
     * Latest reply seen while this object is registered as a listener; reset to null before a
     * command sequence so an older reply is not mistaken for the current one.
     */
    ProtocolCommandEvent lastReply = null;

    IFTPServer ftpServer;

    String iNewsSystemName;

    /**
     * The climbing loop in openDirectoryConnection stops once the reported working directory
     * equals this value, and getUpperDirectory returns it for a name without a separator.
     */
    public static final String ROOT_DIR = "";

    private Logger logger = Logger.getLogger(this.getClass().getCanonicalName());

    public abstract boolean exists()
        throws QueueIOException;

    public AbstractDirectory(final String iNewsSystemName,
        final String pathname, final IFTPServer ftpServer)
    {
        this.iNewsSystemName = iNewsSystemName;
        this.pathName = pathname;
        this.ftpServer = ftpServer;
    }

    /**
     * Keeps asking the server for a connection while it reports too many connections, pausing
     * timeBetweenRetry between attempts until more than timeToWait milliseconds have passed since
     * the first try. With 10000 and 2000 and instant failures, attempts happen near 0, 2000, 4000,
     * 6000, 8000 and 10000 ms before the last count exception is thrown.
     */
    protected FTPConnection openConnection(final long timeToWait,
        final long timeBetweenRetry)
        throws ServerException, IOException, ConnectionCountException
    {
        FTPConnection connection = null;
        int retry = 0;
        ConnectionCountException connectionCountException = null;
        long startTime = System.currentTimeMillis();

        while (true)
        {
            connectionCountException = null;
            try
            {
                logger.debug("Try to get connection from FTPServer (Attempt: "
                    + retry + ").");
                connection = ftpServer.getConnection();
                logger.debug("Got a connection");
            }
            catch (ConnectionCountException countEx)
            {
                // Once the deadline has passed, control leaves the catch without continue and
                // reaches the check below, which rethrows this exception.
                connectionCountException = countEx;
                retry++;
                if (System.currentTimeMillis() - startTime <= timeToWait)
                {
                    synchronized (this)
                    {
                        try
                        {
                            logger.debug("Wait for " + timeBetweenRetry
                                + " milliseconds before retry.");
                            // Waiting on this object's monitor releases the lock for the pause,
                            // and a notify on this object ends the wait early.
                            this.wait(timeBetweenRetry);
                        }
                        catch (InterruptedException ie)
                        {
                            ie.printStackTrace();
                        }
                    }
                    continue;
                }
            }
            catch (ServerException serverEx)
            {
                throw serverEx;
            }
            catch (IOException ioEx)
            {
                throw ioEx;
            }
            // Both conditions hold only when the last attempt failed on the connection count after
            // the deadline.
            if (connectionCountException != null && connection == null)
                throw connectionCountException;

            return connection;
        }
    }

    /**
     * Sets the pointer (working directory) of the FTP server to this directory.
     * 
     */
    FTPConnection openDirectoryConnection()
        throws IOException, ConnectionCountException, ServerException
    {
        if (ftpServer == null)
            throw new IOException(Messages
                .getMessage("DirectoryElement.ftpServerException"));

        FTPConnection connection = openConnection(10000, 2000);
        // Registering before any command means the replies to the directory changes below land in
        // lastReply.
        connection.addProtocolCommandListener(this);
        lastReply = null;

        String path = null;
        try
        {
            path = connection.printWorkingDirectory();
        }
        catch (IOException ioEx)
        {
            try
            {
                connection.setDirty(true);
                releaseConnection(connection);
            }
            catch (IOException closeEx)
            {
                logger.warn(closeEx);
            }
            throw ioEx;
        }
        // Climbs one level per iteration and re-reads the working directory, so a connection left
        // in a nested directory by earlier use is brought back to the top first.
        while (!path.equals(ROOT_DIR))
        {
            try
            {
                connection.changeWorkingDirectory("..");
            }
            catch (IOException ioEx)
            {
                try
                {
                    connection.setDirty(true);
                    releaseConnection(connection);
                }
                catch (IOException closeEx)
                {
                    logger.warn(closeEx);
                }
                throw ioEx;
            }

            // A reply code above 400 means the server refused the change; the connection is marked
            // dirty so it is not reused in this state.
            if (lastReply != null && lastReply.getReplyCode() > 400)
            {
                connection.setDirty(true);

                String message = Messages
                    .getMessage("DirectoryElement.changingDirException")
                    + "["
                    + iNewsSystemName
                    + "]"
                    + pathName
                    + ": "
                    + lastReply.getReplyCode()
                    + " - " + lastReply.getMessage();

                try
                {
                    releaseConnection(connection);
                }
                catch (IOException closeEx)
                {
                    logger.warn(message, closeEx);
                }
                throw new IOException(message);
            }
            try
            {
                path = connection.printWorkingDirectory();
            }
            catch (IOException ioEx)
            {
                try
                {
                    connection.setDirty(true);
                    releaseConnection(connection);
                }
                catch (IOException closeEx)
                {
                    logger.warn(closeEx);
                }
                throw ioEx;
            }
        }
        // An empty or root path needs no further change, since the loop above already reached the
        // top.
        if (pathName.length() > 0 && !ROOT_DIR.equals(pathName))
        {
            try
            {
                connection.changeWorkingDirectory(pathName);
            }
            catch (IOException ioEx)
            {
                try
                {
                    connection.setDirty(true);
                    releaseConnection(connection);
                }
                catch (IOException closeEx)
                {
                    logger.warn(closeEx);
                }
                throw ioEx;
            }

            if (lastReply != null && lastReply.getReplyCode() > 400)
            {
                connection.setDirty(true);

                String message = Messages
                    .getMessage("DirectoryElement.changingDirException")
                    + "["
                    + iNewsSystemName
                    + "]"
                    + pathName
                    + ": "
                    + lastReply.getReplyCode()
                    + " - " + lastReply.getMessage();

                try
                {
                    releaseConnection(connection);
                }
                catch (IOException closeEx)
                {
                    logger.warn(message, closeEx);
                }
                throw new IOException(message);
            }
        }

        return connection;
    }

    /**
     * Clears lastReply before closing and removes the listener only afterwards, so the reply to
     * the close itself is still captured and checked below.
     */
    void releaseConnection(final FTPConnection connection)
        throws IOException
    {
        lastReply = null;

        try
        {
            ftpServer.closeConnection(connection);
        }
        catch (IOException ex)
        {
            throw ex;
        }
        connection.removeProtocolCommandListener(this);

        // The close has already happened at this point, so the exception only reports the server's
        // error reply.
        if (lastReply != null && lastReply.getReplyCode() > 400)
        {
            throw new IOException(Messages
                .getMessage("DirectoryElement.disconException")
                + iNewsSystemName
                + ": " + lastReply.getReplyCode() + " - " + lastReply.getMessage());
        }

    }

    /**
     * Returns the path of the parent directory, or the root directory if there is none.
     */
    public static String getUpperDirectory(final String directoryName)
    {
        // For "A.B.C" the last separator is at index 3, giving "A.B"; a name without a separator
        // yields ROOT_DIR.
        int pos = directoryName.lastIndexOf(pathSeparator);
        return pos != -1 ? directoryName.substring(0, pos) : ROOT_DIR;
    }

    public String getPathName()
    {
        return pathName;
    }

    /**
     * Sent commands are not tracked; only replies matter for the error checks.
     */
    public void protocolCommandSent(final ProtocolCommandEvent event)
    {
    }

    public void protocolReplyReceived(final ProtocolCommandEvent event)
    {
        // Each reply replaces the previous one, so only the most recent is available for the
        // checks.
        this.lastReply = event;
    }
}
