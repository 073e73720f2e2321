package de.calvito.inews.queue;

import de.calvito.inews.ftp.ConnectionCountException;
import de.calvito.inews.ftp.FTPConnection;
import de.calvito.inews.ftp.IFTPServer;
import de.calvito.inews.ftp.ServerException;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

import org.apache.commons.net.ProtocolCommandEvent;
import org.apache.commons.net.ProtocolCommandListener;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.log4j.Logger;

/**
 * In a abstract way, a file is a {@link DirectoryElement}.
 * 
 *
 */
public abstract class DirectoryElement implements ProtocolCommandListener {

	/**
	 * Contains the path separator string to combine the elements to a path like:
	 * <br>
	 * <code>d.path.q.queuename</code>
	 */
	public static final String pathSeparator = ".";

	/**
	 * Uses "." separators, and the empty string (ROOT_DIR) denotes the home directory.
	 */
	String pathName;

	/**
	 * Contains the {@link ProtocolCommandEvent}; it obviously has been asynchronous filled within
	 * the ProtocolCommandListener interface method
	 */
	Map<Object, ProtocolCommandEvent> lastReplies = new Hashtable<Object, ProtocolCommandEvent>();

	/**
	 * The FTPServer instance
	 */
	IFTPServer ftpServer;

	/**
	 * The iNews Systems name of the server.
	 */
	String systemName;

	/**
	 * The charset string - If not specified, default value is UTF-8.
	 */
	String charset = "UTF-8";

	/**
	 * Contains the path name of the home directory of each system
	 */
	public static final String ROOT_DIR = "";

	/**
	 * The logging facility for this class.
	 */
	private Logger logger = Logger.getLogger(this.getClass().getCanonicalName());

	/**
	 * Creates this directory object for directory <code>pathname</code>. <code>pathname</code> has
	 * to be denoted as a path e.g. <code>Path.To.Directory.q.MyQueue</code> will respond to the
	 * directory <code>Path.To.Directory</code> and <code>MyQueue</code> will be a queue within this
	 * directory.
	 * 
	 * @param pathname the absolute path name within the iNews System.
	 */
	public DirectoryElement(String iNewsSystemName, String pathname, IFTPServer ftpServer) {
		this.systemName = iNewsSystemName;
		this.pathName = pathname;
		this.ftpServer = ftpServer;
	}

	/**
	 * Gets a ftp connection from the connection pool.
	 * 
	 * @param timeToWait the maximum time to wait for a connection, expressed in milliseconds
	 * @param timeBetweenRetry time to wait between retry connection a new try to get a connection.
	 * 
	 * @return a ftp connection using the FTPServer.
	 * 
	 * @throws ServerException is thrown, if the server is not available.
	 * @throws IOException is thrown, if there is a problem with opening a connection to the server.
	 * @throws ConnectionCountException is thrown if all connections in the pool are used anymore.
	 */
	protected FTPConnection openConnection(long timeToWait, long timeBetweenRetry)
		throws ServerException, IOException, ConnectionCountException {

		// Polls the pool, waiting timeBetweenRetry ms after each ConnectionCountException until
		// timeToWait has elapsed. Server and IO errors are thrown at once without retrying.
		FTPConnection connection = null;
		int retry = 0;
		ConnectionCountException connectionCountException = null;
		long startTime = System.currentTimeMillis();

		do {
			connectionCountException = null;
			try {
				logger.debug("Try to get connection from FTPServer (Attempt: " + retry + ").");
				connection = ftpServer.getConnection();
				logger.debug("Got a connection");

			} catch (ConnectionCountException e) {
				connectionCountException = e;
				retry++;

			} catch (ServerException e) {
				// serious problem with server, retry doesn't make sense
				throw e;

			} catch (IOException e) {
				// serious problem with server, retry doesn't make sense
				throw e;
			}

			// Elapsed time is checked only after a failed attempt, so the total can exceed
			// timeToWait by up to one wait interval plus one attempt.
			if (connectionCountException != null && (System.currentTimeMillis() - startTime) > timeToWait) {
				// not connection received within defined time
				break;

			} else if (connectionCountException != null) {
				synchronized (this) {
					try {
						logger.debug("Wait for " + timeBetweenRetry + " milliseconds before retry.");
						this.wait(timeBetweenRetry);
					} catch (InterruptedException e) {
						// An interrupt is only printed, and polling continues.
						e.printStackTrace();
					}
				}
			}

		} while (connectionCountException != null);

		if (connectionCountException != null && connection == null) {
			// we got an exception, but no connection -> we have to do more than retry
			throw connectionCountException;
		}

		return connection;
	}

