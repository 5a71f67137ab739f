/*
 * Wraps another gadget in an HTML anchor named by a bookmark string, so the browser can jump to it
 * by fragment, and gives table cells a sort value. The sort value is fixed at construction: it is
 * the wrapped gadget's own cell value when that gadget implements CellValue, and otherwise the
 * bookmark text.
 */
package com.hp.sgmgr.oplog;

import com.hp.vse.ui.glib.CellValue;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.Gadget;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

//=================================================================================
//----- Bookmark Gadget ------------------------------
//=================================================================================
public class BookmarkG extends Gadget
                       implements CellValue
{
   private String	bookmark_;
   private	Gadget	wrappedG;
   private Comparable cellValue;

   //--------------------------------------------------
   public BookmarkG (Context context, String name, String bookmark, Gadget wrapped)
   {
      super (context, name);
      bookmark_ = bookmark;
      wrappedG = wrapped;
      
      // The value is read once here, and getCellValue returns this stored value rather than asking
      // the wrapped gadget again.
      if (wrappedG instanceof CellValue) {
         cellValue = ((CellValue)wrappedG).getCellValue ();
      } else {
         cellValue = bookmark;
      }
      
   }

   //--------------------------------------------------
   public NodeList getNodeList (Document doc)
   {
      Element aTag = doc.createElement ("a");
      aTag.setAttribute ("name", bookmark_);
      // The wrapped gadget's nodes become children of the anchor, so the returned list holds one
      // element, the anchor itself.
      appendChildren (aTag, wrappedG.getNodeList (doc));

      GNodeList	nodes = new GNodeList (doc);
      nodes.add (aTag);
      return nodes;
   }

   //--------------------------------------------------
   public String getBookmark ()
   {
      return bookmark_;
   }

   //--------------------------------------------------
   public Comparable getCellValue ()
   {
      return cellValue;
   }

}
