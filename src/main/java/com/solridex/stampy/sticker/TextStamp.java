/*
 * A stamp made of layers drawn into a rect, plus an optional user-editable TextStyle. draw seeds
 * an anchor map with the rect's edges and rotates the canvas about the rect centre. It lets every
 * layer publish its bounds, then resolves pass-1 anchors. Each layer is drawn with a colour picked
 * from indexes by its order, or through an offscreen Porter-Duff blend. Once the stamp is enabled,
 * getStyle lazily builds the style from the stamp's alignment, scale and colour index. applyStyle
 * copies an edited style back into the stamp and its text layers, then notifies the listener.
 */
package com.solridex.stampy.sticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.joda.time.LocalDateTime;

public class TextStamp {

    private final String name;
    @Expose
    private final List<Layer> layers = new ArrayList<>();
    /**
     * Handed to text layers only when they are added, so setLocale does not reach layers already
     * added.
     */
    private Locale locale = Locale.US;
    private StyleListener listener;
    /**
     * getStyle returns null and applyStyle does nothing while this is false.
     */
    private boolean enabled = false;
    private TextStyle style;
    @Expose
    private float spacing = 0;
    /**
     * Given to auto-margin layers on each draw; null leaves them on the current time.
     */
    private Date date;

    private final float baseWidth;
    private final float baseHeight;

    @Expose
    private int horizontalAlign = 1;
    @Expose
    private int verticalAlign = 1;

    @Expose
    private float marginLeft = 0;
    @Expose
    private float marginTop = 0;
    @Expose
    private float marginRight = 0;
    @Expose
    private float marginBottom = 0;

    @Expose
    private float scale;
    private boolean marginsScaled = false;
    /**
     * The colour value that seeds the style's colour and is overwritten from it in applyStyle.
     */
    private int index;
    private int alpha = 0;
    /**
     * Degrees the stamp is turned about the centre of its rect when drawn.
     */
    private float rotation = 0;

    public static class TextStyle {
        /**
         * Allowed packed positions; setPosition ignores values not in this set.
         */
        private final Set<Integer> flags = new HashSet<>();
        /**
         * Keeps insertion order, so the first key added is the default format; each key maps to
         * the texts given to auto-margin text layers.
         */
        private final Map<String, List<String>> formats = new LinkedHashMap<>();
        private final int packed;
        private final Locale locale;
        private int position;
        private float scale;
        private String format;
        private int color;

        TextStyle(int packed, float scale, Locale locale) {
            // Seeding flags with the initial packed value keeps the starting position valid for
            // setPosition.
            flags.add(this.packed = this.position = packed);
            this.scale = scale;
            this.color = 0;
            this.locale = locale;
        }

        public static int unpackHorizontal(int packed) {
            return (packed >> 4) & 0xF;
        }

        public static int unpackVertical(int packed) {
            return packed & 0xF;
        }

        // horizontal alignment in the high nibble, vertical in the low one
        public static int pack(int hAlign, int vAlign) {
            // For example, pack(2, 1) is 0x21 = 33, and unpackHorizontal(33) = 2,
            // unpackVertical(33) = 1. Each value must fit in four bits, or it spills into the
            // other half or is lost.
            int packed = 0;
            packed |= hAlign << 4;
            packed |= vAlign;
            return packed;
        }

        public void addFormat(String value) {
            putFormat(value, Collections.singletonList(value));
        }

        public void addFormatAlias(String value, String alias) {
            putFormat(value, Collections.singletonList(alias));
        }

        public void putFormat(String value, List<String> aliases) {
            // Putting an existing key again replaces its texts but keeps its original place in the
            // order.
            formats.put(value, aliases);
        }

        public void addFormat(String value, List<String> aliases) { putFormat(value, aliases); }

        public void setPositions(int... positions) { addFlags(positions); }

        public void addFlags(int... gravity) {
            // On 0xFF the loop stops, so flags listed after it in the same call are not added.
            for (int flag : gravity) {
                if (flag == 0xFF) {
                    // 0xFF allows every combination of horizontal and vertical alignment 0..2
                    flags.add(0);
                    flags.add(16);
                    flags.add(32);
                    flags.add(1);
                    flags.add(17);
                    flags.add(33);
                    flags.add(2);
                    flags.add(18);
                    flags.add(34);
                    break;
                }
                flags.add(flag);
            }
        }

