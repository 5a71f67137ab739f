/*
 * Changes pkg2's nodes, autorun, failover and failback policies and halt timeout in one OK, then
 * applies. It checks each new value in Browser.view(), together with a run timeout that was left
 * alone and stays at 600.
 */
package com.hp.sgmgr.packageconfig;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.sgmgr.Browser;

import org.junit.jupiter.api.Test;

/**
 * Modify a package's parameters and nodes on the parameters tab of createModifyPackages.do
 * and apply: the cluster stand-in holds the new values.
 */
public class ModifyPackageTest
{
    @Test
    public void changesParametersAndNodes() throws Exception
    {
        Browser.resetCluster();
        PackageConfigForms pages = new PackageConfigForms();
        pages.browser.get("createModifyPackages.do?pkgName=pkg2");
        assertTrue(pages.text().contains("Package pkg2 - Edit the Package Configuration"), pages.text());
        // autoRun null leaves the checkbox unposted, which becomes initial_autorun=disabled.
        // Posting only node1 drops node2 from the package.
        pages.press("OK", "pkgNodes.rs", "node1", "autoRun", null, "failover", "min_package_node",
                    "failback", "automatic", "haltText", "120");
        // The review names the min_package_node policy by its label.
        assertTrue(pages.text().contains("Node with the fewest packages"), pages.text());
        pages.press("Apply");
        assertTrue(pages.followOperation().contains("pkg2"), pages.text());
        String view = Browser.view();
        assertTrue(view.contains("package:pkg2|node:node1|order=1"), view);
        assertFalse(view.contains("package:pkg2|node:node2"), view);
        assertTrue(view.contains("package:pkg2|initial_autorun=disabled"), view);
        assertTrue(view.contains("package:pkg2|failover_policy=min_package_node"), view);
        assertTrue(view.contains("package:pkg2|failback_policy=automatic"), view);
        assertTrue(view.contains("package:pkg2|halt_script_timeout=120"), view);
        // The run timeout wasn't posted as changed, so the apply keeps the value pkg2 already had.
        assertTrue(view.contains("package:pkg2|run_script_timeout=600"), view);
    }
}
