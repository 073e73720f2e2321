package de.calvito.inews.queue;

import de.calvito.inews.ErrorLogger;
import de.calvito.inews.ftp.ConnectionSource;
import de.calvito.inews.ftp.DirectoryEntry;
import de.calvito.inews.ftp.FTPConnection;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPListParseEngine;

/**
 * Ein Hilfs-Objekt zur Repräsentation eines Verzeichnisses auf dem
 * FTP-Server.
 */
public final class FtpDirectory extends AbstractFtpElement
		implements IDirectory {
	
	/** Logger für die Fehlerbehandlung */
	private Logger logger2 = Logger.getLogger(this.getClass().getCanonicalName());
	
	/**
	 * Erzeugt eine Abstraktion für ein Verzeichnis auf dem FTP-Server
	 * @param serverName Name des Servers
	 * @param pathName Der Pfadname dieses Verzeichnisses für <code>server</code>
	 * @param server Objekt zum Senden der Verbindungsbefehle
	 */
	public FtpDirectory(String serverName, String pathName, ConnectionSource server) {
		super(serverName, pathName, server);
	}

	/**
	 * Erstellt für dieses Verzeichnis über die FTP-Verbindung 
	 * {@link #server} ein Listing und kehrt es in Form von 
	 * {@link DirectoryEntry DirectoryEntry[]} zurück.
	 * @return Einträge in diesem Verzeichnis
	 * @throws QueueIOException 
	 */
	public final DirectoryEntry[] list () throws QueueIOException {
		try {
			FTPConnection con = null;
			try {
				// Any connect failure, including a pool limit, is wrapped as QueueIOException with
				// the same message.
				con = connect();
			}
			catch (Exception e) {
				throw new QueueIOException(e.getMessage(), e);
			}
			FTPListParseEngine engine;
			try {
				// The parser is named by class name; list entries are later expected to be
				// DirectoryEntry instances.
				engine = con.initiateListParsing(
						"de.calvito.inews.ftp.INewsFTPFileEntryParser", null);
			}
			catch (IOException e) {
				try {
					// The connection is marked invalid before it goes back to the pool, so it is
					// not reused.
					con.setInvalid(true);
					disconnect(con);
				}
				catch (IOException e1) {
					logger2.log(Level.WARNING,
							Messages.getMessage("Directory.closeConException"), e1);
				}
				throw new QueueIOException(
						Messages.getMessage("Directory.creatingParserException"), e);
			}
			FTPFile[] dir = null;
			try {
				// Reset so that only a reply received during the listing can trigger the error.
				lastReply = null;
				dir = engine.getFiles();

				if (lastReply != null && lastReply.getReplyCode() > 400) {
					con.setInvalid(true);
					String msg =
						Messages.getMessage("Directory.listingException")
						+ serverName + "]" + pathName
						+ ": " + lastReply.getReplyCode()
						+ " - " + lastReply.getMessage();
					// This exception is not an IOException, so it passes the catch below; the
					// finally block still returns the connection.
					throw new QueueIOException(msg);
				}
			}
			catch (IOException e) {
				con.setInvalid(true);
				throw new QueueIOException(
						Messages.getMessage("Directory.retrListingException") 
						+ serverName + ".", e);
			}
			finally {
				// The connection is always returned, and a failure while closing is only logged so
				// it does not hide the result or an earlier exception.
				try {
					disconnect(con);
				}
				catch (IOException e) {
					logger2.log(Level.WARNING, Messages.getMessage("Directory.closeConException"), e);
				}
			}
			
			DirectoryEntry[] res = new DirectoryEntry[dir.length];
			for (int i = 0; i < dir.length; i++) {
				// One entry of another type makes the whole listing fail.
				if (!(dir[i] instanceof DirectoryEntry)) {
					throw new QueueIOException(Messages.getMessage("Directory.notDirectoryException") 
							+ serverName + "]" + pathName + ".");
				}
				res[i] = (DirectoryEntry) dir[i];
			}
			return res;
		}
		catch (Exception e) {
			ErrorLogger.getInstance().logException(e);
			throw e;
		}
	}

	// JDoc siehe Interface
	public final boolean containsDirectory(String dir) throws QueueIOException {
		try {
			// Typ 0: Verzeichnis
			return containsEntry(0, dir);
		}
		catch (Exception e) {
			ErrorLogger.getInstance().logException(e);
			throw e;
		}
	}

	// JDoc siehe Interface
	public final boolean containsQueue(String queue) throws QueueIOException {
		try {
			// Typ 1: Queue
			return containsEntry(1, queue);
		}
		catch (Exception e) {
			ErrorLogger.getInstance().logException(e);
			throw e;
		}
	}

	/** 
	 * Prüft, ob dieses Verzeichnis direkt einen Eintrag des angegebenen
	 * Typs unter dem angegebenen Pfad enthält.
	 * @param type Typ des zu prüfenden Elements: 0 für Verzeichnis, 1 für Queue
	 * @param path Pfad des Eintrags, entweder mit {@link #pathName} beginnend
	 * oder relativ mit dem Trennzeichen beginnend.
	 * @return true genau dann wenn dieser Eintrag enthalten ist.
	 * @throws QueueIOException 
	 */
	private boolean containsEntry (int type, String path) throws QueueIOException {
		// A path without a leading "." must begin with this directory's own path and a separator;
		// that prefix is cut off. Example: pathName "A.B" and "A.B.C" gives ".C", "A.BC" none.
		if (!path.startsWith(pathSeparator)) {
			// relativer Pfad
			
			if (path.startsWith(pathName)
					&& (pathName.length() == 0 || path.startsWith(pathSeparator, pathName.length()))) { 
				// path ist von diesem Verzeichnis ausgehend korrekt angegeben
				path = path.substring(pathName.length(), path.length());
			}
			else {
				/* Liegt path nicht unterhalb dieses Verzeichnisses, kann er
				 * in diesem Verzeichnis nicht sein
				 * */
				return false;
			}
		}
		else {
			// A leading "." with another "." later means a deeper path, which cannot be a direct
			// entry.
			if (path.indexOf(pathSeparator,1) != -1) {
				/* Falls path mit "." startet, aber noch mindestens ein "." innerhalb
				 * des Namens enthält, kann dieses Element nicht direkt in diesem
				 * Verzeichnis enthalten sein */
				return false;
			}
		}
		// Nur Pfade, die länger als "." sind und nur einen direkten Eintrag angeben
		if (path.length() >= 2 && path.indexOf(pathSeparator, 1) == -1
				&& path.startsWith(pathSeparator)) {
			for (DirectoryEntry de : list()) {
				if (de.getType() == type
						&& de.getName().equals(path.toUpperCase())) {
					return true;
				}
			}
			return false;
		}
		else {
			return false;
		}
	}

	/**
	 * Prüft, ob dieses Verzeichnis im übergeordneten Verzeichnis existiert.
	 * Das Root-Verzeichnis existiert immer.
	 */
	@Override
	public final boolean exists() throws QueueIOException {
		try {
			// The root directory has no parent to ask, so it always counts as existing.
			if (pathName.equals(ROOT_DIR)) {
				return true;
			}
			String upperDirectory = getUpperDirectory(pathName);
			IDirectory directory = new FtpDirectory(serverName, upperDirectory, server);
			try {
				return directory.containsDirectory(pathName);
			}
			catch (QueueIOException e) {
				// Antwortcode 550: Verzeichnis nicht vorhanden
				Throwable cause = e.getCause() != null ? e.getCause() : e;
				// A cause, or else the exception itself, whose message contains "550" is read as a
				// missing directory; any other failure is passed on.
				if (cause.getMessage() != null
						&& cause.getMessage().contains(Integer.toString(550))) {
					return false;
				}
				throw e;
			}
		}
		catch (Exception e) {
			ErrorLogger.getInstance().logException(e);
			throw e;
		}
	}
}
