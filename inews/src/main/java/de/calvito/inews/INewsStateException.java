package de.calvito.inews;

/**
 * Exception wrapper for the state of an INewsSystem. The exception may be thrown, when some method of the INewsSystem is invoked.
 */
public class INewsStateException extends Exception {

    private static final long serialVersionUID = 6144575186457157471L;

    /**
     * Holds the system state at the time of the throw, using the INewsSystem SYSTEM_* constants.
     */
    int systemStatus;

    public INewsStateException(final int systemState) {
        this.systemStatus = systemState;
    }

    public INewsStateException(final String message, final Throwable cause, final int systemState) {
        super(message, cause);
        this.systemStatus = systemState;
    }

    public INewsStateException(final String message, final int systemState) {
        super(message);
        this.systemStatus = systemState;
    }

    public INewsStateException(final Throwable cause, final int systemState) {
        super(cause);
        this.systemStatus = systemState;
    }

    public int getSystemStatus() {
        return systemStatus;
    }

}
