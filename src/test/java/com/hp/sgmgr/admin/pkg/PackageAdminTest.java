/*
 * Exercises the package administration pages end to end. Each test starts from a freshly reset
 * sample cluster with AdminPage.fresh(), and may change that state first with cm(...) cluster
 * commands. It then opens a page from the Packages menu or by URL, submits it with ok(), and
 * checks the title and status of the logged operation. The effect is confirmed by opening another
 * package page only to read the package's row from pkgTable or srvTable, or by reading
 * Browser.view() directly. Tests share nothing beyond what fresh() resets, so their order does not
 * matter.
 */
package com.hp.sgmgr.admin.pkg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.sgmgr.Browser;
import com.hp.sgmgr.admin.AdminPage;

import org.junit.jupiter.api.Test;

/**
 * The package administration pages (run, run on nodes, halt, halt on nodes, move, switching,
 * node switching, service restart count) from the menu, against the cluster stand-in. In the
 * sample pkg1 (failover, service svc1) runs on node1, mnp1 (multi-node) on both nodes, and pkg2
 * (failover, switching disabled) is down.
 */
public class PackageAdminTest
{
    @Test
    public void runsAFailoverAndAMultiNodePackage() throws Exception
    {
        // Halting mnp1 on node2 leaves both pkg2 and mnp1 with something to run, so one visit
        // covers both package kinds.
        AdminPage p = AdminPage.fresh().cm("cmhaltpkg", "-n", "node2", "mnp1");
        // With both packages selected, the run page shows one command per package kind: cmmodpkg
        // -e for the failover pkg2 and cmrunpkg for the multi-node mnp1.
        String page = p.menu("packageRun.do", "Packages", "pkg2", "mnp1");
        assertTrue(page.contains("Command for failover packages: cmmodpkg -v -e pkg2"), page);
        assertTrue(page.contains("Command for multi-node packages: cmrunpkg -v mnp1"), page);
        p.ok();
        p.assertOperation("Run package mnp1", "Completed");

        // The halt page is opened only for its pkgTable rows, which show pkg2 up on node2 and mnp1
        // up on both nodes again.
        p.get("packageHalt.do?pkgName=pkg2");
        assertEquals("pkg2 Failover node2", p.row("pkgTable", "pkg2"));
        assertEquals("mnp1 Multi-node node2, node1 pkg1", p.row("pkgTable", "mnp1"));
    }

    @Test
    public void runsAPackageOnAChosenNodeEnablingNodeSwitching() throws Exception
    {
        // pkg1 is halted and its switching is disabled on node2, so running it there only succeeds
        // if the page also re-enables switching on that node.
        AdminPage p = AdminPage.fresh().cm("cmhaltpkg", "pkg1").cm("cmmodpkg", "-d", "-n", "node2", "pkg1");
        p.menu("packageRunNode.do", "Packages", "pkg1");
        // The enable=true field alongside the node2 choice asks the page to enable node switching
        // for pkg1 on node2 as part of the run.
        p.ok("nodesTable.rs", "node2", "enable", "true");
        p.assertOperation("Run package pkg1", "Completed");

        p.get("packageHalt.do?pkgName=pkg1");
        assertEquals("pkg1 Failover node2", p.row("pkgTable", "pkg1"));
        // The row on the node-switching disable page lists node2 and node1, the same row
        // enablesNodeSwitching expects after switching is enabled on node2, so the enable flag
        // took effect.
        p.get("packageDisableNodeSwitch.do?pkgName=pkg1");
        assertEquals("pkg1 Failover node2, node1", p.row("pkgTable", "pkg1"));
    }

    @Test
    public void haltsAPackage() throws Exception
    {
        AdminPage p = AdminPage.fresh();
        String page = p.menu("packageHalt.do", "Packages", "pkg1");
        assertTrue(page.contains("Command: cmhaltpkg -v pkg1"), page);
        p.ok();
        p.assertOperation("Halt package pkg1", "Completed");
        // The result text names node1, the node where pkg1 ran in the sample.
        assertTrue(p.text().contains("Package pkg1 halted on node node1."), p.text());

        p.get("packageRun.do?pkgName=pkg1");
        assertEquals("pkg1 Failover node1 Down (switching enabled) on node2 Down (switching enabled) on node1 mnp1",
                     p.row("pkgTable", "pkg1"));
    }

