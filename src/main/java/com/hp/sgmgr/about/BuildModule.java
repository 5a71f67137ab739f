package com.hp.sgmgr.about;

import com.hp.sgmgr.interfaces.BuildIF;
import com.hp.sgmgr.interfaces.Session;

/**
 * Implementation of the BuildIF interface used to get information about
 * the build that is currently deployed.
 * 
 */
public class BuildModule implements BuildIF
{
    private BuildDateGenerator.BuildInfo buildInfo =
            BuildDateGenerator.getBuildDate();

    /**
     * Creates the module; the session is not used.
     */
    public BuildModule(Session session)
    {
    }

    /** 
     * Checks the build info file for any build sources.
     * @return isDevelopmentBuild
     */
    public boolean isDevelopmentBuild()
    {
        // Missing build info, or any recorded source, counts as a development build. Only a build
        // file without a source does not.
        return buildInfo == null || buildInfo.getSource() != null;
    }

}
