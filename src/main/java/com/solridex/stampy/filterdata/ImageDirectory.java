/*
 * Describes an image folder by name and path. Equality and hashing use only those two fields, so
 * the image count and thumbnail path can change freely.
 */
package com.solridex.stampy.filterdata;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
public class ImageDirectory {
  private final String name;
  private final String path;
  @EqualsAndHashCode.Exclude private int numOfImages;
  @EqualsAndHashCode.Exclude private String thumbnailPath;

  public ImageDirectory(String name, String path) {
    this.name = name;
    this.path = path;
  }
}
