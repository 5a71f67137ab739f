/*
 * Builds one tab of the package create/modify page and saves its values back into the page's
 * current package. The tab edits the package's outgoing dependencies on other packages in the same
 * cluster, its priority and its successor halt timeout. populateTab lays out two trays. The first
 * holds a radio-button table of possible dependees and a name field that feed an add-on list of
 * configured dependencies. The second holds checkbox and text-field pairs for priority and
 * timeout, filled in from the package. save reads the same gadgets back by the shared label
 * constants, rebuilds the dependency set and writes priority and timeout, recording any problems
 * as context errors.
 */
package com.hp.sgmgr.packageconfig.gadgets;

import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.PackageDependency;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.Priority;
import com.hp.sgmgr.utils.TimeDuration;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.sgmgr.utils.scale.TimeDurationScale;
import com.hp.vse.ui.glib.AddonListG;
import com.hp.vse.ui.glib.CheckBoxG;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.FlowLayoutG;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.HiddenInputG;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.PanelG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TextEditG;
import com.hp.vse.ui.glib.TrayContainerG;
import com.hp.vse.ui.notifiers.DisableInputNotifier;
import com.hp.vse.ui.notifiers.EnableInputNotifier;
import com.hp.vse.ui.notifiers.Notifier;
import com.hp.vse.ui.notifiers.SetFieldValueNotifier;
import com.hp.vse.ui.notifiers.StringNotifier;

import java.text.ParseException;
import java.util.Collection;

/**
 * Tab for the configuration of dependencies, as well as other
 * "extra" attributes such as priority and successorHaltTimeout.
 */

public class DependenciesTab extends TabPane
{
    /**
     * These labels name the gadgets that populateTab creates and that save reads back from the
     * submitted form, so each label must stay identical on both sides for the lookup to work.
     */
    private static final String DEP_LABEL = "deps";
    private static final String NAME_LABEL = "depName";
    private static final String DEPENDEE_LABEL = "dependee";
    private static final String PRIORITY_CHECKBOX_LABEL = "priorityCheck";
    private static final String PRIORITY_TEXTBOX_LABEL = "priorityText";
    private static final String TIMEOUT_CHECKBOX_LABEL = "timeoutCheck";
    private static final String TIMEOUT_TEXTBOX_LABEL = "timeoutText";
    
    private CreateModifyPackagesPageG page = null;
    private SGPackage sgPackage = null;
    private PageHelper helper = null;
    
    /**
     * Creates a new Dependencies Tab
     * @param context  The Context for this page.
     * @param page     The page this tab is on.
     */
    public DependenciesTab(Context context, CreateModifyPackagesPageG page)
    {
        super(context, "dependenciesTab", 1);
        this.page = page;
        // The package is captured once here, and save changes this same object directly.
        this.sgPackage = page.getCurrentPackage();
        this.helper = page.getHelper();
    }
    