	/**
	 * Establishes the connection and changes into the directory of this element.
	 * 
	 * @return the connection, positioned in this element's directory.
	 * @throws IOException
	 * @throws ServerException
	 * @throws ConnectionCountException
	 */
	FTPConnection connect() throws IOException, ConnectionCountException, ServerException {
		if (ftpServer == null) {
			throw new IOException(Messages.getString("DirectoryElement.ftpServerException"));
		}

		// Waits at most 10 s for a pooled connection, retrying every 2 s.
		FTPConnection con = openConnection(10000, 2000);
		con.addProtocolCommandListener(this);
		// The listener is registered first, then any old reply is cleared so that the directory
		// change is judged by its own reply.
		lastReplies.remove(con);
		// A pooled connection may still sit in another element's directory, so it is reset to home
		// and then moved to this path. A connection already at pathName skips both steps.
		if (!pathName.equals(con.getCurrentDirectory())) {
			// we have to initiate our home (= root) directory
			initialCdRoot(con);
			if (pathName.length() > 0 && !ROOT_DIR.equals(pathName)) {
				try {
					con.changeWorkingDirectory(this.pathName);
				} catch (IOException e1) {
					try {
						con.setDirty(true);
						close(con);
					} catch (IOException e) {
						logger.warn(e);
					}
					throw e1;
				}
				ProtocolCommandEvent pce = lastReplies.remove(con);
				// A failed directory change does not throw IOException from the FTP client, so the
				// recorded reply code is checked and the connection is discarded when the code is
				// above 400.
				if (pce != null && pce.getReplyCode() > 400) {
					con.setDirty(true);
					String message = Messages.getString("DirectoryElement.changingDirException")
						+ "[" + systemName + "]" + pathName + ": " + pce.getReplyCode() + " - "
						+ pce.getMessage();

					try {
						close(con);
					} catch (IOException e) {
						logger.warn(message, e);
					}

					throw new IOException(message);
				}
			}
		}

		return con;
	}

	/**
	 * Returns the currently used path name.
	 * 
	 * @param con the FTPConnection object
	 * @return the path name currently used
	 * @throws IOException if any occurs
	 */
	String getPath(FTPConnection con) throws IOException {
		String path = null;
		try {
			path = con.printWorkingDirectory();
		} catch (IOException e1) {
			try {
				con.setDirty(true);
				close(con);
			} catch (IOException e) {
				logger.warn(e);
			}
			throw e1;
		}
		return path;
	}

	/**
	 * Sets the root directory according to the path currently used by calling cd ".." until the
	 * current directory is empty.
	 * 
	 * @param con the FTPConnection object
	 * @throws IOException if any occurs
	 */
	private void initialCdRoot(FTPConnection con) throws IOException {

		String path = getPath(con);
		boolean firstLoop = true;

		// Keeps stepping up with ".." until the server reports an empty working directory, which
		// is treated as home.
		while (!path.equals(ROOT_DIR)) {
			try {
				con.changeWorkingDirectory("..");
			} catch (IOException e1) {
				try {
					con.setDirty(true);
					close(con);
				} catch (IOException e) {
					logger.warn(e);
				}
				throw e1;
			}
			ProtocolCommandEvent pce = lastReplies.remove(con);
			if (pce != null) {
				// A 550 on the very first step means the user has no home directory, so the
				// connection falls back to SYSTEM and the loop continues from there.
				if (pce.getReplyCode() == FTPReply.FILE_UNAVAILABLE && firstLoop) {
					// the user do not have a home directory on the server, so we have to
					// get in the system directory.
					logger.warn("This user does not have a home directory on system ["
						+ systemName + "]: " + con.getUser());
					try {
						con.changeWorkingDirectory("SYSTEM");
					} catch (IOException e1) {
						try {
							con.setDirty(true);
							close(con);
						} catch (IOException e) {
							logger.warn(e);
						}
						throw e1;
					}
				} else if (pce.getReplyCode() > 400) {
					con.setDirty(true);
					String message = Messages.getString("DirectoryElement.changingDirException")
						+ "[" + systemName + "]" + pathName + ": " + pce.getReplyCode() + " - "
						+ pce.getMessage();

					try {
						close(con);
					} catch (IOException e) {
						logger.warn(message, e);
					}

					throw new IOException(message);
				}
			}

			try {
				path = con.printWorkingDirectory();
				firstLoop = false;
			} catch (IOException e) {
				try {
					con.setDirty(true);
					close(con);
				} catch (IOException e1) {
					logger.warn(e1);
				}
				throw e;
			}
		}
	}

	/**
	 * Closes the the connection and remove the PCL from our local map.
	 * 
	 * @param con the ftp connection
	 * 
	 * @throws IOException if any problem occurs
	 */
	void close(FTPConnection con) throws IOException {

		// Drops the earlier reply so that only the reply to the close itself is inspected
		// afterwards.
		lastReplies.remove(con);

		try {
			ftpServer.closeConnection(con);
		} finally {
			// The listener is removed after the close, also when closeConnection throws.
			con.removeProtocolCommandListener(this);
		}

		ProtocolCommandEvent pce = lastReplies.remove(con);
		if (pce != null && pce.getReplyCode() > 400) {
			throw new IOException(Messages.getString("DirectoryElement.disconException")
				+ systemName + ": " + pce.getReplyCode() + " - " + pce.getMessage());
		}
	}

	/**
	 * Extracts the name of the upper directory of <code>directoryName</code>
	 * 
	 * @param directoryName the name of the directory the upper level directory will be returned
	 * 
	 * @return the name of the upper-level directory
	 */
	public static String getUpperDirectory(String directoryName) {
		// Cuts at the last separator. For example, "A.B.C" gives "A.B", and a name with no
		// separator gives ROOT_DIR.
		int pos = directoryName.lastIndexOf(pathSeparator);
		return (pos != -1) ? directoryName.substring(0, pos) : ROOT_DIR;
	}

	public abstract boolean exists() throws QueueIOException;

	/**
	 * Returns the path name of the directory or queue
	 * 
	 * @return the directory or queue path name
	 */
	public String getPathName() {
		return pathName;
	}

	// ProtocolCommandListener interface methods
	public void protocolCommandSent(ProtocolCommandEvent event) {
	}

	/** Stores the received reply for the connection that sent it. */
	public void protocolReplyReceived(ProtocolCommandEvent event) {
		// Replies are keyed by their source connection, so one element can track several
		// connections. Only the newest reply per connection is kept.
		lastReplies.put(event.getSource(), event);
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}
}
