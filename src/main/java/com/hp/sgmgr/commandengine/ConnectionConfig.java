package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.commandengine.DevelopmentPlatformConfig;

/**
The connection config object is used by the CommandEngine to access 
necessary context parameters. 
It is a wrapper object for information from the SessionData object.
On a development platform no session is used and default values are returned.
 */
class ConnectionConfig 
{
    /**
     * Null for development configs. isUserAdmin and isUserOperator do not check the platform and
     * throw NullPointerException without a session.
     */
    private Session session;
    /**
     * Set only for remote development and null under SMH.
     */
    String server;
    
    private ConnectionConfig(Session session, String server) {
        this.session = session;
        this.server = server;
    }
    
    /**
    Creates a connection config object from the SessionData passed 
    in from SMH.
    @param session
    @return the newly-created ConnectionConfig object.
    */
    public static ConnectionConfig 
        createConnectionConfigForRunningUnderSMH(Session session) 
    {
        return new ConnectionConfig(session, null);
    }
    
    public boolean isUserAdmin() {
        return session.getSessionData().isUserAdmin();
    }
    
    public boolean isUserOperator() {
        return session.getSessionData().isUserOperator();
    }
    
    /**
    Creates a "virtual" connection config which is useful for development.
    It has no session; only the (remote) server against which to run is kept.
    @param user
    @param server 
    @return the newly-created ConnectionConfig object.
    */
    public static ConnectionConfig
        createConnectionConfigForRemoteDevelopment(String user, String server)
    {
        // The user argument is not stored. Only the server is kept.
        return new ConnectionConfig(null, server);
    }
    
    /**
     * View operations use the root environment, while admin-config operations use the user's. A
     * null environment makes Runtime.exec inherit the current process environment.
     */
    public String[] getEnvironmentParametersForViewOperations() {
        if (DevelopmentPlatformConfig.PLATFORM.isDevelopmentPlatform()) {
            return null;
        }
        return session.getSessionData().getEnvironmentAsRoot();
    }
    
    public String[] getEnvironmentParametersForAdminConfigOperations() {
        if (DevelopmentPlatformConfig.PLATFORM.isDevelopmentPlatform()) {
            return null;
        }
        return session.getSessionData().getEnvironment();
    }

    /**
     * Return the environment associated to the logged-in user, on 
     * behalf of where the command is going to be run.
     * 
     * @return the environment strings needed by the Runtime.exec method
     */
    public String[] getEnvironment() {
        if (DevelopmentPlatformConfig.PLATFORM.isDevelopmentPlatform()) {
            return null;
        }
        return session.getSessionData().getEnvironment();        
    }

    /**
     * Return the environment associated to root, on 
     * behalf of where the command is going to be run.
     * 
     * @return the environment strings needed by the Runtime.exec method
     */
    public String[] getEnvironmentAsRoot() {
        if (DevelopmentPlatformConfig.PLATFORM.isDevelopmentPlatform()) {
            return null;
        }
        return session.getSessionData().getEnvironmentAsRoot();       
    }
    
    /**
    Gets the name of the logged-in user.
    @return the user name.
    */
    public String getUserNameForActualLoggedInUser() {
        // The development platform always reports "root".
        if (DevelopmentPlatformConfig.PLATFORM.isDevelopmentPlatform()) {
            return "root";
        }
        return session.getSessionData().getUser();        
    }

    /**
     * Return the user to run commands for the Administrative configuration 
     * tasks as.
     */
    public String getUserNameForAdminConfigOperationRunAsUser() {
        if (DevelopmentPlatformConfig.PLATFORM.isDevelopmentPlatform()) {
            return "root";
        }
        return session.getSessionData().getSmhrunUser(); 
    }
    
    /**
     * Check if the connection is a SMH connection. 
     * @return true iff the context is SMH
     */
    public boolean isSmhConnection() {
        // True exactly for configs made by the SMH factory with a non-null session.
        return session != null;
    }
}
