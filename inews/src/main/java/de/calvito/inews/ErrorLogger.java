package de.calvito.inews;

import de.calvito.inews.queue.QueueIOException;

import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.aspectj.lang.NoAspectBoundException;

/**
 * The Logging aspect.
 */
public final  class ErrorLogger  {

	Logger logger = Logger.getLogger("de.calvito.inews");
	private static Throwable initError;
    public static ErrorLogger instance;

    static {
        try {
            createInstance();
        } catch (Throwable t) {
            initError = t;
        }
    }

    ErrorLogger() {
        
    }

    private static void initialize() {
    }
    
    /**
     * Logs only when at most one frame on the stack comes from a matching package class, other
     * than this logger. Nested catch-log-rethrow layers therefore write a single entry.
     */
    public final void logException(Exception e) {
    	// library methods log and rethrow, so only the outermost
    	// library frame on the stack logs the exception
    		if (!hasRecursiveCaller("de.calvito.inews.\\S*")) {
    		logger.log(Level.WARNING, Messages.getMessage("LogginexceptionThrowndOut"), e);
    	}
    }
    
    public final void logQueueException(QueueIOException e) {
    		logger.log(Level.WARNING, Messages.getMessage("LogginexceptionFromMailboxToClients"), e);
    }
    
    public final void logShutdown(boolean b) {
    	if (!b) {
		logger.log(Level.WARNING, Messages.getMessage("LogginconnectionShutdownHook"));
    	}
    }
    
    private boolean hasRecursiveCaller(String regex) {
    	StackTraceElement[] lastCalls = Thread.currentThread().getStackTrace();
    	// we'll need a regexp to check, if the class name
    	// matches what we're looking for
    	Pattern pattern = Pattern.compile(regex);
    	boolean foundCaller = false;
    	
        // Returns true on the second matching frame. For example, INewsSystem.getQueue called from
        // another library class finds two frames and skips logging.
        for (StackTraceElement e : lastCalls) {
        	// getCanonicalName() may throw an InternalError;
        	// the frame is skipped then
        	try {
        		if (!e.getClassName().equals(this.getClass().getCanonicalName())) {
        		Matcher match = pattern.matcher(e.getClassName());
        		if (match.matches()) {
        			if (foundCaller) {
        				//return true because we found a recursive calling
        				//class that matches the given regex
        				return true;
        			}
        			else {
        				foundCaller = true;
        			}
        		}
        	}
        	} catch (InternalError err) {
        		// skip this frame
        	}
        }
    	return false;
    }
    
    private static void printStackTrace() {
    	StackTraceElement[] lastCalls = Thread.currentThread().getStackTrace();
        for (StackTraceElement e : lastCalls) {
        	System.out.println(e.toString());
        }
    	
    }
    
	/**
	 * If static setup failed, every call throws here, carrying the original error as the cause.
	 */
	public static ErrorLogger getInstance() {
        if (instance == null)
	        	throw new NoAspectBoundException("de_calvito_inews_Logging", initError);
	        return instance;
	    }
	   
	   private static boolean hasInstance() {
	        if (instance != null) {
	        	return true;
	        } else {
	        	return false;
	        }
	    }
	
	private static void createInstance() {
        instance = new ErrorLogger();
    }

}
