package de.calvito.inews.action;

import de.calvito.inews.queue.QueueChangedEvent;
import de.calvito.inews.queue.QueueIOException;

import java.util.EventListener;

/**
 * EventActionServer interface to the Eventlistener.action.
 * 
 * 
 */
public interface EventActionServer extends EventListener {

	/**
	 * the queue has changed.
	 * 
	 * @param e
	 */
	void queueChanged(QueueChangedEvent e);

	/**
	 * an exception occurred.
	 * 
	 * @param e
	 */
	void exceptionChanged(QueueIOException e);
}
