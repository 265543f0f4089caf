/*
 * Shows a dialog with a grid of preset color swatches and an optional opacity slider. It reports
 * the chosen color and opacity, the opacity as a whole-number percent, to a listener when Apply is
 * pressed. The setters only store values, and onCreateView reads them once. Only setDialogTitle
 * also updates a view that already exists. A swatch tap updates color through the adapter's
 * listener, and a slider move updates opacity and its label. Apply hands both values over without
 * closing the dialog, and Cancel dismisses it. onCreateView computes the window size and onStart
 * applies it.
 */
package com.solridex.stampy.dialogs;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solridex.materialdesign.views.Slider;
import com.solridex.stampy.R;
import com.solridex.stampy.adapter.ColorAdapter;
import com.solridex.stampy.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ColorDialog extends DialogFragment
{


    private static final String TAG = ColorDialog.class.getSimpleName();

    /**
     * Target window size from onCreateView. Zero means onStart leaves the window size unchanged.
     */
    private int width;
    private int height;

    @BindView(R.id.colorRecyclerView)		        RecyclerView mColorRecyclerView;
    @BindView(R.id.opacitySlider)		            Slider mOpacitySlider;
    @BindView(R.id.opacityTextView)		            TextView mOpacityTextView;
    @BindView(R.id.opacityTitleTextView)		    TextView mOpacityTitleTextView;
    @BindView(R.id.opacitySliderContainer)          View mOpacitySliderContainer;
    @BindView(R.id.titleTextView)                   TextView mTitleTextView;

    /**
     * Selected color as an ARGB int. It seeds the adapter's selection and is overwritten by
     * updateColor on every swatch tap.
     */
    private int color;
    private String title;
    /**
     * Opacity in whole percent, filled by setOpacity or directly by the slider. It is shown with a
     * percent sign and passed out by doApply.
     */
    private int opacity;
    /**
     * When true, a fully transparent swatch leads the grid.
     */
    private boolean showTransparent = false;
    /**
     * When false, the opacity title and slider are hidden. The stored opacity is still reported on
     * Apply.
     */
    private boolean showOpacity = true;

    /**
     * May be null, in which case Apply does nothing.
     */
    private OnColorSelectedListener listener;

    /**
     * Set by ButterKnife.bind in onCreateView and used in onDestroyView to release the bound
     * views.
     */
    private Unbinder unbinder;

    /**
     * Receives the dialog instance along with the chosen ARGB color and opacity percent.
     */
    public interface OnColorSelectedListener {
        void onColorSelected(ColorDialog dialog, int color, int opacity);
    }

    /**
     * The fragment framework recreates fragments through this no-argument constructor.
     */
    public ColorDialog() {
    }

    /**
     * Read only in onCreateView, so it has effect only when called before the view is created.
     */
    public void setShowTransparent(boolean enabled) {
        showTransparent = enabled;
    }

    public void setColor(int color)
    {
        this.color = color;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Turns a fraction into a rounded percent. For example, 0.456f gives 45.6 + 0.5 = 46.1, which
     * the int cast truncates to 46.
     */
    public void setOpacity(float opacity)
    {
        this.opacity = (int) (100.f * opacity + 0.5f);
    }

    public void setShowOpacity(boolean show) {
        this.showOpacity = show;
    }

    /**
     * Updates the title view at once when it is bound; otherwise onCreateView applies the stored
     * title.
     */
    public void setDialogTitle(String title)
    {
        this.title = title;
        if (mTitleTextView != null)
            mTitleTextView.setText(title);
    }

    /**
     * Registered as the adapter's listener. It only records the choice, which reaches the caller
     * on Apply.
     */
    private void updateColor(Integer color)
    {
        this.color = color;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // STYLE_NO_TITLE removes the platform title bar; the bound titleTextView shows the title
        // instead.
        setStyle(STYLE_NO_TITLE, R.style.FontDialogStyle);
    }

    /**
     * Wired to the Apply button by the view binding. It does not dismiss, so closing is left to
     * the listener or to Cancel.
     */
    @OnClick(R.id.applyButton)
    void doApply()
    {
        if (listener != null)
            listener.onColorSelected(this, color, opacity);
    }

    @OnClick(R.id.cancelButton)
    void doCancel()
    {
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The two-argument inflate attaches the view to container when container is not null.
        View view = inflater.inflate(R.layout.dialog_color, container);
        // Binding must happen before any bound field is used below; onDestroyView releases it.
        unbinder = ButterKnife.bind(this, view);

        if (title != null)
        {
            if (mTitleTextView != null)
                mTitleTextView.setText(title);
        }

        // Number of grid columns that fit into the dialog width.
        int width_space = 4;

        // Any failure here keeps 4 columns and leaves width and height at 0, so onStart keeps the
        // window's own size.
        try
        {
            DisplayMetrics dm = getResources().getDisplayMetrics();

            // Columns are fitted to 80% of the screen width, while the window itself gets 94%
            // below.
            int dialog_width = (int) (dm.widthPixels * 0.8f);
            int dm_dense = dm.densityDpi;
            int dense = 56;

            // This local width shadows the field and holds 56 dp in pixels. At 480 dpi, 480 / 160
            // × 56 = 168 px per swatch.
            int width = (int) (((float) dm_dense / 160.f) * (float) dense);

            // Example: a 1080 px wide screen gives dialog_width 864, and 864 / 168 = 5 columns.
            // When fewer than 4 fit, 4 columns are kept.
            int item_count = dialog_width / width;

            if (item_count > width_space)
                width_space = item_count;

            // Sets the fields through this. For example, a 1080 × 1920 screen gives a 1015 × 1536
            // window.
            this.width  = (int) (dm.widthPixels  * 0.94f);
            this.height = (int) (dm.heightPixels * 0.80f);

            Logger.logInfo(TAG,  "dialog: " + dialog_width + " " + width + " " + width_space);
        }
        catch (Exception ignored) {
        }

        // Rebuilt on every view creation and laid out row by row in this order: 72 swatches, or 73
        // with the transparent one. The row labels below group eight colors each. They line up
        // with grid rows only with eight columns and no transparent swatch.
        final List<Integer> colors = new ArrayList<>();

        // Added first, so it takes the top-left cell and shifts every other swatch by one.
        if (showTransparent == true)
            colors.add(Color.TRANSPARENT);

        colors.add(Color.parseColor("#FFFFFF"));
        colors.add(Color.parseColor("#000000"));

        colors.add(Color.parseColor("#F44336"));    // RED 500
        colors.add(Color.parseColor("#E91E63"));    // PINK 500
        colors.add(Color.parseColor("#9C27B0"));    // PURPLE 500
        colors.add(Color.parseColor("#673AB7"));    // DEEP PURPLE 500
        colors.add(Color.parseColor("#3F51B5"));    // INDIGO 500
        colors.add(Color.parseColor("#2196F3"));    // BLUE 500
        colors.add(Color.parseColor("#03A9F4"));    // LIGHT BLUE 500
        colors.add(Color.parseColor("#00BCD4"));    // CYAN 500
        colors.add(Color.parseColor("#009688"));    // TEAL 500
        colors.add(Color.parseColor("#4CAF50"));    // GREEN 500
        colors.add(Color.parseColor("#8BC34A"));    // LIGHT GREEN 500
        colors.add(Color.parseColor("#CDDC39"));    // LIME 500
        colors.add(Color.parseColor("#FFEB3B"));    // YELLOW 500
        colors.add(Color.parseColor("#FFC107"));    // AMBER 500
        colors.add(Color.parseColor("#FF9800"));    // ORANGE 500
        colors.add(Color.parseColor("#FF5722"));    // DEEP ORANGE 500
        colors.add(Color.parseColor("#795548"));    // BROWN 500
        colors.add(Color.parseColor("#9E9E9E"));    // GREY 500
        colors.add(Color.parseColor("#607D8B"));    // BLUE GREY 500

        // RED ROW
        colors.add(Color.parseColor("#ECD4D4"));
        colors.add(Color.parseColor("#EEB8B8"));
        colors.add(Color.parseColor("#FADCDA"));
        colors.add(Color.parseColor("#E5BFBC"));
        colors.add(Color.parseColor("#FFCEC7"));
        colors.add(Color.parseColor("#FDF2F0"));
        colors.add(Color.parseColor("#F1BCAE"));
        colors.add(Color.parseColor("#CE8467"));

        // ORANGE ROW
        colors.add(Color.parseColor("#F6B99D"));
        colors.add(Color.parseColor("#F9D9CA"));
        colors.add(Color.parseColor("#EECFBB"));
        colors.add(Color.parseColor("#FCE9DA"));
        colors.add(Color.parseColor("#FFD6AA"));
        colors.add(Color.parseColor("#F0E4D4"));
        colors.add(Color.parseColor("#917B56"));
        colors.add(Color.parseColor("#E9E0CF"));

        // YELLOW ROW
        colors.add(Color.parseColor("#F5DDAD"));
        colors.add(Color.parseColor("#C9BA9B"));
        colors.add(Color.parseColor("#FEF5D4"));
        colors.add(Color.parseColor("#EADB80"));
        colors.add(Color.parseColor("#D5CB8E"));
        colors.add(Color.parseColor("#E8E7D2"));
        colors.add(Color.parseColor("#E3E2B4"));
        colors.add(Color.parseColor("#D2D5B8"));

        // LIGHT GREEN ROW
        colors.add(Color.parseColor("#CFDD8E"));
        colors.add(Color.parseColor("#C6D2BE"));
        colors.add(Color.parseColor("#BDC2BB"));
        colors.add(Color.parseColor("#A2B59F"));
        colors.add(Color.parseColor("#C9DECF"));
        colors.add(Color.parseColor("#E1F1E7"));
        colors.add(Color.parseColor("#D5E1DF"));
        colors.add(Color.parseColor("#C3E2DD"));

        // LIGHT BLUE ROW
        colors.add(Color.parseColor("#6ECEDA"));
        colors.add(Color.parseColor("#AEDDEF"));
        colors.add(Color.parseColor("#909FA6"));
        colors.add(Color.parseColor("#83B1C9"));
        colors.add(Color.parseColor("#D1DFE8"));
        colors.add(Color.parseColor("#A3B6C5"));
        colors.add(Color.parseColor("#EDEEF0"));
        colors.add(Color.parseColor("#CACFE3"));

        // BLUE ROW
        colors.add(Color.parseColor("#838BB2"));
        colors.add(Color.parseColor("#C9CBE0"));
        colors.add(Color.parseColor("#DADAFC"));
        colors.add(Color.parseColor("#B57FB3"));
        colors.add(Color.parseColor("#DEB3CF"));
        colors.add(Color.parseColor("#EFBAD6"));

        colors.add(Color.parseColor("#E098AE"));
        colors.add(Color.parseColor("#F8DAE2"));
        colors.add(Color.parseColor("#B97687"));
        colors.add(Color.parseColor("#EDE1E3"));
        colors.add(Color.parseColor("#EACACB"));

        // ColorAdapter receives this list directly.
        ColorAdapter colorAdapter = new ColorAdapter(getContext(), colors);
        // Marks the incoming color as selected in the grid.
        colorAdapter.setSelectedColor(color);
        // The method reference keeps the dialog's color field in step with each tap.
        colorAdapter.setListener(this::updateColor);

        mColorRecyclerView.setAdapter(colorAdapter);

        // Uses the column count from the try block, which is at least 4.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), width_space);
        mColorRecyclerView.setLayoutManager(gridLayoutManager);

        // Locale.US keeps the digits the same on any device locale. The doubled percent sign
        // prints a literal one, so 46 shows as "46%".
        mOpacityTextView.setText(String.format(Locale.US, "%d%%", opacity));

        mOpacitySlider.setValue(opacity);
        mOpacitySlider.setOnValueChangedListener(new Slider.OnValueChangedListener()
        {
            @Override
            public void onValueChanged(int value)
            {
                // Stores the raw slider value as the percent that Apply hands over.
                opacity = value;
                // Guards against a call after unbind has nulled the bound views.
                if (mOpacityTextView != null)
                    mOpacityTextView.setText(String.format(Locale.US, "%d%%", value));
            }

            @Override
            public void onStartTracking(Slider slider, int value) {}

            @Override
            public void onStopTracking(Slider slider, int value) {}
        });

        // GONE removes the views from layout, so no empty space remains.
        mOpacityTitleTextView.setVisibility(showOpacity ? View.VISIBLE : View.GONE);
        mOpacitySliderContainer.setVisibility(showOpacity ? View.VISIBLE : View.GONE);

        return view;
    }

    @Override
    public void onDestroyView()
    {
        // Unbinding nulls every bound field and removes the button click listeners.
        super.onDestroyView();
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    public void onStart()
    {
        super.onStart();

        Window window = getDialog().getWindow();
        // Both null checks make onStart return early without resizing.
        if (window == null)
            return;

        WindowManager.LayoutParams params = window.getAttributes();
        if (params == null)
            return;

        // Both dimensions must be positive; if either is zero, the window keeps its own size.
        if (width > 0 && height > 0)
        {
            params.width  = width;
            params.height = height;
            window.setAttributes(params);
        }
    }
}
