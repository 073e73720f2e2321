package de.calvito.inews.ftp;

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
 * class to handle ftp connections.
 * 
 * 
 */
public class FTPConnectionManager extends AbstractFTPServer implements FTPServerListener {

	/**
	 * Connections come from ftpServer; this class pools them and reports ftpServer's state as its
	 * own.
	 */
	private AbstractFTPServer ftpServer;

	/**
	 * keep track of existing connections.
	 * <ul>
	 * <li>no entry; this connection will not be used at the moment
	 * <li>-1 = in use
	 * <li>-2 = marked as dead
	 * <li>otherwise idle, value is the last used time
	 */
	private Map<FTPConnection, Long> connections;
	
	private int maxIdleConnectionCount = 2;

	/**
	 * Default is 3 minutes, which is 180000 ms.
	 */
	private long maxConnectionIdleTime = 3 * 60 * 1000;

	TimerTask idleTimerTask = null;

	Timer connectionManagerTimer = null;

	/**
	 * Logging
	 */
	private Logger logger = Logger.getLogger(this.getClass().getCanonicalName());

	/**
	 * creates a ConnectionManager for FTP connections.
	 * 
	 * @param ftpServer
	 */
	public FTPConnectionManager(AbstractFTPServer ftpServer) {
		this.ftpServer = ftpServer;
		this.connections = new Hashtable<FTPConnection, Long>();
		// Registering as listener lets serverStateChanged mirror ftpServer's state.
		this.ftpServer.addFTPServerListener(this);
	}

	/**
	 * FTP Connections to the devices may be recycled.
	 * So close connection means release connection back to pool.
	 * 
	 * @param connection
	 * @throws IOException
	 * 
	 * @see de.calvito.inews.ftp.IFTPServer#closeConnection(de.calvito.inews.ftp.FTPConnection)
	 * 
	 */
	public void closeConnection(FTPConnection connection) throws IOException {
		// Only connections handed out by this manager may be returned.
		if (!this.connections.containsKey(connection)) {
			throw new IOException(Messages
					.getString("FTPConnectionManager.notEstablishedOnThis")
					+ this.getClass().getName() + ".");
		}

		// test if connection could be used again
		if (!connection.isDirty() && 
				idleConnectionsCount() < this.maxIdleConnectionCount	&& 
				this.maxIdleConnectionCount >= 1 && 
				this.maxConnectionIdleTime >= 1) {
			addIdleConnection(connection);
		} else {
			reallyCloseConnection(connection);
		}
	}

	/**
	 * @see de.calvito.inews.ftp.IFTPServer#getConnection()
	 */
	public FTPConnection getConnection() throws ConnectionCountException, ServerException, IOException {
		FTPConnection connection = getIdleConnection();
		if (connection == null) {
			// A new connection is marked -1 (in use) at once, so getIdleConnection never hands it
			// out.
			connection = this.ftpServer.getConnection();
			this.connections.put(connection, new Long(-1));
		}

		return connection;
	}

	private FTPConnection getIdleConnection() {
		if (this.connections.size() == 0) {
			return null;
		}
		FTPConnection c = null;
		boolean noIdleConnectionFound = false;
		List<FTPConnection> toClose = new ArrayList<FTPConnection>();
		// Each idle entry is claimed as -1 under the lock, then tested outside it; dead ones are
		// collected and the search continues until a live one is found or none is left.
		while ((c == null) && (noIdleConnectionFound != true)) {
			synchronized (this.connections) {
				Iterator<FTPConnection> con = this.connections.keySet().iterator();
				while (con.hasNext()) {
					c = con.next();
					if (this.connections.get(c).longValue() >= 0) {
						this.connections.put(c, new Long(-1));
						break;
					}
					c = null;
				}
			}

			if (c == null) {
				noIdleConnectionFound = true;
				continue;
			}

			// test if connection is alive
			if (!c.isConnected()) {
				toClose.add(c);
				c = null;
				continue;
			}
			try {
				// A failed NOOP means the server dropped the session even though the socket is
				// still open.
				if (!c.sendNoOp()) {
					toClose.add(c);
					c = null;
				}
			} catch (IOException e) {
				toClose.add(c);
				c = null;
			}
		}

		// close dead connections
		for (FTPConnection con : toClose) {
			try {
				reallyCloseConnection(con);
			} catch (IOException e) {
				this.logger
						.log(
								Level.WARNING,
								Messages.getString("FTPConnectionManager.exceptionClosing"),
								e);
			}
		}
		return c;
	}

	private void reallyCloseConnection(FTPConnection connection) throws IOException {
		// This locks the connection, not the map; the map itself is a Hashtable, so the remove is
		// synchronized anyway.
		synchronized (connection) {
			this.connections.remove(connection);
		}
		try {
			this.ftpServer.closeConnection(connection);
		} catch (IOException e) {
			throw e;
		}
	}

	private void addIdleConnection(FTPConnection connection) {
		// The current time marks the connection idle, because any value of 0 or more counts as
		// idle.
		this.connections.put(connection, new Long(System.currentTimeMillis()));
		startMonitorIdleConnections();
	}

