package de.calvito.inews.queue;

/**
 * A checked exception wrapping the I/O, server, connection count and story format failures of
 * queue operations. Callers match on message text, such as the 550 checks in Queue.
 */
public class QueueIOException
   extends Exception
{
   private static final long serialVersionUID = -7738577874949772271L;

   /**
    * Constructor for QueueIOException.
    * 
    */
   public QueueIOException()
   {
      super();
   }

   /**
    * Constructor for QueueIOException.
    * 
    * @param message the exception message 
    */
   public QueueIOException(String message)
   {
      super(message);
   }

   /**
    * Constructor for QueueIOException.
    * 
    * @param message the exception message
    * @param cause causing exception
    */
   public QueueIOException(String message, Throwable cause)
   {
      super(message, cause);
   }

   /**
    * Constructor for QueueIOException
    * @param cause causing exception
    */
   public QueueIOException(Throwable cause)
   {
      super(cause);
   }

}
