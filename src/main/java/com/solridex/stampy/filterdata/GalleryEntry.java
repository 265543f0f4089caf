package com.solridex.stampy.filterdata;

import lombok.Getter;

/** One row of the gallery: its type (0 image, 1 header, 2 ad) and its index in that type's list. */
@Getter
public class GalleryEntry {
  private final int type;
  private final int index;

  public GalleryEntry(int type, int index) {
    this.type = type;
    this.index = index;
  }
}
