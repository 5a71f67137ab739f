/*
 * Immutable ordered list of fields with duplicates dropped. Each change method copies the list,
 * edits the copy and builds a new instance, leaving the original untouched. Equality and hash code
 * follow the list contents in order.
 */
package com.hp.sgmgr.presentation;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.FieldSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class FieldSetImpl implements FieldSet
{
    private List fields;

    public FieldSetImpl(List fields)
    {
        // The identity scan runs first, so a list without duplicates is wrapped directly rather
        // than copied.
        if (hasDuplicates(fields))
            fields = removeDuplicates(fields);
        this.fields = Collections.unmodifiableList(fields);
    }

    private boolean hasDuplicates(List fields)
    {
        for (int i = 0; i < fields.size(); i++)
        {
            Field f1 = (Field)fields.get(i);
            for (int j = i + 1; j < fields.size(); j++)
                if (fields.get(j) == f1)
                    return true;
        }

        return false;
    }

    private List removeDuplicates(List fields)
    {
        // Keeps the first occurrence of each field in its original order; for example, [a, b, a,
        // c] becomes [a, b, c].
        ArrayList trimmedFields = new ArrayList(fields.size());
        for (int i = 0; i < fields.size(); i++)
        {
            Field f1 = (Field)fields.get(i);
            if (!trimmedFields.contains(f1))
                trimmedFields.add(f1);
        }

        return trimmedFields;
    }

    public List getFields()
    {
        return fields;
    }

    public boolean contains(Field field)
    {
        return fields.contains(field);
    }

    public int size()
    {
        return fields.size();
    }

	public FieldSet exclude(FieldSet set)
	{
		List newFields = new ArrayList(fields);
		// The argument must be a FieldSetImpl because its list is read directly; removeAll drops
		// every occurrence of each of its fields.
		newFields.removeAll(((FieldSetImpl)set).fields);
		return new FieldSetImpl(newFields);
	}

    public FieldSet exclude(Field field)
    {
        List newFields = new ArrayList(fields);
        newFields.remove(field);
        return new FieldSetImpl(newFields);
    }

	public FieldSet include(FieldSet set)
	{
		List newFields = new ArrayList(fields);
		// The constructor removes duplicates again, so including a field object that is already
		// present leaves the order unchanged.
		newFields.addAll(((FieldSetImpl)set).fields);
		return new FieldSetImpl(newFields);
	}

    public FieldSet include(Field field)
    {
        List newFields = new ArrayList(fields);
        newFields.add(field);
        return new FieldSetImpl(newFields);
    }


    public FieldSet move(Field f, int newIndex)
    {
        assert (fields.contains(f)) : f;
        List newFields = new ArrayList(fields);
        // Removal happens before insertion, so newIndex counts positions in the list without f;
        // moving a in [a, b, c] to 2 gives [b, c, a].
        newFields.remove(f);
        newFields.add(newIndex, f);
        return new FieldSetImpl(newFields);
    }

    public Field get(int i)
    {
        return (Field)fields.get(i);
    }

    public boolean equals(Object o)
    {
        return o instanceof FieldSetImpl && fields.equals(((FieldSetImpl)o).fields);
    }

    public int hashCode()
    {
        return fields.hashCode();
    }
}
