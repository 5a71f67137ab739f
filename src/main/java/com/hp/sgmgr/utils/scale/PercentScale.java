/*
 * Percent scale: one unit, factor one, '%' both ways, two fraction digits.
 */
package com.hp.sgmgr.utils.scale;

import java.util.Locale;

public class PercentScale extends Scale {
	public PercentScale(Locale locale) {
		super(locale);
		addScaleUnit(new ScaleUnit("todo", 1, "%", "%", 2));
	}
}
