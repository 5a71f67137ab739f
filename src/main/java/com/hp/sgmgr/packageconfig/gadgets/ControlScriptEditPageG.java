package com.hp.sgmgr.packageconfig.gadgets;

import com.hp.sgmgr.datamodel.DatamodelModule;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.commandengine.ClusterFileProperty;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.PackageConfigSandbox;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.SGPackageControlScript;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.TimeHelper;
import com.hp.sgmgr.utils.gadgets.BasePageG;
import com.hp.vse.ui.conditions.And;
import com.hp.vse.ui.conditions.Confirmation;
import com.hp.vse.ui.conditions.Equals;
import com.hp.vse.ui.conditions.Or;
import com.hp.vse.ui.glib.ButtonG;
import com.hp.vse.ui.glib.ButtonGroupG;
import com.hp.vse.ui.glib.CheckBoxG;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.FlowLayoutG;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.NotifierButtonG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TextAreaG;
import com.hp.vse.ui.glib.TextEditG;
import com.hp.vse.ui.glib.TrayContainerG;
import com.hp.vse.ui.notifiers.ClearFieldValueNotifier;
import com.hp.vse.ui.notifiers.CloseWindowNotifier;
import com.hp.vse.ui.notifiers.CompoundNotifier;
import com.hp.vse.ui.notifiers.ConditionalNotifier;
import com.hp.vse.ui.notifiers.CreateWindowNotifier;
import com.hp.vse.ui.notifiers.DisableButtonNotifier;
import com.hp.vse.ui.notifiers.DisableInputNotifier;
import com.hp.vse.ui.notifiers.EnableButtonNotifier;
import com.hp.vse.ui.notifiers.EnableInputNotifier;
import com.hp.vse.ui.notifiers.GetElementByIdNotifier;
import com.hp.vse.ui.notifiers.GetFieldValueNotifier;
import com.hp.vse.ui.notifiers.Notifier;
import com.hp.vse.ui.notifiers.SetFieldValueNotifier;
import com.hp.vse.ui.notifiers.SimpleNotifier;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;

/**
 * Displays Control Scripts.
 *
 */
public class ControlScriptEditPageG extends BasePageG {
	/** timestamp for displaying last save time. */
	private long lastSavedTime = -1L;
	/** Parameter name: package name. */
	public static final String PKG_NAME_LABEL = "pkgName";
	/** Parameter name: action selected for this page. */
	public static final String ACTION_LABEL = "scriptAction";

/**
 * Values carried in the scriptAction field. Each one selects a branch in the constructor.
 */
private static final String PATH_SAVE_LABEL = "pathSave";
private static final String RUN_SELECT_LABEL = "runSelect";
private static final String HALT_SELECT_LABEL = "haltSelect";
private static final String FILE_FETCH_SEL_LABEL = "fileEditSelected";
private static final String FILE_FETCH_CUR_LABEL = "fileEditCurrent";
private static final String FILE_GEN_LABEL = "fileGen";
private static final String FILE_SAVE_LABEL = "fileSave";

/**
 * Form field names, plus the values stored in the pathType hidden field.
 */
private static final String RUN_PATH_LABEL = "runPath";
private static final String SAME_PATH_LABEL = "samePath";
private static final String HALT_PATH_LABEL = "haltPath";
private static final String LOG_DEFAULT_LABEL = "logDefault";
private static final String LOG_PATH_LABEL = "logPath";
private static final String PATH_TYPE_LABEL = "pathType";
private static final String RUN_TYPE_LABEL = "runType";
private static final String HALT_TYPE_LABEL = "haltType";
private static final String FILE_INFO_LABEL = "fileInfo";
private static final String SCRIPT_LABEL = "script";
	/** Package that the page is editing. */
private SGPackage sgPackage = null;
	/** Boolean flag - allow the user to edit paths. */
private boolean allowPathEdit = true;

