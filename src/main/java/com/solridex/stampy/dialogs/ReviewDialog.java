/*
 * Asks the user to rate the app, with three buttons recorded as a choice code. Each button stores
 * its code and reports it to the ActionListener, which decides whether to dismiss. On dismissal
 * the DismissListener receives the last stored code, so a dialog closed without any button press
 * reports 0. The illustration width can be set before the view is created and is applied during
 * inflation.
 */
package com.solridex.stampy.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solridex.stampy.R;

public class ReviewDialog extends DialogFragment {


    public interface ActionListener {
        /**
         * Called on every button press with the matching code; the dialog stays open unless the
         * listener dismisses it.
         */
        void onAction(DialogFragment dialog, int choice);
    }

    public interface DismissListener {
        /**
         * Receives the last button code, or 0 if no button was pressed since onCreate.
         */
        void onDismissed(DialogInterface dialog, int choice);
    }

    @BindView(R.id.illustration)
    ImageView mIllustrationView;

    private Unbinder binder;
    /**
     * Written into the illustration's layout params, whose width is in pixels.
     */
    private int illustrationWidth = 128;
    private ActionListener actionListener;
    private DismissListener dismissListener;

    // 0: default
    // 1: no thanks
    // 2: rate now
    // 3: later
    private int choice = 0;

    public void setIllustrationWidth(int illustrationWidth) {
        this.illustrationWidth = illustrationWidth;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.FontDialogStyle);
        // Resetting here makes a recreated dialog start from "default" rather than a stale choice.
        choice = 0;
    }

    @OnClick
    void doLater() {
        choice = 3;
        if (actionListener != null) {
            actionListener.onAction(this, 3);
        }
    }

    @OnClick
    void doNoThanks() {
        choice = 1;
        if (actionListener != null) {
            actionListener.onAction(this, 1);
        }
    }

    @OnClick
    void doRateNow() {
        choice = 2;
        if (actionListener != null) {
            actionListener.onAction(this, 2);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_review, container);
        binder = ButterKnife.bind(this, view);

        ViewGroup.LayoutParams layoutParams = mIllustrationView.getLayoutParams();
        if (layoutParams != null) {

            // Only the width is replaced; the height from the layout is kept.
            layoutParams.width = illustrationWidth;
            mIllustrationView.setLayoutParams(layoutParams);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (binder != null) binder.unbind();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Unlike the other dialogs, the listener is called after the superclass handles the
        // dismissal.
        super.onDismiss(dialog);

        if (dismissListener != null) {
            dismissListener.onDismissed(dialog, choice);
        }
    }
}
