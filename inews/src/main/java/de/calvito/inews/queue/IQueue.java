package de.calvito.inews.queue;

import de.calvito.inews.ftp.StoryFile;
import de.calvito.inews.story.IStory;

/**
 * A queue of stories on an iNews system. It can list story files, read stories singly or in bulk,
 * and add stories.
 */
public interface IQueue extends IDirectoryElement {

	/**
	 * Returns the name attribution of this queue
	 * 
	 * @return the queue name
	 */
	public String getQueueName();

	/**
	 * Returns all file names within this queue.
	 * 
	 * @return the file names
	 * 
	 * @throws QueueIOException if any IO exception occurs.
	 */
	StoryFile[] getStoryFiles() throws QueueIOException;

	/**
	 * Returns the story of <code>storyFile</code>.
	 * 
	 * @param storyFile the story file
	 * 
	 * @return the story
	 * 
	 * @throws QueueIOException if the connection to the server could not be established or any IO
	 *                          exception occurs.
	 */
	IStory getStory(StoryFile storyFile) throws QueueIOException;

	/**
	 * Retrieving a story trough calling getStory with the <code>storyFile</code> application
	 * identifier string.
	 * 
	 * @param storyFile the story file
	 * @return an object implementing the INSMLStory interface
	 * @throws QueueIOException
	 */
	IStory getStory(String storyFile) throws QueueIOException;

	/**
	 * Returns the stories named in <code>fileNames</code>.
	 * 
	 * @param fileNames the file application identifiers of the story file
	 * 
	 * @return the stories
	 * 
	 * @throws QueueIOException if the connection to the server could not be established or any IO
	 *                          exception occurs.
	 */
	IStory[] getStories(String[] fileNames) throws QueueIOException;

	/**
	 * Returns all stories within this queue.
	 * 
	 * @return the stories
	 * 
	 * @throws QueueIOException if the connection to the server could not be established or any IO
	 *                          exception occurs.
	 */
	IStory[] getStories() throws QueueIOException;

	/**
	 * Returns the stories named in <code>storyFiles</code>.
	 * 
	 * @param storyFiles the permanent and application identifier of the story files.
	 * 
	 * @return the stories
	 * 
	 * @throws QueueIOException if the connection to the server could not be established or any IO
	 *                          exception occurs.
	 */
	IStory[] getStories(StoryFile[] storyFiles) throws QueueIOException;

	/**
	 * Adds the story <code>story</code>to this queue.
	 * 
	 * @param story the story to add
	 * 
	 * @throws QueueIOException thrown if an IO exception occurs while adding the story.
	 */
	void addStory(IStory story) throws QueueIOException;

	/**
	 * Adds a set of stories to this queue.
	 * 
	 * @param stories the stories to add
	 * 
	 * @throws QueueIOException thrown if an IO exception occurs while adding the story.
	 */
	void addStories(IStory[] stories) throws QueueIOException;
}
