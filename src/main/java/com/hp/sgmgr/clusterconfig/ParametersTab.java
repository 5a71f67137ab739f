/*
 * Builds the cluster parameters tab and writes its edited values back to the sandbox's mutable
 * cluster. populateTab places the table from getParametersLayout, whose column 0 holds labels and
 * column 1 holds input rows made by the two inner field helpers, each preloaded from the cluster:
 * heartbeat, node timeout, autostart and network polling in seconds, the maximum package count,
 * and on HP-UX clusters a network failure detection select plus, when faster failover is
 * available, a failover optimization select. save reads each value back from the context by the
 * same gadget names, validates it, sets it on the cluster and adds an error message for each
 * failure without stopping, so one call reports every bad field.
 */
package com.hp.sgmgr.clusterconfig;

import com.hp.sgmgr.interfaces.datamodel.Cluster;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.utils.TimeDuration;
import com.hp.sgmgr.utils.scale.TimeDurationScale;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.FlowLayoutG;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.SelectG;
import com.hp.vse.ui.glib.SpacerG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.glib.TextEditG;

import java.text.ParseException;

public class ParametersTab extends TabPane
{
    /**
     * Gadget names for the label StringGs; the heartbeat and failover optimization labels also use
     * their name as the resource key for their text.
     */
    protected static final String HB_INTERVAL_LABEL = "hbIntervalLabel";
    protected static final String NT_INTERVAL_LABEL = "ntIntervalLabel";
    protected static final String AUTOSTART_INTERVAL_LABEL =
            "autostartIntervalLabel";
    protected static final String MAX_PACKAGES_LABEL = "maxPackagesLabel";
    protected static final String NETWORK_FAILURE_LABEL = "networkFailureLabel";
    protected static final String NETWORK_POLLING_INTERVAL_LABEL =
            "networkPOllingLabel";
    protected static final String FAILOVER_OPTIMIZATION_LABEL =
        "failoverOptimizationLabel";

    /**
     * Gadget names of the inputs; the layout creates gadgets under these names and save reads
     * values back by them, so both sides must keep using the same constant.
     */
    protected static final String HB_INTERVAL = "hbInterval";
    protected static final String NT_INTERVAL = "ntInterval";
    protected static final String AUTOSTART_INTERVAL = "autoStartInterval";
    protected static final String MAX_PACKAGES = "maxPackages";
    protected static final String NETWORK_FAILURE = "networkFailure";
    protected static final String NETWORK_FAILURE_IN_AND_OUT = "inAndOut";
    protected static final String NETWORK_POLLING_INTERVAL =
            "networkPollingInterval";
    protected static final String FAILOVER_OPTIMIZATION_2 =
        "failoverOptimization";
    protected static final String NETWORK_FAILURE_IN_OR_INOUT = "inOrInOut";

    /**
     * Owning page, the source of the datamodel, resource strings, labels and the time duration
     * scale.
     */
    private CreateModifyClusterPageG page;
    /**
     * Fetched once in the constructor and shared by the layout and save.
     */
    protected Cluster configuredCluster;
    /**
     * Set while the layout is built.
     */
    private boolean isFailoverOptimizationAvailable = false;

    // Fields for HP-UX
    CreateSelectGParamField networkFailureField = null;
    /**
     * Stays null unless the cluster reports HP-UX and faster failover is available; the layout
     * tests it before placing its row.
     */
    CreateSelectGParamField failoverOptimizationField = null;

    public ParametersTab(Context context, CreateModifyClusterPageG page)
    {
        // One column, because the whole parameter table is set into its single cell by
        // populateTab.
        super(context, "parametersPageLyout", 1);
        this.page = page;
        configuredCluster =
            page.getDatamodel().getClusterConfigSandbox().getMutableCluster();
        page.setHelpTopic(
                "Administering_and_Configuring_Clusters_PARAMETERS1");
    }

    @Override
    public void populateTab(Context context)
    {
        this.addTableAttr("cellspacing", "10");
        // Building happens here, not in the constructor, so the fields read the cluster's values
        // at the time the tab is populated.
        setCell(0, 0, getParametersLayout(context));
    }

