package de.calvito.inews.ftp;

/**
 * Receives every change of an AbstractFTPServer state.
 */
public interface FTPServerListener {

	/**
	 * Monitor the state of the server.
	 * <br><br>
	 * The states include:
	 * <li>AbstractFTPServer.UP = 1
	 * <li>AbstractFTPServer.DOWN = 0
	 * <li>AbstractFTPServer.OFFLINE = 2
	 * <li>AbstractFTPServer.NO_DEVICE
	 *  
	 * @param server the server in question.
	 * @param serverState the server state defined above.
	 */
	public void serverStateChanged(AbstractFTPServer server, int serverState);
	
}
