/*
 * Builds a page for editing the log consolidation settings: volume group, logical volume, file
 * system, file system type, mount options, package IP and subnet. It also has check boxes for
 * logging all packages and for TCP transport, with a port field. The constructor takes the
 * configuration object from the datamodel sandbox, builds the gadgets and then copies the stored
 * values into them. Submitting runs ApplyDSAUConfigAction, a static action that never touches the
 * page fields: it reads the submitted values back by gadget name from the Context, writes them
 * into the sandbox configuration, checks the generated command and then calls executeApplyCommand
 * to commit. The gadget names given at creation must therefore match the names the action reads.
 */
package com.hp.sgmgr.troubleshooting;

import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.CLogData;
import com.hp.sgmgr.interfaces.datamodel.CLogSandbox;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.utils.MessageType;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.sgmgr.utils.gadgets.BasePageG;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.actions.GoToAction;
import com.hp.vse.ui.conditions.Confirmation;
import com.hp.vse.ui.glib.CheckBoxG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.FlowLayoutG;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.NotifierButtonG;
import com.hp.vse.ui.glib.SelectG;
import com.hp.vse.ui.glib.SpacerG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TextEditG;
import com.hp.vse.ui.glib.TrayContainerG;
import com.hp.vse.ui.notifiers.ActionNotifier;
import com.hp.vse.ui.notifiers.ConditionalNotifier;
import com.hp.vse.ui.notifiers.SimpleNotifier;

/**
 * Page for configuring the DSAU log consolidation.
 */
public class ConfigureDSAUPageG extends BasePageG {

  /**
   * Storage and network inputs, each pairing a label with an input whose gadget name (such as
   * dsau_vg) is the key obtainData reads on submit.
   */
  private AllignedTextField vg;
  private AllignedTextField lv;
  private AllignedTextField fs;
  private AllignedTextField fsType;
  private AllignedTextField fsOptions;
  private AllignedTextField ipAddress;
  private AllignedTextField subnetAddress;
  /**
   * The TCP port field and both check boxes are created in createParametersGadgets and stay null
   * until then.
   */
  private TextEditG tcpPort;
  private CheckBoxG tcpOption;
  private CheckBoxG pkgOption;
  /**
   * Taken from the datamodel once in the constructor; the submit action fetches its own sandbox
   * from the session and does not use these fields.
   */
  private CLogSandbox dsauSandbox;
  private CLogData dsauData;

  public ConfigureDSAUPageG(Context context, Session session) {
    super(context, session, PageId.DSAU_CONFIG);

    setPageTitle(helper.getResourceString("title", "label"));

    // The sandbox is initialized only when it reports no configuration, so that getCLogDataConfig
    // below reads from an initialized sandbox.
    dsauSandbox = modules.getDatamodel().getCLogSandbox();
    if (!dsauSandbox.isConfigurationAvailable()) {
      dsauSandbox.initialize();
    }

    dsauData = dsauSandbox.getCLogDataConfig();

    setHelpTopic("Troubleshooting_DSAU");

    createGadgets();

    // populateData writes into gadgets that createGadgets builds, so it must run second or it
    // would hit null fields.
    populateData();
  }

  private void createGadgets() {

    // Main layout container
    LayoutG content = new LayoutG(context, helper.autoName(), 1);

    int row = 0;

    // If DSAU is configured for Remote Consolidator
    if (dsauData.getConsolidatorType().equals(CLogData.TYPE.REMOTE_CONSOLIDATOR)) {

      Gadget warning = helper.createMessage(
          MessageType.WARNING, helper.getResourceString("config", "remoteConsolidatorWarning"));
      content.setCell(row++, 0, warning);

      content.setCell(row++, 0, new SpacerG(context, helper.autoName(), 20, 20));
    }

    // Create parameter GadGets
    content.setCell(row++, 0, createParametersGadgets());

    setPageContents(content);

    // Create page buttons
    createPageButtons();
  }

