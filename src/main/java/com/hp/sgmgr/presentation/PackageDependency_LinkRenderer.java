/*
 * Renders a package dependency as a link to the dependent package followed by the dependency's
 * name.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.PackageDependency;
import com.hp.sgmgr.utils.gadgets.ContainerG;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.StringG;

class PackageDependency_LinkRenderer 
                extends FieldRenderer {
    PackageDependency_LinkRenderer() {
        super(PackageDependency.class);
    }
    public Gadget createGadget(PageHelper helper, 
            Field field, Object value) {
        PackageDependency pd = (PackageDependency) value;
        // A null value gives an empty gadget built with null; the cast above does not fail on
        // null.
        if (value == null) {
            return createEmptyGadget(helper, null);
        }
        // The container holds the link and then the text " : " plus the dependency name, for
        // example a link followed by " : name".
        Gadget pl = helper.createNameLink(pd.getDependent());
        StringG s = helper.createString(" : " + pd.getName());
        ContainerG cg = new ContainerG(helper.getContext(), helper.autoName());
        cg.addChild(pl);
        cg.addChild(s);
        // Attaches the dependency itself to the container as its cell value.
        cg.setCellValue(pd);
        return cg;
    }
}
