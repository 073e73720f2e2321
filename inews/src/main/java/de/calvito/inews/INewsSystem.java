package de.calvito.inews;

import de.calvito.inews.action.EventActionServer;
import de.calvito.inews.ftp.AbstractFTPServer;
import de.calvito.inews.ftp.FTPConnectionProxy;
import de.calvito.inews.ftp.FTPServerListener;
import de.calvito.inews.ftp.IFTPConnection;
import de.calvito.inews.ftp.IFTPServer;
import de.calvito.inews.queue.CachedQueue;
import de.calvito.inews.queue.Directory;
import de.calvito.inews.queue.IDirectory;
import de.calvito.inews.queue.IQueue;
import de.calvito.inews.queue.MailboxedQueue;
import de.calvito.inews.queue.QueueIOException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

/**
 * A INewsSystem represents one specific iNews system and is a
 * convenience expedient to ease working with a number of mirrored iNews
 * servers.
 */
public class INewsSystem implements FTPServerListener, IINewsSystem {

    // This system's name
    private String name;

    // The virtual mailboxes:
    private ArrayList<MailboxedQueue> mailboxes;

    // the server used to access queues and directories of this system
    private IFTPServer server = null;

    // main system states:
    public final static int SYSTEM_OFFLINE = 0;

    public final static int SYSTEM_ONLINE = 1;

    public final static int SYSTEM_DOWN = 2;

    /**
     * Initial state, until the server reports its first change. The state guards in this class
     * test only for OFFLINE and DOWN, so they let calls through while the system is UNCHECKED.
     */
    final static int SYSTEM_UNCHECKED = -1;

    // the current system state, updated on server state changes
    private volatile int currentSystemState;

    // the home queue (default for readonly clients)
    String homeQueueName = "people"; //$NON-NLS-1$

    // the character set
    private String charset = "UTF-8"; //$NON-NLS-1$

    // FTP servers for file access, keyed by id:
    Map<String, IFTPServer> ftpServers;

    // list of listeners
    List<INewsListener> listener = new CopyOnWriteArrayList<INewsListener>();

    Logger logger = Logger.getLogger(INewsSystem.class);

    /**
     * INewsSystem Constructor. Registers this system as listener of the
     * given server; the system state stays unchecked until the server
     * reports a state change.
     * 
     * @param name
     *            the name of this system
     * @param server
     *            the absolute FTPServer topology for the iNews system.
     */
    public INewsSystem(String name, AbstractFTPServer server) {
        this.name = name;
        this.mailboxes = new ArrayList<MailboxedQueue>();
        this.server = server;
        this.currentSystemState = SYSTEM_UNCHECKED;
        // Must run before any server state change can arrive, or this system never learns of it.
        server.addFTPServerListener(this);
    }

    // END System Constructor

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
    public void addActionServer(EventActionServer actionServer, String queueName) throws INewsStateException,
            QueueIOException {
        // -1 stands for the default interval. Because addActionServer keeps the smaller interval,
        // -1 always replaces a positive interval already set on the mailbox.
        addActionServer(actionServer, queueName, -1);
    }

    public synchronized void addActionServer(EventActionServer actionServer, String queueName, int poll)
            throws INewsStateException, QueueIOException {
        if (currentSystemState == SYSTEM_OFFLINE)
            throw new INewsStateException(this.name + Messages.getString("INewsSystem.offlineMessage"), currentSystemState); //$NON-NLS-1$
        if (currentSystemState == SYSTEM_DOWN)
            throw new INewsStateException(this.name + Messages.getString("INewsSystem.downMessage"), currentSystemState); //$NON-NLS-1$
        ArrayList<MailboxedQueue> mList = mailboxesForQueue(queueName);
        // Only one mailbox per queue is ever added, so the first match is the only one.
        if (mList.size() > 0) {
            MailboxedQueue m = mList.get(0);
            m.addEventActionServer(actionServer);
            // reset to the quickest interval:
            if (m.getInterval() > poll) {
                m.setInterval(poll);
            }
        } else {
            MailboxedQueue m = new MailboxedQueue(this.getName(), queueName, server);
            m.setCharset(this.getCharset());
            // The queue must exist. A name that names a directory gets its own error message.
            if (!m.exists()) {
                // first, try, wheather the given file might be a directory:
                IDirectory d = newDirectory(this.getName(), queueName, server);
                if (d.exists()) {
                    throw new QueueIOException("[" + this.getName() + "]" + queueName //$NON-NLS-1$ //$NON-NLS-2$
                            + Messages.getString("INewsSystem.directory")); //$NON-NLS-1$
                }
                throw new QueueIOException(Messages.getString("INewsSystem.noSuchQueue") + this.getName() //$NON-NLS-1$
                        + "]" + queueName + "."); //$NON-NLS-1$ //$NON-NLS-2$
            }
            m.setInterval(poll);
            m.addEventActionServer(actionServer);
            mailboxes.add(m);
        }
    }

