package com.hp.sgmgr.clusterconfig;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.ClusterLock;
import com.hp.sgmgr.interfaces.datamodel.ConnectedPhysicalVolume;
import com.hp.sgmgr.interfaces.datamodel.ConnectedVolumeGroup;
import com.hp.sgmgr.interfaces.datamodel.LockDiskDual;
import com.hp.sgmgr.interfaces.datamodel.LockDiskSingle;
import com.hp.sgmgr.interfaces.datamodel.LockLun;
import com.hp.sgmgr.interfaces.datamodel.LockQuorumServer;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.VolumeGroup;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.sgmgr.utils.scale.TimeDurationScale;
import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.OptionGroupG;
import com.hp.vse.ui.glib.RadioButtonGroupG;
import com.hp.vse.ui.glib.SelectG;
import com.hp.vse.ui.glib.SpacerG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TextEditG;
import com.hp.vse.ui.notifiers.ActionNotifier;
import com.hp.vse.ui.notifiers.CompoundNotifier;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Provides appropriate functionality in the Create/Modify Cluster Wizard to support
 * the cluster-wide locking for a specific cluster. Active for both HP-UX and Linux
 * clusters. Allows setting lock VG, PVs, Quorum server configuration info, and
 * Lock LUN information.
 *
 */
public class ClusterLockTab extends TabPane {

    private Context context;
    private Cluster configuredCluster;
    protected LayoutG mainLayout;
    private CreateModifyClusterPageG page;
    /**
     * This is the option value for the blank entry in PV selects. It marks "no PV chosen".
     */
    static final String EMPTY_SELECT_VALUE = "#empty#";

    /**
     * Constructor
     *
     * @param context the Context
     * @param page the page this tab belongs to
     */
    public ClusterLockTab(Context context, CreateModifyClusterPageG page) {
        super(context, "lockPageLyout", 1);
        this.context = context;
        this.page = page;
        page.setHelpTopic("Administering_and_Configuring_Clusters_CLUSTERLOCK1");
    }

    /**
     * Initialize the Tab before displaying it.
     *
     * @param context the Context.
     */
    void populateTab(Context context) {

        // The mutable cluster is fetched again on each draw because the type actions replace its
        // lock object.
        configuredCluster = page.getDatamodel().getClusterConfigSandbox().getMutableCluster();

        mainLayout = new LayoutG(context, page.getHelper().autoName(), 1);
        setCell(0, 0, mainLayout);

        if (configuredCluster.isHPUX()) {
            addHPUXLockTypeButtons();
        } else {
            addLinuxLockTypeButtons();
        }
    }

    public boolean save(Context context) {
        boolean error = false;
        // Fetched again because a lock-type action may have replaced the lock since the tab was
        // drawn.
        configuredCluster = page.getDatamodel().getClusterConfigSandbox().getMutableCluster();

        // Only quorum-server and lock-LUN locks have fields read back here. Every other lock type
        // returns true without reading any gadget.
        if (configuredCluster.getClusterLock().getLockType().equals(ClusterLock.TYPE.LOCK_QUORUM_SERVER))
            return saveQuorumServerInfo(context, configuredCluster);
        else if (configuredCluster.getClusterLock().getLockType().equals(ClusterLock.TYPE.LOCK_LUN))
            return saveLockLunInfo(context, configuredCluster);

        return !error;
    }

    private boolean saveSingleDiskLockInfo(Context context, Cluster cluster) {
        boolean error = true;

        return error;
    }

    private boolean saveQuorumServerInfo(Context context, Cluster cluster) {
        // The cast relies on save having checked that the lock type is LOCK_QUORUM_SERVER.
        LockQuorumServer clcl = (LockQuorumServer)cluster.getClusterLock();

        String qsName = Gadget.get(context, "clc_qsname");
        // An all-space host name is rejected, but a non-blank one is stored untrimmed. Returning
        // here leaves the address, interval and extension unchanged.
        if (qsName.trim().length() > 0) {
            clcl.setQsHost(qsName);
        } else {
            context.addError(page.getHelper().getResourceString("lockTab", "qsNameEmptyErr"));
            return false;
        }

        String addr = Gadget.get(context, "clc_qsAddr");
        if (addr.trim().length() > 0) {
            // The previous address is removed before the new one is set. A blank field clears the
            // address to null instead.
            if (clcl.getQsAddr() != null)
                clcl.removeIpAddress(clcl.getQsAddr());
            clcl.setQsAddr(addr);
        } else
            clcl.setQsAddr(null);

        String pinterval = Gadget.get(context, "clc_qs_interval");
        try {
            // Values are read in seconds, the same unit quorumServerOption uses to display them,
            // so an unedited field parses back to the stored duration. On failure the host and
            // address have already been written to the lock.
            clcl.setPollingInterval((page.getHelper().getTimeDurationScale()).
                                                      parse(pinterval, TimeDurationScale.Unit.SECONDS));
        } catch (ParseException pe) {
            context.addError(page.getHelper().getResourceString("lockTab", "qsPollingIntervalErr"));
            return false;
        }

        String extension = Gadget.get(context, "clc_qs_extension");
        try {
            // Reached only when the polling interval parsed, so a bad extension leaves the new
            // host, address and interval in place.
            clcl.setTimeoutExtension((page.getHelper().getTimeDurationScale())
                                                .parse(extension, TimeDurationScale.Unit.SECONDS));
        } catch (ParseException pe) {
            context.addError(page.getHelper().getResourceString("lockTab", "qsTimeoutExtErr"));
            return false;
        }
        return true;
    }