  private void populateData() {

    // Text fields are filled only for a configured local consolidator and otherwise start empty,
    // while the two check boxes below are set from the stored flags in every case.
    if (dsauData.getConsolidatorType().equals(CLogData.TYPE.LOCAL_CONSOLIDATOR)
        && dsauData.isCLogConfigured()) {
      vg.setValue(dsauData.getVGName());
      lv.setValue(dsauData.getLVName());
      fs.setValue(dsauData.getCLogFS());
      fsType.setValue(dsauData.getCLogFSType());
      fsOptions.setValue(dsauData.getMountOptions());
      ipAddress.setValue(dsauData.getPkgIPAddress());
      subnetAddress.setValue(dsauData.getSubnet());
      // The port is held as an int in the data model and converted to text for the edit field.
      tcpPort.setValue(Integer.toString(dsauData.getTcpPortNumber()));
    }

    if (dsauData.isCLogForAllPackages()) {
      pkgOption.setSelected(true);
    } else {
      pkgOption.setSelected(false);
    }

    // Any transport type other than TCP leaves the TCP box cleared.
    if (dsauData.getLogTransportType().equals(CLogData.LOG_TRANSPORT_TYPE.TCP)) {
      tcpOption.setSelected(true);
    } else {
      tcpOption.setSelected(false);
    }
  }

  LayoutG createParametersGadgets() {

    // Main Layout
    LayoutG paramLayout = new LayoutG(context, helper.autoName(), 1);
    int row = 0;

    // Local Consolidator panel
    paramLayout.setCell(row++, 0, createLocalConsolidatorPanel());
    paramLayout.setCell(row++, 0, new SpacerG(context, helper.autoName(), 50, 50));

    // Bottom optional check boxes layout
    LayoutG bottomLayout = new LayoutG(context, helper.autoName(), 2);
    pkgOption = new CheckBoxG(context, "dsau_pkgOption",
        helper.getResourceString("config", "pkgsOption"));
    bottomLayout.setCell(0, 0, createChkBoxOption(pkgOption, null));
    tcpOption = new CheckBoxG(context, "dsau_tcpOption",
        helper.getResourceString("config", "tcpOption"));
    tcpPort = new TextEditG(context, "dsau_tcpPort", helper.getResourceString("config", "tcpPort"),
        30, 30);
    bottomLayout.setCell(1, 0, createChkBoxOption(tcpOption, tcpPort));
    // row is 2 here after the two increments above, so this fixed index places the check boxes
    // directly under the spacer.
    paramLayout.setCell(2, 0, bottomLayout);

    return paramLayout;
  }

