package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.interfaces.commandengine.Command;

import java.util.Map;

/**
 * Interface that offers the operations on a package sandbox.
 */
public interface PackageConfigSandbox
{
    /**
     * Initializes a new sandbox where all relevant objects are created mutable.
     *
     * @throws DatamodelException             The exception is thrown, if the sandbox is invalid.
     */
    public void initialize()
        throws DatamodelException;


    /**
     * Returns the mutable cluster object this sandbox is based on.
     *
     * @return The mutable cluster object.
     */
    public Cluster getInitialCluster();


    /**
     * Returns all mutable packages of this sandbox.
     *
     * @return All mutable packages.
     */
    public Map getMutablePackages();


    /**
     * Returns the mutable package for editing.
     *
     * @param aPackageName The name of the package.
     *
     * @return The mutable package.
     *
     * @throws DatamodelException The exception is thrown, if the package doesn't exist.
     */
    public SGPackage modifyPackage( String aPackageName )
        throws DatamodelException;

    
    /**
     * Creates a new mutable package.
     *
     * @param aPackageName Name of the created package.
     * 
     * @return The new mutable package.
     *
     * @throws DatamodelException The exception is thrown, if the package does already exist.
     */
    public SGPackage createPackage( String aPackageName )
        throws DatamodelException;

    /**
     * Returns the custom data values for the current sandbox. The key value of
     * each entry in the map is the custom data name (String) and the value is
     * and instance of CustomData.
     * 
     * @return The custom data values.
     */
    public Map getCustomData();
    
    /**
     * Our client should set this when they do a create or modify package. The
     * client can then get the package they modified if they need to for any
     * reason not having to look for it.
     * 
     * @return Package or null if many ways to guess what package it might be.
     */
    public SGPackage getLastManagedPackage();
    
    /**
     * Clients call this after createPackage or modifyPackage so that getLastManagedPackage can
     * return that package. Until it is set, getLastManagedPackage may return null.
     */
    public void setManagedPackage( SGPackage aPackage );

    /**
     * Removes the mutable package by its name.
     *
     * @param aPackageName The name of the package that has to be removed.
     *
     * @return If successful.
     */
    public boolean removePackage( String aPackageName );

    
    /**
     * Removes all nodes, networks and packages from the current sandbox. The 
     * cluster and all its other attributes stay untouched.
     */
    public void clear();
    /**
     * Shows whether or not the cluster is in such a configuration that a member of the
     * cluster can actually be managed.
     * @return Whether the configuration is available.
     */
    public boolean isConfigurationAvailable();
    
    
    /**
     * Invokes the command that applies the current configuration.
     *
     * @return The outcome (command object) of the apply.
     *
     * @throws DatamodelException
     */
    public Command applyPackages()
        throws DatamodelException;


    /**
     * Invokes the command that checks the current configuration.
     *
     * @return The outcome (command object) of the check.
     *
     * @throws DatamodelException
     */
    public Command checkPackages()
        throws DatamodelException;


    /**
     * In case either checkPackages or applyPackages was executed
     * within this sandbox, the outcome of the command will be returned.
     *
     * @return The outcome or null, if no command was executed before.
     */
    public Command getLastCheckOrApplyCommand();


    /**
     * Invokes the command that deletes the specified packages.
     *
     * @param aPackageNames All packages which should be deleted.
     *
     * @return The command object.
     *
     * @throws AdminOperationException
     */
    public Command deletePackages( String [] aPackageNames )
        throws AdminOperationException;
    
    /**
     * In case deletePackages was executed
     * within this sandbox, the outcome of the command will be returned.
     *
     * @return The outcome or null, if no command was executed before.
     */
    public Command getLastDeletePackageCommand();
    /**
     * Checks if a package can be deleted or not.
     * 
     * @param aCluster The cluster the packages belong to.
     * @param aPackageNames Array of packages to be deleted.
     * @return Whether a package can be deleted or not.
     * @throws BadPackagesSpecifiedException
     * @throws BadStateForAdminOperationException
     */
    public boolean isDeletePackagesValid( Cluster aCluster, String []aPackageNames ) throws BadPackagesSpecifiedException, BadStateForAdminOperationException;
}
