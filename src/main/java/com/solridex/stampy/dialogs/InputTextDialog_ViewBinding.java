/*
 * Connects InputTextDialog to its inflated layout. The edit field and align button are assigned to
 * the dialog's fields, and debounced click listeners route the align button to toggleAlign and the
 * next button to doNext. unbind reverses all of this exactly once.
 */
package com.solridex.stampy.dialogs;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solridex.materialdesign.views.MultiIconButton;
import com.solridex.stampy.R;

public class InputTextDialog_ViewBinding implements Unbinder {

    private InputTextDialog target;

    private View alignButtonView;
    private View nextButtonView;

    public InputTextDialog_ViewBinding(final InputTextDialog target, View source) {
        this.target = target;

        // A required lookup fails at once if the layout lacks the view or the type does not match,
        // rather than leaving the field null.
        this.target.mEditText = Utils.findRequiredViewAsType(
                source,
                R.id.editText,
                "field 'mEditText'",
                EditText.class
        );

        // The align button is both a bound field and a click source, so one lookup serves both
        // roles.
        View alignButtonSource = Utils.findRequiredView(source, R.id.alignButton, "field 'mAlignButton' and method 'toggleAlign'");
        this.target.mAlignButton = Utils.castView(alignButtonSource, R.id.alignButton, "field 'mAlignButton'", MultiIconButton.class);
        alignButtonView = alignButtonSource;
        alignButtonSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.toggleAlign();
            }
        });

        nextButtonView = Utils.findRequiredView(source, R.id.nextButton, "method 'doNext'");
        nextButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.doNext();
            }
        });
    }


    @Override
    public void unbind() {
        InputTextDialog target = this.target;
        // A second unbind throws. The dialog calls it once per bind in onDestroyView.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the target first makes any later call hit the check above.
        this.target = null;
        target.mEditText = null;
        target.mAlignButton = null;
        // Removing the listeners drops their references to the dialog.
        alignButtonView.setOnClickListener(null);
        alignButtonView = null;
        nextButtonView.setOnClickListener(null);
        nextButtonView = null;
    }
}
