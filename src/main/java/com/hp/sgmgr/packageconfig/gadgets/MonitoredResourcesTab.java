/*
 * Builds the monitored-resources tab of the package page and writes the user's entries back into
 * the current package. populateTab lays out a subnet selection table and a services add-on list,
 * plus an EMS resource list on HP-UX, each filled from the package's current values. save reads
 * the submitted tables from the context, clears the package's subnets and services (and its EMS
 * resources on HP-UX), then re-adds one entry per submitted row. The inner column classes emit
 * browser-side notifiers that copy input fields into table cells and back when rows are added,
 * edited or reset. save depends on the field names and cell text formats that populateTab and
 * those columns produce, so both sides must change together.
 */
package com.hp.sgmgr.packageconfig.gadgets;

import com.hp.sgmgr.datamodel.DatamodelModule;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.MonitoredEMSResource;
import com.hp.sgmgr.interfaces.datamodel.MonitoredSubnet;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.Service;
import com.hp.sgmgr.interfaces.datamodel.Subnet;
import com.hp.sgmgr.utils.TimeDuration;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.sgmgr.utils.scale.TimeDurationScale;
import com.hp.vse.ui.conditions.Equals;
import com.hp.vse.ui.glib.AddonListG;
import com.hp.vse.ui.glib.CheckBoxGroupG;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.FlowLayoutG;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.HiddenInputG;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.NotifierButtonG;
import com.hp.vse.ui.glib.PanelG;
import com.hp.vse.ui.glib.SelectG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TextEditG;
import com.hp.vse.ui.glib.TrayContainerG;
import com.hp.vse.ui.notifiers.ChangeAttributeNotifier;
import com.hp.vse.ui.notifiers.ClearFieldValueNotifier;
import com.hp.vse.ui.notifiers.CompoundNotifier;
import com.hp.vse.ui.notifiers.ConditionalExprNotifier;
import com.hp.vse.ui.notifiers.ConditionalNotifier;
import com.hp.vse.ui.notifiers.CreateWindowNotifier;
import com.hp.vse.ui.notifiers.DisableInputNotifier;
import com.hp.vse.ui.notifiers.EnableInputNotifier;
import com.hp.vse.ui.notifiers.GetFieldValueNotifier;
import com.hp.vse.ui.notifiers.Notifier;
import com.hp.vse.ui.notifiers.SetFieldValueNotifier;
import com.hp.vse.ui.notifiers.SimpleNotifier;
import com.hp.vse.ui.notifiers.StringNotifier;
import com.hp.vse.ui.notifiers.VariableNotifier;

