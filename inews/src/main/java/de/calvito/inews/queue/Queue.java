package de.calvito.inews.queue;

import de.calvito.inews.ftp.ConnectionCountException;
import de.calvito.inews.ftp.FTPConnection;
import de.calvito.inews.ftp.IFTPServer;
import de.calvito.inews.ftp.ServerException;
import de.calvito.inews.ftp.StoryFile;
import de.calvito.inews.story.IStory;
import de.calvito.inews.story.SimpleStory;
import de.calvito.inews.story.StoryFormatException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.commons.net.ProtocolCommandEvent;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPListParseEngine;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.log4j.Logger;

public class Queue
   extends DirectoryElement
   implements IQueue
{
   private Logger logger =
      Logger.getLogger(this.getClass().getCanonicalName());
   public static final String PATH_SEPARATOR = ".";
   private static final String dummyName = "dummyName";

   public Queue(
      String iNewsSystemName,
      String queueName,
      IFTPServer ftpServer)
   {
	   super(iNewsSystemName, queueName, ftpServer);
   }
   
   public String getQueueName() {
	   return getPathName();
   }
   
   /**
    * @return an array of story files
    * @throws QueueIOException if the story files could not be retrieved
    */
   public StoryFile[] getStoryFiles()  throws QueueIOException {
	   FTPConnection con = null;
	   FTPListParseEngine engine;
      try {
         con = connect();
   	  } catch (Exception e) {
   		 throw new QueueIOException(Messages.getString("Queue.openingException") + systemName + ".", e); //$NON-NLS-1$
   	}
      try {
    	  engine = con.initiateListParsing("de.calvito.inews.ftp.INewsFTPFileEntryParser", null);
      } catch (IOException e) {
    	 try {
			con.setDirty(true);
			close(con);
		} catch (IOException e1) {
			logger.warn(Messages.getString("Queue.closingException"), e1);
		}
         throw new QueueIOException(Messages.getString("Queue.creatingParserException"), e); //$NON-NLS-1$
      }
      FTPFile[] files;
      try {
    	 // lastReplies holds the last protocol command event per connection. Clearing it first
    	 // ensures the reply read afterwards belongs to this listing.
    	 lastReplies.remove(con); // ignore and remove previous commands
         files = engine.getFiles(); // also triggers list command
         ProtocolCommandEvent pce = lastReplies.remove(con);
         // Reply codes above 400 count as failure. The connection is marked dirty and the finally
         // block still closes it.
         if (pce != null && pce.getReplyCode() > 400) {
        	con.setDirty(true);
        	throw new QueueIOException(Messages.getString("Queue.listingException") + systemName + ": " //$NON-NLS-1$ //$NON-NLS-2$
    	   		+ pce.getReplyCode() + " - " + pce.getMessage()); //$NON-NLS-1$
         }
      } catch (IOException e) {
    	 con.setDirty(true);
         throw new QueueIOException(Messages.getString("Queue.retrievingListException") + systemName + ".", e); //$NON-NLS-1$ //$NON-NLS-2$
      } finally {
         try {
        	 close(con);
         } catch (IOException e) {
        	 logger.warn(Messages.getString("Queue.closingConException"), e); //$NON-NLS-1$
         }
      }
      StoryFile[] stories = new StoryFile[files.length];
      for (int i = 0; i < files.length; i++) {
    	  // Every entry must be a StoryFile produced by the configured parser; any other entry
    	  // means the path is not a queue.
    	  if (!(files[i] instanceof StoryFile)) {
    		  throw new QueueIOException(Messages.getString("Queue.noQueue") +  //$NON-NLS-1$
	       		  systemName + "]" + pathName + "."); //$NON-NLS-1$
    	  }
    	  stories[i] = (StoryFile) files[i];
      }
      return stories;
   }

   /**
    * @param storyFiles is an array of StoryFile (see protocol description)
    * @return an array of stories
    * @throws QueueIOException if the stories could not be buffered (e.g. server down)
    */
   public IStory[] getStories(StoryFile[] storyFiles)
      throws QueueIOException {
	   // The result is index-aligned with the input; null entries stay null.
	   IStory[] stories = new IStory[storyFiles.length];
	   for (int i = 0; i < storyFiles.length; i++) {
		   if (storyFiles[i] != null) {
			   stories[i] = getStory(storyFiles[i]);
		   }
	   }
	   return stories;
   }

   /**
    * @return an array of all stories currently present in the queue  
    * @throws QueueIOException if the stories could not be buffered (e.g. server down)
    */
   public IStory[] getStories() throws QueueIOException {
	   StoryFile[] storyFiles = getStoryFiles();
	   ArrayList<IStory> stories = new ArrayList<IStory>();
	   for (int i = 0; i < storyFiles.length; i++) {
		   if (storyFiles[i] != null) {
			   try {
				   stories.add(getStory(storyFiles[i]));
			   } catch (QueueIOException e) {
				   // a file not found (550) is ignored, anything else is rethrown
				   if (!e.getMessage().contains(" 550 ")) { //$NON-NLS-1$
					   throw e;
				   }
			   }
		   }
	   }
	   // Unlike the array variants, skipped stories shrink this result.
	   return stories.toArray(new IStory[stories.size()]);
   }

   /**
    * @param storyIdentifier an array with story file identifiers
    * @return an array if story objects 
    * @throws QueueIOException if the stories could not be buffered (e.g. server down)
    */
   public IStory[] getStories(String[] storyIdentifier)
      throws QueueIOException {
	   IStory[] stories = new IStory[storyIdentifier.length];
	   int i = 0;
	   for (String id : storyIdentifier) {
		   stories[i++] = getStory(id);
	   }
	   return stories;
   }

   /**
    * @param storyIdentifier the identifier of the story (see protocol description)
    * @return a story with the content of the story
    * @throws QueueIOException if the story could not be buffered (e.g. server down)
    */
   public IStory getStory(String storyIdentifier)
      throws QueueIOException {
	   // A null or empty identifier returns null without contacting the server.
	   if (storyIdentifier == null || storyIdentifier.length() == 0) {
		   return null;
	   }
	   ByteArrayOutputStream baos = new ByteArrayOutputStream();
	   try {
		   getStory(storyIdentifier, baos);
	   } catch (IOException e) {
		   throw new QueueIOException(e);
	   } catch (ConnectionCountException e) {
		   throw new QueueIOException(e);
	   } catch (ServerException e) {
		   throw new QueueIOException(e);
	   }
	   IStory story = new SimpleStory();
	   try {
		   // Decodes with the queue charset, the same one putStory uses to encode.
		   story.setNSML(baos.toString(charset));
	   } catch (StoryFormatException e) {
		   throw new QueueIOException(Messages.getString("Queue.storyReadException"), e); //$NON-NLS-1$
	   } catch (UnsupportedEncodingException e) {
			throw new QueueIOException(e);
	   }
	   return story;
   }

   /**
    * @param storyFile the story file (see protocol description)
    * @return a completely buffered story object from the server
    * @throws QueueIOException if the story could not be buffered (e.g. server down)
    */
   public IStory getStory(StoryFile storyFile) throws QueueIOException {
	   if (storyFile == null) return null;
	   return getStory(storyFile.getStoryIdentifier());
   }
   
   /**
    * @param stories an array of stories to add
    * @throws QueueIOException if the stories could not be saved (e.g. server down)
    */
   public void addStories(IStory[] stories) throws QueueIOException {
	   // Stops at the first failure; stories stored before it remain in the queue.
	   for (IStory story : stories) {
		   addStory(story);
	   }
   }

   /**
    * @param story the story to add
    * @throws QueueIOException if the story could not be saved (e.g. server down)
    */
   public void addStory(IStory story) throws QueueIOException {
	   try {
		   putStory(story);
	   } catch (IOException e) {
		   throw new QueueIOException(Messages.getString("Queue.storySaveException"), e); //$NON-NLS-1$
	   } catch (ConnectionCountException e) {
		   throw new QueueIOException(Messages.getString("Queue.storySaveException"), e); //$NON-NLS-1$
	   } catch (ServerException e) {
		   throw new QueueIOException(Messages.getString("Queue.storySaveException"), e); //$NON-NLS-1$
	   } catch (StoryFormatException e) {
		   throw new QueueIOException(Messages.getString("Queue.storyContentReadException"), e); //$NON-NLS-1$
	   }
   }
   
   private void putStory(IStory story) throws IOException, ConnectionCountException, ServerException, StoryFormatException   {
   	  String nsml = story.getNSML();
      InputStream is = new ByteArrayInputStream(nsml.getBytes(charset));
      FTPConnection con = connect();
      lastReplies.remove(con); // ignore and remove previous commands
      try {
   		// The name passed is fixed and is the same for every story stored.
   		con.storeFile(dummyName, is);
   	  } catch (IOException e) {
   		con.setDirty(true);
		try {
			close(con);
		} catch (IOException e1) {
			logger.warn(e);
		}
   		throw e;
   	}
    // -1 means no failure reply was seen.
    int replyCode = -1; //ok so far
    String message = null;
    ProtocolCommandEvent pce = lastReplies.remove(con);
    if (pce != null && pce.getReplyCode() > 400) {
    	replyCode = pce.getReplyCode();
    	message = pce.getMessage();
     }
    // Closed before the error reply is thrown, so the connection is released in both cases.
    close(con);
    if (replyCode > 400) {
    	throw new IOException(Messages.getString("Queue.retrFilesException") + systemName + ": " //$NON-NLS-1$ //$NON-NLS-2$
    		+ replyCode + " - " + message); //$NON-NLS-1$
    }
   }

   public boolean exists() throws QueueIOException {
      // An empty path counts as absent without any server call.
      if (pathName.equals(ROOT_DIR)) {
         return false;
      }
	  // Existence is checked by listing the parent directory.
	  String upperDir = Directory.getUpperDirectory(pathName);
	  Directory d = new Directory(systemName, upperDir, ftpServer);
	  d.setCharset(this.getCharset());
	  try {
		  return d.containsQueue(pathName);
	  } catch (QueueIOException e) {
		  // A 550 in the cause message is read as no such queue or account; any other failure,
		  // or one without a cause, propagates.
		  if (e.getCause() != null && e.getCause().getMessage().contains(Integer.toString(FTPReply.FILE_UNAVAILABLE))) {
			  // account does not exist or 550 no such queue
			  return false;
		  } else {  
			  throw e;
		  }
	  }
   }
   
   private void getStory(String id, OutputStream outputStream) throws IOException, ConnectionCountException, ServerException {
      FTPConnection con = connect();
      lastReplies.remove(con); // ignore and remove previous commands    	  
      try {
         con.retrieveFile(id, outputStream);
   	  } catch (IOException e) {
   		 con.setDirty(true);
   		 close(con);
   		 throw e;
   	 }
      // -1 means no failure reply was seen.
      int replyCode = -1; //ok so far
      String message = null;
      ProtocolCommandEvent pce = lastReplies.remove(con);
      if (pce != null && pce.getReplyCode() > 400) {
    	  replyCode = pce.getReplyCode();
    	  message = pce.getMessage();
      }
      // Closed before the error reply is thrown, so the connection is released in both cases.
      close(con);
      if (replyCode > 400) {
    	  throw new IOException(Messages.getString("Queue.retrFilesException") + systemName + ": " //$NON-NLS-1$ //$NON-NLS-2$
    		+ replyCode + " - " + message); //$NON-NLS-1$
      }
   }
}