  LayoutG createLocalConsolidatorPanel() {

    // Main Layout
    LayoutG panelLayout = new LayoutG(context, helper.autoName(), 1);

    // Storage and network configuration layouts
    LayoutG stgLayout = new LayoutG(context, helper.autoName(), 2);
    LayoutG ntwrkLayout = new LayoutG(context, helper.autoName(), 2);

    // Allignment
    stgLayout.addTableAttr("cellspacing", "5");
    // Column 1 holds the input rows and is left aligned; column 0 holds the labels.
    stgLayout.addColAttr(1, "align", Gadget.Alignment.LEFT.toString());
    ntwrkLayout.addTableAttr("cellspacing", "5");
    ntwrkLayout.addColAttr(1, "align", Gadget.Alignment.LEFT.toString());

    // Create parameters
    vg = new AllignedTextField("dsau_vg", helper.getResourceString("config", "vg"), context, helper);
    lv = new AllignedTextField("dsau_lv", helper.getResourceString("config", "lv"), context, helper);
    fs = new AllignedTextField("dsau_fs", helper.getResourceString("config", "fs"), context, helper);
    fsType = new AllignedTextField("dsau_fsType",
        helper.getResourceString("config", "fsType"), context, helper);
    fsOptions = new AllignedTextField("dsau_fsOptions",
        helper.getResourceString("config", "fsOptions"), context, helper);
    ipAddress = new AllignedTextField("dsau_ipAddress",
        helper.getResourceString("config", "ipAddress"), context, helper);
    subnetAddress = new AllignedTextField("dsau_subnetAddress",
        helper.getResourceString("config", "subnetAddress"), context, helper);

    int row = 0;

    // Storage configuration
    stgLayout.setCell(row++, 1, vg.getParameterRow());
    stgLayout.setCell(row++, 1, lv.getParameterRow());
    stgLayout.setCell(row++, 1, fs.getParameterRow());
    stgLayout.setCell(row++, 1, fsType.getParameterRow());
    stgLayout.setCell(row++, 1, fsOptions.getParameterRow());

    row = 0;

    stgLayout.setCell(row++, 0, vg.getParamLabel());
    stgLayout.setCell(row++, 0, lv.getParamLabel());
    stgLayout.setCell(row++, 0, fs.getParamLabel());
    stgLayout.setCell(row++, 0, fsType.getParamLabel());
    stgLayout.setCell(row++, 0, fsOptions.getParamLabel());

    // Network parameters layout
    row = 0;

    ntwrkLayout.setCell(row++, 1, ipAddress.getParameterRow());
    ntwrkLayout.setCell(row++, 1, subnetAddress.getParameterRow());

    row = 0;

    ntwrkLayout.setCell(row++, 0, ipAddress.getParamLabel());
    ntwrkLayout.setCell(row++, 0, subnetAddress.getParamLabel());

    row = 0;

    // Panel order is explanation text, a 30-pixel spacer, the storage tray and then the network
    // tray.
    panelLayout.setCell(row++, 0, new StringG(context, helper.autoName(),
        helper.getResourceString("config", "explanation")));
    panelLayout.setCell(row++, 0, new SpacerG(context, helper.autoName(), 30, 30));
    panelLayout.setCell(row++, 0, new TrayContainerG(context, helper.autoName(),
        helper.getResourceString("config", "storageTray"), stgLayout));
    panelLayout.setCell(row++, 0, new TrayContainerG(context, helper.autoName(),
        helper.getResourceString("config", "ntwrkTray"), ntwrkLayout));

    return panelLayout;
  }

  FlowLayoutG createChkBoxOption(CheckBoxG checkBox, TextEditG textEdit) {

    // Each row starts with a 20-pixel indent. When textEdit is null, as for pkgOption, only the
    // check box follows; tcpOption gets a second spacer and the port field.
    FlowLayoutG parameterRow = new FlowLayoutG(context, helper.autoName());
    parameterRow.addChild(new SpacerG(context, helper.autoName(), 20, 20));
    parameterRow.addChild(checkBox);
    if (textEdit != null) {
      parameterRow.addChild(new SpacerG(context, helper.autoName(), 20, 20));
      parameterRow.addChild(textEdit);
    }

    return parameterRow;
  }

  private void createPageButtons() {

    ApplyDSAUConfigAction action = new ApplyDSAUConfigAction();

    // Apply asks for confirmation and runs ApplyDSAUConfigAction through the ActionNotifier, with
    // an empty SimpleNotifier as the other branch. The OK button gets a fixed gadget name, unlike
    // the generated name of the cancel button.
    ConditionalNotifier notifier = new ConditionalNotifier(
        new Confirmation(helper.getResourceString("config", "applyConfigPrompt")),
        new ActionNotifier(action), new SimpleNotifier(""));
    NotifierButtonG okButton = new NotifierButtonG(getContext(), "apply_dsau_config",
        helper.getResourceString("config", "okButton"), notifier);

    // Cancel also asks first and then goes to the main page URL without touching the sandbox.
    ConditionalNotifier cancelNotifier = new ConditionalNotifier(
        new Confirmation(helper.getResourceString("config", "cancelPrompt")),
        new ActionNotifier(new GoToAction(PageId.MAIN.getURL())), new SimpleNotifier(""));
    NotifierButtonG cancelButton = new NotifierButtonG(getContext(), helper.autoName(),
        helper.getResourceString("config", "cancelButton"), cancelNotifier);

    addPageButton(okButton);
    addPageButton(cancelButton);
  }

