package de.calvito.inews;

/**
 * Receives state changes of an iNews system. Calls come from a separate daemon thread, not from
 * the thread that changed the state.
 */
public interface INewsListener {

    /**
     * indicates, that the state of the specified INewsSystem has been changed to state. States are defined in
     * INewsSystem: SYSTEM_OFFLINE, SYSTEM_ONLINE, SYSTEM_DOWN
     * 
     * @param system
     *            the INewsSystem having its state changed
     * @param state
     *            the new SYSTEM state (SYSTEM_OFFLINE, SYSTEM_ONLINE, SYSTEM_DOWN)
     */
    void stateChanged(IINewsSystem system, int state);

}
