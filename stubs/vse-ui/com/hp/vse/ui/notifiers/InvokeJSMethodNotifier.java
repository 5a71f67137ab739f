// Stand-in for the absent gadget UI framework class com.hp.vse.ui.notifiers.InvokeJSMethodNotifier.
package com.hp.vse.ui.notifiers;

/**
 * Statement notifier: calls a JavaScript function with the arguments' expressions; with
 * returnResult the call is returned ("return f(...);").
 */
public class InvokeJSMethodNotifier extends Notifier
{
    private final String method;
    private final Notifier[] arguments;
    private final boolean returnResult;

    public InvokeJSMethodNotifier(String method, Notifier[] arguments, boolean returnResult)
    {
        this.method = method;
        this.arguments = arguments == null ? new Notifier[0] : arguments.clone();
        this.returnResult = returnResult;
    }

    public String emit()
    {
        StringBuilder sb = new StringBuilder();
        if (returnResult) {
            sb.append("return ");
        }
        sb.append(method).append('(');
        for (int i = 0; i < arguments.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(arguments[i].emit());
        }
        return sb.append(");").toString();
    }
}
