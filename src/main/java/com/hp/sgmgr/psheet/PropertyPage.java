/*
 * Common base for property pages: the constructor refreshes the data model, turns on auto refresh,
 * stamps the last-updated time and resets stored component state when the request carries the
 * reset parameter. Subclasses then call createMenuBar and use the helpers for status totals, up
 * counts and the list of software extensions. MultiViewTab turns a tab into a view selector plus
 * content, calling whichever populate hook matches the selected view.
 */
package com.hp.sgmgr.psheet;

import com.hp.sgmgr.datamodel.SoftwareExtensionImpl;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.SoftwareExtension;
import com.hp.sgmgr.interfaces.datamodel.StatusObject;
import com.hp.sgmgr.utils.SoftwareState;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.gadgets.BasePageG;
import com.hp.sgmgr.utils.gadgets.BlockFormatG;
import com.hp.sgmgr.utils.gadgets.DynamicTab;
import com.hp.sgmgr.utils.gadgets.ViewSelectG;
import com.hp.sgmgr.utils.gadgets.ViewType;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.styles.Length;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Base page class for property pages used with the sg-manager application.
 *
 */
abstract class PropertyPage extends BasePageG {
    
    public PropertyPage(Context context, Session session, PageId pageId) {
        super(context, session, pageId);
        
        // Runs before the subclass constructor, so data read there (such as a lookup of a cluster
        // package) comes from the updated model.
        updateDataModel();
        setAutoRefresh(true);
        setLastUpdated(localSystem.getTimeStamp().getValue());
        
        // Only the presence of the parameter is checked; PropertyPagesModule adds it as "y" to
        // every action it builds.
        if (context.getParameter(PropertyPagesModule.RESET_PARAM) != null) {
            helper.resetComponentState();
        }
    }

    protected void createMenuBar() {
        setMenuBar(session.getModuleRepository().menu().createMenuBar(helper));
    }

    /**
     * A negative count shows as "?": createTotals(3, 5) gives "3 / 5", createTotals(-1, 5) gives
     * "? / 5".
     */
    protected String createTotals(int upCount, int totalCount) {
    	return 
    		(upCount < 0 ? "?" : ("" + upCount)) 
    		+ " / " +
    		(totalCount < 0 ? "?" : ("" + totalCount));
    }
    
    /**
     * Each element must be a StatusObject or the cast throws; only Status.UP counts, and an empty
     * collection gives 0.
     */
    protected int getUpCount(Collection objects) {
        int upCount = 0;
        for (Iterator i = objects.iterator(); i.hasNext(); ) {
            StatusObject t = (StatusObject) i.next();
            if (t.getStatus() == Status.UP) {
                upCount++;
            }
        }
        return upCount;
    }

    /**
     * When cluster.isHPUX(), returns four entries: the two built here with CONFIGURED or SUPPORTED
     * state, then metro and continental cluster; otherwise the three returned by getXDC, getCLXEVA
     * and getCLXXP.
     */
    protected List getExtensions(Cluster cluster) {
        List extensions = new ArrayList();
        
        if (cluster.isHPUX()) {
        	SoftwareExtensionImpl sgerac = new SoftwareExtensionImpl(SoftwareExtension.TYPE.SGeRAC);
        	SoftwareExtensionImpl ff = new SoftwareExtensionImpl(SoftwareExtension.TYPE.FF);
	        sgerac.setSoftwareState(cluster.isSGeRAC() ? SoftwareState.CONFIGURED : SoftwareState.SUPPORTED);
	        ff.setSoftwareState(cluster.isFasterFailoverAvailable() ? SoftwareState.CONFIGURED : SoftwareState.SUPPORTED);
        
        	extensions.add(sgerac);
        	extensions.add(ff);
        	extensions.add(cluster.getMetroCluster());
        	extensions.add(cluster.getContinentalCluster(true));
        } else {
            extensions.add(cluster.getXDC());
            extensions.add(cluster.getCLXEVA());
            extensions.add(cluster.getCLXXP());
        }

        return extensions;
    }

    /**
     * Subclasses override the hook for each view type they list; the other hooks keep returning
     * null.
     */
    protected abstract class MultiViewTab implements DynamicTab {
    	private ViewType[] viewTypes;
    	private String name;
    	
        public MultiViewTab(String name, ViewType[] viewTypes) {
        	this.name = name;
        	this.viewTypes = viewTypes;
        }
        
		/**
		 * The selector name gets the tab name as prefix, for example "services.viewSelect", so
		 * each tab's selector has its own name.
		 */
		public final Gadget populate() {
			ViewSelectG viewSelect = new ViewSelectG(helper, name + "." + "viewSelect", viewTypes);
			ViewType selectedViewType = viewSelect.getSelectedViewType();
			
			Gadget contents;
			if (selectedViewType == ViewType.VIEW_TABLE) 
				contents = populateTableView();
			else if (selectedViewType == ViewType.VIEW_MATRIX)
				contents = populateMatrixView();
			else
				contents = populateMapView();
			
			// contents shall have been set ...
			assert contents != null : selectedViewType;
			
			// grab container, so we can resize the output
			BlockFormatG contentsContainer = 
				new BlockFormatG(context, helper.autoName(), contents, "view-contents");
			
			// put everything together
			// The selector takes its natural width, and the contents get the rest.
			return helper.createHorizontalLayout(
	        		new Gadget[] {viewSelect, contentsContainer},
	        		new Length[] {Length.AUTO, Length.MAX});
		}

		/**
		 * Default for views a subclass does not offer; reaching it trips the assertion in
		 * populate.
		 */
		protected Gadget populateTableView() {
	        return null;
	    }
	    
	    protected Gadget populateMatrixView() {
	        return null;
	    }
	    
	    protected Gadget populateMapView() {
	        return null;
	    }
        
    }

}
