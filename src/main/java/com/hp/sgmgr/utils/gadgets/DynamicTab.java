package com.hp.sgmgr.utils.gadgets;

import com.hp.vse.ui.glib.Gadget;

/**
 * A tab whose contents are created on demand.
 *
 */
public interface DynamicTab {
    /**
     * Builds the tab's content only when it is asked for.
     */
    Gadget populate();
}