	/**
	 * Constructor.
	 * @param context Current Context.
	 * @param session Current Session.
	 */
	public ControlScriptEditPageG(Context context, Session session) {
		super(context, session, PageId.PACKAGE_SCRIPT_EDIT);
		setPageTitle(helper.getResourceString("title", "label"));
		// Make a brief check to see if the page should be displayed
		String packageName = context.getParameter(PKG_NAME_LABEL);
		// The package name must be present. It goes into a hidden field so every later submit of
		// this page carries it.
		assert packageName != null && !packageName.equals("");
		addHiddenField(PKG_NAME_LABEL, packageName);
		PackageConfigSandbox sb = modules.getDatamodel().getPackageConfigSandbox();
		// Only a package found in the sandbox's mutable set can have its paths edited. The cluster
		// copy is the fallback, and it makes the page read-only for paths.
		sgPackage = (SGPackage) sb.getMutablePackages().get(packageName);
		if (sgPackage == null) {
			allowPathEdit = false;
			sgPackage = cluster.getPackage(packageName);
			// The package is unknown in both places, so the page shows only an error and a close
			// button and gets no contents.
			if (sgPackage == null) {
				context.addError(helper.getResourceString("error", "noSuchPkg", new String[] { packageName }));
				addPageButton(new NotifierButtonG(context, helper.autoName(), helper
						.getResourceString("action", "close"), new CloseWindowNotifier()));
				return;
			}
		}
		// Packages of this kind are rejected with a close button only. The reason label is used as
		// a MessageFormat pattern with the package name as its argument.
		if (sgPackage.isUPCC()) {
			context.addError(MessageFormat.format(helper.getLabel(ValidationFailure.REASON.PACKAGE_IS_UPCC),
				new String[] { packageName }));
			addPageButton(new NotifierButtonG(context, helper.autoName(), helper
					.getResourceString("action", "close"), new CloseWindowNotifier()));
			return;
		}

		// Same rejection for this package kind as above.
		if (sgPackage.isCFSPackage()) {
			context.addError(
				MessageFormat.format(helper.getLabel(ValidationFailure.REASON.PACKAGE_IS_CFS),
					new String[] { packageName }));
			addPageButton(new NotifierButtonG(context, helper.autoName(), helper
				.getResourceString("action", "close"), new CloseWindowNotifier()));
			return;
		}

		// If we got here, the package configuration is in a condition that we can work with
		setSGObject(sgPackage);
		setHelpTopic("Configuring_Creating_Failover_Pkg_Control_Script");

		// see if there is a lastSave date
		Map sbMap = sb.getCustomData();
		// Each request builds a new page, so the last save time lives in the sandbox custom data
		// between requests. A value of -1 means nothing has been saved.
		if (sbMap.containsKey("lastSavedTime")) {
			lastSavedTime = ((Long) sbMap.get("lastSavedTime")).longValue();
		} else {
			lastSavedTime = -1L;
		}

		// figure out what action is requested
		String action = context.getProperty(ACTION_LABEL);
		// There won't be any trouble unless something really bad happened, so we can assert.
		assert action != null;
		// A package that is not down gets an error message, but the page is still built for the
		// requested action.
		if (sgPackage.getStatus() != Status.DOWN) {
			context.addError(helper.getResourceString("error", "notDown"));
		}
		if (action.equals(PATH_SAVE_LABEL)) {
			// On failure, savePaths has already set the main layout with the error, so the window
			// stays open.
			if (savePaths(context)) {      // only close if there's no error
				context.getPageLoadNotifier().addNotifier(new CloseWindowNotifier());
			}
		} else if (action.equals(RUN_SELECT_LABEL) || action.equals(HALT_SELECT_LABEL)) {
			// Paths are saved first so the chosen script uses the path just entered. The hidden
			// path type tells the following file actions whether they apply to the run script or
			// the halt script.
			if (savePaths(context)) {
				boolean forRun = action.equals(RUN_SELECT_LABEL);
				addHiddenField(PATH_TYPE_LABEL, forRun ? RUN_TYPE_LABEL : HALT_TYPE_LABEL, true);
				setPageContents(getFileInfoLayout(context, forRun));
			}
		} else if (action.equals(FILE_FETCH_SEL_LABEL)
			|| action.equals(FILE_FETCH_CUR_LABEL)
			|| action.equals(FILE_GEN_LABEL)) {
			// Fresh content is loaded or generated, so the page shows it as not saved.
			lastSavedTime = -1L;
			String pathType = context.getParameter(PATH_TYPE_LABEL);
			assert pathType != null;
			addHiddenField(PATH_TYPE_LABEL, pathType);
			setPageContents(getEditLayout(context, pathType.equals(RUN_TYPE_LABEL), action));
			// The text area's onchange clears this flag. The return and close buttons skip their
			// confirmation while it is still true.
			addJavascript(
				"\nvar scriptNotChanged = true;");
		} else if (action.equals(FILE_SAVE_LABEL)) {
			String pathType = context.getParameter(PATH_TYPE_LABEL);
			assert pathType != null;
			addHiddenField(PATH_TYPE_LABEL, pathType);
			// Saving happens before the layout is built, so the layout shows the new save time and
			// the submitted text. With this action, getEditLayout does not reload the script.
			saveScript(context, pathType.equals(RUN_TYPE_LABEL));
			setPageContents(getEditLayout(context, pathType.equals(RUN_TYPE_LABEL), action));
			addJavascript(
				"\nvar scriptNotChanged = true;");
		} else {
			// Any other action lands here, including the empty action sent by the cancel and
			// return buttons.
			setPageContents(getMainLayout(context));
		}
		// Writes the save time back on every request, including the -1 reset done by the fetch and
		// generate actions. The early error returns above skip this.
		sbMap.put("lastSavedTime", new Long(lastSavedTime));
	}

