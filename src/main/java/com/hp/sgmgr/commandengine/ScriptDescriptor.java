/*
 * Names a fixed set of shell scripts as typed constants and turns any of them into an absolute
 * file path for the platform the program runs on. Each constant wraps only a script file name.
 * getAbsolutePath asks getScriptDirectory for the install directory that matches the platform
 * reported by PlatformConfig, then joins that directory and the file name with a slash. No state
 * changes after class loading, and the directory is looked up again on each call rather than
 * cached.
 */
package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.interfaces.commandengine.PlatformConfig;
import com.hp.sgmgr.utils.enums.BasicEnum;

/**
 * The interface is package-private, but ScriptEnum, as a member of an interface, is implicitly
 * public and static, so it can be reached through ScriptDescriptor.ScriptEnum from within this
 * package.
 */
interface ScriptDescriptor {
    /**
     * A class to define all shell scripts used by SGManager
     *
     */
    class ScriptEnum extends BasicEnum {

        /**
         * Script directory used when the platform is HP-UX, with no trailing slash because
         * getAbsolutePath adds the separator itself.
         */
        public static final String HPUX_SCRIPT_LOCATION = "/opt/hpsmh/tomcat/webapps/sgmgr/scripts";
        /**
         * Script directory shared by both Linux variants, Red Hat and SUSE, also kept without a
         * trailing slash.
         */
        public static final String LX_SCRIPT_LOCATION = "/opt/hp/hpsmh/tomcat/webapps/sgmgr/scripts";

        /**
         * Each constant holds only a bare file name; the directory is added at lookup time, so the
         * same constant resolves correctly on every supported platform.
         */
        public static final ScriptEnum SETUP_ENV = new ScriptEnum("envSetup.sh");

        public static final ScriptEnum VIEW_CLUSTER = new ScriptEnum("viewCluster.sh");

        public static final ScriptEnum VIEW_CC = new ScriptEnum("viewConClusters.sh");

        public static final ScriptEnum VIEW_CC_NAME = new ScriptEnum("viewConClustersName.sh");

        public static final ScriptEnum VIEW_UNODES = new ScriptEnum("viewUnusedNodes.sh");

        public static final ScriptEnum VIEW_NPAR = new ScriptEnum("viewNPar.sh");

        public static final ScriptEnum VIEW_VPAR = new ScriptEnum("viewVPar.sh");

        public static final ScriptEnum VIEW_OPS = new ScriptEnum("viewOracleDB.sh");

        public static final ScriptEnum VIEW_CLUSTER_FILTERED = new ScriptEnum("viewClusterFilteredNode.sh");

        public static final ScriptEnum VIEW_STORAGE_LOCAL_CLUSTER = new ScriptEnum("viewLocalClusterStorage.sh");

        public static final ScriptEnum VIEW_OP_METADATA = new ScriptEnum("viewOperationMetadataById.sh");

        public static final ScriptEnum VIEW_OP_METADATAS = new ScriptEnum("viewOperationMetadataLogs.sh");

        public static final ScriptEnum VIEW_OP_STDOUT = new ScriptEnum("viewOperationStdoutById.sh");

        public static final ScriptEnum VIEW_OP_STDMIX = new ScriptEnum("viewOperationStdmixById.sh");

        public static final ScriptEnum VIEW_FILE = new ScriptEnum("viewFileContent.sh");

        public static final ScriptEnum VIEW_FILE_ON_NODE = new ScriptEnum("viewFileContentOnNode.sh");

        public static final ScriptEnum SYS_COPY_LOCAL = new ScriptEnum("copyLocal.sh");

        public static final ScriptEnum SYS_COPY_REMOTE = new ScriptEnum("copyRemote.sh");

        public static final ScriptEnum SYS_COPY_TO_LOCAL = new ScriptEnum("copyRemoteToLocal.sh");

        public static final ScriptEnum SYS_CHMOD_LOCAL = new ScriptEnum("chmodLocal.sh");

        public static final ScriptEnum SYS_CHMOD_REMOTE = new ScriptEnum("chmodRemote.sh");

        public static final ScriptEnum SYS_VIEW_FILE_PROPERTIES =
                new ScriptEnum("viewFileProperties.sh");
       
        public static final ScriptEnum SYS_CHECK_FILE_CONSISTENCY =
            new ScriptEnum("checkFileConsistency.sh");
        
        public static final ScriptEnum CONFIG_APPLY =
                new ScriptEnum("configApplyConf.sh");

