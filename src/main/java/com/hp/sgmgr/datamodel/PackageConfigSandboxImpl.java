package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.datamodel.cmds.PackageDeleteOperationImpl;
import com.hp.sgmgr.datamodel.cmds.ValidationResultImpl;
import com.hp.sgmgr.interfaces.commandengine.ClusterFileProperty;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.commandengine.DataSource;
import com.hp.sgmgr.interfaces.datamodel.AdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.BadPackagesSpecifiedException;
import com.hp.sgmgr.interfaces.datamodel.BadStateForAdminOperationException;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.PackageConfigSandbox;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.interfaces.datamodel.ValidationResult;
import com.hp.sgmgr.utils.Status;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The PackageConfigSandbox class provides access to and enables modification of the existing SGeSGe
 * or SGeRAC packages.  It includes the ability to write or modify package configuration and control
 * files.
 */

public class PackageConfigSandboxImpl implements PackageConfigSandbox {
  private DatamodelModule dm;
  private LocalSystemImpl ls;
  private DataSource dataSource;
  private ClusterImpl initialCluster; // Cluster configuraton when data source is initialized.
  private SGPackage lastManagedPackage = null;
  private Command checkOrApplyCmd = null;

  // List of packages that can be modified, i.e. not UPCC or CFS.
  private Map mutablePackages;

  // A cluster object that includes cluster-wide values and all packages configured on the cluster,
  // including ineligible packages such as UPCC or CFS.  This cluster is used for configuring new packages.
  private ClusterImpl mutableCluster;
  private boolean available;
  private PackageDeleteOperationImpl pkgDeleteOp = null;
  private Map customData;
  private PackagesData pkgsData = new PackagesData(); // For use in check or apply step.
  private final String PACKAGES_DATA_ATTRIBUTE = "packagesData";

  /**
   * The sandbox starts unavailable, with empty clusters, until initialize() fills them. Only
   * mutableCluster is unlocked here, and nothing in this class locks it again.
   */
  public PackageConfigSandboxImpl(DatamodelModule dm, LocalSystemImpl ls) {
    available = false;
    this.dm = dm;
    this.ls = ls;
    this.dataSource = dm.getCommandEngine().getDataSource();
    mutablePackages = new HashMap();
    initialCluster = new ClusterImpl(ls);
    mutableCluster = new ClusterImpl(ls);
    mutableCluster.setMutable(true);
    customData = new HashMap();
  }

  /**
   * clear() runs first, so a failed fetch leaves the sandbox unavailable and drops every package
   * gathered so far.
   */
  public synchronized void initialize()
      throws DatamodelException {
    clear();

    long t1 = 0, t2 = 0, t3 = 0, t4 = 0;
    try {
      t1 = System.currentTimeMillis();
      BufferedReader cmviewclLocalCluster = dm.getCmdHelper().getCmviewclData(true);
      BufferedReader cmviewclInitialCluster = null;
      BufferedReader cmviewclInitialClusterMinusInvalidPkgs = null;

      /* Retrieve complete cluster configuration from datasource during module init phase. This will
       * keep current value of unviewed parameters for packages.  Shared information such as node
       * properties and cluster properties is also set in this call. */
      ls.mainCluster.setMutable(true); // Update core-mainCluster directly in single call.
      initialCluster.setMutable(true); // Used to compare differences later.
      // The null target goes with unlocking ls.mainCluster above. Keep the two together, and
      // relock it below.
      dm.getCmdLineParser().parse(cmviewclLocalCluster, null, true);

      // Retrieve initial configuration from datasource during module init phase.
      cmviewclInitialCluster = dm.getCmdHelper().getCmviewclData(false);
      // Each parse gets freshly fetched data because a reader is used up by one parse.
      // initialCluster is the baseline that later decides whether a package is new.
      dm.getCmdLineParser().parse(cmviewclInitialCluster, this.initialCluster, true);

      // Setup data source for modifying package configurations.
      cmviewclInitialClusterMinusInvalidPkgs = dm.getCmdHelper().getCmviewclData(false);
      dm.getCmdLineParser().parse(cmviewclInitialClusterMinusInvalidPkgs, this.mutableCluster,
          true);

      // Don't allow further changes to data
      ls.mainCluster.setMutable(false);
      // Relocked so nothing can alter the baseline after the fetch.
      initialCluster.setMutable(false);
      available = true;
      lastManagedPackage = null;
    } catch (Exception e) {
      // Clearing again drops any partly parsed data. Only a reason code reaches the caller.
      clear();
      ls.mainCluster.setMutable(false);
      initialCluster.setMutable(false);
      ValidationResultImpl vr = new ValidationResultImpl();
      vr.addFailureReason(ValidationFailure.REASON.FAILED_TO_GET_CLUSTER_CFG);
      throw new DatamodelException(
          "Couldn't retrieve data to configure cluster.\n" +
          "Please check Operation Log for possible causes.", vr);
    }

  }

