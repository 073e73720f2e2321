package de.calvito.inews.queue;

import de.calvito.inews.ftp.DirectoryEntryMetadata;
import de.calvito.inews.ftp.FTPConnection;
import de.calvito.inews.ftp.IFTPServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.net.ProtocolCommandEvent;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPListParseEngine;
import org.apache.commons.net.ftp.FTPReply;

/**
 * A directory contains references to sub directories and queues.
 * <br>
 * A directory has always a file name starting with a d-dot-sequence while a queue starts with
 * q-dot.
 * 
 *
 */
public class Directory extends DirectoryElement implements IDirectory {
	/**
	 * Uses java.util.logging, whereas DirectoryElement uses log4j under the same logger name.
	 */
	private Logger logger = Logger.getLogger(this.getClass().getCanonicalName());

	/**
	 * Creates this directory object for directory <code>pathname</code>.
	 * <code>pathname</code> has to be denoted as a path e.g.
	 * <code>Path.To.Directory.q.MyQueue</code> will respond to the directory
	 * <code>Path.To.Directory</code> and <code>MyQueue</code> will be a queue within this
	 * directory.
	 * 
	 * @param pathname the absolute path name within the iNews System.
	 */
	public Directory(String iNewsSystemName, String directoryName, IFTPServer ftpServer) {
		super(iNewsSystemName, directoryName, ftpServer);
	}

	/**
	 * This is a utility method making a list() of the contents of this queue.
	 * 
	 * @return an array of DirectoryEnetryMetadata contianing the metadata of each of the contents.
	 * 
	 * @throws QueueIOException if the connection to the server could not be established or any IO
	 *                          exception occurs.
	 */
	protected DirectoryEntryMetadata[] list() throws QueueIOException {
		// Takes a pooled connection positioned in this directory, lists it with the named entry
		// parser, and always returns the connection to the pool.
		FTPConnection con = null;
		FTPListParseEngine engine;
		try {
			con = connect();
		} catch (Exception e) {
			throw new QueueIOException(e.getMessage(), e);
		}
		try {
			// If a connection cannot be obtained, connect() has already released it, so only a
			// parser failure needs to close it here.
			engine = con.initiateListParsing("de.calvito.inews.ftp.INewsFTPFileEntryParser", null);
		} catch (IOException e) {
			try {
				// The connection is marked dirty before it is closed, so the pool can discard it
				// rather than reuse it.
				con.setDirty(true);
				close(con);
			} catch (IOException e1) {
				logger.log(Level.WARNING, Messages.getString("Directory.closeConException"), e1);
			}

			throw new QueueIOException(Messages.getString("Directory.creatingParserException"), e);
		}

		FTPFile[] files;

		try {
			// Clears any stale reply so that the event read after getFiles belongs to the listing
			// itself.
			lastReplies.remove(con);
			files = engine.getFiles();
			ProtocolCommandEvent pce = lastReplies.remove(con);
			// Any reply code above 400 is treated as a failure, even when getFiles returned
			// entries.
			if (pce != null && pce.getReplyCode() > 400) {
				con.setDirty(true);
				throw new QueueIOException(Messages.getString("Directory.listingException") + systemName
					+ "]" + pathName + ": " + pce.getReplyCode() + " - " + pce.getMessage());
			}
		} catch (IOException e) {
			con.setDirty(true);
			throw new QueueIOException(Messages.getString("Directory.retrListingException") + systemName
				+ ".", e);
		} finally {
			try {
				close(con);
			} catch (IOException e) {
				logger.log(Level.WARNING, Messages.getString("Directory.closeConException"), e);
			}
		}

		// Every parsed entry must be DirectoryEntryMetadata. A single entry of another kind fails
		// the whole listing rather than being skipped.
		DirectoryEntryMetadata[] directories = new DirectoryEntryMetadata[files.length];
		for (int i = 0; i < files.length; i++) {
			if (!(files[i] instanceof DirectoryEntryMetadata)) {
				throw new QueueIOException(Messages.getString("Directory.notDirectoryException")
					+ systemName + "]" + pathName + ".");
			}

			directories[i] = (DirectoryEntryMetadata) files[i];
		}
		return directories;
	}

	/**
	 * Checks whether this directory contains the given sub directory <code>directoryName</code>.
	 * 
	 * @param directoryName the path name to check for
	 * 
	 * @return true if and only if this directory contains the sub directory <code>directoryName</code>
	 * 
	 * @throws QueueIOException if the connection to the server could not be established or any IO
	 *                          exception occurs.
	 */
	public boolean containsDirectory(String directoryName) throws QueueIOException {
		return containsEntry(DirectoryEntryMetadata.DIRECTORY_TYPE, directoryName);
	}

