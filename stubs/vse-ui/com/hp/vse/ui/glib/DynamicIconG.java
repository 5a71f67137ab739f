// Stand-in for the absent gadget UI framework class com.hp.vse.ui.glib.DynamicIconG.
package com.hp.vse.ui.glib;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * An image produced on request by a registered DynamicIconSource: its URL calls the servlet,
 * which streams source.create(session, width, height, request parameters).
 */
public class DynamicIconG extends Gadget
{
    static final String SOURCE_PARAM = "vse.source";
    static final String WIDTH_PARAM = "vse.w";
    static final String HEIGHT_PARAM = "vse.h";

    private final String alt;
    private final Class sourceClass;
    private final int width;
    private final int height;
    private final String parameters;

    /** (context, name, alt text, DynamicIconSource class, width, height, extra "a=b&amp;c=d" parameters) */
    public DynamicIconG(Context context, String name, String alt, Class sourceClass, int width, int height,
                        String parameters)
    {
        super(context, name);
        this.alt = alt;
        this.sourceClass = sourceClass;
        this.width = width;
        this.height = height;
        this.parameters = parameters;
    }

    public NodeList getNodeList(Document document)
    {
        StringBuilder url = new StringBuilder(GlibServlet.DYNAMIC_ICON_PAGE);
        url.append('?').append(SOURCE_PARAM).append('=')
            .append(URLEncoder.encode(sourceClass.getName(), StandardCharsets.UTF_8))
            .append('&').append(WIDTH_PARAM).append('=').append(width)
            .append('&').append(HEIGHT_PARAM).append('=').append(height);
        if (parameters != null && parameters.length() > 0) {
            url.append('&').append(parameters);
        }
        url.append("&vse.t=").append(System.currentTimeMillis());
        Element img = document.createElement("img");
        img.setAttribute("id", getName());
        img.setAttribute("src", ((ContextImpl) getContext()).resolveURL(url.toString()));
        if (width > 0) {
            img.setAttribute("width", Integer.toString(width));
        }
        if (height > 0) {
            img.setAttribute("height", Integer.toString(height));
        }
        img.setAttribute("border", "0");
        img.setAttribute("alt", alt != null ? alt : "");
        applyAttributes(img);
        return single(document, img);
    }
}
