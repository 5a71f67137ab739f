package com.hp.sgmgr.utils.datamodel;

import com.hp.sgmgr.utils.enums.BasicEnum;

import java.io.Serializable;

/**
 * An enum which can be read/written to ASCII data structure files.
 */ 
public abstract class DatamodelEnum extends BasicEnum implements Serializable
{
  private final String myAsciiFileToken;

  /**
   * name goes to BasicEnum. asciiFileToken is the text for this value in ASCII files, fixed for
   * the life of the instance.
   */
  public DatamodelEnum(String name, final String asciiFileToken)
  {
    super(name);
    myAsciiFileToken = asciiFileToken;
  }
  
  public String getAsciiFileToken()
  {
    return myAsciiFileToken;
  }
}
