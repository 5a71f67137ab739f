// Stand-in for the absent gadget UI framework class com.hp.vse.ui.styles.Style.
package com.hp.vse.ui.styles;

/**
 * A list of CSS declarations; getStyleValue() gives the text of a style attribute.
 */
public class Style
{
    private final StyleElement[] elements;

    private Style(StyleElement[] elements)
    {
        this.elements = elements == null ? new StyleElement[0] : elements.clone();
    }

    public static Style make(StyleElement[] elements)
    {
        return new Style(elements);
    }

    public String getStyleValue()
    {
        StringBuilder sb = new StringBuilder();
        for (StyleElement e : elements) {
            // an unfilled array slot adds nothing
            if (e == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(e.getStyleValue());
        }
        return sb.toString();
    }

    public String toString()
    {
        return getStyleValue();
    }
}
