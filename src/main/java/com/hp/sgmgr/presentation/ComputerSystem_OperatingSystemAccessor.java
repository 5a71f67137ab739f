/*
 * Accessor for the operating system field that bundles the computer system's OS type, OS version
 * and virtual environment into a three-element array.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.ComputerSystem;

class ComputerSystem_OperatingSystemAccessor extends FieldAccessor
{
  ComputerSystem_OperatingSystemAccessor()
  {
    super(Field.CS_OS);
  }

  @Override
  public Object getValue(final Object valueObject)
  {
    final ComputerSystem computerSystem = (ComputerSystem) valueObject;
    // The order is type, then version, then environment, so an array renderer lists them in that
    // sequence.
    return new Object[]{computerSystem.getOSType(),
                        computerSystem.getOSversion(),
                        computerSystem.getVirtualEnvironment()};
  }
}
