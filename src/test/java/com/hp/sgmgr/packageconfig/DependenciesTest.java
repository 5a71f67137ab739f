package com.hp.sgmgr.packageconfig;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.sgmgr.Browser;

import org.junit.jupiter.api.Test;

/**
 * Make a package depend on another, with priority and successor halt timeout, on the
 * dependencies tab of createModifyPackages.do and apply it to the cluster stand-in.
 */
public class DependenciesTest
{
    @Test
    public void addsADependencyWithPriorityAndTimeout() throws Exception
    {
        Browser.resetCluster();
        PackageConfigForms pages = new PackageConfigForms();
        pages.browser.get("createModifyPackages.do?pkgName=pkg2");
        pages.tab("dependencies");
        assertTrue(pages.text().contains("Package depended on"), pages.text());
        pages.press("OK", "deps", PackageConfigForms.list(4, "needs_mnp1", "mnp1", "Up", "Same node"),
                    "priorityCheck", "true", "priorityText", "20", "timeoutCheck", "true", "timeoutText", "45");
        assertTrue(pages.text().contains("needs_mnp1 mnp1=UP Same node"), pages.text());
        pages.press("Apply");
        pages.followOperation();
        String view = Browser.view();
        assertTrue(view.contains("package:pkg2|dependency:needs_mnp1|condition=mnp1=UP"), view);
        assertTrue(view.contains("package:pkg2|priority=20"), view);
        assertTrue(view.contains("package:pkg2|successor_halt_timeout=45"), view);
    }

    /** pkg1's dependency keeps its dependee, but the tab saves its condition as mnp1=UP. */
    @Test
    public void theReviewShowsAChangedCondition() throws Exception
    {
        Browser.resetCluster();
        PackageConfigForms pages = new PackageConfigForms();
        pages.browser.get("createModifyPackages.do?pkgName=pkg1");
        pages.tab("dependencies");
        pages.press("OK");
        assertTrue(pages.text().contains("Dependencies mnp1_dep mnp1 = UP Same node mnp1_dep mnp1=UP Same node Priority"), pages.text());
    }
}
