/*
 * Enumeration-style identifiers for the tools, with three fixed instances; getToolName returns the
 * BasicEnum label, such as "sgManager".
 */
package com.hp.sgmgr.interfaces;

import com.hp.sgmgr.utils.enums.BasicEnum;

public class ToolId extends BasicEnum {

	private ToolId(String name) {
		super(name);
	}

	public String getToolName() {
		return super.toString();
	}

	public static final ToolId CC_MANAGER = new ToolId("ccManager");
	public static final ToolId SG_MANAGER = new ToolId("sgManager");
	public static final ToolId UNKNOWN = new ToolId("unknown");

}