    private boolean saveLockLunInfo(Context context, Cluster cluster) {
        // Here true means success. Any node with an empty path
        // makes the result false, but the paths of the other nodes are still stored. Only the
        // empty string counts as missing, so an all-space path is accepted.
        boolean allPathsSet = true;
        // loop through the nodes in the cluster
        LockLun clcl = (LockLun)cluster.getClusterLock();
        for (Node node: (Collection<Node>)cluster.getNodes().values()) {

            // The gadget name must match the one built in lockLunOption, node name + "_lockLun".
            String lunpath = Gadget.get(context, node.getName() + "_lockLun");
            if (lunpath.length() != 0)
                clcl.setLockLun(node.getName(), lunpath);
            else
                allPathsSet = false;
        }

        if (allPathsSet == false) {
            // One message is added however many nodes lack a path.
            context.addError(page.getHelper().getResourceString("lockTab", "lockLunNotSet"));
        }
        return allPathsSet;
    }

    private void addHPUXLockTypeButtons() {
        RadioButtonGroupG buttonGroup = new RadioButtonGroupG(context, "clc_lockType",
                page.getHelper().getResourceString("lockTab", "clusterLockType"), false);
        OptionGroupG.RButtonG lunButton            = buttonGroup.newButton(page.getHelper().getResourceString("lockTab",
                                        "clusterLockLun"), "clc_lock_lun", "");
        OptionGroupG.RButtonG defaultButton        = buttonGroup.newButton(page.getHelper().getResourceString("lockTab",
                                                        "clusterNoLock"), "clc_nolock", "");
        OptionGroupG.RButtonG singleLockDiskButton = buttonGroup.newButton(page.getHelper().getResourceString("lockTab",
                                        "clusterSingleLock"), "clc_single_dsk_lock", "");
        OptionGroupG.RButtonG dualLockDiskButton   = buttonGroup.newButton(page.getHelper().getResourceString("lockTab",
                                        "clusterDualLock"), "clc_dual_dsk_lock", "");
        OptionGroupG.RButtonG quorumServerButton   = buttonGroup.newButton(page.getHelper().getResourceString("lockTab",
                                        "clusterQuorumServer"), "clc_quorum_server_lock", "");

        // Disk-lock buttons are offered only when enough VGs shared by all nodes exist and the
        // node count is at most 4.
        singleLockDiskButton.setDisabled(!isSingleDiskLockPossible());
        dualLockDiskButton.setDisabled(!isDualDiskLockPossible());


        ClusterLock.TYPE thisLockType = configuredCluster.getClusterLock().getLockType();

        //Default lock type is no lock, hence keep the radio button
        // of no lock selected for the same.
        if (thisLockType.equals(ClusterLock.TYPE.LOCK_DISK_DUAL)) {
            buttonGroup.setValue("clc_dual_dsk_lock");
            dualDiskOption(context);
        } else if (thisLockType.equals(ClusterLock.TYPE.LOCK_DISK_SINGLE)) {
            buttonGroup.setValue("clc_single_dsk_lock");
            singleDiskOption(context);
        } else if (thisLockType.equals(ClusterLock.TYPE.LOCK_QUORUM_SERVER)) {
            quorumServerOption(context);
            buttonGroup.setValue("clc_quorum_server_lock");
        } else if (thisLockType.equals(ClusterLock.TYPE.LOCK_LUN)) {
            lockLunOption(context);
            buttonGroup.setValue("clc_lock_lun");
        } else if (thisLockType.equals(ClusterLock.TYPE.LOCK_NOT_SET))
            buttonGroup.setValue("clc_nolock");

        ActionNotifier noLockNotifier = new ActionNotifier(new SetNoLockTypeAction());
        defaultButton.addSelectNotifier(new CompoundNotifier(noLockNotifier));
        // A two-node cluster cannot be left without a lock, so its no-lock button is disabled.
        if (configuredCluster.getNodes().size() == 2) {
            defaultButton.setDisabled(true);
        }

        ActionNotifier slNotifier = new ActionNotifier(new SetSingleDiskLockTypeAction());
        singleLockDiskButton.addSelectNotifier(new CompoundNotifier(slNotifier));

        ActionNotifier dualNotifier = new ActionNotifier(new SetDualDiskLockTypeAction());
        dualLockDiskButton.addSelectNotifier(new CompoundNotifier(dualNotifier));

        ActionNotifier qsNotifier = new ActionNotifier(new SetQSLockTypeAction());
        quorumServerButton.addSelectNotifier(new CompoundNotifier(qsNotifier));

        ActionNotifier lockLunnotifier = new ActionNotifier(new SetLockLunTypeAction());
        lunButton.addSelectNotifier(new CompoundNotifier(lockLunnotifier));

        mainLayout.setCell(0, 0, buttonGroup);
    }

