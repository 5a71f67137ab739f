/*
 * Builds the continental cluster property sheet page from a title, the continental cluster as the
 * page object, and two tabs whose contents are built only by their populate callbacks. Both tabs
 * have the same shape: a property list of the continental cluster's alerts above a master-detail
 * pair whose master rows are the primary and recovery cluster pairs. The summary tab fills the
 * detail rows with the recovery groups tied to each pair's primary cluster. The configured events
 * tab fills them with the duration events of each pair's monitored event levels. Every builder
 * reads the ccCluster field, which is read once when the page is constructed.
 */
package com.hp.sgmgr.psheet;

import com.hp.sgmgr.datamodel.CCDurationEventImpl;
import com.hp.sgmgr.datamodel.CCMonitoredEventLevelImpl;
import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.FieldSet;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Presentation;
import com.hp.sgmgr.interfaces.PresentationRow;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.CCCluster;
import com.hp.sgmgr.interfaces.datamodel.CCClusterData;
import com.hp.sgmgr.interfaces.datamodel.CCMonitoredEventLevel;
import com.hp.sgmgr.interfaces.datamodel.CCPackage;
import com.hp.sgmgr.interfaces.datamodel.CCRecoveryGroup;
import com.hp.sgmgr.interfaces.datamodel.ContinentalCluster;
import com.hp.sgmgr.utils.gadgets.CCBasePageG;
import com.hp.sgmgr.utils.gadgets.DynamicTab;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;

import java.util.Collection;

/**
 * This class is the main page of the continental cluster property sheet.
 *
 */
public class ContinentalClusterPage extends CCBasePageG {

    // lookup strings for the tabs in general resource bundle
    private static final String[] TAB_NAMES = {
        "summary",
        "configuredEvents"
    };
    /**
     * Field initializers run after the superclass constructor returns, so the inherited cluster is
     * already set when this runs; the constructor's assert relies on the result being non-null.
     */
    private ContinentalCluster ccCluster = cluster.getContinentalCluster(false);

    /**
     * This creates an instance of the continental cluster property page.
     *
     * @param context       the resource context for this page
     * @param session       the session for the current user
     */
    public ContinentalClusterPage(Context context, Session session) {
        // This call completes before the ccCluster initializer runs, so anything that initializer
        // reads from the base class must be ready once it returns.
        super(context, session, PageId.CONTINENTAL_CLUSTER_VIEW);
        assert ccCluster != null;

        setPageTitle(helper.getResourceString("title", "label"));
        setSGObject(ccCluster);
        // The callbacks line up with TAB_NAMES by index: index 0 builds the summary tab and index
        // 1 builds the configured events tab.
        Gadget tabs = helper.createTabs(
                "tabs",
                TAB_NAMES,
                new DynamicTab[]{
                    new DynamicTab() {

                        public Gadget populate() {
                            return createSummaryTab();
                        }
                    },
                    new DynamicTab() {

                        public Gadget populate() {
                            return createConfiguredEventsTab();
                        }
                    } // loaded lazily
                });
        setPageContents(tabs);
    }

    private Gadget createSummaryTab() {
        // The event level and polling interval columns are bound to no cluster bean below, so they
        // are left to the CCClusterData bean, which each row adds without a field list.
        FieldSet clustFS = modules.presentation().getFieldSet(new Field[]{
                    Field.CC_PRIMARY_CLUSTER_LINK, Field.CC_PRIMARY_CLUSTER_STATUS,
                    Field.CC_RECOVERY_CLUSTER_LINK, Field.CC_RECOVERY_CLUSTER_STATUS, Field.CC_EVENT_LEVEL, Field.CC_POLLING_INTERVAL
                });
        Presentation clustPres = modules.presentation().createPresentation(helper, "primaryClusterTable", clustFS);

        FieldSet resGroupFS = modules.presentation().getFieldSet(new Field[]{
                    Field.CC_RG_NAME,
                    Field.CC_PKG_NAME, Field.CC_PKG_STATUS,
                    Field.CC_RPKG_NAME, Field.CC_RPKG_STATUS
                });
        // This set lists the same fields as resGroupFS and limits which fields the recovery group
        // bean supplies on each detail row.
        FieldSet resPackFS = modules.presentation().getFieldSet(new Field[]{
                    Field.CC_RG_NAME,
                    Field.CC_PKG_NAME, Field.CC_PKG_STATUS,
                    Field.CC_RPKG_NAME, Field.CC_RPKG_STATUS
                });
        Presentation rgPres = modules.presentation().createPresentation(helper, "recoveryGroupTable", resGroupFS);
        // Linking the recovery group presentation as the detail lets the rows made by
        // createDetailRow on a pair's row belong to that pair.
        clustPres.setDetail(rgPres);

        for (CCClusterData ccClusterData : (Collection<CCClusterData>) ccCluster.getCCClustersData().values()) {
            CCCluster pCluster = ccClusterData.getPrimaryCluster();
            CCCluster rCluster = ccClusterData.getRecoveryCluster();
            // Master rows are keyed by the primary cluster's id, giving one row for each cluster
            // pair.
            PresentationRow row = clustPres.createRow(pCluster.getId());
            // Both beans are CCCluster, so each is limited to its own link and status fields.
            row.addBean(pCluster, new Field[]{
                        Field.CC_PRIMARY_CLUSTER_LINK, Field.CC_PRIMARY_CLUSTER_STATUS,});
            row.addBean(rCluster, new Field[]{
                        Field.CC_RECOVERY_CLUSTER_LINK, Field.CC_RECOVERY_CLUSTER_STATUS
                    });

            row.addBean(ccClusterData);

            // Every recovery group of the whole continental cluster is checked again for each
            // pair, so a group whose two packages sit on two listed primary clusters appears under
            // both pairs.
            for (CCRecoveryGroup ccRecoveryGroup : (Collection<CCRecoveryGroup>) ccCluster.getRecoveryGroups().values()) {
                CCPackage primPackage = ccRecoveryGroup.getPrimaryPackage();
                CCPackage recPackage = ccRecoveryGroup.getRecoveryPackage();
                // A group is kept only when both packages exist and either package's cluster name
                // equals this primary cluster's name. For a primary cluster named A, a group with
                // its primary package on B and its recovery package on A is kept.
                if (primPackage != null && recPackage != null
                        && (primPackage.getClusterName().equals(pCluster.getName()) || recPackage.getClusterName().equals(pCluster.getName()))) {

                    PresentationRow recoveryGroupRow = row.createDetailRow(ccRecoveryGroup.getId());
                    recoveryGroupRow.addBean(ccRecoveryGroup, resPackFS);
                }

            }
        }

        Gadget left = createGeneralPropertyList();
        // The cluster table drives the recovery group table, which shows the detail rows of the
        // selected pair.
        Gadget right = helper.createMasterDetail(clustPres.createTable(), rgPres.createTable());
        return helper.createVerticalLayout(new Gadget[]{left, right});
    }

