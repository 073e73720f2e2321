package de.calvito.inews.queue;

/**
 * Common view of directories and queues addressed by an iNews path.
 */
public interface IDirectoryElement {

	/**
	 * Checks if this directory element really exists.
	 * 
	 * @return <code>true</code> if the directory element exists, <code>false</code> if not.
	 * 
	 * @throws QueueIOException if any error occurs.
	 */
	boolean exists() throws QueueIOException;

	/**
	 * Returns the iNews path name used to create this IDirectoryElement
	 * 
	 * @return the directory or queue path name
	 */
	String getPathName();

}