    private void addLinuxLockTypeButtons() {
        RadioButtonGroupG buttonGroup = new RadioButtonGroupG(context, "clc_lockType",
                page.getHelper().getResourceString("lockTab", "clusterLockType"), false);
        OptionGroupG.RButtonG lunButton            = buttonGroup.newButton(page.getHelper().getResourceString("lockTab",
                                                "clusterLockLun"), "clc_lock_lun", "");
        OptionGroupG.RButtonG defaultButton        = buttonGroup.newButton(page.getHelper().getResourceString("lockTab",
                                                "clusterNoLock"), "clc_nolock", "");
        OptionGroupG.RButtonG quorumServerButton   = buttonGroup.newButton(page.getHelper().getResourceString("lockTab",
                                                "clusterQuorumServer"), "clc_quorum_server_lock", "");

        ClusterLock.TYPE thisLockType = configuredCluster.getClusterLock().getLockType();

        //Default lock type is no lock, hence keep the radio button
        // of no lock selected for the same.
        if (thisLockType.equals(ClusterLock.TYPE.LOCK_QUORUM_SERVER)) {
            quorumServerOption(context);
            buttonGroup.setValue("clc_quorum_server_lock");
        } else if (thisLockType.equals(ClusterLock.TYPE.LOCK_LUN)) {
            lockLunOption(context);
            buttonGroup.setValue("clc_lock_lun");
        } else if (thisLockType.equals(ClusterLock.TYPE.LOCK_NOT_SET))
            buttonGroup.setValue("clc_nolock");

        ActionNotifier noLockNotifier = new ActionNotifier(new SetNoLockTypeAction());
        defaultButton.addSelectNotifier(new CompoundNotifier(noLockNotifier));
        // As on HP-UX, a two-node cluster must keep some lock type.
        if (configuredCluster.getNodes().size() == 2)
            defaultButton.setDisabled(true);

        ActionNotifier qsNotifier = new ActionNotifier(new SetQSLockTypeAction());
        quorumServerButton.addSelectNotifier(new CompoundNotifier(qsNotifier));

        ActionNotifier lockLunnotifier = new ActionNotifier(new SetLockLunTypeAction());
        lunButton.addSelectNotifier(new CompoundNotifier(lockLunnotifier));

        mainLayout.setCell(0, 0, buttonGroup);
    }

    private void singleDiskOption(Context context) {
        // set the layout for the single disk based lock option
        LayoutG diskLayout = null;


        Object[] headers = null;
        diskLayout = new LayoutG(context, "singleDiskLayout", 1);

        // specify the line for the vg selection.
        context.clearPropertiesFor("clc_single_lock_vg");
        SelectG cfgVG = new SelectG(context, "clc_single_lock_vg",
                page.getHelper().getResourceString("lockTab", "firstLockVG"), 1);
        //Need to populate the select control with all the common VGs.
        for (VolumeGroup vg: (ArrayList<VolumeGroup>) getSharedVgs()) {
            String vgName = vg.getName();
            cfgVG.addOption(vgName, vgName);
        }
        //before we display need to set the default value of the select.
        LockDiskSingle locksingle = (LockDiskSingle)configuredCluster.getClusterLock();
        // The select starts at the VG stored in the single-disk lock.
        cfgVG.setDefaultValue(locksingle.getFirstVGName());
        //set the on change action so that we re-draw the page.
        ClusterLockTabAction singleVgOptionAction = new ClusterLockTabAction("clc_single_lock_vg");
        cfgVG.setOnchangeJS(new ActionNotifier(singleVgOptionAction).emit());

        //create the table representing each of the nodes in the table.
        SpacerG spacer1 = new SpacerG(context, "slvg_spacer1", 50, 50);
        diskLayout.setCell(0,0, spacer1);
        diskLayout.setCell(1, 0, cfgVG);
        ColumnTableG pvTable = new ColumnTableG(context, "clc_single_disk_pvs", 2);
        headers = new Object [2];
        headers[0] = page.getHelper().getResourceString("general", "node");
        headers[1] = page.getHelper().getResourceString("lockTab", "firstLockPV");
        pvTable.setTableHeaders(headers);
        populatePvs(context, pvTable);
        SpacerG spacer2 = new SpacerG(context, "slvg_spacer2", 50, 50);
        diskLayout.setCell(2,0, spacer2);
        diskLayout.setCell(3, 0, pvTable);
        // now put this inside the layout for the page.
        mainLayout.setCell(1, 0, diskLayout);
    }

