/*
 * Binds DDayActivity's layout. The constructor fills the toolbar, subject and date fields and
 * sends calendar-button clicks to showDateDialog. unbind nulls those fields, removes the listener
 * and throws if it is called again.
 */
package com.solridex.stampy;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DDayActivity_ViewBinding implements Unbinder {
    private DDayActivity target;

    /**
     * The calendar button has no activity field, so this reference is what unbind uses to detach
     * its listener.
     */
    private View viewCalendarButton;

    public DDayActivity_ViewBinding(final DDayActivity activity, View source) {
        target = activity;
        View view;
        activity.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        activity.mDDaySubjectEditText = Utils.findRequiredViewAsType(source, R.id.dDaySubjectEditText, "field 'mDDaySubjectEditText'", EditText.class);
        activity.mDDayDateTextView = Utils.findRequiredViewAsType(source, R.id.dDayDateTextView, "field 'mDDayDateTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.dDayCalendarButton, "method 'showDateDialog'");
        viewCalendarButton = view;
        // A debounced listener, so a quick double tap opens only one date picker.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.showDateDialog();
            }
        });
    }

    @Override
    public void unbind() {
        DDayActivity dDayActivity = this.target;
        // A null target means unbind already ran. Otherwise the fields are cleared and the
        // anonymous listener, which holds the activity, is removed.
        if (dDayActivity != null) {
            this.target = null;
            dDayActivity.mToolbar = null;
            dDayActivity.mDDaySubjectEditText = null;
            dDayActivity.mDDayDateTextView = null;
            this.viewCalendarButton.setOnClickListener(null);
            this.viewCalendarButton = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
