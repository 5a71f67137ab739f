package com.hp.sgmgr.depgraph;

import com.hp.sgmgr.interfaces.DepGraphIF;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.gadgets.BasePageG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;

import java.text.MessageFormat;

/**
 * Cluster dependency graph Page, contains the graphic
 */
public class DepGraphPageG
    extends BasePageG {

    /**
     * The page name
     */
    public static final String PAGE_NAME = "depGraphPage";

    /**
     * Constructor
     *
     * @param context requesg context
     * @param session session associated with the context
     */
    public DepGraphPageG(Context context, Session session) {
        super(context, session, PageId.DEP_GRAPH);

        setHelpTopic("Viewing_Dependency_Graph");
        // When the parameter names no package in the cluster, pkg is null and the cluster graph is
        // shown.
        final String packageId = context.getParameter("packageId");
        final SGPackage pkg = (SGPackage)cluster.getPackages().get(packageId);
        final DepGraphIF depGraph = modules.depGraph();

        final Gadget depGraphGadget;

        // check to see if this is a package dependency graph 
        // or cluster dependency graph. defer to the helper to build graph
        if (pkg != null) {
            depGraphGadget = depGraph.createPackageDependencyGraph(context, helper, pkg);
            //pass the selected id so that it can be used to keep track of the context
            addHiddenField("packageId", packageId);
            // This replaces the sgp.getId() value the helper stored. DepGraphSource uses it to
            // find the renderer stored under sgp.getId(), so package map keys must equal package
            // ids.
            session.setAttribute("packageId", packageId); // pass this to the renderer
            setSGObject(pkg);
            setPageTitle(MessageFormat.format(
                helper.getResourceString("title", "label"), pkg.getName()));
        } else {
            depGraphGadget = depGraph.createDependencyGraph(context, helper);
            setSGObject(cluster);
            setPageTitle(helper.getResourceString("title", "label"));
        }

        //  layout the gadgets on the page
        final LayoutG layout = new LayoutG(context, helper.autoName(),
                                           1);
        setPageContents(layout);
        
       
        int row = 0;
        if ((depGraphGadget instanceof DepGraphG) ) {
            
        }
        // The layout has a single column, and the graph or the message takes the first row.
        layout.setCell(row++, 0, depGraphGadget);
        addMainPageButton(helper.getResourceString("okButton", "label"));
    }

}