    private void dualDiskOption(Context context) {
        // set the layout for the dual disk based lock option
        LayoutG diskLayout = null;
        Object[] headers = null;
        diskLayout = new LayoutG(context, "dualDiskLayout", 1);

        LayoutG groupVgs = new LayoutG(context, "lockVgsLayout", 2);

        //Create the VG selects and add them to the main layout
        /* VG 1 */
        StringG vgLabel = new StringG(context, "clc_first_vg_lbl",
                page.getHelper().getResourceString("lockTab", "firstLockVG"));
        context.clearPropertiesFor("clc_dual_first_lock_vg");
        SelectG firstCfgVG = new SelectG(context, "clc_dual_first_lock_vg", "\u00a0", 1);
        groupVgs.setCell(0,0,vgLabel);
        groupVgs.setCell(0,1,firstCfgVG);
        addCellAttr(0,0,"valign", "top");

        /* VG 2 */
        vgLabel = new StringG(context, "clc_second_vg_lbl",
                page.getHelper().getResourceString("lockTab", "secondLockVG"));
        context.clearPropertiesFor("clc_dual_second_lock_vg");
        SelectG secondCfgVG = new SelectG(context, "clc_dual_second_lock_vg", "\u00a0", 1);
        groupVgs.setCell(1,0, vgLabel);
        groupVgs.addTableAttr("width", "50%");
        addCellAttr(1,0,"valign", "top");
        groupVgs.setCell(1,1, secondCfgVG);

        //Set the cluster default on the select
        LockDiskDual cldual = (LockDiskDual)configuredCluster.getClusterLock();
        String firstVGName = cldual.getFirstVGName();
        ClusterLockTabAction firstVgOptionAction = new ClusterLockTabAction("clc_dual_first_lock_vg");
        firstCfgVG.setOnchangeJS(new ActionNotifier(firstVgOptionAction).emit());
        String secondVGName = cldual.getSecondVGName();

        // populate the selects.
        for (VolumeGroup vg : (ArrayList<VolumeGroup>) getSharedVgs()) {
            String vgName = vg.getName();
            firstCfgVG.addOption(vgName, vgName);
            secondCfgVG.addOption(vgName, vgName);
        }
        //Set the default value.
        firstCfgVG.setDefaultValue(firstVGName);
        secondCfgVG.setDefaultValue(secondVGName);
        ClusterLockTabAction secondVgOptionAction = new ClusterLockTabAction("clc_dual_second_lock_vg");
        secondCfgVG.setOnchangeJS(new ActionNotifier(secondVgOptionAction).emit());
        // now put this inside the layout for the page.
        SpacerG spacer6 = new SpacerG(context, "slvg_spacer6", 50, 50);
        diskLayout.setCell(0,0, spacer6);
        diskLayout.setCell(1, 0, groupVgs);
        ColumnTableG pvTable = new ColumnTableG(context, "clc_dual_disk_pvs", 3);
        pvTable.addTableAttr("width", "80%");
        pvTable.setColumnWidth(0, "20%");
        pvTable.setColumnWidth(1, "40%");
        pvTable.setColumnWidth(2, "40%");
        headers = new Object [3];
        headers[0] = page.getHelper().getResourceString("general", "node");
        headers[1] = page.getHelper().getResourceString("lockTab", "firstLockPV");
        headers[2] = page.getHelper().getResourceString("lockTab", "secondLockPV");
        pvTable.setTableHeaders(headers);
        populatePvs(context, pvTable);
        SpacerG spacer8 = new SpacerG(context, "slvg_spacer8", 50, 50);
        diskLayout.setCell(2,0, spacer8);
        diskLayout.setCell(3, 0, pvTable);
        // now put this inside the layout for the page.
        mainLayout.setCell(1, 0, diskLayout);
    }

    private void quorumServerOption(Context context) {
        LayoutG qsLayout1 = new LayoutG(context, "clc_qs_layout1",  1);
        LayoutG qsLayout = new LayoutG(context, "clc_qs_layout", 3);
        qsLayout.addTableAttr("width", "40%");

        // we need to set up the quorum server name
        StringG lbl = new StringG(context, "clc_qsname_lbl",
                page.getHelper().getResourceString("lockTab", "qsName"));
        TextEditG qsname = new TextEditG(context, "clc_qsname", "\u00a0", 20, 20);
        LockQuorumServer clcl = (LockQuorumServer)configuredCluster.getClusterLock();
        String qsHost = clcl.getQsHost();
        qsname.setValue(qsHost);
        qsLayout.setCell(0, 0, lbl);
        qsLayout.addCellAttr(0, 0, "valign", "top");
        qsLayout.addCellAttr(0, 1, "valign", "top");

        qsLayout.setCell(0, 1, qsname);
        qsLayout.addCellAttr(0, 1, "align", "right");
        qsLayout.addCellAttr(0, 2, "align", "left");

        // we also need to set the ip address
        StringG addrLbl = new StringG(context, "clc_qsAddr_lbl",
                page.getHelper().getResourceString("lockTab", "qsAddr"));
        TextEditG addrText = new TextEditG(context, "clc_qsAddr", "\u00a0", 20, 20);
        LockQuorumServer clcl1 = (LockQuorumServer) configuredCluster.getClusterLock();
        String qsAddr = clcl.getQsAddr();
        // A missing address is shown as an empty field.
        if (qsAddr != null) {
         addrText.setValue(clcl.getQsAddr());
        } else {
         addrText.setValue("");
        }
        qsLayout.setCell(1, 0, addrLbl);
        qsLayout.addCellAttr(1, 0, "valign", "top");
        qsLayout.addCellAttr(1, 1, "valign", "top");
        qsLayout.setCell(1, 1, addrText);
        qsLayout.addCellAttr(1, 1, "align", "right");
        qsLayout.addCellAttr(1, 2, "align", "left");

        // we also need to set the Quorum server polling interval
        StringG pollIntrvLbl = new StringG(context, "clc_qs_interval_lbl",
               page.getHelper().getResourceString("lockTab", "qsPollingInterval"));
        TextEditG pollIntrvText = new TextEditG(context, "clc_qs_interval", "\u00a0", 20, 20);
        TimeDurationScale timeDurationScale = page.getHelper().getTimeDurationScale();
        // Durations are shown in seconds, the unit saveQuorumServerInfo parses with.
        pollIntrvText.setValue(timeDurationScale.toEditableString(clcl.getPollingInterval(),
                                                                  TimeDurationScale.Unit.SECONDS));

        qsLayout.setCell(2, 0, pollIntrvLbl);
        qsLayout.addCellAttr(2, 0, "valign", "top");

        qsLayout.addCellAttr(2, 1, "align", "right");
        qsLayout.setCell(2, 1, pollIntrvText);

        StringG units = new StringG(context, "clc_intrv_units",
             page.getHelper().getResourceString("general", "units"));
        qsLayout.setCell(2, 2, units);
        qsLayout.setCell(3, 2, units);

        // we need to set the timeout extension.
        StringG timeOutExt = new StringG(context, "clc_qs_extension_lbl",
            page.getHelper().getResourceString("lockTab", "qsTimeoutExt"));
        TextEditG timeoutText = new TextEditG(context, "clc_qs_extension", "\u00a0", 20, 20);
        timeoutText.setValue(timeDurationScale.toEditableString(clcl.getTimeoutExtension(),
                TimeDurationScale.Unit.SECONDS));

        qsLayout.setCell(3, 0, timeOutExt);
        qsLayout.addCellAttr(3, 0, "valign", "top");
        qsLayout.addCellAttr(3, 1, "align", "right");
        qsLayout.setCell(3, 1, timeoutText);
        qsLayout.addTableAttr("cellspacing", "10");

        qsLayout1.setCell(1, 0, new SpacerG(context, "clc_qs_spacer", 30, 30));
        qsLayout1.setCell(2, 0, qsLayout);

        // The quorum-server panel goes into row 3 of mainLayout, not row 1 like the disk and LUN
        // panels.
        mainLayout.setCell(3, 0, qsLayout1);
    }

