package com.hp.sgmgr.depgraph;

import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.DynamicIconG;

/**
 * The Gadget component for a Dependency graph represented by a DynamicIconG.
 * The image is provided by DepGraphSource.
 */
public class DepGraphG
    extends DynamicIconG
{
    
    /**
     * Constructor.
     * @param  context        the request context
     * @param  id             the gadget id
     * @param  altText        the alternate text for the graphic (not used)
     * @param  width          the width of the graphic
     * @param  height         the height of the graphic
     * @param  reqParameter       a parameter for the request
     */
    public DepGraphG(Context context, String id, String altText,
                     int width, int height, String reqParameter)
    {
        // No alternate text is passed on. The image bytes come from DepGraphSource, and
        // reqParameter is sent with the image request.
        super(context, id, null,
              DepGraphSource.class,
              width, height, reqParameter);
    }


 
}
