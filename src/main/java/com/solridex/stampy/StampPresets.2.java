package com.solridex.stampy;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import com.solridex.stampy.stamp.layer.BaseLayer;
import com.solridex.stampy.stamp.layer.ImageLayer;
import com.solridex.stampy.sticker.Layer;
import com.solridex.stampy.stamp.layer.ShapeLayer;
import com.solridex.stampy.stamp.layer.StampStyle;
import com.solridex.stampy.sticker.TextLayer;
import com.solridex.stampy.stamp.layer.TextRowLayer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

// Builders for several built-in stamp presets and the lookup of a style name by index.
public class StampPresets {

    /**
     * Builds one base layer with three text rows: a top line, the layer named "main", and a row
     * that sits under "main" and lines up with its right edge. The strings passed to each
     * TextLayer are the pieces of the default format, in the same order.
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
                // The row layer below finds this layer by the name "main". Keep the name and both
                // anchor strings in step.
                TextLayer layer = new TextLayer(context, "M월 d일");
                {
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
                // Puts two text layers side by side, 8 apart. The am/pm marker is drawn at 20
                // against 48 for the time, so the row mixes two sizes.
                TextRowLayer layer = new TextRowLayer(context, 0);
                layer.setTextLayers(amPm, hHmm);
                {
                    layer.setAntiAlias(true);
                    layer.setSpacing(8);
                    layer.setGravity(1);
                    // Starts 3 above the bottom of "main" and ends 1 short of its right edge, so
                    // the row tucks in under the date.
                    layer.setTopAnchor(new Layer.Anchor("main", "_bottom", -3));
                    layer.setRightAnchor(new Layer.Anchor("main", "_right", -1));
                }
                baseLayer.addLayer(layer);
            }

            // Each format string is its pieces joined by single spaces. Each piece list has one
            // entry per text slot in this stamp: four here, with the two-layer row counted as two.
            // The default must be one of the added formats and matches the texts the layers are
            // built with.
            BaseLayer.TextStyle textStyle = baseLayer.getTextStyle();
            textStyle.setLanguages(0x12);
            textStyle.addFormat("EEEE M월 d일 a [Dh]:mm", Arrays.asList("EEEE", "M월 d일", "a", "[Dh]:mm"));
            textStyle.addFormat("yyyy년 M월 d일 a [Dh]:mm", Arrays.asList("yyyy년", "M월 d일", "a", "[Dh]:mm"));
            textStyle.addFormat("[DD] M월 d일 a [Dh]:mm", Arrays.asList("[DD]", "M월 d일", "a", "[Dh]:mm"));
            textStyle.setDefaultFormat("EEEE M월 d일 a [Dh]:mm");
            style.addLayer(baseLayer);
        }
        return style;
    }

    /**
     * Builds a background pill with a coloured frame and a coloured block behind the weekday. The
     * block's right edge is measured from the "tag" text, so it widens and narrows with that text.
     */
    private static StampStyle buildSubtitleBar(Context context) {
        String id = "subtitle_bar";
        StampStyle style = new StampStyle(id);
        style.setThumbnail(0, "stamp_thumbnail_55");
        style.setDefaultColor(Color.WHITE);
        style.setHasBackground(true);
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
                // -1 as an ARGB int is 0xFFFFFFFF, which is opaque white, the same value as
                // Color.WHITE.
                layer.setFillColor(-1);
                layer.setSizeMode(-1);
                layer.setCornerRadius(50);
                layer.setSize(0, 0);
                baseLayer.addLayer(layer);
            }
            {
                // Same corner radius as the fill above, so the stroke follows its rounded outline.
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
                layer.setLeftAnchor(new Layer.Anchor("anchor_parent", "_left"));
                layer.setTopAnchor(new Layer.Anchor("anchor_parent", "_top"));
                // "tag" is the weekday text added further down. The reference is by name, so it
                // does not depend on that layer being added first.
                layer.setRightAnchor(new Layer.Anchor("tag", "_right", 50));
                layer.setBottomAnchor(new Layer.Anchor("anchor_parent", "_bottom"));
                baseLayer.addLayer(layer);
            }

            {
                TextLayer layer = new TextLayer(context, "E");
                {
                    // Two layers depend on this name: the coloured block and the date text.
                    // Renaming it breaks both.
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
                    // Starts 100 right of the weekday text and stops 60 inside the parent's right
                    // edge, so the date sits between the block and the frame.
                    layer.setLeftAnchor(new Layer.Anchor("tag", "_right", 100));
                    layer.setRightAnchor(new Layer.Anchor("anchor_parent", "_right", -60));
                }
                baseLayer.addLayer(layer);
            }