        public static final ScriptEnum CONFIG_CHECK =
                new ScriptEnum("configCheckConf.sh");

        public static final ScriptEnum CONFIG_CREATE_DEFAULT_CTRL_SCRT_TEMPLATE =
                new ScriptEnum("createDefaultControlScriptTemplate.sh");

        public static final ScriptEnum ARCHIVE_AND_DISTRIBUTE_TO_REMOTE_NODE =
                new ScriptEnum("archiveAndDistributeFile.sh");

        public static final ScriptEnum IS_CONFIG_DATA_PARSER_LINE =
                new ScriptEnum("generateIsConfigDataLineForParser.sh");

        public static final ScriptEnum CONFIG_APPLY_CLOG =
                new ScriptEnum("configApplyCLog.sh");

        public static final ScriptEnum CONFIG_DELETE =
                new ScriptEnum("configDelete.sh");


        public static final ScriptEnum GET_NEW_CLUSTER_CONFIG =
            new ScriptEnum("generateClusterConfig.sh");


        public static final ScriptEnum GET_NODES_CONFIG =
            new ScriptEnum("generateClusterNodesConfig.sh");

        public static final ScriptEnum GET_NODES_AS_UNODES_CONFIG =
            new ScriptEnum("generateNodesAsUnusedConfig.sh");

        public static final ScriptEnum ADMIN_RUN_CLUSTER =
            new ScriptEnum("adminRunCluster.sh");

        public static final ScriptEnum ADMIN_HALT_CLUSTER =
            new ScriptEnum("adminHaltCluster.sh");

        public static final ScriptEnum ADMIN_RUN_NODES =
            new ScriptEnum("adminRunNodes.sh");

        public static final ScriptEnum ADMIN_HALT_NODES =
            new ScriptEnum("adminHaltNodes.sh");

        public static final ScriptEnum ADMIN_RUN_PKGS =
            new ScriptEnum("adminRunPkgs.sh");

        public static final ScriptEnum ADMIN_HALT_PKGS =
            new ScriptEnum("adminHaltPkgs.sh");

        public static final ScriptEnum ADMIN_RUN_PKGS_ON_NODE =
            new ScriptEnum("adminRunPkgsOnNode.sh");

        public static final ScriptEnum ADMIN_MOD_PKGS =
            new ScriptEnum("adminModPkgs.sh");

        // Begin constructors

        /**
         * Creates a ScriptEnum for the given script file name
         *
         */
        private ScriptEnum(String value) {
            // The constructor is private, so the constants declared above are the only instances
            // this class creates, and callers can compare them by identity.
            super(value);
        }

        // End constructors

        // Begin methods

        /**
         * Gets the directory where the SGManager scripts reside
         *
         * @return the absolute path of the directory
         */
        public String getScriptDirectory() {
            // Platforms are compared with ==, so this relies on getPlatform returning the same
            // constant objects that PlatformConfig.PLATFORM exposes; HP-UX is tested first.
            if (PlatformConfig.PLATFORM.getPlatform() == PlatformConfig.PLATFORM.HPUX) {
                return HPUX_SCRIPT_LOCATION;
            } else if (PlatformConfig.PLATFORM.getPlatform() == PlatformConfig.PLATFORM.LINUX_REDHAT ||
                    PlatformConfig.PLATFORM.getPlatform() == PlatformConfig.PLATFORM.LINUX_SUSE) {
                // Red Hat and SUSE both resolve to the same Linux directory.
                return LX_SCRIPT_LOCATION;
            }
            else {
                // The assert fires only when the JVM runs with assertions enabled; otherwise
                // control falls through to the return below.
                assert false : "Unable to determine Serviceguard Manager script directory";
                // With an empty directory, getAbsolutePath yields a root-level path, for example
                // "/" followed by the script name.
                return "";
            }
        }

        /**
         * Gets the absolute path of the ScriptEnum
         *
         * @return String containing the absolute path
         */
        public String getAbsolutePath() {
            // Joins directory, "/" and the file name taken from BasicEnum's string form. If that
            // form is the constructor value, VIEW_CLUSTER on Red Hat resolves to
            // "/opt/hp/hpsmh/tomcat/webapps/sgmgr/scripts/viewCluster.sh".
            String absPath = new StringBuffer().append(getScriptDirectory())
                                               .append("/")
                                               .append(super.toString())
                                               .toString();

            // A new string is built on each call, so a platform change seen by getPlatform is
            // reflected in the next result.
            return absPath;
        }

        // End methods

    }
}
