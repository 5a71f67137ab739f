package com.hp.sgmgr.depgraph;

import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.PackageDependency;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.Priority;
import com.hp.sgmgr.utils.Status;

import java.awt.Dimension;
import java.awt.Insets;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.swing.ImageIcon;

import yguard.A.A.H;
import yguard.A.A.J;
import yguard.A.A.X;
import yguard.A.G.E.D;
import yguard.A.G.F.C;
import yguard.A.G.q;
import yguard.A.H.I;
import yguard.A.I.F;
import yguard.A.I.HA;
import yguard.A.I.MA;
import yguard.A.I.TA;
import yguard.A.I.a;
import yguard.A.I.b;
import yguard.A.I.w;
import yguard.A.I.x;

/**
 * Do the actual rendering of the dependency graph to be used as an image
 */
final class DepGraphRenderer {

    /**
     * The key used to reference the renderer.
     */
    protected static String CLUSTER_REF_KEY = "LOCAL_CLUSTER_REF_KEY";
    /**
     * Applied to the image only when exactly two packages are drawn, and the stored size is scaled
     * to match.
     */
    private static final double   SCALE_FACTOR = 1.01;
    /** Key for node data stored in graph. */
    public static final String    NODE_DATA_KEY = "NODEDATA";
    /** Key for edge data stored in graph. */
    public static final String    EDGE_DATA_KEY = "EDGEDATA";

    public static final int       ZERO_T = 0;

    public static final int       ZERO_U = 0;

    // icon file names for nodes, by status

    //For the small image...
    /** The UP status icon */
    private static String UP_SMALL_ICON =
        "pkg-up46.gif";
    /** The WARNING status icon */
    private static String WARNING_SMALL_ICON =
        "pkg-warning46.gif";
    /** The DOWN status icon */
    private static String DOWN_SMALL_ICON =
        "pkg-down46.gif";
    /** The UNKNOWN status icon */
    private static String UNKNOWN_SMALL_ICON =
        "pkg-unknown46.gif";

    //For the larger image if the package is selected...
    /** bigger image for node of selected package */
    private static String UP_LARGE_ICON =
        "pkg-up66.gif";
    /** bigger image for node of selected package */
    private static String WARNING_LARGE_ICON =
        "pkg-warning66.gif";
    /** bigger image for node of selected package */
    private static String DOWN_LARGE_ICON =
        "pkg-down66.gif";
    /** bigger image for node of selected package */
    private static String UNKNOWN_LARGE_ICON =
        "pkg-unknown66.gif";
        
    /**
     * Set by buildGraph when it creates exactly two nodes and read by renderPng, so the graph must
     * be built before rendering.
     */
    private boolean twoPackageGraph = false;
    

    
    /**
     * Space around text in nodes.
     */
    private Insets margins = new Insets(5, 5, 5, 2);
    
    /**
     * The icons are resolved relative to this class every time a renderer is constructed.
     */
    private ImageIcon upSmallIcon = new ImageIcon(
        DepGraphRenderer.class.getResource(UP_SMALL_ICON));
    private ImageIcon warningSmallIcon = new ImageIcon(
        DepGraphRenderer.class.getResource(WARNING_SMALL_ICON));
    private ImageIcon downSmallIcon = new ImageIcon(
        DepGraphRenderer.class.getResource(DOWN_SMALL_ICON));
    private ImageIcon unknownSmallIcon = new ImageIcon(
        DepGraphRenderer.class.getResource(UNKNOWN_SMALL_ICON));
    
    /**
     * The large variants are used only for the root package's node in a package graph.
     */
    private ImageIcon upLargeIcon = new ImageIcon(
        DepGraphRenderer.class.getResource(UP_LARGE_ICON));
    private ImageIcon warningLargeIcon = new ImageIcon(
        DepGraphRenderer.class.getResource(WARNING_LARGE_ICON));
    private ImageIcon downLargeIcon = new ImageIcon(
        DepGraphRenderer.class.getResource(DOWN_LARGE_ICON));
    private ImageIcon unknownLargeIcon = new ImageIcon(
        DepGraphRenderer.class.getResource(UNKNOWN_LARGE_ICON));
        
    /** The graph data */
    private a document;

    /** Generated png data. */
    private byte[] imageBytes;

