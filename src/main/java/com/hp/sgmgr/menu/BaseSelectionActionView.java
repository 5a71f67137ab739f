package com.hp.sgmgr.menu;

import com.hp.sgmgr.interfaces.ModuleRepository;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.CLogData;
import com.hp.sgmgr.interfaces.datamodel.CLogSandbox;
import com.hp.sgmgr.interfaces.datamodel.ModelObjectTypes;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.actions.GoToSelectionAction;
import com.hp.vse.ui.actionviews.SelectionActionView;
import com.hp.vse.ui.conditions.ObjectsSelected;
import com.hp.vse.ui.conditions.SingleObjectSelected;
import com.hp.vse.ui.glib.ContextImpl;
import com.hp.vse.ui.glib.SelectedObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Base Selection Action View
 */
public abstract class BaseSelectionActionView extends SelectionActionView
{
	/**
	 * Types of Selection for various MenuIds
	 */
	protected static final SelTypes
        SEL_CLUSTER = new SelTypes("sel.cluster",
                new ModelObjectTypes[]{ModelObjectTypes.CLUSTER}),
        SEL_NODES = new SelTypes("sel.nodes",
                new ModelObjectTypes[]{ModelObjectTypes.NODE}),
        SEL_PACKAGES = new SelTypes("sel.packages",
                new ModelObjectTypes[]{
                    ModelObjectTypes.FAILOVER_PACKAGE,
                    ModelObjectTypes.MULTINODE_PACKAGE,
                    ModelObjectTypes.SYSTEM_MULTINODE_PACKAGE
                }),
        SEL_F_MN_PACKAGES = new SelTypes("sel.f_mn_packages",
                new ModelObjectTypes[]{
                    ModelObjectTypes.FAILOVER_PACKAGE,
                    ModelObjectTypes.MULTINODE_PACKAGE
                }),
        SEL_F_PACKAGES = new SelTypes("sel.f_packages",
                new ModelObjectTypes[]{
                    ModelObjectTypes.FAILOVER_PACKAGE
                }),
        SEL_ANY = new SelTypes("sel.any",
                new ModelObjectTypes[]{
                    ModelObjectTypes.CLUSTER,
                    ModelObjectTypes.NODE,
                    ModelObjectTypes.FAILOVER_PACKAGE,
                    ModelObjectTypes.MULTINODE_PACKAGE,
                    ModelObjectTypes.SYSTEM_MULTINODE_PACKAGE
                });

    /**
     * Also keys this view's label and description under "Menu" through getLocalizedString.
     */
    private String id; // id of this actionview as defined in the resource file

	/**
	 * ActionHelper
	 */
    protected ActionHelper helper;

	/**
	 * Constructs actionview with the specified id
	 * @param helper  ActionHelper
	 * @param id      id of this actionview as defined in the resource file
	 */
	protected BaseSelectionActionView(ActionHelper helper, String id) {
		// Both fields must be set before the two lookups below, since getLocalizedString reads
		// helper and id.
		this.id = id;
		this.helper = helper;
		setLabel(getLocalizedString("label"));
		setDescription(getLocalizedString("description"));
		// Set here so subclass constructors can use modules right after super().
		modules = helper.getSession().getModuleRepository();
	}

	/**
	 * Get localized string
	 * @param idelement  element in resource file
	 * @return          localized string
	 */
	protected String getLocalizedString(String idelement)
    {
        return helper.getResourceString("Menu", id, idelement);
    }

	/**
	 * Get id of this actionview
	 * @return  id as defined in the resource file
	 */
	public String getId() {
		return id;
	}

	/**
	 * Prepare redirect action for this selection overview page
	 * @param pageId  target page
	 * @param param  parameter name
	 * @param selType type of acceptable selection
	 * @param multipleOutput whether the parameter can be a list of multi selection items or just single selection item
	 * @param allowEmpty whether null pointer or empty items is allowed in selection
	 * @return  action with parameters set in
	 */
	protected GoToSelectionAction setGoToSelectionAction(
                        PageId pageId, String param, SelTypes selType,
                        boolean multipleOutput, boolean allowEmpty)
    {
      // Builds the action from the page URL and the selection type names, then applies the same
      // flags to this view.
      return setGoToSelectionAction(
          new GoToSelectionAction(pageId.getURL(),
                selType.getStringTypes(), multipleOutput, allowEmpty),
          param, selType, multipleOutput, allowEmpty);
    }

