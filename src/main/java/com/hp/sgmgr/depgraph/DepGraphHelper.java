package com.hp.sgmgr.depgraph;

import com.hp.sgmgr.interfaces.DepGraphIF;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.DynamicIconSource;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.StringG;

import java.awt.Dimension;
import java.text.MessageFormat;

/**
 * Utility class to help with the sub-gadget creation of the 
 * dependency graph page
 */
public class DepGraphHelper implements DepGraphIF {

    /**
     * the current user session
     */
    private Session session;

    /**
     * Constructor
     * 
     * @param session the current user session
     */
    public DepGraphHelper(Session session) {
        this.session = session;
    }

    /*
     * (non-Javadoc)
     * @see com.hp.sgmgr.interfaces.DepGraphIF#createDependencyGraph(
     *    com.hp.vse.ui.glib.Context, com.hp.sgmgr.utils.gadgets.PageHelper)
     */
    public Gadget createDependencyGraph(Context context, PageHelper helper) {
        return createPackageDependencyGraph(context, helper, null);
    }

    /*
     * (non-Javadoc)
     * @see com.hp.sgmgr.interfaces.DepGraphIF#createPackageDependencyGraph(
     * com.hp.vse.ui.glib.Context, 
     * com.hp.sgmgr.utils.gadgets.PageHelper, 
     * com.hp.sgmgr.interfaces.datamodel.SGPackage)
     */
    public Gadget createPackageDependencyGraph(Context context, PageHelper helper, 
                                               SGPackage sgp) {
        // Only an image gets the explanatory text above it. When there is no graph, the message
        // gadget is returned on its own.
        Gadget depGraphGadget = getDepGraphGadget(sgp, helper, context);
        if (depGraphGadget instanceof DepGraphG) {
            // For a package graph, the pattern receives the package name three times, once for
            // each placeholder it may use.
            return helper.createVerticalLayout(
               new Gadget[] {
                   new StringG(context, helper.autoName(), 
                   sgp == null ? 
                       // cluster dep graph text
                       helper.getResourceString(PageId.DEP_GRAPH.getPageName(), 
                           "clusterDepText", "label") :
                       //package dep graph text
                       MessageFormat.format(
                           helper.getResourceString(PageId.DEP_GRAPH.getPageName(), 
                           "packageDepText", "label"), sgp.getName(), sgp.getName(),
                           sgp.getName())),
                       depGraphGadget
               });
            } else {
                return depGraphGadget;
            }
    }
    
    /**
     * Get graph gadget containing generated image data.
     * 
     * @param sgp the current package (optional, if null --> cluster)
     * @param helper the page helper
     * @param context the request context
     * @return Gadget of the graphic
     */
    private Gadget getDepGraphGadget(SGPackage sgp, PageHelper helper, Context context) {
        // Register graph image source...
        final Class clz = DepGraphSource.class;
        final String key = clz.getName();
        // A single DepGraphSource is shared through the registry under its class name and is
        // created on first use.
        DynamicIconSource dies = (DynamicIconSource)DynamicIconSource.REGISTRY.get(key);
        
        if (dies == null) {
            try {
                // create a single instance of the graphic source for the tool
                dies = (DynamicIconSource)clz.newInstance();
                DynamicIconSource.REGISTRY.put(key, dies);
            } catch (Exception ex) {
                // Reflection failures are rethrown unchecked.
                throw new RuntimeException(ex);
            }
        }
        
        final Cluster cl = getCluster();
        
        // The package name is used only for the text; the session keys below use getId.
        final String packageName = sgp == null ? null : sgp.getName();
        final String altText = getGraphicText(packageName, helper);
        
        /*
         * Create the graphic generator,
         * and place it in the session keyed by the package id 
         */
        final DepGraphRenderer dgr;
       
        // The renderer, and with it the PNG, is built now while the page is built, not when the
        // image is requested. DepGraphSource removes the stored renderer after one read, so each
        // page build must store it again.
        if (packageName == null) {
            dgr = new DepGraphRenderer(cl);
            // save the reference 
            session.setAttribute(DepGraphRenderer.CLUSTER_REF_KEY, dgr);
            // a package page whose image was not fetched leaves its id behind
            session.removeAttribute(DepGraphSource.SELECTED_PKG_ID);
        } else {
            // cache key value is package ID
            // save the reference in the session so that the image can be 
            // obtained from the renderer.
            session.setAttribute("packageId", sgp.getId());
            // DepGraphSource reads the "packageId" attribute to find the key under which this
            // renderer is stored, so the two values must match.
            dgr = new DepGraphRenderer(sgp, cl);
            session.setAttribute(sgp.getId(), dgr);
        }

        // Allocate image gadget.
        final Dimension siz = dgr.getSize();
        // A width of 0 means no dependencies, because getSize then returns 0 x 0.
        if (siz.width != 0 ) {
            // The request parameter carries the package id for a package graph and is empty for
            // the cluster graph.
            return new DepGraphG(
                context, helper.autoName(), altText,
                siz.width, siz.height, 
              
                sgp == null ? "" : "packageId=" + sgp.getId() );
            
        } else {
            // there are no dependencies to create a graph so display message
            return new StringG(context, helper.autoName(), getNoDependenciesErrorMessage(helper, sgp));
        }
    }
    
  

    /**
     * Get no dependency error text
     *
     * @param helper the page helper
     * @param sgp the current package
     * @return the no dependency error text
     */
    private String getNoDependenciesErrorMessage(PageHelper helper, SGPackage sgp)
    {
         String message;
        if (sgp != null) {            
            //package does not have dependencies message
            message = MessageFormat.format(
                helper.getResourceString(PageId.DEP_GRAPH.getPageName(), 
                    "noPackageDepText", "label"), sgp.getName());        
        } else {
            // cluster does not have dependencies message
            message =  helper.getResourceString(PageId.DEP_GRAPH.getPageName(), 
                "noClusterPkgDepText", "label");          
        }
        return message;
    }
    
    /*
     * Convenience method to get the current active cluster
     * 
     * @return the current active cluster
     */
    private Cluster getCluster()
    {
        return session.getModuleRepository().getDatamodel().
            getLocalSystemAsIs().getCluster();        
    }
    
    /**
     * Convenience method to get a reference to the local host
     * @return the localhost hostname
     */
    private String getLocalHost()
    {
        return session.getModuleRepository().getDatamodel().
            getLocalSystemAsIs().getLocalNode().getComputerSystem().getHostName();
    }
    
    /**
     * Utility method to obtain graphic application text
     * @param packageId the current package name
     * @param helper the page helper
     * @return the appropriate graphic text
     */
    public String getGraphicText(String packageId, PageHelper helper) {
        if (packageId == null) {
            return helper.getResourceString(PageId.DEP_GRAPH.getPageName(), 
                "clusterPkgDepText", "label");
        } else {
            // The package name is supplied three times, once for each placeholder the pattern may
            // use.
            return MessageFormat.format(
                helper.getResourceString(PageId.DEP_GRAPH.getPageName(), 
                "packageDepText", "label"), packageId, packageId, packageId);
        }
    } 

}