        public int getColor() {
            return color;
        }

        public String getFormat() {
            return format;
        }

        List<String> getFormatValues() {
            // Picks the first key lazily when no format was chosen; returns null when there are no
            // formats.
            if (format == null) {
                final List<String> names = getFormatNames();
                if (names != null && names.size() > 0)
                    format = names.get(0);
            }
            return formats.get(format);
        }

        public int getPacked() {
            return packed;
        }

        public String toJson() {
            final JsonObject root = new JsonObject();
            root.addProperty("scale", scale);
            root.addProperty("position", position);
            root.addProperty("color", color);
            root.addProperty("format", format);
            return new Gson().toJson(root);
        }

        public Locale getLocale() {
            return locale;
        }

        public int getPosition() {
            return position;
        }

        public float getScale() {
            return scale;
        }

        public List<String> getFormatNames() {
            if (formats.size() > 0) {
                final String[] names = new String[formats.size()];
                formats.keySet().toArray(names);
                return Arrays.asList(names);
            }
            return null;
        }

        public boolean hasFlag(int pos) {
            return flags.contains(pos);
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setFormat(String format) {
            final List<String> values = formats.get(format);
            // A key mapped to an empty list is treated as unknown as well.
            if (values == null || values.size() <= 0) {
                // not a known key: look for the pattern that renders the sample date as the given text
                final LocalDateTime dateTime = new LocalDateTime(2018, 12, 31, 23, 59);
                boolean matched = false;
                final Iterator<String> iterator = formats.keySet().iterator();
                while (!matched && iterator.hasNext()) {
                    final String candidateFormat = iterator.next();
                    final String rendered;
                    try {
                        // Keys that are not valid date patterns throw and are skipped. The first
                        // key in insertion order whose rendering equals the text wins; with no
                        // match, the previous format stays.
                        rendered = dateTime.toString(candidateFormat, Locale.US);
                    } catch (Exception e) {
                        continue;
                    }
                    if (rendered != null && rendered.equals(format)) {
                        this.format = candidateFormat;
                        matched = true;
                    }
                }
            } else {
                this.format = format;
            }
            // Falls back to the first key, so a format is set whenever any exist.
            if (this.format == null) {
                final List<String> names = getFormatNames();
                if (names != null && names.size() > 0)
                    this.format = names.get(0);
            }
        }

        public void fromJson(String json) {
            JsonObject root = null;
            // Malformed JSON, missing keys and values of the wrong type are each ignored, leaving
            // the current field unchanged.
            try {
                root = new JsonParser().parse(json).getAsJsonObject();
            } catch (Exception ignored) {
            }
            if (root != null) {
                JsonElement value = root.get("scale");
                if (value != null) {
                    try {
                        setScale(value.getAsFloat());
                    } catch (Exception ignored) {
                    }
                }
                // Goes through setPosition, so a position outside the allowed flags is dropped.
                if ((value = root.get("position")) != null) {
                    try {
                        setPosition(value.getAsInt());
                    } catch (Exception ignored) {
                    }
                }
                if ((value = root.get("color")) != null) {
                    try {
                        setColor(value.getAsInt());
                    } catch (Exception ignored) {
                    }
                }
                // Applied last and through setFormat, so either a key or its rendered sample text
                // is accepted.
                if ((value = root.get("format")) != null) {
                    try {
                        setFormat(value.getAsString());
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        public void setPosition(int pos) {
            // Only allowed positions are kept; pack(0, 2) = 2 is rejected unless it was added by
            // addFlags or was the initial value.
            if (hasFlag(pos))
                this.position = pos;
        }

        public void setScale(float scale) {
            this.scale = scale;
        }
    }

    /**
     * Square stamp: both base sides equal base, and scale starts at 1.
     */
    public TextStamp(String name, float base) {
        this.name = name;
        this.scale = 1;
        this.baseWidth = base;
        this.baseHeight = base;
        this.index = 0;
    }

    public TextStamp(String name, float width, float height) {
        this.name = name;
        this.scale = 1;
        this.baseWidth = width;
        this.baseHeight = height;
        this.index = 0;
    }

    public void setMarginRight(float marginRight) {
        this.marginRight = marginRight;
    }

    public void setMarginsScaled(boolean marginsScaled) {
        this.marginsScaled = marginsScaled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setVerticalAlign(int verticalAlign) {
        this.verticalAlign = verticalAlign;
    }

    public void setHorizontalGravity(int hAlign) { setHorizontalAlign(hAlign); }

    public void setVerticalGravity(int vAlign) { setVerticalAlign(vAlign); }

    public void setLockMode(int alpha) { setAlpha(alpha); }

    public void setRotation(float rotation) { this.rotation = rotation; }

    public void addLayer(Layer layer) {
        if (layer instanceof TextLayer) {
            ((TextLayer) layer).setLocale(locale);
        }
        layers.add(layer);
    }

    public synchronized void applyStyle() {
        if (!isEnabled() || style == null) return;
        // Unpacks the style position into both alignments and maps horizontal 0 to LEFT, 2 to
        // RIGHT and anything else to CENTER. It copies scale and colour into the stamp, then hands
        // the chosen format's texts to auto-margin text layers and label-layout items in list
        // order.
        final int packed = style.getPosition();
        setHorizontalAlign(TextStyle.unpackHorizontal(packed));
        setVerticalAlign(TextStyle.unpackVertical(packed));
        final Paint.Align align;
        switch (horizontalAlign) {
            case 0:
                align = Paint.Align.LEFT;
                break;
            case 2:
                align = Paint.Align.RIGHT;
                break;
            default:
                align = Paint.Align.CENTER;
                break;
        }
        setScale(style.getScale());
        setIndex(style.getColor());
        final List<String> formatValues = style.getFormatValues();
        final int count = formatValues == null ? 0 : formatValues.size();
        // One counter is shared by standalone text layers and label items, so texts are consumed
        // across both; with two texts and three auto-margin layers, the third keeps its text.
        int autoLabelNumber = 0;
        for (Layer layer : layers) {
            if (layer instanceof TextLayer) {
                final TextLayer textLayer = (TextLayer) layer;
                // Alignment is set only on layers whose isVisible() returns false.
                if (!textLayer.isVisible()) textLayer.setAlignment(align);

                if (textLayer.isAutoMargin() && autoLabelNumber < count) {
                    textLayer.setText(formatValues.get(autoLabelNumber++));
                }
            } else if (layer instanceof LabelLayout) {
                final LabelLayout labelLayout = (LabelLayout) layer;
                if (!labelLayout.isVisible()) labelLayout.setAlign(align);
                for (TextLayer textLayer : labelLayout.getItems()) {
                    if (textLayer.isAutoMargin() && autoLabelNumber < count) {
                        textLayer.setText(formatValues.get(autoLabelNumber++));
                    }
                }
            }
        }
        // The listener hears about the change after the stamp and its layers are updated.
        if (listener != null) listener.onStyleChanged(name, style);
    }

    public void draw(Canvas canvas, RectF rect, int[] indexes, boolean force) {
        final Paint blendPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
        final List<Layer> sortedLayers = new ArrayList<>();
        final Map<String, Float> anchorPoints = new HashMap<>();
        // The keys use the default anchor parent name, so anchors without an explicit parent
        // resolve against the rect.
        anchorPoints.put("anchor_parent_left", rect.left);
        anchorPoints.put("anchor_parent_center", rect.centerX());
        anchorPoints.put("anchor_parent_right", rect.right);
        anchorPoints.put("anchor_parent_top", rect.top);
        anchorPoints.put("anchor_parent_middle", rect.centerY());
        anchorPoints.put("anchor_parent_bottom", rect.bottom);
        // Saved once here and restored at the end, so the rotation does not leak to the caller.
        canvas.save();
        canvas.rotate(rotation, rect.centerX(), rect.centerY());
        // First pass: every layer publishes its bounds before any anchor is resolved, so anchors
        // can refer to layers that come later in the list.
        for (Layer layer : layers) {
            // With force, a usesParent layer is replaced by its parent; a layer without a parent
            // is kept as it is here.
            if (force && layer.usesParent()) {
                final Layer parent = layer.getParent();
                if (parent != null) layer = parent;
            }

            if (layer.isAutoMargin())
                layer.setDate(date);

            // text layers in render pass 1 follow the stamp scale
            if (layer.getRenderPass() == 1 && layer instanceof TextLayer)
                ((TextLayer) layer).setScaleFactor(scale);

            // 실제 Anchor 편입
            layer.applyAnchors(anchorPoints, rect);

            sortedLayers.add(layer);
        }
        // The second pass draws in list order. The parent check repeats on the layer stored by the
        // first pass, and such a layer whose parent is null is skipped rather than drawn.
        for (Layer layer : sortedLayers) {
            if (force && layer.usesParent()) {
                final Layer parent = layer.getParent();
                if (parent == null) continue;
                layer = parent;
            }
            // 기록된 좌표편입
            if (layer.getRenderPass() == 1)
                layer.resolveAnchors(anchorPoints, rect);

            final PorterDuff.Mode blendMode = layer.getBlendMode();
            final int color;
            // Without a blend mode, order picks a palette entry. With indexes {a, b}, order 0 or 1
            // gives a, 2 gives b, 3 gives 0 because there is no third entry, and -1 or any other
            // order gives 0. A null indexes array gives 0 to each layer.
            if (blendMode == null) {
                if (indexes == null) {
                    color = 0;
                } else {
                    switch (layer.getOrder()) {
                        case 1:
                        case 0:
                            color = indexes.length > 0 ? indexes[0] : 0;
                            break;
                        case 2:
                            color = indexes.length > 1 ? indexes[1] : 0;
                            break;
                        case 3:
                            color = indexes.length > 2 ? indexes[2] : 0;
                            break;
                        case -1:
                        default:
                            color = 0;
                            break;
                    }
                }
                layer.onDraw(canvas, rect, color);
            } else {
                // With a blend mode, the layer is drawn into a canvas-sized offscreen layer that
                // restore() composites with this transfer mode. It is drawn through draw, which
                // passes 0 instead of a palette colour.
                blendPaint.setXfermode(new PorterDuffXfermode(blendMode));
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), blendPaint, Canvas.ALL_SAVE_FLAG);
                } else {
                    canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), blendPaint);
                }
                layer.draw(canvas, rect);
                canvas.restore();
            }
        }
        canvas.restore();
    }