	/**
	 * set  a redirect action for this selection overview page
	 * @param action  GoToSelectionAction with corresponding parameter/values set in
	 * @param param  parameter name
	 * @param selType type of acceptable selection
	 * @param multipleOutput whether the parameter can be a list of multi selection items or just single selection item
	 * @param allowEmpty whether null pointer or empty items is allowed in selection
	 * @return  action with parameters set in
	 */
	protected GoToSelectionAction setGoToSelectionAction(
	                GoToSelectionAction action,
					String param, SelTypes selType,
					boolean multipleOutput, boolean allowEmpty) {
		// Must run before the parameter is appended, because getActionSelectionParamValue reads
		// the implicit-selection state computed there.
		setSelectionParameters(selType, multipleOutput, allowEmpty);
        action.setLargeSelection(true);
        // A null param appends nothing, so the page gets no selection value in its URL.
        if (param != null)
		    action.appendParameter(param, getActionSelectionParamValue());
        setSelectionAction(action);

        return action;
	}

	/**
	 * Prepare non-redirect action for this selection overview page
	 * @param action  action with parameters set in
	 * @param selType type of acceptable selection
	 * @param multipleOutput whether the parameter can be a list of multi selection items or just single selection item
	 * @param allowEmpty whether null pointer or empty items is allowed in selection
	 */
	protected void setCustomAction(Action action,
					SelTypes selType, boolean multipleOutput, boolean allowEmpty) {
		setSelectionParameters(selType, multipleOutput, allowEmpty);
		setAction(action);
	}

    /**
     * Prepare parameters for redirect/non-redirect action for this selection overview page
     * @param selTypes type of acceptable selection
     * @param multiple whether the parameter can be a list of multi selection items or just single selection item
     * @param allowEmpty whether null pointer or empty items is allowed in selection
     */
    protected void setSelectionParameters(SelTypes selTypes,
                    boolean multiple, boolean allowEmpty) {
        // Recomputed on every call from the context's current implicit selections. It is true when
        // at least one of them is of an accepted type.
        this.selTypes = selTypes;
        this.multiple = multiple;
        // Set whether the implicit selection is accepted
        implicitSelectionFound =
            selTypes.selectionFits(
                ((ContextImpl)helper.getContext()).getImplicitSelections());

        // Set condition for enabling action
        setDisabledReason(helper.getResourceString("Menu",
                                    selTypes.id, multiple ? "multiple" : "single"));
        // Any disable() called after this replaces the selection disabled reason set just above.
        setContainerTypes(selTypes.getStringTypes());
        // An empty selection passes the enabling condition only when allowEmpty is true.
        boolean mandatory = !allowEmpty;
        if (multiple)
            setEnabledCondition(
                new ObjectsSelected(selTypes.getStringTypes(), mandatory));
        else
            setEnabledCondition(
                new SingleObjectSelected(selTypes.getStringTypes(), mandatory));
    }

    /**
     * Get selection parameter value for the various action types
     */
    protected String getActionSelectionParamValue()
    {
        // we should have already called setSelectionParameters()
        assert(selTypes != null);
        // With an implicit match the ids are used directly; otherwise the fixed token "%f" is
        // returned.
        if (implicitSelectionFound)
            return getImplicitSelectionValue();
        else
            return "%f";
    }

    /**
     * Get the ids of the implicit selections; only the first one is used
     * unless multiple selection is allowed
     * @return  the id's of the valid, legal selections
     */
    protected String getImplicitSelectionValue()
    {
        // Null when no implicit selection fits selTypes.
        if (!implicitSelectionFound)
            return null;

        Collection ims = ((ContextImpl)helper.getContext()).getImplicitSelections();
        Collection imls = ims;
        // With multiple selection, ids come from all implicit selections, not only those of an
        // accepted type. For single selection only the first of an accepted type in iteration
        // order is kept, so three selections give one id.
        if (!multiple && ims.size() > 1) {
            imls = new ArrayList(1);
            String[] stringtypes = selTypes.getStringTypes();
            for (Iterator iter = ims.iterator(); iter.hasNext(); ) {
                SelectedObject obj = (SelectedObject)iter.next();
                if (obj.isOfType(stringtypes)) {
                    ((ArrayList)imls).add(obj);
                    break;
                }
            }
        }
        return SelectedObject.getSelectedObjectIds(imls);
    }

    /**
     * Get selection parameter value for the various action types
     */
    protected String getNotifierSelectionParamValue()
    {
        // we should have already called setSelectionParameters()
        assert(selTypes != null);
        // Same rule as getActionSelectionParamValue, but the fallback token is "=SELECTION=" for
        // notifier URLs.
        if (implicitSelectionFound)
            return getImplicitSelectionValue();
        else
            return "=SELECTION=";
    }
    
    /**
     * Disable this action unless the cluster is up
     */
    protected void requireClusterUp(Session session) {
		requireClusterStatus(session, Status.UP, DisabledReason.CLUSTER_DOWN);
	}

    /**
     * Disable this action unless the cluster is down
     */
	protected void requireClusterDown(Session session) {
        requireClusterStatus(session, Status.DOWN, DisabledReason.CLUSTER_UP);
	}

