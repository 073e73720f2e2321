package de.calvito.inews.queue;

/**
 * A directory contains references to sub directories and queues.
 * <br>
 * A directory has always a file name starting with a d-dot-sequence while a queue starts with
 * q-dot.
 * 
 *
 */
public interface IDirectory extends IDirectoryElement {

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
	boolean containsQueue(String queueName) throws QueueIOException;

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
	boolean containsDirectory(String directoryName) throws QueueIOException;

	/**
	 * Returns a combined list of all sub directories and queues chained to this directory.
	 * 
	 * @return the combined list DirectoryElement
	 * 
	 * @throws QueueIOException if the connection to the server could not be established or any IO
	 *                          exception occurs.
	 */
	IDirectoryElement[] listDirectoryElements() throws QueueIOException;

	/**
	 * Returns the list of all sub directories chained to this directory.
	 * 
	 * @return a list of sub directories chained to this directory
	 * 
	 * @throws QueueIOException if the connection to the server could not be established or any IO
	 *                          exception occurs.
	 */
	IDirectory[] listDirectories() throws QueueIOException;

	/**
	 * Returns the list of all queues chained to this directory.
	 * 
	 * @return a list of queues chained to this directory
	 * 
	 * @throws QueueIOException if the connection to the server could not be established or any IO
	 *                          exception occurs.
	 */
	IQueue[] listQueues() throws QueueIOException;

	/**
	 * Creates a new directory with the name <code>name</code> beneath this directory.
	 * 
	 * @param name the (sub)directory's name to create
	 * 
	 * @return the new Directory object
	 * 
	 * @throws QueueIOException if the creation fails.
	 */
	IDirectory createDirectory(String name) throws QueueIOException;

	/**
	 * Creates a new queue with the name <code>name</code> beneath this directory.
	 * 
	 * @param name the (sub)directory's name to create
	 * 
	 * @return the new Queue object
	 * 
	 * @throws QueueIOException if the creation fails.
	 */
	IQueue createQueue(String name) throws QueueIOException;
}
