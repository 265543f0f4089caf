/*
 * Wraps one image java.io.File and returns it unchanged.
 */
package com.solridex.stampy.filterdata;

import java.io.File;

/** Represents an image file. */
public class ImageFile {
  private final File file;

  public ImageFile(File file) {
    this.file = file;
  }

  public File getFile() {
    return file;
  }
}
