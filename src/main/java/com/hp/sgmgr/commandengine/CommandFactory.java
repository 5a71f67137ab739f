/*
 * Builds Command objects for cluster, node and package administration by bundling one or more
 * SubCommandImpl steps and handing them to the CommandEngineImpl with a CMD_MSG tag and message
 * arguments. Each step is either made directly from a ScriptDescriptor script with an argument
 * array, or obtained from the shared SubCommandFactory. The view getters work differently: they
 * construct ViewScriptCommand subclasses and call run() before returning them. Methods that
 * produce files generate a command id from the engine, place local files under a log directory
 * named by that id, and pass the same id to createCommand. Static helpers convert lists to arrays,
 * join names for messages, and choose between singular and plural message tags.
 */
package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.commandengine.DataSource;
import com.hp.sgmgr.interfaces.commandengine.PlatformConfig;

import java.util.ArrayList;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * The Command Factory is a convenience class for making a packaged sequence of sub commands pertaining
 * to the same operation into a Command, tagged with the CMD_MSG that describes the operation.
 */

class CommandFactory
{
    /**
     * Builds a one-step command that copies a package control script from the node to localPath.
     * When assertions are enabled, localPath must contain commandId, so the copy lands in that
     * command's own log directory.
     */
    public Command getRetrievePackageControlScriptFromNodeCommand(String remoteScriptPath, String nodeName, String localPath, String pkgName, String commandId) {
        assert localPath.indexOf(commandId) != -1 : "Retrieved package control script must be created under the log directory for cid=" + commandId;
        SubCommandImpl scpCommand = getSubCommandFactory().getCopyRemoteToLocalSubCommand(nodeName, remoteScriptPath, localPath);
        // pkgName is only used for the message, while remoteScriptPath selects what is copied from the node.
        Command cmd = cmdEngine.createCommand(new SubCommandImpl[] {scpCommand}, CommandEngineIF.CMD_MSG.GET_CTRL_SCRIPT, new String[] {pkgName, nodeName}, commandId);
        return cmd;
    }

    /**
     * View command bound to the local-cluster storage script, with null as its third constructor
     * argument; getCmqueryclLocalStorage is the only method that creates it.
     */
    private class ViewLocalClusterStorage extends ViewScriptCommand {
        ViewLocalClusterStorage(CommandUtility util) {
            super(util, ScriptDescriptor.ScriptEnum.VIEW_STORAGE_LOCAL_CLUSTER, null);
        }
    }

    /**
     * The sub-command factory is built around the same engine, so every command and the
     * sub-commands inside it come from one engine instance.
     */
    CommandFactory(CommandEngineImpl engine)
    {
        cmdEngine = engine;
        subCommandFactory = new SubCommandFactory(cmdEngine);
    }

    // utility to get to runner through main engine
    private CommandUtility getCommandUtility(){ return cmdEngine.getCommandUtility();}

    protected SubCommandFactory getSubCommandFactory() { return subCommandFactory; }

    /**
     * Reads the path from the engine's platform configuration on each call rather than caching it;
     * getServiceguardPath below does the same for the other path.
     */
    private String getSystemPath() {
        PlatformConfig pc = cmdEngine.getPlatformConfig();
        String path = pc.getPlatform().sysPath;
        return path;
    }

    private String getServiceguardPath() {
        PlatformConfig pc = cmdEngine.getPlatformConfig();
        String path = pc.getPlatform().sgPath;
        return path;
    }

    /**
     * Every view getter calls run() before returning, so callers receive a command that has
     * already been started once.
     */
    Command getViewClusterCommand() { ViewScriptCommand command = new ViewClusterCommand(getCommandUtility()); command.run(); return command; }

    Command getViewUnusedNodesCommand() { ViewScriptCommand command = new ViewUnusedNodesCommand(getCommandUtility()); command.run(); return command; }

    Command getViewNPartitionFromNodeCommand(String node) { ViewScriptCommand command = new ViewNParCommand(getCommandUtility(), node); command.run(); return command; }

    Command getViewVPartitionFromNodeCommand(String node) { ViewScriptCommand command = new ViewVParCommand(getCommandUtility(), node); command.run(); return command; }

    /**
     * configured chooses ViewContinentalClustersNameCommand, and otherwise
     * ViewContinentalClustersCommand; either one is run before it is returned.
     */
    Command getViewContinentalClustersCommand(boolean configured) {
        ViewScriptCommand cmd;
        if (configured)
		{
	        cmd = new ViewContinentalClustersNameCommand(getCommandUtility());
		}
        else
		{
	        cmd = new ViewContinentalClustersCommand(getCommandUtility());
		}
        cmd.run();
	    return cmd;
    }

    Command getViewOracleDatabaseCommand() { ViewScriptCommand command = new ViewOracleDBCommand(getCommandUtility()); command.run(); return command; }

    /**
     * Returns the ViewScriptCommand type rather than Command, so callers can use view-specific
     * members without a cast.
     */
    ViewScriptCommand getViewFileContentCommand(String type) { ViewScriptCommand command = new ViewFileContentCommand(getCommandUtility(),type); command.run(); return command; }

