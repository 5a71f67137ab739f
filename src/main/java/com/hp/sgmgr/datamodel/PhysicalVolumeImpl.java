/*
 * Records one physical volume: its id, the volume group it belongs to and a map of connections
 * that is created empty at construction.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.PhysicalVolume;
import com.hp.sgmgr.interfaces.datamodel.VolumeGroup;

import java.util.HashMap;
import java.util.Map;

public class PhysicalVolumeImpl implements PhysicalVolume
{
    private String id;
    private VolumeGroup vg;
    private Map connections;

    public PhysicalVolumeImpl(VolumeGroup vg, String id)
    {
        this.vg = vg;
        this.id = id;
        connections = new HashMap();
    }

    public String getId()
    {
        return id;
    }

    public VolumeGroup getVolumeGroup()
    {
        return vg;
    }

    /**
     * Returns the live map, so callers fill or change this volume's connections through it.
     */
    public Map getConnections()
    {
        return connections;
    }


}
