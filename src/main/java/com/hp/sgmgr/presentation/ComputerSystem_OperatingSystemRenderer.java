/*
 * Turns a three-element array of OS type, version and virtual environment into one display string,
 * adding the environment label in parentheses when one applies. The version object becomes the
 * cell value.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.ComputerSystem;
import com.hp.sgmgr.utils.Version;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.StringG;

import java.text.MessageFormat;

class ComputerSystem_OperatingSystemRenderer extends FieldRenderer
{
    ComputerSystem_OperatingSystemRenderer()
    {
        super(Object[].class);
    }

    public Gadget createGadget(PageHelper helper, Field field, Object value)
    {
        // A null value gives an empty cell whose cell value is a new Version.
        if (value == null)
            return createEmptyGadget(helper, new Version());
        // Elements are read by position, so the array must hold the OS type, version and virtual
        // environment in that order.
        Object values[] = (Object[])value;
        ComputerSystem.OS_TYPE osType = (ComputerSystem.OS_TYPE)values[0];
        Version osVersion = (Version)values[1];
        ComputerSystem.VIRTUAL_ENV osVirtualEnv = (ComputerSystem.VIRTUAL_ENV)values[2];
        String osText;
        // For the UNKNOWN type the version is left out and only the type label is shown.
        if (osType == ComputerSystem.OS_TYPE.UNKNOWN)
            osText = helper.getLabel(osType);
        else
            osText = (new StringBuffer())
                        .append(helper.getLabel(osType))
                        .append(" ")
                        .append(osVersion.toString())
                        .toString();
        // NONE and UNKNOWN both leave the text unchanged; otherwise a type label "A" with version
        // "2" and environment label "B" becomes "A 2 (B)".
        if (osVirtualEnv != ComputerSystem.VIRTUAL_ENV.NONE && osVirtualEnv != ComputerSystem.VIRTUAL_ENV.UNKNOWN)
            osText = MessageFormat.format("{0} ({1})", new Object[] {
                osText, helper.getLabel(osVirtualEnv)
            });
        StringG str = helper.createString(osText);
        str.setCellValue(osVersion);
        return str;
    }
}
