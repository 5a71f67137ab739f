package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.datamodel.PackageOnNode;
import com.hp.sgmgr.interfaces.datamodel.SGPackage;
import com.hp.sgmgr.utils.EnabledState;

// switching state of a package on a node; not applicable for system multi-node packages
class PackageOnNode_NodeSwitchingEnabledAccessor extends FieldAccessor {
 
	PackageOnNode_NodeSwitchingEnabledAccessor() {
		super(Field.PKG_NODE_SWITCHING);
	}

	/**
	 * The second argument flags system multi-node packages, for which the switching state is not
	 * applicable. item must not be null.
	 */
	public Object getValue(Object item) {
		PackageOnNode pn = (PackageOnNode) item;
		SGPackage pkg = pn.getPackage();

		return EnabledState.toEnabledStateNA(pn.isSwitchingEnabled(),
                pkg.getPackageType() == SGPackage.TYPE.SYSTEM_MULTI_NODE);
	}
}
