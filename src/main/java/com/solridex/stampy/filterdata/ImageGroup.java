package com.solridex.stampy.filterdata;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.joda.time.DateTime;

/** Image group data. */
public class ImageGroup implements Comparable<ImageGroup> {
  @Getter
  private final String name;
  @Setter
  private DateTime date;
  @Getter
  private final List<ImageFile> images = new ArrayList<>();

  public ImageGroup(String name) {
    this.name = name;
  }

  /** Add an image file to this group. */
  public void addImage(ImageFile file) {
    this.images.add(file);
  }

  // Newest date first; groups without a date come last, ordered by name.
  @Override
  public int compareTo(ImageGroup imageGroup) {
    if (date == null && imageGroup.date == null) {
      return name.compareTo(imageGroup.getName());
    }
    if (date != null && imageGroup.date == null) {
      return -1;
    }
    if (date == null && imageGroup.date != null) {
      return 1;
    }
    return imageGroup.date.compareTo(date);
  }
}