  /**
   * Get the map of packages that are candidates for change, indexed by name.
   */
  public synchronized Map getMutablePackages() {
    // This is the live map, so changes made by callers change what check or apply will process.
    return mutablePackages;
  }

  /**
   * Get original (initial) configuration data from datasource as of creation time or from
   * last reset.
   */
  public synchronized Cluster getInitialCluster() {
    return initialCluster;
  }


  /**
   * Clear current configuration including package and control script data.
   */
  public synchronized void clear() {
    available = false;
    // mutableCluster is not reset here; the next initialize() reparses into it.
    initialCluster.reset();
    mutablePackages.clear();
    lastManagedPackage = null;
    customData.clear();
  }

  /**
   * True if package configuration data was retrieved from datasource and is available.
   */
  public synchronized boolean isConfigurationAvailable() {
    return available;
  }

  /**
   * Fetch the package from mutable cluster or our saved list of mutable packages.
   */
  public synchronized SGPackage modifyPackage(String name)
      throws DatamodelException {
    assert (name != null  && !name.equals(""));
    ValidationResultImpl vr = new ValidationResultImpl();
    if (!available) {
      // Prefetch the latest data from datasource if it has not been gotten already.
      initialize();
    }
    if (null == mutableCluster) {
      vr.addFailureReason(ValidationFailure.REASON.CLUSTER_NOT_FOUND);
      throw new DatamodelException("Cluster configuration was not found", vr);
    }
    // Packages are looked up in the fetched cluster, so a name must exist there to be modified.
    SGPackageImpl pkg = (SGPackageImpl) mutableCluster.getPackage(name);
    if (pkg == null) {
      vr.addFailureReason(ValidationFailure.REASON.PACKAGE_NOT_IN_CLUSTER, new String[]
          { name, mutableCluster.getName() });
      throw new DatamodelException("Could not find " + name + " to modify.", vr);
    }
    // UPCC and CFS packages are never added to mutablePackages, so check and apply never see them.
    if (pkg.isUPCC()) {
      vr.addFailureReason(ValidationFailure.REASON.PACKAGE_IS_UPCC, new String[]{name});
      throw new DatamodelException("Package " + name + " is UPCC.", vr);
    }

    if (pkg.isCFSPackage()) {
      vr.addFailureReason(ValidationFailure.REASON.PACKAGE_IS_CFS, new String[] { name });
      throw new DatamodelException("Package " + name + " is CFS.", vr);
    }

    // Repeated calls return the same package object; either way it becomes the last managed
    // package.
    if (mutablePackages.get(name) != null) {
      lastManagedPackage = pkg;
      return pkg;
    } else {
      // Add package to list of "mutable" packages.
      mutablePackages.put(name, pkg);
      lastManagedPackage = pkg;
      return pkg;
    }
  }


