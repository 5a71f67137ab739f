/*
 * Holds one quorum server address name and a role flag; true makes isPrimary report it as primary.
 * The name can be changed later, but the role is set only through the constructor.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.QuorumServerIpAddress;

public class QuorumServerIpAddressImpl implements QuorumServerIpAddress
{
    String name;
    boolean role;

    public QuorumServerIpAddressImpl()
    {
    }

    public QuorumServerIpAddressImpl(String name, boolean role)
    {
        this.name = name;
        this.role = role;
    }

    public String getName()
    {
        return name;
    }

    public boolean isPrimary()
    {
        return role;
    }

    protected void setName(String name)
    {
        this.name = name;
    }
}
