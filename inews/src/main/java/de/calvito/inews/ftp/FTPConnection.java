package de.calvito.inews.ftp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPListParseEngine;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.parser.FTPFileEntryParserFactory;
import org.apache.log4j.Logger;

/**
 * this class provides a connection to a FTP server.
 * 
 * API to send commands is encapsulated in the super class.
 * 
 * 
 */
public class FTPConnection extends FTPClient implements IFTPConnection {

	/** indicates the name of the current directory. */
	private String currentDirectory;

	/**
	 * An FTP client that remembers host and credentials, tracks the working directory and closes
	 * its socket when the JVM exits.
	 */
	Logger logger = Logger.getLogger(FTPConnection.class);

	/**
	 * the shutdown hook that disconnects on JVM exit.
	 */
	class ShutdownHook extends Thread {
		
		/**
		 * creates a named ShutdownHook.
		 * 
		 * @param id
		 */
		public ShutdownHook(String id) {
			super(id);
		}
		/**
		 * disconnect
		 * 
		 * @see Thread#run()
		 */
		public void run() {
			try {
				// The hook is already running here, and removing a hook at shutdown throws
				// IllegalStateException, so it must stay registered.
				disconnect(false);
			} catch (IOException e) {
				// ignore it
			}
		}
	}

	private String hostname = null;
	private String user = null;
	private String password = null;
	private ShutdownHook shutdownHook = null;

	/**
	 * dirty flag; once set it stays set and the connection
	 * is not reused.
	 */
	private boolean dirty = false;

	/**
	 * Create a FTP connection object but does not opens from a server.
	 * 
	 * @param hostname
	 * @param user
	 * @param password
	 */
	protected FTPConnection(String hostname, String user, String password) {
		this.hostname = hostname;
		this.user = user;
		this.password = password;
		// The connection starts reusable; only setDirty(true) can change that.
		this.dirty = false;
	}

	/**
	 * open connection to server and login.
	 * 
	 * @throws IOException if connecting or login fails
	 */
	protected void connect() throws IOException {
		connect(this.hostname);
		// The greeting reply is checked before login so a refusing server reports its own reply
		// text.
		if (!FTPReply.isPositiveCompletion(getReplyCode())) {
			throw new IOException(this.getReplyString());
		}
		boolean login = login(this.user, this.password);
		if (!login) {
			// Prefer the server's error text; a positive reply that still failed the login gets
			// the generic message plus the host.
			if (!FTPReply.isPositiveCompletion(getReplyCode())) {
				throw new IOException(getReplyString());			
			}
			throw new IOException(Messages.getString("FTPConnection.loginException")+hostname);
		}
		// The hook is added only after a successful login, so a failed connect leaves no hook.
		addShutdownHook();
	}

	/**
	 * @see de.calvito.inews.ftp.IFTPConnection#disconnect()
	 */
	public void disconnect() throws IOException {
		disconnect(true);
	}

	/**
	 * @param removeShutdownHook remove a previously set shutdown hook.
	 * @throws IOException
	 */
	protected void disconnect(boolean removeShutdownHook) throws IOException {
		// Cleared even when not connected, so getCurrentDirectory never reports a directory from
		// an earlier session.
		this.currentDirectory = null;
		if (isConnected()) {
			if (removeShutdownHook)
				removeShutdownHook();
			super.disconnect();
		}
	}

	/**
	 * @see de.calvito.inews.ftp.IFTPConnection#getHostname()
	 */
	public String getHostname() {
		return this.hostname;
	}

	/**
	 * @see de.calvito.inews.ftp.IFTPConnection#getUser()
	 */
	public String getUser() {
		return this.user;
	}

	/**
	 * @return the password
	 */
	protected String getPassword() {
		return this.password;
	}

	/**
	 * @see de.calvito.inews.ftp.IFTPConnection#setDirty(boolean)
	 */
	public void setDirty(boolean b) {
		// Only true is stored; setDirty(false) has no effect, so a dirty connection stays dirty.
		if (b)
			this.dirty = b;
	}

	/**
	 * @see de.calvito.inews.ftp.IFTPConnection#isDirty()
	 */
	public boolean isDirty() {
		return this.dirty;
	}

	/**
	 * @return Returns the shutdownHook.
	 */
	protected ShutdownHook getShutdownHook() {
		// The hook is created once and reused, because removeShutdownHook must pass the same
		// instance that was registered.
		if (this.shutdownHook == null) {
			this.shutdownHook = new ShutdownHook("FTPConnection ShutdownHook "+hostname);
			// Daemon so the hook thread never keeps the JVM alive.
			this.shutdownHook.setDaemon(true);			
		}
		return this.shutdownHook;
	}

