package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.PackageDependency;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;

import java.util.HashMap;
import java.util.Map;

/**
 * A basic implementation for a package dependency.
 */
public class PackageDependencyImpl
    extends NamedObjectImpl
    implements PackageDependency {

  private SGPackageImpl pkg;
  private String depName = null;
  private String condition = null;
  /**
   * Defaults to SAME_NODE until setLocation is called.
   */
  private LOCATION location = LOCATION.SAME_NODE;
  private Map statusOnNodes;

  protected PackageDependencyImpl(SGPackageImpl pkg, String depId) {
    this.pkg = pkg;
    this.depName = depId;
    // Example: dependent package p1 and depId d1 give the id "p1:d1".
    this.id = mkPackageDependencyId(this.pkg, depId);
    statusOnNodes = new HashMap();
  }


  /**
   * Returns the id of a package dependency.
   */
  protected static String mkPackageDependencyId(SGPackageImpl dependent, String dependee) {
    assert (dependent != null && dependee != null && !dependee.equals(""));
    return dependent.getName() + ":" + dependee;
  }


  /**
   * Only the name changes; the id keeps the depId from the constructor.
   */
  protected void setName(String name) {
    this.depName = name;
  }


  /**
   * Gets the name of the package dependency as entered by the user.
   */
  public String getName() {
    return depName;
  }


  protected void setCondition(String condition) {
    this.condition = condition;
  }


  /**
   * Gets the condition for this dependency to be satisfied, such as
   * "pkg = UP".
   */
  public String getCondition() {
    return condition;
  }


  protected void setLocation(LOCATION location) {
    this.location = location;
  }


  /**
   * Gets the location that the condition needs to be satisfied.
   */
  public LOCATION getLocation() {
    return location;
  }


  /**
   * For a dependency PKG1:PKG2, PKG1 is the dependent.
   */
  public SGPackage getDependent() {
    return this.pkg;
  }


  /**
   * Gets the package named on the left side of the condition, or null
   * if no condition is set.
   */
  public String getDependee() {
    // Example: condition "pkgB = UP" gives "pkgB". The text before the first '=' is used, and the
    // assert expects it to be non-empty.
    String dependee = null;
    if (condition != null) {
      int idx = condition.indexOf("=");
      assert (idx > 0 && idx < condition.length());
      dependee = condition.substring(0, idx);
      dependee = dependee.trim();
    }
    return dependee;
  }


  /**
   * Live map; callers fill and read it in place.
   */
  public Map getStatusOnNodes() {
    return statusOnNodes;
  }

  
  /**
   * Orders by dependent package, then by name ignoring case. A non-PackageDependencyImpl argument
   * throws ClassCastException.
   */
  public int compareTo(Object obj) {
    PackageDependencyImpl dep = (PackageDependencyImpl) obj;
    int result = pkg.compareTo(dep.pkg);
    if (result != 0)
      return result;
    return depName.compareToIgnoreCase(dep.depName);
  }
}
