/*
 * Answers cluster, node, package and log queries by handing each request to a CommandFactory
 * created from the same CommandEngineImpl that is given to the CommonDataSource base. Most methods
 * return the factory's Command unchanged. Two methods do more. getViewClusterCommand turns result
 * code 199 into an exception and otherwise feeds the command's stdout to the base class's
 * common-data parser. getClogFileContent checks the base class's clog state before it reads the
 * file through a factory command.
 */
package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.commandengine.DataSource;
import com.hp.sgmgr.interfaces.datamodel.SGNoCmviewclException;

import java.util.ArrayList;
import java.util.Map;

class LiveDataSource extends CommonDataSource 
        implements DataSource {
    
    /**
     * One factory per data source, assigned only in the constructor; every get...Command method
     * goes through it.
     */
    private CommandFactory cmdFactory = null;
    
    /**
     * The same engine goes to the base class and to the factory, so parsing and command creation
     * work against one engine instance.
     */
    public LiveDataSource(CommandEngineImpl cmdEngine) {
        super(cmdEngine);
        cmdFactory = new CommandFactory(cmdEngine);
    }

    /**
     * Final accessor, so subclasses get this instance and cannot swap in a different factory for
     * the delegating methods.
     */
    protected final CommandFactory getCommandFactory() {
        return cmdFactory;
    }
    
    /* **********************************************************
     * Public methods for getting Cluster data objects
     * ********************************************************** */

    /**
     * View Serviceguard cluster configuration and status.
     *
     * @return Command - Command after being run
     */
    public Command getViewClusterCommand() {
        // The result code is read straight from the factory's Command, with no separate run step
        // here, before any of its output is used.
        Command viewClusterCommand =
                cmdFactory.getViewClusterCommand();
        /* result code 199: cmviewcl not found */
        if(viewClusterCommand.getResultCode() ==
                199) {
            // Raised in place of returning the command, so callers never get a Command from this
            // method when cmviewcl is missing.
            throw new SGNoCmviewclException(
                "Serviceguard command cmviewcl not found.  " + 
                "Serviceguard may not be configured on this node.");
        }
        
        // Parsing happens only on the non-199 path, so the base class's common data is only
        // updated from real cmviewcl output. The same Command is then returned so the caller can
        // also inspect its result.
        super.parseCommonData(viewClusterCommand.getStdout());
        return viewClusterCommand;
    }

    /**
     * Lists nodes which are not yet configured into a cluster.
     *
     * @return Command listing the unused nodes.
     */
    public Command getViewUnusedNodesCommand() {
        // Passed through unchanged; unlike getViewClusterCommand, no result code is checked and
        // nothing is parsed.
        return cmdFactory.getViewUnusedNodesCommand();
    }

    public Command getViewNPartitionFromNodeCommand(String node) {
        return 
            cmdFactory.getViewNPartitionFromNodeCommand(
                node);
    }

    public Command getViewVPartitionFromNodeCommand(String node) {
        return 
            cmdFactory.getViewVPartitionFromNodeCommand(
                node);
    }

    
    /**
     * View Continental Clusters.
     *
     * @return Command - Command for viewing Continental Clusters
     */
    public Command getViewContinentalClustersCommand(
            boolean isParseable) {
        // The flag is forwarded as is, so the factory alone decides what changes when parseable
        // output is requested.
        return 
            cmdFactory.getViewContinentalClustersCommand(
                isParseable);
    }

    public Command getViewOracleDatabaseCommand() {
        return cmdFactory.getViewOracleDatabaseCommand();
    }
    
    public StringBuffer getClogFileContent() {
        // A null return means the clog file is not available, not that it is empty, so callers
        // must tell null apart from an empty buffer.
        if(!super.isClogFileAvailable()) {
            /* clog file not available */
            return null;
        }

        // The path comes from the base class, and the file's text is read from the stdout of a
        // file-view command rather than from local disk.
        return cmdFactory.getViewFileContentCommand(
            super.getClogFileAbsolutePath()).getStdoutAsString();
    }
    
    public Command getCreateClusterCommand(String cluster, ArrayList creationBlock) {
        return cmdFactory.getCreateClusterCommand(cluster, creationBlock);
    }
    
    public Command getModifyClusterCommand(String cluster, Map propertyValueHash) {
        return cmdFactory.getModifyClusterCommand(cluster, propertyValueHash);
    }

    public Command getModifyClusterMembershipCommand(String cluster, Map propertyValueHash, ArrayList deleteNodeList) {
        return cmdFactory.getModifyClusterMembershipCommand(cluster, propertyValueHash, deleteNodeList);
    }
    
    public Command getCmqueryclLocalStorage(String storage) {
        return cmdFactory.getCmqueryclLocalStorage(storage);
    }
    
    public Command getRunClusterCommand(String cluster, String[] nodes, boolean isEnableAutoStart) {
        return cmdFactory.getRunClusterCommand(cluster, nodes, isEnableAutoStart);
    }

    public Command getHaltClusterCommand(String cluster) {
        return cmdFactory.getHaltClusterCommand(cluster);
    }
    
    public Command getRunNodesCommand(String[] nodes, boolean isEnableAutoStart) {
        return cmdFactory.getRunNodesCommand(nodes,isEnableAutoStart);
    }

    public Command getHaltNodesCommand(String[] nodes) {
        return cmdFactory.getHaltNodesCommand(nodes);        
    }

    public Command getRunPackageCommand(String[] packages, String[] nodes, boolean isEnableAutoStart) {
        return cmdFactory.getRunPackageCommand(packages, nodes, isEnableAutoStart);
    }

    public Command getHaltPackageCommand(String[] packages, String[] nodes) {
        return cmdFactory.getHaltPackageCommand(packages, nodes);        
    }
    
    public Command getMovePackageCommand(String[] packages, String node, boolean isEnableAutoStart) {
        return cmdFactory.getMovePackageCommand(packages, node, isEnableAutoStart);        
    }
     
    public Command getCheckClusterCommand(String clusterName) {
        return cmdFactory.getCheckClusterCommand(clusterName);
    }

    public Command getApplyClusterCommand(String clusterName, String configFile) {
        return cmdFactory.getApplyClusterCommand(clusterName, configFile);
    }

    public Command getDeleteClusterCommand(String clusterName) {
        return cmdFactory.getDeleteClusterCommand(clusterName);
    }

    public Command getCheckPackagesCommand(String nodeName, String  configFile) {
        return cmdFactory.getCheckPackagesCommand(nodeName, configFile);
    }

    public Command getApplyPackagesCommand(String nodeName, String packageName, String configFile) {
        return cmdFactory.getApplyPackagesCommand(nodeName, packageName, configFile);
    }

    public Command getDeletePackagesCommand(String[] nodes) {
        return cmdFactory.getDeletePackagesCommand(nodes);
    }
    
    public Command getDistributePackageCtrlScriptToNodesCommand( String packageName, String 
        scriptFile, String nodeNameArray, boolean isModular) {
        return cmdFactory.getDistributePackageCtrlScriptToNodesCommand(packageName, 
            scriptFile, nodeNameArray, isModular);
    }
    
    /**
     * Five strings are passed in the same order to the factory method of the same name, so
     * changing the argument order must be done in both places.
     */
    public Command getArchiveAndDistributeStagedControlScriptToNodes(String ctrlScriptName, 
        String pkgStagingDirectory, String nodeName, String archiveFile, String nodelist) {
        
        return cmdFactory.getArchiveAndDistributeStagedControlScriptToNodes(ctrlScriptName, 
            pkgStagingDirectory, nodeName, archiveFile, nodelist);
    }

    public Command getCreateAndStagePackageControlScriptCommand(String cluster, 
                String template, String pkgStagingDirectory) {
        return cmdFactory.getCreateAndStagePackageControlScriptCommand(cluster, 
            template, pkgStagingDirectory);
    }
    
    public Command getRetrievePackageControlScriptFromNodeCommand(String packageName, String node,
        String distributeControlScript, String backupControlScript, String targetStagingDir) {
        return cmdFactory.getRetrievePackageControlScriptFromNodeCommand(packageName, node,
            distributeControlScript, backupControlScript, targetStagingDir);
    }

    public Command getEnableAutorunForPackages(String[]packages) {
        return cmdFactory.getEnableAutorunForPackages(packages);
    }
    
    public Command getDisableAutorunForPackages(String[]packages) {
        return cmdFactory.getDisableAutorunForPackages(packages);
    }

    public Command getEnableNodeSwitchingForPackages(String[]packages, String[]nodes) {
        return cmdFactory.getEnableNodeSwitchingForPackages(packages, nodes);
    }
    
    public Command getDisableNodeSwitchingForPackages(String[]packages, String[]nodes) {
        return cmdFactory.getDisableNodeSwitchingForPackages(packages, nodes);
    }

    public Command getResetPackageServiceRestartsCommand(String[] package_name, 
                String service_name, String configFileName) {
        return cmdFactory.getResetPackageServiceRestartsCommand(package_name, 
                service_name, configFileName);
    }

    public Command getApplyCLogConfigurationCommand(String runCommand, String 
            clusterName) {
        return this.cmdFactory.getApplyCLogConfigurationCommand(runCommand, clusterName);
    }
}