    /**
     * Three steps run in this order: parse the uncorrected cluster config data (flag false), list
     * unused nodes, then query the given nodes. Every element of nodes must be a String, because
     * toStringArray casts each one.
     */
    public Command getCreateClusterCommand(String clusterName, ArrayList nodes) {

        SubCommandImpl parseSubCommand = subCommandFactory.getParserLineClusterConfigDataSubCommand(false);
        SubCommandImpl unusedSubCommand = subCommandFactory.getUnusedNodesSubCommand();
        SubCommandImpl cmqueryNodesSubCommand = subCommandFactory.getCmqueryNodesCommand(toStringArray(nodes));
        SubCommandImpl[] subCommands = new SubCommandImpl[] {parseSubCommand, unusedSubCommand, cmqueryNodesSubCommand};

        // No command id is passed here, so this uses the three-argument createCommand form.
        return cmdEngine.createCommand(subCommands,CommandEngineIF.CMD_MSG.NEW_CLUSTER, new String[] {clusterName});
    }

        /**
         * Only the map's keys are used, as node names; the values are ignored. Among the six
         * steps, the uncorrected parse runs first and the corrected parse runs fourth, after the
         * node queries. Both the cluster query and the node view get null instead of a node list.
         */
        public Command getModifyClusterCommand(String clusterName,Map nodes) {

            SubCommandImpl parseCorrectedSubCommand = subCommandFactory.getParserLineClusterConfigDataSubCommand(true);
            SubCommandImpl parseOriginalSubCommand = subCommandFactory.getParserLineClusterConfigDataSubCommand(false);
            // nodeList follows the map's key iteration order, which for a HashMap is unspecified.
            String[] nodeList = new String[nodes.size()];
            nodes.keySet().toArray(nodeList);
            SubCommandImpl unusedSubCommand = subCommandFactory.getUnusedNodesSubCommand();
            SubCommandImpl cmqueryNodesSubCommand = subCommandFactory.getCmqueryNodesCommand(nodeList);
            SubCommandImpl cmqueryclSubCommand = subCommandFactory.getCmqueryclClusterConfigurationSubCommand(clusterName,null);
            SubCommandImpl cmviewclNodeSubCommand= subCommandFactory.getCmviewclFilteredNodesSubCommand(null);


            SubCommandImpl[] subCommands = new SubCommandImpl[]
                        {parseOriginalSubCommand, unusedSubCommand, cmqueryNodesSubCommand,parseCorrectedSubCommand,cmqueryclSubCommand,cmviewclNodeSubCommand};

            return cmdEngine.createCommand(subCommands,CommandEngineIF.CMD_MSG.MODIFY_CLUSTER, new String[] {clusterName});
        }

    /**
     * Target nodes that are absent from availableNodes become unusedNodes. If there are any, an
     * extra existing-cluster-nodes step is added and the node view is filtered to them; otherwise
     * the node view is unfiltered. In both branches, storage and cluster queries cover only
     * availableNodes.
     */
    public Command getModifyClusterMembershipCommand(String clusterName, Map targetNodes, ArrayList availableNodes)
    {

        SubCommandImpl parseCorrectedSubCommand = subCommandFactory.getParserLineClusterConfigDataSubCommand(true);
        ArrayList unusedNodes = new ArrayList();
            String[] nodeList = new String[targetNodes.size()];
            targetNodes.keySet().toArray(nodeList);
        // Example: targets {a,b,c} with available [a,b] give unusedNodes [c] and the six-step
        // branch; targets {a,b} give an empty list and the five-step branch. contains uses equals,
        // so names must match exactly.
        for(int i= 0; i<nodeList.length; i++)
        {
            if(!availableNodes.contains(nodeList[i])) unusedNodes.add(nodeList[i]);
        }
        Command cmd;
        if(unusedNodes.size()>0)
        {
        SubCommandImpl unusedSubCommand = subCommandFactory.getUnusedNodesSubCommand();
        SubCommandImpl existingClstrNodesSubCommand = subCommandFactory.getExistingClstrNodesAsUnusedNodesCommand(toStringArray(unusedNodes));
        SubCommandImpl cmqueryNodesForStorageSubCommand = subCommandFactory.getCmqueryNodesCommand(toStringArray(availableNodes));
        SubCommandImpl cmqueryclSubCommand = subCommandFactory.getCmqueryclClusterConfigurationSubCommand(clusterName,availableNodes);
        SubCommandImpl cmviewclNodeSubCommand= subCommandFactory.getCmviewclFilteredNodesSubCommand(toStringArray(unusedNodes));

            SubCommandImpl[] subCommands = new SubCommandImpl[]
                {unusedSubCommand, existingClstrNodesSubCommand,cmqueryNodesForStorageSubCommand, parseCorrectedSubCommand, cmqueryclSubCommand,cmviewclNodeSubCommand};

            cmd = cmdEngine.createCommand(subCommands,CommandEngineIF.CMD_MSG.CHG_CLUSTER_MEMBERSHIP, new String[] {clusterName});
        }
        else
        {
            // Same sequence as the branch above, minus the existing-cluster-nodes step, and the
            // node view gets null instead of a filter.
            SubCommandImpl unusedSubCommand = subCommandFactory.getUnusedNodesSubCommand();
            SubCommandImpl cmqueryNodesForStorageSubCommand = subCommandFactory.getCmqueryNodesCommand(toStringArray(availableNodes));
            SubCommandImpl cmqueryclSubCommand = subCommandFactory.getCmqueryclClusterConfigurationSubCommand(clusterName,availableNodes);
            SubCommandImpl cmviewclNodeSubCommand= subCommandFactory.getCmviewclFilteredNodesSubCommand(null);

                SubCommandImpl[] subCommands = new SubCommandImpl[]
                    {unusedSubCommand,cmqueryNodesForStorageSubCommand, parseCorrectedSubCommand, cmqueryclSubCommand,cmviewclNodeSubCommand};

                cmd = cmdEngine.createCommand(subCommands,CommandEngineIF.CMD_MSG.CHG_CLUSTER_MEMBERSHIP, new String[] {clusterName});
        }

    return cmd;

    }

