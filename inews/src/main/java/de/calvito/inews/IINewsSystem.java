package de.calvito.inews;

import de.calvito.inews.action.EventActionServer;
import de.calvito.inews.ftp.IFTPConnection;
import de.calvito.inews.queue.IDirectory;
import de.calvito.inews.queue.IQueue;
import de.calvito.inews.queue.QueueIOException;

/**
 * Public view of one iNews system. Queue, directory and action server calls may throw
 * INewsStateException while the system is offline or down. The FTP connection and id methods
 * return null when no FTP servers are set.
 */
public interface IINewsSystem {
    /**
     * Clients call this method to be made aware of changes in the queue
     * <queueName>. The action server is registered with the default poll
     * interval.
     * 
     * @param actionServer
     *            (the EventActionServer to be notified on changes)
     * @param queueName
     *            (the queue to listen to)
     */
    public abstract void addActionServer(EventActionServer actionServer, String queueName)
            throws INewsStateException, QueueIOException;

    /**
     * Registers the action server with the given poll interval. A mailbox that already polls this
     * queue keeps the smaller of its current interval and this one.
     */
    public abstract void addActionServer(EventActionServer actionServer, String queueName, int poll)
            throws INewsStateException, QueueIOException;

    /**
     * removes the specified EventActionServer as action listener from all
     * poll queues of this system
     * 
     * @param actionServer
     */
    public abstract void removeActionServer(EventActionServer actionServer);

    /**
     * removes the specified EventActionServer as action listener from the
     * specified queue poll queue of this system.
     * 
     * @param actionServer
     * @param queueName
     *            or null if server should be removed from all poll queues
     */
    public abstract void removeActionServer(EventActionServer actionServer, String queueName);

    /**
     * Returns a queue object for <queueName> from this iNews system.
     */
    public abstract IQueue getQueue(String queueName) throws INewsStateException, QueueIOException;

    /**
     * Returns a Directory object for the directory specified by <name>.
     */
    public abstract IDirectory getDirectory(String name) throws INewsStateException, QueueIOException;

    /**
     * Returns the name of this INews system
     * 
     * @return
     */
    public abstract String getName();

    /**
     * Returns the name of this home queue for this INews system.
     * 
     * @return
     */
    public abstract String getHomeQueueName();

    /**
     * Sets this name of the home queue for this system.
     * 
     * @param queueName
     */
    public abstract void setHomeQueueName(String queueName);

    /**
     * returns the system status of this INewsSystem.
     * 
     * @return int system status (SYSTEM_OFFLINE, SYSTEM_ONLINE or SYSTEM_DOWN)
     */
    public abstract int getSystemState();

    /**
     * returns a message describing the system status of this
     * INewsSystem.
     * 
     * @return String message of this INewsSystem
     */
    public abstract String getSystemStateMessage();

    /**
     * Returns the FTPConnection for the passed id.
     * 
     * @param id
     *            of the FTPConnection to be returned.
     * @return the FTPConnection for the id or <code>null</code>,
     * if no FTP servers are set.
     */
    public abstract IFTPConnection getFTPConnection(String id);

    /**
     * returns a default connection
     * 
     * @return FTPConnection FTPConnection
     */
    public abstract IFTPConnection getFTPConnection();

    /**
     * Returns a list of ids. In all cases, where a String id parameter is
     * needed, one of the returned Strings may be used.
     * 
     * @return a String[] of ids
     */
    public abstract String[] getFTPServer();

    /**
     * adds a INewsListener
     * 
     * @param l
     *            - the listener.
     */
    public abstract void addINewsListener(INewsListener l);

    /**
     * removes a INewsListener
     * 
     * @param l
     *            - the listener.
     */
    public abstract void removeINewsListener(INewsListener l);

    /**
     * Returns the character set used by this iNews system.
     * 
     * @return String the character set.
     */
    public abstract String getCharset();

    /**
     * Sets the character set for this iNews system.
     * 
     * @param charset
     *            the character set to be used.
     */
    public abstract void setCharset(String charset);

}
