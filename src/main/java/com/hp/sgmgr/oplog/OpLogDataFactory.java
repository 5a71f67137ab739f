/*
 * Implements the operation log interface with no data: getAllOperations returns null for any user,
 * and isAnOperationRunning always reports false.
 */
package com.hp.sgmgr.oplog;

import com.hp.sgmgr.interfaces.OperationLogIF;
import com.hp.sgmgr.interfaces.commandengine.Command;

/**
 * Stub implementation of OperationLogIF that provides no operations.
 */
public class OpLogDataFactory
   implements OperationLogIF
{
   //--------------------------------------------------
   public Command[] getAllOperations (String username)
   {
      return null;
   }

   //--------------------------------------------------
   public boolean isAnOperationRunning ()
   {
      return false;
   }
}