  public synchronized SGPackage createPackage(String name)
      throws DatamodelException {
    SGPackageImpl pkg;
    if (!available) {
      // Prefetch the latest data from datasource if it has not been gotten already.
      initialize();
    }
    if (null == mutableCluster) {
      ValidationResultImpl vr = new ValidationResultImpl();
      vr.addFailureReason(ValidationFailure.REASON.CLUSTER_NOT_FOUND);
      throw new DatamodelException("Cluster configuration was not found", vr);
    }

    /* Check for valid package name. */
    ValidationResultImpl vr = (ValidationResultImpl) ClusterImpl.checkName(name);
    if (!vr.isValid()) {
      throw new DatamodelException("Illegal package name " + name, vr);
    }
    // Check to see if this package already exists in the cluster.
    if (mutableCluster.getPackage(name) != null) {
      ValidationResultImpl vr2 = new ValidationResultImpl();
      vr2.addFailureReason(ValidationFailure.REASON.PKG_NAME_ALREADY_EXISTS,
          new String[] { name });
      throw new DatamodelException("Package " + name + " already exists in this " +
          "cluster", vr2);
    }

    /* See if this package was already created during the configuration. */
    pkg = (SGPackageImpl) mutablePackages.get(name);
    if (pkg != null) {
      lastManagedPackage = pkg;
      return pkg;
    }

    /* Create the package and add it to list. */
    pkg = new SGPackageImpl(mutableCluster, name);
    /* By default the package is configured on all cluster nodes. */
    pkg.setConfiguredNodes(mutableCluster.getNodeNamesArray());

    // Add package to list of "mutable" packages.
    mutablePackages.put(name, pkg);
    lastManagedPackage = pkg;
    return pkg;
  }


  /**
   * Provides access to the last package that got modified/created/etc.
   * Returns SGPackage or null if none.
   */
  public synchronized SGPackage getLastManagedPackage() {
    return lastManagedPackage;
  }


  public synchronized void setManagedPackage(SGPackage pkg) {
    assert (pkg != null);
    // containsValue compares with equals(), so pkg must be an object the sandbox handed out.
    if (mutablePackages.isEmpty() || !mutablePackages.containsValue(pkg))
      throw new RuntimeException("Package " + pkg.getName()
          + " is not present in the package config sandbox!");
    lastManagedPackage = pkg;
  }


  /**
   * This only stops tracking the package in the sandbox. The cluster copy is untouched, and the
   * result is false if the name was not tracked.
   */
  public synchronized boolean removePackage(String name) {
    assert (name != null && !name.equals("") && mutablePackages != null);
    SGPackageImpl pkg = (SGPackageImpl) mutablePackages.get(name);
    if (pkg == null)
      return false;
    mutablePackages.remove(name);
    return true;
  }


  /**
   * Get custom data for later use by a module.
   * Returns map with any former data set by any module.
   */
  public synchronized Map getCustomData() {
    // Live map shared by all modules; clear() and initialize() empty it.
    return customData;
  }


  /**
   * Returns the last command that executed the check or apply operation.
   */
  public synchronized Command getLastCheckOrApplyCommand() {
    return this.checkOrApplyCmd;
  }


  public synchronized Command checkPackages()
      throws DatamodelException {
    return checkOrApplyPackages(false);
  }


  /*
   * Apply all packages at once.
   */
  public synchronized Command applyPackages()
      throws DatamodelException {
    return checkOrApplyPackages(true);
  }


