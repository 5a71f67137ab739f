/*
 * Declares the command engine module: the CMD_MSG message names used in its communication
 * protocol, and calls for the user's role and identity, saving and loading the data source,
 * running commands, reading and creating files, cluster file properties, consistency checks and
 * tracking operations by command id. Only signatures appear here.
 */
package com.hp.sgmgr.interfaces;

import com.hp.sgmgr.interfaces.commandengine.ClusterFileProperty;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.commandengine.CommandEngineException;
import com.hp.sgmgr.interfaces.commandengine.DataSource;
import com.hp.sgmgr.interfaces.commandengine.PlatformConfig;
import com.hp.sgmgr.utils.enums.BasicEnum;

import java.io.IOException;

/**
 * This is a module interface.
 */

public interface CommandEngineIF extends ModuleInstance {

    /**
     * these constants are part of the communication protocol for
     * messages passed to a CommandEngine.
     */
    public static class CMD_MSG extends BasicEnum {
        /**
         * The constructor is private, so the constants declared here are the only CMD_MSG
         * instances; each one passes its name string to BasicEnum.
         */
        private CMD_MSG(String n) {
            super(n);
        }

        public static final CMD_MSG NO_MSG = new CMD_MSG("NO_MSG");
        public static final CMD_MSG RUN_CLUSTER = new CMD_MSG("RUN_CLUSTER");
        /**
         * Each message string equals its constant name, except for GET_CC_INFO below.
         */
        public static final CMD_MSG RUN_CLUSTER_ON_NODES = new CMD_MSG(
                "RUN_CLUSTER_ON_NODES");
        public static final CMD_MSG HALT_CLUSTER = new CMD_MSG("HALT_CLUSTER");
        /**
         * Node messages come as singular and plural pairs: RUN_NODE with RUN_NODES, and HALT_NODE
         * with HALT_NODES.
         */
        public static final CMD_MSG RUN_NODE = new CMD_MSG("RUN_NODE");
        public static final CMD_MSG RUN_NODES = new CMD_MSG("RUN_NODES");
        public static final CMD_MSG HALT_NODE = new CMD_MSG("HALT_NODE");
        public static final CMD_MSG HALT_NODES = new CMD_MSG("HALT_NODES");
        /**
         * Each _PKG message from here through DELETE_PKG has a matching _PKGS form.
         */
        public static final CMD_MSG RUN_PKG = new CMD_MSG("RUN_PKG");
        public static final CMD_MSG RUN_PKGS = new CMD_MSG("RUN_PKGS");
        public static final CMD_MSG HALT_PKG = new CMD_MSG("HALT_PKG");
        public static final CMD_MSG MOVE_PKG = new CMD_MSG("MOVE_PKG");
        public static final CMD_MSG MOVE_PKGS = new CMD_MSG("MOVE_PKGS");
        public static final CMD_MSG HALT_PKGS = new CMD_MSG("HALT_PKGS");
        public static final CMD_MSG ENABLE_PKG_AUTORUN = new CMD_MSG(
                "ENABLE_PKG_AUTORUN");
        public static final CMD_MSG ENABLE_PKGS_AUTORUN = new CMD_MSG(
                "ENABLE_PKGS_AUTORUN");
        public static final CMD_MSG DISABLE_PKG_AUTORUN = new CMD_MSG(
                "DISABLE_PKG_AUTORUN");
        public static final CMD_MSG DISABLE_PKGS_AUTORUN = new CMD_MSG(
                "DISABLE_PKGS_AUTORUN");
        public static final CMD_MSG ENABLE_PKG_NODE_SWITCH = new CMD_MSG(
                "ENABLE_PKG_NODE_SWITCH");
        public static final CMD_MSG ENABLE_PKGS_NODE_SWITCH = new CMD_MSG(
                "ENABLE_PKGS_NODE_SWITCH");
        public static final CMD_MSG DISABLE_PKG_NODE_SWITCH = new CMD_MSG(
                "DISABLE_PKG_NODE_SWITCH");
        public static final CMD_MSG DISABLE_PKGS_NODE_SWITCH = new CMD_MSG(
                "DISABLE_PKGS_NODE_SWITCH");
        public static final CMD_MSG RESET_SRV_CNT = new CMD_MSG("RESET_SRV_CNT");
        public static final CMD_MSG RESET_SRV_CNT_ON_NODE = new CMD_MSG(
                "RESET_SRV_CNT_ON_NODE");
        public static final CMD_MSG APPLY_CLOG = new CMD_MSG("APPLY_CLOG");
        public static final CMD_MSG DELETE_PKG = new CMD_MSG("DELETE_PKG");
        public static final CMD_MSG DELETE_PKGS = new CMD_MSG("DELETE_PKGS");
        public static final CMD_MSG CMVIEWCL_CMD = new CMD_MSG("CMVIEWCL_CMD");
        public static final CMD_MSG CMQUERYCL_CMD = new CMD_MSG("CMQUERYCL_CMD");
        public static final CMD_MSG GET_HOST_TYPE = new CMD_MSG("GET_HOST_TYPE");
        public static final CMD_MSG GET_ORACLE_DB_INFO = new CMD_MSG(
                "GET_ORACLE_DB_INFO");
        public static final CMD_MSG GET_NPAR_INFO = new CMD_MSG("GET_NPAR_INFO");
        public static final CMD_MSG GET_VPAR_INFO = new CMD_MSG("GET_VPAR_INFO");
        /**
         * The constant name and its string differ here; the string sent is
         * GET_CONTINENTAL_CLUSTER_INFO.
         */
        public static final CMD_MSG GET_CC_INFO = new CMD_MSG(
                "GET_CONTINENTAL_CLUSTER_INFO");
        public static final CMD_MSG NEW_CLUSTER = new CMD_MSG("NEW_CLUSTER");
        public static final CMD_MSG MODIFY_CLUSTER = new CMD_MSG("MODIFY_CLUSTER");
        public static final CMD_MSG CHG_CLUSTER_MEMBERSHIP = new CMD_MSG(
                "CHG_CLUSTER_MEMBERSHIP");
        public static final CMD_MSG APPLY_CLUSTER = new CMD_MSG("APPLY_CLUSTER");
        public static final CMD_MSG CHECK_CLUSTER = new CMD_MSG("CHECK_CLUSTER");
        public static final CMD_MSG DELETE_CLUSTER = new CMD_MSG("DELETE_CLUSTER");
        public static final CMD_MSG MAKE_CTRL_SCRIPT = new CMD_MSG(
                "MAKE_CTRL_SCRIPT");
        public static final CMD_MSG MAKE_CTRL_SCRIPT_FOR_PKG = new CMD_MSG(
                "MAKE_CTRL_SCRIPT_FOR_PKG");
        public static final CMD_MSG GET_CTRL_SCRIPT = new CMD_MSG(
                "GET_CTRL_SCRIPT");
        public static final CMD_MSG ARCHIVE_DIST_CTRL_SCRIPT = new CMD_MSG(
                "ARCHIVE_DIST_CTRL_SCRIPT");
        public static final CMD_MSG CREATE_DIST_CTRL_SCRIPT = new CMD_MSG(
                "CREATE_DIST_CTRL_SCRIPT");
        /**
         * APPLY and CHECK each come in a single-package form and a multi-package form.
         */
        public static final CMD_MSG APPLY_PACKAGE = new CMD_MSG("APPLY_PACKAGE");
        public static final CMD_MSG CHECK_PACKAGE = new CMD_MSG("CHECK_PACKAGE");
        public static final CMD_MSG APPLY_PACKAGES = new CMD_MSG("APPLY_PACKAGES");
        public static final CMD_MSG CHECK_PACKAGES = new CMD_MSG("CHECK_PACKAGES");