	/**
	 * Create the top-level layout for the editing task.
	 * @param context Current context.
	 * @return A TrayContainerG with the editing fields.
	 */
	private LayoutG getMainLayout(Context context) {
		LayoutG mainLay = new LayoutG(context, helper.autoName(), 1);
		mainLay.addTableAttr("cellspacing", "10");
		// Editable fields are shown only for sandbox packages; otherwise the paths are shown as
		// static text.
		mainLay.setCell(0, 0, new TrayContainerG(context, helper.autoName(), helper
				.getResourceString("param", "paramTray"),
				allowPathEdit ? getMainEditLayout(context) : getMainStaticLayout(context), false));
		createPageButtons(context);
		return mainLay;
	}

	/**
	 * Get the top-level layout for editing.
	 * @param context Current context.
	 * @return LayoutG Edit content.
	 */
	private LayoutG getMainEditLayout(Context context) {
		// some variables that will be used later
		String defaultRunPath = sgPackage.getDefaultControlScriptPath();
		String defaultLogPath = sgPackage.getDefaultScriptLogPath();

		LayoutG top = new LayoutG(context, helper.autoName(), 3, false);
		top.addTableAttr("cellspacing", "10");
		top.addColAttr(0, "valign", Gadget.Alignment.TOP.toString());
		// first cell is entirely static text
		// second cell is a force-transition button

		// the parameter criteria
		String transLabel = helper.getResourceString("action", "edit");

		// first row - the selection for running a package
		top.setCell(0, 0, helper.createFieldLabel(helper
				.getResourceString("param", RUN_PATH_LABEL), false));
		TextEditG runPathField = new TextEditG(context, RUN_PATH_LABEL, "", 60, 1000);
		runPathField.setValue(sgPackage.getRunScriptPath());
		ButtonGroupG runResetGroup = new ButtonGroupG(context, helper.autoName());
		runResetGroup.setAlign(Gadget.Alignment.LEFT);
		// The reset asks for confirmation before the field is overwritten with the default path.
		runResetGroup.addButton(new NotifierButtonG(context, helper.autoName(), helper
				.getResourceString("action", "reset"),
			new ConditionalNotifier(new Confirmation(helper.getResourceString(
				"message", "scriptReset", new String[] { defaultRunPath })),
				new SetFieldValueNotifier(RUN_PATH_LABEL, defaultRunPath)),
				ButtonG.Size.TERTIARY));
		//FIXME: do we need reset button given the use of a confirm dialog?

		// add the select button and also the path field
		// build a layout to do the formatting
		LayoutG runLayout = new LayoutG(context, helper.autoName(), 2);
		runLayout.addTableAttr("cellspacing", "3");
		runLayout.setCell(0, 0, runPathField);
		runLayout.setCell(0, 1, getActionButton(context, RUN_SELECT_LABEL, transLabel));
		runLayout.setCell(1, 0, runResetGroup);
		// set the alignment for the button
		runLayout.addRowAttr(0, "valign", Gadget.Alignment.TOP.toString());
		top.setCell(0, 1, runLayout);

		// second row - the selection for halting a package
		top.setCell(1, 0, helper.createFieldLabel(helper
				.getResourceString("param", HALT_PATH_LABEL), false));
		CheckBoxG samePath = new CheckBoxG(context, SAME_PATH_LABEL, helper
				.getResourceString("param", SAME_PATH_LABEL));
		TextEditG haltPathField = new TextEditG(context, HALT_PATH_LABEL, "", 60, 1000);
		ButtonG haltTransfer = getActionButton(context, HALT_SELECT_LABEL, transLabel);
		NotifierButtonG haltButton = new NotifierButtonG(context, helper
				.autoName(), helper.getResourceString("action", "reset"),
			new ConditionalNotifier(new Confirmation(
				helper.getResourceString("message", "scriptReset",
					new String[] { defaultRunPath })),
				new SetFieldValueNotifier(HALT_PATH_LABEL, defaultRunPath)),
				ButtonG.Size.TERTIARY);
		ButtonGroupG haltButtonGroup = new ButtonGroupG(context, helper.autoName());
		haltButtonGroup.setAlign(Gadget.Alignment.LEFT);
		haltButtonGroup.addButton(haltButton);
		// Checking the box clears and disables the halt field and both halt buttons. Unchecking
		// re-enables them and copies the current run path field value into the halt field.
		samePath.addSelectNotifier(new CompoundNotifier(new Notifier[] {
				new ClearFieldValueNotifier(HALT_PATH_LABEL),
				new DisableInputNotifier(HALT_PATH_LABEL), new DisableButtonNotifier(haltTransfer),
				new DisableButtonNotifier(haltButton)}));
		samePath.addDeselectNotifier(new CompoundNotifier(new Notifier[] {
				new EnableButtonNotifier(haltButton),
				new EnableButtonNotifier(haltTransfer), new EnableInputNotifier(HALT_PATH_LABEL),
				new SetFieldValueNotifier(haltPathField,
				new GetFieldValueNotifier(RUN_PATH_LABEL))}));
		// Set default value of checkbox, and enable/disable appropriate widgets.
		boolean sameCommonPath = !sgPackage.isSpecifyDifferentScriptPaths();
		samePath.setSelected(sameCommonPath);
		haltPathField.setValue(sameCommonPath ? "" : sgPackage.getHaltScriptPath());
		haltPathField.setDisabled(sameCommonPath);
		haltTransfer.setDisabled(sameCommonPath);
		haltButton.setDisabled(sameCommonPath);
		LayoutG haltLayout = new LayoutG(context, helper.autoName(), 2);
		haltLayout.addTableAttr("cellspacing", "3");
		haltLayout.setCell(0, 0, samePath);
		haltLayout.setCell(1, 0, haltPathField);
		haltLayout.setCell(1, 1, haltTransfer);
		haltLayout.setCell(2, 0, haltButtonGroup);
		haltLayout.addRowAttr(1, "valign", Gadget.Alignment.TOP.toString());
		top.setCell(1, 1, haltLayout);

		// third row - script log path
		top.setCell(2, 0, helper.createFieldLabel(
				helper.getResourceString("param", LOG_PATH_LABEL), false));
		CheckBoxG defaultLog = new CheckBoxG(context, LOG_DEFAULT_LABEL,
				helper.getResourceString("param", LOG_DEFAULT_LABEL));
		TextEditG logPathField = new TextEditG(context, LOG_PATH_LABEL, "", 60, 1000);
		NotifierButtonG logButton = new NotifierButtonG(context, helper
				.autoName(), helper.getResourceString("action", "reset"),
			new ConditionalNotifier(new Confirmation(
				helper.getResourceString("message", "logReset",
					new String[] { defaultLogPath })),
				new SetFieldValueNotifier(LOG_PATH_LABEL, defaultLogPath)),
				ButtonG.Size.TERTIARY);
		ButtonGroupG logButtons = new ButtonGroupG(context, helper.autoName());
		logButtons.setAlign(Gadget.Alignment.LEFT);
		logButtons.addButton(logButton);
		// Checking the default log box clears and disables the log field. Unchecking refills it
		// with the package's default log path.
		defaultLog.addSelectNotifier(new CompoundNotifier(new Notifier[] {
				new ClearFieldValueNotifier(LOG_PATH_LABEL),
				new DisableInputNotifier(LOG_PATH_LABEL), new DisableButtonNotifier(logButton)}));
		defaultLog.addDeselectNotifier(new CompoundNotifier(new Notifier[] {
				new EnableButtonNotifier(logButton), new EnableInputNotifier(LOG_PATH_LABEL),
				new SetFieldValueNotifier(LOG_PATH_LABEL, defaultLogPath)}));
		// Set default value of checkbox, and enable/disable appropriate widgets.
		boolean defaultLogPathSetting = !sgPackage.isSpecifyDifferentScriptLogPath();
		defaultLog.setSelected(defaultLogPathSetting);
		logPathField.setValue(defaultLogPathSetting ? "" : sgPackage.getScriptLogPath());
		logPathField.setDisabled(defaultLogPathSetting);
		logButton.setDisabled(defaultLogPathSetting);
		LayoutG logLayout = new LayoutG(context, helper.autoName(), 1);
		logLayout.addTableAttr("cellspacing", "3");
		logLayout.setCell(0, 0, defaultLog);
		logLayout.setCell(1, 0, logPathField);
		logLayout.setCell(2, 0, logButtons);
		top.setCell(2, 1, logLayout);

		return top;
	}

