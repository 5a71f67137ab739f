/*
 * Plain stand-in for the graph layout/rendering library (the obfuscated yguard.A.* types):
 * the hierarchical layouter.
 */
package yguard.A.G.F;

import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import yguard.A.A.H;
import yguard.A.A.X;
import yguard.A.G.q;
import yguard.A.I.F;
import yguard.A.I.MA;
import yguard.A.I.TA;

/**
 * Lays a graph out in layers, top to bottom: every edge points down, from a node in an upper
 * layer to one in a lower layer (a node's layer is the length of the longest path reaching it;
 * edges closing a cycle are left out of that count). Within a layer the nodes keep their
 * creation order, or, with crossing reduction on, are ordered by the mean position of their
 * neighbours to cut edge crossings. Each layer is centred on the widest one.
 * The style options set through L(byte) and K(byte) are kept; the stand-in always lays out
 * this one way.
 */
public class C
{
    private static final double NODE_GAP = 40;
    private static final double LAYER_GAP = 40;
    private static final double LABEL_GAP = 12;
    private static final int SWEEPS = 4;

    private byte style;
    private byte layering;
    private boolean crossingReduction;
    private q labelStage;

    public C()
    {
    }

    /** Sets a layout style option. */
    public void L(byte style)
    {
        this.style = style;
    }

    /** Sets a layering option. */
    public void K(byte layering)
    {
        this.layering = layering;
    }

    /** Turns crossing reduction within the layers on or off. */
    public void K(boolean on)
    {
        this.crossingReduction = on;
    }

    /** Sets the label layout stage. */
    public void B(q stage)
    {
        this.labelStage = stage;
    }

    /** Lays the graph out. */
    public void B(F graph)
    {
        List nodes = graph.nodes();
        List edges = graph.edges();
        int n = nodes.size();
        if (n == 0) {
            return;
        }
        boolean nodeLabels = labelStage != null && labelStage.nodeLabels();
        boolean edgeLabels = labelStage != null && labelStage.edgeLabels();

        // successors and predecessors, without the edges closing a cycle
        Set backEdges = findBackEdges(n, edges);
        List[] succ = new List[n];
        List[] pred = new List[n];
        for (int i = 0; i < n; i++) {
            succ[i] = new ArrayList();
            pred[i] = new ArrayList();
        }
        for (int i = 0; i < edges.size(); i++) {
            H e = (H) edges.get(i);
            if (!backEdges.contains(e) && e.source() != e.target()) {
                succ[e.source().index()].add(Integer.valueOf(e.target().index()));
                pred[e.target().index()].add(Integer.valueOf(e.source().index()));
            }
        }

        // layers: longest path from a node without predecessors
        int[] layer = new int[n];
        boolean[] done = new boolean[n];
        int layerCount = 0;
        for (int i = 0; i < n; i++) {
            layerCount = Math.max(layerCount, layerOf(i, pred, layer, done) + 1);
        }
        final List[] rows = new List[layerCount];
        for (int l = 0; l < layerCount; l++) {
            rows[l] = new ArrayList();
        }
        for (int i = 0; i < n; i++) {
            rows[layer[i]].add(Integer.valueOf(i));
        }

        // order within the layers
        final double[] pos = new double[n];
        placeIndexes(rows, pos);
        if (crossingReduction) {
            for (int s = 0; s < SWEEPS; s++) {
                for (int l = 1; l < layerCount; l++) {
                    sortByNeighbours(rows[l], pred, pos);
                    placeIndexes(rows, pos);
                }
                for (int l = layerCount - 2; l >= 0; l--) {
                    sortByNeighbours(rows[l], succ, pos);
                    placeIndexes(rows, pos);
                }
            }
        }

        // slot of each node: wide enough for the node, its label and its outgoing edge labels
        double[] slotWidth = new double[n];
        for (int i = 0; i < n; i++) {
            MA r = graph.__((X) nodes.get(i));
            double w = r.getWidth();
            if (nodeLabels) {
                w = Math.max(w, r.getLabelSize().getWidth());
            }
            slotWidth[i] = w;
        }
        // edge label bands: one above a layer, for the labels of edges that are the only edge
        // entering their target (near the target, where edges leaving one node have spread apart),
        // and one below a layer, for the labels of edges sharing their target but alone in leaving
        // their source (near the source, for the same reason)
        double[] lowerBand = new double[layerCount];
        double[] upperBand = new double[layerCount];
        boolean[] nearSource = new boolean[edges.size()];
        for (int i = 0; i < edges.size(); i++) {
            H e = (H) edges.get(i);
            if (edgeLabels) {
                Dimension2D ls = graph.V(e).getLabelSize();
                int s = e.source().index();
                int t = e.target().index();
                nearSource[i] = pred[t].size() > 1 && succ[s].size() == 1;
                int end = nearSource[i] ? s : t;
                slotWidth[end] = Math.max(slotWidth[end], ls.getWidth());
                double[] band = nearSource[i] ? upperBand : lowerBand;
                band[layer[end]] = Math.max(band[layer[end]], ls.getHeight());
            }
        }

        // heights of the layers: the tallest node, and its label if room is made for it
        double[] nodeBand = new double[layerCount];
        double[] layerHeight = new double[layerCount];
        for (int i = 0; i < n; i++) {
            MA r = graph.__((X) nodes.get(i));
            int l = layer[i];
            nodeBand[l] = Math.max(nodeBand[l], r.getHeight());
            double h = r.getHeight() + (nodeLabels ? r.getLabelSize().getHeight() : 0);
            layerHeight[l] = Math.max(layerHeight[l], h);
        }

        double[] rowWidth = new double[layerCount];
        double widest = 0;
        for (int l = 0; l < layerCount; l++) {
            for (int k = 0; k < rows[l].size(); k++) {
                rowWidth[l] += slotWidth[((Integer) rows[l].get(k)).intValue()];
            }
            rowWidth[l] += NODE_GAP * (rows[l].size() - 1);
            widest = Math.max(widest, rowWidth[l]);
        }

        // place the nodes
        double[] layerTop = new double[layerCount];
        double y = 0;
        for (int l = 0; l < layerCount; l++) {
            if (lowerBand[l] > 0) {
                y += lowerBand[l] + 2 * LABEL_GAP;
            }
            layerTop[l] = y;
            double x = (widest - rowWidth[l]) / 2;
            for (int k = 0; k < rows[l].size(); k++) {
                int i = ((Integer) rows[l].get(k)).intValue();
                MA r = graph.__((X) nodes.get(i));
                r.setCenter(x + slotWidth[i] / 2, y + nodeBand[l] / 2);
                x += slotWidth[i] + NODE_GAP;
            }
            y += layerHeight[l] + LAYER_GAP
                + (upperBand[l] > 0 ? upperBand[l] + 2 * LABEL_GAP : 0);
        }

        // route the edges: straight, from under the source (and its label) to the target's top
        for (int i = 0; i < edges.size(); i++) {
            H e = (H) edges.get(i);
            MA src = graph.__(e.source());
            MA dst = graph.__(e.target());
            TA t = graph.V(e);
            double sy = src.getY() + src.getHeight() + src.getLabelSize().getHeight();
            Point2D start = new Point2D.Double(src.getCenterX(), sy);
            Point2D end = new Point2D.Double(dst.getCenterX(), dst.getY());
            if (end.getY() < start.getY()) {
                // an edge closing a cycle runs upwards: from the source's top to the target's bottom
                start = new Point2D.Double(src.getCenterX(), src.getY());
                end = new Point2D.Double(dst.getCenterX(),
                        dst.getY() + dst.getHeight() + dst.getLabelSize().getHeight());
            }
            t.setPath(start, end);
            if (edgeLabels && end.getY() > start.getY()) {
                // in its band, on the line
                double ly;
                if (nearSource[i]) {
                    int l = layer[e.source().index()];
                    ly = layerTop[l] + layerHeight[l] + LABEL_GAP + upperBand[l] / 2;
                } else {
                    int l = layer[e.target().index()];
                    ly = layerTop[l] - LABEL_GAP - lowerBand[l] / 2;
                }
                double f = (ly - start.getY()) / (end.getY() - start.getY());
                f = Math.max(0, Math.min(1, f));
                t.setLabelCenter(new Point2D.Double(
                        start.getX() + f * (end.getX() - start.getX()), ly));
            } else {
                t.setLabelCenter(null);
            }
        }
    }

