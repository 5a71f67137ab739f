/*
 * Plain stand-in for the graph layout/rendering library (the obfuscated yguard.A.* types):
 * a node label.
 */
package yguard.A.I;

import java.awt.Insets;

/**
 * The label of a node. The stand-in draws it centred under its node; the label model and
 * position are kept as given.
 */
public class b extends TextBlock
{
    private byte model;
    private byte position;

    public b()
    {
    }

    /** Sets the label model. */
    public void B(byte model)
    {
        this.model = model;
    }

    /** Sets the label position within its model. */
    public void F(byte position)
    {
        this.position = position;
    }

    /** Sets the font size in points. */
    public void C(int size)
    {
        setFontSize(size);
    }

    /** Sets the space around the text. */
    public void A(Insets insets)
    {
        setInsets(insets);
    }

    /** Sets the text (plain or HTML). */
    public void B(String text)
    {
        setText(text);
    }

    /** Sets the alignment of the text lines: 0 centred, 1 left, 2 right. */
    public void D(byte alignment)
    {
        setAlignment(alignment);
    }
}