    /**
     * Runs the local-cluster storage view immediately and returns it; the view is built from the
     * command utility alone.
     */
    public Command getCmqueryclLocalStorage(String localClusterName)
    {
        ViewScriptCommand cmd = new ViewLocalClusterStorage(getCommandUtility());
        cmd.run();
        return cmd;
    }


    /**
     * All -n options are joined into one argument, so nodes {n1,n2} give "-n n1 -n n2", and nowait
     * adds "-w none" as a single argument. An empty array adds "" and still picks RUN_CLUSTER,
     * because onNodes needs at least one node.
     */
    Command getRunClusterCommand(String clusterName, String[] nodes, boolean nowait) {

        ArrayList argsList = new ArrayList();
        if (nodes != null)
        {
            String nodeOptions ="";
            for (int i = 0; i < nodes.length; i++) { nodeOptions += " -n " + nodes[i]; }
            nodeOptions=nodeOptions.trim();
            argsList.add(nodeOptions);
        }
        if (nowait) { argsList.add("-w none"); }
        boolean onNodes = nodes != null && nodes.length != 0;
        SubCommandImpl subCommandImpl = new SubCommandImpl(ScriptDescriptor.ScriptEnum.ADMIN_RUN_CLUSTER,toStringArray(argsList));
        // With nodes, the message gets the cluster name plus the comma-joined node list; without
        // nodes, only the cluster name.
        return cmdEngine.createCommand(new SubCommandImpl[] {subCommandImpl},
                onNodes ? CommandEngineIF.CMD_MSG.RUN_CLUSTER_ON_NODES : CommandEngineIF.CMD_MSG.RUN_CLUSTER,
                onNodes ? new String[] {clusterName, toList(nodes)} : new String[] {clusterName}, null);
    }

    /**
     * Halting always passes -v and -f as two separate script arguments.
     */
    Command getHaltClusterCommand(String clusterName) {

        ArrayList argsList = new ArrayList();
        argsList.add("-v");
        argsList.add("-f");
        SubCommandImpl subCommandImpl = new SubCommandImpl(ScriptDescriptor.ScriptEnum.ADMIN_HALT_CLUSTER,toStringArray(argsList));
        return cmdEngine.createCommand(new SubCommandImpl[] {subCommandImpl},CommandEngineIF.CMD_MSG.HALT_CLUSTER,
                new String[] {clusterName}, null);
    }

    /**
     * "-w none" comes first, then all node names as a single argument. For {n1,n2}, toList gives
     * "n1, n2" and replaceAll turns it into "n1  n2", while the message keeps the comma form.
     */
    Command getRunNodesCommand(String[] nodes, boolean nowait) {

        ArrayList argsList = new ArrayList();
        if (nowait) { argsList.add("-w none"); }
        argsList.add(toList(nodes).replaceAll(",", " "));
        SubCommandImpl subCommandImpl = new SubCommandImpl(ScriptDescriptor.ScriptEnum.ADMIN_RUN_NODES,toStringArray(argsList));
        return cmdEngine.createCommand(new SubCommandImpl[] {subCommandImpl},
                isMultivalued(nodes) ? CommandEngineIF.CMD_MSG.RUN_NODES : CommandEngineIF.CMD_MSG.RUN_NODE,
                new String[] {toList(nodes)}, null);

    }

    /**
     * The node array is passed as-is, one script argument per node, unlike the run methods, which
     * join the names. A single node selects HALT_NODE.
     */
    Command getHaltNodesCommand(String[] nodes) {
        SubCommandImpl subCommandImpl = new SubCommandImpl(ScriptDescriptor.ScriptEnum.ADMIN_HALT_NODES,nodes);
        return cmdEngine.createCommand(new SubCommandImpl[] {subCommandImpl},
                isMultivalued(nodes) ? CommandEngineIF.CMD_MSG.HALT_NODES : CommandEngineIF.CMD_MSG.HALT_NODE,
                new String[] {toList(nodes)}, null);

    }


