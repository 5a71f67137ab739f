// Stand-in for the absent gadget UI framework class com.hp.vse.ui.glib.MenuManager.
package com.hp.vse.ui.glib;

import com.hp.vse.ui.actionviews.ActionView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.TreeMap;

/**
 * Builds a menu bar from a menu definition:
 * <pre>
 *   menu.N   = bundle key of the title of menu N
 *   menu.N.M = id of item M of menu N, given to the ActionViewFactory (e.g. com.MainView)
 * </pre>
 * Menus and items are ordered by their numbers; gaps are allowed, items whose view the factory
 * does not know (null) are left out, and so are menus left without items.
 */
public class MenuManager
{
    /** Maps a menu item id to its prepared ActionView; null when unknown. */
    public interface ActionViewFactory
    {
        ActionView loadActionView(String classId);
    }

    private static final String PREFIX = "menu.";

    private MenuManager()
    {
    }

    public static MenuBarG create(Context context, String name, Properties menuDef, ResourceBundle bundle,
                                  String[] objectTypes, ActionViewFactory factory)
    {
        // menu number -> (item number -> item id); titles by menu number
        Map<Integer, Map<Integer, String>> items = new TreeMap<Integer, Map<Integer, String>>();
        Map<Integer, String> titles = new TreeMap<Integer, String>();
        for (String key : menuDef.stringPropertyNames()) {
            if (!key.startsWith(PREFIX)) {
                continue;
            }
            String[] parts = key.substring(PREFIX.length()).split("\\.");
            try {
                int menu = Integer.parseInt(parts[0].trim());
                String value = menuDef.getProperty(key).trim();
                if (parts.length == 1) {
                    titles.put(menu, value);
                }
                else if (parts.length == 2) {
                    Map<Integer, String> m = items.get(menu);
                    if (m == null) {
                        m = new TreeMap<Integer, String>();
                        items.put(menu, m);
                    }
                    m.put(Integer.parseInt(parts[1].trim()), value);
                }
            }
            catch (NumberFormatException e) {
                // not a menu entry
            }
        }

        MenuBarG bar = new MenuBarG(context, name, objectTypes);
        for (Map.Entry<Integer, Map<Integer, String>> menu : items.entrySet()) {
            List<ActionView> views = new ArrayList<ActionView>();
            for (String id : menu.getValue().values()) {
                ActionView view = factory.loadActionView(id);
                if (view != null) {
                    views.add(view);
                }
            }
            if (views.isEmpty()) {
                continue;
            }
            String titleKey = titles.get(menu.getKey());
            bar.addMenu(title(bundle, titleKey, menu.getKey()), views);
        }
        return bar;
    }

    /**
     * The menu title from the bundle; when the bundle lacks the key, a readable form of it
     * (its last segment before "label", e.g. "Menu.menu.view.label" gives "View").
     */
    private static String title(ResourceBundle bundle, String key, int number)
    {
        if (key == null || key.length() == 0) {
            return String.valueOf(number);
        }
        if (bundle != null) {
            try {
                return bundle.getString(key);
            }
            catch (MissingResourceException e) {
                // fall through
            }
        }
        String[] parts = key.split("\\.");
        String word = parts[parts.length - 1];
        if (parts.length > 1 && word.equals("label")) {
            word = parts[parts.length - 2];
        }
        return word.length() == 0 ? key : Character.toUpperCase(word.charAt(0)) + word.substring(1);
    }
}
