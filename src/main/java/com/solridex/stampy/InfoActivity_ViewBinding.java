/*
 * Binds an InfoActivity's toolbar, version text and logo fields to views found under a source
 * view, and routes clicks on three buttons to the activity's click method through debouncing
 * listeners. The constructor does all the binding and unbind undoes it, so unbind must come after
 * construction and may run only once.
 */
package com.solridex.stampy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class InfoActivity_ViewBinding implements Unbinder {
  private InfoActivity target;

  /**
   * Each button view is kept so that unbind can detach its listener later.
   */
  private View latestButtonView;

  private View feedbackButtonView;

  private View licenseButtonView;

  public InfoActivity_ViewBinding(final InfoActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mVersionTextView = Utils.findRequiredViewAsType(source, R.id.versionTextView, "field 'mVersionTextView'", TextView.class);
    target.mLogoView = Utils.findRequiredViewAsType(source, R.id.logoView, "field 'mLogoView'", ImageView.class);
    // The three buttons share one handler, so click must tell them apart by the clicked view it
    // receives.
    view = Utils.findRequiredView(source, R.id.latestButton, "method 'click'");
    latestButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedbackButton, "method 'click'");
    feedbackButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.licenseButton, "method 'click'");
    licenseButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    InfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so a second unbind call finds it null and throws
    // IllegalStateException instead of clearing twice.
    this.target = null;

    target.mToolbar = null;
    target.mVersionTextView = null;
    target.mLogoView = null;

    // Removing each listener drops the anonymous listener's reference to the activity.
    latestButtonView.setOnClickListener(null);
    latestButtonView = null;
    feedbackButtonView.setOnClickListener(null);
    feedbackButtonView = null;
    licenseButtonView.setOnClickListener(null);
    licenseButtonView = null;
  }
}
