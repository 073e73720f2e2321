/*
 * Declares what a connection to the server offers: its host name, user and a dirty flag, plus FTP
 * client commands whose names and signatures follow the Apache Commons Net FTPClient methods.
 * FTPServer calls methods of these names on its connections: it reads the last reply after a
 * failed connect to choose a server state, sends SITE commands once connected, and disconnects on
 * close.
 */
package de.calvito.inews.ftp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;

import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPListParseEngine;
import org.apache.commons.net.ftp.parser.FTPFileEntryParserFactory;

public interface IFTPConnection {

    /**
     * FTPServer.closeConnection calls this and then drops the connection from its list and its
     * count even when this throws.
     */
    public abstract void disconnect() throws IOException;

    public abstract String getHostname();

    public abstract String getUser();
    public abstract void setDirty(boolean dirty);
    public abstract boolean isDirty();

	boolean abort() throws IOException;
	boolean allocate(int arg0, int arg1) throws IOException;
	boolean allocate(int arg0) throws IOException;
	boolean appendFile(String arg0, InputStream arg1) throws IOException;
	OutputStream appendFileStream(String arg0) throws IOException;
	boolean changeToParentDirectory() throws IOException;
	boolean changeWorkingDirectory(String arg0) throws IOException;
	boolean completePendingCommand() throws IOException;
	void configure(FTPClientConfig arg0);
	boolean deleteFile(String arg0) throws IOException;
	void enterLocalActiveMode();
	void enterLocalPassiveMode();
	boolean enterRemoteActiveMode(InetAddress arg0, int arg1) throws IOException;
	boolean enterRemotePassiveMode() throws IOException;
	int getBufferSize();
	int getDataConnectionMode();
	String getPassiveHost();
	int getPassivePort();
	long getRestartOffset();
	String getStatus() throws IOException;
	String getStatus(String arg0) throws IOException;
	String getSystemName() throws IOException;
	FTPListParseEngine initiateListParsing() throws IOException;
	FTPListParseEngine initiateListParsing(String arg0, String arg1) throws IOException;
	FTPListParseEngine initiateListParsing(String arg0) throws IOException;
	boolean isRemoteVerificationEnabled();
	FTPFile[] listFiles() throws IOException;
	FTPFile[] listFiles(String arg0) throws IOException;
	String listHelp() throws IOException;
	String listHelp(String arg0) throws IOException;
	String[] listNames() throws IOException;
	String[] listNames(String arg0) throws IOException;
	/**
	 * The third argument is the account, for servers that ask for one after the password.
	 */
	boolean login(String arg0, String arg1, String arg2) throws IOException;
	boolean login(String arg0, String arg1) throws IOException;
	boolean logout() throws IOException;
	boolean makeDirectory(String arg0) throws IOException;
	String printWorkingDirectory() throws IOException;
	boolean remoteAppend(String arg0) throws IOException;
	boolean remoteRetrieve(String arg0) throws IOException;
	boolean remoteStore(String arg0) throws IOException;
	boolean remoteStoreUnique() throws IOException;
	boolean remoteStoreUnique(String arg0) throws IOException;
	boolean removeDirectory(String arg0) throws IOException;
	boolean rename(String arg0, String arg1) throws IOException;
	boolean retrieveFile(String arg0, OutputStream arg1)
			throws IOException;
	/**
	 * The caller must close the returned stream and then call completePendingCommand before
	 * issuing another command on this connection; storeFileStream and the other stream methods
	 * need the same.
	 */
	InputStream retrieveFileStream(String arg0) throws IOException;
	boolean sendNoOp() throws IOException;
	/**
	 * False means the server refused the command; an IOException means the exchange itself failed,
	 * after which FTPServer closes the connection.
	 */
	boolean sendSiteCommand(String arg0) throws IOException;
	void setBufferSize(int arg0);
	void setDataTimeout(int arg0);
	boolean setFileStructure(int arg0) throws IOException;
	boolean setFileTransferMode(int arg0) throws IOException;
	boolean setFileType(int arg0, int arg1) throws IOException;
	boolean setFileType(int arg0) throws IOException;
	void setParserFactory(FTPFileEntryParserFactory arg0);
	void setRemoteVerificationEnabled(boolean arg0);
	void setRestartOffset(long arg0);
	boolean storeFile(String arg0, InputStream arg1) throws IOException;
	OutputStream storeFileStream(String arg0) throws IOException;
	boolean storeUniqueFile(InputStream arg0) throws IOException;
	boolean storeUniqueFile(String arg0, InputStream arg1) throws IOException;
	OutputStream storeUniqueFileStream() throws IOException;
	OutputStream storeUniqueFileStream(String arg0) throws IOException;
	boolean structureMount(String arg0) throws IOException;
	/**
	 * Reads a reply from the server, whereas getReplyCode and getReplyString only return the last
	 * reply already read.
	 */
	int getReply() throws IOException;
	/**
	 * After a failed connect FTPServer compares this with 421 and searches getReplyString for the
	 * words OFFLINE and NO DEVICE AVAILABLE; an empty or null reply string there marks the server
	 * DOWN.
	 */
	int getReplyCode();
	String getReplyString();
	String[] getReplyStrings();

	
}