	/**
	 * Get the top-level layout for non-editing. This is used when the paths
	 * cannot be edited.
	 * @param context Context current context.
	 * @return Static static layout to display.
	 */
	private LayoutG getMainStaticLayout(Context context) {
		// the layout will use three columns:
		// left column:		field label
		// middle column:	field string
		// right column:	button

		LayoutG top = new LayoutG(context, helper.autoName(), 3, false);
		top.addTableAttr("cellspacing", "20");

		// the parameter criteria
		String transLabel = helper.getResourceString("action", "edit");

		// first row for running a package
		top.setCell(0, 0, helper.createFieldLabel(
				helper.getResourceString("param", RUN_PATH_LABEL), false));
		top.setCell(0, 1, new StringG(context, helper.autoName(), sgPackage.getRunScriptPath()));
		top.setCell(0, 2, getActionButton(context, RUN_SELECT_LABEL, transLabel));
		top.addRowAttr(0, "valign", Gadget.Alignment.TOP.toString());

		// second row for halting a package
		top.setCell(1, 0, helper.createFieldLabel(helper
				.getResourceString("param", HALT_PATH_LABEL), false));
		top.setCell(1, 1, new StringG(context, helper.autoName(), sgPackage.getHaltScriptPath()));
		ButtonG b = getActionButton(context, HALT_SELECT_LABEL, transLabel);
		// only enable the button if they're using a different script path
		b.setDisabled(!sgPackage.isSpecifyDifferentScriptPaths());
		top.setCell(1, 2, b);
		top.addRowAttr(1, "valign", Gadget.Alignment.TOP.toString());

		// third row - script log path
		top.setCell(2, 0, helper.createFieldLabel(
				helper.getResourceString("param", LOG_PATH_LABEL), false));
		// With no custom log path, the derived default log path is shown for each script, on two
		// lines when the run and halt paths differ.
		if (sgPackage.isSpecifyDifferentScriptLogPath()) {
			top.setCell(2, 1, helper.createString(sgPackage.getScriptLogPath()));
		} else {
			// this could be up to two lines long
			StringG label = helper.createString(sgPackage
					.getDefaultScriptLogPath(sgPackage.getRunScriptPath()));
			if (sgPackage.isSpecifyDifferentScriptPaths()) {
				label.addLineBreak();
				label.append(sgPackage.getDefaultScriptLogPath(sgPackage.getHaltScriptPath()));
			}
			top.setCell(2, 1, label);
		}
		top.addRowAttr(2, "valign", Gadget.Alignment.TOP.toString());

		return top;
	}

