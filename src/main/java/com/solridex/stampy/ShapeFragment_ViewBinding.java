/*
 * Binds a ShapeFragment to its layout. The constructor finds each required view in the given root,
 * stores most of them in fragment fields, and attaches debounced click listeners that call
 * fragment methods. Four menu buttons share one handler, doSubMenuButton, which receives the
 * clicked view so the fragment can tell them apart; each of the other buttons calls its own
 * method. The views that carry listeners are also kept here so unbind can detach them, and unbind
 * must be called at most once.
 */
package com.solridex.stampy;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShapeFragment_ViewBinding implements Unbinder {
  private ShapeFragment target;

  /**
   * This and the eight View fields after it exist so unbind can remove the listeners; only
   * addFormTextButton is also stored on the fragment.
   */
  private View addFormTextButton;

  private View formButton;

  private View backgroundButton;

  private View illustrationButton;

  private View textButton;

  private View backgroundColorButton;

  private View backgroundDeleteButton;

  private View illustrationColorButton;

  private View illustrationDeleteButton;

  public ShapeFragment_ViewBinding(final ShapeFragment target, View source) {
    this.target = target;

    // Each typed lookup throws IllegalStateException if the id is absent or the view has a
    // different class, and the quoted text names the field in that message.
    target.mFormContainer = Utils.findRequiredViewAsType(source, R.id.formContainer, "field 'mFormContainer'", RecyclerView.class);
    target.mBackgroundRecyclerView = Utils.findRequiredViewAsType(source, R.id.backgroundRecyclerView, "field 'mBackgroundRecyclerView'", RecyclerView.class);
    target.mBackgroundListRecyclerView = Utils.findRequiredViewAsType(source, R.id.backgroundListRecyclerView, "field 'mBackgroundListRecyclerView'", RecyclerView.class);
    target.mBackgroundColorImageView = Utils.findRequiredViewAsType(source, R.id.backgroundColorImageView, "field 'mBackgroundColorImageView'", ImageView.class);
    target.mIllustrationRecyclerView = Utils.findRequiredViewAsType(source, R.id.illustrationRecyclerView, "field 'mIllustrationRecyclerView'", RecyclerView.class);
    target.mIllustrationMenuRecyclerView = Utils.findRequiredViewAsType(source, R.id.illustrationMenuRecyclerView, "field 'mIllustrationMenuRecyclerView'", RecyclerView.class);
    target.mIllustrationColorImageView = Utils.findRequiredViewAsType(source, R.id.illustrationColorImageView, "field 'mIllustrationColorImageView'", ImageView.class);
    target.mFormTextContainer = Utils.findRequiredViewAsType(source, R.id.formTextContainer, "field 'mFormTextContainer'", RecyclerView.class);
    target.mSubMenuLayout = Utils.findRequiredViewAsType(source, R.id.subMenuLayout, "field 'mSubMenuLayout'", ConstraintLayout.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", ImageView.class);
    View view;
    // This button both fills a fragment field and gets a listener, so its description names both.
    view = Utils.findRequiredView(source, R.id.addFormTextButton, "field 'mAddFormTextButton' and method 'addFormText'");
    // Assigned without a cast, so no type is checked for this id and the fragment field must be
    // declared as View or a supertype of it.
    target.mAddFormTextButton = view;
    addFormTextButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addFormText();
      }
    });
    // The next four buttons share doSubMenuButton; each gets its own listener instance, and the
    // instances differ only in the view they pass on.
    view = Utils.findRequiredView(source, R.id.formButton, "method 'doSubMenuButton'");
    formButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view along; for example, tapping backgroundButton hands that view to
        // doSubMenuButton, which is how one method serves four buttons.
        target.doSubMenuButton(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.backgroundButton, "method 'doSubMenuButton'");
    backgroundButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doSubMenuButton(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.illustrationButton, "method 'doSubMenuButton'");
    illustrationButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doSubMenuButton(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.textButton, "method 'doSubMenuButton'");
    textButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doSubMenuButton(v);
      }
    });
    // The color and delete buttons call handlers that take no argument, so each one needs its own
    // fragment method.
    view = Utils.findRequiredView(source, R.id.backgroundColorButton, "method 'showBackgroundColorDialog'");
    backgroundColorButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showBackgroundColorDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.backgroundDeleteButton, "method 'deleteBackground'");
    backgroundDeleteButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteBackground();
      }
    });
    view = Utils.findRequiredView(source, R.id.illustrationColorButton, "method 'showIllustrationColorDialog'");
    illustrationColorButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showIllustrationColorDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.illustrationDeleteButton, "method 'deleteIllustration'");
    illustrationDeleteButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteIllustration();
      }
    });
  }

  /**
   * Clears in a fixed order: first the fragment reference, then the fragment's view fields, then
   * the listeners on the nine stored views.
   */
  @Override
  public void unbind() {
    ShapeFragment target = this.target;
    // Stops a second call here, before it could call setOnClickListener on the fields that the
    // first call nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFormContainer = null;
    target.mBackgroundRecyclerView = null;
    target.mBackgroundListRecyclerView = null;
    target.mBackgroundColorImageView = null;
    target.mIllustrationRecyclerView = null;
    target.mIllustrationMenuRecyclerView = null;
    target.mIllustrationColorImageView = null;
    target.mFormTextContainer = null;
    target.mSubMenuLayout = null;
    target.mImageView = null;
    // Only the fragment's reference is cleared here; the listener on the same view is removed
    // below through addFormTextButton.
    target.mAddFormTextButton = null;

    // Removing each listener drops the anonymous class's hold on the fragment, and nulling the
    // field releases the view from this binding.
    addFormTextButton.setOnClickListener(null);
    addFormTextButton = null;
    formButton.setOnClickListener(null);
    formButton = null;
    backgroundButton.setOnClickListener(null);
    backgroundButton = null;
    illustrationButton.setOnClickListener(null);
    illustrationButton = null;
    textButton.setOnClickListener(null);
    textButton = null;
    backgroundColorButton.setOnClickListener(null);
    backgroundColorButton = null;
    backgroundDeleteButton.setOnClickListener(null);
    backgroundDeleteButton = null;
    illustrationColorButton.setOnClickListener(null);
    illustrationColorButton = null;
    illustrationDeleteButton.setOnClickListener(null);
    illustrationDeleteButton = null;
  }
}
