package com.hp.sgmgr.datamodel.cmds;

import com.hp.sgmgr.datamodel.ClusterImpl;
import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.commandengine.DataSource;
import com.hp.sgmgr.interfaces.commandengine.DevelopmentPlatformConfig;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.PrivilegeException;
import com.hp.sgmgr.interfaces.datamodel.SGErrorException;
import com.hp.sgmgr.interfaces.datamodel.SGNoCmviewclException;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.SGPackageControlScript;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

/**
 * This is a helper class that helps construct a cluster object by
 * issuing the required ServiceGuard commands.
 *
 * These methods try and 'use' a Command object as much as possible
 * rather than use the underlying commandEngine to execute the
 * commands being created explicitly. However there are a few cases where
 * that is not really possible.
 */

public final class CmdHelper {

    /**
     * Engine supplied at construction; every command run and file write in this class goes through
     * it.
     */
    private CommandEngineIF cmdEngine = null;

//-------------------- CONSTRUCTOR ----------------------------------------------

    public CmdHelper(CommandEngineIF cmdEngine)
    {
        this.cmdEngine = cmdEngine;
    }

//-------------------- INTERNAL METHODS ----------------------------------------------
    private DataSource getDataSource()
    {
        // Looked up from the engine on each call rather than cached here.
        return cmdEngine.getDataSource();
    }

    /**
     * Convert array list to a string array.
     */
    public final static String[] toStringArray(ArrayList nodes)
    {
        // Every element must be a String or the cast throws ClassCastException; an empty list
        // gives a zero-length array.
        String[] nodeNames = new String[nodes.size()];
        for (int i = 0; i < nodeNames.length; i++)
        {
            nodeNames[i] = (String)nodes.get(i);
        }
        return nodeNames;
    }

    /**
     *  Convert an array of strings to a single comma separated
     * string. If only one element in string, no comma is included in result.
     * Otherwise, ", " (comma followed by a space) is inserted before
     * each subsequent element of the array.
     *
     * Null or empty string arrays result returned as empty string.
     */
    public final static String toList(String[] strings)
    {
        if ((strings == null) || (strings.length == 0))
        {
            return "";
        }

        if (strings.length == 1)
        {
            // A single element is trimmed on both sides.
            return strings[0].trim();
        }

        // For {"a", "b", "c"} this builds "a, b, c". Only the joined result is trimmed, so spaces
        // at the ends of the inner elements are kept.
        String classesStr = strings[0];
        for (int i = 1; i < strings.length; i++)
        {
            classesStr = classesStr + ", " + strings[i];
        }

        return classesStr.trim();
    }

    /**
     * Helper function to support legacy differentiation between single and multi-valued
     * attributes (as opposed to single and multi-instanced types).
     * Null or zero-length string arrays are considered singled-valued.
     */
    public final static boolean isMultivalued(String[] attrValues)
    {
        // Zero or one value counts as single-valued; two or more counts as multi-valued.
        return ((attrValues != null) &&
          (attrValues.length >= 2)); // null and zero-length are single-valued
    }

