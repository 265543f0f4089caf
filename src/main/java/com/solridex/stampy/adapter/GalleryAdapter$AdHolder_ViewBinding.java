/*
 * Attaches an AdHolder to its inflated row by storing the banner container found under the ad
 * banner layout id, and detaches it again in unbind.
 */
package com.solridex.stampy.adapter;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solridex.stampy.R;

public class GalleryAdapter$AdHolder_ViewBinding implements Unbinder {
  private GalleryAdapter.AdHolder target;

  public GalleryAdapter$AdHolder_ViewBinding(GalleryAdapter.AdHolder target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.adBannerLayout, "field 'mContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    GalleryAdapter.AdHolder target = this.target;
    // Unbinding works once per binding: the target is nulled first, so a second call fails here
    // instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
  }
}
