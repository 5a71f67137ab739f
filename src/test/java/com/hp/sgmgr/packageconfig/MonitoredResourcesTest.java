/*
 * Sets pkg2's subnet, one service and one monitored resource on the resources tab, applies, and
 * checks the values in Browser.view().
 */
package com.hp.sgmgr.packageconfig;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.sgmgr.Browser;

import org.junit.jupiter.api.Test;

/**
 * Modify a package's monitored subnets, services and event monitoring resources on the
 * resources tab of createModifyPackages.do and apply them to the cluster stand-in.
 */
public class MonitoredResourcesTest
{
    @Test
    public void changesSubnetsServicesAndResources() throws Exception
    {
        Browser.resetCluster();
        PackageConfigForms pages = new PackageConfigForms();
        pages.browser.get("createModifyPackages.do?pkgName=pkg2");
        pages.tab("resources");
        assertTrue(pages.text().contains("Monitored subnets"), pages.text());
        // list(3, ...) is one service row: name, fail fast and halt timeout. list(4, ...) is one
        // resource row: path, polling interval, start and up values.
        pages.press("OK", "network.rs", "10.1.1.0",
                    "services", PackageConfigForms.list(3, "svc9", "Enabled", "30"),
                    "ems", PackageConfigForms.list(4, "/vg/vg01/status", "90", "Deferred", "= UP ; > 2"));
        assertTrue(pages.text().contains("svc9 Fail fast enabled Halt timeout: 30 seconds"), pages.text());
        pages.press("Apply");
        pages.followOperation();
        String view = Browser.view();
        // The subnet was posted without an interconnect choice, and the view records
        // cluster_interconnect=no.
        assertTrue(view.contains("package:pkg2|subnet:10.1.1.0|cluster_interconnect=no"), view);
        assertTrue(view.contains("package:pkg2|service:svc9|failfast=enabled"), view);
        assertTrue(view.contains("package:pkg2|service:svc9|halt_timeout=30"), view);
        assertTrue(view.contains("package:pkg2|resource:/vg/vg01/status|start=deferred"), view);
        assertTrue(view.contains("package:pkg2|resource:/vg/vg01/status|polling_interval=90"), view);
        // Of the resource's up conditions, only the "> 2" entry is checked in the view.
        assertTrue(view.contains("package:pkg2|resource:/vg/vg01/status|up_value=> 2"), view);
    }
}
