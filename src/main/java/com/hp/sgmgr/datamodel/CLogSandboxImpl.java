/*
 * Reads the installed CLog settings text from the command engine's data source into two
 * CLogDataImpl sets: one is frozen as a record of what is installed, and one stays writable for
 * edits. The editable set is then validated and turned into an apply command. initialize must run
 * first; until it does, isConfigurationAvailable is false and isCommandValid reports only the
 * not-initialized reason. parse passes each NAME=VALUE line through the shared name and value
 * fields into parseRoot for both sets. applyConfig writes the editable set as a file in the
 * command's log directory, runs the command and keeps it for getLastApplyCommand.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.datamodel.cmds.ValidationResultImpl;
import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.CLogData;
import com.hp.sgmgr.interfaces.datamodel.CLogSandbox;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.NoClusterException;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.interfaces.datamodel.ValidationResult;
import com.hp.sgmgr.utils.Status;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

public class CLogSandboxImpl implements CLogSandbox {

    // ------------------------------------------------------------------------
    // PRIVATE DATA MEMBERS.
    // ------------------------------------------------------------------------
    private LocalSystemImpl     ls;
    private CommandEngineIF     cmdEngine;
    private String              clogFile            = null;
    /**
     * initialize sets this when the data source has no file or parsing throws an IOException;
     * clear leaves it alone, and only the next initialize changes it. While it is true,
     * isCommandValid stops with a file-not-found reason.
     */
    private boolean             clogDataFileNotFoundFlag = false;
    /**
     * Frozen after initialize so it keeps the values as read; clogDataForCfg receives the same
     * values but stays writable.
     */
    private CLogDataImpl        clogDataStatic;
    private CLogDataImpl        clogDataForCfg;

    /**
     * Becomes true at the end of initialize even when no file was found, so it means "initialized"
     * rather than "a file was read".
     */
    private boolean             isCfgAvailable  = false;

    // State between callbacks while parsing the CfgFile data.
    private String              name;
    /**
     * name and value carry the current line from parse to parseRoot. Both methods synchronize on
     * this instance, as do the public callers, so another thread cannot change these fields
     * between the two calls.
     */
    private String              value;
    /**
     * One result object is cleared and refilled on each isCommandValid call, so a result returned
     * earlier changes when the method runs again.
     */
    private ValidationResult    check;

    // The resulting ApplyCLogConfig command.
    private Command             applyCommand    = null;

    // Name of the clog-specific input parameter file name.
    private static final String CLOG_FILE_NAME = "clog-input.txt";
        

    // ------------------------------------------------------------------------
    // CONSTRUCTORS.
    // ------------------------------------------------------------------------
    public CLogSandboxImpl(DatamodelModule module, LocalSystemImpl ls) {
        this.ls              = ls;
        this.cmdEngine       = module.getCommandEngine();
        // The path appears only in messages: the error thrown by initialize and the file-not-found
        // reason.
        this.clogFile   = cmdEngine.getDataSource().getClogFileAbsolutePath();
        clogDataStatic = new CLogDataImpl(ls);
        clogDataForCfg = new CLogDataImpl(ls);
        this.check           = new ValidationResultImpl();
    } // CLogSandboxImpl.

    // ------------------------------------------------------------------------
    // PUBLIC METHODS.
    // ------------------------------------------------------------------------
    public synchronized void clear() {
        clogDataStatic.reset();
        clogDataForCfg.reset();
        isCfgAvailable   = false;
        name             = null;
        value            = null;
        applyCommand    = null;
        ((ValidationResultImpl)(this.check)).clear();
    } // clear.

    public synchronized boolean isConfigurationAvailable() {
        return(isCfgAvailable);
    } // isConfigurationAvailable.

    public synchronized void initialize() {
        this.clear();
        // Both sets must be writable while parse calls their asserting setters; the reset inside
        // clear has already done this, and these calls repeat it.
        clogDataStatic.setMutable(true);
        clogDataForCfg.setMutable(true);
        if (cmdEngine.getDataSource().isClogFileAvailable()) {
            this.clogDataFileNotFoundFlag = false;
            // The data source content is turned into a String and read line by line from memory.
            BufferedReader reader = new BufferedReader
               (new StringReader(cmdEngine.getDataSource().getClogFileContent().toString()));
            if (reader != null) {
                try {
                    parse(reader);
                } catch (IOException e) {
                    // The flag is set before throwing, so a later isCommandValid reports file not
                    // found. The static set stays writable and isCfgAvailable stays false, because
                    // the lines after this block are skipped.
                    this.clogDataFileNotFoundFlag = true;
                    throw new RuntimeException(
                                               "Internal error: Problem trying to retrieve DSAU configuration."
                                                          + "\nCould not parse " + clogFile, e);
                } // try.
            } else {
                this.clogDataFileNotFoundFlag = true;
            } // if.
        } else {
            this.clogDataFileNotFoundFlag = true;
        }
        // Freezing happens only after parsing; from here on, setters on the static set fail their
        // assertion when assertions are enabled.
        clogDataStatic.setMutable(false);
        isCfgAvailable = true;
    } // initialize.

    /**
     * Asks the data source on every call, so the answer can differ from the state seen at the last
     * initialize.
     */
    public boolean isCLogFileInstalled() {
        return((cmdEngine.getDataSource()).isClogFileAvailable());
    } // isCLogFileInstalled.

    /**
     * Both getters return the instances themselves, so edits made through getCLogDataConfig go
     * straight into what isCommandValid and applyConfig use.
     */
    public synchronized CLogData getCLogData() {
        return(clogDataStatic);
    } // getCLogData.

    public synchronized CLogData getCLogDataConfig() {
        return(clogDataForCfg);
    } // getCLogDataConfig.

    // Reads NAME=VALUE lines, skipping comments, into both data sets.
    private synchronized void parse(BufferedReader reader) throws IOException {
        try {
            String line = reader.readLine();
            while (line != null) {
                if (!line.startsWith("#")) {
                    // StringTokenizer drops empty tokens. "CLOG_PKG_FS=" yields only a name, so
                    // parseRoot is skipped and the field keeps its reset default. "X=a==b" is
                    // rejoined to the value "a=b", because the empty token between the two
                    // separators is lost.
                    StringTokenizer st = new StringTokenizer(line, "=");
                    if (st.hasMoreTokens()) {
                        // The name is not trimmed, so " CLOG_TCP=1" with a leading space matches
                        // no key and is ignored.
                        name = st.nextToken();
                        if (st.hasMoreTokens()) {
                            value = st.nextToken();
                            while (st.hasMoreTokens()) {
                                value = value + "=" + st.nextToken();
                            } // while.
                            // Only the value is trimmed; for "CLOG_TCP= 1 " the value becomes "1".
                            value = value.trim();
                            // The same pair goes to both sets, so after parsing they hold
                            // identical values.
                            parseRoot(clogDataStatic);
                            parseRoot(clogDataForCfg);
                        } // if.
                    } // if.
                } // if.
                line = reader.readLine();
            } // while.
        } finally {
            // Closes the reader whether parsing ends normally or by an exception.
            reader.close();
        } // try/finally.
    } // parse.

    // ------------------------------------------------------------------------
    // PRIVATE METHODS.
    // ------------------------------------------------------------------------
    private synchronized void parseRoot(CLogDataImpl clogData) {
        // Keys are matched exactly and case-sensitively. Each flag key treats only "1" as on, so
        // "0", "yes" and "true" all mean off, remote or UDP.
        if (name.equals("CLOG_CONFIGURED")) {
            clogData.setCLogConfigured( (value.equals("1") ? true : false) );
        } else if (name.equals("CLOG_CONSOLIDATOR")) {
            clogData.setConsolidatorType((value.equals("1") ?
                                          CLogData.TYPE.LOCAL_CONSOLIDATOR
                                          : CLogData.TYPE.REMOTE_CONSOLIDATOR));
        } else if (name.equals("CLOG_CONS_IP")) {
            clogData.setCLogRemoteHostOrIP(value);
        } else if (name.equals("CLOG_PKG_VOL_GRP")) {
            clogData.setVGName(value);
        } else if (name.equals("CLOG_PKG_LOG_VOL")) {
            clogData.setLVName(value);
        } else if (name.equals("CLOG_PKG_FS")) {
            clogData.setCLogFS(value);
        } else if (name.equals("CLOG_PKG_MNT_OPT")) {
            clogData.setMountOptions(value);
        } else if (name.equals("CLOG_PKG_FS_TYPE")) {
            clogData.setCLogFSType(value);
        } else if (name.equals("CLOG_PKG_IP")) {
            clogData.setPkgIPAddress(value);
        } else if (name.equals("CLOG_PKG_SUBNET")) {
            clogData.setSubnet(value);
        } else if (name.equals("CLOG_TCP")) {
            clogData.setLogTransportTCP((value.equals("1") ?
                                         CLogData.LOG_TRANSPORT_TYPE.TCP
                                         : CLogData.LOG_TRANSPORT_TYPE.UDP));
        } else if (name.equals("CLOG_TCP_PORT")) {
            // A non-numeric port throws NumberFormatException, which is not an IOException. It
            // leaves initialize unwrapped, with the static set still writable and isCfgAvailable
            // false.
            clogData.setTcpPortNumber(Integer.valueOf(value).intValue());
        } else if (name.equals("CLOG_SYSLOG")) {
            clogData.setCLogForSyslog((value.equals("1") ? true : false));
        } else if (name.equals("CLOG_PACKAGE")) {
            clogData.setCLogForAllPackages((value.equals("1") ? true : false));
        } else {
            // Unknown data value; ignore.
        } // if.
    } // parseRoot.
    
    /**
     * Returns early with a single reason when not initialized or when no file was found. Otherwise
     * it gathers every missing or bad attribute before returning.
     */
    public synchronized ValidationResult isCommandValid() {
        ((ValidationResultImpl)(this.check)).clear();

        if (!isCfgAvailable) {
            ((ValidationResultImpl)(this.check))
                .addFailureReason(ValidationFailure.REASON.CLOG_CFG_NOT_INITIALIZED);
            return(this.check);
        } // if.


        // The checks look only at the editable set, never the static one.
        boolean isConsolidator = 
           (clogDataForCfg.getConsolidatorType() == CLogData.TYPE.LOCAL_CONSOLIDATOR);
        boolean isTcp = 
           (clogDataForCfg.getLogTransportType() == CLogData.LOG_TRANSPORT_TYPE.TCP);
        boolean isSsh =
           (clogDataForCfg.isSshPortForwardingEnabled());

        if (this.clogDataFileNotFoundFlag) {
            ((ValidationResultImpl)(this.check))
                .addFailureReason(ValidationFailure.REASON.CLOG_CFG_FILE_NOT_FOUND,
                                  new String[] { clogFile });
            return(this.check);
        } // if.
        // Local mode requires the filesystem, its type, the logical volume, the subnet and the IP;
        // the volume group and mount options are not checked. Remote mode requires only the host
        // or IP. Each value is trimmed first, so a value of only spaces counts as unset.
        if (isConsolidator)
        {
           // The attributes below must be defined if one is a Local Consolidator.
           if (clogDataForCfg.getCLogFS().trim().equals(""))
           {
              ((ValidationResultImpl)(this.check))
                   .addFailureReason(ValidationFailure.REASON.CLOG_CFG_ATTRIBUTE_NOT_SET,
                                     new String[] { "CLOG_PKG_FS" });
           }
           if (clogDataForCfg.getCLogFSType().trim().equals(""))
           {
              ((ValidationResultImpl)(this.check))
                   .addFailureReason(ValidationFailure.REASON.CLOG_CFG_ATTRIBUTE_NOT_SET,
                                     new String[] { "CLOG_PKG_FS_TYPE" });
           }
           if (clogDataForCfg.getLVName().trim().equals(""))
           {
              ((ValidationResultImpl)(this.check))
                   .addFailureReason(ValidationFailure.REASON.CLOG_CFG_ATTRIBUTE_NOT_SET,
                                     new String[] { "CLOG_PKG_LOG_VOL" });
           }
           if (clogDataForCfg.getSubnet().trim().equals(""))
           {
              ((ValidationResultImpl)(this.check))
                   .addFailureReason(ValidationFailure.REASON.CLOG_CFG_ATTRIBUTE_NOT_SET,
                                     new String[] { "CLOG_PKG_SUBNET" });
           }
           if (clogDataForCfg.getPkgIPAddress().trim().equals(""))
           {
              ((ValidationResultImpl)(this.check))
                   .addFailureReason(ValidationFailure.REASON.CLOG_CFG_ATTRIBUTE_NOT_SET,
                                     new String[] { "CLOG_PKG_IP" });
           }
        } // if.
        else
        {
           if (clogDataForCfg.getCLogRemoteHostOrIP().trim().equals(""))
           {
              ((ValidationResultImpl)(this.check))
                   .addFailureReason(ValidationFailure.REASON.CLOG_CFG_ATTRIBUTE_NOT_SET,
                                     new String[] { "CLOG_CONS_IP" });
           }
        } // else.
        // Ports are checked only for features in use: a TCP port of 0 is reported with "0" as the
        // bad value, while under UDP any port passes.
        if (isTcp && clogDataForCfg.getTcpPortNumber() <= 0)
        {
           String s = ""+clogDataForCfg.getTcpPortNumber();
           ((ValidationResultImpl)(this.check))
                   .addFailureReason(ValidationFailure.REASON.CLOG_CFG_ATTRIBUTE_BAD,
                                     new String[] { "CLOG_TCP_PORT", s });
        }
        // The default SSH port is 0, so enabling forwarding without setting a port always produces
        // this failure.
        if (isSsh && clogDataForCfg.getSshPortNumber() <= 0)
        {
           String s = ""+clogDataForCfg.getSshPortNumber();
           ((ValidationResultImpl)(this.check))
                   .addFailureReason(ValidationFailure.REASON.CLOG_CFG_ATTRIBUTE_BAD,
                                     new String[] { "CLOG_SSH_PORT", s });
        }
        return(this.check);
    } // isCommandValid.

    private void checkNodesInClusterAreUp(ValidationResultImpl check)
    {
       Cluster c = null;
       try
       {
          c = this.ls.getCluster();
       }
       catch (NoClusterException nce)
       {
          check.addFailureReason(ValidationFailure.REASON.CLUSTER_NOT_FOUND, null);
          return;
       }
       if (c == null) return;
       Map allNodes = c.getNodes();
       for (Iterator ii = allNodes.values().iterator(); ii.hasNext(); )
       {
          Node n = (Node)ii.next();
          if (n.getStatus() == Status.DOWN)
          {
             check.addFailureReason(ValidationFailure.REASON.NODE_NOT_UP,
                                    new String[] {n.getName()});
          }
       }
    }

    /**
     * Does not call isCommandValid itself, so callers who want validation call it first.
     */
    public synchronized Command applyConfig() throws DatamodelException {

        String commandId = this.cmdEngine.generateCommandId();

        // The command id makes the directory unique per call; for example, id abc gives
        // /var/opt/sgmgr/hpsmh/log/abc/clog-input.txt as the input path handed to the data source.
        String cmdLogDir =
           new StringBuffer().append("/var/opt/sgmgr/hpsmh/log/").append(commandId).toString();
        
        String clogInputPath = (new StringBuffer()).append(cmdLogDir)
            .append("/").append(CLOG_FILE_NAME).toString();
        // applyCommand is assigned before the file is written, so if writing fails,
        // getLastApplyCommand still returns this command even though it was never run.
        this.applyCommand = cmdEngine.getDataSource().getApplyCLogConfigurationCommand(clogInputPath, commandId);

        // Generate the CLog configuration.
        String cfgContent = clogDataForCfg.toCLogCfgFile();
        // The file goes under the directory the command reports, while the input path passed above
        // was built from the fixed prefix; both end in the same file name.
        String fileName = (new StringBuffer())
            .append(applyCommand.getCmdLogDirectory())
            .append("/")
            .append(CLOG_FILE_NAME).toString();
        try {        
            cmdEngine.createFile(fileName, cfgContent);
        } catch (Exception e) {
            // Any exception from createFile is wrapped in a DatamodelException that carries the
            // target file name, and runCommand is not reached.
            ValidationResultImpl res = new ValidationResultImpl();
            res.addFailureReason(ValidationFailure.REASON.LOCAL_FILE_WRITE_FAILED,
                                  new String[]{fileName});
            throw new DatamodelException("Failed to write CLog configuration file to local system.", res);
        }
        cmdEngine.runCommand(applyCommand, false);
        return(this.applyCommand);
    } // applyConfig.

    public synchronized Command getLastApplyCommand() {
        return(applyCommand);
    } // getLastApplyCommand.
}
