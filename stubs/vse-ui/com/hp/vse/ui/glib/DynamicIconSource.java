// Stand-in for the absent gadget UI framework interface com.hp.vse.ui.glib.DynamicIconSource.
package com.hp.vse.ui.glib;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Producer of images served through DynamicIconG URLs.
 */
public interface DynamicIconSource
{
    /** Class name -> source instance; the servlet looks sources up here. */
    Map REGISTRY = new ConcurrentHashMap();

    /** Image bytes for the given session, requested size and request parameters. */
    byte[] create(GlibSession session, int width, int height, Map args);
}
