/*
 * Holds a named node with a configured flag and a numeric order, sortable by order and then by
 * name. Equality and hashing use all three fields, while ordering ignores the flag. Two nodes that
 * differ only in the flag therefore compare as 0 but are not equal.
 */
package com.hp.sgmgr.utils.datamodel;

/**
 * A named node with a configured flag, ordered by its order value and then by name.
 */

public class OrderedNode implements Comparable
{
  private boolean cfged;
  private String name;
  private int order;

  public OrderedNode(boolean cfged, String name, int order)
  {
    this.cfged = cfged;
    this.name = name;
    this.order = order;
  }

  public boolean isConfigured()
  {
    return cfged;
  }

  public void setIsConfigured(boolean val)
  {
    this.cfged = val;
  }

  public int getOrder()
  {
    return order;
  }

  public void setOrder(int order)
  {
    this.order = order;
  }

  public String getName()
  {
    return name;
  }

  public boolean equals(Object obj)
  {
    if (!(obj instanceof OrderedNode)) return false;
    final OrderedNode other = (OrderedNode) obj;
    // A null name on the other node throws a NullPointerException here.
    return other.cfged  == cfged &&
           other.name.equals(name) &&
           other.order == order;
  }

  public String toString()
  {
    return "[" + name + ":" + cfged + ":" + order + "]";
  }

  public int hashCode()
  {
    // Includes the same three fields as equals, so equal nodes always share a hash code.
    return name.hashCode() * 31 + (cfged ? 1 : 0) + order;
  }

  public int compareTo(Object obj)
  {
    // Any object that is not an OrderedNode sorts after this node.
    if (!(obj instanceof OrderedNode)) return -1;
    final OrderedNode other = (OrderedNode) obj;
    if (other.order == order)
    {
      if (other.name.equals(name)) return 0;
      else return name.compareTo(other.name);
    }
    else
    {
      if (order > other.order) return 1;
      else return -1;
    }
  }
}
