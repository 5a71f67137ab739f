/*
 * Builds the network tab of the cluster create/modify page from the mutable cluster in the
 * datamodel's configuration sandbox, and checks it on save. populateTab fills a one-column layout
 * with two parts. First comes a radio-button table of subnets, each row with a usage select. Below
 * it is a per-node table showing the interface and IP address on the selected subnet, plus standby
 * checkboxes on HP-UX clusters. Sections are appended to mainLayout through the shared row
 * counter, so call order fixes their vertical position. Widget ids join host, subnet or interface
 * names with a dash and a suffix, and the change notifiers pass those ids to NetworkTabAction.
 * Static nested actions edit the sandbox cluster from posted form values, and save requires at
 * least one heartbeat subnet.
 */
package com.hp.sgmgr.clusterconfig;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.IPAddress;
import com.hp.sgmgr.interfaces.datamodel.NetworkInterface;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.Subnet;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.glib.ButtonGroupG;
import com.hp.vse.ui.glib.CheckBoxG;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.NotifierButtonG;
import com.hp.vse.ui.glib.SelectG;
import com.hp.vse.ui.glib.SpacerG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TextEditG;
import com.hp.vse.ui.glib.TrayContainerG;
import com.hp.vse.ui.notifiers.ActionNotifier;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NetworkTab extends TabPane
{
    /**
     * selectedSubnetType is static and set by SetHeartbeatSubnetTypeAction. selectedSubnet belongs
     * to this tab, so each render uses its own session's selection; the action reads the posted
     * selection of the subnets table instead.
     */
    protected static String selectedSubnetType = null;
    protected String selectedSubnet = null;

    static final String SELECT_NI = ".niSelect.";
    static final String SELECT_STANDBY = ".stdbySelect.";

    /**
     * Suffixes joined to names with NETWORK_TAB_SEPARATOR_CHAR to form widget ids; for example
     * host name h and subnet address s give the interface select id
     * h-s-clconfig_network_tab_ni_select.
     */
    public static final String NETWORK_TAB_NI_SELECT = "clconfig_network_tab_ni_select";
    public static final String NETWORK_TAB_IP_SELECT = "clconfig_network_tab_ip_select";
    public static final String NETWORK_TAB_STANDBY_SELECT = "clconfig_network_tab_stanbdys_select";
    public static final String NETWORK_TAB_USAGE_SELECT = "clconfig_network_tab_usage_select";
    public static final String NETWORK_TAB_SEPARATOR_CHAR = "-";


    /**
     * Next free row of mainLayout; each section post-increments it, so sections stack in the order
     * they are built.
     */
    private int row = 0;
    /**
     * Counter that gives every spacer a distinct id: network_tab_spacer_0, network_tab_spacer_1,
     * and so on.
     */
    private int spacerCount = 0;

    protected CreateModifyClusterPageG page;

    private Context context;

    /**
     * Sandbox cluster read by every builder here and checked by save; fetched once in the
     * constructor.
     */
    Cluster configuredCluster;

    /**
     * Created by configureSerialHB with the ids firstNodeSerialDevice and secondNodeSerialDevice,
     * which UpdateSerialHBAction reads back from the posted context.
     */
    protected TextEditG firstNodeDevice, secondNodeDevice;

    ColumnTableG subnetsTable;
    ColumnTableG serialHBTable;
    protected LayoutG mainLayout;

    /**
     * Only captures the cluster and page and sets the help topic; no widgets exist until
     * populateTab runs.
     */
    public NetworkTab(Context context, CreateModifyClusterPageG page)
    {
        super(context, "networkPageLayout", 1);

        this.configuredCluster = page.getDatamodel().getClusterConfigSandbox().getMutableCluster();

        this.page = page;

        page.setHelpTopic("Administering_and_Configuring_Clusters_NETWORKING1");
    }

    //fill the tab using current context
    void populateTab(Context context)
    {
        // Stored because the private builders and createSpacer use this field, not a parameter, so
        // it must be set before getSubnetsLayout.
        this.context = context;
        setCell(0,0, getSubnetsLayout());
    }

    private LayoutG getSubnetsLayout()
    {
        // A fresh layout each call, so every populateTab rebuilds the whole tab from the current
        // model.
        mainLayout = new LayoutG(context, page.getHelper().autoName(), 1);

        // populateSubnets must run first: it sets selectedSubnet, which
        // populateSelectedSubnet and addSBInfo read to decide which subnet's interfaces to show.
        populateSubnets();
        populateSelectedSubnet();

        return mainLayout;
    }

    /**
     * Picks selectedSubnet in one of three ways. It uses the first value posted for
     * clconfig_subnetsTable if there is one, and otherwise the address of the first subnet in map
     * order. It stays null when the cluster has no subnets. Example: subnets A then B with nothing
     * posted selects A; with B posted it selects B.
     */
    void populateSubnets()
    {       
    	Map subnets = this.configuredCluster.getSubnets();
        subnetsTable = new ColumnTableG(context, 
                "clconfig_subnetsTable", 2);
        subnetsTable.setRadioButtons(true);
        subnetsTable.setOnClick(true);

        subnetsTable.setCaption(page.getHelper().getResourceString("ntwrkTab", "subnetsCaption"));

        subnetsTable.setTableHeaders(new String[] 
                {page.getHelper().getResourceString("ntwrkTab", "subnetColumn"),
                        page.getHelper().getResourceString("ntwrkTab", "typeColumn")});
        subnetsTable.setDefaultSortOrder(-1); 
        subnetsTable.setUserCanChangeSortOrder(false);

        ColumnTableG networks = subnetsTable;
     
        String selected = null;
        // The posted selection is read under the same table id that save later clears, so a
        // selection survives renders until a successful save.
        Iterator iterator = ColumnTableG.getSelection(context, "clconfig_subnetsTable").iterator();
        for(Iterator iter = subnets.values().iterator(); iter.hasNext();) {
            Subnet sb = (Subnet)(iter.next());
            addSBTableRow(context, subnetsTable, sb);           
            // Remembers only the first subnet's address, as the fallback when nothing was posted.
            if(selected == null) {
                selected = sb.getAddress();
            }
        }
        
        if(iterator.hasNext()) {
            selectedSubnet = (String)(iterator.next());
        } else {
            selectedSubnet = selected;
        }
        // Re-marks the chosen row's radio button; rows are keyed by subnet address, which is what
        // getSelection returns.
        subnetsTable.setSelection(Arrays.asList(new Object[] {
                selectedSubnet }));
      
        LayoutG subnetsTableLayout = new LayoutG(context, "subnets_table_layout", 1);  
        subnetsTableLayout.setCell(0, 0, subnetsTable);
        subnetsTableLayout.setCell(1, 0, createSpacer(10));
        mainLayout.setCell(row++, 0, subnetsTableLayout);
    }

    /**
     * Builds a tray holding a table of each node with its serial heartbeat device, plus Apply and
     * Delete buttons. A node without a device shows the localized sbSubnetNotSet text.
     */
    private void configureSerialHB()
    {
        SpacerG spacer;
        LayoutG sBHLayout = new LayoutG(context,"serialHBLayout", 2);

        serialHBTable = new ColumnTableG(context, "serialHBTable",2);
        serialHBTable.setTableHeaders(new String[] 
                   {page.getHelper().getResourceString("ntwrkTab", "nodeColumn"),
                    page.getHelper().getResourceString("ntwrkTab", "sdColumn")});

        Map nodes = this.configuredCluster.getNodes();

        //store device name in the text elements
        firstNodeDevice = new TextEditG(context, "firstNodeSerialDevice",
                "\u00a0", 20, 20);
        secondNodeDevice = new TextEditG(context, "secondNodeSerialDevice",
            "\u00a0", 20, 20);     
        boolean firstNode = true;
        for(Iterator iter = nodes.values().iterator(); iter.hasNext();) {
            Node node = (Node)(iter.next());
            String serialDevice = node.getSerialHeartbeatDevice();

            if(serialDevice == null) {
                serialDevice = page.getHelper().getResourceString("ntwrkTab", "sbSubnetNotSet");
            }

            // Only two text fields exist: the first node in map order gets firstNodeDevice, and
            // every later node is given secondNodeDevice.
            if(firstNode) {
				firstNode = false;
				firstNodeDevice.setValue(serialDevice);
				serialHBTable.addRow(new Object[] {
				        node.getName(), firstNodeDevice });
            } else {
                secondNodeDevice.setValue(serialDevice);
                serialHBTable.addRow(new Object[] {
                        node.getName(), secondNodeDevice });
            }
        }

        //add configure/delete buttons
        LayoutG sbButtonsLayout = new LayoutG(context,"sb_buttonslayout", 2);
        ButtonGroupG sbButtons = new ButtonGroupG(context, "sb_buttonsgroup");
        // Apply runs UpdateSerialHBAction owned by CLUSTER_EDIT; Delete below runs
        // DeleteSerialHBAction, which sets that page id itself.
        Action action = new UpdateSerialHBAction(PageId.CLUSTER_EDIT);
        ActionNotifier not = new ActionNotifier(action);
        NotifierButtonG nb = new NotifierButtonG(getContext(), 
                "apply_sb_HB", page.getHelper().getResourceString("ntwrkTab", "apply"), not);

        sbButtons.addButton(nb);
        sbButtons.setAlign(Gadget.Alignment.LEFT);
        
        action = new DeleteSerialHBAction();
        not = new ActionNotifier(action);
        NotifierButtonG nb1 = new NotifierButtonG(getContext(), 
                "delete_sb_HB", page.getHelper().getResourceString("ntwrkTab", "delete"), not);

        sbButtons.addButton(nb1);

        spacer = createSpacer(10);
        sBHLayout.setCell(0, 0, spacer);
        sBHLayout.setCell(1, 0, serialHBTable);
        sBHLayout.setCell(1, 1, sbButtons);       

        //create a tray container
        TrayContainerG tray = 
            new TrayContainerG(context,page.getHelper().autoName(), 
                    page.getHelper().getResourceString("ntwrkTab", "serialHBHeading"),
                    sBHLayout);

        mainLayout.setCell(row++, 0, tray);
    }

    /**
     * Adds a bold heading and a spacer of height 5, then the per-node table for selectedSubnet.
     */
    private void populateSelectedSubnet()
    {
        
        StringG subnetCaption = new StringG(context, "selectedSubnetConfig", page.getHelper().getResourceString("ntwrkTab", "selectedSubnetHeading"));
        subnetCaption.setBold(true);

        LayoutG selectedSubnetTitle = new LayoutG(context, "selectedSubnetTitle", 1);     
        selectedSubnetTitle.setCell(0, 0, subnetCaption);
        selectedSubnetTitle.setCell(1, 0, createSpacer(5)); 

        mainLayout.setCell(row++,0, selectedSubnetTitle);

        addNetworkInfoTable();          
    }

    /**
     * HP-UX clusters get a fourth Standby column; others get node, interface and IP only. The
     * table is always added, but it has rows only when selectedSubnet is non-null, since addSBInfo
     * returns early otherwise.
     */
    private void addNetworkInfoTable()
    {
        ColumnTableG subnetInfoTable;
        if(configuredCluster.isHPUX()) {
            subnetInfoTable = new ColumnTableG(context, "subnetInfoTable",4);
            subnetInfoTable.setTableHeaders(new String[] 
                    {page.getHelper().getResourceString("ntwrkTab", "nodeColumn"),
                    page.getHelper().getResourceString("ntwrkTab", "niColumn"), 
                    page.getHelper().getResourceString("ntwrkTab", "ipColumn"),
                    page.getHelper().getResourceString("ntwrkTab", "standbyColumn")});
        } else {
            subnetInfoTable = new ColumnTableG(context, "subnetInfoTable",3);
            subnetInfoTable.setTableHeaders(new String[] 
                    {page.getHelper().getResourceString("ntwrkTab", "nodeColumn"),
                    page.getHelper().getResourceString("ntwrkTab", "niColumn"), 
                    page.getHelper().getResourceString("ntwrkTab", "ipColumn")});
        }
        Map nodes = this.configuredCluster.getNodes();

        for(Iterator iter = nodes.values().iterator(); iter.hasNext();) {
            String hostName = ((Node)(iter.next())).getName();
            // One addSBInfo call per node, in the cluster's node map order.
            addSBInfo(context, subnetInfoTable,hostName, selectedSubnet);
        }
        
        mainLayout.setCell(row++, 0, subnetInfoTable);
    }

    /**
     * Adds one subnets-table row: the subnet address and a usage select whose id is the subnet id
     * plus -clconfig_network_tab_usage_select. That same id is cleared first and then handed to
     * the NetworkTabAction fired on change.
     */
    private void addSBTableRow(Context context, ColumnTableG table, Subnet subnet)
    {
        context.clearPropertiesFor(subnet.getId()+NETWORK_TAB_SEPARATOR_CHAR+NETWORK_TAB_USAGE_SELECT);
        SelectG subnetUsage = 
            new SelectG(context,
                    subnet.getId()+NETWORK_TAB_SEPARATOR_CHAR+NETWORK_TAB_USAGE_SELECT, "", 1);
         
        // The heartbeat option is offered only when isHeartbeatPossible(null) holds; monitored and
        // unused are always offered.
        if (subnet.isHeartbeatPossible(null))
        {
            subnetUsage.addOption(page.getHelper().getResourceString("ntwrkTab", "hbSubnet"), Subnet.USAGE.FOR_HEARTBEAT.toString());
        }
        subnetUsage.addOption(page.getHelper().getResourceString("ntwrkTab", "monitoredSubnet"), Subnet.USAGE.FOR_STATIONARY.toString());
        subnetUsage.addOption(page.getHelper().getResourceString("ntwrkTab", "unusedSubnet"), Subnet.USAGE.NOT_CONFIGURED.toString());
            
        String value = subnet.getUsage().toString();
        // Defaults the select to the subnet's current usage, using the same toString form as the
        // option values.
        subnetUsage.setDefaultValue(value);     
        
        NetworkTabAction action = 
            new NetworkTabAction(subnet.getId()+NETWORK_TAB_SEPARATOR_CHAR+NETWORK_TAB_USAGE_SELECT);
        
        ActionNotifier not = new ActionNotifier(action);
        subnetUsage.setOnchangeJS(not.emit());
        // The row key is the subnet address, matched later by getSubnetFromString and getSubnet.
        table.addRow(new Object[] { subnet.getAddress(), subnetUsage },
                subnet.getAddress());   
    }
     
    /*hostName cannot be null*/
    private void addSBInfo(Context context, ColumnTableG table, String hostName, String subnetAddress)
    {
        if(subnetAddress == null) {
            return;
        }
        //NI select
        SelectG niSelect = 
            new SelectG(context, hostName+NETWORK_TAB_SEPARATOR_CHAR+subnetAddress+
                    NETWORK_TAB_SEPARATOR_CHAR+NETWORK_TAB_NI_SELECT,"",1);
            
        NetworkTabAction action = new NetworkTabAction(hostName+NETWORK_TAB_SEPARATOR_CHAR+subnetAddress+
                NETWORK_TAB_SEPARATOR_CHAR+NETWORK_TAB_NI_SELECT);
  
        ActionNotifier not = new ActionNotifier(action);
        niSelect.setOnchangeJS(not.emit());

        int configuredNI = 0;
        Node whichNode = configuredCluster.getNode(hostName);
        // Interfaces of this node on the subnet; used below to decide between the normal row and
        // the none row, and to look up the chosen interface by name.
        Map NIs = whichNode.getComputerSystem().getNetworkInterfaces(subnetAddress);
        //populate the select and find out which NI is configured
        Subnet truncatedSubnet = getSubnetFromString(subnetAddress);
        Map ips = truncatedSubnet.getIPAddresses();
        NetworkInterface aNI = null;       
        for(Iterator iter = ips.values().iterator(); iter.hasNext();) {  
            IPAddress ip = (IPAddress)(iter.next());
            //adding only nis to a specific node
            if(ip.getNetworkInterface().getComputerSystem().getHostName().equals(hostName)) {
                aNI = ip.getNetworkInterface();
                niSelect.addOption(aNI.getName(), aNI.getName());
    
                if(ip.isConfigured()) {
                    niSelect.setDefaultValue(aNI.getName());                  
                } 
            }
        }             
        // When the node has interfaces but no configured IP set a default, the last matching
        // interface from the loop becomes the default.
        if(!(NIs.values().isEmpty()) && "".equals(niSelect.getValue())) {       
            niSelect.setDefaultValue(aNI.getName());
        }
        
        //IP textedit
        TextEditG ipText = new TextEditG(context, page.getHelper().autoName(),"",70,80);
        ipText.setValue(page.getHelper().getResourceString("general", "noneLabel"));//ip is "none" initially
        ipText.setDisabled(true);
        NetworkTabAction standbyAction = 
            new NetworkTabAction(hostName+NETWORK_TAB_SEPARATOR_CHAR+
                    niSelect.getValue()+NETWORK_TAB_SEPARATOR_CHAR+NETWORK_TAB_STANDBY_SELECT);
  
        ActionNotifier stdByNotifier = new ActionNotifier(standbyAction);
        
        if(!NIs.isEmpty()) {
            // Looks up the selected interface by name and shows its IP on this subnet; if several
            // match, the last one in map order wins.
            Map ips1 = getNetworkInterface(niSelect.getValue(), NIs).getIPAddresses();
            boolean first = true;            
            for(Iterator j = ips1.values().iterator(); j.hasNext();) {
                IPAddress ip1 = (IPAddress)(j.next());       
   
                if(ip1.getSubnet().getAddress().equals(subnetAddress)) {           
                    ipText.setValue(ip1.getAddress());
                } 
            }
            
            //HP-UX node has a standby column
            if(configuredCluster.isHPUX()) {       
                // Standby choices are computed for the interface currently selected in niSelect.
                StandbysSelection standbys = new StandbysSelection(hostName, niSelect.getValue());
                table.addRow(new Object[] { hostName, niSelect, ipText,standbys.getStandbyList()});
            } else {                
                table.addRow(new Object[] { hostName, niSelect, ipText});
            }
        } else { //if node has no NIs
            // With no interfaces on the subnet, the select gets a single none option with value
            // none, and the Standby column shows the none label.
            niSelect.addOption(page.getHelper().getResourceString("general", "noneLabel"),"none");
            ipText.setValue(page.getHelper().getResourceString("general", "noneLabel"));
            if(configuredCluster.isHPUX()) {
                table.addRow(new Object[] { hostName, niSelect, ipText, 
                        page.getHelper().createString(page.getHelper().getResourceString("general", "noneLabel"))});
            } else {
                table.addRow(new Object[] { hostName, niSelect, ipText});  
            }
        }
    }
        
    /**
     * Linear scan of the cluster's subnets by address; returns null when no subnet matches.
     */
    private Subnet getSubnetFromString(String subnetAddress)
    {
    	Map subnets = this.configuredCluster.getSubnets();
        for(Iterator subnetIter = subnets.values().iterator(); subnetIter.hasNext();) {
            Subnet sb = (Subnet) (subnetIter.next());
            if(sb.getAddress().equals(subnetAddress)) {
                return sb;
            }
        }
        return null;
    }

    /**
     * Linear scan of the given map for an interface with this exact name; returns null when none
     * matches.
     */
    private NetworkInterface getNetworkInterface(String name, Map NIs)
    {
        for(Iterator i = NIs.values().iterator(); i.hasNext();) {
            NetworkInterface ni = (NetworkInterface)(i.next());           
            if(ni.getName().equals(name)) {
                return ni;
            }
        }
        return null;
    }
    
    /**
     * Same address lookup as getSubnetFromString, but static and taking the cluster as an
     * argument, so the static actions can use it.
     */
    private static Subnet getSubnet(Cluster configuredCluster, String address)
    {
    	Subnet retval = null;
    	Map subnets = configuredCluster.getSubnets();
        for(Iterator subnetIter = subnets.values().iterator(); subnetIter.hasNext();) {
            Subnet sb1 = (Subnet)(subnetIter.next());
            if(sb1.getAddress().equals(address)) {
               return sb1;
            }
        }
        return retval;
    }
        
    /**
     * Width and height are both set to the given value.
     */
    private SpacerG createSpacer(int height)
    {
        return new SpacerG(context,
                "network_tab_spacer_" + spacerCount++,
                height, height);
    }

    /**
     * Copies the two posted serial device names onto the sandbox cluster's nodes and marks serial
     * heartbeat configured.
     */
    public static class UpdateSerialHBAction extends BaseAction
    {
        public UpdateSerialHBAction()
        {
            super();
        }
        
        public UpdateSerialHBAction(PageId ownerLocation)
        {
            super(ownerLocation);
        }
        public Action perform(Context context, 
                Session session, ActionHelper helper)
        {
            Cluster configuredCluster = session.getModuleRepository().getDatamodel().getClusterConfigSandbox().getMutableCluster();
            
            String device1 = Gadget.get(context, "firstNodeSerialDevice");
            String device2 = Gadget.get(context, "secondNodeSerialDevice");
            // Compares against the same localized placeholder that configureSerialHB shows, so an
            // untouched field counts as not set.
            if(device1.equals(helper.getResourceString("ntwrkTab", "sbSubnetNotSet")) ||
                    device2.equals(helper.getResourceString("ntwrkTab", "sbSubnetNotSet"))) {
                context.addError("Both devices have to be specified for Serial Heartbeat");
                return null;
            }
            
            boolean firstNode = true;

        	Map nodes = configuredCluster.getNodes();

            for(Iterator iter = nodes.values().iterator(); iter.hasNext();) {
                Node node = (Node)(iter.next());
    
                // Assigns devices in the same node map order configureSerialHB used, so device1
                // goes to the first node and device2 to every other node.
                if(firstNode) {
                	firstNode = false;
    				
    				node.setSerialHeartbeatDevice(device1);
                } else {
                    node.setSerialHeartbeatDevice(device2);
                }
            }
            // The configured flag is set only when the placeholder check above added no
            // error.
            configuredCluster.setSerialHeartbeatConfigured(true);
            return null;
        }
    }
    /**
     * Records the posted subnetType and marks the subnet selected in the subnets table as the
     * heartbeat subnet.
     */
    public static class SetHeartbeatSubnetTypeAction extends BaseAction
    {
        public Action perform(Context context, 
                Session session, ActionHelper helper)
        {
            Cluster configuredCluster = session.getModuleRepository().getDatamodel().getClusterConfigSandbox().getMutableCluster();
            // Written to a static field, so the value is shared by every NetworkTab in the JVM,
            // not kept per tab or session.
            selectedSubnetType = Gadget.get(context, "subnetType");
            //may be no subnets so don't throw error if none exist
            try {
                // With no posted selection, or one that matches no subnet, the catch turns the
                // call into a no-op.
                getSubnet(configuredCluster, (String)ColumnTableG.getSelection(context, "clconfig_subnetsTable").iterator().next()).setUsage(Subnet.USAGE.FOR_HEARTBEAT);
            } catch(Exception e) {
                //nothing to do
            }
            return null;
        }
    }
    /**
     * Clears the serial heartbeat device on every node and marks serial heartbeat not configured,
     * with no input check.
     */
    public static class DeleteSerialHBAction extends BaseAction
    {
        public Action perform(Context context, 
                Session session, ActionHelper helper)
        {
            // Sets the inherited pageId to CLUSTER_EDIT, the owner the apply action gets through
            // its constructor.
            pageId = PageId.CLUSTER_EDIT;
            
            Cluster configuredCluster = session.getModuleRepository().getDatamodel().getClusterConfigSandbox().getMutableCluster();
            
            boolean firstNode = true;

        	Map nodes = configuredCluster.getNodes();

			for(Iterator iter = nodes.values().iterator(); iter.hasNext();) {
				Node node = (Node)(iter.next());
	
				node.setSerialHeartbeatDevice(null);
			}
            configuredCluster.setSerialHeartbeatConfigured(false);
            
            return null;
        }
    }
    /**
     * Returns true only if at least one subnet has usage FOR_HEARTBEAT; otherwise it adds the
     * localized noHBError and returns false. Example: three subnets all NOT_CONFIGURED fail.
     */
    public boolean save(Context context)
    {
    	boolean noError = true;
    	boolean found = false;

        Collection s = this.configuredCluster.getSubnets().values();

        for(Iterator iter = s.iterator(); iter.hasNext();) {
            Subnet subnet = (Subnet)(iter.next());
            if(subnet.getUsage().equals(Subnet.USAGE.FOR_HEARTBEAT)) {
                found = true;
            }
        }

        if(!found) {
            noError = false;
            context.addError(page.getHelper().getResourceString("ntwrkTab", "noHBError"));
        }
        // The stored subnet-table selection is cleared only when the check passes, so a failed
        // save keeps the user's selected row.
        if(noError) {
            context.clearPropertiesFor("clconfig_subnetsTable");
        }

        return noError;
    }
       
    /**
     * Builds the standby checkbox list for one node's primary interface on an HP-UX row. The
     * constructor order matters: node, then ni, then the standby maps, then the layout, since each
     * step reads the one before.
     */
    private class StandbysSelection
    {
        NetworkInterface ni = null;
        Node node;
        LayoutG standbysList;
        Map configuredStandbys;
        Map possibleStandbys;

        StandbysSelection(String nodeName, String NIName)
        {
            possibleStandbys = new HashMap();
            
            this.node = configuredCluster.getNode(nodeName);
            ni = getNi(NIName);
            getStandbys();
            createStandbysList();
        }

        /**
         * Finds the interface by name among all of the node's interfaces, not only those on the
         * subnet; returns null when none matches.
         */
        private NetworkInterface getNi(String NIName)
        {
            for(Iterator nis = node.getComputerSystem().getNetworkInterfaces().values().iterator();
            nis.hasNext();)
            {
                NetworkInterface aNI = (NetworkInterface)(nis.next());
                if(aNI.getName().equals(NIName)) {
                    ni = aNI;//ni is a primary nic
                    return ni;
                }
            }
            return null;
        }

        /**
         * configuredStandbys comes from the primary interface. Possible standbys are the node's
         * unconfigured interfaces that ni accepts as standby, keyed by name so each name appears
         * once.
         */
        private void getStandbys()
        {
            configuredStandbys = ni.getStandbys();

            //look for possible standbys on that subnet
            for(Iterator iter = node.getComputerSystem().getNetworkInterfaces().values().iterator();
            iter.hasNext();)
            {
                NetworkInterface nif = (NetworkInterface)(iter.next());//may be primary or stdby nic

                //networkInterface that's not primary up and can be a stdby and not already stdby
                if(!(nif.isConfigured()) && ni.canNetworkInterfaceBeStandby(nif)) {
                    possibleStandbys.put(nif.getName(),
                            nif);
                }
            }
        }

        /**
         * When both maps are empty, shows a single noAvailableStdbys string. Otherwise it adds
         * checked boxes for configured standbys, then unchecked ones for possible standbys, with
         * row index i continuing across both loops.
         */
        private void createStandbysList()
        {

            this.standbysList = new LayoutG(context, page.getHelper().autoName(), 1);
            String niName;

            int i = 0;
            if(configuredStandbys.isEmpty() && possibleStandbys.isEmpty()) {
                this.standbysList.setCell(0,0, page.getHelper().createString(page.getHelper().getResourceString("ntwrkTab", "noAvailableStdbys")));
            } else {//configured standbys

                for(Iterator iter = configuredStandbys.values().iterator(); iter.hasNext();) {
                    NetworkInterface stdbyNif = (NetworkInterface)(iter.next());
                    niName = stdbyNif.getName();

                    CheckBoxG stdByBox = createCheckBox(niName, node.getName()+NETWORK_TAB_SEPARATOR_CHAR+niName+
                            NETWORK_TAB_SEPARATOR_CHAR+NETWORK_TAB_STANDBY_SELECT, true);
                    standbysList.setCell(i++,0, stdByBox);
                    stdByBox.setSelected(true);
                }
                //list possible standbys

                for(Iterator iter = possibleStandbys.values().iterator(); iter.hasNext();) {
                    NetworkInterface stdbyNif = (NetworkInterface)(iter.next());
                    niName = stdbyNif.getName();

                    CheckBoxG stdByBox = createCheckBox(niName, node.getName()+NETWORK_TAB_SEPARATOR_CHAR+niName+
                            NETWORK_TAB_SEPARATOR_CHAR+NETWORK_TAB_STANDBY_SELECT, false);
                    // Only the unchecked, possible-standby boxes are disabled when the selected
                    // subnet's usage is NOT_CONFIGURED; configured standbys stay editable.
                    if(((Subnet)(configuredCluster.getSubnets().get(selectedSubnet))).getUsage().equals(Subnet.USAGE.NOT_CONFIGURED)) {
                        stdByBox.setDisabled(true);
                    }  
                    standbysList.setCell(i++,0, stdByBox);
                }
            }
        }

        /**
         * Checkbox id is node-interface-clconfig_network_tab_stanbdys_select; both select and
         * deselect notify a NetworkTabAction carrying that same id, so one handler sees both
         * directions.
         */
        CheckBoxG createCheckBox(String label, String id, boolean selected)
        {
            CheckBoxG stdByBox = new CheckBoxG(context, id, label);
            stdByBox.setSelected(selected);
                        
            NetworkTabAction action = 
                new NetworkTabAction(id);
            ActionNotifier not = new ActionNotifier(action);
            stdByBox.setSelectNotifier(not);

            action = new NetworkTabAction(id);
            not = new ActionNotifier(action);
            stdByBox.setDeselectNotifier(not);
                       
            return stdByBox;
        }

        /**
         * Valid after construction; addSBInfo places it in the Standby column.
         */
        LayoutG getStandbyList()
        {
            return standbysList;
        }
    }
}
