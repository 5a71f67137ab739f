/*
 * Plain stand-in for the graph layout/rendering library (the obfuscated yguard.A.* types):
 * an edge label.
 */
package yguard.A.I;

import java.awt.Insets;

/**
 * The label of an edge; its text is set through the edge realizer (TA.A(String)).
 */
public class x extends TextBlock
{
    public x()
    {
    }

    /** Sets the font size in points. */
    public void C(int size)
    {
        setFontSize(size);
    }

    /** Sets the alignment of the text lines: 0 centred, 1 left, 2 right. */
    public void D(byte alignment)
    {
        setAlignment(alignment);
    }

    /** Sets the space around the text. */
    public void A(Insets insets)
    {
        setInsets(insets);
    }

    /** A copy with the same settings and text (stand-in internal). */
    x copy()
    {
        x c = new x();
        c.copyFrom(this);
        return c;
    }
}
