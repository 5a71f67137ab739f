package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.datamodel.DatamodelEnum;

/**
 * Interface that defines the methods for a package specific access policy entry.
 */
public interface PackageAccessPolicyEntry
    extends AccessPolicyEntry
{
    /**
     * Describes the role of the access policy.
     */
    public static class ROLE extends DatamodelEnum implements Comparable
    {
        /**
         * Priority is passed as a digit string and used only by compareTo.
         */
        private ROLE( final String name, final String resourceFileName, String aPriority )
        {
            super( name, resourceFileName );
            priority = aPriority;
        }

        /**
         * UNKNOWN and NONE share priority "0", so they compare as equal.
         */
        public final static ROLE UNKNOWN = new ROLE( "unknown", "UNKNOWN", "0" );
        public final static ROLE NONE = new ROLE( "none", "NONE", "0" );
        public final static ROLE MONITOR = new ROLE( "monitor", "MONITOR", "1" );
        public final static ROLE PACKAGE_ADMIN = new ROLE( "package_admin", "PACKAGE_ADMIN", "2" );
        public final static ROLE CONFIG = new ROLE( "config", "CONFIG", "3" );
        public final static ROLE ROOT = new ROLE( "root", "ROOT", "4" );

        private String priority;
        
        
        /**
         * The comparison is reversed and uses string order. For example, ROOT.compareTo(MONITOR)
         * is "1".compareTo("4") < 0, so higher priorities sort first. This holds only for single
         * digits, since "10" would sort below "2". A non-ROLE argument, including null, gives -1.
         */
        @Override
        public int compareTo( Object aObject )
        {
            if ( !( aObject instanceof ROLE ) )
                return -1;
            
            return ( ( ROLE )aObject ).priority.compareTo( priority );
        }

        /**
         * Maps a package role to the matching access privilege.
         */
        public static AccessPolicyEntry.PRIVILEGE getPrivilege( ROLE role )
        {
            // UNKNOWN, NONE and any unmatched value, including null, all give PRIVILEGE.NONE.
            if ( role == ROLE.UNKNOWN || role == ROLE.NONE )
                return AccessPolicyEntry.PRIVILEGE.NONE;
            else if ( role == ROLE.MONITOR )
                    return AccessPolicyEntry.PRIVILEGE.MONITOR;
            else if ( role == ROLE.PACKAGE_ADMIN )
                    return AccessPolicyEntry.PRIVILEGE.PKG_ADMIN;
            else if ( role == ROLE.CONFIG )
                return AccessPolicyEntry.PRIVILEGE.CONFIG;
            else if (role == ROLE.ROOT )
                return AccessPolicyEntry.PRIVILEGE.ROOT;
            else
                return AccessPolicyEntry.PRIVILEGE.NONE;
        }       
        
    }

    /**
     * Shall return the package that this is an access policy of.
     *
     * @return The package.
     */
    public SGPackage getSGPackage();


    /**
     * Shall return the role if this is a role access policy.
     *
     * @return The role of the access policy.
     */
    public ROLE getRole();
}