	/**
	 * Checks whether this directory contains the given queue <code>queueName</code>.
	 * 
	 * @param queueName the path name to check for
	 * 
	 * @return true if and only if this directory contains the queue <code>queueName</code>
	 * 
	 * @throws QueueIOException if the connection to the server could not be established or any IO
	 *                          exception occurs.
	 */
	public boolean containsQueue(String queueName) throws QueueIOException {
		return containsEntry(DirectoryEntryMetadata.QUEUE_TYPE, queueName);
	}

	/**
	 * This utility method checks if an entry of a given type (0 for a directory, 1 for a queue)
	 * exists.
	 * 
	 * @param type the type of the entry: 0 for a directory or 1 for a queue
	 * @param name the path name of the entry
	 * 
	 * @return true if and only if the entry of the right type with this path name exists.
	 * 
	 * @throws QueueIOException if the connection to the server could not be established or any IO
	 *                          exception occurs.
	 */
	private boolean containsEntry(int type, String name) throws QueueIOException {
		// A name not starting with "." must begin with this path and a separator, and is reduced to
		// the remainder. For example, with path "A.B", the name "A.B.C" becomes ".C" and "A.BC"
		// is refused.
		if (!name.startsWith(".")) {
			if (!name.startsWith(pathName) || (pathName.length() > 0 && !name.startsWith(".", pathName.length()))) {
				return false;
			}
			name = name.substring(pathName.length(), name.length());
		}
		// Only a direct child is accepted: at least two characters and no further separator after
		// index 0. ".C" passes, while ".C.D" and "." fail.
		if (name.length() < 2 || name.indexOf(".", 1) != -1) {
			// not a correct sub directory name
			return false;
		}

		if (!name.startsWith(".")) {
			name = "." + name;
		}
		DirectoryEntryMetadata[] metadatas = list();
		for (DirectoryEntryMetadata entry : metadatas) {
			// Listed names are compared with the request upper-cased, so the lookup ignores case
			// only when the server reports names in upper case.
			if (entry.getType() == type && entry.getName().equals(name.toUpperCase())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks if this directory really exists. Depending on the filename of the directory: If this
	 * directory is the virtual "home" directory, the method always returns <code>true</code>. Else
	 * it calls the method {@link #containsDirectory(String)} of the parent directory to check if
	 * this directory exists.
	 * 
	 * @return <code>true</code> if the directory exists, <code>false</code> if not.
	 * 
	 * @throws QueueIOException if any error occurs.
	 */
	public boolean exists() throws QueueIOException {
		// The root has no parent to ask, so it is reported as existing without a server call.
		if (pathName.equals(ROOT_DIR)) {
			return true;
		}
		String upperDir = getUpperDirectory(pathName);
		IDirectory d = newDirectory(systemName, upperDir, ftpServer);
		try {
			return d.containsDirectory(pathName);
		} catch (QueueIOException e) {
			// A 550 "file unavailable" anywhere in the cause's message means the parent itself is
			// missing, which is reported as false. One without a cause propagates.
			if (e.getCause() != null && e.getCause().getMessage().contains(Integer.toString(FTPReply.FILE_UNAVAILABLE))) {
				return false;
			}
			throw e;
		}
	}

	/**
	 * Returns the list of all sub directories chained to this directory.
	 * 
	 * @return a list of sub directories chained to this directory
	 * 
	 * @throws QueueIOException if the connection to the server could not be established or any IO
	 *                          exception occurs.
	 */
	public IDirectory[] listDirectories() throws QueueIOException {
		DirectoryEntryMetadata[] directoryEntryMetadata = list();
		List<IDirectory> directories = new ArrayList<IDirectory>();
		for (DirectoryEntryMetadata entry : directoryEntryMetadata) {
			if (entry.getType() == DirectoryEntryMetadata.DIRECTORY_TYPE) {
				// entry.getName() carries the leading separator, so plain concatenation yields a
				// well-formed child path.
				directories.add(newDirectory(systemName, pathName + entry.getName(), ftpServer));
			}
		}
		return directories.toArray(new IDirectory[directories.size()]);
	}

	/**
	 * Returns the list of all queues chained to this directory.
	 * 
	 * @return a list of queues chained to this directory
	 * 
	 * @throws QueueIOException if the connection to the server could not be established or any IO
	 *                          exception occurs.
	 */
	public IQueue[] listQueues() throws QueueIOException {
		DirectoryEntryMetadata[] directoryEntryMetadata = list();
		List<IQueue> queues = new ArrayList<IQueue>();
		for (DirectoryEntryMetadata entry : directoryEntryMetadata) {
			if (entry.getType() == DirectoryEntryMetadata.QUEUE_TYPE) {
				queues.add(newQueue(systemName, pathName + entry.getName(), ftpServer));
			}
		}

		return queues.toArray(new IQueue[queues.size()]);
	}

	public IDirectoryElement[] listDirectoryElements() throws QueueIOException {
		DirectoryEntryMetadata[] directoryEntryMetadata = list();
		List<IDirectoryElement> directoryElements = new ArrayList<IDirectoryElement>();
		for (DirectoryEntryMetadata entry : directoryEntryMetadata) {
			// Entries of any other type are left out silently.
			if (entry.getType() == DirectoryEntryMetadata.DIRECTORY_TYPE) {
				directoryElements.add(newDirectory(systemName, pathName + entry.getName(), ftpServer));
			} else if (entry.getType() == DirectoryEntryMetadata.QUEUE_TYPE) {
				directoryElements.add(newQueue(systemName, pathName + entry.getName(), ftpServer));
			}
		}
		return directoryElements.toArray(new IDirectoryElement[directoryElements.size()]);
	}

	/**
	 * Creates a IDirectory object for the file name <code>upperDir</code>.
	 * 
	 * @param upperDir the name of the directory.
	 * 
	 * @return a IDirectory object to upperDir
	 */
	protected IDirectory newDirectory(String systemName, String upperDir, IFTPServer ftpServer) {
		Directory d = new Directory(systemName, upperDir, ftpServer);
		// Children inherit this element's charset instead of the UTF-8 default.
		d.setCharset(getCharset());
		return d;
	}

	/**
	 * Creates a IQueue object for the path name <code>pathName</code>.
	 * 
	 * @param pathName the path name of the queue.
	 * 
	 * @return a Queue object for <code>pathName</code>.
	 */
	protected Queue newQueue(String systemName, String pathName, IFTPServer ftpServer) {
		// Every queue handed out from a directory caches stories.
		Queue q = new CachedQueue(systemName, pathName, ftpServer);
		q.setCharset(getCharset());
		return q;
	}

	/**
	 * Creates a new directory or queue with the name <code>name</code> beneath this directory.
	 * 
	 * @param name the (sub)directory's name to create
	 * @param isQueue is the entry a queue: true? else it is assumed as a directory.
	 * 
	 * @return the new object as an instance of <code>IDirectoryElement</code>
	 * 
	 * @throws QueueIOException if the creation failed.
	 */
	private IDirectoryElement create(String name, boolean isQueue) throws QueueIOException {
		FTPConnection con = null;

		try {
			// One leading dot is stripped so that the server command gets "q.name" or "d.name" and
			// the returned path gets exactly one separator.
			if (name.startsWith(".")) {
				name = name.substring(1, name.length());
			}
			con = connect();
			String createName = (isQueue ? "q" : "d") + "." + name;
			// Clears the previous reply so that the event read next belongs to the MKD command.
			lastReplies.remove(con);
			con.mkd(createName);
			ProtocolCommandEvent pce = lastReplies.remove(con);
			if (pce != null && pce.getReplyCode() > 400) {
				throw new QueueIOException("Could not create directory or queue: [" + systemName + "]"
					+ name + ": " + pce.getReplyCode() + " - " + pce.getMessage());
			}
		} catch (Exception e) {
			// This also wraps the reply-code QueueIOException thrown just above, so the message
			// survives but the type is nested.
			throw new QueueIOException(e.getMessage(), e);
		} finally {
			try {
				if (con != null) {
					close(con);
				}
			} catch (IOException e) {
				logger.log(Level.WARNING, Messages.getString("Directory.closeConException"), e);
			}
		}
		if (isQueue) {
			return newQueue(systemName, pathName + "." + name, ftpServer);
		} else {
			return newDirectory(systemName, pathName + "." + name, ftpServer);
		}
	}

	/**
	 * Creates a new directory with the name <code>name</code> beneath this directory.
	 * 
	 * @param name the (sub)directory's name to create
	 * 
	 * @return the Directory object
	 * 
	 * @throws QueueIOException if the creation failed.
	 */
	public IDirectory createDirectory(String name) throws QueueIOException {
		return (IDirectory) create(name, false);
	}

	/**
	 * Creates a new queue with the name <code>name</code> beneath this directory.
	 * 
	 * @param name the (sub)directory's name to create
	 * 
	 * @return the Queue object
	 * 
	 * @throws QueueIOException if the creation failed.
	 */
	public IQueue createQueue(String name) throws QueueIOException {
		return (IQueue) create(name, true);
	}
}
