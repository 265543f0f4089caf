/*
 * Collects up to five lines and 80 characters of text for a sticker, with a choice of left, center
 * or right alignment. The text watcher role is played by onGlobalLayout, which runs after every
 * layout pass of the edit field and either accepts the text or rolls it back to the last accepted
 * text. Pressing Next splits the laid-out text into TextStyle lines and trims blank lines at both
 * ends. A non-empty result goes to the ResultListener; an empty one shows a toast. The alignment
 * is kept in a field so it can be set before the view exists and applied once the view is created.
 */
package com.solridex.stampy.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Layout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solridex.materialdesign.views.MultiIconButton;
import com.solridex.stampy.R;
import com.solridex.stampy.sticker.TextStyle;
import com.solridex.stampy.util.Logger;

import java.util.LinkedList;
import java.util.List;

public class InputTextDialog extends DialogFragment implements ViewTreeObserver.OnGlobalLayoutListener {

    @BindView(R.id.editText)
    EditText mEditText;
    @BindView(R.id.alignButton)
    MultiIconButton mAlignButton;

    /**
     * onResult gets the trimmed lines and the current alignment, which is LEFT unless changed once
     * the view exists; onDismiss fires on every dismissal, including after a result.
     */
    public interface ResultListener {
        void onResult(InputTextDialog dialog, List<TextStyle> lines, @Nullable Paint.Align align);
        void onDismiss();
    }

    private static final String TAG = InputTextDialog.class.getSimpleName();
    /**
     * Initial text, copied into the edit field only in onCreateView and only when non-empty;
     * setting it later does not change a view that is already shown.
     */
    private String text;
    private Paint.Align align;
    private Unbinder binder;
    private ResultListener listener;
    /**
     * Cursor position when lastText was accepted; onGlobalLayout compares it with lastText's
     * length to choose between rolling back and truncating.
     */
    private int cursorPosition = 0;
    /**
     * Last text that passed the line and length limits; null until the first accepted layout pass.
     */
    private String lastText;

    /**
     * Any exception from the input method lookup is caught and ignored, so a missing keyboard
     * service leaves the dialog usable.
     */
    private void showKeyboard() {
        try {
            if (getContext() != null && mEditText != null) {

                InputMethodManager mgr = (InputMethodManager)
                        mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Posting delays the keyboard request until the focus change has finished; it runs on both
     * focus gain and focus loss.
     */
    private void onFocusChange(View view, boolean focused) {
        if (mEditText != null) {
            mEditText.post(this::showKeyboard);
        }
    }

    /**
     * Removes entries from the front, then from the back, while their text is null or only
     * whitespace; blank lines between text lines are kept. An all-blank list ends up empty.
     */
    private static void trimBlankLines(LinkedList<TextStyle> lines) {

        while (lines.size() > 0) {

            TextStyle line = lines.peekFirst();

            if (line != null && line.getText() != null && line.getText().replaceAll("\\s+", "").length() > 0) {
                break;
            }
            lines.pollFirst();
        }

        while (lines.size() > 0) {

            TextStyle line = lines.peekLast();

            if (line != null && line.getText() != null && line.getText().replaceAll("\\s+", "").length() > 0) {
                break;
            }
            lines.pollLast();
        }
    }

    @SuppressLint("RtlHardcoded")
    public void setAlign(Paint.Align align) {
        // A null alignment becomes LEFT, so the field is never null after this call.
        if (align == null) {
            align = Paint.Align.LEFT;
        }

        this.align = align;
        // Before the view is created only the field is stored; onCreateView calls this method
        // again to apply it.
        if (mEditText == null) return;

        int gravity = mEditText.getGravity();
        // Keeps only the vertical gravity bits so the horizontal bits can be replaced without
        // changing the vertical placement.
        gravity &= Gravity.VERTICAL_GRAVITY_MASK;

        if (Paint.Align.CENTER.equals(align)) {
            mEditText.setGravity(gravity | Gravity.CENTER_HORIZONTAL);
            if (mAlignButton != null) {
                // Button states 0, 1 and 2 stand for left, center and right, matching the icons
                // added in onCreateView.
                mAlignButton.setState(1);
            }
        } else if (Paint.Align.RIGHT.equals(align)) {
            mEditText.setGravity(gravity | Gravity.RIGHT);
            if (mAlignButton != null) {
                mAlignButton.setState(2);
            }
        } else {
            mEditText.setGravity(gravity | Gravity.LEFT);
            if (mAlignButton != null) {
                mAlignButton.setState(0);
            }
        }
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NO_TITLE, R.style.dialog_input_text);
    }

    /**
     * Builds one TextStyle per visual line from the current layout. A line that wraps without a
     * newline gets a null join character, and a line ending in a newline gets "\n". Nothing is
     * collected when there is no layout yet.
     */
    @OnClick
    void doNext() {
        LinkedList<TextStyle> lines = new LinkedList<>();
        if (mEditText != null) {
            Layout layout = mEditText.getLayout();
            if (layout != null && layout.getLineCount() > 0) {
                String text = mEditText.getText().toString();
                Logger.logInfo(TAG, "layout lines: " + layout.getLineCount());

                // Split every laid-out line at explicit line breaks, keeping the break as join character
                for (int i = 0; i < layout.getLineCount(); i++) {

                    String substring = text.substring(layout.getLineStart(i), layout.getLineEnd(i));
                    if ("\n".equals(substring)) {
                        TextStyle textStyle = new TextStyle();
                        textStyle.setTextAndJoinCharacter("", "\n");
                        lines.add(textStyle);
                    } else {
                        
                        // String.split drops trailing empty strings, so "ab\n" splits to just
                        // "ab"; this flag keeps the trailing newline as that piece's join
                        // character. For "ab" it is false and the piece gets a null join.
                        boolean isBlank = substring.length() > 0 && substring.lastIndexOf("\n") == substring.length() - 1;
                        String[] substrings = substring.split("\n");

                        for (int j = 0; j < substrings.length; j++) {
                            TextStyle textStyle = new TextStyle();
                            // Every piece but the last was followed by a newline in the source, so
                            // only the last piece can have a null join.
                            String joinCharacter = j == substrings.length - 1 && !isBlank ? null : "\n";
                            textStyle.setTextAndJoinCharacter(substrings[j], joinCharacter);
                            lines.add(textStyle);
                        }
                    }
                }

                Logger.logInfo(TAG, "lines before trim: " + lines.size());
                for (int i = 0; i < lines.size(); i++) {
                    TextStyle line = lines.get(i);
                    Logger.logInfo(TAG, "[" + i + "] " + line.getText() + " " +
                            ("\n".equals(line.getJoinCharacter()) ? "\\n" : ""));
                }

                trimBlankLines(lines);

                // After trimming, the last line is never followed by a join character, so the
                // result does not end with a line break.
                TextStyle last = lines.peekLast();
                if (last != null && last.getJoinCharacter() != null) {
                    last.setJoinCharacter(null);
                }

                Logger.logInfo(TAG, "lines: " + lines.size());
                for (int i = 0; i < lines.size(); i++) {

                    TextStyle line = lines.get(i);
                    Logger.logInfo(TAG, "[" + i + "] " + line.getText() + " " +
                            ("\n".equals(line.getJoinCharacter()) ? "\\n" : ""));
                }
            }
        }

        // When nothing is left, the listener is not called and the dialog stays open.
        if (lines.size() > 0) {
            if (listener != null) {
                listener.onResult(this, lines, align);
            }
        } else {
            Toast.makeText(getContext(), getString(R.string.dialog_input_text_blank_message), Toast.LENGTH_SHORT).show();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding must come first: every view field used below is null until then.
        View view = inflater.inflate(R.layout.dialog_input_text, container);
        binder = ButterKnife.bind(this, view);

        // States 1 and 2 must exist before setAlign calls setState with them.
        mAlignButton.addState(1, new MultiIconButton.IconState(R.drawable.ic_format_align_center_black_24dp));
        mAlignButton.addState(2, new MultiIconButton.IconState(R.drawable.ic_format_align_right_black_24dp));

        setAlign(this.align);

        // Preset text goes through the same limit check on the first layout pass as typed text.
        if (text != null && text.length() > 0) {
            mEditText.setText(text);
        }

        ViewTreeObserver viewTreeObserver = mEditText.getViewTreeObserver();
        if (viewTreeObserver != null) {
            viewTreeObserver.addOnGlobalLayoutListener(this);
        }

        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                InputTextDialog.this.onFocusChange(view, b);
            }
        });

        // Requesting focus triggers the focus listener, which posts the keyboard request.
        mEditText.requestFocus();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (binder != null) binder.unbind();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener is told before the superclass handles the dismissal.
        if (listener != null) {
            listener.onDismiss();
        }
        super.onDismiss(dialog);
    }

