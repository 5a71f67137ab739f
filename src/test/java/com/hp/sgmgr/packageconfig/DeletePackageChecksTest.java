package com.hp.sgmgr.packageconfig;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.sgmgr.Browser;

import org.junit.jupiter.api.Test;

/**
 * The checks of packageDeleteConfirm.do: unknown and running packages are refused; with nothing
 * left to delete there is no OK button.
 */
public class DeletePackageChecksTest
{
    @Test
    public void refusesUnknownAndRunningPackages() throws Exception
    {
        Browser.resetCluster();
        PackageConfigForms pages = new PackageConfigForms();
        pages.browser.get("packageDeleteConfirm.do?pkgName=nope,pkg1");
        assertTrue(pages.text().contains("Package nope is not configured in the cluster."), pages.text());
        assertTrue(pages.text().contains("These packages are running and cannot be deleted; halt them first: pkg1"),
                   pages.text());
        assertFalse(pages.browser.page.body().contains("value=\"OK\""), pages.text());
        assertTrue(Browser.view().contains("package:pkg1|"));
    }
}
