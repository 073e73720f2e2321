package de.calvito.inews.queue;

import de.calvito.inews.ftp.ConnectionCountException;
import de.calvito.inews.ftp.ConnectionSource;
import de.calvito.inews.ftp.FTPConnection;
import de.calvito.inews.ftp.ServerException;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.net.ProtocolCommandEvent;
import org.apache.commons.net.ProtocolCommandListener;

/**
 * AbstractFtpElement repräsentiert einen Eintrag aus einem FTP-Listing.
 */
public abstract class AbstractFtpElement implements ProtocolCommandListener {
	/** Objekt zum Senden des Verbindungsaufbaus/-abbaubefehls */
	ConnectionSource server;
	
	/** Name des Servers, auf dem dieses Dir liegt */
	String serverName;
	/** Der Pfadname dieses AbstractFtpElements für {@link #server} */
	String pathName;
	
	/** Nimmt die Servermeldungen entgegen; wird hier nur für Fehlermeldungen
	 * verwendet! */
	ProtocolCommandEvent lastReply = null;
	
	/** Repräsentiert das Root-Verzeichnis bei FTP-Verbindungen. */
	public static final String ROOT_DIR = "";
	
	/** Trennzeichen für Verzeichnisnamen */
	public static final String pathSeparator = ".";

	/**
	 * Erzeugt eine Abstraktion für einen Eintrag aus einem FTP-Listing.
	 * @param serverName Name des Servers aus der Config
	 * @param pathName der Pfadname für dieses Element, ohne Dateinamen
	 * @param server das Objekt zum Senden der FTP-Verbindungsaufbaubefehle
	 */
	public AbstractFtpElement(String serverName, String pathName, ConnectionSource server) {
		super();
		this.serverName = serverName;
		this.pathName = pathName;
		this.server = server;
	}

	/**
	 * Stellt eine Verbindung zum FTP-Server her und wechselt mittels CWD
	 * in das Verzeichnis, in dem diese Datei liegt
	 * @return FTPClient zum Datenaustausch
	 * @throws IOException bei einem E/A-Fehler
	 * @throws ConnectionCountException wenn es zu viele Verbindungen offen hat
	 * @throws ServerException wenn die Konfiguration nicht richtig ist
	 */
	final FTPConnection connect () throws IOException, 
		ConnectionCountException, ServerException {
		// Without a connection source no connection can be made at all.
		if (server == null) {
			throw new IOException(Messages.getMessage("DirectoryElement.ftpServerException"));
		}
		
		// versucht eine Verbindung zu bekommen, solange zu viele offen sind
		class ConnectThread extends Thread {
			/**
			 * Retries every 10 seconds for about 60 seconds while the pool reports too many open
			 * connections.
			 */
			long timeoutMillis  = 60000L; // 60 Sekunden
			long retryDelayMillis = 10000L;
			
			FTPConnection con;
			
			public final void run() {
				long startMillis = System.currentTimeMillis();
				do {
					try {
						con = server.getConnection();
						return;
					}
					catch (ConnectionCountException e) {
						// After the timeout the thread ends with con still null.
						if (System.currentTimeMillis() - startMillis > timeoutMillis) {
							/// TODO Errorlogging
							return;
						}
						synchronized(this) {
							try { wait(retryDelayMillis); }
							catch (InterruptedException e1) {
								e1.printStackTrace();
							}
						}
					}
					catch (ServerException e) {
						/// @todo Errorlogging
						return;
					}
					catch (IOException e) {
						return;
					}
				} while (true);
			}
			
			public final FTPConnection getConnection() {return con;}
		}
		ConnectThread thr = new ConnectThread();
		thr.start();
		// auf den Verbindungsaufbau warten
		try {
			// The caller blocks until the helper thread ends, so the thread adds no concurrency.
			thr.join();
		}
		catch (InterruptedException e) {
			logger.log(Level.WARNING, Messages.getMessage("DirectoryElement.connectThreadInterrupted"), e);
		}
		FTPConnection con =  thr.getConnection(); 
		// If the retries gave up, one more direct attempt is made, so a ConnectionCountException
		// or other error reaches the caller from here.
		if (null == con) {
			/// @todo Errorlogging !!!!
			con = server.getConnection();
		}
		
		// Registered before any command so that protocolReplyReceived() captures the reply to the
		// directory change.
		con.addProtocolCommandListener(this);
		
		// Reset so that only a reply to the following command can mark it as failed.
		lastReply = null;
		try {
			if (pathName.length() > 0) {
				con.changeWorkingDirectory(pathName);

				// Any reply code above 400 counts as a failure; the connection is marked invalid
				// before it is handed back.
				if (lastReply != null &&
						lastReply.getReplyCode() > 400) {
					con.setDirty(true);
					String msg = Messages.getMessage("DirectoryElement.changingDirException")
						+ "[" + serverName + "]" + pathName
						+ ": " + lastReply.getReplyCode()
						+ " - " + lastReply.getMessage();
					try {
						disconnect(con);
					}
					catch (IOException e) {
						logger.log(Level.WARNING, msg, e);
					}
					throw new IOException(msg);
				}
			}
			else {
				// An empty path means root: the loop climbs with ".." until the working directory is
				// the empty string.
				String cwd = con.printWorkingDirectory();
				while (!cwd.equals(ROOT_DIR)) {
					con.changeWorkingDirectory("..");
					if (lastReply != null &&
							lastReply.getReplyCode() > 400) {
						con.setDirty(true);
						String msg =
							Messages.getMessage("DirectoryElement.changingDirException")
							+ "[" + serverName + "]" + pathName
							+ ": " + lastReply.getReplyCode()
							+ " - " + lastReply.getMessage();
						try {
							disconnect(con);
						}
						catch (IOException e) {
							logger.log(Level.WARNING, msg, e);
						}
						throw new IOException(msg);
					}
					// If the server never reports "" and every ".." succeeds, this loop does not end.
					cwd = con.printWorkingDirectory();
				}
			}
		}
		catch (IOException e) {
			// A command that failed without a reply hands the connection back as well; the
			// replies checked above have done so already and marked it dirty.
			if (!con.isDirty()) {
				con.setDirty(true);
				try {
					disconnect(con);
				}
				catch (IOException e1) {
					logger.log(Level.WARNING, e.getMessage(), e1);
				}
			}
			throw e;
		}
		return con;
	}

