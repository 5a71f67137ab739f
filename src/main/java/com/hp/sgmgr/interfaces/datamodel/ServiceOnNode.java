/*
 * Reports one service's condition on a node: its status, restart counts attempted and allowed, its
 * restart policy, and the node itself.
 */
package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.enums.BasicEnum;

public interface ServiceOnNode
{
  
	public Status getStatus();
  public int getRestartsAttempted();
  public int getRestartsAllowed();
  public RESTART_POLICY getRestartPolicy();
  public Node getNode();
	
  //Restart policies.
  public static class RESTART_POLICY extends BasicEnum
  {   
    /**
     * The private constructor limits RESTART_POLICY to these four constants, including UNKNOWN.
     */
    public static final RESTART_POLICY UNKNOWN = new RESTART_POLICY ("unknown");
    public static final RESTART_POLICY LIMITED = new RESTART_POLICY ("limited");
    public static final RESTART_POLICY UNLIMITED = new RESTART_POLICY ("unlimited");
    public static final RESTART_POLICY DISALLOWED = new RESTART_POLICY ("disallowed");
    
    private RESTART_POLICY (String type)
    {
      super(type);
    }       
  }
  
}
