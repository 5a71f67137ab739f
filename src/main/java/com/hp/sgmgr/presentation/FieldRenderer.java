/*
 * Base for per-type renderers that turn a field value into a UI gadget. Subclasses must implement
 * createGadget and may override toString and stringToValue. The help methods parse a string with
 * stringToValue and render the result through createGadget inside a styled wrapper. Shared helpers
 * build empty, not-applicable and totals cells and count UP status objects.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.StatusObject;
import com.hp.sgmgr.utils.Status;
import com.hp.sgmgr.utils.enums.BasicEnum;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.sgmgr.utils.gadgets.TextFormatG;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.StringG;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * field renderer - responsible for creating fields values.
 */
abstract class FieldRenderer
{
	private Class valueType;

	protected FieldRenderer(Class valueType)
	{
		this.valueType = valueType;
	}

	public Class getValueType()
	{
		return this.valueType;
	}

    public String toString(PageHelper helper, Field field, Object value) throws UnsupportedOperationException
    {
		throw new UnsupportedOperationException();
    }

    public abstract Gadget createGadget(PageHelper helper, Field field, Object value);

	public Gadget createValueForHelp(PageHelper helper, Field field, String str)
	{
		try
		{
			Object value = stringToValue(helper, field, str);
			Gadget inner;
			// A null result, as the default stringToValue always returns, shows the raw string
			// unchanged.
			if (value != null)
				inner = createGadget(helper, field, value);
			else
				inner = helper.createString(str);
			return new TextFormatG(helper.getContext(), helper.autoName(), inner, "helpFieldValue");
		}
		catch (ConvertException e)
		{
			// When conversion fails, the error style is added only in development builds;
			// otherwise the text looks like any other help value.
			boolean devExceptions = helper.getSession().getModuleRepository().build().isDevelopmentBuild();
			return new TextFormatG(helper.getContext(), helper.autoName(), helper.createString(str), devExceptions ? "helpFieldValueError" : "helpFieldValue");
		}
	}

	protected Object stringToValue(PageHelper helper, Field field, String str) throws ConvertException
	{
		return null;
	}

	public Gadget createInvalidValueForHelp(PageHelper helper, Field field, String str)
	{
		StringG inner = helper.createString(str);
		return new TextFormatG(helper.getContext(), helper.autoName(), inner, "helpFieldValue helpFieldValueError");
	}

	protected Gadget createEmptyGadget(PageHelper helper, Comparable cellValue)
	{
		StringG str = helper.createString("");
		str.setCellValue(cellValue);
		return str;
	}

	protected StringG createNAGadget(PageHelper helper, Comparable cellValue)
	{
		StringG str = helper.createString(helper.getResourceString("PropertyPage", "general", "na"));
		str.setCellValue(cellValue);
		return str;
	}

	protected Gadget createTotalsGadget(PageHelper helper, int up, int total, boolean sortByText)
	{
		String text = createTotals(up, total);
		StringG str = new StringG(helper.getContext(), helper.autoName(), text);
		// When sortByText is true the cell value is the totals text; otherwise it is the up count
		// as an Integer.
		if (sortByText)
			str.setCellValue(text);
		else
			str.setCellValue(new Integer(up));
		return str;
	}

	/**
	 * A negative count prints as "?", so createTotals(3, -1) gives "3 / ?".
	 */
	protected String createTotals(int up, int total)
	{
		return (up < 0 ? "?" : ("" + up)) + " / " + (total < 0 ? "?" : ("" + total));
	}

	protected int getUpCount(Collection col)
	{
		int count = 0;
		for (Iterator i = col.iterator(); i.hasNext(); )
		{
			// Every element must be a StatusObject or the cast fails; only Status.UP is counted.
			StatusObject comp = (StatusObject)i.next();
			if (comp.getStatus() == Status.UP)
				count++;
		}
		return count;
	}

	/**
	 * Matches on the localized label, not on the enum name. The first instance whose label equals
	 * str is returned, and if none matches a ConvertException is thrown.
	 */
	protected Object findEnumValue(PageHelper helper, Class enumClass, String str) throws ConvertException
	{
		List items = BasicEnum.getInstances(enumClass);
		for (Iterator i = items.iterator(); i.hasNext(); )
		{
			BasicEnum enumValue = (BasicEnum)i.next();
			if (helper.getLabel(enumValue).equals(str))
				return enumValue;
		}
		throw new ConvertException();
	}

	protected class ConvertException extends Exception {}

}
