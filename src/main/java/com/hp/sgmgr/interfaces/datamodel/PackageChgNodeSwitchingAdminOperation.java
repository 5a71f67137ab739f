package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.interfaces.commandengine.Command;

/**
 * Interface that defines the methods for the package change node switching admin operation.
 * <b>
 * NOTE: This interface must not be implemented by the Datamodel.
 * This interface is used by the UI to describe its use of the
 * appropriate command. The Datamodel gives the appropriate implementations.
 */
public interface PackageChgNodeSwitchingAdminOperation
{
    /**
     * Sets the names of all the nodes where switching has to be modified.
     *
     * @param aNodeNames Names of the nodes to be modified.
     */
    public void setNodeNames( String[] aNodeNames );


    /**
     * Returns the names of all the nodes that have to be modified.
     *
     * @return Names of the nodes to be modified.
     */
    public String[] getNodeNames();


    /**
     * Sets the names of all the packages that have to be modified.
     *
     * @param aPackageNames Names of the packages to be modified.
     */
    public void setPackageNames( String[] aPackageNames );


    /**
     * Returns the names of all the packages that have to be modified.
     *
     * @return Names of the packages to be modified.
     */
    public String[] getPackageNames();


    /**
     * Sets, if package node switching has to be enabled or disabled.
     *
     * @param aEnableNodeSwitching Has to be enabled/disabled.
     */
    public void setNodeSwitching( boolean aEnableNodeSwitching );


    /**
     * Returns, if node switching has to be enabled or disabled.
     *
     * @return Has to be enabled/disabled.
     */
    public boolean isNodeSwitchingEnabled();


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
