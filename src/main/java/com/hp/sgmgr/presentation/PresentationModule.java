/*
 * Builds two maps keyed by Field when an instance is created: one holds the object that reads each
 * field's value from a bean, the other holds the object that turns that value into a UI gadget.
 * Accessors are registered first. Some are generated from each field's bean-accessor flag and the
 * rest are listed by hand. Renderers then come from an explicit table, and each remaining field
 * gets one chosen from its accessor's value type. Presentations created here receive this module
 * and look up accessors and renderers through it, along with the session and its module repository
 * set by the public constructor.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.FieldSet;
import com.hp.sgmgr.interfaces.ModuleRepository;
import com.hp.sgmgr.interfaces.Presentation;
import com.hp.sgmgr.interfaces.PresentationIF;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.DateType;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *
 * Module that creates presentations and holds the accessor and renderer of each field.
 *
 */
public class PresentationModule implements PresentationIF {
	/**
	 * Accessors must be built before renderers, because the value-type pass in
	 * assignValueTypeRenderers asks getFieldAccessor for each field. Reversing the two calls would
	 * give every field without an explicit renderer a DefaultRenderer.
	 */
	PresentationModule() {
		initFieldAccessors();
		initFieldRenderes();
	}

	/**
	 * Chains to the no-arg constructor first, so both maps already exist when the session and its
	 * module repository are stored; used alone, the no-arg constructor leaves both of these null.
	 */
	public PresentationModule(Session session) {
		this();
		this.session = session;
		modules = session.getModuleRepository();
	}

	private void initFieldAccessors() {
		fieldAccessors = new HashMap();
        List fields = Field.getAllFields();
        //automatically generate accessors for some fields
        for (Iterator it = fields.iterator(); it.hasNext(); ) {
        	Field field = (Field)it.next();
            // Only fields flagged as bean accessors get a generated accessor. A property name of
            // "this" selects SimpleFieldAccessor; any other name, including null, selects
            // BeanInfoFieldAccessor.
            if (field.isBeanAccessor()) {
                if (field.getPropertyName() != null && field.getPropertyName().equals("this")) {
                	addFieldAccessor(new SimpleFieldAccessor(field));
                } else {
                	addFieldAccessor(new BeanInfoFieldAccessor(field));
                }
            }
        }
        // The hand-written accessors follow the generated ones, and each must cover a field not
        // yet registered, because addFieldAccessor asserts against duplicates.
        addFieldAccessor(new Cluster_SGVersionsAccessor());
        addFieldAccessor(new NamedObjectAccessor(Field.CL_LINK));
        addFieldAccessor(new NamedObjectAccessor(Field.NODE_LINK));
        addFieldAccessor(new NamedObjectAccessor(Field.PKG_LINK));
        addFieldAccessor(new ComputerSystem_OperatingSystemAccessor());
        addFieldAccessor(new SGPackage_AutoRunEnabledAccessor());
        addFieldAccessor(new SGPackage_InitialAutoRunEnabledAccessor());
        addFieldAccessor(new SGPackage_FailoverPolicyAccessor());
        addFieldAccessor(new SGPackage_FailbackPolicyAccessor());
        addFieldAccessor(new SGPackage_CurrentNodeAccessor());
        addFieldAccessor(new SGPackage_SwitchingTotalsAccessor());
        addFieldAccessor(new SGPackage_ServiceTotalsAccessor());
        addFieldAccessor(new SGPackage_TotalServiceRestartsAccessor());
        addFieldAccessor(new PackageOnNode_TotalServiceRestartsAccessor());
        addFieldAccessor(new PackageOnNode_NodeSwitchingEnabledAccessor());
        addFieldAccessor(new PackageOnNode_NodeOrderAccessor());
        addFieldAccessor(new AlertSummaryAccessor(Field.CL_ALERTS));
        addFieldAccessor(new AlertSummaryAccessor(Field.PKG_ALERTS));
        addFieldAccessor(new AlertSummaryAccessor(Field.CC_ALERTS));
        addFieldAccessor(new Node_PackageTotalsAccessor());
        addFieldAccessor(new SGPackage_PrimaryNodeAccessor());
        addFieldAccessor(new SGPackage_HasDependenciesAccessor());
        addFieldAccessor(new AccessPolicyEntry_Accessor(Field.ACCESSPE_USER));
        addFieldAccessor(new AccessPolicyEntry_Accessor(Field.ACCESSPE_ROLE));
        addFieldAccessor(new AccessPolicyEntry_Accessor(Field.ACCESSPE_HOST));
        addFieldAccessor(new AccessPolicyEntry_ObjectAccessor());
        addFieldAccessor(new CCCluster_ObjectAccessor(Field.CC_PRIMARY_CLUSTER_LINK));
        addFieldAccessor(new CCCluster_ObjectAccessor(Field.CC_RECOVERY_CLUSTER_LINK));
        addFieldAccessor(new ServiceOnNode_MaxRestartsAccessor());
        addFieldAccessor(new SGPackage_ScriptLogPathAccessor());
        addFieldAccessor(new MonitoredEMSResource_ConditionAccessor());
        addFieldAccessor(new PackageDependency_DependeeAccessor());
	}

