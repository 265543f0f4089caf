/*
 * Lets the user pick a padding value with a slider, shown as a percentage. The slider listener
 * keeps the padding field and its label in step. Apply hands the current value to the
 * ApplyListener, and Cancel dismisses. Title and starting padding are stored in fields so they can
 * be set before the view exists.
 */
package com.solridex.stampy.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solridex.materialdesign.views.Slider;
import com.solridex.stampy.R;

import java.util.Locale;

public class PaddingDialog extends DialogFragment {

    public interface ApplyListener {
        /**
         * Called from Apply with the slider's latest value; the dialog does not dismiss itself
         * here.
         */
        void onApply(PaddingDialog dialog, int value);
    }

    @BindView(R.id.paddingSlider)
    Slider mPaddingSlider;
    @BindView(R.id.paddingTextView)
    TextView mPaddingTextView;
    @BindView(R.id.titleTextView)
    TextView mTitleTextView;
    private Unbinder binder;
    private int padding;
    private String title;
    private ApplyListener listener;

    public void setListener(ApplyListener listener) {
        this.listener = listener;
    }

    /**
     * Only read in onCreateView, so calling it after the view exists does not move the slider.
     */
    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setTitle(String title) {
        this.title = title;
        // Before the view exists, the title is only stored and onCreateView applies it.
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, R.style.FontDialogStyle);
    }

    @OnClick
    void doApply() {
        if (listener != null) {
            listener.onApply(this, padding);
        }
    }

    @OnClick
    void doCancel() {
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_padding, container);

        binder = ButterKnife.bind(this, view);

        mTitleTextView.setText(title);
        // Locale.US keeps ASCII digits whatever the device locale; a padding of 25 shows as "25%".
        mPaddingTextView.setText(String.format(Locale.US, "%d%%", padding));

        mPaddingSlider.setValue(padding);
        mPaddingSlider.setOnValueChangedListener(new Slider.OnValueChangedListener() {
            @Override
            public void onValueChanged(int value) {
                // The field tracks the slider, so doApply always sends the last value the slider
                // reported.
                padding = value;
                // Null after unbind, so a late slider callback does not touch a released view.
                if (mPaddingTextView != null) {
                    mPaddingTextView.setText(String.format(Locale.US, "%d%%", value));
                }
            }

            @Override
            public void onStartTracking(Slider slider, int value) {

            }

            @Override
            public void onStopTracking(Slider slider, int value) {

            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (binder != null) binder.unbind();
    }

}
