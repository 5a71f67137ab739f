// Stand-in for the absent gadget UI framework class com.hp.vse.ui.styles.Padding.
package com.hp.vse.ui.styles;

/**
 * The CSS padding declaration of an Insets.
 */
public class Padding implements StyleElement
{
    private final Insets insets;

    private Padding(Insets insets)
    {
        this.insets = insets;
    }

    public static Padding make(Insets insets)
    {
        return new Padding(insets == null ? Insets.NONE : insets);
    }

    public String getStyleValue()
    {
        return "padding: " + insets.getCssValue() + ";";
    }
}
