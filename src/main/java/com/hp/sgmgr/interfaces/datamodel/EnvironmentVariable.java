package com.hp.sgmgr.interfaces.datamodel;

/**
 * One name and value pair, both held as plain strings.
 */
public interface EnvironmentVariable
{

    /**
     *  Environment Variable Name.
     *
     * @return Name of the environment variable.
     */
    public String getName();

    /**
     *  Environment Variable Value.
     *
     * @return Value of the environment variable.
     */
    public String getValue();
}
