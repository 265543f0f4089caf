/*
 * Lets the user either type a short line of text or pick a formatted date and time from a list,
 * and returns the result as a FontText. Typed text is limited to 24 characters by a text watcher.
 * Pressing Enter after some text applies it, and the Apply button does the same. Tapping a list
 * entry builds a type-1 FontText carrying the entry's text and locale. The window width is worked
 * out at inflation as 94% of the screen and applied in onStart.
 */
package com.solridex.stampy.dialogs;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solridex.stampy.R;
import com.solridex.stampy.adapter.DateTimeTextAdapter;
import com.solridex.stampy.sticker.FontText;
import com.solridex.stampy.sticker.TaggedText;

import java.util.List;

import org.joda.time.DateTime;

public class TextDialog extends DialogFragment {

    public interface SelectListener {
        /**
         * Receives either typed text or a chosen date entry; the dialog does not dismiss itself
         * after either.
         */
        void onResult(TextDialog dialog, FontText text);
    }

    @BindView(R.id.dateTextRecyclerView)
    RecyclerView mDateTextRecyclerView;
    @BindView(R.id.editText)
    EditText mEditText;

    /**
     * Handed unchanged to the date adapter; the no-argument constructor leaves it null.
     */
    private final List<TaggedText> dates;

    private Unbinder binder;
    /**
     * Zero until onCreateView computes it, and onStart only resizes when it is positive.
     */
    private int width;

    private SelectListener listener;

    public TextDialog() {
        this(null);
    }

    public TextDialog(List<TaggedText> dates) {
        this.dates = dates;
    }

    /**
     * Unlike typed text, a picked entry also carries its locale and type 1.
     */
    private void selectDate(TaggedText taggedText) {
        FontText fontText = new FontText();
        fontText.setType(1);

        fontText.setText(taggedText.getText());
        fontText.setLocale(taggedText.getLocale());

        if (listener != null) {
            listener.onResult(this, fontText);
        }
    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, R.style.FontDialogStyle);
    }

    @OnClick
    void doApply() {
        // Without a listener nothing happens, so Apply does nothing until setListener is called.
        if (mEditText == null || listener == null) return;

        String text = mEditText.getText().toString();

        // Only the first line is used: "abc\ndef" becomes "abc". A leading newline ends the call
        // without a result.
        int position = text.indexOf('\n');
        if (position == 0) {
            return;
        } else if (position > -1) {
            try {
                text = text.substring(0, position);
            } catch (Exception e) {
                ;// suppress
            }

        }

        // Empty text produces no result.
        if (text.length() <= 0) {
            return;
        }

        FontText fontText = new FontText();
        fontText.setText(text);

        listener.onResult(this, fontText);
    }

    @OnClick
    void doCancel() {
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_text, container);
        binder = ButterKnife.bind(this, view);

        try {
            // On a 1080-pixel-wide screen this gives 1015. If the resources lookup fails, width
            // stays 0 and the default window width is kept.
            width = (int) (getResources().getDisplayMetrics().widthPixels * 0.94f);
        } catch (Exception ignored) {
        }

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mEditText == null) return;

                int length = s.length();

                // Pasting 30 characters keeps the first 24 and moves the cursor to the end. The
                // setText call re-enters this watcher with 24 characters, which passes.
                if (length > 24) {
                    mEditText.setText(s.toString().substring(0, 24));
                    mEditText.setSelection(mEditText.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Empty text makes charAt throw, and the catch ignores it.
                    char c = s.charAt(s.length() - 1);
                    if (c == '\n') {
                        // A lone newline is deleted, so Enter on an empty field does nothing;
                        // after real text it applies the dialog.
                        if (s.length() == 1) {
                            s.delete(0, 1);
                        } else {
                            doApply();
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        });

        DateTime now = new DateTime();
        DateTimeTextAdapter dateTimeTextAdapter = new DateTimeTextAdapter(getContext(), dates);
        dateTimeTextAdapter.setTime(now);

        dateTimeTextAdapter.setListener(date -> {
            selectDate(date);
        });

        mDateTextRecyclerView.setAdapter(dateTimeTextAdapter);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // 1 is the vertical orientation, so the date entries are listed top to bottom.
        manager.setOrientation(1);

        mDateTextRecyclerView.setLayoutManager(manager);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (binder != null) binder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() == null || getDialog().getWindow() == null) return;

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (params == null) return;

        // The attributes are written back only when a width was computed, leaving the height
        // untouched.
        if (width > 0) {
            params.width = width;
            window.setAttributes(params);
        }
    }
}