	/**
	 * Create the buttons on the page.
	 * @param context Current context.
	 */
	private void createPageButtons(Context context) {

		// In read-only mode the only page button is close, with no save and no change check.
		if (!allowPathEdit) {
			addPageButton(new NotifierButtonG(context, helper.autoName(), helper
					.getResourceString("action", "close"), new CloseWindowNotifier()));
			return;
		}

		addPageButton(getActionButton(context, PATH_SAVE_LABEL, helper.getResourceString(
				"action", "saveClose")));

		// if the user tries to click the close button after changing the paths,
		// ask for confirmation before leaving the changes unsaved

		// first build the conditions comparing the fields with the datamodel values
		Equals b1 = new Equals(new GetFieldValueNotifier(RUN_PATH_LABEL),
				sgPackage.getRunScriptPath());
		StringBuffer sb = new StringBuffer();
		sb.append((new GetElementByIdNotifier(SAME_PATH_LABEL)).emit());
		sb.append(".checked");
		// The checkbox state is read as a raw script expression and compared with a literal true
		// or false. Both sides stay unquoted, so this is a boolean comparison rather than a string
		// comparison.
		Equals b2 = new Equals(new SimpleNotifier(sb.toString()), new SimpleNotifier(
				sgPackage.isSpecifyDifferentScriptPaths() ? "false" : "true"));
		Equals b3 = new Equals(new GetFieldValueNotifier(HALT_PATH_LABEL),
				sgPackage.getHaltScriptPath());
		sb = new StringBuffer();
		sb.append((new GetElementByIdNotifier(LOG_DEFAULT_LABEL)).emit());
		sb.append(".checked");
		Equals b4 = new Equals(new SimpleNotifier(sb.toString()), new SimpleNotifier(
				sgPackage.isSpecifyDifferentScriptLogPath() ? "false" : "true"));
		Equals b5 = new Equals(new GetFieldValueNotifier(LOG_PATH_LABEL),
				sgPackage.getScriptLogPath());
		// now package these up by ANDing them
		And dataModelList = new And(b1, new And(b2, b4));
		// conditional changes that depend on dynamic settings
		if (sgPackage.isSpecifyDifferentScriptPaths()) {
			dataModelList = new And(dataModelList, b3);
		}
		if (sgPackage.isSpecifyDifferentScriptLogPath()) {
			dataModelList = new And(dataModelList, b5);
		}
		// build the confirmation
		Confirmation c = new Confirmation(helper.getResourceString("message", "runPath",
				new String[] { sgPackage.getRunScriptPath() })
				+ "\\n"
				+ helper.getResourceString("message", "haltPath",
					new String[] { sgPackage.getHaltScriptPath() }) + "\\n"
				+ helper.getResourceString("message", "logPath",
					new String[] { sgPackage.isSpecifyDifferentScriptLogPath() ? sgPackage
							.getScriptLogPath() : "<"
							+ helper.getResourceString("message", "default") + ">" })
				+ "\\n\\n" + helper.getResourceString("message", "closeConfirm"));
		// Closing goes ahead if every field still matches the package or if the user confirms
		// leaving the changes unsaved.
		Or cancelCondition = new Or(dataModelList, c);
		// then add close button
		addPageButton(new NotifierButtonG(context, helper.autoName(), helper.getResourceString(
				"action", "close"), new ConditionalNotifier(cancelCondition,
				new CloseWindowNotifier())));
	}

