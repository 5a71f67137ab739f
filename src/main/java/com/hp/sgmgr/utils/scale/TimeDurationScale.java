/*
 * Formats and parses time durations held as microseconds, using units from microseconds to days
 * whose words come from a resource bundle. The constructor registers the units from smallest to
 * largest, so the inherited unit search tries days first and settles on the largest unit that
 * shows the value within its allowed fraction digits. The minimal or default unit a caller passes
 * is looked up among the registered units by its Unit constant.
 */
package com.hp.sgmgr.utils.scale;

import com.hp.sgmgr.utils.TimeDuration;
import com.hp.sgmgr.utils.enums.BasicEnum;

import java.text.ParseException;
import java.util.Locale;
import java.util.ResourceBundle;

public class TimeDurationScale extends Scale {

	/**
	 * Standard unit for conversion API
	 */
	public static class Unit extends BasicEnum {
		/**
		 * Multipliers are microseconds per unit: 1, 1,000, 1,000,000, 60,000,000, 3,600,000,000
		 * and 86,400,000,000. Each is built from the constant above it, so the declarations must
		 * stay in this order.
		 */
		public static final Unit MICROSECONDS = new Unit("microseconds", 1, 0);
		public static final Unit MILLISECONDS = new Unit("milliseconds", 1000 * MICROSECONDS.multiplier, 1);
		public static final Unit SECONDS = new Unit("seconds", 1000 * MILLISECONDS.multiplier, 1);
		public static final Unit MINUTES = new Unit("minutes", 60 * SECONDS.multiplier, 0);
		public static final Unit HOURS = new Unit("hours", 60 * MINUTES.multiplier, 0);
		public static final Unit DAYS = new Unit("days", 24 * HOURS.multiplier, 0);

		private long multiplier;
		private int maxFractionDigits;

		private Unit(String id, long multiplier, int maxFractionDigits) {
			super(id);
			this.multiplier = multiplier;
			this.maxFractionDigits = maxFractionDigits;
		}
	}
	
	private ResourceBundle bundle;

    /**
     * Uses Locale.ENGLISH.
     */
    public TimeDurationScale(ResourceBundle resources) {
    	this(resources, Locale.ENGLISH);
    }
	
    public TimeDurationScale(ResourceBundle resources, Locale locale) {
		super(locale);
    	bundle = resources;
		addUnit(Unit.MICROSECONDS);
		addUnit(Unit.MILLISECONDS);
		addUnit(Unit.SECONDS);
		addUnit(Unit.MINUTES);
		addUnit(Unit.HOURS);
		addUnit(Unit.DAYS);
	}

	private void addUnit(Unit unit) {
		// The bundle needs '.in' and '.out' keys for each unit, read as comma-separated lists;
		// ResourceBundle.getString throws MissingResourceException when a key is absent.
		addScaleUnit(new ScaleUnit(unit, unit.multiplier, loc(unit, "in"), loc(unit, "out"), unit.maxFractionDigits));
	}

	private String loc(String key) {
		return bundle.getString("TimeDurationScale." + key);
	}
	
	private String loc(Unit unit, String key) {
		return bundle.getString("Enum.TimeDurationScale.Unit." + unit.toString() + "." + key);
	}

	public String toString(TimeDuration size) {
		return toString(size, Unit.SECONDS);
	}
	
	public String toString(TimeDuration size, Unit minimalUnit) {
		return toString(size, minimalUnit, RoundMode.NONE);
	}
	
	public String toString(TimeDuration size, Unit minimalUnit, RoundMode roundMode) {
		if (size.isUnlimited()) {
			return loc("unlimited");
		} else {
			// Unlimited durations bypass the scale and show the bundle's 'unlimited' text instead.
			return formatImpl(new Long(size.getMicroseconds()), false, getScaleUnit(minimalUnit), roundMode);
		}
	}
	
	public String toEditableString(TimeDuration size, Unit minimalUnit) {
		assert(!size.isUnlimited());
		return formatImpl(new Long(size.getMicroseconds()), true, getScaleUnit(minimalUnit), RoundMode.NONE);
	}
	
	public TimeDuration parse(String str, Unit defaultUnit) throws java.text.ParseException {
		Number n = parseImpl(str, getScaleUnit(defaultUnit));
		// longValue drops any fraction, so a value below one microsecond, such as 0.5 of the
		// smallest unit, becomes 0.
		long microseconds = n.longValue();
		if (microseconds < 0) {
			throw new ParseException("Negative value not allowed", 0);
		} else {
			return new TimeDuration(microseconds);
		}
	}
}