    /** Dimensions of render node graphic */
    private Dimension size;

    /** flag to indicate whether or not the package has dependencies */
    private boolean hasDeps;
    
    /** The cluster to render graphic for */
    private Cluster cluster;
    
    /** Root package. null if a cluster graph. */
    private SGPackage rootPackage;


    /**
     * Mapping of SGPackage name to associated
     * SGPackage object
     */
    private HashMap packages = new HashMap();

    /**
     * Dependencies that need to be in the graph
     */
    private ArrayList dependencies = new ArrayList();

    /** Packages already walked by collectIncoming */
    private HashSet incomingSeen = new HashSet();

    /** Packages already walked by collectOutgoing */
    private HashSet outgoingSeen = new HashSet();

    /**
     * View the dependencies for an entire cluster
     *
     * @param cluster The cluster
     */
    DepGraphRenderer(Cluster cluster) {
        // A null package selects the graph of every dependency in the cluster.
        this(null, cluster);
    }

    /**
     * View the dependencies for a package
     * 
     */
    DepGraphRenderer(SGPackage sgp,
                     Cluster cluster)
    {

        this.cluster = cluster;
        this.rootPackage = sgp;
        if (sgp == null) {
            // hasDeps is decided before anything is collected. When it is false, no graph or image
            // is built and getSize reports 0 x 0.
            hasDeps = !cluster.getPackageDependencies().isEmpty();
        }
        else {
            // A package counts as having dependencies if it has at least one incoming or outgoing
            // dependency.
            hasDeps = !sgp.getIncomingDependencies().isEmpty() ||
                  !sgp.getOutgoingDependencies().isEmpty(); 
        }
        
        if (hasDependencies()) {
            if (sgp == null) {
                packages.clear();
                dependencies.clear();
                collectClusterDependencies(cluster);
            }
            else {
                packages.clear();
                dependencies.clear();

                // Both walks fill the same lists, and the contains check keeps a dependency
                // reached both ways in the list only once.
                collectIncoming(sgp);
                collectOutgoing(sgp);                
            }
            
            // The order matters: buildGraph sets twoPackageGraph, which renderPng reads to scale
            // both the image and the size.
            document = buildGraph();
            imageBytes = renderPng();
        } else {
            // set image bytes to empty array to show null picture
            document = null;            
            // size is left unset on this path, which is why getSize checks hasDependencies instead
            // of returning the field.
            imageBytes = new byte[0];
        }
    }
    
    /**
     * Provide size of dependency graph image.
     * @return Dimension image size in pixels.
     */                      
    public final Dimension getSize() {
        if (hasDependencies()){
            return size;            
        } else {
            return new Dimension(0, 0);
        }
    }
    /**
     * Provide whether there are one or more dependencies defined.
     * @return boolean which indictes if there anything in the graph
     */  
    public final boolean hasDependencies() {
        return hasDeps;
    }

    /** Allocate a PNG writer */
    private I createPngWriter() {
        // Takes the first PNG writer ImageIO offers, or null when none is registered.
        Iterator pngs = ImageIO.getImageWritersBySuffix("png");
        ImageWriter writer = pngs.hasNext() ? (ImageWriter)pngs.next() : null;
        return writer == null ? null : new yguard.A.H.A(writer);
    }

    /**
     * Allocate and initialize a node-style object
     * @return the new object
     * @see b
     */
    private b createNodeStyle() {
        b s = new b();
        s.B((byte)3);
        s.F((byte)110);
        s.C(12);
        s.A(margins);
        return s;
    }


    /**
     * Follows dependents transitively: for each incoming dependency it recurses into the package
     * that depends on pkg.
     */
    private void collectIncoming(SGPackage pkg)
    {
        if (!incomingSeen.add(pkg)) return;
        Map incoming = pkg.getIncomingDependencies();
        Iterator it = incoming.values().iterator();
        while (it.hasNext())
        {
            PackageDependency d = (PackageDependency)(it.next());
            if (!dependencies.contains(d))
            {
                dependencies.add(d);
                addEndpoints(d);
            }
            
            collectIncoming(d.getDependent());
            
        }
    }

