/*
 * Renders an object array as one string gadget built from the array's elements.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

import java.util.Arrays;
import java.util.List;

class ArrayRenderer extends FieldRenderer
{
  ArrayRenderer()
  {
    super(Object[].class);
  }

  @Override
  public Gadget createGadget(final PageHelper pageHelper, final Field field,
                             final Object valueObject)
  {
    // A null array gives an empty gadget with an empty string value.
    if (valueObject == null) return createEmptyGadget(pageHelper, "");

    Object[] objects = (Object[]) valueObject;
    // Arrays.asList wraps the array without copying it, and listToString turns that list into the
    // text that is displayed.
    final List objectList = Arrays.asList(objects);
    return pageHelper.createString(pageHelper.listToString(objectList));
  }


}
