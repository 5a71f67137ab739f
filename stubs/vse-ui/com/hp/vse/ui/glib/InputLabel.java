// Part of the stand-in for the absent gadget UI framework package com.hp.vse.ui.glib (label helper of the inputs).
package com.hp.vse.ui.glib;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The label element rendered in front of an input.
 */
final class InputLabel
{
    private InputLabel()
    {
    }

    /** A label for the input, or null when the label is empty. */
    static Element create(Document document, String inputId, String label)
    {
        if (label == null || label.length() == 0) {
            return null;
        }
        Element e = document.createElement("label");
        e.setAttribute("for", inputId);
        e.setAttribute("style", "padding-right: 4px;");
        e.appendChild(document.createTextNode(label));
        return e;
    }
}