        /**
         * This is a plain String, not a CMD_MSG instance, so it is not one of the message values.
         */
        public static final String ARG_DELIM = "~";
    }


    public PlatformConfig getPlatformConfig();
    
    public boolean isAdminConfigOperationRunning();
    public boolean isOperator();
    public boolean isAdmin();

    public String getUser();
    public String getSmhrunUser();


    /**
     * Saving takes the directory and the file name separately; loading takes one path.
     */
    public void saveDataSource(String filePath, String fileName);
    public void loadDataSource(String datFilePath);

    public DataSource getDataSource();

    /**
     * Neither run method returns a result or declares a checked exception.
     */
    public void runCommand(final Command command, final boolean best_try);

    public void runCommandAndHideInOplogIfSuccess(final Command command, final boolean best_try);
    
    /**
     * Returns the contents as a StringBuffer; savename is passed along with the source path.
     */
    public StringBuffer getFile(String filepath, String savename);

    /**
     * Unlike getFile, creation reports success as a boolean and may throw CommandEngineException.
     */
    public boolean createFile(String filepath, String text)
                                    throws CommandEngineException;

    public ClusterFileProperty getClusterFileProperty(String ccmd, String[] args);

    /**
     * Takes a cluster temp file name plus arguments and may throw IOException.
     */
    public boolean checkConsistency(String cluster_temp_file, String[] args)
                        throws IOException;

    public OperationData[] getAllOperations();
    
    /**
     * getOperation, both output getters and removeOperationData all key on a String, the same type
     * that generateCommandId returns.
     */
    public OperationData getOperation(String commandId);
    
    public StringBuffer getOperationStdoutById(String commandId);
    public StringBuffer getOperationStdmixById(String commandId);
    
    public String generateCommandId();
    public boolean removeOperationData(String commandId);
    /**
     * Both removal calls report their outcome as a boolean.
     */
    public boolean removeAllOperationData();
}
