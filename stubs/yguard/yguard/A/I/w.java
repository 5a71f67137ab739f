/*
 * Plain stand-in for the graph layout/rendering library (the obfuscated yguard.A.* types):
 * a line type.
 */
package yguard.A.I;

import java.awt.BasicStroke;
import java.awt.Stroke;

/**
 * The line type an edge is drawn with.
 */
public class w
{
    /** A plain solid line, one pixel wide. */
    public static final w G = new w(new BasicStroke(1.0f));

    private final Stroke stroke;

    private w(Stroke stroke)
    {
        this.stroke = stroke;
    }

    /** The stroke drawing this line type (stand-in internal). */
    public Stroke stroke()
    {
        return stroke;
    }
}