    /**
     * Follows dependees transitively. getDependee yields a name, which is resolved to a package
     * through the cluster.
     */
    private void collectOutgoing(SGPackage pkg)
    {
        if (!outgoingSeen.add(pkg)) return;
        Map outgoing = pkg.getOutgoingDependencies();
        Iterator it = outgoing.values().iterator();
        while (it.hasNext())
        {
            PackageDependency d = (PackageDependency)(it.next());
            if (!dependencies.contains(d))
            {
                dependencies.add(d);
                addEndpoints(d);
            }
            
            collectOutgoing(cluster.getPackage(d.getDependee()));
            
        }
    }


    /**
     * Make sure that the nodes for both ends of a dependency are
     * stored mapped locally by their package name.
     */
    private void addEndpoints (PackageDependency dependency)
    {
        SGPackage dep = dependency.getDependent();
        // The map is keyed by name, so a second package object with the same name would replace
        // the first.
        if (!packages.containsValue(dep))
        {
            packages.put(dep.getName(), dep);
        }
        dep = cluster.getPackage(dependency.getDependee());
        if (!packages.containsValue(dep))
        {
            packages.put(dep.getName(), dep);
        }
    }

    /**
     * Map package names to package objects and collect the package
     * dependencies.
     */
    private void collectClusterDependencies(Cluster cluster)
    {
        // Clears the maps itself, so the result holds only this cluster's dependencies whatever
        // ran before.
        Map pkgDeps = cluster.getPackageDependencies();

        packages.clear();
        dependencies.clear();

        Iterator it = pkgDeps.values().iterator();

        while (it.hasNext())
        {
            PackageDependency dep = (PackageDependency)(it.next());

            if (!dependencies.contains(dep))
            {
                dependencies.add(dep);
            }

            // Both ends of each dependency. The dependent is a package object; the dependee is a
            // name looked up in the cluster.
            SGPackage [] pkgs =
            {
                dep.getDependent(),
                cluster.getPackage(dep.getDependee())
            };

            for (int ii = 0; ii < pkgs.length; ii++ )
            {
                if (packages.get(pkgs[ii]) == null)
                {
                    packages.put(pkgs[ii].getName(), pkgs[ii]);                    
                }
            }
        }
    }


    private a buildGraph() {
        a doc = new a();
        F graph = doc.A();

        yguard.A.A.I naInstall = graph.u();
        Iterator it = null;        

        HashMap pkgMap = new HashMap();
       
        it = packages.values().iterator();
        while (it.hasNext()) {
            SGPackage pkg = (SGPackage)(it.next());
            // Each node gets a fresh style, so the label set on one node never changes another.
            final b nodeStyle = createNodeStyle();

            String priText = "";
            
            // NOPRIORITY shows "p = none", UNSPECIFIED shows "p = n/a", and any other value shows
            // the number, e.g. "p = 3".
            int pri = pkg.getPriority().getValue();

            if (pri == Priority.NOPRIORITY.getValue())
            {
                priText = "p = none";
            }
            else if (pri == Priority.UNSPECIFIED.getValue())
            {
                priText = "p = n/a";
            }
            else
            {
                priText = "p = " + pri;
            }
            
            // The label is HTML with the name in bold over the priority, e.g.
            // "<html><b>pkgA</b><br>p = 3</html>".
            nodeStyle.B("<html><b>" + pkg.getName() + "</b>" + "<br>" +
                                     priText + "</html>");      

            nodeStyle.D((byte)0);
            
            // Only the root package gets the large icon. In a cluster graph rootPackage is null,
            // so every node is small.
            final MA ir = iconFor(pkg.getStatus(),
                                      (rootPackage == pkg));

            final X node =
                graph.B(ir);
            
            graph.__(node).C(nodeStyle);
            naInstall.A(node, pkg.getStatus().toString());
            // Nodes are indexed by package name so that edges can be built from the names held in
            // each dependency.
            pkgMap.put(pkg.getName(), node);            
        }

        // Counts distinct package names, because pkgMap is keyed by name.
        if (pkgMap.size() == 2)
        {
            // just two packages on the image, so the image is
            // scaled up a bit when rendered
            twoPackageGraph = true;
        }
            
        graph.A(NODE_DATA_KEY, naInstall);
        J eaInstall = graph.º();
        TA ltEdge = graph.Û();
        ltEdge.B(HA.G);
        x edgeStyle = ltEdge.E();
        edgeStyle.C(12);
        edgeStyle.D((byte)0);
        edgeStyle.A(margins);
      
        it = dependencies.iterator();
        while (it.hasNext()) {
            PackageDependency dep = (PackageDependency)(it.next());
            String id = dep.getDependent().getName();

            // The edge runs from the dependee's node to the dependent's node. Both names must be
            // in pkgMap, which holds every endpoint collected above.
            final H edge =
                graph.A(
                                          (X)pkgMap.get(dep.getDependee()),
                                          (X)pkgMap.get(id));

            eaInstall.A(edge, dep.getName());
            // The edge label has three lines: dependency name, condition and location.
            graph.V(edge).A(dep.getName() + "\n" +
                                dep.getCondition() + "\n" +
                                dep.getLocation().toString());
            graph.V(edge).A(w.G);
        }
        graph.A(EDGE_DATA_KEY, eaInstall);

        // run the layout algorithm.
        C hl = new C();
        hl.L((byte)1);
        hl.L((byte)3);
        hl.K((byte)1);
        q ps = new q();
        ps.Á(true);
        ps.À(true);
        hl.B(ps);
        hl.K(true);
        hl.B(graph);

        final D ccc = new D();
        ccc.k(doc.A());
        
        doc.B();
        return doc;
    }

