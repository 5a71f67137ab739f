/*
 * Builds the volume-group tab for the cluster being created or modified, and writes the user's
 * choices back to that cluster. populateTab takes the mutable cluster from the config sandbox,
 * then builds a layout with one table row per volume group that is not a cluster-lock group and
 * has more than one connection. Each row has a checkbox and, on SGeRAC clusters, an
 * activation-mode select. save reads those widgets back by the same generated names and sets
 * cluster membership and activation mode on every non-lock group. The widget names built in
 * createClusterAwareCB and createVGOptions must stay identical to the ones save looks up.
 */
package com.hp.sgmgr.clusterconfig;

import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.ClusterLock;
import com.hp.sgmgr.interfaces.datamodel.ConnectedVolumeGroup;
import com.hp.sgmgr.interfaces.datamodel.LockDiskDual;
import com.hp.sgmgr.interfaces.datamodel.LockDiskSingle;
import com.hp.sgmgr.interfaces.datamodel.VolumeGroup;
import com.hp.vse.ui.glib.CheckBoxG;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.SelectG;
import com.hp.vse.ui.glib.SpacerG;
import com.hp.vse.ui.glib.StringG;

import java.util.ArrayList;
import java.util.Iterator;

public class VolumeGroupsTab extends TabPane
{
	private Context context;
	private boolean isOpsConfigured = false;
	/**
	 * Mutable cluster from the sandbox. It is set by populateTab and save, and isClusterLock reads
	 * it, so one of those two must run before isClusterLock is called.
	 */
	private Cluster configuredCluster;
	private CreateModifyClusterPageG page;
	/**
	 * Built by getVolumeGroupsLayout, with each row keyed by the volume group's id.
	 */
	private ColumnTableG vgsTable;

    /**
     * Copy of configuredCluster.isSGeRAC(). When true, rows get an editable activation mode and
     * the tab shows an extra bold label above the table.
     */
    private boolean eracInstalled = false;

	public VolumeGroupsTab(Context context, CreateModifyClusterPageG page1)
    {

        super(context, "vgPageLyout", 1);
		this.context = context;
		this.page = page1;

        page.setHelpTopic("Administering_and_Configuring_Clusters_VOLUMEGROUPS1");

    }

	void populateTab(Context context)
    {
		// The cluster is read before the layout is built because isClusterLock and the row
		// builders dereference it.
		configuredCluster = page.getDatamodel().getClusterConfigSandbox().getMutableCluster();
        eracInstalled =  configuredCluster.isSGeRAC();

		addTableAttr("cellspacing", "10");

		setCell(0,0, getVolumeGroupsLayout(context));

	}

	private LayoutG getVolumeGroupsLayout(Context context)
	{

		int currRow = 0;
		StringG datatableTitle;
		VolumeGroup currentVG;
		LayoutG vgsTabLayout;

		String [] tableHeaders;


		SpacerG spacer;
		ArrayList<String> vgList = new ArrayList<String>();
		StringG eracUnsupportedMsg = null;



		// The label is created only for SGeRAC clusters; it stays null otherwise and is placed in
		// the layout only under the same condition.
		if (eracInstalled) {

			eracUnsupportedMsg = page.getHelper().createString(page.getHelper().getResourceString("vgs", "eracLabel"));
			eracUnsupportedMsg.setBold(true);

		}


		vgsTabLayout = new LayoutG(context, "cl_vgsTabLayout", 1);

        vgsTabLayout.addTableAttr("width", "70%");
		spacer = new SpacerG(context, page.getHelper().autoName(), 20, 20);

        vgsTable = new ColumnTableG(context, "clc_vgs_table", 3);

		tableHeaders = new String [3];
		tableHeaders[0] = page.getHelper().getResourceString("vgs", "vgNameColumn");
		tableHeaders[1] = page.getHelper().getResourceString("vgs", "clusterAwareColumn");
		tableHeaders[2] = page.getHelper().getResourceString("vgs", "vgActivationMode");


		vgsTable.setTableHeaders(tableHeaders);

		// adding rows for VGS
        for(Iterator it = configuredCluster.getVolumeGroups().values().iterator(); it.hasNext(); )
        {
			currentVG = (VolumeGroup) it.next();

			// cluster-lock VGs are not listed in the VOL-GROUPS table
			if ( isClusterLock(currentVG) )
			{
				continue;
			}



			// skip VGs with a single connection
            if (currentVG.getConnections().size()  > 1)
            {

				// With SGeRAC the third column is a shared/exclusive select. Otherwise it is fixed
				// text naming exclusive mode, which matches what save writes for non-SGeRAC
				// clusters.
				if (eracInstalled) {

					vgsTable.addRow( new Object[] { currentVG.getName(),
						                            createClusterAwareCB(currentVG),
						                            createVGOptions(currentVG) }, currentVG.getId());

				} else {

					vgsTable.addRow( new Object[] { currentVG.getName(),
						                            createClusterAwareCB(currentVG),
						                            page.getHelper().getResourceString("vgs", "exclusiveOption") }, currentVG.getId());


			    }


				// remember the VGs that are already connected to the cluster
				if (currentVG.isClusterAware())
				{
				    vgList.add(currentVG.getId());

			    }

			}
		}

		datatableTitle = new StringG(context, "clc_vgs_table_title",
			page.getHelper().getResourceString("vgs", "vgsTableTitle"));

		datatableTitle.setBold(true);



		// Rows stack as spacer, then optionally the SGeRAC label and a spacer, then the title, a
		// spacer and the table; currRow advances once per cell.
		vgsTabLayout.setCell(currRow++, 0, spacer);


		if (eracInstalled) {
			vgsTabLayout.setCell(currRow++, 0, eracUnsupportedMsg);
			vgsTabLayout.setCell(currRow++, 0, spacer);


		}

		vgsTabLayout.setCell(currRow++, 0, datatableTitle);
		vgsTabLayout.setCell(currRow++, 0, spacer);
	    vgsTabLayout.setCell(currRow++, 0, vgsTable);




		return vgsTabLayout;
	}// getVolumeGroupsLayout