    private Gadget createConfiguredEventsTab() {
        FieldSet clustFS = modules.presentation().getFieldSet(new Field[]{
                    Field.CC_PRIMARY_CLUSTER_LINK,
                    Field.CC_PRIMARY_CLUSTER_STATUS,
                    Field.CC_RECOVERY_CLUSTER_LINK,
                    Field.CC_RECOVERY_CLUSTER_STATUS,
                    Field.CC_EVENT_LEVEL,
                    Field.CC_POLLING_INTERVAL
                });
        Presentation clustPres = modules.presentation().createPresentation(helper, "primaryClusterTable", clustFS);

        FieldSet configEventFS = modules.presentation().getFieldSet(new Field[]{
                    Field.CC_EVENT_NAME,
                    Field.CC_EVENT_DURATION,
                    Field.CC_EVENT_TYPE,
                    Field.CC_EVENT_LAST_SENT
                });

        Presentation confEventsPres = modules.presentation().createPresentation(helper, "configuredEventsTable", configEventFS);
        clustPres.setDetail(confEventsPres);

        // The master rows are built exactly as on the summary tab; only the detail rows differ.
        for (CCClusterData ccClusterData : (Collection<CCClusterData>) ccCluster.getCCClustersData().values()) {
            CCCluster pCluster = ccClusterData.getPrimaryCluster();
            CCCluster rCluster = ccClusterData.getRecoveryCluster();
            PresentationRow row = clustPres.createRow(pCluster.getId());
            row.addBean(pCluster, new Field[]{
                        Field.CC_PRIMARY_CLUSTER_LINK,
                        Field.CC_PRIMARY_CLUSTER_STATUS,});
            row.addBean(rCluster, new Field[]{
                        Field.CC_RECOVERY_CLUSTER_LINK,
                        Field.CC_RECOVERY_CLUSTER_STATUS
                    });

            row.addBean(ccClusterData);

            // Each event level is cast to the implementation class, and each of its duration
            // events gets its own detail row, created with the level's id, that carries both the
            // level bean and the event bean.
            for (Object o : ccClusterData.getMonitoredEventLevels().values()) {
                CCMonitoredEventLevel monEventLevelImpl = (CCMonitoredEventLevelImpl) o;
                for (CCDurationEventImpl evenImpl : (Collection<CCDurationEventImpl>) monEventLevelImpl.getDurationEvents().values()) {
                    PresentationRow confEventLevelRow = row.createDetailRow(monEventLevelImpl.getId());

                    confEventLevelRow.addBean(monEventLevelImpl);
                    confEventLevelRow.addBean(evenImpl);

                }
            }
        }

        Gadget left = createGeneralPropertyList();
        // The cluster table drives the configured events table, which shows the events of the
        // selected pair.
        Gadget right = helper.createMasterDetail(clustPres.createTable(), confEventsPres.createTable());
        return helper.createVerticalLayout(new Gadget[]{left, right});
    }

    private Gadget createGeneralPropertyList() {
        // The alerts come from the continental cluster itself, not from any cluster pair.
        FieldSet fieldset = modules.presentation().getFieldSet(new Field[]{
                    Field.CC_ALERTS
                });

        Presentation pres = modules.presentation().createPresentation(helper, "summaryGeneralPropertyList", fieldset);
        // A property list holds a single row, and the key "0" only serves to create it.
        PresentationRow row = pres.createRow("0");
        row.addBean(ccCluster, fieldset);
        return pres.createPropertyList();
    }
}
