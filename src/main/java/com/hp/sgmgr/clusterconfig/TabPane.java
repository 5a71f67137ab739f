package com.hp.sgmgr.clusterconfig;

import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.LayoutG;

/**
 * Represents basic information about each Add/Modify Cluster Screen Tab
 */
public class TabPane extends LayoutG
{

    /**
     * Subclasses override populateTab to build the layout and save to write values back to the
     * data model.
     */
    public TabPane(Context context, String name, int numColumns)
    {
        super(context, name, numColumns);
    }

    /**
     * populateTab is where the layout of the tab will be defined.
     */
    void populateTab(Context context)
    {

    }

    /**
     * save() saves any changes made in the GUI to the data-model. Also to be
     * used for any error checking
     */
    boolean save(Context context)
    {
        // The base tab has nothing to check, so it always reports success.
        return true;
    }
}
