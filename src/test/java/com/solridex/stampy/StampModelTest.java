/*
 * Robolectric tests of the stamp catalogue that StampPresets builds, and of DateTextFormatter's
 * D-day tokens. setUp stores the dated note under "d_day" before every test. tearDown puts back
 * the default locale, which the catalogue test changes. The persistence tests save through a stamp
 * or group, then call buildStampList again. Because the rebuilt list holds new objects, what the
 * test reads back must come from preferences: a saved style, a colour and opacity, or the defaults
 * after clearStampCache.
 */
package com.solridex.stampy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.robolectric.RuntimeEnvironment;

import com.solridex.stampy.filterdata.DatedNote;
import com.solridex.stampy.gl.DateTextFormatter;
import com.solridex.stampy.overlay.StampRenderer;
import com.solridex.stampy.stamp.layer.StampStyle;
import com.solridex.stampy.sticker.ShapeGroup;
import com.solridex.stampy.sticker.TextStamp;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Native graphics mode makes Canvas drawing write real pixels into bitmaps, which paintedPixels
 * depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StampModelTest {
    /**
     * The D-day reference is 10 Jan 2024, labelled "Trip"; every expected date string below is
     * counted from it.
     */
    private static final DatedNote NOTE = new DatedNote(new LocalDate(2024, 1, 10), "Trip");
    private Context context;
    private Locale savedLocale;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Stored before each test, so anything that reads the "d_day" key during a test sees the
        // same note as NOTE.
        PreferenceStore.putPreference(context, "d_day", NOTE.toJson());
        // The default locale is JVM-wide, so the Locale.setDefault call in the catalogue test
        // would otherwise carry into later tests.
        savedLocale = Locale.getDefault();
    }

    @After
    public void tearDown() {
        Locale.setDefault(savedLocale);
    }

    /**
     * Linear search where the first match wins; a missing name fails the test with the name
     * instead of returning null.
     */
    private static ShapeGroup find(List<ShapeGroup> groups, String name) {
        for (ShapeGroup group : groups) if (group.getName().equals(name)) return group;
        throw new AssertionError("no stamp group " + name);
    }

    /**
     * The unsigned shift keeps only the alpha byte of each ARGB_8888 pixel. A new bitmap is fully
     * transparent, so a count of zero means nothing was drawn.
     */
    private static int paintedPixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int count = 0;
        for (int p : pixels) if ((p >>> 24) != 0) count++;
        return count;
    }

    @Test
    public void catalogueBuildsAndEveryStampDraws() {
        // The whole catalogue is built under a Korean default locale.
        Locale.setDefault(Locale.KOREAN);
        List<ShapeGroup> groups = StampPresets.buildStampList(context);

        List<String> styles = new ArrayList<>();
        // Only the StampStyle groups are checked by name and order; the other groups count only
        // toward the size check.
        for (ShapeGroup group : groups) if (group instanceof StampStyle) styles.add(group.getName());
        assertEquals(Arrays.asList("simple_oh_square", "subtitle_bar", "daily", "textured_label", "card"), styles);
        assertTrue(groups.size() > 50);

        List<String> blank = new ArrayList<>();
        // Each non-empty group is drawn onto its own fresh 480x360 transparent bitmap. Blank
        // groups are collected rather than asserted one by one.
        for (ShapeGroup group : groups) {
            if (group.getItems().isEmpty()) continue;
            Bitmap bitmap = Bitmap.createBitmap(480, 360, Bitmap.Config.ARGB_8888);
            StampRenderer.drawStamps(new Canvas(bitmap), group.getItems(), group.getColors(), false);
            if (paintedPixels(bitmap) == 0) blank.add(group.getName());
        }
        // Comparing against an empty list makes a failure print the name of every blank group at
        // once.
        assertEquals("groups that draw nothing", new ArrayList<String>(), blank);
    }

    @Test
    public void stampStyleIsSavedPerStampAndRestored() {
        TextStamp stamp = find(StampPresets.buildStampList(context), "daily").getItems().get(0);
        TextStamp.TextStyle style = stamp.getStyle();
        // pack(2, 0) packs the horizontal and vertical alignment that getHorizontalAlign and
        // getVerticalAlign return after reload.
        style.setPosition(TextStamp.TextStyle.pack(2, 0));
        style.setFormat("d EEEE");
        // Applying the style is what writes it under "stamp_daily", as the next check requires.
        stamp.applyStyle();
        assertNotNull(PreferenceStore.getPreference(context, "stamp_daily"));

        TextStamp reloaded = find(StampPresets.buildStampList(context), "daily").getItems().get(0);
        assertEquals(TextStamp.TextStyle.pack(2, 0), reloaded.getStyle().getPosition());
        assertEquals("d EEEE", reloaded.getStyle().getFormat());
        assertEquals(2, reloaded.getHorizontalAlign());
        assertEquals(0, reloaded.getVerticalAlign());
    }

    @Test
    public void groupColourIsSavedLoadedAndReset() {
        ShapeGroup group = find(StampPresets.buildStampList(context), "seven_segment");
        // Colour slot 0 is set to opaque blue and the opacity to half.
        group.setColor(0, 0xff2196f3);
        group.setOpacity(0.5f);
        StampPresets.saveGroup(context, group);

        ShapeGroup loaded = find(StampPresets.buildStampList(context), "seven_segment");
        assertEquals(0xff2196f3, loaded.getFirstColor());
        assertEquals(0.5f, loaded.getOpacity(), 0.001f);

        // After clearing, a rebuilt group falls back to its defaults: first colour 0 and opacity
        // 1.
        StampPresets.clearStampCache(context, loaded);
        ShapeGroup reset = find(StampPresets.buildStampList(context), "seven_segment");
        assertEquals(0, reset.getFirstColor());
        assertEquals(1f, reset.getOpacity(), 0.001f);
    }

    @Test
    public void favouriteStampsAreSavedAndLoaded() {
        // The raw JSON array string goes in, and the names come back as a list in the same order.
        StampPresets.saveFavoriteList(context, "[\"daily\",\"card\"]");
        assertEquals(Arrays.asList("daily", "card"), StampPresets.loadFavoriteStamps(context));
    }

    @Test
    public void dateTokensFollowTheDDay() {
        // With the D-day on 10 Jan, 7 Jan is three days before ("D-3") and 10 Jan itself is
        // "D-Day". 15 Jan is five days after ("D+5"), with [DS] giving the note text. [DC] counts
        // the D-day as day 1, so 15 Jan is day 6.
        assertEquals("D-3", DateTextFormatter.formatDate("[DD]", false, Locale.US, new LocalDate(2024, 1, 7).toDate(), NOTE));
        assertEquals("D-Day", DateTextFormatter.formatDate("[DD]", false, Locale.US, new LocalDate(2024, 1, 10).toDate(), NOTE));
        assertEquals("2024 D+5 Trip", DateTextFormatter.formatDate("yyyy [DD] [DS]", false, Locale.US, new LocalDate(2024, 1, 15).toDate(), NOTE));
        assertEquals("Day 6", DateTextFormatter.formatDate("'Day' [DC]", false, Locale.US, new LocalDate(2024, 1, 15).toDate(), NOTE));
        // With the flag set to true, "MMMM d" renders the day as an English ordinal, so 2 Jan
        // becomes "2nd".
        assertEquals("January 2nd", DateTextFormatter.formatDate("MMMM d", true, Locale.US, new LocalDate(2024, 1, 2).toDate(), NOTE));
    }
}
