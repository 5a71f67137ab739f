/*
 * Creates packages on createModifyPackages.do, applies them, and checks Browser.view() and the
 * files under /etc/cmcluster. The first test creates a failover package with explicit node orders
 * and a run timeout, then a multi-node package on all nodes in a new session. The second test
 * creates a multi-node package on two chosen nodes. Each test first removes its packages' folders,
 * because /etc/cmcluster is kept between runs.
 */
package com.hp.sgmgr.packageconfig;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.sgmgr.Browser;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

/**
 * Create a failover and a multi-node package on createModifyPackages.do and apply them: the
 * cluster stand-in holds them, their control scripts are on the nodes, the next view lists them.
 */
public class CreatePackageTest
{
    @Test
    public void createsAFailoverAndAMultiNodePackage() throws Exception
    {
        Browser.resetCluster();
        PackageConfigForms.removeConfigFolder("pcfo");
        PackageConfigForms.removeConfigFolder("pcmn");

        PackageConfigForms pages = new PackageConfigForms();
        String html = pages.browser.get("createModifyPackages.do");
        assertTrue(html.contains("Create a Package"), pages.text());
        // node2 gets order 1 and node1 gets order 2. The view then has node2 order=1 and node1
        // order=2, so the order fields, not the selection order, decide.
        html = pages.press("OK", "editPkgName", "pcfo", "pkgNodes.rs", "node1,node2", "node1Order", "2",
                           "node2Order", "1", "runCheck", "true", "runText", "60");
        assertTrue(pages.text().contains("Package pcfo - Review the New Package"), pages.text());
        pages.press("Apply");
        html = pages.followOperation();
        assertTrue(html.contains("pcfo"), pages.text());
        String view = Browser.view();
        assertTrue(view.contains("package:pcfo|type=failover"), view);
        assertTrue(view.contains("package:pcfo|node:node2|order=1"), view);
        assertTrue(view.contains("package:pcfo|node:node1|order=2"), view);
        assertTrue(view.contains("package:pcfo|run_script_timeout=60"), view);
        // No run script is given, so the path checked here is the one the apply chose:
        // /etc/cmcluster/<name>/<name>.sh.
        assertTrue(view.contains("package:pcfo|run_script=/etc/cmcluster/pcfo/pcfo.sh"), view);
        assertTrue(Files.isExecutable(Paths.get("/etc/cmcluster/pcfo/pcfo.sh")));

        // A new PackageConfigForms has its own Browser, so pcmn starts in a new session.
        pages = new PackageConfigForms();
        pages.browser.get("createModifyPackages.do");
        pages.press("OK", "editPkgName", "pcmn", "pkgType", "multiNodeT", "nodesType", "allNodes");
        assertTrue(pages.text().contains("Multi-node"), pages.text());
        pages.press("Apply");
        assertTrue(pages.followOperation().contains("pcmn"), pages.text());
        view = Browser.view();
        assertTrue(view.contains("package:pcmn|type=multi_node"), view);
        // nodesType allNodes shows up as all_cluster_nodes=true rather than as a list of nodes.
        assertTrue(view.contains("package:pcmn|all_cluster_nodes=true"), view);
        assertTrue(Files.exists(Paths.get("/etc/cmcluster/pcmn/pcmn.sh")));
    }

    @Test
    public void createsAMultiNodePackageOnChosenNodes() throws Exception
    {
        Browser.resetCluster();
        PackageConfigForms.removeConfigFolder("pcmn2");
        PackageConfigForms pages = new PackageConfigForms();
        pages.browser.get("createModifyPackages.do");
        // choosing multi-node disables the order fields, so the browser posts none
        pages.press("OK", "editPkgName", "pcmn2", "pkgType", "multiNodeT", "pkgNodes.rs", "node1,node2",
                    "node1Order", null, "node2Order", null, "node3Order", null);
        pages.press("Apply");
        assertTrue(pages.followOperation().contains("pcmn2"), pages.text());
        String view = Browser.view();
        assertTrue(view.contains("package:pcmn2|node:node1|"), view);
        assertTrue(view.contains("package:pcmn2|node:node2|"), view);
        // node3's order field is left out like the others, and node3 is not in pkgNodes.rs, so
        // only node1 and node2 get the package.
        assertFalse(view.contains("package:pcmn2|node:node3|"), view);
    }
}
