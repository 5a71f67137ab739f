package com.hp.sgmgr.packageconfig;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.sgmgr.Browser;

import org.junit.jupiter.api.Test;

/**
 * Delete a halted package on packageDeleteConfirm.do: the cluster stand-in no longer has it
 * and the main page no longer lists it.
 */
public class DeletePackageTest
{
    @Test
    public void deletesAHaltedPackage() throws Exception
    {
        Browser.resetCluster();
        PackageConfigForms pages = new PackageConfigForms();
        pages.browser.get("packageDeleteConfirm.do?pkgName=pkg2");
        assertTrue(pages.text().contains("The configuration of these packages will be deleted from the cluster: pkg2"),
                   pages.text());
        pages.press("OK");
        assertTrue(pages.operationLog().contains("Package pkg2 deleted."));
        String html = pages.followOperation();
        assertTrue(html.contains("pkg1") && !html.contains("pkg2"), pages.text());
        assertFalse(Browser.view().contains("package:pkg2|"));
    }
}
