// Stand-in for the absent gadget UI framework interface com.hp.vse.ui.glib.CellValue.
package com.hp.vse.ui.glib;

/**
 * Sort key protocol of table cells (ColumnTableG).
 */
public interface CellValue
{
    Comparable getCellValue();
}
