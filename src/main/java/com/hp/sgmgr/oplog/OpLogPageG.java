/*
 * Renders the operation log page: a sortable table of operations from the command engine, a bold
 * title for the selected operation, and a scrollable region showing that operation's captured
 * output. The constructor runs everything in order. It loads the operation list, then builds the
 * table, which also decides whether any operation is still running and which row is selected, and
 * then builds the title and the detail region from that selected row. Two page-load scripts scroll
 * the detail region to its bottom and jump the browser to the selected row's bookmark anchor.
 * While a listed operation is running, or a requested operation is not yet listed, the page
 * refreshes every five seconds.
 */
package com.hp.sgmgr.oplog;

import com.hp.sgmgr.interfaces.CommandEngineIF;
import com.hp.sgmgr.interfaces.OperationData;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.commandengine.Command;
import com.hp.sgmgr.interfaces.datamodel.ModelObjectTypes;
import com.hp.sgmgr.utils.DateType;
import com.hp.sgmgr.utils.MessageType;
import com.hp.sgmgr.utils.enums.BasicEnum;
import com.hp.sgmgr.utils.gadgets.BasePageG;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.IconG;
import com.hp.vse.ui.glib.LayoutG;
import com.hp.vse.ui.glib.NotifierButtonG;
import com.hp.vse.ui.glib.ScrollableRegionG;
import com.hp.vse.ui.glib.SpacerG;
import com.hp.vse.ui.glib.StringG;
import com.hp.vse.ui.notifiers.CloseWindowNotifier;
import com.hp.vse.ui.notifiers.SimpleNotifier;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.MissingResourceException;
import java.util.StringTokenizer;