    private static int layerOf(int i, List[] pred, int[] layer, boolean[] done)
    {
        if (done[i]) {
            return layer[i];
        }
        int l = 0;
        for (int k = 0; k < pred[i].size(); k++) {
            int p = ((Integer) pred[i].get(k)).intValue();
            l = Math.max(l, layerOf(p, pred, layer, done) + 1);
        }
        layer[i] = l;
        done[i] = true;
        return l;
    }

    /** Edges that close a cycle, found by a depth-first walk in creation order. */
    private static Set findBackEdges(int n, List edges)
    {
        List[] out = new List[n];
        for (int i = 0; i < n; i++) {
            out[i] = new ArrayList();
        }
        for (int i = 0; i < edges.size(); i++) {
            H e = (H) edges.get(i);
            out[e.source().index()].add(e);
        }
        Set back = new HashSet();
        int[] state = new int[n]; // 0 new, 1 on the path, 2 finished
        for (int i = 0; i < n; i++) {
            if (state[i] == 0) {
                walk(i, out, state, back);
            }
        }
        return back;
    }

    private static void walk(int i, List[] out, int[] state, Set back)
    {
        state[i] = 1;
        for (int k = 0; k < out[i].size(); k++) {
            H e = (H) out[i].get(k);
            int t = e.target().index();
            if (state[t] == 1) {
                back.add(e);
            } else if (state[t] == 0) {
                walk(t, out, state, back);
            }
        }
        state[i] = 2;
    }

    private static void placeIndexes(List[] rows, double[] pos)
    {
        for (int l = 0; l < rows.length; l++) {
            for (int k = 0; k < rows[l].size(); k++) {
                pos[((Integer) rows[l].get(k)).intValue()] = k;
            }
        }
    }

    /** Orders a layer by the mean position of each node's neighbours in the given direction. */
    private static void sortByNeighbours(List row, final List[] neighbours, final double[] pos)
    {
        final double[] key = new double[pos.length];
        for (int k = 0; k < row.size(); k++) {
            int i = ((Integer) row.get(k)).intValue();
            if (neighbours[i].isEmpty()) {
                key[i] = pos[i];
            } else {
                double sum = 0;
                for (int j = 0; j < neighbours[i].size(); j++) {
                    sum += pos[((Integer) neighbours[i].get(j)).intValue()];
                }
                key[i] = sum / neighbours[i].size();
            }
        }
        Collections.sort(row, new Comparator() {
            public int compare(Object o1, Object o2)
            {
                int a = ((Integer) o1).intValue();
                int b = ((Integer) o2).intValue();
                int c = Double.compare(key[a], key[b]);
                return c != 0 ? c : Double.compare(pos[a], pos[b]);
            }
        });
    }
}
