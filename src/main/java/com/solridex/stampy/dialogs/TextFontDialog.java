/*
 * A font picker dialog that shows recent, favourite and system fonts in a vertical list, each
 * previewed with the given text. When a font is chosen, onFontPicked passes its key to the
 * ItemSelectListener and closes the dialog. The onCreate method builds the list and works out a
 * width of 94% of the screen, and onStart applies that width to the window every time the dialog
 * is shown.
 */
package com.solridex.stampy.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solridex.stampy.R;
import com.solridex.stampy.adapter.ItemSelectListener;
import com.solridex.stampy.adapter.TextFontAdapter;
import com.solridex.stampy.sticker.ShapeKey;

import java.util.List;

public class TextFontDialog extends Dialog {
    /**
     * The lists are stored as passed in and handed to the adapter in onCreate.
     */
    private final List<ShapeKey> recentFonts;
    private final List<ShapeKey> favoriteFonts;
    private final List<ShapeKey> systemFonts;
    @BindView(R.id.fontRecyclerView)
    RecyclerView mFontRecyclerView;
    @BindView(R.id.licenseInfoButton)
    View mLicenseInfoButton;
    private ItemSelectListener fontListener;
    private int dialogWidth;
    /**
     * Read only in onCreate, so it must be set before the dialog is first shown to reach the
     * license button.
     */
    private View.OnClickListener licenseClickListener;
    private String previewText;

    public TextFontDialog(Context context, String previewText, List<ShapeKey> recentFonts,
                          List<ShapeKey> favoriteFonts, List<ShapeKey> systemFonts) {
        super(context, R.style.FontDialogStyle);
        this.previewText = previewText;
        this.recentFonts = recentFonts;
        this.favoriteFonts = favoriteFonts;
        this.systemFonts = systemFonts;
    }

    private void onFontPicked(ShapeKey shapeKey) {
        if(fontListener != null)
            fontListener.onItemSelected(shapeKey);
        // Dismisses even when no listener is set, so picking a font always closes the dialog.
        dismiss();
    }

    public void setFontListener(ItemSelectListener fontListener) {
        this.fontListener = fontListener;
    }

    public void setLicenseClickListener(View.OnClickListener licenseClickListener) {
        this.licenseClickListener = licenseClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must come before setContentView, because a window feature cannot be requested once
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_text_font);
        try {
            final float targetWidth = 0.94f;
            // For example, a 1080 px wide screen gives (int) 1015.2 = 1015. If this throws,
            // dialogWidth stays 0 and onStart leaves the window width unchanged.
            dialogWidth = (int) (getContext().getResources().getDisplayMetrics().widthPixels * targetWidth);
        } catch(Exception ignored) {}
        // Binding has to follow setContentView, because the bound views are looked up in that
        // content.
        ButterKnife.bind(this);

        // The adapter takes the lists as system, favourite, recent, which is the reverse of the
        // constructor's order.
        TextFontAdapter adapter = new TextFontAdapter(getContext(), previewText,
                systemFonts, favoriteFonts, recentFonts);
        adapter.setOnFontSelectedListener(this::onFontPicked);
        mFontRecyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mFontRecyclerView.setLayoutManager(layoutManager);
        mLicenseInfoButton.setOnClickListener(licenseClickListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        final Window window = getWindow();
        if(window == null)
            return;
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if(layoutParams == null)
            return;
        // Runs on every start, so the computed width is applied again whenever the dialog is
        // shown.
        if(dialogWidth > 0) {
            layoutParams.width = dialogWidth;
            // The params are written back, because changing the object returned by getAttributes
            // has no effect until it is set on the window.
            window.setAttributes(layoutParams);
        }
    }
}