public class OpLogPageG
      extends BasePageG
{
   private static final String BUNDLE = "com.hp.sgmgr.resources.localize";

   /**
    * Request parameter holding an operation ID; when it matches a listed operation, that row is
    * preselected.
    */
   public static final String	SYS_TRIGGER_CMD = "sysCmdReq";
   
   /**
    * Prefix of each row's anchor name; the table-load script uses the same prefix to jump to the
    * selected row.
    */
   private static final String	SCROLL_BOOKMARK_PREFIX = "scroller";
   final static String OPERATIONS_TABLE_NAME = "summaryTable";
   private CommandEngineIF	cmdEngine;
   private OperationData[]			operations;
   /**
    * Set while the table is built; when true, the page refreshes every five seconds.
    */
   private	boolean					isContainRunningOp_;
   private ColumnTableG			summaryTable_;
   private StringG			detailedTitle_;
   private SimpleNotifier	tableOnloadNotifier_;
   private SimpleNotifier	regionOnloadNotifier_;

   //--------------------------------------------------
   public OpLogPageG (Context context, Session session)
   {
      super (context, session, PageId.OPERATION_LOG, true);
      final String lnodeName = localSystem.getLocalNode().getComputerSystem().getHostName();

      cmdEngine = modules.getCommandEngine();
      setHelpTopic ("View_Operations_Log1");
      // Must run before the summary table is built, because table rows and selection lookups read
      // operations.
      readOperationData(cmdEngine);

      setPageTitle(helper.getResourceString("title", "label") + " (" + lnodeName + ")");

      // The table must exist before the title and detail region, because both look up the selected
      // row in it.
      summaryTable_ = createSummaryTable(context.getParameter(SYS_TRIGGER_CMD));

      // One width per column, in the order date, description, status, user.
      helper.setTableColumnWidths (summaryTable_, new int[] {175, 450, 75, 50});

      createDetaledRegionTitleAndNotifier(summaryTable_);
      Gadget detailedRegion = createDetailRegion(getSelectedOperation(summaryTable_));

      setLastUpdated (System.currentTimeMillis());
      // This flag is final only after createSummaryTable has added every row.
      if (isContainRunningOp_) {
         setPageRefresh(true);
         setPageRefreshSeconds(5);
      }
      else {
         setPageRefresh(false);
      }

      String id = detailedRegion.getName();
      // Script that keeps the end of the output visible by setting scrollTop to scrollHeight minus
      // clientHeight; e.g. with scrollHeight 900 and clientHeight 250, scrollTop becomes 650.
      regionOnloadNotifier_ = new SimpleNotifier( "document.getElementById('"+ id + "')"
                  + ".scrollTop=document.getElementById('" + id + "')"
                  + ".scrollHeight-document.getElementById('" + id + "').clientHeight");

      context.getPageLoadNotifier ().addNotifier (regionOnloadNotifier_);

      // Null when no row is selected, so no jump script is registered.
      if (tableOnloadNotifier_ != null) {
         context.getPageLoadNotifier ().addNotifier (tableOnloadNotifier_);
      }

      setPageContents(
         helper.createVerticalLayout (new Gadget[] {summaryTable_,
                                                    detailedTitle_,
                                                    detailedRegion}));
      createPageButtons(context);
   }

   //--------------------------------------------------
   private void createPageButtons(Context context)
   {
      addPageButton (new NotifierButtonG (context, "_OK",
                                          helper.getResourceString("okButton", "label"),
                                          new CloseWindowNotifier()));
   }

   //--------------------------------------------------
   private void readOperationData(CommandEngineIF engine)
   {
      operations = engine.getAllOperations();
      // An empty array lets every loop over operations skip null checks.
      if (operations == null)
         operations = new OperationData[0];
   }

   //--------------------------------------------------
   private OperationData getSelectedOperation(ColumnTableG table)
   {
      // Null when nothing is selected or when the selected ID is not in operations.
      return getOperationData( getSelectedOperationId(table) );
   }

   //--------------------------------------------------
   private void createDetaledRegionTitleAndNotifier(ColumnTableG table)
   {
      final OperationData operation = getSelectedOperation(table);
      // With no selection, the title pattern is formatted with an empty string in place of the
      // operation description.
      final String opString = (operation != null)
                              ? reformatDescription(operation.getDescription())
                              : "";
      final String title = MessageFormat.format(
              helper.getResourceString("detailedRegionTitle", "label"),
              new String[]{opString});

      detailedTitle_ = new StringG (getContext(), helper.autoName(), title);
      detailedTitle_.setBold(true);
   }

   //--------------------------------------------------
   private String getSelectedOperationId(ColumnTableG table)
   {
      // Only the first selected ID is used.
      Iterator iter = table.getSelection().iterator();

      String	selectedOperation = null;
      if (iter.hasNext()) {
         selectedOperation  = (String)iter.next();
      }
      return selectedOperation;
   }

   //--------------------------------------------------
   private OperationData getOperationData(String operationID)
   {
      if (operationID == null) return null;
      // Linear scan that compares IDs exactly; the first match wins.
      for (int s = 0; s < operations.length; s++) {
         if (operations[s].getID().compareTo(operationID) == 0)
            return operations[s];
      }
      return null;
   }

   //--------------------------------------------------
   protected Command.CommandStatus getOperationStatus(String id)
   {
      OperationData data = getOperationData(id);
      Command.CommandStatus status = null;

      if (data != null)
         status = data.getStatus();

      return status;
   }

   //--------------------------------------------------------------------------
   private ColumnTableG createSummaryTable(String sysCmdReqID)
   {
      // Four columns, with the default sort on column 0, the date column.
      ColumnTableG summaryTable = helper.createTable(OPERATIONS_TABLE_NAME, 4, true);
      // Reset here because addTableRow only ever sets it to true.
      isContainRunningOp_ = false;

      summaryTable.setOnClick(true);
      summaryTable.setScrolling(true, 150);
      summaryTable.setDefaultSortOrder(0, true);

      // A missing or empty parameter means no row is sought.
      boolean seekID = (sysCmdReqID != null && sysCmdReqID.length() != 0);
      boolean foundID = false;

      for (int s = 0; s < operations.length; s++)
      {
         // Every operation goes to addTableRow whether or not it matches; the match only decides
         // the selection below.
         if (seekID && operations[s].getID().equals(sysCmdReqID)) foundID = true;
         addTableRow(summaryTable, operations[s]);
      }

      // A requested ID that is not listed yet still turns on refresh, so the page keeps polling
      // until the operation appears.
      if (foundID)
         summaryTable.setSelection(new String[] {sysCmdReqID});
      else
         if (seekID) isContainRunningOp_ = true;

      // The selected ID names the row's anchor, e.g. ID 42 gives the script
      // window.location='#scroller42'.
      String selectOperation = getSelectedOperationId(summaryTable);

      if (selectOperation != null)
         tableOnloadNotifier_ = new SimpleNotifier("window.location='#"
                                                   + SCROLL_BOOKMARK_PREFIX
                                                   + selectOperation + "';");
      else
         tableOnloadNotifier_ = null;

      return summaryTable;
   }

   //--------------------------------------------------------------------------
   private void addTableRow(ColumnTableG table, OperationData data)
   {
      String user = data.getUser();
      // When the command engine runs as root, every operation is listed and non-root admin users
      // are tagged "(Admin)"; otherwise only the current user's operations are listed, and the
      // others return before any gadget is built.
      boolean rootConfig = cmdEngine.getSmhrunUser().equals("root");

      if ( rootConfig )
      {
         if ( !data.getUser().equals("root") && data.isUserAdmin())
            user += " (Admin)";
      }

      else
         if ( !user.equals (cmdEngine.getUser()) )
            return;

      boolean 		goodtime = false;
      long 	time;

      // Finished operations are dated by finish time and shown bold only within 2000 ms of
      // finishing, e.g. 1500 ms ago is bold and 2500 ms ago is not; any other status is dated by
      // start time, is always bold, and marks the page as having a running operation.
      if (data.getStatus() == Command.CommandStatus.COMPLETED ||
   	      data.getStatus() == Command.CommandStatus.KILLED    ||
   	      data.getStatus() == Command.CommandStatus.FAILED)
   	   {
   	      time = data.getFinishTime();
   	      if ((System.currentTimeMillis() - time) < 2000)
   	         goodtime = true;
   	   }
      	else
      	{
      	   time = data.getStartTime();
      	   goodtime = true;
      	   isContainRunningOp_ = true;
      	}

   	StringG description = helper.createString (reformatDescription (data.getDescription()));
   	description.setBold(goodtime);

   	BookmarkG operation = new BookmarkG (getContext(), helper.autoName(),
                  	         SCROLL_BOOKMARK_PREFIX + data.getID(), description);

   	BasicEnum commandStatus = data.getStatus();
   	// For display, KILLED is shown as FAILED, and CREATED is shown as RUNNING with the current
   	// time as its date.
   	if (commandStatus == Command.CommandStatus.KILLED)
   	   commandStatus = Command.CommandStatus.FAILED;
   	else if (commandStatus == Command.CommandStatus.CREATED)
   	{
   	   commandStatus = Command.CommandStatus.RUNNING;
   	   time = System.currentTimeMillis();
   	}

   	StringG status = helper.createString (helper.getLabel (commandStatus));
   	status.setBold (goodtime);

   	StringG date = helper.createString (new Date (time), DateType.OPERATION_TIME);
   	date.setBold (goodtime);

   	// The ordinal of the displayed status is the cell's sort key, so the column sorts by the
   	// mapped status and not by label text.
   	Gadget icon = myCreateIconString (helper.createIcon (commandStatus), status,
                  	       new Integer (commandStatus.getOrdinal()) );

   	StringG who = helper.createString (user);
   	who.setBold (goodtime);

   	// The operation ID is the row key; the table selection returns it, and OpLogGoToAction
   	// compares it with OPID.
   	table.addRow (new Gadget[] { date, operation, icon, who } ,
         	         data.getID(),
         	         Arrays.asList (new String[] {ModelObjectTypes.GENERIC.toString()}));
   }

   //--------------------------------------------------------------------------
   protected Gadget myCreateIconString(IconG icon, StringG string, Comparable sortKey)
   {
     // An empty StringG serves as the container: the icon, a 4-unit spacer, then the status text,
     // with sortKey as its cell value.
     StringG result = new  StringG(getContext(), helper.autoName(), "");
      icon.setAlignText (Gadget.Alignment.CENTER);
      result.append(icon);
      final int GAP = 4;
      result.append(new SpacerG(getContext(), helper.autoName(), 1, GAP));
      result.append(string);
      result.setCellValue(sortKey);
      return result;
   }

   /**
    * Loaded on first use by reformatDescription and reused after that.
    */
   private static Class cmdMsgClass;
   
   //--------------------------------------------------------------------------
   private String reformatDescription(String creationString)
   {
      // Has a key and 0 or more arguments separated by ~'s
      StringTokenizer toks = new StringTokenizer (creationString, "~");

      // A null or empty token means an empty description has no tokens and is returned unchanged.
      final int count = toks.countTokens();
      final String key = (count == 0) ? null : toks.nextToken();

      if ( count == 0 || key == null) return creationString;

      final String keyString = "Enum.CommandEngineIF.CMD_MSG." + key + ".label";

      String description;
      try {
         // The first token selects a CMD_MSG enum value whose label is a message pattern, and the
         // remaining tokens fill its placeholders; e.g. "KEY~a~b" formats the pattern with {0}=a
         // and {1}=b.
         description = helper.
            getLabel (BasicEnum.getByClassAndLabel (cmdMsgClass == null ? (cmdMsgClass = loadClass ("com.hp.sgmgr.interfaces.CommandEngineIF$CMD_MSG")) : cmdMsgClass, key));

         if (count != 1) {
            final String[] args = new String[count-1];
            for (int i=0; i<args.length; i++) {
               args[i] = toks.nextToken();
            }
            description = MessageFormat.format (description, (Object[])args);
         }

         // A brace left after formatting is treated as a sign of missing arguments, and a note
         // naming the key and the bundle is appended rather than throwing.
         if (description.indexOf("{") >= 0) description += " Missing arguments when formatting " + keyString + " in resource bundle " + BUNDLE + ".properties";

         return description;

      } catch (MissingResourceException e) {
         // A missing label leaves the raw description visible, followed by a note naming the
         // missing key.
         return creationString += " Missing property " + keyString + " in resource bundle " + BUNDLE + ".properties";
      }
   }


   /**
    * This method will read the stdmix output and make GUI objects
    * out of its contents
    * @param data The Operation we want to get GUI output from.
    * @return A gadget with appropriate handling for the operation
    */
   //--------------------------------------------------------------------------
   private Gadget createDetailRegion(OperationData data)
   {
      final ArrayList attachedOutput = new ArrayList ();

      if (data != null)
      {
         final StringBuffer outputFile =
                 cmdEngine.getOperationStdmixById(data.getID());
         if (outputFile != null)
         {
            final StringReader stringReader = new StringReader (outputFile.toString ());
            final BufferedReader input = new BufferedReader(stringReader);
            try
            {
               final StringG msg_statustime = helper.createString ("");
               // A start time of zero or less is shown as "Starting...".
               if (data.getStartTime() > 0)
               {
                  msg_statustime.append("Started: " + (new Date(data.getStartTime())).toString());
               }
               else
               {
                  msg_statustime.append("Starting...");
               }

               msg_statustime.setBold(true);
               attachedOutput.add (msg_statustime);
               
               String tempLine = new String ();
               String output_lines = "";
               StringG lines = new StringG (context, helper.autoName(), output_lines);
               tempLine = input.readLine();
               while (tempLine != null)
               {
                  // Each line that begins with "Executing:" closes the current block of plain
                  // lines and becomes its own bold heading; other lines are appended with a line
                  // break. A block can be empty, e.g. when the output starts with a heading.
                  if (tempLine.indexOf("Executing:") == 0)
                  {
                     attachedOutput.add (lines);

                     lines = new StringG (context, helper.autoName(), "");

                     StringG message =
                       new StringG(context,  helper.autoName(), tempLine);
                     message.setBold(true);
                     attachedOutput.add(message);
                  }
                  else
                  {
                     lines.append (tempLine);
                     lines.addLineBreak ();
                  }
                  tempLine = input.readLine();
               }
               attachedOutput.add (lines);

               StringG lastStatus = null;
               // lastStatus stays null for unfinished operations, and createDetailedLayout skips
               // null entries; any finished status other than COMPLETED is reported as "Failed".
               if (data.getFinishTime() > 0)
               {
                  lastStatus = helper.createString("");
                  lastStatus.append("Operation ");
                  if (data.getStatus () == Command.CommandStatus.COMPLETED)
                     lastStatus.append("Completed: ");
                  else
                     lastStatus.append("Failed: ");
                  lastStatus.append(((new Date(data.getFinishTime()))
                                                               .toString()));
                  lastStatus.setBold(true);
               }
               attachedOutput.add(lastStatus);
            }
            catch(IOException e)
            {
               attachedOutput.add(
           helper.createMessage(MessageType.ERROR,
                           helper.getResourceString (
                              "outputReadError", "label") ));
            }
         }
         else
         {
            attachedOutput.add(helper.createMessage(
                         MessageType.ERROR,
                         helper.getResourceString("outputReadError","label" ) ));
         }
      }

      // With no selection the array is empty, and the region shows an empty layout.
      final Gadget[] realOutput = new Gadget[attachedOutput.size()];
      for (int s = 0; s < realOutput.length; s++)
      {
          realOutput[s] = (Gadget) attachedOutput.get(s);

      }
      final Gadget details = createDetailedLayout(realOutput);

      //=== Create the region gadget at the bottom of page

      final int 	DETAILED_REGION_HEIGHT = 250;

      final ScrollableRegionG region = new ScrollableRegionG (getContext(), helper.autoName(),
            details, DETAILED_REGION_HEIGHT);

      region.setBorder (true);

      return region;
   }

   //--------------------------------------------------
   private Gadget createDetailedLayout(Gadget[] info)
   {
      int row = 0;
      // One-column layout in which each non-null gadget takes a row, with a spacer row before
      // every gadget after the first; e.g. three gadgets fill rows 0, 2 and 4, with spacers at
      // rows 1 and 3.
      LayoutG layout = new LayoutG (getContext(), helper.autoName(), 1, true);
      layout.addTableAttr("width", "95%");
      for (int s = 0; s < info.length; s++)
      {
         if (info[s] != null)
         {
            if (row > 0)
            {
               layout.setCell (row++, 0, new SpacerG (getContext(), helper.autoName(), 3, 0));
            }
            layout.setCell (row++, 0, info[s]);
         }
      }
      return layout;
   }
   
   
    //-----------------------------------------------------------------------
    // Loads a class by name, reporting a missing class as NoClassDefFoundError.
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (java.lang.ClassNotFoundException e) {
            // initCause keeps the ClassNotFoundException as the cause of the error that is thrown.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause( e );
        }
    }
}