    /**
    * Get data related to the cluster. This method is synchronized
    * to maintain cluster information consistency.
    *
    * It tries to get the viewcluster information from the datasource.
    * If that fails, the unused nodes output is used instead, provided
    * the local node can be found in it.
    *
    */
    public synchronized BufferedReader getCmviewclData(boolean noAdmCommand) throws PrivilegeException,
                                                                                   SGErrorException {
        // A zero exit code returns the view output directly; any other code falls through to the
        // error scans and then the unused-nodes fallback.
        Command cv = getDataSource().getViewClusterCommand();
        int rc = cv.getResultCode();
        if (rc == 0) {
            return cv.getStdout();
        }
        // Probably not logged in as an administrator
        BufferedReader bIn;
        try
        {
          String line;

          // Stderr is scanned first; "Permission denied" on any line ends the method with
          // PrivilegeException carrying the exit code.
          bIn = cv.getStderr();
          line = bIn.readLine();
          while (line != null)
          {
              if (line.indexOf("Permission denied") != -1)
              {
                  throw new PrivilegeException("Exit Code " + rc);
              }
              line = bIn.readLine();
          }
          bIn.close();

          // Stdout of the failed view command is scanned next for "cmviewcl not found". If neither
          // message is seen, the unused-nodes query below decides the result.
          bIn = cv.getStdout();
          line = bIn.readLine();
          while (line != null)
          {
              if (line.indexOf("cmviewcl not found") != -1)
              {
                  throw new SGNoCmviewclException("Exit Code " + rc);
              }
              line = bIn.readLine();
          }
        }
        catch (IOException ioe)
        {
            // An IOException while reading either stream is wrapped as SGErrorException.
            throw new SGErrorException("Internal error: failed to read cmviewcl stderr output!", ioe);
        }

        // Check for local non-member nodes. This works on the assumption
        // that the local node is a member of the current cluster.
        cv = getDataSource().getViewUnusedNodesCommand();
        rc = cv.getResultCode();
        if (rc == 0) {
           BufferedReader b = cv.getStdout();
           // "unknown" is the sentinel from getLocalSystemName; without a local name the
           // unused-nodes output is returned unchecked.
           String serverName = getLocalSystemName();
           if (serverName.equals("unknown")) {
               // Just return output of unused nodes command, then.
               return b;
           }
           // The local node must begin a line of the output. For local name "n1" a line must start
           // with "node:n1|id=0".
           String target = "node:" + serverName + "|id=0";
           String line = null;
           boolean found = false;
           try {
               line = b.readLine();
               while (line != null) {
                   if (DevelopmentPlatformConfig.DEBUG) {
                       System.out.println(line);
                   }
                   if (line.startsWith(target)) {
                       found = true;
                   }
                   line = b.readLine();
               }
           } catch (IOException e) {
               // A read error is treated the same as not finding the local node, so it also ends
               // in SGErrorException.
               found = false;
           }
           if (!found) {
               if (DevelopmentPlatformConfig.DEBUG) {
                    System.out.println("Error in reading unused nodes output [" + "target=" +
                                       target + "], [" +
                                       "found=" + found + "]");
               }
               // Fail cluster query if can't find local node.
               throw new SGErrorException("Unable to retrieve cluster data. Check syslog for possible causes!");
            }
        }
        else {
            // Reached when the unused-nodes command exits non-zero.
            throw new SGErrorException("Internal error: cmquerycl -v -fline exited with exit code=" +
                                        rc + ".\n" +
                                        "Check that server name specified is valid.");
        }
        // Returned from a new getStdout() call rather than b, which the scan above has read to its
        // end.
        bIn = cv.getStdout();

        return bIn;
    }

    /**
    * Get data related to the cluster. This method is synchronized
    * to maintain cluster information consistency.
    *
    */
    public synchronized BufferedReader getModifyClusterData(Command modifyClusterCommand, boolean hideOutputIfSuccessful) {

        BufferedReader bIn = null;

        try {
            // When false, nothing is run here; the result code and output are read from the
            // command as it stands.
            if (hideOutputIfSuccessful) {
                cmdEngine.runCommandAndHideInOplogIfSuccess(modifyClusterCommand, true);
            }
            int rc = modifyClusterCommand.getResultCode();
            if (rc != 0) {
                throw new RuntimeException("Modify cluster failed. Check " +
                                                        modifyClusterCommand.getCmdLogDirectory() + ". ResultCode==" + rc);
            }
            bIn = modifyClusterCommand.getStdout();
        } catch (Exception e) {
            throw new RuntimeException(modifyClusterCommand.getDescription() + " - Operation Failed\n", e);
        }

        return bIn;
    }


    /**
     * Return name of local system. Checks for development mode setting. In
     * case of development mode, the configured development server is its name,
     * in other case, it's queried. If query fails, "unknown" is returned instead.
     */
    public String getLocalSystemName() {
        // Callers compare against this exact "unknown" string.
        String serverName = "unknown";
        if (DevelopmentPlatformConfig.PLATFORM.isDevelopmentPlatform()) {
            serverName = DevelopmentPlatformConfig.PLATFORM.getDevelopmentServer().trim();
        } else {
            // Not in development mode, so get real server name.
            try {
                serverName = InetAddress.getLocalHost().getHostName();
            } catch (UnknownHostException e) {
                // Unable to get address of host.
                serverName = "unknown";
            }
        }
        // Only the part before the first dot is kept, so "n1.x" becomes "n1". A name that starts
        // with a dot (index 0) is left unchanged.
        int dotIx = serverName.indexOf(".");
        if (dotIx > 0) {
            // Fully qualified host name is returned.
            // Just return first portion of name.
            serverName = serverName.substring(0, dotIx);
        }
        return serverName;
    }


