/*
 * Sets up the log directory for one user command and writes the shell script that runs all of its
 * subcommands, sending their output to separate stdout, stderr and combined logs. All of the work
 * happens in the constructor through setupLogging, which works out every path from the command's
 * log directory and ID, creates the directory, and then writes metadata.log and script.sh. On a
 * development platform both files are written locally and copied to the server. Otherwise a setup
 * script is written and run first to reset the log files and set their owner and mode. The run
 * script appends completion time, the failed subcommand index and the result to metadata.log, in
 * the colon-separated date form that transformGeneratedDateString reads back.
 */
package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.commandengine.utils.UnixPrintWriter;
import com.hp.sgmgr.interfaces.OperationLogIF;
import com.hp.sgmgr.interfaces.commandengine.CommandEngineException;
import com.hp.sgmgr.interfaces.commandengine.DevelopmentPlatformConfig;
import com.hp.sgmgr.interfaces.commandengine.PlatformConfig;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.StringTokenizer;

/**
 * Prepares the log directory of a user command and writes its metadata, setup script and the
 * script that runs all of its subcommands with their output redirected to the logs.
 */
class ScriptHelper {

    /**
     * The setup script is written under this name in the log directory and is deleted after it
     * runs unless debugging is on.
     */
    static final String UX_SETUP_SCRIPT = "setup-script.sh";
    static final String UX_SCRIPTLET = "scriptlet.sh";

    /**
     * Supplies the subcommands, ID, description, log directory and command engine used for every
     * generated file.
     */
    private UserCommand ac_;
    private CommandUtility cmdUtil;

    // The subcommands that need to be run
    private SubCommandImpl[] sc_;

    /**
     * Unix-side paths built from logDir_; the pc* fields point to the same files under
     * PC_OP_LOG_DIR and are only used for local writes during Windows development.
     */
    private String logDir_;
    private String pcLogDir_;
    private String soLog_; // stdout.log
    private String seLog_; // stderr.log
    private String smLog_; // stdmix.log
    private String mdLog_; // metadata.log
    private String pcMdLog_;
    /**
     * Each wrapped subcommand writes its exit status here; the run script reads it after every
     * subcommand and deletes it before exiting.
     */
    private String rcSwap_; // result.swp

    private String runScript_; // The script that will actually run everything
    private String pcRunScript_;

    private String setupScript_; // The script run to setup the logs for redirection and
    // metadata gathering
    private String setupScriptCmd_ = null;

    /**
     * Nothing here writes this file; the run script only removes it at each exit point.
     */
    private String scriptlet_;

    /**
     * Generates every file and runs the setup processes during construction, so creating a helper
     * can throw RuntimeException on I/O errors, failed copies or interruption.
     */
    ScriptHelper(UserCommand au_) {
        assert au_ != null;
        sc_ = au_.getSubCommands();
        ac_ = au_;
        cmdUtil = ac_.getCommandEngine().getCommandUtility();

        setupLogging();
    }

