/*
 * Builds the property sheet page for the node named by the context's nodeId property, with
 * general, packages, network and storage tabs whose contents are built by populate callbacks. The
 * general tab is a stack of bordered boxes built from the inside out. The Serviceguard node box
 * sits in an operating system box, which is wrapped in an HP VM host, virtual partition or native
 * partition box only where the computer system is a guest or has that partition configured, and
 * last in a hardware box. The other tabs turn the node's packages, network interfaces with their
 * IP addresses, and connected volume groups into master and detail tables.
 */
package com.hp.sgmgr.psheet;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.FieldSet;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Presentation;
import com.hp.sgmgr.interfaces.PresentationRow;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.ComputerSystem;
import com.hp.sgmgr.interfaces.datamodel.ConnectedPhysicalVolume;
import com.hp.sgmgr.interfaces.datamodel.ConnectedVolumeGroup;
import com.hp.sgmgr.interfaces.datamodel.IPAddress;
import com.hp.sgmgr.interfaces.datamodel.LogicalVolume;
import com.hp.sgmgr.interfaces.datamodel.NPar;
import com.hp.sgmgr.interfaces.datamodel.NetworkInterface;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.VPar;
import com.hp.sgmgr.interfaces.datamodel.VolumeGroup;
import com.hp.sgmgr.utils.SoftwareState;
import com.hp.sgmgr.utils.gadgets.DynamicTab;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TrayContainerG;
import com.hp.vse.ui.styles.Insets;
import com.hp.vse.ui.styles.Length;
import com.hp.vse.ui.styles.Padding;
import com.hp.vse.ui.styles.Style;
import com.hp.vse.ui.styles.StyleElement;

import java.util.Collection;

public class NodePage extends PropertyPage {

    // lookup strings for the tabs in general resource bundle
    private static final String[] TAB_NAMES = {
        "general",
        "packages",
        "network",
        "storage"
    };
    /**
     * This is set once in the constructor, and the tab builders read it. Tabs are created only
     * after a successful lookup, so the builders see it non-null.
     */
    private Node node;

    /**
     * This creates an instance of the node property page.
     *
     * @param context the resource context for this page
     * @param session the session for the current user
     */
    public NodePage(Context context, Session session) {
        // The base constructor finishes before the lookup, which reads the inherited cluster.
        super(context, session, PageId.NODE_VIEW);
        // The id is the key into the cluster's node map, and it is also put into the error message
        // when the lookup fails.
        String nodeId = context.getProperty("nodeId");
        // If nodeId is absent or matches no node, the page holds only the error.
        node = (Node) cluster.getNodes().get(nodeId);
        if (node == null) {
            // The id fills the noSuchNode message, and the page gets no title, object, tabs or
            // menu.
            context.addError(helper.getResourceString("error", "noSuchNode", new String[] {nodeId}));
            return;
        }
        assert node != null;
        setPageTitle(helper.getResourceString("title", "label"));
        setSGObject(node);

        // The callbacks line up with TAB_NAMES by index. The first slot builds the nested system
        // components rather than a flat property list. The fourth slot is null off HP-UX, which
        // keeps the array as long as the name list.
        Gadget tabs = helper.createTabs(
                "tabs",
                TAB_NAMES,
                new DynamicTab[]{
                    new DynamicTab() {

                        public Gadget populate() {
                            return createVirtualEnvironment();
                        }
                    },
                    new DynamicTab() { // loaded lazily

                        public Gadget populate() {
                            return createPackagesTab();
                        }
                    },
                    new DynamicTab() { // loaded lazily

                        public Gadget populate() {
                            return createNetworkTab();
                        }
                    },
                    // storage tab only on HP-UX
                    (cluster.isHPUX() ? new DynamicTab() { // loaded lazily

                        public Gadget populate() {
                            return createStorageTab();
                        }
                    } : null)
                });
        setPageContents(tabs);

        // The menu bar and the main page button are added after the contents, and only for a node
        // that was found.
        createMenuBar();
        addMainPageButton();
    }

