// Stand-in for the absent gadget UI framework class com.hp.vse.ui.notifiers.VariableNotifier.
package com.hp.vse.ui.notifiers;

/**
 * Expression notifier: a bare JavaScript variable name (e.g. "value", which AddonListG sets to the
 * cell text when it runs a column's update notifier).
 */
public class VariableNotifier extends Notifier
{
    private final String name;

    public VariableNotifier(String name)
    {
        this.name = name;
    }

    public String emit()
    {
        return name;
    }
}
