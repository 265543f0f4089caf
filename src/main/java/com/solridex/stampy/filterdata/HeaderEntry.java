package com.solridex.stampy.filterdata;

import lombok.Getter;

/** A gallery group header: its title and the number of images in the group. */
@Getter
public class HeaderEntry {
  private final String title;
  private final int count;

  public HeaderEntry(String title, int count) {
    this.title = title;
    this.count = count;
  }
}
