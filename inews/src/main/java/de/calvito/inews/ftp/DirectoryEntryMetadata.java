package de.calvito.inews.ftp;

import org.apache.commons.net.ftp.FTPFile;

/**
 * a directory entry
 * 
 *  
 */
public class DirectoryEntryMetadata extends FTPFile {

	/** serialVersionUID */
	private static final long serialVersionUID = -2364756804079514865L;

	/** directory type. */
	public static final int DIRECTORY_TYPE = 0;

	/** queue or file type. */
	public static final int QUEUE_TYPE = 1;

	/**
	 * this entry is a queue.
	 * 
	 * @return true = entry is a queue.
	 * 
	 * @see FTPFile#getType().
	 */
	public boolean isQueue() {
		// Any type other than QUEUE_TYPE, DIRECTORY_TYPE included, gives false.
		if (getType() == QUEUE_TYPE) {
			return true;
		}
		return false;
	}

}
