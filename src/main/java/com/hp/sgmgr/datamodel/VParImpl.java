/*
 * Adds a VPAR name to the software-extension state, and parse fills that name from the first line
 * of a reader.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.SoftwareExtension;
import com.hp.sgmgr.interfaces.datamodel.VPar;

import java.io.BufferedReader;
import java.io.IOException;

public class VParImpl extends SoftwareExtensionImpl implements VPar
{
  /**
   * The name of the VPar
   */
  private String name = "";

  /**
   * Create and initialize the VPAR extension
   */
  public VParImpl() {
    super(SoftwareExtension.TYPE.VPAR);
  }


  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  protected static synchronized void parse(BufferedReader input,
                                           VParImpl vpar)
      throws IOException {
    try {
      // Only the first line is read, and empty input leaves the name unchanged. The reader is
      // closed in the finally block even if reading throws.
      String line = input.readLine();
      if (line != null)
          vpar.setName(line);
    }
    finally { input.close(); }
  }
}
