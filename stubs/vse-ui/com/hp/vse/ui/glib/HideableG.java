// Stand-in for the absent gadget UI framework class com.hp.vse.ui.glib.HideableG.
package com.hp.vse.ui.glib;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A container (id = name) that client-side notifiers show and hide.
 */
public class HideableG extends Gadget
{
    /** Initial visibility. */
    public static final class HideState
    {
        public static final HideState SHOWN = new HideState("shown");
        public static final HideState HIDDEN = new HideState("hidden");

        private final String value;

        private HideState(String value)
        {
            this.value = value;
        }

        public String toString()
        {
            return value;
        }
    }

    private final Gadget contents;
    private HideState hideState = HideState.SHOWN;

    public HideableG(Context context, String name, Gadget contents)
    {
        super(context, name);
        this.contents = contents;
    }

    public void setHideState(HideState state)
    {
        this.hideState = state != null ? state : HideState.SHOWN;
    }

    public NodeList getNodeList(Document document)
    {
        Element div = document.createElement("div");
        div.setAttribute("id", getName());
        if (hideState == HideState.HIDDEN) {
            div.setAttribute("style", "display: none;");
        }
        applyAttributes(div);
        appendGadget(div, contents, document);
        return single(document, div);
    }
}
