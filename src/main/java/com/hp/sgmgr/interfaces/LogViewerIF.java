/*
 * Module interface that returns BaseAction objects for showing the cluster log and package logs,
 * optionally for a named package.
 */
package com.hp.sgmgr.interfaces;

import com.hp.sgmgr.utils.actions.BaseAction;

/**
 * This is a module interface.
 */

public interface LogViewerIF extends ModuleInstance {

    public BaseAction displayClusterLog();
    public BaseAction displayPackageLog();
    public BaseAction displayPackageLog(final String pkgname);
}