  /**
   * The order matters. prepare stores the package data in the session, and the later steps reread
   * it from there. The command is built before staging because staging needs its log directory to
   * fill in <LOGDIR>. Each phase throws on an invalid result; the same vr collects reasons across
   * phases.
   */
  private Command checkOrApplyPackages(boolean apply)
      throws DatamodelException {
    Command cmd;
    ValidationResultImpl vr = new ValidationResultImpl();
    String msg = (apply ? "Apply " : "Check ");

    ValidationResult vi = prepareForCheckorApply(apply, vr);
    if (!vi.isValid())
      throw new DatamodelException(msg + "package failed initialization phase.", vi);

    vi = doControlScripts(apply, vr);
    if (!vi.isValid())
      throw new DatamodelException(msg + "package failed writing control scripts.", vi);

    // The session object replaces the field, so later steps see what prepare stored.
    pkgsData = (PackagesData) dm.getSession().getAttribute( PACKAGES_DATA_ATTRIBUTE );
    assert pkgsData != null;

    if (apply) {
      // Apply also passes the node list from the baseline cluster; check passes only names and
      // options.
      checkOrApplyCmd = dataSource.getApplyPackagesCommand(
          this.initialCluster.getNodeList(),
          pkgsData.getPkgNameList(),
          pkgsData.getCmdPkgOptions());
    } else {
      checkOrApplyCmd = dataSource.getCheckPackagesCommand(
          pkgsData.getPkgNameList(),
          pkgsData.getCmdPkgOptions());
    }

    vi = stagePkgAsciiFiles(checkOrApplyCmd.getCmdLogDirectory(), vr);
    if (!vi.isValid())
      throw new DatamodelException(msg + "package failed staging package configuration files.", vi);

    try {
      this.dm.getCommandEngine().runCommand(this.checkOrApplyCmd, false);
    } catch (Exception e) {
      throw new RuntimeException(checkOrApplyCmd.getDescription() + ": " +
          mutableCluster.getName() + " failed to run!");
    }
    return checkOrApplyCmd;
  }


  /*
   * Collect the package names, command options and package file data of all
   * mutable packages for the check or apply step and store them in the session.
   */
  private synchronized ValidationResult prepareForCheckorApply(boolean apply, ValidationResult vi) {
    // Nothing is written to the session in this case; the caller throws on the invalid result.
    if (mutablePackages.isEmpty()) {
      ((ValidationResultImpl) vi).addFailureReason(ValidationFailure.REASON.NO_PACKAGES_SPECIFIED);
      return vi;
    }
    // Required before appending: the strings in a new PackagesData are null until clear().
    pkgsData.clear();
    int count = 0;

    for (Iterator i = mutablePackages.values().iterator(); i.hasNext(); ) {
      SGPackageImpl pkg = (SGPackageImpl) i.next();
      // A package with this template enabled yields one ascii file, and one entry, per node. Each
      // entry is marked as a create and is tied to a single node.
      if (pkg.isSGeRACTemplateEnabled()) {
        List asciis = pkg.toSGeRACPackageAscii();
        // One package ascii file for each node.
        for (int k = 0; k < asciis.size(); ++k) {
          ++count;
          SGPackageImpl.RACsglNodePkgElement elem = (SGPackageImpl.RACsglNodePkgElement) asciis.get(k);
          // Example: package p with per-node name q is staged at <LOGDIR>/p/q.
          String ascii_path = "<LOGDIR>/" + pkg.getName() + "/" + elem.getRACpkgName();
          PkgData pkgData = new PkgData(pkg, elem.getRACpkgName(), true,
              elem.getNodeName(), ascii_path, elem.getPkgAsciiFile());

          this.pkgsData.pkgNameList += ((pkgsData.pkgNameList.equals("")) ? pkgData.getPkgName()
              : (", " + pkgData.getPkgName()));
          pkgsData.cmdPkgOptions += ("-P " + pkgData.getAsciiFilePath() + " ");

          pkgsData.pkgDataList.add(pkgData);
        }

      } else {
        ++count;
        String ascii_path = "<LOGDIR>/" +
            DataSource.UTIL.getPackageAsciiFileName(pkg.getName());
        // A package counts as new only if the baseline cluster lacks its name.
        boolean isNewPkg = !this.getInitialCluster().getPackages().containsKey(pkg.getName());
        // "*" means the package's configured nodes, expanded when control scripts are checked.
        PkgData pkgData = new PkgData(pkg, pkg.getName(), isNewPkg, "*" /* all */,
            ascii_path, pkg.toPackageAscii());

        // Example: packages a then b give "a, b", in map iteration order.
        pkgsData.pkgNameList += ((pkgsData.pkgNameList.equals("")) ? pkgData.getPkgName()
            : (", " + pkgData.getPkgName()));
        pkgsData.cmdPkgOptions += ("-P " + pkgData.getAsciiFilePath() + " ");

        pkgsData.pkgDataList.add(pkgData);
      }
    }
    // Drops the trailing space. For example, "-P <LOGDIR>/x -P <LOGDIR>/y " becomes "-P <LOGDIR>/x
    // -P <LOGDIR>/y".
    pkgsData.cmdPkgOptions = pkgsData.cmdPkgOptions.trim();

    // Step over existing data, and replace with new data for further processing phases.
    dm.getSession().removeAttribute( PACKAGES_DATA_ATTRIBUTE );
    dm.getSession().setAttribute( PACKAGES_DATA_ATTRIBUTE, pkgsData );
    return vi;
  }


