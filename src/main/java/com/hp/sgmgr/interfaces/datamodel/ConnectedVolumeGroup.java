/*
 * Read-only view of a volume group as attached to one computer system. It exposes four sets of
 * string-named state values, the owning system, the volume group and a map of physical volumes.
 * Each nested class has a private constructor, so its listed static constants are its only
 * instances and can be compared with ==.
 */
package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.Map;

public interface ConnectedVolumeGroup
    extends SGObject
{
    /**
     * Combines activity and sharing in one value. VG_STATE reports activity alone, and
     * ACTIVATION_MODE spells sharing modes with hyphens rather than underscores.
     */
    public static class MODE
        extends BasicEnum
    {
        private MODE( final String name )
        {
            super( name );
        }

        public final static MODE INACTIVE = new MODE( "inactive" );
        public final static MODE ACTIVE_SHARED = new MODE( "active_shared" );
        public final static MODE ACTIVE_EXCLUSIVE = new MODE( "active_exclusive" );
        public final static MODE ACTIVE_UNKNOWN = new MODE( "active_unknown" );
    }

    /**
     * Three values, so UNKNOWN stays distinct from NO when cluster awareness cannot be decided.
     */
    public static class CLUSTER_AWARE extends BasicEnum
    {
        private CLUSTER_AWARE( final String name )
        {
            super( name );
        }
        public final static CLUSTER_AWARE YES = new CLUSTER_AWARE( "yes" );
        public final static CLUSTER_AWARE NO = new CLUSTER_AWARE( "no" );
        public final static CLUSTER_AWARE UNKNOWN = new CLUSTER_AWARE( "unknown" );
    }

    public static class VG_STATE
        extends BasicEnum
    {
        private VG_STATE( final String name )
        {
            super( name );
        }

        public final static VG_STATE ACTIVE = new VG_STATE( "active" );
        public final static VG_STATE INACTIVE = new VG_STATE( "inactive" );
        public final static VG_STATE UNKNOWN = new VG_STATE( "unknown" );
    }

    /**
     * Keeps NOT_APPLICABLE separate from UNKNOWN, so "does not apply" is not confused with "could
     * not be read".
     */
    public static class ACTIVATION_MODE extends BasicEnum
    {
        private ACTIVATION_MODE( final String name )
        {
            super( name );
        }
        public final static ACTIVATION_MODE SHARED_READ_WRITE = new ACTIVATION_MODE( "shared-read-write" );
        public final static ACTIVATION_MODE EXCLUSIVE_READ_WRITE = new ACTIVATION_MODE( "exclusive-read-write" );
        public final static ACTIVATION_MODE UNKNOWN = new ACTIVATION_MODE( "unknown" );
        public final static ACTIVATION_MODE NOT_APPLICABLE = new ACTIVATION_MODE( "not-applicable" );

    }

    public String getId();
    public MODE getActivationMode();
    public CLUSTER_AWARE getVGClusterAware();
    public VG_STATE getVGState();
    public ACTIVATION_MODE getVGActMode();
    public ComputerSystem getComputerSystem();
    public VolumeGroup getVolumeGroup();
    /**
     * A raw Map: its signature fixes no key or value type, so callers must cast the entries.
     */
    public Map getConnectedPhysicalVolumes();
}
