/*
 * Holds one command's record as ten string fields. The fields are filled either all at once by the
 * full constructor or one "key=value" line at a time by parseAndSetValue, and get reads them back.
 * Both methods use the same ten key names, which differ from some field names: "cid" reaches id,
 * "display" reaches oplog_display, "user_name" reaches user and "completion_time" reaches
 * finish_time. So parsing "cid=42" into a fresh object makes get("cid") return "42".
 */
package com.hp.sgmgr.commandengine;

class CommandMetaData {
    /**
     * Every field starts null and stays null until set, so get returns null for it; the
     * no-argument constructor leaves all of them so, ready for line-by-line parsing.
     */
    protected String id = null;

    protected String oplog_display = null;

    protected String command = null;

    protected String description = null;

    protected String user = null;

    protected String smh_role = null;

    protected String start_time = null;

    protected String finish_time = null;

    protected String result = null;

    protected String failed_subcmd_id = null;

    CommandMetaData() {
        super();
    }

    /**
     * Stores each argument as given, with no checks, so any of them may be null.
     */
    CommandMetaData(String id, String oplog_display, String command,
            String description, String user, String smh_role, 
            String start_time, String finish_time, String result, 
            String failed_subcmd_id) {
        this.id             = id; 
        this.oplog_display  = oplog_display; 
        this.command        = command; 
        this.description    = description; 
        this.user           = user; 
        this.smh_role       = smh_role; 
        this.start_time     = start_time; 
        this.finish_time    = finish_time; 
        this.result         = result; 
        this.failed_subcmd_id   = failed_subcmd_id;
    }

    /**
     * Looks the name up by exact, case-sensitive match (compareTo equal to zero) against the same
     * keys parseAndSetValue accepts, so get("id") returns null because the key is "cid". A null
     * name, an unknown name and an unset field all give null, so callers cannot tell them apart.
     */
    String get(String fieldname) {
        if (fieldname == null) {
            return null;
        } else if (fieldname.compareTo("cid") == 0) {           // command id
            return id;
        } else if (fieldname.compareTo("command") == 0) {       // command string
            return command;
        } else if (fieldname.compareTo("display") == 0) {       // command string to display
            return oplog_display;
        } else if (fieldname.compareTo("description") == 0) {   // description
            return description;
        } else if (fieldname.compareTo("user_name") == 0) {     // original user name
            return user;
        } else if (fieldname.compareTo("smh_role") == 0) {      // smh role of original user
            return smh_role;
        } else if (fieldname.compareTo("start_time") == 0) {    // start time
            return start_time;
        } else if (fieldname.compareTo("completion_time") == 0) {   // finish time
            return finish_time;
        } else if (fieldname.compareTo("result") == 0) {      // result
            return result; 
        } else if (fieldname.compareTo("failed_subcmd_id") == 0) {      // failed_subcmd_id
            return failed_subcmd_id;
        }
        return null;
    }

    /**
     * Matches by prefix at the start of the line, so "cid_x=1" also sets id. The value is
     * everything after the first '=', so "k=a=b" gives "a=b". A line with no '=' stores the whole
     * line. A repeated key overwrites the earlier one. A null line throws NullPointerException.
     */
    boolean parseAndSetValue(String line) {
        if (line.indexOf("cid") == 0) { 
            id = line.substring(line.indexOf("=") + 1);
        } else if (line.indexOf("display") == 0) { 
            oplog_display = line.substring(line.indexOf("=") + 1); 
        } else if (line.indexOf("command") == 0) { 
            command = line.substring(line.indexOf("=") + 1);
        } else if (line.indexOf("user_name") == 0) { 
            user = line.substring(line.indexOf("=") + 1);
        } else if (line.indexOf("smh_role") == 0) { 
            smh_role = line.substring(line.indexOf("=") + 1);
        } else if (line.indexOf("description") == 0) { 
            description = line.substring(line.indexOf("=") + 1); 
        } else if (line.indexOf("result") == 0) { 
            result = line.substring(line.indexOf("=") + 1);
        } else if (line.indexOf("start_time") == 0) { 
            start_time = line.substring(line.indexOf("=") + 1);
        } else if (line.indexOf("completion_time") == 0) {
            finish_time = line.substring(line.indexOf("=") + 1);
        } else if (line.indexOf("failed_subcmd_id") == 0) {
            failed_subcmd_id = line.substring(line.indexOf("=") + 1);
        } else {
            // An unrecognised line changes no field and reports false, so callers can tell which
            // lines were taken.
            return false;
        }

        return true;
    }
}