	boolean shutdownHooked = false;
	
	/**
	 * add a shutdown hook.
	 */
	protected synchronized void addShutdownHook() {
		// The flag prevents a second registration, which would throw IllegalArgumentException.
		if (! this.shutdownHooked) {
			Runtime.getRuntime().addShutdownHook(getShutdownHook());
			shutdownHooked = true;
		}
	}

	/**
	 * remove a shutdown hook.
	 * Only one hook may be set.
	 */
	protected void removeShutdownHook() {
		// The flag is reset, so connecting again after a disconnect registers the hook again.
		if (this.shutdownHook != null) {
			Runtime.getRuntime().removeShutdownHook(getShutdownHook());			
			shutdownHooked = false;
		}
	}
	
	/**
	 * @return the current directory or null if unknown
	 */
	public String getCurrentDirectory() {
		return this.currentDirectory;
	}

	/**
     * abort a file transfer.
     * 
	 * @see FTPClient#abort()
	 */
	@Override
	public boolean abort() throws IOException {
		return super.abort();
	}

	/**
	 * @see FTPClient#allocate(int, int)
	 */
	@Override
	public boolean allocate(int arg0, int arg1) throws IOException {
		return super.allocate(arg0, arg1);
	}

	/**
	 * @see FTPClient#allocate(int)
	 */
	@Override
	public boolean allocate(int arg0) throws IOException {
		return super.allocate(arg0);
	}

	/**
	 * @see FTPClient#appendFile(String, InputStream)
	 */
	@Override
	public boolean appendFile(String arg0, InputStream arg1) throws IOException {
		return super.appendFile(arg0, arg1);
	}

	/**
	 * @see FTPClient#appendFileStream(String)
	 */
	@Override
	public OutputStream appendFileStream(String arg0) throws IOException {
		return super.appendFileStream(arg0);
	}

	/**
	 * @see FTPClient#changeToParentDirectory()
	 */
	@Override
	public boolean changeToParentDirectory() throws IOException {
		// The server's new directory is unknown here, so it reads as null until
		// changeWorkingDirectory succeeds.
		this.currentDirectory = null;
		return super.changeToParentDirectory();
	}

	/**
	 * @see FTPClient#changeWorkingDirectory(String)
	 */
	@Override
	public boolean changeWorkingDirectory(String arg0) throws IOException {
		// A relative argument is stored exactly as given, so currentDirectory is not always an
		// absolute path.
		boolean ok = super.changeWorkingDirectory(arg0);
		if (ok)
			this.currentDirectory = arg0;
		else
			this.currentDirectory = null;
		
		return ok;
	}

	/**
	 * @see FTPClient#completePendingCommand()
	 */
	@Override
	public boolean completePendingCommand() throws IOException {
		return super.completePendingCommand();
	}

	/**
	 * @see FTPClient#configure(FTPClientConfig)
	 */
	@Override
	public void configure(FTPClientConfig arg0) {
		super.configure(arg0);
	}

	/**
	 * @see FTPClient#deleteFile(String)
	 */
	@Override
	public boolean deleteFile(String arg0) throws IOException {
		return super.deleteFile(arg0);
	}

	/**
	 * @see FTPClient#enterLocalActiveMode()
	 */
	@Override
	public void enterLocalActiveMode() {
		super.enterLocalActiveMode();
	}

	/**
	 * @see FTPClient#enterLocalPassiveMode()
	 */
	@Override
	public void enterLocalPassiveMode() {
		super.enterLocalPassiveMode();
	}

	/**
	 * @see FTPClient#enterRemoteActiveMode(InetAddress, int)
	 */
	@Override
	public boolean enterRemoteActiveMode(InetAddress arg0, int arg1) throws IOException {
		return super.enterRemoteActiveMode(arg0, arg1);
	}

	/**
	 * @see FTPClient#enterRemotePassiveMode()
	 */
	@Override
	public boolean enterRemotePassiveMode() throws IOException {
		return super.enterRemotePassiveMode();
	}

	/**
	 * @see FTPClient#getBufferSize()
	 */
	@Override
	public int getBufferSize() {
		return super.getBufferSize();
	}

	/**
	 * @see FTPClient#getDataConnectionMode()
	 */
	@Override
	public int getDataConnectionMode() {
		return super.getDataConnectionMode();
	}

	/**
	 * @see FTPClient#getPassiveHost()
	 */
	@Override
	public String getPassiveHost() {
		return super.getPassiveHost();
	}

	/**
	 * @see FTPClient#getPassivePort()
	 */
	@Override
	public int getPassivePort() {
		return super.getPassivePort();
	}

	/**
	 * @see FTPClient#getRestartOffset()
	 */
	@Override
	public long getRestartOffset() {
		return super.getRestartOffset();
	}