    /**
     * Arguments start with -v, then the joined node options. With autorun, each package first gets
     * its own ADMIN_MOD_PKGS step with -e at the front, and the single run step comes last. For
     * example, pkgs {p1,p2}, nodes {n1} and autorun give mod [-e,-v,"-n n1",p1], mod [-e,-v,"-n
     * n1",p2], then run [-v,"-n n1","p1  p2"].
     */
    Command getRunPackageCommand(String[] pkgs, String[] nodes, boolean autorun)

    {

        ArrayList argsList = new ArrayList();
        argsList.add("-v");
        if (nodes != null)
        {
            String nodeOptions ="";
            for (int i = 0; i < nodes.length; i++) { nodeOptions += " -n " + nodes[i]; }
            nodeOptions=nodeOptions.trim();
            argsList.add(nodeOptions);
        }
        SubCommandImpl[] subCommandImplArray;
        ArrayList subCommandImplList = new ArrayList();

        if(autorun)
        {
            for(int i= 0; i<pkgs.length; i++)
            {
                // Each package works on a copy, so its -e and package name never reach the shared
                // list used by the run step.
                ArrayList args1 = new ArrayList(argsList);
                args1.add(0,"-e");
                args1.add(pkgs[i]);
                subCommandImplList.add(new SubCommandImpl(ScriptDescriptor.ScriptEnum.ADMIN_MOD_PKGS,toStringArray(args1)));
            }
        }


        // The joined package list is appended only after the autorun loop, so the per-package
        // steps never contain it.
        argsList.add(toList(pkgs).replaceAll(",", " "));

        subCommandImplList.add(new SubCommandImpl(ScriptDescriptor.ScriptEnum.ADMIN_RUN_PKGS,toStringArray(argsList)));
        subCommandImplArray = new SubCommandImpl[subCommandImplList.size()];
        subCommandImplList.toArray(subCommandImplArray);

        return cmdEngine.createCommand(subCommandImplArray, isMultivalued(pkgs) ? CommandEngineIF.CMD_MSG.RUN_PKGS : CommandEngineIF.CMD_MSG.RUN_PKG, new String[] {toList(pkgs)}, null);
    }

    /**
     * Each node adds "-n" and its name as two separate arguments, and each package name is added
     * on its own. With null pkgs, no package arguments are added and the message is HALT_PKG with
     * "", because isMultivalued(null) is false.
     */
    Command getHaltPackageCommand(String[] pkgs, String[] nodes) {

        ArrayList argsList = new ArrayList();
        if (nodes != null)
        {
            for (int i = 0; i < nodes.length; i++) { argsList.add("-n"); argsList.add(nodes[i]); }
       }

        if (pkgs != null) { for (int i = 0; i < pkgs.length; i++) { argsList.add(pkgs[i]); } }

        SubCommandImpl subCommandImpl = new SubCommandImpl(ScriptDescriptor.ScriptEnum.ADMIN_HALT_PKGS,toStringArray(argsList));
        return cmdEngine.createCommand(new SubCommandImpl[] {subCommandImpl}, isMultivalued(pkgs) ? CommandEngineIF.CMD_MSG.HALT_PKGS : CommandEngineIF.CMD_MSG.HALT_PKG, new String[] {toList(pkgs)}, null);
    }

    /**
     * Halting comes before running on the target node, and enabling autorun, when requested, comes
     * third, so packages are started on the new node before autorun is set. {p1,p2} gives
     * allPkgNames "p1 p2". Unlike the separate run and halt methods, this one generates a fresh
     * command id.
     */
    Command getMovePackageCommand(String[] pkgs, String node, boolean autorun) {

        SubCommandImpl subCommandImplArray[];
        String allPkgNames = "";
        for (int i = 0; i < pkgs.length; i++) { allPkgNames += pkgs[i]+" "; }
        allPkgNames = allPkgNames.trim();

        if(autorun) subCommandImplArray = new SubCommandImpl[3];
        else subCommandImplArray = new SubCommandImpl[2];
        subCommandImplArray[0] = subCommandFactory.getHaltPkgsSubCommand(pkgs);
        subCommandImplArray[1] = subCommandFactory.getRunPkgsOnNodeSubCommand(node,allPkgNames);
        if(autorun)
        {
            subCommandImplArray[2] = subCommandFactory.getEnableAutoRunForPkgsSubCommand(allPkgNames);
        }

        return cmdEngine.createCommand(subCommandImplArray,(isMultivalued(pkgs) ? CommandEngineIF.CMD_MSG.MOVE_PKGS : CommandEngineIF.CMD_MSG.MOVE_PKG), new String[] {toList(pkgs),node},cmdEngine.generateCommandId());
    }

