/*
 * Plain stand-in for the graph layout/rendering library (the obfuscated yguard.A.* types):
 * the graph with its node and edge realizers, data providers and views.
 */
package yguard.A.I;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import yguard.A.A.H;
import yguard.A.A.X;

/**
 * A directed graph whose nodes and edges each have a realizer (place, size, label, painting).
 * It keeps the data providers registered on it and the views showing it; one of them is the
 * current view.
 */
public class F
{
    private final List nodes = new ArrayList();
    private final List nodeRealizers = new ArrayList();
    private final List edges = new ArrayList();
    private final Map edgeRealizers = new HashMap();
    private final Map dataProviders = new HashMap();
    private final List views = new ArrayList();
    private a currentView;
    private final TA defaultEdgeRealizer = new TA();

    public F()
    {
    }

    /** Creates a node map. */
    public yguard.A.A.I u()
    {
        return new yguard.A.A.I();
    }

    /** Creates an edge map. */
    public yguard.A.A.J º()
    {
        return new yguard.A.A.J();
    }

    /** Registers a data provider (a node or edge map) under a key. */
    public void A(Object key, Object dataProvider)
    {
        dataProviders.put(key, dataProvider);
    }

    /** Creates a node drawn by the given realizer. */
    public X B(MA realizer)
    {
        X node = new X(nodes.size());
        nodes.add(node);
        nodeRealizers.add(realizer);
        return node;
    }

    /** The realizer of a node. */
    public MA __(X node)
    {
        return (MA) nodeRealizers.get(node.index());
    }

    /** The edge realizer that new edges copy. */
    public TA Û()
    {
        return defaultEdgeRealizer;
    }

    /** Creates an edge from source to target, drawn by a copy of the default edge realizer. */
    public H A(X source, X target)
    {
        if (source == null || target == null) {
            throw new IllegalArgumentException("edge end is null: " + source + ", " + target);
        }
        H edge = new H(source, target);
        edges.add(edge);
        edgeRealizers.put(edge, new TA(defaultEdgeRealizer));
        return edge;
    }

    /** The realizer of an edge. */
    public TA V(H edge)
    {
        return (TA) edgeRealizers.get(edge);
    }

    /** The current view. */
    public a Ì()
    {
        return currentView;
    }

    /** Makes a view the current one, adding it to the graph's views. */
    public void A(a view)
    {
        if (!views.contains(view)) {
            views.add(view);
        }
        currentView = view;
    }

    /** Removes a view; if it was the current one, the last view left becomes current. */
    public void C(Object view)
    {
        views.remove(view);
        if (currentView == view) {
            currentView = views.isEmpty() ? null : (a) views.get(views.size() - 1);
        }
    }

    // --- stand-in internal ---

    public List nodes()
    {
        return Collections.unmodifiableList(nodes);
    }

    public List edges()
    {
        return Collections.unmodifiableList(edges);
    }

    /** Bounds of everything drawn: nodes, labels, edges; an empty rectangle for no nodes. */
    public Rectangle2D bounds()
    {
        Rectangle2D r = null;
        for (int i = 0; i < nodes.size(); i++) {
            Rectangle2D nb = __((X) nodes.get(i)).getBounds();
            if (r == null) {
                r = nb;
            } else {
                r.add(nb);
            }
        }
        for (int i = 0; i < edges.size(); i++) {
            H e = (H) edges.get(i);
            Rectangle2D eb = V(e).getBounds(__(e.source()), __(e.target()));
            if (r == null) {
                r = eb;
            } else {
                r.add(eb);
            }
        }
        return r == null ? new Rectangle2D.Double() : r;
    }

    /** Moves every node by (dx, dy) and lets every edge follow its nodes. */
    public void translate(double dx, double dy)
    {
        for (int i = 0; i < nodeRealizers.size(); i++) {
            MA r = (MA) nodeRealizers.get(i);
            r.setCenter(r.getCenterX() + dx, r.getCenterY() + dy);
        }
        for (int i = 0; i < edges.size(); i++) {
            V((H) edges.get(i)).translate(dx, dy);
        }
    }

    /** Paints edges, then nodes over them, in the given colour. */
    public void paint(Graphics2D g, Color color)
    {
        for (int i = 0; i < edges.size(); i++) {
            H e = (H) edges.get(i);
            V(e).paint(g, __(e.source()), __(e.target()), color);
        }
        for (int i = 0; i < nodeRealizers.size(); i++) {
            MA r = (MA) nodeRealizers.get(i);
            r.setColor(color);
            r.A(g);
        }
    }
}