    private LayoutG getParametersLayout(Context context)
    {

        // Cached for the layout only; save asks the cluster again.
        isFailoverOptimizationAvailable =
            configuredCluster.isFasterFailoverAvailable();

        // One units label object is passed to the four time rows; the package count row gets none.
        StringG unitsLabel =
                new StringG(context, "paramUnits",
                        page.getHelper().getResourceString("general", "units"));

        // Column 0 takes labels and column 1 takes input rows; rows 0 to 4 hold the common fields
        // and rows 5 and 6 the HP-UX selects.
        LayoutG strut = new LayoutG(context, "paramTable", 3);

        CreateIntParamField hbField =
                new CreateIntParamField(HB_INTERVAL_LABEL, page.getHelper()
                        .getResourceString("paramTab", HB_INTERVAL_LABEL),
                        HB_INTERVAL, unitsLabel, context);

        TimeDurationScale timeDurationScale =
            page.getHelper().getTimeDurationScale();

        // Each time field shows the cluster's duration as an editable string in seconds, the same
        // unit save parses with.
        hbField.setValue(timeDurationScale.toEditableString(
            configuredCluster.getHeartbeatInterval(),
            TimeDurationScale.Unit.SECONDS));

        CreateIntParamField ntField =
                new CreateIntParamField(NT_INTERVAL_LABEL, page.getHelper()
                        .getResourceString("paramTab", "nodeTimeoutLabel"),
                        NT_INTERVAL, unitsLabel, context);
        ntField.setValue(timeDurationScale.toEditableString(
            configuredCluster.getNodeTimeout(),
            TimeDurationScale.Unit.SECONDS));
        
        CreateIntParamField autoStartField =
                new CreateIntParamField(AUTOSTART_INTERVAL_LABEL, page
                        .getHelper().getResourceString("paramTab",
                                "autoStartLabel"), AUTOSTART_INTERVAL,
                        unitsLabel, context);
        autoStartField.setValue(timeDurationScale.toEditableString(
            configuredCluster.getAutostartTimeout(),
            TimeDurationScale.Unit.SECONDS));
        
        CreateIntParamField pollIntervalField =
                new CreateIntParamField(NETWORK_POLLING_INTERVAL_LABEL, page
                        .getHelper().getResourceString("paramTab",
                                "ntwrkPollintIntervalLabel"),
                        NETWORK_POLLING_INTERVAL, unitsLabel, context);
        pollIntervalField.setValue(timeDurationScale.toEditableString(
            configuredCluster.getNetworkPollingInterval(),
            TimeDurationScale.Unit.SECONDS));


        CreateIntParamField maxPkgsField =
                new CreateIntParamField(MAX_PACKAGES_LABEL, page.getHelper()
                        .getResourceString("paramTab", "maxConfigPkgsLabel"),
                        MAX_PACKAGES, null, context);
        // The package count is shown as a plain integer, without the time scale.
        maxPkgsField.setValue(Integer.toString(configuredCluster
                .getMaxConfiguredPackages()));
        
        if (configuredCluster.isHPUX())
        {
            networkFailureField =
                    new CreateSelectGParamField(page.getHelper().autoName(),
                            page.getHelper().getResourceString("paramTab",
                                    "ntwrkDetectionLabel"), NETWORK_FAILURE,
                            context);

            networkFailureField
                    .addOption(page.getHelper().getResourceString("paramTab",
                            "inonly_or_inout"),
                            Cluster.NET_FAILURE.INONLY_OR_INOUT.toString());

            networkFailureField.addOption(page.getHelper().getResourceString(
                    "paramTab", "inout"), Cluster.NET_FAILURE.INOUT.toString());

            Cluster.NET_FAILURE network_failure =
                    configuredCluster.getNetworkFailureDetectionMode();

            // The option values are the enum's toString, so the cluster's current mode preselects
            // its option and save can compare against the same strings.
            networkFailureField.setValue(network_failure.toString());
            
            // Cleared before the check so a rebuild on a cluster without faster failover leaves no
            // select from an earlier build.
            failoverOptimizationField = null;
            if (isFailoverOptimizationAvailable)
            {
                failoverOptimizationField =
                    new CreateSelectGParamField(FAILOVER_OPTIMIZATION_LABEL,
                        page.getHelper().getResourceString("paramTab",
                            FAILOVER_OPTIMIZATION_LABEL), 
                        FAILOVER_OPTIMIZATION_2, context);

                // Option text comes from the helper's label for each enum value, while option
                // values are the enum strings that save compares.
                failoverOptimizationField.addOption(
                    page.getHelper().getLabel(
                        Cluster.FAILOVER_OPTIMIZATION.TWO_NODE),
                    Cluster.FAILOVER_OPTIMIZATION.TWO_NODE.toString());

                failoverOptimizationField.addOption(
                    page.getHelper().getLabel(Cluster.FAILOVER_OPTIMIZATION.NONE),
                    Cluster.FAILOVER_OPTIMIZATION.NONE.toString());
                
                failoverOptimizationField.setValue(
                    configuredCluster.getFailoverOptimization().toString());
            }
        }

        strut.addTableAttr("cellspacing", "10");
        strut.addTableAttr("width", "60%");

        strut.addCellAttr(0, 0, "valign", "top");

        // Field value width
        new SpacerG(context, "param_spacer", 20, 20);

        // Input rows go in column 1 in the order heartbeat, node timeout, autostart, polling and
        // package count.
        strut.setCell(0, 1, hbField.getParameterRow());
        strut.setCell(1, 1, ntField.getParameterRow());
        strut.setCell(2, 1, autoStartField.getParameterRow());
        strut.setCell(3, 1, pollIntervalField.getParameterRow());
        strut.setCell(4, 1, maxPkgsField.getParameterRow());

        // HP-UX specific fields
        if (configuredCluster.isHPUX())
        {
            // Same condition as the block that created networkFailureField, so it is non-null
            // here.
            strut.setCell(5, 1, networkFailureField.getParameterRow());
        }
        
        // Row 6 is filled only when the select exists.
        if (failoverOptimizationField != null)
        {
            strut.setCell(6, 1, failoverOptimizationField.getParameterRow());
        }

        // Labels fill column 0 on the same rows as their inputs.
        strut.setCell(0, 0, hbField.getParamLabel());
        strut.setCell(1, 0, ntField.getParamLabel());
        strut.setCell(2, 0, autoStartField.getParamLabel());
        strut.setCell(3, 0, pollIntervalField.getParamLabel());
        strut.setCell(4, 0, maxPkgsField.getParamLabel());

        if (configuredCluster.isHPUX())
        {
            strut.setCell(5, 0, networkFailureField.getParamLabel());
            
            // Same conditions that built failoverOptimizationField, so it is non-null here.
            if (isFailoverOptimizationAvailable)
            {
                strut.setCell(6, 0, failoverOptimizationField.getParamLabel());
            }
        }

        return strut;
    }

