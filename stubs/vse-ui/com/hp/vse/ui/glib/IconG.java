// Stand-in for the absent gadget UI framework class com.hp.vse.ui.glib.IconG.
package com.hp.vse.ui.glib;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * An image with size and tool tip.
 */
public class IconG extends Gadget implements CellValue
{
    private final String url;
    private final int width;
    private final int height;
    private final String tooltip;
    private Alignment alignText;
    private Comparable cellValue;

    public IconG(Context context, String name, String url, int width, int height, String tooltip)
    {
        super(context, name);
        this.url = url;
        this.width = width;
        this.height = height;
        this.tooltip = tooltip;
    }

    /** Vertical alignment of the image relative to the surrounding text. */
    public void setAlignText(Alignment alignment)
    {
        this.alignText = alignment;
    }

    public void setCellValue(Comparable value)
    {
        this.cellValue = value;
    }

    public Comparable getCellValue()
    {
        return cellValue != null ? cellValue : (tooltip != null ? tooltip : "");
    }

    public NodeList getNodeList(Document document)
    {
        Element img = document.createElement("img");
        img.setAttribute("src", url != null ? url : "");
        if (width > 0) {
            img.setAttribute("width", Integer.toString(width));
        }
        if (height > 0) {
            img.setAttribute("height", Integer.toString(height));
        }
        img.setAttribute("border", "0");
        img.setAttribute("alt", tooltip != null ? tooltip : "");
        if (tooltip != null) {
            img.setAttribute("title", tooltip);
        }
        if (alignText != null) {
            String v = alignText.toString();
            addCss(img, "vertical-align: " + ("center".equals(v) ? "middle" : v) + ";");
        }
        applyAttributes(img);
        return single(document, img);
    }
}
