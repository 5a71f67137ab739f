/*
 * Chooses where to send the user after they pick a row in the operations table. It reads an
 * operation ID and three redirect targets that OpLogPageController.setOpLogContextParameters
 * stored in the context, and compares the ID with the first selected row. It then maps the command
 * engine's status for that operation to one of the targets. The stored fields are cleared before
 * the redirect, so each set of fields drives a single navigation.
 */
package com.hp.sgmgr.oplog;

import com.hp.sgmgr.interfaces.OperationData;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.utils.actions.ActionHelper;
import com.hp.sgmgr.utils.actions.BaseAction;
import com.hp.vse.ui.actions.Action;
import com.hp.vse.ui.actions.GoToAction;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.util.Iterator;

public class OpLogGoToAction
      extends BaseAction

{
      /**
       * Context keys shared by OpLogPageController, which writes them, and this action, which
       * reads them.
       */
      public static final String	FIELD_OPID = "OPID";
      public static final String	FIELD_REDIRECT_DEFAULT = "REDIRECT_DEFAULT";
      public static final String	FIELD_REDIRECT_IN_PROGRESS = "REDIRECT_IN_PROGRESS";
      public static final String	FIELD_REDIRECT_FAILURE = "REDIRECT_FAILURE";
   
   //--------------------------------------------------
   public Action perform (Context context, Session session, ActionHelper helper)
   {
      String OPID = PageG.get (context, FIELD_OPID);
      String redirectDefault = PageG.get (context, FIELD_REDIRECT_DEFAULT);
      String redirectInProgress = PageG.get (context, FIELD_REDIRECT_IN_PROGRESS);
      String redirectFailed = PageG.get (context, FIELD_REDIRECT_FAILURE);
      
      Iterator iter = ColumnTableG.getSelection (context, OpLogPageG.OPERATIONS_TABLE_NAME).iterator ();
      String selectedOperationId = null;

      // Takes the first non-null ID from the selection and stops as soon as one is found.
      for (; ((selectedOperationId == null) && iter.hasNext ()); ) {
         selectedOperationId  = (String)iter.next ();
      }
      
      String redirectTo = null;
     // The status-based redirect applies only when the selected row is the operation named by
     // OPID; any other selection, or a missing ID, goes to the main page.
     if ( (OPID != null) && (selectedOperationId != null) &&
           (OPID.compareTo (selectedOperationId) == 0) ) {
         OperationData OpData = session.getModuleRepository ().getCommandEngine ().getOperation (OPID);

         Command.CommandStatus operationStatus = null;
         if (null != OpData) {
            operationStatus = OpData.getStatus ();
         }

         if (operationStatus == Command.CommandStatus.RUNNING)
            redirectTo = redirectInProgress;
         else if (operationStatus == Command.CommandStatus.COMPLETED)
            redirectTo = redirectDefault;
         else if ( (operationStatus == Command.CommandStatus.FAILED) ||
                   (operationStatus == Command.CommandStatus.KILLED) )
            redirectTo = redirectFailed;
         // Reached for any other status, for an unknown operation, or when the target for the
         // status was not set; e.g. a RUNNING operation with no in-progress page falls back to the
         // default page, and then to the main page.
         if (null == redirectTo) {
            if (null != redirectDefault) {
               redirectTo = redirectDefault;
            } else {
               redirectTo = PageId.MAIN.getURL(); 
            }
         }
      } else {
         redirectTo = PageId.MAIN.getURL (); 
      }
     OpLogPageController.clearOpLogContextParameters (context);
      return new GoToAction (redirectTo);
   }
}
