/*
 * Captures who sent a browser request. The constructor reads the user name, numeric authorization
 * level and session cookie from the request, then derives a run-as user, which is root for admins.
 * equals decides whether two requests belong to the same user session by comparing user, level and
 * a 36-character slice of the cookie. getEnvironment turns the same fields into NAME=value
 * strings. On the development platform the request is ignored, a fixed root identity at level 4
 * with no cookie is used, and all instances compare equal.
 */
package com.hp.sgmgr.session;

import com.hp.sgmgr.interfaces.SessionData;
import com.hp.sgmgr.interfaces.commandengine.DevelopmentPlatformConfig;

import java.security.Principal;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/*!
 * Contains the data about session.
 */
final class SessionDataImpl
    implements SessionData
{
    /**
     * Name of the cookie that parseSmhCookie looks for; it is also reused inside the HTTP_COOKIE
     * environment entry and as the seed of the constant hash code.
     */
    private static final String SMH_COOKIE_NAME     = "Compaq-HMMD";
    /**
     * Prefixes of the NAME=value entries that getEnvironment builds, one per array slot.
     */
    private static final String SCRIPT_VAR_NAME     = "SCRIPT_NAME=";
    private static final String USER_VAR_NAME       = "HTTP_USERNAME=";
    private static final String COOKIE_VAR_NAME     = "HTTP_COOKIE=";
    private static final String ALT_USER_VAR_NAME   = "HTTP_HPSMH_USER=";
    private static final String USER_LEVEL_VAR_NAME = "HTTP_HPSMH_AUTHLEVEL=";

    private String smhUser;
    /**
     * Same as smhUser, except that any admin (level 4 or user root) runs as root.
     */
    private String smhrunUser;
    private String smhCookie;
    /**
     * Parsed from a request header; 4 counts as admin and 3 as operator.
     */
    private int userLevel;

    /*!
     * Constructor.
     *
     * \param request - request from browser.
     */
    public SessionDataImpl(HttpServletRequest request)
    {
        // On the development platform the identity is fixed at root and level 4, and smhCookie
        // stays null, so getEnvironment returns null.
        if (DevelopmentPlatformConfig.PLATFORM.isDevelopmentPlatform())
        {
            smhUser     = "root";
            smhrunUser  = smhUser;
            userLevel   = 4;
        }
        else
        {
            if (request == null)
            {
                throw new RuntimeException("Invalid HttpServletRequest: null");
            }

            // The user is parsed before the level so the debug output in parseUserLevel can name
            // it, and the level before isUserAdmin, which reads both.
            smhUser     = parseSmhUser(request);
            userLevel   = parseUserLevel(request);

            if (isUserAdmin())
            {
                smhrunUser  = "root";
            }
            else
            {
                smhrunUser  = smhUser;
            }

            // Throws RuntimeException when the Compaq-HMMD cookie is missing or shorter than 58
            // characters, so every non-development instance that gets built holds a cookie of at
            // least that length.
            smhCookie   = parseSmhCookie(request);
        }
    }

    public boolean equals(final Object o)
    {
        if (o == null || !(o instanceof SessionDataImpl))
        {
            return (false);
        }

        final SessionDataImpl obj = (SessionDataImpl)o;
        boolean result  = false;

        // Any two instances are equal here, so SessionImpl.update never rebuilds a session on the
        // development platform.
        if (DevelopmentPlatformConfig.PLATFORM.isDevelopmentPlatform())
        {
            result  = true;
        }
        else
        {
            // User and cookie each match when both are null, or both are non-null and equal, with
            // cookies compared only through cookieEquals; the levels must be identical.
            result  =
            (
                (smhUser == null && obj.getUser() == null) ||
                (
                    smhUser != null && obj.getUser() != null &&
                    smhUser.equals(obj.getUser())
                )
            ) &&
            (
                (smhCookie == null && obj.getCookie() == null) ||
                (
                    smhCookie != null && obj.getCookie() != null && 
                    cookieEquals(obj.getCookie())
                )
            ) &&
            userLevel == obj.getUserLevel();
        }

        return (result);
    }

    private boolean cookieEquals(String cookie) {
        final int SMH_COOKIE_START = 4;
        final int SMH_COOKIE_END = 36;
        // 4 + 36 + 16 + 2 = 58 characters, the same minimum that parseSmhCookie enforces.
        final int SMH_COOKIE_MIN_LENGTH = SMH_COOKIE_START + SMH_COOKIE_END + 16 + 2;

        // An argument under 58 characters ends the comparison with an exception rather than a
        // false result.
        if (cookie == null || cookie.length() < SMH_COOKIE_MIN_LENGTH) {
            throw new RuntimeException("Invalid SMH Cookie.");
        }

        // Compares substring(5, 41), 36 characters, of both cookies and ignores the rest; two
        // 58-character cookies that differ only in their last 17 characters are equal.
        if (smhCookie != null) {
            // Compare only the session part of the cookie.
            return cookie.substring(SMH_COOKIE_START + 1, SMH_COOKIE_START + 1 + SMH_COOKIE_END)
                    .equals(smhCookie.substring(SMH_COOKIE_START + 1, SMH_COOKIE_START + 1 + SMH_COOKIE_END));
        }
        // Reached only when this instance holds no cookie.
        return true;
    }

    /**
     * Gets the hash code.
     *
     * \return the hash code.
     */
    public int hashCode()
    {
        // Every instance returns the same hash, which keeps hashCode consistent with equals
        // whatever fields equals compares.
        return (SMH_COOKIE_NAME.hashCode());
    }

    /*!
     * Parses the smh user name.
     *
     * \param request - http request.
     *
     * \return user name.
     */
    private String parseSmhUser(HttpServletRequest request)
    {
        Principal userPrincipal = request.getUserPrincipal();

        String user;

        // Prefers the container's authenticated principal, then the username header, then
        // hpsmh-user; returns null if none is present.
        if (userPrincipal != null)
            user = userPrincipal.getName();
        else
        if ((user = request.getHeader("username")) == null)
            user = request.getHeader("hpsmh-user");

        return (user);
    }

    /*!
     * Gets authentication level of current user.
     *
     * \param request - http request.
     *
     * \return authentication level of current user.
     */
    private int parseUserLevel(HttpServletRequest request)
    {
        String level    = request.getHeader("userlevel");

        if (level == null)
        {
            level   = request.getHeader("hpsmh-authlevel");
        }

        if (DevelopmentPlatformConfig.DEBUG)
        {
            System.out.println("User level for user [" + smhUser +
                               "] is " + level);
        }

        // Throws NumberFormatException, aborting construction, when neither header is present or
        // the value is not an integer.
        return (Integer.parseInt(level));
    }

    /*!
     * Gets list of environment variables.
     *
     * \return array of environment variables.
     */
    public String[] getEnvironment()
    {
        return (getEnvironment(false));
    }

    /**
     * Gets list of environment variables.
     * @param asRoot Get the environment variables as root.
     * @return array of environment variables.
     */
    private String[] getEnvironment(boolean asRoot)
    {
        String[] env    = null;

        // Without both a user and a cookie, null is returned. For example, user root at level 4
        // yields HTTP_USERNAME=root, HTTP_HPSMH_USER=root and HTTP_HPSMH_AUTHLEVEL=4.
        if (smhUser != null && smhCookie != null)
        {
            env         = new String[5];
            env[0]      = SCRIPT_VAR_NAME + "/sgmgr/";
            env[1]      = USER_VAR_NAME + smhUser;
            // Rebuilds a cookie header of the form Compaq-HMMD=<value>.
            env[2]      = COOKIE_VAR_NAME + SMH_COOKIE_NAME + "=" + smhCookie;
            env[3]      = ALT_USER_VAR_NAME + smhUser;
            env[4]      = USER_LEVEL_VAR_NAME + userLevel;
        }

        return (env);
    }

    /**
     * Gets the environment variables to run as the root user.
     */
    public String[] getEnvironmentAsRoot()
    {
        return (getEnvironment(true));
    }

    /*!
     * Gets user.
     *
     * \return user name
     */
    public String getUser()
    {
        return (smhUser);
    }

    /*!
     * Gets smh cookie.
     *
     * \return the smh cookie.
     */
    protected String getCookie()
    {
        return (smhCookie);
    }

    /*!
     * Gets user level
     *
     * \return user level
     */
    protected int getUserLevel()
    {
        return (userLevel);
    }

    public boolean isUserAdmin()
    {
        // The level is checked first, so a null smhUser throws NullPointerException only when the
        // level is not 4.
        return ( ( (userLevel == 4) ||
                   (smhUser.equals("root") ) ) );
    }

    public boolean isUserOperator()
    {
        return (userLevel == 3);
    }

    /*!
     * Gets smhrun user.
     *
     * \return smhrun user.
     */
    public String getSmhrunUser()
    {
        return (smhrunUser);
    }

    /*!
     * Parses smh cookie.
     *
     * \param request - http request.
     *
     * \return smh cookie.
     */
    private String parseSmhCookie(HttpServletRequest request)
    {
        final int SMH_COOKIE_START = 4;
        final int SMH_COOKIE_END = 36;
        final int SMH_COOKIE_MIN_LENGTH = SMH_COOKIE_START + SMH_COOKIE_END + 16 + 2;

        String  result  = null;
        Cookie[]  cookies = request.getCookies();

        if (cookies != null)
        {
            // Takes the first cookie with the SMH name; later duplicates are ignored.
            for(int i=0; i<cookies.length; i++)
            {
                if (SMH_COOKIE_NAME.equals(cookies[i].getName()))
                {
                    result  = cookies[i].getValue();

                    break;
                }
            }
        }

        if (result == null || result.length() < SMH_COOKIE_MIN_LENGTH)
        {
            throw new RuntimeException("Invalid SMH Cookie.");
        }

        return (result);
    }
}