	/**
	 * Return a static layout which displays information about the file has been selected, and if
	 * there are inconsistencies with the other nodes the file is on.
	 * @param context  Current context.
	 * @param forRun True means this is for the run script. False identifies halt script.
	 * @return a static layout to be displayed to the user.
	 */
	private LayoutG getFileInfoLayout(Context context, boolean forRun) {

		final String selectedTrayLabel = "selectTray";

		// Store the path name in a nice, clean variable.
		String pathForDisplay = helper.getResourceString("param", forRun ? RUN_PATH_LABEL
			: HALT_PATH_LABEL);
		SGPackageControlScript contr = forRun ? sgPackage.getRunScript() : sgPackage.getHaltScript();
		String[] nodes = sgPackage.getConfiguredNodes();
	  	ClusterFileProperty clusterProp = contr.getClusterConsistencyTableData(nodes);

		// check if any node has a directory with the same file name
		boolean containsDirectory = false;
		// If any node has a directory at the script path, the page shows only an error and a
		// cancel button, and no file table is built.
		for (int i = 0; i < nodes.length; i++) {
			if (clusterProp.isDirectory(nodes[i])) {
				containsDirectory = true;
				break;
			}
		}

		// if any nodes consider this filename as a directory, return error page
		if (containsDirectory) {
			context.addError(helper.getResourceString("error", "invalidPath",
				new String[] { contr.getPath() }));
			addPageButton(getActionButton(context, "", helper.getResourceString(
				"action", "cancel")));
			return null;
		}

		// create a FlowLayoutG containing the label string for the pathname of the file
		// (the parameter from the user) and the actual file name (chosen file by user)
		FlowLayoutG pathName = new FlowLayoutG(context, helper.autoName());
		pathName.addChild(helper.createFieldLabel(pathForDisplay, false));
		pathName.addChild(new StringG(context, helper.autoName(), contr.getPath()));

		// set up data in table
		ColumnTableG fileSelect = new ColumnTableG(context, FILE_INFO_LABEL, 3);
		// The order is fixed and the first row is selected by default, so exactly one node is
		// always chosen.
		fileSelect.setDefaultSortOrder(-1);
		fileSelect.setUserCanChangeSortOrder(false);
		fileSelect.setRadioButtons(true);
		fileSelect.setDefaultSelectionToFirstRow(true);
		fileSelect.setTableHeaders(new String[] {
				helper.getResourceString("file", "node"), helper.getResourceString("file", "size"),
				helper.getResourceString("file", "time"), });
		ArrayList<String> excludedNodes = new ArrayList<String>();
		for (int i = 0; i < nodes.length; i++) {
			// A null size means the file is missing on that node. The row key is the node name,
			// which the edit-selected action later reads back.
			if (clusterProp.getSizeInBytes(nodes[i]) == null) {
				/* if the size is null, the file wasn't found on this node, so output an
				 * 'excluded node' error */
				excludedNodes.add(nodes[i]);
			} else {
				fileSelect.addRow(new Object[] {
						nodes[i], clusterProp.getSizeInBytes(nodes[i]),
						clusterProp.getLastModificationTime(nodes[i]), }, nodes[i]);
			}
		}
		// if there are any excluded nodes, generate an error
		StringG excludedString = null;
		if (excludedNodes.size() > 0) {
			// Joins the names with a comma and a space, for example "n1, n2, n3".
			StringBuffer excludeQ = new StringBuffer(excludedNodes.get(0));
			for (int i = 1; i < excludedNodes.size(); i++) {
				excludeQ.append(", " + excludedNodes.get(i));
			}
			excludedString = new StringG(context, helper.autoName(), helper.getResourceString(
					"file", "missing", new String[] { excludeQ.toString() }));
		}

		FlowLayoutG editSelectedFL = new FlowLayoutG(context, helper.autoName());
		editSelectedFL.addChild(getActionButton(context, FILE_FETCH_SEL_LABEL,
				helper.getResourceString("action", "editSelected")));
		FlowLayoutG editCurrentFL = new FlowLayoutG(context, helper.autoName());
		editCurrentFL.addChild(getActionButton(context, FILE_FETCH_CUR_LABEL,
				helper.getResourceString("action", "editExisting")));
		FlowLayoutG editGen = new FlowLayoutG(context, helper.autoName());
		editGen.addChild(getActionButton(context, FILE_GEN_LABEL,
				helper.getResourceString("action", "genDefault")));

		// generate the contents of the tray
		LayoutG trayContents = new LayoutG(context, helper.autoName(), 1, false);
		trayContents.addTableAttr("cellspacing", "5");
		int currentRow = 0;
		trayContents.setCell(currentRow++, 0, pathName);
		// if at least one node is excluded, generate the error
		if (excludedString != null) {
			trayContents.setCell(currentRow++, 0, excludedString);
		}
		// if the files are inconsistent, allow user to select the file to use for editing
		if (!clusterProp.isFileConsistent()) {
			trayContents.setCell(currentRow++, 0, fileSelect);
			trayContents.setCell(currentRow++, 0, editSelectedFL);
		} else {
			// else, if no node is excluded (and the file is consistent), allow editing the existing file
			if (excludedString == null) {
				trayContents.setCell(currentRow++, 0, editCurrentFL);
			}
		}
		// allow user to generate a default file
		trayContents.setCell(currentRow++, 0, editGen);

		// build the current layout
		LayoutG top = new LayoutG(context, helper.autoName(), 1);
		top.addTableAttr("cellspacing", "10");
		top.setCell(0, 0, new TrayContainerG(context, helper.autoName(), helper
				.getResourceString("file", selectedTrayLabel), trayContents, false));

		// Cancel submits an empty action, which returns to the main layout.
		addPageButton(getActionButton(context, "", helper.getResourceString("action", "cancel")));

		return top;
	}