    @Test
    public void haltsAPackageAndOneThatDependsOnIt() throws Exception
    {
        AdminPage p = AdminPage.fresh();
        // Both packages are selected together and the page builds a single cmhaltpkg call that
        // names mnp1 before pkg1.
        String page = p.menu("packageHalt.do", "Packages", "mnp1", "pkg1");
        assertTrue(page.contains("Command: cmhaltpkg -v mnp1 pkg1"), page);
        p.ok();
        p.assertOperation("Halt packages mnp1, pkg1", "Completed");
        // Browser.view() is read in its line format, where each package's state appears as
        // package:<name>|status=...; both packages must be down.
        String view = Browser.view();
        assertTrue(view.contains("package:mnp1|status=down") && view.contains("package:pkg1|status=down"), view);
    }

    @Test
    public void haltsAPackageOnAChosenNode() throws Exception
    {
        AdminPage p = AdminPage.fresh();
        p.menu("packageHaltNode.do", "Packages", "mnp1");
        // Only node2 is chosen, so the later row lists node1 alone: mnp1 keeps running there.
        p.ok("nodesTable.rs", "node2");
        p.assertOperation("Halt package mnp1", "Completed");

        p.get("packageHalt.do?pkgName=mnp1");
        assertEquals("mnp1 Multi-node node1 pkg1", p.row("pkgTable", "mnp1"));
    }

    @Test
    public void movesAPackageToAnotherNode() throws Exception
    {
        AdminPage p = AdminPage.fresh();
        // The move page shows the halt step of the move, then node2 is chosen as the target.
        String page = p.menu("packageMove.do", "Packages", "pkg1");
        assertTrue(page.contains("Halt command: cmhaltpkg -v pkg1"), page);
        p.ok("nodesTable.rs", "node2");
        p.assertOperation("Move package pkg1 to node node2", "Completed");

        p.get("packageHalt.do?pkgName=pkg1");
        assertEquals("pkg1 Failover node2", p.row("pkgTable", "pkg1"));
    }

    @Test
    public void enablesPackageSwitching() throws Exception
    {
        AdminPage p = AdminPage.fresh();
        String page = p.menu("packageEnableAutoRun.do", "Packages", "pkg2");
        assertTrue(page.contains("Command: cmmodpkg -v -e pkg2"), page);
        p.ok();
        p.assertOperation("Enable switching of package pkg2", "Completed");

        // switching on, the cluster starts the halted package
        p.get("packageHalt.do?pkgName=pkg2");
        assertEquals("pkg2 Failover node2", p.row("pkgTable", "pkg2"));
    }

    @Test
    public void disablesPackageSwitching() throws Exception
    {
        AdminPage p = AdminPage.fresh();
        String page = p.menu("packageDisableAutoRun.do", "Packages", "pkg1");
        assertTrue(page.contains("Command: cmmodpkg -v -d pkg1"), page);
        p.ok();
        p.assertOperation("Disable switching of package pkg1", "Completed");

        p.get("packageEnableAutoRun.do?pkgName=pkg1");
        // After the disable, the row on the enable page carries no node names for pkg1.
        assertEquals("pkg1 Failover", p.row("pkgTable", "pkg1"));
    }

    @Test
    public void disablesNodeSwitching() throws Exception
    {
        AdminPage p = AdminPage.fresh();
        p.menu("packageDisableNodeSwitch.do", "Packages", "pkg1");
        // Only node2 is unchecked for switching, and the enable page afterwards lists node1 and
        // node2 as separate cells.
        p.ok("nodesTable.rs", "node2");
        p.assertOperation("Disable switching on nodes node2 for package pkg1", "Completed");

        p.get("packageEnableNodeSwitch.do?pkgName=pkg1");
        assertEquals("pkg1 Failover node1 node2", p.row("pkgTable", "pkg1"));
    }

    @Test
    public void enablesNodeSwitching() throws Exception
    {
        // Disabling switching on node2 first gives the enable page something to turn back on.
        AdminPage p = AdminPage.fresh().cm("cmmodpkg", "-d", "-n", "node2", "pkg1");
        p.menu("packageEnableNodeSwitch.do", "Packages", "pkg1");
        p.ok("nodesTable.rs", "node2");
        p.assertOperation("Enable switching on nodes node2 for package pkg1", "Completed");

        p.get("packageDisableNodeSwitch.do?pkgName=pkg1");
        assertEquals("pkg1 Failover node2, node1", p.row("pkgTable", "pkg1"));
    }