  /**
   * Commits the sandbox with applyConfig and turns its result into an operation-log action,
   * passing the main page and this page's URLs. A DatamodelException is reported to the context
   * and null is returned. Being public and static, it can be called by ApplyDSAUConfigAction
   * without a page instance.
   */
  public static Action executeApplyCommand(Context context, Session session, ActionHelper helper) {

    Object operation = null;
    Object datamodelException = null;

    // Commit (apply) the changes
    DatamodelIF datamodel = session.getModuleRepository().getDatamodel();
    try {
      return helper.createOperationLogAction(datamodel.getCLogSandbox().applyConfig(),
          PageId.MAIN.getURL(), PageId.DSAU_CONFIG.getURL());

    } catch (DatamodelException e) {

      helper.addErrorMessage(context, e);
    }

    return null;
  }

  /**
   * Labelled text field laid out as a label cell and a value row.
   */
  private class AllignedTextField {

    StringG paramLabel;
    String gadgetName;
    TextEditG valueField;
    FlowLayoutG parameterRow;

    /**
     * The label starts from a 20-pixel spacer with the text appended after it, which indents it in
     * the label column. The input takes gName as its gadget name and a non-breaking space as its
     * own label, because the visible label sits in the other cell.
     */
    AllignedTextField(String gName, String labelText, Context cntxt, PageHelper hlpr) {
      gadgetName = gName;

      parameterRow = new FlowLayoutG(cntxt, hlpr.autoName());
      paramLabel = new StringG(cntxt, hlpr.autoName(), new SpacerG(cntxt, hlpr.autoName(), 20, 20));
      paramLabel.append(labelText);
      valueField = new TextEditG(cntxt, gName, "\u00A0", 30, 30);
      parameterRow.addChild(valueField);
    }

    private FlowLayoutG getParameterRow() {
      return parameterRow;
    }

    private void setValue(String val) {
      valueField.setValue(val);
    }

    @SuppressWarnings("unused")
    private String getValue() {
      return valueField.getValue();
    }

    @SuppressWarnings("unused")
    private TextEditG getTextField() {
      return valueField;
    }

    private StringG getParamLabel() {
      return paramLabel;
    }
  }

  /**
   * Labelled select field laid out as a label cell and a value row.
   */
  @SuppressWarnings("unused")
  private class AllignedSelectField {

    StringG paramLabel;
    String gadgetName;
    SelectG valueField;
    FlowLayoutG parameterRow;

    AllignedSelectField(String gName, Context cntxt, PageHelper hlpr) {
      gadgetName = gName;

      // Unlike the text field, the row gets a derived name (for gName "abc" it is "abc.row"), and
      // the label shows the gadget name itself.
      parameterRow = new FlowLayoutG(cntxt, new StringBuffer().append(gName).append(".row").toString());
      paramLabel = new StringG(cntxt, hlpr.autoName(), gadgetName);
      valueField = new SelectG(cntxt, gadgetName, "\u00A0", 1);
      parameterRow.addChild(valueField);
    }

    private FlowLayoutG getParameterRow() {
      return parameterRow;
    }

    private void setValue(String val) {
      // Sets the select's default value rather than a current value.
      valueField.setDefaultValue(val);
    }

    private String getValue() {
      return valueField.getValue();
    }

    private SelectG getTextField() {
      return valueField;
    }

    private StringG getParamLabel() {
      return paramLabel;
    }
  }

  /**
   * Reads the DSAU configuration from the page gadgets and applies it.
   */
  public static class ApplyDSAUConfigAction extends BaseAction {

