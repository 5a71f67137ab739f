// Stand-in for the absent gadget UI framework class com.hp.vse.ui.glib.GlibServlet.
package com.hp.vse.ui.glib;

import com.hp.vse.ui.actions.Action;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The servlet behind every page: finds or creates the session, builds the request Context,
 * performs a posted action, asks the controller of the path for its page and writes the page
 * as HTML. Also serves DynamicIconG images.
 */
public abstract class GlibServlet extends HttpServlet
{
    /** Page name (last path segment) that serves DynamicIconG images. */
    static final String DYNAMIC_ICON_PAGE = "vseDynamicIcon.do";

    /** Session attribute under which the GlibSession lives in the HttpSession. */
    static final String SESSION_ATTRIBUTE = "VsSession";

    /** The servlet's base path used to form page URLs. */
    protected abstract String getServletPath();

    /** The controller class of a request path, or null for unknown pages. */
    protected abstract Class getControllerClass(String path);

    /** Creates the session for a request that has none. */
    protected abstract GlibSessionImpl createSession(HttpServletRequest request, HttpServletResponse response);

    /** Product facts for the page header. */
    protected abstract ProductInfo getProductInfo();

    protected void doGet(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        process(request, response);
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        process(request, response);
    }

    private void process(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        if (request.getCharacterEncoding() == null) {
            request.setCharacterEncoding("UTF-8");
        }
        String path = request.getServletPath() + (request.getPathInfo() != null ? request.getPathInfo() : "");
        GlibSessionImpl session = findSession(request, response);

        if (path.endsWith("/" + DYNAMIC_ICON_PAGE)) {
            serveDynamicIcon(request, response, session);
            return;
        }

        ContextImpl context = new ContextImpl(request, session, getProductInfo(), getServletPath());

        String encoded = request.getParameter(ContextImpl.ACTION_FIELD);
        if (encoded != null && encoded.length() > 0) {
            Action action = Action.decode(encoded);
            if (action != null) {
                setPageName(action, request.getParameter("page"));
                action.perform(context, session);
            }
        }

        PageG page = null;
        if (context.getRedirectURL() == null) {
            Class controllerClass = getControllerClass(path);
            if (controllerClass == null) {
                response.sendError(HttpServletResponse.SC_NOT_FOUND, path);
                return;
            }
            GlibController controller = instantiate(controllerClass);
            if (controller instanceof PersistentSelection) {
                session.setValidatedSelection(((PersistentSelection) controller).validateSelection(context, session));
            }
            page = controller.createPage(context, session);
        }

        if (context.getRedirectURL() != null) {
            response.sendRedirect(context.resolveURL(context.getRedirectURL()));
            return;
        }
        if (page == null) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND, path);
            return;
        }
        String html = render(page);

        // What the rendered page was about, the inputs it shows and which tables drive the menu selection.
        session.setShown(context.getPageURL(), context.getShown());
        session.setImplicitSelections(context.getImplicitSelectionList());
        session.setSelectionTables(context.getSelectionTables());

        response.setContentType("text/html; charset=UTF-8");
        response.setHeader("Cache-Control", "no-cache, no-store");
        response.setHeader("Pragma", "no-cache");
        Writer out = response.getWriter();
        out.write(html);
        out.flush();
    }

    private GlibSessionImpl findSession(HttpServletRequest request, HttpServletResponse response)
    {
        HttpSession httpSession = request.getSession(false);
        Object existing = httpSession != null ? httpSession.getAttribute(SESSION_ATTRIBUTE) : null;
        if (existing instanceof GlibSessionImpl) {
            GlibSessionImpl session = (GlibSessionImpl) existing;
            session.update(request);
            return session;
        }
        return createSession(request, response);
    }

    private static GlibController instantiate(Class controllerClass) throws IOException, ServletException
    {
        try {
            return (GlibController) controllerClass.getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof IOException) {
                throw (IOException) cause;
            }
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new ServletException(cause);
        } catch (ReflectiveOperationException e) {
            throw new ServletException("cannot create controller " + controllerClass.getName(), e);
        }
    }

    /** Sets the action's pageName bean property from the posted page field when it is still null. */
    private static void setPageName(Action action, String pageName)
    {
        if (pageName == null || pageName.length() == 0) {
            return;
        }
        try {
            BeanInfo info = Introspector.getBeanInfo(action.getClass());
            for (PropertyDescriptor pd : info.getPropertyDescriptors()) {
                if ("pageName".equals(pd.getName()) && pd.getWriteMethod() != null
                    && pd.getPropertyType() == String.class) {
                    Object current = pd.getReadMethod() != null ? pd.getReadMethod().invoke(action) : null;
                    if (current == null) {
                        pd.getWriteMethod().invoke(action, pageName);
                    }
                }
            }
        } catch (Exception e) {
            // the action keeps its own page name
        }
    }

    /** Renders the page's DOM to HTML with a JAXP transformer. */
    static String render(PageG page) throws ServletException
    {
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            NodeList nodes = page.getNodeList(document);
            Node[] copy = new Node[nodes.getLength()];
            for (int i = 0; i < copy.length; i++) {
                copy[i] = nodes.item(i);
            }
            for (Node node : copy) {
                if (node != null && node.getNodeType() == Node.ELEMENT_NODE && document.getDocumentElement() == null) {
                    document.appendChild(node);
                }
            }
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.METHOD, "html");
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.setOutputProperty(OutputKeys.INDENT, "no");
            transformer.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, "-//W3C//DTD HTML 4.01 Transitional//EN");
            transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, "http://www.w3.org/TR/html4/loose.dtd");
            StringWriter out = new StringWriter();
            transformer.transform(new DOMSource(document), new StreamResult(out));
            return out.toString();
        } catch (Exception e) {
            throw new ServletException("cannot render page " + page.getName(), e);
        }
    }

    /** Streams the image of a registered DynamicIconSource. */
    private void serveDynamicIcon(HttpServletRequest request, HttpServletResponse response, GlibSessionImpl session)
        throws IOException
    {
        String sourceName = request.getParameter(DynamicIconG.SOURCE_PARAM);
        DynamicIconSource source = sourceName != null ? (DynamicIconSource) DynamicIconSource.REGISTRY.get(sourceName) : null;
        if (source == null) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND, String.valueOf(sourceName));
            return;
        }
        int width = parseInt(request.getParameter(DynamicIconG.WIDTH_PARAM));
        int height = parseInt(request.getParameter(DynamicIconG.HEIGHT_PARAM));
        Map<String, String> args = new LinkedHashMap<String, String>();
        for (Enumeration<String> e = request.getParameterNames(); e.hasMoreElements();) {
            String name = e.nextElement();
            if (!name.startsWith("vse.")) {
                args.put(name, request.getParameter(name));
            }
        }
        byte[] image = source.create(session, width, height, args);
        if (image == null) {
            image = new byte[0];
        }
        response.setContentType(guessImageType(image));
        response.setHeader("Cache-Control", "no-cache, no-store");
        response.setContentLength(image.length);
        OutputStream out = response.getOutputStream();
        out.write(image);
        out.flush();
    }

    private static String guessImageType(byte[] image)
    {
        if (image.length > 3 && image[0] == (byte) 0x89 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G') {
            return "image/png";
        }
        if (image.length > 2 && image[0] == 'G' && image[1] == 'I' && image[2] == 'F') {
            return "image/gif";
        }
        if (image.length > 1 && image[0] == (byte) 0xFF && image[1] == (byte) 0xD8) {
            return "image/jpeg";
        }
        return "image/png";
    }

    private static int parseInt(String s)
    {
        try {
            return s != null ? Integer.parseInt(s) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
