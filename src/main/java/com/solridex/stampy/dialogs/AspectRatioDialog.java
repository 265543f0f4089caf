/*
 * A dialog with two number pickers for choosing a width-to-height ratio, each from 1 to 100 and
 * starting at 3:4. The onCreate method sets up both pickers and routes their changes into
 * selectedWidth and selectedHeight through onValueChange. The OK button hands that pair to the
 * RatioListener and closes the dialog; Cancel only closes it. The selection colour can be set
 * before or after the dialog is shown, because it is stored and then applied once the pickers
 * exist.
 */
package com.solridex.stampy.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;

import com.solridex.materialdesign.views.ButtonFlat;
import com.solridex.stampy.R;

import java.lang.reflect.Field;

public class AspectRatioDialog extends Dialog implements NumberPicker.OnValueChangeListener {
    private RatioListener ratioListener;
    private NumberPicker widthPicker;
    private NumberPicker heightPicker;
    /**
     * Kept in step with the pickers by onValueChange, so OK can report the pair without reading
     * the pickers again.
     */
    private int selectedWidth;
    private int selectedHeight;
    /**
     * Applied in onCreate even when never changed, so by default the divider is drawn black.
     */
    private int selectionColor = Color.BLACK;

    public AspectRatioDialog(Context context) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Finds NumberPicker's private field named mSelectionDivider by reflection and replaces its
     * drawable with a plain colour. If no field has that name, the loop ends without changing
     * anything, and any failure while setting it is printed and then ignored.
     */
    private void applySelectionColor(NumberPicker numberPicker, int selectionColor) {
        final Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for(Field pf : pickerFields) {
            if(pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(numberPicker, new ColorDrawable(selectionColor));
                } catch(IllegalArgumentException e) {
                    e.printStackTrace();
                } catch(Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch(IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setSelectionColor(int selectionColor) {
        // Skips the work when the colour is unchanged. Before onCreate both pickers are still
        // null, so the value is only stored here and applied later in onCreate.
        if(this.selectionColor != selectionColor) {
            this.selectionColor = selectionColor;
            if(widthPicker != null)
                applySelectionColor(widthPicker, this.selectionColor);
            if(heightPicker != null)
                applySelectionColor(heightPicker, this.selectionColor);
        }
    }

    public void setRatioListener(RatioListener ratioListener) {
        this.ratioListener = ratioListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_aspect_ratio);

        Window window = getWindow();
        if(window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        widthPicker = findViewById(R.id.widthPicker);
        // The maximum is set before the minimum and value, so that setValue(3) lands inside the 1
        // to 100 range.
        widthPicker.setMaxValue(100);
        widthPicker.setMinValue(1);
        widthPicker.setValue(3);
        // Reads the value back from the picker rather than assuming it, so the field matches what
        // is on screen even if no change event ever fires.
        selectedWidth = widthPicker.getValue();
        widthPicker.setWrapSelectorWheel(false);
        widthPicker.setOnLongPressUpdateInterval(500L);
        widthPicker.setScaleX(0.8f);
        widthPicker.setScaleY(0.8f);
        widthPicker.setOnValueChangedListener(this);
        applySelectionColor(widthPicker, selectionColor);

        heightPicker = findViewById(R.id.heightPicker);
        heightPicker.setMaxValue(100);
        heightPicker.setMinValue(1);
        heightPicker.setValue(4);
        selectedHeight = heightPicker.getValue();
        heightPicker.setWrapSelectorWheel(false);
        heightPicker.setOnLongPressUpdateInterval(500L);
        heightPicker.setScaleX(0.8f);
        heightPicker.setScaleY(0.8f);
        heightPicker.setOnValueChangedListener(this);
        applySelectionColor(heightPicker, selectionColor);

        ButtonFlat okButton = findViewById(R.id.okButton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taking focus away makes a picker commit any number still being typed into its
                // text field, which reports it through onValueChange before the pair is sent.
                widthPicker.clearFocus();
                heightPicker.clearFocus();
                if(ratioListener != null)
                    ratioListener.onRatioSelected(selectedWidth, selectedHeight);
                dismiss();
            }
        });

        ButtonFlat cancelButton = findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                widthPicker.clearFocus();
                heightPicker.clearFocus();
                dismiss();
            }
        });
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // One listener serves both pickers, so the view id decides which side of the ratio
        // changes; a picker with any other id is ignored.
        final int id = picker.getId();
        if(id == R.id.widthPicker)
            selectedWidth = newVal;
        else if(id == R.id.heightPicker)
            selectedHeight = newVal;
    }

    public interface RatioListener {
        void onRatioSelected(int widthRatio, int heightRatio);
    }
}
