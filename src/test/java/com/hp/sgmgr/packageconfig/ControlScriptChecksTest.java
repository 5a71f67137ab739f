/*
 * Checks what controlScriptEdit.do refuses. An unknown package name gives a message. A relative
 * run path, or a log path outside cmcluster, is refused with the window still open. Afterwards the
 * review page shows pkg2's run script unchanged.
 */
package com.hp.sgmgr.packageconfig;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.sgmgr.Browser;

import org.junit.jupiter.api.Test;

/**
 * The input checks of controlScriptEdit.do: an unknown package, and script paths the package
 * refuses (the window stays open with the message, the paths stay as they were).
 */
public class ControlScriptChecksTest
{
    @Test
    public void refusesUnknownPackagesAndBadPaths() throws Exception
    {
        Browser.resetCluster();
        PackageConfigForms pages = new PackageConfigForms();
        pages.browser.get("controlScriptEdit.do?pkgName=nope&scriptAction=");
        assertTrue(pages.text().contains("Package nope is not configured in the cluster."), pages.text());

        pages.browser.get("createModifyPackages.do?pkgName=pkg2");
        pages.browser.get("controlScriptEdit.do?pkgName=pkg2&scriptAction=");
        // runPath still being in the form after the press shows that the window stayed open
        // instead of closing.
        pages.press("Save and Close", "runPath", "pkg2/run.sh");
        assertTrue(pages.text().contains("The path pkg2/run.sh must start with /."), pages.text());
        assertTrue(pages.form().containsKey("runPath"), pages.text());
        // logDefault null leaves the default-log checkbox unposted, so the given logPath is the
        // one checked.
        pages.press("Save and Close", "runPath", "/etc/cmcluster/pkg2/pkg2.cntl", "logDefault", null,
                    "logPath", "/var/tmp/pkg2.log");
        assertTrue(pages.text().contains("The path /var/tmp/pkg2.log must contain cmcluster."), pages.text());
        assertTrue(pages.form().containsKey("runPath"), pages.text());

        pages.browser.get("createModifyPackages.do?pkgName=pkg2");
        pages.press("OK");
        // The review shows the original pkg2.cntl marked <unchanged>, so neither refused path was
        // kept.
        assertTrue(pages.text().contains("Run script /etc/cmcluster/pkg2/pkg2.cntl <unchanged>"), pages.text());
    }
}
