// Stand-in for the absent gadget UI framework interface com.hp.vse.ui.glib.Context.
package com.hp.vse.ui.glib;

import com.hp.vse.ui.notifiers.CompoundNotifier;

import java.io.IOException;
import java.util.Collection;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The per-request context handed to actions, controllers, pages and gadgets.
 */
public interface Context
{
    void addError(String error);

    Collection getErrors();

    void addImplicitSelection(SelectedObject selection);

    String getParameter(String name);

    String getProperty(String name);

    void setProperty(String name, String value);

    /** Removes every stored property whose name is, or starts with, the given name. */
    void clearPropertiesFor(String prefix);

    ResourceBundle getBundle(String baseName);

    Locale getLocale();

    String getContextPath();

    CompoundNotifier getPageLoadNotifier();

    /** Records a redirect; the servlet sends it instead of rendering a page. */
    void redirect(String url) throws IOException;

    void setHelpBundle(String bundle);

    void setHelpApplicationID(String id);

    String getHelpApplicationID();

    void setHelpTopicID(String id);

    String getHelpTopicID();
}
