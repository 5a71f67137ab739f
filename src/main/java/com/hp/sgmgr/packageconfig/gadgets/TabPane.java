package com.hp.sgmgr.packageconfig.gadgets;

import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.LayoutG;

/**
 * HTML TabPane base class
 */

public abstract class TabPane extends LayoutG {

    // constructor
    public TabPane(Context ctxt, String name, int columns) {

        super(ctxt, name, columns);
    }

    /**
     * Implements logic needed to draw HTML TabPane
     */
    
    abstract void populateTab(Context ctxt);
    
    // default: nothing to save
    public boolean save(Context ctxt)  {
        
        return true;
    }
}
