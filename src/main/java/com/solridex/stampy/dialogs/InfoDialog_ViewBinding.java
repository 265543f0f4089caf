/*
 * Looks up InfoDialog's eight text views by id when bound and nulls them on unbind. Each lookup
 * fails at once, naming the field, if the view is missing or is not a TextView. A layout mismatch
 * therefore shows as an error at bind time rather than as a later null. unbind may run only once,
 * because the second call finds target already null and throws IllegalStateException.
 */
package com.solridex.stampy.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solridex.stampy.R;

public class InfoDialog_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private InfoDialog target;

  public InfoDialog_ViewBinding(InfoDialog target, View source) {
    this.target = target;

    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'mNameTextView'", TextView.class);
    target.mPathTextView = Utils.findRequiredViewAsType(source, R.id.pathTextView, "field 'mPathTextView'", TextView.class);
    target.mSizeTextView = Utils.findRequiredViewAsType(source, R.id.sizeTextView, "field 'mSizeTextView'", TextView.class);
    target.mTakenLabel = Utils.findRequiredViewAsType(source, R.id.takenLabel, "field 'mTakenLabel'", TextView.class);
    target.mTakenTextView = Utils.findRequiredViewAsType(source, R.id.takenTextView, "field 'mTakenTextView'", TextView.class);
    target.mModifiedTextView = Utils.findRequiredViewAsType(source, R.id.modifiedTextView, "field 'mModifiedTextView'", TextView.class);
    target.mResolutionTextView = Utils.findRequiredViewAsType(source, R.id.resolutionTextView, "field 'mResolutionTextView'", TextView.class);
    target.mRotationTextView = Utils.findRequiredViewAsType(source, R.id.rotationTextView, "field 'mRotationTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    InfoDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameTextView = null;
    target.mPathTextView = null;
    target.mSizeTextView = null;
    target.mTakenLabel = null;
    target.mTakenTextView = null;
    target.mModifiedTextView = null;
    target.mResolutionTextView = null;
    target.mRotationTextView = null;
  }
}
