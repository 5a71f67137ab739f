/*
 * Builds a test page with a three-column table that has one row per field returned by
 * Field.getAllFields. Each row holds a ShortClass.fieldName key, the resource string looked up
 * under "Column." plus that key, and the help gadget the help module makes for the field. The
 * table becomes the page contents, and the main page button follows it.
 */
package com.hp.sgmgr.help;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.PageId;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.gadgets.BasePageG;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Context;

import java.util.Iterator;
import java.util.List;

public class FieldHelpTestPage extends BasePageG {

	public FieldHelpTestPage(Context ctx, Session session) {

		super(ctx, session, PageId.FIELD_HELP_TEST, true);

		setPageTitle("Field Help Test");

		ColumnTableG fieldTable = new ColumnTableG(helper.getContext(), "Fields table", 3);
		fieldTable.setTableHeaders(new String[] { "Field ID", "Title", "Help Text" });
		fieldTable.setColumnWidth(0, "250");
		fieldTable.setColumnWidth(1, "250");
		fieldTable.setColumnWidth(2, "100%");
		
		List fields = Field.getAllFields();
		for (Iterator i = fields.iterator(); i.hasNext();) {
			Field f = (Field) i.next();
			// Example: a field named state whose class is com.x.Pkg gives the key Pkg.state, so
			// the title lookup uses Column.Pkg.state.
			String fieldKey = getShortClassName(f.getFieldClass()) + "." + f.getFieldName();
			fieldTable.addRow(new Object[] {
				helper.createString(fieldKey),
				helper.createString(helper.getResourceString("Column." + fieldKey)),
				modules.help().createHelp(f, helper),
			});
		}

		setPageContents(fieldTable);
		
		addMainPageButton();
	}

	private String getShortClassName(Class c) {
		String className = c.getName();
		// A name with no dot gives lastIndexOf -1, so substring(0) keeps the whole name.
		return className.substring(className.lastIndexOf(".") + 1);
	}
}