    private Gadget createGeneralTab() {
        Gadget pl = helper.createPropertyList(
                "generalPropertyList",
                new Gadget[]{
                    // name
                    helper.createString(node.getComputerSystem().getHostName()),
                    // cluster
                    helper.createNameLink(node.getCluster()),
                    // status
                    helper.createStatus(node.getStatus()),
                    // ServiceGuard version
                    helper.createString(node.getSGversion()),
                    // operating system
                    helper.createString(node.getComputerSystem().getOSversion())
                });
        return helper.createVerticalLayout(new Gadget[]{pl});
    }

    private Gadget createPackagesTab() {
        // The package bean and the per-node bean added to each row together supply these fields.
        FieldSet fs = modules.presentation().getFieldSet(new Field[]{
                    Field.PKG_LINK,
                    Field.PKG_NODE_STATUS,
                    Field.PKG_NODE_ORDER,
                    Field.PKG_AUTO_RUN,
                    Field.PKG_NODE_SWITCHING
                });
        Presentation pres = modules.presentation().createPresentation(
                helper, "packagesTable", fs);

        // There is one row for each package on this node, keyed by the package's own id.
        for (PackageOnNode poi : (Collection<PackageOnNode>) node.getPackages().values()) {
            SGPackage pkg = poi.getPackage();
            PresentationRow row = pres.createRow(pkg.getId());
            row.addBean(pkg);
            row.addBean(poi);
        }
        return pres.createTable();
    }

    private Gadget createNetworkTab() {
        // The hardware path column is requested only on HP-UX; elsewhere its slot is null.
        FieldSet niFS = modules.presentation().getFieldSet(new Field[]{
                    Field.NI_NAME, Field.NI_STATUS, Field.NI_MAC_TYPE,
                    ((cluster.isHPUX()) ? Field.NI_HW_PATH : null),
                    Field.NI_MAC, Field.NI_PRIMARY
                });
        Presentation niPres = modules.presentation().createPresentation(
                helper, "lanTable", niFS);

        FieldSet ipFS = modules.presentation().getFieldSet(new Field[]{
                    Field.IP_ADDRESS, Field.SUBNET_ADDRESS,
                    Field.SUBNET_NETMASK, Field.SUBNET_USAGE,});
        Presentation ipPres = modules.presentation().createPresentation(
                helper, "ipAddressTable", ipFS);

        // The IP table becomes the detail, so the rows made by createDetailRow on an interface row
        // show when that interface is selected.
        niPres.setDetail(ipPres);

        Collection nis = node.getComputerSystem().getNetworkInterfaces().values();
        for (Object i : nis) {
            NetworkInterface ni = (NetworkInterface) i;
            PresentationRow row = niPres.createRow(ni.getId());
            row.addBean(ni);

            for (Object o : ni.getIPAddresses().values()) {
                IPAddress ipa = (IPAddress) o;
                PresentationRow ipRow = row.createDetailRow(ipa.getId());
                ipRow.addBean(ipa);
                // Adding the subnet bean lets one row show both the address and the subnet's
                // address, netmask and usage.
                ipRow.addBean(ipa.getSubnet());
            }
        }

        return helper.createMasterDetail(niPres.createTable(), ipPres.createTable());
    }

