/*
 * Builds the catalog of date-and-time stamp presets and keeps user settings for them in
 * PreferenceStore. buildStampList creates ShapeGroups in a fixed order, each holding TextStamps
 * made of text, image and shape layers, then appends the results of the private ShapeGroup and
 * StampStyle builders. Some groups are added only when the default locale's language is Korean,
 * and some only when PreferenceStore.FALSE_BOXED is true. After building, loadGroup reads back
 * each group's saved colours and opacity, and each enabled stamp's saved style JSON is applied
 * before a listener is attached that writes later changes back. saveGroup, loadGroup,
 * clearStampCache and that listener share the keys "stamp_group_" plus group name and "stamp_"
 * plus stamp name; favourites use one separate key.
 */
package com.solridex.stampy;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Path;
import android.graphics.RectF;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.solridex.stampy.stamp.layer.BaseLayer;
import com.solridex.stampy.stamp.layer.ImageLayer;
import com.solridex.stampy.stamp.layer.ShapeLayer;
import com.solridex.stampy.stamp.layer.StampStyle;
import com.solridex.stampy.stamp.layer.TextRowLayer;
import com.solridex.stampy.sticker.CircleStamp;
import com.solridex.stampy.sticker.ImageStamp;
import com.solridex.stampy.sticker.LabelLayout;
import com.solridex.stampy.sticker.Layer;
import com.solridex.stampy.sticker.PatchedImageElement;
import com.solridex.stampy.sticker.ShapeElement;
import com.solridex.stampy.sticker.ShapeGroup;
import com.solridex.stampy.sticker.TextLayer;
import com.solridex.stampy.sticker.TextStamp;
import com.solridex.stampy.util.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

// The built-in stamp presets: the stamp list, its saved styles and group colours, favourites, and the lookup of a style name by index.
public class StampPresets {
    /**
     * Tag built from the class's simple name. buildStampList passes it to Logger when it prints a
     * stored style string it is about to restore.
     */
    private static final String TAG = StampPresets.class.getSimpleName();

    // removes the cached preferences of the group and of each of its stamps; does nothing if group is null
    public static void clearStampCache(Context context, ShapeGroup group) {
        // saveGroup also returns on a null group, so no key is ever written for one. Returning
        // here also keeps getName from being called on null.
        if(group == null) return;
        // This is the key saveGroup writes and loadGroup reads. Once it is removed, loadGroup
        // finds no JSON for the group and returns early, so the group keeps the colours and
        // opacity it was built with.
        PreferenceStore.removePreference(context, "stamp_group_" + group.getName());
        List<TextStamp> stamps = group.getItems();
        // A group whose item list is null has only its group key to clear, and the per-stamp loop
        // is skipped.
        if(stamps != null) {
            for (TextStamp stamp : stamps) {
                // Skipping a null stamp avoids a NullPointerException on getName. Skipping a null
                // name avoids building and removing "stamp_null", which is what string
                // concatenation with a null name produces.
                if(stamp == null || stamp.getName() == null) continue;
                // This is the same "stamp_" plus name key that the listener in buildStampList
                // writes and its restore step reads. For example, a stamp named "crown" is cleared
                // from "stamp_crown".
                PreferenceStore.removePreference(context, "stamp_" + stamp.getName());
            }
        }
    }

    // returns null if the stored list is missing or can't be parsed
    public static List<String> loadFavoriteStamps(Context context) {
        // Because ids starts at null, every failure path ends in a null return instead of an empty
        // list, including an exception thrown inside the try. Callers must test for null before
        // iterating.
        List<String> ids = null;
        try {
            String json = PreferenceStore.getPreference(context, "stamp_favorite_list");
            // The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson
            // builds a List of String. Passing List.class alone would lose the element type.
            Type t = new TypeToken<List<String>>() {}.getType();
            // Gson returns null for a null input string, so a favourites key that was never saved
            // also ends as null. A stored value such as ["crown","tag"] gives a two-element list.
            // A value that is not a JSON array of strings throws, and the empty catch swallows the
            // exception.
            ids = new Gson().fromJson(json, t);
        } catch(Exception e) {}

        // Returns what the parse produced, or the initial null if it threw.
        return ids;
    }
    /**
     * Builds the hidden "two_lines" group with one stamp. The stamp has three left-aligned text
     * rows stacked 24 units apart and two thin bars. The left and right ends of both bars follow
     * the three rows through shared group anchors. One bar is placed from the first row's top and
     * the other from the third row's bottom.
     */
    private static ShapeGroup createTwoLinesStamp(Context context) {
        ShapeGroup group = new ShapeGroup("two_lines");
        group.setGroupInfo(0, "stamp_thumbnail_51");
        // -1 is the int with every bit set, the same value as 0xFFFFFFFF and Color.WHITE, so the
        // group default matches the white set on every layer below.
        group.setDefaultColor(-1);
        group.setHidden(true);
        // The stamp name also forms its preference key, so the restore loop at the end of
        // buildStampList keeps this stamp's style under "stamp_two_lines".
        TextStamp stamp = new TextStamp("two_lines", 24.0f);
        stamp.setHorizontalAlign(0);
        stamp.setVerticalAlign(2);
        stamp.setMarginLeft(8.0f);
        stamp.setMarginRight(8.0f);
        stamp.setMarginTop(8.0f);
        stamp.setMarginBottom(8.0f);
        // buildStampList restores a saved style and attaches a save listener only for stamps whose
        // isEnabled() is true. Without this call, the stamp would be built but would take part in
        // neither step.
        stamp.setEnabled(true);
        {
            TextLayer textLayer = new TextLayer(context, "EEEE");
            // The anchors further down find this row by the string "first_text". Renaming the id
            // means renaming every Anchor that names it, or the bars lose their reference.
            textLayer.setId("first_text");
            textLayer.setAutoMargin(true);
            textLayer.setCaseMode(1);
            textLayer.setColor(Color.WHITE);
            textLayer.setOrder(1);
            textLayer.setAlignment(Paint.Align.LEFT);
            textLayer.setVisible(false);
            // The three rows sit at vertical offsets 26, 50 and 74, a fixed step of 24, which
            // keeps them evenly spaced at the shared font size of 28.
            textLayer.setVerticalOffset(26.0f);
            textLayer.setFontSize(28.0f);
            textLayer.setStrokeJoin(Paint.Join.ROUND);
            textLayer.setStrokeWidth(1.0f);
            textLayer.setFontFamily("fonts/kor_nanum_barun_gothic_light.ttf");
            stamp.addLayer(textLayer);
        }
        {
            // Second row at offset 50 = 26 + 24, directly below the first. Its date pattern is the
            // middle part of every format put below.
            TextLayer textLayer = new TextLayer(context, "yyyy. M. d.");
            textLayer.setId("second_text");
            textLayer.setAutoMargin(true);
            textLayer.setCaseMode(1);
            textLayer.setColor(Color.WHITE);
            textLayer.setOrder(1);
            textLayer.setAlignment(Paint.Align.LEFT);
            textLayer.setVisible(false);
            textLayer.setVerticalOffset(50.0f);
            textLayer.setFontSize(28.0f);
            textLayer.setLetterSpacing(-0.03f);
            textLayer.setFontFamily("fonts/kor_nanum_barun_gothic_light.ttf");
            stamp.addLayer(textLayer);
        }
        {
            // Third row at offset 74 = 50 + 24. Its "_bottom" edge is what the lower bar is tied
            // to.
            TextLayer textLayer = new TextLayer(context, "[Dh]:mm a");
            textLayer.setId("third_text");
            textLayer.setAutoMargin(true);
            textLayer.setCaseMode(1);
            textLayer.setColor(Color.WHITE);
            textLayer.setOrder(1);
            textLayer.setAlignment(Paint.Align.LEFT);
            textLayer.setVisible(false);
            textLayer.setVerticalOffset(74.0f);
            textLayer.setFontSize(28.0f);
            textLayer.setLetterSpacing(-0.03f);
            textLayer.setFontFamily("fonts/kor_nanum_barun_gothic_light.ttf");
            stamp.addLayer(textLayer);
        }
        // display date and time with separator line
        final Layer.GroupLayer groupLeft = new Layer.GroupLayer("_left", -1.0f);
        groupLeft.addChildren(new Layer.Anchor("first_text", "_left"),
                new Layer.Anchor("second_text", "_left"),
                new Layer.Anchor("third_text", "_left"));
        // The right-hand counterpart, with offset +1.0f, so the bars extend one unit past the rows
        // on the right just as they do on the left.
        final Layer.GroupLayer groupRight = new Layer.GroupLayer("_right", 1.0f);
        groupRight.addChildren(new Layer.Anchor("first_text", "_right"),
                new Layer.Anchor("second_text", "_right"),
                new Layer.Anchor("third_text", "_right"));
        // The upper bar is placed relative to the first row's top edge, moved by -4.
        final Layer.Anchor groupTop = new Layer.Anchor("first_text", "_top", -4.0f);
        // The lower bar is tied to the third row's bottom edge, moved by +1.
        final Layer.Anchor groupBottom = new Layer.Anchor("third_text", "_bottom", 1.0f);
        {
            ShapeElement layer = new ShapeElement(context);
            layer.setRenderPass(1);
            // Width 0 with a height of 1.4. The width comes from the left and right group anchors
            // rather than a fixed size, so the bar stretches with the rows.
            layer.setSize(0.0f, 1.4f);
            layer.setColor(Color.WHITE);
            layer.setOrder(1);
            layer.setLeftAnchor(groupLeft);
            layer.setRightAnchor(groupRight);
            layer.setTopAnchor(groupTop);
            stamp.addLayer(layer);
        }
        {
            ShapeElement layer = new ShapeElement(context);
            layer.setRenderPass(1);
            layer.setSize(0.0f, 1.4f);
            layer.setColor(Color.WHITE);
            layer.setOrder(1);
            layer.setLeftAnchor(groupLeft);
            layer.setRightAnchor(groupRight);
            // This bar takes its vertical placement from groupBottom through setSizeAnchor instead
            // of a top anchor. That is the only thing that separates it from the first bar.
            layer.setSizeAnchor(groupBottom);
            stamp.addLayer(layer);
        }

        TextStamp.TextStyle style = stamp.getStyle();
        style.addFlags(255);
        // Each putFormat key maps to three parts, one per text row in the order the rows were
        // added. For example, "EEEE d MMM yyyy [Dh]:mm a" sends "EEEE" to first_text, "d MMM yyyy"
        // to second_text and "[Dh]:mm a" to third_text.
        style.putFormat("EEEE yyyy. M. d. [Dh]:mm a", Arrays.asList("EEEE", "yyyy. M. d.", "[Dh]:mm a"));
        style.putFormat("EEEE d MMM yyyy [Dh]:mm a", Arrays.asList("EEEE", "d MMM yyyy", "[Dh]:mm a"));
        style.putFormat("EEEE d M yyyy [Dh]:mm a", Arrays.asList("EEEE", "d M yyyy", "[Dh]:mm a"));
        style.putFormat("EEEE MMM d, yyyy [Dh]:mm a", Arrays.asList("EEEE", "MMM d, yyyy", "[Dh]:mm a"));
        style.putFormat("EEEE M d, yyyy [Dh]:mm a", Arrays.asList("EEEE", "M d, yyyy", "[Dh]:mm a"));
        style.putFormat("EEEE yyyy MMM d [Dh]:mm a", Arrays.asList("EEEE", "yyyy MMM d", "[Dh]:mm a"));
        style.putFormat("EEEE yyyy M d [Dh]:mm a", Arrays.asList("EEEE", "yyyy M d", "[Dh]:mm a"));
        // These keys replace the weekday part with the [DD] token and keep the same date and time
        // parts as the matching EEEE keys above.
        style.putFormat("[DD] yyyy. M. d. [Dh]:mm a", Arrays.asList("[DD]", "yyyy. M. d.", "[Dh]:mm a"));
        style.putFormat("[DD] d MMM yyyy [Dh]:mm a", Arrays.asList("[DD]", "d MMM yyyy", "[Dh]:mm a"));
        style.putFormat("[DD] d M yyyy [Dh]:mm a", Arrays.asList("[DD]", "d M yyyy", "[Dh]:mm a"));
        style.putFormat("[DD] MMM d, yyyy [Dh]:mm a", Arrays.asList("[DD]", "MMM d, yyyy", "[Dh]:mm a"));
        style.putFormat("[DD] M d, yyyy [Dh]:mm a", Arrays.asList("[DD]", "M d, yyyy", "[Dh]:mm a"));
        style.putFormat("[DD] yyyy MMM d [Dh]:mm a", Arrays.asList("[DD]", "yyyy MMM d", "[Dh]:mm a"));
        style.putFormat("[DD] yyyy M d [Dh]:mm a", Arrays.asList("[DD]", "yyyy M d", "[Dh]:mm a"));
        // The default is the first key put. Its three parts are exactly the patterns the rows were
        // built with, so the initial text and the selected format agree.
        style.setFormat("EEEE yyyy. M. d. [Dh]:mm a");

        group.addItem(stamp);
        return group;
    }

    /**
     * Builds the hidden "index_label" group, which buildStampList adds only under a Korean default
     * locale. Its one stamp has two right-aligned text rows, a filled backing, two stroked rounded
     * outlines at different distances from the rows, and a divider line between the rows. Every
     * shape is sized from the rows through anchors.
     */
    private static ShapeGroup createIndexLabelStamp(Context context) {
        ShapeGroup group = new ShapeGroup("index_label");
        group.setGroupInfo(0, "stamp_thumbnail_52");
        // Parsed once and reused as the group default and as the colour of both outlines and the
        // divider, so those four always start with the same value.
        int color = Color.parseColor("#E91E63");
        group.setDefaultColor(color);
        group.setHidden(true);
        TextStamp stamp = new TextStamp("index_label", 24.0f);
        stamp.setLocale(Locale.KOREAN);
        stamp.setHorizontalAlign(2);
        stamp.setVerticalAlign(0);
        stamp.setMarginLeft(8.0f);
        stamp.setMarginRight(2.0f);
        stamp.setMarginTop(8.0f);
        stamp.setMarginBottom(2.0f);
        stamp.setEnabled(true);
        {
            // The backing's edges sit 14 units outside the rows on the left, right and top, and 12
            // below. The outlines use 10 and 6 on those sides (8 and 4 below), so the three frames
            // nest at fixed gaps.
            final Layer.GroupLayer groupLeft = new Layer.GroupLayer("_left", -14.0f);
            groupLeft.addChildren(new Layer.Anchor("first_text", "_left"),
                    new Layer.Anchor("second_text", "_left"));
            final Layer.GroupLayer groupRight = new Layer.GroupLayer("_right", 14.0f);
            groupRight.addChildren(new Layer.Anchor("first_text", "_right"),
                    new Layer.Anchor("second_text", "_right"));
            final Layer.Anchor groupTop = new Layer.Anchor("first_text", "_top", -14.0f);
            final Layer.Anchor groupBottom = new Layer.Anchor("second_text", "_bottom", 12.0f);

            ShapeElement layer = new ShapeElement(context);
            layer.setRenderPass(1);
            // Zero width and height: all four edges are anchored, so the size comes entirely from
            // the anchors.
            layer.setSize(0.0f, 0.0f);
            layer.setColor(Color.parseColor("#DDFFFFFF"));
            layer.setOrder(-1);
            layer.setStyle(Paint.Style.FILL);
            layer.setLeftAnchor(groupLeft);
            layer.setRightAnchor(groupRight);
            layer.setTopAnchor(groupTop);
            layer.setSizeAnchor(groupBottom);
            stamp.addLayer(layer);
        }
        {
            // First row. Its id is referenced by all four shape blocks, so it must stay
            // "first_text".
            TextLayer textLayer = new TextLayer(context, "yyyy년 M월 d일");
            textLayer.setId("first_text");
            textLayer.setAutoMargin(true);
            textLayer.setCaseMode(1);
            textLayer.setColor(Color.parseColor("#465362"));
            textLayer.setOrder(-1);
            textLayer.setAlignment(Paint.Align.RIGHT);
            textLayer.setVisible(false);
            // The rows sit at 38 and 62, the same 24-unit step the two_lines stamp uses.
            textLayer.setVerticalOffset(38.0f);
            textLayer.setFontSize(20.0f);
            textLayer.setFontFamily("fonts/kor_bm_euljiro.ttf");
            stamp.addLayer(textLayer);
        }
        {
            // Second row. The divider and the bottom edges of all three frames refer to it as
            // "second_text".
            TextLayer textLayer = new TextLayer(context, "a [Dh]시 m분");
            textLayer.setId("second_text");
            textLayer.setAutoMargin(true);
            textLayer.setCaseMode(1);
            textLayer.setColor(Color.parseColor("#465362"));
            textLayer.setOrder(-1);
            textLayer.setAlignment(Paint.Align.RIGHT);
            textLayer.setVisible(false);
            textLayer.setVerticalOffset(62.0f);
            textLayer.setFontSize(20.0f);
            textLayer.setFontFamily("fonts/kor_bm_euljiro.ttf");
            stamp.addLayer(textLayer);
        }
        {
            final Layer.GroupLayer groupLeft = new Layer.GroupLayer("_left", -6.0f);
            groupLeft.addChildren(new Layer.Anchor("first_text", "_left"),
                    new Layer.Anchor("second_text", "_left"));
            final Layer.GroupLayer groupRight = new Layer.GroupLayer("_right", 6.0f);
            groupRight.addChildren(new Layer.Anchor("first_text", "_right"),
                    new Layer.Anchor("second_text", "_right"));
            final Layer.Anchor groupTop = new Layer.Anchor("first_text", "_top", -6.0f);
            final Layer.Anchor groupBottom = new Layer.Anchor("second_text", "_bottom", 4.0f);

            ShapeElement layer = new ShapeElement(context);
            layer.setRenderPass(1);
            layer.setSize(0.0f, 0.0f);
            // The thin inner outline, 6 units from the rows: stroked rather than filled, with
            // width 1 and corner radius 2.
            layer.setColor(color);
            layer.setOrder(1);
            layer.setStyle(Paint.Style.STROKE);
            layer.setStrokeWidth(1.0f);
            layer.setCornerRadius(2.0f);
            layer.setLeftAnchor(groupLeft);
            layer.setRightAnchor(groupRight);
            layer.setTopAnchor(groupTop);
            layer.setSizeAnchor(groupBottom);
            stamp.addLayer(layer);
        }
        {
            final Layer.GroupLayer groupLeft = new Layer.GroupLayer("_left");
            groupLeft.addChildren(new Layer.Anchor("first_text", "_left"),
                    new Layer.Anchor("second_text", "_left"));
            final Layer.GroupLayer groupRight = new Layer.GroupLayer("_right");
            groupRight.addChildren(new Layer.Anchor("first_text", "_right"),
                    new Layer.Anchor("second_text", "_right"));
            // The "_middle" group is built from the first row's bottom and the second row's top,
            // so the divider's centre follows the gap between the two rows.
            final Layer.GroupLayer groupCenter = new Layer.GroupLayer("_middle");
            groupCenter.addChildren(new Layer.Anchor("first_text", "_bottom"),
                    new Layer.Anchor("second_text", "_top"));

            ShapeElement layer = new ShapeElement(context);
            layer.setRenderPass(1);
            // A fixed height of 1 with zero width. The width comes from the row-based left and
            // right groups built just above.
            layer.setSize(0.0f, 1.0f);
            layer.setColor(color);
            layer.setOrder(1);
            layer.setLeftAnchor(groupLeft);
            layer.setRightAnchor(groupRight);
            layer.setCenterAnchor(groupCenter);
            stamp.addLayer(layer);
        }
        {
            final Layer.GroupLayer groupLeft = new Layer.GroupLayer("_left", -10.0f);
            groupLeft.addChildren(new Layer.Anchor("first_text", "_left"),
                    new Layer.Anchor("second_text", "_left"));
            final Layer.GroupLayer groupRight = new Layer.GroupLayer("_right", 10.0f);
            groupRight.addChildren(new Layer.Anchor("first_text", "_right"),
                    new Layer.Anchor("second_text", "_right"));
            final Layer.Anchor groupTop = new Layer.Anchor("first_text", "_top", -10.0f);
            final Layer.Anchor groupBottom = new Layer.Anchor("second_text", "_bottom", 8.0f);

            ShapeElement layer = new ShapeElement(context);
            layer.setRenderPass(1);
            layer.setSize(0.0f, 0.0f);
            // The outer outline, 10 units out: stroke 2 and radius 4, twice the inner outline's
            // width and radius.
            layer.setColor(color);
            layer.setOrder(1);
            layer.setStyle(Paint.Style.STROKE);
            layer.setStrokeWidth(2.0f);
            layer.setCornerRadius(4.0f);
            layer.setLeftAnchor(groupLeft);
            layer.setRightAnchor(groupRight);
            layer.setTopAnchor(groupTop);
            layer.setSizeAnchor(groupBottom);
            stamp.addLayer(layer);
        }
        TextStamp.TextStyle style = stamp.getStyle();
        style.addFlags(255);
        // Each key maps to two parts: the first for first_text and the second for second_text.
        // Keys that swap date and time order swap the parts the same way.
        style.putFormat("yyyy년 M월 d일 a [Dh]시 m분", Arrays.asList("yyyy년 M월 d일", "a [Dh]시 m분"));
        style.putFormat("yyyy년 M월 d일(E) a [Dh]시 m분", Arrays.asList("yyyy년 M월 d일(E)", "a [Dh]시 m분"));
        style.putFormat("M월 d일 EEEE a [Dh]시 m분", Arrays.asList("M월 d일 EEEE", "a [Dh]시 m분"));
        style.putFormat("a [Dh]시 m분 yyyy년 M월 d일", Arrays.asList("a [Dh]시 m분", "yyyy년 M월 d일"));
        style.putFormat("a [Dh]시 m분 yyyy년 M월 d일(E)", Arrays.asList("a [Dh]시 m분", "yyyy년 M월 d일(E)"));
        style.putFormat("a [Dh]시 m분 M월 d일 EEEE", Arrays.asList("a [Dh]시 m분", "M월 d일 EEEE"));
        style.putFormat("yyyy년 M월 d일 [DD]", Arrays.asList("yyyy년 M월 d일", "[DD]"));
        style.putFormat("yyyy년 M월 d일(E) [DD]", Arrays.asList("yyyy년 M월 d일(E)", "[DD]"));
        style.putFormat("M월 d일 EEEE [DD]", Arrays.asList("M월 d일 EEEE", "[DD]"));
        style.putFormat("[DD] yyyy년 M월 d일", Arrays.asList("[DD]", "yyyy년 M월 d일"));
        style.putFormat("[DD] yyyy년 M월 d일(E)", Arrays.asList("[DD]", "yyyy년 M월 d일(E)"));
        style.putFormat("[DD] M월 d일 EEEE", Arrays.asList("[DD]", "M월 d일 EEEE"));
        style.putFormat("yyyy년 M월 d일 [DL]", Arrays.asList("yyyy년 M월 d일", "[DL]"));
        style.putFormat("yyyy년 M월 d일(E) [DL]", Arrays.asList("yyyy년 M월 d일(E)", "[DL]"));
        style.putFormat("M월 d일 EEEE [DL]", Arrays.asList("M월 d일 EEEE", "[DL]"));
        style.putFormat("[DL] yyyy년 M월 d일", Arrays.asList("[DL]", "yyyy년 M월 d일"));
        style.putFormat("[DL] yyyy년 M월 d일(E)", Arrays.asList("[DL]", "yyyy년 M월 d일(E)"));
        style.putFormat("[DL] M월 d일 EEEE", Arrays.asList("[DL]", "M월 d일 EEEE"));
        // The key carries a quoted literal after [DK], but the part list holds only "[DK]". The
        // literal is part of the key but not of the text the row receives.
        style.putFormat("yyyy년 M월 d일 [DK] '(1일부터 시작)'", Arrays.asList("yyyy년 M월 d일", "[DK]"));
        style.putFormat("yyyy년 M월 d일(E) [DK] '(1일부터 시작)'", Arrays.asList("yyyy년 M월 d일(E)", "[DK]"));
        style.putFormat("M월 d일 EEEE [DK] '(1일부터 시작)'", Arrays.asList("M월 d일 EEEE", "[DK]"));
        style.putFormat("[DK] '(1일부터 시작)' yyyy년 M월 d일", Arrays.asList("[DK]", "yyyy년 M월 d일"));
        style.putFormat("[DK] '(1일부터 시작)' yyyy년 M월 d일(E)", Arrays.asList("[DK]", "yyyy년 M월 d일(E)"));
        style.putFormat("[DK] '(1일부터 시작)' M월 d일 EEEE", Arrays.asList("[DK]", "M월 d일 EEEE"));
        // Keys made only of bracket tokens, one token per row.
        style.putFormat("[DS] [DD]", Arrays.asList("[DS]", "[DD]"));
        style.putFormat("[DS] [DL]", Arrays.asList("[DS]", "[DL]"));
        style.putFormat("[DS] [DK] '(1일부터 시작)'", Arrays.asList("[DS]", "[DK]"));
        // The default key, whose two parts equal the two rows' construction patterns.
        style.setFormat("yyyy년 M월 d일 a [Dh]시 m분");

        group.addItem(stamp);
        return group;
    }

    /**
     * Builds the hidden "simple_label" group, added only under a Korean default locale. A single
     * text layer, whose id equals the stamp name, has a filled backing shape anchored around it.
     * Formats are plain strings rather than part lists because there is only one text layer.
     */
    private static ShapeGroup createSimpleLabelStamp(Context context) {
        ShapeGroup group = new ShapeGroup("simple_label");
        group.setGroupInfo(0, "stamp_thumbnail_53");
        group.setDefaultColor(-1);
        group.setHidden(true);
        TextStamp stamp = new TextStamp("simple_label", 4.2f);
        stamp.setLocale(Locale.KOREAN);
        stamp.setHorizontalAlign(2);
        stamp.setVerticalAlign(0);
        // The margins here are small values (1.6 and 1.2) and flagged as scaled, unlike the 8-unit
        // margins of the other two hidden TextStamp builders.
        stamp.setMarginsScaled(true);
        stamp.setMarginLeft(1.6f);
        stamp.setMarginRight(1.2f);
        stamp.setMarginTop(1.6f);
        stamp.setMarginBottom(1.2f);
        stamp.setEnabled(true);
        {
            ShapeElement layer = new ShapeElement(context);
            layer.setRenderPass(1);
            layer.setColor(Color.parseColor("#DDFFFFFF"));
            layer.setOrder(-1);
            // The backing's edges are anchored to the text layer "simple_label", offset 60 units
            // out horizontally and 30 vertically. Its size follows the formatted text rather than
            // a fixed box.
            layer.setLeftAnchor(new Layer.Anchor("simple_label", "_left", -60.0f));
            layer.setRightAnchor(new Layer.Anchor("simple_label", "_right", 60.0f));
            layer.setTopAnchor(new Layer.Anchor("simple_label", "_top", -30.0f));
            layer.setSizeAnchor(new Layer.Anchor("simple_label", "_bottom", 30.0f));
            stamp.addLayer(layer);
        }
        {
            TextLayer textLayer = new TextLayer(context, "yyyy년 M월 d일 a [Dh]시 m분");
            // The id equals the stamp name, and the backing's four anchors look the layer up by
            // this string.
            textLayer.setId("simple_label");
            textLayer.setAutoMargin(true);
            textLayer.setColor(Color.BLACK);
            textLayer.setOrder(1);
            textLayer.setAlignment(Paint.Align.RIGHT);
            textLayer.setVisible(false);
            textLayer.setVerticalOffset(50.0f);
            textLayer.setFontSize(100.0f);
            textLayer.setStrokeWidth(0.15f);
            textLayer.setStrokeJoin(Paint.Join.ROUND);
            textLayer.setLetterSpacing(0.02f);
            textLayer.setFontFamily("fonts/kor_Cafe24Oneprettynight.ttf");
            stamp.addLayer(textLayer);
        }
        TextStamp.TextStyle style = stamp.getStyle();
        style.addFlags(255);
        // With a single string, each entry is both the key and the pattern for the one text layer.
        style.addFormat("yyyy년 M월 d일 a [Dh]시 m분");
        style.addFormat("yyyy년 M월 d일(E) a [Dh]시 m분");
        style.addFormat("yyyy년 M월 d일 a [Dh]:mm");
        style.addFormat("yyyy년 M월 d일(E) a [Dh]:mm");
        style.addFormat("yyyy년 M월 d일");
        style.addFormat("yyyy년 M월 d일(E)");
        style.addFormat("M월 d일 a [Dh]시 m분");
        style.addFormat("M월 d일(E) a [Dh]시 m분");
        style.addFormat("M월 d일 a [Dh]:mm");
        style.addFormat("M월 d일(E) a [Dh]:mm");
        style.addFormat("M월 d일 EEEE a [Dh]시 m분");
        style.addFormat("M월 d일 EEEE a [Dh]:mm");
        style.addFormat("M월 d일");
        style.addFormat("M월 d일(E)");
        style.addFormat("a [Dh]:mm");
        style.addFormat("yyyy년 M월 d일 [DD]");
        style.addFormat("yyyy년 M월 d일(E) [DD]");
        style.addFormat("M월 d일 EEEE [DD]");
        style.addFormat("yyyy년 M월 d일 [DL]");
        style.addFormat("yyyy년 M월 d일(E) [DL]");
        style.addFormat("M월 d일 EEEE [DL]");
        // addFormatAlias stores the key with its quoted literal alongside the shorter pattern
        // without it. This is the single-layer form of the key/part split the multi-row builders
        // use.
        style.addFormatAlias("yyyy년 M월 d일 [DK] '(1일부터 시작)'", "yyyy년 M월 d일 [DK]");
        style.addFormatAlias("yyyy년 M월 d일(E) [DK] '(1일부터 시작)'", "yyyy년 M월 d일(E) [DK]");
        style.addFormatAlias("M월 d일 EEEE [DK] '(1일부터 시작)'", "M월 d일 EEEE [DK]");
        style.addFormat("[DS] [DD]");
        style.addFormat("[DS] [DL]");
        style.addFormatAlias("[DS] [DK] '(1일부터 시작)'", "[DS] [DK]");
        // The default is the first format added and equals the text layer's construction pattern.
        style.setFormat("yyyy년 M월 d일 a [Dh]시 m분");

        group.addItem(stamp);
        return group;
    }

    /**
     * Builds the "simple_oh_square" StampStyle: one BaseLayer holding a day-name line, a date line
     * named "main", and a TextRowLayer that joins an am/pm marker and a time. Anchors place the
     * row under "main" and line it up with main's right edge.
     */
    private static StampStyle buildSimpleOhSquare(Context context) {
        String id = "simple_oh_square";
        StampStyle style = new StampStyle(id);
        style.setThumbnail(0, "stamp_thumbnail_54");
        style.setDefaultColor(Color.BLACK);
        {
            BaseLayer baseLayer = new BaseLayer(id, 0, 13.5f);
            baseLayer.setOrientation(1);
            baseLayer.setGravity(2);
            baseLayer.setPaddingLeft(6);
            baseLayer.setPaddingTop(6);
            baseLayer.setPaddingRight(6);
            baseLayer.setPaddingBottom(6);
            baseLayer.setAutoFit(true);
            baseLayer.setLocale(Locale.KOREAN);

            {
                // This day-name layer has no name, so no anchor can refer to it. It is placed only
                // by its y position and alignment.
                TextLayer layer1 = new TextLayer(context, "EEEE");
                {
                    layer1.setPositionY(84);
                    layer1.setTextAlign(Paint.Align.LEFT);
                    layer1.setAntiAlias(true);
                    layer1.setTextColor(Color.BLACK);
                    layer1.setTextSize(48);
                    layer1.setFontPath("fonts/kor_Cafe24Ohsquareair.ttf");
                }
                baseLayer.addLayer(layer1);
            }
            {
                TextLayer layer = new TextLayer(context, "M월 d일");
                {
                    // The row's anchors at the end of this block look this layer up by this name.
                    layer.setName("main");
                    layer.setAntiAlias(true);
                    layer.setTextColor(Color.BLACK);
                    layer.setTextAlign(Paint.Align.RIGHT);
                    layer.setPositionY(32);
                    layer.setTextSize(64);
                    layer.setOutlineWidth(0.1f);
                    layer.setOutlineJoin(Paint.Join.ROUND);
                    layer.setFontPath("fonts/kor_Cafe24Ohsquareair.ttf");
                }
                baseLayer.addLayer(layer);
            }
            {
                // The marker and time layers are never added to baseLayer directly. They are
                // handed to the TextRowLayer, which holds them in one row with a spacing of 8.
                TextLayer amPm = new TextLayer(context, "a");
                {
                    amPm.setAntiAlias(true);
                    amPm.setTextLocale(Locale.KOREAN);
                    amPm.setTextSize(20);
                    amPm.setTextColor(Color.BLACK);
                    amPm.setOutlineWidth(0.4f);
                    amPm.setOutlineJoin(Paint.Join.ROUND);
                    amPm.setFontPath("fonts/kor_Cafe24Ohsquareair.ttf");
                    amPm.setLetterSpacing(1.5f);
                }
                TextLayer hHmm = new TextLayer(context, "[Dh]:mm");
                {
                    hHmm.setAntiAlias(true);
                    hHmm.setTextLocale(Locale.KOREAN);
                    hHmm.setTextSize(48);
                    hHmm.setTextColor(Color.BLACK);
                    hHmm.setFontPath("fonts/kor_Cafe24Ohsquareair.ttf");
                }
                TextRowLayer layer = new TextRowLayer(context, 0);
                layer.setTextLayers(amPm, hHmm);
                {
                    layer.setAntiAlias(true);
                    layer.setSpacing(8);
                    layer.setGravity(1);
                    // The row's top follows main's bottom edge with offset -3, and its right edge
                    // follows main's right edge with offset -1.
                    layer.setTopAnchor(new Layer.Anchor("main", "_bottom", -3));
                    layer.setRightAnchor(new Layer.Anchor("main", "_right", -1));
                }
                baseLayer.addLayer(layer);
            }

            BaseLayer.TextStyle textStyle = baseLayer.getTextStyle();
            textStyle.setLanguages(0x12);
            // Each key has four parts, in order: the day-name layer, "main", then the row's marker
            // and time layers. For example, "[DD] M월 d일 a [Dh]:mm" puts "[DD]" where the day name
            // was.
            textStyle.addFormat("EEEE M월 d일 a [Dh]:mm", Arrays.asList("EEEE", "M월 d일", "a", "[Dh]:mm"));
            textStyle.addFormat("yyyy년 M월 d일 a [Dh]:mm", Arrays.asList("yyyy년", "M월 d일", "a", "[Dh]:mm"));
            textStyle.addFormat("[DD] M월 d일 a [Dh]:mm", Arrays.asList("[DD]", "M월 d일", "a", "[Dh]:mm"));
            // The default key's four parts equal the four layers' construction patterns.
            textStyle.setDefaultFormat("EEEE M월 d일 a [Dh]:mm");
            style.addLayer(baseLayer);
        }
        return style;
    }

