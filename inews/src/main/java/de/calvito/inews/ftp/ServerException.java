/*
 * Exception carrying a server state, which FTPServer sets as its own state before throwing, so
 * catchers can read it through getServerState.
 */
package de.calvito.inews.ftp;

public class ServerException extends Exception {

	private static final long serialVersionUID = 6738518822826813103L;
	int serverState;
	
	public ServerException(int serverState) {
		super();
		this.serverState = serverState;
	}

	public ServerException(String arg0, int serverState) {
		super(arg0);
		this.serverState = serverState;
	}

	public ServerException(String arg0, Throwable arg1, int serverState) {
		super(arg0, arg1);
		this.serverState = serverState;
	}

	public ServerException(Throwable arg0, int serverState) {
		super(arg0);
		this.serverState = serverState;
	}
	
	/**
	 * @return Returns the serverState.
	 */
	public int getServerState() {
		return serverState;
	}
	
}