    private Gadget createStorageTab() {
        FieldSet vgFS = modules.presentation().getFieldSet(new Field[]{
                    Field.VG_NAME,
                    Field.VG_CLUSTER_AWARE,
                    Field.CVG_ACTIVATION_MODE,
                    Field.CVG_STATE
                });
        Presentation vgPres = modules.presentation().createPresentation(
                helper, "volumeGroupsTable", vgFS);

        FieldSet lvFS = modules.presentation().getFieldSet(new Field[]{
                    Field.LV_NAME
                });
        Presentation lvPres = modules.presentation().createPresentation(
                helper, "logicalVolumesTable", lvFS);
        // The link is set from the detail side here, and the detail rows below are made through
        // the detail presentation with the master row's id.
        lvPres.setMaster(vgPres);

        FieldSet pvFS = modules.presentation().getFieldSet(new Field[]{
                    Field.CPV_DEVICE_NAME
                });
        Presentation pvPres = modules.presentation().createPresentation(
                helper, "physicalVolumesTable", pvFS);
        pvPres.setMaster(vgPres);

        // The volume groups come from the computer system's connections, and each row is keyed by
        // the connection's id and carries both the connection and the volume group.
        Collection vgs = node.getComputerSystem().getConnectedVolumeGroups().values();
        for (Object o : vgs) {
            ConnectedVolumeGroup cvg = (ConnectedVolumeGroup) o;
            VolumeGroup vg = cvg.getVolumeGroup();
            PresentationRow row = vgPres.createRow(cvg.getId());
            row.addBean(cvg);
            row.addBean(vg);

            // The logical volumes belong to the volume group itself, while the physical volumes
            // below come from this node's connection to it.
            for (Object o2 : vg.getLogicalVolumes().values()) {
                LogicalVolume lv = (LogicalVolume) o2;
                PresentationRow lvRow = lvPres.createDetailRow(row.getId(), lv.getId());
                lvRow.addBean(lv);
            }

            for (Object o3 : cvg.getConnectedPhysicalVolumes().values()) {
                ConnectedPhysicalVolume pv = (ConnectedPhysicalVolume) o3;
                PresentationRow pvRow = pvPres.createDetailRow(row.getId(), pv.getId());
                pvRow.addBean(pv);
            }
        }

        ColumnTableG vgtab = vgPres.createTable();

        // The logical and physical volume tables sit side by side at half the width each, in a
        // tray that acts as the detail of the volume group table.
        Gadget layout = helper.createHorizontalLayout(
                new Gadget[]{
                    lvPres.createTable(),
                    pvPres.createTable()
                },
                new Length[]{
                    Length.percent(50), Length.percent(50)
                });
        TrayContainerG cont = helper.createTrayContainer("VolumeGroupContainer", layout, false, true);

        return helper.createMasterDetail(vgtab, cont);
    }

    private Gadget createVirtualEnvironment() {
        return createHardwareSystemComponent();
    }

    /**
     * This is the outermost box, and it always wraps whatever the partition chain returns.
     */
    private Gadget createHardwareSystemComponent() {
        Gadget nparGad = createNParComponent();
        return createSystemComponent(SystemComponent.HARDWARE_SYSTEM, nparGad);
    }

    /**
     * The inner chain is built first. The native partition box with its number is added only when
     * the nPar software state is CONFIGURED, and in any other state the vPar result passes through
     * unwrapped.
     */
    private Gadget createNParComponent() {
        ComputerSystem cs = node.getComputerSystem();
        Gadget vparGad = createVParComponent();
        Gadget nparGad;

        NPar npar = cs.getNPar();
        SoftwareState softwareState = npar.getSoftwareState();
        boolean configured = (softwareState == SoftwareState.CONFIGURED);
        if (configured) {
            FieldSet fs = modules.presentation().getFieldSet(new Field[]{
                        Field.NPAR_NUMBER});
            Presentation pres = modules.presentation().createPresentation(
                    helper, "NParProperties", fs);
            PresentationRow row = pres.createRow("0");
            row.addBean(npar);

            Gadget vl = pres.createPropertyList();
            // This stacks the partition number above the inner components before boxing them.
            nparGad = helper.createVerticalLayout(
                    new Gadget[]{vl, vparGad}, Length.AUTO, false);
            return createSystemComponent(SystemComponent.NATIVE_PARTITION, nparGad);
        } else {
            return vparGad;
        }
    }

