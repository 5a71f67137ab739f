// Stand-in for the absent gadget UI framework class com.hp.vse.ui.glib.GlibController.
package com.hp.vse.ui.glib;

import java.io.IOException;

/**
 * Builds the page of one URL. The servlet instantiates the controller per request.
 */
public abstract class GlibController
{
    /** The page for this request, or null after a redirect. */
    public abstract PageG createPage(Context context, GlibSession session) throws IOException;
}