    /**
     * Perform validation and save any data from the form to the datamodel.
     */
    public boolean save(Context context)
    {
        // Dependencies
        sgPackage.getOutgoingDependencies().clear();
        // Existing outgoing dependencies were cleared just above, so rows removed in the list
        // disappear from the package, and a row that fails below is also lost. Rows follow the
        // column order set in getDependenciesLayout: row[0] is the dependency name and row[1] the
        // dependee.
        for (String[] row : (Collection<String[]>) AddonListG.getTableData(context, DEP_LABEL))
        {
            // A row with a blank dependee is reported by its dependency name and is not added.
            if (row[1].trim().equals(""))
                context.addError(helper.getResourceString("dep", "noPkgError", new String[] {row[0]}));
            else
            {
                try
                {
                    // Parameter of the dependency ("condition") needs to be passed as condition=value
                    sgPackage.addPackageDependency(row[0], row[1] + "=UP", PackageDependency.LOCATION.SAME_NODE);
                }
                catch (DatamodelException e)
                {
                    // A rejected dependency is reported and the loop goes on with the next row, so
                    // several errors can be recorded in one save.
                    helper.addErrorMessage(context, e);
                }
            }
        }

        // Priority
        if (CheckBoxG.isSelected(context, PRIORITY_CHECKBOX_LABEL))
        {
            String priorityString = Gadget.get(context, PRIORITY_TEXTBOX_LABEL);
            try
            {
                int priority = Integer.parseInt(priorityString);
                // Only 1 through 3000 is accepted. For example, "0" or "3001" records
                // priorityError and leaves the package priority unchanged, while "abc" throws and
                // is caught below. An unchecked box resets the priority to NOPRIORITY instead.
                if (priority > 0 && priority <= 3000)
                    sgPackage.setPriority(new Priority(priority));
                else
                    context.addError(helper.getResourceString("dep", "priorityError"));
            }
            catch (NumberFormatException e)
            {
                // The generic number error is filled in with the localized name of the priority
                // field.
                context.addError(helper.getResourceString("general", "numError", new String[] {helper.getResourceString("dep", "priority")}));
            }
        }
        else
            sgPackage.setPriority(Priority.NOPRIORITY);
        
        // Successor Halt Timeout
        if (CheckBoxG.isSelected(context, TIMEOUT_CHECKBOX_LABEL))
        {
            String timeoutString = Gadget.get(context, TIMEOUT_TEXTBOX_LABEL);
            try
            {
                // The text is parsed by the helper's time duration scale with SECONDS as the unit
                // argument. A ParseException leaves the stored timeout unchanged and records an
                // error.
                TimeDuration timeout = helper.getTimeDurationScale().parse(timeoutString, TimeDurationScale.Unit.SECONDS);
                sgPackage.setSuccessorHaltTimeout(timeout);
            }
            catch (ParseException e)
            {
                context.addError(helper.getResourceString("general", "numError", new String[] {helper.getResourceString("dep", "timeout")}));
            }
        }
        else
            sgPackage.setSuccessorHaltTimeout(TimeDuration.UNLIMITED);

        // The result depends on the whole error list of the context, so errors recorded earlier in
        // the same request also make this return false. Values that passed validation have already
        // been written to the package even when it returns false.
        return context.getErrors().isEmpty();
    }

    /**
     * Create contents for the layout.
     * @param context  The Context for this tab.
     */
    public void populateTab(Context context)
    {
        addTableAttr("cellspacing", "10");
        
        // The dependencies tray goes in row 0 and the parameters tray below it in row 1.
        setCell(0, 0, getDependenciesLayout(context));
        setCell(1, 0, getParametersLayout(context));
    }