    /**
     * This follows the same pattern as the nPar level: the virtual partition box and its name
     * appear only for a CONFIGURED state, and otherwise the VM host result passes through.
     */
    private Gadget createVParComponent() {
        ComputerSystem cs = node.getComputerSystem();
        Gadget vmhostGad = createVMHostComponent();
        Gadget vparGad;

        VPar vpar = cs.getVPar();
        SoftwareState softwareState = vpar.getSoftwareState();
        boolean configured = (softwareState == SoftwareState.CONFIGURED);
        if (configured) {
            FieldSet fs = modules.presentation().getFieldSet(new Field[]{
                        Field.VPAR_NAME});
            Presentation pres = modules.presentation().createPresentation(
                    helper, "VParProperties", fs);
            PresentationRow row = pres.createRow("0");
            row.addBean(vpar);

            Gadget vl = pres.createPropertyList();
            vparGad = helper.createVerticalLayout(
                    new Gadget[]{vl, vmhostGad}, Length.AUTO, false);
            return createSystemComponent(SystemComponent.VIRTUAL_PARTITION, vparGad);
        } else {
            return vmhostGad;
        }
    }

    private Gadget createVMHostComponent() {
        ComputerSystem cs = node.getComputerSystem();
        Gadget osGad = createOperatingSystemComponent();

        // Only an HP VM guest gets the host box around the operating system box. For example, a
        // guest with no partitions configured gives hardware, HPVM host, operating system and
        // Serviceguard node boxes, one inside the next.
        boolean isGuest = cs.isHPVMGuest();
        if (isGuest) {
            return createSystemComponent(SystemComponent.HPVM_HOST, osGad);
        } else {
            return osGad;
        }
    }

    private Gadget createOperatingSystemComponent() {
        ComputerSystem cs = node.getComputerSystem();

        // Linux adds distribution and host name fields; on other systems those two slots are null.
        boolean isLinux = cs.getOSType() == ComputerSystem.OS_TYPE.Linux;

        FieldSet fs = modules.presentation().getFieldSet(new Field[]{
                    Field.CS_OS,
                    Field.CS_OS_STATUS,
                    Field.CS_CPU_ARCH,
                    (isLinux ? Field.CS_OS_DISTRO : null),
                    (isLinux ? Field.CS_HOST_NAME : null)
                });
        Presentation pres = modules.presentation().createPresentation(
                helper, "OperatingSystemProperties", fs);
        PresentationRow row = pres.createRow("0");
        row.addBean(cs);

        Gadget vl = pres.createPropertyList();

        // The Serviceguard node box is stacked below the operating system properties, inside the
        // operating system box.
        return createSystemComponent(SystemComponent.OPERATING_SYSTEM, helper.createVerticalLayout(
                new Gadget[]{vl, createSGNodeComponent()}, Length.AUTO, false));
    }

    private Gadget createSGNodeComponent() {
        FieldSet fs = modules.presentation().getFieldSet(new Field[]{
                    Field.NODE_SG_VERSION,
                    Field.NODE_NAME,
                    Field.NODE_STATUS,
                    Field.NODE_STATE});
        Presentation pres = modules.presentation().createPresentation(
                helper, "SGNodeProperties", fs);
        PresentationRow row = pres.createRow("0");
        row.addBean(node);

        Gadget vl = pres.createPropertyList();

        return createSystemComponent(SystemComponent.SERVICEGUARD_NODE, vl);
    }

    /**
     * This wraps content in a one-column layout: row 0 holds the component's label in bold, and
     * row 1 holds the content with even padding of 10.
     */
    private Gadget createSystemComponent(SystemComponent component, Gadget content) {

        LayoutG childlayout = new LayoutG(
                getContext(),
                helper.autoName(),
                1, // cols
                false); // horizontal?
        // The border goes on the whole table, so the header and the content share one black frame.
        childlayout.addTableAttr("style",
                "border-style:solid;border-color:black;border-width:1px;");

        // Header
        StringG headerStr = helper.createString(helper.getLabel(component));
        headerStr.setBold(true);
        childlayout.setCell(0, 0, headerStr);

        // Content
        childlayout.setCell(1, 0, content);
        Insets insets = Insets.even(10);
        Padding padding = Padding.make(insets);
        Style style = Style.make(new StyleElement[]{padding});
        // The padding goes only on the content cell, which indents the nested boxes relative to
        // their headers.
        childlayout.addCellAttr(1, 0, "style", style.getStyleValue());
        
        return childlayout;
    }
}
