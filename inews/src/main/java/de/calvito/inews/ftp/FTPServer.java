package de.calvito.inews.ftp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.net.ftp.FTPReply;
import org.apache.log4j.Logger;

/**
 * Default {@link AbstractFTPServer} implementation.
 * 
 */
public class FTPServer extends AbstractFTPServer {

    /**
     * A negative value means no limit; getConnection skips the count check then.
     */
    int maxConnections = -1;

    String defaultUser, defaultPassword;

    /**
     * One of ALWAYS, NEVER or AUTO; decides whether getConnection replaces the caller's
     * credentials with the defaults.
     */
    int useDefaultUser;

    public static final int ALWAYS = 0, NEVER = 1, AUTO = 2;

    String host = null;

    int port = -1;

    int connectionTimeout = 5000;

    private List<FTPConnection> connections;

    private AtomicInteger connectionCount;

    private Timer timer;

    private TimerTask timerTask;

    /**
     * Period of the status probe in milliseconds; setConnectionTimeout keeps it at the timeout
     * plus 5000, e.g. 5000 gives 10000.
     */
    long delay = 5000;

    Logger logger = Logger.getLogger(FTPServer.class);

    /**
     * 
     * The constructor saves all parameters. <br>
     * <br>
     * <b>Never</b> call getConnection from this constructor!
     * 
     * @param host
     * @param defaultUser
     * @param defaultPassword
     * @param useDefaultUser
     * @param maxConnections
     */
    public FTPServer(String host, String defaultUser, String defaultPassword, int useDefaultUser, int maxConnections) {
        super();
        this.maxConnections = maxConnections;
        this.defaultUser = defaultUser;
        this.defaultPassword = defaultPassword;
        this.useDefaultUser = useDefaultUser;
        this.host = host;
        connections = Collections.synchronizedList(new ArrayList<FTPConnection>());
        connectionCount = new AtomicInteger(0);
        logger.debug("New FTPServer created: " + host);
    }

    /**
     * Creates a server without host and default user, allowing a single connection. <br>
     * <br>
     * <b>Never</b> call getConnection from this constructor!
     */
    public FTPServer() {
        // ALWAYS with a null default user means every connection logs in with null credentials.
        this(null, null, null, ALWAYS, 1);
    }

    private String getDefaultUser() {
        return defaultUser;
    }

    private String getDefaultPassword() {
        return defaultPassword;
    }

    public int getUseDefaultUser() {
        return useDefaultUser;
    }

    public int getMaxConnections() {
        return maxConnections;
    }

    public int getConnectionCount() {
        return connectionCount.get();
    }

    public void setUseDefaultUser(int useDefaultUser) {
        this.useDefaultUser = useDefaultUser;
    }

    /*
     * Reply code 421: Service not available, closing control connection.
     */
    protected FTPConnection getConnection(String user, String password) throws ConnectionCountException, ServerException, IOException {
        logger.debug("Try to get connection to " + host);
        // Increment first, then roll back, so two threads racing for the last slot cannot both
        // pass; with max 1 the second sees 2 and is refused. Without a limit the count is kept too.
        if (connectionCount.incrementAndGet() > getMaxConnections() && getMaxConnections() >= 0) {
            connectionCount.decrementAndGet();
            throw new ConnectionCountException(Messages.getString("FTPServer.maxConCountReached") + getHost());
        }

        // In AUTO mode a missing (null or empty) user and password take the defaults.
        if (getUseDefaultUser() == ALWAYS || (getUseDefaultUser() == AUTO && (user == null || user.length() == 0)
                && (password == null || password.length() == 0))) {
            password = getDefaultPassword();
            user = getDefaultUser();
        }

        FTPConnection connection = createConnection(user, password);

        try {
            /* Connect to the server */
            connection.connect();
        } catch (IOException e) {

            // Read the reply before disconnecting, since disconnecting may clear it.
            int replyCode = connection.getReplyCode();
            String replyString = connection.getReplyString();

            try {
                // close whatever part of the connection may be open
                connection.disconnect();
            } catch (IOException e1) {
            }

            // Give back the slot taken above; every failure path below leaves the count as it was
            // before the call.
            connectionCount.decrementAndGet();

            if (replyCode == FTPReply.SERVICE_NOT_AVAILABLE) {
                if (replyString.toUpperCase().contains("OFFLINE")) {
                    setServerState(AbstractFTPServer.OFFLINE);
                    throw new ServerException(Messages.getString("FTPServer.serverOffline") + host, AbstractFTPServer.OFFLINE);
                } else if (replyString.toUpperCase().contains("NO DEVICE AVAILABLE")) {
                    setServerState(FTP_SERVER_NO_DEVICES);
                    throw new ServerException(Messages.getString("FTPServer.noServerDevice") + host, FTP_SERVER_NO_DEVICES);
                }
            }

            // No reply text at all is treated as the server being down; any other failure reaches
            // the caller as the original IOException.
            if (replyString == null || replyString.length() == 0) {
                setServerState(AbstractFTPServer.DOWN);
                throw new ServerException(Messages.getString("FTPServer.serverDown") + host, AbstractFTPServer.DOWN);
            } else {
                throw e;
            }
        }
        // Only connections in this list can later be closed through closeConnection.
        connections.add(connection);
        setServerState(AbstractFTPServer.UP);

        boolean success;
        // A refused SITE command only logs a warning; the connection is still returned. A failing
        // one closes the connection.
        try {
            success = connection.sendSiteCommand("FORMAT=3nsml");
            if (!success)
                logger.warn("Could not change format to 3nsml");

            int listsz = 100000;
            success = connection.sendSiteCommand("LISTSZ=" + listsz);
            if (!success)
                logger.warn("Could not set LISTSZ to " + listsz);
        } catch (IOException e) {
            try {
                closeConnection(connection);
            } catch (IOException e1) {
            }
            throw e;
        }

        return connection;
    }

