/*
 * Takes a connection from the server lazily on the first forwarded call and keeps it until
 * disconnect, after which the next call takes a fresh one. Methods of IFTPConnection that declare
 * IOException go through connection(), so a failure to get a connection surfaces as that
 * IOException. The others go through uncheckedConnection(), which wraps the failure in
 * UncheckedIOException. Only taking and handing back the connection is synchronized; the forwarded
 * calls themselves run outside the lock.
 */
package de.calvito.inews.ftp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;

import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPListParseEngine;
import org.apache.commons.net.ftp.parser.FTPFileEntryParserFactory;

/**
 * An {@link IFTPConnection} over one {@link IFTPServer}: the first call takes a connection from
 * the server, every call is forwarded to it, and {@link #disconnect()} hands it back.
 */
public class FTPConnectionProxy implements IFTPConnection {

	/**
	 * May be null; that is only noticed when a connection is needed, so construction never fails.
	 */
	private final IFTPServer server;

	/**
	 * Null until the first forwarded call and again after disconnect; guarded by this object's
	 * lock in connection() and disconnect().
	 */
	private FTPConnection connection;

	public FTPConnectionProxy(IFTPServer server) {
		this.server = server;
	}

	/**
	 * Returns the connection, taking one from the server on first use.
	 * 
	 * @throws IOException if there is no server or it gives no connection.
	 */
	private synchronized FTPConnection connection() throws IOException {
		// If getConnection throws, the field stays null, so every later call tries the server
		// again.
		if (connection == null) {
			// A proxy for an unknown server id fails here on its first call rather than when it is
			// created.
			if (server == null) {
				throw new IOException(Messages.getMessage("FTPConnectionProxy.noServer")); //$NON-NLS-1$
			}
			// Both server exceptions become IOException with their message and cause kept, so a
			// caller sees the server's text unchanged, for example the maximum connection count
			// message FileFtpTest checks.
			try {
				connection = server.getConnection();
			} catch (ConnectionCountException e) {
				throw new IOException(e.getMessage(), e);
			} catch (ServerException e) {
				throw new IOException(e.getMessage(), e);
			}
		}
		return connection;
	}

