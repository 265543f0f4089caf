package com.solridex.stampy.filterdata;

import lombok.Getter;

/** An entry ordered by index and then by name. */
public class SortedEntry implements Comparable<SortedEntry> {
  private final int index;

  private final String name;

  private final int count;

  @Getter
  private String path;

  public SortedEntry(int index, String name, int count) {
    this.index = index;
    this.name = name;
    this.count = count;
  }

  public SortedEntry(int index, String name, String path) {
    this.index = index;
    this.name = name;
    this.count = 0;
    this.path = path;
  }

  /** Compare the index, then the name. */
  @Override
  public int compareTo(SortedEntry another) {
    int result = this.index - another.index;
    if (result == 0) {
      return this.name.compareTo(another.name);
    }
    return result;
  }

  /** Get the name. */
  public String getName() {
    return name;
  }

  /** Get the index. */
  public int getIndex() {
    return index;
  }

  /** Get the count. */
  public int getCount() {
    return count;
  }
}