    // END addActionServer
    /**
     * removes the specified EventActionServer as action listener from all
     * poll queues of this system
     * 
     * @param actionServer
     */
    public void removeActionServer(EventActionServer actionServer) {
        removeActionServer(actionServer, null);
    }

    // END removeActionServer
    /**
     * removes the specified EventActionServer as action listener from the
     * specified queue poll queue of this system.
     * 
     * @param actionServer
     * @param queueName
     *            or null if server should be removed from all poll queues
     */
    public synchronized void removeActionServer(EventActionServer actionServer, String queueName) {
        Iterator<MailboxedQueue> i;
        if (queueName == null) {
            i = mailboxes.iterator();
        } else {
            i = mailboxesForQueue(queueName).iterator();
        }
        // the following ArrayList will hold removed MailboxedQueues and is necessary to guard against ConcurrentModification!
        ArrayList<MailboxedQueue> toRemove = new ArrayList<MailboxedQueue>();
        // Mailboxes that are no longer alive after the removal are collected first and dropped
        // afterwards. Removing them from mailboxes during this loop would break the iteration.
        while (i.hasNext()) {
            MailboxedQueue mbq = i.next();
            mbq.removeEventActionServer(actionServer);
            if (!mbq.isAlive()) {
                // remember to remove later
                toRemove.add(mbq);
            }
        }
        for (MailboxedQueue m : toRemove) {
            mailboxes.remove(m);
        }
    }

    // END removeActionServer(EventActionServer, queueName)
    /**
     * returns a list of MailboxedQueues that pertain to the given
     * queueName
     * 
     * @param queueName
     * @return
     */
    private ArrayList<MailboxedQueue> mailboxesForQueue(String queueName) {
        ArrayList<MailboxedQueue> mailboxList = new ArrayList<MailboxedQueue>();
        Iterator<MailboxedQueue> i = mailboxes.iterator();
        while (i.hasNext()) {
            MailboxedQueue m = i.next();
            // Exact, case-sensitive match on the queue name. A null queueName never matches.
            if (m.getQueueName().equals(queueName)) {
                mailboxList.add(m);
            }
        }
        return mailboxList;
    }

    // END mailboxesForQueue
    
    /**
     * Returns a cached queue object for <queueName> from this iNews
     * system.
     */
    public IQueue getQueue(String queueName) throws INewsStateException, QueueIOException {
        if (currentSystemState == SYSTEM_OFFLINE)
            throw new INewsStateException(getSystemStateMessage(), currentSystemState);
        if (currentSystemState == SYSTEM_DOWN)
            throw new INewsStateException(getSystemStateMessage(), currentSystemState);
        CachedQueue q = new CachedQueue(this.getName(), queueName, server);
        q.setCharset(this.getCharset());
        if (!q.exists()) {
            // first, try, wheather the given file might be a directory:
            IDirectory d = newDirectory(this.getName(), queueName, server);
            if (d.exists()) {
                throw new QueueIOException("[" + this.getName() + "]" + queueName //$NON-NLS-1$ //$NON-NLS-2$
                        + Messages.getString("INewsSystem.directory")); //$NON-NLS-1$
            }
            throw new QueueIOException(Messages.getString("INewsSystem.noSuchQueue") + this.getName() //$NON-NLS-1$
                    + "]" + queueName); //$NON-NLS-1$ 
        }
        return q;
    }

