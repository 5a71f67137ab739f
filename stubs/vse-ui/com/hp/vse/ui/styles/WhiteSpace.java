// Stand-in for the absent gadget UI framework class com.hp.vse.ui.styles.WhiteSpace.
package com.hp.vse.ui.styles;

/**
 * The CSS white-space declaration.
 */
public class WhiteSpace implements StyleElement
{
    public static final WhiteSpace NOWRAP = new WhiteSpace("nowrap");

    private final String value;

    private WhiteSpace(String value)
    {
        this.value = value;
    }

    public String getStyleValue()
    {
        return "white-space: " + value + ";";
    }
}
