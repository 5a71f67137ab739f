/*
 * Defines a closed set of system component constants, each a SystemComponent built with its own
 * string id and passed to BasicEnum.
 */
package com.hp.sgmgr.psheet;

import com.hp.sgmgr.utils.enums.BasicEnum;

public class SystemComponent extends BasicEnum {

    public static final SystemComponent HARDWARE_SYSTEM = new SystemComponent("HARDWARE_SYSTEM");
    public static final SystemComponent HPVM_HOST = new SystemComponent("HPVM_HOST");
    public static final SystemComponent NATIVE_PARTITION = new SystemComponent("NATIVE_PARTITION");
    public static final SystemComponent VIRTUAL_PARTITION = new SystemComponent("VIRTUAL_PARTITION");
    public static final SystemComponent OPERATING_SYSTEM = new SystemComponent("OPERATING_SYSTEM");
    public static final SystemComponent SERVICEGUARD_NODE = new SystemComponent("SERVICEGUARD_NODE");

    /**
     * Private, so the six constants above are the only instances.
     */
    private SystemComponent(String id) {
        super(id);
    }
}
