package com.hp.sgmgr.session;

import com.hp.sgmgr.about.BuildDateGenerator;
import com.hp.vse.ui.glib.GlibServlet;
import com.hp.vse.ui.glib.GlibSessionImpl;
import com.hp.vse.ui.glib.ProductInfo;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/*!
 * The servlet managing all requests for the Serviceguard Manager's interface.
 */
public class MainServlet
    extends GlibServlet
{
    /**
     * Name of the SOAP logon token request parameter.
     */
    public static final String  SIM_TOKEN = "soapLogonToken";

    /**
     * Flag indicating an unknown piece of information.
     */
    public static final String  UNKNOWN = "unknown";
    
    /**
     * URL mappings. 
     */
    private static UrlMappings urlMaps = null;

    /*!
     * Initializes this servlet.
     */
    public void init()
    {
        urlMaps = new UrlMappings();
        String version = System.getProperty("java.version");
        if (version.compareTo("1.5") >= 0)
        {
            System.setProperty( "javax.xml.transform.TransformerFactory", 
                                "com.sun.org.apache.xalan.internal.xsltc.trax.TransformerFactoryImpl");
        }

        try
        {
            // Run AWT in headless mode.
            System.setProperty("java.awt.headless", "true");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /*!
     * Gets the path of this servlet.
     *
     * \return the path of this servlet.
     * \retval "/" the path of this servlet.
     */
    protected String getServletPath()
    {
        return "/";
    }

    /*!
     * Gets the class of the controller handling the given path. 
     * 
     * \param path the path in question. 
     * 
     * \pre path != null
     * post \retval c = class of the controller handling the given path.
     */
    protected Class getControllerClass(String path)
    {
        return urlMaps.getControllerClass(getCurrentPageName(path));
    }
    
    /**
     * Gets the current page name.
     *
     * \param path the path to parse to get the current header.
     *
     * \return the current page name
     * \retval a string representing the part of the path after the last "/"
     */
    private static String getCurrentPageName(String path)
    {
        int    start;
        String result = null;

        start = path.lastIndexOf("/") + 1;
        if (start != -1)
        {
            result = path.substring(start, path.length());
        }

        return (result);
    }

    /*!
     * Creates a new session.
     *
     * \param request the request for which to create a session.
     * \param response the response to which to send redirects.
     *
     * \pre request != null
     * \pre request.getLocale() != null
     * post \retval session = new session object
     */
    protected GlibSessionImpl createSession(HttpServletRequest request,
                                            HttpServletResponse response)
    {
        // Create session:
        HttpSession session = request.getSession();

        session.setMaxInactiveInterval(1800);

        // The token is read but not used.
        request.getParameter(SIM_TOKEN);
        Locale locale  = request.getLocale();
        SessionImpl sgmgrSession = new SessionImpl(request, locale);

        session.setAttribute("VsSession", sgmgrSession);
        sgmgrSession.setAttribute("HttpSession", session);

        return (sgmgrSession);
    }

    /*!
     * Gets product info.
     *
     * \return the product info to display in the header
     */
    protected ProductInfo getProductInfo()
    {
        BuildDateGenerator.BuildInfo buildInfo = BuildDateGenerator.getBuildDate(); 
        
        String[] headerLines =
        {
            "Operating System Version: " + System.getProperty("os.version"),
            "Operating System Architecture: " + System.getProperty("os.arch"),
            "Java Runtime Environment Version: " + System.getProperty("java.version")
        };

        ProductInfo result = new ProductInfo();

        result.setHeaderLines(headerLines);
        result.setProductName("Serviceguard Manager");
        result.setOperatingSystem(System.getProperty("os.name"));
        result.setVersion("B.01.01");
        result.setBuildId(buildInfo != null ? buildInfo.getTimeStamp().toString() : new String("Unknown"));

        return (result);
    }
}
