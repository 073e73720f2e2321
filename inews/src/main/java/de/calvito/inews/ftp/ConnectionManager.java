package de.calvito.inews.ftp;

import de.calvito.inews.ErrorLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A server that manages a pool of connections.
 */
public final class ConnectionManager extends AbstractFTPServer implements FTPServerListener {

    /**
     * Every connection is obtained from and closed through this wrapped server; the manager only
     * decides whether to keep a returned one.
     */
    private AbstractFTPServer	server;
    /**
     * Maps each connection to a state: -1 in use, -2 marked for closing, otherwise the time in
     * msecs it went idle.
     */
    private Map			     	connections;

    /**
     * Upper bound on idle connections kept open, not on connections handed out.
     */
    private int			        maxConnections  = 2;
    /**
     * Example: 3*60*1000 = 180000 msecs.
     */
    private long		        idleTimeout     = 3*60*1000;				// 3 minutes in msecs

    TimerTask                   idleTask        = null;
    Timer                       idleTimer       = null;

    private Logger				logger	= Logger.getLogger(this.getClass().getCanonicalName());

    /**
     * <p> Creates a connection manager wrapped around the given server.
     */
    public ConnectionManager(AbstractFTPServer server) {
        this.server     = server;
        this.connections   = new Hashtable<FTPConnection, Long>();
        // Lets serverStateChanged() mirror the wrapped server's state changes.
        this.server.addFTPServerListener(this);
    }

    /* Overridden members */

    /**
     * <p> Closes the given connection.
     */
    @Override
    public final void closeConnection(FTPConnection ftpc) throws IOException {
        try {
            if (!connections.containsKey(ftpc))
                // not known
                throw new IOException(Messages.getMessage("FTPConnectionManager.notEstablishedOnThis") + this.getClass().getName() + ".");
            // A connection is kept only if it is not dirty, there is room among the idle ones and
            // pooling is enabled. A limit below 1 or a timeout below 1 turns pooling off.
            if (ftpc.isDirty() || countIdleConnections()>=maxConnections || maxConnections<1 || idleTimeout<1)
                // remove instead
                removeConnection(ftpc);
            else
                // mark idle
                markIdle(ftpc);
        }catch(Exception e){
            ErrorLogger.getInstance().logException(e);
            throw e;
        }
    }

    /**
     * <p> Returns the first idle connection found, or if none, a new connection
     * is created and returned.
     */
    @Override
    public final FTPConnection getConnection() throws ConnectionCountException, ServerException, IOException {
        // An idle connection is reused before a new one is opened, so the pool never grows while
        // idle connections exist.
        FTPConnection	ftpc    = null;

        try {
            // only take idle connections
            if ((ftpc = findIdleConnection())==null)
                // create new connection and hold it, even though idle
                connections.put(ftpc = server.getConnection(), Long.valueOf(-1));

            // done
            return ftpc;
        }catch(Exception e){
            ErrorLogger.getInstance().logException(e);
            throw e;
        }
    }

    /**
     * <p> Returns the first idle connection found. Connections that are no
     * longer connected are removed and skipped.
     */
    private FTPConnection findIdleConnection() {
        FTPConnection	ftpc	= null;
        boolean			done	= false;

        // Loops because a taken connection may turn out to be disconnected, in which case it is
        // dropped and the search starts again.
        while(ftpc==null && !done) {
            synchronized(connections) {
                Iterator i = connections.keySet().iterator();
                while(i.hasNext()) {
                    ftpc   = (FTPConnection)i.next();
                    // Only values >= 0 count as idle. Claiming one by setting -1 happens under the
                    // map lock, so two callers never get the same connection.
                    if (((Long)connections.get(ftpc)).longValue()>=0) {
                        // idle, take it
                        connections.put(ftpc, Long.valueOf(-1));
                        break;
                    }
                    else
                        // don't touch
                        ftpc	= null;
                }
            }

            if (ftpc==null) {
                // no more idle connections
                done	= true;
            }else {
                // The disconnect check runs outside the lock so that closing a dead connection
                // does not hold up other callers.
                if (!ftpc.isConnected()) {
                    try {
                        removeConnection(ftpc);
                    }catch(IOException e) {
                        logger.log(Level.WARNING,Messages.getMessage("FTPConnectionManager.exceptionClosing"), e);
                    }
                    ftpc = null;
                }
            }
        }

        // done
        return ftpc;
    }

    /**
     * <p> Removes the given connection from the cache, then tells the
     * server to actually close the connection.
     */
    private void removeConnection(FTPConnection ftpc) throws IOException {
        // Locks on the connection, not the map; the Hashtable keeps the single remove consistent
        // by itself.
        synchronized(ftpc) {
            connections.remove(ftpc);
        }
        server.closeConnection(ftpc);
    }

    /**
     * <p> Marks the given connection as idle.
     */
    private void markIdle(FTPConnection ftpc) {
        // The stored time is what the idle timer compares against the timeout.
        connections.put(ftpc, Long.valueOf(System.currentTimeMillis()));
        startIdleTimer();
    }