	/**
	 * Returns the layout with the text area.
	 * @param context Current context.
	 * @param forRun flag to choose between run and halt script.
	 * @param action The action the user requested.
	 * @return the layout with the text area containing the control script.
	 */
	private LayoutG getEditLayout(Context context, boolean forRun, String action) {
		String pathLabel = helper
				.getResourceString("param", forRun ? RUN_PATH_LABEL : HALT_PATH_LABEL);
		SGPackageControlScript contr = forRun ? sgPackage.getRunScript() : sgPackage.getHaltScript();

		// Get the local system name
		String localSysName = localSystem.getName();

		// label and path of the script being edited
		FlowLayoutG pathLayout = new FlowLayoutG(context, helper.autoName());
		pathLayout.addChild(helper.createFieldLabel(pathLabel, false));
		pathLayout.addChild(new StringG(context, helper.autoName(), contr.getPath()));

		// create the layout with the path and button
		LayoutG headLayout = new LayoutG(context, helper.autoName(), 2);
		headLayout.setCell(0, 0, pathLayout);

		// only give them a button if it's HP-UX
		boolean isHPUX = ((DatamodelModule) modules.getDatamodel()).getPlatform().isHPUX();
		// The storage button is offered only when the datamodel platform reports isHPUX().
		if (isHPUX) {
			headLayout.setCell(0, 1, new NotifierButtonG(context, helper.autoName(), helper
					.getResourceString("file", "storage", new String[] { localSysName }),
				new CreateWindowNotifier("/fs/fs.cgi?toptab.sel=vg_tab", "fsweb",
					"toolbar=yes, location=no, scrollbars=yes, resizable=yes, width=800, height=600")));
			headLayout.addCellAttr(0, 1, "align", Gadget.Alignment.RIGHT.toString());
		}

		// download control script to editing area, or generate a default
		try {
			// The selection holds the row key, which is the node name, so the script is loaded
			// from that node. Radio buttons with a default first row keep the selection at one.
			if (action.equals(FILE_FETCH_SEL_LABEL)) {
				Collection selectedFiles = ColumnTableG.getSelection(context, FILE_INFO_LABEL);
				assert selectedFiles.size() == 1;
				contr.load((String) selectedFiles.iterator().next());
			} else if (action.equals(FILE_FETCH_CUR_LABEL)) {
				// Assumes at least one configured node. The local system's copy is preferred, and
				// the first configured node is used when the local system is not among them.
				String[] nodes = sgPackage.getConfiguredNodes();
				String sel = nodes[0];
				for (int i = 0; i < nodes.length; i++) {
					if (nodes[i].equals(localSysName)) {
						sel = nodes[i];
						break;
					}
				}
				contr.load(sel);
			} else if (action.equals(FILE_GEN_LABEL)) {
				contr.load();
			}
		} catch (DatamodelException de) {
			helper.addErrorMessage(context, de);
		}

		// build the layout and text area
		TextAreaG editTA = new TextAreaG(context, SCRIPT_LABEL, "", 80, 30);
		// Common page variable to keep track of whether or not the script has been changed
		editTA.setOnchangeJS("scriptNotChanged=false;");
		if (contr.getControlScript() != null) {
			editTA.setText(contr.getControlScript().toString());
		}
		LayoutG editLayout = new LayoutG(context, helper.autoName(), 1, false);
		editLayout.addTableAttr("cellspacing", "5");
		editLayout.setCell(0, 0, headLayout);
		editLayout.setCell(1, 0, editTA);

		// display date last saved
		String lastSaveStr;
		if (lastSavedTime > -1L) {
			lastSaveStr = helper.getResourceString("file", "lastSaved", new String[] {
				TimeHelper.getCurrentTime(lastSavedTime, Locale.getDefault()) });
		} else {
			lastSaveStr = helper.getResourceString("file", "notSaved");
		}
		StringG lastSaveString = new StringG(context, helper.autoName(), lastSaveStr);

		// After confirmation, the save button submits "scriptAction=fileSave".
		addPageButton(new NotifierButtonG(context, helper.autoName(), helper.getResourceString(
				"action", "save"), new ConditionalNotifier(new Confirmation(helper
				.getResourceString("message", "saveConfirm")), new SimpleNotifier(new StringBuffer()
				.append("formSubmit('").append(ACTION_LABEL).append('=').append(FILE_SAVE_LABEL)
				.append("');").toString()))));
		addPageButton(new NotifierButtonG(context, helper.autoName(), helper
				.getResourceString("action", "oplog"), helper.createOperationLogWindow()));
		// Return submits "scriptAction=", which leads back to the main layout. It asks for
		// confirmation only if the script text changed.
		addPageButton(new NotifierButtonG(context, helper.autoName(), helper.getResourceString(
				"action", "return"), new ConditionalNotifier(new Or(new Equals(new SimpleNotifier(
				"scriptNotChanged"), new SimpleNotifier("true")), new Confirmation(helper
				.getResourceString("message", "cancelConfirm"))), new SimpleNotifier(new StringBuffer().append("formSubmit('")
				.append(ACTION_LABEL).append("=');").toString()))));
		addPageButton(new NotifierButtonG(context, helper.autoName(), helper.getResourceString(
				"action", "close"), new ConditionalNotifier(new Or(new Equals(new SimpleNotifier(
				"scriptNotChanged"), new SimpleNotifier("true")), new Confirmation(helper
				.getResourceString("message", "cancelConfirm"))), new CloseWindowNotifier())));

		LayoutG top = new LayoutG(context, helper.autoName(), 1);
		top.addTableAttr("cellspacing", "10");
		top.setCell(0, 0, new TrayContainerG(context, helper.autoName(), helper.getResourceString(
				"file", "editTray"), editLayout, false));
		top.setCell(1, 0, lastSaveString);
		top.addCellAttr(1, 0, "align", Gadget.Alignment.RIGHT.toString());
		// The operation log opens by itself after a save or after any error on this request.
		if (action.equals(FILE_SAVE_LABEL) || !context.getErrors().isEmpty()) {
			context.getPageLoadNotifier().addNotifier(helper.createOperationLogWindow());
		}

		return top;
	}

