/*
 * Renders a list of per-line text styles into bitmaps, with padding and an optional background
 * element, and saves and restores that state as JSON. lineStyle is the shared style template: the
 * style setters update it and then push the value to every line, and setTextLines copies it onto
 * each new line. loadBitmap sizes a bitmap to the content at a base size of 256 and caps it at
 * 1024 pixels. drawOnBitmap fits the same layout, centered, into a bitmap it is given. Both
 * methods measure the lines, may let the background compute outer and inner bounds, and then draw
 * each line in layered passes. copy goes through buildExtraData and loadFromJson, so a sticker
 * with no lines copies as a default one.
 */
package com.solridex.stampy.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.Xfermode;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solridex.stampy.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Sticker that renders lines of styled text, optionally over a background element.
 */
public class TextSticker extends BitmapSticker {
    /**
     * Used by the outline-color and fill passes so those draws replace the pixels under the glyphs
     * instead of blending over the shadowed pass drawn before them.
     */
    private static final Xfermode SRC_XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.SRC);
    private static final String TAG2 = "d1";
    /**
     * Optional. When set, its computed outer bounds replace the padding-based image size, and its
     * inner bounds replace the padding-based text anchors.
     */
    private Element background;
    /**
     * Shared style template that the getters read and the setters update first. It is saved under
     * "property", and setTextLines copies it onto each new line.
     */
    private final TextStyle lineStyle = new TextStyle();
    /**
     * One style per rendered line, from top to bottom. When it is empty, buildExtraData returns
     * null and nothing is saved.
     */
    private final List<TextStyle> textLines = new ArrayList<>();
    /**
     * Paddings are in units of the 256 base size. The default of 51.2 is a fifth of that size.
     * drawOnBitmap multiplies them by defaultSize/256, and loadBitmap multiplies them only by its
     * fit rate.
     */
    private float paddingLeft;
    private float paddingRight;
    private float paddingTop;
    private float paddingBottom;
    /**
     * Reaches drawing only through the metrics handed to the background element.
     */
    private int backgroundColor;
    /**
     * Separate from the base class paint. It uses FILL_AND_STROKE so the stroke width thickens
     * glyphs for text weight and outline. It is reused across lines, so each line sets size,
     * typeface, align, stroke, shadow, transfer mode and color before it draws.
     */
    private final Paint paint;
    /**
     * Serves as the display name and the single option, and setSource replaces it.
     */
    private String iconFilePath;

    public TextSticker(Context context) {
        super(context);

        // These defaults match the values loadFromJson falls back to.
        this.setScale(1.0f);
        this.paddingLeft = 51.2f;
        this.paddingTop = 51.2f;
        this.paddingRight = 51.2f;
        this.paddingBottom = 51.2f;
        this.backgroundColor = Color.WHITE;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setIconFilePath(String iconFilePath) {
        this.iconFilePath = iconFilePath;
    }

    /**
     * Returns without any change unless "property" is a JSON object. Lines read from "text_list"
     * keep their own parsed styles and are not recopied from lineStyle.
     */
    public void loadFromJson(JsonObject obj) {
        JsonElement propertyElement = obj.get("property");
        JsonObject property = null;
        try {
            // getAsJsonObject throws when the value is not an object, and a missing key gives a
            // null element. Both cases leave property null.
            property = propertyElement.getAsJsonObject();
        } catch (Exception ignore) {
        }
        if (property == null) {
            return;
        }
        this.lineStyle.fromJson(property);

        JsonArray texts = obj.getAsJsonArray("text_list");
        // An absent or empty list keeps the current lines. A list entry that fails to parse is
        // skipped, so the result can have fewer lines than the array.
        if (texts != null && texts.size() > 0) {
            this.textLines.clear();
            for (int i = 0; i < texts.size(); i++) {
                try {
                    TextStyle ts = new TextStyle();
                    ts.fromJson(texts.get(i).getAsJsonObject());
                    this.textLines.add(ts);
                } catch (Exception ignore) {
                }
            }
        }
        // Each padding is reset to its default before it is read, so a key absent from the JSON
        // does not keep the previous padding.
        this.paddingLeft = 51.2f;
        JsonElement eleJson = obj.get("left_padding");
        if (eleJson != null) {
            try {
                this.paddingLeft = eleJson.getAsFloat();
            } catch (Exception ignore) {
            }
        }
        this.paddingTop = 51.2f;
        eleJson = obj.get("top_padding");
        if (eleJson != null) {
            try {
                this.paddingTop = eleJson.getAsFloat();
            } catch (Exception ignore) {
            }
        }
        this.paddingRight = 51.2f;
        eleJson = obj.get("right_padding");
        if (eleJson != null) {
            try {
                this.paddingRight = eleJson.getAsFloat();
            } catch (Exception ignore) {
            }
        }
        this.paddingBottom = 51.2f;
        eleJson = obj.get("bottom_padding");
        if (eleJson != null) {
            try {
                this.paddingBottom = eleJson.getAsFloat();
            } catch (Exception ignore) {
            }
        }
        // Unlike the paddings, a missing icon path, background color or background leaves the
        // current value in place.
        eleJson = obj.get("icon_file_path");
        if (eleJson != null) {
            try {
                this.iconFilePath = eleJson.getAsString();
            } catch (Exception ignore) {
            }
        }
        Logger.logInfo("text_sticker", "icon_file_path: " + this.iconFilePath);
        eleJson = obj.get("background_color");
        if (eleJson != null) {
            try {
                this.backgroundColor = eleJson.getAsInt();
            } catch (Exception ignore) {
            }
        }
        eleJson = obj.get("background");
        if (eleJson != null) {
            try {
                // A background that fails to parse leaves the previous background unchanged.
                this.background = ShapeFactory.parseElement(eleJson.getAsJsonObject());
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Allocates an ARGB_8888 bitmap. On OutOfMemoryError it retries at half size, with each side
     * rounded: 1001x600 gives 501x300. drawOnBitmap then fits the content to whatever size was
     * allocated.
     */
    @Override
    protected Bitmap createBitmap(int width, int height) {
        Logger.logCall(TAG2);

        Bitmap result;
        try {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            int w = (int) (width * 0.5f + 0.5f);
            int h = (int) (height * 0.5f + 0.5f);
            result = null;
            try {
                result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError ex) {
            }
        }

        // If both allocations fail, result is null, drawOnBitmap returns at once, and null is
        // returned.
        drawOnBitmap(result);

        return result;
    }

    public float getOutlineAlpha() {
        return lineStyle.getOutlineAlpha();
    }

    /**
     * Sets the outline alpha value of alphas for the {@link Sticker} text for this {@link TextSticker}.
     *
     * @param outlineAlpha The outline alpha value of alphas for the {@link Sticker} text.
     */
    public void setOutlineAlpha(float outlineAlpha) {
        // The value is stored in lineStyle and then read back from it before it is pushed to every
        // line, so lines receive exactly what lineStyle holds. The other text style setters below
        // follow the same pattern.
        lineStyle.setOutlineAlpha(outlineAlpha);
        for (TextStyle y : textLines) {
            y.setOutlineAlpha(lineStyle.getOutlineAlpha());
        }
    }

    @Override
    protected String getDisplayName() {
        // Null when no icon path has been set or loaded.
        return iconFilePath;
    }

    /**
     * Get the outline color of the {@link Sticker} text for this {@link TextSticker}.
     *
     * @return The outline color of the {@link Sticker} text for this {@link TextSticker}.
     */
    public int getOutlineColor() {
        return lineStyle.getOutlineColor();
    }

    /**
     * Set the text outline color of the {@link Sticker} text for this {@link TextSticker}.
     *
     * @param outlineColor The outline color of the {@link Sticker} text for this {@link TextSticker}.
     */
    public void setOutlineColor(int outlineColor) {
        lineStyle.setOutlineColor(outlineColor);
        for (TextStyle y : textLines) {
            y.setOutlineColor(lineStyle.getOutlineColor());
        }
    }

    public float getOutlineWidth() {
        return lineStyle.getOutlineWidth();
    }

    public void setOutlineWidth(float outlineWidth) {
        lineStyle.setOutlineWidth(outlineWidth);
        for (TextStyle y : textLines) {
            y.setOutlineWidth(lineStyle.getOutlineWidth());
        }
    }

    @Override
    protected JsonObject buildExtraData() {
        // With no lines there is nothing to save, so null is returned and copy yields a default
        // sticker. The keys written here are the ones loadFromJson reads. The paddings are written
        // unscaled.
        if (this.textLines.size() == 0) {
            return null;
        }
        JsonObject obj = new JsonObject();
        obj.add("property", this.lineStyle.toJson());
        JsonArray array = new JsonArray();
        for (TextStyle x : this.textLines) {
            array.add(x.toJson());
        }
        obj.add("text_list", array);
        obj.addProperty("left_padding", this.paddingLeft);
        obj.addProperty("top_padding", this.paddingTop);
        obj.addProperty("right_padding", this.paddingRight);
        obj.addProperty("bottom_padding", this.paddingBottom);
        Logger.logInfo("text_sticker", "icon_file_path: " + this.iconFilePath);
        // The icon path and the background are omitted when null. loadFromJson then keeps whatever
        // the target already has.
        if (this.iconFilePath != null) {
            obj.addProperty("icon_file_path", this.iconFilePath);
        }
        obj.addProperty("background_color", this.backgroundColor);
        if (this.background != null) {
            obj.add("background", this.background.toJson());
        }
        return obj;
    }

    public float getTextAlpha() {
        return lineStyle.getTextAlpha();
    }

    public void setTextAlpha(float textAlpha) {
        lineStyle.setTextAlpha(textAlpha);
        for (TextStyle y : textLines) {
            y.setTextAlpha(lineStyle.getTextAlpha());
        }
    }

    public void setBackground(Element background) {
        this.background = background;
    }

    public int getTextColor() {
        return lineStyle.getTextColor();
    }

    public void setTextColor(int textColor) {
        lineStyle.setTextColor(textColor);
        for (TextStyle y : textLines) {
            y.setTextColor(lineStyle.getTextColor());
        }
    }

    @Override
    public List<String> getOptions() {
        // Returns null when there is no icon path. Otherwise it returns an immutable one-element
        // list.
        String iconFilePath = this.iconFilePath;
        if (iconFilePath == null) {
            return null;
        }
        return Collections.singletonList(iconFilePath);
    }

    /**
     * Get the text font of the {@link Sticker} text for this {@link TextSticker}.
     *
     * @return The text font of the {@link Sticker} text for this {@link TextSticker}.
     */
    public ShapeKey getFont() {
        return lineStyle.getFont();
    }

    /**
     * Set the text font of the {@link Sticker} text for this {@link TextSticker}.
     *
     * @param font The text font of the {@link Sticker} text for this {@link TextSticker}.
     */
    public void setFont(ShapeKey font) {
        lineStyle.setFont(font);
        for (TextStyle y : textLines) {
            y.setFont(lineStyle.getFont());
        }
    }

    public float getTextWeight() {
        return lineStyle.getTextWeight();
    }

    public void setTextWeight(float textWeight) {
        lineStyle.setTextWeight(textWeight);
        for (TextStyle y : textLines) {
            y.setTextWeight(lineStyle.getTextWeight());
        }
    }

    /**
     * Get the line spacing of the {@link Sticker} text for this {@link TextSticker}.
     *
     * @return The line spacing of the {@link Sticker} text for this {@link TextSticker}.
     */
    public float getLineSpacing() {
        // Only the shared value is returned. Rendering uses each line's own spacing, and there is
        // no setter here that pushes spacing to the lines.
        return lineStyle.getLineSpacing();
    }

    public int getLineCount() {
        return this.textLines.size();
    }

    /**
     * Set the {@link Paint.Align} of the {@link Sticker} text for this {@link TextSticker}.
     *
     * @param align The {@link Paint.Align} of the {@link Sticker} text for this {@link TextSticker}.
     */
    public void setAlign(Paint.Align align) {
        lineStyle.setAlign(align);
        for (TextStyle y : textLines) {
            y.setAlign(lineStyle.getAlign());
        }
    }

    /**
     * Get the {@link Paint.Align} of the {@link Sticker} text for this {@link TextSticker}.
     *
     * @return The {@link Paint.Align} of the {@link Sticker} text for this {@link TextSticker}.
     */
    public Paint.Align getAlign() {
        return lineStyle.getAlign();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public Element getBackground() {
        return background;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    @Override
    public int getLayer() {
        return 1;
    }

    @Override
    protected String getType() {
        return "text_sticker";
    }

    /**
     * Clears the bitmap and draws all lines into it, scaled down if needed so the content fits,
     * and centered. A null or recycled bitmap is ignored.
     */
    public void drawOnBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        Canvas canvas = new Canvas(bitmap);
        // Clearing is needed because a reused bitmap may still hold an earlier render.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        // The base text height for scale 1 is a tenth of the shorter side. For 1000x600 it is 60.
        float defaultSize = Math.min(bitmap.getWidth(), bitmap.getHeight()) * 0.4f / 4f;

        LayoutMetrics metrics = new LayoutMetrics();
        List<RectF> rects = metrics.getRects();
        float y = 0f;
        float w = 0f;
        for (int i = 0; i < this.textLines.size(); i++) {
            TextStyle line = this.textLines.get(i);
            // The size is reset to 100 before measuring so the ascent-to-descent ratio comes from
            // a fixed size, not the previous line's size.
            this.paint.setTextSize(100f);
            float textSize = defaultSize * line.getScale();
            // Each box is textSize tall. The next line starts after textSize times its line
            // spacing, except after the last line, so y ends at the last line's bottom. For two
            // lines at scale 1, spacing 1.2 and size 60, the boxes are 0–60 and 72–132, and y is
            // 132.
            float lineBottom = y + textSize;
            float y2 = lineBottom;
            if (i != this.textLines.size() - 1) {
                y2 = y + textSize * line.getLineSpacing();
            }
            ShapeKey font = line.getFont();
            Typeface typeface = null;
            // Font type 0 loads from assets and type 1 loads from a file. A null font or any other
            // type leaves a null typeface, which selects the default.
            if (font != null) {
                if (font.getType() == 0) {
                    typeface = FontText.loadAssetTypefaceFromContext(getContext(), font.getId());
                } else if (font.getType() == 1) {
                    typeface = FontText.loadFileTypeface(font.getId());
                }
            }
            this.paint.setTypeface(typeface);
            float metricsHeight = Math.abs(this.paint.descent() - this.paint.ascent());
            // Scales the size so descent minus ascent equals textSize. If that height is 117 at
            // size 100 and textSize is 60, the size becomes about 51.3.
            this.paint.setTextSize(this.paint.getTextSize() * textSize / metricsHeight);
            float textW = this.paint.measureText(line.getText());
            float x2 = 0f + textW;
            if (textW > w) {
                w = textW;
            }
            rects.add(new RectF(0f, y, x2, lineBottom));
            y = y2;
        }
        // Moves center- and right-aligned boxes within the widest width w, while left-aligned
        // boxes stay at x 0. With w 300 and a 200-wide line, center gives 50–250 and right gives
        // 100–300.
        if (this.textLines.size() == rects.size()) {
            float mid = w * 0.5f;
            for (int i2 = 0; i2 < this.textLines.size(); i2++) {
                TextStyle line2 = this.textLines.get(i2);
                RectF rect = rects.get(i2);
                if (line2.getAlign() == Paint.Align.CENTER) {
                    float halfWidth = rect.width() * 0.5f;
                    rect.left = mid - halfWidth;
                    rect.right = mid + halfWidth;
                } else if (line2.getAlign() == Paint.Align.RIGHT) {
                    rect.left = w - rect.width();
                    rect.right = w;
                }
            }
        }
        // Converts the paddings from 256-based units. At a size of 60, a padding of 51.2 becomes
        // 12.
        float scale = defaultSize / 256f;
        float pl = this.paddingLeft * scale;
        float pt = this.paddingTop * scale;
        float pr = this.paddingRight * scale;
        float pb = this.paddingBottom * scale;
        float imageW = w + pl + pr;
        float imageH = y + pt + pb;
        // The background gets the text block's width, height, base size and color, and its outer
        // bounds replace the padded size.
        if (this.background != null) {
            metrics.setWidth(w);
            metrics.setHeight(y);
            metrics.setSize(defaultSize);
            metrics.setLineCount(this.textLines.size());
            metrics.setColor(this.backgroundColor);
            Element.Bounds bounds = this.background.computeBounds(metrics);
            imageW = bounds.getOuterBounds().width();
            imageH = bounds.getOuterBounds().height();
        }
        // Also catches NaN, because any comparison with NaN is false. With no lines and zero
        // padding, nothing is drawn.
        if (!(imageW > 0f && imageH > 0f)) {
            return;
        }
        // Shrinks the content to fit the bitmap but never enlarges it. For a 1000x600 bitmap and a
        // 1200x300 image, min(0.833, 2, 1) gives 0.833.
        float rate = Math.min(Math.min(bitmap.getWidth() / imageW, bitmap.getHeight() / imageH), 1.0f);
        float max_w = rate * imageW;
        float max_h = rate * imageH;
        // Offsets that center the scaled content within the bitmap.
        float dx = (bitmap.getWidth() - max_w) * 0.5f;
        float dy = (bitmap.getHeight() - max_h) * 0.5f;
        // The anchors for left, center and right alignment, plus the top of the first line. ch is
        // the midpoint between the scaled left and right paddings.
        float l = pl * rate + dx;
        float ch = ((max_w + (pl - pr) * rate) * 0.5f) + dx;
        float r = (max_w + dx) - (pr * rate);
        float t = (pt * rate) + dy;
        // The rate is set in the metrics before drawing, so the background and its recomputed
        // bounds use the scaled size. Its inner bounds, shifted by the centering offsets, then
        // replace the padding anchors.
        if (this.background != null) {
            metrics.setScale(rate);
            this.background.drawAt(canvas, metrics, dx, dy);
            Logger.logInfo(TAG2, "DRAW!!");
            Element.Bounds bounds2 = this.background.computeBounds(metrics);
            l = bounds2.getInnerBounds().left + dx;
            ch = bounds2.getInnerBounds().centerX() + dx;
            r = bounds2.getInnerBounds().right + dx;
            t = bounds2.getInnerBounds().top + dy;
        }
        for (int i3 = 0; i3 < this.textLines.size(); i3++) {
            TextStyle line3 = this.textLines.get(i3);
            // Resets to the same size of 100 used in the measuring pass, so the metrics ratio
            // matches.
            this.paint.setTextSize(100f);
            ShapeKey font2 = line3.getFont();
            Typeface typeface2 = null;
            if (font2 != null) {
                if (font2.getType() == 0) {
                    typeface2 = FontText.loadAssetTypefaceFromContext(getContext(), font2.getId());
                } else if (font2.getType() == 1) {
                    typeface2 = FontText.loadFileTypeface(font2.getId());
                }
            }
            this.paint.setTypeface(typeface2);
            this.paint.setTextAlign(line3.getAlign());
            float textSize2 = defaultSize * line3.getScale() * rate;
            float newLineSpaceHeight = textSize2 * line3.getLineSpacing();
            float metricsHeight2 = Math.abs(this.paint.descent() - this.paint.ascent());
            float textSizeParam = (this.paint.getTextSize() * textSize2) / metricsHeight2;
            // Stroke widths scale with the text size: 10% per unit of weight and 25% per unit of
            // outline. At size 40 with weight 1 and outline 1, the fill stroke is 4 and the
            // outline stroke is 14.
            float textWeightSize = textSizeParam * 0.1f * line3.getTextWeight();
            float outlineWidth = textSizeParam * 0.25f * line3.getOutlineWidth();
            // The shadow blur radius is 2% of the scaled base size.
            float shadowWidth = (defaultSize * rate) * 0.02f;
            this.paint.setTextSize(textSizeParam);
            float x = 0f;
            switch (line3.getAlign()) {
                case LEFT:
                    x = l;
                    break;
                case CENTER:
                    x = ch;
                    break;
                case RIGHT:
                    x = r;
                    break;
            }
            // The baseline sits at top + height - descent. Because the size was set so descent
            // minus ascent equals textSize2, the glyph extent starts at t.
            float y3 = t + textSize2 - this.paint.descent();
            // Maps alpha from 0–1 to 0–255 with rounding, so 0.5 becomes 128.
            int outlineAlpha = (int) ((line3.getOutlineAlpha() * 255f) + 0.5f);
            int textAlpha = (int) ((line3.getTextAlpha() * 255f) + 0.5f);
            // With an outline, the first pass draws black text at the outline alpha with a shadow,
            // using normal blending, at the widest stroke. The second pass replaces those pixels
            // with the outline color and no shadow. Without an outline, only the shadowed black
            // pass is drawn, at the text alpha and the weight stroke.
            if (outlineWidth > 0.0f) {
                this.paint.setStrokeWidth(textWeightSize + outlineWidth);
                this.paint.setShadowLayer(shadowWidth, 0f, 0f, 0xFF444444);
                this.paint.setXfermode(null);
                this.paint.setColor(Color.argb(outlineAlpha, 0, 0, 0));
                canvas.drawText(line3.getText(), x, y3, this.paint);
                this.paint.setShadowLayer(0f, 0f, 0f, 0xFF444444);
                this.paint.setXfermode(SRC_XFERMODE);
                this.paint.setColor(Color.argb(outlineAlpha, Color.red(line3.getOutlineColor()), Color.green(line3.getOutlineColor()), Color.blue(line3.getOutlineColor())));
                canvas.drawText(line3.getText(), x, y3, this.paint);
                this.paint.setStrokeWidth(textWeightSize);
            } else {
                this.paint.setStrokeWidth(textWeightSize);
                this.paint.setShadowLayer(shadowWidth, 0f, 0f, 0xFF444444);
                this.paint.setXfermode(null);
                this.paint.setColor(Color.argb(textAlpha, 0, 0, 0));
                canvas.drawText(line3.getText(), x, y3, this.paint);
            }
            // Final fill pass: the shadow is removed and SRC mode is used, so the text color
            // replaces everything under the glyphs at the weight stroke.
            this.paint.setShadowLayer(0f, 0f, 0f, 0xFF444444);
            this.paint.setXfermode(SRC_XFERMODE);
            this.paint.setColor(Color.argb(textAlpha, Color.red(line3.getTextColor()), Color.green(line3.getTextColor()), Color.blue(line3.getTextColor())));
            canvas.drawText(line3.getText(), x, y3, this.paint);
            // Advances by the scaled line spacing, so lines keep the same proportions as in the
            // measuring pass.
            t += newLineSpaceHeight;
        }
    }

    public String getText() {
        // Each line is followed by its own join character, including the last line.
        return getTextJoined(null);
    }

    /**
     * Joins the text of all lines; with a {@code null} separator each line's own join character is used.
     */
    public String getTextJoined(String newLineCharacters) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < this.textLines.size(); i++) {
            TextStyle line = this.textLines.get(i);
            if (line != null && line.getText() != null) {
                builder.append(line.getText());
                if (newLineCharacters == null) {
                    if (line.getJoinCharacter() != null) {
                        builder.append(line.getJoinCharacter());
                    }
                } else if (i < this.textLines.size() - 1) {
                    builder.append(newLineCharacters);
                }
            }
        }
        return builder.toString();
    }

    /**
     * Replaces the lines with copies of the given text that take the shared line style.
     */
    public void setTextLines(List<TextStyle> text) {
        this.textLines.clear();
        if (text != null && text.size() > 0) {
            for (TextStyle line : text) {
                TextStyle ts = new TextStyle();
                ts.setTextAndJoinCharacter(line.getText(), line.getJoinCharacter());
                ts.copyFrom(this.lineStyle);
                this.textLines.add(ts);
            }
        }
    }

    @Override
    protected void applyFit(boolean vert) {
        float imageW = this.baseWidth * getTotalScale();
        if (!vert) {
            if (imageW > this.width) {
                setScale(this.width / imageW);
            }
            return;
        }
        // When vertical, the width is compared with the height because the sticker is turned 90
        // degrees.
        if (imageW > this.height) {
            setScale(this.height / imageW);
        }
        // With both temporaries at zero, this is a 90-degree turn of the position about the
        // origin: (10, 30) becomes (-30, 10), matching the angle increase below.
        float tmpX = 0.0f;
        float tmpY = 0.0f;
        float newX = tmpX - this.posY;
        float newY = this.posX + tmpY;
        this.posX = newX;
        this.posY = newY;
        setAngle(getAngle() + 90.0f);
    }

    @Override
    protected void setSource(String source) {
        this.iconFilePath = source;
    }

    @Override
    protected float getAspectRatio() {
        float defaultSize = this.zoom * 0.4f / 4f;
        float y = 0f;
        for (int i = 0; i < this.textLines.size(); i++) {
            TextStyle line = this.textLines.get(i);
            float textSize = 256f * line.getScale();
            if (i != this.textLines.size() - 1) {
                textSize *= line.getLineSpacing();
            }
            y += textSize;
        }
        float imageH = y + (this.paddingTop + this.paddingBottom);
        return (imageH / 256f) * defaultSize / this.baseHeight;
    }

    @Override
    protected Bitmap loadBitmap() {
        LayoutMetrics metrics = new LayoutMetrics();
        List<RectF> rects = metrics.getRects();
        float y = 0f;
        float w = 0f;
        for (int i = 0; i < this.textLines.size(); i++) {
            TextStyle line = this.textLines.get(i);
            this.paint.setTextSize(100f);
            float textSize = 256f * line.getScale();
            float lineBottom = y + textSize;
            float y2 = lineBottom;
            if (i != this.textLines.size() - 1) {
                y2 = y + textSize * line.getLineSpacing();
            }
            ShapeKey font = line.getFont();
            Typeface typeface = null;
            if (font != null) {
                if (font.getType() == 0) {
                    typeface = FontText.loadAssetTypefaceFromContext(getContext(), font.getId());
                } else if (font.getType() == 1) {
                    typeface = FontText.loadFileTypeface(font.getId());
                }
            }
            this.paint.setTypeface(typeface);
            float metricsHeight = Math.abs(this.paint.descent() - this.paint.ascent());
            this.paint.setTextSize((this.paint.getTextSize() * textSize) / metricsHeight);
            float textW = this.paint.measureText(line.getText());
            float x2 = 0f + textW;
            if (textW > w) {
                w = textW;
            }
            rects.add(new RectF(0f, y, x2, lineBottom));
            y = y2;
        }
        if (this.textLines.size() == rects.size()) {
            float mid = w * 0.5f;
            for (int i2 = 0; i2 < this.textLines.size(); i2++) {
                TextStyle line2 = this.textLines.get(i2);
                RectF rect = rects.get(i2);
                if (line2.getAlign() == Paint.Align.CENTER) {
                    float halfWidth = rect.width() * 0.5f;
                    rect.left = mid - halfWidth;
                    rect.right = mid + halfWidth;
                } else if (line2.getAlign() == Paint.Align.RIGHT) {
                    rect.left = w - rect.width();
                    rect.right = w;
                }
            }
        }
        float imageW = this.paddingLeft + w + this.paddingRight;
        float imageH = this.paddingTop + y + this.paddingBottom;
        if (this.background != null) {
            metrics.setWidth(w);
            metrics.setHeight(y);
            metrics.setSize(256f);
            metrics.setLineCount(this.textLines.size());
            metrics.setColor(this.backgroundColor);
            Element.Bounds bounds = this.background.computeBounds(metrics);
            imageW = bounds.getOuterBounds().width();
            imageH = bounds.getOuterBounds().height();
        }
        // Rounds up so fractional content is not clipped. A zero or negative size returns null
        // before any bitmap is allocated.
        int nw = (int) Math.ceil(imageW);
        int nh = (int) Math.ceil(imageH);
        if (nw <= 0 || nh <= 0) {
            return null;
        }
        float rate = 1.0f;
        // Caps the longer side at 1024 and scales the other side to match. An image of 2048x512
        // gives a rate of 0.5 and a size of 1024x256.
        if (nw > 1024 || nh > 1024) {
            if (imageW > imageH) {
                rate = 1024.0f / imageW;
                nw = 1024;
                nh = (int) Math.ceil(imageH * rate);
            } else {
                rate = 1024.0f / imageH;
                nw = (int) Math.ceil(imageW * rate);
                nh = 1024;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(nw, nh, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        float l = this.paddingLeft * rate;
        // Built from the rounded bitmap width nw, so the center anchor matches the actual bitmap.
        float ch = ((nw + (this.paddingLeft - this.paddingRight) * rate) * 0.5f);
        float r = nw - (this.paddingRight * rate);
        float t = this.paddingTop * rate;
        // No offsets are passed, because the bitmap is sized to the background's outer bounds.
        if (this.background != null) {
            metrics.setScale(rate);
            this.background.draw(canvas, metrics);
            Element.Bounds bounds2 = this.background.computeBounds(metrics);
            l = bounds2.getInnerBounds().left;
            ch = bounds2.getInnerBounds().centerX();
            r = bounds2.getInnerBounds().right;
            t = bounds2.getInnerBounds().top;
        }
        for (int i3 = 0; i3 < this.textLines.size(); i3++) {
            TextStyle line3 = this.textLines.get(i3);
            this.paint.setTextSize(100f);
            float textSize2 = 256f * line3.getScale() * rate;
            float newLineSpaceHeight = textSize2 * line3.getLineSpacing();
            ShapeKey font2 = line3.getFont();
            Typeface typeface2 = null;
            if (font2 != null) {
                if (font2.getType() == 0) {
                    typeface2 = FontText.loadAssetTypefaceFromContext(getContext(), font2.getId());
                } else if (font2.getType() == 1) {
                    typeface2 = FontText.loadFileTypeface(font2.getId());
                }
            }
            this.paint.setTypeface(typeface2);
            this.paint.setTextAlign(line3.getAlign());
            float x = 0f;
            switch (line3.getAlign()) {
                case LEFT:
                    x = l;
                    break;
                case CENTER:
                    x = ch;
                    break;
                case RIGHT:
                    x = r;
                    break;
            }
            float metricsHeight2 = Math.abs(this.paint.descent() - this.paint.ascent());
            float textSizeParam = (this.paint.getTextSize() * textSize2) / metricsHeight2;
            float textWeightSize = textSizeParam * 0.1f * line3.getTextWeight();
            float outlineWidth = textSizeParam * 0.25f * line3.getOutlineWidth();
            // At a rate of 1, the shadow blur radius is 5.12 pixels.
            float shadowWidth = (256f * rate) * 0.02f;
            this.paint.setTextSize(textSizeParam);
            float y4 = t + textSize2 - this.paint.descent();
            int outlineAlpha = (int) ((line3.getOutlineAlpha() * 255f) + 0.5f);
            int textAlpha = (int) ((line3.getTextAlpha() * 255f) + 0.5f);
            if (outlineWidth > 0.0f) {
                this.paint.setStrokeWidth(textWeightSize + outlineWidth);
                this.paint.setShadowLayer(shadowWidth, 0f, 0f, 0xFF444444);
                this.paint.setXfermode(null);
                this.paint.setColor(Color.argb(outlineAlpha, 0, 0, 0));
                canvas.drawText(line3.getText(), x, y4, this.paint);
                this.paint.setShadowLayer(0.0f, 0.0f, 0.0f, 0xFF444444);
                this.paint.setXfermode(SRC_XFERMODE);
                this.paint.setColor(Color.argb(outlineAlpha, Color.red(line3.getOutlineColor()), Color.green(line3.getOutlineColor()), Color.blue(line3.getOutlineColor())));
                canvas.drawText(line3.getText(), x, y4, this.paint);
                this.paint.setStrokeWidth(textWeightSize);
            } else {
                this.paint.setStrokeWidth(textWeightSize);
                this.paint.setShadowLayer(shadowWidth, 0f, 0f, 0xFF444444);
                this.paint.setXfermode(null);
                this.paint.setColor(Color.argb(textAlpha, 0, 0, 0));
                canvas.drawText(line3.getText(), x, y4, this.paint);
            }
            this.paint.setShadowLayer(0.0f, 0.0f, 0.0f, 0xFF444444);
            this.paint.setXfermode(SRC_XFERMODE);
            this.paint.setColor(Color.argb(textAlpha, Color.red(line3.getTextColor()), Color.green(line3.getTextColor()), Color.blue(line3.getTextColor())));
            canvas.drawText(line3.getText(), x, y4, this.paint);
            t += newLineSpaceHeight;
        }
        return bitmap;
    }

    /**
     * Compares the joined text, including join characters, and the shared style values from
     * lineStyle rather than each line's own. It also compares the font, the align, the background
     * through its equals, and the background color. Paddings and the icon path are not compared.
     */
    public boolean isSameAs(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TextSticker)) {
            return false;
        }
        TextSticker sticker = (TextSticker) o;
        String thisText = getText();
        String thatText = sticker.getText();
        if (thisText == null) {
            if (thatText != null) {
                return false;
            }
        } else if (!thisText.equals(thatText)) {
            return false;
        }
        if (getTextColor() != sticker.getTextColor() || getTextAlpha() != sticker.getTextAlpha() || getOutlineColor() != sticker.getOutlineColor() || getOutlineAlpha() != sticker.getOutlineAlpha() || getTextWeight() != sticker.getTextWeight() || getOutlineWidth() != sticker.getOutlineWidth() || getLineSpacing() != sticker.getLineSpacing()) {
            return false;
        }
        if (getFont() == null) {
            if (sticker.getFont() != null) {
                return false;
            }
        } else if (!getFont().equals(sticker.getFont())) {
            return false;
        }
        if (getAlign() == null) {
            if (sticker.getAlign() != null) {
                return false;
            }
        } else if (!getAlign().equals(sticker.getAlign())) {
            return false;
        }
        return Objects.equals(this.background, sticker.background) && this.backgroundColor == sticker.getBackgroundColor();
    }

    @Override
    public BitmapSticker copy() {
        TextSticker sticker = new TextSticker(getContext());
        JsonObject data = buildExtraData();
        if (data != null) {
            sticker.loadFromJson(data);
        }
        return sticker;
    }

    /**
     * Parameters handed to the background's computeBounds and draw calls. The defaults are size
     * 256, a 1024 square, white and scale 1. getRects returns the live list, which the render
     * methods fill with one box per line before the background reads it.
     */
    public static class LayoutMetrics {
        private float size = 256f;
        private float width = 1024f;
        private float height = 1024f;
        private int color = Color.WHITE;
        private float scale = 1f;
        private final List<RectF> rects = new ArrayList<>();

        public float getSize() {
            return size;
        }

        public float getWidth() {
            return width;
        }

        public float getHeight() {
            return height;
        }

        public int getColor() {
            return color;
        }

        public float getScale() {
            return scale;
        }

        public List<RectF> getRects() {
            return rects;
        }

        public void setSize(float size) {
            this.size = size;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setScale(float scale) {
            this.scale = scale;
        }

        public void setLineCount(int count) {

        }
    }
}