import java.text.ParseException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class MonitoredResourcesTab extends TabPane {

	/**
	 * Gadget names shared by the widgets built in populateTab and the lookups in save; renaming a
	 * name on one side only breaks the round trip of that field.
	 */
	private static final String NETWORK_LABEL            = "network";
	/**
	 * Appended to a subnet address to name that subnet's interconnect select, so subnet X is read
	 * back from the field "XInterconnect".
	 */
	private static final String INTERCONNECT_SUFFIX_LABEL= "Interconnect";
	private static final String SERVICES_LABEL           = "services";
	private static final String SRV_NAME_LABEL           = "srvName";
	private static final String SRV_FAIL_FAST_LABEL      = "srvFailFast";
	private static final String SRV_TIMEOUT_CHECKBOX_LABEL = "srvTimeoutCheck";
	private static final String SRV_TIMEOUT_TEXTBOX_LABEL = "srvTimeoutText";
	/**
	 * Value submitted by the fail-fast and timeout checkboxes; the table cells show the localized
	 * resource text for this key instead, which is what save compares against.
	 */
	private static final String ENABLED_VALUE            = "enabled";
	private static final String EMS_LABEL                = "ems";
	private static final String EMS_NAME_LABEL           = "emsName";
	private static final String EMS_POLLING_LABEL        = "emsPolling";
	private static final String EMS_START_LABEL          = "emsStart";
	private static final String EMS_CRITERIA_LABEL       = "emsCriteria";
	private static final String EMS_LOWER_OP_LABEL       = "emsLowerOp";
	private static final String EMS_LOWER_VALUE_LABEL    = "emsLowerValue";
	private static final String EMS_UPPER_OP_LABEL       = "emsUpperOp";
	private static final String EMS_UPPER_VALUE_LABEL    = "emsUpperValue";
	/**
	 * Each operator carries a trailing space so that concatenating it with a value gives readable
	 * criteria, e.g. "> " plus "5" gives "> 5".
	 */
	private static final String[] EMS_CRITERIA_OPS       = {"= ", "!= ", "< ", "<= ", "> ", ">= "};
	/**
	 * Upper-operator choice meaning no upper bound; while selected, the upper value field is
	 * disabled and nothing is appended to the criterion.
	 */
	private static final String EMS_CRITERIA_NO_OP       = "N/A";
	/**
	 * Separator between several criteria stored in one EMS table cell; populateTab encodes with it
	 * and save decodes with it, so the two must match.
	 */
	private static final String EMS_CRITERIA_DELIMITER   = " ; ";

	/**
	 * Owning page, its helper, data model and the package being edited; all are set once by the
	 * constructor and read by every method.
	 */
	private CreateModifyPackagesPageG page            = null;
	private PageHelper                helper          = null;
	private DatamodelModule           dataModel       = null;
	private SGPackage                 sgPackage       = null;


	/**
	 * Takes the package that is current on the page at construction time; later saves and layouts
	 * edit that same package object.
	 */
	public MonitoredResourcesTab(Context context, CreateModifyPackagesPageG page) {
		super(context, "monitoredResourcesTab", 1);
		this.page = page;
		helper = page.getHelper();
		dataModel = (DatamodelModule)page.getDataModel();
		sgPackage = page.getCurrentPackage();
	}

	/**
	 * Rebuilds the package's monitored resources from the submitted form and returns true only if
	 * the context holds no errors once all sections are processed. Bad rows are reported into the
	 * context and skipped or given defaults, so one bad row does not stop the others from being
	 * saved.
	 */
	public boolean save(Context context) {
		// The interconnect column exists only for multi-node packages on an SGeRAC cluster, so
		// only then are the per-subnet selects read.
		boolean isRACPackage = sgPackage.getCluster().isSGeRAC() && sgPackage.isMultiNodePackage();

		// Network
		sgPackage.getMonitoredSubnets().clear();
		// Selected row keys are the subnet addresses, because getNetworkLayout keys each row by
		// sn.getAddress().
		for (Iterator it = ColumnTableG.getSelection(context, NETWORK_LABEL).iterator();
		     it.hasNext(); ) {
			String subnet = (String)it.next();

			boolean isInterConnectSubnet = false;
			if (isRACPackage) {
				// A missing select value counts as not an interconnect subnet, so only an explicit
				// "yes" sets the flag.
				String val = Gadget.get(context, subnet+INTERCONNECT_SUFFIX_LABEL);
				isInterConnectSubnet = (val != null) && val.equals("yes");
			}

			// A failing subnet is reported and the loop moves on to the next selection.
			try {
				sgPackage.addMonitoredSubnet(subnet, isInterConnectSubnet);
			}
			catch (DatamodelException dme) {
				helper.addErrorMessage(context, dme);
			}
		}


		// Services
		sgPackage.getServices().clear();

		// With the RAC template enabled no services list is rendered, so the services stay empty
		// after the clear above.
		if (!sgPackage.isSGeRACTemplateEnabled()) {
			for (Iterator it = AddonListG.getTableData(context, SERVICES_LABEL).iterator();
			     it.hasNext(); ) {
				// Row cells follow the services list column order: name, localized fail-fast text,
				// timeout text.
				String[] vals = (String[])it.next();

				Service service = null;
				try {
					service = sgPackage.addService(vals[0]);
				}
				catch (DatamodelException dme) {
					helper.addErrorMessage(context, dme);
					// Without a Service object there is nothing to set the remaining fields on, so
					// the row is skipped.
					continue;
				}
				// FailFastCol writes the localized "enabled" text into the cell, not
				// ENABLED_VALUE, so the comparison uses the same resource string.
				service.setNodeFailFast(vals[1].equals(helper.getResourceString("resource", ENABLED_VALUE)));
				try {
					// The cell is parsed in seconds; TimeoutCol writes "0" when the timeout
					// checkbox is unchecked, giving a zero halt timeout.
					service.setHaltTimeout(page.getHelper().getTimeDurationScale().parse(vals[2], TimeDurationScale.Unit.SECONDS));
				}
				catch (ParseException pe) {
					// An unparsable timeout falls back to zero and adds an error, which makes save
					// return false.
					service.setHaltTimeout(new TimeDuration(0L));
					context.addError(helper.getResourceString("general", "numError",
							new String[] {helper.getResourceString("resource", "serviceTimeout") +
									" (" + service.getName() + ")"}));
				}
			}
		}


		// EMS
		if (!dataModel.getPlatform().isHPUX()) return context.getErrors().isEmpty();
		// Reached only on HP-UX; on other platforms the early return above leaves the package's
		// EMS resources untouched.
		sgPackage.getMonitoredEMSResources().clear();
		for (Iterator it = AddonListG.getTableData(context, EMS_LABEL).iterator();
		     it.hasNext(); ) {

			// Row cells follow the EMS list column order: resource path, polling interval,
			// localized start text, encoded criteria.
			String[] vals = (String[])it.next();

			MonitoredEMSResource emsResource = null;
			try {
				emsResource = sgPackage.addMonitoredEMSResource(vals[0]);
			}
			catch (DatamodelException dme) {
				helper.addErrorMessage(context, dme);
				continue;
			}

			try {
				// Unlike the service timeout, a failed parse leaves the polling interval unset
				// here rather than forcing zero.
				emsResource.setPollingInterval(page.getHelper().getTimeDurationScale().parse(vals[1], TimeDurationScale.Unit.SECONDS));
			}
			catch (ParseException pe) {
				// NOTE: Only report the error if the user actually entered something.
				// Do not report the error if the field was left blank
				if (!vals[1].trim().equals("")) {
					context.addError(helper.getResourceString("general", "numError",
							new String[] {helper.getResourceString("resource", "emsPolling") +
									" (" + emsResource.getPath() + ")"}));
				}
			}

			// StartCol stores localized text in the cell; anything other than the automatic text
			// is saved as DEFERRED.
			emsResource.setType(vals[2].equals(helper.getResourceString("resource", "emsAutomatic")) ?
					MonitoredEMSResource.TYPE.AUTOMATIC : MonitoredEMSResource.TYPE.DEFERRED);

			// Reads the criteria cell as one-column rows split on the delimiter, so each criterion
			// lands in value[i][0].
			String[][] value = AddonListG.decodeTableData(vals[3], 1, EMS_CRITERIA_DELIMITER);
			for (int i=0; i<value.length; i++) {
				try {
					// Each rejected criterion is reported on its own; the remaining criteria are
					// still added.
					emsResource.addUpValue(value[i][0]);
				}
				catch (DatamodelException dme) {
					helper.addErrorMessage(context, dme);
				}
			}
		}

		return context.getErrors().isEmpty();
	}


	/**
	 * Stacks the tab's sections in column 0, one row each: a platform note, network, services, and
	 * EMS only on HP-UX, which matches save skipping EMS elsewhere.
	 */
	public void populateTab(Context context) {
		boolean hpux = dataModel.getPlatform().isHPUX();

		addTableAttr("cellspacing", "10");

		int row=0;
		setCell(row++, 0, helper.createString(
				helper.getResourceString("resource", hpux?"hpuxNote":"linuxNote")));
		setCell(row++, 0, getNetworkLayout(context));
		setCell(row++, 0, getServicesLayout(context));
		if (hpux) setCell(row++, 0, getEMSLayout(context));
	}


	/**
	 * Lists every cluster subnet as a checkbox row keyed by its address; for RAC packages each row
	 * also gets a yes/no interconnect select.
	 */
	private TrayContainerG getNetworkLayout(Context context) {
		boolean isRACPackage = sgPackage.getCluster().isSGeRAC() && sgPackage.isMultiNodePackage();

		String[] tableHeader = {
				helper.getResourceString("resource", "subnetName"),
				helper.getResourceString("resource", "interconnect")};

		// Two columns for RAC packages and one otherwise; the header array is trimmed to the first
		// entry so headers match the column count.
		ColumnTableG network = new ColumnTableG(context, NETWORK_LABEL, isRACPackage?
				tableHeader.length:tableHeader.length-1);
		network.setCheckboxes(true);
		network.setTableHeaders(isRACPackage?tableHeader:new String[] {tableHeader[0]});

		// Get ready for the select list to determine if subnet was previously set
		Map subnets = sgPackage.getMonitoredSubnets();

		// Define all local subnets
		for (Iterator it = sgPackage.getCluster().getSubnets().values().iterator();
		     it.hasNext(); ) {
			Subnet sn = (Subnet)it.next();

			if (!isRACPackage) {
				// Add row to subnet table
				network.addRow(new Object[] {sn.getAddress()}, sn.getAddress());
			}
			else {
				// Looked up so a subnet already monitored as an interconnect subnet starts at
				// "yes".
				MonitoredSubnet monitoredSubnet = (MonitoredSubnet)subnets.get(sn.getAddress());

				SelectG select = new SelectG(context, sn.getAddress()+INTERCONNECT_SUFFIX_LABEL, "", 1);
				select.addOption(helper.getResourceString("Enum.YesNo.yes.label"), "yes");
				select.addOption(helper.getResourceString("Enum.YesNo.no.label"), "no");
				select.setValue((monitoredSubnet != null) && monitoredSubnet.isInterconnectSubnet()? "yes":"no");
				// IPv6 subnets get the select disabled, so their interconnect choice cannot be
				// changed here.
				select.setDisabled(sn.isIPv6());

				// Add row to subnet table
				network.addRow(new Object[] {sn.getAddress(), select}, sn.getAddress());
			}
		}

		// This has to be done after table is populated.  Otherwise, the selected row is
		// not rendered correctly.
		network.setSelection(sgPackage.getMonitoredSubnets().keySet());

		// Wraps the table in a one-column layout inside a titled tray.
		LayoutG layout = new LayoutG(context, helper.autoName(), 1, false);
		layout.addTableAttr("width", "150");
		layout.setCell(0,0, network);

		return new TrayContainerG(context, helper.autoName(),
				helper.getResourceString("resource", "networkTray"), layout);
	}


	/**
	 * Builds the services add-on list, with input fields that the column notifiers copy into table
	 * rows. With the RAC template enabled only an explanatory text is shown, which matches save
	 * skipping services in that case.
	 */
	private TrayContainerG getServicesLayout(Context context) {
		if (sgPackage.isSGeRACTemplateEnabled()) {
			FlowLayoutG racPanelFlow = new FlowLayoutG(context, helper.autoName());
			racPanelFlow.addChild(helper.createString(
					helper.getResourceString("resource", "erac")));

			return new TrayContainerG(context, helper.autoName(),
					helper.getResourceString("resource", "serviceTray"), racPanelFlow);
		}

		String srvName = helper.getResourceString("resource", "serviceName");
		String srvFailFast = helper.getResourceString("resource", "serviceFailFast");
		String srvTimeout = helper.getResourceString("resource", "serviceTimeout");

		// Fields
		TextEditG srvNameInput = new TextEditG(context, SRV_NAME_LABEL, srvName, 20, 1000);
		// Inputs start empty so that a new row begins blank.
		srvNameInput.setValue("");

		CheckBoxGroupG srvFailFastInput = new CheckBoxGroupG(context, SRV_FAIL_FAST_LABEL, "", false);
		srvFailFastInput.newButton(srvFailFast, ENABLED_VALUE, "");

		CheckBoxGroupG srvTimeoutCheck = new CheckBoxGroupG(context, SRV_TIMEOUT_CHECKBOX_LABEL, "", false);
		// Checking the box enables the timeout text field and unchecking disables it, on the
		// client side.
		srvTimeoutCheck.newButton(srvTimeout, ENABLED_VALUE, "").addSelectNotifier(
				new ChangeAttributeNotifier(SRV_TIMEOUT_TEXTBOX_LABEL, "disabled", "!this.checked", false));

		TextEditG srvTimeoutInput = new TextEditG(context, SRV_TIMEOUT_TEXTBOX_LABEL, "", 10, 50);
		srvTimeoutInput.setValue("");
		// Starts disabled to match the initially unchecked timeout checkbox.
		srvTimeoutInput.setDisabled(true);

		StringG timeoutUnits = helper.createString(TimeDurationScale.Unit.SECONDS);

		FlowLayoutG timeoutG = new FlowLayoutG(context, helper.autoName());
		timeoutG.addChild(srvTimeoutCheck);
		timeoutG.addChild(srvTimeoutInput);
		timeoutG.addChild(timeoutUnits);

		// AddonList
		AddonListG serviceList = new AddonListG(context, SERVICES_LABEL,
				new AddonListG.Col[] {
				// NOTE: Do not send the actual service so that it can be passed directly
				// into the datamodel as a String array.
				new AddonListG.ColByInput(srvName, srvNameInput),
				new FailFastCol(srvFailFast),
				new TimeoutCol(srvTimeout)
		},
		false, 1);

		// Populate table
		for (Iterator it = sgPackage.getServices().values().iterator(); it.hasNext(); ) {
			// Existing services are loaded as text rows in the same format the column notifiers
			// write, so save can parse both kinds alike.
			Service service = (Service)it.next();
			// Fail-fast shows the localized enabled or disabled text and the timeout shows whole
			// seconds, matching what FailFastCol and TimeoutCol produce.
			serviceList.addRow(new String[] {
					service.getName(),
					service.isNodeFailFastEnabled()?
							helper.getResourceString("resource", ENABLED_VALUE):
								helper.getResourceString("resource", "disabled"),
					service.getHaltTimeout().toWholeSecondsString()
			});
		}

		serviceList.setCaption(helper.getResourceString("resource", "serviceConfigured"));

		// Hides
		for (Iterator it = serviceList.getHiddenInputs().iterator(); it.hasNext(); ) {
			// Each hidden input of the list is handed to the page; save later reads the list rows
			// through AddonListG.getTableData under SERVICES_LABEL.
			page.addHiddenField((HiddenInputG)it.next());
		}

		// Three cells side by side: the list with its remove button, the add/edit/update buttons,
		// and the input panel.
		LayoutG layout = new LayoutG(context, helper.autoName(), 3, false /* vertical*/);
		layout.addTableAttr("cellspacing", "10");
		layout.addRowAttr(0, "valign", Gadget.Alignment.TOP.toString());


		// Layout addon list
		LayoutG serviceListLayout = new LayoutG(context, helper.autoName(), 1);
		layout.setCell(0, 0, serviceListLayout);
		serviceListLayout.addTableAttr("cellspacing", "5");
		serviceListLayout.setCell(0,0, serviceList);

		FlowLayoutG removeServiceButtonLayout = new FlowLayoutG(context, helper.autoName());
		removeServiceButtonLayout.addChild(serviceList.getRemoveButton());
		serviceListLayout.setCell(1,0, removeServiceButtonLayout);


		LayoutG serviceButtonLayout = new LayoutG(context, helper.autoName(), 1);
		layout.setCell(0, 1, serviceButtonLayout);
		serviceButtonLayout.addTableAttr("cellspacing", "5");
		serviceButtonLayout.setCell(0,0, serviceList.getAddButton());
		serviceButtonLayout.setCell(2,0, serviceList.getEditButton());
		serviceButtonLayout.setCell(3,0, serviceList.getUpdateButton());


		// Layout inputs
		LayoutG serviceInputLayout = new LayoutG(context, helper.autoName(), 1);
		PanelG panel = new PanelG(context, helper.autoName(), serviceInputLayout);
		layout.setCell(0, 2, panel);
		serviceInputLayout.addTableAttr("cellspacing", "5");
		serviceInputLayout.setCell(0,0, srvNameInput);
		serviceInputLayout.setCell(1,0, srvFailFastInput);
		serviceInputLayout.setCell(2,0, timeoutG);


		return new TrayContainerG(context, helper.autoName(),
				helper.getResourceString("resource", "serviceTray"), layout);
	}


	/**
	 * Builds the EMS resource list for HP-UX. A nested criteria add-on list, fed by operator and
	 * value inputs, becomes the fourth EMS column through ColByAddonList with the same delimiter
	 * that save decodes. Name, polling and start inputs fill the first three columns.
	 */
	private TrayContainerG getEMSLayout(Context context) {
		String emsName = helper.getResourceString("resource", "emsName");
		String emsPolling = helper.getResourceString("resource", "emsPolling");
		String emsStart = helper.getResourceString("resource", "emsStart");
		String emsAutomatic = helper.getResourceString("resource", "emsAutomatic");
		String emsDeferred = helper.getResourceString("resource", "emsDeferred");
		String emsCriteria = helper.getResourceString("resource", "emsCriteria");

		// EMS fields
		TextEditG emsNameInput = new TextEditG(context, EMS_NAME_LABEL, "", 40, 1000);
		emsNameInput.setValue("");

		TextEditG emsPollingInput = new TextEditG(context, EMS_POLLING_LABEL, "", 10, 50);
		emsPollingInput.setValue("");

		StringG timeoutUnits = helper.createString(TimeDurationScale.Unit.SECONDS);

		FlowLayoutG emsPollingG = new FlowLayoutG(context, helper.autoName());
		emsPollingG.addChild(emsPollingInput);
		emsPollingG.addChild(timeoutUnits);

		SelectG emsStartInput = new SelectG(context, EMS_START_LABEL, "", 1);
		emsStartInput.addOption(emsAutomatic, MonitoredEMSResource.TYPE.AUTOMATIC.toString());
		emsStartInput.addOption(emsDeferred, MonitoredEMSResource.TYPE.DEFERRED.toString());
		// New resources default to automatic start.
		emsStartInput.setValue(MonitoredEMSResource.TYPE.AUTOMATIC.toString());

		LayoutG basicLayout = new LayoutG(context, helper.autoName(), 2);
		basicLayout.addTableAttr("cellspacing", "5");
		basicLayout.setCell(0,0, helper.createFieldLabel(emsName, false));
		basicLayout.setCell(0,1, emsNameInput);
		basicLayout.setCell(1,0, helper.createFieldLabel(emsPolling, false));
		basicLayout.setCell(1,1, emsPollingG);
		basicLayout.setCell(2,0, helper.createFieldLabel(emsStart, false));
		basicLayout.setCell(2,1, emsStartInput);
		basicLayout.addColAttr(1, "nowrap", "");
		basicLayout.addRowAttr(0, "valign", Gadget.Alignment.TOP.toString());
		basicLayout.addRowAttr(1, "valign", Gadget.Alignment.TOP.toString());
		basicLayout.addRowAttr(2, "valign", Gadget.Alignment.TOP.toString());


		// Criteria fields
		AddonListG criteriaList = new AddonListG(context, EMS_CRITERIA_LABEL,
				new AddonListG.Col[] {new CriteriaCol(emsCriteria)}, false, 0);

		// Hides
		for (Iterator it = criteriaList.getHiddenInputs().iterator(); it.hasNext(); ) {
			page.addHiddenField((HiddenInputG)it.next());
		}

		// Criteria addon
		FlowLayoutG criteriaRemoveButtonLayout = new FlowLayoutG(context, helper.autoName());
		criteriaRemoveButtonLayout.addChild(criteriaList.getRemoveButton());

		// Lower operator offers only real operators and defaults to the first one, "= ".
		SelectG lowerOperator = new SelectG(context, EMS_LOWER_OP_LABEL, "", 1);
		for (int i=0; i<EMS_CRITERIA_OPS.length; i++)
			lowerOperator.addOption(EMS_CRITERIA_OPS[i], EMS_CRITERIA_OPS[i]);
		lowerOperator.setValue(EMS_CRITERIA_OPS[0]);

		TextEditG lowerValue = new TextEditG(context, EMS_LOWER_VALUE_LABEL, "", 15, 1000);
		lowerValue.setValue("");

		StringG andText = new StringG(context, helper.autoName(), "AND");

		SelectG upperOperator = new SelectG(context, EMS_UPPER_OP_LABEL, "", 1);
		// The no-op choice is listed first and selected by default, so a criterion starts with no
		// upper bound.
		upperOperator.addOption(EMS_CRITERIA_NO_OP, EMS_CRITERIA_NO_OP);
		for (int i=0; i<EMS_CRITERIA_OPS.length; i++)
			upperOperator.addOption(EMS_CRITERIA_OPS[i], EMS_CRITERIA_OPS[i]);
		upperOperator.setValue(EMS_CRITERIA_NO_OP);
		// Client-side: choosing the no-op disables the upper value field and any real operator
		// enables it.
		upperOperator.setOnchangeJS(new ConditionalNotifier(
				new Equals(new SimpleNotifier("this.value"), EMS_CRITERIA_NO_OP),
				new DisableInputNotifier(EMS_UPPER_VALUE_LABEL),
				new EnableInputNotifier(EMS_UPPER_VALUE_LABEL)).emit());

		TextEditG upperValue = new TextEditG(context, EMS_UPPER_VALUE_LABEL, "", 15, 1000);
		upperValue.setValue("");
		// Disabled at start to match the default no-op upper operator.
		upperValue.setDisabled(true);

		LayoutG criteriaInputsLayout = new LayoutG(context, helper.autoName(), 6);
		criteriaInputsLayout.addTableAttr("cellspacing", "2");
		criteriaInputsLayout.addRowAttr(0, "valign", Gadget.Alignment.TOP.toString());
		criteriaInputsLayout.setCell(0,0, lowerOperator);
		criteriaInputsLayout.setCell(0,1, lowerValue);
		criteriaInputsLayout.setCell(0,2, andText);
		criteriaInputsLayout.setCell(0,3, upperOperator);
		criteriaInputsLayout.setCell(0,4, upperValue);
		criteriaInputsLayout.setCell(0,5, criteriaList.getAddButton());


		LayoutG emsCriteriaLayout = new LayoutG(context, helper.autoName(), 1);
		emsCriteriaLayout.addTableAttr("cellspacing", "5");
		emsCriteriaLayout.setCell(0,0, criteriaList);
		emsCriteriaLayout.setCell(1,0, criteriaRemoveButtonLayout);
		emsCriteriaLayout.setCell(2,0, criteriaInputsLayout);


		// EMS addon list
		AddonListG emsList = new AddonListG(context, EMS_LABEL,
				new AddonListG.Col[] {new AddonListG.ColByInput(emsName, emsNameInput),
						new AddonListG.ColByInput(emsPolling, emsPollingInput),
						new StartCol(emsStart, emsStartInput),
						new AddonListG.ColByAddonList(emsCriteria, criteriaList, EMS_CRITERIA_DELIMITER)
				}, false, 1);

		// Existing resources are loaded with their criteria encoded into one cell using the shared
		// delimiter.
		emsList.setCaption(helper.getResourceString("resource", "emsConfigured"));

		// Populate table
		for (Iterator it = sgPackage.getMonitoredEMSResources().values().iterator(); it.hasNext(); ) {
			MonitoredEMSResource emsResource = (MonitoredEMSResource)it.next();

			// All up values of a resource form a single row for encoding, giving one cell with the
			// values joined by the delimiter.
			Collection value = emsResource.getUpValues().values();
			emsList.addRow(new String[] {
					emsResource.getPath(),
					emsResource.getPollingInterval().toWholeSecondsString(),
					emsResource.getType()==MonitoredEMSResource.TYPE.AUTOMATIC?emsAutomatic:emsDeferred,
					AddonListG.encodeTableData(new String[][] {(String[])value.toArray(new String[value.size()])},
							EMS_CRITERIA_DELIMITER)});
		}

		// Hides
		for (Iterator it = emsList.getHiddenInputs().iterator(); it.hasNext(); ) {
			page.addHiddenField((HiddenInputG)it.next());
		}

		// EMS LAYOUT
		// EMS final layout
		LayoutG layout = new LayoutG(context, helper.autoName(), 3, false /* vertical*/);
		layout.addTableAttr("cellspacing", "10");
		layout.addRowAttr(0, "valign", Gadget.Alignment.TOP.toString());

		// EMS addon list layout
		LayoutG emsListLayout = new LayoutG(context, helper.autoName(), 1);
		layout.setCell(0, 0, emsListLayout);
		emsListLayout.addTableAttr("cellspacing", "5");
		emsListLayout.setCell(0,0, emsList);

		FlowLayoutG removeEMSButtonLayout = new FlowLayoutG(context, helper.autoName());
		removeEMSButtonLayout.addChild(emsList.getRemoveButton());
		emsListLayout.setCell(1,0, removeEMSButtonLayout);

		// EMS addon button layout
		LayoutG emsButtonLayout = new LayoutG(context, helper.autoName(), 1);
		layout.setCell(0, 1, emsButtonLayout);
		emsButtonLayout.addTableAttr("cellspacing", "5");
		emsButtonLayout.setCell(0,0, emsList.getAddButton());
		emsButtonLayout.setCell(2,0, emsList.getEditButton());
		emsButtonLayout.setCell(3,0, emsList.getUpdateButton());

		// EMS input panel
		LayoutG emsInputLayout = new LayoutG(context, helper.autoName(), 1);
		PanelG emsPanel = new PanelG(context, helper.autoName(), emsInputLayout);
		layout.setCell(0, 2, emsPanel);
		emsInputLayout.addTableAttr("cellspacing", "5");
		emsInputLayout.addColAttr(0, "nowrap", "");
		// Perform a pop-up window if user does not know which EMS resources are present
		emsInputLayout.setCell(0,0, new NotifierButtonG(context, helper.autoName(),
				helper.getResourceString("resource", "emsAvailable"),
				new CreateWindowNotifier("/cgi-bin/xlaunch/page_generator.cgi?xml=emstools.xml" +
						"&name=Event%20Monitoring%20Service&confirm=no", "available_ems_resources",
						"toolbar=no, location=no, width=640, height=480")));
		emsInputLayout.setCell(1,0, basicLayout);
		emsInputLayout.setCell(2,0, emsCriteriaLayout);

		return new TrayContainerG(context, helper.autoName(),
				helper.getResourceString("resource", "emsTray"), layout);
	}


	/**
	 * Client-side column that composes a criterion string from the operator and value inputs.
	 * Example: lower "> " and "5" with upper "<= " and "10" gives "> 5 AND <= 10"; with the upper
	 * operator left at the no-op it gives "> 5".
	 */
	private class CriteriaCol extends AddonListG.UpdatableCol {
		public CriteriaCol(String header) { super(header); }

		public Notifier getNotifier() {
			return new SimpleNotifier(new GetFieldValueNotifier(EMS_LOWER_OP_LABEL).emit() + "+" +
					new GetFieldValueNotifier(EMS_LOWER_VALUE_LABEL).emit() + "+" +
					new ConditionalExprNotifier(new Equals(new GetFieldValueNotifier(EMS_UPPER_OP_LABEL),
							EMS_CRITERIA_NO_OP),
							new StringNotifier(""),
							new SimpleNotifier("' AND '+" + new GetFieldValueNotifier(EMS_UPPER_OP_LABEL).emit() +
									"+" + new GetFieldValueNotifier(EMS_UPPER_VALUE_LABEL).emit())).emit());
		}

		/**
		 * Restores the same defaults the layout starts with, including disabling the upper value
		 * field to match the no-op.
		 */
		public Notifier getResetNotifier() {
			return new CompoundNotifier(new Notifier[] {
					new SetFieldValueNotifier(EMS_LOWER_OP_LABEL, EMS_CRITERIA_OPS[0]),
					new ClearFieldValueNotifier(EMS_LOWER_VALUE_LABEL),
					new SetFieldValueNotifier(EMS_UPPER_OP_LABEL, EMS_CRITERIA_NO_OP),
					new ClearFieldValueNotifier(EMS_UPPER_VALUE_LABEL),
					new DisableInputNotifier(EMS_UPPER_VALUE_LABEL)});
		}

		public Notifier getUpdateNotifier() {
			// Use an empty simple notifier so when the gadget to be updated receives the
			// "setValue" message, it updates itself.  This is necessary due to the made up
			// value that is being set by getting the value.
			return new SimpleNotifier("");
		}
	}


	/**
	 * The start select submits enum names while the table shows localized text; this column maps
	 * one to the other in both directions.
	 */
	private class StartCol extends AddonListG.ColByInput {
		public StartCol(String header, Gadget inputGadget) {
			super(header, inputGadget, MonitoredEMSResource.TYPE.AUTOMATIC.toString());
		}

		/**
		 * Turns the selected enum value into the localized automatic or deferred text shown in the
		 * cell.
		 */
		public Notifier getNotifier() {
			return new ConditionalExprNotifier(
					new Equals(super.getNotifier(), MonitoredEMSResource.TYPE.AUTOMATIC.toString()),
					new StringNotifier(helper.getResourceString("resource", "emsAutomatic")),
					new StringNotifier(helper.getResourceString("resource", "emsDeferred")));
		}

		/**
		 * When a row is edited, the cell text in "value" selects AUTOMATIC if it equals the
		 * automatic text and DEFERRED for any other text.
		 */
		public Notifier getUpdateNotifier() {
			return new ConditionalNotifier(
					new Equals(new VariableNotifier("value"), helper.getResourceString("resource", "emsAutomatic")),
					new SetFieldValueNotifier(input, MonitoredEMSResource.TYPE.AUTOMATIC.toString()),
					new SetFieldValueNotifier(input, MonitoredEMSResource.TYPE.DEFERRED.toString()));
		}
	}


	/**
	 * Client-side timeout column: the cell gets the text box value while the checkbox is checked
	 * and "0" otherwise. Editing a row with "0" resets the fields; any other value, e.g. "30",
	 * checks the box, enables the text box and fills it with "30".
	 */
	private class TimeoutCol extends AddonListG.UpdatableCol {
		public TimeoutCol(String header) { super(header); }

		public Notifier getNotifier() {
			return new ConditionalExprNotifier(new Equals(new GetFieldValueNotifier(SRV_TIMEOUT_CHECKBOX_LABEL), ENABLED_VALUE),
					// If enabled, then set table cell value from timeout
					new GetFieldValueNotifier(SRV_TIMEOUT_TEXTBOX_LABEL),
					// Otherwise set table cell value to zero
					new StringNotifier("0"));
		}

		/**
		 * Unchecks the box, clears the text and disables it, matching the initial state built in
		 * getServicesLayout.
		 */
		public Notifier getResetNotifier() {
			return new CompoundNotifier(new Notifier[] {
					new SetFieldValueNotifier(SRV_TIMEOUT_CHECKBOX_LABEL, ""),
					new ClearFieldValueNotifier(SRV_TIMEOUT_TEXTBOX_LABEL),
					new DisableInputNotifier(SRV_TIMEOUT_TEXTBOX_LABEL)});
		}

		public Notifier getUpdateNotifier() {
			return new ConditionalNotifier(new Equals(new VariableNotifier("value"), "0"),
					getResetNotifier(),
					new CompoundNotifier(new Notifier[] {
							new SetFieldValueNotifier(SRV_TIMEOUT_CHECKBOX_LABEL, ENABLED_VALUE),
							new EnableInputNotifier(SRV_TIMEOUT_TEXTBOX_LABEL),
							new SetFieldValueNotifier(new StringNotifier(SRV_TIMEOUT_TEXTBOX_LABEL),
									new VariableNotifier("value"))
					})
			);
		}
	}


	/**
	 * Client-side fail-fast column: the cell holds the localized enabled or disabled text, and
	 * editing a row checks the box only when the cell equals the enabled text.
	 */
	private class FailFastCol extends AddonListG.UpdatableCol {
		public FailFastCol(String header) { super(header); }

		public Notifier getNotifier() {
			return new ConditionalExprNotifier(new Equals(new GetFieldValueNotifier(SRV_FAIL_FAST_LABEL), ENABLED_VALUE),
					// If enabled, then set table cell value to the "enabled" text
					new StringNotifier(helper.getResourceString("resource", ENABLED_VALUE)),
					// Otherwise set table cell value to the "disabled" text
					new StringNotifier(helper.getResourceString("resource", "disabled")));
		}

		public Notifier getResetNotifier() {
			return new SetFieldValueNotifier(SRV_FAIL_FAST_LABEL, "");
		}

		public Notifier getUpdateNotifier() {
			return new ConditionalNotifier(new Equals(new VariableNotifier("value"), helper.getResourceString("resource", ENABLED_VALUE)),
					new SetFieldValueNotifier(SRV_FAIL_FAST_LABEL, ENABLED_VALUE),
					new SetFieldValueNotifier(SRV_FAIL_FAST_LABEL, ""));
		}

	}

}
