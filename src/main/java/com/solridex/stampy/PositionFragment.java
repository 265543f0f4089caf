/*
 * Lets the user choose a sticker's scale, one of nine grid positions and four edge paddings. Every
 * change is mirrored to a StickerPositionPreview and, when the host implements PositionListener,
 * reported to the host. onAttach captures the host as the listener, and onCreate seeds the stored
 * values from the host's CustomSticker. onCreateView binds the views, wires the slider, menus and
 * buttons, and pushes the stored values back into them. The stored fields outlive the views, which
 * are null after onDestroyView unbinds, so the setters check each view before touching it. Two
 * submenus are switched by applying one of three ConstraintSets, and openMenu records which
 * submenu is open.
 */
package com.solridex.stampy;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solridex.materialdesign.views.Slider;
import com.solridex.stampy.adapter.ItemPickListener;
import com.solridex.stampy.sticker.CustomSticker;
import com.solridex.stampy.gl.ResourceBitmapLoader;
import com.solridex.stampy.dialogs.PaddingDialog;
import com.solridex.stampy.image.view.StickerPositionPreview;

import java.util.List;
import java.util.Locale;

public class PositionFragment extends Fragment implements Eligibility {
    @BindView(R.id.preview)
    StickerPositionPreview mPreview;
    @BindView(R.id.menuWrapper)
    ConstraintLayout mMenuWrapper;
    @BindView(R.id.scaleTextView)
    TextView mScaleTextView;
    @BindView(R.id.positionTextView)
    TextView mPositionTextView;
    @BindView(R.id.scaleSubMenu)
    LinearLayout mScaleSubMenu;
    @BindView(R.id.positionSubMenu)
    LinearLayout mPositionSubMenu;
    @BindView(R.id.scaleMenu)
    LinearLayout mScaleMenu;
    @BindView(R.id.positionMenu)
    LinearLayout mPositionMenu;
    @BindViews({R.id.leftTopButton, R.id.centerTopButton, R.id.rightTopButton, R.id.leftCenterButton, R.id.centerCenterButton, R.id.rightCenterButton, R.id.leftBottomButton, R.id.centerBottomButton, R.id.rightBottomButton})
    List<android.widget.Button> mPositionButtonList;
    @BindView(R.id.sizeSlider)
    Slider mSizeSlider;

    // Set Padding
    @BindView(R.id.leftPaddingTextView) TextView mLeftPaddingTextView;
    @BindView(R.id.topPaddingTextView) TextView mTopPaddingTextView;
    @BindView(R.id.rightPaddingTextView) TextView mRightPaddingTextView;
    @BindView(R.id.bottomPaddingTextView) TextView mBottomPaddingTextView;

    /**
     * These are three snapshots of mMenuWrapper's layout, cloned in onCreateView, that differ only
     * in which submenu is visible.
     */
    private ConstraintSet closedConstraints = new ConstraintSet();
    private ConstraintSet scaleConstraints = new ConstraintSet();
    private ConstraintSet positionConstraints = new ConstraintSet();
    /**
     * The value is -1 when no submenu is open, 0 when the scale submenu is open and 1 when the
     * position submenu is open.
     */
    private int openMenu = -1;

    private Unbinder unbinder;
    private PositionListener listener;

    /**
     * Scale is a fraction of full size, so 0.5 is shown as 50%. These defaults remain when there
     * is no listener or no config.
     */
    private float scale = 0.5f;
    /**
     * This is a row-major index into the 3x3 grid, where 0 is top-left, 4 is the center and 8 is
     * bottom-right.
     */
    private int position = 4;
    /**
     * Paddings are stored as fractions, so a dialog value of 25 is stored as 0.25.
     */
    private float leftPadding;
    private float topPadding;
    private float rightPadding;
    private float bottomPadding;

    /**
     * Converts the dialog's whole percentage into a fraction (15 becomes 0.15) and updates the
     * preview and the label. It does not notify the listener, because onPaddingSelected does that
     * right after.
     */
    private void applyLeftPadding(Integer result) {
        leftPadding = result * 0.01f;
        if(mPreview != null) mPreview.setLeftPadding(leftPadding);
        if(mLeftPaddingTextView != null) mLeftPaddingTextView.setText(String.format(Locale.US, "%d%%",  result));
    }

