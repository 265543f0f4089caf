/*
 * Connects ReviewDialog to its layout. The illustration image is assigned to the dialog's field,
 * and debounced click listeners route the no-thanks, rate-now and later buttons to their handlers.
 * unbind reverses this once and throws if called again.
 */
package com.solridex.stampy.dialogs;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solridex.stampy.R;

public class ReviewDialog_ViewBinding implements Unbinder {

    private ReviewDialog target;

    private View noThanksButtonView;
    private View rateNowButtonView;
    private View laterButtonView;

    public ReviewDialog_ViewBinding(final ReviewDialog target, View source) {
        this.target = target;

        // Required lookups fail at once when the view is missing or of another type.
        this.target.mIllustrationView = Utils.findRequiredViewAsType(source, R.id.illustration, "field 'mIllustrationView'", ImageView.class);

        // Each button view is kept so unbind can remove its listener.
        noThanksButtonView = Utils.findRequiredView(source, R.id.noThanksButton, "method 'doNoThanks'");
        noThanksButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.doNoThanks();
            }
        });

        rateNowButtonView = Utils.findRequiredView(source, R.id.rateNowButton, "method 'doRateNow'");
        rateNowButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.doRateNow();
            }
        });

        laterButtonView = Utils.findRequiredView(source, R.id.laterButton, "method 'doLater'");
        laterButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.doLater();
            }
        });
    }


    @Override
    public void unbind() {
        ReviewDialog target = this.target;
        // A second unbind throws; the dialog calls it once from onDestroyView.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the target first turns any later unbind into the exception above.
        this.target = null;
        target.mIllustrationView = null;
        // Removing the listeners drops their references to the dialog.
        noThanksButtonView.setOnClickListener(null);
        noThanksButtonView = null;
        rateNowButtonView.setOnClickListener(null);
        rateNowButtonView = null;
        laterButtonView.setOnClickListener(null);
        laterButtonView = null;
    }
}