    /**
     * Check mode (flag false) writes the cluster's ASCII file into the log directory named by a
     * freshly generated id. That local path is also a message argument, alongside the cluster
     * name.
     */
    public Command getCheckClusterCommand(String clusterName) {

        assert clusterName != null;
        String commandId = cmdEngine.generateCommandId();
        // This directory ends with a slash, so the file name is appended directly.
        String logDirectory = "/var/opt/sgmgr/hpsmh/log/" + commandId+"/";
        String localPath = logDirectory+DataSource.UTIL.getClusterAsciiFileName(clusterName);
        SubCommandImpl subCommandImpl = subCommandFactory.getCheckOrApplyClusterSubCommand(clusterName, false, localPath);
        return cmdEngine.createCommand(new SubCommandImpl[] {subCommandImpl}, CommandEngineIF.CMD_MSG.CHECK_CLUSTER, new String[] {clusterName,localPath}, commandId);
    }

    /**
     * The first step applies the configuration into the local log directory. Then each
     * space-separated token of nodes gets one archive-and-distribute step to the same file name
     * under the cmclusterPath taken from the static PLATFORM config. "n1 n2" gives three steps; a
     * blank string gives only the apply step.
     */
    public Command getApplyClusterCommand(String clusterName, String nodes) {
        assert clusterName != null;
        String commandId = cmdEngine.generateCommandId();
        String logDirectory = "/var/opt/sgmgr/hpsmh/log/" + commandId;
        String fileName = DataSource.UTIL.getClusterAsciiFileName(clusterName);
        String localPath = logDirectory+"/"+fileName;
        String remotePath = PlatformConfig.PLATFORM.getPlatform().cmclusterPath+"/"+ fileName;

        SubCommandImpl subCommandImpl = subCommandFactory.getCheckOrApplyClusterSubCommand(clusterName, true, localPath);

        ArrayList argsList = new ArrayList();
        argsList.add(subCommandImpl);
        // StringTokenizer skips repeated spaces, so "n1  n2" still yields exactly two nodes.
        StringTokenizer tokenizer = new StringTokenizer(nodes, " ");
        while (tokenizer.hasMoreTokens())
        {
            String node = tokenizer.nextToken();
            argsList.add(subCommandFactory.getArchiveAndDistributeToRemoteNodeSubCommand(localPath,node,remotePath));
        }

        return cmdEngine.createCommand(arrayListToSubCommandImplArray(argsList),CommandEngineIF.CMD_MSG.APPLY_CLUSTER, new String[] {clusterName,remotePath},commandId);
        }

    /**
     * The plural message is chosen when pkgNames contains a comma after its first character.
     * pkgOptions and the id-named log directory go to the same check sub-command.
     */
    public Command getCheckPackagesCommand(String pkgNames, String pkgOptions) {

        String commandId = cmdEngine.generateCommandId();
        String logDirectory = "/var/opt/sgmgr/hpsmh/log/" + commandId;

        SubCommandImpl subCommandImpl = subCommandFactory.getCheckOrApplyPackagesSubCommand(false,pkgNames,pkgOptions, logDirectory);

        return cmdEngine.createCommand(new SubCommandImpl[] {subCommandImpl},
            pkgNames.indexOf(",") > 0 ? CommandEngineIF.CMD_MSG.CHECK_PACKAGES : CommandEngineIF.CMD_MSG.CHECK_PACKAGE,
                new String[] {pkgNames}, commandId);
    }

    /**
     * A single delete step for the cluster, with -v, -f and "-c name" as four separate arguments.
     */
    public Command getDeleteClusterCommand(String clusterName) {

        String arg[] = { "-v","-f","-c",clusterName};
        SubCommandImpl subCommandImpl = new SubCommandImpl(ScriptDescriptor.ScriptEnum.CONFIG_DELETE,arg);
        return cmdEngine.createCommand(new SubCommandImpl[] {subCommandImpl},CommandEngineIF.CMD_MSG.DELETE_CLUSTER,new String[] {clusterName}, null);
    }