    private void applyTopPadding(Integer result) {
        topPadding = result * 0.01f;
        if(mPreview != null) mPreview.setTopPadding(topPadding);
        if(mTopPaddingTextView != null) mTopPaddingTextView.setText(String.format(Locale.US, "%d%%",  result));
    }

    private void applyRightPadding(Integer result) {
        rightPadding = result * 0.01f;
        if(mPreview != null) mPreview.setRightPadding(rightPadding);
        if(mRightPaddingTextView != null) mRightPaddingTextView.setText(String.format(Locale.US, "%d%%",  result));
    }

    private void applyBottomPadding(Integer result) {
        bottomPadding = result * 0.01f;
        if(mPreview != null) mPreview.setBottomPadding(bottomPadding);
        if(mBottomPaddingTextView != null) mBottomPaddingTextView.setText(String.format(Locale.US, "%d%%",  result));
    }

    /**
     * The picked value is applied first, so the listener receives all four paddings with the new
     * one already in place. Only then is the dialog dismissed.
     */
    private void onPaddingSelected(ItemPickListener<Integer> applyPicked, PaddingDialog dialog, int padding) {
        applyPicked.onItemPicked(padding);
        if(listener != null)
            listener.onPaddingChanged(leftPadding, topPadding, rightPadding, bottomPadding);
        dialog.dismiss();
    }

