package de.calvito.inews.queue;

/**
 * An interface used by classes that support caching of information.
 * 
 *
 */
public interface Caching {
	/**
	 * Is this Object using caching?
	 * 
	 * @return true if caching is enabled
	 */
	public boolean isCachingEnabled();

	/**
	 * Enables or disables caching for this Object.
	 * 
	 * @param enable true enables caching and false disables it
	 */
	public void enableCaching(boolean enable);
}
