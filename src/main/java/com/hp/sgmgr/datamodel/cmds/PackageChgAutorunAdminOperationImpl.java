package com.hp.sgmgr.datamodel.cmds;

import com.hp.sgmgr.datamodel.LocalSystemImpl;
import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.commandengine.DataSource;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.AdminSandbox;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.LocalSystem;
import com.hp.sgmgr.interfaces.datamodel.NoClusterException;
import com.hp.sgmgr.interfaces.datamodel.PackageChgAutorunAdminOperation;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.interfaces.datamodel.ValidationResult;

import java.util.ArrayList;

/**
 * Class for changing the autorun setting of a package.
 */
public class PackageChgAutorunAdminOperationImpl extends AdminOperationImpl implements PackageChgAutorunAdminOperation {

    /**
     * Null until setPackageNames is called; afterwards it holds only the non-blank names.
     */
    private String[] packages = null;
    /**
     * Defaults to true, so the enable command is built unless setAutorun(false) is called.
     */
    private boolean autorunFlag = true;
    /**
     * Taken from the engine once, at construction.
     */
    private DataSource dataSource;

    /**
     * Constructor.
     *
     * @param cmdEngine command Engine for running ServiceGuard Manager commands.
     * @param ls local system under which to run admin operation
     */
    public PackageChgAutorunAdminOperationImpl(CommandEngineIF cmdEngine, LocalSystem ls)
    {
        super(cmdEngine, ls);
        this.dataSource = cmdEngine.getDataSource();
    }

    /**
     * Set packages whose autorun setting is to be changed.
     */
    public synchronized void setPackageNames(String[] packageNames)
    {
        assert (packageNames != null);
        assert (packageNames.length > 0);
        ArrayList vecPackageNames = new ArrayList();

        for (int i = 0; i < packageNames.length; i++)
        {
            // Blank entries are dropped, but kept names are not trimmed. An all-blank input leaves
            // a zero-length array, reported as NO_PACKAGES_SPECIFIED.
            if (!(packageNames[i].trim().equals("")))
            {
               vecPackageNames.add(packageNames[i]);
            }
        }
        packages = CmdHelper.toStringArray(vecPackageNames);
    }

    /**
     * Get names of packages whose autorun setting will be changed.
     */
    public synchronized String[] getPackageNames()
    {
        // Returns the internal array itself.
        return packages;
    }


    /**
     * Set autorun flag.
     */
    public synchronized void setAutorun(boolean autorunFlag)
    {
        this.autorunFlag = autorunFlag;
    }

    /**
     * Has the 'autorun' flag been set?
     *
     * @return <CODE>true</CODE> if the autorun flag has been set,
     * <CODE>false</CODE> otherwise.
     */
    public synchronized boolean isAutorunEnabled()
    {
        return autorunFlag;
    }

    /**
     * Low-level operation of building command.
     */
    protected synchronized Command mkCommand()
    {
        assert (packages != null);
        assert (packages.length > 0);
        // The flag picks the enable command when true and the disable command when false, for the
        // same package list.
        if (autorunFlag) {
            return dataSource.getEnableAutorunForPackages(packages);
        }
        else {
            return dataSource.getDisableAutorunForPackages(packages);
        }
    }

    /**
     * Is this pending admin operation ready to be run?
     */
    public synchronized ValidationResult isCommandValid()
    {
        // Start with a clean slate
        ((ValidationResultImpl)check).clear();

        Cluster cluster = null;
        try {
            // With no cluster, the method returns at once with only CLUSTER_NOT_FOUND; the package
            // checks are skipped.
            cluster = ls.getCluster();
        } catch (NoClusterException ne) {
           ((ValidationResultImpl)check).addFailureReason (ValidationFailure.REASON.CLUSTER_NOT_FOUND, null);
           return check;
        }

        // Check that the packages exist in the cluster.
        checkPackagesInCluster(cluster, packages, null, SGPackage.TYPE.SYSTEM_MULTI_NODE);

        // Checked after checkPackagesInCluster, which therefore also receives a null or empty
        // list.
        if ((packages == null) || (packages.length == 0))
        {
            ((ValidationResultImpl)check).addFailureReason
                                          (ValidationFailure.REASON.NO_PACKAGES_SPECIFIED);
        }

        // The same check object is returned each time and is cleared on the next call.
        return check;
    }

    /**
     * Invoke admin operation to change the autorun setting of the
     * specified packages.  If admin operation is not valid, an
     * AdminOperationException is thrown.
     *
     * @exception AdminOperationException is thrown if admin operation
     * is not valid.
     */
    public synchronized Command invoke(boolean keepSandbox) throws AdminOperationException
    {
        // Update contents of check
        isCommandValid();

        if (check.isValid())
        {
            // The sandbox entry is discarded before invoking, which happens only when the command
            // is not to be run.
            if (!keepSandbox)
            {
                // We can discard the entire sandbox since only one admin operation is
                // allowed at any one time.
                ((LocalSystemImpl)ls).getDatamodelModule().getAdminSandbox().
                                                                       discardAdminOperation(AdminSandbox.TYPE.CHG_AUTORUN);
            }

            return super.invoke(keepSandbox);
        }
        else
        {
            throw new AdminOperationException("Problem changing autorun for packages", check);
        }
    }
}