    /**
     * Store the cluster ascii data file locally
     */
    public boolean saveClusterAsciiFileLocally(String filePath, Cluster cluster) {

        // Failure is reported through the return value, not an exception. The asserts are checked
        // only when assertions are enabled.
        boolean isWritten = true;
        assert cluster != null;
        assert filePath != null;

        String path = filePath + "/" +
                        DataSource.UTIL.getClusterAsciiFileName(cluster.getName());

        String ascii = cluster.toClusterAscii();

        try {
            cmdEngine.createFile(path, ascii);
        } catch (Exception e) {
            isWritten = false;
        }
        return isWritten;
    }

    /**
     * Help method to generate a package control script.
     */
    public String stageDefaultCtrlScript(SGPackage pkg) throws DatamodelException {
        boolean exceptionThrown = false;
        // A fresh command id per call gives each call its own staging directory.
        String operId = cmdEngine.generateCommandId();
        String stagingLoc = "/var/opt/sgmgr/hpsmh/log/" + operId;
        // For package "p1" and id "42" this is "/var/opt/sgmgr/hpsmh/log/42/p1/p1.sh".
        String localCtrlScriptLoc = stagingLoc + "/" + pkg.getName() + "/" + pkg.getName() + ".sh";
        Command cmd = getDataSource().getCreateAndStagePackageControlScriptCommand(pkg.getName(),
                                                                                   localCtrlScriptLoc,
                                                                                   operId);
        try {
            cmdEngine.runCommandAndHideInOplogIfSuccess(cmd, true);
        } catch (Exception cee) {
            // The exception is dropped here; it counts as failure together with a non-zero exit
            // code below.
            exceptionThrown = true;
        }

        boolean failed = (exceptionThrown ||
                         (cmd.getResultCode() != 0));
        if (failed) {
            ValidationResultImpl vr = new ValidationResultImpl();
            vr.addFailureReason(ValidationFailure.REASON.FAILED_TO_GEN_CTRL_SCRIPT);
            throw new DatamodelException("Failed to generate default control script  for " + pkg.getName(), vr);
        }
        return localCtrlScriptLoc;
    }

    /**
     * Get a Package control script from a specified node.
     *
     * Throws a DatamodelException if anything goes wrong.
     */
    public String getNodesCtrlScript(SGPackage pkg, String sysName, boolean retrieveRunScript) throws DatamodelException {

        // The flag selects the run script path when true and the halt script path when false.
        String nodesScriptPath = (retrieveRunScript ? pkg.getRunScriptPath() : pkg.getHaltScriptPath());
        // Everything after the last "/", so "/a/b/run.sh" gives "run.sh". A path with no "/" is
        // used whole, because lastIndexOf returns -1.
        String scriptName = nodesScriptPath.substring(nodesScriptPath.lastIndexOf("/")+1,
                                                      nodesScriptPath.length());
        String operId = cmdEngine.generateCommandId();
        String stagingLoc = "/var/opt/sgmgr/hpsmh/log/" + operId;
        // Unlike stageDefaultCtrlScript, the file sits directly in the staging directory, with no
        // package subdirectory.
        String localDestPath = stagingLoc + "/" + scriptName;

        Command cmd = getDataSource().getRetrievePackageControlScriptFromNodeCommand(nodesScriptPath,
                                                                                     sysName,
                                                                                     localDestPath,
                                                                                     pkg.getName(),
                                                                                     operId);
        boolean exceptionThrown = false;
        try {
            cmdEngine.runCommandAndHideInOplogIfSuccess(cmd, true);
        } catch (Exception cee) {
            // Not interested in response output, but we do need the
            // exit code!
            exceptionThrown = true;
        }

        boolean failed = (exceptionThrown ||
                          (cmd.getResultCode() != 0));
        if (failed) {
            ValidationResultImpl vr = new ValidationResultImpl();
            // The failure reason carries both the remote script path and the node name.
            vr.addFailureReason(ValidationFailure.REASON.FAILED_TO_GET_CTRL_SCRIPT,
                                new String[] {nodesScriptPath, sysName});
            throw new DatamodelException("Failed to retrieve control script from " +
                                         sysName + " for " +
                                         pkg.getName(), vr);
        }

        return localDestPath;
    }

