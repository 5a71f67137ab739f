package com.hp.sgmgr.packageconfig;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.sgmgr.Browser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

/**
 * Apply a pending package configuration from packageConfigApply.do: the package file the
 * program writes goes to every node and into the cluster stand-in, a missing control script is
 * put on the nodes, and the next view shows the package.
 */
public class ApplyPackageTest
{
    @Test
    public void appliesThePackageFileAndDistributesTheScript() throws Exception
    {
        Browser.resetCluster();
        PackageConfigForms.removeConfigFolder("pkg2");
        PackageConfigForms pages = new PackageConfigForms();
        pages.browser.get("createModifyPackages.do?pkgName=pkg2");
        pages.press("OK", "runText", "300");
        pages.press("Apply");
        String log = pages.operationLog();
        assertTrue(log.contains("/etc/cmcluster/pkg2/pkg2.config distributed to node1."), log);
        Path config = Paths.get("/etc/cmcluster/pkg2/pkg2.config");
        assertTrue(Files.readString(config).matches("(?s).*\nRUN_SCRIPT_TIMEOUT +300\n.*"), Files.readString(config));
        assertTrue(Files.isExecutable(Paths.get("/etc/cmcluster/pkg2/pkg2.cntl")));
        assertTrue(Browser.view().contains("package:pkg2|run_script_timeout=300"));
        // the operation goes on to packageConfigClear.do, which ends at the main page
        String html = pages.followOperation();
        assertTrue(pages.browser.page.uri().toString().contains("clusterProperties.do"), pages.browser.page.uri().toString());
        assertTrue(html.contains("pkg2"), pages.text());
    }
}
