/*
 * Fills a HeaderHolder's title and count text views from its row view when constructed, and nulls
 * both again when unbound.
 */
package com.solridex.stampy.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solridex.stampy.R;

public class GalleryAdapter$HeaderHolder_ViewBinding implements Unbinder {
  private GalleryAdapter.HeaderHolder target;

  public GalleryAdapter$HeaderHolder_ViewBinding(GalleryAdapter.HeaderHolder target, View source) {
    this.target = target;

    // Each lookup fails at construction if the view is absent or is not a TextView, so a wrong
    // header layout shows up as soon as the holder is created.
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'mTitleTextView'", TextView.class);
    target.mCountTextView = Utils.findRequiredViewAsType(source, R.id.countTextView, "field 'mCountTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    GalleryAdapter.HeaderHolder target = this.target;
    // A second unbind call throws here because the stored target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextView = null;
    target.mCountTextView = null;
  }
}
