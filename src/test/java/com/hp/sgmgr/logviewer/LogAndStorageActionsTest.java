package com.hp.sgmgr.logviewer;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.sgmgr.admin.AdminPage;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

/**
 * The cluster-log and package-log actions (links of the cluster status page, with consolidated
 * logging configured and its package "clog" running) and the storage action (System Tools menu
 * of a node's page) open the management web server's pages for the selection. The log
 * configuration file is this machine's, so the test puts its content back.
 */
public class LogAndStorageActionsTest
{
    private static final Path CLOG_FILE = Paths.get("/etc/rc.config.d/syslog-ng");

    @Test
    public void openTheLogAndStoragePagesOfTheSelection() throws Exception
    {
        byte[] before = Files.readAllBytes(CLOG_FILE);
        Path config = Files.createTempFile("clog", ".config");
        try
        {
            Files.writeString(CLOG_FILE, "CLOG_CONFIGURED=1\nCLOG_CONSOLIDATOR=1\n");
            Files.writeString(config, "PACKAGE_NAME clog\nPACKAGE_TYPE FAILOVER\nNODE_NAME node1\nNODE_NAME node2\n"
                              + "RUN_SCRIPT /etc/cmcluster/clog/clog.cntl\nHALT_SCRIPT /etc/cmcluster/clog/clog.cntl\n");
            AdminPage p = AdminPage.fresh().cm("cmapplyconf", "-f", "-P", config.toString()).cm("cmrunpkg", "-v", "clog");
            p.get("statusCluster.do");
            p.submit("DisplayClusterRedirectAction");
            assertTrue(p.browser.page.body().matches("(?s).*vseOpenWindow\\('https://[^':]+:2381/cgi-bin/clog/clog\\.cgi/"
                                                     + "\\?logfile=syslog\\.log&amp;type=syslog', 'dsau_cluster_log'.*"),
                       p.text());
            p.submit("selectedPackageId=pkg2");
            assertTrue(p.browser.page.body().matches("(?s).*vseOpenWindow\\('https://[^':]+:2381/cgi-bin/clog/clog\\.cgi/"
                                                     + "\\?logfile=pkg2\\.cntl\\.log&amp;type=package', 'dsau_pkg_log'.*"),
                       p.text());
            // the Troubleshooting menu's package log, for the package selected on the main page
            p.get("main.do");
            p.submit("DisplayPackageRedirectAction", "comp.summaryPackagesTable.table.rs", "pkg1");
            assertTrue(p.browser.page.body().contains("?logfile=pkg1.cntl.log&amp;type=package', 'dsau_pkg_log'"),
                       p.text());

            p.get("nodeProperties.do?nodeId=node2");
            p.submit("DisplayStorageRedirectAction");
            assertTrue(p.browser.page.body().matches("(?s).*vseOpenWindow\\('http://node2(\\.[^:']+)?:2301/fs/fs\\.cgi"
                                                     + "\\?toptab\\.sel=vg_tab', 'fsweb'.*"), p.text());
        }
        finally
        {
            Files.write(CLOG_FILE, before);
            Files.delete(config);
        }
    }
}
