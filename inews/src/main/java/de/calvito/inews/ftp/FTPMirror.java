/*
 * Hands out FTP connections from several alternative connection sources and keeps, per source, the
 * list of connections it opened, so load and the overall limit can be counted. getConnection tries
 * sources from the least loaded upward, at most once each. When all fail, it rethrows the
 * lowest-ranked exception with the other messages appended and sets the server state from it.
 * closeConnection finds the owning source, drops the connection and delegates the close. Both are
 * synchronized on the mirror because they change the shared lists.
 */
package de.calvito.inews.ftp;

import de.calvito.inews.ErrorLogger;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A combination of ftp servers which can be connected to alternatively.
 */
public final class FTPMirror extends AbstractFTPServer {

    private String name;

    /**
     * A negative value disables the limit; zero or more caps the total open connections over all
     * sources.
     */
    int maxConnections = -1;

    /**
     * Maps each ConnectionSource to the connections it handed out through this mirror; the keys
     * are fixed at construction.
     */
    private Map sourceConnections;

    public FTPMirror(String name, List connectionSources) {
        this.name = name;
        sourceConnections = new Hashtable(connectionSources.size());
        for (Iterator it = connectionSources.iterator(); it.hasNext(); ) {
            ConnectionSource source = (ConnectionSource) it.next();
            List connections = new ArrayList(5);
            sourceConnections.put(source, connections);
        }
    }

    private String getName() {
        return name;
    }

    /**
     * Example: with a limit of 3 and sources holding 2 and 1 connections, the count is 3 and the
     * call fails before any source is tried.
     */
    public final synchronized FTPConnection getConnection()
            throws ConnectionCountException, ServerException, IOException {
        try {
            FTPConnection connection = null;

            // check for open connection count and set new value if not exceeded
            if (maxConnections >= 0
                    && countConnections() >= maxConnections)
                throw new ConnectionCountException(Messages
                        .getMessage("FTPMirror.maxConCount")
                        + name);

            // Sources that threw are skipped in later picks; a source returning null is not added
            // and may be picked again.
            List failedSources = new ArrayList();
            Exception mainException = null;
            List additionalExceptions = new ArrayList();

            for (int i = sourceConnections.size(); i-- > 0 && connection == null; ) {
                ConnectionSource source = findLeastLoadedSource(sourceConnections,
                        failedSources);
                try {
                    connection = source.getConnection();
                    if (connection != null) {
                        ((List) sourceConnections.get(source)).add(connection);
                    }
                } catch (Exception e) {
                    // A lower errorPriority wins as main exception; a displaced main moves to the
                    // additional list, so no message is lost.
                    if (mainException == null
                            || errorPriority(e) < errorPriority(mainException)) {
                        if (mainException != null) {
                            additionalExceptions.add(mainException);
                        }
                        mainException = e;
                    } else {
                        additionalExceptions.add(e);
                    }
                    failedSources.add(source);
                }
            }

            // If no source threw, for example all returned null, mainException stays null, no
            // branch below matches and null is returned with the state online.
            if (connection == null) {
                // Additional messages b and c become b, separator, c, and the result reads the
                // main message followed by that in parentheses.
                String joinedMessage = joinMessages(additionalExceptions);
                if (joinedMessage != null)
                    joinedMessage = mainException.getMessage()
                            + " (" + joinedMessage + ")";

                // A reached connection limit still means the servers answer, so the state is set
                // online.
                if (mainException instanceof ConnectionCountException) {
                    setServerState(FTP_SERVER_ONLINE);
                    if (joinedMessage != null)
                        throw new ConnectionCountException(joinedMessage);
                    throw (ConnectionCountException) mainException;
                }

                // Down, offline and no-devices become the mirror's state; any other state is
                // rethrown unchanged, without setting a state or the joined messages.
                if (mainException instanceof ServerException) {
                    ServerException se = (ServerException) mainException;
                    switch (se.getServerState()) {
                        case FTP_SERVER_OFFLINE:
                            setServerState(FTP_SERVER_OFFLINE);
                            if (joinedMessage != null)
                                throw new ServerException(joinedMessage,
                                        FTP_SERVER_OFFLINE);
                            throw se;
                        case FTP_SERVER_DOWN:
                            setServerState(FTP_SERVER_DOWN);
                            if (joinedMessage != null)
                                throw new ServerException(joinedMessage,
                                        FTP_SERVER_DOWN);
                            throw se;
                        case FTP_SERVER_NO_DEVICES:
                            setServerState(FTP_SERVER_NO_DEVICES);
                            if (joinedMessage != null)
                                throw new ServerException(joinedMessage,
                                        FTP_SERVER_NO_DEVICES);
                            throw se;
                        default:
                            throw se;
                    }
                } else if (mainException instanceof IOException) {
                    setServerState(FTP_SERVER_ONLINE);
                    throw (IOException) mainException;
                } else if (mainException instanceof RuntimeException) {
                    throw (RuntimeException) mainException;
                }
            }
            setServerState(FTP_SERVER_ONLINE);
            return connection;
        } catch (Exception e) {
            // Every failure, including the limit check, is logged before being rethrown.
            ErrorLogger.getInstance().logException(e);
            throw e;
        }
    }