    @Override
    public boolean save(Context context)
    {

        // succeed stays true only if every field passes; fields that pass are written to the
        // cluster even when others fail.
        boolean succeed = true;
        Double nodeTimeout = null;
        // -1 stands for a heartbeat that did not pass isNumeric, which turns off the node-timeout
        // ratio check below.
        Double heartbeatInterval = new Double("-1");

        if (configuredCluster.isHPUX())
        {
            String networkDetectionIPString =
                    Gadget.get(context, NETWORK_FAILURE);

            Cluster.NET_FAILURE networkDetectionVal =
                    Cluster.NET_FAILURE.INONLY_OR_INOUT;
            // Only the INOUT string is matched; any other value saves INONLY_OR_INOUT.
            if (networkDetectionIPString.equals(Cluster.NET_FAILURE.INOUT
                    .toString()))
                configuredCluster
                        .setNetworkFailureDetectionMode(Cluster.NET_FAILURE.INOUT);
            else
                configuredCluster
                        .setNetworkFailureDetectionMode(Cluster.NET_FAILURE.INONLY_OR_INOUT);

        }

        String hbString = Gadget.get(context, HB_INTERVAL);
        // isNumeric accepts only text that parses to a double above zero, so zero, negatives,
        // blanks and words add the heartbeat error.
        if (isNumeric(hbString))
        {
            heartbeatInterval = new Double(hbString); // the heartbeat, for the node-timeout rule below
            try
            {
                // The scale parses the text again as seconds; a ParseException and a datamodel
                // rejection add the same message.
                TimeDuration hbVal =
                    page.getHelper().getTimeDurationScale().parse(
                        hbString, TimeDurationScale.Unit.SECONDS);
                configuredCluster.setHeartbeatInterval(hbVal);
            }
            catch (ParseException pe)
            {
                context.addError(page.getHelper().getResourceString(
                        "paramTab", "hbIntervalErr"));
                succeed = false;
            }
            catch (DatamodelException dme)
            {
                context.addError(page.getHelper().getResourceString(
                        "paramTab", "hbIntervalErr"));
                succeed = false;
            }
        }
        else
        {
            context.addError(page.getHelper().getResourceString("paramTab",
                    "hbIntervalErr"));
            succeed = false;
        }


        String nodeTimeoutString = Gadget.get(context, NT_INTERVAL);
        if (isNumeric(nodeTimeoutString))
        {
            nodeTimeout = new Double(nodeTimeoutString);
            // Node timeout must be at least twice the heartbeat: heartbeat 1 with timeout 1.5
            // gives ratio 1.5 and the error, while timeout 2 is saved. The ratio uses
            // heartbeatInterval even when the heartbeat itself was not stored because the scale or
            // cluster rejected it.
            if (heartbeatInterval > 0.0 && (nodeTimeout / heartbeatInterval) < 2.0)
            {
                context.addError(page.getHelper().getResourceString("paramTab",
                        "nodeTimeoutValueErr"));
                succeed = false;
            }
            else
            {
                try
                {
                    TimeDuration nodeTimeoutVal =
                        page.getHelper().getTimeDurationScale().parse(
                            nodeTimeoutString, TimeDurationScale.Unit.SECONDS);
                    configuredCluster.setNodeTimeout(nodeTimeoutVal);
                }
                catch (ParseException pe)
                {
                    // Scale parse failures report the non-numeric message, while datamodel
                    // rejections report the value message.
                    context.addError(page.getHelper().getResourceString(
                            "paramTab", "nodeTimeoutNonNumericErr"));
                    succeed = false;
                }
                catch (DatamodelException dme)
                {
                    context.addError(page.getHelper().getResourceString(
                            "paramTab", "nodeTimeoutValueErr"));
                    succeed = false;
                }
            }
        }
        else
        {
            context.addError(page.getHelper().getResourceString("paramTab",
                    "nodeTimeoutNonNumericErr"));
            succeed = false;
        }

        String autoStartString = Gadget.get(context, AUTOSTART_INTERVAL);
        // Autostart and network polling follow the heartbeat pattern: positive number, seconds
        // parse, cluster setter, one message for any failure.
        if (isNumeric(autoStartString))
        {
            try
            {
                TimeDuration autoStartVal =
                    page.getHelper().getTimeDurationScale().parse(
                        autoStartString, TimeDurationScale.Unit.SECONDS);
                configuredCluster.setAutostartTimeout(autoStartVal);
            }
            catch (ParseException pe)
            {
                context.addError(page.getHelper().getResourceString(
                        "paramTab", "autoStartErr"));
                succeed = false;
            }
            catch (DatamodelException dme)
            {
                context.addError(page.getHelper().getResourceString(
                        "paramTab", "autoStartErr"));
                succeed = false;
            }
        }
        else
        {
            context.addError(page.getHelper().getResourceString("paramTab",
                    "autoStartErr"));
            succeed = false;
        }

        String networkPollingString =
                Gadget.get(context, NETWORK_POLLING_INTERVAL);
        if (isNumeric(networkPollingString))
        {
            try
            {
                TimeDuration networkPollingVal =
                    page.getHelper().getTimeDurationScale().parse(
                        networkPollingString, TimeDurationScale.Unit.SECONDS);
                configuredCluster.setNetworkPollingInterval(networkPollingVal);
            }
            catch (ParseException pe)
            {
                context.addError(page.getHelper().getResourceString(
                        "paramTab", "ntwrkPollingIntervalErr"));
                succeed = false;
            }
            catch (DatamodelException dme)
            {
                context.addError(page.getHelper().getResourceString(
                        "paramTab", "ntwrkPollingIntervalErr"));
                succeed = false;
            }
        }
        else
        {
            context.addError(page.getHelper().getResourceString("paramTab",
                    "ntwrkPollingIntervalErr"));
            succeed = false;
        }


        String maxPkgsIntegerString = Gadget.get(context, MAX_PACKAGES);
        // isInteger accepts only whole numbers above zero: "3" saves 3, while "3.5", "0" or "-2"
        // add the error.
        if (isInteger(maxPkgsIntegerString))
        {
            configuredCluster.setMaxConfiguredPackages(new Integer(
                    maxPkgsIntegerString));
        }
        else
        {
            context.addError(page.getHelper().getResourceString("paramTab",
                    "maxConfigPkgsErr"));
            succeed = false;
        }
        
        // Read only when the cluster offers the select, also when this request built the tab without
        // drawing it. Any value other than TWO_NODE saves NONE.
        if (configuredCluster.isFasterFailoverAvailable())
        {
            String failoverOptVal = Gadget.get(context, FAILOVER_OPTIMIZATION_2);
            if (failoverOptVal.equals(
                Cluster.FAILOVER_OPTIMIZATION.TWO_NODE.toString()))
            {
                configuredCluster.setFailoverOptimization(
                    Cluster.FAILOVER_OPTIMIZATION.TWO_NODE);
            }
            else
            {
                configuredCluster.setFailoverOptimization(
                    Cluster.FAILOVER_OPTIMIZATION.NONE);
            }
        }

        // A false result still leaves earlier valid fields set on the cluster.
        return succeed;
    }

