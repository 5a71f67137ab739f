package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.interfaces.commandengine.Command;

/**
 * Interface that defines the methods for the node run admin operation.
 * <b>
 * NOTE: This interface must not be implemented by the Datamodel.
 * This interface is used by the UI to describe its use of the
 * appropriate command. The Datamodel gives the appropriate implementations.
 */
public interface NodeRunAdminOperation
{
    /**
     * Sets whether the no network probing option is used or not.
     *
     * @param aNoNetworkProbing Use the option (true) or not.
     */
    public void setNoNetworkProbing( boolean aNoNetworkProbing );
    
    
    /**
     * Returns, if the no network probing option is used or not.
     *
     * @return Use the option (true) or not.
     */
    public boolean isNoNetworkProbingSet();
    

    /**
     * Sets the names of all the nodes that have to be run.
     *
     * @param aNodeNames Names of the nodes to be run.
     */
    public void setNodeNames( String[] aNodeNames );
    
    
    /**
     * Returns the names of all the nodes that have to be run.
     *
     * @return Names of the nodes to be run.
     */
    public String[] getNodeNames();


    /**
     * Invokes the command.
     * 
     * @return The <code>Command</code> that was run.
     * 
     * @see #invoke(boolean)
     * @see com.hp.sgmgr.interfaces.datamodel.AdminOperationException
     */
    public Command invoke()
        throws AdminOperationException;

    /**
     * Invokes the command. If <code>allowNewCommandStart</code> is 
     * <code>false</code>, then a refused start of the command because one is 
     * already running will
     * cause a <code>CommandAlreadyRunningException</code> to be thrown.
     * <code>true</code> will force the start of a new command (will any 
     * available command parameters).
     *
     * @param allowNewCommandStart Determines if a new command can be started.
     * @return The <code>Command</code> that was run.
     * 
     * @see com.hp.sgmgr.interfaces.datamodel.AdminOperationException
     * @see com.hp.sgmgr.interfaces.datamodel.CommandAlreadyRunningException
     */
    public Command invoke( boolean allowNewCommandStart )
        throws AdminOperationException;
}