    /**
     * Strict comparison gives ties to the first source in Hashtable iteration order. Example:
     * loads A=2, B=0, C=1 with B failed picks C. Returns null when every source failed.
     */
    private static ConnectionSource findLeastLoadedSource(
            Map sources, List failedSources) {
        ConnectionSource minSource = null;
        int minLoad = Integer.MAX_VALUE;
        Set set = sources.keySet();
        for (Iterator it = set.iterator(); it.hasNext(); ) {
            ConnectionSource source = (ConnectionSource) it.next();
            if (failedSources.contains(source))
                continue;
            if (((List) sources.get(source)).size() < minLoad) {
                minSource = source;
                minLoad = ((List) sources.get(source)).size();
            }
        }
        return minSource;
    }

    private int countConnections() {
        int count = 0;
        for (Iterator it = sourceConnections.keySet().iterator(); it.hasNext(); ) {
            ConnectionSource entry = (ConnectionSource) it.next();
            count += ((List) sourceConnections.get(entry)).size();
        }
        return count;
    }

    /**
     * Lower ranks are preferred: IOException 1, connection limit 2, no devices 3, offline 4, down
     * 5, anything else including other server states 0; the instanceof checks run in this order.
     */
    private static int errorPriority(Exception e) {
        if (e instanceof IOException)
            return 1;
        if (e instanceof ConnectionCountException)
            return 2;
        if (e instanceof ServerException) {
            ServerException se = (ServerException) e;
            switch (se.getServerState()) {
                case FTP_SERVER_DOWN:
                    return 5;
                case FTP_SERVER_OFFLINE:
                    return 4;
                case FTP_SERVER_NO_DEVICES:
                    return 3;
            }
        }
        return 0;
    }

    public final synchronized void closeConnection(FTPConnection connection)
            throws IOException {
        try {
            if (connection == null) {
                return;
            }
            boolean isClosed = false;
            Set set = sourceConnections.keySet();
            for (Iterator it = set.iterator(); it.hasNext() && !isClosed; ) {
                ConnectionSource source = (ConnectionSource) it.next();
                if (((List) sourceConnections.get(source)).contains(connection)) {
                    ((List) sourceConnections.get(source)).remove(connection);
                    // Removal happens before the source closes it, so the connection stops
                    // counting toward the limit even if the close throws.
                    source.closeConnection(connection);
                    isClosed = true;
                }
            }

            // A connection in no source list, such as one closed twice, is reported as an
            // IOException.
            if (!isClosed) {
                throw new IOException(Messages
                        .getMessage("FTPMirror.notOnThisServer")
                        + this.getClass().getName() + ".");
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().logException(e);
            throw e;
        }
    }

    /**
     * Puts the localized separator between messages; returns null for an empty list so the caller
     * adds no parentheses.
     */
    private static String joinMessages(List exceptions) {
        StringBuilder joinedMsg = null;
        Exception[] es = (Exception[]) exceptions.toArray(new Exception[0]);
        for (int i = 0; i < es.length; i++) {
            if (joinedMsg == null) {
                joinedMsg = new StringBuilder();
            } else {
                joinedMsg.append(Messages.getMessage("FTPMirror.und"));
            }
            joinedMsg.append(es[i].getMessage());
        }
        if (joinedMsg != null)
            return joinedMsg.toString();
        else
            return null;
    }

    /**
     * Sets the max open connections for this server.
     *
     * @param max the max. count.
     */
    public final void setMaxConnections(int max) {
        // Applies from the next getConnection call; lowering it closes no open connections.
        maxConnections = max;
    }

    private int getMaxConnections() {
        return maxConnections;
    }

} // end of class FTPMirror
