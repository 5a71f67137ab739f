// Stand-in for the absent gadget UI framework class com.hp.vse.ui.glib.Gadget.
package com.hp.vse.ui.glib;

import com.hp.vse.ui.styles.Style;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Root of all gadgets. A gadget is bound to the request Context and has a name, which is the
 * HTML name/id of inputs and the key of the gadget's stored state. Gadgets render themselves as
 * DOM nodes through getNodeList(Document).
 */
public abstract class Gadget
{
    /** Alignment constants; toString() gives the HTML attribute value. */
    public static final class Alignment
    {
        public static final Alignment LEFT = new Alignment("left");
        public static final Alignment RIGHT = new Alignment("right");
        public static final Alignment CENTER = new Alignment("center");
        public static final Alignment TOP = new Alignment("top");
        public static final Alignment BOTTOM = new Alignment("bottom");

        private final String value;

        private Alignment(String value)
        {
            this.value = value;
        }

        public String toString()
        {
            return value;
        }
    }

    /** An appendable, non-live node list. */
    public static class GNodeList implements NodeList
    {
        private final List<Node> nodes = new ArrayList<Node>();

        public GNodeList(Document document)
        {
        }

        public void add(Node node)
        {
            if (node != null) {
                nodes.add(node);
            }
        }

        public void add(NodeList list)
        {
            if (list != null) {
                int n = list.getLength();
                List<Node> copy = new ArrayList<Node>(n);
                for (int i = 0; i < n; i++) {
                    copy.add(list.item(i));
                }
                for (Node node : copy) {
                    add(node);
                }
            }
        }

        public Node item(int index)
        {
            return (index >= 0 && index < nodes.size()) ? nodes.get(index) : null;
        }

        public int getLength()
        {
            return nodes.size();
        }
    }

    private final Context context;
    private final String name;
    private final Map<String, String> attributes = new LinkedHashMap<String, String>();
    private final List<Style> styles = new ArrayList<Style>();

    public Gadget(Context context, String name)
    {
        this.context = context;
        this.name = name;
    }

    public Context getContext()
    {
        return context;
    }

    public String getName()
    {
        return name;
    }

    /** Adds an attribute to the root element; a null value gives an attribute without value. */
    public void addAttribute(String attribute, String value)
    {
        attributes.put(attribute, value);
    }

    /** Adds inline CSS to the root element. */
    public void addStyle(Style style)
    {
        styles.add(style);
    }

    /** Renders this gadget as nodes created with the given document. */
    public abstract NodeList getNodeList(Document document);

    /** Appends every node of the list to the element, in order. */
    protected void appendChildren(Element element, NodeList list)
    {
        if (list == null) {
            return;
        }
        int n = list.getLength();
        Node[] copy = new Node[n];
        for (int i = 0; i < n; i++) {
            copy[i] = list.item(i);
        }
        for (Node node : copy) {
            if (node == null) {
                continue;
            }
            if (node.getOwnerDocument() != element.getOwnerDocument()) {
                node = element.getOwnerDocument().importNode(node, true);
            }
            element.appendChild(node);
        }
    }

    /**
     * The submitted or stored value of the named field: request parameters are merged into the
     * session's property store, multiple values comma-joined. Null when absent or when a check box
     * (group) was submitted unchecked.
     */
    public static String get(Context context, String name)
    {
        String value = ((ContextImpl) context).getStoredValue(name);
        return ContextImpl.EMPTY.equals(value) ? null : value;
    }

    /** Stores a named value for later get() calls; null clears it. */
    public static void set(Context context, String name, String value)
    {
        ((ContextImpl) context).setStoredValue(name, value);
    }

    // ---- rendering helpers used by the glib gadgets ----

    /** Whether a value (possibly the empty marker) is stored for the name. */
    static boolean isStored(Context context, String name)
    {
        return ((ContextImpl) context).getStoredValue(name) != null;
    }

    /** Copies the attributes and styles added to this gadget onto its root element. */
    protected void applyAttributes(Element element)
    {
        for (Map.Entry<String, String> e : attributes.entrySet()) {
            element.setAttribute(e.getKey(), e.getValue() == null ? e.getKey() : e.getValue());
        }
        if (!styles.isEmpty()) {
            StringBuilder css = new StringBuilder();
            for (Style s : styles) {
                css.append(s.getStyleValue());
            }
            addCss(element, css.toString());
        }
    }

    /** Appends CSS text to the element's style attribute. */
    static void addCss(Element element, String css)
    {
        if (css == null || css.length() == 0) {
            return;
        }
        String old = element.getAttribute("style");
        if (old.length() > 0 && !old.trim().endsWith(";")) {
            old = old + ";";
        }
        element.setAttribute("style", old.length() == 0 ? css : old + " " + css);
    }

    /** Creates an element with optional text content. */
    static Element element(Document document, String tag, String text)
    {
        Element e = document.createElement(tag);
        if (text != null) {
            e.appendChild(document.createTextNode(text));
        }
        return e;
    }

    /** Appends the nodes of a child gadget (null gadgets add nothing). */
    void appendGadget(Element element, Gadget child, Document document)
    {
        if (child != null) {
            appendChildren(element, child.getNodeList(document));
        }
    }

    /** Appends a cell: a Gadget's nodes or an object's text. */
    void appendObject(Element element, Object value, Document document)
    {
        if (value instanceof Gadget) {
            appendGadget(element, (Gadget) value, document);
        } else if (value != null) {
            element.appendChild(document.createTextNode(value.toString()));
        }
    }

    /** A node list holding one node. */
    static NodeList single(Document document, Node node)
    {
        GNodeList list = new GNodeList(document);
        list.add(node);
        return list;
    }

    /** Quotes a string as a single-quoted JavaScript literal. */
    static String jsString(String s)
    {
        StringBuilder b = new StringBuilder("'");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '\\': b.append("\\\\"); break;
            case '\'': b.append("\\'"); break;
            case '"': b.append("\\x22"); break;
            case '\n': b.append("\\n"); break;
            case '\r': b.append("\\r"); break;
            case '<': b.append("\\x3c"); break;
            case '>': b.append("\\x3e"); break;
            case '&': b.append("\\x26"); break;
            default: b.append(c);
            }
        }
        return b.append('\'').toString();
    }

    /** Plain text of a gadget or object, used for sorting and titles. */
    static String textOf(Object value)
    {
        if (value == null) {
            return "";
        }
        if (value instanceof StringG) {
            return ((StringG) value).getText();
        }
        if (value instanceof Gadget) {
            return "";
        }
        return value.toString();
    }
}
