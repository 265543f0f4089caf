/*
 * Binds LicenseActivity's toolbar and recycler view fields to views found under a source view.
 * unbind nulls both fields and forgets the target, so a second unbind call throws
 * IllegalStateException.
 */
package com.solridex.stampy;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LicenseActivity_ViewBinding implements Unbinder {
  private LicenseActivity target;

  public LicenseActivity_ViewBinding(LicenseActivity target, View source) {
    this.target = target;

    // Each lookup names the field it fills, and that name appears in the error raised when the id
    // is absent or the view has another type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LicenseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
  }
}