    /**
     * Integer.parseInt rejects null, text, decimals and values beyond int range, all returning
     * false, as does anything not above zero.
     */
    private boolean isInteger(String x)
    {
        try
        {
            int y = Integer.parseInt(x);
            if (y > 0)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        catch (Exception e)
        {
            return false;
        }

    }

    /**
     * Double.parseDouble accepts forms such as "1e1", which passes as 10.0; null, text, zero and
     * negatives return false.
     */
    private boolean isNumeric(String x)
    {
        try
        {
            double y = Double.parseDouble(x);
            if (y > 0)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Pairs a label with a select; the select is named with gadgetNameVal, which save reads, and
     * its row with that name plus ".row".
     */
    private class CreateSelectGParamField
    {
        StringG paramLabel;
        String gadgetName;
        SelectG valueField;
        FlowLayoutG parameterRow;

        CreateSelectGParamField(String labelName, String labelVal,
                String gadgetNameVal, Context context)
        {

            gadgetName = gadgetNameVal;

            parameterRow = new FlowLayoutG(context, gadgetName + ".row");

            paramLabel = new StringG(context, labelName, labelVal);

            valueField =
                    new SelectG(context, gadgetName, "\u00a0", 1);

            // Only the select goes into the row; the label is placed by the caller in column 0.
            parameterRow.addChild(valueField);
        }

        private FlowLayoutG getParameterRow()
        {
            return parameterRow;
        }

        private void setValue(String value)
        {
            valueField.setValue(value);
        }

        private void addOption(String option, String value)
        {
            valueField.addOption(option, value);
        }

        private String getValue()
        {
            return valueField.getValue();
        }

        @SuppressWarnings("unused")
        private SelectG getTextField()
        {
            return valueField;
        }

        private StringG getParamLabel()
        {
            return paramLabel;
        }
    }

    /**
     * Same pattern as the select helper but with a text edit box, followed by the shared units
     * label when one is given.
     */
    private class CreateIntParamField
    {
        StringG paramLabel;
        String gadgetName;
        TextEditG valueField;
        FlowLayoutG parameterRow;

        CreateIntParamField(String labelName, String labelVal,
                String gadgetNameVal, StringG units, Context context)
        {

            gadgetName = gadgetNameVal;

            parameterRow =
                    new FlowLayoutG(context, gadgetName + ".row");

            paramLabel = new StringG(context, labelName, labelVal);

            valueField =
                new TextEditG(context, gadgetName, "\u00a0", 20, 20);

            parameterRow.addChild(valueField);

            // The package count field passes null, so its row has no units label.
            if (units != null)
            {
                parameterRow.addChild(units);
            }
        }

        private FlowLayoutG getParameterRow()
        {
            return parameterRow;
        }

        private void setValue(String value)
        {
            valueField.setValue(value);
        }

        private String getValue()
        {
            return valueField.getValue();
        }

        @SuppressWarnings("unused")
        private TextEditG getTextField()
        {
            return valueField;
        }

        private StringG getParamLabel()
        {
            return paramLabel;
        }
    }
}