    // END getQueue()
    /**
     * Returns a Directory object for the directory specified by <name>.
     */
    public IDirectory getDirectory(String name) throws INewsStateException, QueueIOException {
        if (currentSystemState == SYSTEM_OFFLINE)
            throw new INewsStateException(getSystemStateMessage(), currentSystemState);
        if (currentSystemState == SYSTEM_DOWN)
            throw new INewsStateException(getSystemStateMessage(), currentSystemState);
        IDirectory d = newDirectory(this.getName(), name, server);
        if (!d.exists()) {
            throw new QueueIOException(Messages.getString("INewsSystem.noSuchQueue") + this.getName() //$NON-NLS-1$
                    + "]" + name); //$NON-NLS-1$
        }
        return d;
    }

    // END getDirectory
    /**
     * Returns the name of this INews system
     * 
     * @return
     */
    public String getName() {
        return this.name;
    }

    /**
     * returns the system status of this INewsSystem.
     * 
     * @return int system status (SYSTEM_OFFLINE, SYSTEM_ONLINE or SYSTEM_DOWN)
     */
    public int getSystemState() {
        // The directory listing exercises the server, so a state change can be reported before the
        // current state is read. This makes the call a network round trip.
        logger.debug("Check System state of " + this.getName()); //$NON-NLS-1$
        // access the home directory to exercise the server
        IDirectory d = newDirectory(this.getName(), ".", server);
        try {
            d.listDirectoryElements();
        } catch (QueueIOException e) {
            // ignored, the current state is returned below
        }
        return currentSystemState;

    }

    // END getSystemState
    /**
     * returns a message describing the system status of this
     * INewsSystem.
     * 
     * @return String message of this INewsSystem
     */
    public String getSystemStateMessage() {
        // Calls getSystemState, so every message request also goes to the server. UNCHECKED is
        // reported as online.
        switch (getSystemState()) {
        case INewsSystem.SYSTEM_OFFLINE:
            return name + Messages.getString("INewsSystem.offlineMessage"); //$NON-NLS-1$
        case INewsSystem.SYSTEM_DOWN:
            return name + Messages.getString("INewsSystem.downMessage"); //$NON-NLS-1$
        default:
            return name + Messages.getString("INewsSystem.onlineMessage"); //$NON-NLS-1$
        }
    }

    // END getSystemStateMessage
    /**
     * Sets the current system state and notifies the listeners, if it changed.
     * 
     * @param systemState
     */
    private void setCurrentSystemState(int systemState) {
        // Listeners are notified only when the value actually changes.
        if (this.currentSystemState != systemState) {
            logger.debug("Set current system state of " + this.getName() + " to " + systemState); //$NON-NLS-1$ //$NON-NLS-2$
            this.currentSystemState = systemState;
            fireINewsSystemStateChanged(this.currentSystemState);
        }
    }

    /**
     * Returns the name of this home queue for this INews system.
     * 
     * @return
     */
    public String getHomeQueueName() {
        return homeQueueName;
    }

    // END getHomeQueueName
    /**
     * Sets this name of the home queue for this system.
     * 
     * @param queueName
     */
    public void setHomeQueueName(String queueName) {
        // strip trailing dots
        while (queueName.endsWith(".")) { //$NON-NLS-1$
            // Example: "people.." becomes "people". A null name throws NullPointerException.
            queueName = queueName.substring(0, queueName.length() - 1);
        }
        if (!queueName.equals(homeQueueName)) {
            homeQueueName = queueName;
        }
    }

    // END setHomeQueueName
    /**
     * Sets the FTP servers of this INewsSystem. The old map (if any) will be
     * replaced with the new one.
     * 
     * @param servers
     */
    public void setFileFTPServer(Map<String, IFTPServer> servers) {
        this.ftpServers = servers;
    }

    // END setFileFTPServer
    /**
     * Returns the Map of available FTPServers.
     * 
     * @return Map of available FTPServers.
     */
    Map<String, IFTPServer> getFileFTPServer() {
        return ftpServers;
    }

    // END getFileFTPServer()
    /**
     * Returns the Map of available FTPServers. Creates a new Map, if necessary.
     * 
     * @return Map of available FTPServers.
     */
    protected Map<String, IFTPServer> getFtpServers() {
        if (ftpServers == null) {
            ftpServers = new Hashtable<String, IFTPServer>();
        }
        return ftpServers;
    }