    /**
     * Reads the submitted form and commits only if two checks pass: obtainData accepts the TCP
     * port, and the sandbox reports the generated command as valid. Either failure records an
     * error and returns null; success returns whatever executeApplyCommand gives.
     */
    public Action perform(Context context, Session session, ActionHelper helper) {

      boolean dataValid;

      // access the CLog sandbox
      CLogSandbox sandbox = session.getModuleRepository().getDatamodel().getCLogSandbox();

      // Check if the datamodel is ok
      if (!sandbox.isConfigurationAvailable()) {
        sandbox.initialize();
      }

      // Obtain DSAU data from the gadgets and fill the datamodel
      dataValid = obtainData(context, sandbox.getCLogDataConfig());

      if (dataValid) {

        // Check generated command
        if (sandbox.isCommandValid().isValid()) {

          // Commit (apply) the changes
          return executeApplyCommand(context, session, helper);

        } else {
          // isCommandValid is called a second time to supply the result whose details go into the
          // error message.
          helper.addErrorMessage(context, sandbox.isCommandValid());
          return null;
        }

      }

      return null;
    }

    /**
     * Copies gadget values, looked up by name in the Context, into data; the result is false only
     * when the TCP box is checked and the port text does not parse as an integer.
     */
    boolean obtainData(Context context, CLogData data) {

      boolean dsauConfigDataValid = true;

      // The branch follows the consolidator type stored in data, not anything in the form.
      if (data.getConsolidatorType().equals(CLogData.TYPE.LOCAL_CONSOLIDATOR)) {

        data.setVGName(Gadget.get(context, "dsau_vg"));
        data.setLVName(Gadget.get(context, "dsau_lv"));
        data.setCLogFS(Gadget.get(context, "dsau_fs"));
        data.setCLogFSType(Gadget.get(context, "dsau_fsType"));
        data.setMountOptions(Gadget.get(context, "dsau_fsOptions"));
        data.setPkgIPAddress(Gadget.get(context, "dsau_ipAddress"));
        data.setSubnet(Gadget.get(context, "dsau_subnetAddress"));

      } else {
        // For a remote consolidator, the address and SSH forwarding settings are read instead of
        // the storage and network fields, but only when an address was submitted; otherwise the
        // stored remote settings are kept.
        String remoteHost = Gadget.get(context, "dsau_remoteConsolidatorAddress");
        // A null or empty address skips the whole block, leaving the host and forwarding settings
        // as stored.
        if (remoteHost != null && remoteHost.length() > 0) {
          data.setCLogRemoteHostOrIP(remoteHost);

          if (CheckBoxG.isSelected(context, "dsau_forwardingOption")) {
            data.setSshPortForwarding(true);
            data.setSshPortNumber(Integer.parseInt(Gadget.get(context, "dsau_forwardingPort")));
          } else {
            data.setSshPortForwarding(false);
          }
        }
      }

      // Set option for all packages and TCP port
      data.setCLogForAllPackages(CheckBoxG.isSelected(context, "dsau_pkgOption"));

      // Transport is set to TCP before the port is parsed. If "abc", an empty string or null is
      // submitted, parseInt throws, the transport stays TCP, the port keeps its old value, an
      // error is added and false is returned.
      if (CheckBoxG.isSelected(context, "dsau_tcpOption")) {

        try {
          data.setLogTransportTCP(CLogData.LOG_TRANSPORT_TYPE.TCP);
          data.setTcpPortNumber(Integer.parseInt(Gadget.get(context, "dsau_tcpPort")));
        } catch (NumberFormatException nfe) {
          context.addError("TCP port must be a numeric value.");
          dsauConfigDataValid = false;
        }
      } else {
        // An unchecked box selects UDP and leaves the stored port number unchanged.
        data.setLogTransportTCP(CLogData.LOG_TRANSPORT_TYPE.UDP);
      }

      return dsauConfigDataValid;
    }
  }
}