    /**
     * Disable this action with the given reason unless the cluster has the required status
     */
	private void requireClusterStatus(Session session,
                    Status requiredStatus, DisabledReason drmessage) {
		// This only ever disables. When several checks fail, the last call's reason wins, so the
		// order of the require calls decides what is shown.
		if (session.getModuleRepository().getDatamodel().getLocalSystemAsIs().getCluster().getStatus() !=
			requiredStatus) {
                disable(drmessage) ;
		}
	}

	/**
	 * Disable this action while a rolling upgrade is in progress
	 */
	protected void requireNoRollingUpgrade(Session session) {
		if (session.getModuleRepository().getDatamodel().getLocalSystemAsIs().getCluster().isRollingUpgradeInProgress()) {
            disable(DisabledReason.MIXED_REV);
		}
	}

	/**
	 * Disable this action if cross subnet is configured
	 */
	protected void requireNoCrossRouter(Session session) {
		if (session.getModuleRepository().getDatamodel().getLocalSystemAsIs().getCluster().isCrossSubnetConfigured()) {
            // These two checks set a ClusterProperties label as the reason rather than a
            // DisabledReason.
            setEnabled(false);
            setDisabledReason(helper.getResourceString("ClusterProperties","crossRouter", "label"));
		}
	}

	/**
	 * Disable this action if the cluster is site aware
	 */
	protected void requireNoSiteAware(Session session) {
		if (session.getModuleRepository().getDatamodel().getLocalSystemAsIs().getCluster().isSiteAware()) {
            setEnabled(false);
            setDisabledReason(helper.getResourceString("ClusterProperties","siteAware", "label"));
		}
	}

    /**
     * Disable this action unless a local consolidated log is configured and its package is up
     */
    protected void requireConsolidatedLog(Session session)
    {
      //is clog package present/running
      SGPackage sgp  = session.getModuleRepository().getDatamodel().getLocalSystemAsIs().getCluster().getPackage("clog");

      // The consolidated log settings are loaded on first need, before the configuration is read.
      CLogSandbox cLogSandbox = session.getModuleRepository().getDatamodel().getCLogSandbox();
      if(!cLogSandbox.isConfigurationAvailable())
          cLogSandbox.initialize();
      CLogData cLogDataConfig = cLogSandbox.getCLogDataConfig() ;

      // Any setup other than a configured local consolidator gives NO_DSAU, whatever the state of
      // the "clog" package.
      if (cLogDataConfig.isCLogConfigured() &&
      			cLogDataConfig.getConsolidatorType().equals(CLogData.TYPE.LOCAL_CONSOLIDATOR)){
        	// A missing "clog" package and one that is not UP give distinct reasons.
        	if (sgp == null) {
            disable(DisabledReason.NO_CLOG_PKG);
        	} else if (! sgp.getStatus().equals(Status.UP) ) {
            disable(DisabledReason.CLOG_PKG_DOWN);
          }
      } else {
        disable(DisabledReason.NO_DSAU);
      }
	}


    /**
     * Disable this action with the given reason
     */
    protected void disable(DisabledReason reason)
    {
      setEnabled(false);
      setDisabledReason(helper.getLabel(reason));
    }

/* Implicit selection */
	private boolean implicitSelectionFound = false;
	/**
	 * These keep their defaults until setSelectionParameters runs; the parameter value getters
	 * assert that selTypes is set.
	 */
	private SelTypes selTypes = null;
    private boolean multiple;

	/**
	 * False until setSelectionParameters finds an implicit selection of an accepted type.
	 */
	public boolean isImplicitSelectionSupported() {
		return implicitSelectionFound;
	}

	/**
	 * The id names the entry under "Menu" whose "single" and "multiple" elements give the disabled
	 * reason.
	 */
	protected static class SelTypes
    {
		String id;
		ModelObjectTypes[] types;
		SelTypes(String id, ModelObjectTypes[] types)
        {
            this.id= id;
            this.types = types;
        }
		public String[] getStringTypes()
        {
            // Names follow the array order and come from each type's toString().
            String[] stringtypes = new String[types.length];
            for (int i = 0; i < types.length; i++)
                stringtypes[i] = types[i].toString();
            return stringtypes;
        }

		// Check if at least one selected object matches one of the specified types
		public boolean selectionFits(Collection selections)
        {
            // An empty collection gives false, so no implicit selection is used.
            String[] stringtypes = getStringTypes();
            for (Iterator iter = selections.iterator(); iter.hasNext(); )
            {
                SelectedObject obj = (SelectedObject)iter.next();
                if (obj.isOfType(stringtypes))
                    return true;
            }
            return false;
		}
	}

    // var to access the modules
	protected ModuleRepository modules;

}
