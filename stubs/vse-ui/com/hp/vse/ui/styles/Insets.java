// Stand-in for the absent gadget UI framework class com.hp.vse.ui.styles.Insets.
package com.hp.vse.ui.styles;

/**
 * Four pixel widths. insets(left, top, right, bottom); getCssValue() gives the CSS order
 * "top right bottom left".
 */
public class Insets
{
    public static final Insets NONE = new Insets(0, 0, 0, 0);

    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    private Insets(int left, int top, int right, int bottom)
    {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public static Insets insets(int left, int top, int right, int bottom)
    {
        return new Insets(left, top, right, bottom);
    }

    public static Insets even(int width)
    {
        return new Insets(width, width, width, width);
    }

    public int getLeft()
    {
        return left;
    }

    public int getTop()
    {
        return top;
    }

    public int getRight()
    {
        return right;
    }

    public int getBottom()
    {
        return bottom;
    }

    /** "Tpx Rpx Bpx Lpx", for padding/margin/border-width. */
    public String getCssValue()
    {
        return top + "px " + right + "px " + bottom + "px " + left + "px";
    }

    public String toString()
    {
        return getCssValue();
    }
}
