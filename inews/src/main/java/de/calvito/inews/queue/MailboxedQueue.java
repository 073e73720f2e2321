/*
 * Polls a queue on a background thread and tells registered listeners what changed. Adding the
 * first listener starts the thread, and removing the last one sets the stop flag. Each pass lists
 * the story files and compares them with the previous listing by identifier, locator and position.
 * Stories that vanished are appended as deleted, and one event is fired when anything differs.
 * Listing failures reach listeners only when the error changes, and only the polling thread reads
 * and replaces the previous listing.
 */
package de.calvito.inews.queue;

import de.calvito.inews.action.EventActionServer;
import de.calvito.inews.ftp.IFTPServer;
import de.calvito.inews.ftp.StoryFile;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

public class MailboxedQueue
    extends CachedQueue
   implements Runnable
{
   /**
    * Copy-on-write lets the fire methods iterate while listeners are added or removed on other
    * threads.
    */
   private CopyOnWriteArrayList<EventActionServer> eventListener;
   /**
    * Pause between polls in milliseconds.
    */
   private long interval = 1000;
   private volatile Thread runningMailbox; 
   /**
    * Starts true so that the first listener triggers activation. It is volatile so that the
    * polling thread sees deactivate's write.
    */
   private volatile boolean stop = true;
   /**
    * Null until the first change is recorded; against null, every story of a listing counts as
    * added.
    */
   private StoryFile[] storyFiles = null;
   private QueueIOException queueIOException;
   private QueueChangedEvent queueChangedEvent;
   Logger logger =
      Logger.getLogger(this.getClass().getCanonicalName());

   public MailboxedQueue(String iNewsSystem, String queueName,
      IFTPServer ftpServer)
   {
      super(iNewsSystem, queueName, ftpServer);
      eventListener = new CopyOnWriteArrayList<>();
      stop = true;
   }

   private void activate()
   {
      logger.debug("Activate mailbox on [" + systemName + "]"
         + this.pathName);
      this.stop = false;
      // Each activation starts a new thread. An older thread ends when it next checks the loop
      // condition, which can be after its current wait, and polls no more.
      runningMailbox = new Thread(this, "MailboxedQueueThread " + this.getQueueName());
      runningMailbox.setDaemon(true);
      runningMailbox.start();
   }

   private void deactivate()
   {
      logger.debug("Deactivate mailbox on [" + systemName + "]"
         + this.pathName);
      this.stop = true;
   }

   public void addEventActionServer(EventActionServer listener)
   {
      // Duplicates are ignored, so a listener is notified once per event.
      if (!eventListener.contains(listener))
      {
         eventListener.add(listener);
      }
      logger.debug("ActionServer added for queue ["
         + systemName + "]" + pathName);
      // start the polling thread only once, for the first listener
      if (eventListener.size() == 1 && stop)
      {
         activate();
      }
   }

   public void removeEventActionServer(EventActionServer listener)
   {
      eventListener.remove(listener);
      logger.debug("ActionServer removed from queue ["
         + systemName + "]" + pathName);
      // With no listeners left, the flag is set and the thread ends after its current wait.
      if (eventListener.size() == 0)
      {
         deactivate();
      }
   }

   protected void fireQueueChangedEvent(QueueChangedEvent e)
   {
      for (EventActionServer server : eventListener) {
         server.queueChanged(e);
      }
   }

   protected void fireExceptionChanged(QueueIOException e)
   {
      for (EventActionServer server : eventListener) {
         server.exceptionChanged(e);
      }
   }

   public boolean isAlive()
   {
      return (!stop);
   }

   public long getInterval()
   {
      return interval;
   }

   public void setInterval(long interval)
   {
      // Values at or below 100 are clamped, e.g. 50 becomes 100, while 101 is kept.
      if (interval <= 100)
      {
         this.interval = 100;
      }
      else
      {
         this.interval = interval;
      }
   }

   public void run()
   {
      long executionStart = System.currentTimeMillis();
      // The identity check ends a thread superseded by a later activation.
      while (!stop && runningMailbox == Thread.currentThread())
      {
         StoryFile newStoryFiles[] = null;
         try
         {
            newStoryFiles = getStoryFiles();
            // Clearing after a success lets listeners see the recovery once.
            setQueueIOException(null);
         }
         catch (QueueIOException e)
         {
            logger.warn(e.getMessage(), e);
            setQueueIOException(e);
         }
         // After a failed listing nothing is compared, so the next success is compared with the
         // last recorded listing.
         if (newStoryFiles != null) {
	        int[] storyStates = getStoryStates(newStoryFiles,
	           this.storyFiles);
	        StoryFile[] deletedStories = 
	           absentStories(newStoryFiles, storyFiles);
	        // A change means a deleted story or any state other than unchanged; the loop stops at
	        // the first one found.
	        boolean storiesChanged = (deletedStories != null && deletedStories.length > 0); 
	        for (int i = storyStates.length -1; (i > -1) && !storiesChanged; i--) {
	        	storiesChanged = (storyStates[i] != QueueChangedEvent.STORY_UNCHANGED);
	        }
	        if (storiesChanged)
	        {
	           // deletedStories is never null here, because absentStories returns an empty array
	           // or the old listing.
	           int[] deletedStoriesStates = 
	              new int[deletedStories.length];
	           for (int d = 0; d < deletedStoriesStates.length; d++)
	           {
	              
	              deletedStoriesStates[d] = QueueChangedEvent.STORY_DELETED; 
	           }
	           // Example: old [A,B,C] and new [A,C,D] give states [unchanged, moved, added] and
	           // deleted [B], so the event holds [A,C,D,B] with [4,1,0,2].
	           StoryFile[] allStories =
	              new StoryFile[newStoryFiles.length + deletedStories.length];
	           System.arraycopy(newStoryFiles, 0, allStories, 0,
	              newStoryFiles.length);
	           System.arraycopy(deletedStories, 0, allStories, newStoryFiles.length,
	              deletedStories.length);
	           int[] allStates = new int[allStories.length];
	           System.arraycopy(storyStates, 0, allStates, 0, 
	              storyStates.length);
	           System.arraycopy(deletedStoriesStates, 0, allStates, 
		       storyStates.length, deletedStories.length);
	           QueueChangedEvent e =
	              new QueueChangedEvent(this, allStories, allStates);
	           setQueueChangedEvent(e);
	           // The listing is replaced only when an event fires.
	           this.storyFiles = newStoryFiles;
	        }
        }
         if (interval > 0)
         {
            
            // Subtracting the poll's own time keeps poll starts about one interval apart; a poll
            // longer than the interval is followed at once.
            long duration = System.currentTimeMillis() - executionStart;
            if (duration < interval)
            {
               synchronized (this)
               {
                  try
                  {
                     // This is a timed wait on this object's monitor; an interrupt is logged and
                     // the loop goes on.
                     this.wait(interval - duration);
                  }
                  catch (InterruptedException e)
                  {
                     logger.warn(Messages.getString("MailboxedQueue.generalException")
                        + this.getClass().getName() + ".run(): ", e);
                  }  
               }
            }
            executionStart = System.currentTimeMillis();
         }
      }
   }

   /**
    * For each new story, the first old story with the same identifier decides its state. A same
    * locator means unchanged and a different one means updated, and a different index adds moved.
    * Without a match the story counts as added, and a null new listing returns null.
    */
   protected int[] getStoryStates(StoryFile[] newStories,
      StoryFile[] oldStories)
   {
      if (newStories == null)
      {
         return null;
      }
      int[] status = new int[newStories.length];
      for (int j = 0; j < newStories.length; j++)
      {
         StoryFile f = newStories[j];
         status[j] = QueueChangedEvent.STORY_ADDED;
         if (oldStories != null) {
	         for (int i = 0; i < oldStories.length; i++)
	         {
	            if (oldStories[i].getStoryIdentifier().equals((f.getStoryIdentifier())))
	            {
	               if (oldStories[i].getStoryLocator().equals(f.getStoryLocator()))
	               {
	                  status[j] = QueueChangedEvent.STORY_UNCHANGED;
	               } else {
		                  status[j] = QueueChangedEvent.STORY_UPDATED;
	               }
	               if (i != j) {
	            	  status[j] = status[j] == QueueChangedEvent.STORY_UPDATED ? 
	            		  QueueChangedEvent.STORY_UPDATED_AND_MOVED : QueueChangedEvent.STORY_MOVED; 
	               }
	               break;
	            }
	         }
         }
      }
      return status;
   }

   /**
    * Returns the stories of second whose identifier is absent from first. A null second gives an
    * empty array, and a null first returns all of second.
    */
   protected StoryFile[] absentStories(StoryFile[] first, StoryFile[] second)
   {
      if (second == null) {
         return new StoryFile[0];
      }
      if (first == null) {
         return second;
      }
      ArrayList<StoryFile> absent = new ArrayList<>();
      for (int i = 0; i < second.length; i++)
      {
         boolean foundStory = false;
         for (int j = 0; (j < first.length) && !foundStory; j++)
         {
             if (second[i].getStoryIdentifier().equals(first[j].getStoryIdentifier()))
             {
                 foundStory = true;
             }
         }
         if (!foundStory)
         {
            absent.add(second[i]);
         }
      }
      return absent.toArray(new StoryFile[absent.size()]);
   }

   public QueueChangedEvent getQueueChangedEvent()
   {
      return queueChangedEvent;
   }

   /**
    * Listeners are notified on the caller's thread, which during polling is the mailbox thread.
    */
   public void setQueueChangedEvent(QueueChangedEvent queueChangedEvent)
   {
      this.queueChangedEvent = queueChangedEvent;
      fireQueueChangedEvent(this.queueChangedEvent);
   }

   public QueueIOException getQueueIOException()
   {
      return queueIOException;
   }

   /**
    * Fires only on a transition between null and non-null, or on a changed message. The same
    * instance returns at once, so repeated identical failures notify once.
    */
   public void setQueueIOException(QueueIOException queueIOException)
   {
      if (this.queueIOException == queueIOException) {
         return;
      }
      if ((this.queueIOException == null && queueIOException != null)
         || (queueIOException == null && this.queueIOException != null)
         || (!queueIOException.getMessage().equals(this.queueIOException.getMessage())))
      {
         this.queueIOException = queueIOException;
         fireExceptionChanged(this.queueIOException);
      } 
   }
}
