/*
 * Checks the refusals of createModifyPackages.do and its tabs, each through refused(). refused()
 * presses OK and requires both the message and a URI still ending in createModifyPackages.do.
 * Within a test, the calls run in one session, each from the page the previous refusal left. So
 * later calls undo earlier bad values (runCheck null, "3:", "4:", priorityCheck null) to reach the
 * next message. The cluster is reset once for the class, since refused input is never applied.
 */
package com.hp.sgmgr.packageconfig;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.sgmgr.Browser;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The input checks of createModifyPackages.do and its tabs: OK shows the message and stays on
 * the edit page, so nothing is reviewed or applied.
 */
public class PackageEditChecksTest
{
    @BeforeAll
    public static void cluster() throws Exception
    {
        Browser.resetCluster();
    }

    /** Presses OK with the changes on the shown tab and expects the message on the edit page. */
    private static void refused(PackageConfigForms pages, String message, String... changes) throws Exception
    {
        pages.press("OK", changes);
        assertTrue(pages.text().contains(message), pages.text());
        // The URI still ending in createModifyPackages.do shows that OK did not move on to the
        // review page.
        assertTrue(pages.browser.page.uri().toString().endsWith("createModifyPackages.do"), pages.text());
    }

    /** A new session on the edit page of pkg2 with the given tab shown. */
    private static PackageConfigForms pkg2Tab(String tab) throws Exception
    {
        PackageConfigForms pages = new PackageConfigForms();
        pages.browser.get("createModifyPackages.do?pkgName=pkg2");
        pages.tab(tab);
        return pages;
    }

    @Test
    public void unknownPackage() throws Exception
    {
        PackageConfigForms pages = new PackageConfigForms();
        pages.browser.get("createModifyPackages.do?pkgName=nope");
        assertTrue(pages.text().contains("Package nope is not configured in cluster cluster1."), pages.text());
        // With no OK button, an unknown package can't be sent on to review.
        assertFalse(pages.browser.page.body().contains("value=\"OK\""), pages.text());
    }

    @Test
    public void parameters() throws Exception
    {
        PackageConfigForms pages = new PackageConfigForms();
        pages.browser.get("createModifyPackages.do");
        refused(pages, "Enter a name.", "editPkgName", "");
        refused(pages, "A package named pkg1 already exists.", "editPkgName", "pkg1");
        refused(pages, "A name may not contain spaces", "editPkgName", "new pkg");
        // Leaving pkgNodes.rs out posts no node at all, which is what this message needs.
        refused(pages, "Select at least one node for the package.", "editPkgName", "pcnew", "pkgNodes.rs", null);
        refused(pages, "Enter a number for Order.", "node1Order", "first");
        refused(pages, "Enter a number for Run script timeout.", "node1Order", "1", "runCheck", "true", "runText", "soon");
        refused(pages, "Enter a number for Halt script timeout.", "runCheck", null, "haltCheck", "true", "haltText", "-");
        // None of the refused steps put pcnew in the cluster's view.
        assertFalse(Browser.view().contains("pcnew"));
    }

    @Test
    public void monitoredResources() throws Exception
    {
        PackageConfigForms pages = pkg2Tab("resources");
        refused(pages, "Enter a number for Service halt timeout (svc9).",
                "services", PackageConfigForms.list(3, "svc9", "Enabled", "later"));
        refused(pages, "The package already has a service named svc9.",
                "services", PackageConfigForms.list(3, "svc9", "Enabled", "1", "svc9", "Disabled", "2"));
        // "3:" is the services list with no rows, as list(3) with no cells gives. It clears the
        // bad service rows so that the resource's polling interval is the next check.
        refused(pages, "Enter a number for Polling interval (/vg/vg01/status).", "services", "3:",
                "ems", PackageConfigForms.list(4, "/vg/vg01/status", "often", "Automatic", "= UP"));
    }

    @Test
    public void roles() throws Exception
    {
        PackageConfigForms pages = pkg2Tab("roles");
        refused(pages, "Enter a user name.", "roles", PackageConfigForms.list(3, "", "node1", "Package administrator"));
        // The same user, host and role twice in one list is refused as a duplicate.
        refused(pages, "This role is already configured for that user and host.", "roles", PackageConfigForms.list(3,
                "oper5", "node1", "Package administrator", "oper5", "node1", "Package administrator"));
    }

    @Test
    public void dependencies() throws Exception
    {
        PackageConfigForms pages = pkg2Tab("dependencies");
        refused(pages, "Choose the package that dependency d1 depends on.",
                "deps", PackageConfigForms.list(4, "d1", "", "Up", "Same node"));
        refused(pages, "The package already has a dependency named d1.",
                "deps", PackageConfigForms.list(4, "d1", "mnp1", "Up", "Same node", "d1", "pkg1", "Up", "Same node"));
        // "4:" empties the dependency list. 3001 is one above the allowed 1 to 3000.
        refused(pages, "The priority must be a number from 1 to 3000.", "deps", "4:",
                "priorityCheck", "true", "priorityText", "3001");
        refused(pages, "Enter a number for Priority.", "priorityCheck", "true", "priorityText", "high");
        // priorityCheck null unchecks the priority, so "high" no longer blocks, and the timeout
        // check is the one reached.
        refused(pages, "Enter a number for Successor halt timeout.", "priorityCheck", null,
                "timeoutCheck", "true", "timeoutText", "never");
    }
}
