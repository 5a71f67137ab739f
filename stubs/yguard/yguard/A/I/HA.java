/*
 * Plain stand-in for the graph layout/rendering library (the obfuscated yguard.A.* types):
 * an arrow head type.
 */
package yguard.A.I;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

/**
 * An arrow head drawn at an edge's end.
 */
public class HA
{
    /** The standard arrow: a filled triangle. */
    public static final HA G = new HA(10, 7);

    private final double length;
    private final double width;

    private HA(double length, double width)
    {
        this.length = length;
        this.width = width;
    }

    /**
     * Paints the arrow with its tip at (tipX, tipY), pointing from (fromX, fromY) (stand-in
     * internal).
     */
    public void paint(Graphics2D g, double fromX, double fromY, double tipX, double tipY)
    {
        double dx = tipX - fromX;
        double dy = tipY - fromY;
        double len = Math.sqrt(dx * dx + dy * dy);
        if (len == 0) {
            return;
        }
        double ux = dx / len;
        double uy = dy / len;
        double bx = tipX - ux * length;
        double by = tipY - uy * length;
        GeneralPath p = new GeneralPath();
        p.moveTo((float) tipX, (float) tipY);
        p.lineTo((float) (bx - uy * width / 2), (float) (by + ux * width / 2));
        p.lineTo((float) (bx + uy * width / 2), (float) (by - ux * width / 2));
        p.closePath();
        g.fill(p);
    }
}
