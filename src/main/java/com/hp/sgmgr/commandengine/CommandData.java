/*
 * Holds the fixed metadata of one executed command: description, status, start and stop times,
 * result code, id, user, and display source. It also reads that command's output logs on demand.
 * The output getters build a path from the command id and fetch the file through the command
 * engine on each call, so this class keeps no copy of the output.
 */
package com.hp.sgmgr.commandengine;

import com.hp.sgmgr.interfaces.OperationData;
import com.hp.sgmgr.interfaces.commandengine.Command;

/**
 *    Completely encapsulates {@link Command} specific data: start date,
 * finish date, status, etc.
 */
class CommandData implements OperationData {

    private String    description_;

    private Command.CommandStatus     status_;

    private long     startTime_;

    private long     stopTime_;

    private int      resultCode_;

    private String    id_;

    private String    user_;

        private boolean         isUserAdmin_;

    private OperationData.DISPLAY_SOURCE dsrc_;

    /**
     * Used only to fetch the log files in the output getters.
     */
    private CommandEngineImpl ce_;

    /**
     * Constructor building a new {@link CommandData} instance.
     */
    CommandData(String     description,
                Command.CommandStatus  status,
                long        start,
                long        stop,
                int         resultCode,
                String      id,
                String      user,
                String  userRole,
                OperationData.DISPLAY_SOURCE dsrc,
                CommandEngineImpl ce) {

        ce_         = ce;
        id_         = id;
        description_= description;
        status_     = status;
        startTime_   = start;
        stopTime_     = stop;
        resultCode_ = resultCode;
        user_       = user;
        // Only the exact role "admin" counts. A null role or any other string, such as "Admin",
        // gives false.
        isUserAdmin_ = (userRole != null)?userRole.equals("admin"):false;
        dsrc_       = dsrc;

    }

    /**
     * @see OperationData#getDescription()
     */
    public final String getDescription() {

        return description_;
    }

    /**
     * @see OperationData#getDisplaySource()
     */
    public final DISPLAY_SOURCE getDisplaySource() {

        return dsrc_;
    }

    /**
     * @see OperationData#getStatus()
     */
    public final Command.CommandStatus getStatus() {

        return status_;
    }

    /**
     * @see OperationData#getStartTime()
     */
    public final long getStartTime() {

        return startTime_;
    }

    /**
     * @see OperationData#getFinishTime()
     */
    public final long getFinishTime() {

        return stopTime_;
    }

    /**
     * @see OperationData#getResultCode()
     */
    public final int getResultCode() {

        return resultCode_;
    }

    /**
     * @see OperationData#getID()
     */
    public final String getID() {

        return id_;
    }

    /**
     * @see OperationData#getUser()
     */
    public final String getUser() {

        return user_;
    }

    /**
     * @see OperationData#isUserAdmin()
     */
    public final boolean isUserAdmin() {

        return isUserAdmin_;
    }

    /**
     * @see OperationData#getStdout()
     */
    public final StringBuffer getStdout() {

        // The path is the log directory, then the id, then the file name, e.g. id "42" gives
        // /var/opt/sgmgr/hpsmh/log/42/stdout.log. Nothing is cached, so each call fetches the file
        // again.
        StringBuffer file = ce_.getFile(
                new StringBuffer().append("/var/opt/sgmgr/hpsmh/log/").append(id_).
                                append("/").append("stdout.log").toString(),
                                null);

        return file;
    }

    /**
     * @see OperationData#getStdmix()
     */
    public final StringBuffer getStdmix() {

        // This uses the same per-id directory as getStdout, reading the combined output file
        // stdmix.log.
        StringBuffer file = ce_.getFile(
                new StringBuffer().append("/var/opt/sgmgr/hpsmh/log/").append(id_).
                                append("/").append("stdmix.log").toString(),
                                null);

        return file;
    }

    /**
     * @see OperationData#getStderr()
     */
    public final StringBuffer getStderr() {

        // This uses the same per-id directory, reading stderr.log through the same engine call.
        StringBuffer file = ce_.getFile(
                new StringBuffer().append("/var/opt/sgmgr/hpsmh/log/").append(id_).
                                append("/").append("stderr.log").toString(),
                                null);

        return file;
    }



}// CommandData