    /**
     * Only -1 and 1 have special meanings. Every other state, including the 0 passed by callers
     * here, gives an enabled, unchecked button.
     */
    private static void styleButton(Context context, Button button, int state) {
        if(state == -1) { // disabled
            button.setEnabled(false);
            button.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_rectangle_disabled));
        } else if(state == 1) { // checked
            button.setEnabled(true);
            button.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_rectangle_checked));
        } else { // unchecked
            button.setEnabled(true);
            button.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_rectangle_unchecked));
        }
    }

    /**
     * Maps grid indexes 0 to 8 to their labels in row-major order. An index outside that range
     * leaves positionText null, and that null is passed to setText. The method returns without
     * touching the label when the fragment is not attached to a context.
     */
    private void showPositionLabel(int position) {
        String positionText = null;
        Context context = getContext();
        if(context == null) return;

        switch(position){
            case 0:
                positionText = context.getString(R.string.pos_top_left);
                break;
            case 1:
                positionText = context.getString(R.string.pos_top_center);
                break;
            case 2:
                positionText = context.getString(R.string.pos_top_right);
                break;
            case 3:
                positionText = context.getString(R.string.pos_middle_left);
                break;
            case 4:
                positionText = context.getString(R.string.pos_middle_center);
                break;
            case 5:
                positionText = context.getString(R.string.pos_middle_right);
                break;
            case 6:
                positionText = context.getString(R.string.pos_bottom_left);
                break;
            case 7:
                positionText = context.getString(R.string.pos_bottom_center);
                break;
            case 8:
                positionText = context.getString(R.string.pos_bottom_right);
                break;
        }

        if(mPositionTextView != null)
            mPositionTextView.setText(positionText);
    }

    /**
     * Pushes all four paddings into the preview in one call and shows each as a percentage rounded
     * to the nearest whole number. For example, 0.126 becomes 12.6 + 0.5 = 13.1, which truncates
     * to 13.
     */
    private void updatePaddingTexts() {
        if (mPreview != null) {
            mPreview.setStickerPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        }
        if (mLeftPaddingTextView != null) {
            mLeftPaddingTextView.setText(String.format(Locale.US, "%d%%", (int)(leftPadding * 100 + 0.5f)));
        }
        if (mTopPaddingTextView != null) {
            mTopPaddingTextView.setText(String.format(Locale.US, "%d%%", (int)(topPadding * 100 + 0.5f)));
        }
        if (mRightPaddingTextView != null) {
            mRightPaddingTextView.setText(String.format(Locale.US, "%d%%", (int)(rightPadding * 100 + 0.5f)));
        }
        if (mBottomPaddingTextView != null) {
            mBottomPaddingTextView.setText(String.format(Locale.US, "%d%%", (int)(bottomPadding * 100 + 0.5f)));
        }
    }

    /**
     * The dialog's pick is routed through onPaddingSelected with the given apply method, so one
     * dialog setup serves all four edges. If there is no fragment manager, the dialog is never
     * shown.
     */
    private void showPaddingDialog(String title, int startValue, ItemPickListener<Integer> onPicked) {
        PaddingDialog dialog = new PaddingDialog();
        dialog.setTitle(title);
        dialog.setPadding(startValue);
        dialog.setListener((d, val) -> onPaddingSelected(onPicked, d, val));

        FragmentManager fm = getFragmentManager();
        if(fm != null) {
            dialog.show(fm, "text_color_dialog");
        }
    }

    /**
     * The listener stays null when the host does not implement PositionListener, and every
     * listener call in this class checks for that.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof PositionListener)
            listener = (PositionListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach runs before onCreate, so the listener is already known here.
        if(listener != null){
            CustomSticker config = listener.getStickerConfig();
            if(config != null) {
                scale = config.getInitScale();
                // 3x3 grid: row * 3 + column
                position = config.getVerticalAlign() * 3 + config.getHorizontalAlign();
                leftPadding = config.getLeftPadding();
                topPadding = config.getTopPadding();
                rightPadding = config.getRightPadding();
                bottomPadding = config.getBottomPadding();
            }
        }
    }

    @OnClick
    void doTest() {
        if(mPreview != null) {
            Bitmap bitmap = ResourceBitmapLoader
                    .decodeResource(getContext(), R.drawable.sticker_sample_512px);
            mPreview.setSticker(bitmap);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_position, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The slider's integer value is treated as a percentage and snapped to the nearest 10. For
        // example, 47 gives 4 with remainder 7, which is at least 5, so the result is 5 and the
        // scale becomes 0.5. setScale then writes 50 back into the slider.
        mSizeSlider.setOnValueChangedListener(new Slider.OnValueChangedListener() {
            @Override
            public void onValueChanged(int value) {
                // round to the nearest 10%
                int rounded = value / 10;
                if(value % 10 >= 5) rounded++;
                setScale(rounded * 0.1f);
            }

            @Override
            public void onStartTracking(Slider slider, int value) {}

            @Override
            public void onStopTracking(Slider slider, int value) {}
        });
        // Writes the stored scale into the slider, the label and the preview, and also reports it
        // to the listener.
        setScale(scale);

        mScaleMenu.setOnClickListener(this::toggleScaleMenu);
        mPositionMenu.setOnClickListener(this::togglePositionMenu);

        // The @BindViews order makes each button's list index equal to its grid index. That is why
        // the captured index can be passed straight to setPosition.
        for(int i=0; i<mPositionButtonList.size(); i++) {
            final int index = i;
            Button button = mPositionButtonList.get(i);
            styleButton(getContext(), button, 0);
            button.setOnClickListener(clicked -> onPositionButtonClick(index, clicked));
        }
        // Called after every button is reset, so only the stored position ends up checked and
        // labelled.
        setPosition(position);

        // Each clone captures the wrapper's layout as inflated, so these steps need the bound
        // mMenuWrapper and run on every view creation.
        closedConstraints.clone(mMenuWrapper);
        closedConstraints.setVisibility(R.id.scaleSubMenu, View.GONE);
        closedConstraints.setVisibility(R.id.positionSubMenu, View.GONE);
        scaleConstraints.clone(mMenuWrapper);
        scaleConstraints.setVisibility(R.id.scaleSubMenu, View.VISIBLE);
        scaleConstraints.setVisibility(R.id.positionSubMenu, View.GONE);
        positionConstraints.clone(mMenuWrapper);
        positionConstraints.setVisibility(R.id.scaleSubMenu, View.GONE);
        positionConstraints.setVisibility(R.id.positionSubMenu, View.VISIBLE);

        // Restores the stored paddings in the preview and the labels, which matters when the view
        // is recreated.
        updatePaddingTexts();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound fields, and that is what the null checks elsewhere rely on
        // between views.
        if(unbinder != null) unbinder.unbind();
    }

    @OnClick(R.id.leftPaddingButton)
    void showLeftPaddingDialog() {
        // The dialog opens at the stored padding as a rounded percentage, so 0.3 opens at 30.
        int startValue = (int) (leftPadding * 100 + 0.5f);
        showPaddingDialog(getString(R.string.dialog_padding_left), startValue, this::applyLeftPadding);
    }

    @OnClick(R.id.topPaddingButton)
    void showTopPaddingDialog() {
        int startValue = (int) (topPadding * 100 + 0.5f);
        showPaddingDialog(getString(R.string.dialog_padding_top), startValue, this::applyTopPadding);
    }

    @OnClick(R.id.rightPaddingButton)
    void showRightPaddingDialog() {
        int startValue = (int) (rightPadding * 100 + 0.5f);
        showPaddingDialog(getString(R.string.dialog_padding_right), startValue, this::applyRightPadding);
    }

    @OnClick(R.id.bottomPaddingButton)
    void showBottomPaddingDialog() {
        int startValue = (int) (bottomPadding * 100 + 0.5f);
        showPaddingDialog(getString(R.string.dialog_padding_bottom), startValue, this::applyBottomPadding);
    }

    /**
     * Tapping the scale menu while it is open closes both submenus. Otherwise the scale submenu
     * opens and the position submenu is hidden, even if it was the one open.
     * beginDelayedTransition animates the constraint change that follows.
     */
    private void toggleScaleMenu(View view){
        TransitionManager.beginDelayedTransition(mMenuWrapper);
        if(openMenu == 0) {
            closedConstraints.applyTo(mMenuWrapper);
            openMenu = -1;
        } else {
            scaleConstraints.applyTo(mMenuWrapper);
            openMenu = 0;
        }
    }

    private void togglePositionMenu(View view){
        TransitionManager.beginDelayedTransition(mMenuWrapper);
        if(openMenu == 1) {
            closedConstraints.applyTo(mMenuWrapper);
            openMenu = -1;
        } else {
            positionConstraints.applyTo(mMenuWrapper);
            openMenu = 1;
        }
    }

    private void onPositionButtonClick(int index, View view) {
        setPosition(index);
    }

    /**
     * Returns without storing anything while the buttons are unbound, so calls made before
     * onCreateView or after onDestroyView are dropped. Otherwise it unchecks the previous button
     * and stores the new index even if that index is out of range. Checking a button and updating
     * the label happen only for indexes 0 to 8, but the preview and the listener receive the index
     * regardless.
     */
    public void setPosition(int position) {
        if(mPositionButtonList == null) return;
        if(this.position >= 0 && this.position < mPositionButtonList.size())
            styleButton(getContext(), mPositionButtonList.get(this.position), 0);
        this.position = position;
        if(position >= 0 && position < mPositionButtonList.size()) {
            styleButton(getContext(), mPositionButtonList.get(this.position), 1);
            showPositionLabel(this.position);
        }
        if(mPreview != null)
            mPreview.setPosition(this.position);
        if(listener != null)
            listener.onScaleAndPositionChanged(scale, this.position);
    }

    /**
     * Unlike setPosition, this always stores the value, even without views. The percentage is
     * truncated rather than rounded, so 0.5 gives 50. The listener is notified on every call,
     * including the initial one from onCreateView.
     */
    public void setScale(float scale) {
        this.scale = scale;
        int scaleInt = (int)(100 * scale);
        if(mSizeSlider != null)
            mSizeSlider.setValue(scaleInt);
        if(mScaleTextView != null)
            mScaleTextView.setText(String.format(Locale.US, "%d%%", scaleInt));
        if(mPreview != null)
            mPreview.setScale(scale);
        if(listener != null)
            listener.onScaleAndPositionChanged(this.scale, this.position);
    }

    public void setSticker(Bitmap sticker) {
        if(mPreview != null) mPreview.setSticker(sticker);
    }

    @Override
    public boolean isEligible() {
        return false;
    }

    /**
     * The host receives the position as a 0 to 8 row-major index and the paddings as fractions.
     * This class reads getStickerConfig only in onCreate.
     */
    public interface PositionListener {
        void onScaleAndPositionChanged(float scale, int position);
        void onPaddingChanged(float left, float top, float right, float bottom);
        CustomSticker getStickerConfig();
    }
}
