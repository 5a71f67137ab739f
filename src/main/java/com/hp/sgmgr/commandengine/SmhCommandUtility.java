/*
 * Runs commands through the platform's smhrun program, either as root or as the engine's smhrun
 * user, with SGPATH and SYSPATH added to the environment. runtimeExecHelper hands every call to
 * runtimeExecViaSmhRun. getBufferedFileReader opens a file inside a command's directory under the
 * fixed operations log path.
 */
package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.interfaces.commandengine.CommandEngineException;
import com.hp.sgmgr.interfaces.commandengine.DevelopmentPlatformConfig;
import com.hp.sgmgr.interfaces.commandengine.PlatformConfig;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * Command utility that runs commands through smhrun.
 */
abstract class SmhCommandUtility extends CommandUtility {

    CommandEngineImpl cmdEngine;

    SmhCommandUtility(CommandEngineImpl cmdEngine) {
        this.cmdEngine = cmdEngine;
    }

    final String getLoggedInUser() {
        return cmdEngine.getUser();
    }

    final boolean isSmhAdmin() {
        return cmdEngine.isAdmin();
    }

    final String getOperationsLogDirectory() {
        return "/var/opt/sgmgr/hpsmh/log";
    }

    /**
     * wantInputLine and breakSemi are ignored; only the command and forceRoot affect how the
     * process starts.
     */
    Process runtimeExecHelper(String command, boolean forceRoot, boolean wantInputLine, boolean breakSemi)
            throws CommandEngineException {
        return runtimeExecViaSmhRun(command, forceRoot);
    }

    // Runs the command via smhrun as root or as the smhrun user, adding SGPATH and SYSPATH to the environment
    private Process runtimeExecViaSmhRun(String command, boolean forceRoot) throws CommandEngineException {

        // forceRoot selects both the root environment and the root user; otherwise the normal
        // environment and the smhrun user are used.
        String[] env_tmp = (forceRoot == true) ? cmdEngine.getEnvironmentAsRoot() : cmdEngine.getEnvironment();
        String user = forceRoot == true ? "root" : cmdEngine.getSmhrunUser();

        String actualCommandToRun = PlatformConfig.PLATFORM.getPlatform().smhrun + " " + user + " " + command;

        // Two extra slots are added after the copied entries so that SGPATH and SYSPATH are always
        // the last two variables.
        String[] env = new String[env_tmp.length + 2];

        for (int i = 0; i < env_tmp.length; i++) {
            env[i] = new String(env_tmp[i]);
        }

        env[env.length - 2] = "SGPATH=" + PlatformConfig.PLATFORM.getPlatform().sgPath;
        env[env.length - 1] = "SYSPATH=" + PlatformConfig.PLATFORM.getPlatform().sysPath;

        if (DevelopmentPlatformConfig.DEBUG) {
            System.out.println("Executing: " + actualCommandToRun);
            System.out.println("forceRoot = [" + forceRoot + "]");

            System.out.println("ce.getSmhrunUser() = [" + cmdEngine.getSmhrunUser() + "]");
            System.out.println("ce.getUser() = [" + cmdEngine.getUser() + "]");
            for (int i = 0; i < env.length; i++) {
                System.out.println("ENV[" + i + "]=" + env[i]);
            }
        }

        try {
            // The exec call splits the command string on whitespace, so the user name and command
            // words become separate arguments to smhrun.
            return Runtime.getRuntime().exec(actualCommandToRun, env);
        } catch (IOException ioe) {
            throw new CommandEngineException(ioe, "Error: " + actualCommandToRun);
        }
    }

    /**
     * Opens fileName inside the command's ID directory under the operations log path; a missing
     * file is rethrown as a RuntimeException.
     */
    final BufferedReader getBufferedFileReader(UserCommand au, String fileName) {
        try {
            return new BufferedReader(new FileReader("/var/opt/sgmgr/hpsmh/log/" + au.getID() + '/' + fileName));
        } catch (FileNotFoundException fnfe) {
            throw new RuntimeException(fnfe);
        }
    }
}
