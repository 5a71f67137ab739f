package com.hp.sgmgr.depgraph;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.vse.ui.glib.DynamicIconSource;
import com.hp.vse.ui.glib.GlibSession;

import java.util.Map;

/**
 * Dynamic icon source that can generate graphics of
 * dependency graphs 
 */
public class DepGraphSource
    implements DynamicIconSource {
    /*
     * Constants
     */
    /** Action to display Dynamic graph. */
    public static final String    ACTION_MAPPING = PageId.DEP_GRAPH.getURL();
    /** Context parameter name -- id of package in cluster 
     */
    public static final String    SELECTED_PKG_ID = "packageId";
  

    /**
     * Constructor
     */
    public DepGraphSource() {
        super();
    }

    /**
     * Creates dependency graph image from the cached graph renderer
     * object in the underlying session storage.
     * 
     * @param session The glib session
     * @param width required width request
     * @param height required height request
     * @param args arguments; ignored
     * @return byte[] raw data representing the rendered graphic
     */
    public byte [] create(GlibSession session, 
            int width, int height, Map args ) {
        /*
         * First, retrieve parameter (can be cluster, or package-id...)
         */
        final String pkgId =  (String)session.getAttribute(SELECTED_PKG_ID);
        // Removed as soon as it is read, so each renderer serves exactly one image request. A
        // repeated request gets an empty array.
        session.removeAttribute(SELECTED_PKG_ID);
        
        /*
         * Then, retrieve the specific graph renderer
         */
        final DepGraphRenderer dgr;
        // With no package id, the cluster renderer is used.
        if (pkgId == null) {
            /*
             * Here, we have a cluster.
             */
            dgr = (DepGraphRenderer)session.getAttribute(
                DepGraphRenderer.CLUSTER_REF_KEY);
            session.removeAttribute(DepGraphRenderer.CLUSTER_REF_KEY);
        } else {
            /*
             * We have a package.
             */
            dgr = (DepGraphRenderer)session.getAttribute(pkgId);
            session.removeAttribute(pkgId);
        }

        // The requested width and height are not used; the bytes are the ones rendered when the
        // page was built.
        if (dgr != null) {
            /* 
             * Retrieve the byte array
             */
            return dgr.getImageBytes();
        }
        // An empty array is returned when no renderer is stored, for example after it was already
        // consumed. This is the same result as a graph with no dependencies.
        return new byte[0];
    }
}
