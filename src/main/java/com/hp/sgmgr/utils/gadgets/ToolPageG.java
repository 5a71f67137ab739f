package com.hp.sgmgr.utils.gadgets;

import com.hp.sgmgr.interfaces.ModuleRepository;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.ToolId;
import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.ContinentalCluster;
import com.hp.sgmgr.interfaces.datamodel.LocalSystem;
import com.hp.sgmgr.interfaces.datamodel.ModelObjectTypes;
import com.hp.sgmgr.interfaces.datamodel.NamedObject;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.SGObject;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.TimeDuration;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.glib.ButtonG;
import com.hp.vse.ui.glib.CheckBoxG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.NotifierButtonG;
import com.hp.vse.ui.glib.SelectedObject;
import com.hp.vse.ui.glib.SpacerG;
import com.hp.vse.ui.notifiers.ActionNotifier;

import java.text.MessageFormat;

/**
 * This class holds code common to the TOOL page types. This class is an extension of its parent class.
 * 
 */
public abstract class ToolPageG extends LayoutPageG
{
    /**
     * This runs before the field declaration below. REFRESH_SECONDS must keep no initializer
     * there, or that initializer would run later and replace 60.
     */
    static
    {
        REFRESH_SECONDS = 60; // seconds
    }
    
	protected LocalSystem localSystem;

	protected Session session;

	protected ModuleRepository modules;

	protected ToolId toolId;

	 private long updateTime;

	 private  SGObject obj;
    
	 private SGObjectType type;
     
     boolean autoRefreshEnabled;
     
    protected static int REFRESH_SECONDS;

    private static String TOGGLE_REFRESH_CHECK_BOX_NAME = 
        "autoRefreshOn";
     
    protected ToolPageG(Context context, Session session, PageId pageId, ToolId toolId)
    {
        super(context,session,pageId);
        this.toolId = toolId;
        this.session=session;
        // The session must be non-null, and its repository is cached for refreshData.
        this.modules=session.getModuleRepository();
        localSystem=modules.getDatamodel().getLocalSystemAsIs();
        updateTime=0; 
    }
    
    protected void refreshData() 
    {
            // Replaces the local system read in the constructor.
            localSystem=modules.getDatamodel().getLocalSystem();
    }
    
    /**
     * This method set the SgObject type for this page
     * 
     * @param type  type of the object 
     */
    public void setSGObjectType(SGObjectType  type)
    {
        this.type=type;
    }
    
    /**
     * This method passes the SGObject for which this page is for
     *
     * @param obj  SGObject 
     */
    public void setSGObject(SGObject obj)
    {   this.obj=obj;
    	// Selection happens at once, so the object has to be set before the page renders.
    	selectSGObject();
    }
    public void setAutoRefresh(boolean autoRefreshEnabled)
    {   this.autoRefreshEnabled=autoRefreshEnabled;
    	// Page refresh is switched on only when this page allows it and the session flag is also
    	// on.
    	if (this.autoRefreshEnabled && session.isAutoRefreshOn())
    	   {
           setPageRefresh(true);
           setPageRefreshSeconds(REFRESH_SECONDS);
    	   }
    }

    /**
     * This method generates the refresh tools
     * @return Gadget
     */
    private Gadget createAutoRefreshCheckBox()
    {
        // The label shows the interval through TimeDuration. With 60 seconds it receives 60 *
        // 1000000 = 60000000.
        CheckBoxG cb = 
            new CheckBoxG(getContext(), TOGGLE_REFRESH_CHECK_BOX_NAME,
                          MessageFormat.format(helper.getResourceString("ToolPage",
				                                                        "autoRefresh",
				                                                        "label"),
                                               helper.getTimeDurationScale().toString(
                                                         new TimeDuration(REFRESH_SECONDS * 1000000))),
                          false);
        cb.setSelected(session.isAutoRefreshOn());
        // Both notifiers use the same action, which reads the checkbox's current state, so one
        // class handles turning refresh on and off.
        cb.addSelectNotifier(new ActionNotifier(new ToggleAutoRefreshAction()));
        cb.addDeselectNotifier(new ActionNotifier(new ToggleAutoRefreshAction()));
        
        cb.addAttribute("nowrap", null);

        return cb;
    }
    
    /**
     * This method returns the title computed by the parent page.
     *
     * @return String  title 
     */
     protected String calcTitle()
     {
        return super.calcTitle();
     }