    /**
     * Order matters: the directory must exist before files are written, and on the non-development
     * path metadata.log must exist before the setup script runs.
     */
    private synchronized void setupLogging()
       {
        logDir_ = ac_.getCmdLogDirectory();

        pcLogDir_ = OperationLogIF.PC_OP_LOG_DIR + File.separator + ac_.getID();

        soLog_ = logDir_ + "/" + "stdout.log";
        seLog_ = logDir_ + "/" + "stderr.log";
        smLog_ = logDir_ + "/" + "stdmix.log";
        mdLog_ = logDir_ + "/" + "metadata.log";
        rcSwap_ = logDir_ + "/" + "result.swp";

        runScript_ = logDir_ + '/' + "script.sh";
        setupScript_ = logDir_ + '/' + UX_SETUP_SCRIPT;
        scriptlet_ = logDir_ + '/' + UX_SCRIPTLET;

        pcRunScript_ = OperationLogIF.PC_OP_LOG_DIR + File.separator + ac_.getID() + File.separator + "script.sh";
        pcMdLog_ = OperationLogIF.PC_OP_LOG_DIR + File.separator + ac_.getID() + File.separator + "metadata.log";

        // Built here but only executed on a development platform, where it creates the directory
        // on the server as well as locally.
        String mkDirCommand = ac_.getCommandEngine().getPlatformConfig().getPlatform().mkdir + " -p "
            + ac_.getCmdLogDirectory();
        // create the command log directory, also on the server when on a development platform
        if (DevelopmentPlatformConfig.PLATFORM.isDevelopmentPlatform()) {
            if (DevelopmentPlatformConfig.PLATFORM.isWindowsDevelopment()) {
                new File(pcLogDir_).mkdirs();
            } else if (DevelopmentPlatformConfig.PLATFORM.isLinuxDevelopment()) {
                new File(logDir_).mkdirs();
            }
            SystemCommand.runCommandAsRoot(mkDirCommand, cmdUtil);
        } else {
            File tmpDir = new File(logDir_);
            tmpDir.mkdirs();
            // Checks exists() rather than the result of mkdirs(), because mkdirs() also returns
            // false when the directory is already there.
            if (tmpDir.exists() == false) {
                throw new RuntimeException(new IOException("Unable to create directory " + logDir_));
            }
        }

        if (DevelopmentPlatformConfig.PLATFORM.isDevelopmentPlatform()) {
            generateMetaData();
            generateRunScript();

            // Copies the run script to runScript_ and the metadata to mdLog_ on the server; on
            // Windows the local source is the PC path, otherwise it is the same Unix path.
            String[] cmds = new String[] {
                    ((DevelopmentCommandUtility) cmdUtil).getCopyToServerCommandLine(DevelopmentPlatformConfig.PLATFORM.isWindowsDevelopment() ? pcRunScript_
                            : runScript_, getUXScriptLocation(), null),

                    ((DevelopmentCommandUtility) cmdUtil).getCopyToServerCommandLine(DevelopmentPlatformConfig.PLATFORM.isWindowsDevelopment() ? pcMdLog_
                            : mdLog_, mdLog_, null) };

            for (int i = 0; i < cmds.length; i++) {
                try {
                    // Waits for each copy so that both files are in place before the constructor
                    // returns; the copy's exit status is not checked.
                    cmdUtil.runtimeExecHelper(cmds[i], false, true, false).waitFor();
                } catch (CommandEngineException cee) {
                    throw new RuntimeException(cee);
                } catch (InterruptedException ie) {
                    throw new RuntimeException(ie);
                }
            }
        } else {
            // Should only occur on a UNIX-based platform ONLY!
            File tmpFile = new File(setupScript_);

            UnixPrintWriter p;
            try {
                p = new UnixPrintWriter(new BufferedWriter(new FileWriter(tmpFile)));
                p.println(cmdUtil.getScriptCopyrightHeader());
                p.println();

                // chmod the directory
                p.println(PlatformConfig.PLATFORM.getPlatform().chmod + " 755 " + logDir_);

                // The loop skips rm/touch for mdLog_ because generateMetaData writes it before
                // this script runs, and recreating it would erase the metadata; it still gets the
                // chown and chmod.
                String[] files = new String[] { soLog_, seLog_, smLog_, mdLog_, rcSwap_ };

                for (int i = 0; i < files.length; i++) {
                    if (!files[i].equals(mdLog_)) {
                        p.println("rm -f " + files[i]);
                        p.println(PlatformConfig.PLATFORM.getPlatform().touch + " " + files[i]);
                    }
                    // Every log ends up owned by the smhrun user with group hpsmh and mode 640.
                    p.println(PlatformConfig.PLATFORM.getPlatform().chown + " " + ac_.getCommandEngine().getSmhrunUser()
                            + ":hpsmh " + files[i]);
                    p.println(PlatformConfig.PLATFORM.getPlatform().chmod + " 640 " + files[i]);
                }

                p.flush();
                p.close();

                setupScriptCmd_ = ac_.getCommandEngine().getPlatformConfig().getPlatform().sh
                        + " " + setupScript_;

            } catch (IOException ioe) {
                throw new RuntimeException(ioe);
            }

            // Must come after the setup script is written and before it runs, so that the
            // chown/chmod lines for mdLog_ act on an existing file.
            generateMetaData();

            try {
                // Waits for completion so the log files exist with their final owners before the
                // run script is generated.
                Process pseudoSmhrunSetupProcess = cmdUtil.runtimeExecHelper(setupScriptCmd_, true);
                pseudoSmhrunSetupProcess.waitFor();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            if (!DevelopmentPlatformConfig.DEBUG) {
                tmpFile.delete();
            }

            generateRunScript();
        }

    }

    final String getUXScriptLocation() {
        return runScript_;
    }

    final String getUXLogLocation() {
        return logDir_;
    }

    final String getPCLogLocation() {
        return pcLogDir_;
    }

    // Appends stderr and stdout to their own logs and both to the stdmix log, keeping the exit code in rcSwap_
    private String wrapCommandLineForRedirectingToMultipleOutputs(String commandLine) {
        // The subcommand's stderr goes into the inner pipe and is appended to seLog_, while its
        // stdout goes out through fd 3 and is appended to soLog_; both tees write on into smLog_.
        // The exit code comes from the command itself, not from tee, because echo $? runs right
        // after it inside the innermost group.
        return new StringBuffer().append("(((").append(commandLine).append(" 2>&1 1>&3 ; echo $? > ").append(rcSwap_)
                .append(") | ").append(PlatformConfig.PLATFORM.getPlatform().tee).append(" -a ").append(seLog_)
                .append(") 3>&1 1>&2 | ").append(PlatformConfig.PLATFORM.getPlatform().tee).append(" -a ").append(soLog_)
                .append(") >> ").append(smLog_).append(" 2>&1").toString();
    }

    /**
     * Sends both streams only to the stdmix log and does not record an exit code in rcSwap_.
     */
    private String wrapCommandLineForRedirectingToStdmixOnly(String commandLine) {
        return new StringBuffer().append(commandLine).append(" >> ").append(smLog_).append(" 2>&1").toString();
    }

    private String generateDateRoutine(String prop) {
        // Produces a date command whose output is a line such as
        // completion_time=YY:MM:DD:hh:mm:ss, which transformGeneratedDateString reads back after
        // the key is removed.
        return PlatformConfig.PLATFORM.getPlatform().sysPath + "/date \"+" + prop + "=" + "%y:%m:%d:%H:%M:%S\"";
    }

    /**
     * Reads the six colon-separated fields as two-digit year, month, day, hour, minute and second,
     * in local time.
     */
    static long transformGeneratedDateString(String gDate) {
        try {
            StringTokenizer str = new StringTokenizer(gDate, ":");
            assert str.countTokens() == 6 : "Invalid date string!";

            // Create a calendar to work with.
            // Clear it first; since gDate has no milliseconds value, we
            // don't want it set to the current milliseconds from when this
            // class is instantiated via getInstance, or it will be out of
            // sync with what was actually stored by the operating system.
            Calendar ag = Calendar.getInstance();
            ag.clear();

            // The year gets a "20" prefix, and the month is reduced by one because Calendar months
            // start at zero.
            ag.set(Integer.parseInt("20" + str.nextToken()), Integer.parseInt(str.nextToken()) - 1, Integer.parseInt(str
                    .nextToken()), Integer.parseInt(str.nextToken()), Integer.parseInt(str.nextToken()), Integer.parseInt(str
                    .nextToken()));
            return ag.getTimeInMillis();
        } catch (Exception e) {
            // Any parse failure, including too few tokens when assertions are off, returns the
            // current time instead.
            return System.currentTimeMillis();
        }
    }

    /**
     * Overwrites the metadata file with key=value lines; newlines in values are flattened by
     * reformatString so each key stays on one line.
     */
    private final File generateMetaData() {
        UnixPrintWriter pw = null;
        File tmpFile = generateMetaDataFileObject();

        try {
            pw = new UnixPrintWriter(new BufferedWriter(new FileWriter(tmpFile)));

            pw.println("cid=" + reformatString(ac_.getID()));
            pw.println("display=" + ac_.getOpLogDisplay().toString());
            String commandStr = new String();
            pw.println("command=" + commandStr);
            pw.println("description=" + reformatString(ac_.getDescription()));
            String smhUser = ac_.getCommandEngine().getUser();
            pw.println("user_name=" + reformatString(smhUser));

            String smhRole;
            // On Windows or Linux development platforms the role is always recorded as admin,
            // whatever the engine reports.
            if (DevelopmentPlatformConfig.PLATFORM.isWindowsDevelopment() || DevelopmentPlatformConfig.PLATFORM.isLinuxDevelopment()) {
                smhRole = "admin";
            } else {
                if (ac_.getCommandEngine().isAdmin()) {
                    smhRole = "admin";
                } else {
                    smhRole = "nonadmin";
                }
            }

            pw.println("smh_role=" + reformatString(smhRole));
            // Uses the same colon layout as the date routine but without zero padding;
            // Integer.parseInt in transformGeneratedDateString accepts both forms.
            pw.println("start_time=" + getFormatedDate());

            pw.flush();
            pw.close();

            return tmpFile;
        } catch (IOException ioe) {
            throw new RuntimeException(ioe);
        }
    }

    private String getFormatedDate() {
        Calendar ag = Calendar.getInstance();
        ag.setTimeInMillis(System.currentTimeMillis());
        String s = new StringBuffer().append("").append(ag.get(Calendar.YEAR)).toString();
        s = s.substring(2) + ":";
        s = s + (ag.get(Calendar.MONTH) + 1) + ":";
        s = s + ag.get(Calendar.DATE) + ":";
        s = s + ag.get(Calendar.HOUR_OF_DAY) + ":";
        s = s + ag.get(Calendar.MINUTE) + ":";
        s = s + ag.get(Calendar.SECOND);
        return s;
    }

    /**
     * Writes the run script, which runs the subcommands in order and stops at the first one with a
     * nonzero exit code.
     */
    private final File generateRunScript() {
        UnixPrintWriter pw = null;
        File tmpFile = generateScriptFileObject();

        try {
            pw = new UnixPrintWriter(new BufferedWriter(new FileWriter(tmpFile)));

            pw.println(cmdUtil.getScriptCopyrightHeader());
            pw.println();

            // Only on development platforms does the run script reset the logs itself, because no
            // setup script runs there.
            if (DevelopmentPlatformConfig.PLATFORM.isDevelopmentPlatform()) {
                // First swipe the logs so we don't step on their data
                pw.println(PlatformConfig.PLATFORM.getPlatform().sysPath + "/rm -f " + smLog_);
                pw.println(PlatformConfig.PLATFORM.getPlatform().sysPath + "/touch " + smLog_);
                pw.println(PlatformConfig.PLATFORM.getPlatform().sysPath + "/rm -f " + soLog_);
                pw.println(PlatformConfig.PLATFORM.getPlatform().sysPath + "/touch " + soLog_);
                pw.println(PlatformConfig.PLATFORM.getPlatform().sysPath + "/rm -f " + seLog_);
                pw.println(PlatformConfig.PLATFORM.getPlatform().sysPath + "/touch " + seLog_);
                pw.println(PlatformConfig.PLATFORM.getPlatform().sysPath + "/rm -f " + rcSwap_);
            }

            // With no subcommands the loop writes nothing, and the script goes straight to
            // recording success.
            for (int i = 0; i < sc_.length; i++) {
                pw.println(wrapCommandLineForRedirectingToMultipleOutputs(sc_[i].getCommandLine()));

                pw.println("CMD_EXIT_CODE=`cat " + rcSwap_ + "`");
                pw.println();
                pw.println("if [ \"$CMD_EXIT_CODE\" != \"0\" ]");
                pw.println("then");

                pw.println(generateDateRoutine("completion_time") + " >> " + mdLog_);
                // The recorded id is the zero-based index; for example, if the second subcommand
                // fails, failed_subcmd_id=1 is written and no later subcommand runs.
                pw.println(PlatformConfig.PLATFORM.getPlatform().sysPath + "/echo " + "failed_subcmd_id" + "=" + i + " >> "
                        + mdLog_);
                pw.println(PlatformConfig.PLATFORM.getPlatform().sysPath + "/echo " + "result" + "=" + "$CMD_EXIT_CODE >> "
                        + mdLog_);
                pw.println(PlatformConfig.PLATFORM.getPlatform().sysPath + "/rm -f " + rcSwap_ + " " + scriptlet_);
                pw.println("  exit $CMD_EXIT_CODE");
                pw.println("fi");
                pw.println();
            }

            // This special failed_subcmd_id is indicative that every subcommand ran.
            pw.println(generateDateRoutine("completion_time") + " >> " + mdLog_);
            pw.println(PlatformConfig.PLATFORM.getPlatform().sysPath + "/echo " + "failed_subcmd_id" + "=" + "-1 >> "
                    + mdLog_);
            // This point is reached only if every subcommand exited with 0, so the result is
            // written as 0.
            pw.println(PlatformConfig.PLATFORM.getPlatform().sysPath + "/echo " + "result" + "=" + "0 >> " + mdLog_);
            pw.println(PlatformConfig.PLATFORM.getPlatform().sysPath + "/rm -f " + rcSwap_ + " " + scriptlet_);
            pw.println("exit 0");

            pw.flush();
            pw.close();

            return tmpFile;
        } catch (IOException ioe) {
            throw new RuntimeException(ioe);
        }
    }

    /**
     * Joins the lines of the input with single spaces; StringTokenizer drops empty tokens, so
     * "a\n\nb" becomes "a b" and an input made only of newlines becomes an empty string.
     */
    final static String reformatString(String nonEncoded) {
        StringTokenizer st = new StringTokenizer(nonEncoded, "\n", false);
        String ret = new String();
        while (st.hasMoreTokens()) {
            String tok = st.nextToken();
            ret += tok;

            if (st.hasMoreTokens()) {
                ret += " ";
            }
        }

        return ret;
    }

    /**
     * On Windows development the run script is written under the PC log directory; on every other
     * platform it goes to the Unix path.
     */
    private final File generateScriptFileObject() {
        if (DevelopmentPlatformConfig.PLATFORM.isWindowsDevelopment()) {
            return new File(pcRunScript_);
        } else {
            return new File(runScript_);
        }
    }

    private final File generateMetaDataFileObject() {
        if (DevelopmentPlatformConfig.PLATFORM.isWindowsDevelopment()) {
            return new File(pcMdLog_);
        } else {
            return new File(mdLog_);
        }
    }
}
