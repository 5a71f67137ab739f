/*
 * Empty marker interface extended by the module interfaces that a repository hands out.
 */
package com.hp.sgmgr.interfaces;

public interface ModuleInstance  {

}
