/*
 * An unchecked exception with an optional message and cause. Because it is a RuntimeException,
 * methods that throw it need not declare it.
 */
package com.hp.sgmgr.interfaces.datamodel;

public class SGNoCmviewclException extends RuntimeException
{

  public SGNoCmviewclException()
  {
    super();
  }

  public SGNoCmviewclException(String message)
  {
    super(message);
  }

  public SGNoCmviewclException(String message, Throwable cause)
  {
    super(message, cause);
  }

}
