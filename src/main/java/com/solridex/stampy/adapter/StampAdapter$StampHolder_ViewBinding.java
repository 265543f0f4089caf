/*
 * Fills the four view fields of a StampAdapter.StampHolder with views looked up by id under a
 * source view, and on unbind clears those fields again.
 */
package com.solridex.stampy.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solridex.materialdesign.views.ButtonIconRect;
import com.solridex.stampy.R;

public class StampAdapter$StampHolder_ViewBinding implements Unbinder {
  private StampAdapter.StampHolder target;

  public StampAdapter$StampHolder_ViewBinding(StampAdapter.StampHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted text
    // names the field in that error.
    target.mStampItemButton = Utils.findRequiredViewAsType(source, R.id.stampItemButton, "field 'mStampItemButton'", ButtonIconRect.class);
    target.mFavoriteImageView = Utils.findRequiredViewAsType(source, R.id.favoriteImageView, "field 'mFavoriteImageView'", ImageView.class);
    target.mLogoImageView = Utils.findRequiredViewAsType(source, R.id.logoImageView, "field 'mLogoImageView'", ImageView.class);
    target.mDDayImageView = Utils.findRequiredViewAsType(source, R.id.dDayImageView, "field 'mDDayImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    StampAdapter.StampHolder target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStampItemButton = null;
    target.mFavoriteImageView = null;
    target.mLogoImageView = null;
    target.mDDayImageView = null;
  }
}
