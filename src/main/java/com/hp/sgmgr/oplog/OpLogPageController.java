/*
 * Builds the operation log page for a request and manages the four context fields that tell
 * OpLogGoToAction which operation to check and where to redirect. The fields must be set before
 * that action runs for it to redirect by status, and the action clears them once it has chosen a
 * target.
 */
package com.hp.sgmgr.oplog;

import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.ControllerBase;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.PageG;

import java.io.IOException;

public class OpLogPageController
   extends ControllerBase
{
   //--------------------------------------------------
   public OpLogPageController()
      throws IOException
   {
   }

   //--------------------------------------------------
   public PageG createPage (Context context, Session session)
      throws IOException
   {
      return new OpLogPageG (context, session);
   }

   //--------------------------------------------------
   public static final void setOpLogContextParameters(Context context,
                                  String opId, String defaultPage,
                                  String inProgressPage,
                                  String failedPage)
   {
      // Any of these may be null: with no opId the action goes to the main page, and a missing
      // target page falls back to the default page or the main page.
      PageG.set (context, OpLogGoToAction.FIELD_OPID, opId);
      PageG.set (context, OpLogGoToAction.FIELD_REDIRECT_DEFAULT, defaultPage);
      PageG.set (context, OpLogGoToAction.FIELD_REDIRECT_IN_PROGRESS, inProgressPage); 
      PageG.set (context, OpLogGoToAction.FIELD_REDIRECT_FAILURE, failedPage);
      
   }
   
   //--------------------------------------------------
   public static final void clearOpLogContextParameters(Context context)
   {
      // With every field null, a later OpLogGoToAction sends the user to the main page.
      PageG.set (context, OpLogGoToAction.FIELD_OPID, null);
      PageG.set (context, OpLogGoToAction.FIELD_REDIRECT_DEFAULT, null);
      PageG.set (context, OpLogGoToAction.FIELD_REDIRECT_IN_PROGRESS, null);
      PageG.set (context, OpLogGoToAction.FIELD_REDIRECT_FAILURE, null);
   }
}