	private void addFieldAccessor(FieldAccessor fieldAccessor) {
		// Map.put returns the accessor already stored for the same field. With assertions enabled,
		// a duplicate registration fails here; without them, the later accessor silently replaces
		// the earlier one.
		Object prev = fieldAccessors.put(fieldAccessor.getField(), fieldAccessor);
		assert prev == null : prev;
	}

	private void initFieldRenderes() {
		fieldRenderers = new HashMap();
		fieldRenderers.put(Field.CL_ALERTS, new AlertSummaryRenderer());
		fieldRenderers.put(Field.PKG_ALERTS, new AlertSummaryRenderer());
		fieldRenderers.put(Field.CC_ALERTS, new AlertSummaryRenderer());
        fieldRenderers.put(Field.CL_FORMATION_TIME, new DateRenderer(DateType.CLUSTER_FORMATION_TIME));
        fieldRenderers.put(Field.CS_OS, new ComputerSystem_OperatingSystemRenderer());
        fieldRenderers.put(Field.PKG_CURNODE, new SGPackage_CurrentNodeRenderer());
        fieldRenderers.put(Field.PKG_SWITCHING_TOTALS, new SGPackage_SwitchingTotalsRenderer());
        fieldRenderers.put(Field.PKG_NODE_ORDER, new PackageOnNode_NodeOrderRenderer());
        fieldRenderers.put(Field.NODE_PACKAGE_TOTALS, new NodePackageTotalsRenderer());
        fieldRenderers.put(Field.ACCESSPE_USER, new AccessPolicyEntry_UserRenderer());
        fieldRenderers.put(Field.ACCESSPE_HOST, new AccessPolicyEntry_HostRenderer());
        fieldRenderers.put(Field.ACCESSPE_ROLE, new AccessPolicyEntry_RoleRenderer());
        fieldRenderers.put(Field.CC_PRIMARY_CLUSTER_LINK, new CCCluster_NameLinkRenderer());
        fieldRenderers.put(Field.CC_RECOVERY_CLUSTER_LINK, new CCCluster_NameLinkRenderer());
        fieldRenderers.put(Field.SRV_NODE_MAX_RESTARTS, new ServiceOnNode_MaxRestartsRenderer());
        fieldRenderers.put(Field.PKG_DATA_REPLICATION, new EnabledRenderer());
        fieldRenderers.put(Field.PKG_NODE_LAST_RUN_TIME, new DateRenderer(DateType.PACKAGE_RUN_TIME));
        fieldRenderers.put(Field.PKG_NODE_LAST_HALT_TIME, new DateRenderer(DateType.PACKAGE_RUN_TIME));
        fieldRenderers.put(Field.SRV_FAIL_FAST, new EnabledRenderer());
        fieldRenderers.put(Field.EXT_TYPE, new ExtensionTypeRenderer());
        fieldRenderers.put(Field.PKG_DEP_LINK, new PackageDependency_LinkRenderer());
        fieldRenderers.put(Field.PKG_RUN_SCRIPT_PATH, new ScriptPathRenderer());
        fieldRenderers.put(Field.PKG_HALT_SCRIPT_PATH, new ScriptPathRenderer());
        fieldRenderers.put(Field.PKG_LOG_PATH, new ScriptLogPathRenderer());
        // This call must stay after the explicit puts above, because it only fills fields that
        // still have no renderer; explicit entries therefore win over type-based ones.
        assignValueTypeRenderers();
	}

