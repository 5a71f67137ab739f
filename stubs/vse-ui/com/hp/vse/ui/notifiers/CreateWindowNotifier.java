// Stand-in for the absent gadget UI framework class com.hp.vse.ui.notifiers.CreateWindowNotifier.
package com.hp.vse.ui.notifiers;

/**
 * Statement notifier: opens (or reuses, by name) a browser window on the URL and focuses it.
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
        return "vseOpenWindow(" + quote(url) + ", " + quote(windowName) + ", " + quote(features) + ");";
    }
}