    private TrayContainerG getDependenciesLayout(Context context)
    {
        String dependeeString = helper.getResourceString("dep", "dependee");
        String upString = helper.getResourceString("dep", "up");
        String sameNodeString = helper.getResourceString("dep", "sameNode");
        String depString = helper.getResourceString("dep", "name");

        // Make a column table for selecting the dependee for the dependency
        ColumnTableG dependeeTable = new ColumnTableG(context, DEPENDEE_LABEL, 1);
        dependeeTable.setTableHeaders(new String[] {dependeeString});
        // Radio buttons limit the selection to one dependee for each dependency added.
        dependeeTable.setRadioButtons(true);
        // A package never appears as its own dependee. A FAILOVER package may depend on any other
        // package, but any other type is offered only non-FAILOVER dependees.
        for (SGPackage pkg : (Collection<SGPackage>)sgPackage.getCluster().getPackages().values())
        {
            // can't depend on ourselves, only FAILOVER packages can depend on FAILOVER packages
            if (!pkg.getName().equals(sgPackage.getName()) &&
                (sgPackage.getPackageType() == SGPackage.TYPE.FAILOVER
                 || pkg.getPackageType() != SGPackage.TYPE.FAILOVER))
                dependeeTable.addRow(new String[] { pkg.getName() }, pkg.getName());
        }

        // Create a field for the dependency name
        TextEditG depName = new TextEditG(context, NAME_LABEL, "", 20, 1000);
        depName.setValue("");
        LayoutG namePanel = new LayoutG(context, helper.autoName(), 2);
        namePanel.addTableAttr("cellspacing", "5");
        namePanel.setCell(0, 0, helper.createFieldLabel(depString, false));
        namePanel.setCell(0, 1, depName);
        namePanel.addRowAttr(0, "valign", Gadget.Alignment.TOP.toString());

        // Create the list for Dependencies
        AddonListG dependencyList = new AddonListG(context, DEP_LABEL, 
                new AddonListG.Col[] {
                new AddonListG.ColByInput(depString, depName),
                new AddonListG.ColByTableSelection(dependeeString, dependeeTable),
                new DepParamCol(helper.getResourceString("dep", "condition"), upString),
                new DepParamCol(helper.getResourceString("dep", "location"), sameNodeString)
        }, false, 1);
        dependencyList.setCaption(helper.getResourceString("dep", "depConfigured"));
        // Existing dependencies prefill the list. Condition and location always show the fixed up
        // and same-node strings, which matches what save writes ("=UP" and SAME_NODE).
        for (PackageDependency dep : (Collection<PackageDependency>)sgPackage.getOutgoingDependencies().values())
            dependencyList.addRow(new String[] {dep.getName(), dep.getDependee(), upString, sameNodeString});
        // The list's hidden inputs are registered as hidden fields of the enclosing page rather
        // than added to this tab.
        for (Object hiddenInput : dependencyList.getHiddenInputs())
            page.addHiddenField((HiddenInputG) hiddenInput);
        
        // Create the layout for the dependencies tray
        LayoutG depLayout = new LayoutG(context, helper.autoName(), 3, false);
        depLayout.addTableAttr("cellspacing", "10");
        depLayout.addRowAttr(0, "valign", Gadget.Alignment.TOP.toString());
        
        LayoutG depList = new LayoutG(context, helper.autoName(), 1);
        depList.addTableAttr("cellspacing", "5");
        depList.setCell(0, 0, dependencyList);
        FlowLayoutG depDeleteButtons = new FlowLayoutG(context, helper.autoName());
        depDeleteButtons.addChild(dependencyList.getRemoveButton());
        depList.setCell(1, 0, depDeleteButtons);
        depLayout.setCell(0, 0, depList);
        
        LayoutG depButtons = new LayoutG(context, helper.autoName(), 1);
        depButtons.addTableAttr("cellspacing", "5");
        depButtons.setCell(0, 0, dependencyList.getAddButton());
        depButtons.setCell(2, 0, dependencyList.getEditButton());
        depButtons.setCell(3, 0, dependencyList.getUpdateButton());
        depLayout.setCell(0, 1, depButtons);

        LayoutG tablePanel = new LayoutG(context, helper.autoName(), 1);
        tablePanel.addTableAttr("cellspacing", "5");
        tablePanel.setCell(0, 0, dependeeTable);
        tablePanel.setCell(1, 0, namePanel);  
        // The dependee table and the name field sit together in column 2, to the right of the list
        // and its buttons.
        depLayout.setCell(0, 2, new PanelG(context, helper.autoName(), tablePanel));
        
        // Create the tray
        return new TrayContainerG(context, helper.autoName(), helper.getResourceString("dep", "depTray"), depLayout, false);
    }

