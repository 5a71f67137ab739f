// Stand-in for the absent gadget UI framework class com.hp.vse.ui.styles.StyleElement.
package com.hp.vse.ui.styles;

/**
 * One CSS declaration.
 */
public interface StyleElement
{
    /** The declaration, e.g. "white-space: nowrap;". */
    String getStyleValue();
}