	/**
	 * Creates a transfer button.
	 * @param context Current context.
	 * @param action Tells the hidden field what exactly this button is doing.
	 * @param tranLabel String for the tranfer button.
	 * @return A ButtonG force transfer command ("Edit") that can be reused.
	 */
	private ButtonG getActionButton(Context context, String action, String tranLabel) {
		// The button submits "scriptAction=<action>". An empty action gives "scriptAction=", which
		// the constructor treats as the main page.
		return new ButtonG(context, action, ButtonG.Type.GENERIC, new StringBuffer()
				.append(ACTION_LABEL).append('=').append(action).toString(), tranLabel);
	}

	/**
	 * Save the parameters that the user desires.
	 * @param context Context current context.
	 * @return True if path saved.
	 */
	private boolean savePaths(Context context) {
		// Paths are not editable here, so nothing is written. Returning true lets the select
		// actions move on to the file page.
		if (!allowPathEdit) {
			return true;
		}

		final String samePathLabel = "samePath";
		final String logPathLabel = "logPath";

		PackageConfigSandbox sb = modules.getDatamodel().getPackageConfigSandbox();
		Map sbMap = sb.getCustomData();

		// Reset the "scriptsEdited" entry in the sandbox data
		sbMap.put("scriptsEdited", null);

		try {
			sgPackage.setRunScriptPath(Gadget.get(context, RUN_PATH_LABEL));
			// When one path is shared, the halt path is copied from the run path as stored, so
			// both stay identical.
			if (CheckBoxG.isSelected(context, samePathLabel)) {
				sgPackage.setDifferentScriptPaths(false);
				sgPackage.setHaltScriptPath(sgPackage.getRunScriptPath());
			} else {
				sgPackage.setDifferentScriptPaths(true);
				sgPackage.setHaltScriptPath(Gadget.get(context, HALT_PATH_LABEL));
			}
			if (CheckBoxG.isSelected(context, LOG_DEFAULT_LABEL)) {
				sgPackage.setDifferentScriptLogPath(false);
				sgPackage.setScriptLogPath(sgPackage.getDefaultScriptLogPath());
			} else {
				sgPackage.setDifferentScriptLogPath(true);
				sgPackage.setScriptLogPath(Gadget.get(context, logPathLabel));
			}
		} catch (DatamodelException dme) {
			helper.addErrorMessage(context, dme);
			setPageContents(getMainLayout(context));
			return false;
		}
		return true;
	}

	/**
	 * Save the value of the text area to the appropriate script.
	 * @param context Context current context.
	 * @param forRun True is the run script, else it's the halt script.
	 */
	private void saveScript(Context context, boolean forRun) {
		SGPackageControlScript script = forRun ? sgPackage.getRunScript() : sgPackage.getHaltScript();
		// The text is stored on the script before saving, so a failed save still shows the
		// submitted text.
		script.setControlScript(TextAreaG.getText(context, SCRIPT_LABEL));
		try {
			script.save();
			// The timestamp is taken only after a successful save and is stored in the sandbox for
			// later requests.
			lastSavedTime = System.currentTimeMillis();
			PackageConfigSandbox sb = modules.getDatamodel().getPackageConfigSandbox();
			Map sbMap = sb.getCustomData();
			sbMap.put("lastSavedTime", new Long(lastSavedTime));
		} catch (DatamodelException de) {
			helper.addErrorMessage(context, de);
		}
	}
}