    /**
     * Adds the option for the user to specify the LUNs to use for the cluster lock.
     */
    private void lockLunOption(Context context) {

        SpacerG spacer1 = null;

        LayoutG lockLunLayout = new LayoutG(context, page.getHelper().autoName(), 1);

        LockLun locklun = (LockLun)configuredCluster.getClusterLock();
        spacer1 = new SpacerG(context, "slvg_spacer1", 50, 50);
        lockLunLayout.setCell(0,0, spacer1);

        // add a table displaying each of the nodes.
        context.clearPropertiesFor("clc_disk_luns");
        ColumnTableG locklunTable = new ColumnTableG(context, "clc_disk_luns", 2);
        Object[] headers = new Object [2];
        headers[0] = page.getHelper().getResourceString("general", "node");
        headers[1] = page.getHelper().getResourceString("lockTab", "lockLun");
        locklunTable.setTableHeaders(headers);

        int row = 0;
        // loop through the nodes in the cluster adding a text edit with the node name.
        for (Node node: (Collection<Node>)configuredCluster.getNodes().values()) {
            TextEditG lun;
            context.clearPropertiesFor(node.getName() + "_lockLun");
            // The field is named from the node name, which saveLockLunInfo reads back.
            lun = new TextEditG(context, node.getName() + "_lockLun", "", 50, 100);

            // A node with no stored LUN gets an empty field.
            if (locklun.getLockLun(node.getName()) != null)
                lun.setValue(locklun.getLockLun(node.getName()));

            locklunTable.addRow(new Object[] {node.getName(), lun});
        }

        lockLunLayout.setCell(3, 0, locklunTable);
        mainLayout.setCell(1, 0, lockLunLayout);
    }

    /**
     * Some common logic to populate the PVs for the locking, for single and dual disk locking.
     *
     * @param context the Context.
     * @param pvTable the table of PVs
     */
    private void populatePvs(Context context, ColumnTableG pvTable) {
        for (Node node: (Collection<Node>)configuredCluster.getNodes().values()) {
            // The lock type is read per row. Anything other than single-disk is drawn as dual,
            // with two PV selects per node.
            if (configuredCluster.getClusterLock().getLockType() == ClusterLock.TYPE.LOCK_DISK_SINGLE) {
                SelectG cfgPV = getNodesPv(context, node, true);
                pvTable.addRow(new Object[] {node.getName(), cfgPV});
            } else {
                SelectG firstPV = getNodesPv(context, node, true);
                SelectG secondPV = getNodesPv(context, node, false);
                pvTable.addRow(new Object[] {node.getName(), firstPV, secondPV});
            }
        }

    }
    /**
     * Creates a select to represent the physical volume list for a node.
     * This select is populated with the appropriate list, and has the
     * appropriate default value from the cluster.
     *
     * @param context the Context.
     * @param node the node the pv select is for.
     * @param first a boolean indicating if this is for the first or second PV.
     * @return the created select.
     */
    private SelectG getNodesPv(Context context, Node node, boolean first) {
        LockDiskPVAdapter lockDiskPV = getLockDiskPVAdapter(configuredCluster.getClusterLock(), first);
        String lockPV = lockDiskPV.getPVName(node.getName());
        // The name ties a select to one node and one PV slot. For node "n1" and the first PV it is
        // "n1_firstPV_lock_pv", and a single-disk select for the same node gets the same name.
        String selectName = node.getName() + "_" + lockDiskPV.getName() + "_lock_pv";
        context.clearPropertiesFor(selectName);
        SelectG cfgPV = new SelectG(context, selectName, "\u00a0", 1);

        // Need to set on change attribute so that we can re-draw the html page.
        ClusterLockTabAction changePVOptionAction = new ClusterLockTabAction(cfgPV.getName());
        cfgPV.setOnchangeJS(new ActionNotifier(changePVOptionAction).emit());

        String vgName = lockDiskPV.getVGName();
        VolumeGroup vg = getVGByName(vgName, configuredCluster);
        // The lock's VG name is expected to match a VG in the cluster. getVGByName returns null
        // for an unknown or null name, and the next statement dereferences the result.
        assert(vg != null);
        // With no PV recorded for this node, an empty entry carrying EMPTY_SELECT_VALUE is added
        // first and later made the default, so the select shows blank rather than silently
        // preselecting the first device.
        if (lockPV == null)
            cfgPV.addOption("", EMPTY_SELECT_VALUE);

        // Connections are looked up by the node's computer system id. A node with no connection to
        // this VG gets a select holding at most the empty entry, and no default is set on it.
        ConnectedVolumeGroup connection = (ConnectedVolumeGroup)vg.getConnections().get(node.getComputerSystem().getId());
        if (connection == null)
            return cfgPV;

        // Sorted by device name so the option order is stable between redraws.
        for (ConnectedPhysicalVolume cpv: (List<ConnectedPhysicalVolume>) sortConnectedPhysicalVolumes(connection.getConnectedPhysicalVolumes().values())) {
            String deviceName = cpv.getDeviceName();
            cfgPV.addOption(deviceName, deviceName);
        }

        String defaultPV = (lockPV ==  null)? EMPTY_SELECT_VALUE:lockPV;
        cfgPV.setDefaultValue(defaultPV);
        return cfgPV;
    }

