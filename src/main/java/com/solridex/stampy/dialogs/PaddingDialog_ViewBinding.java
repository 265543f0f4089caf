/*
 * Connects PaddingDialog to its layout. The slider and two text views are assigned to the dialog's
 * fields, and the apply and cancel buttons get debounced click listeners calling doApply and
 * doCancel. unbind clears the fields and listeners once and throws if called again.
 */
package com.solridex.stampy.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solridex.materialdesign.views.Slider;
import com.solridex.stampy.R;

public class PaddingDialog_ViewBinding implements Unbinder {

    private PaddingDialog target;

    private View applyButtonView;
    private View cancelButtonView;

    public PaddingDialog_ViewBinding(final PaddingDialog target, View source) {
        this.target = target;

        // Each required lookup fails at once if the view is missing or of another type.
        this.target.mPaddingSlider = Utils.findRequiredViewAsType(source, R.id.paddingSlider, "field 'mPaddingSlider'", Slider.class);
        this.target.mPaddingTextView = Utils.findRequiredViewAsType(source, R.id.paddingTextView, "field 'mPaddingTextView'", TextView.class);
        this.target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'mTitleTextView'", TextView.class);

        // The apply and cancel buttons are only click sources, so they are kept here for unbinding
        // rather than stored on the dialog.
        applyButtonView = Utils.findRequiredView(source, R.id.applyButton, "method 'doApply'");
        applyButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.doApply();
            }
        });

        cancelButtonView = Utils.findRequiredView(source, R.id.cancelButton, "method 'doCancel'");
        cancelButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.doCancel();
            }
        });
    }

    @Override
    public void unbind() {
        PaddingDialog target = this.target;
        // Guards against a second unbind; the dialog calls it once in onDestroyView.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.mPaddingSlider = null;
        target.mPaddingTextView = null;
        target.mTitleTextView = null;
        // Removing the click listeners drops their references back to the dialog.
        applyButtonView.setOnClickListener(null);
        applyButtonView = null;
        cancelButtonView.setOnClickListener(null);
        cancelButtonView = null;
    }
}