    // Applies the package files and stages each of them on every given node
    public Command getApplyPackagesCommand(String nodes, String allPkgnames, String allFiles)
    {

       // The id and log directory are generated here. The apply step and every staged local path
       // below share them, so the distributed files are the ones the apply step wrote.
       String commandId = cmdEngine.generateCommandId();
       String logDirectory = "/var/opt/sgmgr/hpsmh/log/" + commandId;
       SubCommandImpl subCommandImpl = subCommandFactory.getCheckOrApplyPackagesSubCommand(true,allPkgnames,allFiles, logDirectory);

       // Removing every "-P <LOGDIR>/" prefix leaves bare file names: "-P <LOGDIR>/a.conf -P
       // <LOGDIR>/b.conf" becomes " a.conf  b.conf", which tokenizes to a.conf and b.conf.
       String strippedListOfPkgFiles = allFiles.replaceAll("-P <LOGDIR>/"," ");

       SubCommandImpl subCommandImpl1[];
       ArrayList argsList = new ArrayList();
       argsList.add(subCommandImpl);
       StringTokenizer tokenizer = new StringTokenizer(strippedListOfPkgFiles, " ");
       // Files form the outer loop and nodes the inner loop, so two files and three nodes add six
       // distribute steps after the apply step, grouped by file.
       while (tokenizer.hasMoreTokens())
       {
          String local = tokenizer.nextToken();
          String localPath = logDirectory+"/"+local;
          String remotePath = PlatformConfig.PLATFORM.getPlatform().cmclusterPath+"/"+ local;
          StringTokenizer tkn = new StringTokenizer(nodes, " ");
          while(tkn.hasMoreTokens())
          {
            String node = tkn.nextToken();
            argsList.add(subCommandFactory.getArchiveAndDistributeToRemoteNodeSubCommand(localPath,node,remotePath));
          }
       }
        subCommandImpl1 = arrayListToSubCommandImplArray(argsList);


       // Singular or plural is decided by a comma in allPkgnames, the same test as the check
       // method.
       return cmdEngine.createCommand(subCommandImpl1,
            allPkgnames.indexOf(",") > 0 ? CommandEngineIF.CMD_MSG.APPLY_PACKAGES : CommandEngineIF.CMD_MSG.APPLY_PACKAGE,
            new String[] {allPkgnames},commandId);

    }

    /**
     * Each file gets its own "-p" pair after -f and -v: {a,b} gives [-f,-v,-p,a,-p,b]. Two or more
     * files select DELETE_PKGS.
     */
    public Command getDeletePackagesCommand(String[] pkgFileNames) {
        ArrayList list = new ArrayList();
        list.add("-f");
        list.add("-v");
        for(int i=0;i<pkgFileNames.length;i++) { list.add("-p"); list.add(pkgFileNames[i]); }
        String params[] = toStringArray(list);
        SubCommandImpl subCommandImpl = new SubCommandImpl(ScriptDescriptor.ScriptEnum.CONFIG_DELETE,params);
        return cmdEngine.createCommand(new SubCommandImpl[] {subCommandImpl},
            isMultivalued(pkgFileNames) ? CommandEngineIF.CMD_MSG.DELETE_PKGS : CommandEngineIF.CMD_MSG.DELETE_PKG,new String[] {toList(pkgFileNames)}, null);
    }

    /**
     * The script is staged as template.sh in a new log directory. If cdisabled is true, the
     * default template is generated there; otherwise the file is copied from destDir into it. Each
     * space-separated node then receives a copy at destDir, followed by chmod 700, in that order
     * per node.
     */
    public Command getDistributePackageCtrlScriptToNodesCommand(String pkgName, String nodes, String destDir, boolean cdisabled) {

        SubCommandImpl subCommandImpl[];

        String commandId = cmdEngine.generateCommandId();
        String logDirectory = "/var/opt/sgmgr/hpsmh/log/" + commandId;

        ArrayList argsList = new ArrayList();
        String localPath = logDirectory+"/"+"template.sh";

        if(cdisabled)
            argsList.add(subCommandFactory.getDefaultControlScriptTemplateSubCommand(localPath));
        else
            argsList.add(subCommandFactory.getCopyLocalSubCommand(destDir, localPath));

        StringTokenizer nodeIterator = new StringTokenizer(nodes, " ");
        while (nodeIterator.hasMoreTokens()) {
            String node = nodeIterator.nextToken();
            argsList.add(subCommandFactory.getCopyRemoteSubCommand(localPath, node,destDir));
            argsList.add(subCommandFactory.getChmodRemoteSubCommand(node, "700", destDir));
        }

        subCommandImpl = arrayListToSubCommandImplArray(argsList);

        return cmdEngine.createCommand(subCommandImpl,CommandEngineIF.CMD_MSG.CREATE_DIST_CTRL_SCRIPT,new String[] {pkgName},commandId);
    }


    /**
     * One copy step per node, all copying the same file to the same target. The command carries
     * NO_MSG and no message arguments, and uses the three-argument createCommand.
     */
    protected Command getDistributeToNodesCommand(String newListFileName, String[] nodes, String copyToOnNodes) {
        SubCommandImpl[] subCommands = new SubCommandImpl[nodes.length];
        String newNodeNames = new String();
        for (int i = 0; i < nodes.length; i++) {
            subCommands[i] = subCommandFactory.getCopyRemoteSubCommand(newListFileName, nodes[i],copyToOnNodes);
            newNodeNames += (" " + nodes[i]);
        }
        return cmdEngine.createCommand(subCommands,CommandEngineIF.CMD_MSG.NO_MSG,null);
    }

    /**
     * Casts each element; any element that is not a SubCommandImpl throws ClassCastException.
     */
    private SubCommandImpl[] arrayListToSubCommandImplArray(ArrayList argsList)
    {
        SubCommandImpl[] subCommandImpl = new SubCommandImpl[argsList.size()];
        for(int i=0;i<subCommandImpl.length;i++) subCommandImpl[i] = (SubCommandImpl)argsList.get(i);
        return subCommandImpl;
    }

