package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.CCNode;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

/**
 * @see com.hp.sgmgr.interfaces.datamodel.CCNode
 */
public class CCNodeImpl extends NamedObjectImpl implements CCNode {

    /**
     * Stays false until initReachable runs.
     */
    boolean reachable = false;
    
    /**
     * Package level access.
     */
    CCNodeImpl(String name) {
         this.id = name;
         this.name = name;
     }
    
    /**
     * The id is resolved as a host name. Any IOException, including an unknown host, marks the
     * node unreachable. The connect uses the system default timeout, so this can block the caller.
     */
    protected void initReachable() {

        Socket socket = null;
        try {

            InetAddress inet = InetAddress.getByName(this.getId());
            // The node counts as reachable if a TCP connection to this port succeeds.
            socket = new Socket(inet, 2301);
            reachable = true;

        } catch (IOException ioe) {
            reachable = false;
        } finally {
            try {
                if (socket != null) {
                    // The socket is closed straight away, because only the connection attempt
                    // matters.
                    socket.close();
                }
            } catch (IOException closeE) {
                // Nothing to do.
            }
        }
    }
    
    /**
     * @see com.hp.sgmgr.interfaces.datamodel.CCNode#isReachable
     */
    public boolean isReachable() {
        return this.reachable;
    }
}
