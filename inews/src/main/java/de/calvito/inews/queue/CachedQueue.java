package de.calvito.inews.queue;

import de.calvito.inews.ftp.IFTPServer;
import de.calvito.inews.ftp.StoryFile;
import de.calvito.inews.story.IStory;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This Queue provides a cache in memory for NSMLStories to reduce network traffic.
 * 
 *
 */
public class CachedQueue extends Queue implements Caching {

	/**
	 * Cache keyed by StoryFile. Entries are added only while caching is enabled, and they survive
	 * a switch to disabled. They are pruned only by getStoryFiles or by a failed download.
	 */
	private Hashtable<StoryFile, IStory> stories;
	boolean caching = true;

	public CachedQueue(String iNewsSystem, String queueName, IFTPServer ftpServer) {
		super(iNewsSystem, queueName, ftpServer);
		stories = new Hashtable<StoryFile, IStory>();
	}

	/**
	 * @see de.calvito.inews.queue.Queue#getStories()
	 */
	@Override
	public IStory[] getStories() throws QueueIOException {

		StoryFile[] storyFiles = getStoryFiles();
		// This local array shadows the cache field of the same name.
		IStory[] stories = new IStory[storyFiles.length];

		for (int i = 0; i < storyFiles.length; i++) {
			try {
				stories[i] = getStory(storyFiles[i]);
			} catch (QueueIOException e) {
				// A reply containing " 550 " for one story is swallowed, so its slot stays null
				// and the rest of the queue is still returned. Any other failure aborts the whole
				// call.
				if (!e.getMessage().contains(" 550 ")) {
					throw e;
				}
			}
		}

		return stories;
	}

	/**
	 * Returns the stories named in <code>storyFiles</code>.
	 * 
	 * @param storyFiles the story files
	 * 
	 * @return the stories
	 * 
	 * @throws QueueIOException if the connection to the server could not be established or any IO
	 *                          exception occurs.
	 */
	@Override
	public IStory[] getStories(StoryFile[] storyFiles) throws QueueIOException {
		IStory[] stories = new IStory[storyFiles.length];

		for (int i = 0; i < storyFiles.length; i++) {
			// Unlike getStories(), no failure is tolerated here: the first QueueIOException aborts
			// the call.
			stories[i] = getStory(storyFiles[i]);
		}

		return stories;
	}

	/**
	 * Retrieve the story file with the name <code>storyFile</code>.
	 * <br>
	 * If the file is not cached, it will download the file and throws, if an {@link IOException} or
	 * {@link ServerException} occurs.
	 * 
	 * @return a NSMLStory Object if it exists
	 * @throws QueueIOException if the file does not exists or communication with the FTPServer
	 *                          failed
	 */
	@Override
	public IStory getStory(StoryFile storyFile) throws QueueIOException {
		IStory story = null;
		// is story in cache?
		if (caching) {
			// A cache hit returns without any server round trip, so a changed story is only
			// noticed after its entry has been removed.
			story = stories.get(storyFile);
			if (story != null) {
				return story;
			}
		}

		try {
			story = super.getStory(storyFile);
		} catch (QueueIOException e) {
			throw e;
		} finally {
			// This runs on failure too, with story still null, so a failed download evicts any
			// stale entry for this key instead of caching nothing.
			putNSMLStory(storyFile, story);
		}

		return story;
	}

	/**
	 * Returns all file names within this queue.
	 * 
	 * @return the file names
	 * 
	 * @throws QueueIOException if any IO exception occurs.
	 */
	@Override
	public StoryFile[] getStoryFiles() throws QueueIOException {
		// get story files from server
		StoryFile[] storyFiles = super.getStoryFiles();

		// if caching is enabled, we have to check our hashtable for changed or deleted files
		if (caching) {
			Enumeration<StoryFile> key;

			// get all file names from our hashtable of cached stories
			key = stories.keys();
			// iterate through these file names comparing them with the files on the server
			// if a file is cached but not longer on the server, remove it from our hashtable
			// of cached stories.
			while (key.hasMoreElements()) {
				StoryFile f = key.nextElement();
				int i;
				// Linear search for a server file that matches the cached one by both identifier
				// and locator. A cached entry whose locator changed counts as gone. The cost is
				// cached entries times server files.
				for (i = 0; i < storyFiles.length
					&& (!storyFiles[i].getStoryIdentifier().equals(f.getStoryIdentifier()) || !storyFiles[i]
						.getStoryLocator().equals(f.getStoryLocator())); i++) {
				}
				// The loop ran off the end, so no server file matched and the cached story is
				// dropped. Removing through a Hashtable key enumeration does not throw.
				if (i == storyFiles.length) {
					removeNSMLStory(f);
				}
			}
			return storyFiles;
		} else {
			// caching is disabled, so just return the file list from the server
			return storyFiles;
		}
	}

	/**
	 * Stores a story in the cache, or removes the cache entry if <code>story</code> is null.
	 * Does nothing if caching is disabled.
	 * 
	 * @param storyFile the story file used as cache key.
	 * @param story the story to be cached.
	 */
	private void putNSMLStory(StoryFile storyFile, IStory story) {
		if (caching) {
			if (story != null) {
				// Hashtable rejects null keys, so storyFile must not be null here.
				stories.put(storyFile, story);
			} else {
				removeNSMLStory(storyFile);
			}
		}
	}

	/**
	 * Removes the story of <code>storyFile</code> from the cache.
	 * 
	 * @param storyFile the story file to remove
	 */
	private void removeNSMLStory(StoryFile storyFile) {
		stories.remove(storyFile);
	}

	/**
	 * Enable or disable caching depending on <code>enable</code>.
	 * 
	 * @param enable <code>true</code> enables caching and <code>false</code> disables caching
	 */
	public void enableCaching(boolean enable) {
		caching = enable;
	}

	/**
	 * Is this Object using caching?
	 * 
	 * @return true if caching is enabled
	 */
	public boolean isCachingEnabled() {
		return caching;
	}
}
