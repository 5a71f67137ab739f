/*
 * Plain stand-in for the graph layout/rendering library (the obfuscated yguard.A.* types):
 * the edge realizer (an edge's line, arrow and label, and their painting).
 */
package yguard.A.I;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Dimension2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * How an edge is drawn: a straight line from its source to its target, the target arrow, the
 * line type and the label. The layout sets the end points and the label's centre; an edge not
 * laid out runs from the bottom of its source (under the label) to the top of its target, with
 * the label at the middle of the line.
 */
public class TA
{
    private HA targetArrow;
    private w lineType = w.G;
    private x label = new x();

    private Point2D start;
    private Point2D end;
    private Point2D labelCenter;

    public TA()
    {
    }

    /** Copies arrow, line type and label settings of another edge realizer. */
    public TA(TA other)
    {
        this.targetArrow = other.targetArrow;
        this.lineType = other.lineType;
        this.label = other.label.copy();
    }

    /** Sets the arrow drawn at the target end. */
    public void B(HA arrow)
    {
        this.targetArrow = arrow;
    }

    /** The edge's label. */
    public x E()
    {
        return label;
    }

    /** Sets the label text; '\n' separates lines. */
    public void A(String text)
    {
        label.setText(text);
    }

    /** Sets the line type. */
    public void A(w lineType)
    {
        this.lineType = lineType;
    }

    // --- stand-in internal ---

    public void setPath(Point2D start, Point2D end)
    {
        this.start = start;
        this.end = end;
    }

    public void setLabelCenter(Point2D center)
    {
        this.labelCenter = center;
    }

    /** Moves the laid out end points and label centre by (dx, dy). */
    public void translate(double dx, double dy)
    {
        start = moved(start, dx, dy);
        end = moved(end, dx, dy);
        labelCenter = moved(labelCenter, dx, dy);
    }

    private static Point2D moved(Point2D p, double dx, double dy)
    {
        return p == null ? null : new Point2D.Double(p.getX() + dx, p.getY() + dy);
    }

    public Dimension2D getLabelSize()
    {
        return label.size();
    }

    private Point2D startFor(MA src)
    {
        if (start != null) {
            return start;
        }
        return new Point2D.Double(src.getCenterX(), src.getBounds().getMaxY());
    }

    private Point2D endFor(MA dst)
    {
        if (end != null) {
            return end;
        }
        return new Point2D.Double(dst.getCenterX(), dst.getY());
    }

    private Point2D labelCenterFor(MA src, MA dst)
    {
        if (labelCenter != null) {
            return labelCenter;
        }
        Point2D s = startFor(src);
        Point2D e = endFor(dst);
        return new Point2D.Double((s.getX() + e.getX()) / 2, (s.getY() + e.getY()) / 2);
    }

    /** Bounds of line and label. */
    public Rectangle2D getBounds(MA src, MA dst)
    {
        Point2D s = startFor(src);
        Point2D e = endFor(dst);
        Rectangle2D r = new Line2D.Double(s, e).getBounds2D();
        Dimension2D ls = label.size();
        if (ls.getWidth() > 0) {
            Point2D c = labelCenterFor(src, dst);
            r.add(new Rectangle2D.Double(c.getX() - ls.getWidth() / 2,
                    c.getY() - ls.getHeight() / 2, ls.getWidth(), ls.getHeight()));
        }
        return r;
    }

    public void paint(Graphics2D g, MA src, MA dst, Color color)
    {
        Point2D s = startFor(src);
        Point2D e = endFor(dst);
        g.setColor(color);
        g.setStroke(lineType.stroke());
        g.draw(new Line2D.Double(s, e));
        if (targetArrow != null) {
            targetArrow.paint(g, s.getX(), s.getY(), e.getX(), e.getY());
        }
        Dimension2D ls = label.size();
        if (ls.getWidth() > 0) {
            Point2D c = labelCenterFor(src, dst);
            double lx = c.getX() - ls.getWidth() / 2;
            double ly = c.getY() - ls.getHeight() / 2;
            // the label box is cleared so the line does not run through the text
            g.setColor(Color.white);
            g.fill(new Rectangle2D.Double(lx, ly, ls.getWidth(), ls.getHeight()));
            g.setColor(color);
            label.paint(g, lx, ly);
        }
    }
}