    private MA iconFor(final Status status, boolean large)
    {
        final IconNodeRealizer ir = new IconNodeRealizer();
        
        // Any status other than UP, DOWN or UNKNOWN gets the warning icon.
        if (status.equals(Status.UP))
        {
            ir.setIcon(large ? upLargeIcon : upSmallIcon);  
        }
        else if (status.equals(Status.DOWN))
        {
            ir.setIcon(large ? downLargeIcon : downSmallIcon);  
        }
        else if (status.equals(Status.UNKNOWN))
        {
            ir.setIcon(large ? unknownLargeIcon : unknownSmallIcon);  
        }
        else
        {
            ir.setIcon(large ? warningLargeIcon : warningSmallIcon);  
        }
        
        return ir;        
    }
    
    /**
     * Provide the generated image data.
     * @return byte[] generated PNG data.
     */
    public final byte[] getImageBytes() {
        return imageBytes;
    }

    /**
     * Construct a PNG graphic from graph constructed by this instance.
     * Post-state: The target Dimension is set to the image size.
     * @return byte[] raw PNG data of the generated graphic.
     * @pre The graph is already built.
     */
    private byte[] renderPng() {
        // Called only from the constructor when dependencies exist, because document is null
        // otherwise.
        assert hasDependencies();

        final F canvas = document.A();
        /*
         * Now, allocate the PNG writer
         */
        final I writer = createPngWriter();

        /*
         * now, temporarily switch the document
         */
        final a inst =
            (a)canvas.Ì();

        final a sampleDoc = writer.C(
            canvas); 

            if (this.twoPackageGraph)
            {
                sampleDoc.K(SCALE_FACTOR);
            }
            
            // set foreground to same as in the original graph.
            sampleDoc.B(
                        inst.É());
        
        canvas.A(
            sampleDoc);

        this.size = sampleDoc.y();

        // Worked example: a 200 x 100 image becomes 200*1.01-2 = 200 wide and 100*1.01-2 = 99
        // high.
        if (this.twoPackageGraph)
        {
            // adjust the size to the scaled image
            size.setSize(size.getWidth()*SCALE_FACTOR - 2,
                         size.getHeight()*SCALE_FACTOR - 2);
            
        }
        

        /* write a png graphic into the byte buffer. 
        */
        final ByteArrayOutputStream baos =
            new ByteArrayOutputStream(300);

        // An I/O failure is rethrown unchecked, so the constructor does not declare IOException.
        try {
            writer.A(canvas, baos);
        }
        catch (IOException e) {
            throw new RuntimeException(e);
        }

        final byte[] ret = baos.toByteArray();

        /*
         * now revert document switch
         */
        canvas.C(
            canvas.Ì());

        // Puts back the document saved in inst before rendering, so the canvas is left as
        // buildGraph produced it.
        canvas.A(inst);

        return ret;
    }

}
