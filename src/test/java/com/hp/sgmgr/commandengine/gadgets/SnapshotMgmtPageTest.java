package com.hp.sgmgr.commandengine.gadgets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.sgmgr.Browser;
import com.hp.sgmgr.admin.AdminPage;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

/**
 * Snapshots (snapshotMgmt.do): the cluster's data saved to a snapshot file and loaded back, after
 * which the pages show the snapshot's cluster, not the live one; and a program started with
 * -Dcommandengine.snapshot=<file> (a JVM of its own). A load switches the whole program to the
 * snapshot, so the test ends with a save from node1, which switches it back to the live cluster.
 */
public class SnapshotMgmtPageTest
{
    private static final String LOG = "/var/opt/sgmgr/hpsmh/log/";

    @Test
    public void savesAndLoadsTheClusterData() throws Exception
    {
        String name = "snapshot-test-" + System.currentTimeMillis() + ".zip";
        AdminPage p = AdminPage.fresh();
        try
        {
            // a name leading out of the snapshot folder saves nothing
            p.get("snapshotMgmt.do");
            p.submit("SaveAction", "hostName", "node1", "saveFilename", "../" + name);
            assertFalse(Files.exists(Paths.get(LOG + "../" + name)), p.text());

            p.get("snapshotMgmt.do");
            p.submit("SaveAction", "hostName", "node1", "saveFilename", name);
            assertTrue(Files.size(Paths.get(LOG + name)) > 0, p.text());
            p.cm("cmhaltpkg", "pkg1");

            assertTrue(p.get("snapshotMgmt.do").contains(name), p.text());
            p.submit("LoadAction", "loadFilename", name);
            // pkg1 ran when the snapshot was taken
            assertTrue(p.get("statusPackage.do?packageId=pkg1").contains("There are no problems."),
                       p.text());
            p.get("main.do");
            p.submit(null, "comp.tabs", "oracleDatabases");
            assertTrue(p.browser.shown().contains("ORCL"), p.browser.shown());

            Process started = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"),
                                                 "-Dcommandengine.snapshot=" + LOG + name, Started.class.getName(),
                                                 "statusPackage.do?packageId=pkg1").redirectErrorStream(true).start();
            String out = new String(started.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            assertEquals(0, started.waitFor(), out);
            assertTrue(out.contains("Cluster Manager - cluster1") && out.contains("There are no problems."), out);
        }
        finally
        {
            p.get("snapshotMgmt.do");
            p.submit("SaveAction", "hostName", "node1", "saveFilename", "live-" + name);
            Files.deleteIfExists(Paths.get(LOG + name));
            Files.deleteIfExists(Paths.get(LOG + "live-" + name));
        }
        AdminPage live = AdminPage.fresh();
        live.cm("cmhaltpkg", "pkg1");
        assertTrue(live.get("statusPackage.do?packageId=pkg1").contains("The package is halted."), live.text());
    }

    /** The program in a JVM of its own: prints the page given, as served. */
    public static class Started
    {
        public static void main(String[] args) throws Exception
        {
            System.out.println(new Browser().get(args[0]));
            System.exit(0);
        }
    }
}
