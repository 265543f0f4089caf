/*
 * Immutable value pairing a name with a count and its StampBaseFilter. It only stores and returns
 * what the constructor was given.
 */
package com.solridex.stampy.filterdata;

import com.solridex.stampy.filter.StampBaseFilter;

/** A name with a count and its filter. */
public class NamedCount {
  private final String name;
  private final int count;
  private final StampBaseFilter category;

  public NamedCount(String name, int count, StampBaseFilter category) {
    this.name = name;
    this.count = count;
    this.category = category;
  }

  public StampBaseFilter getCategory() {
    return category;
  }

  public String getName() {
    return name;
  }

  public int getCount() {
    return count;
  }
}
