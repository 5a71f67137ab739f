package com.hp.sgmgr.session;

import com.hp.sgmgr.interfaces.ModuleRepository;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.SessionData;
import com.hp.sgmgr.interfaces.commandengine.DevelopmentPlatformConfig;
import com.hp.vse.ui.glib.GlibSessionImpl;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/*!
 * Represents a user's session.
 */
public class SessionImpl
    extends GlibSessionImpl
    implements Session
{

    private ModuleRepository
                    moduleRepository;
    private SessionDataImpl
                    data                = null;

    private boolean autoRefreshOn       = true;

    /*!
     * Constructor.
     *
     * \param host - host name
     * \param user - user name
     * \param locale - locale.
     *
     * \pre DevelopmentPlatformConfig.PLATFORM.isDevelopmentPlatform()
     */
    public SessionImpl(String host, String user, Locale locale)
    {
        this(null, locale);

        assert (DevelopmentPlatformConfig.PLATFORM.isDevelopmentPlatform());
    }

    /**
     * Constructs a new session.
     *
     * \param request the request for which to construct a session.
     * \param locale the locale.
     */
    public SessionImpl(HttpServletRequest request, Locale locale)
    {
        super(locale);
        update(request);
    }

    /**
     * Sets a new module repository.
     * @param mr New module repository.
     */
    public void setModuleRepository(ModuleRepository mr)
    {
        assert (mr != null);
        assert (DevelopmentPlatformConfig.PLATFORM.isDevelopmentPlatform());

        moduleRepository = mr;
    }


    /*!
     * Updates this session if the session data of the request differs from
     * the current session data.
     *
     * \param request request with the user data
     */
    public void update(HttpServletRequest request)
    {
        final SessionDataImpl newData = new SessionDataImpl(request);

        if (data == null || !data.equals(newData))
        {
            clearAttributes();
            clearImplicitSelections();
            clearVersionedNameValueDB();

            data                = newData;
            moduleRepository    = new ModuleRepositoryImpl(this);
            ((ModuleRepositoryImpl)moduleRepository).init();
        }
    }

    public ModuleRepository getModuleRepository()
    {
        assert (moduleRepository != null);
        return (moduleRepository);
    }

    /*!
     * Gets user's session data.
     *
     * \return session data.
     */
    public SessionData getSessionData()
    {
        return (data);
    }

    /*!
     * Has user turned on data refreshing.
     *
     * \return true if user has turned on data refresh.
     */
    public boolean isAutoRefreshOn()
    {
        return (autoRefreshOn);
    }

    /*!
     * Turns on/off automatic data refresh.
     *
     * \param autoRefreshOn - flag indicating whether automatic data refresh is on.
     */
    public void setAutoRefreshOn(boolean autoRefreshOn)
    {
        this.autoRefreshOn = autoRefreshOn;
    }
}
