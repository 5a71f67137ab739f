// Stand-in for the absent gadget UI framework class com.hp.vse.ui.styles.Length.
package com.hp.vse.ui.styles;

/**
 * A CSS length: toString() gives "350px", "50%", "auto", or "100%" for MAX.
 */
public class Length
{
    public static final Length AUTO = new Length("auto");
    /** Takes the remaining width. */
    public static final Length MAX = new Length("100%");

    private final String css;

    private Length(String css)
    {
        this.css = css;
    }

    public static Length pixels(int px)
    {
        return new Length(px + "px");
    }

    public static Length percent(int percent)
    {
        return new Length(percent + "%");
    }

    public String toString()
    {
        return css;
    }

    public boolean equals(Object o)
    {
        return o instanceof Length && ((Length) o).css.equals(css);
    }

    public int hashCode()
    {
        return css.hashCode();
    }
}
