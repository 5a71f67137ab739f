package com.hp.sgmgr.session;

import com.hp.sgmgr.about.BuildModule;
import com.hp.sgmgr.commandengine.CommandEngineInitializer;
import com.hp.sgmgr.datamodel.DatamodelModule;
import com.hp.sgmgr.depgraph.DepGraphHelper;
import com.hp.sgmgr.help.HelpModule;
import com.hp.sgmgr.interfaces.BuildIF;
import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.DepGraphIF;
import com.hp.sgmgr.interfaces.HelpIF;
import com.hp.sgmgr.interfaces.LogViewerIF;
import com.hp.sgmgr.interfaces.MenuIF;
import com.hp.sgmgr.interfaces.ModuleRepository;
import com.hp.sgmgr.interfaces.PresentationIF;
import com.hp.sgmgr.interfaces.PropertyPagesIF;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.logviewer.LogViewerModule;
import com.hp.sgmgr.menu.MenuModule;
import com.hp.sgmgr.presentation.PresentationModule;
import com.hp.sgmgr.psheet.PropertyPagesModule;

/*!
 * A simple container for the modules.
 * Used by the rest of the code to dispatch the modules.
 * Also responsible for construction of the modules.
 */
public class ModuleRepositoryImpl
    implements ModuleRepository
{
    private Session             sgmgrSession;

    private DatamodelIF         datamodel      = null;
    private CommandEngineIF     cmdEngine      = null;
    private MenuIF              menu           = null;
    private DepGraphIF          depGraph       = null;
    private PresentationIF      presentation   = null;
    private LogViewerIF         logViewer      = null;
    private HelpIF              help           = null;
    private PropertyPagesIF     propertyPages  = null;
    private BuildIF             build          = null;
    private boolean             initialized;

    /*!
     * \param sgmgrSession - session object
     */
    public ModuleRepositoryImpl(Session sgmgrSession)
    {
        this.sgmgrSession = sgmgrSession;
    }

    /*!
     * Call this method after the object is constructed.
     */
    public void init()
    {
        // mark modules repository as initialized - used for asserts
        initialized = true;

        cmdEngine     = CommandEngineInitializer.getCommandEngineInstance(sgmgrSession);
        datamodel     = new DatamodelModule(sgmgrSession);
        menu          = new MenuModule(sgmgrSession);
        depGraph      = new DepGraphHelper(sgmgrSession);
        presentation  = new PresentationModule(sgmgrSession);
        logViewer     = new LogViewerModule(sgmgrSession);
        help          = new HelpModule(sgmgrSession);
        propertyPages = new PropertyPagesModule(sgmgrSession);
        build         = new BuildModule(sgmgrSession);
    }

    public CommandEngineIF getCommandEngine()
    {
        assert (initialized);

        return (cmdEngine);
    }

    /*!
     * Gets the datamodel service.
     *
     * \return the datamodel objects
     *
     * \pre modulesInited
     * \post \retval <> null
     */
    public DatamodelIF getDatamodel()
    {
        assert (initialized);

        return (datamodel);
    }

    /*!
     * Gets the menu service.
     *
     * \return the menu objects
     *
     * \pre modulesInited
     * \post \retval <> null
     */
    public MenuIF menu()
    {
        assert (initialized);

        return (menu);
    }

    /*!
     * Gets the dependency graph service.
     *
     * \return the dependency graph objects
     *
     * \pre modulesInited
     * \post \retval <> null
     */
    public DepGraphIF depGraph()
    {
        assert (initialized);

        return (depGraph);
    }

    /*!
     * Gets the sgmgrSession presentation service.
     *
     * \return the presentation objects
     *
     * \pre modulesInited
     * \post \retval <> null
     */
    public PresentationIF presentation()
    {
        assert (initialized);

        return (presentation);
    }

    /*!
     * Gets the log viewer service.
     *
     * \pre modulesInited
     * \post \retval <> null
     */
    public LogViewerIF logViewer()
    {
        assert (initialized);

        return (logViewer);
    }

    /*!
     * Gets the help service.
     *
     * \pre modulesInited
     * \post \retval <> null
     */
    public HelpIF help()
    {
        assert (initialized);

        return (help);
    }

    /*!
     * Gets the property page service.
     *
     * \pre modulesInited
     * \post \retval <> null
     */
    public PropertyPagesIF propertyPages()
    {
        assert (initialized);

        return (propertyPages);
    }

    /*!
     * Gets the build service.
     */
    public BuildIF build()
    {
        assert (initialized);

        return (build);
    }
}