  /**
   * Make sure the package control scripts exist on the package nodes,
   * distributing them to the nodes where they are missing.
   */
  private synchronized ValidationResult doControlScripts(boolean apply, ValidationResult vi) {
    pkgsData = (PackagesData) dm.getSession().getAttribute( PACKAGES_DATA_ATTRIBUTE );
    for (int i = 0; i < pkgsData.getPkgDataList().size(); i++) {
      PkgData pkgData = pkgsData.getPkgDataList().get(i);
      SGPackageImpl pkg = pkgData.getSGPackageImpl();
      String[] nodes;
      if (pkgData.getNode().equals("*"))
        nodes = pkg.getConfiguredNodes();
      else
        nodes = new String[] { pkgData.getNode() };
      ClusterFileProperty scriptProp = this.dm.getCommandEngine().getClusterFileProperty(
          pkg.getRunScriptPath(), nodes);
      fillInWithScriptTemplate(vi, scriptProp, pkg, nodes, pkg.getRunScriptPath());
      // The halt script is checked separately only when its path differs, so a shared script is
      // distributed once.
      if (!pkg.getRunScriptPath().equals(pkg.getHaltScriptPath())) {
        scriptProp = this.dm.getCommandEngine().getClusterFileProperty(
            pkg.getHaltScriptPath(), nodes);
        fillInWithScriptTemplate(vi, scriptProp, pkg, nodes, pkg.getHaltScriptPath());
      }
    }
    // Failures are added to vi, not thrown; the caller decides by checking validity.
    return vi;
  }


  private synchronized void fillInWithScriptTemplate(ValidationResult vi,
      ClusterFileProperty scriptProp, SGPackage pkg, String[] nodes, String localFilePath) {
    String missingOnNodes = "";
    for (int i = 0; i < nodes.length; i++)
      if (scriptProp.getSizeInBytes(nodes[i]) == null)
        missingOnNodes += (nodes[i] + " ");

    missingOnNodes = missingOnNodes.trim();

    if (missingOnNodes.length() != 0) {
      // The script is distributed only to the nodes that lack it.
      Command cmd = this.dataSource.getDistributePackageCtrlScriptToNodesCommand(pkg.getName(),
          missingOnNodes, localFilePath, true);
      try {
        this.dm.getCommandEngine().runCommand(cmd, true);
      } catch (Exception e) {
        ((ValidationResultImpl) vi).addFailureReason(
            ValidationFailure.REASON.FAILED_TO_WRITE_CTRL_SCRIPT,
            new String[] { localFilePath, missingOnNodes });
      }
      if (cmd.getResultCode() != 0)
        ((ValidationResultImpl) vi).addFailureReason(
            ValidationFailure.REASON.FAILED_TO_WRITE_CTRL_SCRIPT,
            new String[] { localFilePath, missingOnNodes });
    }
  }


  /*
   * For each package, expand the asciiFilePath value to match the log directory,
   * and then write out the generated package file data.
   */
  private synchronized ValidationResult stagePkgAsciiFiles(String logDir, ValidationResult vi) {
    pkgsData = (PackagesData) dm.getSession().getAttribute( PACKAGES_DATA_ATTRIBUTE );
    List<PkgData> pkgDataList = pkgsData.getPkgDataList();
    // A failed write is recorded and the loop continues, so every failing file is reported at
    // once.
    for (int i = 0; i < pkgDataList.size(); i++) {
      PkgData pkgData = pkgDataList.get(i);
      // <LOGDIR> placeholders are resolved here, once the command's log directory is known.
      String localFilePath = pkgData.getAsciiFilePath().replaceAll("<LOGDIR>", logDir);

      try {
        this.dm.getCommandEngine().createFile(localFilePath, pkgData.getAsciiFile());
      } catch (Exception e) {
        System.out.println("Writing package config file failed: " + localFilePath + "\n" +
           e.getMessage());
        ((ValidationResultImpl) vi).addFailureReason(
            ValidationFailure.REASON.LOCAL_FILE_WRITE_FAILED,
            new String[] { localFilePath });
      }
    }
    return vi;
  }


