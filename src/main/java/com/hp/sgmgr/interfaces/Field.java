/*
 * Defines a fixed set of Field constants, each naming one value on a data-model class by its
 * owning class, a property name, a field name and, for some, a value type. The Class constants are
 * resolved by name through loadClass first, and then each Field constant is built from them. Each
 * constant hands its superclass an id made of the owning class's name without its package, a dot
 * and the field name, such as "Cluster.name". getAllFields and both getField overloads look
 * constants up through superclass methods keyed by the Class object held in CLASS. isBeanAccessor
 * reports whether a property name was given; constants built with a null property name carry a
 * value type instead.
 */
package com.hp.sgmgr.interfaces;

import com.hp.sgmgr.utils.enums.BasicEnum;

import java.util.List;

/**
 * Every constructor is private, so the only instances are the public static constants declared
 * below; callers look them up or compare them, and cannot create new ones.
 */
public class Field
	extends BasicEnum {

    // These must be initialized before the Field constants that use them.
    static final Class CL_LINK_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.Cluster");
    /**
     * Used only as a value type, never as an owning class, by CL_LINK, ACCESSPE_OBJECT,
     * PKG_DEP_DEPENDEE, NODE_LINK and PKG_LINK.
     */
    static final Class NAMED_OBJECT_HP_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.NamedObject");
    /**
     * Many entries name the same class. Class.forName returns the same Class object for the same
     * name and loader, so CL_NAME_CLASS, CL_LINK_CLASS and the other Cluster entries hold one
     * object. The ids of the Fields built from them differ only by field name.
     */
    static final Class CL_NAME_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.Cluster");
    static final Class CL_STATUS_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.Cluster");
    static final Class CL_HB_INTERVAL_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.Cluster");
    static final Class CL_NODE_TIMEOUT_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.Cluster");
    static final Class CL_AUTOSTART_TIMEOUT_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.Cluster");
    static final Class CL_NET_POLLING_INTERVAL_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.Cluster");
    static final Class CL_MAX_PACKAGES_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.Cluster");
    static final Class CL_FAILOVER_OPTIMIZATION_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.Cluster");
    static final Class CL_NET_FAILURE_DETECTION_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.Cluster");
    static final Class CL_ALERTS_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.Cluster");
    /**
     * Value type for the three summary-status constants CL_ALERTS, PKG_ALERTS and CC_ALERTS, whose
     * property name is null.
     */
    static final Class STATUS_OBJECT_HP_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.StatusObject");
    static final Class CL_FORMATION_TIME_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.Cluster");
    static final Class CL_MAX_REFORMATION_DURATION_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.Cluster");
    static final Class CL_IO_TIMEOUT_EXTENSION_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.Cluster");
    static final Class CL_SG_VERSION_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.Cluster");
    /**
     * java.util.List is an interface, which Class.forName loads like any class. It serves only as
     * the value type of CL_SG_VERSION and EMS_CONDITION.
     */
    static final Class LIST_HP_CLASS = loadClass("java.util.List");
    static final Class CPV_DEVICE_NAME_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.ConnectedPhysicalVolume");
    static final Class CVG_ACTIVATION_MODE_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.ConnectedVolumeGroup");
    static final Class CVG_STATE_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.ConnectedVolumeGroup");
    static final Class LOCK_TYPE_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.ClusterLock");
    static final Class LOCK_QS_HOST_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.LockQuorumServer");
    static final Class LOCK_QS_ADDR_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.LockQuorumServer");
    static final Class LOCK_QS_POLLING_INTERVAL_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.LockQuorumServer");
    static final Class LOCK_QS_TIMEOUT_EXTENSION_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.LockQuorumServer");
    static final Class QS_NODE_STATUS_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.QuorumServerOnNode");
    static final Class LOCK_DS_FIRST_VG_NAME_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.LockDiskSingle");
    /**
     * java.lang.String is used here as an owning class. getClassName strips "java.lang" plus the
     * dot, so LOCK_DS_FIRST_PV_NAME gets the id "String.singleLockPVName".
     */
    static final Class LOCK_DS_FIRST_PV_NAME_CLASS = loadClass("java.lang.String");
    static final Class STRING_HP_CLASS = loadClass("java.lang.String");
    /**
     * Status is used both as an owning class, which gives ids such as "Status.singleLockPVStatus",
     * and as the value type of the same constants through STATUS_CLASS.
     */
    static final Class LOCK_DS_FIRST_PV_STATUS_CLASS = loadClass("com.hp.sgmgr.utils.Status");
    static final Class STATUS_CLASS = loadClass("com.hp.sgmgr.utils.Status");
    static final Class LOCK_DD_FIRST_VG_NAME_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.LockDiskDual");
    static final Class LOCK_DD_FIRST_PV_NAME_CLASS = loadClass("java.lang.String");
    static final Class LOCK_DD_FIRST_PV_STATUS_CLASS = loadClass("com.hp.sgmgr.utils.Status");
    static final Class LOCK_DD_SECOND_VG_NAME_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.LockDiskDual");
    static final Class LOCK_DD_SECOND_PV_NAME_CLASS = loadClass("java.lang.String");
    static final Class LOCK_DD_SECOND_PV_STATUS_CLASS = loadClass("com.hp.sgmgr.utils.Status");
    static final Class LOCK_LUN_DEVICE_NAME_CLASS = loadClass("java.lang.String");
    static final Class LOCK_LUN_DEVICE_STATUS_CLASS = loadClass("com.hp.sgmgr.utils.Status");
    static final Class ACCESSPE_USER_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.AccessPolicyEntry");
    static final Class ACCESSPE_HOST_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.AccessPolicyEntry");
    static final Class ACCESSPE_ROLE_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.AccessPolicyEntry");
    static final Class ACCESSPE_OBJECT_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.AccessPolicyEntry");
    static final Class EMS_NODE_STATUS_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.MonitoredEMSResourceOnNode");
    static final Class EMS_PATH_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.MonitoredEMSResource");
    static final Class EMS_START_TYPE_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.MonitoredEMSResource");
    static final Class EMS_POLLING_INTERVAL_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.MonitoredEMSResource");
    static final Class EMS_CONDITION_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.MonitoredEMSResource");
    static final Class SUBNET_NODE_STAUS_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.MonitoredSubnetOnNode");
    static final Class PKG_SUBNET_INTERCONNECT_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.MonitoredSubnet");
    static final Class SUBNET_ADDRESS_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.Subnet");
    static final Class SUBNET_NETMASK_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.Subnet");
    static final Class SUBNET_USAGE_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.Subnet");
    static final Class CS_OS_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.ComputerSystem");
    /**
     * The JVM binary name for Object[], which Class.forName accepts. It is used only as CS_OS's
     * value type. Class.getPackage returns null for an array class, so getClassName cannot take
     * one, and array classes must stay out of the owning-class position.
     */
    static final Class OBJECT_ARRAY_HP_CLASS = loadClass("[Ljava.lang.Object;");
    static final Class CS_OS_VERSION_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.ComputerSystem");
    static final Class CS_OS_STATUS_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.ComputerSystem");
    static final Class CS_HOST_NAME_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.ComputerSystem");
    static final Class CS_VM_ENV_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.ComputerSystem");
    static final Class NPAR_NUMBER_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.NPar");
    static final Class VPAR_NAME_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.VPar");
    static final Class CS_CPU_ARCH_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.ComputerSystem");
    static final Class CS_OS_DISTRO_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.ComputerSystem");
    static final Class PKG_DEP_NODE_STATUS_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.PackageDependencyOnNode");
    static final Class PKG_DEP_NAME_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.PackageDependency");
    static final Class PKG_DEP_LINK_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.PackageDependency");
    static final Class PKG_DEP_CONDITION_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.PackageDependency");
    static final Class PKG_DEP_LOCATION_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.PackageDependency");
    static final Class PKG_DEP_DEPENDENT_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.PackageDependency");
    static final Class PKG_DEP_DEPENDEE_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.PackageDependency");
    static final Class NODE_LINK_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.Node");
    static final Class NODE_NAME_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.Node");
    static final Class NODE_NODE_NAME_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.Node");
    static final Class NODE_STATUS_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.Node");
    static final Class NODE_STATE_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.Node");
    static final Class NODE_SUMMARY_STATUS_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.Node");
    static final Class NODE_SG_VERSION_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.Node");
    static final Class NODE_SERIALHB_DEVICE_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.Node");
    static final Class NODE_SERIALHB_STATUS_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.Node");
    static final Class PKG_LINK_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.SGPackage");
    static final Class PKG_NAME_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.SGPackage");
    static final Class PKG_STATUS_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.SGPackage");
    static final Class PKG_STATE_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.SGPackage");
    static final Class PKG_ALERTS_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.SGPackage");
    static final Class PKG_CURNODE_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.SGPackage");
    static final Class PKG_TYPE_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.SGPackage");
    static final Class PKG_AUTO_RUN_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.SGPackage");
    static final Class ENABLED_STATE_CLASS = loadClass("com.hp.sgmgr.utils.EnabledState");
    static final Class PKG_INITIAL_AUTO_RUN_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.SGPackage");
    static final Class PKG_NODE_FAIL_FAST_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.SGPackage");
    static final Class PKG_LOCAL_LUN_FAILOVER_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.SGPackage");
    static final Class PKG_FAILOVER_POLICY_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.SGPackage");
    /**
     * Class.forName needs the binary name of a nested class, with '$' and not '.'. getClassName
     * keeps the '$', so this class would map to "SGPackage$FAILOVER_POLICY".
     */
    static final Class FAILOVER_POLICY_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.SGPackage$FAILOVER_POLICY");
    static final Class PKG_FAILBACK_POLICY_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.SGPackage");
    static final Class FAILBACK_POLICY_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.SGPackage$FAILBACK_POLICY");
    static final Class PKG_RUN_SCRIPT_TIMEOUT_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.SGPackage");
    static final Class PKG_HALT_SCRIPT_TIMEOUT_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.SGPackage");
    static final Class PKG_RUN_SCRIPT_PATH_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.SGPackage");
    static final Class PKG_HALT_SCRIPT_PATH_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.SGPackage");
    static final Class PKG_LOG_PATH_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.SGPackage");
    /**
     * Object-style array name for String[]. It is used only as PKG_LOG_PATH's value type and, as
     * with OBJECT_ARRAY_HP_CLASS, never as an owning class.
     */
    static final Class STRING_ARRAY_HP_CLASS = loadClass("[Ljava.lang.String;");
    static final Class PKG_SWITCHING_TOTALS_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.SGPackage");
    static final Class PKG_PRIORITY_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.SGPackage");
    static final Class PKG_SUCCESSOR_HALT_TIMEOUT_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.SGPackage");
    static final Class PKG_NODE_ORDER_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.PackageOnNode");
    static final Class PKG_NODE_SWITCHING_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.PackageOnNode");
    static final Class PKG_NODE_STATUS_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.PackageOnNode");
    static final Class PKG_DATA_REPLICATION_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.SGPackage");
    static final Class PKG_NODE_LAST_RUN_TIME_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.PackageOnNode");
    static final Class PKG_NODE_LAST_HALT_TIME_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.PackageOnNode");
    static final Class PKG_SERVICE_TOTALS_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.SGPackage");
    static final Class TOTALS_HP_CLASS = loadClass("com.hp.sgmgr.utils.Totals");
    static final Class PKG_TOTAL_SERVICE_RESTARTS_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.SGPackage");
    /**
     * Value type shared by PKG_TOTAL_SERVICE_RESTARTS and PKG_NODE_TOTAL_SERVICE_RESTARTS. Those
     * two keep separate ids only because their owning classes differ (SGPackage versus
     * PackageOnNode).
     */
    static final Class INTEGER_HP_CLASS = loadClass("java.lang.Integer");
    static final Class PKG_NODE_TOTAL_SERVICE_RESTARTS_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.PackageOnNode");
    static final Class PKG_ENVIRONMENT_VARIABLE_NAME_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.EnvironmentVariable");
    static final Class PKG_ENVIRONMENT_VARIABLE_VALUE_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.EnvironmentVariable");
    static final Class SRV_NAME_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.Service");
    static final Class SRV_NODE_STATUS_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.ServiceOnNode");
    static final Class SRV_HALT_TIMEOUT_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.Service");
    static final Class SRV_NODE_RESTART_ATTEMPTS_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.ServiceOnNode");
    static final Class SRV_NODE_MAX_RESTARTS_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.ServiceOnNode");
    static final Class SRV_FAIL_FAST_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.Service");
    static final Class NI_NAME_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.NetworkInterface");
    static final Class NI_STATUS_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.NetworkInterface");
    static final Class NI_MAC_TYPE_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.NetworkInterface");
    static final Class NI_HW_PATH_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.NetworkInterface");
    static final Class NI_MAC_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.NetworkInterface");
    static final Class NI_PRIMARY_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.NetworkInterface");
    static final Class IP_ADDRESS_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.IPAddress");
    static final Class VG_NAME_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.VolumeGroup");
    static final Class VG_CLUSTER_AWARE_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.VolumeGroup");
    static final Class LV_NAME_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.LogicalVolume");
    static final Class FS_MOUNT_DIR_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.FileSystem");
    /**
     * This entry loads Node, not FileSystem, so FS_MOUNT_NODE's id is "Node.mountNode" and it
     * appears under Node in field-id lookups.
     */
    static final Class FS_MOUNT_NODE_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.Node");
    static final Class OPS_DB_NAME_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.OPSDatabase");
    static final Class OPS_DB_NODE_STATUS_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.OPSDatabaseNodeStatus");
    static final Class OPS_DB_NODE_NAME_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.OPSDatabaseNodeStatus");
    static final Class EXT_TYPE_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.SoftwareExtension");
    static final Class EXT_SUPPORTED_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.SoftwareExtension");
    static final Class EXT_INSTALLED_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.SoftwareExtension");
    static final Class EXT_CONFIGURED_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.SoftwareExtension");
    static final Class NODE_PACKAGE_TOTALS_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.Node");
    static final Class PKG_PRIMARY_NODE_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.SGPackage");
    static final Class PKG_HAS_DEPENDENCIES_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.SGPackage");
    static final Class YES_NO_CLASS = loadClass("com.hp.sgmgr.utils.YesNo");
    static final Class CC_ALERTS_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.ContinentalCluster");
    static final Class CC_PRIMARY_CLUSTER_LINK_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.CCCluster");
    static final Class CC_PRIMARY_CLUSTER_STATUS_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.CCCluster");
    static final Class CC_RECOVERY_CLUSTER_LINK_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.CCCluster");
    static final Class CC_RECOVERY_CLUSTER_STATUS_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.CCCluster");
    static final Class CC_EVENT_LEVEL_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.CCClusterData");
    static final Class CC_POLLING_INTERVAL_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.CCClusterData");
    static final Class CC_RG_NAME_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.CCRecoveryGroup");
    static final Class CC_PKG_NAME_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.CCRecoveryGroup");
    static final Class CC_PKG_STATUS_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.CCRecoveryGroup");
    static final Class CC_RPKG_NAME_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.CCRecoveryGroup");
    static final Class CC_RPKG_STATUS_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.CCRecoveryGroup");
    static final Class CC_EVENT_NAME_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.CCMonitoredEventLevel");
    static final Class CC_EVENT_TYPE_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.CCDurationEvent");
    static final Class CC_EVENT_DURATION_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.CCDurationEvent");
    static final Class CC_EVENT_LAST_SENT_CLASS = loadClass("com.hp.sgmgr.interfaces.datamodel.CCDurationEvent");
    /**
     * Loads Field itself while Field's own static initializer is still running. The JVM treats a
     * recursive initialization request from the same thread as already complete and returns the
     * Class object without re-running the initializer. Because this line comes before the Field
     * constants, CLASS is already set when any of them is constructed.
     */
    static final Class CLASS = loadClass("com.hp.sgmgr.interfaces.Field");

    /**
     * Four-argument form with a null property name, so isBeanAccessor is false, and the
     * NamedObject value type satisfies the constructor's second assertion. The id is
     * "Cluster.link".
     */
    public static final Field CL_LINK = new Field(CL_LINK_CLASS, null, "link", NAMED_OBJECT_HP_CLASS);

    /**
     * Two-argument form: "name" serves as both property name and field name, the value type stays
     * null, and the id is "Cluster.name".
     */
    public static final Field CL_NAME = new Field(CL_NAME_CLASS, "name");

    public static final Field CL_STATUS = new Field(CL_STATUS_CLASS, "status");

    public static final Field CL_HB_INTERVAL = new Field(CL_HB_INTERVAL_CLASS, "heartbeatInterval");

    public static final Field CL_NODE_TIMEOUT = new Field(CL_NODE_TIMEOUT_CLASS, "nodeTimeout");

    public static final Field CL_AUTOSTART_TIMEOUT = new Field(CL_AUTOSTART_TIMEOUT_CLASS, "autostartTimeout");

    public static final Field CL_NET_POLLING_INTERVAL = new Field(CL_NET_POLLING_INTERVAL_CLASS, "networkPollingInterval");

    public static final Field CL_MAX_PACKAGES = new Field(CL_MAX_PACKAGES_CLASS, "maxConfiguredPackages");

    public static final Field CL_FAILOVER_OPTIMIZATION = new Field(CL_FAILOVER_OPTIMIZATION_CLASS, "failoverOptimization");

    public static final Field CL_NET_FAILURE_DETECTION = new Field(CL_NET_FAILURE_DETECTION_CLASS, "networkFailureDetectionMode");

    /**
     * The field name, not the constant's name, forms the id, so this constant is found as
     * "Cluster.summaryStatus".
     */
    public static final Field CL_ALERTS = new Field(CL_ALERTS_CLASS, null, "summaryStatus", STATUS_OBJECT_HP_CLASS);

    public static final Field CL_FORMATION_TIME = new Field(CL_FORMATION_TIME_CLASS, "clusterFormationTime");

    public static final Field CL_MAX_REFORMATION_DURATION = new Field(CL_MAX_REFORMATION_DURATION_CLASS, "maxReformationDuration");

    public static final Field CL_IO_TIMEOUT_EXTENSION = new Field(CL_IO_TIMEOUT_EXTENSION_CLASS, "IOTimeoutExtension");

    /**
     * Cluster's version carries a List value type and no property name. NODE_SG_VERSION, by
     * contrast, is a plain two-argument property with a null value type.
     */
    public static final Field CL_SG_VERSION = new Field(CL_SG_VERSION_CLASS, null, "sgVersion", LIST_HP_CLASS);

    public static final Field CPV_DEVICE_NAME = new Field(CPV_DEVICE_NAME_CLASS, "deviceName");

    public static final Field CVG_ACTIVATION_MODE = new Field(CVG_ACTIVATION_MODE_CLASS, "activationMode");

    public static final Field CVG_STATE = new Field(CVG_STATE_CLASS, "vgState");

    public static final Field LOCK_TYPE = new Field(LOCK_TYPE_CLASS, "lockType");

    public static final Field LOCK_QS_HOST = new Field(LOCK_QS_HOST_CLASS, "qsHost");

    public static final Field LOCK_QS_ADDR = new Field(LOCK_QS_ADDR_CLASS, "QsAddr");

    public static final Field LOCK_QS_POLLING_INTERVAL = new Field(LOCK_QS_POLLING_INTERVAL_CLASS, "pollingInterval");

    public static final Field LOCK_QS_TIMEOUT_EXTENSION = new Field(LOCK_QS_TIMEOUT_EXTENSION_CLASS, "timeoutExtension");

    /**
     * "status" recurs across many constants, but each owner class differs, so this one is
     * "QuorumServerOnNode.status" and does not clash with EMS_NODE_STATUS or PKG_NODE_STATUS.
     */
    public static final Field QS_NODE_STATUS = new Field(QS_NODE_STATUS_CLASS, "status");

    public static final Field LOCK_DS_FIRST_VG_NAME = new Field(LOCK_DS_FIRST_VG_NAME_CLASS, "firstVGName");

    /**
     * The property name is the literal string "this", not a named property, so isBeanAccessor is
     * true. Here the owning class is the value's own type (String), unlike constants keyed by a
     * data-model class.
     */
    public static final Field LOCK_DS_FIRST_PV_NAME = new Field(LOCK_DS_FIRST_PV_NAME_CLASS, "this", "singleLockPVName", STRING_HP_CLASS);

    public static final Field LOCK_DS_FIRST_PV_STATUS = new Field(LOCK_DS_FIRST_PV_STATUS_CLASS, "this", "singleLockPVStatus", STATUS_CLASS);

    public static final Field LOCK_DD_FIRST_VG_NAME = new Field(LOCK_DD_FIRST_VG_NAME_CLASS, "firstVGName");

    /**
     * Same "this" pattern as the single-lock entries. The distinct field names firstLockPVName and
     * secondLockPVName keep the two String-owned ids apart.
     */
    public static final Field LOCK_DD_FIRST_PV_NAME = new Field(LOCK_DD_FIRST_PV_NAME_CLASS, "this", "firstLockPVName", STRING_HP_CLASS);

    public static final Field LOCK_DD_FIRST_PV_STATUS = new Field(LOCK_DD_FIRST_PV_STATUS_CLASS, "this", "firstLockPVStatus", STATUS_CLASS);

    public static final Field LOCK_DD_SECOND_VG_NAME = new Field(LOCK_DD_SECOND_VG_NAME_CLASS, "secondVGName");

    public static final Field LOCK_DD_SECOND_PV_NAME = new Field(LOCK_DD_SECOND_PV_NAME_CLASS, "this", "secondLockPVName", STRING_HP_CLASS);

    public static final Field LOCK_DD_SECOND_PV_STATUS = new Field(LOCK_DD_SECOND_PV_STATUS_CLASS, "this", "secondLockPVStatus", STATUS_CLASS);

    public static final Field LOCK_LUN_DEVICE_NAME = new Field(LOCK_LUN_DEVICE_NAME_CLASS, "this", "lockLunName", STRING_HP_CLASS);

    public static final Field LOCK_LUN_DEVICE_STATUS = new Field(LOCK_LUN_DEVICE_STATUS_CLASS, "this", "lockLunStatus", STATUS_CLASS);

    /**
     * The value type is the owning class itself (AccessPolicyEntry). The same holds for the host
     * and role entries below; only ACCESSPE_OBJECT uses NamedObject.
     */
    public static final Field ACCESSPE_USER = new Field(ACCESSPE_USER_CLASS, null, "user", ACCESSPE_USER_CLASS);

    public static final Field ACCESSPE_HOST = new Field(ACCESSPE_HOST_CLASS, null, "host", ACCESSPE_HOST_CLASS);

    public static final Field ACCESSPE_ROLE = new Field(ACCESSPE_ROLE_CLASS, null, "role", ACCESSPE_ROLE_CLASS);

    public static final Field ACCESSPE_OBJECT = new Field(ACCESSPE_OBJECT_CLASS, null, "SGObject", NAMED_OBJECT_HP_CLASS);

    public static final Field EMS_NODE_STATUS = new Field(EMS_NODE_STATUS_CLASS, "status");

    public static final Field EMS_PATH = new Field(EMS_PATH_CLASS, "path");

    public static final Field EMS_START_TYPE = new Field(EMS_START_TYPE_CLASS, "type");

    public static final Field EMS_POLLING_INTERVAL = new Field(EMS_POLLING_INTERVAL_CLASS, "pollingInterval");

    public static final Field EMS_CONDITION = new Field(EMS_CONDITION_CLASS, null, "condition", LIST_HP_CLASS);

    public static final Field SUBNET_NODE_STAUS = new Field(SUBNET_NODE_STAUS_CLASS, "status");

    public static final Field PKG_SUBNET_INTERCONNECT = new Field(PKG_SUBNET_INTERCONNECT_CLASS, "InterconnectSubnet");

    public static final Field SUBNET_ADDRESS = new Field(SUBNET_ADDRESS_CLASS, "address");

    public static final Field SUBNET_NETMASK = new Field(SUBNET_NETMASK_CLASS, "netMask");

    public static final Field SUBNET_USAGE = new Field(SUBNET_USAGE_CLASS, "usage");

    /**
     * The value type is Object[], resolved by name above; the property name is null, so this entry
     * is not a bean accessor.
     */
    public static final Field CS_OS = new Field(CS_OS_CLASS, null, "operatingSystem", OBJECT_ARRAY_HP_CLASS);

    public static final Field CS_OS_VERSION = new Field(CS_OS_VERSION_CLASS, "osVersion");

    public static final Field CS_OS_STATUS = new Field(CS_OS_STATUS_CLASS, "osStatus");

    public static final Field CS_HOST_NAME = new Field(CS_HOST_NAME_CLASS, "hostName");

    public static final Field CS_VM_ENV = new Field(CS_VM_ENV_CLASS, "VirtualEnvironment");

    /**
     * The field name "name" on NPar gives the id "NPar.name"; VPAR_NAME's owner differs, giving
     * "VPar.name".
     */
    public static final Field NPAR_NUMBER = new Field(NPAR_NUMBER_CLASS, "name");

    public static final Field VPAR_NAME = new Field(VPAR_NAME_CLASS, "name");

    public static final Field CS_CPU_ARCH = new Field(CS_CPU_ARCH_CLASS, "cpuArchitecture");

    public static final Field CS_OS_DISTRO = new Field(CS_OS_DISTRO_CLASS, "osDistribution");

    public static final Field PKG_DEP_NODE_STATUS = new Field(PKG_DEP_NODE_STATUS_CLASS, "status");

    public static final Field PKG_DEP_NAME = new Field(PKG_DEP_NAME_CLASS, "name");

    /**
     * Combines the "this" property name with a value type equal to the owning class, so it is a
     * bean accessor that still carries a value type. Its id is "PackageDependency.link".
     */
    public static final Field PKG_DEP_LINK = new Field(PKG_DEP_LINK_CLASS, "this", "link", PKG_DEP_LINK_CLASS);

    public static final Field PKG_DEP_CONDITION = new Field(PKG_DEP_CONDITION_CLASS, "condition");

    public static final Field PKG_DEP_LOCATION = new Field(PKG_DEP_LOCATION_CLASS, "location");

    public static final Field PKG_DEP_DEPENDENT = new Field(PKG_DEP_DEPENDENT_CLASS, "Dependent");

    /**
     * Unlike PKG_DEP_DEPENDENT above, which is a plain property, the dependee carries a
     * NamedObject value type and no property name.
     */
    public static final Field PKG_DEP_DEPENDEE = new Field(PKG_DEP_DEPENDEE_CLASS, null, "Dependee", NAMED_OBJECT_HP_CLASS);

    public static final Field NODE_LINK = new Field(NODE_LINK_CLASS, null, "link", NAMED_OBJECT_HP_CLASS);

    public static final Field NODE_NAME = new Field(NODE_NAME_CLASS, "name");

    /**
     * Three-argument form: the property is "name" but the field name is "nodeName". The id is
     * therefore "Node.nodeName" and stays distinct from NODE_NAME's "Node.name", although both
     * name the same property.
     */
    public static final Field NODE_NODE_NAME = new Field(NODE_NODE_NAME_CLASS, "name", "nodeName");

    public static final Field NODE_STATUS = new Field(NODE_STATUS_CLASS, "status");

    public static final Field NODE_STATE = new Field(NODE_STATE_CLASS, "state");

    public static final Field NODE_SUMMARY_STATUS = new Field(NODE_SUMMARY_STATUS_CLASS, "summaryStatus");

    public static final Field NODE_SG_VERSION = new Field(NODE_SG_VERSION_CLASS, "sgVersion");

    public static final Field NODE_SERIALHB_DEVICE = new Field(NODE_SERIALHB_DEVICE_CLASS, "serialHeartbeatDevice");

    public static final Field NODE_SERIALHB_STATUS = new Field(NODE_SERIALHB_STATUS_CLASS, "serialHeartbeatDeviceStatus");

    public static final Field PKG_LINK = new Field(PKG_LINK_CLASS, null, "link", NAMED_OBJECT_HP_CLASS);

    public static final Field PKG_NAME = new Field(PKG_NAME_CLASS, "name");

    public static final Field PKG_STATUS = new Field(PKG_STATUS_CLASS, "status");

    public static final Field PKG_STATE = new Field(PKG_STATE_CLASS, "state");

    public static final Field PKG_ALERTS = new Field(PKG_ALERTS_CLASS, null, "summaryStatus", STATUS_OBJECT_HP_CLASS);

    /**
     * The value type here is SGPackage, the same class as the owner, because PKG_CURNODE_CLASS is
     * passed in both positions.
     */
    public static final Field PKG_CURNODE = new Field(PKG_CURNODE_CLASS, null, "currentNode", PKG_CURNODE_CLASS);

    public static final Field PKG_TYPE = new Field(PKG_TYPE_CLASS, "PackageType");

	/**
	 * The EnabledState value type with a null property name is the pattern shared by
	 * PKG_INITIAL_AUTO_RUN and PKG_NODE_SWITCHING.
	 */
	public static final Field PKG_AUTO_RUN = new Field(PKG_AUTO_RUN_CLASS, null, "autoRunEnabled", ENABLED_STATE_CLASS);

	public static final Field PKG_INITIAL_AUTO_RUN = new Field(PKG_INITIAL_AUTO_RUN_CLASS, null, "initialAutoRunEnabled", ENABLED_STATE_CLASS);

    public static final Field PKG_NODE_FAIL_FAST = new Field(PKG_NODE_FAIL_FAST_CLASS, "NodeFailFastEnabled");

    public static final Field PKG_LOCAL_LUN_FAILOVER = new Field(PKG_LOCAL_LUN_FAILOVER_CLASS, "LANFailoverEnabled");

    /**
     * The value types for these two policy constants are the nested classes loaded through their
     * '$' binary names.
     */
    public static final Field PKG_FAILOVER_POLICY = new Field(PKG_FAILOVER_POLICY_CLASS, null, "failoverPolicy", FAILOVER_POLICY_CLASS);

    public static final Field PKG_FAILBACK_POLICY = new Field(PKG_FAILBACK_POLICY_CLASS, null, "failbackPolicy", FAILBACK_POLICY_CLASS);

    public static final Field PKG_RUN_SCRIPT_TIMEOUT = new Field(PKG_RUN_SCRIPT_TIMEOUT_CLASS, "runScriptTimeout");

    public static final Field PKG_HALT_SCRIPT_TIMEOUT = new Field(PKG_HALT_SCRIPT_TIMEOUT_CLASS, "haltScriptTimeout");

    public static final Field PKG_RUN_SCRIPT_PATH = new Field(PKG_RUN_SCRIPT_PATH_CLASS, "runScriptPath");

    public static final Field PKG_HALT_SCRIPT_PATH = new Field(PKG_HALT_SCRIPT_PATH_CLASS, "haltScriptPath");

    public static final Field PKG_LOG_PATH = new Field(PKG_LOG_PATH_CLASS, null, "scriptLogPath", STRING_ARRAY_HP_CLASS);

    public static final Field PKG_SWITCHING_TOTALS = new Field(PKG_SWITCHING_TOTALS_CLASS, null, "switchingTotals", PKG_SWITCHING_TOTALS_CLASS);

    public static final Field PKG_PRIORITY = new Field(PKG_PRIORITY_CLASS, "priority");

    public static final Field PKG_SUCCESSOR_HALT_TIMEOUT = new Field(PKG_SUCCESSOR_HALT_TIMEOUT_CLASS, "successorHaltTimeout");

    public static final Field PKG_NODE_ORDER = new Field(PKG_NODE_ORDER_CLASS, null, "order", PKG_NODE_ORDER_CLASS);

    public static final Field PKG_NODE_SWITCHING = new Field(PKG_NODE_SWITCHING_CLASS, null, "switchingEnabled", ENABLED_STATE_CLASS);

    public static final Field PKG_NODE_STATUS = new Field(PKG_NODE_STATUS_CLASS, "status");

    /**
     * The property name and field name differ. Lookups by id use the field name, giving
     * "SGPackage.dataReplication", while getPropertyName returns the first string exactly as
     * written.
     */
    public static final Field PKG_DATA_REPLICATION = new Field(PKG_DATA_REPLICATION_CLASS, "dataRepliationEnabled", "dataReplication");

    public static final Field PKG_NODE_LAST_RUN_TIME = new Field(PKG_NODE_LAST_RUN_TIME_CLASS, "lastRunTime");

    public static final Field PKG_NODE_LAST_HALT_TIME = new Field(PKG_NODE_LAST_HALT_TIME_CLASS, "lastHaltTime");

    public static final Field PKG_SERVICE_TOTALS = new Field(PKG_SERVICE_TOTALS_CLASS, null, "serviceTotals", TOTALS_HP_CLASS);

    public static final Field PKG_TOTAL_SERVICE_RESTARTS = new Field(PKG_TOTAL_SERVICE_RESTARTS_CLASS, null, "totalServiceRestarts", INTEGER_HP_CLASS);

    /**
     * Shares the field name "totalServiceRestarts" with PKG_TOTAL_SERVICE_RESTARTS; the
     * PackageOnNode owner makes the id "PackageOnNode.totalServiceRestarts".
     */
    public static final Field PKG_NODE_TOTAL_SERVICE_RESTARTS = new Field(PKG_NODE_TOTAL_SERVICE_RESTARTS_CLASS, null, "totalServiceRestarts", INTEGER_HP_CLASS);

    public static final Field PKG_ENVIRONMENT_VARIABLE_NAME = new Field(PKG_ENVIRONMENT_VARIABLE_NAME_CLASS, "name");

    public static final Field PKG_ENVIRONMENT_VARIABLE_VALUE = new Field(PKG_ENVIRONMENT_VARIABLE_VALUE_CLASS, "value");

    public static final Field SRV_NAME = new Field(SRV_NAME_CLASS, "name");

    public static final Field SRV_NODE_STATUS = new Field(SRV_NODE_STATUS_CLASS, "Status");

    public static final Field SRV_HALT_TIMEOUT = new Field(SRV_HALT_TIMEOUT_CLASS, "haltTimeout");

    public static final Field SRV_NODE_RESTART_ATTEMPTS = new Field(SRV_NODE_RESTART_ATTEMPTS_CLASS, "RestartsAttempted");

    /**
     * Unlike SRV_NODE_RESTART_ATTEMPTS above, which is a plain property, this restart limit has no
     * property name and uses ServiceOnNode itself as its value type.
     */
    public static final Field SRV_NODE_MAX_RESTARTS = new Field(SRV_NODE_MAX_RESTARTS_CLASS, null, "RestartsAllowed", SRV_NODE_MAX_RESTARTS_CLASS);

    public static final Field SRV_FAIL_FAST = new Field(SRV_FAIL_FAST_CLASS, "NodeFailFastEnabled");

    public static final Field NI_NAME = new Field(NI_NAME_CLASS, "name");

    public static final Field NI_STATUS = new Field(NI_STATUS_CLASS, "status");

    public static final Field NI_MAC_TYPE = new Field(NI_MAC_TYPE_CLASS, "macType");

    public static final Field NI_HW_PATH = new Field(NI_HW_PATH_CLASS, "hardwarePath");

    public static final Field NI_MAC = new Field(NI_MAC_CLASS, "macAddress");

    /**
     * The property name is "Use" and the field name is "primary", so lookup is by
     * "NetworkInterface.primary" while getPropertyName returns "Use".
     */
    public static final Field NI_PRIMARY = new Field(NI_PRIMARY_CLASS, "Use", "primary");

    public static final Field IP_ADDRESS = new Field(IP_ADDRESS_CLASS, "address");

    public static final Field VG_NAME = new Field(VG_NAME_CLASS, "name");

    public static final Field VG_CLUSTER_AWARE = new Field(VG_CLUSTER_AWARE_CLASS, "clusterAware");

    public static final Field LV_NAME = new Field(LV_NAME_CLASS, "name");

    public static final Field FS_MOUNT_DIR = new Field(FS_MOUNT_DIR_CLASS, "mountDirectory");

    /**
     * Reads the "name" property under the field name "mountNode". Because FS_MOUNT_NODE_CLASS is
     * Node, the id is "Node.mountNode", next to the other Node ids.
     */
    public static final Field FS_MOUNT_NODE = new Field(FS_MOUNT_NODE_CLASS, "name", "mountNode");

    public static final Field OPS_DB_NAME = new Field(OPS_DB_NAME_CLASS, "name");

    public static final Field OPS_DB_NODE_STATUS = new Field(OPS_DB_NODE_STATUS_CLASS, "status");

    public static final Field OPS_DB_NODE_NAME = new Field(OPS_DB_NODE_NAME_CLASS, "instanceName");

    /**
     * Another "this" entry whose value type is its owning class, giving the id
     * "SoftwareExtension.type".
     */
    public static final Field EXT_TYPE = new Field(EXT_TYPE_CLASS, "this", "type", EXT_TYPE_CLASS);

    public static final Field EXT_SUPPORTED = new Field(EXT_SUPPORTED_CLASS, "supported");

    public static final Field EXT_INSTALLED = new Field(EXT_INSTALLED_CLASS, "installed");

    public static final Field EXT_CONFIGURED = new Field(EXT_CONFIGURED_CLASS, "configured");

    public static final Field NODE_PACKAGE_TOTALS = new Field(NODE_PACKAGE_TOTALS_CLASS, null, "PackageTotals", NODE_PACKAGE_TOTALS_CLASS);

    /**
     * The value type is String with no property name, the same shape as PKG_HAS_DEPENDENCIES
     * below, which uses YesNo.
     */
    public static final Field PKG_PRIMARY_NODE = new Field(PKG_PRIMARY_NODE_CLASS, null, "PrimaryNode", STRING_HP_CLASS);
	
    public static final Field PKG_HAS_DEPENDENCIES = new Field(PKG_HAS_DEPENDENCIES_CLASS, null, "HasDependencies", YES_NO_CLASS);	

    public static final Field CC_ALERTS = new Field(CC_ALERTS_CLASS, null, "SummaryStatus", STATUS_OBJECT_HP_CLASS);
	
    public static final Field CC_PRIMARY_CLUSTER_LINK = new Field(CC_PRIMARY_CLUSTER_LINK_CLASS, null, "PrimaryClusterLink", CC_PRIMARY_CLUSTER_LINK_CLASS);
	
    public static final Field CC_PRIMARY_CLUSTER_STATUS = new Field(CC_PRIMARY_CLUSTER_STATUS_CLASS, "Status");
	
    public static final Field CC_RECOVERY_CLUSTER_LINK = new Field(CC_RECOVERY_CLUSTER_LINK_CLASS, null, "RecoveryClusterLink", CC_RECOVERY_CLUSTER_LINK_CLASS);
	
    /**
     * Both CCCluster status constants read the property "Status". The third argument gives this
     * one the id "CCCluster.RecoveryClusterStatus", distinct from CC_PRIMARY_CLUSTER_STATUS's
     * "CCCluster.Status".
     */
    public static final Field CC_RECOVERY_CLUSTER_STATUS = new Field(CC_RECOVERY_CLUSTER_STATUS_CLASS, "Status", "RecoveryClusterStatus");
	
    public static final Field CC_EVENT_LEVEL = new Field(CC_EVENT_LEVEL_CLASS, "EventLevel");
	
    public static final Field CC_POLLING_INTERVAL = new Field(CC_POLLING_INTERVAL_CLASS, "PollingInterval");

    public static final Field CC_RG_NAME = new Field(CC_RG_NAME_CLASS, "Name");
	
    public static final Field CC_PKG_NAME = new Field(CC_PKG_NAME_CLASS, "PrimaryPkgName");
	
    public static final Field CC_PKG_STATUS = new Field(CC_PKG_STATUS_CLASS, "PrimaryPkgStatus");

    public static final Field CC_RPKG_NAME = new Field(CC_RPKG_NAME_CLASS, "RecoveryPkgName");
		
    public static final Field CC_RPKG_STATUS = new Field(CC_RPKG_STATUS_CLASS, "RecoveryPkgStatus");
	
    public static final Field CC_EVENT_NAME = new Field(CC_EVENT_NAME_CLASS, "Id");
	
    public static final Field CC_EVENT_TYPE = new Field(CC_EVENT_TYPE_CLASS, "EventType");
	
    public static final Field CC_EVENT_DURATION = new Field(CC_EVENT_DURATION_CLASS, "Duration");
	
    public static final Field CC_EVENT_LAST_SENT = new Field(CC_EVENT_LAST_SENT_CLASS, "LastNotificationSent");
	
    /**
     * Uses one name as both the property name and the field name, leaving the value type null. A
     * null name here would fail the first assertion when assertions are enabled.
     */
    private Field(Class fieldClass, String propertyName) {
        this(fieldClass, propertyName, propertyName);
        this.fieldClass = fieldClass;
        this.propertyName = propertyName;
    }

    /**
     * Passes a null value type, so the second assertion in the full constructor requires a
     * non-null property name for every constant built this way.
     */
    private Field(Class fieldClass, String propertyName, String fieldName) {
        this(fieldClass, propertyName, fieldName, null);
    }

    /**
     * The id is computed and passed to the superclass before any instance field is assigned,
     * because super must come first. A null fieldClass therefore throws a NullPointerException
     * inside getClassName before either assertion runs.
     */
    private Field(Class fieldClass, String propertyName, String fieldName, Class valueType) {
        super(makeFieldId(getClassName(fieldClass), fieldName));
        this.fieldClass = fieldClass;
        this.propertyName = propertyName;
        this.fieldName = fieldName;
        this.valueType = valueType;
        // Checked only when assertions are enabled. Without them, a null field name still builds
        // an id, because string concatenation turns null into "null", as in "Cluster.null".
        assert fieldName != null : fieldClass;
        // A constant must name a property, a value type, or both. The four-argument constants with
        // a null property name always supply a value type.
        assert propertyName != null || valueType != null : this;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public Class getFieldClass() {
        return fieldClass;
    }

    public String getFieldName() {
        return fieldName;
    }

    public Class getValueType() {
        return valueType;
    }

    /**
     * True for every two- and three-argument constant and for the four-argument constants whose
     * property name is "this". False for the four-argument ones built with a null property name.
     */
    public boolean isBeanAccessor() {
        return propertyName != null;
    }

    /**
     * Cuts the package prefix and its trailing dot from the binary name. For example,
     * "com.hp.sgmgr.interfaces.datamodel" is 33 characters long, so substring(34) turns
     * "com.hp.sgmgr.interfaces.datamodel.Cluster" into "Cluster". A nested class keeps its '$'
     * part, and an array class fails because getPackage returns null.
     */
    private static String getClassName(Class clazz) {
        return clazz.getName().substring(clazz.getPackage().getName().length() + 1);
    }

    /**
     * Delegates to the superclass registry, keyed by the Class object held in CLASS. The raw List
     * type comes straight from getInstances.
     */
    public static List getAllFields() {
        return getInstances(Field.CLASS);
    }

    /**
     * The label is matched through the superclass lookup for Field.CLASS, and the result is cast
     * back to Field.
     */
    public static Field getField(String label) {
        return (Field) getByClassAndLabel(Field.CLASS, label);
    }

    /**
     * className must be the package-less form that getClassName produces. getField("Cluster",
     * "name") builds "Cluster.name", the same id CL_NAME passed to the superclass, whereas a fully
     * qualified class name would build a different string.
     */
    public static Field getField(String className, String name) {
        return getField(makeFieldId(className, name));
    }

    /**
     * Because the left operand is a String, the char '.' is appended as a character rather than
     * added as a number.
     */
    private static String makeFieldId(final String className, final String name) {
        return className + '.' + name;
    }

    /**
     * Class.forName uses this class's loader and initializes the named class, so its static
     * initializer runs here. A missing class becomes a NoClassDefFoundError carrying the original
     * exception as its cause; initCause returns Throwable, hence the cast. Because that error is
     * an Error, it leaves Field's static initializer unwrapped, and Field fails to initialize.
     */
    static Class loadClass(final String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    /**
     * Null for constants built by the four-argument form with no property name; that null is what
     * isBeanAccessor tests.
     */
    private String propertyName;
    /**
     * Forms the second half of the id given to the superclass, so changing it changes how getField
     * finds the constant.
     */
    private String fieldName;
    /**
     * Null for every constant built by the two- or three-argument constructors.
     */
    private Class valueType;
    /**
     * Its name without the package is the first half of the id, as computed by getClassName.
     */
    private Class fieldClass;

}
