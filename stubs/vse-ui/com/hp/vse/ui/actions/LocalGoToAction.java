// Stand-in for the absent gadget UI framework class com.hp.vse.ui.actions.LocalGoToAction.
package com.hp.vse.ui.actions;

/**
 * A GoToAction whose URL is a page of this application (context-relative, e.g. "main.do").
 */
public class LocalGoToAction extends GoToAction
{
    /** For decoding only. */
    public LocalGoToAction()
    {
    }

    public LocalGoToAction(String url)
    {
        super(url);
    }
}