	/**
	 * close connections that have been idle longer than maxIdleTime.
	 * @param maxIdleTime
	 */
	private void closeIdleConnections(long maxIdleTime) {
		List<FTPConnection> toDelete = new ArrayList<FTPConnection>();
		synchronized (this.connections) {
			Iterator<FTPConnection> con = this.connections.keySet().iterator();
			while (con.hasNext()) {
				FTPConnection c = con.next();

				long idle = this.connections.get(c).longValue();
				// Example: idle since 10:00:00 with 180000 ms allowed, it expires after 10:03:00;
				// 0 is never expired, because of the > 0 test.
				if (idle > 0 && System.currentTimeMillis() - idle > maxIdleTime) {
					// Marked -2 under the lock so getIdleConnection cannot claim it before it is
					// closed.
					this.connections.put(c, new Long(-2));
					toDelete.add(c);
				}
			}
		}
		Iterator<FTPConnection> con = toDelete.iterator();
		while (con.hasNext()) {
			try {
				reallyCloseConnection(con.next());
			} catch (IOException e) {
				// ignore it
			}
		}
	}

	private synchronized void startMonitorIdleConnections() {
		if ((this.idleTimerTask == null) && (this.maxConnectionIdleTime > 0)) {
			this.idleTimerTask = new TimerTask() {
				/**
				 * close the expired connections
				 */
				public void run() {
					closeIdleConnections(getMaxConnectionIdleTime());
				}
			};
			// The first check runs after one full idle time, then every half of it; with 180000 ms
			// that is 180000 ms and then every 90000 ms.
			getTimer().scheduleAtFixedRate(this.idleTimerTask,
					getMaxConnectionIdleTime(),
					getMaxConnectionIdleTime() / 2);
		}
	}

	private void restartMonitorIdleConnections() {
		if (this.idleTimerTask != null) {
			this.idleTimerTask.cancel();
			this.idleTimerTask = null;
			// purge removes the cancelled task from the timer queue so it is not kept until its
			// next run time.
			getTimer().purge();
		}
		startMonitorIdleConnections();
	}

	private Timer getTimer() {
		if (this.connectionManagerTimer == null) {
			this.connectionManagerTimer = new Timer(
					"FTPConnectionManagerTimer "
							+ this.ftpServer.toString(), true);
		}
		return this.connectionManagerTimer;
	}

	private int idleConnectionsCount() {
		int i = 0;
		synchronized (this.connections) {
			Iterator<FTPConnection> con = this.connections.keySet().iterator();
			while (con.hasNext()) {
				FTPConnection c = con.next();
				// Only values of 0 or more count, so connections in use (-1) or dead (-2) are
				// excluded.
				if (this.connections.get(c).longValue() >= 0)
					i++;
			}
			return i;
		}
	}

	/**
	 * @return Returns the maxConnectionIdleTime. Value in msec.
	 */
	public long getMaxConnectionIdleTime() {
		return this.maxConnectionIdleTime;
	}

	/**
	 * @param maxConnectionIdleTime
	 *            The maxConnectionIdleTime to set. Value in msec.
	 */
	public void setMaxConnectionIdleTime(long maxConnectionIdleTime) {
		if (this.maxConnectionIdleTime != maxConnectionIdleTime) {
			this.maxConnectionIdleTime = maxConnectionIdleTime;
			if (this.idleTimerTask != null) {
				// The period is fixed when the task is scheduled, so a new idle time needs a new
				// task.
				restartMonitorIdleConnections();
			}
		}
	}

	/**
	 * @return Returns the maxIdleConnectionCount.
	 */
	public int getMaxIdleConnectionCount() {
		return this.maxIdleConnectionCount;
	}

	/**
	 * @param maxIdleConnectionCount
	 *            The maxIdleConnectionCount to set.
	 */
	public void setMaxIdleConnectionCount(int maxIdleConnectionCount) {
		if (maxIdleConnectionCount < 0) {
			maxIdleConnectionCount = 0;
		}
		if (this.maxIdleConnectionCount != maxIdleConnectionCount) {
			if (this.maxIdleConnectionCount > maxIdleConnectionCount) {
				// Idle connections above the new count are taken and closed.
				FTPConnection c;
				while (idleConnectionsCount() > maxIdleConnectionCount && (c = getIdleConnection()) != null) {
					try {
						reallyCloseConnection(c);
					} catch (IOException e) {
						this.logger.log(Level.WARNING, Messages.getString("FTPConnectionManager.exceptionClosing"), e);
					}
				}
			}
			this.maxIdleConnectionCount = maxIdleConnectionCount;
		}
	}

	/**
	 * @return ftpServer's server state
	 * @see de.calvito.inews.ftp.IFTPServer#getServerState()
	 */
	public int getServerState() {
		return this.ftpServer.getServerState();
	}

	/**
	 * 
	 * @param server the server whose state changed
	 * @param serverState the new state of the server
	 * 
	 * @see de.calvito.inews.ftp.FTPServerListener#serverStateChanged(de.calvito.inews.ftp.AbstractFTPServer, int)
	 */
	public void serverStateChanged(AbstractFTPServer server, int serverState) {
		// The argument is ignored; the state is re-read from ftpServer, and our own listeners are
		// told only if it really changed.
		setServerState(this.ftpServer.getServerState());
	}
}
