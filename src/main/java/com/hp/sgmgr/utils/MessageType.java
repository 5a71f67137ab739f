/*
 * Fixes three message kinds as shared BasicEnum constants; the private constructor stops code
 * outside the class from making more.
 */
package com.hp.sgmgr.utils;

import com.hp.sgmgr.utils.enums.BasicEnum;

/**
 * A message type - info, warning or error.
 */
public class MessageType extends BasicEnum
{
    public static final MessageType INFO     = new MessageType ("info");
    public static final MessageType WARNING      = new MessageType ("warning");
    public static final MessageType ERROR       = new MessageType ("error");

    private MessageType (String name)
    {
        super (name);
    }
}