    // Keeps the input within five lines and 80 characters, restoring the last accepted text
    @Override
    public void onGlobalLayout() {
        if (mEditText == null) return;
        Layout layout = mEditText.getLayout();
        if (layout != null) {
            CharSequence sequence = mEditText.getText();
            int index = sequence.length();

            layout = mEditText.getLayout();

            // With more than five lines, the cut falls one before the end of the fifth line,
            // dropping its newline. If the fifth line ends at 42, index is 41.
            if (layout.getLineCount() > 5) {
                index = layout.getLineEnd(4) - 1;
            }

            if (index > 80) {
                index = 80;
            }

            if (index < sequence.length()) {
                // When the text is over the limit and the cursor was not at the end of the last
                // accepted text, the edit happened in the middle, so the whole previous text and
                // cursor are restored. Otherwise the new text is cut at index and the cursor moves
                // to the end.
                if (lastText != null && cursorPosition != lastText.length()) {
                    mEditText.setText(lastText);
                    mEditText.setSelection(cursorPosition);
                } else {
                    sequence = sequence.subSequence(0, index);
                    mEditText.setText(sequence);
                    mEditText.setSelection(sequence.length());
                }
            } else {
                // Text within the limits becomes the new rollback point along with its cursor.
                lastText = sequence.toString();
                cursorPosition = mEditText.getSelectionStart();
            }
        }
    }

    @OnClick
    @SuppressLint("RtlHardcoded")
    void toggleAlign() {
        if (mEditText == null) return;
        // Cycles LEFT to CENTER to RIGHT and back to LEFT. Any other horizontal gravity, such as
        // START, falls to LEFT.
        int mode = mEditText.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
        switch (mode) {
            case Gravity.LEFT:
                setAlign(Paint.Align.CENTER);
                break;
            case Gravity.CENTER_HORIZONTAL:
                setAlign(Paint.Align.RIGHT);
                break;
            default:
                setAlign(Paint.Align.LEFT);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // -1 is MATCH_PARENT, so the window fills the screen in both directions; the dimmed
            // background is removed.
            getDialog().getWindow().setLayout(-1, -1);
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }
}
