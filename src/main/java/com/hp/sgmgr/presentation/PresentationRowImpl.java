/*
 * Holds one row of a presentation: the beans that supply its fields and a lazily filled cache of
 * field values. A bean is attached to each field of the owner's field set, or of a given subset,
 * whose field class it is an instance of. When a gadget is requested, the value is read once
 * through the owner module's accessor for that field and then handed to that field's renderer.
 * Detail rows are created through the owner's detail presentation, with this row's id as their
 * master id.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.FieldSet;
import com.hp.sgmgr.interfaces.PresentationRow;
import com.hp.sgmgr.interfaces.datamodel.ModelObjectTypes;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PresentationRowImpl implements PresentationRow {
    
    public PresentationRowImpl(PresentationImpl owner, String masterId, String id) {
        this.owner = owner;
        this.masterId = masterId;
        this.id = id;
        fieldValues = new HashMap(owner.getFields().size());
        beans = new HashMap(owner.getFields().size());
    }
    
    public String getId() {
        return id;
    }
    
    public String getMasterId() {
        return masterId;
    }
    
    public void addBean(Object bean) {
        addBean(bean, owner.getFields());
    }
    
    public void addBean(Object bean, FieldSet fields) {
        assert bean != null;
        for (Iterator it = fields.getFields().iterator(); it.hasNext();) {
            Field field = (Field) it.next();
            // A bean whose type does not match a field is ignored for that field, and a later
            // matching bean replaces an earlier one. Values already cached are not refreshed, so
            // beans should be added before any value is read.
            if (field.getFieldClass().isInstance(bean)) {
                beans.put(field, bean);
            }
        }
    }
    
    public void addBean(Object bean, Field[] fields) {
        addBean(bean, new FieldSetImpl(Arrays.asList(fields)));
    }

    public void setSelectionType(ModelObjectTypes type) {
        this.selectionType = type;
    }

    public ModelObjectTypes getSelectionType() {
        return selectionType;
    }

    public Gadget createGadget(Field field) {
        PageHelper helper = owner.getHelper();
        Object value = getFieldValue(field);
        FieldRenderer renderer = owner.getOwner().getFieldRenderer(field);
        return renderer.createGadget(helper, field, value);
    }
    
    Object getFieldValue(Field field) {
        Object value = fieldValues.get(field);
        // A null from the map means the field was never read. The accessor then receives the bean
        // stored for the field, or null if no bean matched.
        if (value == null) {
            FieldAccessor fa = owner.getOwner().getFieldAccessor(field);
            assert fa != null : field;
            value = fa.getValue(beans.get(field));
            assert value == null || fa.getValueType().isInstance(value) : field + ";" + value;
            // A null result is stored as NULL_VALUE so the accessor is not called again. The first
            // read caches NULL_VALUE, and the second read returns null straight from the cache.
            fieldValues.put(field, value != null ? value : NULL_VALUE);
        } else if (value == NULL_VALUE) {
            value = null;
        }
        return value;
    }
    
    public PresentationRow createDetailRow(String detailId) {
        return owner.getDetail().createDetailRow(id, detailId);
    }    
    
    /**
     * Identity equality together with an id-based hash keeps the equals/hashCode contract, since
     * equal rows are the same object and therefore share an id.
     */
    public int hashCode() {
        return id.hashCode();
    }
    
    public boolean equals(Object obj) {
        return this == obj;
    }

    private static final Object NULL_VALUE = new Object();
    private PresentationImpl owner;
    private ModelObjectTypes selectionType;
    private String id;
    private Map fieldValues; //field --> value
    private Map beans; //field --> bean
    private String masterId;
}