    public float getSpacing() {
        return spacing;
    }

    /**
     * Returns null while disabled. The style is built once from the current alignment, scale and
     * colour index; later setter calls do not change it, and only applyStyle reads it back.
     */
    public synchronized TextStyle getStyle() {
        if (isEnabled()) {
            if (style == null) {
                int pos = TextStyle.pack(horizontalAlign, verticalAlign);
                style = new TextStyle(pos, scale, locale);
                style.setColor(index);
            }
            return style;
        }
        return null;
    }

    public float getHeight() {
        return baseHeight * scale;
    }

    public int getHorizontalAlign() {
        return horizontalAlign;
    }

    public String getName() {
        return name;
    }

    public float getMarginBottom() {
        // Margins are stored unscaled and are multiplied by scale on read only when marginsScaled
        // is set.
        return marginsScaled ? marginBottom * scale : marginBottom;
    }

    public float getMarginLeft() {
        return marginsScaled ? marginLeft * scale : marginLeft;
    }

    public float getMarginTop() {
        return marginsScaled ? marginTop * scale : marginTop;
    }

    public float getMarginRight() {
        return marginsScaled ? marginRight * scale : marginRight;
    }

    public int getAlpha() {
        return alpha;
    }

    public int getVerticalAlign() {
        return verticalAlign;
    }

    public float getWidth() {
        return baseWidth * scale;
    }

    public boolean hasAnchoredLayer() {
        // True when some layer would be swapped for its parent by draw with force.
        for (Layer layer : layers)
            if (layer.usesParent()) return true;
        return false;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setSpacing(float sideSpacing) {
        this.spacing = sideSpacing;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setHorizontalAlign(int hAlign) {
        this.horizontalAlign = hAlign;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public void setListener(StyleListener listener) {
        this.listener = listener;
    }

    public void setMarginBottom(float marginBottom) {
        this.marginBottom = marginBottom;
    }

    public void setMarginLeft(float marginLeft) {
        this.marginLeft = marginLeft;
    }

    public void setMarginTop(float marginTop) {
        this.marginTop = marginTop;
    }

    public interface StyleListener {
        void onStyleChanged(String stampName, TextStamp.TextStyle style);
    }
}