    /**
     * 
     * @param login
     * @param pw
     * @return a new, not yet connected connection to this server
     */
    protected FTPConnection createConnection(String login, String pw) {
        /* Create an ftp client and configure it with the ftp server defaults */
        FTPConnection connection = new FTPConnection(host, login, pw);

        if (port != -1) {
            connection.setDefaultPort(port);
        }

        TimeoutSocketFactory sf = new TimeoutSocketFactory();
        sf.setTimeout(connectionTimeout);
        connection.setSocketFactory(sf);
        return connection;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setDefaultPassword(String defaultPassword) {
        this.defaultPassword = defaultPassword;
    }

    public void setDefaultUser(String defaultUser) {
        this.defaultUser = defaultUser;
    }

    public void setMaxConnections(int maxConnections) {
        this.maxConnections = maxConnections;
    }

    /**
     * @param connection
     * @throws IOException
     * @see de.calvito.inews.ftp.IFTPServer#closeConnection(de.calvito.inews.ftp.FTPConnection)
     * @category IFTPServer
     */
    @Override
    public void closeConnection(FTPConnection connection) throws IOException {
        // A connection from another server, or one already closed, is refused and the count is not
        // touched.
        if (!connections.contains(connection)) {
            throw new IOException(Messages.getString("FTPServer.notEstablishedOnThisServer"));
        } else {
            try {
                connection.disconnect();
            } catch (IOException e) {
                throw e;
            } finally {
                // Runs even if disconnect fails, so the list and the count never keep a dead
                // connection.
                connections.remove(connection);
                connectionCount.decrementAndGet();
            }
        }
    }

    /**
     * @return
     * @throws ConnectionCountException
     * @throws ServerException
     * @throws IOException
     * @see de.calvito.inews.ftp.IFTPServer#getConnection()
     * @category IFTPServer
     */
    @Override
    public FTPConnection getConnection() throws ConnectionCountException, ServerException, IOException {
        // Only DOWN blocks new attempts; OFFLINE and NO_DEVICES still try to connect.
        if (getServerState() == DOWN) {
            throw new ServerException(Messages.getString("FTPServer.serverDown") + host, DOWN);
        }

        return getConnection(defaultUser, defaultPassword);
    }

    /**
     * @param serverState
     * @see de.calvito.inews.ftp.AbstractFTPServer#setServerState(int)
     * @category AbstractFTPServer
     */
    @Override
    protected synchronized void setServerState(int serverState) {
        // Repeated reports of the same state do nothing, so at most one probe task exists at a
        // time.
        if (super.getServerState() != serverState) {
            logger.debug("Server state changed: " + host + " - " + serverState);
            if (serverState == UP) {
                // Reaching UP stops the probe; a successful getConnection is what sets UP.
                if (timerTask != null) {
                    logger.debug("Cancel status check timer task for " + host);
                    timerTask.cancel();
                    timerTask = null;
                }
            } else {
                if (timerTask == null) {
                    logger.debug("Create status check timer task for " + host + " delay: " + delay);
                    // periodically probe the server until a connection succeeds again
                    timerTask = new TimerTask() {

                        @Override
                        public void run() {
                            FTPConnection c = null;
                            try {
                                // The probe logs in as getConnection() does, with the defaults; it
                                // occupies a connection slot while it runs.
                                c = getConnection(defaultUser, defaultPassword);
                            } catch (Exception e) {
                            } finally {
                                // A successful probe has already set the state to UP, so the
                                // connection is only closed.
                                if (c != null)
                                    try {
                                        closeConnection(c);
                                    } catch (IOException e) {
                                    }
                            }
                        }
                    };
                    // Every state other than UP, not only DOWN, starts probing after one delay and
                    // then repeats every delay.
                    getTimer().scheduleAtFixedRate(timerTask, delay, delay);
                }
            }
            super.setServerState(serverState);
        }
    }

    private Timer getTimer() {
        if (timer == null) {
            // Daemon thread, so a pending probe never keeps the JVM alive.
            timer = new Timer("Timer for " + getHost(), true);
        }
        return timer;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        // Negative values become 0 and the probe delay follows the new value.
        this.connectionTimeout = connectionTimeout > 0 ? connectionTimeout : 0;
        delay = this.connectionTimeout + 5000;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    /**
     * @return
     * @see java.lang.Object#toString()
     * @category Object
     */
    @Override
    public String toString() {
        return super.toString() + " " + getHost();
    }

}
