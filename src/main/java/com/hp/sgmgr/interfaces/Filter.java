/*
 * Predicate that decides, for each PresentationRow, whether that row is included.
 */
package com.hp.sgmgr.interfaces;

public interface Filter {

	public boolean isIncluded(PresentationRow sobj);
}
