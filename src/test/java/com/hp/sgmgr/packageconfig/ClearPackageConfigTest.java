/*
 * Checks three ways of dropping a pending package configuration: Cancel on the edit page, Cancel
 * on the review page of a new package, and a direct get of packageConfigClear.do. Each ends on
 * clusterProperties.do. controlScriptEdit.do serves as the probe, since its form has runPath only
 * while pkg2 is being edited. The second test checks that the values and messages of a cancelled
 * new package don't reach the next new package in the same session.
 */
package com.hp.sgmgr.packageconfig;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.sgmgr.Browser;

import org.junit.jupiter.api.Test;

/**
 * Cancel the pending package configuration (Cancel on the edit and review pages,
 * packageConfigClear.do): the main page follows, nothing is applied, the edits are gone.
 */
public class ClearPackageConfigTest
{
    @Test
    public void cancelAndClearDropThePendingConfiguration() throws Exception
    {
        Browser.resetCluster();
        PackageConfigForms pages = new PackageConfigForms();
        // with pkg2 being edited, its control script paths can be changed
        pages.browser.get("createModifyPackages.do?pkgName=pkg2");
        // runPath being present shows that the script window sees pkg2's pending configuration,
        // which is what the later checks expect to be gone.
        pages.browser.get("controlScriptEdit.do?pkgName=pkg2&scriptAction=");
        assertTrue(pages.form().containsKey("runPath"), pages.text());
        pages.browser.get("createModifyPackages.do?pkgName=pkg2");
        // The timeout is changed to 300 before Cancel; the final view still has 600, so the change
        // was never applied.
        pages.press("Cancel", "runText", "300");
        assertTrue(pages.browser.page.uri().toString().contains("clusterProperties.do"));
        pages.browser.get("controlScriptEdit.do?pkgName=pkg2&scriptAction=");
        assertFalse(pages.form().containsKey("runPath"), pages.text());

        pages.browser.get("createModifyPackages.do");
        // A new name leads OK to the review page, so this Cancel is the one on the review page.
        pages.press("OK", "editPkgName", "pccancel");
        pages.press("Cancel");
        assertTrue(pages.browser.page.uri().toString().contains("clusterProperties.do"));

        // pkg2 is opened again first so that packageConfigClear.do has a pending configuration to
        // drop.
        pages.browser.get("createModifyPackages.do?pkgName=pkg2");
        pages.browser.get("packageConfigClear.do");
        assertTrue(pages.browser.page.uri().toString().contains("clusterProperties.do"));
        pages.browser.get("controlScriptEdit.do?pkgName=pkg2&scriptAction=");
        assertFalse(pages.form().containsKey("runPath"), pages.text());

        String view = Browser.view();
        assertFalse(view.contains("pccancel"), view);
        assertTrue(view.contains("package:pkg2|run_script_timeout=600"), view);
    }

    @Test
    public void aCancelledPackageLeavesNothingToTheNext() throws Exception
    {
        Browser.resetCluster();
        PackageConfigForms.removeConfigFolder("pcnext");
        PackageConfigForms pages = new PackageConfigForms();
        pages.browser.get("createModifyPackages.do");
        // "soon" makes OK refuse, so the message appears and the package stays on the edit page.
        // The tab call below then posts 120 while moving to the dependencies tab, and OK with
        // priority 10 reaches the review page.
        pages.press("OK", "editPkgName", "pcold", "runCheck", "true", "runText", "soon");
        assertTrue(pages.text().contains("Enter a number for Run script timeout."), pages.text());
        pages.tab("dependencies", "runText", "120");
        pages.press("OK", "priorityCheck", "true", "priorityText", "10");
        pages.press("Cancel");

        pages.browser.get("createModifyPackages.do");
        // A fresh create page without the run timeout checkbox shows that pcold's values were
        // dropped.
        assertFalse(pages.form().containsKey("runCheck"), pages.text());
        pages.press("OK", "editPkgName", "pcnext", "pkgType", "multiNodeT", "nodesType", "allNodes");
        assertFalse(pages.text().contains("Enter a number"), pages.text());
        pages.press("Apply");
        pages.followOperation();
        String view = Browser.view();
        // no_timeout and the missing priority=10 show that none of pcold's settings reached
        // pcnext.
        assertTrue(view.contains("package:pcnext|run_script_timeout=no_timeout"), view);
        assertFalse(view.contains("package:pcnext|priority=10"), view);
    }
}