    /**
     * Builds the "subtitle_bar" StampStyle: a full-size filled background, a stroked outline, a
     * filled pill, a text layer named "tag", and a date text. The pill runs from the parent's left
     * edge to 50 units past the tag's right edge, and the date text is laid out to the right of
     * the tag.
     */
    private static StampStyle buildSubtitleBar(Context context) {
        String id = "subtitle_bar";
        StampStyle style = new StampStyle(id);
        style.setThumbnail(0, "stamp_thumbnail_55");
        style.setDefaultColor(Color.WHITE);
        style.setHasBackground(true);
        // One value shared by the outline stroke, the pill and the date text, so all three draw in
        // the same colour.
        int lemonColor = Color.parseColor("#ff9800");
        {
            BaseLayer baseLayer = new BaseLayer(id, 0, 8);
            baseLayer.setOrientation(1);
            baseLayer.setGravity(2);
            baseLayer.setPaddingLeft(8);
            baseLayer.setPaddingTop(8);
            baseLayer.setPaddingRight(8);
            baseLayer.setPaddingBottom(8);
            baseLayer.setAutoFit(true);
            baseLayer.setLocale(Locale.KOREAN);

            {
                ShapeLayer layer = new ShapeLayer(context);
                layer.setPaintStyle(Paint.Style.FILL);
                // A fill of -1 is 0xFFFFFFFF, the same int as Color.WHITE, which is also the tag
                // text's colour.
                layer.setFillColor(-1);
                layer.setSizeMode(-1);
                layer.setCornerRadius(50);
                layer.setSize(0, 0);
                baseLayer.addLayer(layer);
            }
            {
                ShapeLayer layer = new ShapeLayer(context);
                layer.setPaintStyle(Paint.Style.STROKE);
                layer.setStrokeWidth(10);
                layer.setFillColor(lemonColor);
                layer.setSizeMode(1);
                layer.setCornerRadius(50);
                layer.setSize(0, 0);
                baseLayer.addLayer(layer);
            }
            {
                ShapeLayer layer = new ShapeLayer(context);
                layer.setGravity(1);
                layer.setPaintStyle(Paint.Style.FILL_AND_STROKE);
                layer.setStrokeWidth(10);
                layer.setFillColor(lemonColor);
                layer.setSizeMode(1);
                layer.setCornerRadius(50);
                // The pill's anchors name "anchor_parent" for three edges and "tag" for the right
                // edge. The tag layer is added further down, so the link is by name only, and the
                // pill's length moves with the tag's width.
                layer.setLeftAnchor(new Layer.Anchor("anchor_parent", "_left"));
                layer.setTopAnchor(new Layer.Anchor("anchor_parent", "_top"));
                layer.setRightAnchor(new Layer.Anchor("tag", "_right", 50));
                layer.setBottomAnchor(new Layer.Anchor("anchor_parent", "_bottom"));
                baseLayer.addLayer(layer);
            }

            {
                TextLayer layer = new TextLayer(context, "E");
                {
                    // This name is used by the pill's right anchor and by the date text's left
                    // anchor.
                    layer.setName("tag");
                    layer.setPositionY(50);
                    layer.setTextAlign(Paint.Align.LEFT);
                    layer.setPositionX(50);
                    layer.setAntiAlias(true);
                    layer.setTextColor(-1);
                    layer.setSizeMode(-1);
                    layer.setTextSize(64);
                    layer.setOutlineWidth(0.3f);
                    layer.setOutlineJoin(Paint.Join.ROUND);
                    layer.setFontPath("fonts/kor_GodoM.ttf");
                }
                baseLayer.addLayer(layer);
            }
            {
                TextLayer layer = new TextLayer(context, "yyyy년 M월 d일 a [Dh]:mm");
                {
                    layer.setGravity(1);
                    layer.setPositionY(50);
                    layer.setTextAlign(Paint.Align.CENTER);
                    layer.setAntiAlias(true);
                    layer.setTextColor(lemonColor);
                    layer.setSizeMode(1);
                    layer.setTextSize(60);
                    layer.setFontPath("fonts/kor_GodoM.ttf");
                    // The date text spans from 100 units right of the tag to 60 units inside the
                    // parent's right edge, and is centred in that span.
                    layer.setLeftAnchor(new Layer.Anchor("tag", "_right", 100));
                    layer.setRightAnchor(new Layer.Anchor("anchor_parent", "_right", -60));
                }
                baseLayer.addLayer(layer);
            }

            BaseLayer.TextStyle textStyle = baseLayer.getTextStyle();
            textStyle.setLanguages(0x10, 0x11, 0x12);
            // Each key has two parts: the first for "tag" and the second for the date text. The E,
            // EEEE and [DD] groups of keys differ only in the first part.
            textStyle.addFormat("E yyyy년 M월 d일 a [Dh]:mm", Arrays.asList("E", "yyyy년 M월 d일 a [Dh]:mm"));
            textStyle.addFormat("E yyyy년 M월 d일", Arrays.asList("E", "yyyy년 M월 d일"));
            textStyle.addFormat("E M월 d일 a [Dh]:mm", Arrays.asList("E", "M월 d일 a [Dh]:mm"));
            textStyle.addFormat("E M월 d일", Arrays.asList("E", "M월 d일"));

            textStyle.addFormat("EEEE yyyy년 M월 d일 a [Dh]:mm", Arrays.asList("EEEE", "yyyy년 M월 d일 a [Dh]:mm"));
            textStyle.addFormat("EEEE yyyy년 M월 d일", Arrays.asList("EEEE", "yyyy년 M월 d일"));
            textStyle.addFormat("EEEE M월 d일 a [Dh]:mm", Arrays.asList("EEEE", "M월 d일 a [Dh]:mm"));
            textStyle.addFormat("EEEE M월 d일", Arrays.asList("EEEE", "M월 d일"));

            textStyle.addFormat("[DD] yyyy년 M월 d일 a [Dh]:mm", Arrays.asList("[DD]", "yyyy년 M월 d일 a [Dh]:mm"));
            textStyle.addFormat("[DD] yyyy년 M월 d일", Arrays.asList("[DD]", "yyyy년 M월 d일"));
            textStyle.addFormat("[DD] M월 d일 a [Dh]:mm", Arrays.asList("[DD]", "M월 d일 a [Dh]:mm"));
            textStyle.addFormat("[DD] M월 d일", Arrays.asList("[DD]", "M월 d일"));
            textStyle.addFormat("[DD] [DS]", Arrays.asList("[DD]", "[DS]"));
            // The default key matches the tag's "E" and the date text's construction pattern.
            textStyle.setDefaultFormat("E yyyy년 M월 d일 a [Dh]:mm");
            style.addLayer(baseLayer);
        }
        return style;
    }

    /**
     * Builds the "daily" StampStyle: a large day-of-month over a smaller year-and-month line, on a
     * filled background with a stroked border inset from every parent edge.
     */
    private static StampStyle buildDaily(Context context) {
        String id = "daily";
        StampStyle style = new StampStyle(id);
        style.setThumbnail(0, "stamp_thumbnail_56");
        style.setDefaultColor(Color.WHITE);
        {
            BaseLayer baseLayer = new BaseLayer(id, 40);
            baseLayer.setOrientation(1);
            baseLayer.setGravity(1);
            baseLayer.setPaddingLeft(8);
            baseLayer.setPaddingTop(8);
            baseLayer.setPaddingRight(8);
            baseLayer.setPaddingBottom(8);
            baseLayer.setAutoFit(true);

            {
                ShapeLayer layer = new ShapeLayer(context);
                layer.setPaintStyle(Paint.Style.FILL);
                layer.setFillColor(Color.parseColor("#30000000"));
                layer.setSizeMode(-1);
                layer.setSize(0, 0);
                baseLayer.addLayer(layer);
            }
            {
                ShapeLayer layer = new ShapeLayer(context);
                layer.setGravity(1);
                layer.setPaintStyle(Paint.Style.STROKE);
                layer.setStrokeWidth(1);
                layer.setFillColor(-1);
                layer.setSizeMode(1);
                // The left and top offsets are +4 and the right and bottom offsets are -4, so each
                // side of the border moves 4 units inward from the parent.
                layer.setLeftAnchor(new Layer.Anchor("anchor_parent", "_left", 4));
                layer.setTopAnchor(new Layer.Anchor("anchor_parent", "_top", 4));
                layer.setRightAnchor(new Layer.Anchor("anchor_parent", "_right", -4));
                layer.setBottomAnchor(new Layer.Anchor("anchor_parent", "_bottom", -4));
                baseLayer.addLayer(layer);
            }

            {
                TextLayer layer = new TextLayer(context, "d");
                {
                    layer.setPositionY(42);
                    layer.setTextAlign(Paint.Align.CENTER);
                    layer.setAntiAlias(true);
                    layer.setTextColor(-1);
                    layer.setSizeMode(1);
                    layer.setTextSize(72);
                    layer.setTypefaceStyle(1);
                    layer.setFontPath("fonts/OpenSans-Bold.ttf");
                }
                baseLayer.addLayer(layer);
            }
            {
                TextLayer layer = new TextLayer(context, "yyyy MMMM");
                {
                    layer.setPositionY(78);
                    layer.setTextAlign(Paint.Align.CENTER);
                    layer.setAntiAlias(true);
                    layer.setTextColor(-1);
                    layer.setSizeMode(1);
                    // 28 * 0.4f evaluates to 11.2, much smaller than the day number's 72.
                    layer.setTextSize(28 * 0.4f);
                    layer.setTypefaceStyle(1);
                    layer.setOutlineWidth(0.2f);
                    layer.setOutlineJoin(Paint.Join.ROUND);
                    layer.setFontPath("fonts/OpenSans-Bold.ttf");
                }
                baseLayer.addLayer(layer);
            }

            BaseLayer.TextStyle textStyle = baseLayer.getTextStyle();
            textStyle.setLanguages(0xff);
            // The first part is always "d" for the large number. Only the smaller second line
            // changes between formats.
            textStyle.addFormat("d yyyy MMMM", Arrays.asList("d", "yyyy MMMM"));
            textStyle.addFormat("d MMMM", Arrays.asList("d", "MMMM"));
            textStyle.addFormat("d EEEE", Arrays.asList("d", "EEEE"));
            textStyle.setDefaultFormat("d yyyy MMMM");
            style.addLayer(baseLayer);
        }
        return style;
    }

    /**
     * Builds the "textured_label" StampStyle. Three bold text lines are drawn with DST_OUT so they
     * cut through three black bars placed behind them. A texture image, also drawn with DST_OUT,
     * is then laid over the span of the three lines.
     */
    private static StampStyle buildTexturedLabel(Context context) {
        String id = "textured_label";
        StampStyle style = new StampStyle(id);
        style.setThumbnail(0, "stamp_thumbnail_57");
        style.setDefaultColor(Color.BLACK);
        {
            BaseLayer baseLayer = new BaseLayer(id, 18);
            baseLayer.setOrientation(0);
            baseLayer.setGravity(2);
            baseLayer.setPaddingLeft(6);
            baseLayer.setPaddingTop(6);
            baseLayer.setPaddingRight(6);
            baseLayer.setPaddingBottom(6);
            baseLayer.setAutoFit(true);

            {
                ShapeLayer layer = new ShapeLayer(context);
                layer.setGravity(1);
                layer.setPaintStyle(Paint.Style.FILL);
                layer.setFillColor(Color.BLACK);
                layer.setSizeMode(1);
                // Each bar is tied by name to one text line: 1.8 units wider on each side, with a
                // top offset of +9 and a bottom offset of -5.4. The same offsets repeat for
                // "second" and "third".
                layer.setLeftAnchor(new Layer.Anchor("first", "_left", -1.8f));
                layer.setTopAnchor(new Layer.Anchor("first", "_top", 9f));
                layer.setRightAnchor(new Layer.Anchor("first", "_right", 1.8f));
                layer.setBottomAnchor(new Layer.Anchor("first", "_bottom", -5.4f));
                baseLayer.addLayer(layer);
            }
            {
                ShapeLayer layer = new ShapeLayer(context);
                layer.setGravity(1);
                layer.setPaintStyle(Paint.Style.FILL);
                layer.setFillColor(Color.BLACK);
                layer.setSizeMode(1);
                layer.setLeftAnchor(new Layer.Anchor("second", "_left", -1.8f));
                layer.setTopAnchor(new Layer.Anchor("second", "_top", 9f));
                layer.setRightAnchor(new Layer.Anchor("second", "_right", 1.8f));
                layer.setBottomAnchor(new Layer.Anchor("second", "_bottom", -5.4f));
                baseLayer.addLayer(layer);
            }
            {
                ShapeLayer layer = new ShapeLayer(context);
                layer.setGravity(1);
                layer.setPaintStyle(Paint.Style.FILL);
                layer.setFillColor(Color.BLACK);
                layer.setSizeMode(1);
                layer.setLeftAnchor(new Layer.Anchor("third", "_left", -1.8f));
                layer.setTopAnchor(new Layer.Anchor("third", "_top", 9f));
                layer.setRightAnchor(new Layer.Anchor("third", "_right", 1.8f));
                layer.setBottomAnchor(new Layer.Anchor("third", "_bottom", -5.4f));
                baseLayer.addLayer(layer);
            }

            {
                TextLayer layer = new TextLayer(context, "EEEE");
                {
                    layer.setName("first");
                    // The lines at 15.8, 50 and 84.2 are 34.2 apart, so the middle line sits on
                    // the centre and the other two are symmetric around it.
                    layer.setPositionY(15.8f);
                    layer.setTextAlign(Paint.Align.LEFT);
                    layer.setIncludePadding(false);
                    layer.setAntiAlias(true);
                    layer.setTextColor(-1);
                    layer.setSizeMode(1);
                    // PorterDuff DST_OUT keeps the destination only where the source is absent.
                    // The glyphs remove bar pixels instead of painting white ones.
                    layer.setBlendMode(PorterDuff.Mode.DST_OUT);
                    layer.setTextSize(45);
                    layer.setTypefaceStyle(1);
                    layer.setFontPath("fonts/OpenSans-Bold.ttf");
                }
                baseLayer.addLayer(layer);
            }
            {
                TextLayer layer = new TextLayer(context, "MMMM d");
                {
                    layer.setName("second");
                    layer.setPositionY(50);
                    layer.setTextAlign(Paint.Align.LEFT);
                    layer.setIncludePadding(false);
                    layer.setAntiAlias(true);
                    layer.setTextColor(-1);
                    layer.setSizeMode(1);
                    layer.setBlendMode(PorterDuff.Mode.DST_OUT);
                    layer.setTextSize(45);
                    layer.setTypefaceStyle(1);
                    layer.setFontPath("fonts/OpenSans-Bold.ttf");
                }
                baseLayer.addLayer(layer);
            }
            {
                TextLayer layer = new TextLayer(context, "[Dh]:mm a");
                {
                    layer.setName("third");
                    layer.setPositionY(84.2f);
                    layer.setTextAlign(Paint.Align.LEFT);
                    layer.setIncludePadding(false);
                    layer.setAntiAlias(true);
                    layer.setTextColor(-1);
                    layer.setSizeMode(1);
                    layer.setBlendMode(PorterDuff.Mode.DST_OUT);
                    layer.setTextSize(45);
                    layer.setTypefaceStyle(1);
                    layer.setFontPath("fonts/OpenSans-Bold.ttf");
                }
                baseLayer.addLayer(layer);
            }

            // Group anchors over the three lines' "_left" and "_right" edges, pushed out by 18,
            // set the texture's horizontal span from the lines rather than from a fixed width.
            Layer.GroupLayer leftGroup = new Layer.GroupLayer("_left", -18);
            {
                leftGroup.addAnchors(new Layer.Anchor("first", "_left"), new Layer.Anchor("second", "_left"),
                        new Layer.Anchor("third", "_left"));
            }
            Layer.GroupLayer rightGroup = new Layer.GroupLayer("_right", 18);
            {
                rightGroup.addAnchors(new Layer.Anchor("first", "_right"), new Layer.Anchor("second", "_right"),
                        new Layer.Anchor("third", "_right"));
            }
            // Added after the text and bars, so its DST_OUT pass applies to what was drawn before
            // it. Moving it earlier would leave later layers untouched.
            ImageLayer layer = new ImageLayer(context, R.drawable.grunge_texture_02);
            {
                layer.setBlendMode(PorterDuff.Mode.DST_OUT);
                layer.setGravity(1);
                layer.setScaleMode(1);
                layer.setLeftAnchor(leftGroup);
                layer.setRightAnchor(rightGroup);
                layer.setTopAnchor(new Layer.Anchor("anchor_parent", "_top"));
                layer.setBottomAnchor(new Layer.Anchor("anchor_parent", "_bottom"));
            }
            baseLayer.addLayer(layer);

            BaseLayer.TextStyle textStyle = baseLayer.getTextStyle();
            textStyle.setLanguages(0xff);
            // Three parts per key, for "first", "second" and "third" in that order.
            textStyle.addFormat("EEEE MMMM d [Dh]:mm a", Arrays.asList("EEEE", "MMMM d", "[Dh]:mm a"));
            textStyle.addFormat("EEEE d MMM yyyy [Dh]:mm a", Arrays.asList("EEEE", "d MMM yyyy", "[Dh]:mm a"));
            textStyle.addFormat("EEEE d M yyyy [Dh]:mm a", Arrays.asList("EEEE", "d M yyyy", "[Dh]:mm a"));
            textStyle.addFormat("EEEE MMM d, yyyy [Dh]:mm a", Arrays.asList("EEEE", "MMM d, yyyy", "[Dh]:mm a"));
            textStyle.addFormat("EEEE M d, yyyy [Dh]:mm a", Arrays.asList("EEEE", "M d, yyyy", "[Dh]:mm a"));
            textStyle.addFormat("EEEE yyyy MMM d [Dh]:mm a", Arrays.asList("EEEE", "yyyy MMM d", "[Dh]:mm a"));
            textStyle.addFormat("EEEE yyyy M d [Dh]:mm a", Arrays.asList("EEEE", "yyyy M d", "[Dh]:mm a"));
            textStyle.addFormat("yyyy MMMM d [Dh]:mm a", Arrays.asList("yyyy", "MMMM d", "[Dh]:mm a"));
            textStyle.addFormat("yyyy d MMMM [Dh]:mm a", Arrays.asList("yyyy", "d MMMM", "[Dh]:mm a"));
            textStyle.addFormat("[DD] d MMM yyyy [Dh]:mm a", Arrays.asList("[DD]", "d MMM yyyy", "[Dh]:mm a"));
            textStyle.addFormat("[DD] d M yyyy [Dh]:mm a", Arrays.asList("[DD]", "d M yyyy", "[Dh]:mm a"));
            textStyle.addFormat("[DD] MMM d, yyyy [Dh]:mm a", Arrays.asList("[DD]", "MMM d, yyyy", "[Dh]:mm a"));
            textStyle.addFormat("[DD] M d, yyyy [Dh]:mm a", Arrays.asList("[DD]", "M d, yyyy", "[Dh]:mm a"));
            textStyle.addFormat("[DD] yyyy MMM d [Dh]:mm a", Arrays.asList("[DD]", "yyyy MMM d", "[Dh]:mm a"));
            textStyle.addFormat("[DD] yyyy M d [Dh]:mm a", Arrays.asList("[DD]", "yyyy M d", "[Dh]:mm a"));
            textStyle.setDefaultFormat("EEEE MMMM d [Dh]:mm a");
            style.addLayer(baseLayer);
        }
        return style;
    }

    /**
     * Builds the "card" StampStyle: a rounded filled box 80 by 100 with corner radius 12, a large
     * month abbreviation cut out of it with DST_OUT, and three small centred lines below.
     */
    private static StampStyle buildCard(Context context) {
        String id = "card";
        StampStyle style = new StampStyle(id);
        style.setThumbnail(0, "stamp_thumbnail_58");
        style.setDefaultColor(Color.WHITE);
        {
            BaseLayer baseLayer = new BaseLayer(id, 30);
            baseLayer.setOrientation(0);
            baseLayer.setGravity(0);
            baseLayer.setPaddingLeft(2);
            baseLayer.setPaddingTop(5);
            baseLayer.setPaddingRight(2);
            baseLayer.setPaddingBottom(5);
            baseLayer.setAutoFit(true);

            {
                ShapeLayer layer = new ShapeLayer(context);
                layer.setPaintStyle(Paint.Style.FILL);
                layer.setFillColor(Color.parseColor("#909fa6"));
                layer.setSizeMode(1);
                layer.setSize(80, 100);
                layer.setCornerRadius(12);
                baseLayer.addLayer(layer);
            }
            {
                TextLayer layer = new TextLayer(context, "MMM");
                {
                    // The month cut-out is positioned at y 15 and x -15. Its DST_OUT mode removes
                    // the box where the glyphs fall.
                    layer.setPositionY(15);
                    layer.setPositionX(-15);
                    layer.setAntiAlias(true);
                    layer.setTextColor(-1);
                    layer.setSizeMode(-1);
                    layer.setBlendMode(PorterDuff.Mode.DST_OUT);
                    layer.setTextSize(60);
                    layer.setFontPath("fonts/StardosStencil-Bold.ttf");
                }
                baseLayer.addLayer(layer);
            }
            {
                TextLayer layer = new TextLayer(context, "EEEE");
                {
                    layer.setPositionY(66);
                    layer.setAntiAlias(true);
                    layer.setTextAlign(Paint.Align.CENTER);
                    layer.setTextColor(-1);
                    layer.setSizeMode(-1);
                    // Sizes 9, 13 and 13 at y 66, 75 and 86 stack three small lines under the
                    // cut-out.
                    layer.setTextSize(9);
                    layer.setOutlineWidth(0.4f);
                    layer.setOutlineJoin(Paint.Join.ROUND);
                    layer.setTypefaceStyle(1);
                    layer.setFontPath("fonts/Quicksand-Regular.ttf");
                }
                baseLayer.addLayer(layer);
            }
            {
                TextLayer layer = new TextLayer(context, "yyyy MMM d");
                {
                    layer.setPositionY(75);
                    layer.setAntiAlias(true);
                    layer.setTextAlign(Paint.Align.CENTER);
                    layer.setTextColor(-1);
                    layer.setSizeMode(-1);
                    layer.setTextSize(13);
                    layer.setOutlineWidth(0.4f);
                    layer.setOutlineJoin(Paint.Join.ROUND);
                    layer.setTypefaceStyle(1);
                    layer.setFontPath("fonts/Quicksand-Regular.ttf");
                }
                baseLayer.addLayer(layer);
            }
            {
                TextLayer layer = new TextLayer(context, "a [Dh]:mm");
                {
                    layer.setPositionY(86);
                    layer.setAntiAlias(true);
                    layer.setTextAlign(Paint.Align.CENTER);
                    layer.setTextColor(-1);
                    layer.setSizeMode(-1);
                    layer.setTextSize(13);
                    layer.setOutlineWidth(0.4f);
                    layer.setOutlineJoin(Paint.Join.ROUND);
                    layer.setTypefaceStyle(1);
                    layer.setFontPath("fonts/Quicksand-Regular.ttf");
                }
                baseLayer.addLayer(layer);
            }

            BaseLayer.TextStyle textStyle = baseLayer.getTextStyle();
            textStyle.setLanguages(0xff);
            // Four parts per key. The first part is "MMM" or "EEE" and goes to the cut-out layer,
            // so either the month or the short day name is knocked out of the box.
            textStyle.addFormat("MMM EEEE yyyy MMM d a [Dh]:mm", Arrays.asList("MMM", "EEEE", "yyyy MMM d", "a [Dh]:mm"));
            textStyle.addFormat("EEE EEEE yyyy MMM d a [Dh]:mm", Arrays.asList("EEE", "EEEE", "yyyy MMM d", "a [Dh]:mm"));
            textStyle.addFormat("MMM EEEE MMMM d a [Dh]:mm", Arrays.asList("MMM", "EEEE", "MMMM d", "a [Dh]:mm"));
            textStyle.addFormat("EEE EEEE MMMM d a [Dh]:mm", Arrays.asList("EEE", "EEEE", "MMMM d", "a [Dh]:mm"));
            textStyle.setDefaultFormat("MMM EEEE yyyy MMM d a [Dh]:mm");
            style.addLayer(baseLayer);
        }
        return style;
    }


    /**
     * Maps an index to a group name from a fixed list that is rebuilt on every call. Any index
     * below 0, or at or past the list size, returns "empty".
     */
    public static String getStyleName(int index) {
        List<String> styleNameList = new ArrayList<>();
        {
            styleNameList.add("empty");
            // The optional "test" entry sits at index 1. When it is present, every later name
            // moves up by one: index 2 gives "hand_drawn" without it and "seven_segment" with it.
            if (PreferenceStore.FALSE_BOXED) {
                styleNameList.add("test");
            }
            styleNameList.add("seven_segment");
            styleNameList.add("hand_drawn");
            styleNameList.add("crown");
            styleNameList.add("geometric");
            styleNameList.add("tag");
            styleNameList.add("at");
            styleNameList.add("barcode");
            styleNameList.add("formal");
            styleNameList.add("postage");
            styleNameList.add("ticket");
            styleNameList.add("poster");
            styleNameList.add("metal");
            styleNameList.add("signet");
            styleNameList.add("post");
            styleNameList.add("simple");
            styleNameList.add("scribble");
            styleNameList.add("rounded_love");
            styleNameList.add("stamped_love");
            styleNameList.add("leaf");
            styleNameList.add("leaf2");
            styleNameList.add("good_luck");
            styleNameList.add("stamped_good_luck");
            styleNameList.add("score_board_white");
            styleNameList.add("score_board_black");
            styleNameList.add("vintage_lace");
            styleNameList.add("knit_lace");
            styleNameList.add("textured_circle_black");
            styleNameList.add("dotted_circle");
            styleNameList.add("waving_lace");
            styleNameList.add("simple_rectangle");
            styleNameList.add("barlow_condensed");
            styleNameList.add("vintage_stamp_01");
        }
        // Without the test entry the list has 33 names, so 0 through 32 are valid. For example, 32
        // gives "vintage_stamp_01" and 33 falls back to "empty".
        if (index < 0 || index >= styleNameList.size()) {
            return "empty";
        }
        return (styleNameList.get(index));
    }


    /**
     * Writes the string exactly as given under the key loadFavoriteStamps reads. Nothing is parsed
     * here, so a malformed value only shows up later, as a null from loadFavoriteStamps.
     */
    public static void saveFavoriteList(Context context, String favoritesJson) {
        PreferenceStore.putPreference(context, "stamp_favorite_list", favoritesJson);
    }

    /**
     * Saves a group's colours and opacity as one JSON object under "stamp_group_" plus the group
     * name, the key that loadGroup reads and clearStampCache removes.
     */
    public static void saveGroup(Context context, ShapeGroup group) {
        if (group == null)
            return;

        JsonObject map = new JsonObject();

        // Groups with no colours leave out "group_colors" entirely. loadGroup then finds no
        // element and leaves their colours alone.
        if (group.getColorCount() > 0) {
            int[] colors = new int[group.getColorCount()];

            for (int i = 0; i < group.getColorCount(); i += 1)
                colors[i] = group.getColor(i);

            // Arrays.toString produces text like "[-16777216, -1]" for {0xff000000, 0xffffffff},
            // which is also a valid JSON array. loadGroup relies on this by parsing the stored
            // string back into int[].
            map.addProperty("group_colors", Arrays.toString(colors));
        }

        // Opacity is written for every group, with or without colours.
        map.addProperty("group_opacity", group.getOpacity());

        Gson gson = new Gson();
        // Gson serialises the object, so the stored value looks like {"group_colors":"[-16777216,
        // -1]","group_opacity":1.0}, with the colour list nested as a string.
        PreferenceStore.putPreference(context, "stamp_group_" + group.getName(), gson.toJson(map));
    }

    /**
     * Restores the colours and opacity that saveGroup wrote. On a null group, a missing key, or
     * text that is not a JSON object, it returns without touching the group.
     */
    public static void loadGroup(Context context, ShapeGroup group) {
        if (group == null)
            return;

        String json = PreferenceStore.getPreference(context, "stamp_group_" + group.getName());

        if (json == null) {
            return;
        }

        Gson gson = new Gson();
        JsonObject element = null;

        try {
            // getAsJsonObject throws for a JSON array or primitive, and parseString throws for
            // malformed text. The empty catch turns both into a null element, which the check
            // below turns into an early return.
            element = JsonParser.parseString(json).getAsJsonObject();
        } catch (Exception e) {

        }

        if (element == null)
            return;

        JsonElement colorsElement = element.get("group_colors");

        if (colorsElement != null) {
            try {
                // The colour list was stored as a string, so getAsString recovers "[...]" and Gson
                // parses that into int[]. A value that is not a string primitive, or not numeric
                // inside, throws, and the catch leaves the colours as they were.
                int[] colors = gson.fromJson(colorsElement.getAsString(), int[].class);

                // A stored string that parses to null, such as "null" or an empty string, resets
                // every colour slot to 0.
                if (colors == null) {
                    for (int i = 0; i < group.getColorCount(); i += 1)
                        group.setColor(i, 0);
                }
                else {
                    // The loop runs over the group's current slot count, not the stored length.
                    // With 2 slots and a stored "[5]", slot 0 becomes 5 and slot 1 becomes 0.
                    // Stored values past the slot count are ignored.
                    for (int i = 0; i < group.getColorCount(); i += 1) {
                        if (i < colors.length)
                            group.setColor(i, colors[i]);
                        else
                            group.setColor(i, 0);
                    }
                }
            } catch (Exception e) {

            }
        }

        JsonElement opacityElement = element.get("group_opacity");

        // Colours and opacity are read in separate try blocks, so a broken colour value does not
        // stop opacity from being restored.
        if (opacityElement != null) {
            try {
                // getAsFloat throws for a non-numeric element, and the catch keeps the current
                // opacity.
                group.setOpacity(opacityElement.getAsFloat());
            } catch (Exception e) {

            }
        }
    }

