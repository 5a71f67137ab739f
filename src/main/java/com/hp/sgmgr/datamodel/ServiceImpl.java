/*
 * Models one service inside a package: its name, a node fail-fast flag, a halt timeout and a map
 * of per-node status that starts empty. Its id joins the package's datamodel name and the service
 * name. The setters expect the owning package to be mutable.
 */
package com.hp.sgmgr.datamodel;

import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.interfaces.datamodel.Service;
import com.hp.sgmgr.utils.TimeDuration;

import java.util.HashMap;
import java.util.Map;

public class ServiceImpl extends NamedObjectImpl implements Service {

	private String serviceName;
	private boolean nodeFailfast = false;
	private TimeDuration haltTimeout = new TimeDuration(0L);
	private SGPackage pkg;
	private Map serviceOnNodes;

	/**
	 * Creates a service of the given package
	 */
	protected ServiceImpl(SGPackage pkg, String serviceName) {
		this.pkg = pkg;
		this.serviceName = serviceName;
		// The cast requires pkg to be an SGPackageImpl; any other implementation throws
		// ClassCastException here.
		this.id = mkServiceId((SGPackageImpl) pkg, this.serviceName);
		serviceOnNodes = new HashMap();
	}

	/**
	 * Utility method to make internal service IDs
	 */
	public static String mkServiceId(SGPackageImpl pkg, String serviceName) {
		// These argument checks run only when assertions are enabled.
		assert pkg != null && serviceName != null && !serviceName.equals("");
		// For example, a package with datamodel name "pkgA" and the service "svc1" give the id
		// "pkgA:svc1".
		return new StringBuffer()
			.append(pkg.getDatamodelName())
			.append(":")
			.append(serviceName)
			.toString();
	}

	/**
	 * @see com.hp.sgmgr.interfaces.datamodel.Service#getName()
	 */
	public String getName() {
		return serviceName;
	}

	/**
	 * @see com.hp.sgmgr.interfaces.datamodel.Service#setHaltTimeout(com.hp.sgmgr.utils.TimeDuration)
	 */
	public void setHaltTimeout(TimeDuration haltTimeout) {
		// The mutability check runs only with assertions enabled; without them the value is set
		// regardless.
		assert ((SGPackageImpl) getPackage()).mutable;
		this.haltTimeout = haltTimeout;
	}

	/**
	 * @see com.hp.sgmgr.interfaces.datamodel.Service#getHaltTimeout()
	 */
	public TimeDuration getHaltTimeout() {
		return haltTimeout;
	}

	/**
	 * @see com.hp.sgmgr.interfaces.datamodel.Service#setNodeFailFast(boolean)
	 */
	public void setNodeFailFast(boolean enabled) {
		assert ((SGPackageImpl) getPackage()).mutable;
		this.nodeFailfast = enabled;
	}

	/**
	 * @see com.hp.sgmgr.interfaces.datamodel.Service#isNodeFailFastEnabled()
	 */
	public boolean isNodeFailFastEnabled() {
		return nodeFailfast;
	}

	/**
	 * @see com.hp.sgmgr.interfaces.datamodel.Service#getPackage()
	 */
	public SGPackage getPackage() {
		return pkg;
	}

	/**
	 * @see com.hp.sgmgr.interfaces.datamodel.Service#getStatusOnNodes()
	 */            
	public Map getStatusOnNodes() {
		// Returns the live map, so callers fill the per-node status entries through it.
		return serviceOnNodes;
	}
}
