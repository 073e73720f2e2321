package de.calvito.inews.ftp;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for FTP Servers i.e. connection factories.
 */
public abstract class AbstractFTPServer implements IFTPServer {

	/**
	 * server is online.
	 */
	public static final int FTP_SERVER_ONLINE = 1;

	/**
	 * server is offline.
	 */
	public static final int FTP_SERVER_OFFLINE = 2;

	/**
	 * server may be down
	 */
	public static final int FTP_SERVER_DOWN = 0;

	/**
	 * connection could not be established because all devices are busy or have errors
	 */
	public static final int FTP_SERVER_NO_DEVICES = 3;

	/** the names FTPServer and FTPServerListener use for the states above. */
	public static final int UP = FTP_SERVER_ONLINE, DOWN = FTP_SERVER_DOWN, OFFLINE = FTP_SERVER_OFFLINE;

	/**
	 * -1 matches none of the state constants, so the first setServerState call always fires.
	 */
	private int serverState = -1;
	
	protected List<FTPServerListener> ftpServerListener = new ArrayList<FTPServerListener>();

	/**
	 * 
	 * @see de.calvito.inews.ftp.IFTPServer#getServerState()
	 */
	public int getServerState() {
		return this.serverState;
	}

	/**
	 * set the server state.
	 * @param serverState
	 */
	protected void setServerState(int serverState) {
		// Listeners hear only real changes; setting the same state again is silent.
		if (this.serverState != serverState) {
			this.serverState = serverState;
			fireServerStateChanged(serverState);
		}
	}
		
	/**
	 * 
	 * @see de.calvito.inews.ftp.IFTPServer#addFTPServerListener(de.calvito.inews.ftp.FTPServerListener)
	 */
	public void addFTPServerListener(FTPServerListener l) {
		this.ftpServerListener.add(l);
	}
	
	/**
	 * 
	 * @see de.calvito.inews.ftp.IFTPServer#removeFTPServerListener(de.calvito.inews.ftp.FTPServerListener)
	 */
	public void removeFTPServerListener(FTPServerListener l) {
		this.ftpServerListener.remove(l);
	}
	/**
	 * notify listeners
	 * 
	 * @param serverState the current server state
	 */
	protected void fireServerStateChanged(int serverState) {
		// Listeners run on the caller's thread, in the order they were added; adding or removing a
		// listener from inside a callback throws ConcurrentModificationException.
		for (FTPServerListener l: this.ftpServerListener) {
			l.serverStateChanged(this, serverState);
		}		
	}	
}
