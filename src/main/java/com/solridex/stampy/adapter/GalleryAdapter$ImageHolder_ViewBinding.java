/*
 * Binds an ImageHolder's thumbnail button from its row view on construction and releases it on
 * unbind.
 */
package com.solridex.stampy.adapter;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solridex.stampy.R;

public class GalleryAdapter$ImageHolder_ViewBinding implements Unbinder {
  private GalleryAdapter.ImageHolder target;

  public GalleryAdapter$ImageHolder_ViewBinding(GalleryAdapter.ImageHolder target, View source) {
    this.target = target;

    target.mImageButton = Utils.findRequiredViewAsType(source, R.id.imageButton, "field 'mImageButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    GalleryAdapter.ImageHolder target = this.target;
    // The target reference is cleared before the field, so any repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageButton = null;
  }
}
