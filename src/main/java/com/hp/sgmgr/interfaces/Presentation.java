/*
 * Describes a named view over a FieldSet. It creates rows that carry data, and renders them as a
 * property list, column table, matrix or field label. Setters control selection mode and whether
 * selection is enabled or bound to the menu, along with editable and required fields, a filter and
 * title parameters. setDetail and setMaster link one presentation to another in a master-detail
 * pair, and createDetailRow ties a row to its master row by id.
 */
package com.hp.sgmgr.interfaces;

import com.hp.sgmgr.utils.enums.BasicEnum;
import com.hp.vse.ui.glib.ColumnTableG;
import com.hp.vse.ui.glib.Gadget;

public interface Presentation {

	public abstract String getName();
	public abstract FieldSet getFields();
	public abstract PresentationRow createRow(String pres_row_id);
	/**
	 * Unlike createRow, it also takes master_row_id, which links the new row to a row of the
	 * master presentation.
	 */
	public abstract PresentationRow createDetailRow(String pres_row_id, String master_row_id);
	public abstract SELECTION_MODE getSelectionMode();
	public abstract void setSelectionMode(SELECTION_MODE selectionMode);
	public abstract boolean isMenuBound();
	public abstract void setMenuBound(boolean selectionEffectsMenu);
	public abstract boolean isSelectionEnabled();
	public abstract void setSelectionEnabled(boolean selectionEnabled);
	public abstract void setEditable(FieldSet fields, boolean editable);
	public abstract void setRequired(FieldSet fields, boolean required);
	public abstract void setDetail(Presentation presentation);
	public abstract Gadget createPropertyList();
	public abstract Gadget createPropertyList(int columns);
	public abstract ColumnTableG createTable();
	public abstract ColumnTableG createTable(FieldSet fieldSet);
	/**
	 * Builds a grid with one field's values down the rows and another's across the columns;
	 * keyFieldSet and detailPresentation are passed along to fill the cells.
	 */
	public abstract Gadget createMatrix(Field rowField, Field columnField, FieldSet keyFieldSet, Presentation detailPresentation);
	public abstract Gadget createFieldLabel(Field field);
	public abstract String getStringFieldLabel(Field field);
	public abstract void setFilter(Filter filter);
	public abstract void setTitleParams(Object objParams[]);
	public abstract void setMaster(Presentation mp);

	/**
	 * A private constructor limits this to SINGLE and MULTIPLE.
	 */
	public static class SELECTION_MODE extends BasicEnum {
		private SELECTION_MODE(String name) {
			super(name);
		}

		public static final SELECTION_MODE SINGLE = new SELECTION_MODE("SINGLE");
		public static final SELECTION_MODE MULTIPLE = new SELECTION_MODE("MULTIPLE");
	}
}
