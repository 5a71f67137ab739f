// Stand-in for the absent gadget UI framework class com.hp.vse.ui.styles.Dimension.
package com.hp.vse.ui.styles;

/**
 * A CSS width or height declaration.
 */
public class Dimension implements StyleElement
{
    private final String property;
    private final Length length;

    private Dimension(String property, Length length)
    {
        this.property = property;
        this.length = length;
    }

    public static Dimension width(Length length)
    {
        return new Dimension("width", length == null ? Length.AUTO : length);
    }

    public String getStyleValue()
    {
        return property + ": " + length + ";";
    }
}
