package com.hp.sgmgr.packageconfig;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.sgmgr.Browser;

import org.junit.jupiter.api.Test;

/**
 * Check a pending package configuration from packageConfigApply.do: the cluster stand-in's
 * cmcheckconf errors reach the operation log, nothing is applied, the review page comes back.
 */
public class CheckPackageTest
{
    @Test
    public void showsTheErrorsOfTheCheck() throws Exception
    {
        Browser.resetCluster();
        PackageConfigForms pages = new PackageConfigForms();
        pages.browser.get("createModifyPackages.do?pkgName=pkg1");
        // pkg1 runs: its type cannot change
        pages.press("OK", "pkgType", "multiNodeT");
        pages.press("Check");
        String log = pages.operationLog();
        assertTrue(log.contains("The type of running package pkg1 cannot be changed."), log);
        String html = pages.followOperation();
        assertTrue(html.contains("Review the Package Changes"), pages.text());
        assertTrue(Browser.view().contains("package:pkg1|type=failover"));
    }
}
