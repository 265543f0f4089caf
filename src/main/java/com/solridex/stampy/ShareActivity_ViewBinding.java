/*
 * Connects ShareActivity to its layout. The constructor finds each required view in source and
 * assigns the typed ones to the activity's fields. It gives the five app buttons and the share
 * button a click listener that forwards the clicked view to doShare. The clickable views are also
 * kept in fields here, so unbind can detach their listeners, clear the activity's fields and drop
 * the target. unbind works once, after construction.
 */
package com.solridex.stampy;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.solridex.materialdesign.views.ButtonFloat;

public class ShareActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second unbind call is detected.
   */
  private ShareActivity target;

  private View bandButtonView;

  private View facebookButtonView;

  private View instagramButtonView;

  private View kakaoButtonView;

  private View twitterButtonView;

  /**
   * shareButton has no activity field and only routes clicks to doShare, where its id falls to the
   * default case and the intent gets no package.
   */
  private View shareButtonView;

  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view is not of the given class;
    // the quoted text names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bandButton, "field 'mBandButton' and method 'doShare'");
    target.mBandButton = Utils.castView(view, R.id.bandButton, "field 'mBandButton'", ButtonFloat.class);
    bandButtonView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a fast
    // double tap does not call doShare twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The anonymous listener captures target, which is why unbind must detach it.
        target.doShare(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.facebookButton, "field 'mFacebookButton' and method 'doShare'");
    target.mFacebookButton = Utils.castView(view, R.id.facebookButton, "field 'mFacebookButton'", ButtonFloat.class);
    facebookButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.doShare(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.instagramButton, "field 'mInstagramButton' and method 'doShare'");
    target.mInstagramButton = Utils.castView(view, R.id.instagramButton, "field 'mInstagramButton'", ButtonFloat.class);
    instagramButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.doShare(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.kakaoButton, "field 'mKakaoButton' and method 'doShare'");
    target.mKakaoButton = Utils.castView(view, R.id.kakaoButton, "field 'mKakaoButton'", ButtonFloat.class);
    kakaoButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.doShare(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.twitterButton, "field 'mTwitterButton' and method 'doShare'");
    target.mTwitterButton = Utils.castView(view, R.id.twitterButton, "field 'mTwitterButton'", ButtonFloat.class);
    twitterButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.doShare(clickedView);
      }
    });
    // Uses findRequiredView without castView, because no field receives this view.
    view = Utils.findRequiredView(source, R.id.shareButton, "method 'doShare'");
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.doShare(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the exception above fires on any later call.
    this.target = null;

    target.mToolbar = null;
    target.mAdView = null;
    target.mImageView = null;
    target.mBandButton = null;
    target.mFacebookButton = null;
    target.mInstagramButton = null;
    target.mKakaoButton = null;
    target.mTwitterButton = null;

    // Removing the listeners stops each view from referencing the activity through the captured
    // target; nulling the view fields then releases the views.
    bandButtonView.setOnClickListener(null);
    bandButtonView = null;
    facebookButtonView.setOnClickListener(null);
    facebookButtonView = null;
    instagramButtonView.setOnClickListener(null);
    instagramButtonView = null;
    kakaoButtonView.setOnClickListener(null);
    kakaoButtonView = null;
    twitterButtonView.setOnClickListener(null);
    twitterButtonView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
  }
}
