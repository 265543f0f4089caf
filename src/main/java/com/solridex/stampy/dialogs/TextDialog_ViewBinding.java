/*
 * Connects a TextDialog to its layout by filling in its text field and list fields and by routing
 * the apply and cancel buttons to doApply and doCancel. The unbind method reverses all of this
 * once, clearing the fields and listeners.
 */
package com.solridex.stampy.dialogs;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solridex.stampy.R;

public class TextDialog_ViewBinding implements Unbinder {
    private TextDialog target;
    private View applyButtonView;
    private View cancelButtonView;

    public TextDialog_ViewBinding(TextDialog target, View source) {
        this.target = target;
        // Each required lookup fails with an error naming the field if the view is missing or of
        // the wrong type, so a layout without these ids fails at bind time.
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'mEditText'", EditText.class);
        target.mDateTextRecyclerView = Utils.findRequiredViewAsType(source, R.id.dateTextRecyclerView, "field 'mDateTextRecyclerView'", RecyclerView.class);
        applyButtonView = Utils.findRequiredView(source, R.id.applyButton, "method 'doApply'");
        // The debouncing listener stops a quick double tap from running the apply action twice.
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
        TextDialog target = this.target;
        // A second unbind is treated as misuse and throws rather than being ignored.
        if(target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mEditText = null;
        target.mDateTextRecyclerView = null;
        // Removing the listeners ensures the button views no longer reach the dialog after
        // unbinding.
        applyButtonView.setOnClickListener(null);
        applyButtonView = null;
        cancelButtonView.setOnClickListener(null);
        cancelButtonView = null;
    }
}
