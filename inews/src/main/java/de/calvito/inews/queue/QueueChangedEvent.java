package de.calvito.inews.queue;

import de.calvito.inews.ftp.StoryFile;

import java.util.ArrayList;
import java.util.EventObject;

/**
 * stories and storyStatus are parallel arrays: the state at index i belongs to the story at index
 * i.
 */
public class QueueChangedEvent
   extends EventObject
{

   private static final long serialVersionUID = -3486414888666172473L;
   
   /**
    * The codes are only compared for equality. STORY_UPDATED_AND_MOVED combines STORY_UPDATED and
    * STORY_MOVED.
    */
   public static final int STORY_UNCHANGED = 4;  
   public static final int STORY_ADDED = 0;
   public static final int STORY_MOVED = 1;
   public static final int STORY_DELETED = 2;   
   public static final int STORY_UPDATED = 3;
   public static final int STORY_UPDATED_AND_MOVED = 5;

   /**
    * all stories in this queue during the last mailbox run (including deleted ones)
    */
   private StoryFile[] stories;
   /**
    * the story status of the stories
    */
   private int[] storyStatus;
   
   /**
    * A flag listeners can set on the shared event; it starts as false.
    */
   private boolean discarded;
   
   /**
     * Constructor to create a QueueChangedEvent
     * 
     * @param source the queue that caused the event
     * @param allStories all stories of the queue, including deleted ones
     * @param storyStates the status of each story
     */
   public QueueChangedEvent(Object source, StoryFile[] allStories,
      int[] storyStates)
   {
      super(source);
      setStories(allStories, storyStates);
      discarded = false;
   }

   /**
    * @param stories all stories in this queue during the last mailbox run
    * @param storyStatus the status of each story
    */
   protected void setStories(StoryFile[] stories, int[] storyStatus)
   {
      // The arrays are kept as passed, not copied.
      this.stories = stories;
      this.storyStatus = storyStatus;
   }
   
   public void getStories(StoryFile[] stories, int[] storyStatus) {
	   // copies into the caller's arrays, which must hold all stories of the event
	   System.arraycopy(this.stories, 0, stories, 0, this.stories.length);
	   System.arraycopy(this.storyStatus, 0, storyStatus, 0, this.storyStatus.length);
   }
   
   public ArrayList<StoryFile> getDeletedStories() {
	   ArrayList<StoryFile> result = new ArrayList<StoryFile>();
	   for (int i = 0; i < storyStatus.length; i++) {
		   if (storyStatus[i] == STORY_DELETED) {
			   result.add(stories[i]);
		   }
	   }
	   return result;
   }
   
   public ArrayList<StoryFile> getAddedStories() {
	   ArrayList<StoryFile> result = new ArrayList<StoryFile>();
	   for (int i = 0; i < storyStatus.length; i++) {
		   if (storyStatus[i] == STORY_ADDED) {
			   result.add(stories[i]);
		   }
	   }
	   return result;
   }
   
   public ArrayList<StoryFile> getUpdatedStories() {
	   ArrayList<StoryFile> result = new ArrayList<StoryFile>();
	   for (int i = 0; i < storyStatus.length; i++) {
		   // An updated-and-moved story is returned here and by getMovedStories.
		   if (storyStatus[i] == STORY_UPDATED || storyStatus[i] == STORY_UPDATED_AND_MOVED) {
			   result.add(stories[i]);
		   }
	   }
	   return result;
   }
   
   public ArrayList<StoryFile> getMovedStories() {
	   ArrayList<StoryFile> result = new ArrayList<StoryFile>();
	   for (int i = 0; i < storyStatus.length; i++) {
		   if (storyStatus[i] == STORY_MOVED || storyStatus[i] == STORY_UPDATED_AND_MOVED) {
			   result.add(stories[i]);
		   }
	   }
	   return result;
   }

   public boolean isDiscarded()
   {
      return discarded;
   }

   public void setDiscarded(boolean discarded)
   {
      this.discarded = discarded;
   }
}
