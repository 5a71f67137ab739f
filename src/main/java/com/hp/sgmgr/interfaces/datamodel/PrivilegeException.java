/*
 * An unchecked exception with an optional message, so callers need not declare it.
 */
package com.hp.sgmgr.interfaces.datamodel;

public class PrivilegeException extends RuntimeException
{
  public PrivilegeException()
  {
    super();
  }

  public PrivilegeException(String message)
  {
    super(message);
  }
}