	/** Logger für die Fehlerbehandlung */
	private Logger logger = Logger.getLogger(this.getClass().getCanonicalName());
	
	/**
	 * Trennt die Verbindung zum Server, macht Fehlermeldung falls nötig.<br>
	 * Die Verbindung wird dabei an {@link #server} zurückgegeben.
	 * @param cl
	 * @throws IOException
	 */
	final void disconnect (FTPConnection cl) throws IOException {
		//remove this from listeners and give connection back to pool
		lastReply = null;
		// The listener is still registered during closing, so the reply to the close command is
		// captured.
		try {
			server.closeConnection(cl);
		}
		finally {
			cl.removeProtocolCommandListener(this);
		}
		// A reply code above 400 while closing is raised as an IOException after the connection
		// has already been given back.
		if (lastReply != null && lastReply.getReplyCode() > 400) {
			throw new IOException(Messages.getMessage("DirectoryElement.disconException") 
				+ serverName
				+ ": " + lastReply.getReplyCode()
				+ " - " + lastReply.getMessage());
		}
	}
	
	/**
	 * Berechnet für einen Pfad das übergeordnete Verzeichnis.
	 * @param path der Pfad, für den das Elternverzeichnis errechnet werden soll
	 * @return <code>path</code> ohne den letzten Pfadnamen und ohne Trennzeichen.
	 * <code>""</code> falls <code>path</code> kein Trennzeichen enthielt 
	 * (oder leer war).
	 */
	public static String getUpperDirectory(String path) {
		// Example: "A.B.C" gives "A.B", and "A" gives "".
		int lastSep = path.lastIndexOf(pathSeparator);
		if (lastSep != -1) {
			return path.substring(0, lastSep);
		}
		else {
			return ROOT_DIR;
		}
	}

	/**
	 * Prüft, ob das Element existiert.
	 */
	 abstract boolean exists () throws QueueIOException; 

	/**
	 * Liefert den Pfadnamen dieses Objektes.
	 */
	 public String getPathName() {
		return pathName;
	}

	 @Override
		 public void protocolCommandSent(ProtocolCommandEvent event) {
		// gesendete Befehle werden nicht ausgewertet
	}

	@Override
	 public void protocolReplyReceived(ProtocolCommandEvent event) {
		// Keeps only the latest reply; the checks after each command depend on this.
		lastReply = event;
	}

}