    private VolumeGroup getVGByName(String vgName, Cluster cluster) {
        // This returns the first VG with the given name. A null name matches nothing and yields
        // null.
        for (VolumeGroup vg: (Collection<VolumeGroup>)cluster.getVolumeGroups().values()) {
            if (vg.getName().equals(vgName))
                return vg;
        }
        return null;
    }

    /**
     * Returns an adapter that wraps a LockDiskPV. The adapter allows easy access
     * to the PV without having to worry about whether the LockDiskPV is for a
     * single or dual disk lockDisk based lock.
     *
     * @param cl the cluster lock
     * @param first a bool indicating if this is the first lock pv.
     * @return the wrapping lock disk pv.
     */
    static LockDiskPVAdapter getLockDiskPVAdapter(ClusterLock cl, boolean first) {
        // A single-disk lock always yields the first-PV adapter, whatever first is. Every other
        // type is asserted to be dual.
        if (cl.getLockType() == ClusterLock.TYPE.LOCK_DISK_SINGLE)
            return new SingleLockDiskFirstPVAdapter((LockDiskSingle)cl);
        assert(cl.getLockType() == ClusterLock.TYPE.LOCK_DISK_DUAL);
        if (first)
            return new DualLockDiskFirstPVAdapter((LockDiskDual)cl);
        return new DualLockDiskSecondPVAdapter((LockDiskDual)cl);
    }

    /**
     * Returns an adapter wrapping the LockDisk lock with lockDisk PV of name name.
     *
     * @param cl the cluster lock.
     * @param name the name
     */
    static LockDiskPVAdapter getLockDiskPVAdapterByName(ClusterLock cl,
            String name) {
        LockDiskPVAdapter firstPV = getLockDiskPVAdapter(cl, true);
        if (firstPV.getName().equals(name))
            return firstPV;
        LockDiskPVAdapter secondPV = getLockDiskPVAdapter(cl, false);
        // Only "firstPV" and "secondPV" resolve. For a single-disk lock both lookups return the
        // first-PV adapter, so "secondPV" fails this assertion.
        assert(secondPV.getName().equals(name)): name;
        return secondPV;
    }

    /**
     * Returns a boolean indicating true if it is possible to use a Single disk lock.
     * This requires that the
     * a) number of nodes be at most 4
     * b) there exists a list of volume groups common to all the nodes on which activation
     *    mode is not shared.
     */
    private boolean isSingleDiskLockPossible() {
        // return false if number of nodes > 4
        if (configuredCluster.getNodes().size() > 4)
            return false;

        Map nodesMap = configuredCluster.getNodes();
        // The array is sized to the node count so toArray fills it rather than allocating a new
        // one.
        Node allNodes[] = new Node[nodesMap.size()];
        // One VG present on every node and not ACTIVE_SHARED is enough.
        for (VolumeGroup vg: (Collection<VolumeGroup>)configuredCluster.getVolumeGroups().values()) {
            if (vg.isPresentOnNodes((Node[])nodesMap.values().toArray(allNodes)) &&
                    !vg.getCfgActivationMode().equals((ConnectedVolumeGroup.MODE.ACTIVE_SHARED)))
                return true;
        }

        return false;
    }

    /**
     * retuns a list of shared vgs, activation
     * mode is not shared.
     */
    private ArrayList getSharedVgs() {
        ArrayList sharedVgs = new ArrayList();

         Map nodesMap = configuredCluster.getNodes();
         Node allNodes[] = new Node[nodesMap.size()];
         for (VolumeGroup vg: (Collection<VolumeGroup>)configuredCluster.getVolumeGroups().values()) {
             // The same test as isSingleDiskLockPossible, collecting every match instead of
             // stopping at the first.
             if (vg.isPresentOnNodes((Node[])nodesMap.values().toArray(allNodes)) &&
                     !vg.getCfgActivationMode().equals((ConnectedVolumeGroup.MODE.ACTIVE_SHARED)))
                 sharedVgs.add(vg);
         }

        return sharedVgs;
    }

    /**
     * Returns a boolean indicating true if it is possible to use a Dual disk lock.
     * This requires that the
     * a) number of nodes be at most 4.
     * b) there exist at least two volume groups common to all the nodes, on which the activation
     *    mode is not shared.
     *
     */
    private boolean isDualDiskLockPossible() {
        int vgCount = 0;
        // return false number of nodes > 4
        if (configuredCluster.getNodes().size() > 4)
            return false;

        for (VolumeGroup vg: (Collection<VolumeGroup>)configuredCluster.getVolumeGroups().values()) {
            Map nodesMap = configuredCluster.getNodes();
            Node allNodes[] = new Node[nodesMap.size()];
            if (vg.isPresentOnNodes((Node[])nodesMap.values().toArray(allNodes)) &&
                !vg.getCfgActivationMode().equals((ConnectedVolumeGroup.MODE.ACTIVE_SHARED)))
                vgCount ++;
        }
        // A dual lock needs two distinct qualifying VGs.
        if (vgCount >= 2)
            return true;
        return false;
    }

