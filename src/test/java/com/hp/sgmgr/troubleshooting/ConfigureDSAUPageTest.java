/*
 * Exercises configureDSAU.do against the real log configuration file at CLOG_FILE. Tests that
 * write the file read its bytes first and write them back in finally, even when an assertion
 * fails. After Apply, the first test polls the file, since the rewrite can end after the response.
 * Then a second page loads the form again to see the stored values. The validation test only posts
 * the form and leaves the file alone.
 */
package com.hp.sgmgr.troubleshooting;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.sgmgr.admin.AdminPage;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

/**
 * The consolidated-logging configuration page (configureDSAU.do): applying it rewrites the log
 * configuration file (the HP-UX path, which development mode uses) through configApplyCLog.sh;
 * the file is this machine's, so the test puts its content back.
 */
public class ConfigureDSAUPageTest
{
    /**
     * This is a fixed system path, so the tests that touch it need read and write access. Without
     * it, readAllBytes throws before anything is changed.
     */
    private static final Path CLOG_FILE = Paths.get("/etc/rc.config.d/syslog-ng");

    /**
     * Alternating field names and values, passed to submit as varargs. They fill each field whose
     * absence the validation test reports, and they turn TCP on with port 514.
     */
    private static final String[] LOCAL = {"dsau_vg", "/dev/vgclog", "dsau_lv", "/dev/vgclog/lvol1",
        "dsau_fs", "/clog", "dsau_fsType", "vxfs", "dsau_fsOptions", "rw", "dsau_ipAddress", "192.168.10.60",
        "dsau_subnetAddress", "192.168.10.0", "dsau_tcpOption", "true", "dsau_tcpPort", "514"};

    @Test
    public void appliesTheConfiguration() throws Exception
    {
        // Raw bytes are kept so the restore is byte-for-byte, including encoding and line endings.
        byte[] before = Files.readAllBytes(CLOG_FILE);
        try
        {
            AdminPage p = AdminPage.fresh();
            p.get("configureDSAU.do");
            p.submit("ApplyDSAUConfigAction", LOCAL);
            assertTrue(p.operation().contains("Apply the consolidated-logging configuration"), p.text());
            String file = "";
            // Polls at most 100 times at 200 ms, about 20 seconds, until CLOG_CONFIGURED=1
            // appears. If it never does, the loop just ends, and the next assertion shows the
            // file.
            for (int i = 0; i < 100 && !file.contains("CLOG_CONFIGURED=1"); i++)
            {
                Thread.sleep(200);
                file = Files.readString(CLOG_FILE);
            }
            // Maps form values to file variables, e.g. dsau_vg /dev/vgclog becomes
            // CLOG_PKG_VOL_GRP=/dev/vgclog and tcpOption true with port 514 gives CLOG_TCP=1 and
            // CLOG_TCP_PORT=514. This local setup also writes CLOG_CONSOLIDATOR=1.
            assertTrue(file.contains("CLOG_CONFIGURED=1\nCLOG_CONSOLIDATOR=1\nCLOG_PKG_VOL_GRP=/dev/vgclog\n"), file);
            assertTrue(file.contains("CLOG_TCP=1\nCLOG_TCP_PORT=514\n"), file);

            // a new session reads the configuration back into the form
            AdminPage again = AdminPage.fresh();
            again.get("configureDSAU.do");
            // (?s) lets .* cross newlines. The value must follow the name within the same input
            // tag, since [^>]* stops at its end.
            assertTrue(again.browser.page.body().matches("(?s).*name=\"dsau_vg\"[^>]*value=\"/dev/vgclog\".*"),
                       again.text());
        }
        finally
        {
            Files.write(CLOG_FILE, before);
        }
    }

    @Test
    public void refusesAPortThatIsNoNumberAndMissingValues() throws Exception
    {
        AdminPage p = AdminPage.fresh();
        p.get("configureDSAU.do");
        // "5l4" has a letter l in place of the digit 1, so the numeric check must refuse it.
        String text = p.submit("ApplyDSAUConfigAction", "dsau_tcpOption", "true", "dsau_tcpPort", "5l4");
        assertTrue(p.refused().contains("TCP port must be a numeric value."), text);

        // With a valid port, the refusal lists each required field left unset, joined into one
        // text in this order.
        text = p.submit("ApplyDSAUConfigAction", "dsau_tcpOption", "true", "dsau_tcpPort", "514");
        assertTrue(p.refused().contains("CLOG_PKG_FS must be set. CLOG_PKG_FS_TYPE must be set. "
                                        + "CLOG_PKG_LOG_VOL must be set. CLOG_PKG_SUBNET must be set. "
                                        + "CLOG_PKG_IP must be set."), text);
    }

    @Test
    public void keepsTheConsolidatorOfARemoteConfiguration() throws Exception
    {
        byte[] before = Files.readAllBytes(CLOG_FILE);
        try
        {
            // A remote setup: this node is not the consolidator and names the consolidator's IP.
            // An Apply without fields must keep both lines.
            Files.writeString(CLOG_FILE, "CLOG_CONFIGURED=1\nCLOG_CONSOLIDATOR=0\nCLOG_CONS_IP=192.168.10.70\nCLOG_TCP=0\n");
            AdminPage p = AdminPage.fresh();
            p.get("configureDSAU.do");
            p.submit("ApplyDSAUConfigAction");
            assertTrue(p.operation().contains("Apply the consolidated-logging configuration"), p.text());
            String file = Files.readString(CLOG_FILE);
            assertTrue(file.contains("CLOG_CONSOLIDATOR=0\nCLOG_CONS_IP=192.168.10.70\n"), file);
        }
        finally
        {
            Files.write(CLOG_FILE, before);
        }
    }
}
