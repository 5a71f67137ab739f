/*
 * Reports whether validation passed, plus the list of collected results.
 */
package com.hp.sgmgr.interfaces.datamodel;

import java.util.List;

public interface ValidationResult
{
	public abstract boolean isValid();

	public abstract List getResults();
}