    /**
     * Archive and distribute control script, located in the
     * local filesystem.
     */
    public synchronized void archiveDistributeControlScript(SGPackageControlScript ctrlScript) throws DatamodelException
    {
        SGPackage pkg = ctrlScript.getOwner();
        String targetPath = ctrlScript.getPath();
        String operId = cmdEngine.generateCommandId();
        String stagingLoc = "/var/opt/sgmgr/hpsmh/log/" + operId;
        String fileName = targetPath.substring(targetPath.lastIndexOf("/")+1);
        String localCtrlScript = stagingLoc + "/" + fileName;

        // The script text is written to local staging first; a write failure stops before anything
        // is distributed.
        try {
            cmdEngine.createFile(localCtrlScript, ctrlScript.getControlScript().toString());
        } catch (Exception e) {
            ValidationResultImpl vr = new ValidationResultImpl();
            vr.addFailureReason(ValidationFailure.REASON.LOCAL_FILE_WRITE_FAILED,
                                new String[] {localCtrlScript});
            throw new DatamodelException("Failed to stage control script!", vr);
        }

        // The package's cluster must be a ClusterImpl, or this cast throws ClassCastException.
        String nodeList = ((ClusterImpl)pkg.getCluster()).getNodeList();

        Command dist = getDataSource().getArchiveAndDistributeStagedControlScriptToNodes(pkg.getName(),
                                                                                         localCtrlScript,
                                                                                         targetPath,
                                                                                         nodeList,
                                                                                         operId);
        try {
            // An exception here is printed and raises DatamodelException, as does a non-zero exit
            // code below.
            cmdEngine.runCommand(dist, true);
        } catch (Exception cee) {
            System.out.println("Failed to archive and distribute control script " +
                               localCtrlScript +
                               " to " +
                               targetPath);
            ValidationResultImpl vr = new ValidationResultImpl();
            vr.addFailureReason(ValidationFailure.REASON.FAILED_TO_WRITE_CTRL_SCRIPT,
                                new String[] {targetPath, nodeList});
            throw new DatamodelException("Failed to archive and distribute control script!", vr);
        }

        if (dist.getResultCode() != 0) {
            ValidationResultImpl vr = new ValidationResultImpl();
            vr.addFailureReason(ValidationFailure.REASON.FAILED_TO_WRITE_CTRL_SCRIPT,
                                new String[] {targetPath, nodeList});
            throw new DatamodelException("Failed to archive and distribute control script!", vr);
        }
    }

    /**
     * Get data related to the npartitions from a server specified by sysName. This method is synchronized to maintain
     * npartition information consistency.
     */
    public synchronized BufferedReader getNPartitionData(String sysName) {
        Command vpc = getDataSource().getViewNPartitionFromNodeCommand(sysName);
        int rc = vpc.getResultCode();
        BufferedReader bIn = null;
        // A non-zero exit code returns null, so callers must check for null.
        if (rc == 0) {
            bIn = vpc.getStdout();
        }
        return bIn;
    }

    /**
     * Get data related to the vpartitions. This method is synchronized to maintain vpartition information consistency.
     */
    public synchronized BufferedReader getVPartitionData(String sysName) {
        Command vpc = getDataSource().getViewVPartitionFromNodeCommand(sysName);
        int rc = vpc.getResultCode();
        BufferedReader bIn = null;
        // A non-zero exit code returns null, so callers must check for null.
        if (rc == 0) {
            bIn = vpc.getStdout();
        }
        return bIn;
    }


    /**
     * Get data related to the configured Continental clusters.
     */
    public BufferedReader getCCData(boolean isDetailed) {
        Command deCmd = getDataSource().getViewContinentalClustersCommand(isDetailed);
        BufferedReader bIn = null;
        int rc = deCmd.getResultCode();
        // A non-zero exit code returns null, so callers must check for null.
        if (rc == 0) {
            bIn = deCmd.getStdout();
        }
        return bIn;
    }


    /**
     * Add OPS data related to Oracle Database version installed. This may take a while
     */
    public synchronized BufferedReader addOPSDatabaseData(ClusterImpl cImp) {
        assert cImp != null;
        BufferedReader bIn = null;
        Command cmd = getDataSource().getViewOracleDatabaseCommand();
        int rc = cmd.getResultCode();
        // A non-zero exit code returns null, so callers must check for null.
        if (rc == 0) {
            bIn = cmd.getStdout();
        } else {
            bIn = null;
        }
        return bIn;
    }


    /**
     * Get the local storage data of the cluster as reported by cmquerycl.
     */
    public BufferedReader addClusterStorage(ClusterImpl cImp) {
        assert cImp != null;
        Command cmd = getDataSource().getCmqueryclLocalStorage(cImp.getName());
        // The output is returned whatever the command's result code is.
        return cmd.getStdout();
    }
}
