package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a field's bean property through the getter of the field's class. The property name is
 * matched exactly first, then regardless of case, since many field property names differ from
 * the getters' bean names in case only (for example "osVersion" for getOSversion).
 */
class BeanInfoFieldAccessor extends FieldAccessor
{
    private Method readMethod;
    private Class valueType;

    BeanInfoFieldAccessor(Field field)
    {
        super(field);
        PropertyDescriptor pd = findProperty(field.getFieldClass(), field.getPropertyName());
        if (pd == null || pd.getReadMethod() == null) {
            throw new IllegalArgumentException("No readable property "
                    + field.getPropertyName() + " in " + field.getFieldClass().getName());
        }
        this.readMethod = pd.getReadMethod();
        this.valueType = box(pd.getPropertyType());
    }

    /**
     * Null for a null bean: a row holds no bean for a field whose class it was not given.
     */
    public Object getValue(Object bean)
    {
        if (bean == null) {
            return null;
        }
        try {
            return this.readMethod.invoke(bean, (Object[]) null);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(this.field.toString(), cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(this.field.toString(), e);
        }
    }

    /**
     * The property's type, boxed for primitive properties.
     */
    public Class getValueType()
    {
        return this.valueType;
    }

    private static PropertyDescriptor findProperty(Class beanClass, String name)
    {
        List descriptors = new ArrayList();
        collectProperties(beanClass, descriptors);
        for (int i = 0; i < descriptors.size(); i++) {
            PropertyDescriptor pd = (PropertyDescriptor) descriptors.get(i);
            if (pd.getName().equals(name) && pd.getReadMethod() != null) {
                return pd;
            }
        }
        for (int i = 0; i < descriptors.size(); i++) {
            PropertyDescriptor pd = (PropertyDescriptor) descriptors.get(i);
            if (pd.getName().equalsIgnoreCase(name) && pd.getReadMethod() != null) {
                return pd;
            }
        }
        return null;
    }

    /**
     * The field classes are interfaces, whose bean info leaves out the properties of their
     * super interfaces, so these are collected as well.
     */
    private static void collectProperties(Class beanClass, List descriptors)
    {
        try {
            BeanInfo info = Introspector.getBeanInfo(beanClass);
            PropertyDescriptor[] pds = info.getPropertyDescriptors();
            for (int i = 0; i < pds.length; i++) {
                descriptors.add(pds[i]);
            }
        } catch (IntrospectionException e) {
            throw new IllegalArgumentException(beanClass.getName(), e);
        }
        Class[] supers = beanClass.getInterfaces();
        for (int i = 0; i < supers.length; i++) {
            collectProperties(supers[i], descriptors);
        }
    }

    private static Class box(Class type)
    {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == Integer.TYPE) {
            return Integer.class;
        } else if (type == Boolean.TYPE) {
            return Boolean.class;
        } else if (type == Long.TYPE) {
            return Long.class;
        } else if (type == Double.TYPE) {
            return Double.class;
        } else if (type == Float.TYPE) {
            return Float.class;
        } else if (type == Short.TYPE) {
            return Short.class;
        } else if (type == Byte.TYPE) {
            return Byte.class;
        } else if (type == Character.TYPE) {
            return Character.class;
        }
        return type;
    }
}