    private TrayContainerG getParametersLayout(Context context)
    {
        String noPriorityString = helper.getResourceString("PageHelper", "priority", "nopriority");

        // Priority
        CheckBoxG priorityCheck = new CheckBoxG(context, PRIORITY_CHECKBOX_LABEL, helper.getResourceString("dep", "priority"));
        // Checking the box enables the text field and clears it. Unchecking disables the field and
        // fills in the localized no-priority text, which matches the initial state set below.
        priorityCheck.addSelectNotifier(new EnableInputNotifier(PRIORITY_TEXTBOX_LABEL));
        priorityCheck.addSelectNotifier(new SetFieldValueNotifier(PRIORITY_TEXTBOX_LABEL, ""));
        priorityCheck.addDeselectNotifier(new DisableInputNotifier(PRIORITY_TEXTBOX_LABEL));
        priorityCheck.addDeselectNotifier(new SetFieldValueNotifier(PRIORITY_TEXTBOX_LABEL, noPriorityString));
        
        TextEditG priorityValue = new TextEditG(context, PRIORITY_TEXTBOX_LABEL, "", 10, 50);

        Priority priority = sgPackage.getPriority();
        // This is an identity comparison against the NOPRIORITY constant.
        if (priority == Priority.NOPRIORITY)
        {
            priorityCheck.setSelected(false);
            priorityValue.setDisabled(true);
            priorityValue.setValue(noPriorityString);
        }
        else
        {
            priorityCheck.setSelected(true);
            priorityValue.setDisabled(false);
            priorityValue.setValue(String.valueOf(priority.getValue()));
        }
        // For multi-node packages the checkbox is disabled, and the text field keeps the state set
        // above.
        if (sgPackage.isMultiNodePackage())
        {
            priorityCheck.setDisabled(true);
        }
        StringG priorityNote = helper.createString(helper.getResourceString("dep", "priorityValues"));
        
        // Successor Halt Timeout
        // By default, set it to unlimited
        String unlimitedString = helper.getTimeDurationScale().toString(TimeDuration.UNLIMITED);
        CheckBoxG timeoutCheck = new CheckBoxG(context, TIMEOUT_CHECKBOX_LABEL, helper.getResourceString("dep", "timeout"));
        timeoutCheck.addSelectNotifier(new EnableInputNotifier(TIMEOUT_TEXTBOX_LABEL));
        timeoutCheck.addSelectNotifier(new SetFieldValueNotifier(TIMEOUT_TEXTBOX_LABEL, ""));
        timeoutCheck.addDeselectNotifier(new DisableInputNotifier(TIMEOUT_TEXTBOX_LABEL));
        // These notifiers work like the priority ones: checking enables and clears the field, and
        // unchecking disables it and shows the unlimited text.
        timeoutCheck.addDeselectNotifier(new SetFieldValueNotifier(TIMEOUT_TEXTBOX_LABEL, unlimitedString));
        TextEditG timeoutValue = new TextEditG(context, TIMEOUT_TEXTBOX_LABEL, "", 10, 50);
        TimeDuration timeout = sgPackage.getSuccessorHaltTimeout();
        // This is an identity comparison against the UNLIMITED constant.
        if (timeout == TimeDuration.UNLIMITED)
        {
            timeoutCheck.setSelected(false);
            timeoutValue.setDisabled(true);
            timeoutValue.setValue(unlimitedString);
        }
        else
        {
            timeoutCheck.setSelected(true);
            timeoutValue.setDisabled(false);
            // The field shows the timeout as whole seconds, which matches the seconds note beside
            // it and the SECONDS unit used when saving.
            timeoutValue.setValue(String.valueOf(timeout.getSeconds()));
        }
        StringG timeoutNote = helper.createString(TimeDurationScale.Unit.SECONDS);
        
        // Create the layout for the parameters tray
        LayoutG paramLayout = new LayoutG(context, helper.autoName(), 3, false);
        paramLayout.addTableAttr("cellspacing", "5");
        paramLayout.setCell(0, 0, priorityCheck);
        paramLayout.setCell(0, 1, priorityValue);
        paramLayout.setCell(0, 2, priorityNote);
        paramLayout.setCell(1, 0, timeoutCheck);
        paramLayout.setCell(1, 1, timeoutValue);
        paramLayout.setCell(1, 2, timeoutNote);

        // Create the tray
        return new TrayContainerG(context, helper.autoName(), helper.getResourceString("dep", "paramTray"), paramLayout, false);
    }

    /**
     * A list column whose notifier is built from one fixed string, so the value it shows does not
     * depend on user input.
     */
    private class DepParamCol extends AddonListG.Col
    {
        private String displayString = null;
        public DepParamCol(String header, String displayString)
        {
            super(header);
            this.displayString = displayString;
        }
        public Notifier getNotifier()
        {
            return new StringNotifier(displayString);
        }
    }

}