    /**
     * The caller supplies commandId and the already staged templateFileName. For each
     * space-separated node, an archive-and-distribute step to destDir is followed by chmod 700 on
     * the same path.
     */
    public Command getArchiveAndDistributeStagedControlScriptToNodes(String pkgName, String templateFileName, String destDir, String nodes, String commandId) {
        ArrayList argsList = new ArrayList();
        StringTokenizer nodeIterator = new StringTokenizer(nodes, " ");
        while (nodeIterator.hasMoreTokens()) {
            String node = nodeIterator.nextToken();
            argsList.add(subCommandFactory.getArchiveAndDistributeToRemoteNodeSubCommand(templateFileName, node,destDir));
            argsList.add(subCommandFactory.getChmodRemoteSubCommand(node, "700", destDir));
        }
        SubCommandImpl[] subCommandImpl;
        subCommandImpl = arrayListToSubCommandImplArray(argsList);
        return cmdEngine.createCommand(subCommandImpl,CommandEngineIF.CMD_MSG.ARCHIVE_DIST_CTRL_SCRIPT,new String[] {pkgName},commandId);
    }


    /** Command to create the default stage package control script for the given package
     * @param  pkgName - displayable name of the package
     * @param  scriptPath - full path to where stage script should be created
     * @param  commandId - log directory id where created file is suppose to reside
     * @return newly created command
     * @pre string parameters should be valid
     **/
    public Command getCreateAndStagePackageControlScriptCommand(String pkgName, String scriptPath, String commandId) {
        // The assertion is checked only when assertions are enabled; without them, a path outside
        // the id's log directory is accepted.
        assert (scriptPath.indexOf(commandId) != -1) : "Staged package control script must be created under the log directory for cid=" + commandId;
        SubCommandImpl factory = subCommandFactory.getDefaultControlScriptTemplateSubCommand(scriptPath);
        Command cmd = cmdEngine.createCommand(new SubCommandImpl[] {factory}, CommandEngineIF.CMD_MSG.MAKE_CTRL_SCRIPT_FOR_PKG, new String[] {pkgName}, commandId);
        return cmd;
    }




    /**
     * Produces one modify step with -v, -e and all package names as one space-separated argument;
     * the message uses the comma-joined form.
     */
    public Command getEnableAutorunForPackages(String[] pkgList)
    {
        ArrayList argsList = new ArrayList();
        argsList.add("-v");
        argsList.add("-e");
        argsList.add(toList(pkgList).replaceAll(",", " "));
        SubCommandImpl[] subCommandImpl = new SubCommandImpl[]
        {new SubCommandImpl(ScriptDescriptor.ScriptEnum.ADMIN_MOD_PKGS,toStringArray(argsList))};
        return cmdEngine.createCommand(subCommandImpl,
                isMultivalued(pkgList) ? CommandEngineIF.CMD_MSG.ENABLE_PKGS_AUTORUN : CommandEngineIF.CMD_MSG.ENABLE_PKG_AUTORUN,new String[] {toList(pkgList)}, null);
    }

    /**
     * Mirrors the enable method, with -d in place of -e.
     */
    public Command getDisableAutorunForPackages(String[] pkgList)
    {
        ArrayList argsList = new ArrayList();
        argsList.add("-v");
        argsList.add("-d");
        argsList.add(toList(pkgList).replaceAll(",", " "));
        SubCommandImpl[] subCommandImpl = new SubCommandImpl[]
        {new SubCommandImpl(ScriptDescriptor.ScriptEnum.ADMIN_MOD_PKGS,toStringArray(argsList))};
        return cmdEngine.createCommand(subCommandImpl,
                isMultivalued(pkgList) ? CommandEngineIF.CMD_MSG.DISABLE_PKGS_AUTORUN : CommandEngineIF.CMD_MSG.DISABLE_PKG_AUTORUN,new String[] {toList(pkgList)}, null);
    }


    /**
     * Final argument order: the caller's flag, the joined node options, -v, then the package names
     * as a single argument.
     */
    private ArrayList processChangePackageNodeSwitchingArguments(String nodes[], String[] pkgs,ArrayList argsList)
    {
        ArrayList tmpArgsList  = processNodesArguments(nodes,argsList);
        tmpArgsList.add("-v");
        tmpArgsList.add(toList(pkgs).replaceAll(",", " "));
    return tmpArgsList;
    }

    /**
     * Appends to the list it is given and returns that same object, so the caller's list is
     * modified. Null nodes add nothing; an empty array adds "".
     */
    private ArrayList processNodesArguments(String[] nodes, ArrayList argsList)
    {
        ArrayList tmpArgsList = argsList;
        if (nodes != null)
        {
            String nodeOptions ="";
            for (int i = 0; i < nodes.length; i++) { nodeOptions += " -n " + nodes[i]; }
            nodeOptions=nodeOptions.trim();
            tmpArgsList.add(nodeOptions);
        }
        return tmpArgsList;
    }

