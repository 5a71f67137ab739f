// Stand-in for the absent gadget UI framework class com.hp.vse.ui.conditions.Confirmation.
package com.hp.vse.ui.conditions;

/**
 * True when the user confirms the message in a confirm() dialog. Backslashes in the message are
 * kept as JavaScript escapes (messages carry "\\n" for line breaks); quotes and real line breaks
 * are escaped.
 */
public class Confirmation extends Condition
{
    private final String message;

    public Confirmation(String message)
    {
        this.message = message == null ? "" : message;
    }

    public String emit()
    {
        StringBuilder sb = new StringBuilder("confirm('");
        for (int i = 0; i < message.length(); i++) {
            char c = message.charAt(i);
            switch (c) {
            case '\'': sb.append("\\'"); break;
            case '"': sb.append("\\\""); break;
            case '\n': sb.append("\\n"); break;
            case '\r': break;
            case '<': sb.append("\\u003c"); break;
            case '>': sb.append("\\u003e"); break;
            case '&': sb.append("\\u0026"); break;
            default: sb.append(c);
            }
        }
        return sb.append("')").toString();
    }
}
