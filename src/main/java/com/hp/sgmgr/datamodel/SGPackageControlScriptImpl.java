/*
 * Manages one package's control script text in a FileBufferImpl that is created on first use by
 * either load method or by setControlScript. load(hostname) reads the file at path from that host.
 * If that fails, it falls back to a default script that the command helper stages. save hands the
 * whole object to the command helper to archive and distribute. The constructor needs the
 * package's cluster to return a LocalSystemImpl, since it casts it to reach the datamodel module.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.datamodel.cmds.ValidationResultImpl;
import com.hp.sgmgr.interfaces.commandengine.ClusterFileProperty;
import com.hp.sgmgr.interfaces.datamodel.DatamodelException;
import com.hp.sgmgr.interfaces.datamodel.FileBuffer;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.SGPackageControlScript;
import com.hp.sgmgr.interfaces.datamodel.ValidationFailure;

import java.io.IOException;

public class SGPackageControlScriptImpl implements SGPackageControlScript {

  private SGPackage pkg;
  private String path = null;
  private FileBufferImpl script = null;
  private DatamodelModule dm;

  public SGPackageControlScriptImpl(SGPackage pkg) {
    assert pkg != null;
    this.pkg = pkg;
    dm = ((LocalSystemImpl)pkg.getCluster().getLocalSystem()).getDatamodelModule();
  }

  public void setPath(String path) {
    this.path = path;
  }
  public String getPath() {
    return this.path;
  }
  public SGPackage getOwner() {
    return this.pkg;
  }

  public void load(String hostname) throws DatamodelException {
    if (script == null)
      script = new FileBufferImpl(dm.getCommandEngine());
    String localHostname = dm.getLocalSystem().getName();
    // null is passed as the host when hostname equals the local system's name, so the file is read
    // locally; any other name is passed through as the host to read from.
    boolean loaded = script.load(path, hostname.equals(localHostname) ? null : hostname);
    if (! loaded) {
      try {
        load();
      } catch (DatamodelException e) {
        // If the fallback also fails, its exception is replaced by one that reports
        // FAILED_TO_GET_CTRL_SCRIPT with the path and the hostname.
        ValidationResultImpl vr = new ValidationResultImpl();
        vr.addFailureReason(ValidationFailure.REASON.FAILED_TO_GET_CTRL_SCRIPT, new String[] { path, hostname});
        throw new DatamodelException("Failed to load control script", vr);
      }
    }
  }

  public void load() throws DatamodelException {
    if (script == null)
      script = new FileBufferImpl(dm.getCommandEngine());
    boolean loaded = false;
    try {
      String tmpFile = dm.getCmdHelper().stageDefaultCtrlScript(pkg);
      loaded = script.load(tmpFile, null);
    } catch (DatamodelException e) {
      // A staging failure is folded into loaded = false, so both kinds of failure end in the same
      // FAILED_TO_GEN_CTRL_SCRIPT exception.
      loaded = false;
    }
    if (! loaded) {
      ValidationResultImpl vr = new ValidationResultImpl();
      vr.addFailureReason(ValidationFailure.REASON.FAILED_TO_GEN_CTRL_SCRIPT);
      throw new DatamodelException("Failed to load control script", vr);
    }
  }

  public boolean checkConsistency(String nodeNames[]) {
    assert nodeNames != null && nodeNames.length > 0;
    try {
      return dm.getCommandEngine().checkConsistency(path, nodeNames);
    } catch (IOException e) {
      // TODO - error processing
    }
    // Reached only when the command engine throws IOException, so an error reads as inconsistent.
    return false;
  }
  
  public ClusterFileProperty getClusterConsistencyTableData(String nodeNames[]) {
    return dm.getCommandEngine().getClusterFileProperty(path, nodeNames);
  }  

  public StringBuffer getControlScript() {
    // script stays null until a load or setControlScript call, so this method, setModified and
    // isModified need one of those first.
    return script.getContents();
  }

  public void setControlScript (String contents) {
    if (script == null)
      script = new FileBufferImpl(dm.getCommandEngine());

    script.setContents(contents);
  }

  public void setModified() {
    script.setModified();
  }

  public boolean isModified() {
    return (script.getState() == FileBuffer.STATE.MODIFIED);
  }

  public void save() throws DatamodelException {
    dm.getCmdHelper().archiveDistributeControlScript(this);
  }


}
