package com.solridex.stampy;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solridex.stampy.sticker.Layer;
import com.solridex.stampy.sticker.ShapeElement;
import com.solridex.stampy.sticker.ShapeGroup;
import com.solridex.stampy.sticker.TextLayer;
import com.solridex.stampy.sticker.TextStamp;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class StampPresets {

    private static final String TAG = "t4";

    // removes the cached preferences of the group and of each of its stamps; does nothing if group is null
    public static void clearStampCache(Context context, ShapeGroup group) {
        if(group == null) return;
        // The key is built by string concatenation, so a null group name gives the key
        // "stamp_group_null" rather than an exception.
        PreferenceStore.removePreference(context, "stamp_group_" + group.getName());
        List<TextStamp> stamps = group.getItems();
        if(stamps != null) {
            for (TextStamp stamp : stamps) {
                // Null entries and unnamed stamps are skipped so one bad item does not stop the
                // remaining keys from being removed.
                if(stamp == null || stamp.getName() == null) continue;
                PreferenceStore.removePreference(context, "stamp_" + stamp.getName());
            }
        }
    }

    // returns null if the stored list is missing or can't be parsed
    public static List<String> loadFavoriteStamps(Context context) {
        List<String> ids = null;
        // Any exception is swallowed here, not only a parse error, so callers never see a failure
        // and must treat null as "nothing stored".
        try {
            String json = PreferenceStore.getPreference(context, "stamp_favorite_list");
            // The anonymous TypeToken subclass keeps the List<String> type at runtime, which
            // erasure would otherwise drop, so Gson knows the target element type.
            Type t = new TypeToken<List<String>>() {}.getType();
            ids = new Gson().fromJson(json, t);
        } catch(Exception e) {}

        return ids;
    }
    private static ShapeGroup createTwoLinesStamp(Context context) {
        ShapeGroup group = new ShapeGroup("two_lines");
        group.setGroupInfo(0, "stamp_thumbnail_51");
        group.setOrder(-1);
        group.setHidden(true);
        TextStamp stamp = new TextStamp("two_lines", 24.0f);
        stamp.setHorizontalAlign(0);
        stamp.setVerticalAlign(2);
        stamp.setMarginLeft(8.0f);
        stamp.setMarginRight(8.0f);
        stamp.setMarginTop(8.0f);
        stamp.setMarginBottom(8.0f);
        stamp.setEnabled(true);
        {
            // The ids "first_text", "second_text" and "third_text" are the strings the
            // Layer.Anchor objects below refer to; renaming one means changing every anchor that
            // names it.
            TextLayer textLayer = new TextLayer(context, "EEEE");
            textLayer.setId("first_text");
            textLayer.setAutoMargin(true);
            textLayer.setCaseMode(1);
            textLayer.setColor(Color.WHITE);
            textLayer.setOrder(1);
            textLayer.setAlignment(Paint.Align.LEFT);
            textLayer.setVisible(false);
            // The three lines step down by 24: offsets 26, 50 and 74, each at font size 28.
            textLayer.setVerticalOffset(26.0f);
            textLayer.setFontSize(28.0f);
            textLayer.setStrokeJoin(Paint.Join.ROUND);
            textLayer.setStrokeWidth(1.0f);
            textLayer.setFontFamily("fonts/kor_nanum_barun_gothic_light.ttf");
            stamp.addLayer(textLayer);
        }
        {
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
        final Layer.GroupLayer groupRight = new Layer.GroupLayer("_right", 1.0f);
        groupRight.addChildren(new Layer.Anchor("first_text", "_right"),
                new Layer.Anchor("second_text", "_right"),
                new Layer.Anchor("third_text", "_right"));
        // groupTop is 4 above the first line's top and groupBottom is 1 below the third line's
        // bottom. Each of the two rules uses one of them.
        final Layer.Anchor groupTop = new Layer.Anchor("first_text", "_top", -4.0f);
        final Layer.Anchor groupBottom = new Layer.Anchor("third_text", "_bottom", 1.0f);
        {
            ShapeElement layer = new ShapeElement(context);
            layer.setRenderPass(1);
            // Only the height, 1.4, is given. Left and right come from the anchors set below.
            layer.setSize(0.0f, 1.4f);
            layer.setColor(Color.WHITE);
            layer.setOrder(1);
            layer.setLeftAnchor(groupLeft);
            layer.setRightAnchor(groupRight);
            layer.setBottomAnchor(groupTop);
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
            layer.setSizeAnchor(groupBottom);
            stamp.addLayer(layer);
        }

        TextStamp.TextStyle style = stamp.getStyle();
        style.addFlags(255);
        // Every entry here lists three parts, one for each of the three text layers, in the order
        // first_text, second_text, third_text.
        style.putFormat("EEEE yyyy. M. d. [Dh]:mm a", Arrays.asList("EEEE", "yyyy. M. d.", "[Dh]:mm a"));
        style.putFormat("EEEE d MMM yyyy [Dh]:mm a", Arrays.asList("EEEE", "d MMM yyyy", "[Dh]:mm a"));
        style.putFormat("EEEE d M yyyy [Dh]:mm a", Arrays.asList("EEEE", "d M yyyy", "[Dh]:mm a"));
        style.putFormat("EEEE MMM d, yyyy [Dh]:mm a", Arrays.asList("EEEE", "MMM d, yyyy", "[Dh]:mm a"));
        style.putFormat("EEEE M d, yyyy [Dh]:mm a", Arrays.asList("EEEE", "M d, yyyy", "[Dh]:mm a"));
        style.putFormat("EEEE yyyy MMM d [Dh]:mm a", Arrays.asList("EEEE", "yyyy MMM d", "[Dh]:mm a"));
        style.putFormat("EEEE yyyy M d [Dh]:mm a", Arrays.asList("EEEE", "yyyy M d", "[Dh]:mm a"));
        style.putFormat("[DD] yyyy. M. d. [Dh]:mm a", Arrays.asList("[DD]", "yyyy. M. d.", "[Dh]:mm a"));
        style.putFormat("[DD] d MMM yyyy [Dh]:mm a", Arrays.asList("[DD]", "d MMM yyyy", "[Dh]:mm a"));
        style.putFormat("[DD] d M yyyy [Dh]:mm a", Arrays.asList("[DD]", "d M yyyy", "[Dh]:mm a"));
        style.putFormat("[DD] MMM d, yyyy [Dh]:mm a", Arrays.asList("[DD]", "MMM d, yyyy", "[Dh]:mm a"));
        style.putFormat("[DD] M d, yyyy [Dh]:mm a", Arrays.asList("[DD]", "M d, yyyy", "[Dh]:mm a"));
        style.putFormat("[DD] yyyy MMM d [Dh]:mm a", Arrays.asList("[DD]", "yyyy MMM d", "[Dh]:mm a"));
        style.putFormat("[DD] yyyy M d [Dh]:mm a", Arrays.asList("[DD]", "yyyy M d", "[Dh]:mm a"));
        // The default is the first key registered above and must match it character for character.
        style.setFormat("EEEE yyyy. M. d. [Dh]:mm a");

        group.addItem(stamp);
        return group;
    }

    private static ShapeGroup createIndexLabelStamp(Context context) {
        ShapeGroup group = new ShapeGroup("index_label");
        group.setGroupInfo(0, "stamp_thumbnail_52");
        // One parsed color is shared by both stroked frames and the middle divider, so changing it
        // recolors all three.
        int color = Color.parseColor("#E91E63");
        group.setOrder(color);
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
            // The fill is padded 14 on the left, right and top and 12 below the second line. The
            // frames below use 6/6/6/4 and 10/10/10/8, so the fill reaches past both of them.
            final Layer.GroupLayer groupLeft = new Layer.GroupLayer("_left", -14.0f);
            groupLeft.addChildren(new Layer.Anchor("first_text", "_left"),
                    new Layer.Anchor("second_text", "_left"));
            final Layer.GroupLayer groupRight = new Layer.GroupLayer("_right", 14.0f);
            groupRight.addChildren(new Layer.Anchor("first_text", "_right"),
                    new Layer.Anchor("second_text", "_right"));
            final Layer.Anchor groupTop = new Layer.Anchor("first_text", "_top", -14.0f);
            final Layer.Anchor groupBottom = new Layer.Anchor("second_text", "_bottom", 12.0f);

            // This fill is added before the text layers it anchors to and refers to them only by
            // id.
            ShapeElement layer = new ShapeElement(context);
            layer.setRenderPass(1);
            layer.setSize(0.0f, 0.0f);
            // #DDFFFFFF is ARGB. Alpha 0xDD is 221 of 255, so this is white at about 87% opacity.
            layer.setColor(Color.parseColor("#DDFFFFFF"));
            layer.setOrder(-1);
            layer.setStyle(Paint.Style.FILL);
            layer.setLeftAnchor(groupLeft);
            layer.setRightAnchor(groupRight);
            layer.setBottomAnchor(groupTop);
            layer.setSizeAnchor(groupBottom);
            stamp.addLayer(layer);
        }
        {
            TextLayer textLayer = new TextLayer(context, "yyyy년 M월 d일");
            textLayer.setId("first_text");
            textLayer.setAutoMargin(true);
            textLayer.setCaseMode(1);
            textLayer.setColor(Color.parseColor("#465362"));
            textLayer.setOrder(-1);
            textLayer.setAlignment(Paint.Align.RIGHT);
            textLayer.setVisible(false);
            // The two lines are 24 apart: offsets 38 and 62 at font size 20.
            textLayer.setVerticalOffset(38.0f);
            textLayer.setFontSize(20.0f);
            textLayer.setFontFamily("fonts/kor_bm_euljiro.ttf");
            stamp.addLayer(textLayer);
        }
        {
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
            layer.setColor(color);
            layer.setOrder(1);
            layer.setStyle(Paint.Style.STROKE);
            layer.setStrokeWidth(1.0f);
            layer.setCornerRadius(2.0f);
            layer.setLeftAnchor(groupLeft);
            layer.setRightAnchor(groupRight);
            layer.setBottomAnchor(groupTop);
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
            // The center anchor groups first_text's bottom with second_text's top, so the divider
            // follows the gap between the two lines.
            final Layer.GroupLayer groupCenter = new Layer.GroupLayer("_middle");
            groupCenter.addChildren(new Layer.Anchor("first_text", "_bottom"),
                    new Layer.Anchor("second_text", "_top"));

            ShapeElement layer = new ShapeElement(context);
            layer.setRenderPass(1);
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
            layer.setColor(color);
            layer.setOrder(1);
            layer.setStyle(Paint.Style.STROKE);
            layer.setStrokeWidth(2.0f);
            layer.setCornerRadius(4.0f);
            layer.setLeftAnchor(groupLeft);
            layer.setRightAnchor(groupRight);
            layer.setBottomAnchor(groupTop);
            layer.setSizeAnchor(groupBottom);
            stamp.addLayer(layer);
        }
        TextStamp.TextStyle style = stamp.getStyle();
        style.addFlags(255);
        // Every entry splits into two parts, one for first_text and one for second_text. The time
        // part comes first in some entries and second in others, so neither layer has a fixed
        // role.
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
        // The quoted '(1일부터 시작)' is a literal that appears only in the key. The [DK] part handed
        // to the layer leaves it out.
        style.putFormat("yyyy년 M월 d일 [DK] '(1일부터 시작)'", Arrays.asList("yyyy년 M월 d일", "[DK]"));
        style.putFormat("yyyy년 M월 d일(E) [DK] '(1일부터 시작)'", Arrays.asList("yyyy년 M월 d일(E)", "[DK]"));
        style.putFormat("M월 d일 EEEE [DK] '(1일부터 시작)'", Arrays.asList("M월 d일 EEEE", "[DK]"));
        style.putFormat("[DK] '(1일부터 시작)' yyyy년 M월 d일", Arrays.asList("[DK]", "yyyy년 M월 d일"));
        style.putFormat("[DK] '(1일부터 시작)' yyyy년 M월 d일(E)", Arrays.asList("[DK]", "yyyy년 M월 d일(E)"));
        style.putFormat("[DK] '(1일부터 시작)' M월 d일 EEEE", Arrays.asList("[DK]", "M월 d일 EEEE"));
        // These entries split into two bracketed tokens with no date pattern at all.
        style.putFormat("[DS] [DD]", Arrays.asList("[DS]", "[DD]"));
        style.putFormat("[DS] [DL]", Arrays.asList("[DS]", "[DL]"));
        style.putFormat("[DS] [DK] '(1일부터 시작)'", Arrays.asList("[DS]", "[DK]"));
        style.setFormat("yyyy년 M월 d일 a [Dh]시 m분");

        group.addItem(stamp);
        return group;
    }

    private static ShapeGroup createSimpleLabelStamp(Context context) {
        ShapeGroup group = new ShapeGroup("simple_label");
        group.setGroupInfo(0, "stamp_thumbnail_53");
        group.setOrder(-1);
        group.setHidden(true);
        // Size 4.2 and margins of 1.2 to 1.6 are far smaller than the 24 and 8 of the other
        // presets. This is the only preset that calls setMarginsScaled(true).
        TextStamp stamp = new TextStamp("simple_label", 4.2f);
        stamp.setLocale(Locale.KOREAN);
        stamp.setHorizontalAlign(2);
        stamp.setVerticalAlign(0);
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
            // These anchors target the text layer by its id "simple_label", which equals the stamp
            // name. The fill reaches 60 past the text on each side and 30 above and below it.
            layer.setLeftAnchor(new Layer.Anchor("simple_label", "_left", -60.0f));
            layer.setRightAnchor(new Layer.Anchor("simple_label", "_right", 60.0f));
            layer.setBottomAnchor(new Layer.Anchor("simple_label", "_top", -30.0f));
            layer.setSizeAnchor(new Layer.Anchor("simple_label", "_bottom", 30.0f));
            stamp.addLayer(layer);
        }
        {
            TextLayer textLayer = new TextLayer(context, "yyyy년 M월 d일 a [Dh]시 m분");
            // This id must stay equal to the anchor target strings used by the fill above.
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
        // With a single text layer, no format needs splitting, so addFormat registers each whole
        // string instead of putFormat with parts.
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
        // Each alias pairs the key that carries the quoted literal with the same key without it.
        style.addFormatAlias("yyyy년 M월 d일 [DK] '(1일부터 시작)'", "yyyy년 M월 d일 [DK]");
        style.addFormatAlias("yyyy년 M월 d일(E) [DK] '(1일부터 시작)'", "yyyy년 M월 d일(E) [DK]");
        style.addFormatAlias("M월 d일 EEEE [DK] '(1일부터 시작)'", "M월 d일 EEEE [DK]");
        style.addFormat("[DS] [DD]");
        style.addFormat("[DS] [DL]");
        style.addFormatAlias("[DS] [DK] '(1일부터 시작)'", "[DS] [DK]");
        style.setFormat("yyyy년 M월 d일 a [Dh]시 m분");

        group.addItem(stamp);
        return group;
    }
}