    /**
     * Example: nodes {n1} and pkgs {p1,p2} give [-e,"-n n1",-v,"p1  p2"] with message arguments
     * "n1" and "p1, p2". Null nodes give the message argument "".
     */
    public Command getEnableNodeSwitchingForPackages(String[] nodes, String[] pkgs)
    {
        ArrayList argsList = new ArrayList();
        argsList.add("-e");
        argsList = processChangePackageNodeSwitchingArguments(nodes,pkgs, argsList);
        SubCommandImpl[] subCommandImpl =
            new SubCommandImpl[]{new SubCommandImpl(ScriptDescriptor.ScriptEnum.ADMIN_MOD_PKGS,toStringArray(argsList))};
        return cmdEngine.createCommand(subCommandImpl,
                isMultivalued(pkgs) ? CommandEngineIF.CMD_MSG.ENABLE_PKGS_NODE_SWITCH : CommandEngineIF.CMD_MSG.ENABLE_PKG_NODE_SWITCH,new String[] {toList(nodes),toList(pkgs)}, null);
    }

    /**
     * Same structure as the enable method, using -d and the disable messages.
     */
    public Command getDisableNodeSwitchingForPackages(String[] nodes, String[] pkgs)
    {
        ArrayList argsList = new ArrayList();
        argsList.add("-d");
        argsList = processChangePackageNodeSwitchingArguments(nodes,pkgs, argsList);

        SubCommandImpl[] subCommandImpl =
        new SubCommandImpl[]{new SubCommandImpl(ScriptDescriptor.ScriptEnum.ADMIN_MOD_PKGS,toStringArray(argsList))};
        return cmdEngine.createCommand(subCommandImpl,
            isMultivalued(pkgs) ? CommandEngineIF.CMD_MSG.DISABLE_PKGS_NODE_SWITCH : CommandEngineIF.CMD_MSG.DISABLE_PKG_NODE_SWITCH,new String[] {toList(nodes),toList(pkgs)}, null);
    }


    /**
     * Argument order is -v, node options, -R, "-s service", then the package name. nodes {n1}
     * gives [-v,"-n n1",-R,"-s svc",pkg].
     */
    public Command getResetPackageServiceRestartsCommand(String[] nodes, String serviceName, String pkgName)
    {
        ArrayList argsList = new ArrayList();

        argsList.add("-v");
        argsList = processNodesArguments(nodes,argsList);
        argsList.add("-R");
        // "-s" and the service name form one argument. The argument order is -v, node options, -R,
        // service, package name.
        argsList.add("-s " + serviceName);
        argsList.add(pkgName);

        SubCommandImpl[] subCommandImpl = new SubCommandImpl[]
        {new SubCommandImpl(ScriptDescriptor.ScriptEnum.ADMIN_MOD_PKGS,toStringArray(argsList))};
        // Null nodes select RESET_SRV_CNT with two message arguments; any non-null array, even an
        // empty one, selects RESET_SRV_CNT_ON_NODE with the joined node list as a third argument.
        return cmdEngine.createCommand(subCommandImpl,
            nodes == null ? CommandEngineIF.CMD_MSG.RESET_SRV_CNT : CommandEngineIF.CMD_MSG.RESET_SRV_CNT_ON_NODE,
            nodes == null ? new String[]{serviceName,pkgName}: new String[]{serviceName,pkgName,toList(nodes)}, null);
    }


    /**
     * logDirectory goes where the other methods pass a command id. No message arguments are given.
     */
    public Command getApplyCLogConfigurationCommand(String fileName, String logDirectory)
    {
        SubCommandImpl subCommands[] = new SubCommandImpl[]{
               new SubCommandImpl(ScriptDescriptor.ScriptEnum.CONFIG_APPLY_CLOG,new String[]{fileName})};
        return cmdEngine.createCommand(subCommands,CommandEngineIF.CMD_MSG.APPLY_CLOG,null,logDirectory);
    }

    /**
     * Both fields are assigned once in the constructor, and all factory methods share them.
     */
    private CommandEngineImpl cmdEngine;
    private SubCommandFactory subCommandFactory;

//SUPPORT METHODS

    final static String[] toStringArray(ArrayList list)
        {String[] array = new String[list.size()];
        // Casts each element, so a non-String entry throws ClassCastException; an empty list gives
        // an empty array.
        for(int i=0;i<array.length;i++)  array[i] = (String)list.get(i);
        return array;}

    /**
     * null or empty gives ""; {" a "} gives "a"; {"a","b"} gives "a, b". Only the ends of the
     * joined string are trimmed, not the spaces inside individual elements.
     */
    final static String toList(String[] strings) {
        if (strings == null || strings.length == 0) { return ""; }
        if (strings.length == 1) { return strings[0].trim(); }
        String list = strings[0];
        for (int i = 1; i < strings.length; i++) { list += (", " + strings[i]); }
        return list.trim();
    }

    /**
     * Returns false for null, empty and single-element arrays, so those select the singular
     * message tags.
     */
    final static boolean isMultivalued(String[] strings) { return (strings != null && strings.length >= 2); }
}
