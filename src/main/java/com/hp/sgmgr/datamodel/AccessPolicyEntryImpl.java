package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.datamodel.cmds.ValidationResultImpl;
import com.hp.sgmgr.interfaces.datamodel.AccessPolicyEntry;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;
import com.hp.sgmgr.interfaces.datamodel.ValidationResult;

/**
 * @see com.hp.sgmgr.interfaces.datamodel.AccessPolicyEntry
 */
public class AccessPolicyEntryImpl implements AccessPolicyEntry {

    String id;

    AccessPolicyEntry.HOST_TYPE hostType;

    String hostName = null;

    String userName;

    /**
     * Create a new Access Policy Role.
     *
     * @param id          unique ID for this role
     * @param type        defines what hosts match the policy
     * @param host        if type == SPECIFIED_NODE then this is the valid
     *                    host for the policy
     * @param user        who matches this policy
     */
    public AccessPolicyEntryImpl(String id, AccessPolicyEntry.HOST_TYPE type,
            String host, String user) {

        this.id = id;
        this.hostType = type;
        // Host and user are stored trimmed, so isMatch compares against the trimmed values. The
        // protected setters below store their argument as given, without trimming.
        if (host != null) {
            this.hostName = host.trim();
        }
        if (user != null) {
            this.userName = user.trim();
        }
    }

    /**
     * Return a unique ID for this element.
     */
    public String getId() {
        return this.id;
    }

    /**
     * Return the host type.
     */
    public AccessPolicyEntry.HOST_TYPE getHostType() {
        return this.hostType;
    }

    /**
     * Set the host type for this role.
     */
    protected void setHostType(AccessPolicyEntry.HOST_TYPE type) {

        this.hostType = type;
    }
    
    /**
     * Return the host name.
     */
    public String getHostName() {
        return hostName;
    }

    /**
     * Set the host name for this role.
     */
    protected void setHostName(String hostName) {
        
        this.hostName = hostName;
    }
    
    /**
     * Return the user name.
     */
    public String getUserName() {
        return this.userName;
    }

    /**
     * Set the user name for this role.
     */
    protected void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Gives the display text for a host type. For SPECIFIED_NODE the host name itself is returned,
     * which may be null.
     */
    protected static final String hostTypeToString(HOST_TYPE type,
            String hostName) {
        if (type == HOST_TYPE.ANY_NODE) {
            return "ANY_SERVICEGUARD_NODE";
        } else if (type == HOST_TYPE.CLUSTER_NODE) {
            return "CLUSTER_MEMBER_NODE";
        } else if (type == HOST_TYPE.SPECIFIED_NODE) {
            return hostName;
        } else {
            return "unknown";
        }

    }

  
    /**
     * Gathers every failure rather than stopping at the first, so one call can report both a host
     * and a user problem. The host is checked only for SPECIFIED_NODE.
     */
    protected static final ValidationResult checkRole(HOST_TYPE type,  
            String host, String user) {
    
        ValidationResultImpl res =new ValidationResultImpl();
        
        if (type == HOST_TYPE.SPECIFIED_NODE) {
            if (host == null || host.equals("")) {
                res.addFailureReason(ValidationFailure.REASON.HOST_NAME_IS_NULL_OR_EMPTY);
            } else {
                // Separators are checked after trimming. For example, " node1 " passes, but
                // "node1,node2" adds ONLY_1_HOST_ALLOWED.
                String hostName = host.trim();
                if (hostName.indexOf(" ") != -1 || hostName.indexOf(",") != -1
                        || hostName.indexOf(";") != -1 || hostName.indexOf(":") != -1) {
                    res.addFailureReason(ValidationFailure.REASON.ONLY_1_HOST_ALLOWED);
                }
            }
        }
        if (user == null || user.equals("")) {
            res.addFailureReason(ValidationFailure.REASON.USER_NAME_IS_NULL_OR_EMPTY);
        } else {
            // ANY_USER is the wildcard and skips the single-user check. It is compared before
            // trimming, so " ANY_USER" goes through the separator check instead.
            if (!user.equals ("ANY_USER")) {
                String userName = user.trim();
                if (userName.indexOf(" ") != -1 || userName.indexOf(",") != -1
                        || userName.indexOf(";") != -1 || userName.indexOf(":") != -1) {
                    res.addFailureReason(ValidationFailure.REASON.ONLY_1_USER_ALLOWED);
                }
            }
        }
        return res;
    }
    
    /**
     * Return <code>true</code> if the specified host and user match
     * this policy and <code>false</code> if they do not.
     */
    protected  boolean isMatch(String host, String user) {
        // These assertions run only when enabled. Without them, a null userName throws
        // NullPointerException at the comparison below.
        assert host != null;
        assert user != null;
        assert userName != null;
        if (hostType == HOST_TYPE.SPECIFIED_NODE) {
            assert hostName != null;
        }
        // The user matches if it equals the stored name or if the entry holds the ANY_USER
        // wildcard. Only then does the host type decide.
        if (!userName.equals(user)
                && !(userName.equals("ANY_USER"))) {
            return false;
        } else {
            if (hostType == HOST_TYPE.ANY_NODE) {
                return true;
            } else if (hostType == HOST_TYPE.CLUSTER_NODE) {
                // Nothing to do right now.
            }

            else if (hostType == HOST_TYPE.SPECIFIED_NODE) {
                if (!hostName.equals(host)) {
                    return false;
                }
            }
        }
        // Reached for CLUSTER_NODE with any host, for SPECIFIED_NODE with an equal host, and for
        // any other host type.
        return true;
    }
}