    /**
     * <p> Closes connections that have been idle for longer than the given timeout.
     */
    private void closeIdleConnections(long timeout) {
        FTPConnection		ftpc;
        Iterator				i;
        List				delList	= new ArrayList();
        long				time;
        synchronized(connections) {
            // Only entries are marked here (-2) so they cannot be taken; closing happens after the
            // lock is released so the server calls do not block the map.
            for(Iterator I=connections.keySet().iterator();I.hasNext();) {
                ftpc	  = (FTPConnection)I.next();
                time	  = ((Long)connections.get(ftpc)).longValue();
                // time>0 skips in-use (-1) and already marked (-2) entries.
                if (time>0 && System.currentTimeMillis()-time>timeout) {
                    connections.put(ftpc, Long.valueOf(-2));
                    delList.add(ftpc);
                }
            }
        }
        // now do actual deletion of the connections marked as dead
        for(i=delList.iterator();i.hasNext();) {
            try {
                removeConnection((FTPConnection)i.next());
            }catch(IOException e) {
                logger.log(Level.WARNING,Messages.getMessage("FTPConnectionManager.exceptionClosing"), e);
            }
        }
    }

    /**
     * <p> Starts the idle timer if warranted.
     */
    private void startIdleTimer() {
        // start monitoring only if warranted
        if (idleTask==null && getIdleTimeout()>0) {
            idleTask	= new TimerTask() {
                public final void run() {
                    // close idle connections
                    closeIdleConnections(getIdleTimeout());
                }
            };
            // The first run comes after one timeout, then every half timeout. Example: a 180000
            // msec timeout checks every 90000 msecs, so a connection lives at most about 1.5
            // timeouts once idle.
            getTimer().scheduleAtFixedRate(idleTask, getIdleTimeout(), getIdleTimeout()/2);
        }
    }

    /**
     * <p> Restarts the idle timer.
     */
    private void restartIdleTimer() {
        if (idleTask!=null) {
            idleTask.cancel();
            idleTask	= null;
            // remove cancelled tasks
            getTimer().purge();
        }

        startIdleTimer();
    }

    /**
     * <p> Creates the timer for the idle guard if needed, and
     * returns it.
     */
    private Timer getTimer() {
        if (idleTimer==null) {
            // Created lazily and named after the class, so no thread starts until a connection
            // first goes idle. Daemon thread, so it never keeps the JVM alive.
            idleTimer	= new Timer(this.getClass().getName(), true);
        }
        return idleTimer;
    }

    /**
     * <p> Counts and returns the number of idle connections.
     */
    private int countIdleConnections() {
        int		cnt	= 0;
        synchronized(connections) {
            for(Iterator i=connections.keySet().iterator();i.hasNext();){
                if (((Long)connections.get(i.next())).longValue()>=0)
                    cnt++;
            }
            // okay to return inside
            return cnt;
        }
    }

    /**
     * <p> Returns the number of msecs a connection is allowed to be idle before
     * it is closed.
     */
    public final long getIdleTimeout() {
        return idleTimeout;
    }

    /**
     * <p> Sets the number of msecs a connection is allowed to be idle before
     * it is closed.
     */
    private void setIdleTimeout(long msecs) {
        // A changed timeout takes effect only after the timer restarts, because the period is
        // fixed when the task is scheduled.
        if (idleTimeout!=msecs) {
            idleTimeout	= msecs;
            if (idleTask!=null) {
                // restart timer
                restartIdleTimer();
            }
        }
    }

    /**
     * <p> Returns the maximum number of connections that can be kept alive
     * if idle.
     */
    private int getMaxConnections() {
        return maxConnections;
    }

    /**
     * <p> Set the maximum number of connections that can be kept alive if idle.
     */
    private void setMaxConnections(int amount) {
        // Negative limits are clamped to 0, which disables pooling.
        if (amount<0)
            amount	= 0;

        if (maxConnections!=amount) {
            if (maxConnections>amount)
                // close some
                closeIdleConnections(amount);
            // may still be too much, but set it
            maxConnections	= amount;
        }
    }

    /**
     * Makes sure we reflect the server's state.
     */
    @Override
    public final int getServerState() {
        return server.getServerState();
    }

    /* Method for FTPServerListener */

    /**
     * Takes over the state of the wrapped server when it changes.
     */
    public final void serverStateChanged(AbstractFTPServer o, int serverState) {
        // Only changes from the wrapped server are taken over.
        if (o.equals(server))
            setServerState(server.getServerState());
    }

    /* SPECIFIC OVERRIDES */

    @Override
    protected final void finalize() throws Throwable {
        // The timer thread is shut down only when a task exists.
        if (idleTask!=null) {
            idleTask.cancel();
            idleTask	= null;
            if (idleTimer!=null) {
                idleTimer.purge();
                idleTimer.cancel();
                idleTimer	= null;
            }
        }
        super.finalize();
    }

}