            // Each format has exactly two pieces: a weekday part for "tag" and the rest for the
            // date layer. Formats come in groups of four per weekday form, with and without the
            // year and with and without the time.
            BaseLayer.TextStyle textStyle = baseLayer.getTextStyle();
            textStyle.setLanguages(0x10, 0x11, 0x12);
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
            // The only format here with neither a date nor a time pattern in its second piece. It
            // still keeps the two-piece shape the two text layers expect.
            textStyle.addFormat("[DD] [DS]", Arrays.asList("[DD]", "[DS]"));
            textStyle.setDefaultFormat("E yyyy년 M월 d일 a [Dh]:mm");
            style.addLayer(baseLayer);
        }
        return style;
    }

    /**
     * Builds a translucent backing, a thin frame, a large day number and a smaller year and month
     * line under it.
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
                // Alpha 0x30 is 48 of 255, about 19% opaque black, so the photo shows through the
                // backing.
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
                // Insets of 4 on the left and top and -4 on the right and bottom pull each edge 4
                // inward, so the frame sits inside the backing.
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
                    // 28 * 0.4 gives a text size of 11.2, much smaller than the 72 of the day
                    // number above.
                    layer.setTextSize(28 * 0.4f);
                    layer.setTypefaceStyle(1);
                    layer.setOutlineWidth(0.2f);
                    layer.setOutlineJoin(Paint.Join.ROUND);
                    layer.setFontPath("fonts/OpenSans-Bold.ttf");
                }
                baseLayer.addLayer(layer);
            }

            // Two pieces per format: the day number, then the line below it.
            BaseLayer.TextStyle textStyle = baseLayer.getTextStyle();
            textStyle.setLanguages(0xff);
            textStyle.addFormat("d yyyy MMMM", Arrays.asList("d", "yyyy MMMM"));
            textStyle.addFormat("d MMMM", Arrays.asList("d", "MMMM"));
            textStyle.addFormat("d EEEE", Arrays.asList("d", "EEEE"));
            textStyle.setDefaultFormat("d yyyy MMMM");
            style.addLayer(baseLayer);
        }
        return style;
    }

    /**
     * Builds three black bars, each sized from one named text row, then punches the text and a
     * texture out of them.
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
                // Offsets widen the bar by 1.8 on each side and trim 9 off the top and 5.4 off the
                // bottom of the text box. For example, a row 100 wide and 40 tall gives a bar
                // 103.6 wide and 25.6 tall. The same offsets are repeated for "second" and
                // "third", so the bars stay alike.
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
                    layer.setPositionY(15.8f);
                    layer.setTextAlign(Paint.Align.LEFT);
                    // Padding is left out of the text box, so the bar offsets above are measured
                    // from tighter bounds.
                    layer.setIncludePadding(false);
                    layer.setAntiAlias(true);
                    layer.setTextColor(-1);
                    layer.setSizeMode(1);
                    // DST_OUT clears what is already drawn wherever this text is drawn. The white
                    // colour only serves as coverage, and the text appears as a cut-out of
                    // whatever lies under it.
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

            // Collects the left edges of all three named rows with an offset of -18. The right
            // group below uses +18, so the texture's width follows the rows rather than any single
            // one.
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
            // Also drawn with DST_OUT, so the texture erases parts of the bars instead of painting
            // over them.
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

            // Every format has three pieces, one for each of "first", "second" and "third", in
            // that order.
            BaseLayer.TextStyle textStyle = baseLayer.getTextStyle();
            textStyle.setLanguages(0xff);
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
     * Builds a rounded card with a stencil month cut out of it and three lines of text below.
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
                // This is the only shape in the file with a fixed size (80 by 100). The text
                // positions below fall inside that height.
                layer.setSize(80, 100);
                layer.setCornerRadius(12);
                baseLayer.addLayer(layer);
            }
            {
                TextLayer layer = new TextLayer(context, "MMM");
                {
                    layer.setPositionY(15);
                    layer.setPositionX(-15);
                    layer.setAntiAlias(true);
                    layer.setTextColor(-1);
                    layer.setSizeMode(-1);
                    // DST_OUT makes the month a hole through the card fill rather than white text.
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

            // Four pieces per format, matching the four text layers in order. The first piece is
            // either a month form or a weekday form, so the cut-out slot can show either.
            BaseLayer.TextStyle textStyle = baseLayer.getTextStyle();
            textStyle.setLanguages(0xff);
            // "MMM" appears twice: once as the cut-out piece and once inside the date line. Each
            // occurrence is a separate piece.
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
     * Maps a position in the fixed list below to a style name. The list is rebuilt on every call,
     * so the order of the add calls is the index mapping. Negative or too-large indexes fall back
     * to "empty" instead of throwing.
     */
    public static String getStyleName(int index) {
        List<String> styleNameList = new ArrayList<>();
        {
            styleNameList.add("empty");
            // When this flag is set, "test" takes index 1 and every later name moves up by one.
            // For example, index 1 is "seven_segment" when the flag is unset and "test" when it is
            // set. Stored indexes only line up if the flag has the same value when they are read
            // back.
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
        // Without "test" the list holds 33 names, so 0..32 are valid; with it, 0..33. Index 33
        // therefore gives "empty" in one case and "vintage_stamp_01" in the other.
        if (index < 0 || index >= styleNameList.size()) {
            return "empty";
        }
        return (styleNameList.get(index));
    }

}