	/**
	 * For the calls that declare no IOException: a failure to get the connection comes as an
	 * UncheckedIOException.
	 */
	private FTPConnection uncheckedConnection() {
		// For example, getHostname on a proxy whose server has reached its limit throws
		// UncheckedIOException wrapping the IOException from connection().
		try {
			return connection();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Hands the connection back to the server; the next call takes a new one.
	 * 
	 * @see de.calvito.inews.ftp.IFTPConnection#disconnect()
	 */
	public synchronized void disconnect() throws IOException {
		// With no connection held this does nothing and never touches the server, so repeated
		// calls, or a call on a proxy without a server, are harmless.
		if (connection != null) {
			FTPConnection c = connection;
			// The field is cleared before the hand-back, so even if closeConnection throws, this
			// proxy will not reuse a connection it has already handed back.
			connection = null;
			server.closeConnection(c);
		}
	}

	/**
	 * Even a plain getter takes a connection from the server when none is held, and keeps it until
	 * disconnect.
	 */
	public String getHostname() {
		return uncheckedConnection().getHostname();
	}

	public String getUser() {
		return uncheckedConnection().getUser();
	}

	public void setDirty(boolean dirty) {
		uncheckedConnection().setDirty(dirty);
	}

	public boolean isDirty() {
		return uncheckedConnection().isDirty();
	}

	/**
	 * From here on, calls that declare IOException let a failure to get the connection out
	 * unchanged and otherwise return exactly what the held connection returns.
	 */
	public boolean abort() throws IOException {
		return connection().abort();
	}

	public boolean allocate(int arg0, int arg1) throws IOException {
		return connection().allocate(arg0, arg1);
	}

	public boolean allocate(int arg0) throws IOException {
		return connection().allocate(arg0);
	}

	public boolean appendFile(String arg0, InputStream arg1) throws IOException {
		return connection().appendFile(arg0, arg1);
	}

	public OutputStream appendFileStream(String arg0) throws IOException {
		return connection().appendFileStream(arg0);
	}

	public boolean changeToParentDirectory() throws IOException {
		return connection().changeToParentDirectory();
	}

	public boolean changeWorkingDirectory(String arg0) throws IOException {
		return connection().changeWorkingDirectory(arg0);
	}

	public boolean completePendingCommand() throws IOException {
		return connection().completePendingCommand();
	}

	/**
	 * The proxy keeps no copy of settings passed to it, so it does not reapply them to a
	 * connection taken after disconnect.
	 */
	public void configure(FTPClientConfig arg0) {
		uncheckedConnection().configure(arg0);
	}

	public boolean deleteFile(String arg0) throws IOException {
		return connection().deleteFile(arg0);
	}

	public void enterLocalActiveMode() {
		uncheckedConnection().enterLocalActiveMode();
	}

	public void enterLocalPassiveMode() {
		uncheckedConnection().enterLocalPassiveMode();
	}

	public boolean enterRemoteActiveMode(InetAddress arg0, int arg1) throws IOException {
		return connection().enterRemoteActiveMode(arg0, arg1);
	}

	public boolean enterRemotePassiveMode() throws IOException {
		return connection().enterRemotePassiveMode();
	}

	public int getBufferSize() {
		return uncheckedConnection().getBufferSize();
	}

	public int getDataConnectionMode() {
		return uncheckedConnection().getDataConnectionMode();
	}

	public String getPassiveHost() {
		return uncheckedConnection().getPassiveHost();
	}

	public int getPassivePort() {
		return uncheckedConnection().getPassivePort();
	}

	public long getRestartOffset() {
		return uncheckedConnection().getRestartOffset();
	}

	public String getStatus() throws IOException {
		return connection().getStatus();
	}

	public String getStatus(String arg0) throws IOException {
		return connection().getStatus(arg0);
	}

	public String getSystemName() throws IOException {
		return connection().getSystemName();
	}

	public FTPListParseEngine initiateListParsing() throws IOException {
		return connection().initiateListParsing();
	}

	public FTPListParseEngine initiateListParsing(String arg0, String arg1) throws IOException {
		return connection().initiateListParsing(arg0, arg1);
	}

	public FTPListParseEngine initiateListParsing(String arg0) throws IOException {
		return connection().initiateListParsing(arg0);
	}

	public boolean isRemoteVerificationEnabled() {
		return uncheckedConnection().isRemoteVerificationEnabled();
	}

	public FTPFile[] listFiles() throws IOException {
		return connection().listFiles();
	}

	public FTPFile[] listFiles(String arg0) throws IOException {
		return connection().listFiles(arg0);
	}

	public String listHelp() throws IOException {
		return connection().listHelp();
	}

	public String listHelp(String arg0) throws IOException {
		return connection().listHelp(arg0);
	}

	public String[] listNames() throws IOException {
		return connection().listNames();
	}

	public String[] listNames(String arg0) throws IOException {
		return connection().listNames(arg0);
	}

	public boolean login(String arg0, String arg1, String arg2) throws IOException {
		return connection().login(arg0, arg1, arg2);
	}

	public boolean login(String arg0, String arg1) throws IOException {
		return connection().login(arg0, arg1);
	}

	public boolean logout() throws IOException {
		return connection().logout();
	}

	public boolean makeDirectory(String arg0) throws IOException {
		return connection().makeDirectory(arg0);
	}

	public String printWorkingDirectory() throws IOException {
		return connection().printWorkingDirectory();
	}

	public boolean remoteAppend(String arg0) throws IOException {
		return connection().remoteAppend(arg0);
	}

	public boolean remoteRetrieve(String arg0) throws IOException {
		return connection().remoteRetrieve(arg0);
	}

	public boolean remoteStore(String arg0) throws IOException {
		return connection().remoteStore(arg0);
	}

	public boolean remoteStoreUnique() throws IOException {
		return connection().remoteStoreUnique();
	}

	public boolean remoteStoreUnique(String arg0) throws IOException {
		return connection().remoteStoreUnique(arg0);
	}

	public boolean removeDirectory(String arg0) throws IOException {
		return connection().removeDirectory(arg0);
	}

	public boolean rename(String arg0, String arg1) throws IOException {
		return connection().rename(arg0, arg1);
	}

	public boolean retrieveFile(String arg0, OutputStream arg1) throws IOException {
		return connection().retrieveFile(arg0, arg1);
	}

	/**
	 * As with commons-net's FTPClient, a caller of the stream methods must close the stream and
	 * then call completePendingCommand on this proxy. Both reach the same held connection only if
	 * disconnect is not called in between.
	 */
	public InputStream retrieveFileStream(String arg0) throws IOException {
		return connection().retrieveFileStream(arg0);
	}

	public boolean sendNoOp() throws IOException {
		return connection().sendNoOp();
	}

	public boolean sendSiteCommand(String arg0) throws IOException {
		return connection().sendSiteCommand(arg0);
	}

	public void setBufferSize(int arg0) {
		uncheckedConnection().setBufferSize(arg0);
	}

	public void setDataTimeout(int arg0) {
		uncheckedConnection().setDataTimeout(arg0);
	}

	public boolean setFileStructure(int arg0) throws IOException {
		return connection().setFileStructure(arg0);
	}

	public boolean setFileTransferMode(int arg0) throws IOException {
		return connection().setFileTransferMode(arg0);
	}

	public boolean setFileType(int arg0, int arg1) throws IOException {
		return connection().setFileType(arg0, arg1);
	}

	public boolean setFileType(int arg0) throws IOException {
		return connection().setFileType(arg0);
	}

	public void setParserFactory(FTPFileEntryParserFactory arg0) {
		uncheckedConnection().setParserFactory(arg0);
	}

	public void setRemoteVerificationEnabled(boolean arg0) {
		uncheckedConnection().setRemoteVerificationEnabled(arg0);
	}

	public void setRestartOffset(long arg0) {
		uncheckedConnection().setRestartOffset(arg0);
	}

	public boolean storeFile(String arg0, InputStream arg1) throws IOException {
		return connection().storeFile(arg0, arg1);
	}

	public OutputStream storeFileStream(String arg0) throws IOException {
		return connection().storeFileStream(arg0);
	}

	public boolean storeUniqueFile(InputStream arg0) throws IOException {
		return connection().storeUniqueFile(arg0);
	}

	public boolean storeUniqueFile(String arg0, InputStream arg1) throws IOException {
		return connection().storeUniqueFile(arg0, arg1);
	}

	public OutputStream storeUniqueFileStream() throws IOException {
		return connection().storeUniqueFileStream();
	}

	public OutputStream storeUniqueFileStream(String arg0) throws IOException {
		return connection().storeUniqueFileStream(arg0);
	}

	public boolean structureMount(String arg0) throws IOException {
		return connection().structureMount(arg0);
	}

	public int getReply() throws IOException {
		return connection().getReply();
	}

	public int getReplyCode() {
		return uncheckedConnection().getReplyCode();
	}

	public String getReplyString() {
		return uncheckedConnection().getReplyString();
	}

	public String[] getReplyStrings() {
		return uncheckedConnection().getReplyStrings();
	}
}
