package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.EnvironmentVariable;

/**
 * One environment variable of a package, as cmviewcl reports it: name and value held as given.
 */
public class EnvironmentVariableImpl implements EnvironmentVariable
{
    private String name;
    private String value;

    public EnvironmentVariableImpl(String name, String value)
    {
        this.name = name;
        this.value = value;
    }

    public String getName()
    {
        return name;
    }

    public String getValue()
    {
        return value;
    }
}
