/*
 * Set operations over Field values: include, exclude and move each return a FieldSet, and size and
 * get give indexed access.
 */
package com.hp.sgmgr.interfaces;

import java.util.List;

public interface FieldSet {

    public FieldSet exclude(FieldSet fs);
    public FieldSet exclude(Field f);

    public FieldSet include(FieldSet fs);
    public FieldSet include(Field f);

    public FieldSet move(Field f, int position);

    public List getFields();

    public boolean contains(Field f);

    public int size();
    public Field get(int i);

}
