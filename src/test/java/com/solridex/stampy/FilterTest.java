/*
 * Robolectric tests with native graphics covering the filter catalogue and its adapter, the pixel
 * effect of curve, LUT and solid-colour filters, EXIF orientation, geometry helpers and stamp
 * placement. Each test builds its own bitmaps and views from the application context, and no state
 * is shared between tests.
 */
package com.solridex.stampy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import com.solridex.stampy.adapter.FilterAdapter;
import com.solridex.stampy.filter.StampBaseFilter;
import com.solridex.stampy.filterdata.NamedCount;
import com.solridex.stampy.gl.GeometryUtils;
import com.solridex.stampy.gl.GlUtils;
import com.solridex.stampy.overlay.StampRenderer;
import com.solridex.stampy.sticker.ShapeElement;
import com.solridex.stampy.sticker.TextStamp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterTest {
  private final Context context = RuntimeEnvironment.getApplication();

  /** A 16x16 bitmap holding a spread of colours. */
  private static Bitmap sample() {
    // Red runs 0..255 across columns and green 3..243 down rows. Blue wraps mod 256, for example
    // x=15, y=15 gives 270 % 256 = 14, so the sample covers a wide spread of values.
    Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
    for (int y = 0; y < 16; y++) {
      for (int x = 0; x < 16; x++) {
        bitmap.setPixel(x, y, Color.rgb(x * 17, y * 16 + 3, (x * 7 + y * 11) % 256));
      }
    }
    return bitmap;
  }

  @Test
  public void filterListFillsTheAdapterAndAClickSelectsAFilter() {
    List<NamedCount> filters = FilterList.createFilters(context);
    // The catalogue must hold exactly 69 named filters.
    assertEquals(69, filters.size());

    FilterAdapter adapter = new FilterAdapter(context);
    List<Object[]> clicks = new ArrayList<>();
    // The listener records each click's filter and position for the asserts below.
    adapter.setListener((filter, position) -> clicks.add(new Object[] {filter, position}));
    adapter.setFilters(filters);

    RecyclerView list = new RecyclerView(context);
    list.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
    list.setAdapter(adapter);
    // A 2000 px wide exact measure lays out several items, so child 2 exists and its container can
    // be clicked.
    list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 2000, 300);

    View first = list.getChildAt(0);
    assertEquals("Original", ((TextView) first.findViewById(R.id.textView)).getText().toString());
    assertEquals(View.VISIBLE, first.findViewById(R.id.selectedView).getVisibility());

    list.getChildAt(2).findViewById(R.id.container).performClick();
    assertEquals(1, clicks.size());
    // The listener receives the very filter object held in the list entry, not a copy.
    assertSame(filters.get(2).getCategory(), clicks.get(0)[0]);
    assertEquals(2, adapter.getSelectedIndex());
    // Measuring and laying out again rebinds the items, so the selection marker moves from item 0
    // to item 2.
    list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 2000, 300);
    assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.selectedView).getVisibility());
    assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.selectedView).getVisibility());
  }

  @Test
  public void identityCurvesAndLutsKeepPixelsAndSolidColourMixesByAlphaTimesIntensity() {
    List<NamedCount> filters = FilterList.createFilters(context);
    Bitmap src = sample();
    // Natural02 is a curve filter, Natural01 and Vintage03 are LUT filters.
    for (String name : new String[] {"Natural02", "Natural01", "Vintage03"}) {
      Bitmap out = find(filters, name).apply(src);
      // sameAs requires every pixel to match, so these filters must be exact identities.
      assertTrue(name, out.sameAs(src));
    }

    StampBaseFilter white = find(filters, "White");
    white.setIntensity(0.5f);
    Bitmap out = white.apply(src);
    for (int y = 0; y < 16; y += 5) {
      for (int x = 0; x < 16; x += 5) {
        int c = src.getPixel(x, y);
        int o = out.getPixel(x, y);
        // alpha 0.4 at intensity 0.5: a fifth of the way to white
        assertEquals(Color.red(c) + (255 - Color.red(c)) * 0.2f, Color.red(o), 1f);
        assertEquals(Color.green(c) + (255 - Color.green(c)) * 0.2f, Color.green(o), 1f);
        assertEquals(Color.blue(c) + (255 - Color.blue(c)) * 0.2f, Color.blue(o), 1f);
      }
    }
    white.setIntensity(0f);
    // Intensity zero must leave the picture bit-identical.
    assertTrue(white.apply(src).sameAs(src));
  }

  /**
   * Linear search by name. The AssertionError carries the name, so a renamed filter fails with a
   * readable message.
   */
  private static StampBaseFilter find(List<NamedCount> filters, String name) {
    for (NamedCount entry : filters) {
      if (entry.getName().equals(name)) return entry.getCategory();
    }
    throw new AssertionError(name);
  }

  @Test
  public void orientBitmapFollowsExif() {
    // 3x2 with distinct corners: top-left red, top-right green, bottom-left blue.
    Bitmap src = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
    src.eraseColor(Color.WHITE);
    src.setPixel(0, 0, Color.RED);
    src.setPixel(2, 0, Color.GREEN);
    src.setPixel(0, 1, Color.BLUE);

    // Each call gets its own mutable copy, so every case starts from the same pixels. Under the
    // EXIF standard, 6 rotates 90° clockwise: (x,y) goes to (1−y, x), so red (0,0) lands at (1,0)
    // and blue (0,1) at (0,0).
    Bitmap rotated = GlUtils.orientBitmap(src.copy(Bitmap.Config.ARGB_8888, true), 6);
    assertEquals(2, rotated.getWidth());
    assertEquals(3, rotated.getHeight());
    assertEquals(Color.BLUE, rotated.getPixel(0, 0));
    assertEquals(Color.RED, rotated.getPixel(1, 0));
    assertEquals(Color.GREEN, rotated.getPixel(1, 2));

    // 3 is a 180° turn: (x,y) goes to (2−x, 1−y), so red ends at (2,1) and blue at (2,0).
    Bitmap turned = GlUtils.orientBitmap(src.copy(Bitmap.Config.ARGB_8888, true), 3);
    assertEquals(Color.RED, turned.getPixel(2, 1));
    assertEquals(Color.BLUE, turned.getPixel(2, 0));

    // 2 mirrors horizontally: x becomes 2−x and rows stay.
    Bitmap mirrored = GlUtils.orientBitmap(src.copy(Bitmap.Config.ARGB_8888, true), 2);
    assertEquals(Color.RED, mirrored.getPixel(2, 0));
    assertEquals(Color.BLUE, mirrored.getPixel(2, 1));
    assertEquals(Color.GREEN, mirrored.getPixel(0, 0));
  }

  @Test
  public void geometryForCropAndStickers() {
    // From (10,10) to (10,30) points straight down in screen coordinates, which is 90°.
    assertEquals(90f, GeometryUtils.angleBetween(10, 10, 10, 30), 1e-4f);

    // A 90° turn of (20,10) about (10,10) gives (10,20).
    PointF p = GeometryUtils.rotatePoint(new PointF(20, 10), 90, new PointF(10, 10));
    assertEquals(10f, p.x, 1e-4f);
    assertEquals(20f, p.y, 1e-4f);

    // the largest power of two that keeps both sides at least the requested size
    assertEquals(4, GeometryUtils.calculateInSampleSize(4000, 3000, 1000, 700));
    assertEquals(1, GeometryUtils.calculateInSampleSize(800, 600, 1000, 700));
  }

  @Test
  public void drawStampsPlacesAStampByAlignmentAndMargins() {
    TextStamp stamp = new TextStamp("box", 20);
    stamp.setHorizontalAlign(2);
    stamp.setVerticalAlign(2);
    stamp.setMarginRight(5);
    stamp.setMarginBottom(5);
    ShapeElement box = new ShapeElement(context);
    box.setColor(Color.RED);
    stamp.addLayer(box);

    // 400x200: one percent of the shorter side is 2 px, so the box spans 40 px, 10 px from the
    // right and bottom edges.
    Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
    // The bitmap starts fully transparent, so a pixel value of 0 below means nothing was drawn
    // there.
    StampRenderer.drawStamps(new Canvas(bitmap), Collections.singletonList(stamp), null, false);

    // The box spans x 350..390 and y 150..190. These two points lie just inside its opposite
    // corners, while (394,194) falls in the margin and (346,146) just outside the top-left.
    assertEquals(Color.RED, bitmap.getPixel(352, 152));
    assertEquals(Color.RED, bitmap.getPixel(388, 188));
    assertEquals(0, bitmap.getPixel(394, 194));
    assertEquals(0, bitmap.getPixel(346, 146));
    assertEquals(0, bitmap.getPixel(20, 20));
  }
}
