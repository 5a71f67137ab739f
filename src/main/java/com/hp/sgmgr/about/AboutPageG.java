package com.hp.sgmgr.about;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.DateType;
import com.hp.sgmgr.utils.HPVersion;
import com.hp.sgmgr.utils.gadgets.BasePageG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.IconG;
import com.hp.vse.ui.glib.StringG;

/**
 * The AboutPageG displays the information on the "About SGManager" page.
 * This includes the logo, version, build time, build source and copyright.
 *
 */
public class AboutPageG extends BasePageG
{
    public AboutPageG(Context context, Session session)
    {
        super(context, session, PageId.ABOUT);
        setPageTitle(helper.getResourceString("title", "label"));
        IconG logoIcon = helper.createIcon("splash.gif", 300, 500,
                "HP Serviceguard Manager Logo");
        // This is null when the build.properties resource is missing or fails to load; the time
        // and source entries are then passed as null.
        BuildDateGenerator.BuildInfo buildInfo = BuildDateGenerator.getBuildDate();
        // The source entry is null both when there is no build info and when the build recorded no
        // source.
        Gadget infoList = helper.createPropertyList("infoList", new Gadget[]
        {
            helper.createString(new HPVersion("B", 1, 1, 5)),   // TODO list all B versions only in separate content
            buildInfo == null ? null : helper.createString(buildInfo.getTimeStamp(), DateType.BUILD_TIME),
            buildInfo == null || buildInfo.getSource() == null ? null : helper.createString(buildInfo.getSource())
        });
        StringG copyrightString =
                helper.createString(helper.getResourceString("copyright", "label"));
        setPageContents(helper.createVerticalLayout(new Gadget[] { logoIcon, infoList,
                copyrightString }));
        addMainPageButton();
    }

}
