package com.hp.sgmgr.interfaces.datamodel;

/**
 * SGErrorException occures when SG Manager wants something (e.g. display data)
 * but SG Manager itself has a problem the programm cannot handle.
 * This is the case whenever we expect that this kind of problem should not occure in the programm flow. 
 */
public class SGErrorException extends RuntimeException
{
  public SGErrorException()
  {
    super();
  }

  public SGErrorException(String message)
  {
    super(message);
  }

  /**
   * Unchecked like PrivilegeException. This constructor keeps the underlying cause, so its stack
   * trace stays attached to this error.
   */
  public SGErrorException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