    // END getFTPServer
    /**
     * Returns the FTPConnection for the passed id.
     * 
     * @param id
     *            of the FTPConnection to be returned.
     * @return the FTPConnection for the id or <code>null</code>,
     * if no FTP servers are set.
     */
    public IFTPConnection getFTPConnection(String id) {
        // If ftpServers is set but the id is unknown, the proxy wraps null instead of returning
        // null.
        return ftpServers != null ? new FTPConnectionProxy(ftpServers.get(id)) : null;
    }

    // END getFTPConnection - returns the appropriate connection for
    // the given id.
    /**
     * returns a default connection
     * 
     * @return FTPConnection FTPConnection
     */
    public IFTPConnection getFTPConnection() {
        FTPConnectionProxy con = null;
        if (ftpServers != null && !ftpServers.isEmpty()) {
            // The default connection is whichever server the map iterates first, so which server
            // is chosen depends on the map's order.
            Iterator<IFTPServer> i = ftpServers.values().iterator();
            IFTPServer s = i.next();
            con = new FTPConnectionProxy(s);
        }
        return con;
    }

    // END getFTPConnection - returns a default connection
    /**
     * Returns a list of ids. In all cases, where a String id parameter is
     * needed, one of the returned Strings may be used.
     * 
     * @return a String[] of ids
     */
    public String[] getFTPServer() {
        return ftpServers != null ? ftpServers.keySet().toArray(new String[ftpServers.size()]) : null;
    }

    // END getFTPServer - returns a list of ids.
    /*
     * (non-Javadoc)
     * 
     * @see de.calvito.inews.ftp.FTPServerListener#serverStateChanged()
     */
    public void serverStateChanged(AbstractFTPServer server, int serverState) {
        // The state is read from the server itself rather than from the serverState argument. Any
        // other code leaves the state unchanged.
        switch (server.getServerState()) {
        case AbstractFTPServer.FTP_SERVER_DOWN:
            setCurrentSystemState(INewsSystem.SYSTEM_DOWN);
            break;
        case AbstractFTPServer.FTP_SERVER_ONLINE:
            setCurrentSystemState(INewsSystem.SYSTEM_ONLINE);
            break;
        case AbstractFTPServer.FTP_SERVER_OFFLINE:
            setCurrentSystemState(INewsSystem.SYSTEM_OFFLINE);
            break;
        default:
            break;
        }
    }

    // END serverStateChanged
    protected void fireINewsSystemStateChanged(final int state) {
        final IINewsSystem system = this;
        Thread t = new Thread("fireINewsSystemStateChanged") { //$NON-NLS-1$
            public void run() {
                // Copies the listener list inside the new thread, so a listener added right after
                // the change may also be notified. The list copies itself on every change.
                INewsListener[] l = new INewsListener[INewsSystem.this.listener.size()];
                INewsSystem.this.listener.toArray(l);
                for (int i = 0; i < l.length; i++) {
                    l[i].stateChanged(system, state);
                }
            }
        };
        // A daemon thread does not keep the JVM alive, so notifications may be lost at shutdown.
        t.setDaemon(true);
        t.start();
    }

    // END fireINewsSystemStateChanged
    /**
     * adds a INewsListener
     * 
     * @param l
     *            - the listener.
     */
    public void addINewsListener(INewsListener l) {
        listener.add(l);
    }

    // END addINewsListener
    /**
     * removes a INewsListener
     * 
     * @param l
     *            - the listener.
     */
    public void removeINewsListener(INewsListener l) {
        listener.remove(l);
    }

    // END removeINewsListener
    private IDirectory newDirectory(String name, String path, IFTPServer ftpServer) {
        // Uses this system's name and server field. The name and ftpServer parameters are not
        // used.
        Directory d = new Directory(this.getName(), path, server);
        d.setCharset(this.getCharset());
        return d;
    }

    /**
     * Returns the character set used by this iNews system.
     * 
     * @return String the character set.
     */
    public String getCharset() {
        return charset;
    }

    /**
     * Sets the character set for this iNews system.
     * 
     * @param charset
     *            the character set to be used.
     */
    public void setCharset(String charset) {
        this.charset = charset;
    }

} // END Class
