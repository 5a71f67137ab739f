// Stand-in for the absent gadget UI framework class com.hp.vse.ui.glib.ButtonG.
package com.hp.vse.ui.glib;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A push button (name = id = gadget name). A GENERIC button submits the page form with its
 * "name=value" string.
 */
public class ButtonG extends Gadget
{
    /** Size / emphasis of a button. */
    public static final class Size
    {
        public static final Size PRIMARY = new Size("primary");
        public static final Size SECONDARY = new Size("secondary");
        public static final Size TERTIARY = new Size("tertiary");

        private final String value;

        private Size(String value)
        {
            this.value = value;
        }

        public String toString()
        {
            return value;
        }
    }

    /** Kind of a button. */
    public static final class Type
    {
        public static final Type GENERIC = new Type("generic");

        private final String value;

        private Type(String value)
        {
            this.value = value;
        }

        public String toString()
        {
            return value;
        }
    }

    private final String label;
    private final String submit;
    private final Size size;
    private boolean disabled;

    /** (context, name, type, "name=value" submitted on click, label) */
    public ButtonG(Context context, String name, Type type, String submit, String label)
    {
        super(context, name);
        this.submit = submit;
        this.label = label;
        this.size = Size.PRIMARY;
    }

    protected ButtonG(Context context, String name, String label, Size size)
    {
        super(context, name);
        this.submit = null;
        this.label = label;
        this.size = size != null ? size : Size.PRIMARY;
    }

    public void setDisabled(boolean disabled)
    {
        this.disabled = disabled;
    }

    /** The JavaScript run on click. */
    protected String getOnClickJS()
    {
        return "formSubmit(" + jsString(submit != null ? submit : "") + ");";
    }

    public NodeList getNodeList(Document document)
    {
        Element button = document.createElement("input");
        button.setAttribute("type", "button");
        button.setAttribute("name", getName());
        button.setAttribute("id", getName());
        button.setAttribute("value", label != null ? label : "");
        button.setAttribute("class", "vse-button vse-button-" + size);
        if (size == Size.SECONDARY) {
            button.setAttribute("style", "font-size: 90%;");
        } else if (size == Size.TERTIARY) {
            button.setAttribute("style", "font-size: 80%;");
        }
        if (disabled) {
            button.setAttribute("disabled", "disabled");
        }
        String js = getOnClickJS();
        if (js != null && js.length() > 0) {
            button.setAttribute("onclick", js);
        }
        applyAttributes(button);
        return single(document, button);
    }
}