    @SuppressWarnings("unchecked")
	private void assignValueTypeRenderers() {
        //assign basic renderers
        List fields = Field.getAllFields();
        for (Iterator it = fields.iterator(); it.hasNext(); ) {
        	Field field = (Field)it.next();
            if (fieldRenderers.get(field) == null) {
                FieldAccessor fa = getFieldAccessor(field);
                FieldRenderer fr;
                // A field with no accessor has no value type to inspect, so it falls back to
                // DefaultRenderer.
                if (fa == null) {
                    fr = new DefaultRenderer();
                } else {
                    Class valueType = fa.getValueType();
                    // The checks run in order and the first match wins, so a value type that fits
                    // several entries, such as a NamedObject that is also a BasicEnum, gets the
                    // earlier renderer. Each class is loaded on first use and cached in a static
                    // field. The Object[] test accepts any array of a reference type, for example
                    // String[], but not int[].
                    if ((integerClass == null ? integerClass = loadClass("java.lang.Integer") : integerClass).isAssignableFrom(valueType)) fr = new IntegerRenderer();
                    else if ((statusClass == null ? statusClass = loadClass("com.hp.sgmgr.utils.Status") : statusClass).isAssignableFrom(valueType)) fr = new StatusRenderer();
                    else if ((timeDurationClass == null ? timeDurationClass = loadClass("com.hp.sgmgr.utils.TimeDuration") : timeDurationClass).isAssignableFrom(valueType)) fr = new TimeDurationRenderer();
                    else if ((priorityClass == null ? priorityClass = loadClass("com.hp.sgmgr.utils.Priority") : priorityClass).isAssignableFrom(valueType)) fr = new PriorityRenderer();
                    else if ((versionClass == null ? versionClass = loadClass("com.hp.sgmgr.utils.Version") : versionClass).isAssignableFrom(valueType)) fr = new VersionRenderer();
                    else if ((objectArrayClass == null ? objectArrayClass = loadClass("[Ljava.lang.Object;") : objectArrayClass).isAssignableFrom(valueType)) fr = new ArrayRenderer();
                    else if ((namedObjectClass == null ? namedObjectClass = loadClass("com.hp.sgmgr.interfaces.datamodel.NamedObject") : namedObjectClass).isAssignableFrom(valueType)) fr = new NameLinkRenderer();
                    else if ((basicEnumClass == null ? basicEnumClass = loadClass("com.hp.sgmgr.utils.enums.BasicEnum") : basicEnumClass).isAssignableFrom(valueType)) fr = new EnumRenderer(valueType);
                    else if ((booleanClass == null ? booleanClass = loadClass("java.lang.Boolean") : booleanClass).isAssignableFrom(valueType)) fr = new YesNoRenderer();
                    else if ((listClass == null ? listClass = loadClass("java.util.List") : listClass).isAssignableFrom(valueType)) fr = new ListRenderer();
                    else if ((totalsClass == null ? totalsClass = loadClass("com.hp.sgmgr.utils.Totals") : totalsClass).isAssignableFrom(valueType)) fr = new TotalsRenderer();
                    else fr = new DefaultRenderer();
                }
                // After this loop, every field from Field.getAllFields has a renderer, which lets
                // renderFieldValueForHelp and row gadget creation use the lookup without a null
                // check.
                fieldRenderers.put(field, fr);
            }
        }
    }

    /**
     * Passes this module so that the presentation and its rows can reach accessors, renderers and
     * the session.
     */
    public Presentation createPresentation(PageHelper helper, String name, FieldSet fieldSet) {
    	return new PresentationImpl(helper, name, fieldSet, this);
    }

    public FieldSet getFieldSet(Field field) {
        return getFieldSet(new Field[]{field});
    }

    /**
     * Null entries are dropped, so {A, null, B} yields a set holding A and B, and an empty array
     * yields an empty set. The list is sized to the full array length.
     */
    public FieldSet getFieldSet(Field[] fields) {
    	List list = new ArrayList(fields.length);
        for (int i = 0; i < fields.length; i++) {
        	if (fields[i] != null) {
        		list.add(fields[i]);
        	}
        }
        return new FieldSetImpl(list);
    }

	FieldAccessor getFieldAccessor(Field field) {
		return (FieldAccessor)fieldAccessors.get(field);
	}

	FieldRenderer getFieldRenderer(Field field) {
		return (FieldRenderer)fieldRenderers.get(field);
	}

	ModuleRepository getModules() {
		return modules;
	}

	Session getSession() {
		return session;
	}

	/**
	 * Relies on the field having a renderer, which holds for every field listed by
	 * Field.getAllFields; for any other field the lookup returns null.
	 */
	public Gadget renderFieldValueForHelp(PageHelper helper, Field field, String value) {
		FieldRenderer renderer = getFieldRenderer(field);
		return renderer.createValueForHelp(helper, field, value);
	}
	
    //classes
    private static Class integerClass, statusClass, timeDurationClass;
    private static Class priorityClass, versionClass, objectArrayClass, namedObjectClass;
    private static Class basicEnumClass, booleanClass, listClass, totalsClass;
	/**
	 * Converts the checked ClassNotFoundException into an unchecked NoClassDefFoundError that
	 * carries the original as its cause, so the lazy class lookups in constructors and
	 * initializers need no try block.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException exc) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(exc);
		}
	}

	private ModuleRepository modules;
	private Session session;
	/**
	 * Maps Field to FieldAccessor and is filled only during construction.
	 */
	private Map fieldAccessors;
	/**
	 * Maps Field to FieldRenderer; after construction it holds an entry for every field from
	 * Field.getAllFields.
	 */
	private Map fieldRenderers;
}