  public synchronized Command deletePackages(String[] packageNames)
      throws AdminOperationException {
    // Each call replaces the previous delete operation. getLastDeletePackageCommand returns the
    // command of the latest one.
    this.pkgDeleteOp = new PackageDeleteOperationImpl(dm.getCommandEngine(), ls);
    this.pkgDeleteOp.setPackageNames(packageNames);
    return this.pkgDeleteOp.invoke(false);
  }

  public synchronized Command getLastDeletePackageCommand() {
    return (this.pkgDeleteOp == null) ? null : this.pkgDeleteOp.getCommand();
  }


  public synchronized boolean isDeletePackagesValid(Cluster cluster, String[] packageNames)
      throws BadPackagesSpecifiedException, BadStateForAdminOperationException {
    assert (cluster != null && packageNames != null && packageNames.length > 0);
    // getPackages() must return a HashMap here, or the cast throws.
    HashMap clusterPackages = (HashMap) cluster.getPackages();
    assert (clusterPackages != null && clusterPackages != null && clusterPackages.size() > 0);

    SGPackage pkg;

    // The first name that is missing, or whose package is not DOWN, throws. The method never
    // returns false.
    for (int i = 0; i < packageNames.length; i++) {
      pkg = (SGPackage) clusterPackages.get(packageNames[i]);
      if (pkg == null)
        throw new BadPackagesSpecifiedException("Package " + packageNames[i] + " is not part of"
            + " cluster " + cluster.getName());
      else if (pkg.getStatus() != Status.DOWN)
        throw new BadStateForAdminOperationException("Package " + pkg.getName() + " is not down "
            + "and cannot be deleted!");
    }
    return true;
  }


  /**
   * Simple value object class used to hold existing package configuration
   * data during check/apply phases.
   */
  private class PkgData {
    // Simple package data
    private SGPackageImpl pkg_;
    private String pkgName_;
    /**
     * True when the package is not in the baseline cluster, or for each per-node template entry.
     */
    private boolean create_;
    /**
     * Either one node name or "*" for all configured nodes.
     */
    private String node_;
    /**
     * Holds the <LOGDIR> placeholder until staging.
     */
    private String asciiFilePath_;
    private String asciiFile_;

    PkgData(SGPackageImpl pkg_, String pkgName_, boolean create_, String node_,
        String asciiFilePath_, String asciiFile_) {
      this.pkg_ = pkg_;
      this.pkgName_ = pkgName_;
      this.create_ = create_;
      this.node_ = node_;
      this.asciiFilePath_ = asciiFilePath_;
      this.asciiFile_ = asciiFile_;
    }

    SGPackageImpl getSGPackageImpl() { return this.pkg_; }
    String getPkgName() { return this.pkgName_; }
    boolean isCreate() { return this.create_ ; }
    String getNode() { return this.node_; }
    String getAsciiFilePath() { return this.asciiFilePath_; }
    String getAsciiFile() { return this.asciiFile_; }
  }


  private static class PackagesData {
    private List<PkgData> pkgDataList = new ArrayList<PkgData>();
    /**
     * Both strings are null until clear() is called.
     */
    private String pkgNameList;
    private String cmdPkgOptions;

    void clear() {
      pkgDataList.clear();
      pkgNameList = "";
      cmdPkgOptions = "";
    }

    String getPkgNameList() { return this.pkgNameList; }
    String getCmdPkgOptions() { return this.cmdPkgOptions; }
    List<PkgData> getPkgDataList() { return this.pkgDataList; }
  }

}