    /**
	 * Tells whether the given volume group is used by the cluster lock.
	 * Cluster-lock volume groups are excluded from the "VOL-GROUPS" table.
	 */
	public boolean isClusterLock(VolumeGroup vg)
	{

		// A group is a lock group when its name equals a lock VG name. A single lock checks only
		// the first name, a dual lock checks the first and second, and any other lock type returns
		// false. For example, with a dual lock on vg01 and vg02, group vg02 returns true.
		if (configuredCluster.getClusterLock().getLockType().equals(ClusterLock.TYPE.LOCK_DISK_SINGLE))
		{
			if ((((LockDiskSingle) (configuredCluster.getClusterLock())).getFirstVGName()).equals(vg.getName()))
			{
			    return true;
			}

		}
        else
	    {

		   if (configuredCluster.getClusterLock().getLockType().equals(ClusterLock.TYPE.LOCK_DISK_DUAL))
		   {
				if ((     (   ((LockDiskDual) (configuredCluster.getClusterLock())).getFirstVGName()).equals(vg.getName())  )    ||
				(   (( (LockDiskDual) (configuredCluster.getClusterLock()) ).getSecondVGName()).equals(vg.getName()) ) )

				{
               		return true;

				}

		   }

	    }

		return false;

    }


public boolean save(Context context)
    {

        String vgName;

        // The cluster and the SGeRAC flag are re-read here, so saving does not depend on state
        // left by an earlier populateTab.
        configuredCluster = page.getDatamodel().getClusterConfigSandbox().getMutableCluster();
		eracInstalled =  configuredCluster.isSGeRAC();

	    for(Iterator it = configuredCluster.getVolumeGroups().values().iterator(); it.hasNext(); )
        {

			VolumeGroup currentVG = (VolumeGroup) it.next();

		    // cluster-lock VGs are not part of the VOL-GROUPS table
			if ( isClusterLock(currentVG) )
			{
				  continue;
			}


			// The name must match the one built in createClusterAwareCB, e.g. group vg01 gives
			// "clconfigvg01cb".
			vgName = new StringBuffer("clconfig").append(currentVG.getName()).append("cb").toString();


			if ( CheckBoxG.isSelected(context, vgName) )
			{
			    currentVG.setCluster(configuredCluster);

				if (eracInstalled) {
					// The select name matches createVGOptions. Only the value "exclusive" maps to
					// exclusive mode; any other value becomes shared.
					String selected = SelectG.get(context, "clerac_activation_" + currentVG.getName());

					if (selected.equals("exclusive")) {
						currentVG.setCfgActivationMode( ConnectedVolumeGroup.MODE.ACTIVE_EXCLUSIVE);

					} else {
						currentVG.setCfgActivationMode( ConnectedVolumeGroup.MODE.ACTIVE_SHARED);

					}


				} else {

					currentVG.setCfgActivationMode( ConnectedVolumeGroup.MODE.ACTIVE_EXCLUSIVE);

				}

			}
			else
			{
				// An unchecked group is detached from the cluster and its mode is reset to
				// exclusive.
				currentVG.setCluster(null);
				currentVG.setCfgActivationMode( ConnectedVolumeGroup.MODE.ACTIVE_EXCLUSIVE);
			}



        }

        return true;
    }// save


     SelectG createVGOptions(VolumeGroup currentVG)
	 {
	 	// The default follows the stored mode for cluster-aware groups; groups not yet in the
	 	// cluster default to shared.
	 	SelectG ret = new SelectG(context, "clerac_activation_" + currentVG.getName(), "", 1);

		ret.addOption(page.getHelper().getResourceString("vgs", "exclusiveOption"), "exclusive");
		ret.addOption(page.getHelper().getResourceString("vgs", "sharedOption"), "shared");

		if (currentVG.isClusterAware()) {

			if (currentVG.getCfgActivationMode().equals(ConnectedVolumeGroup.MODE.ACTIVE_EXCLUSIVE)) {
			    ret.setDefaultValue("exclusive");

			} else {
				ret.setDefaultValue("shared");
			}


		} else {

			ret.setDefaultValue("shared");
		}

		return ret;


	 }


    Gadget createClusterAwareCB(VolumeGroup currentVG)
    {
        Gadget clusterAware;

        // The checkbox starts in the state given by isClusterAware, and save reads it back under
        // this same name.
        clusterAware = new CheckBoxG(context, new StringBuffer("clconfig").append(currentVG.getName()).append("cb").toString(), null);
		if (currentVG.isClusterAware())
		{
		    ((CheckBoxG) clusterAware).setSelected(true);
		}
		else
		{
		    ((CheckBoxG) clusterAware).setSelected(false);

		}

        return clusterAware;
    }

}// class VolumeGroupsTab
