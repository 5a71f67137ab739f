/*
 * Runs operations through the command engine of a node1 development session and then checks three
 * things: the command's result code, the operation that the engine records under the command's ID,
 * and the data model read again through the same session. The third test points the shared
 * development platform at node9 and puts the earlier server back in a finally block, so later
 * tests still talk to the usual server.
 */
package com.hp.sgmgr.commandengine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.sgmgr.Browser;
import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.DatamodelIF;
import com.hp.sgmgr.interfaces.ModuleRepository;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.commandengine.DevelopmentPlatformConfig;
import com.hp.sgmgr.interfaces.datamodel.SGNoCmviewclException;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.session.SessionImpl;
import com.hp.sgmgr.utils.Status;

import java.io.BufferedReader;
import java.util.Locale;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * Operations and views run by the command engine of a development-mode session through the
 * project's scripts, the remote-shell stand-in and the cluster stand-in.
 */
public class LiveCommandTest
{
    static ModuleRepository session()
    {
        return new SessionImpl("node1", "root", Locale.US).getModuleRepository();
    }

    static SGPackage pkg1(DatamodelIF datamodel) throws Exception
    {
        return datamodel.getLocalSystem().getCluster().getPackage("pkg1");
    }

    @Test
    public void anOperationChangesTheNextView() throws Exception
    {
        Browser.resetCluster();
        ModuleRepository session = session();
        CommandEngineIF engine = session.getCommandEngine();
        assertEquals(Status.UP, pkg1(session.getDatamodel()).getStatus());

        // The data source builds the halt command for the named package; the result code is read
        // right after runCommand returns, so the call with true is expected to have finished the
        // command.
        Command halt = engine.getDataSource().getHaltPackageCommand(new String[] {"pkg1"}, null);
        engine.runCommand(halt, true);

        assertEquals(0, halt.getResultCode());
        assertEquals(Command.CommandStatus.COMPLETED, engine.getOperation(halt.getID()).getStatus());
        // Reading the status again through the session's data model must now show DOWN where it
        // showed UP before the halt.
        assertEquals(Status.DOWN, pkg1(session.getDatamodel()).getStatus());
    }

    /** The cluster software refuses (exit 1): the operation log shows it failed, with the reason. */
    @Test
    public void aRefusedOperationFailsAndChangesNothing() throws Exception
    {
        Browser.resetCluster();
        ModuleRepository session = session();
        CommandEngineIF engine = session.getCommandEngine();

        // pkg1 is already UP on node1, so a request to run it on node2 is the case the cluster
        // software refuses.
        Command run = engine.getDataSource().getRunPackageCommand(new String[] {"pkg1"}, new String[] {"node2"}, false);
        engine.runCommand(run, true);

        assertEquals(1, run.getResultCode());
        assertEquals(Command.CommandStatus.FAILED, engine.getOperation(run.getID()).getStatus());
        // Stderr comes as a Reader; its lines are joined with newlines so the refusal text can be
        // searched.
        String stderr = new BufferedReader(run.getStderr()).lines().collect(Collectors.joining("\n"));
        assertTrue(stderr.contains("already running"), stderr);
        // The refused run leaves pkg1 on node1.
        assertEquals("node1", pkg1(session.getDatamodel()).getCurrentNode().getNode().getName());
    }

    /**
     * On a node without the cluster software, viewCluster.sh exits 199 saying "cmviewcl not found":
     * the data model reports it as such, and main.do answers with its error page.
     */
    @Test
    public void withoutTheClusterSoftwareTheViewReportsNoCmviewcl() throws Exception
    {
        Browser.resetCluster();
        // The current server is saved so that the finally block can restore it; the platform
        // setting is shared by every session made afterwards.
        String server = DevelopmentPlatformConfig.PLATFORM.getDevelopmentServer();
        DevelopmentPlatformConfig.PLATFORM.setDevelopmentServer("node9");
        try
        {
            DatamodelIF datamodel = new SessionImpl("node9", "root", Locale.US).getModuleRepository().getDatamodel();
            // The data model only fails when getLocalSystem is called, not when the session is
            // built.
            assertThrows(SGNoCmviewclException.class, datamodel::getLocalSystem);

            Browser browser = new Browser();
            String html = browser.get("main.do");
            // main.do redirects to the generic error page with message 5 instead of showing the
            // cluster.
            assertTrue(browser.page.uri().toString().endsWith("genericError.do?genericErrorMsg=5"),
                       browser.page.uri().toString());
            assertTrue(html.contains("Check that the cluster software is installed"), html);
        }
        finally
        {
            DevelopmentPlatformConfig.PLATFORM.setDevelopmentServer(server);
        }
    }
}
