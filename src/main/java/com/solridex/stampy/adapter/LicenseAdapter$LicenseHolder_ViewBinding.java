/*
 * Connects a LicenseHolder to its row by looking up the title and content text views, and nulls
 * them again when unbound.
 */
package com.solridex.stampy.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solridex.stampy.R;

public class LicenseAdapter$LicenseHolder_ViewBinding implements Unbinder {
  private LicenseAdapter.LicenseHolder target;

  public LicenseAdapter$LicenseHolder_ViewBinding(LicenseAdapter.LicenseHolder target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'mTitleView'", TextView.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.contentTextView, "field 'mContentView'", TextView.class);
  }

  @Override
  public void unbind() {
    LicenseAdapter.LicenseHolder target = this.target;
    // unbind may succeed only once; clearing target first makes the next call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mContentView = null;
  }
}