    /**
     * Returns the device name for the physical volume. present in the volume group for the node.
     * @param nodename
     * @param vg
     */
    private static String getPV(String nodename, VolumeGroup vg) {
        ConnectedPhysicalVolume cpv;
        String firstPVName = null;
        for (ConnectedVolumeGroup cvg:
            (Collection<ConnectedVolumeGroup>)vg.getConnections().values()) {
            // Nodes are matched here by the computer system's host name, while getNodesPv matches
            // by computer system id. A node whose name differs from its host name gets a null PV.
            if (cvg.getComputerSystem().getHostName().equals(nodename)) {
                // This takes whichever PV the map yields first, which is not necessarily the first
                // in the sorted order shown in the selects. A connection with no PVs makes next()
                // throw NoSuchElementException.
                cpv = (ConnectedPhysicalVolume)
                cvg.getConnectedPhysicalVolumes().values().iterator().next();
                firstPVName = cpv.getDeviceName();
                break;
            }
        }
        return firstPVName;
    }

    /**
     * Sorts the collection of connected physical volumes
     */
    static List sortConnectedPhysicalVolumes(Collection pvs) {
        // The input is copied, so the caller's collection is not reordered. The comparison is
        // plain String order, so "c10t0d0" sorts before "c2t0d0". A null device name throws.
        ArrayList pvList = new ArrayList(pvs);
        Collections.sort(pvList, new Comparator() {
            public int compare(Object o1, Object o2) {
                return ((ConnectedPhysicalVolume)o1).getDeviceName().compareTo(((ConnectedPhysicalVolume)o2).getDeviceName());
            }});
        return pvList;
    }

    public static class SetNoLockTypeAction extends BaseAction {
        public Action perform(Context context, Session session, ActionHelper helper) {
            Cluster configuredCluster = session.getModuleRepository().getDatamodel().getClusterConfigSandbox()
                    .getMutableCluster();
            // setClusterLock takes only a type. The lock object read back afterwards is the one
            // the later casts rely on.
            configuredCluster.setClusterLock(ClusterLock.TYPE.LOCK_NOT_SET);
            return null;

        }
    }

    public static class SetSingleDiskLockTypeAction extends BaseAction {
        public Action perform(Context context, Session session, ActionHelper helper) {
            Cluster configuredCluster = session.getModuleRepository().getDatamodel().getClusterConfigSandbox()
                    .getMutableCluster();
            // The lock is set to single-disk before it is read back and cast to LockDiskSingle.
            configuredCluster.setClusterLock(ClusterLock.TYPE.LOCK_DISK_SINGLE);
            VolumeGroup vgtemp = null;
            LockDiskSingle localOnLockDisk = (LockDiskSingle) configuredCluster.getClusterLock();
            // to get default values call the isFullyConfigured method.
            if (!configuredCluster.getClusterLock().isFullyConfigured()) {
                Iterator volGroupKeys =  configuredCluster.getVolumeGroups().values().iterator();
                Iterator nodes =  configuredCluster.getNodes().values().iterator();
                Node node = null;
                // This looks for the first VG present on every node whose configured activation
                // mode is not ACTIVE_SHARED. If none qualifies, vgtemp is left at the last VG
                // examined. On HP-UX the single-disk button is disabled unless one qualifies.
                while (volGroupKeys.hasNext()) {
                    //Get one VG that is not activation mode shared.
                    Map nodesMap = configuredCluster.getNodes();
                    Node allNodes[] = new Node[nodesMap.size()];
                    vgtemp = (VolumeGroup)volGroupKeys.next();
                    if (!vgtemp.isPresentOnNodes((Node[])nodesMap.values().toArray(allNodes)) ||
                        vgtemp.getCfgActivationMode().equals((ConnectedVolumeGroup.MODE.ACTIVE_SHARED)))
                            continue;
                    break;
                }
                localOnLockDisk.setFirstVGName(vgtemp.getName());
                while (nodes.hasNext()) {
                    node = (Node)nodes.next();
                    // Each node's first lock PV defaults to a PV of the chosen VG on that node,
                    // matched by host name.
                    localOnLockDisk.setFirstLockPV(node.getName(), getPV(node.getName(), vgtemp));
                }
            }
            return null;

        }

    }

    public static class SetDualDiskLockTypeAction extends BaseAction {
        public Action perform(Context context, Session session, ActionHelper helper) {
            Cluster configuredCluster = session.getModuleRepository().getDatamodel().getClusterConfigSandbox()
                    .getMutableCluster();
            configuredCluster.setClusterLock(ClusterLock.TYPE.LOCK_DISK_DUAL);
            VolumeGroup vg1 = null;
            VolumeGroup vg2 = null;
            LockDiskDual localOnLockDisk = (LockDiskDual) configuredCluster.getClusterLock();
            // to get default values call the isFullyConfigured method.
            if (!localOnLockDisk.isFullyConfigured()) {
                //Get two VGs that are not of activation mode shared.
                Map nodesMap = configuredCluster.getNodes();
                Node allNodes[] = new Node[nodesMap.size()];
                Iterator volGroupKeys =  configuredCluster.getVolumeGroups().values().iterator();
                Iterator nodes =  configuredCluster.getNodes().values().iterator();
                Node node = null;
                while (volGroupKeys.hasNext()) {
                    VolumeGroup vgtemp = (VolumeGroup)volGroupKeys.next();
                    if (!vgtemp.isPresentOnNodes((Node[])nodesMap.values().toArray(allNodes)) ||
                        vgtemp.getCfgActivationMode().equals((ConnectedVolumeGroup.MODE.ACTIVE_SHARED)))
                        continue;
                    // The first qualifying VG becomes vg1 and the second becomes vg2, and the
                    // search stops there. Both must exist for the names below to be read, which
                    // isDualDiskLockPossible requires before the dual button is enabled.
                    if (vg1 != null)
                        vg2 = vgtemp;
                    else
                        vg1 = vgtemp;
                    if (vg2 != null)
                        break;
                }
                localOnLockDisk.setFirstVGName(vg1.getName());
                localOnLockDisk.setSecondVGName(vg2.getName());
                while (nodes.hasNext()) {
                    node = (Node)nodes.next();
                    localOnLockDisk.setFirstLockPV(node.getName(), getPV(node.getName(), vg1));
                    localOnLockDisk.setSecondLockPV(node.getName(), getPV(node.getName(), vg2));
                }
            }
            return null;
        }

    }