    @Test
    public void resetsTheRestartCountOfAService() throws Exception
    {
        AdminPage p = AdminPage.fresh();
        String page = p.menu("packageResetSrv.do", "Packages", "pkg1");
        // Before the reset, the second cell of svc1's row is 2; after it, the row reads "svc1 0
        // 3", so only that cell changes.
        assertEquals("svc1 2 3", p.row("srvTable", "svc1"));
        p.ok("srvTable.rs", "svc1");
        p.assertOperation("Reset the restart count of service svc1 of package pkg1", "Completed");

        p.get("packageResetSrv.do?pkgName=pkg1");
        assertEquals("svc1 0 3", p.row("srvTable", "svc1"));
    }

    @Test
    public void refusesOKWithNothingSelected() throws Exception
    {
        AdminPage p = AdminPage.fresh();
        p.get("packageHalt.do?pkgName=pkg1");
        // An empty value clears the package selection, so the halt page refuses to run anything.
        p.ok("pkgTable.rs", "");
        assertTrue(p.refused().contains("Select at least one package."), p.text());

        p.get("packageMove.do?pkgName=pkg1");
        // Plain ok() submits no node for the move and, below, no service for the reset; each page
        // refuses with its own message.
        p.ok();
        assertTrue(p.refused().contains("Select a node."), p.text());

        p.get("packageResetSrv.do?pkgName=pkg1");
        p.ok();
        assertTrue(p.refused().contains("Select a service."), p.text());
    }

    @Test
    public void refusesToMoveAPackageToANodeWhereItsSwitchingIsDisabled() throws Exception
    {
        // With switching for pkg1 disabled on node2, choosing node2 as the move target must be
        // refused.
        AdminPage p = AdminPage.fresh().cm("cmmodpkg", "-d", "-n", "node2", "pkg1");
        p.get("packageMove.do?pkgName=pkg1");
        p.ok("nodesTable.rs", "node2");
        assertTrue(p.refused().contains("Switching of package pkg1 is disabled on node node2."), p.text());

        // a new visit does not take over the refused operation's node
        p.get("packageMove.do?pkgName=pkg1");
        // The raw HTML is checked rather than the text, because a checked node checkbox would not
        // show in text().
        assertFalse(p.browser.page.body().contains("<input checked name=\"nodesTable.rs\""), p.text());
    }

    @Test
    public void refusesToRunAFailoverPackageOnTwoNodes() throws Exception
    {
        // pkg1 is halted so that the run-on-node page accepts it; then two nodes are submitted
        // comma-joined for one failover package.
        AdminPage p = AdminPage.fresh().cm("cmhaltpkg", "pkg1");
        p.get("packageRunNode.do?pkgName=pkg1");
        p.ok("nodesTable.rs", "node1,node2");
        assertTrue(p.refused().contains("Package pkg1 is a failover package: choose one node only."), p.text());
    }

    @Test
    public void dropsPackagesThePageCannotHandle() throws Exception
    {
        AdminPage p = AdminPage.fresh();
        // pkgName takes a comma-separated list, and each package the page cannot handle gets its
        // own message instead of failing the whole page.
        String page = p.get("packageRun.do?pkgName=nosuch,pkg1");
        assertTrue(page.contains("Package nosuch does not exist."), page);
        assertTrue(page.contains("Package pkg1 cannot be run here."), page);

        page = p.get("packageMove.do?pkgName=mnp1");
        assertTrue(page.contains("Package mnp1 is not a failover package."), page);

        // pkg2 is down in the sample, so the service reset page rejects it.
        page = p.get("packageResetSrv.do?pkgName=pkg2");
        assertTrue(page.contains("Package pkg2 is not running."), page);
    }

    @Test
    public void keepsTheServiceAfterARefusedReset() throws Exception
    {
        // a node that has left the cluster since the page was shown
        AdminPage p = AdminPage.fresh();
        p.get("packageResetSrv.do?pkgName=pkg1");
        // nodesTable_svc1 names the node for svc1's reset. node9 is not in cluster1, so the reset
        // is refused, and the unchanged row "svc1 2 3" shows nothing was applied.
        String page = p.ok("srvTable.rs", "svc1", "nodesTable_svc1", "node9");
        assertTrue(p.refused().contains("Node node9 is not a member of cluster cluster1."), page);
        assertEquals("svc1 2 3", p.row("srvTable", "svc1"));
    }
}
