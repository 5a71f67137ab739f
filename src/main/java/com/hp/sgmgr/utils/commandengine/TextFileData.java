/*
 * Defines a final class with only a private constructor, so it can't be instantiated.
 */
package com.hp.sgmgr.utils.commandengine;

public final class TextFileData
{
  private TextFileData()
  {}
}