    public static class SetLockLunTypeAction extends BaseAction {
        public Action perform(Context context, Session session, ActionHelper helper) {
            Cluster configuredCluster = session.getModuleRepository().getDatamodel().getClusterConfigSandbox()
                    .getMutableCluster();
            configuredCluster.setClusterLock(ClusterLock.TYPE.LOCK_LUN);
            return null;
        }
    }

    public static class SetQSLockTypeAction extends BaseAction {
        public Action perform(Context context, Session session, ActionHelper helper) {
            Cluster configuredCluster = session.getModuleRepository().getDatamodel().getClusterConfigSandbox()
                    .getMutableCluster();
            configuredCluster.setClusterLock(ClusterLock.TYPE.LOCK_QUORUM_SERVER);

            // The lock is cast to LockQuorumServer right after setting that type. The action
            // returns null on both branches.
            LockQuorumServer lqs = (LockQuorumServer)configuredCluster.getClusterLock();
            if (lqs.getQsHost() != null) {
                return null;
            }
            return null;
        }
    }

    static class SingleLockDiskFirstPVAdapter extends LockDiskPVAdapter {
        private LockDiskSingle cl;

        public SingleLockDiskFirstPVAdapter(LockDiskSingle cl) {
            this.cl = cl;
        }

        /**
         * A single-disk lock reports the same slot name as a dual lock's first PV, so select names
         * and getLockDiskPVAdapterByName treat them alike.
         */
        public String getName() {
            return "firstPV";
        }

        public String getVGName() {
            return cl.getFirstVGName();
        }

        public String getPVName(String nodeName) {
            return cl.getFirstLockPV(nodeName);
        }

        public void setPVName(String nodeName, String pvName) {
            cl.setFirstLockPV(nodeName, pvName);
        }
    }

    static class DualLockDiskFirstPVAdapter extends LockDiskPVAdapter {
        private LockDiskDual cl;

        public DualLockDiskFirstPVAdapter(LockDiskDual cl) {
            this.cl = cl;
        }

        public String getName() {
            return "firstPV";
        }

        public String getVGName() {
            return cl.getFirstVGName();
        }

        public String getPVName(String nodeName) {
            return cl.getFirstLockPV(nodeName);
        }

        public void setPVName(String nodeName, String pvName) {
            cl.setFirstLockPV(nodeName, pvName);
        }
    }

    static class DualLockDiskSecondPVAdapter extends LockDiskPVAdapter {
        private LockDiskDual cl;

        public DualLockDiskSecondPVAdapter(LockDiskDual cl) {
            this.cl = cl;
        }

        public String getName() {
            return "secondPV";
        }

        public String getVGName() {
            return cl.getSecondVGName();
        }

        public String getPVName(String nodeName) {
            return cl.getSecondLockPV(nodeName);
        }

        public void setPVName(String nodeName, String pvName) {
            cl.setSecondLockPV(nodeName, pvName);
        }
    }

    /**
     * This gives single-disk and dual-disk locks one view per PV slot, so select building and
     * lookup by name need no type checks.
     */
    static abstract class LockDiskPVAdapter {
        public abstract String getName();

        public abstract String getVGName();

        public abstract String getPVName(String nodeName);

        public abstract void setPVName(String nodeName, String pvName);

        /**
         * Returns true if this LockDiskPVAdapter represents a physical volume of
         * the same logical name in the same volume groups. This method does not
         * do a deep pv equality test as the lock disks PVs are not present on every
         * node in the cluster.
         *
         * @param pvAdapter another LockDiskPVAdapter to compare with.
         * @param nodes the list of nodes to compare the PV for.
         * @return true if this adapter represents the same logical object.
         */
        public boolean isEqual(LockDiskPVAdapter pvAdapter, Collection nodes) {
            String vg1 = this.getVGName();
            String vg2 = pvAdapter.getVGName();
            // This is a null-safe comparison: two null VG names count as equal.
            if (vg1 == null ? vg2 != null : !vg1.equals(vg2))
                return false;

            for (Node node: (Collection<Node>)nodes) {
                String nodeName = node.getName();
                String pv1 = this.getPVName(nodeName);
                String pv2 = pvAdapter.getPVName(nodeName);
                // A node with no PV on both sides counts as equal. A PV on only one side makes the
                // adapters unequal.
                if (pv1 == null || pv2 == null) {
                    if (pv1 == pv2) {
                        continue;
                    } else {
                        return false;
                    }
                }
                if (!pv1.equals(pv2)) {
                    return false;
                }
            }
            return true;
        }
    }

}
