/*
 * Shows an editable preview of one preset stamp. onCreate takes a ShapeGroup from StampPresets by
 * the index passed in the intent, fills the characteristics list with its TextStamp items and
 * draws them onto a blueprint image. Edits from the adapter, color picks and taps on the preview
 * all end in updatePreview, which decodes the background again and redraws the items with the
 * group's colors. The stamp, adapter, inverted flag and calendar set in onCreate are read by every
 * later callback, so onCreate must finish its setup before any of them runs. Color and opacity
 * choices are written back through StampPresets.saveGroup.
 */
package com.solridex.stampy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solridex.stampy.adapter.StampCharacteristicsAdapter;
import com.solridex.stampy.dialogs.ColorDialog;
import com.solridex.stampy.overlay.StampRenderer;
import com.solridex.stampy.sticker.ShapeGroup;
import com.solridex.stampy.sticker.TextStamp;
import com.solridex.stampy.util.Logger;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StampActivity extends AppCompatActivity
{
    /**
     * Tag passed to Logger so the log lines from this screen can be filtered.
     */
    private static final String TAG = StampActivity.class.getSimpleName();

    private Unbinder unbinder;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.characteristicsView)
    RecyclerView mCharacteristicsView;

    @BindView(R.id.preview)
    ImageView mPreview;

    @BindView(R.id.colorIndicatorImageView)
    ImageView mColorIndicatorView;

    /**
     * Created once in onCreate and never advanced, so every redraw stamps the date and time at
     * which the screen was opened.
     */
    private Calendar calendar;

    /**
     * Replaced on every redraw, and the old bitmap is recycled first, so only the bitmap last
     * decoded in updatePreview is live.
     */
    private Bitmap previewBitmap;

    private StampCharacteristicsAdapter adapter;

    /**
     * The group picked in onCreate. Later callbacks use it without a null check in several places;
     * this holds because onCreate finishes early whenever it would be null.
     */
    private ShapeGroup stamp;

    private static final Paint saveAreaPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    /**
     * True means the preview uses the inverted blueprint. It starts from the brightness of the
     * stamp's default color and is flipped each time the preview is tapped.
     */
    private boolean inverted;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_stamp);
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(mToolbar);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.customize));

            // SRC_IN keeps the arrow's shape and replaces its color with the toolbar icon color.
            Drawable icon = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black_no_shadow);
            if (icon != null)
            {
                icon.setColorFilter(
                        ContextCompat.getColor(this, R.color.toolbar_menu_icon),
                        PorterDuff.Mode.SRC_IN);
                actionBar.setHomeAsUpIndicator(icon);
            }
        }

        // The margin is subtracted on both sides, hence the shift by one, which doubles it.
        int topAreaMargin = (int) getResources().getDimension(R.dimen.stamp_preview_margin);
        int previewViewDesiredWidth;
        int previewViewDesiredHeight;
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);

        // Example: a screen of 1080 by 1920 px with a 16 px margin gives 1080 - 32 = 1048 wide and
        // (int)(1920 * 0.4) - 32 = 736 high.
        previewViewDesiredWidth = metrics.widthPixels - (topAreaMargin << 1);
        previewViewDesiredHeight = (int) (metrics.heightPixels * 0.4f) - (topAreaMargin << 1);

        // Sized to the screen here, but the first updatePreview recycles it and uses the decoded
        // blueprint at that drawable's own size.
        previewBitmap = Bitmap.createBitmap(previewViewDesiredWidth, previewViewDesiredHeight, Bitmap.Config.ARGB_8888);

        calendar = Calendar.getInstance();
        Intent intent = getIntent();
        // A missing extra becomes 0, which the check below rejects, so the screen closes instead
        // of opening with no stamp.
        int index_extra = intent.getIntExtra("selected_stamp_index", 0);
        List<ShapeGroup> stampList = StampPresets.buildStampList(this);
        // Only indices from 1 to size - 1 are accepted. Any other index, or a null list, closes
        // the screen before the adapter exists.
        if (index_extra > 0 && stampList != null && index_extra < stampList.size())
        {
            stamp = stampList.get(index_extra);
            // A null group, or one whose hasFixedItem is false, also closes the screen.
            if (stamp == null || !stamp.hasFixedItem())
            {
                finish();
                return;
            }
            if (mColorIndicatorView != null)
            {
                // A first color of 0 (Color.TRANSPARENT) is shown as it is. Any other color keeps
                // its RGB but gets its alpha from the saved opacity.
                if (stamp.getFirstColor() == 0)
                {
                    mColorIndicatorView.setImageDrawable(new ColorDrawable(stamp.getFirstColor()));
                }
                else
                {
                    // The opacity is kept as a 0 to 1 fraction. For example, 0.5f gives (int)127.5
                    // = 127 as alpha.
                    int a = (int) (stamp.getOpacity() * 255f);
                    int r = Color.red(stamp.getFirstColor());
                    int g = Color.green(stamp.getFirstColor());
                    int b = Color.blue(stamp.getFirstColor());

                    int color = Color.argb(a, r, g, b);
                    mColorIndicatorView.setImageDrawable(new ColorDrawable(color));
                }
            }

            // dark stamps are previewed on the inverted blueprint
            int color = stamp.getDefaultColor();
            // These are Rec. 601 luma weights. Pure red (255,0,0) gives 76.2, which normalizes to
            // about 0.30 < 0.5, so the inverted blueprint is used; white gives 1.0 and uses the
            // normal one.
            float r = Color.red(color), g = Color.green(color), b = Color.blue(color);
            float intensity = (0.299f * r) + (0.587f * g) + (0.114f * b);
            float normalized = intensity / 255;
            inverted = normalized < 0.5f;
        }
        else
        {
            finish();
            return;
        }

        // The adapter calls onStampUpdate after each change, so the preview follows edits in the
        // list.
        adapter = new StampCharacteristicsAdapter(this);
        adapter.setChangeListener(this::onStampUpdate);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mCharacteristicsView.setLayoutManager(layoutManager);
        mCharacteristicsView.setAdapter(adapter);

        // updatePreview later reads the items back from the adapter with getStamps, not from the
        // group.
        adapter.setStamps(stamp.getItems());

        mPreview.setOnClickListener(this::onPreviewClick);

        // First draw. It is reached only when stamp and adapter are both set.
        updatePreview();
    }

    /**
     * Change listener for the characteristics adapter: it logs and then redraws.
     */
    private void onStampUpdate()
    {
        Logger.logInfo(TAG, "onStampUpdate!!");
        updatePreview();
    }

    /**
     * A tap toggles between the normal and the inverted blueprint and redraws at once.
     */
    private void onPreviewClick(View view)
    {
        inverted = !inverted;
        updatePreview();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_stamp, menu);
        MenuItem deleteItem = menu.findItem(R.id.deleteItem);
        if (deleteItem != null)
        {
            // The cache-clearing item is visible only in debug builds.
            deleteItem.setVisible(BuildConfig.DEBUG);
        }
        for (int i = 0; i < menu.size(); i++)
        {
            MenuItem item = menu.getItem(i);
            Drawable icon = item.getIcon();
            if (icon != null)
            {
                // mutate gives this icon its own state, so the tint does not spill onto other uses
                // of the same drawable resource.
                icon.mutate();
                icon.setColorFilter(
                        ContextCompat.getColor(this, R.color.toolbar_menu_icon),
                        PorterDuff.Mode.SRC_ATOP);
            }
        }

        return true;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (unbinder != null)
        {
            unbinder.unbind();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // The up arrow behaves like the back button.
                super.onBackPressed();
                return true;
            case R.id.deleteItem:
                if (stamp != null)
                {
                    // Clears the cache StampPresets holds for this stamp. The preview is not
                    // redrawn here.
                    StampPresets.clearStampCache(this, stamp);
                }
                return true;
            case R.id.resetItem:
                if (stamp != null)
                {
                    // Reset means a transparent first color at full opacity. The group is saved,
                    // and the indicator and the adapter items are reset to match.
                    stamp.setFirstColor(Color.TRANSPARENT);
                    stamp.setOpacity(1f);
                    StampPresets.saveGroup(this, stamp);
                }
                if (mColorIndicatorView != null)
                {
                    mColorIndicatorView.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                if (adapter != null)
                {
                    adapter.resetItems();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @OnClick(R.id.colorMenu)
    void showColorDialog()
    {
        if (stamp != null)
        {
            // The dialog opens on the current color and opacity and offers transparent as a
            // choice. The result arrives in onColorPicked.
            ColorDialog dialog = new ColorDialog();
            dialog.setDialogTitle(getString(R.string.edit_stamp_color_dialog_title));
            dialog.setShowTransparent(true);
            dialog.setColor(stamp.getFirstColor());
            dialog.setOpacity(stamp.getOpacity());
            dialog.setOnColorSelectedListener(this::onColorPicked);
            dialog.show(getSupportFragmentManager(), "stamp_color_dialog");
        }
    }

    /**
     * The opacity arrives as a percentage, since it is divided by 100 below, while the stamp keeps
     * it as a 0 to 1 fraction.
     */
    private void onColorPicked(ColorDialog dialog, int color, int opacity)
    {
        if (mColorIndicatorView != null)
        {
            if (color == Color.TRANSPARENT)
            {
                mColorIndicatorView.setImageDrawable(new ColorDrawable(color));
            }
            else
            {
                // Example: opacity 50 gives 50 / 100 * 255 = 127.5, truncated to alpha 127, which
                // is combined with the RGB that was picked.
                int a = (int) (opacity / 100f * 255f);
                int r = Color.red(color);
                int g = Color.green(color);
                int b = Color.blue(color);

                int colorWithOpacity = Color.argb(a, r, g, b);
                mColorIndicatorView.setImageDrawable(new ColorDrawable(colorWithOpacity));
            }
        }
        if (stamp != null)
        {
            stamp.setFirstColor(color);
            // Converted to a fraction (50 becomes 0.5f), saved with the color, and then shown by
            // the redraw.
            stamp.setOpacity(opacity / 100f);
            StampPresets.saveGroup(this, stamp);

            updatePreview();
        }

        // The dialog is closed only after the choice has been applied and saved.
        dialog.dismiss();
    }

    /**
     * Redraws from scratch: it frees the previous bitmap, decodes the blueprint chosen by the
     * inverted flag, stamps the fixed date into every item and renders them inside one offscreen
     * layer. The test button is also bound to it.
     */
    @OnClick(R.id.testButton)
    void updatePreview()
    {
        List<TextStamp> stamps = adapter.getStamps();
        // The isRecycled check avoids recycling the same bitmap twice when the field still holds
        // one that was already freed.
        if (previewBitmap != null && !previewBitmap.isRecycled())
        {
            previewBitmap.recycle();
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A Canvas can draw only into a mutable bitmap, so the decoded background has to be
        // mutable.
        options.inMutable = true;
        previewBitmap = BitmapFactory.decodeResource(getResources(), inverted ? R.drawable.preview_blueprint_invert : R.drawable.preview_blueprint, options);

        Canvas previewCanvas = new Canvas(previewBitmap);

        // getTime returns the moment stored when the calendar was created, not the current time.
        Date date = calendar.getTime();
        for (TextStamp item : stamps)
        {
            item.setDate(date);
        }

        // Before API 26 the overload with flags is used. From API 26 on, the overload without
        // flags is used, which saves everything, as ALL_SAVE_FLAG does.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
        {
            previewCanvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
        }
        else previewCanvas.saveLayer(null, null);
        // The stamps are drawn into the layer and restore composites the layer onto the blueprint
        // in one step.
        StampRenderer.drawStamps(previewCanvas, stamps, stamp.getColors(), false);
        previewCanvas.restore();

        mPreview.setImageBitmap(previewBitmap);
    }

    /**
     * Variant bound to the second test button. It always uses the inverted blueprint, leaves the
     * inverted flag unchanged and draws straight onto the canvas without a layer.
     */
    @OnClick(R.id.test2Button)
    void updatePreviewInvert()
    {
        List<TextStamp> stamps = adapter.getStamps();
        if (previewBitmap != null && !previewBitmap.isRecycled())
        {
            previewBitmap.recycle();
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        previewBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.preview_blueprint_invert, options);

        Canvas previewCanvas = new Canvas(previewBitmap);

        Date date = calendar.getTime();
        for (TextStamp item : stamps)
        {
            item.setDate(date);
        }

        StampRenderer.drawStamps(previewCanvas, stamps, stamp.getColors(), false);

        mPreview.setImageBitmap(previewBitmap);
    }
}
