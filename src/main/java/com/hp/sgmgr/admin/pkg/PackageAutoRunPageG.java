/*
 * Base for pages that switch package auto-run on or off with cmmodpkg, using the -e or -d
 * prefixes. It offers only the advanced package table, with no simple summary and no nodes table,
 * plus a note about failures. The constructor builds the layout after the superclass has restored
 * or filtered the selected packages.
 */
package com.hp.sgmgr.admin.pkg;

import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.interfaces.datamodel.Node;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.LayoutG;

import java.util.Map;

public abstract class PackageAutoRunPageG extends PackageAdminPageG {
  protected static final String CMMODPKG_E = "cmmodpkg -v -e";
  protected static final String CMMODPKG_D = "cmmodpkg -v -d";

  public PackageAutoRunPageG(Context context, Session session, PageId pageId) {
    super(context, session, pageId);
    this.setHelpTopic("Modify_Auto_Run");
    this.createLayout(context);
  }

  /**
   * Returning null makes createLayout show the advanced view alone, or an error if no package
   * qualifies.
   */
  protected LayoutG getSimpleLayout(Context context) {
    return null;
  }

  protected String [] getPkgTableHeaders() {
    return new String [] {
      helper.getResourceString("pkg", "name"),
      helper.getResourceString("pkg", "type")
    };
  }

  protected Object [] getPkgTableRow(Context context, SGPackage pkg) {
    return new Object [] {
      pkg.getName(),
      helper.getLabel(pkg.getPackageType())
    };
  }

  /**
   * Returning null makes getAdvancedLayout leave out the nodes section, so no -n options appear.
   */
  protected ColumnTableG getNodesTable(Context context, Map nodes) {return null;}

  protected String [] getNodesTableHeaders() {return null;}

  protected Object [] getNodesTableRow(Context context, Node node) {return null;}

  protected LayoutG getNotes(Context context) {
    LayoutG layout = new LayoutG(context, helper.autoName(), 1);
    layout.setCell(0, 0, helper.createFieldLabel(
        helper.getResourceString("note", "title"), false, true));
    layout.setCell(1, 0, helper.createString(
        helper.getResourceString("note", "failure")));
    return layout;
  }

  /**
   * Generates the updateCommand() body: with the checked packages "p1,p2" the preview becomes
   * getCommand() followed by " p1 p2"; with none checked it shows the "selPkg" error text.
   */
  protected String getUpdateCommandJS() {
    StringBuffer buffer = new StringBuffer();
    String noPkg = helper.getResourceString("error",
      "selPkg");
    buffer.append("  var command = '").append(noPkg).append("';\n");
    buffer.append("  var pkgStr = getFormValue('").append(PKG_TABLE_LABEL).append(".rs');\n");
    buffer.append("  if (pkgStr != '') {\n");
    buffer.append("    command = '").append(getCommand()).append("';\n");
    buffer.append("    var pkgs = pkgStr.split(',');\n");
    buffer.append("    for (var i=0 ; i<pkgs.length ; i++) {\n");
    buffer.append("      command += ' ' + pkgs[i];\n");
    buffer.append("    }\n");
    buffer.append("  }\n");
    buffer.append("  document.getElementById('").append(COMMAND_LABEL).
      append("').value = command;\n");
    return buffer.toString();
  }
}