    /**
     * This method return sgObject type and object name as subtitle
     * @return string subtitle
     */
    protected String calcSubTitle()
    {
        String result = null;
        if (obj != null && obj instanceof NamedObject)
        { 	type=SGObjectType.typeFor(obj);
            assert type!=null:obj;
        	result = MessageFormat.format(helper.getResourceString(
        			helper.getEnumKey(type,"title")),new Object[] {((NamedObject)obj).getName()});
        }
        // For an unnamed or null object, result stays null in the first slot.
        return composeTitle(new String[] { result,super.calcSubTitle()});
    }
    
    
    
    /**
     * This method make sure this object will be selected in the cluster tree
     * by default.
     */
    private void selectSGObject()
    {
        // Only an object of a kind that getSelectionTypes handles can be selected. For any other
        // kind it yields null, and toSelectionTypes is then called on that null.
        if (obj == null) return;

        context.addImplicitSelection(new SelectedObject((obj.getId()),
        		null,getSelectionTypes(obj).toSelectionTypes()));
    }

    /**
	 * This method creates the controls this tool passes to the toolBar as the right hand side controls.
	 * 
	 */
	protected Gadget createRightButtonControls()
	{
        // Pages without auto refresh put no right hand controls on the toolbar.
        if (!autoRefreshEnabled) return null;
        
		// Three columns hold the refresh button, a spacer and the auto refresh checkbox, in that
		// order.
		LayoutG controls = new LayoutG(context,helper.autoName(),3,true);
        controls.addRowAttr(0, "valign",  "absmiddle");
		controls.setCell(0,0, createRefreshButton());
        
        controls.setCell( 0,1,
                         new SpacerG(context,helper.autoName(),1,4));
        
		controls.setCell(0, 2, 
			wrapBannerControl( createAutoRefreshCheckBox()));
		return controls;
	}

    private Gadget createRefreshButton(){
        NotifierButtonG notifierButtonG = new NotifierButtonG(context,
                "pageRefreshButton", helper.getResourceString("ToolPage",
                        "refreshButton", "label"), new ActionNotifier(
                        createRefreshDataAction()), ButtonG.Size.SECONDARY);
        notifierButtonG.addAttribute("nowrap",null);
        return notifierButtonG;
    }
    
	/**
	 * Abstract method to be implemented by concrete classes. It creates the
	 * action that refreshes the page data.
	 * 
	 * @return Action
	 */
	protected abstract Action createRefreshDataAction();

    /**
     * This class toggles the auto refresh of the page flag.
     */
	public static class ToggleAutoRefreshAction extends BaseAction
    {
        public Action perform(Context context, Session session,
                              ActionHelper helper)
        {
            // The checkbox name must match the one used in createAutoRefreshCheckBox, or this
            // reads a different field.
            session.setAutoRefreshOn(CheckBoxG.isSelected(context,
                                                          TOGGLE_REFRESH_CHECK_BOX_NAME));

            return null;
        }
    }
	
    public void setLastUpdated(long updateTime)
    {
    	this.updateTime=updateTime;
    	
    }

	protected ModelObjectTypes getSelectionTypes(SGObject modelObject)
	{
	    if(modelObject instanceof Cluster)
	    {
	        return ModelObjectTypes.CLUSTER;
	    }
		else if (modelObject instanceof Node)
		{
			return ModelObjectTypes.NODE;
		}
		else if (modelObject instanceof SGPackage)
		{
			SGPackage pkg = (SGPackage) modelObject;
			// Any package type other than the two multi-node kinds counts as failover.
			if (pkg.getPackageType() == SGPackage.TYPE.MULTI_NODE)
			{
				return ModelObjectTypes.MULTINODE_PACKAGE;
			}
			else  if (  pkg.getPackageType() == SGPackage.TYPE.SYSTEM_MULTI_NODE)
            {
				return ModelObjectTypes.SYSTEM_MULTINODE_PACKAGE;
            }
            else
			{
				return ModelObjectTypes.FAILOVER_PACKAGE;
			}
		}
        else if(modelObject instanceof ContinentalCluster)
        {
            return ModelObjectTypes.CONTINENTAL_CLUSTER;
        }
        else
		{
			// With assertions disabled, an unknown class falls through and the method returns
			// null.
			assert false : modelObject.getClass().getName(); // NEED TO HANDLE
																// THIS CASE
		}

		return null;
	}

	

}