	/**
	 * @see FTPClient#getStatus()
	 */
	@Override
	public String getStatus() throws IOException {
		return super.getStatus();
	}

	/**
	 * @see FTPClient#getStatus(String)
	 */
	@Override
	public String getStatus(String arg0) throws IOException {
		return super.getStatus(arg0);
	}

	/**
	 * @see FTPClient#getSystemName()
	 */
	@Override
	public String getSystemName() throws IOException {
		return super.getSystemName();
	}

	/**
	 * @see FTPClient#initiateListParsing()
	 */
	@Override
	public FTPListParseEngine initiateListParsing() throws IOException {
		return super.initiateListParsing();
	}

	/**
	 * @see FTPClient#initiateListParsing(String, String)
	 */
	@Override
	public FTPListParseEngine initiateListParsing(String arg0, String arg1) throws IOException {
		return super.initiateListParsing(arg0, arg1);
	}

	/**
	 * @see FTPClient#initiateListParsing(String)
	 */
	@Override
	public FTPListParseEngine initiateListParsing(String arg0) throws IOException {
		return super.initiateListParsing(arg0);
	}

	/**
	 * @see FTPClient#isRemoteVerificationEnabled()
	 */
	@Override
	public boolean isRemoteVerificationEnabled() {
		return super.isRemoteVerificationEnabled();
	}

	/**
	 * @see FTPClient#listFiles()
	 */
	@Override
	public FTPFile[] listFiles() throws IOException {
		return super.listFiles();
	}

	/**
	 * @see FTPClient#listFiles(String)
	 */
	@Override
	public FTPFile[] listFiles(String arg0) throws IOException {
		return super.listFiles(arg0);
	}

	/**
	 * @see FTPClient#listHelp()
	 */
	@Override
	public String listHelp() throws IOException {
		return super.listHelp();
	}

	/**
	 * @see FTPClient#listHelp(String)
	 */
	@Override
	public String listHelp(String arg0) throws IOException {
		return super.listHelp(arg0);
	}

	/**
	 * @see FTPClient#listNames()
	 */
	@Override
	public String[] listNames() throws IOException {
		return super.listNames();
	}

	/**
	 * @see FTPClient#listNames(String)
	 */
	@Override
	public String[] listNames(String arg0) throws IOException {
		return super.listNames(arg0);
	}

	/**
	 * @see FTPClient#login(String, String, String)
	 */
	@Override
	public boolean login(String arg0, String arg1, String arg2) throws IOException {
		return super.login(arg0, arg1, arg2);
	}

	/**
	 * @see FTPClient#login(String, String)
	 */
	@Override
	public boolean login(String arg0, String arg1) throws IOException {
		return super.login(arg0, arg1);
	}

	/**
	 * @see FTPClient#logout()
	 */
	@Override
	public boolean logout() throws IOException {
		return super.logout();
	}

	/**
	 * @see FTPClient#makeDirectory(String)
	 */
	@Override
	public boolean makeDirectory(String arg0) throws IOException {
		return super.makeDirectory(arg0);
	}

	/**
	 * @see FTPClient#printWorkingDirectory()
	 */
	@Override
	public String printWorkingDirectory() throws IOException {
		return super.printWorkingDirectory();
	}

	/**
	 * @see FTPClient#remoteAppend(String)
	 */
	@Override
	public boolean remoteAppend(String arg0) throws IOException {
		return super.remoteAppend(arg0);
	}

	/**
	 * @see FTPClient#remoteRetrieve(String)
	 */
	@Override
	public boolean remoteRetrieve(String arg0) throws IOException {
		return super.remoteRetrieve(arg0);
	}

	/**
	 * @see FTPClient#remoteStore(String)
	 */
	@Override
	public boolean remoteStore(String arg0) throws IOException {
		return super.remoteStore(arg0);
	}

	/**
	 * @see FTPClient#remoteStoreUnique()
	 */
	@Override
	public boolean remoteStoreUnique() throws IOException {
		return super.remoteStoreUnique();
	}

	/**
	 * @see FTPClient#remoteStoreUnique(String)
	 */
	@Override
	public boolean remoteStoreUnique(String arg0) throws IOException {
		return super.remoteStoreUnique(arg0);
	}

	/**
	 * @see FTPClient#removeDirectory(String)
	 */
	@Override
	public boolean removeDirectory(String arg0) throws IOException {
		return super.removeDirectory(arg0);
	}

	/**
	 * @see FTPClient#rename(String, String)
	 */

	@Override
	public boolean rename(String arg0, String arg1) throws IOException {
		return super.rename(arg0, arg1);
	}

