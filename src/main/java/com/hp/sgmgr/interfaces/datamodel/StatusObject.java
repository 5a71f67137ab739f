/*
 * Adds a Status and a Severity summary to the id that every SGObject provides.
 */
package com.hp.sgmgr.interfaces.datamodel;

import com.hp.sgmgr.utils.Severity;
import com.hp.sgmgr.utils.Status;

public interface StatusObject extends SGObject
{
  public Status getStatus();
  public Severity getSummaryStatus();
}
