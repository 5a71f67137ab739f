/*
 * Renders a status object as an alert summary gadget, and on help pages turns a help string into a
 * severity icon.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.StatusObject;
import com.hp.sgmgr.utils.Severity;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.sgmgr.utils.gadgets.TextFormatG;
import com.hp.vse.ui.glib.Gadget;

class AlertSummaryRenderer extends FieldRenderer
{
  AlertSummaryRenderer()
  {
    super(StatusObject.class);
  }

  @Override
  public Gadget createGadget(final PageHelper pageHelper, final Field field,
                             final Object valueObject)
  {
    // A missing status shows an empty gadget whose value is Severity.UNKNOWN.
    if (valueObject == null) return createEmptyGadget(pageHelper, Severity.UNKNOWN);

    return pageHelper.createAlertSummary((StatusObject) valueObject);
  }


  /**
   * Looks up the help string as a Severity constant through findEnumValue; if that throws
   * ConvertException, the raw string is shown in the helpFieldValueError format instead of an
   * icon.
   */
  public Gadget createValueForHelp(final PageHelper pageHelper, final Field field,
                                   final String helpString)
  {
    try {
      final Severity severity = (Severity) findEnumValue(pageHelper, Severity.class,
                                                         helpString);
      return pageHelper.createIcon(severity);
    } catch (ConvertException e) {
      return new TextFormatG(pageHelper.getContext(),
                             pageHelper.autoName(),
                             pageHelper.createString(helpString),
                             "helpFieldValueError");
    }
  }
}