	/**
	 * @see FTPClient#retrieveFile(String, OutputStream)
	 */
	@Override
	public boolean retrieveFile(String arg0, OutputStream arg1) throws IOException {
		return super.retrieveFile(arg0, arg1);
	}

	/**
	 * @see FTPClient#retrieveFileStream(String)
	 */
	@Override
	public InputStream retrieveFileStream(String arg0) throws IOException {
		return super.retrieveFileStream(arg0);
	}

	/**
	 * @see FTPClient#sendNoOp()
	 */
	@Override
	public boolean sendNoOp() throws IOException {
		return super.sendNoOp();
	}

	/**
	 * @see FTPClient#sendSiteCommand(String)
	 */
	@Override
	public boolean sendSiteCommand(String arg0) throws IOException {
		return super.sendSiteCommand(arg0);
	}

	/**
	 * @see FTPClient#setBufferSize(int)
	 */
	@Override
	public void setBufferSize(int arg0) {
		super.setBufferSize(arg0);
	}

	/**
	 * @see FTPClient#setDataTimeout(int)
	 */
	@Override
	public void setDataTimeout(int arg0) {
		super.setDataTimeout(arg0);
	}

	/**
	 * @see FTPClient#setFileStructure(int)
	 */
	@Override
	public boolean setFileStructure(int arg0) throws IOException {
		return super.setFileStructure(arg0);
	}

	/**
	 * @see FTPClient#setFileTransferMode(int)
	 */
	@Override
	public boolean setFileTransferMode(int arg0) throws IOException {
		return super.setFileTransferMode(arg0);
	}

	/**
	 * @see FTPClient#setFileType(int, int)
	 */
	@Override
	public boolean setFileType(int arg0, int arg1) throws IOException {
		return super.setFileType(arg0, arg1);
	}

	/**
	 * @see FTPClient#setFileType(int)
	 */
	@Override
	public boolean setFileType(int arg0) throws IOException {
		return super.setFileType(arg0);
	}

	/**
	 * @see FTPClient#setParserFactory(FTPFileEntryParserFactory)
	 */
	@Override
	public void setParserFactory(FTPFileEntryParserFactory factory) {
		super.setParserFactory(factory);
	}

	/**
	 * @see FTPClient#setRemoteVerificationEnabled(boolean)
	 */
	@Override
	public void setRemoteVerificationEnabled(boolean enabled) {
		super.setRemoteVerificationEnabled(enabled);
	}

	/**
	 * @see FTPClient#setRestartOffset(long)
	 */
	@Override
	public void setRestartOffset(long arg0) {
		super.setRestartOffset(arg0);
	}

	/**
	 * @see FTPClient#storeFile(String, InputStream)
	 */
	@Override
	public boolean storeFile(String arg0, InputStream arg1) throws IOException {
		return super.storeFile(arg0, arg1);
	}

	/**
	 * @see FTPClient#storeFileStream(String)
	 */
	@Override
	public OutputStream storeFileStream(String arg0) throws IOException {
		return super.storeFileStream(arg0);
	}

	/**
	 * @see FTPClient#storeUniqueFile(InputStream)
	 */
	@Override
	public boolean storeUniqueFile(InputStream arg0) throws IOException {
		return super.storeUniqueFile(arg0);
	}

	/**
	 * @see FTPClient#storeUniqueFile(String, InputStream)
	 */
	@Override
	public boolean storeUniqueFile(String arg0, InputStream arg1) throws IOException {
		return super.storeUniqueFile(arg0, arg1);
	}

	/**
	 * @see FTPClient#storeUniqueFileStream()
	 */
	@Override
	public OutputStream storeUniqueFileStream() throws IOException {
		return super.storeUniqueFileStream();
	}

	/**
	 * @see FTPClient#storeUniqueFileStream(String)
	 */
	@Override
	public OutputStream storeUniqueFileStream(String arg0) throws IOException {
		return super.storeUniqueFileStream(arg0);
	}

	/**
	 * @see FTPClient#structureMount(String)
	 */
	@Override
	public boolean structureMount(String arg0) throws IOException {
		return super.structureMount(arg0);
	}

	/**
	 * @see FTPClient#getReply()
	 */
	@Override
	public int getReply() throws IOException {
		return super.getReply();
	}

	/**
	 * @see FTPClient#getReplyCode()
	 */
	@Override
	public int getReplyCode() {
		return super.getReplyCode();
	}

	/** 
	 * @see FTPClient#getReplyString()
	 */
	@Override
	public String getReplyString() {
		return super.getReplyString();
	}

	/* (non-Javadoc)
	 * @see FTPClient#getReplyStrings()
	 */
	@Override
	public String[] getReplyStrings() {
		return super.getReplyStrings();
	}
}
