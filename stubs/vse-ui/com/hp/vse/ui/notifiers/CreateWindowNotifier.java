// Stand-in for the absent gadget UI framework class com.hp.vse.ui.notifiers.CreateWindowNotifier.
package com.hp.vse.ui.notifiers;

/**
 * Statement notifier: opens (or reuses, by name) a browser window on the URL and focuses it. The
 * URL, name and features go into single-quoted script strings as given: a caller whose values may
 * hold quotes escapes them (NewWindowController does).
 */
public class CreateWindowNotifier extends Notifier
{
    private final String url;
    private final String windowName;
    private final String features;

    public CreateWindowNotifier(String url, String windowName, String features)
    {
        this.url = url;
        this.windowName = windowName;
        this.features = features;
    }

    public String getURL()
    {
        return url;
    }

    public String emit()
    {
        return "vseOpenWindow(" + literal(url) + ", " + literal(windowName) + ", " + literal(features) + ");";
    }

    private static String literal(String s)
    {
        return "'" + (s != null ? s : "") + "'";
    }
}
