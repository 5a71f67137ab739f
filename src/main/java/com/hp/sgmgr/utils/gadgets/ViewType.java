/*
 * Names three view kinds as BasicEnum constants labelled "table", "matrix" and "map"; getById
 * looks a label up and returns its constant.
 */
package com.hp.sgmgr.utils.gadgets;

import com.hp.sgmgr.utils.enums.BasicEnum;

public class ViewType extends BasicEnum
{
    public static final ViewType VIEW_TABLE = new ViewType("table");
    
    public static final ViewType VIEW_MATRIX = new ViewType("matrix");
    
    public static final ViewType VIEW_MAP = new ViewType("map");
    
    private ViewType(String label)
    {
        super(label);
    }
    
    public static ViewType getById(String id)
    {
        return (ViewType) getByClassAndLabel(ViewType.class, id);
    }
}
