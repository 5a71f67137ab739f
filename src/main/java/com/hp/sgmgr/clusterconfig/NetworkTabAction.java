/*
 * Applies one edit from the cluster configuration network tab to the sandbox's mutable cluster.
 * perform splits the triggering gadget's name on "-", uses the last part to pick the edit, and
 * hands all parts to one of three updaters. updateStandbys finds a node's interface through
 * getNIFromName and marks or unmarks it as standby from a check box. updateNIs marks a host's
 * addresses on a subnet as configured or not by the selected interface, and updateUsage sets a
 * subnet's usage from a select. The gadget name must be set, by constructor or setGadgetName,
 * before perform runs, and perform returns null whenever it returns.
 */
package com.hp.sgmgr.clusterconfig;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.IPAddress;
import com.hp.sgmgr.interfaces.datamodel.NetworkInterface;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.Subnet;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.glib.CheckBoxG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;

import java.util.Iterator;

public class NetworkTabAction extends BaseAction
{
    /**
     * Name of the gadget that fired this action; it is both parsed for targets and used to read
     * that gadget's current value from the context.
     */
    private String gadgetName;

    public NetworkTabAction()
    {
    }

    public NetworkTabAction(String gadgetName)
    {
        this.gadgetName = gadgetName;
    }

    public void setGadgetName(String gadgetName)
    {
        this.gadgetName = gadgetName;
    }

    public String getGadgetName()
    {
        return gadgetName;
    }

    public Action perform(Context context, Session session, ActionHelper helper)
    {
        Cluster configuredCluster = null;
        String nodeInterfaceName = null;
        // All three updaters change this sandbox copy of the cluster.
        configuredCluster =
            session.getModuleRepository().getDatamodel()
                .getClusterConfigSandbox().getMutableCluster();
        // With no gadget name no edit is made, and a name whose last part matches none of the
        // three attributes is ignored as well.
        if (gadgetName != null)
        {
            // The gadget name encodes its target parts separated by "-",
            // with the attribute being edited as the last part.
            String[] split = gadgetName.split("-");
            // For example "node1-lan0-clconfig_network_tab_stanbdys_select" splits into node
            // "node1", interface "lan0" and the standby attribute.
            String attributeName = split[split.length - 1];

            if (attributeName.equals(
                    "clconfig_network_tab_stanbdys_select"))
            {
                updateStandbys(context, configuredCluster, split);
            }
            else if (attributeName.equals(
                    "clconfig_network_tab_ni_select"))
            {
                updateNIs(context, configuredCluster, split);
            }
            else if (attributeName.equals(
                    "clconfig_network_tab_usage_select"))
            {
                updateUsage(context, configuredCluster, split);
            }
        }
        return null;
    }

    private void updateStandbys(Context context,
        Cluster configuredCluster,
        String[] split)
    {
        // The name's first part is the node and its second the interface name.
        String nodeName = split[0];

        Node configuredNode =
            configuredCluster.getNode(nodeName);
        
        NetworkInterface configuredNI =
            getNIFromName(split[1], configuredNode);
        // An interface name not found on the node leaves the cluster unchanged.
        if (configuredNI == null)
        {
            return;
        }

        try
        {
            // Checked means standby and unchecked clears it; any exception is printed and
            // swallowed so perform still returns.
            if (CheckBoxG.isSelected(context, gadgetName))
                configuredNI.markAsStandby();
            else
                configuredNI.unmarkAsStandby();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void updateNIs(Context context, Cluster configuredCluster,
        String[] split)
    {
        // Here the first part is compared with each address's computer system host name and the
        // second is the subnet key; the gadget's value is the chosen interface name.
        String hostName = split[0];
        String subnetName = split[1];
        String selectedInterfaceName = Gadget.get(context, gadgetName);
        Node configuredNode = configuredCluster.getNode(hostName);

        Subnet current_subnet =
            (Subnet) configuredCluster.getSubnets().get(subnetName);
        Iterator<IPAddress> it =
            current_subnet.getIPAddresses().values().iterator();
        // Every address on the subnet that belongs to this host is visited: e.g. with lan0
        // selected and the host holding lan0 and lan1 addresses there, the lan0 address and
        // interface become configured and the lan1 ones not configured.
        while (it.hasNext())
        {
            IPAddress nodeIP = it.next();
            if (nodeIP.getNetworkInterface().getComputerSystem().getHostName()
                .equals(hostName))
            {
                if (nodeIP.getNetworkInterface().getName().equals(selectedInterfaceName))
                {
                    nodeIP.setIsConfigured(true);
                    nodeIP.getNetworkInterface().setIsConfigured(true);
                }
                else
                {
                    nodeIP.setIsConfigured(false);
                    nodeIP.getNetworkInterface().setIsConfigured(false);
                }
            }
        }
    }

    private void updateUsage(Context context, Cluster configuredCluster,
        String[] split)
    {
        // The name's first part is the subnet key into the cluster's subnets.
        String subnetName =
            split[0];
        Subnet configuredSubnet =
            (Subnet) configuredCluster.getSubnets().get(subnetName);

        String inputParameter =
            Gadget.get(context, gadgetName);
        // A missing gadget value leaves the usage unchanged, while any value other than the
        // heartbeat or stationary names sets NOT_CONFIGURED.
        if (inputParameter == null)
            return;
        try
        {
            if (inputParameter.equals(Subnet.USAGE.FOR_HEARTBEAT.toString()))
                configuredSubnet.setUsage(Subnet.USAGE.FOR_HEARTBEAT);
            else if (inputParameter.equals(
                    Subnet.USAGE.FOR_STATIONARY.toString()))
                configuredSubnet.setUsage(Subnet.USAGE.FOR_STATIONARY);
            else
                configuredSubnet.setUsage(Subnet.USAGE.NOT_CONFIGURED);
        }
        catch (DatamodelException de)
        {
            // Usage failures are printed and not rethrown, so perform still returns normally.
            de.printStackTrace();
        }
    }
    
    /**
     * Linear search of the node's computer system interfaces by exact name, returning the first
     * match or null when none matches.
     */
    private NetworkInterface getNIFromName(String name, 
            Node node)
    {
        NetworkInterface retNI = null;
        
        Iterator<NetworkInterface> nics = 
            node.getComputerSystem().getNetworkInterfaces().values().iterator();
        while (nics.hasNext())
        {
            retNI = nics.next();
            if (retNI.getName().equals(name))
                return retNI;
        }
        
        return null;
    }
}