    /**
     * Builds the full ordered list of stamp groups, restores each group's and each enabled stamp's
     * saved settings, and attaches save listeners. The order of the list.add calls is the order
     * callers receive, and it shifts with locale and test mode.
     */
    public static List<ShapeGroup> buildStampList(Context context) {
        // Locale.KOREAN's language is "ko", so this is true only when the default locale's
        // language is Korean. It gates every isKorean block below and is read once per call.
        boolean isKorean = Locale.KOREAN.getLanguage().equals(Locale.getDefault().getLanguage());
        List<ShapeGroup> list = new ArrayList<>();

        // The first entry is a group with only a thumbnail and no stamps. getStyleName also
        // returns this name when an index is out of range.
        ShapeGroup empty = new ShapeGroup("empty");
        empty.setThumbnail(0,
                "stamp_thumbnail_empty");

        list.add(empty);

        // Test groups are added only when PreferenceStore.FALSE_BOXED is true. When they are,
        // every later group moves three places further down the list.
        if(PreferenceStore.FALSE_BOXED) {
            ShapeGroup test01 = new ShapeGroup("test_1", 3);
            test01.setThumbnail(0,
                    "test_stamp");

            {
                // Three-argument constructor, the same form the frame stamps further down use.
                // This stamp is never passed to setEnabled(true).
                TextStamp main = new TextStamp("test_0", 0, 0);

                ImageStamp mask = new ImageStamp(context, R.drawable.test_pattern);
                mask.setLayoutMode(1);
                mask.setLeftAnchor(new Layer.Anchor("anchor_parent", "_left"));
                mask.setTopAnchor(new Layer.Anchor("anchor_parent", "_top"));
                mask.setRightAnchor(new Layer.Anchor("anchor_parent", "_right"));
                mask.setBottomAnchor(new Layer.Anchor("anchor_parent", "_bottom"));
                // The image is anchored to all four parent edges and blurred with radius 25.
                mask.setScaleType(3);
                mask.setBlurRadius(25);
                main.addLayer(mask);

                ShapeElement background = new ShapeElement(context);
                background.setPaintStyle(Paint.Style.STROKE);
                background.setStrokeWidth(10);
                background.setLayoutMode(1);
                background.setLeftAnchor(new Layer.Anchor("anchor_parent", "_left", 10));
                background.setTopAnchor(new Layer.Anchor("anchor_parent", "_top", 10));
                background.setRightAnchor(new Layer.Anchor("anchor_parent", "_right", -10));
                background.setBottomAnchor(new Layer.Anchor("anchor_parent", "_bottom", -10));
                // PorterDuff DST_IN keeps the destination only where the source is drawn. Only the
                // blurred image under this stroke of width 10, inset 10 from every edge, remains.
                background.setXfermode(PorterDuff.Mode.DST_IN);
                main.addLayer(background);

                test01.addStamp(main);
            }

            {
                TextStamp main = new TextStamp("test_1", 80);
                main.setHorizontalGravity(1);
                main.setVerticalGravity(1);
                main.setLockMode(3);
                main.setEnabled(true);

                PatchedImageElement mask = new PatchedImageElement(context, R.drawable.stretch_image);
                mask.setLayoutMode(1);
                mask.setLeftAnchor(new Layer.Anchor("d_day", "_left", -10));
                mask.setTopAnchor(new Layer.Anchor("d_day", "_top", -6));
                mask.setRightAnchor(new Layer.Anchor("d_day", "_right", 10));
                mask.setBottomAnchor(new Layer.Anchor("d_day", "_bottom", 10));
                // The horizontal segment sizes add up to 40+150+40+30+40 = 300, and the vertical
                // ones below to 40+180+80 = 300.
                mask.setBaseSize(50, 50);
                mask.setHorizontalSegments(
                        new PatchedImageElement.Segment(0, 40, 4),
                        new PatchedImageElement.Segment(1, 150),
                        new PatchedImageElement.Segment(0, 40, 4),
                        new PatchedImageElement.Segment(1, 30),
                        new PatchedImageElement.Segment(0, 40, 4));
                mask.setVerticalSegments(
                        new PatchedImageElement.Segment(0, 40, 4),
                        new PatchedImageElement.Segment(1, 180),
                        new PatchedImageElement.Segment(0, 80, 8));
                main.addLayer(mask);

                TextLayer dd = new TextLayer(context, "[DS]");
                // This id is referred to by the patched image's anchors above and by the label's
                // anchors below.
                dd.setId("d_day");
                dd.setFontPath("fonts/kor_bm_jua.ttf");
                dd.setFormatted(true);
                dd.setPositionY(50);
                dd.setTextSize(20);
                main.addLayer(dd);

                TextLayer top2 = new TextLayer(context, "가나다라");
                top2.setTextSize(10);
                top2.setTextColor(Color.RED);
                top2.setFontPath("fonts/kor_bm_jua.ttf");
                top2.setSpacing(-1.5f);

                TextLayer bottom = new TextLayer(context, "ABCD");
                bottom.setTextSize(20);
                bottom.setTextColor(Color.GREEN);
                bottom.setFontPath("fonts/kor_bm_jua.ttf");

                // Holds the two text layers as its labels. It is placed under d_day's bottom edge
                // and 10 units left of d_day's left edge.
                LabelLayout label = new LabelLayout(context, 3);
                label.setLabels(top2, bottom);
                label.setLayoutMode(1);
                label.setTopAnchor(new Layer.Anchor("d_day", "_bottom"));
                label.setLeftAnchor(new Layer.Anchor("d_day", "_left", -10));
                label.setGap(2);
                label.setAlign(Paint.Align.LEFT);
                label.setWrap(false);
                label.setPadding(0);
                main.addLayer(label);
                main.getStyle().setPositions(255);
                test01.addStamp(main);
            }
            list.add(test01);

            ShapeGroup test02 = new ShapeGroup("test_2");
            test02.setThumbnail(0,
                    "test_stamp");

            {
                TextStamp main = new TextStamp("test_2", 80);
                main.setHorizontalGravity(1);
                main.setVerticalGravity(1);
                main.setLockMode(3);
                main.setEnabled(true);

                ImageStamp mask = new ImageStamp(context, R.drawable.test_stamp);
                // The second image and the text layer in this stamp anchor to this id.
                mask.setId("test_image");
                mask.setImageSize(60, 40);
                mask.setScaleType(0);
                mask.setTransformMode(1);
                main.addLayer(mask);

                ImageStamp background = new ImageStamp(context, R.drawable.test_stamp);
                background.setLayoutMode(1);
                background.setImageSize(20, 20);
                background.setScaleType(0);
                // The second image's left edge follows the first image's right edge, and its top
                // follows the first image's bottom.
                background.setLeftAnchor(new Layer.Anchor("test_image", "_right"));
                background.setTopAnchor(new Layer.Anchor("test_image", "_bottom"));
                main.addLayer(background);

                TextLayer dd = new TextLayer(context, "Pdfg1");
                dd.setTextColor(Color.BLUE);
                dd.setLayoutMode(1);
                dd.setTextSize(10);
                dd.setLeftAnchor(new Layer.Anchor("test_image", "_right", 5));
                dd.setTopAnchor(new Layer.Anchor("test_image", "_top"));
                main.addLayer(dd);

                test02.addStamp(main);
            }

            {
                // This stamp is never passed to setEnabled(true), so it depends on the default
                // enabled state for the restore loop.
                TextStamp main = new TextStamp("test_2_2", 80);
                main.setHorizontalGravity(1);
                main.setVerticalGravity(1);

                TextLayer dd = new TextLayer(context, "Pdfg2");
                dd.setId("test2_2_1");
                dd.setPaddingLeft(10);
                dd.setTextAlign(Paint.Align.LEFT);
                dd.setPositionY(50);
                dd.setTextSize(20);
                dd.setOutlineWidth(1);
                dd.setStrokeJoin(Paint.Join.MITER);
                main.addLayer(dd);

                TextLayer rr = new TextLayer(context, "Pdfg3");
                rr.setTextColor(Color.BLUE);
                rr.setLayoutMode(1);
                rr.setTextSize(10);
                rr.setLeftAnchor(new Layer.Anchor("test2_2_1", "_right"));
                rr.setTopAnchor(new Layer.Anchor("test2_2_1", "_top"));
                main.addLayer(rr);

                test02.addStamp(main);
            }
            list.add(test02);

            ShapeGroup test03 = new ShapeGroup("test_3");
            test03.setThumbnail(0,
                    "test_stamp");

            {
                TextStamp main = new TextStamp("test_3", 0);
                main.setHorizontalGravity(1);
                main.setVerticalGravity(1);
                main.setMarginLeft(4);
                main.setMarginTop(4);
                main.setMarginRight(4);
                main.setMarginBottom(4);
                main.setLockMode(3);
                main.setEnabled(true);

                PatchedImageElement mask = new PatchedImageElement(context, R.drawable.stretch_image_01);
                mask.setColorIndex(-1);
                mask.setLayoutMode(1);
                mask.setLeftAnchor(new Layer.Anchor("anchor_parent", "_left"));
                mask.setTopAnchor(new Layer.Anchor("anchor_parent", "_top"));
                mask.setRightAnchor(new Layer.Anchor("anchor_parent", "_right"));
                mask.setBottomAnchor(new Layer.Anchor("anchor_parent", "_bottom"));
                mask.setBaseSize(50, 50);
                mask.setHorizontalSegments(
                        new PatchedImageElement.Segment(0, 90, 10),
                        new PatchedImageElement.Segment(1, 320),
                        new PatchedImageElement.Segment(0, 90, 10));
                mask.setVerticalSegments(
                        new PatchedImageElement.Segment(0, 90, 10),
                        new PatchedImageElement.Segment(1, 220),
                        new PatchedImageElement.Segment(0, 90, 10));
                main.addLayer(mask);

                PatchedImageElement background = new PatchedImageElement(context, R.drawable.stretch_image);
                background.setLayoutMode(1);
                // Group anchors over three text ids, pushed 10 out on the sides, -6 on the top and
                // +10 on the bottom, let the background enclose all three texts.
                Layer.GroupLayer leftAnchor = new Layer.GroupLayer("_left", -10);
                leftAnchor.addAnchors(new Layer.Anchor("d_day_subject", "_left"),
                        new Layer.Anchor("month", "_left"),
                        new Layer.Anchor("d_day", "_left"));
                background.setLeftAnchor(leftAnchor);

                Layer.GroupLayer topAnchor = new Layer.GroupLayer("_top", -6);
                topAnchor.addAnchors(new Layer.Anchor("d_day_subject", "_top"),
                        new Layer.Anchor("month", "_top"),
                        new Layer.Anchor("d_day", "_top"));
                background.setTopAnchor(topAnchor);

                Layer.GroupLayer rightAnchor = new Layer.GroupLayer("_right", 10);
                rightAnchor.addAnchors(new Layer.Anchor("d_day_subject", "_right"),
                        new Layer.Anchor("month", "_right"),
                        new Layer.Anchor("d_day", "_right"));
                background.setRightAnchor(rightAnchor);

                Layer.GroupLayer bottomAnchor = new Layer.GroupLayer("_bottom", 10);
                bottomAnchor.addAnchors(new Layer.Anchor("d_day_subject", "_bottom"),
                        new Layer.Anchor("month", "_bottom"),
                        new Layer.Anchor("d_day", "_bottom"));
                background.setBottomAnchor(bottomAnchor);

                background.setBaseSize(50, 50);
                background.setHorizontalSegments(
                        new PatchedImageElement.Segment(0, 40, 4),
                        new PatchedImageElement.Segment(1, 150),
                        new PatchedImageElement.Segment(0, 40, 4),
                        new PatchedImageElement.Segment(1, 30),
                        new PatchedImageElement.Segment(0, 40, 4));
                background.setVerticalSegments(
                        new PatchedImageElement.Segment(0, 40, 4),
                        new PatchedImageElement.Segment(1, 180),
                        new PatchedImageElement.Segment(0, 80, 8));
                main.addLayer(background);

                // The three texts are added after the background that anchors to them, so the
                // anchors reach them only by id.
                TextLayer a = new TextLayer(context, "[DS]");
                a.setId("d_day_subject");
                a.setFontPath("fonts/kor_bm_jua.ttf");
                a.setFormatted(true);
                a.setPositionY(50);
                a.setTextSize(10);
                a.setColorIndex(-1);
                main.addLayer(a);

                TextLayer b = new TextLayer(context, "MMMM");
                b.setId("month");
                b.setFontPath("fonts/kor_bm_jua.ttf");
                b.setFormatted(true);
                b.setPositionY(40);
                b.setTextSize(10);
                b.setColorIndex(-1);
                main.addLayer(b);

                TextLayer c = new TextLayer(context, "[DD]");
                c.setId("d_day");
                c.setFontPath("fonts/kor_bm_jua.ttf");
                c.setFormatted(true);
                c.setPositionY(60);
                c.setTextSize(10);
                c.setColorIndex(-1);
                main.addLayer(c);

                test03.addStamp(main);
            }
            list.add(test03);
        }

        // Seven-segment group: one right-aligned text layer whose formats map short keys to
        // patterns with extra spacing.
        ShapeGroup sevenSegment = new ShapeGroup("seven_segment");
        sevenSegment.setThumbnail(0,
                "stamp_thumbnail_01");
        // This colour value equals the text colour set below, so the group's first colour and the
        // layer start out the same.
        sevenSegment.addColor(0xffff6f00);
        sevenSegment.setRecolorable(true);

        {
            TextStamp main = new TextStamp("seven_segment", 4);
            main.setHorizontalGravity(2);
            main.setVerticalGravity(2);
            main.setMarginLeft(5);
            main.setMarginTop(7);
            main.setMarginRight(5);
            main.setMarginBottom(7);
            main.setEnabled(true);

            // The construction pattern is the part of the default "yy MM dd" format, so the first
            // render matches the selected key.
            TextLayer TXT_M = new TextLayer(context, "yy      MM      dd");
            TXT_M.setFormatted(true);
            TXT_M.setTextColor(0xffff6f00);
            TXT_M.setTextAlign(Paint.Align.RIGHT);
            // Auto-scaling is off, so the size of 100 set below is used as given.
            TXT_M.setAutoScale(false);
            TXT_M.setPositionY(50);
            TXT_M.setTextSize(100);
            TXT_M.setFontPath("fonts/DSEG7ClassicMini-BoldItalic.ttf");
            main.addLayer(TXT_M);

            TextStamp.TextStyle style = main.getStyle();
            style.setPositions(255);
            // Key and pattern differ only in spacing. "yy MM dd" displays with six spaces between
            // fields and "yy-MM-dd" with spaced dashes; the time variants further down use three
            // spaces.
            style.addFormat("yy MM dd", Collections.singletonList("yy      MM      dd"));
            style.addFormat("yy-MM-dd", Collections.singletonList("yy - MM - dd"));
            style.addFormat("MM dd yy", Collections.singletonList("MM      dd      yy"));
            style.addFormat("MM-dd-yy", Collections.singletonList("MM - dd - yy"));
            style.addFormat("dd MM yy", Collections.singletonList("dd      MM      yy"));
            style.addFormat("dd-MM-yy", Collections.singletonList("dd - MM - yy"));
            style.addFormat("yyyy MM dd", Collections.singletonList("yyyy      MM      dd"));
            style.addFormat("yyyy-MM-dd", Collections.singletonList("yyyy - MM - dd"));
            style.addFormat("MM dd yyyy", Collections.singletonList("MM      dd      yyyy"));
            style.addFormat("MM-dd-yyyy", Collections.singletonList("MM - dd - yyyy"));
            style.addFormat("dd MM yyyy", Collections.singletonList("dd      MM      yyyy"));
            style.addFormat("dd-MM-yyyy", Collections.singletonList("dd - MM - yyyy"));
            style.addFormat("yy MM dd HH:mm", Collections.singletonList("yy   MM   dd   HH : mm"));
            style.addFormat("yy-MM-dd HH:mm", Collections.singletonList("yy - MM - dd   HH : mm"));
            style.addFormat("MM dd yy HH:mm", Collections.singletonList("MM   dd   yy   HH : mm"));
            style.addFormat("MM-dd-yy HH:mm", Collections.singletonList("MM - dd - yy   HH : mm"));
            style.addFormat("dd MM yy HH:mm", Collections.singletonList("dd   MM   yy   HH : mm"));
            style.addFormat("dd-MM-yy HH:mm", Collections.singletonList("dd - MM - yy   HH : mm"));
            style.addFormat("yyyy MM dd HH:mm", Collections.singletonList("yyyy   MM   dd   HH : mm"));
            style.addFormat("yyyy-MM-dd HH:mm", Collections.singletonList("yyyy - MM - dd   HH : mm"));
            style.addFormat("MM dd yyyy HH:mm", Collections.singletonList("MM   dd   yyyy   HH : mm"));
            style.addFormat("MM-dd-yyyy HH:mm", Collections.singletonList("MM - dd - yyyy   HH : mm"));
            style.addFormat("dd MM yyyy HH:mm", Collections.singletonList("dd   MM   yyyy   HH : mm"));
            style.addFormat("dd-MM-yyyy HH:mm", Collections.singletonList("dd - MM - yyyy   HH : mm"));
            style.addFormat("MM dd", Collections.singletonList("MM     dd"));
            style.addFormat("MM-dd", Collections.singletonList("MM - dd"));
            style.addFormat("HH:mm", Collections.singletonList("HH  :  mm"));
            style.addFormat("[DD]", Collections.singletonList("[DD]"));
            // The default is the first key added.
            style.setFormat("yy MM dd");
            sevenSegment.addStamp(main);
        }
        list.add(sevenSegment);

        ShapeGroup handDrawn = new ShapeGroup("hand_drawn");
        handDrawn.setThumbnail(0,
                "stamp_thumbnail_02");
        handDrawn.setRecolorable(true);

        {
            // Three centred lines at y 36, 50 and 64, 14 apart, plus a small rotated watermark
            // image.
            TextStamp main = new TextStamp("hand_drawn", 100);
            main.setHorizontalGravity(1);
            main.setVerticalGravity(1);
            main.setEnabled(true);

            TextLayer TXT_01 = new TextLayer(context, "EEEE");
            TXT_01.setFormatted(true);
            TXT_01.setTextColor(Color.WHITE);
            TXT_01.setTextAlign(Paint.Align.CENTER);
            TXT_01.setPositionY(36);
            TXT_01.setTextSize(15);
            TXT_01.setFontPath("fonts/FrederickatheGreat-Regular.ttf");
            main.addLayer(TXT_01);

            TextLayer TXT_02 = new TextLayer(context, "d MMM yyyy");
            TXT_02.setFormatted(true);
            TXT_02.setTextColor(Color.WHITE);
            TXT_02.setTextAlign(Paint.Align.CENTER);
            TXT_02.setPositionY(50);
            TXT_02.setTextSize(15);
            TXT_02.setFontPath("fonts/FrederickatheGreat-Regular.ttf");
            main.addLayer(TXT_02);

            TextLayer TXT_03 = new TextLayer(context, "h:mm a");
            TXT_03.setFormatted(true);
            TXT_03.setEffectMode(2);
            TXT_03.setTextColor(Color.WHITE);
            TXT_03.setTextAlign(Paint.Align.CENTER);
            TXT_03.setPositionY(64);
            TXT_03.setTextSize(15);
            TXT_03.setFontPath("fonts/FrederickatheGreat-Regular.ttf");
            main.addLayer(TXT_03);

            // The watermark image is at 11 percent size, offset from centre and turned -20
            // degrees.
            ImageStamp ICON = new ImageStamp(context, R.drawable.logo_mark2);
            ICON.setSizePercent(11);
            ICON.setOffsetX(24.673f);
            ICON.setOffsetY(11.5052f);
            ICON.setAngle(-20);
            ICON.setWatermark(true);
            main.addLayer(ICON);

            TextStamp.TextStyle style = main.getStyle();
            style.setPositions(255);
            // Three parts per key, following the order of the three text layers.
            style.addFormat("EEEE d MMM yyyy h:mm a", Arrays.asList("EEEE", "d MMM yyyy", "h:mm a"));
            style.addFormat("EEEE d M yyyy h:mm a", Arrays.asList("EEEE", "d M yyyy", "h:mm a"));
            style.addFormat("EEEE MMM d, yyyy h:mm a", Arrays.asList("EEEE", "MMM d, yyyy", "h:mm a"));
            style.addFormat("EEEE M d, yyyy h:mm a", Arrays.asList("EEEE", "M d, yyyy", "h:mm a"));
            style.addFormat("EEEE yyyy MMM d h:mm a", Arrays.asList("EEEE", "yyyy MMM d", "h:mm a"));
            style.addFormat("EEEE yyyy M d h:mm a", Arrays.asList("EEEE", "yyyy M d", "h:mm a"));

            style.addFormat("yyyy MMMM d h:mm a", Arrays.asList("yyyy", "MMMM d", "h:mm a"));
            style.addFormat("yyyy d MMMM h:mm a", Arrays.asList("yyyy", "d MMMM", "h:mm a"));

            style.addFormat("[DD] d MMM yyyy h:mm a", Arrays.asList("[DD]", "d MMM yyyy", "h:mm a"));
            style.addFormat("[DD] d M yyyy h:mm a", Arrays.asList("[DD]", "d M yyyy", "h:mm a"));
            style.addFormat("[DD] MMM d, yyyy h:mm a", Arrays.asList("[DD]", "MMM d, yyyy", "h:mm a"));
            style.addFormat("[DD] M d, yyyy h:mm a", Arrays.asList("[DD]", "M d, yyyy", "h:mm a"));
            style.addFormat("[DD] yyyy MMM d h:mm a", Arrays.asList("[DD]", "yyyy MMM d", "h:mm a"));
            style.addFormat("[DD] yyyy M d h:mm a", Arrays.asList("[DD]", "yyyy M d", "h:mm a"));

            style.setFormat("EEEE d MMM yyyy h:mm a");
            handDrawn.addStamp(main);
        }
        list.add(handDrawn);

        ShapeGroup crown = new ShapeGroup("crown");
        crown.setThumbnail(0,
                "stamp_thumbnail_03");
        crown.setRecolorable(true);

        {
            // Time over date. The style's position list is repeated exactly on the second stamp.
            TextStamp main = new TextStamp("crown", 20);
            main.setHorizontalGravity(0);
            main.setVerticalGravity(0);
            main.setMarginLeft(5);
            main.setMarginTop(5);
            main.setMarginRight(5);
            main.setMarginBottom(5);
            main.setEnabled(true);

            TextLayer TXT_TIME = new TextLayer(context, "HH:mm");
            TXT_TIME.setFormatted(true);
            TXT_TIME.setTextColor(Color.WHITE);
            TXT_TIME.setTextAlign(Paint.Align.CENTER);
            TXT_TIME.setPositionY(35);
            TXT_TIME.setTextSize(56);
            TXT_TIME.setFontPath("fonts/Lobster-Regular.ttf");
            main.addLayer(TXT_TIME);

            TextLayer TXT_DATE = new TextLayer(context, "d MMMM yyyy");
            TXT_DATE.setFormatted(true);
            TXT_DATE.setTextColor(Color.WHITE);
            TXT_DATE.setTextAlign(Paint.Align.CENTER);
            TXT_DATE.setPositionY(65);
            TXT_DATE.setTextSize(20);
            TXT_DATE.setFontPath("fonts/Lobster-Regular.ttf");
            main.addLayer(TXT_DATE);

            TextStamp.TextStyle style = main.getStyle();
            style.setPositions(0, 32, 2, 34);
            style.addFormat("HH:mm d MMMM yyyy", Arrays.asList("HH:mm", "d MMMM yyyy"));
            style.addFormat("HH:mm dd MM yyyy", Arrays.asList("HH:mm", "dd MM yyyy"));
            style.addFormat("HH:mm MMMM d, yyyy", Arrays.asList("HH:mm", "MMMM d, yyyy"));
            style.addFormat("HH:mm MM dd, yyyy", Arrays.asList("HH:mm", "MM dd, yyyy"));
            style.addFormat("HH:mm yyyy MMMM d", Arrays.asList("HH:mm", "yyyy MMMM d"));
            style.addFormat("HH:mm yyyy MM dd", Arrays.asList("HH:mm", "yyyy MM dd"));

            style.addFormat("[DD] d MMMM yyyy", Arrays.asList("[DD]", "d MMMM yyyy"));
            style.addFormat("[DD] dd MM yyyy", Arrays.asList("[DD]", "dd MM yyyy"));
            style.addFormat("[DD] MMMM d, yyyy", Arrays.asList("[DD]", "MMMM d, yyyy"));
            style.addFormat("[DD] MM dd, yyyy", Arrays.asList("[DD]", "MM dd, yyyy"));
            style.addFormat("[DD] yyyy MMMM d", Arrays.asList("[DD]", "yyyy MMMM d"));
            style.addFormat("[DD] yyyy MM dd", Arrays.asList("[DD]", "yyyy MM dd"));

            style.addFormat("[DD] HH:mm", Arrays.asList("[DD]", "HH:mm"));
            style.setFormat("HH:mm d MMMM yyyy");
            crown.addStamp(main);
        }

        {
            // The second stamp in the group holds only an image, rotated -15 and locked with mode
            // 1. It is enabled, so its style is saved under "stamp_crown_stamp".
            TextStamp main = new TextStamp("crown_stamp", 15);
            main.setHorizontalGravity(2);
            main.setVerticalGravity(2);
            main.setMarginLeft(5);
            main.setMarginTop(5);
            main.setMarginRight(5);
            main.setMarginBottom(5);
            main.setRotation(-15);
            main.setLockMode(1);
            main.setEnabled(true);

            ImageStamp ICON = new ImageStamp(context, R.drawable.logo_stamp);
            main.addLayer(ICON);

            TextStamp.TextStyle style = main.getStyle();
            style.setPositions(0, 32, 2, 34);
            crown.addStamp(main);
        }
        list.add(crown);

        ShapeGroup geometric = new ShapeGroup("geometric");
        geometric.setThumbnail(0,
                "stamp_thumbnail_04");
        geometric.setRecolorable(true);

        {
            TextStamp main = new TextStamp("geometric", 100);
            main.setHorizontalGravity(1);
            main.setVerticalGravity(1);
            main.setEnabled(true);

            TextLayer TXT_01 = new TextLayer(context, "yyyy");
            TXT_01.setFormatted(true);
            TXT_01.setTextColor(Color.WHITE);
            TXT_01.setTextAlign(Paint.Align.CENTER);
            TXT_01.setPositionY(36);
            TXT_01.setTextSize(18);
            TXT_01.setFontPath("fonts/PoiretOne-Regular.ttf");
            main.addLayer(TXT_01);

            TextLayer TXT_02 = new TextLayer(context, "MMMM d");
            TXT_02.setFormatted(true);
            // Ordinal suffix is enabled on this layer. Its part lists hold "MMMM d" while the keys
            // spell d'th'.
            TXT_02.setOrdinalSuffix(true);
            TXT_02.setTextColor(Color.WHITE);
            TXT_02.setTextAlign(Paint.Align.CENTER);
            TXT_02.setPositionY(50);
            TXT_02.setTextSize(15);
            TXT_02.setFontPath("fonts/PoiretOne-Regular.ttf");
            main.addLayer(TXT_02);

            TextLayer TXT_03 = new TextLayer(context, "hh:mm a");
            TXT_03.setFormatted(true);
            TXT_03.setEffectMode(2);
            TXT_03.setTextColor(Color.WHITE);
            TXT_03.setTextAlign(Paint.Align.CENTER);
            TXT_03.setPositionY(62);
            TXT_03.setTextSize(10);
            TXT_03.setFontPath("fonts/PoiretOne-Regular.ttf");
            main.addLayer(TXT_03);

            TextStamp.TextStyle option = main.getStyle();

            // The keys use a quoted 'th' after d, and the matching parts leave it out.
            option.addFormat("yyyy MMMM d'th' hh:mm a",Arrays.asList("yyyy","MMMM d","hh:mm a"));
            option.addFormat("yyyy d'th' MMMM hh:mm a",Arrays.asList("yyyy","d MMMM","hh:mm a"));
            option.addFormat("MMMM d yyyy hh:mm a",Arrays.asList("MMMM d","yyyy","hh:mm a"));
            option.addFormat("d MMMM yyyy hh:mm a",Arrays.asList("d MMMM","yyyy","hh:mm a"));

            option.addFormat("[DD] MMMM d'th' hh:mm a", Arrays.asList("[DD]", "MMMM d", "hh:mm a"));
            option.addFormat("[DD] d'th' MMMM hh:mm a", Arrays.asList("[DD]", "d MMMM", "hh:mm a"));
            option.addFormat("MMMM d [DD] hh:mm a", Arrays.asList("MMMM d", "[DD]", "hh:mm a"));
            option.addFormat("d MMMM [DD] hh:mm a", Arrays.asList("d MMMM", "[DD]", "hh:mm a"));
            option.addFormat("yyyy MMMM d'th' [DD]", Arrays.asList("yyyy", "MMMM d", "[DD]"));
            option.addFormat("yyyy d'th' MMMM [DD]", Arrays.asList("yyyy", "d MMMM", "[DD]"));
            option.addFormat("MMMM d yyyy [DD]", Arrays.asList("MMMM d", "yyyy", "[DD]"));
            option.addFormat("d MMMM yyyy [DD]", Arrays.asList("d MMMM", "yyyy", "[DD]"));
            option.setFormat("yyyy MMMM d'th' hh:mm a");
            geometric.addStamp(main);
        }

        {
            // The second stamp holds only an image and is enabled.
            TextStamp main = new TextStamp("geometric_stamp", 15);
            main.setHorizontalGravity(1);
            main.setVerticalGravity(2);
            main.setMarginLeft(5);
            main.setMarginRight(5);
            main.setLockMode(1);
            main.setEnabled(true);

            ImageStamp image = new ImageStamp(context, R.drawable.logo_mark);
            main.addLayer(image);

            TextStamp.TextStyle style = main.getStyle();
            style.setPositions(0, 16, 32, 2, 18, 34);
            geometric.addStamp(main);
        }
        list.add(geometric);

        ShapeGroup tag = new ShapeGroup("tag");
        tag.setThumbnail(0,
                "stamp_thumbnail_05");
        tag.setRecolorable(true);

        {
            // Three centred lines at y 40, 52 and 66, plus a rotated watermark image.
            TextStamp main = new TextStamp("tag", 100);
            main.setHorizontalGravity(1);
            main.setVerticalGravity(1);
            main.setEnabled(true);

            TextLayer TXT_01 = new TextLayer(context, "yyyy");
            TXT_01.setFormatted(true);
            TXT_01.setTextColor(Color.WHITE);
            TXT_01.setTextAlign(Paint.Align.CENTER);
            TXT_01.setPositionY(40);
            TXT_01.setTextSize(18);
            TXT_01.setFontPath("fonts/AnnieUseYourTelescope-Regular.ttf");
            main.addLayer(TXT_01);

            TextLayer TXT_02 = new TextLayer(context, "MMMM d");
            TXT_02.setFormatted(true);
            TXT_02.setTextColor(Color.WHITE);
            TXT_02.setTextAlign(Paint.Align.CENTER);
            TXT_02.setPositionY(52);
            TXT_02.setTextSize(22);
            TXT_02.setFontPath("fonts/AnnieUseYourTelescope-Regular.ttf");
            main.addLayer(TXT_02);

            TextLayer TXT_03 = new TextLayer(context, "hh:mm a");
            TXT_03.setFormatted(true);
            TXT_03.setEffectMode(2);
            TXT_03.setTextColor(Color.WHITE);
            TXT_03.setTextAlign(Paint.Align.CENTER);
            TXT_03.setPositionY(66);
            TXT_03.setTextSize(18);
            TXT_03.setFontPath("fonts/AnnieUseYourTelescope-Regular.ttf");
            main.addLayer(TXT_03);

            ImageStamp ICON = new ImageStamp(context, R.drawable.logo_label);
            ICON.setSizePercent(11);
            ICON.setOffsetX(13.716924f);
            ICON.setOffsetY(-13.772019f);
            ICON.setAngle(-20);
            ICON.setWatermark(true);
            main.addLayer(ICON);

            TextStamp.TextStyle style = main.getStyle();
            style.addFormat("yyyy MMMM d hh:mm a", Arrays.asList("yyyy","MMMM d","hh:mm a"));
            style.addFormat("yyyy d MMMM hh:mm a",Arrays.asList("yyyy","d MMMM","hh:mm a"));

            style.addFormat("yyyy MMMM d EEEE",Arrays.asList("yyyy","MMMM d","EEEE"));
            style.addFormat("yyyy d MMMM EEEE",Arrays.asList("yyyy","d MMMM","EEEE"));

            style.addFormat("yyyy MMMM d [DD]",Arrays.asList("yyyy","MMMM d","[DD]"));
            style.addFormat("yyyy d MMMM [DD]",Arrays.asList("yyyy","d MMMM","[DD]"));
            style.setFormat("yyyy MMMM d hh:mm a");
            tag.addStamp(main);
        }
        list.add(tag);

        ShapeGroup at = new ShapeGroup("at");
        at.setThumbnail(0,
                "stamp_thumbnail_06");
        at.setRecolorable(true);

        {
            // Two text layers: the date-time, and a separate am/pm layer beside it with left
            // padding 546.875 and size 62.5. The marker is 0.625 of the main text's size of 100.
            TextStamp main = new TextStamp("at", 6.4f);
            main.setHorizontalGravity(0);
            main.setVerticalGravity(2);
            main.setMarginLeft(5);
            main.setMarginTop(5);
            main.setMarginRight(5);
            main.setMarginBottom(5);
            main.setEnabled(true);

            TextLayer date = new TextLayer(context, "yy. MM. dd. hh:mm");
            date.setFormatted(true);
            date.setTextColor(Color.WHITE);
            date.setTextAlign(Paint.Align.LEFT);
            date.setPositionY(50);
            date.setTextSize(100);
            date.setFontPath("fonts/StardosStencil-Bold.ttf");
            main.addLayer(date);

            // The leading space in " a" keeps a gap after the time when both layers render.
            TextLayer time = new TextLayer(context, " a");
            time.setFormatted(true);
            time.setTextColor(Color.WHITE);
            time.setTextAlign(Paint.Align.LEFT);
            time.setPaddingLeft(546.875f);
            time.setPositionY(56.25f);
            time.setTextSize(62.5f);
            time.setFontPath("fonts/StardosStencil-Bold.ttf");
            main.addLayer(time);

            TextStamp.TextStyle style = main.getStyle();
            style.setPositions(0, 1, 2);
            style.addFormat("yy. MM. dd. hh:mm a", Arrays.asList("yy. MM. dd. hh:mm", " a"));
            style.addFormat("MM. dd. yy. hh:mm a", Arrays.asList("MM. dd. yy. hh:mm", " a"));
            style.addFormat("dd. MM. yy. hh:mm a", Arrays.asList("dd. MM. yy. hh:mm", " a"));

            // The 24-hour keys have no marker, so the second part is a single space. The [DD] keys
            // below use an empty string instead.
            style.addFormat("yyyy-MM-dd HH:mm",Arrays.asList("yyyy-MM-dd HH:mm", " "));
            style.addFormat("MM-dd-yyyy HH:mm",Arrays.asList("MM-dd-yyyy HH:mm", " "));
            style.addFormat("dd-MM-yyyy HH:mm",Arrays.asList("dd-MM-yyyy HH:mm", " "));
            style.addFormat("yy-MM-dd HH:mm",Arrays.asList("yy-MM-dd HH:mm", " "));
            style.addFormat("MM-dd-yy HH:mm",Arrays.asList("MM-dd-yy HH:mm", " "));
            style.addFormat("dd-MM-yy HH:mm",Arrays.asList("dd-MM-yy HH:mm", " "));

            style.addFormat("yy. MM. dd. [DD]", Arrays.asList("yy. MM. dd. [DD]", ""));
            style.addFormat("MM. dd. yy. [DD]", Arrays.asList("MM. dd. yy. [DD]", ""));
            style.addFormat("dd. MM. yy. [DD]", Arrays.asList("dd. MM. yy. [DD]", ""));

            style.addFormat("yyyy-MM-dd [DD]",Arrays.asList("yyyy-MM-dd [DD]", ""));
            style.addFormat("MM-dd-yyyy [DD]",Arrays.asList("MM-dd-yyyy [DD]", ""));
            style.addFormat("dd-MM-yyyy [DD]",Arrays.asList("dd-MM-yyyy [DD]", ""));
            style.addFormat("yy-MM-dd [DD]",Arrays.asList("yy-MM-dd [DD]", ""));
            style.addFormat("MM-dd-yy [DD]",Arrays.asList("MM-dd-yy [DD]", ""));
            style.addFormat("dd-MM-yy [DD]",Arrays.asList("dd-MM-yy [DD]", ""));
            style.setFormat("yy. MM. dd. hh:mm a");
            at.addStamp(main);
        }

        {
            // The second stamp has fixed, unformatted text, right-aligned and locked with mode 1.
            TextStamp main = new TextStamp("at_stamp", 4.8f);
            main.setHorizontalGravity(2);
            main.setVerticalGravity(0);
            main.setMarginLeft(5);
            main.setMarginTop(5);
            main.setMarginRight(5);
            main.setMarginBottom(5);
            main.setLockMode(1);
            main.setEnabled(true);

            TextLayer stampy = new TextLayer(context, "@ STAMPY");
            stampy.setTextColor(Color.WHITE);
            stampy.setTextAlign(Paint.Align.RIGHT);
            stampy.setPositionY(50);
            stampy.setTextSize(100);
            stampy.setFontPath("fonts/StardosStencil-Bold.ttf");
            main.addLayer(stampy);

            main.getStyle().setPositions(32, 33, 34);
            at.addStamp(main);
        }
        list.add(at);

        ShapeGroup barcode = new ShapeGroup("barcode");
        barcode.setThumbnail(0,
                "stamp_thumbnail_07");

        {
            // One text layer with auto-scaling off. Each format maps its key to the identical
            // single pattern.
            TextStamp main = new TextStamp("barcode", 6.4f);
            main.setHorizontalGravity(0);
            main.setVerticalGravity(2);
            main.setMarginLeft(5);
            main.setMarginTop(5);
            main.setMarginRight(5);
            main.setMarginBottom(5);
            main.setEnabled(true);

            TextLayer date = new TextLayer(context, "yy. MM. dd. hh:mm a");
            date.setFormatted(true);
            date.setTextColor(Color.WHITE);
            date.setTextAlign(Paint.Align.LEFT);
            date.setAutoScale(false);
            date.setPositionY(50);
            date.setTextSize(100);
            date.setFontPath("fonts/LibreBarcode128Text-Regular.ttf");
            main.addLayer(date);

            TextStamp.TextStyle style = main.getStyle();
            style.setPositions(0, 16, 32, 2, 18, 34);
            style.addFormat("yy. MM. dd. hh:mm a", Collections.singletonList("yy. MM. dd. hh:mm a"));
            style.addFormat("yyyy. MM. dd. hh:mm a", Collections.singletonList("yyyy. MM. dd. hh:mm a"));
            style.addFormat("MM. dd. yyyy. hh:mm a", Collections.singletonList("MM. dd. yyyy. hh:mm a"));
            style.addFormat("dd. MM. yyyy. hh:mm a", Collections.singletonList("dd. MM. yyyy. hh:mm a"));

            style.addFormat("yy MMM dd hh:mm a",Collections.singletonList("yy MMM dd hh:mm a"));
            style.addFormat("yyyy MMM dd hh:mm a",Collections.singletonList("yyyy MMM dd hh:mm a"));
            style.addFormat("MMM dd, yy hh:mm a",Collections.singletonList("MMM dd, yy hh:mm a"));
            style.addFormat("MMM dd, yyyy hh:mm a",Collections.singletonList("MMM dd, yyyy hh:mm a"));
            style.addFormat("dd MMM yy hh:mm a",Collections.singletonList("dd MMM yy hh:mm a"));
            style.addFormat("dd MMM yyyy hh:mm a",Collections.singletonList("dd MMM yyyy hh:mm a"));
            style.setFormat("yy. MM. dd. hh:mm a");
            barcode.addStamp(main);
        }

        {
            // The second stamp holds only an image, is locked with mode 1, and uses the main
            // stamp's position list.
            TextStamp main = new TextStamp("barcode_stamp", 12);
            main.setHorizontalGravity(2);
            main.setVerticalGravity(2);
            main.setMarginLeft(3);
            main.setMarginTop(4);
            main.setMarginRight(3);
            main.setMarginBottom(4);
            main.setLockMode(1);
            main.setEnabled(true);

            ImageStamp ICON = new ImageStamp(context, R.drawable.logo_mark3);
            main.addLayer(ICON);
            main.getStyle().setPositions(0, 16, 32, 2, 18, 34);
            barcode.addStamp(main);
        }
        list.add(barcode);

        ShapeGroup formal = new ShapeGroup("formal");
        formal.setThumbnail(0,
                "stamp_thumbnail_08");
        formal.setRecolorable(true);

        {
            // A watermark template image with a source layer, and three text lines drawn with
            // DST_OUT that cut through the template. The stamp is rotated -10.
            TextStamp main = new TextStamp("formal", 20);
            main.setHorizontalGravity(0);
            main.setVerticalGravity(0);
            main.setMarginLeft(5);
            main.setMarginTop(5);
            main.setMarginRight(5);
            main.setMarginBottom(5);
            main.setRotation(-10);
            main.setEnabled(true);

            ImageStamp ReferenceDrawable = new ImageStamp(context, R.drawable.logo_stamp_template);
            ImageStamp SourceDrawable = new ImageStamp(context, R.drawable.logo_stamp_template_0);
            ReferenceDrawable.setWatermark(true);
            // The reference image is given a separate source image. The same reference/source
            // pairing is repeated by postage, ticket, signet and post.
            ReferenceDrawable.setSourceLayer(SourceDrawable);
            main.addLayer(ReferenceDrawable);

            TextLayer TXT_01 = new TextLayer(context, "EEEE");
            TXT_01.setFormatted(true);
            TXT_01.setEffectMode(1);
            TXT_01.setTextColor(Color.BLACK);
            TXT_01.setTextAlign(Paint.Align.CENTER);
            TXT_01.setPositionY(40);
            TXT_01.setTextSize(15);
            TXT_01.setFontPath("fonts/OpenSans-ExtraBold.ttf");
            // With DST_OUT the glyphs remove the template beneath them instead of painting black.
            TXT_01.setXfermode(PorterDuff.Mode.DST_OUT);
            main.addLayer(TXT_01);

            TextLayer TXT_02 = new TextLayer(context, "d MMM yyyy");
            TXT_02.setFormatted(true);
            TXT_02.setEffectMode(1);
            TXT_02.setTextColor(Color.BLACK);
            TXT_02.setTextAlign(Paint.Align.CENTER);
            TXT_02.setPositionY(50);
            TXT_02.setTextSize(15);
            TXT_02.setFontPath("fonts/OpenSans-ExtraBold.ttf");
            TXT_02.setXfermode(PorterDuff.Mode.DST_OUT);
            main.addLayer(TXT_02);

            TextLayer TXT_03 = new TextLayer(context, "h:mm a");
            TXT_03.setFormatted(true);
            TXT_03.setEffectMode(2);
            TXT_03.setTextColor(Color.BLACK);
            TXT_03.setTextAlign(Paint.Align.CENTER);
            TXT_03.setPositionY(61);
            TXT_03.setTextSize(13);
            TXT_03.setFontPath("fonts/OpenSans-Bold.ttf");
            TXT_03.setXfermode(PorterDuff.Mode.DST_OUT);
            main.addLayer(TXT_03);

            TextStamp.TextStyle style = main.getStyle();
            style.setPositions(255);

            style.addFormat("EEEE d MMM yyyy h:mm a", Arrays.asList("EEEE", "d MMM yyyy", "h:mm a"));
            style.addFormat("EEEE d M yyyy h:mm a", Arrays.asList("EEEE", "d M yyyy", "h:mm a"));
            style.addFormat("EEEE MMM d, yyyy h:mm a", Arrays.asList("EEEE", "MMM d, yyyy", "h:mm a"));
            style.addFormat("EEEE M d, yyyy h:mm a", Arrays.asList("EEEE", "M d, yyyy", "h:mm a"));
            style.addFormat("EEEE yyyy MMM d h:mm a", Arrays.asList("EEEE", "yyyy MMM d", "h:mm a"));
            style.addFormat("EEEE yyyy M d h:mm a", Arrays.asList("EEEE", "yyyy M d", "h:mm a"));

            style.addFormat("[DD] d MMM yyyy h:mm a", Arrays.asList("[DD]", "d MMM yyyy", "h:mm a"));
            style.addFormat("[DD] d M yyyy h:mm a", Arrays.asList("[DD]", "d M yyyy", "h:mm a"));
            style.addFormat("[DD] MMM d, yyyy h:mm a", Arrays.asList("[DD]", "MMM d, yyyy", "h:mm a"));
            style.addFormat("[DD] M d, yyyy h:mm a", Arrays.asList("[DD]", "M d, yyyy", "h:mm a"));
            style.addFormat("[DD] yyyy MMM d h:mm a", Arrays.asList("[DD]", "yyyy MMM d", "h:mm a"));
            style.addFormat("[DD] yyyy M d h:mm a", Arrays.asList("[DD]", "yyyy M d", "h:mm a"));

            style.setFormat("EEEE d MMM yyyy h:mm a");
            formal.addStamp(main);
        }
        list.add(formal);

        ShapeGroup postage = new ShapeGroup("postage");
        postage.setThumbnail(0,
                "stamp_thumbnail_09");
        postage.addColor(0xff000000);
        postage.setRecolorable(true);

        {
            // One date line confined by left padding 55.6 and right padding 10.375 over the
            // template image.
            TextStamp main = new TextStamp("postage", 36);
            main.setHorizontalGravity(2);
            main.setVerticalGravity(0);
            main.setMarginLeft(5);
            main.setMarginTop(0);
            main.setMarginRight(5);
            main.setMarginBottom(0);
            main.setEnabled(true);

            ImageStamp ReferenceDrawable = new ImageStamp(context, R.drawable.logo_stamp_template2);
            ImageStamp SourceDrawable = new ImageStamp(context, R.drawable.logo_stamp_template2_0);
            ReferenceDrawable.setWatermark(true);
            ReferenceDrawable.setSourceLayer(SourceDrawable);
            main.addLayer(ReferenceDrawable);

            TextLayer TXT_00 = new TextLayer(context, "yy.MM.dd");
            TXT_00.setFormatted(true);
            TXT_00.setTextColor(Color.BLACK);
            TXT_00.setTextAlign(Paint.Align.CENTER);
            TXT_00.setPaddingLeft(55.6f);
            TXT_00.setPaddingRight(10.375f);
            TXT_00.setPositionY(50);
            TXT_00.setTextSize(10);
            TXT_00.setFontPath("fonts/Merriweather-Regular.ttf");
            main.addLayer(TXT_00);

            TextStamp.TextStyle style = main.getStyle();
            style.setPositions(0, 32, 2, 34);

            style.addFormat("yy.MM.dd", Collections.singletonList("yy.MM.dd"));
            style.addFormat("MM.dd.yy", Collections.singletonList("MM.dd.yy"));
            style.addFormat("dd.MM.yy", Collections.singletonList("dd.MM.yy"));

            style.addFormat("[DD]", Collections.singletonList("[DD]"));
            style.setFormat("yy.MM.dd");
            postage.addStamp(main);
        }
        list.add(postage);

        ShapeGroup ticket = new ShapeGroup("ticket");
        ticket.setThumbnail(0,
                "stamp_thumbnail_10");
        ticket.setRecolorable(true);

        {
            // Two white lines at y 55 and 66 over the template image.
            TextStamp main = new TextStamp("ticket", 20);
            main.setHorizontalGravity(2);
            main.setVerticalGravity(2);
            main.setMarginLeft(8);
            main.setMarginTop(5);
            main.setMarginRight(8);
            main.setMarginBottom(5);
            main.setEnabled(true);

            ImageStamp ReferenceDrawable = new ImageStamp(context, R.drawable.logo_stamp_template3);
            ImageStamp SourceDrawable = new ImageStamp(context, R.drawable.logo_stamp_template3_0);
            ReferenceDrawable.setWatermark(true);
            ReferenceDrawable.setSourceLayer(SourceDrawable);
            main.addLayer(ReferenceDrawable);

            TextLayer TXT_01 = new TextLayer(context, "yy/MM/dd");
            TXT_01.setFormatted(true);
            TXT_01.setTextColor(Color.WHITE);
            TXT_01.setTextAlign(Paint.Align.CENTER);
            TXT_01.setPositionY(55);
            TXT_01.setTextSize(15);
            TXT_01.setFontPath("fonts/FredokaOne-Regular.ttf");
            main.addLayer(TXT_01);

            TextLayer TXT_02 = new TextLayer(context, "h:mm a");
            TXT_02.setFormatted(true);
            TXT_02.setEffectMode(2);
            TXT_02.setTextColor(Color.WHITE);
            TXT_02.setTextAlign(Paint.Align.CENTER);
            TXT_02.setPositionY(66);
            TXT_02.setTextSize(15);
            TXT_02.setFontPath("fonts/FredokaOne-Regular.ttf");
            main.addLayer(TXT_02);

            TextStamp.TextStyle style = main.getStyle();
            style.setPositions(0, 32, 2, 34);
            style.addFormat("yy/MM/dd h:mm a", Arrays.asList("yy/MM/dd", "h:mm a"));
            style.addFormat("MM/dd/yy h:mm a", Arrays.asList("MM/dd/yy", "h:mm a"));
            style.addFormat("dd/MM/yy h:mm a", Arrays.asList("dd/MM/yy", "h:mm a"));

            style.addFormat("yy/MM/dd [DD]", Arrays.asList("yy/MM/dd", "[DD]"));
            style.addFormat("MM/dd/yy [DD]", Arrays.asList("MM/dd/yy", "[DD]"));
            style.addFormat("dd/MM/yy [DD]", Arrays.asList("dd/MM/yy", "[DD]"));

            style.setFormat("yy/MM/dd h:mm a");
            ticket.addStamp(main);
        }
        list.add(ticket);

        ShapeGroup poster = new ShapeGroup("poster");
        poster.setThumbnail(0,
                "stamp_thumbnail_11");
        poster.setRecolorable(true);

        {
            // A vertical bar shape plus three left-aligned lines at y 22, 50 and 78, 28 apart.
            TextStamp main = new TextStamp("poster", 35);
            main.setHorizontalGravity(0);
            main.setVerticalGravity(2);
            main.setMarginLeft(10);
            main.setMarginTop(10);
            main.setMarginRight(10);
            main.setMarginBottom(10);
            main.setEnabled(true);

            ShapeElement LAYER = new ShapeElement(context);
            // The bar is 5 wide and 80 tall and offset -47.5 horizontally, beside the text lines,
            // which each have left padding 10.
            LAYER.setShapeSize(5, 80);
            LAYER.setOffset(-47.5f, 0);
            LAYER.setFillColor(Color.WHITE);
            main.addLayer(LAYER);

            TextLayer TXT_01 = new TextLayer(context, "EEEE");
            TXT_01.setFormatted(true);
            TXT_01.setTextColor(Color.WHITE);
            TXT_01.setTextAlign(Paint.Align.LEFT);
            TXT_01.setPaddingLeft(10);
            TXT_01.setPositionY(22);
            TXT_01.setTextSize(30);
            TXT_01.setFontPath("fonts/Righteous-Regular.ttf");
            main.addLayer(TXT_01);

            TextLayer TXT_02 = new TextLayer(context, "d MMM yyyy");
            TXT_02.setFormatted(true);
            TXT_02.setTextColor(Color.WHITE);
            TXT_02.setTextAlign(Paint.Align.LEFT);
            TXT_02.setPaddingLeft(10);
            TXT_02.setPositionY(50);
            TXT_02.setTextSize(30);
            TXT_02.setFontPath("fonts/Righteous-Regular.ttf");
            main.addLayer(TXT_02);

            TextLayer TXT_03 = new TextLayer(context, "h:mm a");
            TXT_03.setFormatted(true);
            TXT_03.setEffectMode(2);
            TXT_03.setTextColor(Color.WHITE);
            TXT_03.setTextAlign(Paint.Align.LEFT);
            TXT_03.setPaddingLeft(10);
            TXT_03.setPositionY(78);
            TXT_03.setTextSize(30);
            TXT_03.setFontPath("fonts/Righteous-Regular.ttf");
            main.addLayer(TXT_03);

            TextStamp.TextStyle style = main.getStyle();
            style.setPositions(0, 1, 2);

            style.addFormat("EEEE d MMM yyyy h:mm a", Arrays.asList("EEEE", "d MMM yyyy", "h:mm a"));
            style.addFormat("EEEE d M yyyy h:mm a", Arrays.asList("EEEE", "d M yyyy", "h:mm a"));
            style.addFormat("EEEE MMM d, yyyy h:mm a", Arrays.asList("EEEE", "MMM d, yyyy", "h:mm a"));
            style.addFormat("EEEE M d, yyyy h:mm a", Arrays.asList("EEEE", "M d, yyyy", "h:mm a"));
            style.addFormat("EEEE yyyy MMM d h:mm a", Arrays.asList("EEEE", "yyyy MMM d", "h:mm a"));
            style.addFormat("EEEE yyyy M d h:mm a", Arrays.asList("EEEE", "yyyy M d", "h:mm a"));

            // These keys put the full date in the first part and the weekday in the middle part.
            style.addFormat("yyyy MMMM d EEEE h:mm a", Arrays.asList("yyyy MMMM d", "EEEE", "h:mm a"));
            style.addFormat("yyyy d MMMM EEEE h:mm a", Arrays.asList("yyyy d MMMM", "EEEE", "h:mm a"));
            style.addFormat("MMMM d yyyy EEEE h:mm a", Arrays.asList("MMMM d yyyy", "EEEE", "h:mm a"));
            style.addFormat("d MMMM yyyy EEEE h:mm a", Arrays.asList("d MMMM yyyy", "EEEE", "h:mm a"));
            style.addFormat("yy MMMM d EEEE h:mm a", Arrays.asList("yy MMMM d", "EEEE", "h:mm a"));
            style.addFormat("yy d MMMM EEEE h:mm a", Arrays.asList("yy d MMMM", "EEEE", "h:mm a"));
            style.addFormat("MMMM d yy EEEE h:mm a", Arrays.asList("MMMM d yy", "EEEE", "h:mm a"));
            style.addFormat("d MMMM yy EEEE h:mm a", Arrays.asList("d MMMM yy", "EEEE", "h:mm a"));

            style.addFormat("[DD] d MMM yyyy h:mm a", Arrays.asList("[DD]", "d MMM yyyy", "h:mm a"));
            style.addFormat("[DD] d M yyyy h:mm a", Arrays.asList("[DD]", "d M yyyy", "h:mm a"));
            style.addFormat("[DD] MMM d, yyyy h:mm a", Arrays.asList("[DD]", "MMM d, yyyy", "h:mm a"));
            style.addFormat("[DD] M d, yyyy h:mm a", Arrays.asList("[DD]", "M d, yyyy", "h:mm a"));
            style.addFormat("[DD] yyyy MMM d h:mm a", Arrays.asList("[DD]", "yyyy MMM d", "h:mm a"));
            style.addFormat("[DD] yyyy M d h:mm a", Arrays.asList("[DD]", "yyyy M d", "h:mm a"));

            style.setFormat("EEEE d MMM yyyy h:mm a");
            poster.addStamp(main);
        }
        list.add(poster);

        ShapeGroup metal = new ShapeGroup("metal");
        metal.setThumbnail(0,
                "stamp_thumbnail_12");

        {
            // Three centred lines. There is no setPositions call here, unlike most main stamps.
            TextStamp main = new TextStamp("metal", 90);
            main.setHorizontalGravity(1);
            main.setVerticalGravity(1);
            main.setEnabled(true);

            TextLayer TXT_01 = new TextLayer(context, "yyyy");
            TXT_01.setFormatted(true);
            TXT_01.setTextColor(Color.WHITE);
            TXT_01.setTextAlign(Paint.Align.CENTER);
            TXT_01.setPositionY(35);
            TXT_01.setTextSize(18);
            TXT_01.setFontPath("fonts/Monoton-Regular.ttf");
            main.addLayer(TXT_01);

            TextLayer TXT_02 = new TextLayer(context, "MMM d");
            TXT_02.setFormatted(true);
            TXT_02.setOrdinalSuffix(true);
            TXT_02.setTextColor(Color.WHITE);
            TXT_02.setTextAlign(Paint.Align.CENTER);
            TXT_02.setPositionY(50);
            TXT_02.setTextSize(18);
            TXT_02.setFontPath("fonts/Monoton-Regular.ttf");
            main.addLayer(TXT_02);

            TextLayer TXT_03 = new TextLayer(context, "h:mm a");
            TXT_03.setFormatted(true);
            TXT_03.setEffectMode(2);
            TXT_03.setTextColor(Color.WHITE);
            TXT_03.setTextAlign(Paint.Align.CENTER);
            TXT_03.setPositionY(65);
            TXT_03.setTextSize(16);
            TXT_03.setFontPath("fonts/Monoton-Regular.ttf");
            main.addLayer(TXT_03);

            TextStamp.TextStyle option = main.getStyle();
            option.addFormat("yyyy MMM d'TH' h:mm a",Arrays.asList("yyyy","MMM d","h:mm a"));
            option.addFormat("MMM d'TH' yyyy h:mm a",Arrays.asList("MMM d","yyyy","h:mm a"));
            option.addFormat("EEEE yyyy MMM d'TH' h:mm a",Arrays.asList("EEEE","yyyy MMM d","h:mm a"));
            option.addFormat("EEEE MMM d'TH' yyyy h:mm a",Arrays.asList("EEEE","MMM d yyyy","h:mm a"));

            option.setFormat("yyyy MMM d'TH' h:mm a");
            metal.addStamp(main);
        }

        {
            // A stroked 100 by 100 square as a separate stamp. It is never passed to
            // setEnabled(true).
            TextStamp main = new TextStamp("metal_box", 90);
            main.setHorizontalGravity(1);
            main.setVerticalGravity(1);
            ShapeElement BOX = new ShapeElement(context);
            BOX.setShapeSize(100, 100);
            BOX.setOffset(0,0);
            BOX.setFillColor(Color.WHITE);
            BOX.setPaintStyle(Paint.Style.STROKE);
            BOX.setStrokeWidth(1);
            main.addLayer(BOX);

            metal.addStamp(main);
        }
        list.add(metal);

        ShapeGroup signet = new ShapeGroup("signet");
        signet.setThumbnail(0,
                "stamp_thumbnail_13");
        signet.addColor(0xff000000);
        signet.setRecolorable(true);

        {
            // Template image, two lines, then a texture drawn with DST_OUT. The stamp is rotated
            // -5.
            TextStamp main = new TextStamp("signet", 27.5f);
            main.setHorizontalGravity(0);
            main.setVerticalGravity(0);
            main.setMarginLeft(10);
            main.setMarginTop(10);
            main.setMarginRight(10);
            main.setMarginBottom(10);
            main.setRotation(-5);
            main.setEnabled(true);

            ImageStamp ReferenceDrawable = new ImageStamp(context, R.drawable.logo_stamp_template4);
            ReferenceDrawable.setSourceLayer(new ImageStamp(context, R.drawable.logo_stamp_template4_0));
            ReferenceDrawable.setWatermark(true);
            main.addLayer(ReferenceDrawable);

            TextLayer TXT_02 = new TextLayer(context, "MMM d, yyyy");
            TXT_02.setFormatted(true);
            TXT_02.setEffectMode(1);
            TXT_02.setTextColor(Color.BLACK);
            TXT_02.setTextAlign(Paint.Align.CENTER);
            TXT_02.setPositionY(41);
            TXT_02.setTextSize(22);
            TXT_02.setFontPath("fonts/Anton-Regular.ttf");
            main.addLayer(TXT_02);

            TextLayer TXT_03 = new TextLayer(context, "h:mm a");
            TXT_03.setFormatted(true);
            TXT_03.setEffectMode(1);
            TXT_03.setTextColor(Color.BLACK);
            TXT_03.setTextAlign(Paint.Align.CENTER);
            TXT_03.setPositionY(60);
            TXT_03.setTextSize(22);
            TXT_03.setFontPath("fonts/Anton-Regular.ttf");
            main.addLayer(TXT_03);

            // Added last, so its DST_OUT pass applies to the template and both lines. The same
            // final texture step appears in post, stamped_love and honeycomb_double_outline.
            ImageStamp SourceDrawable2 = new ImageStamp(context, R.drawable.grunge_texture);
            SourceDrawable2.setXfermode(PorterDuff.Mode.DST_OUT);
            main.addLayer(SourceDrawable2);

            TextStamp.TextStyle style = main.getStyle();
            style.setPositions(255);

            style.addFormat("MMM d, yyyy h:mm a", Arrays.asList("MMM d, yyyy", "h:mm a"));
            style.addFormat("yyyy MMM d h:mm a", Arrays.asList("yyyy MMM d", "h:mm a"));
            style.addFormat("d MMM yyyy h:mm a", Arrays.asList("d MMM yyyy", "h:mm a"));

            style.addFormat("MMM d, yyyy EEEE", Arrays.asList("MMM d, yyyy", "EEEE"));
            style.addFormat("yyyy MMM d EEEE", Arrays.asList("yyyy MMM d", "EEEE"));
            style.addFormat("d MMM yyyy EEEE", Arrays.asList("d MMM yyyy", "EEEE"));

            style.addFormat("MMM d, yyyy [DD]", Arrays.asList("MMM d, yyyy", "[DD]"));
            style.addFormat("yyyy MMM d [DD]", Arrays.asList("yyyy MMM d", "[DD]"));
            style.addFormat("d MMM yyyy [DD]", Arrays.asList("d MMM yyyy", "[DD]"));
            style.setFormat("MMM d, yyyy h:mm a");
            signet.addStamp(main);
        }
        list.add(signet);

        ShapeGroup post = new ShapeGroup("post");
        post.setThumbnail(0, "stamp_thumbnail_14");
        post.addColor(0xff000000);
        post.setRecolorable(true);

        {
            // One date line at y 69 on the template, rotated 5 degrees.
            TextStamp main = new TextStamp("post", 24);
            main.setHorizontalGravity(2);
            main.setVerticalGravity(0);
            main.setMarginLeft(8);
            main.setMarginTop(8);
            main.setMarginRight(8);
            main.setMarginBottom(8);
            main.setRotation(5f);
            main.setEnabled(true);

            ImageStamp ReferenceDrawable = new ImageStamp(context, R.drawable.logo_stamp_template5);
            ReferenceDrawable.setSourceLayer(new ImageStamp(context, R.drawable.logo_stamp_template5_0));
            ReferenceDrawable.setWatermark(true);
            main.addLayer(ReferenceDrawable);

            TextLayer TXT_01 = new TextLayer(context, "yy.MM.dd.");
            TXT_01.setFormatted(true);
            TXT_01.setTextColor(Color.BLACK);
            TXT_01.setTextAlign(Paint.Align.CENTER);
            TXT_01.setPositionY(69);
            TXT_01.setTextSize(9);
            TXT_01.setFontPath("fonts/SpecialElite-Regular.ttf");
            main.addLayer(TXT_01);

            ImageStamp SourceDrawable2 = new ImageStamp(context, R.drawable.grunge_texture);
            SourceDrawable2.setXfermode(PorterDuff.Mode.DST_OUT);
            main.addLayer(SourceDrawable2);

            TextStamp.TextStyle style = main.getStyle();
            style.setPositions(255);

            // Each key maps to one pattern for the single formatted layer.
            style.addFormat("yy.MM.dd.", Collections.singletonList("yy.MM.dd."));
            style.addFormat("MM.dd.yy.", Collections.singletonList("MM.dd.yy."));
            style.addFormat("dd.MM.yy.", Collections.singletonList("dd.MM.yy"));
            style.addFormat("yyyy.MM.dd.", Collections.singletonList("yyyy.MM.dd."));
            style.addFormat("MM.dd.yyyy.", Collections.singletonList("MM.dd.yyyy."));
            style.addFormat("dd.MM.yyyy.", Collections.singletonList("dd.MM.yyyy"));
            style.addFormat("[DD]", Collections.singletonList("[DD]"));

            style.setFormat("yy.MM.dd.");
            post.addStamp(main);
        }
        list.add(post);

        ShapeGroup simple = new ShapeGroup("simple");
        simple.setThumbnail(0, "stamp_thumbnail_15");
        simple.setRecolorable(true);

        {
            // Two lines: the date at y 30.5 and a large time at 58.5, both centred.
            TextStamp main = new TextStamp("simple", 35);
            main.setHorizontalGravity(2);
            main.setVerticalGravity(2);
            main.setMarginLeft(10);
            main.setMarginTop(5.255f);
            main.setMarginRight(10);
            main.setMarginBottom(5.275f);
            main.setEnabled(true);

            TextLayer DATE = new TextLayer(context, "d MMM yyyy");
            DATE.setFormatted(true);
            DATE.setTextColor(Color.WHITE);
            DATE.setTextAlign(Paint.Align.CENTER);
            DATE.setEffectMode(1);
            DATE.setPositionY(30.5f);
            DATE.setTextSize(22);
            DATE.setFontPath("fonts/OpenSans-Bold.ttf");
            main.addLayer(DATE);

            TextLayer TIME = new TextLayer(context, "HH:mm");
            TIME.setFormatted(true);
            TIME.setTextColor(Color.WHITE);
            TIME.setTextAlign(Paint.Align.CENTER);
            TIME.setEffectMode(1);
            TIME.setPositionY(58.5f);
            TIME.setTextSize(56);
            TIME.setFontPath("fonts/OpenSans-Bold.ttf");
            main.addLayer(TIME);

            TextStamp.TextStyle style = main.getStyle();
            style.setPositions(255);

            style.addFormat("d MMM yyyy HH:mm", Arrays.asList("d MMM yyyy", "HH:mm"));
            style.addFormat("yyyy MMM d HH:mm", Arrays.asList("yyyy MMM d", "HH:mm"));
            style.addFormat("MMM d, yyyy HH:mm", Arrays.asList("MMM d, yyyy", "HH:mm"));

            style.addFormat("d M yyyy HH:mm", Arrays.asList("d M yyyy", "HH:mm"));
            style.addFormat("yyyy M d HH:mm", Arrays.asList("yyyy M d", "HH:mm"));
            style.addFormat("M d, yyyy HH:mm", Arrays.asList("M d, yyyy", "HH:mm"));

            style.addFormat("d MMM yyyy [DD]", Arrays.asList("d MMM yyyy", "[DD]"));
            style.addFormat("yyyy MMM d [DD]", Arrays.asList("yyyy MMM d", "[DD]"));
            style.addFormat("MMM d, yyyy [DD]", Arrays.asList("MMM d, yyyy", "[DD]"));

            style.addFormat("d M yyyy [DD]", Arrays.asList("d M yyyy", "[DD]"));
            style.addFormat("yyyy M d [DD]", Arrays.asList("yyyy M d", "[DD]"));
            style.addFormat("M d, yyyy [DD]", Arrays.asList("M d, yyyy", "[DD]"));

            style.setFormat("d MMM yyyy HH:mm");
            simple.addStamp(main);
        }
        list.add(simple);

        ShapeGroup scribble = new ShapeGroup("scribble");
        scribble.setThumbnail(0, "stamp_thumbnail_16");
        scribble.setRecolorable(true);

        {
            // Date over a large time, rotated -30.
            TextStamp main = new TextStamp("scribble", 75);
            main.setHorizontalGravity(1);
            main.setVerticalGravity(1);
            main.setMarginLeft(5);
            main.setMarginTop(5);
            main.setMarginRight(5);
            main.setMarginBottom(5);
            main.setRotation(-30);
            main.setEnabled(true);

            TextLayer TXT_01 = new TextLayer(context, "yyyy.M.d.");
            TXT_01.setFormatted(true);
            TXT_01.setTextColor(Color.WHITE);
            TXT_01.setTextAlign(Paint.Align.CENTER);
            TXT_01.setEffectMode(1);
            TXT_01.setPositionY(29);
            TXT_01.setTextSize(22);
            TXT_01.setFontPath("fonts/Bangers-Regular.ttf");
            main.addLayer(TXT_01);

            TextLayer TXT_02 = new TextLayer(context, "H:mm");
            TXT_02.setFormatted(true);
            TXT_02.setTextColor(Color.WHITE);
            TXT_02.setTextAlign(Paint.Align.CENTER);
            TXT_02.setPositionY(57);
            TXT_02.setTextSize(56);
            TXT_02.setFontPath("fonts/Bangers-Regular.ttf");
            main.addLayer(TXT_02);

            TextStamp.TextStyle style = main.getStyle();
            style.setPositions(255);

            style.addFormat("yyyy.M.d. H:mm", Arrays.asList("yyyy.M.d", "H:mm"));
            style.addFormat("M.d.yyyy. H:mm", Arrays.asList("M.d.yyyy", "H:mm"));
            style.addFormat("d.M.yyyy. H:mm", Arrays.asList("d.M.yyyy", "H:mm"));

            style.addFormat("yyyy.M.d. [DD]", Arrays.asList("yyyy.M.d", "[DD]"));
            style.addFormat("M.d.yyyy. [DD]", Arrays.asList("M.d.yyyy", "[DD]"));
            style.addFormat("d.M.yyyy. [DD]", Arrays.asList("d.M.yyyy", "[DD]"));

            style.setFormat("yyyy.M.d. H:mm");
            scribble.addStamp(main);
        }
        list.add(scribble);

        ShapeGroup roundedLove = new ShapeGroup("rounded_love");
        roundedLove.setThumbnail(0, "stamp_thumbnail_17");
        roundedLove.setRecolorable(true);

        {
            // The image is at 82 percent and shifted -9 vertically; the date is placed near the
            // bottom at y 91.
            TextStamp main = new TextStamp("rounded_love", 18);
            main.setHorizontalGravity(0);
            main.setVerticalGravity(2);
            main.setMarginLeft(8);
            main.setMarginTop(8);
            main.setMarginRight(8);
            main.setMarginBottom(8);
            main.setEnabled(true);

            ImageStamp ICON = new ImageStamp(context, R.drawable.rounded_love);
            ICON.setSizePercent(82);
            ICON.setOffsetX(0);
            ICON.setOffsetY(-9);
            main.addLayer(ICON);

            TextLayer STAMPY = new TextLayer(context, "yyyy.M.d.");
            STAMPY.setFormatted(true);
            STAMPY.setTextColor(Color.parseColor("#FF457A"));
            STAMPY.setTextAlign(Paint.Align.CENTER);
            STAMPY.setPositionY(91);
            STAMPY.setTextSize(18);
            STAMPY.setFontPath("fonts/OpenSans-Bold.ttf");
            main.addLayer(STAMPY);

            TextStamp.TextStyle style = main.getStyle();
            style.setPositions(255);

            style.addFormat("yyyy.M.d.", Collections.singletonList("yyyy.M.d"));
            style.addFormat("M.d.yyyy.", Collections.singletonList("M.d.yyyy"));
            style.addFormat("d.M.yyyy.", Collections.singletonList("d.M.yyyy"));
            style.addFormat("[DD]", Collections.singletonList("[DD]"));

            style.setFormat("yyyy.M.d.");
            roundedLove.addStamp(main);
        }
        list.add(roundedLove);

        ShapeGroup stampedLove = new ShapeGroup("stamped_love");
        stampedLove.setThumbnail(0, "stamp_thumbnail_18");
        stampedLove.addColor(0xff000000);

        {
            TextStamp main = new TextStamp("stamped_love", 20);
            main.setHorizontalGravity(2);
            main.setVerticalGravity(0);
            main.setMarginLeft(5);
            main.setMarginTop(5);
            main.setMarginRight(5);
            main.setMarginBottom(5);
            main.setEnabled(true);

            ImageStamp ICON = new ImageStamp(context, R.drawable.stamped_love);
            main.addLayer(ICON);

            // addArc starts at 180 degrees (left) and sweeps +180, clockwise in screen
            // coordinates, through the top to the right. Text on it reads left to right over the
            // upper half of the 6–94 box.
            Path CENTER_OUTER = new Path();
            CENTER_OUTER.addArc(new RectF(6, 6, 94, 94), 180, 180);

            TextLayer TOP = new TextLayer(context, "MADE WITH LOVE");
            // Fixed, unformatted text drawn along the upper arc with spacing 10.
            TOP.setFormatted(false);
            TOP.setEffectMode(1);
            TOP.setTextColor(Color.BLACK);
            TOP.setTextAlign(Paint.Align.CENTER);
            TOP.setTextSize(12);
            TOP.setTextPath(CENTER_OUTER);
            TOP.setSpacing(10);
            TOP.setFontPath("fonts/FredokaOne-Regular.ttf");
            main.addLayer(TOP);

            Path CENTER_INNER = new Path();
            // The same oval with a sweep of -180: counter-clockwise from the left through the
            // bottom to the right. The date also reads left to right, along the lower half.
            CENTER_INNER.addArc(new RectF(6, 6, 94, 94), 180, -180);

            TextLayer STAMPY = new TextLayer(context, "yyyy MMMM d");
            STAMPY.setFormatted(true);
            STAMPY.setEffectMode(1);
            STAMPY.setTextColor(Color.BLACK);
            STAMPY.setTextAlign(Paint.Align.CENTER);
            STAMPY.setTextSize(12);
            STAMPY.setTextPath(CENTER_INNER);
            STAMPY.setFontPath("fonts/FredokaOne-Regular.ttf");
            main.addLayer(STAMPY);

            ImageStamp SourceDrawable2 = new ImageStamp(context, R.drawable.grunge_texture);
            SourceDrawable2.setXfermode(PorterDuff.Mode.DST_OUT);
            main.addLayer(SourceDrawable2);

            TextStamp.TextStyle style = main.getStyle();
            style.setPositions(255);

            // Single-part formats for the one formatted layer. The fixed upper text does not take
            // a part.
            style.addFormat("yyyy MMMM d", Collections.singletonList("yyyy MMMM d"));
            style.addFormat("yyyy M d", Collections.singletonList("yyyy M d"));
            style.addFormat("d MMMM yyyy", Collections.singletonList("d MMMM yyyy"));
            style.addFormat("d M yyyy", Collections.singletonList("d M yyyy"));
            style.addFormat("MMMM d, yyyy", Collections.singletonList("MMMM d, yyyy"));
            style.addFormat("M d, yyyy", Collections.singletonList("M d, yyyy"));

            style.setFormat("yyyy MMMM d");
            stampedLove.addStamp(main);
        }
        list.add(stampedLove);

        ShapeGroup leaf = new ShapeGroup("leaf");
        leaf.setThumbnail(0, "stamp_thumbnail_19");

        {
            // Background image with three centred lines at y 34, 50 and 65.
            TextStamp main = new TextStamp("leaf", 90);
            main.setHorizontalGravity(1);
            main.setVerticalGravity(1);
            main.setMarginLeft(5);
            main.setMarginTop(5);
            main.setMarginRight(5);
            main.setMarginBottom(5);
            main.setEnabled(true);

            ImageStamp IMAGE = new ImageStamp(context, R.drawable.leaf_background);
            main.addLayer(IMAGE);

            TextLayer TXT_01 = new TextLayer(context, "yyyy");
            TXT_01.setFormatted(true);
            TXT_01.setTextColor(Color.WHITE);
            TXT_01.setTextAlign(Paint.Align.CENTER);
            TXT_01.setPositionY(34);
            TXT_01.setTextSize(20);
            TXT_01.setFontPath("fonts/PatrickHand-Regular.ttf");
            main.addLayer(TXT_01);

            TextLayer TXT_02 = new TextLayer(context, "MMMM d");
            TXT_02.setFormatted(true);
            TXT_02.setOrdinalSuffix(true);
            TXT_02.setTextColor(Color.WHITE);
            TXT_02.setTextAlign(Paint.Align.CENTER);
            TXT_02.setPositionY(50);
            TXT_02.setTextSize(18);
            TXT_02.setFontPath("fonts/PatrickHand-Regular.ttf");
            main.addLayer(TXT_02);

            TextLayer TXT_03 = new TextLayer(context, "hh:mm a");
            TXT_03.setFormatted(true);
            TXT_03.setEffectMode(2);
            TXT_03.setTextColor(Color.WHITE);
            TXT_03.setTextAlign(Paint.Align.CENTER);
            TXT_03.setPositionY(65);
            TXT_03.setTextSize(14);
            TXT_03.setFontPath("fonts/PatrickHand-Regular.ttf");
            main.addLayer(TXT_03);

            TextStamp.TextStyle style = main.getStyle();
            style.setPositions(255);

            // The third part is the time layer's own "hh:mm a" construction pattern in all four
            // formats.
            style.addFormat("yyyy MMMM d'th' HH:mm a",Arrays.asList("yyyy","MMMM d","hh:mm a"));
            style.addFormat("yyyy d'th' MMMM HH:mm a",Arrays.asList("yyyy","d MMMM","hh:mm a"));
            style.addFormat("MMMM d yyyy HH:mm a",Arrays.asList("MMMM d","yyyy","hh:mm a"));
            style.addFormat("d MMMM yyyy HH:mm a",Arrays.asList("d MMMM","yyyy","hh:mm a"));
            style.setFormat("yyyy MMMM d'th' HH:mm a");
            leaf.addStamp(main);
        }
        list.add(leaf);

        ShapeGroup leaf2 = new ShapeGroup("leaf2");
        leaf2.setThumbnail(0, "stamp_thumbnail_20");

        {
            // Background image with three lines at sizes 10, 11.2 and 9.2.
            TextStamp main = new TextStamp("leaf2", 90);
            main.setHorizontalGravity(1);
            main.setVerticalGravity(1);
            main.setMarginLeft(5);
            main.setMarginTop(5);
            main.setMarginRight(5);
            main.setMarginBottom(5);
            main.setEnabled(true);

            ImageStamp IMAGE = new ImageStamp(context, R.drawable.leaf_background_2);
            main.addLayer(IMAGE);

            TextLayer TXT_01 = new TextLayer(context, "EEEE");
            TXT_01.setFormatted(true);
            TXT_01.setTextColor(Color.WHITE);
            TXT_01.setTextAlign(Paint.Align.CENTER);
            TXT_01.setPositionY(35);
            TXT_01.setTextSize(10);
            TXT_01.setFontPath("fonts/SpecialElite-Regular.ttf");
            main.addLayer(TXT_01);

            TextLayer TXT_02 = new TextLayer(context, "d MMM yyyy");
            TXT_02.setFormatted(true);
            TXT_02.setTextColor(Color.WHITE);
            TXT_02.setTextAlign(Paint.Align.CENTER);
            TXT_02.setPositionY(50);
            TXT_02.setTextSize(11.2f);
            TXT_02.setFontPath("fonts/SpecialElite-Regular.ttf");
            main.addLayer(TXT_02);

            TextLayer TXT_03 = new TextLayer(context, "h:mm a");
            TXT_03.setFormatted(true);
            TXT_03.setEffectMode(2);
            TXT_03.setTextColor(Color.WHITE);
            TXT_03.setTextAlign(Paint.Align.CENTER);
            TXT_03.setPositionY(65);
            TXT_03.setTextSize(9.2f);
            TXT_03.setFontPath("fonts/SpecialElite-Regular.ttf");
            main.addLayer(TXT_03);

            TextStamp.TextStyle style = main.getStyle();
            style.setPositions(255);

            style.addFormat("EEEE d MMM yyyy h:mm a", Arrays.asList("EEEE", "d MMM yyyy", "h:mm a"));
            style.addFormat("EEEE d M yyyy h:mm a", Arrays.asList("EEEE", "d M yyyy", "h:mm a"));
            style.addFormat("EEEE MMM d, yyyy h:mm a", Arrays.asList("EEEE", "MMM d, yyyy", "h:mm a"));
            style.addFormat("EEEE M d, yyyy h:mm a", Arrays.asList("EEEE", "M d, yyyy", "h:mm a"));
            style.addFormat("EEEE yyyy MMM d h:mm a", Arrays.asList("EEEE", "yyyy MMM d", "h:mm a"));
            style.addFormat("EEEE yyyy M d h:mm a", Arrays.asList("EEEE", "yyyy M d", "h:mm a"));

            style.addFormat("yyyy MMMM d h:mm a",Arrays.asList("yyyy","MMMM d","h:mm a"));
            style.addFormat("yyyy d MMMM h:mm a",Arrays.asList("yyyy","d MMMM","h:mm a"));
            style.setFormat("EEEE d MMM yyyy h:mm a");
            leaf2.addStamp(main);
        }
        list.add(leaf2);

        ShapeGroup goodLuck = new ShapeGroup("good_luck");
        goodLuck.setThumbnail(0, "stamp_thumbnail_21");
        goodLuck.addColor(0xff000000);

        {
            // The image is at 82 percent and shifted -9 vertically; the date line is at y 86.
            TextStamp main = new TextStamp("good_luck", 34);
            main.setHorizontalGravity(0);
            main.setVerticalGravity(2);
            main.setMarginLeft(5);
            main.setMarginTop(5);
            main.setMarginRight(5);
            main.setMarginBottom(5);
            main.setEnabled(true);

            ImageStamp ReferenceDrawable = new ImageStamp(context, R.drawable.good_luck);
            ReferenceDrawable.setSizePercent(82);
            ReferenceDrawable.setOffsetX(0);
            ReferenceDrawable.setOffsetY(-9);
            main.addLayer(ReferenceDrawable);

            TextLayer TXT_01 = new TextLayer(context, "yyyy.M.d.");
            TXT_01.setFormatted(true);
            TXT_01.setTextColor(Color.BLACK);
            TXT_01.setTextAlign(Paint.Align.CENTER);
            TXT_01.setPositionY(86);
            TXT_01.setTextSize(10);
            TXT_01.setFontPath("fonts/Merriweather-Regular.ttf");
            main.addLayer(TXT_01);

            TextStamp.TextStyle style = main.getStyle();
            style.setPositions(255);

            style.addFormat("yyyy.M.d.", Collections.singletonList("yyyy.M.d."));
            style.addFormat("M.d.yyyy.", Collections.singletonList("M.d.yyyy."));
            style.addFormat("d.M.yyyy.", Collections.singletonList("d.M.yyyy."));
            style.setFormat("yyyy.M.d.");
            goodLuck.addStamp(main);
        }
        list.add(goodLuck);

        ShapeGroup stampedGoodLuck = new ShapeGroup("stamped_good_luck");
        stampedGoodLuck.setThumbnail(0, "stamp_thumbnail_22");
        stampedGoodLuck.addColor(0xff000000);

        {
            TextStamp main = new TextStamp("stamped_good_luck", 25);
            main.setHorizontalGravity(2);
            main.setVerticalGravity(2);
            main.setMarginLeft(5);
            main.setMarginTop(5);
            main.setMarginRight(5);
            main.setMarginBottom(5);
            main.setEnabled(true);

            ImageStamp ICON = new ImageStamp(context, R.drawable.stamped_good_luck);
            main.addLayer(ICON);

            Path CENTER_OUTER = new Path();
            // Starts at 100 degrees, just past the bottom, and sweeps 340 clockwise through left,
            // top and right to 440, which is 80 degrees. This leaves a 20-degree gap at the bottom
            // of the 10–90 box.
            CENTER_OUTER.addArc(new RectF(10, 10, 90, 90), 100, 340);

            // One long date-time line wrapped around most of the circle with spacing 8.
            TextLayer TOP = new TextLayer(context, "EEEE d MMMM yyyy h:mm a");
            TOP.setFormatted(true);
            TOP.setTextColor(Color.BLACK);
            TOP.setTextAlign(Paint.Align.CENTER);
            TOP.setTextSize(10);
            TOP.setTextPath(CENTER_OUTER);
            TOP.setSpacing(8);
            TOP.setFontPath("fonts/SpecialElite-Regular.ttf");
            main.addLayer(TOP);

            TextStamp.TextStyle style = main.getStyle();
            style.setPositions(255);

            style.addFormat("EEEE d MMMM yyyy h:mm a", Collections.singletonList("EEEE d MMMM yyyy h:mm a"));
            style.addFormat("EEEE d M yyyy h:mm a", Collections.singletonList("EEEE d M yyyy h:mm a"));
            style.addFormat("EEEE MMMM d, yyyy h:mm a", Collections.singletonList("EEEE MMMM d, yyyy h:mm a"));
            style.addFormat("EEEE M d, yyyy h:mm a", Collections.singletonList("EEEE M d, yyyy h:mm a"));
            style.addFormat("EEEE yyyy MMMM d h:mm a", Collections.singletonList("EEEE yyyy MMMM d h:mm a"));
            style.addFormat("EEEE yyyy M d h:mm a", Collections.singletonList("EEEE yyyy M d h:mm a"));

            style.addFormat("yyyy MMMM d EEEE h:mm a", Collections.singletonList("yyyy MMMM d EEEE h:mm a"));
            style.addFormat("yyyy d MMMM EEEE h:mm a", Collections.singletonList("yyyy d MMMM EEEE h:mm a"));
            style.setFormat("EEEE d MMMM yyyy h:mm a");
            stampedGoodLuck.addStamp(main);
        }
        list.add(stampedGoodLuck);

        ShapeGroup scoreBoardWhite = new ShapeGroup("score_board_white");
        scoreBoardWhite.setThumbnail(0, "stamp_thumbnail_23");
        scoreBoardWhite.addColor(0xff000000);

        {
            // Board image with year, large day and month lines, a line drawn with DST_OUT, and
            // fixed watermark text.
            TextStamp main = new TextStamp("score_board_white", 50);
            main.setHorizontalGravity(1);
            main.setVerticalGravity(1);
            main.setMarginLeft(5);
            main.setMarginTop(5);
            main.setMarginRight(5);
            main.setMarginBottom(5);
            main.setEnabled(true);

            ImageStamp background = new ImageStamp(context, R.drawable.score_board_white);
            main.addLayer(background);

            TextLayer yyyy = new TextLayer(context, "yyyy");
            yyyy.setFormatted(true);
            yyyy.setTextColor(Color.BLACK);
            yyyy.setTextAlign(Paint.Align.CENTER);
            yyyy.setTextSize(11.6f);
            yyyy.setPositionY(23);
            yyyy.setFontPath("fonts/JosefinSans-Regular.ttf");
            main.addLayer(yyyy);

            TextLayer d = new TextLayer(context, "d");
            d.setFormatted(true);
            d.setTextColor(Color.BLACK);
            d.setTextAlign(Paint.Align.CENTER);
            d.setTextSize(52);
            d.setPositionY(54);
            d.setFontPath("fonts/JosefinSans-Regular.ttf");
            main.addLayer(d);

            TextLayer MMMM = new TextLayer(context, "MMMM");
            MMMM.setFormatted(true);
            MMMM.setTextColor(Color.BLACK);
            MMMM.setTextAlign(Paint.Align.CENTER);
            MMMM.setTextSize(10);
            MMMM.setPositionY(79);
            MMMM.setFontPath("fonts/JosefinSans-Regular.ttf");
            main.addLayer(MMMM);

            ShapeElement LINE = new ShapeElement(context);
            // A 56 by 2 shape drawn with DST_OUT after the texts, so it removes a thin band from
            // everything drawn before it.
            LINE.setShapeSize(56, 2);
            LINE.setOffset(0, 0);
            LINE.setFillColor(0xff000000);
            LINE.setPaintStyle(Paint.Style.FILL);
            LINE.setXfermode(PorterDuff.Mode.DST_OUT);
            main.addLayer(LINE);

            TextLayer STAMPY = new TextLayer(context, "Stampy");
            STAMPY.setTextColor(Color.BLACK);
            STAMPY.setTextAlign(Paint.Align.CENTER);
            STAMPY.setTextSize(8);
            STAMPY.setPositionY(97);
            STAMPY.setFontPath("fonts/Lobster-Regular.ttf");
            STAMPY.setWatermark(true);
            main.addLayer(STAMPY);

            TextStamp.TextStyle style = main.getStyle();
            style.setPositions(255);

            // Three parts per key for the year, day and month layers. The watermark text gets no
            // part.
            style.addFormat("yyyy d MMMM", Arrays.asList("yyyy", "d", "MMMM"));
            style.addFormat("MMMM d yyyy", Arrays.asList("MMMM", "d", "yyyy"));
            style.addFormat("MMMM d EEEE", Arrays.asList("MMMM", "d", "EEEE"));
            style.addFormat("MMMM d H:m", Arrays.asList("MMMM", "d", "H:m"));

            style.setFormat("yyyy d MMMM");
            scoreBoardWhite.addStamp(main);
        }
        list.add(scoreBoardWhite);

        ShapeGroup scoreBoardBlack = new ShapeGroup("score_board_black");
        scoreBoardBlack.setThumbnail(0, "stamp_thumbnail_24");
        scoreBoardBlack.addColor(0xffffffff);

        {
            TextStamp main = new TextStamp("score_board_black", 30);
            main.setHorizontalGravity(2);
            main.setVerticalGravity(2);
            main.setMarginLeft(7);
            main.setMarginTop(2);
            main.setMarginRight(7);
            main.setMarginBottom(2);
            main.setEnabled(true);

            ImageStamp background = new ImageStamp(context, R.drawable.score_board_black);
            // Two copies of the board image at 54 percent, offset -25 and +25, form two
            // side-by-side boards.
            background.setSizePercent(54);
            background.setOffsetX(-25.0f);
            main.addLayer(background);

            ImageStamp background2 = new ImageStamp(context, R.drawable.score_board_black);
            background2.setSizePercent(54);
            background2.setOffsetX(25.0f);
            main.addLayer(background2);

            TextLayer MMMM = new TextLayer(context, "M");
            MMMM.setFormatted(true);
            MMMM.setTextColor(Color.WHITE);
            MMMM.setTextAlign(Paint.Align.CENTER);
            MMMM.setTextSize(30);
            MMMM.setPositionY(52);
            // Left padding 25 and right padding 75 mirror the left board's -25 offset. The day
            // layer reverses the paddings to match the right board's +25.
            MMMM.setPaddingLeft(25);
            MMMM.setPaddingRight(75);
            MMMM.setFontPath("fonts/JosefinSans-Regular.ttf");
            MMMM.setXfermode(PorterDuff.Mode.DST_OUT);
            main.addLayer(MMMM);

            // Starts empty and takes the middle part of each format: "" for the two date keys and
            // ":" for the H:m key.
            TextLayer MMMM2 = new TextLayer(context, "");
            MMMM2.setFormatted(true);
            MMMM2.setTextColor(Color.WHITE);
            MMMM2.setTextAlign(Paint.Align.CENTER);
            MMMM2.setTextSize(30);
            MMMM2.setPositionY(50);
            MMMM2.setFontPath("fonts/JosefinSans-Regular.ttf");
            main.addLayer(MMMM2);

            TextLayer d = new TextLayer(context, "d");
            d.setFormatted(true);
            d.setTextColor(Color.WHITE);
            d.setTextAlign(Paint.Align.CENTER);
            d.setTextSize(30);
            d.setPositionY(52);
            d.setPaddingLeft(75);
            d.setPaddingRight(25);
            d.setFontPath("fonts/JosefinSans-Regular.ttf");
            d.setXfermode(PorterDuff.Mode.DST_OUT);
            main.addLayer(d);

            TextLayer MONTH = new TextLayer(context, "MONTH");
            MONTH.setFormatted(true);
            MONTH.setTextColor(Color.WHITE);
            MONTH.setTextAlign(Paint.Align.CENTER);
            MONTH.setTextSize(7.5f);
            MONTH.setPositionY(19);
            MONTH.setPaddingLeft(25);
            MONTH.setPaddingRight(75);
            MONTH.setFontPath("fonts/JosefinSans-Regular.ttf");
            main.addLayer(MONTH);

            TextLayer DAY = new TextLayer(context, "DAY");
            DAY.setFormatted(true);
            DAY.setTextColor(Color.WHITE);
            DAY.setTextAlign(Paint.Align.CENTER);
            DAY.setTextSize(7.5f);
            DAY.setPositionY(19);
            DAY.setPaddingLeft(75);
            DAY.setPaddingRight(25);
            DAY.setFontPath("fonts/JosefinSans-Regular.ttf");
            main.addLayer(DAY);

            TextLayer STAMPY = new TextLayer(context, "- STAMPY -");
            STAMPY.setTextColor(Color.WHITE);
            STAMPY.setTextAlign(Paint.Align.CENTER);
            STAMPY.setTextSize(5);
            STAMPY.setPositionY(82);
            STAMPY.setFontPath("fonts/JosefinSans-Regular.ttf");
            STAMPY.setWatermark(true);
            main.addLayer(STAMPY);

            TextStamp.TextStyle style = main.getStyle();
            style.setPositions(255);

            // Five parts, in the order of the five non-watermark text layers: left number, middle
            // separator, right number, left caption, right caption. "H:m" swaps the captions to
            // "HOUR" and "MIN".
            style.addFormat("M d", Arrays.asList("M", "", "d", "MONTH", "DAY"));
            style.addFormat("d M", Arrays.asList("d", "", "M", "DAY", "MONTH"));
            style.addFormat("H:m", Arrays.asList("H", ":", "m", "HOUR", "MIN"));
            style.setFormat("M d");
            scoreBoardBlack.addStamp(main);
        }
        list.add(scoreBoardBlack);

        ShapeGroup vintageLace = new ShapeGroup("vintage_lace");
        vintageLace.setThumbnail(0, "stamp_thumbnail_25");
        vintageLace.addColor(0xff000000);

        {
            // Lace image with three lines and a watermark, all drawn with DST_OUT, so each is cut
            // out of the lace.
            TextStamp main = new TextStamp("vintage_lace", 50);
            main.setHorizontalGravity(1);
            main.setVerticalGravity(1);
            main.setEnabled(true);

            ImageStamp background = new ImageStamp(context, R.drawable.vintage_lace);
            main.addLayer(background);

            TextLayer EEEE = new TextLayer(context, "EEEE");
            EEEE.setFormatted(true);
            EEEE.setTextColor(Color.BLACK);
            EEEE.setTextAlign(Paint.Align.CENTER);
            EEEE.setPositionY(34.4f);
            EEEE.setTextSize(16);
            EEEE.setFontPath("fonts/Vollkorn-SemiBold.ttf");
            EEEE.setXfermode(PorterDuff.Mode.DST_OUT);
            main.addLayer(EEEE);

            TextLayer date = new TextLayer(context, "d MMM yyyy");
            date.setFormatted(true);
            date.setTextColor(Color.BLACK);
            date.setTextAlign(Paint.Align.CENTER);
            date.setPositionY(48.9f);
            date.setTextSize(17.2f);
            date.setFontPath("fonts/Vollkorn-SemiBold.ttf");
            date.setXfermode(PorterDuff.Mode.DST_OUT);
            main.addLayer(date);

            TextLayer time = new TextLayer(context, "h:mm a");
            time.setFormatted(true);
            time.setEffectMode(2);
            time.setTextColor(Color.BLACK);
            time.setTextAlign(Paint.Align.CENTER);
            time.setPositionY(60.6f);
            time.setTextSize(15.2f);
            time.setFontPath("fonts/Vollkorn-SemiBold.ttf");
            time.setXfermode(PorterDuff.Mode.DST_OUT);
            main.addLayer(time);

            TextLayer STAMPY = new TextLayer(context, "& STAMPY &");
            STAMPY.setTextColor(Color.BLACK);
            STAMPY.setTextAlign(Paint.Align.CENTER);
            STAMPY.setPositionY(76.6f);
            STAMPY.setTextSize(4);
            STAMPY.setFontPath("fonts/Vollkorn-SemiBold.ttf");
            STAMPY.setXfermode(PorterDuff.Mode.DST_OUT);
            STAMPY.setWatermark(true);
            main.addLayer(STAMPY);

            TextStamp.TextStyle style = main.getStyle();
            style.setPositions(255);

            style.addFormat("EEEE d MMM yyyy h:mm a", Arrays.asList("EEEE", "d MMM yyyy", "h:mm a"));
            style.addFormat("EEEE d M yyyy h:mm a", Arrays.asList("EEEE", "d M yyyy", "h:mm a"));
            style.addFormat("EEEE MMM d, yyyy h:mm a", Arrays.asList("EEEE", "MMM d, yyyy", "h:mm a"));
            style.addFormat("EEEE M d, yyyy h:mm a", Arrays.asList("EEEE", "M d, yyyy", "h:mm a"));
            style.addFormat("EEEE yyyy MMM d h:mm a", Arrays.asList("EEEE", "yyyy MMM d", "h:mm a"));
            style.addFormat("EEEE yyyy M d h:mm a", Arrays.asList("EEEE", "yyyy M d", "h:mm a"));

            style.addFormat("yyyy MMMM d h:mm a",Arrays.asList("yyyy","MMMM d","h:mm a"));
            style.addFormat("yyyy d MMMM h:mm a",Arrays.asList("yyyy","d MMMM","h:mm a"));

            style.setFormat("EEEE d MMM yyyy h:mm a");
            vintageLace.addStamp(main);
        }
        list.add(vintageLace);

        ShapeGroup knitLace = new ShapeGroup("knit_lace");
        knitLace.setThumbnail(0, "stamp_thumbnail_26");
        knitLace.addColor(0xffffffff);

        {
            // Lace image, three lines in two fonts, and small watermark text.
            TextStamp main = new TextStamp("knit_lace", 72);
            main.setHorizontalGravity(1);
            main.setVerticalGravity(1);
            main.setEnabled(true);

            ImageStamp background = new ImageStamp(context, R.drawable.knit_lace);
            main.addLayer(background);

            TextLayer EEEE = new TextLayer(context, "EEEE");
            EEEE.setFormatted(true);
            EEEE.setEffectMode(1);
            EEEE.setTextColor(Color.WHITE);
            EEEE.setTextAlign(Paint.Align.CENTER);
            EEEE.setPositionY(34);
            EEEE.setTextSize(9);
            EEEE.setFontPath("fonts/AlegreyaSans-Light.ttf");
            main.addLayer(EEEE);

            TextLayer date = new TextLayer(context, "yyyy MMM d");
            date.setFormatted(true);
            date.setEffectMode(1);
            date.setTextColor(Color.WHITE);
            date.setTextAlign(Paint.Align.CENTER);
            date.setPositionY(46);
            date.setTextSize(14);
            date.setFontPath("fonts/AbrilFatface-Regular.ttf");
            main.addLayer(date);

            TextLayer time = new TextLayer(context, "h:mm a");
            time.setFormatted(true);
            time.setEffectMode(2);
            time.setTextColor(Color.WHITE);
            time.setTextAlign(Paint.Align.CENTER);
            time.setPositionY(58);
            time.setTextSize(11.2f);
            time.setFontPath("fonts/AbrilFatface-Regular.ttf");
            main.addLayer(time);

            TextLayer STAMPY = new TextLayer(context, "Stampy");
            STAMPY.setTextColor(Color.WHITE);
            STAMPY.setTextAlign(Paint.Align.CENTER);
            STAMPY.setPositionY(76.6f);
            STAMPY.setTextSize(5.6f);
            STAMPY.setFontPath("fonts/Lobster-Regular.ttf");
            STAMPY.setWatermark(true);
            main.addLayer(STAMPY);

            TextStamp.TextStyle style = main.getStyle();
            style.setPositions(255);

            style.addFormat("EEEE yyyy MMM d h:mm a", Arrays.asList("EEEE", "yyyy MMM d", "h:mm a"));
            style.addFormat("EEEE yyyy.M.d h:mm a", Arrays.asList("EEEE", "yyyy.M.d", "h:mm a"));
            style.addFormat("EEEE d MMM yyyy h:mm a", Arrays.asList("EEEE", "d MMM yyyy", "h:mm a"));
            style.addFormat("EEEE d.M.yyyy h:mm a", Arrays.asList("EEEE", "d.M.yyyy", "h:mm a"));
            style.addFormat("EEEE MMM d, yyyy h:mm a", Arrays.asList("EEEE", "MMM d, yyyy", "h:mm a"));
            style.addFormat("EEEE M.d.yyyy h:mm a", Arrays.asList("EEEE", "M.d.yyyy", "h:mm a"));

            style.setFormat("EEEE yyyy MMM d h:mm a");
            knitLace.addStamp(main);
        }
        list.add(knitLace);

        ShapeGroup texturedCircleBlack = new ShapeGroup("textured_circle_black");
        texturedCircleBlack.setThumbnail(0, "stamp_thumbnail_27");
        texturedCircleBlack.addColor(0xff000000);

        {
            // Image with year, month, day and a slash, all drawn with DST_OUT. This stamp gets a
            // position list but no formats.
            TextStamp main = new TextStamp("textured_circle_black", 30);
            main.setHorizontalGravity(0);
            main.setVerticalGravity(0);
            main.setMarginLeft(5);
            main.setMarginTop(5);
            main.setMarginRight(5);
            main.setMarginBottom(5);
            main.setEnabled(true);

            ImageStamp background = new ImageStamp(context, R.drawable.textured_circle_black);
            main.addLayer(background);

            TextLayer yyyy = new TextLayer(context, "yyyy");
            yyyy.setFormatted(true);
            yyyy.setEffectMode(1);
            yyyy.setTextColor(Color.BLACK);
            yyyy.setTextAlign(Paint.Align.CENTER);
            yyyy.setPositionY(17.8f);
            yyyy.setTextSize(12);
            yyyy.setFontPath("fonts/Merriweather-Regular.ttf");
            yyyy.setXfermode(PorterDuff.Mode.DST_OUT);
            main.addLayer(yyyy);

            TextLayer MMM = new TextLayer(context, "MMM");
            MMM.setFormatted(true);
            MMM.setEffectMode(1);
            MMM.setTextColor(Color.BLACK);
            MMM.setTextAlign(Paint.Align.RIGHT);
            // Month, day and slash are right-aligned with right paddings of 6, 10 and 64
            // respectively.
            MMM.setPaddingRight(6);
            MMM.setPositionY(40);
            MMM.setTextSize(50);
            MMM.setFontPath("fonts/StardosStencil-Bold.ttf");
            MMM.setXfermode(PorterDuff.Mode.DST_OUT);
            main.addLayer(MMM);

            TextLayer dd = new TextLayer(context, "dd");
            dd.setFormatted(true);
            dd.setEffectMode(1);
            dd.setTextColor(Color.BLACK);
            dd.setTextAlign(Paint.Align.RIGHT);
            dd.setPaddingRight(10);
            dd.setPositionY(72);
            dd.setTextSize(68);
            dd.setFontPath("fonts/StardosStencil-Bold.ttf");
            dd.setXfermode(PorterDuff.Mode.DST_OUT);
            main.addLayer(dd);

            TextLayer STAMPY = new TextLayer(context, "/");
            STAMPY.setTextColor(Color.BLACK);
            STAMPY.setTextAlign(Paint.Align.RIGHT);
            STAMPY.setPaddingRight(64);
            STAMPY.setPositionY(61.4f);
            STAMPY.setTextSize(30);
            STAMPY.setFontPath("fonts/Merriweather-Regular.ttf");
            STAMPY.setXfermode(PorterDuff.Mode.DST_OUT);
            main.addLayer(STAMPY);

            main.getStyle().setPositions(255);
            texturedCircleBlack.addStamp(main);
        }
        list.add(texturedCircleBlack);

        ShapeGroup dottedCircle = new ShapeGroup("dotted_circle");
        dottedCircle.setThumbnail(0, "stamp_thumbnail_28");
        dottedCircle.addColor(0xff000000);
        dottedCircle.setRecolorable(true);

        {
            // Dotted image with three lines at y 34, 50 and 66 and watermark text at 80.
            TextStamp main = new TextStamp("dotted_circle", 30);
            main.setHorizontalGravity(2);
            main.setVerticalGravity(0);
            main.setMarginLeft(5);
            main.setMarginTop(5);
            main.setMarginRight(5);
            main.setMarginBottom(5);
            main.setEnabled(true);

            ImageStamp background = new ImageStamp(context, R.drawable.dotted_circle);
            main.addLayer(background);

            TextLayer yyyymd = new TextLayer(context, "yyyy. M. d.");
            yyyymd.setFormatted(true);
            yyyymd.setEffectMode(1);
            yyyymd.setTextColor(Color.BLACK);
            yyyymd.setTextAlign(Paint.Align.CENTER);
            yyyymd.setPositionY(34);
            yyyymd.setTextSize(15);
            yyyymd.setFontPath("fonts/Quicksand-Regular.ttf");
            main.addLayer(yyyymd);

            TextLayer EEEE = new TextLayer(context, "EEEE");
            EEEE.setFormatted(true);
            EEEE.setEffectMode(1);
            EEEE.setTextColor(Color.BLACK);
            EEEE.setTextAlign(Paint.Align.CENTER);
            EEEE.setPositionY(50);
            EEEE.setTextSize(15);
            EEEE.setFontPath("fonts/Quicksand-Regular.ttf");
            main.addLayer(EEEE);

            TextLayer time = new TextLayer(context, "h:mm a");
            time.setFormatted(true);
            time.setEffectMode(1);
            time.setTextColor(Color.BLACK);
            time.setTextAlign(Paint.Align.CENTER);
            time.setPositionY(66);
            time.setTextSize(15);
            time.setFontPath("fonts/Quicksand-Regular.ttf");
            main.addLayer(time);

            TextLayer STAMPY = new TextLayer(context, "- STAMPY -");
            STAMPY.setTextColor(Color.BLACK);
            STAMPY.setTextAlign(Paint.Align.CENTER);
            STAMPY.setPositionY(80);
            STAMPY.setTextSize(7.4f);
            STAMPY.setFontPath("fonts/Quicksand-Regular.ttf");
            STAMPY.setWatermark(true);
            main.addLayer(STAMPY);

            TextStamp.TextStyle style = main.getStyle();
            style.setPositions(255);

            // Three parts per key. The [DD] variants further down replace either the weekday part
            // or the time part.
            style.addFormat("yyyy. M. d. EEEE h:mm a", Arrays.asList("yyyy. M. d.", "EEEE", "h:mm a"));
            style.addFormat("yyyy MMM d EEEE h:mm a", Arrays.asList("yyyy MMM d", "EEEE", "h:mm a"));

            style.addFormat("M. d. yyyy. EEEE h:mm a", Arrays.asList("M. d. yyyy.", "EEEE", "h:mm a"));
            style.addFormat("MMM d, yyyy EEEE h:mm a", Arrays.asList("MMM d, yyyy", "EEEE", "h:mm a"));

            style.addFormat("d. M. yyyy. EEEE h:mm a", Arrays.asList("d. M. yyyy.", "EEEE", "h:mm a"));
            style.addFormat("d MMM yyyy EEEE h:mm a", Arrays.asList("d MMM yyyy", "EEEE", "h:mm a"));

            style.addFormat("yyyy. M. d. [DD] h:mm a", Arrays.asList("yyyy. M. d.", "[DD]", "h:mm a"));
            style.addFormat("yyyy MMM d [DD] h:mm a", Arrays.asList("yyyy MMM d", "[DD]", "h:mm a"));

            style.addFormat("M. d. yyyy. [DD] h:mm a", Arrays.asList("M. d. yyyy.", "[DD]", "h:mm a"));
            style.addFormat("MMM d, yyyy [DD] h:mm a", Arrays.asList("MMM d, yyyy", "[DD]", "h:mm a"));

            style.addFormat("d. M. yyyy. [DD] h:mm a", Arrays.asList("d. M. yyyy.", "[DD]", "h:mm a"));
            style.addFormat("d MMM yyyy [DD] h:mm a", Arrays.asList("d MMM yyyy", "[DD]", "h:mm a"));

            style.addFormat("yyyy. M. d. EEEE [DD]", Arrays.asList("yyyy. M. d.", "EEEE", "[DD]"));
            style.addFormat("yyyy MMM d EEEE [DD]", Arrays.asList("yyyy MMM d", "EEEE", "[DD]"));

            style.addFormat("M. d. yyyy. EEEE [DD]", Arrays.asList("M. d. yyyy.", "EEEE", "[DD]"));
            style.addFormat("MMM d, yyyy EEEE [DD]", Arrays.asList("MMM d, yyyy", "EEEE", "[DD]"));

            style.addFormat("d. M. yyyy. EEEE [DD]", Arrays.asList("d. M. yyyy.", "EEEE", "[DD]"));
            style.addFormat("d MMM yyyy EEEE [DD]", Arrays.asList("d MMM yyyy", "EEEE", "[DD]"));
            style.setFormat("yyyy. M. d. EEEE h:mm a");
            dottedCircle.addStamp(main);
        }
        list.add(dottedCircle);

        ShapeGroup wavingLace = new ShapeGroup("waving_lace");
        wavingLace.setThumbnail(0, "stamp_thumbnail_29");
        wavingLace.addColor(0xff000000);

        {
            // Lace image with weekday, month, large day, year and time layers.
            TextStamp main = new TextStamp("waving_lace", 80);
            main.setHorizontalGravity(1);
            main.setVerticalGravity(1);
            main.setEnabled(true);

            ImageStamp background = new ImageStamp(context, R.drawable.waving_lace);
            main.addLayer(background);

            TextLayer EEEE = new TextLayer(context, "EEEE");
            EEEE.setFormatted(true);
            EEEE.setEffectMode(1);
            EEEE.setTextColor(Color.BLACK);
            EEEE.setTextAlign(Paint.Align.CENTER);
            EEEE.setPositionY(34.4f);
            EEEE.setTextSize(8.8f);
            EEEE.setFontPath("fonts/Quicksand-Regular.ttf");
            main.addLayer(EEEE);

            TextLayer MMM = new TextLayer(context, "MMM");
            MMM.setFormatted(true);
            MMM.setTextColor(Color.BLACK);
            MMM.setTextAlign(Paint.Align.CENTER);
            // The month uses left/right padding 28/72 and the year 72/28, so the two are mirrored
            // around the large day, which has no padding.
            MMM.setPaddingLeft(28);
            MMM.setPaddingRight(72);
            MMM.setPositionY(50.4f);
            MMM.setTextSize(12.2f);
            MMM.setFontPath("fonts/Quicksand-Regular.ttf");
            main.addLayer(MMM);

            TextLayer dd = new TextLayer(context, "dd");
            dd.setFormatted(true);
            dd.setTextColor(Color.BLACK);
            dd.setTextAlign(Paint.Align.CENTER);
            dd.setPositionY(48.9f);
            dd.setTextSize(28);
            dd.setFontPath("fonts/AbrilFatface-Regular.ttf");
            main.addLayer(dd);

            TextLayer yyyy = new TextLayer(context, "yyyy");
            yyyy.setFormatted(true);
            yyyy.setTextColor(Color.BLACK);
            yyyy.setTextAlign(Paint.Align.CENTER);
            yyyy.setPaddingLeft(72);
            yyyy.setPaddingRight(28);
            yyyy.setPositionY(50.4f);
            yyyy.setTextSize(12.2f);
            yyyy.setFontPath("fonts/Quicksand-Regular.ttf");
            main.addLayer(yyyy);

            TextLayer time = new TextLayer(context, "h:mm a");
            time.setFormatted(true);
            time.setEffectMode(1);
            time.setTextColor(Color.BLACK);
            time.setTextAlign(Paint.Align.CENTER);
            time.setPositionY(69.2f);
            time.setTextSize(7.2f);
            time.setFontPath("fonts/Quicksand-Regular.ttf");
            main.addLayer(time);

            TextStamp.TextStyle style = main.getStyle();
            style.setPositions(255);
            // Five parts in layer order: weekday, month, day, year, time. The second key sends the
            // year to the month layer and the month to the year layer.
            style.addFormat("EEEE MMM dd yyyy h:mm a", Arrays.asList("EEEE", "MMM", "dd", "yyyy", "h:mm a"));
            style.addFormat("EEEE yyyy dd MMM h:mm a", Arrays.asList("EEEE", "yyyy", "dd", "MMM", "h:mm a"));
            style.setFormat("EEEE MMM dd yyyy h:mm a");
            wavingLace.addStamp(main);
        }
        list.add(wavingLace);

        ShapeGroup simpleRectangle = new ShapeGroup("simple_rectangle");
        simpleRectangle.setThumbnail(0, "stamp_thumbnail_30");
        simpleRectangle.addColor(0xffffffff);

        {
            // A stroked 50 by 88.8 rectangle with yy, MM and dd stacked at y 30, 50 and 70.
            TextStamp main = new TextStamp("simple_rectangle", 100);
            main.setHorizontalGravity(1);
            main.setVerticalGravity(1);
            main.setEnabled(true);

            ShapeElement background = new ShapeElement(context);
            background.setShapeSize(50, 88.8f);
            background.setOffset(0, 0);
            background.setPaintStyle(Paint.Style.STROKE);
            background.setStrokeWidth(0.4f);
            background.setFillColor(0xffffffff);
            main.addLayer(background);

            TextLayer yy = new TextLayer(context, "yy");
            yy.setFormatted(true);
            yy.setEffectMode(2);
            yy.setTextColor(Color.WHITE);
            yy.setTextAlign(Paint.Align.CENTER);
            yy.setPositionY(30);
            yy.setTextSize(20);
            yy.setFontPath("fonts/Pompiere-Regular.ttf");
            main.addLayer(yy);

            TextLayer MM = new TextLayer(context, "MM");
            MM.setFormatted(true);
            MM.setTextColor(Color.WHITE);
            MM.setTextAlign(Paint.Align.CENTER);
            MM.setPositionY(50);
            MM.setTextSize(20);
            MM.setFontPath("fonts/Pompiere-Regular.ttf");
            main.addLayer(MM);

            TextLayer dd = new TextLayer(context, "dd");
            dd.setFormatted(true);
            dd.setTextColor(Color.WHITE);
            dd.setTextAlign(Paint.Align.CENTER);
            dd.setPositionY(70);
            dd.setTextSize(20);
            dd.setFontPath("fonts/Pompiere-Regular.ttf");
            main.addLayer(dd);

            TextLayer time = new TextLayer(context, "h:mm a");
            time.setFormatted(true);
            time.setTextColor(Color.WHITE);
            time.setTextAlign(Paint.Align.RIGHT);
            // The time (right-aligned, right padding 25) and the watermark (left-aligned, left
            // padding 25) share y 97, splitting the bottom line.
            time.setPaddingRight(25);
            time.setPositionY(97);
            time.setTextSize(4);
            time.setFontPath("fonts/Pompiere-Regular.ttf");
            main.addLayer(time);

            TextLayer STAMPY = new TextLayer(context, "STAMPY");
            STAMPY.setTextColor(Color.WHITE);
            STAMPY.setTextAlign(Paint.Align.LEFT);
            STAMPY.setPaddingLeft(25);
            STAMPY.setPositionY(97);
            STAMPY.setTextSize(4);
            STAMPY.setFontPath("fonts/Pompiere-Regular.ttf");
            STAMPY.setWatermark(true);
            main.addLayer(STAMPY);

            TextStamp.TextStyle style = main.getStyle();
            style.setPositions(17);
            // Four parts per key, for the three stacked fields and the time.
            style.addFormat("yy MM dd h:mm a", Arrays.asList("yy", "MM", "dd", "h:mm a"));
            style.addFormat("yy dd MM h:mm a", Arrays.asList("yy", "dd", "MM", "h:mm a"));

            style.addFormat("MM dd yy h:mm a", Arrays.asList("MM", "dd", "yy", "h:mm a"));
            style.addFormat("dd MM yy h:mm a", Arrays.asList("dd", "MM", "yy", "h:mm a"));

            style.setFormat("yy MM dd h:mm a");
            simpleRectangle.addStamp(main);
        }
        list.add(simpleRectangle);

        ShapeGroup barlowCondensed = new ShapeGroup("barlow_condensed");
        barlowCondensed.setThumbnail(0, "stamp_thumbnail_31");
        barlowCondensed.addColor(0xffffffff);
        barlowCondensed.setRecolorable(true);

        {
            // Large time over a weekday-and-date line.
            TextStamp main = new TextStamp("barlow_condensed", 100);
            main.setHorizontalGravity(1);
            main.setVerticalGravity(1);
            main.setEnabled(true);

            TextLayer H_mm = new TextLayer(context, "H:mm");
            H_mm.setFormatted(true);
            H_mm.setEffectMode(1);
            H_mm.setTextColor(Color.WHITE);
            H_mm.setTextAlign(Paint.Align.CENTER);
            H_mm.setPositionY(30);
            H_mm.setTextSize(30);
            H_mm.setFontPath("fonts/BarlowSemiCondensed-Light.ttf");
            main.addLayer(H_mm);

            TextLayer EEEE_MMM_dd = new TextLayer(context, "EEEE, MMM d");
            EEEE_MMM_dd.setFormatted(true);
            EEEE_MMM_dd.setTextColor(Color.WHITE);
            EEEE_MMM_dd.setTextAlign(Paint.Align.CENTER);
            EEEE_MMM_dd.setPositionY(50);
            EEEE_MMM_dd.setTextSize(10);
            EEEE_MMM_dd.setFontPath("fonts/BarlowSemiCondensed-Light.ttf");
            main.addLayer(EEEE_MMM_dd);

            TextStamp.TextStyle style = main.getStyle();
            style.setPositions(17);
            style.addFormat("H:mm EEEE, MMM d", Arrays.asList("H:mm", "EEEE, MMM d"));
            style.addFormat("H:mm EEEE, d MMM", Arrays.asList("H:mm", "EEEE, d MMM"));

            style.addFormat("H:mm MMM d EEEE", Arrays.asList("H:mm", "MMM d EEEE"));
            style.addFormat("H:mm d MMM EEEE", Arrays.asList("H:mm", "d MMM EEEE"));

            style.addFormat("H:mm yyyy MMM d", Arrays.asList("H:mm", "yyyy MMM d"));
            style.addFormat("H:mm yyyy d MMM", Arrays.asList("H:mm", "yyyy d MMM"));

            style.addFormat("H:mm MMM d yyyy", Arrays.asList("H:mm", "MMM d yyyy"));
            style.addFormat("H:mm d MMM yyyy", Arrays.asList("H:mm", "d MMM yyyy"));

            style.addFormat("[DD] EEEE, MMM d", Arrays.asList("[DD]", "EEEE, MMM d"));
            style.addFormat("[DD] EEEE, d MMM", Arrays.asList("[DD]", "EEEE, d MMM"));

            style.addFormat("[DD] MMM d EEEE", Arrays.asList("[DD]", "MMM d EEEE"));
            style.addFormat("[DD] d MMM EEEE", Arrays.asList("[DD]", "d MMM EEEE"));

            style.addFormat("[DD] yyyy MMM d", Arrays.asList("[DD]", "yyyy MMM d"));
            style.addFormat("[DD] yyyy d MMM", Arrays.asList("[DD]", "yyyy d MMM"));

            style.addFormat("[DD] MMM d yyyy", Arrays.asList("[DD]", "MMM d yyyy"));
            style.addFormat("[DD] d MMM yyyy", Arrays.asList("[DD]", "d MMM yyyy"));

            style.addFormat("H:mm [DD]", Arrays.asList("H:mm", "[DD]"));
            style.setFormat("H:mm EEEE, MMM d");
            barlowCondensed.addStamp(main);
        }

        {
            // The second stamp holds fixed watermark text, is enabled, and has its own position
            // list.
            TextStamp middle = new TextStamp("barlow_condensed_logo", 4);
            middle.setHorizontalGravity(1);
            middle.setVerticalGravity(2);
            middle.setMarginBottom(4);
            middle.setEnabled(true);

            TextLayer STAMPY = new TextLayer(context, "STAMPY");
            STAMPY.setTextColor(Color.WHITE);
            STAMPY.setTextAlign(Paint.Align.CENTER);
            STAMPY.setTextSize(100);
            STAMPY.setFontPath("fonts/BarlowSemiCondensed-Light.ttf");
            STAMPY.setWatermark(true);
            middle.addLayer(STAMPY);

            middle.getStyle().setPositions(18);
            barlowCondensed.addStamp(middle);
        }
        list.add(barlowCondensed);

        ShapeGroup vintageStamp01 = new ShapeGroup("vintage_stamp_01");
        vintageStamp01.setThumbnail(0, "stamp_thumbnail_32");
        vintageStamp01.addColor(0xff000000);

        {
            // Image with month and year on an upper arc, the time on a second arc, and a large day
            // cut out with DST_OUT in the middle.
            TextStamp main = new TextStamp("vintage_stamp_01", 25);
            main.setHorizontalGravity(0);
            main.setVerticalGravity(0);
            main.setMarginLeft(8);
            main.setMarginTop(8);
            main.setMarginRight(8);
            main.setMarginBottom(8);
            main.setEnabled(true);

            ImageStamp ICON = new ImageStamp(context, R.drawable.vintage_stamp_01);
            main.addLayer(ICON);

            Path TOP = new Path();
            // Starts at 100 degrees and sweeps 340 clockwise to 80, going round the 23–77 oval
            // with a 20-degree gap at the bottom.
            TOP.addArc(new RectF(23, 23, 77, 77), 100, 340);

            TextLayer MMMM_yyyy = new TextLayer(context, "MMMM yyyy");
            MMMM_yyyy.setFormatted(true);
            MMMM_yyyy.setTextColor(Color.BLACK);
            MMMM_yyyy.setTextAlign(Paint.Align.CENTER);
            MMMM_yyyy.setTextSize(12);
            MMMM_yyyy.setTextPath(TOP);
            MMMM_yyyy.setFontPath("fonts/StardosStencil-Bold.ttf");
            main.addLayer(MMMM_yyyy);

            Path BOTTOM = new Path();
            // Starts at 260 degrees, just left of the top, and sweeps -340 counter-clockwise
            // through left, bottom and right to -80, which is 280. This is on the larger 17–83
            // oval and leaves a 20-degree gap at the top.
            BOTTOM.addArc(new RectF(17, 17, 83, 83), 100 + 160, -340);

            TextLayer h_mm = new TextLayer(context, "h:mm a");
            h_mm.setFormatted(true);
            h_mm.setEffectMode(2);
            h_mm.setTextColor(Color.BLACK);
            h_mm.setTextAlign(Paint.Align.CENTER);
            h_mm.setTextSize(12);
            h_mm.setTextPath(BOTTOM);
            h_mm.setFontPath("fonts/StardosStencil-Bold.ttf");
            main.addLayer(h_mm);

            TextLayer d = new TextLayer(context, "d");
            d.setFormatted(true);
            d.setTextColor(Color.BLACK);
            d.setTextAlign(Paint.Align.CENTER);
            d.setPositionY(52);
            d.setTextSize(40);
            d.setFontPath("fonts/StardosStencil-Bold.ttf");
            d.setXfermode(PorterDuff.Mode.DST_OUT);
            main.addLayer(d);

            TextStamp.TextStyle style = main.getStyle();
            style.setPositions(255);

            // Parts follow layer order: arc month-year, arc time, then the day. The keys name the
            // day before the time, but the part order stays the same.
            style.addFormat("MMMM yyyy d h:mm a", Arrays.asList("MMMM yyyy", "h:mm a", "d"));
            style.addFormat("MMM yyyy d h:mm a", Arrays.asList("MMM yyyy", "h:mm a", "d"));

            style.addFormat("yyyy MMMM d h:mm a", Arrays.asList("yyyy MMMM", "h:mm a", "d"));
            style.addFormat("yyyy MMM d h:mm a", Arrays.asList("yyyy MMM", "h:mm a", "d"));
            style.setFormat("MMMM yyyy d h:mm a");
            vintageStamp01.addStamp(main);
        }
        list.add(vintageStamp01);

        ShapeGroup honeycombDoubleOutline = new ShapeGroup("honeycomb_double_outline");
        honeycombDoubleOutline.setThumbnail(0, "stamp_thumbnail_34");
        honeycombDoubleOutline.addColor(0xff000000);
        honeycombDoubleOutline.setRecolorable(true);

        {
            // Image, time and date lines, watermark text, and a texture drawn with DST_OUT.
            TextStamp main = new TextStamp("honeycomb_double_outline", 34);
            main.setHorizontalGravity(2);
            main.setVerticalGravity(0);
            main.setMarginLeft(5);
            main.setMarginTop(5);
            main.setMarginRight(5);
            main.setMarginBottom(5);
            main.setEnabled(true);

            ImageStamp ICON = new ImageStamp(context, R.drawable.honeycomb_black_00);
            main.addLayer(ICON);

            TextLayer time = new TextLayer(context, "H:mm");
            time.setFormatted(true);
            time.setEffectMode(1);
            time.setTextColor(Color.BLACK);
            time.setTextAlign(Paint.Align.CENTER);
            time.setPositionY(37);
            time.setTextSize(32);
            time.setFontPath("fonts/Quicksand-Regular.ttf");
            main.addLayer(time);

            TextLayer date = new TextLayer(context, "yyyy MMM d");
            date.setFormatted(true);
            date.setEffectMode(1);
            date.setTextColor(Color.BLACK);
            date.setTextAlign(Paint.Align.CENTER);
            date.setPositionY(55);
            date.setTextSize(14);
            date.setFontPath("fonts/FredokaOne-Regular.ttf");
            main.addLayer(date);

            TextLayer STAMPY = new TextLayer(context, "STAMPY");
            STAMPY.setTextColor(Color.BLACK);
            STAMPY.setTextAlign(Paint.Align.CENTER);
            STAMPY.setPositionY(72);
            STAMPY.setTextSize(9.6f);
            STAMPY.setFontPath("fonts/Vollkorn-SemiBold.ttf");
            STAMPY.setWatermark(true);
            main.addLayer(STAMPY);

            ImageStamp SourceDrawable2 = new ImageStamp(context, R.drawable.grunge_texture);
            SourceDrawable2.setXfermode(PorterDuff.Mode.DST_OUT);
            main.addLayer(SourceDrawable2);

            TextStamp.TextStyle style = main.getStyle();
            style.setPositions(255);

            style.addFormat("H:mm yyyy MMM d", Arrays.asList("H:mm", "yyyy MMM d"));
            style.addFormat("H:mm MMM d, yyyy", Arrays.asList("H:mm", "MMM d, yyyy"));
            style.addFormat("H:mm d MMM yyyy", Arrays.asList("H:mm", "d MMM yyyy"));
            style.addFormat("H:mm yyyy.MM.dd.", Arrays.asList("H:mm", "yyyy.MM.dd."));

            style.addFormat("[DD] yyyy MMM d", Arrays.asList("[DD]", "yyyy MMM d"));
            style.addFormat("[DD] MMM d, yyyy", Arrays.asList("[DD]", "MMM d, yyyy"));
            style.addFormat("[DD] d MMM yyyy", Arrays.asList("[DD]", "d MMM yyyy"));
            style.addFormat("[DD] yyyy.MM.dd.", Arrays.asList("[DD]", "yyyy.MM.dd."));

            style.setFormat("H:mm yyyy MMM d");
            honeycombDoubleOutline.addStamp(main);
        }
        list.add(honeycombDoubleOutline);

        ShapeGroup bandedSquare = new ShapeGroup("banded_square");
        bandedSquare.setThumbnail(0, "stamp_thumbnail_35");
        bandedSquare.addColor(0xff000000);
        bandedSquare.setRecolorable(true);

        {
            // Image with scale type 1, date and weekday near the top, a large time near the
            // bottom, and watermark text drawn with DST_OUT between them.
            TextStamp main = new TextStamp("banded_square", 20);
            main.setHorizontalGravity(2);
            main.setVerticalGravity(2);
            main.setMarginLeft(5);
            main.setMarginTop(10);
            main.setMarginRight(5);
            main.setMarginBottom(10);
            main.setEnabled(true);

            ImageStamp origin = new ImageStamp(context, R.drawable.banded_square_black_00);
            origin.setScaleType(1);
            main.addLayer(origin);

            TextLayer date = new TextLayer(context, "yyyy MMM d");
            date.setFormatted(true);
            date.setEffectMode(1);
            date.setTextColor(Color.BLACK);
            date.setTextAlign(Paint.Align.CENTER);
            date.setPositionY(13);
            date.setTextSize(15);
            date.setFontPath("fonts/Quicksand-Regular.ttf");
            main.addLayer(date);

            TextLayer week = new TextLayer(context, "EEEE");
            week.setFormatted(true);
            week.setEffectMode(1);
            week.setTextColor(Color.BLACK);
            week.setTextAlign(Paint.Align.CENTER);
            week.setPositionY(25);
            week.setTextSize(12);
            week.setFontPath("fonts/Quicksand-Regular.ttf");
            main.addLayer(week);

            TextLayer time = new TextLayer(context, "H:mm");
            time.setFormatted(true);
            time.setEffectMode(1);
            time.setTextColor(Color.BLACK);
            time.setTextAlign(Paint.Align.CENTER);
            time.setPositionY(84);
            time.setTextSize(35);
            time.setFontPath("fonts/Lobster-Regular.ttf");
            main.addLayer(time);

            TextLayer STAMPY = new TextLayer(context, "STAMPY");
            STAMPY.setXfermode(PorterDuff.Mode.DST_OUT);
            STAMPY.setTextColor(Color.BLACK);
            STAMPY.setTextAlign(Paint.Align.CENTER);
            STAMPY.setPositionY(52);
            STAMPY.setTextSize(18);
            STAMPY.setFontPath("fonts/StardosStencil-Bold.ttf");
            STAMPY.setWatermark(true);
            main.addLayer(STAMPY);

            TextStamp.TextStyle style = main.getStyle();
            style.setPositions(255);

            style.addFormat("yyyy MMM d EEEE H:mm", Arrays.asList("yyyy MMM d", "EEEE", "H:mm"));
            style.addFormat("MMM d, yyyy EEEE H:mm", Arrays.asList("MMM d, yyyy", "EEEE", "H:mm"));
            style.addFormat("d MMM yyyy EEEE H:mm", Arrays.asList("d MMM yyyy", "EEEE", "H:mm"));

            // This key fills the three layers with year, month name and day instead of date,
            // weekday and time.
            style.addFormat("yyyy MMMM d", Arrays.asList("yyyy", "MMMM", "d"));

            style.addFormat("yyyy MMM d [DD] H:mm", Arrays.asList("yyyy MMM d", "[DD]", "H:mm"));
            style.addFormat("MMM d, yyyy [DD] H:mm", Arrays.asList("MMM d, yyyy", "[DD]", "H:mm"));
            style.addFormat("d MMM yyyy [DD] H:mm", Arrays.asList("d MMM yyyy", "[DD]", "H:mm"));

            style.addFormat("yyyy MMM d EEEE [DD]", Arrays.asList("yyyy MMM d", "EEEE", "[DD]"));
            style.addFormat("MMM d, yyyy EEEE [DD]", Arrays.asList("MMM d, yyyy", "EEEE", "[DD]"));
            style.addFormat("d MMM yyyy EEEE [DD]", Arrays.asList("d MMM yyyy", "EEEE", "[DD]"));
            style.setFormat("yyyy MMM d EEEE H:mm");
            bandedSquare.addStamp(main);
        }
        list.add(bandedSquare);

        ShapeGroup ellipseBand = new ShapeGroup("ellipse_band");
        ellipseBand.setThumbnail(0, "stamp_thumbnail_36");
        ellipseBand.addColor(0xff000000);
        ellipseBand.setRecolorable(true);

        {
            // Outline image, watermark band image, three lines, and a texture drawn with DST_OUT.
            TextStamp main = new TextStamp("ellipse_band", 40);
            main.setHorizontalGravity(0);
            main.setVerticalGravity(0);
            main.setMarginLeft(10);
            main.setMarginRight(10);
            main.setEnabled(true);

            ImageStamp ICON = new ImageStamp(context, R.drawable.ellipse_outline_black_00);
            main.addLayer(ICON);

            ImageStamp BAND = new ImageStamp(context, R.drawable.ellipse_logo_band_black_00);
            BAND.setWatermark(true);
            main.addLayer(BAND);

            TextLayer week = new TextLayer(context, "EEEE");
            week.setFormatted(true);
            week.setEffectMode(1);
            week.setTextColor(Color.BLACK);
            week.setTextAlign(Paint.Align.CENTER);
            week.setPositionY(39);
            week.setTextSize(14);
            week.setFontPath("fonts/Quicksand-Regular.ttf");
            main.addLayer(week);

            TextLayer date = new TextLayer(context, "MMM d, yyyy");
            date.setFormatted(true);
            date.setEffectMode(1);
            date.setTextColor(Color.BLACK);
            date.setTextAlign(Paint.Align.CENTER);
            date.setPositionY(51);
            date.setTextSize(14);
            date.setFontPath("fonts/Quicksand-Regular.ttf");
            main.addLayer(date);

            TextLayer time = new TextLayer(context, "H:mm");
            time.setFormatted(true);
            time.setEffectMode(1);
            time.setTextColor(Color.BLACK);
            time.setTextAlign(Paint.Align.CENTER);
            time.setPositionY(63);
            time.setTextSize(14);
            time.setFontPath("fonts/Quicksand-Regular.ttf");
            main.addLayer(time);

            ImageStamp SourceDrawable2 = new ImageStamp(context, R.drawable.grunge_texture_01);
            SourceDrawable2.setXfermode(PorterDuff.Mode.DST_OUT);
            main.addLayer(SourceDrawable2);

            TextStamp.TextStyle style = main.getStyle();
            style.setPositions(255);
            style.addFormat("EEEE MMM d, yyyy H:mm", Arrays.asList("EEEE", "MMM d, yyyy", "H:mm"));
            style.addFormat("EEEE d MMM yyyy H:mm", Arrays.asList("EEEE", "d MMM yyyy", "H:mm"));

            style.addFormat("EEEE d M yyyy H:mm", Arrays.asList("EEEE", "d M yyyy", "H:mm"));
            style.addFormat("EEEE M d, yyyy H:mm", Arrays.asList("EEEE", "M d, yyyy", "H:mm"));

            style.addFormat("EEEE yyyy MMM d H:mm", Arrays.asList("EEEE", "yyyy MMM d", "H:mm"));
            style.addFormat("EEEE yyyy M d H:mm", Arrays.asList("EEEE", "yyyy M d", "H:mm"));

            style.addFormat("yyyy MMMM d H:mm", Arrays.asList("yyyy", "MMMM d", "H:mm"));
            style.addFormat("yyyy d MMMM H:mm", Arrays.asList("yyyy", "d MMMM", "H:mm"));

            // Empty first and third parts leave only the middle line filled for these date-only
            // and time-only keys.
            style.addFormat("yyyy MMM d", Arrays.asList("", "yyyy MMM d", ""));
            style.addFormat("MMM d, yyyy", Arrays.asList("", "MMM d, yyyy", ""));
            style.addFormat("d MMM yyyy", Arrays.asList("", "d MMM yyyy", ""));

            style.addFormat("h:mm a", Arrays.asList("", "h:mm a", ""));

            style.addFormat("[DD] MMM d, yyyy H:mm", Arrays.asList("[DD]", "MMM d, yyyy", "H:mm"));
            style.addFormat("[DD] d MMM yyyy H:mm", Arrays.asList("[DD]", "d MMM yyyy", "H:mm"));

            style.addFormat("[DD] d M yyyy H:mm", Arrays.asList("[DD]", "d M yyyy", "H:mm"));
            style.addFormat("[DD] M d, yyyy H:mm", Arrays.asList("[DD]", "M d, yyyy", "H:mm"));

            style.addFormat("[DD] yyyy MMM d H:mm", Arrays.asList("[DD]", "yyyy MMM d", "H:mm"));
            style.addFormat("[DD] yyyy M d H:mm", Arrays.asList("[DD]", "yyyy M d", "H:mm"));

            style.addFormat("EEEE MMM d, yyyy [DD]", Arrays.asList("EEEE", "MMM d, yyyy", "[DD]"));
            style.addFormat("EEEE d MMM yyyy [DD]", Arrays.asList("EEEE", "d MMM yyyy", "[DD]"));

            style.addFormat("EEEE d M yyyy [DD]", Arrays.asList("EEEE", "d M yyyy", "[DD]"));
            style.addFormat("EEEE M d, yyyy [DD]", Arrays.asList("EEEE", "M d, yyyy", "[DD]"));

            style.addFormat("EEEE yyyy MMM d [DD]", Arrays.asList("EEEE", "yyyy MMM d", "[DD]"));
            style.addFormat("EEEE yyyy M d [DD]", Arrays.asList("EEEE", "yyyy M d", "[DD]"));

            style.setFormat("EEEE MMM d, yyyy H:mm");

            ellipseBand.addStamp(main);
        }
        list.add(ellipseBand);

        // Korean-only groups. Each sets Locale.KOREAN on its stamp.
        if (isKorean) {
            ShapeGroup simpleJuaKor = new ShapeGroup("simple_jua_kor");
            simpleJuaKor.setThumbnail(0, "stamp_thumbnail_33");
            simpleJuaKor.addColor(0xffffffff);
            simpleJuaKor.setRecolorable(true);

            {
                // Date over a larger time, both with auto-scaling off.
                TextStamp main = new TextStamp("simple_jua_kor", 18);
                main.setLocale(Locale.KOREAN);
                main.setHorizontalGravity(1);
                main.setVerticalGravity(1);
                main.setMarginLeft(8);
                main.setMarginTop(8);
                main.setMarginRight(8);
                main.setMarginBottom(8);
                main.setEnabled(true);

                TextLayer date = new TextLayer(context, "yyyy년 M월 d일");
                date.setFormatted(true);
                date.setTextColor(Color.WHITE);
                date.setTextAlign(Paint.Align.CENTER);
                date.setAutoScale(false);
                date.setPositionY(32);
                date.setTextSize(33);
                date.setFontPath("fonts/kor_bm_jua.ttf");
                main.addLayer(date);

                TextLayer time = new TextLayer(context, "H시 m분");
                time.setFormatted(true);
                time.setTextColor(Color.WHITE);
                time.setTextAlign(Paint.Align.CENTER);
                time.setAutoScale(false);
                time.setPositionY(88);
                time.setTextSize(66);
                time.setFontPath("fonts/kor_bm_jua.ttf");
                main.addLayer(time);

                TextStamp.TextStyle style = main.getStyle();
                style.setPositions(255);

                style.addFormat("yyyy년 M월 d일 H시 m분", Arrays.asList("yyyy년 M월 d일", "H시 m분"));
                style.addFormat("M월 d일 EEEE H시 m분", Arrays.asList("M월 d일 EEEE", "H시 m분"));

                style.addFormat("yyyy년 M월 d일 H:mm", Arrays.asList("yyyy년 M월 d일", "H:mm"));
                style.addFormat("M월 d일 EEEE H:mm", Arrays.asList("M월 d일 EEEE", "H:mm"));

                style.addFormat("yyyy년 M월 d일 a [Dh]시 m분", Arrays.asList("yyyy년 M월 d일", "a [Dh]시 m분"));
                style.addFormat("M월 d일 EEEE a [Dh]시 m분", Arrays.asList("M월 d일 EEEE", "a [Dh]시 m분"));

                style.addFormat("H시 m분 yyyy년 M월 d일", Arrays.asList("H시 m분", "yyyy년 M월 d일"));
                style.addFormat("a [Dh]시 m분 yyyy년 M월 d일", Arrays.asList("a [Dh]시 m분", "yyyy년 M월 d일"));

                // An empty first part leaves the date line blank, so only the second line shows
                // text.
                style.addFormat("H시 m분", Arrays.asList("", "H시 m분"));
                style.addFormat("a [Dh]시 m분", Arrays.asList("", "a [Dh]시 m분"));
                style.addFormat("yyyy년 M월 d일", Arrays.asList("", "yyyy년 M월 d일"));

                style.addFormat("yyyy년 M월 d일 [DD]", Arrays.asList("yyyy년 M월 d일", "[DD]"));
                // For [DK] the part drops the key's quoted literal. The [DC] keys below keep a
                // shorter quoted literal in their part.
                style.addFormat("yyyy년 M월 d일 [DK] '(1일부터 시작)'", Arrays.asList("yyyy년 M월 d일", "[DK]"));
                style.addFormat("yyyy년 M월 d일 [DC] '일차(1일부터 시작)'", Arrays.asList("yyyy년 M월 d일", "[DC] '일차'"));
                style.addFormat("yyyy년 M월 d일 [DL]", Arrays.asList("yyyy년 M월 d일", "[DL]"));

                style.addFormat("M월 d일 EEEE [DD]", Arrays.asList("M월 d일 EEEE", "[DD]"));
                style.addFormat("M월 d일 EEEE [DK] '(1일부터 시작)'", Arrays.asList("M월 d일 EEEE", "[DK]"));
                style.addFormat("M월 d일 EEEE [DC] '일차(1일부터 시작)'", Arrays.asList("M월 d일 EEEE", "[DC] '일차'"));
                style.addFormat("M월 d일 EEEE [DL]", Arrays.asList("M월 d일 EEEE", "[DL]"));

                style.addFormat("H시 m분 [DD]", Arrays.asList("H시 m분", "[DD]"));
                style.addFormat("H시 m분 [DK] '(1일부터 시작)'", Arrays.asList("H시 m분", "[DK]"));
                style.addFormat("H시 m분 [DC] '일차(1일부터 시작)'", Arrays.asList("H시 m분", "[DC] '일차'"));
                style.addFormat("H시 m분 [DL]", Arrays.asList("H시 m분", "[DL]"));

                style.addFormat("a [Dh]시 m분 [DD]", Arrays.asList("a [Dh]시 m분", "[DD]"));
                style.addFormat("a [Dh]시 m분 [DK] '(1일부터 시작)'", Arrays.asList("a [Dh]시 m분", "[DK]"));
                style.addFormat("a [Dh]시 m분 [DC] '일차(1일부터 시작)'", Arrays.asList("a [Dh]시 m분", "[DC] '일차'"));
                style.addFormat("a [Dh]시 m분 [DL]", Arrays.asList("a [Dh]시 m분", "[DL]"));

                style.addFormat("[DS] [DD]", Arrays.asList("[DS]", "[DD]"));
                style.addFormat("[DS] [DK] '(1일부터 시작)'", Arrays.asList("[DS]", "[DK]"));
                style.addFormat("[DS] [DC] '일차(1일부터 시작)'", Arrays.asList("[DS]", "[DC] '일차'"));
                style.addFormat("[DS] [DL]", Arrays.asList("[DS]", "[DL]"));

                style.setFormat("yyyy년 M월 d일 H시 m분");
                simpleJuaKor.addStamp(main);
            }

            list.add(simpleJuaKor);

            ShapeGroup simpleYanoljaKor = new ShapeGroup("simple_yanolja_kor");
            simpleYanoljaKor.setThumbnail(0, "stamp_thumbnail_37");
            simpleYanoljaKor.addColor(0xffffffff);

            {
                // Three layers: the marker right-aligned with right padding 98 at y 38.5, the time
                // left-aligned with left padding 6 at y 27.72, and a centred date line at y 86.24.
                TextStamp main = new TextStamp("simple_yanolja_kor", 24);
                main.setLocale(Locale.KOREAN);
                main.setHorizontalGravity(1);
                main.setVerticalGravity(1);
                main.setEnabled(true);

                TextLayer a = new TextLayer(context, "a");
                a.setFormatted(true);
                a.setTextColor(Color.WHITE);
                a.setTextAlign(Paint.Align.RIGHT);
                a.setAutoScale(true);
                a.setPaddingRight(98);
                a.setPositionY(38.5f);
                a.setTextSize(46.2f);
                a.setFontPath("fonts/kor_yanolja.ttf");
                main.addLayer(a);

                TextLayer HHmm = new TextLayer(context, "[Dh]:mm");
                HHmm.setFormatted(true);
                HHmm.setTextColor(Color.WHITE);
                HHmm.setTextAlign(Paint.Align.LEFT);
                HHmm.setAutoScale(true);
                HHmm.setPaddingLeft(6);
                HHmm.setPositionY(27.72f);
                HHmm.setTextSize(92.4f);
                HHmm.setFontPath("fonts/kor_yanolja.ttf");
                main.addLayer(HHmm);

                TextLayer date = new TextLayer(context, "M월 d일 EEEE");
                date.setFormatted(true);
                date.setTextColor(Color.WHITE);
                date.setTextAlign(Paint.Align.CENTER);
                date.setAutoScale(true);
                date.setPositionY(86.24f);
                date.setTextSize(27.72f);
                date.setFontPath("fonts/kor_yanolja.ttf");
                main.addLayer(date);

                TextStamp.TextStyle style = main.getStyle();
                style.setPositions(17);
                style.addFormat("a [Dh]:mm M월 d일 EEEE", Arrays.asList("a", "[Dh]:mm", "M월 d일 EEEE"));
                style.addFormat("a [Dh]:mm yyyy년 M월 d일", Arrays.asList("a", "[Dh]:mm", "yyyy년 M월 d일"));

                style.setFormat("a [Dh]:mm M월 d일 EEEE");
                simpleYanoljaKor.addStamp(main);
            }

            {
                // The second stamp has fixed watermark text. It is never passed to
                // setEnabled(true).
                TextStamp middle = new TextStamp("simple_yanolja_kor_logo", 4);
                middle.setHorizontalGravity(1);
                middle.setVerticalGravity(2);
                middle.setMarginBottom(4);

                TextLayer STAMPY = new TextLayer(context, "STAMPY");
                STAMPY.setTextColor(Color.WHITE);
                STAMPY.setTextAlign(Paint.Align.CENTER);
                STAMPY.setTextSize(100);
                STAMPY.setFontPath("fonts/kor_yanolja.ttf");
                STAMPY.setWatermark(true);
                middle.addLayer(STAMPY);

                simpleYanoljaKor.addStamp(middle);
            }

            list.add(simpleYanoljaKor);

            ShapeGroup simpleYeonsungKor = new ShapeGroup("simple_yeonsung_kor");
            simpleYeonsungKor.setThumbnail(0, "stamp_thumbnail_38");
            simpleYeonsungKor.setRecolorable(true);

            {
                // Two left-aligned lines at y 25 and 75, both size 50.
                TextStamp main = new TextStamp("simple_yeonsung_kor", 12.8f);
                main.setLocale(Locale.KOREAN);
                main.setHorizontalGravity(0);
                main.setVerticalGravity(2);
                main.setMarginLeft(5);
                main.setMarginTop(5);
                main.setMarginRight(5);
                main.setMarginBottom(5);
                main.setEnabled(true);

                TextLayer date = new TextLayer(context, "yyyy년 M월 d일 EEEE");
                date.setFormatted(true);
                date.setTextColor(Color.WHITE);
                date.setTextAlign(Paint.Align.LEFT);
                date.setAutoScale(false);
                date.setPositionY(25);
                date.setTextSize(50);
                date.setFontPath("fonts/kor_bm_yeonsung.ttf");
                main.addLayer(date);

                TextLayer HHmm = new TextLayer(context, "a [Dh]시 m분");
                HHmm.setFormatted(true);
                HHmm.setTextColor(Color.WHITE);
                HHmm.setTextAlign(Paint.Align.LEFT);
                HHmm.setAutoScale(false);
                HHmm.setPositionY(75);
                HHmm.setTextSize(50);
                HHmm.setFontPath("fonts/kor_bm_yeonsung.ttf");
                main.addLayer(HHmm);

                TextStamp.TextStyle style = main.getStyle();
                style.setPositions(2, 18, 34);

                style.addFormat("yyyy년 M월 d일 EEEE a [Dh]시 m분", Arrays.asList("yyyy년 M월 d일 EEEE", "a [Dh]시 m분"));
                style.addFormat("yyyy년 M월 d일(E) a [Dh]시 m분", Arrays.asList("yyyy년 M월 d일(E)", "a [Dh]시 m분"));

                style.addFormat("a [Dh]시 m분 yyyy년 M월 d일 EEEE", Arrays.asList("a [Dh]시 m분", "yyyy년 M월 d일 EEEE"));
                style.addFormat("a [Dh]시 m분 yyyy년 M월 d일(E)", Arrays.asList("a [Dh]시 m분", "yyyy년 M월 d일(E)"));

                // An empty first part leaves the first line blank for these keys.
                style.addFormat("yyyy년 M월 d일 EEEE", Arrays.asList("", "yyyy년 M월 d일 EEEE"));
                style.addFormat("yyyy년 M월 d일(E)", Arrays.asList("", "yyyy년 M월 d일(E)"));
                style.addFormat("a [Dh]시 m분", Arrays.asList("", "a [Dh]시 m분"));

                style.addFormat("yyyy년 M월 d일 EEEE [DD]", Arrays.asList("yyyy년 M월 d일 EEEE", "[DD]"));
                style.addFormat("yyyy년 M월 d일 EEEE [DC] '일차(1일부터 시작)'", Arrays.asList("yyyy년 M월 d일 EEEE", "[DC] '일차'"));
                style.addFormat("yyyy년 M월 d일 EEEE [DL]", Arrays.asList("yyyy년 M월 d일 EEEE", "[DL]"));
                style.addFormat("yyyy년 M월 d일 EEEE [DS] [DD]", Arrays.asList("yyyy년 M월 d일 EEEE", "[DS] [DD]"));
                style.addFormat("yyyy년 M월 d일 EEEE [DS] [DC] '일차(1일부터 시작)'", Arrays.asList("yyyy년 M월 d일 EEEE", "[DS] [DC] '일차'"));
                style.addFormat("yyyy년 M월 d일 EEEE [DS] [DL]", Arrays.asList("yyyy년 M월 d일 EEEE", "[DS] [DL]"));

                style.addFormat("yyyy년 M월 d일(E) [DD]", Arrays.asList("yyyy년 M월 d일(E)", "[DD]"));
                style.addFormat("yyyy년 M월 d일(E) [DC] '일차(1일부터 시작)'", Arrays.asList("yyyy년 M월 d일(E)", "[DC] '일차'"));
                style.addFormat("yyyy년 M월 d일(E) [DL]", Arrays.asList("yyyy년 M월 d일(E)", "[DL]"));
                style.addFormat("yyyy년 M월 d일(E) [DS] [DD]", Arrays.asList("yyyy년 M월 d일(E)", "[DS] [DD]"));
                style.addFormat("yyyy년 M월 d일(E) [DS] [DC] '일차(1일부터 시작)'", Arrays.asList("yyyy년 M월 d일(E)", "[DS] [DC] '일차'"));
                style.addFormat("yyyy년 M월 d일(E) [DS] [DL]", Arrays.asList("yyyy년 M월 d일(E)", "[DS] [DL]"));

                style.addFormat("a [Dh]시 m분 [DD]", Arrays.asList("a [Dh]시 m분", "[DD]"));
                style.addFormat("a [Dh]시 m분 [DC] '일차(1일부터 시작)'", Arrays.asList("a [Dh]시 m분", "[DC] '일차'"));
                style.addFormat("a [Dh]시 m분 [DL]", Arrays.asList("a [Dh]시 m분", "[DL]"));
                style.addFormat("a [Dh]시 m분 [DS] [DD]", Arrays.asList("a [Dh]시 m분", "[DS] [DD]"));
                style.addFormat("a [Dh]시 m분 [DS] [DC] '일차(1일부터 시작)'", Arrays.asList("a [Dh]시 m분", "[DS] [DC] '일차'"));
                style.addFormat("a [Dh]시 m분 [DS] [DL]", Arrays.asList("a [Dh]시 m분", "[DS] [DL]"));

                style.addFormat("M월 d일(E) H:mm [DD]", Arrays.asList("M월 d일(E) H:mm", "[DD]"));
                style.addFormat("M월 d일(E) H:mm [DC] '일차(1일부터 시작)'", Arrays.asList("M월 d일(E) H:mm", "[DC] '일차'"));
                style.addFormat("M월 d일(E) H:mm [DL]", Arrays.asList("M월 d일(E) H:mm", "[DL]"));
                style.addFormat("M월 d일(E) H:mm [DS] [DD]", Arrays.asList("M월 d일(E) H:mm", "[DS] [DD]"));
                style.addFormat("M월 d일(E) H:mm [DS] [DC] '일차(1일부터 시작)'", Arrays.asList("M월 d일(E) H:mm", "[DS] [DC] '일차'"));
                style.addFormat("M월 d일(E) H:mm [DS] [DL]", Arrays.asList("M월 d일(E) H:mm", "[DS] [DL]"));

                style.addFormat("[DS] [DD]", Arrays.asList("[DS]", "[DD]"));
                style.addFormat("[DS] [DC] '일차(1일부터 시작)'", Arrays.asList("[DS]", "[DC] '일차'"));
                style.addFormat("[DS] [DL]", Arrays.asList("[DS]", "[DL]"));
                style.setFormat("yyyy년 M월 d일 EEEE a [Dh]시 m분");
                simpleYeonsungKor.addStamp(main);
            }

            list.add(simpleYeonsungKor);

            ShapeGroup posterHannaKor = new ShapeGroup("poster_hanna_kor");
            posterHannaKor.setThumbnail(0, "stamp_thumbnail_39");
            posterHannaKor.addColor(0xff000000);

            {
                // The date rows are right-aligned with right padding 52; the hour and minute rows
                // are left-aligned with left padding 50.
                TextStamp main = new TextStamp("poster_hanna_kor", 40);
                main.setLocale(Locale.KOREAN);
                main.setHorizontalGravity(2);
                main.setVerticalGravity(1);
                main.setMarginRight(25);
                main.setMarginTop(10);
                main.setMarginBottom(10);
                main.setEnabled(true);

                TextLayer yyyy = new TextLayer(context, "yyyy년");
                yyyy.setFormatted(true);
                yyyy.setTextColor(Color.BLACK);
                yyyy.setTextAlign(Paint.Align.RIGHT);
                yyyy.setPaddingRight(52);
                yyyy.setAutoScale(true);
                yyyy.setPositionY(44.85f);
                yyyy.setTextSize(16.7f);
                yyyy.setFontPath("fonts/kor_bm_hanna_11yrs.ttf");
                main.addLayer(yyyy);

                TextLayer bottom = new TextLayer(context, "M월 d일");
                bottom.setFormatted(true);
                bottom.setTextColor(Color.BLACK);
                bottom.setTextAlign(Paint.Align.RIGHT);
                bottom.setPaddingRight(52);
                bottom.setAutoScale(true);
                bottom.setPositionY(60.25f);
                bottom.setTextSize(16.7f);
                bottom.setFontPath("fonts/kor_bm_hanna_11yrs.ttf");
                main.addLayer(bottom);

                TextLayer week = new TextLayer(context, "EEEE");
                week.setFormatted(true);
                week.setTextColor(Color.BLACK);
                week.setTextAlign(Paint.Align.RIGHT);
                week.setPaddingRight(52);
                week.setAutoScale(true);
                week.setPositionY(75.65f);
                week.setTextSize(16.7f);
                week.setFontPath("fonts/kor_bm_hanna_11yrs.ttf");
                main.addLayer(week);

                TextLayer HH = new TextLayer(context, "HH시");
                HH.setFormatted(true);
                HH.setTextColor(Color.BLACK);
                HH.setTextAlign(Paint.Align.LEFT);
                HH.setPaddingLeft(50);
                HH.setAutoScale(true);
                HH.setPositionY(23.75f);
                HH.setTextSize(48);
                HH.setFontPath("fonts/kor_nanum_myeongjo.ttf");
                main.addLayer(HH);

                TextLayer mm = new TextLayer(context, "mm분");
                mm.setFormatted(true);
                mm.setTextColor(Color.BLACK);
                mm.setTextAlign(Paint.Align.LEFT);
                mm.setPaddingLeft(50);
                mm.setAutoScale(true);
                mm.setPositionY(67.25f);
                mm.setTextSize(48);
                mm.setFontPath("fonts/kor_nanum_myeongjo.ttf");
                main.addLayer(mm);

                TextLayer stampy = new TextLayer(context, "[made by Stampy]");
                stampy.setWatermark(true);
                stampy.setTextColor(Color.BLACK);
                stampy.setTextAlign(Paint.Align.LEFT);
                stampy.setPaddingLeft(55);
                stampy.setAutoScale(true);
                stampy.setPositionY(93.6f);
                stampy.setTextSize(8);
                stampy.setFontPath("fonts/kor_bm_hanna_11yrs.ttf");
                main.addLayer(stampy);

                TextStamp.TextStyle style = main.getStyle();
                style.setPositions(34, 33, 32);

                // The single format has five parts, one per non-watermark text layer, in the order
                // they were added.
                style.addFormat("yyyy년 M월 d일 EEEE HH시 mm분", Arrays.asList("yyyy년", "M월 d일", "EEEE", "HH시", "mm분"));
                style.setFormat("yyyy년 M월 d일 EEEE HH시 mm분");
                posterHannaKor.addStamp(main);
            }

            list.add(posterHannaKor);

            ShapeGroup simpleQuotesKor = new ShapeGroup("simple_quotes_kor");
            simpleQuotesKor.setThumbnail(0, "stamp_thumbnail_40");
            simpleQuotesKor.addColor(0xff000000);
            simpleQuotesKor.setRecolorable(true);

            {
                // One layer holding a whole pattern wrapped in double quotes. Every key and
                // pattern below includes those quote characters.
                TextStamp main = new TextStamp("simple_quotes_kor", 6.4f);
                main.setLocale(Locale.KOREAN);
                main.setHorizontalGravity(0);
                main.setVerticalGravity(2);
                main.setMarginLeft(5);
                main.setMarginTop(5);
                main.setMarginRight(5);
                main.setMarginBottom(5);
                main.setEnabled(true);

                // Backslash escapes put literal double-quote characters at both ends of the
                // pattern string.
                TextLayer stamp = new TextLayer(context, "\"yyyy년 M월 d일 EEEE H시 m분\"");
                stamp.setFormatted(true);
                stamp.setTextColor(Color.BLACK);
                stamp.setTextAlign(Paint.Align.LEFT);
                stamp.setAutoScale(false);
                stamp.setTextSize(100);
                stamp.setFontPath("fonts/kor_nanum_barunpen.ttf");
                main.addLayer(stamp);

                TextStamp.TextStyle style = main.getStyle();
                style.setPositions(255);

                style.addFormat("\"yyyy년 M월 d일 EEEE H시 m분\"", Collections.singletonList("\"yyyy년 M월 d일 EEEE H시 m분\""));
                style.addFormat("\"yyyy년 M월 d일(E) H시 m분\"", Collections.singletonList("\"yyyy년 M월 d일(E) H시 m분\""));

                style.addFormat("\"yyyy년 M월 d일 EEEE a [Dh]시 m분\"", Collections.singletonList("\"yyyy년 M월 d일 EEEE a [Dh]시 m분\""));
                style.addFormat("\"yyyy년 M월 d일(E) a [Dh]시 m분\"", Collections.singletonList("\"yyyy년 M월 d일(E) a [Dh]시 m분\""));

                style.addFormat("\"yyyy년 M월 d일 EEEE H:mm\"", Collections.singletonList("\"yyyy년 M월 d일 EEEE H:mm\""));
                style.addFormat("\"yyyy년 M월 d일(E) H:mm\"", Collections.singletonList("\"yyyy년 M월 d일(E) H:mm\""));

                style.addFormat("\"yyyy년 M월 d일 EEEE a [Dh]:mm\"", Collections.singletonList("\"yyyy년 M월 d일 EEEE a [Dh]:mm\""));
                style.addFormat("\"yyyy년 M월 d일(E) a [Dh]:mm\"", Collections.singletonList("\"yyyy년 M월 d일(E) a [Dh]:mm\""));

                style.addFormat("\"yyyy년 M월 d일 EEEE\"", Collections.singletonList("\"yyyy년 M월 d일 EEEE\""));
                style.addFormat("\"yyyy년 M월 d일(E)\"", Collections.singletonList("\"yyyy년 M월 d일(E)\""));

                style.addFormat("\"yyyy년 M월 d일(E) [DD]\"", Collections.singletonList("\"yyyy년 M월 d일(E) [DD]\""));
                style.addFormat("\"yyyy년 M월 d일(E) [DC] '일차(1일부터 시작)'\"", Collections.singletonList("\"yyyy년 M월 d일(E) [DC] '일차'\""));
                style.addFormat("\"yyyy년 M월 d일(E) [DL]\"", Collections.singletonList("\"yyyy년 M월 d일(E) [DL]\""));
                style.addFormat("\"yyyy년 M월 d일(E) [DS] [DD]\"", Collections.singletonList("\"yyyy년 M월 d일(E) [DS] [DD]\""));
                style.addFormat("\"yyyy년 M월 d일(E) [DS] [DC] '일차(1일부터 시작)'\"", Collections.singletonList("\"yyyy년 M월 d일(E) [DS] [DC] '일차'\""));
                style.addFormat("\"yyyy년 M월 d일(E) [DS] [DL]\"", Collections.singletonList("\"yyyy년 M월 d일(E) [DS] [DL]\""));

                style.addFormat("\"M월 d일 EEEE H시 m분\"", Collections.singletonList("\"M월 d일 EEEE H시 m분\""));
                style.addFormat("\"M월 d일(E) H시 m분\"", Collections.singletonList("\"M월 d일(E) H시 m분\""));

                style.addFormat("\"M월 d일 EEEE a [Dh]시 m분\"", Collections.singletonList("\"M월 d일 EEEE a [Dh]시 m분\""));
                style.addFormat("\"M월 d일(E) a [Dh]시 m분\"", Collections.singletonList("\"M월 d일(E) a [Dh]시 m분\""));

                style.addFormat("\"M월 d일 EEEE H:mm\"", Collections.singletonList("\"M월 d일 EEEE H:mm\""));
                style.addFormat("\"M월 d일(E) H:mm\"", Collections.singletonList("\"M월 d일(E) H:mm\""));

                style.addFormat("\"M월 d일 EEEE a [Dh]:mm\"", Collections.singletonList("\"M월 d일 EEEE a [Dh]:mm\""));
                style.addFormat("\"M월 d일(E) a [Dh]:mm\"", Collections.singletonList("\"M월 d일(E) a [Dh]:mm\""));

                style.addFormat("\"M월 d일(E) H시 m분 [DD]\"", Collections.singletonList("\"M월 d일(E) H시 m분 [DD]\""));
                style.addFormat("\"M월 d일(E) H시 m분 [DC] '일차(1일부터 시작)'\"", Collections.singletonList("\"M월 d일(E) H시 m분 [DC] '일차'\""));
                style.addFormat("\"M월 d일(E) H시 m분 [DL]\"", Collections.singletonList("\"M월 d일(E) H시 m분 [DL]\""));
                style.addFormat("\"M월 d일(E) H시 m분 [DS] [DD]\"", Collections.singletonList("\"M월 d일(E) H시 m분 [DS] [DD]\""));
                style.addFormat("\"M월 d일(E) H시 m분 [DS] [DC] '일차(1일부터 시작)'\"", Collections.singletonList("\"M월 d일(E) H시 m분 [DS] [DC] '일차'\""));
                style.addFormat("\"M월 d일(E) H시 m분 [DS] [DL]\"", Collections.singletonList("\"M월 d일(E) H시 m분 [DS] [DL]\""));

                style.addFormat("\"M월 d일(E) a [Dh]시 m분 [DD]\"", Collections.singletonList("\"M월 d일(E) a [Dh]시 m분 [DD]\""));
                style.addFormat("\"M월 d일(E) a [Dh]시 m분 [DC] '일차(1일부터 시작)'\"", Collections.singletonList("\"M월 d일(E) a [Dh]시 m분 [DC] '일차'\""));
                style.addFormat("\"M월 d일(E) a [Dh]시 m분 [DL]\"", Collections.singletonList("\"M월 d일(E) a [Dh]시 m분 [DL]\""));
                style.addFormat("\"M월 d일(E) a [Dh]시 m분 [DS] [DD]\"", Collections.singletonList("\"M월 d일(E) a [Dh]시 m분 [DS] [DD]\""));
                style.addFormat("\"M월 d일(E) a [Dh]시 m분 [DS] [DC] '일차(1일부터 시작)'\"", Collections.singletonList("\"M월 d일(E) a [Dh]시 m분 [DS] [DC] '일차'\""));
                style.addFormat("\"M월 d일(E) a [Dh]시 m분 [DS] [DL]\"", Collections.singletonList("\"M월 d일(E) a [Dh]시 m분 [DS] [DL]\""));

                style.addFormat("\"M월 d일 EEEE\"", Collections.singletonList("\"M월 d일 EEEE\""));
                style.addFormat("\"M월 d일(E)\"", Collections.singletonList("\"M월 d일(E)\""));

                style.addFormat("\"M월 d일(E) [DD]\"", Collections.singletonList("\"M월 d일(E) [DD]\""));
                style.addFormat("\"M월 d일(E) [DC] '일차(1일부터 시작)'\"", Collections.singletonList("\"M월 d일(E) [DC] '일차'\""));
                style.addFormat("\"M월 d일(E) [DL]\"", Collections.singletonList("\"M월 d일(E) [DL]\""));
                style.addFormat("\"M월 d일(E) [DS] [DD]\"", Collections.singletonList("\"M월 d일(E) [DS] [DD]\""));
                style.addFormat("\"M월 d일(E) [DS] [DC] '일차(1일부터 시작)'\"", Collections.singletonList("\"M월 d일(E) [DS] [DC] '일차'\""));
                style.addFormat("\"M월 d일(E) [DS] [DL]\"", Collections.singletonList("\"M월 d일(E) [DS] [DL]\""));

                style.addFormat("\"H시 m분\"", Collections.singletonList("\"H시 m분\""));
                style.addFormat("\"a [Dh]시 m분\"", Collections.singletonList("\"a [Dh]시 m분\""));

                style.addFormat("\"H:mm\"", Collections.singletonList("\"H:mm\""));
                style.addFormat("\"a [Dh]:mm\"", Collections.singletonList("\"a [Dh]:mm\""));

                style.addFormat("\"[DS] [DL]\"", Collections.singletonList("\"[DS] [DL]\""));

                style.setFormat("\"yyyy년 M월 d일 EEEE H시 m분\"");
                simpleQuotesKor.addStamp(main);
            }
            list.add(simpleQuotesKor);
        }

        ShapeGroup withoutSpacing = new ShapeGroup("without_spacing");
        withoutSpacing.setThumbnail(0, "stamp_thumbnail_41");
        withoutSpacing.addColor(0xff000000);
        withoutSpacing.setRecolorable(true);

        {
            // Two right-aligned lines with no separators, letter spacing 0.05 and auto-scaling
            // off.
            TextStamp main = new TextStamp("without_spacing", 20);
            main.setHorizontalGravity(2);
            main.setVerticalGravity(2);
            main.setMarginLeft(6);
            main.setMarginTop(6);
            main.setMarginRight(6);
            main.setMarginBottom(6);
            main.setEnabled(true);

            TextLayer yyMMdd = new TextLayer(context, "yyMMdd");
            yyMMdd.setFormatted(true);
            yyMMdd.setTextColor(Color.BLACK);
            yyMMdd.setTextAlign(Paint.Align.RIGHT);
            yyMMdd.setAutoScale(false);
            yyMMdd.setPositionY(24);
            yyMMdd.setTextSize(56);
            yyMMdd.setLetterSpacing(0.05f);
            yyMMdd.setFontPath("fonts/Quicksand-Regular.ttf");
            main.addLayer(yyMMdd);

            TextLayer HHmm = new TextLayer(context, "HHmm");
            HHmm.setFormatted(true);
            HHmm.setTextColor(Color.BLACK);
            HHmm.setTextAlign(Paint.Align.RIGHT);
            HHmm.setAutoScale(false);
            HHmm.setPositionY(76);
            HHmm.setTextSize(56);
            HHmm.setLetterSpacing(0.05f);
            HHmm.setFontPath("fonts/Quicksand-Regular.ttf");
            main.addLayer(HHmm);

            TextStamp.TextStyle style = main.getStyle();
            style.setPositions(0, 32, 34, 2);

            style.addFormat("yyMMdd HHmm", Arrays.asList("yyMMdd", "HHmm"));
            style.addFormat("yyMMdd [DD]", Arrays.asList("yyMMdd", "[DD]"));

            style.addFormat("HHmm yyMMdd", Arrays.asList("HHmm", "yyMMdd"));
            style.addFormat("HHmm [DD]", Arrays.asList("HHmm", "[DD]"));

            style.addFormat("[DD] yyMMdd", Arrays.asList("[DD]", "yyMMdd"));
            style.addFormat("[DD] HHmm", Arrays.asList("[DD]", "HHmm"));

            // These keys put two fields on the first line, and [DD] alone or first on the other.
            style.addFormat("yyMMdd HHmm [DD]", Arrays.asList("yyMMdd HHmm", "[DD]"));
            style.addFormat("[DD] yyMMdd HHmm", Arrays.asList("[DD]", "yyMMdd HHmm"));
            style.setFormat("yyMMdd HHmm");
            withoutSpacing.addStamp(main);
        }
        list.add(withoutSpacing);

        ShapeGroup calendar = new ShapeGroup("calendar");
        calendar.setThumbnail(0, "stamp_thumbnail_42");
        calendar.addColor(0xffffffff);
        calendar.setRecolorable(true);

        {
            // A stroked 100 by 100 square with month, a large day and weekday at y 16, 50 and 84.
            TextStamp main = new TextStamp("calendar", 30);
            main.setHorizontalGravity(0);
            main.setVerticalGravity(2);
            main.setMarginLeft(8);
            main.setMarginTop(8);
            main.setMarginRight(8);
            main.setMarginBottom(8);
            main.setEnabled(true);

            ShapeElement background = new ShapeElement(context);
            background.setShapeSize(100, 100);
            background.setOffset(0,0);
            background.setPaintStyle(Paint.Style.STROKE);
            background.setStrokeWidth(3);
            background.setFillColor(0xffffffff);
            main.addLayer(background);

            TextLayer month = new TextLayer(context, "MMMM");
            month.setFormatted(true);
            month.setEffectMode(1);
            month.setTextColor(Color.WHITE);
            month.setTextAlign(Paint.Align.CENTER);
            month.setAutoScale(true);
            month.setPositionY(16);
            month.setTextSize(14);
            month.setFontPath("fonts/AbrilFatface-Regular.ttf");
            main.addLayer(month);

            TextLayer day = new TextLayer(context, "d");
            day.setFormatted(true);
            day.setEffectMode(1);
            day.setTextColor(Color.WHITE);
            day.setTextAlign(Paint.Align.CENTER);
            day.setAutoScale(true);
            day.setPositionY(50);
            day.setTextSize(72);
            day.setFontPath("fonts/Lobster-Regular.ttf");
            main.addLayer(day);

            TextLayer week = new TextLayer(context, "EEEE");
            week.setFormatted(true);
            week.setEffectMode(1);
            week.setTextColor(Color.WHITE);
            week.setTextAlign(Paint.Align.CENTER);
            week.setAutoScale(true);
            week.setPositionY(84);
            week.setTextSize(14);
            week.setFontPath("fonts/AbrilFatface-Regular.ttf");
            main.addLayer(week);

            TextStamp.TextStyle style = main.getStyle();
            style.setPositions(17, 0, 32, 34, 2);

            style.addFormat("MMMM d EEEE", Arrays.asList("MMMM", "d", "EEEE"));
            style.addFormat("yyyy d MMMM", Arrays.asList("yyyy", "d", "MMMM"));
            style.addFormat("MMMM d yyyy", Arrays.asList("MMMM", "d", "yyyy"));
            style.addFormat("MMMM d H:mm", Arrays.asList("MMMM", "d", "H:mm"));
            style.addFormat("MMMM d [DD]", Arrays.asList("MMMM", "d", "[DD]"));
            style.setFormat("MMMM d EEEE");
            calendar.addStamp(main);
        }
        list.add(calendar);

        if (isKorean) {
            ShapeGroup euljiroKor = new ShapeGroup("euljiro_kor");
            euljiroKor.setThumbnail(0, "stamp_thumbnail_43");
            euljiroKor.addColor(0xff000000);
            euljiroKor.setRecolorable(true);

            {
                // Three centred lines: am/pm marker, time, and date with short weekday. A
                // watermark stamp follows.
                TextStamp main = new TextStamp("euljiro_kor", 40);
                main.setLocale(Locale.KOREAN);
                main.setHorizontalGravity(1);
                main.setVerticalGravity(1);
                main.setEnabled(true);

                TextLayer a = new TextLayer(context, "a");
                a.setFormatted(true);
                a.setTextColor(Color.BLACK);
                a.setTextAlign(Paint.Align.CENTER);
                a.setAutoScale(true);
                a.setPositionY(22);
                a.setTextSize(38);
                a.setFontPath("fonts/kor_bm_euljiro.ttf");
                main.addLayer(a);

                TextLayer HHmm = new TextLayer(context, "[Dh]시 m분");
                HHmm.setFormatted(true);
                HHmm.setTextColor(Color.BLACK);
                HHmm.setTextAlign(Paint.Align.CENTER);
                HHmm.setAutoScale(true);
                HHmm.setPositionY(58);
                HHmm.setTextSize(38);
                HHmm.setFontPath("fonts/kor_bm_euljiro.ttf");
                main.addLayer(HHmm);

                TextLayer mmdd = new TextLayer(context, "M월 d일(EEE)");
                mmdd.setFormatted(true);
                mmdd.setTextColor(Color.BLACK);
                mmdd.setTextAlign(Paint.Align.CENTER);
                mmdd.setAutoScale(true);
                mmdd.setPositionY(88);
                mmdd.setTextSize(18);
                mmdd.setFontPath("fonts/kor_bm_euljiro.ttf");
                main.addLayer(mmdd);

                TextStamp.TextStyle style = main.getStyle();
                style.setPositions(17);

                style.addFormat("a [Dh]시 m분 M월 d일(EEE)", Arrays.asList("a", "[Dh]시 m분", "M월 d일(EEE)"));
                style.addFormat("yyyy년 M월 d일(EEE) a [Dh]시 m분", Arrays.asList("yyyy년", "M월 d일(EEE)", "a [Dh]시 m분"));

                style.addFormat("yyyy년 M월 d일 a [Dh]시 m분", Arrays.asList("yyyy년", "M월 d일", "a [Dh]시 m분"));
                style.addFormat("yyyy년 M월 d일 EEEE", Arrays.asList("yyyy년", "M월 d일", "EEEE"));

                style.addFormat("M월 d일(EEE) [DD] a [Dh]시 m분", Arrays.asList("M월 d일(EEE)", "[DD]", "a [Dh]시 m분"));
                style.addFormat("M월 d일(EEE) [DC] '일차(1일부터 시작)' a [Dh]시 m분", Arrays.asList("M월 d일(EEE)", "[DC] '일차'", "a [Dh]시 m분"));
                style.addFormat("M월 d일(EEE) [DL] a [Dh]시 m분", Arrays.asList("M월 d일(EEE)", "[DL]", "a [Dh]시 m분"));

                style.addFormat("M월 d일 [DD] a [Dh]시 m분", Arrays.asList("M월 d일", "[DD]", "a [Dh]시 m분"));
                style.addFormat("M월 d일 [DC] '일차(1일부터 시작)' a [Dh]시 m분", Arrays.asList("M월 d일", "[DC] '일차'", "a [Dh]시 m분"));
                style.addFormat("M월 d일 [DL] a [Dh]시 m분", Arrays.asList("M월 d일", "[DL]", "a [Dh]시 m분"));

                style.addFormat("yyyy년 M월 d일(EEE) [DD]", Arrays.asList("yyyy년", "M월 d일(EEE)", "[DD]"));
                style.addFormat("yyyy년 M월 d일(EEE) [DC] '일차(1일부터 시작)'", Arrays.asList("yyyy년", "M월 d일(EEE)", "[DC] '일차'"));
                style.addFormat("yyyy년 M월 d일(EEE) [DL]", Arrays.asList("yyyy년", "M월 d일(EEE)", "[DL]"));

                style.addFormat("yyyy년 M월 d일 [DD]", Arrays.asList("yyyy년", "M월 d일", "[DD]"));
                style.addFormat("yyyy년 M월 d일 [DC] '일차(1일부터 시작)'", Arrays.asList("yyyy년", "M월 d일", "[DC] '일차'"));
                style.addFormat("yyyy년 M월 d일 [DL]", Arrays.asList("yyyy년", "M월 d일", "[DL]"));

                style.addFormat("[DS] [DD] M월 d일(EEE)", Arrays.asList("[DS]", "[DD]", "M월 d일(EEE)"));
                style.addFormat("[DS] [DC] '일차(1일부터 시작)' M월 d일(EEE)", Arrays.asList("[DS]", "[DC] '일차'", "M월 d일(EEE)"));
                style.addFormat("[DS] [DL] M월 d일(EEE)", Arrays.asList("[DS]", "[DL]", "M월 d일(EEE)"));

                style.addFormat("[DS] [DD] a [Dh]시 m분", Arrays.asList("[DS]", "[DD]", "a [Dh]시 m분"));
                style.addFormat("[DS] [DC] '일차(1일부터 시작)' a [Dh]시 m분", Arrays.asList("[DS]", "[DC] '일차'", "a [Dh]시 m분"));
                style.addFormat("[DS] [DL] a [Dh]시 m분", Arrays.asList("[DS]", "[DL]", "a [Dh]시 m분"));
                style.setFormat("a [Dh]시 m분 M월 d일(EEE)");
                euljiroKor.addStamp(main);
            }

            {
                // This stamp is never passed to setEnabled(true).
                TextStamp middle = new TextStamp("euljiro_kor_logo", 4);
                middle.setHorizontalGravity(1);
                middle.setVerticalGravity(2);
                middle.setMarginBottom(4);

                TextLayer STAMPY = new TextLayer(context, "-STAMPY-");
                STAMPY.setTextColor(Color.BLACK);
                STAMPY.setTextAlign(Paint.Align.CENTER);
                STAMPY.setTextSize(100);
                STAMPY.setFontPath("fonts/kor_bm_euljiro.ttf");
                STAMPY.setWatermark(true);
                middle.addLayer(STAMPY);

                euljiroKor.addStamp(middle);
            }

            list.add(euljiroKor);

            ShapeGroup simple01 = new ShapeGroup("simple_01");
            simple01.setThumbnail(0, "stamp_thumbnail_44");
            simple01.addColor(0xffffffff);
            simple01.setRecolorable(true);

            {
                // Time over date, both centred with auto-scaling off.
                TextStamp main = new TextStamp("simple_01", 22);
                main.setLocale(Locale.KOREAN);
                main.setHorizontalGravity(1);
                main.setVerticalGravity(1);
                main.setMarginLeft(5);
                main.setMarginTop(5);
                main.setMarginRight(5);
                main.setMarginBottom(5);
                main.setEnabled(true);

                TextLayer HHmm = new TextLayer(context, "HH:mm");
                HHmm.setFormatted(true);
                HHmm.setTextColor(Color.WHITE);
                HHmm.setTextAlign(Paint.Align.CENTER);
                HHmm.setAutoScale(false);
                HHmm.setEffectMode(1);
                HHmm.setPositionY(39);
                HHmm.setTextSize(64);
                HHmm.setOutlineWidth(0.2f);
                HHmm.setStrokeJoin(Paint.Join.ROUND);
                HHmm.setLetterSpacing(-0.02f);
                HHmm.setFontPath("fonts/kor_nanum_square_round.ttf");
                main.addLayer(HHmm);

                TextLayer date = new TextLayer(context, "yyyy년 M월 d일");
                date.setFormatted(true);
                date.setTextColor(Color.WHITE);
                date.setTextAlign(Paint.Align.CENTER);
                date.setAutoScale(false);
                date.setEffectMode(1);
                date.setPositionY(82);
                date.setTextSize(20);
                date.setPaddingLeft(3.6f);
                date.setPaddingRight(3.6f);
                date.setFontPath("fonts/kor_nanum_square_round.ttf");
                main.addLayer(date);

                TextStamp.TextStyle style = main.getStyle();
                style.setPositions(255);
                style.addFormat("HH:mm yyyy년 M월 d일", Arrays.asList("HH:mm", "yyyy년 M월 d일"));
                style.addFormat("HH:mm yyyy. M. d.", Arrays.asList("HH:mm", "yyyy. M. d."));

                style.addFormat("HH:mm M월 d일 EEEE", Arrays.asList("HH:mm", "M월 d일 EEEE"));
                style.addFormat("E yyyy년 M월 d일", Arrays.asList("E", "yyyy년 M월 d일"));

                style.addFormat("E yyyy. M. d.", Arrays.asList("E", "yyyy. M. d."));
                style.addFormat("[DD] yyyy년 M월 d일", Arrays.asList("[DD]", "yyyy년 M월 d일"));

                style.addFormat("[DD] yyyy. M. d.", Arrays.asList("[DD]", "yyyy. M. d."));
                style.addFormat("[DD] M월 d일 EEEE", Arrays.asList("[DD]", "M월 d일 EEEE"));

                style.setFormat("HH:mm yyyy년 M월 d일");
                simple01.addStamp(main);
            }
            list.add(simple01);
        }

        ShapeGroup polaroid = new ShapeGroup("polaroid");
        polaroid.setThumbnail(0, "stamp_thumbnail_45");
        polaroid.addColor(0xff607D8B);
        polaroid.setRecolorable(true);
        {
            // The polaroid group has two stamps. This frame stamp covers the whole parent box and
            // is never passed to setEnabled(true). The enabled date stamp after it sits in the
            // frame's bottom band.
            TextStamp frame = new TextStamp("polaroid_frame", 0, 0);
            ShapeElement ElementFrame = new ShapeElement(context);

            ElementFrame.setColorIndex(-1);
            // A full-size filled layer. The next layer cuts a window out of it.
            ElementFrame.setFillColor(0xfff0f3fa);
            ElementFrame.setLayoutMode(1);
            ElementFrame.setLeftAnchor(new Layer.Anchor("anchor_parent", "_left"));
            ElementFrame.setTopAnchor(new Layer.Anchor("anchor_parent", "_top"));
            ElementFrame.setRightAnchor(new Layer.Anchor("anchor_parent", "_right"));
            ElementFrame.setBottomAnchor(new Layer.Anchor("anchor_parent", "_bottom"));
            frame.addLayer(ElementFrame);

            ShapeElement ElementFrame2 = new ShapeElement(context);
            ElementFrame2.setCornerRatio(0.7f);
            ElementFrame2.setColorIndex(-1);
            ElementFrame2.setFillColor(0xffffffff);
            // DST_OUT removes the frame fill inside a rounded rectangle inset 7 on each side, 13.3
            // at the top and 24 at the bottom, leaving a deeper bottom border.
            ElementFrame2.setXfermode(PorterDuff.Mode.DST_OUT);
            ElementFrame2.setLayoutMode(1);
            ElementFrame2.setLeftAnchor(new Layer.Anchor("anchor_parent", "_left", 7));
            ElementFrame2.setTopAnchor(new Layer.Anchor("anchor_parent", "_top", 13.30f));
            ElementFrame2.setRightAnchor(new Layer.Anchor("anchor_parent", "_right", -7));
            ElementFrame2.setBottomAnchor(new Layer.Anchor("anchor_parent", "_bottom", -24));
            frame.addLayer(ElementFrame2);

            TextLayer TXTStamp = new TextLayer(context, "[made by stampy]");
            TXTStamp.setWatermark(true);
            TXTStamp.setLayoutMode(1);
            TXTStamp.setLeftAnchor(new Layer.Anchor("anchor_parent", "_left", 7.4f));
            // The watermark sits 7.4 in from the left and 19.6 above the bottom, inside the
            // 24-unit bottom band.
            TXTStamp.setBottomAnchor(new Layer.Anchor("anchor_parent", "_bottom", -19.6f));
            TXTStamp.setTextSize(3);
            TXTStamp.setColorIndex(1);
            TXTStamp.setTextColor(0xff607D8B);
            TXTStamp.setFontPath("fonts/SpecialElite-Regular.ttf");
            frame.addLayer(TXTStamp);
            polaroid.addStamp(frame);
        }
        {
            TextStamp top = new TextStamp("polaroid", 0);
            top.setHorizontalGravity(2);
            top.setVerticalGravity(1);
            top.setEnabled(true);

            TextLayer date = new TextLayer(context, "MMMM d");
            date.setLayoutMode(1);
            date.setLeftAnchor(new Layer.Anchor("anchor_parent", "_left", 7));
            date.setRightAnchor(new Layer.Anchor("anchor_parent", "_right", -7));
            // The vertical centre is 12 above the parent's bottom, half of the 24-unit bottom
            // border, so the date is centred in that band between the 7-unit side insets.
            date.setCenterYAnchor(new Layer.Anchor("anchor_parent", "_bottom", -12));
            date.setFormatted(true);
            date.setAutoScale(false);
            date.setTextAlign(Paint.Align.RIGHT);
            date.setTextSize(5);
            date.setColorIndex(1);
            date.setTextColor(0xff607D8B);
            date.setFontPath("fonts/SpecialElite-Regular.ttf");

            TextStamp.TextStyle style = top.getStyle();
            style.setPositions(1, 17, 33);
            style.addFormat("MMMM d", Collections.singletonList("MMMM d"));
            style.addFormat("yyyy. M. d.", Collections.singletonList("yyyy. M. d."));
            style.addFormat("yy. M. d.", Collections.singletonList("yy. M. d."));
            style.addFormat("yyyy MMMM d", Collections.singletonList("yyyy MMMM d"));

            style.addFormat("MMMM d H:mm", Collections.singletonList("MMMM d H:mm"));
            style.addFormat("yyyy. M. d. H:mm", Collections.singletonList("yyyy. M. d. H:mm"));
            style.addFormat("yy. M. d. H:mm", Collections.singletonList("yy. M. d. H:mm"));
            style.addFormat("MMMM d a [Dh]:mm", Collections.singletonList("MMMM d a [Dh]:mm"));
            style.addFormat("yyyy. M. d. a [Dh]:mm", Collections.singletonList("yyyy. M. d. a [Dh]:mm"));
            style.addFormat("yy. M. d. a [Dh]:mm", Collections.singletonList("yy. M. d. a [Dh]:mm"));

            style.addFormat("H:mm", Collections.singletonList("H:mm"));
            style.addFormat("a [Dh]:mm", Collections.singletonList("a [Dh]:mm"));

            style.addFormat("[DD]", Collections.singletonList("[DD]"));
            style.setFormat("MMMM d");
            // The date layer is added only after the formats are set, before the stamp joins the
            // group.
            top.addLayer(date);
            polaroid.addStamp(top);
        }
        list.add(polaroid);

        if (isKorean) {
            ShapeGroup simpleSquare = new ShapeGroup("simple_square");
            simpleSquare.setThumbnail(0, "stamp_thumbnail_46");
            simpleSquare.addColor(0xffffffff);
            simpleSquare.setRecolorable(true);
            {
                // Frame stamp: a stroked border inset 5, a small filled tab at the bottom-left,
                // and a heart image and text, both drawn with DST_OUT.
                TextStamp frame = new TextStamp("simple_square_frame", 0, 0);
                ShapeElement ELEMENT1 = new ShapeElement(context);
                ELEMENT1.setPaintStyle(Paint.Style.STROKE);
                ELEMENT1.setStrokeWidth(0.6f);
                ELEMENT1.setColorIndex(1);
                ELEMENT1.setFillColor(0xffffffff);
                ELEMENT1.setLayoutMode(1);
                ELEMENT1.setLeftAnchor(new Layer.Anchor("anchor_parent", "_left", 5));
                ELEMENT1.setTopAnchor(new Layer.Anchor("anchor_parent", "_top", 5));
                ELEMENT1.setRightAnchor(new Layer.Anchor("anchor_parent", "_right", -5));
                ELEMENT1.setBottomAnchor(new Layer.Anchor("anchor_parent", "_bottom", -5));
                frame.addLayer(ELEMENT1);

                ShapeElement ElementFrame2 = new ShapeElement(context);
                ElementFrame2.setWatermark(true);
                ElementFrame2.setColorIndex(1);
                ElementFrame2.setFillColor(0xffffffff);
                ElementFrame2.setLayoutMode(1);
                ElementFrame2.setLeftAnchor(new Layer.Anchor("anchor_parent", "_left", 5));
                // The tab spans 5 to 19 from the left and 10 to 5 above the bottom, a 14 by 5
                // block.
                ElementFrame2.setTopAnchor(new Layer.Anchor("anchor_parent", "_bottom", -10));
                ElementFrame2.setRightAnchor(new Layer.Anchor("anchor_parent", "_left", 19));
                ElementFrame2.setBottomAnchor(new Layer.Anchor("anchor_parent", "_bottom", -5));

                frame.addLayer(ElementFrame2);

                ImageStamp ICON = new ImageStamp(context, R.drawable.il_heart_02);
                ICON.setWatermark(true);
                ICON.setLayoutMode(1);
                ICON.setLeftAnchor(new Layer.Anchor("anchor_parent", "_left", 6));
                // The icon sits inside the tab: 6 to 9 from the left and 8.6 to 6 above the
                // bottom.
                ICON.setTopAnchor(new Layer.Anchor("anchor_parent", "_bottom", -8.6f));
                ICON.setRightAnchor(new Layer.Anchor("anchor_parent", "_left", 9));
                ICON.setBottomAnchor(new Layer.Anchor("anchor_parent", "_bottom", -6));
                ICON.setScaleType(0);

                ICON.setXfermode(PorterDuff.Mode.DST_OUT);
                frame.addLayer(ICON);

                TextLayer STAMPY = new TextLayer(context, "STAMPY");
                STAMPY.setWatermark(true);
                STAMPY.setLayoutMode(1);
                STAMPY.setLeftAnchor(new Layer.Anchor("anchor_parent", "_left", 9.4f));
                STAMPY.setBottomAnchor(new Layer.Anchor("anchor_parent", "_bottom", -6.1f));
                STAMPY.setTextSize(2.4f);
                STAMPY.setXfermode(PorterDuff.Mode.DST_OUT);
                STAMPY.setTextColor(0xffffffff);
                STAMPY.setColorIndex(-1);
                STAMPY.setOutlineWidth(1);
                STAMPY.setFontPath("fonts/kor_nanum_square_round.ttf");
                frame.addLayer(STAMPY);

                simpleSquare.addStamp(frame);
            }
            {
                TextStamp top = new TextStamp("simple_square", 12);
                top.setLocale(Locale.KOREAN);
                top.setHorizontalGravity(2);
                top.setVerticalGravity(0);
                top.setMarginLeft(8);
                top.setMarginTop(8);
                top.setMarginRight(8);
                top.setMarginBottom(8);
                top.setEnabled(true);

                ShapeElement ElementFrame = new ShapeElement(context);
                ElementFrame.setLayoutMode(1);
                ElementFrame.setFillColor(0xffffffff);
                ElementFrame.setColorIndex(1);
                // The backing spans both texts' combined left and right edges pushed 4 out, but
                // only the lower text's top to bottom.
                Layer.GroupLayer leftAnchor = new Layer.GroupLayer("_left", -4);
                leftAnchor.addAnchors(new Layer.Anchor("simple_square_upper", "_left"),
                        new Layer.Anchor("simple_square_lower", "_left"));
                ElementFrame.setLeftAnchor(leftAnchor);
                Layer.GroupLayer rightAnchor = new Layer.GroupLayer("_right", 4);
                rightAnchor.addAnchors(new Layer.Anchor("simple_square_upper", "_right"),
                        new Layer.Anchor("simple_square_lower", "_right"));
                ElementFrame.setRightAnchor(rightAnchor);

                ElementFrame.setTopAnchor(new Layer.Anchor("simple_square_lower", "_top"));
                ElementFrame.setBottomAnchor(new Layer.Anchor("simple_square_lower", "_bottom"));
                top.addLayer(ElementFrame);

                TextLayer a = new TextLayer(context, "yyyy년 M월 d일");
                a.setId("simple_square_upper");
                a.setFormatted(true);
                a.setTextColor(0xffffffff);
                a.setColorIndex(1);
                a.setTextAlign(Paint.Align.RIGHT);
                a.setAutoScale(false);
                a.setPositionY(25);
                a.setTextSize(45);
                a.setFontPath("fonts/kor_nanum_barunpen.ttf");
                top.addLayer(a);

                TextLayer b = new TextLayer(context, "a [Dh]시 m분");
                b.setId("simple_square_lower");
                b.setFormatted(true);
                b.setTextColor(0xffffffff);
                // The lower text is drawn with DST_OUT, so its glyphs are cut out of the backing
                // drawn before it.
                b.setXfermode(PorterDuff.Mode.DST_OUT);
                b.setTextAlign(Paint.Align.RIGHT);
                b.setAutoScale(false);
                b.setOutlineWidth(0.3f);
                b.setStrokeJoin(Paint.Join.ROUND);
                b.setPositionY(75);
                b.setTextSize(45);
                b.setFontPath("fonts/kor_nanum_barunpen.ttf");
                top.addLayer(b);

                TextStamp.TextStyle style = top.getStyle();
                style.setPositions(255);

                style.addFormat("yyyy년 M월 d일 a [Dh]시 m분", Arrays.asList("yyyy년 M월 d일", "a [Dh]시 m분"));
                style.addFormat("yyyy년 M월 d일(E) a [Dh]시 m분", Arrays.asList("yyyy년 M월 d일(E)", "a [Dh]시 m분"));

                style.addFormat("M월 d일 EEEE a [Dh]시 m분", Arrays.asList("M월 d일 EEEE", "a [Dh]시 m분"));
                style.addFormat("M월 d일(E) a [Dh]시 m분", Arrays.asList("M월 d일(E)", "a [Dh]시 m분"));

                style.addFormat("H시 m분 yyyy년 M월 d일", Arrays.asList("H시 m분", "yyyy년 M월 d일"));
                style.addFormat("H시 m분 yyyy년 M월 d일(E)", Arrays.asList("H시 m분", "yyyy년 M월 d일(E)"));

                style.addFormat("yyyy년 M월 d일 H시 m분", Arrays.asList("yyyy년 M월 d일", "H시 m분"));
                style.addFormat("M월 d일 EEEE H시 m분", Arrays.asList("M월 d일 EEEE", "H시 m분"));

                style.addFormat("yyyy년 M월 d일 H:mm", Arrays.asList("yyyy년 M월 d일", "H:mm"));
                style.addFormat("M월 d일 EEEE H:mm", Arrays.asList("M월 d일 EEEE", "H:mm"));

                style.addFormat("a [Dh]시 m분 yyyy년 M월 d일", Arrays.asList("a [Dh]시 m분", "yyyy년 M월 d일"));

                style.addFormat("H시 m분", Arrays.asList("", "H시 m분"));
                style.addFormat("a [Dh]시 m분", Arrays.asList("", "a [Dh]시 m분"));

                style.addFormat("yyyy년 M월 d일", Arrays.asList("", "yyyy년 M월 d일"));

                style.addFormat("yyyy년 M월 d일 [DD]", Arrays.asList("yyyy년 M월 d일", "[DD]"));
                style.addFormat("yyyy년 M월 d일 [DK] '(1일부터 시작)'", Arrays.asList("yyyy년 M월 d일", "[DK]"));
                style.addFormat("yyyy년 M월 d일 [DC] '일차(1일부터 시작)'", Arrays.asList("yyyy년 M월 d일", "[DC] '일차'"));
                style.addFormat("yyyy년 M월 d일 [DL]", Arrays.asList("yyyy년 M월 d일", "[DL]"));

                style.addFormat("M월 d일 EEEE [DD]", Arrays.asList("M월 d일 EEEE", "[DD]"));
                style.addFormat("M월 d일 EEEE [DK] '(1일부터 시작)'", Arrays.asList("M월 d일 EEEE", "[DK]"));
                style.addFormat("M월 d일 EEEE [DC] '일차(1일부터 시작)'", Arrays.asList("M월 d일 EEEE", "[DC] '일차'"));
                style.addFormat("M월 d일 EEEE [DL]", Arrays.asList("M월 d일 EEEE", "[DL]"));

                style.addFormat("H시 m분 [DD]", Arrays.asList("H시 m분", "[DD]"));
                style.addFormat("H시 m분 [DK] '(1일부터 시작)'", Arrays.asList("H시 m분", "[DK]"));
                style.addFormat("H시 m분 [DC] '일차(1일부터 시작)'", Arrays.asList("H시 m분", "[DC] '일차'"));
                style.addFormat("H시 m분 [DL]", Arrays.asList("H시 m분", "[DL]"));

                style.addFormat("a [Dh]시 m분 [DD]", Arrays.asList("a [Dh]시 m분", "[DD]"));
                style.addFormat("a [Dh]시 m분 [DK] '(1일부터 시작)'", Arrays.asList("a [Dh]시 m분", "[DK]"));
                style.addFormat("a [Dh]시 m분 [DC] '일차(1일부터 시작)'", Arrays.asList("a [Dh]시 m분", "[DC] '일차'"));
                style.addFormat("a [Dh]시 m분 [DL]", Arrays.asList("a [Dh]시 m분", "[DL]"));

                style.addFormat("[DS] [DD]", Arrays.asList("[DS]", "[DD]"));
                style.addFormat("[DS] [DK] '(1일부터 시작)'", Arrays.asList("[DS]", "[DK]"));
                style.addFormat("[DS] [DC] '일차(1일부터 시작)'", Arrays.asList("[DS]", "[DC] '일차'"));
                style.addFormat("[DS] [DL]", Arrays.asList("[DS]", "[DL]"));

                style.setFormat("yyyy년 M월 d일 a [Dh]시 m분");
                simpleSquare.addStamp(top);
            }
            list.add(simpleSquare);
        }

        ShapeGroup letterBox = new ShapeGroup("letter_box");
        letterBox.setThumbnail(0, "stamp_thumbnail_47");
        letterBox.addColor(0xffffffff);
        letterBox.setRecolorable(true);
        {
            // Frame stamp with 20-unit filled bands along the top and bottom, and watermark text
            // above the bottom band.
            TextStamp frame = new TextStamp("letter_box_frame", 0, 0);
            ShapeElement frame1 = new ShapeElement(context);
            frame1.setPaintStyle(Paint.Style.FILL);
            frame1.setColorIndex(1);
            frame1.setFillColor(0xff000000);
            frame1.setLayoutMode(1);
            frame1.setLeftAnchor(new Layer.Anchor("anchor_parent", "_left"));
            frame1.setTopAnchor(new Layer.Anchor("anchor_parent", "_top"));
            frame1.setRightAnchor(new Layer.Anchor("anchor_parent", "_right"));
            frame1.setBottomAnchor(new Layer.Anchor("anchor_parent", "_top", 20));
            frame.addLayer(frame1);

            ShapeElement frame2 = new ShapeElement(context);
            frame2.setPaintStyle(Paint.Style.FILL);
            frame2.setColorIndex(1);
            frame2.setFillColor(0xff000000);
            frame2.setLayoutMode(1);
            frame2.setLeftAnchor(new Layer.Anchor("anchor_parent", "_left"));
            frame2.setTopAnchor(new Layer.Anchor("anchor_parent", "_bottom", -20));
            frame2.setRightAnchor(new Layer.Anchor("anchor_parent", "_right"));
            frame2.setBottomAnchor(new Layer.Anchor("anchor_parent", "_bottom"));
            frame.addLayer(frame2);

            TextLayer STAMPY = new TextLayer(context, "STAMPY");
            STAMPY.setLayoutMode(1);
            // The bottom edge is 21.4 above the parent's bottom, 1.4 above the 20-unit band.
            STAMPY.setBottomAnchor(new Layer.Anchor("anchor_parent", "_bottom", -21.4f));
            STAMPY.setCenterXAnchor(new Layer.Anchor("anchor_parent", "_center"));
            STAMPY.setWatermark(true);
            STAMPY.setTextColor(0xffffffff);
            STAMPY.setColorIndex(-1);
            STAMPY.setTextAlign(Paint.Align.CENTER);
            STAMPY.setTextSize(2.6F);
            STAMPY.setStrokeJoin(Paint.Join.ROUND);
            STAMPY.setShadowRadius(1);
            STAMPY.setShadowColor(0x44000000);
            STAMPY.setFontPath("fonts/StardosStencil-Bold.ttf");
            frame.addLayer(STAMPY);

            letterBox.addStamp(frame);
        }

        {
            // One centred size-100 text with a shadow and auto-scaling off.
            TextStamp top = new TextStamp("letter_box", 5);
            top.setHorizontalGravity(1);
            top.setVerticalGravity(1);
            top.setMarginLeft(4);
            top.setMarginTop(8);
            top.setMarginRight(4);
            top.setMarginBottom(8);
            top.setEnabled(true);

            TextLayer a = new TextLayer(context, "EEEE yyyy MMMM d [Dh]:mm a");
            a.setFormatted(true);
            a.setTextColor(Color.WHITE);
            a.setColorIndex(-1);
            a.setTextAlign(Paint.Align.CENTER);
            a.setAutoScale(false);
            a.setPositionY(50);
            a.setTextSize(100);
            a.setStrokeJoin(Paint.Join.ROUND);
            a.setShadowRadius(1);
            a.setShadowColor(0x44000000);
            a.setFontPath("fonts/StardosStencil-Bold.ttf");
            top.addLayer(a);

            TextStamp.TextStyle style = top.getStyle();
            style.setPositions(255);

            style.addFormat("EEEE yyyy MMMM d [Dh]:mm a", Collections.singletonList("EEEE yyyy MMMM d [Dh]:mm a"));
            style.addFormat("EEEE d MMMM yyyy [Dh]:mm a", Collections.singletonList("EEEE d MMMM yyyy [Dh]:mm a"));
            style.addFormat("EEEE yyyy MMMM d H:mm", Collections.singletonList("EEEE yyyy MMMM d H:mm"));
            style.addFormat("EEEE d MMMM yyyy H:mm", Collections.singletonList("EEEE d MMMM yyyy H:mm"));

            style.addFormat("yyyy MMMM d [Dh]:mm a", Collections.singletonList("yyyy MMMM d [Dh]:mm a"));
            style.addFormat("d MMMM yyyy [Dh]:mm a", Collections.singletonList("d MMMM yyyy [Dh]:mm a"));
            style.addFormat("yyyy MMMM d H:mm", Collections.singletonList("yyyy MMMM d H:mm"));
            style.addFormat("d MMMM yyyy H:mm", Collections.singletonList("d MMMM yyyy H:mm"));

            style.addFormat("yyyy. M. d. [Dh]:mm a", Collections.singletonList("yyyy. M. d. [Dh]:mm a"));
            style.addFormat("yyyy. M. d. H:mm", Collections.singletonList("yyyy. M. d. H:mm"));
            style.addFormat("yy. M. d. [Dh]:mm a", Collections.singletonList("yy. M. d. [Dh]:mm a"));
            style.addFormat("yy. M. d. H:mm", Collections.singletonList("yy. M. d. H:mm"));

            style.addFormat("EEEE yyyy MMMM d", Collections.singletonList("EEEE yyyy MMMM d"));
            style.addFormat("EEEE d MMMM yyyy", Collections.singletonList("EEEE d MMMM yyyy"));
            style.addFormat("yyyy MMMM d", Collections.singletonList("yyyy MMMM d"));
            style.addFormat("d MMMM yyyy", Collections.singletonList("d MMMM yyyy"));
            style.addFormat("yyyy. M. d.", Collections.singletonList("yyyy. M. d."));
            style.addFormat("yy. M. d.", Collections.singletonList("yy. M. d."));
            style.addFormat("[Dh]:mm a", Collections.singletonList("[Dh]:mm a"));
            style.addFormat("H:mm", Collections.singletonList("H:mm"));
            style.addFormat("[DD]", Collections.singletonList("[DD]"));

            style.setFormat("EEEE yyyy MMMM d [Dh]:mm a");
            letterBox.addStamp(top);
        }

        list.add(letterBox);

        ShapeGroup rec = new ShapeGroup("rec");
        rec.setThumbnail(0, "stamp_thumbnail_48");
        {
            // Two-argument frame stamp locked with mode 3. It is never passed to setEnabled(true).
            TextStamp frame = new TextStamp("rec_frame", 0);
            frame.setLockMode(3);
            PatchedImageElement outerFrame = new PatchedImageElement(context, R.drawable.rec_frame);
            outerFrame.setColorIndex(1);
            outerFrame.setLayoutMode(1);
            outerFrame.setLeftAnchor(new Layer.Anchor("anchor_parent", "_left"));
            outerFrame.setTopAnchor(new Layer.Anchor("anchor_parent", "_top"));
            outerFrame.setRightAnchor(new Layer.Anchor("anchor_parent", "_right"));
            outerFrame.setBottomAnchor(new Layer.Anchor("anchor_parent", "_bottom"));
            // The horizontal segments add up to 162 + 6 + 152 = 320, and the vertical ones to 142
            // + 6 + 142 = 290.
            outerFrame.setHorizontalSegments(
                    new PatchedImageElement.Segment(0, 162, 16.20f),
                    new PatchedImageElement.Segment(1, 6),
                    new PatchedImageElement.Segment(0, 152, 15.20f));
            outerFrame.setVerticalSegments(
                    new PatchedImageElement.Segment(0, 142, 14.20f),
                    new PatchedImageElement.Segment(1, 6),
                    new PatchedImageElement.Segment(0, 142, 14.20f));
            frame.addLayer(outerFrame);

            CircleStamp circle = new CircleStamp(context);
            circle.setRadius(1.8f);
            circle.setCircleColor(0xffff0000);
            circle.setColorIndex(-1);
            circle.setLayoutMode(1);
            // The circle's centre is 18 left of the right edge and 10 below the top, with radius
            // 1.8.
            circle.setCenterXAnchor(new Layer.Anchor("anchor_parent", "_right", -18));
            circle.setCenterYAnchor(new Layer.Anchor("anchor_parent", "_top", 10));
            frame.addLayer(circle);
            rec.addStamp(frame);
        }

        {
            // One centred size-100 text line.
            TextStamp main = new TextStamp("rec", 5);
            main.setHorizontalGravity(1);
            main.setVerticalGravity(2);
            main.setMarginLeft(7);
            main.setMarginTop(7);
            main.setMarginRight(7);
            main.setMarginBottom(7);
            main.setEnabled(true);

            TextLayer stamp = new TextLayer(context, "yyyy-MM-dd HH:mm");
            stamp.setFormatted(true);
            stamp.setTextColor(Color.WHITE);
            stamp.setColorIndex(1);
            stamp.setTextAlign(Paint.Align.CENTER);
            stamp.setAutoScale(false);
            stamp.setTextSize(100);
            stamp.setStrokeJoin(Paint.Join.ROUND);
            stamp.setFontPath("fonts/OpenSans-Bold.ttf");
            main.addLayer(stamp);

            TextStamp.TextStyle style = main.getStyle();
            style.setPositions(2, 18, 34, 16);

            style.addFormat("yyyy-MM-dd HH:mm", Collections.singletonList("yyyy-MM-dd HH:mm"));
            style.addFormat("yy-MM-dd HH:mm", Collections.singletonList("yy-MM-dd HH:mm"));

            style.addFormat("yyyy/MM/dd HH:mm", Collections.singletonList("yyyy/MM/dd HH:mm"));
            style.addFormat("yy/MM/dd HH:mm", Collections.singletonList("yy/MM/dd HH:mm"));

            style.addFormat("MM/dd/yyyy HH:mm", Collections.singletonList("MM/dd/yyyy HH:mm"));
            style.addFormat("MM/dd/yy HH:mm", Collections.singletonList("MM/dd/yy HH:mm"));

            style.addFormat("dd/MM/yyyy HH:mm", Collections.singletonList("dd/MM/yyyy HH:mm"));
            style.addFormat("dd/MM/yy HH:mm", Collections.singletonList("dd/MM/yy HH:mm"));

            style.addFormat("EEEE, MMMM dd yyyy, HH:mm", Collections.singletonList("EEEE, MMMM dd yyyy, HH:mm"));

            style.addFormat("EEEE, MMMM dd yyyy, [Dh]:mm a", Collections.singletonList("EEEE, MMMM dd yyyy, [Dh]:mm a"));

            style.addFormat("EEEE, dd MMMM yyyy, HH:mm", Collections.singletonList("EEEE, dd MMMM yyyy, HH:mm"));

            style.addFormat("yyyy-MM-dd", Collections.singletonList("yyyy-MM-dd"));
            style.addFormat("yy-MM-dd", Collections.singletonList("yy-MM-dd"));

            style.addFormat("yyyy/MM/dd", Collections.singletonList("yyyy/MM/dd"));
            style.addFormat("yy/MM/dd", Collections.singletonList("yy/MM/dd"));

            style.addFormat("MM/dd/yyyy", Collections.singletonList("MM/dd/yyyy"));
            style.addFormat("MM/dd/yy", Collections.singletonList("MM/dd/yy"));

            style.addFormat("dd/MM/yyyy", Collections.singletonList("dd/MM/yyyy"));
            style.addFormat("dd/MM/yy", Collections.singletonList("dd/MM/yy"));

            style.addFormat("EEEE, MMMM dd yyyy", Collections.singletonList("EEEE, MMMM dd yyyy"));

            style.addFormat("EEEE, dd MMMM yyyy", Collections.singletonList("EEEE, dd MMMM yyyy"));

            style.addFormat("HH:mm", Collections.singletonList("HH:mm"));

            style.addFormat("[Dh]:mm a", Collections.singletonList("[Dh]:mm a"));
            style.setFormat("yyyy-MM-dd HH:mm");
            rec.addStamp(main);
        }
        list.add(rec);

        if (isKorean) {
            ShapeGroup simpleBorder = new ShapeGroup("simple_border");
            simpleBorder.setThumbnail(0, "stamp_thumbnail_49");
            simpleBorder.addColor(0xffffffff);
            simpleBorder.setRecolorable(true);

            {
                // Frame stamp with a single stroked border inset 2 and stroke width 5.
                TextStamp frame = new TextStamp("simple_border_frame", 0, 0);
                ShapeElement frame1 = new ShapeElement(context);
                frame1.setPaintStyle(Paint.Style.STROKE);
                frame1.setStrokeWidth(5);
                frame1.setColorIndex(1);
                frame1.setFillColor(0xffebf1ff);
                frame1.setLayoutMode(1);
                frame1.setLeftAnchor(new Layer.Anchor("anchor_parent", "_left", 2));
                frame1.setTopAnchor(new Layer.Anchor("anchor_parent", "_top", 2));
                frame1.setRightAnchor(new Layer.Anchor("anchor_parent", "_right", -2));
                frame1.setBottomAnchor(new Layer.Anchor("anchor_parent", "_bottom", -2));
                frame.addLayer(frame1);
                simpleBorder.addStamp(frame);
            }

            {
                TextStamp top = new TextStamp("simple_border", 12);
                top.setLocale(Locale.KOREAN);
                top.setHorizontalGravity(0);
                top.setVerticalGravity(2);
                top.setMarginLeft(8);
                top.setMarginTop(8);
                top.setMarginRight(8);
                top.setMarginBottom(8);
                top.setEnabled(true);

                TextLayer a = new TextLayer(context, "yyyy년 M월 d일");
                a.setId("simple_border_upper");
                a.setFormatted(true);
                a.setTextColor(Color.WHITE);
                a.setColorIndex(-1);
                a.setTextAlign(Paint.Align.LEFT);
                a.setAutoScale(false);
                a.setPositionY(24);
                a.setTextSize(42);
                a.setOutlineWidth(0.1f);
                a.setLetterSpacing(-0.03f);
                a.setStrokeJoin(Paint.Join.ROUND);
                a.setShadowRadius(0.3f);
                a.setShadowColor(0x66000000);
                a.setFontPath("fonts/kor_nanum_barun_gothic_light.ttf");
                top.addLayer(a);

                TextLayer b = new TextLayer(context, "a [Dh]시 m분");
                b.setId("simple_border_lower");
                b.setFormatted(true);
                b.setTextColor(Color.WHITE);
                b.setColorIndex(-1);
                b.setTextAlign(Paint.Align.LEFT);
                b.setAutoScale(false);
                b.setPositionY(77);
                b.setTextSize(44);
                b.setOutlineWidth(0.8f);
                b.setStrokeJoin(Paint.Join.ROUND);
                b.setShadowRadius(0.3f);
                b.setShadowColor(0x66000000);
                b.setFontPath("fonts/kor_nanum_barun_gothic_light.ttf");
                top.addLayer(b);

                // A 2-unit line centred on the gap between the two texts and spanning their
                // combined width.
                ShapeElement ELEMENT1 = new ShapeElement(context);
                ELEMENT1.setLayoutMode(1);
                ELEMENT1.setShapeSize(0, 2f);
                ELEMENT1.setFillColor(0x66000000);
                ELEMENT1.setColorIndex(-1);
                Layer.GroupLayer leftAnchor = new Layer.GroupLayer("_left");
                leftAnchor.addAnchors(new Layer.Anchor("simple_border_upper", "_left"),
                        new Layer.Anchor("simple_border_lower", "_left"));
                ELEMENT1.setLeftAnchor(leftAnchor);

                Layer.GroupLayer rightAnchor = new Layer.GroupLayer("_right");
                rightAnchor.addAnchors(new Layer.Anchor("simple_border_upper", "_right"),
                        new Layer.Anchor("simple_border_lower", "_right"));
                ELEMENT1.setRightAnchor(rightAnchor);

                Layer.GroupLayer middleAnchor = new Layer.GroupLayer("_middle");
                middleAnchor.addAnchors(new Layer.Anchor("simple_border_upper", "_bottom"),
                        new Layer.Anchor("simple_border_lower", "_top"));
                ELEMENT1.setCenterYAnchor(middleAnchor);

                top.addLayer(ELEMENT1);

                // Reuses the same three anchor objects as ELEMENT1 with height 1, so both lines
                // share one position. The thinner line is added second.
                ShapeElement ELEMENT2 = new ShapeElement(context);
                ELEMENT2.setLayoutMode(1);
                ELEMENT2.setShapeSize(0, 1f);
                ELEMENT2.setFillColor(0xffffffff);
                ELEMENT2.setColorIndex(-1);
                ELEMENT2.setLeftAnchor(leftAnchor);
                ELEMENT2.setRightAnchor(rightAnchor);
                ELEMENT2.setCenterYAnchor(middleAnchor);

                top.addLayer(ELEMENT2);

                TextStamp.TextStyle style = top.getStyle();
                style.setPositions(255);

                style.addFormat("yyyy년 M월 d일 a [Dh]시 m분", Arrays.asList("yyyy년 M월 d일", "a [Dh]시 m분"));
                style.addFormat("yyyy년 M월 d일(E) a [Dh]시 m분", Arrays.asList("yyyy년 M월 d일(E)", "a [Dh]시 m분"));
                style.addFormat("M월 d일 EEEE a [Dh]시 m분", Arrays.asList("M월 d일 EEEE", "a [Dh]시 m분"));

                style.addFormat("a [Dh]시 m분 yyyy년 M월 d일", Arrays.asList("a [Dh]시 m분", "yyyy년 M월 d일"));
                style.addFormat("a [Dh]시 m분 yyyy년 M월 d일(E)", Arrays.asList("a [Dh]시 m분", "yyyy년 M월 d일(E)"));
                style.addFormat("a [Dh]시 m분 M월 d일 EEEE", Arrays.asList("a [Dh]시 m분", "M월 d일 EEEE"));

                style.addFormat("yyyy년 M월 d일 [DD]", Arrays.asList("yyyy년 M월 d일", "[DD]"));
                style.addFormat("yyyy년 M월 d일(E) [DD]", Arrays.asList("yyyy년 M월 d일(E)", "[DD]"));
                style.addFormat("M월 d일 EEEE [DD]", Arrays.asList("M월 d일 EEEE", "[DD]"));

                style.addFormat("[DD] yyyy년 M월 d일", Arrays.asList("[DD]", "yyyy년 M월 d일"));
                style.addFormat("[DD] yyyy년 M월 d일(E)", Arrays.asList("[DD]", "yyyy년 M월 d일(E)"));
                style.addFormat("[DD] M월 d일 EEEE", Arrays.asList("[DD]", "M월 d일 EEEE"));

                style.addFormat("yyyy년 M월 d일 [DL]", Arrays.asList("yyyy년 M월 d일", "[DL]"));
                style.addFormat("yyyy년 M월 d일(E) [DL]", Arrays.asList("yyyy년 M월 d일(E)", "[DL]"));
                style.addFormat("M월 d일 EEEE [DL]", Arrays.asList("M월 d일 EEEE", "[DL]"));

                style.addFormat("[DL] yyyy년 M월 d일", Arrays.asList("[DL]", "yyyy년 M월 d일"));
                style.addFormat("[DL] yyyy년 M월 d일(E)", Arrays.asList("[DL]", "yyyy년 M월 d일(E)"));
                style.addFormat("[DL] M월 d일 EEEE", Arrays.asList("[DL]", "M월 d일 EEEE"));

                style.addFormat("yyyy년 M월 d일 [DK] '(1일부터 시작)'", Arrays.asList("yyyy년 M월 d일", "[DK]"));
                style.addFormat("yyyy년 M월 d일(E) [DK] '(1일부터 시작)'", Arrays.asList("yyyy년 M월 d일(E)", "[DK]"));
                style.addFormat("M월 d일 EEEE [DK] '(1일부터 시작)'", Arrays.asList("M월 d일 EEEE", "[DK]"));

                style.addFormat("[DK] '(1일부터 시작)' yyyy년 M월 d일", Arrays.asList("[DK]", "yyyy년 M월 d일"));
                style.addFormat("[DK] '(1일부터 시작)' yyyy년 M월 d일(E)", Arrays.asList("[DK]", "yyyy년 M월 d일(E)"));
                style.addFormat("[DK] '(1일부터 시작)' M월 d일 EEEE", Arrays.asList("[DK]", "M월 d일 EEEE"));

                style.addFormat("[DS] [DD]", Arrays.asList("[DS]", "[DD]"));
                style.addFormat("[DS] [DL]", Arrays.asList("[DS]", "[DL]"));
                style.addFormat("[DS] [DK] '(1일부터 시작)'", Arrays.asList("[DS]", "[DK]"));

                style.setFormat("yyyy년 M월 d일 a [Dh]시 m분");
                simpleBorder.addStamp(top);
            }
            list.add(simpleBorder);
        }

        ShapeGroup maskingTape = new ShapeGroup("masking_tape");
        maskingTape.setThumbnail(0, "stamp_thumbnail_50");
        maskingTape.addColor(0xffffffff);
        maskingTape.setRecolorable(true);
        {
            // A single enabled stamp whose patched-image frame is anchored to its own text layer.
            // It is rotated -6.
            TextStamp frame = new TextStamp("masking_tape", 0, 12);
            frame.setHorizontalGravity(0);
            frame.setVerticalGravity(0);
            frame.setMarginLeft(6);
            frame.setMarginTop(6);
            frame.setMarginRight(6);
            frame.setMarginBottom(6);
            frame.setRotation(-6);
            frame.setEnabled(true);

            PatchedImageElement frame1 = new PatchedImageElement(context, R.drawable.masking_tape_frame);
            frame1.setColorIndex(1);
            frame1.setLayoutMode(1);
            // The frame extends 18 past the text on each side and 12 above and below, so it grows
            // with the text's width.
            frame1.setLeftAnchor(new Layer.Anchor("masking_tape", "_left", -18));
            frame1.setTopAnchor(new Layer.Anchor("masking_tape", "_top", -12));
            frame1.setRightAnchor(new Layer.Anchor("masking_tape", "_right", 18));
            frame1.setBottomAnchor(new Layer.Anchor("masking_tape", "_bottom", 12));
            // The horizontal segments add up to 25 + 450 + 25 = 500. The vertical direction is a
            // single segment of 166.
            frame1.setHorizontalSegments(
                    new PatchedImageElement.Segment(0, 25, 15f),
                    new PatchedImageElement.Segment(1, 450),
                    new PatchedImageElement.Segment(0, 25, 15f));
            frame1.setVerticalSegments(new PatchedImageElement.Segment(1, 166));
            frame.addLayer(frame1);

            TextLayer a = new TextLayer(context, "yyyy MMMM d [Dh]:mm a");
            // The id equals the stamp name, and the frame's anchors look the layer up by this
            // string.
            a.setId("masking_tape");
            a.setFormatted(true);
            a.setTextColor(Color.WHITE);
            a.setColorIndex(-1);
            a.setTextAlign(Paint.Align.LEFT);
            a.setAutoScale(false);
            a.setPositionY(50);
            a.setTextSize(40);
            a.setStrokeJoin(Paint.Join.ROUND);
            a.setShadowRadius(0.4f);
            a.setShadowColor(0x44000000);
            a.setFontPath("fonts/kor_bm_yeonsung.ttf");
            frame.addLayer(a);

            TextStamp.TextStyle style = frame.getStyle();
            style.setPositions(255);

            style.addFormat("yyyy MMMM d [Dh]:mm a", Collections.singletonList("yyyy MMMM d [Dh]:mm a"));
            style.addFormat("d MMMM yyyy [Dh]:mm a", Collections.singletonList("d MMMM yyyy [Dh]:mm a"));
            style.addFormat("yyyy MMMM d H:mm", Collections.singletonList("yyyy MMMM d H:mm"));
            style.addFormat("d MMMM yyyy H:mm", Collections.singletonList("d MMMM yyyy H:mm"));

            style.addFormat("yyyy. M. d. [Dh]:mm a", Collections.singletonList("yyyy. M. d. [Dh]:mm a"));
            style.addFormat("yyyy. M. d. H:mm", Collections.singletonList("yyyy. M. d. H:mm"));
            style.addFormat("yy. M. d. [Dh]:mm a", Collections.singletonList("yy. M. d. [Dh]:mm a"));
            style.addFormat("yy. M. d. H:mm", Collections.singletonList("yy. M. d. H:mm"));

            style.addFormat("EEEE yyyy MMMM d [Dh]:mm a", Collections.singletonList("EEEE yyyy MMMM d [Dh]:mm a"));
            style.addFormat("EEEE d MMMM yyyy [Dh]:mm a", Collections.singletonList("EEEE d MMMM yyyy [Dh]:mm a"));
            style.addFormat("EEEE yyyy MMMM d H:mm", Collections.singletonList("EEEE yyyy MMMM d H:mm"));
            style.addFormat("EEEE d MMMM yyyy H:mm", Collections.singletonList("EEEE d MMMM yyyy H:mm"));

            style.addFormat("EEEE yyyy MMMM d", Collections.singletonList("EEEE yyyy MMMM d"));
            style.addFormat("EEEE d MMMM yyyy", Collections.singletonList("EEEE d MMMM yyyy"));
            style.addFormat("yyyy MMMM d", Collections.singletonList("yyyy MMMM d"));
            style.addFormat("d MMMM yyyy", Collections.singletonList("d MMMM yyyy"));
            style.addFormat("yyyy. M. d.", Collections.singletonList("yyyy. M. d."));
            style.addFormat("yy. M. d.", Collections.singletonList("yy. M. d."));
            style.addFormat("[Dh]:mm a", Collections.singletonList("[Dh]:mm a"));
            style.addFormat("H:mm", Collections.singletonList("H:mm"));

            style.addFormat("[DD]", Collections.singletonList("[DD]"));

            style.setFormat("yyyy MMMM d [Dh]:mm a");
            maskingTape.addStamp(frame);
        }
        list.add(maskingTape);

        // The private builders' results go after every inline group, with two_lines before the
        // Korean-only builders.
        list.add(createTwoLinesStamp(context));

        // The index label, the simple label and the two Korean StampStyle builders are added only
        // under a Korean locale. Daily, textured label and card are always added.
        if (isKorean) {
            list.add(createIndexLabelStamp(context));
            list.add(createSimpleLabelStamp(context));
            list.add(buildSimpleOhSquare(context));
            list.add(buildSubtitleBar(context));
        }

        list.add(buildDaily(context));
        list.add(buildTexturedLabel(context));
        list.add(buildCard(context));

        // Restore saved group colors and stamp styles, and save style changes from now on
        for (ShapeGroup i : list) {
            // Runs before each group's stamps are restored. Groups that were never saved, or whose
            // stored text is not a JSON object, keep their built values.
            loadGroup(context, i);

            for (TextStamp j : i.getItems()) {
                // Stamps not passed to setEnabled(true), such as the frame stamps, are handled
                // here only if isEnabled() reports true. Otherwise they get neither a restore nor
                // a listener.
                if (j.isEnabled()) {
                    String jsonString = PreferenceStore.getPreference(context, "stamp_" + j.getName());

                    // With no stored value, the preset style stays as built, but the listener
                    // below is still attached.
                    if (jsonString != null) {
                        Logger.logInfo(TAG, jsonString);
                        // The style object is filled from the stored JSON first, then applyStyle
                        // runs, so it works on the restored values.
                        j.getStyle().fromJson(jsonString);
                        j.applyStyle();
                    }

                    // The listener is attached only after restoring, so it plays no part in the
                    // restore above. Later changes write style.toJson() under "stamp_" plus the
                    // name passed in, the same key clearStampCache removes.
                    j.setListener((name, style) -> PreferenceStore.putPreference(context, "stamp_" + name, style.toJson()));
                }
            }
        }
        return list;
    }
}
