/*
 * Draws one line of sticker text onto a canvas rectangle and publishes where that text sits, so
 * other layers can align to it. formatText turns the stored text into the string to show, applying
 * optional date formatting, a length cap and a case change. In applyAnchors and onDraw the paint
 * is rebuilt on each call, sized so the font's ascent-to-descent height equals fontSize percent of
 * the canvas's shorter side. applyAnchors runs on passes other than 1 and writes the text's edges
 * into a shared map under keys prefixed by the layer id. onDraw, on pass 1, places text at the
 * resolved anchor positions inherited from Layer where they are set; on other passes it places
 * text by margins and vertical offset, or along a path. A static cache of up to five typefaces,
 * keyed by asset path, is shared by all instances.
 */
package com.solridex.stampy.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;

import androidx.collection.LruCache;

import com.google.gson.annotations.Expose;
import com.solridex.stampy.DDayActivity;
import com.solridex.stampy.filterdata.DatedNote;
import com.solridex.stampy.gl.DateTextFormatter;
import com.solridex.stampy.util.Logger;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TextLayer extends Layer {

    //Local static variables
    private static LruCache<String, Typeface> typefaceCache = new LruCache<>(5);

    //Instance variables
    @Expose private String text;
    /**
     * Font height as a percentage of the reference size: with the default 10 and a 1000-pixel
     * shorter side, the text's ascent-to-descent span is 100 pixels.
     */
    @Expose private float fontSize = 10;
    private String fontFamily;
    /**
     * Extra multiplier on the font size, applied only when the render pass is 1.
     */
    private float scaleFactor = 1.0f;
    /**
     * Outline width from 0 to 1 (clamped by setStrokeWidth), turned into a stroke of up to 10% of
     * the corrected text size.
     */
    private float strokeWidth = 0.0f;
    /**
     * Shadow width from 0 to 1; 0 draws no shadow at all.
     */
    private float shadowWidth = 0.0f;
    private int shadowColor = Color.WHITE;
    private Paint.Join strokeJoin = Paint.Join.MITER;
    /**
     * Left and right margins as percentages of the reference size, measured inward from the canvas
     * edges.
     */
    @Expose private float offsetLeft = 0.0f;
    @Expose private float offsetRight = 0.0f;
    /**
     * Vertical position as a percentage: 50 centres the text, and each point away moves it by 1%
     * of the reference size, so 60 on a 1000-pixel side moves it 100 pixels down.
     */
    @Expose private float verticalOffset = 50.0f;
    @Expose private Paint.Align alignment = Paint.Align.CENTER;
    private boolean visible = true;
    /**
     * Default text colour, used by onDraw whenever the colour passed in is 0.
     */
    private int color = Color.WHITE;
    /**
     * Locale handed to DateTextFormatter.FormatAutoMargins.
     */
    private Locale locale = Locale.US;
    /**
     * Start and normal offsets for drawTextOnPath, scaled at draw time by correctedTextSize /
     * fontSize.
     */
    private float pathOffsetX = 0.0f;
    private float pathOffsetY = 0.0f;
    /**
     * 1 upper-cases the text, 2 lower-cases it, and any other value leaves it unchanged.
     */
    private int caseMode = 0;
    /**
     * Passed to DateTextFormatter with the locale; it is only read when auto margin is on.
     */
    private boolean formatDate = false;
    private float letterSpacing = 0.0f;
    /**
     * Character limit applied in formatText; 0 or less means no limit.
     */
    private int maxLength = 0;
    private int typefaceStyle = Typeface.NORMAL;
    /**
     * Baseline anchor: when set, it overrides every other vertical anchor in onDraw and is added
     * by getAnchors.
     */
    private Anchor anchor;

    //Private variables
    private Path path;


    //Constructors

    public TextLayer(Context context, String text) {
        super(context);
        // The text may be null; formatText treats null as an empty string.
        this.text = text;
    }


    //Public methods

    public String formatText(Date currentDay, DatedNote dDayInfo) {
        // Null text becomes an empty string, so the steps below never see null.
        String formattedTextResult = text == null ? "" : text;

        // When the inherited auto-margin flag is on, DateTextFormatter rewrites the text from the
        // date flag, locale, given day and note; its result is null-checked next.
        if (isAutoMargin()) {
            formattedTextResult = DateTextFormatter.FormatAutoMargins(formattedTextResult, formatDate, locale, currentDay, dDayInfo);
        }

        if (formattedTextResult != null && formattedTextResult.length() > 0) {

            //Check for length limiting
            if (getMaxLength() > 0 && getMaxLength() < formattedTextResult.length()) {
                // Truncation runs before the case change, so maxLength 3 turns "hello" into "hel",
                // and caseMode 1 then gives "HEL".
                formattedTextResult = formattedTextResult.substring(0, getMaxLength());
            }

            //Apply lowercase (2) or uppercase (1) mode
            if (caseMode == 2) {
                formattedTextResult = formattedTextResult.toLowerCase();
            } else if (caseMode == 1) {
                formattedTextResult = formattedTextResult.toUpperCase();
            }
        }

        // Can be null only if DateTextFormatter returned null; on every other path the result is
        // non-null.
        return formattedTextResult;
    }

    /**
     * Builds a standalone paint for a square reference of canvasSize pixels, unlike onDraw, which
     * uses the shorter side of a rectangle; it sets colour, alignment, typeface, spacing, size and
     * stroke, but no shadow.
     */
    public Paint createPaint(float canvasSize) {
        // Copying sharedPaint leaves the shared instance untouched while every setting below is
        // changed.
        Paint textPaint = new Paint(sharedPaint);
        textPaint.setTextAlign(alignment);
        textPaint.setColor(color);
        if (fontFamily != null && fontFamily.length() > 0) {
            textPaint.setTypeface(Typeface.create(loadTypeface(getContext(), fontFamily), typefaceStyle));
        }
        // setLetterSpacing exists only from API 21, so older devices keep the default spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            textPaint.setLetterSpacing(letterSpacing);
        }
        // Font size as a percentage of canvasSize: fontSize 10 on 1000 gives 100 pixels.
        float preCorrectedFontSize = 0.01f * fontSize * canvasSize;
        if (getRenderPass() == 1) {
            preCorrectedFontSize *= scaleFactor;
        }

        // Reading the metrics at a fixed size of 100 lets the ratio below turn the requested line
        // height into the text size Paint needs, since ascent and descent scale linearly with text
        // size.
        textPaint.setTextSize(100.0f);  //Set to size of coordinate system
        float refTextSize = 100.0f;
        // Example: if at size 100 the ascent is -93 and the descent 24, the span is 117, so a
        // 100-pixel target needs a text size of 100 * 100 / 117 ≈ 85.5.
        float correctedTextSize = preCorrectedFontSize * refTextSize / Math.abs(textPaint.descent() - textPaint.ascent());
        textPaint.setTextSize(correctedTextSize);
        //Setup the stroke
        textPaint.setStrokeJoin(getStrokeJoin());
        if (getStrokeWidth() > 0) {
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            // strokeWidth is clamped to 0..1, so the outline is at most 10% of the text size; 0.5
            // at text size 85.5 gives about 4.3 pixels.
            textPaint.setStrokeWidth(correctedTextSize * 0.1f * getStrokeWidth());
        } else {
            // Style and width are set in both branches, so nothing carries over from the copy of
            // sharedPaint.
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setStrokeWidth(0.0f);
        }

        return textPaint;
    }


    //Accessors

    public Anchor getAnchor() { return anchor; }
    public float getFontSize() { return fontSize; }
    public int getMaxLength() { return maxLength; }
    public float getPathOffsetX() { return pathOffsetX; }
    public float getPathOffsetY() { return pathOffsetY; }
    public float getShadowWidth() { return shadowWidth; }
    public int getShadowColor() { return shadowColor; }
    public float getStrokeWidth() { return strokeWidth; }
    public Paint.Join getStrokeJoin() { return strokeJoin; }
    public boolean isVisible() { return visible; }


    //Mutators

    public void setAlignment(Paint.Align align) { alignment = align; }
    public void setCaseMode(int caseMode) { this.caseMode = caseMode; }
    public void setColor(int color) {
        this.color = color;
    }
    public void setFontFamily(String fontFamily) { this.fontFamily = fontFamily; }
    public void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
    }
    public void setLocale(Locale locale) {
        this.locale = locale;
    }
    public void setVisible(boolean visible) { this.visible = visible; }


    //Override methods

    @Override
    protected RectF computeBounds(RectF canvasSize) {
        return null;
    }

    /**
     * Publishes this layer's box into anchorMap so other layers can resolve anchors against it. It
     * runs only when the layer has an id, is not on render pass 1, has a non-empty canvas and
     * draws straight text with no path. Keys are the id plus _top, _middle, _bottom,
     * _text_baseline, _left, _center and _right.
     */
    @Override
    protected void applyAnchors(Map<String, Float> anchorMap, RectF canvasSize) {
        if (getId() != null && getRenderPass() != 1 && canvasSize != null) {
            if (canvasSize.width() > 0 && canvasSize.height() > 0 && this.path == null) {
                String formattedText = formatText(getDate(), DDayActivity.loadOrCreate(getContext()));

                //Re-build the graphics paints and text element
                Paint textPaint = new Paint(sharedPaint);
                textPaint.setTextAlign(alignment);
                if (fontFamily != null && fontFamily.length() > 0) {
                    textPaint.setTypeface(Typeface.create(loadTypeface(getContext(), fontFamily), typefaceStyle));
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    textPaint.setLetterSpacing(letterSpacing);
                }
                // The shorter canvas side is the reference, so the percentages mean the same in
                // portrait and landscape.
                float refSize = Math.min(canvasSize.width(), canvasSize.height());
                float preCorrectedFontSize = fontSize * 0.01f * refSize;
                if (getRenderPass() == 1) {
                    preCorrectedFontSize *= scaleFactor;
                }
                textPaint.setTextSize(100.0f);  //Set to size of coordinate system
                float refTextSize = 100.0f;
                float correctedTextSize = preCorrectedFontSize * refTextSize / Math.abs(textPaint.descent() - textPaint.ascent());
                textPaint.setTextSize(correctedTextSize);
                // Width of the formatted string in pixels, used to place the left and right
                // anchors.
                float textSize = textPaint.measureText(formattedText);

                // Half the requested height, so _top and _bottom sit half the font size above and
                // below the middle, e.g. 50 pixels on each side for a 100-pixel font.
                float textHeight = preCorrectedFontSize * 0.5f;
                float verticalMiddle = canvasSize.centerY() + (verticalOffset - 50) * 0.01f * refSize;
                // Ascent is negative and descent positive, so subtracting their average moves the
                // baseline down until the glyph box is centred on verticalMiddle; with ascent -80
                // and descent 20, the baseline is 30 pixels below the middle.
                float verticalBaseLine = verticalMiddle - ((textPaint.descent() + textPaint.ascent()) * 0.5f);

                anchorMap.put(getId() + "_top", verticalMiddle - textHeight);
                anchorMap.put(getId() + "_middle", verticalMiddle);
                anchorMap.put(getId() + "_bottom", textHeight + verticalMiddle);
                anchorMap.put(getId() + "_text_baseline", verticalBaseLine);

                float leftMargin = canvasSize.left + (offsetLeft * 0.01f * refSize);
                float rightMargin = canvasSize.right - (offsetRight * 0.01f * refSize);
                float horizontalMiddle = canvasSize.centerX();
                float left = 0;
                float right = 0;
                // Example on a 1000 by 1000 canvas from 0, with offsetLeft 10, offsetRight 0 and
                // text 200 wide: LEFT gives 100..300, CENTER gives a middle of 550 and 450..650,
                // and RIGHT gives 800..1000.
                switch (alignment) {
                    case LEFT:
                        horizontalMiddle = leftMargin + 0.5f * textSize;
                        left = leftMargin;
                        right = leftMargin + textSize;
                        break;
                    case CENTER:
                        horizontalMiddle = (leftMargin + rightMargin) * 0.5f;
                        left = horizontalMiddle - (0.5f * textSize);
                        right = horizontalMiddle + (0.5f * textSize);
                        break;
                    case RIGHT:
                        horizontalMiddle = rightMargin - 0.5f * textSize;
                        left = rightMargin - textSize;
                        right = rightMargin;
                        break;
                }
                anchorMap.put(getId() + "_left", left);
                anchorMap.put(getId() + "_center", horizontalMiddle);
                anchorMap.put(getId() + "_right", right);
            }
        }
    }

    /**
     * Draws the text once, or twice with a shadow first, using a paint rebuilt on each call; it
     * returns at once without a canvas and draws nothing for a missing or empty rectangle.
     */
    @Override
    public void onDraw(Canvas canvas, RectF canvasSize, int color) {
        if (canvas == null) {
            return;
        }
        if (canvasSize != null && canvasSize.width() > 0 && canvasSize.height() > 0) {
            String formattedText = formatText(getDate(), DDayActivity.loadOrCreate(getContext()));

            //Re-build the graphics paints and text element
            Paint textPaint = new Paint(sharedPaint);
            Logger.logInfo(TAG, "color: " + color + " " + this.color);
            // A passed colour of 0 means use the layer's own colour, so fully transparent black
            // cannot be forced through this argument.
            if (color == 0) {
                textPaint.setColor(this.color);
            } else {
                textPaint.setColor(color);
            }
            textPaint.setTextAlign(alignment);
            if (fontFamily != null && fontFamily.length() > 0) {
                textPaint.setTypeface(Typeface.create(loadTypeface(getContext(), fontFamily), typefaceStyle));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                textPaint.setLetterSpacing(letterSpacing);
            }
            // Same sizing as createPaint, except that the reference is the shorter canvas side.
            float refSize = Math.min(canvasSize.width(), canvasSize.height());
            float preCorrectedFontSize = fontSize * 0.01f * refSize;
            if (getRenderPass() == 1) {
                preCorrectedFontSize *= scaleFactor;
            }

            textPaint.setTextSize(100.0f);  //Set to size of coordinate system
            float refTextSize = 100.0f;
            float correctedTextSize = preCorrectedFontSize * refTextSize / Math.abs(textPaint.descent() - textPaint.ascent());
            textPaint.setTextSize(correctedTextSize);
            //Setup the stroke
            textPaint.setStrokeJoin(getStrokeJoin());
            if (getStrokeWidth() > 0) {
                textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                textPaint.setStrokeWidth(correctedTextSize * 0.1f * getStrokeWidth());
            } else {
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setStrokeWidth(0.0f);
            }

            textPaint.measureText(formattedText);

            // Pass 1 positions the text by anchors resolved in Layer; any axis without an anchor
            // keeps the centred, verticalOffset-based default computed just below.
            if (getRenderPass() == 1) {
                //Anchored position for text
                float centerX = canvasSize.centerX();
                float centerY = canvasSize.centerY() + (verticalOffset - 50) * 0.01f * refSize - ((textPaint.descent() + textPaint.ascent()) * 0.5f);
                // A top anchor takes priority for x and forces centred alignment, overriding the
                // layer's own alignment.
                if (getTopAnchor() != null) {
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    centerX = getTopAnchor().getResolvedPosition();
                } else if (getLeftAnchor() != null && getRightAnchor() != null) {
                    switch (alignment) {
                        case LEFT:
                            textPaint.setTextAlign(Paint.Align.LEFT);
                            centerX = getLeftAnchor().getResolvedPosition();
                            break;
                        case CENTER:
                            textPaint.setTextAlign(Paint.Align.CENTER);
                            centerX = (getLeftAnchor().getResolvedPosition() + getRightAnchor().getResolvedPosition()) * 0.5f;
                            break;
                        case RIGHT:
                            textPaint.setTextAlign(Paint.Align.RIGHT);
                            centerX = getRightAnchor().getResolvedPosition();
                            break;
                    }
                } else if (getLeftAnchor() != null) {
                    textPaint.setTextAlign(Paint.Align.LEFT);
                    centerX = getLeftAnchor().getResolvedPosition();
                } else if (getRightAnchor() != null) {
                    textPaint.setTextAlign(Paint.Align.RIGHT);
                    centerX = getRightAnchor().getResolvedPosition();
                }

                // Vertical priority: the layer's own anchor is used as the baseline directly, then
                // a center anchor, then bottom and size anchors together, then each of those
                // alone.
                if (getAnchor() != null) {
                    centerY = getAnchor().getResolvedPosition();
                } else if (getCenterAnchor() != null) {
                    centerY = getCenterAnchor().getResolvedPosition() - ((textPaint.descent() + textPaint.ascent()) * 0.5f);
                } else if (getBottomAnchor() != null && getSizeAnchor() != null) {
                    // Midpoint of the two anchor positions, which is then centred as in the center
                    // case; 200 and 300 give a middle of 250.
                    float anchorMiddle = (getBottomAnchor().getResolvedPosition() + getSizeAnchor().getResolvedPosition()) * 0.5f;
                    centerY = anchorMiddle - ((textPaint.descent() + textPaint.ascent()) * 0.5f);
                } else if (getBottomAnchor() != null) {
                    // Subtracting the negative ascent puts the glyph tops at the anchor, so the
                    // text hangs below it.
                    centerY = getBottomAnchor().getResolvedPosition() - textPaint.ascent();
                } else if (getSizeAnchor() != null) {
                    // Subtracting the descent puts the lowest descender at the anchor, so the text
                    // sits above it.
                    centerY = getSizeAnchor().getResolvedPosition() - textPaint.descent();
                }

                //DRAW THE SHADOW
                if (getShadowWidth() > 0) {
                    Paint shadowPaint = new Paint(textPaint);
                    shadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                    shadowPaint.setColor(getShadowColor());
                    // The shadow is the same glyphs stroked wider and drawn first, so the text
                    // covers its centre; stroke 0.5 and shadow 0.25 give 0.1 * size * 1.0, an
                    // 8-pixel stroke at text size 80.
                    shadowPaint.setStrokeWidth(correctedTextSize * 0.1f * (getStrokeWidth() + getShadowWidth() * 2));
                    canvas.drawText(formattedText, centerX, centerY, shadowPaint);
                }
                //DRAW THE TEXT
                canvas.drawText(formattedText, centerX, centerY, textPaint);
            } else {
                if (path == null) { //Draw normal text
                    // Baseline placed as in applyAnchors, centring the glyph box on the
                    // verticalOffset position.
                    float verticalTextBaseline = canvasSize.centerY() + (verticalOffset - 50) * 0.01f * refSize - ((textPaint.descent() + textPaint.ascent()) * 0.5f);
                    float textMarginLeft = canvasSize.left + (offsetLeft * 0.01f * refSize);
                    float textMarginRight = canvasSize.right - (offsetRight * 0.01f * refSize);
                    float horizontalTextPosition = canvasSize.centerX(); //Assume center align
                    // x is the reference point for the paint's alignment: the left margin for
                    // LEFT, the midpoint of the margins for CENTER and the right margin for RIGHT.
                    switch (alignment) {
                        case LEFT:
                            horizontalTextPosition = textMarginLeft;
                            break;
                        case CENTER:
                            horizontalTextPosition = (textMarginLeft + textMarginRight) * 0.5f;
                            break;
                        case RIGHT:
                            horizontalTextPosition = textMarginRight;
                            break;
                    }

                    //DRAW THE SHADOW
                    if (getShadowWidth() > 0) {
                        Paint shadowPaint = new Paint(textPaint);
                        shadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                        shadowPaint.setColor(getShadowColor());
                        shadowPaint.setStrokeWidth(correctedTextSize * 0.1f * (getStrokeWidth() + getShadowWidth() * 2));
                        canvas.drawText(formattedText, horizontalTextPosition, verticalTextBaseline, shadowPaint);
                    }
                    //DRAW THE TEXT
                    canvas.drawText(formattedText, horizontalTextPosition, verticalTextBaseline, textPaint);
                } else if (path != null) {
                    // The path is defined in a 0..100 space across the canvas width, so a
                    // 1000-wide canvas scales it by 10 on both axes, keeping its shape, before it
                    // is moved to the rectangle's top-left corner.
                    float scaleUp = canvasSize.width() / 100.0f;
                    Matrix pathScaleMatrix = new Matrix();
                    pathScaleMatrix.postScale(scaleUp, scaleUp);
                    pathScaleMatrix.postTranslate(canvasSize.left, canvasSize.top); //Translate the path onto the canvas rectangle
                    // Transforming into a new Path leaves the stored path unscaled for later
                    // draws.
                    Path actualTextPath = new Path();
                    path.transform(pathScaleMatrix, actualTextPath);

                    //Path offsets are scaled by the text size relative to the font size
                    float correctionFactor = correctedTextSize / fontSize;
                    //DRAW THE SHADOW
                    if (getShadowWidth() > 0) {
                        Paint shadowPaint = new Paint(textPaint);
                        shadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                        shadowPaint.setColor(getShadowColor());
                        shadowPaint.setStrokeWidth(correctedTextSize * 0.1f * (getStrokeWidth() + getShadowWidth() * 2));
                        // Offsets grow with the ratio of pixel text size to fontSize: text size
                        // 85.5 with fontSize 10 gives 8.55, so a pathOffsetX of 2 starts the text
                        // 17.1 pixels along the path.
                        canvas.drawTextOnPath(formattedText, actualTextPath, pathOffsetX * correctionFactor, pathOffsetY * correctionFactor, shadowPaint);
                    }
                    //DRAW THE TEXT
                    canvas.drawTextOnPath(formattedText, actualTextPath, pathOffsetX * correctionFactor, pathOffsetY * correctionFactor, textPaint);
                }
            }
        }
    }


    //Modifiers

    public void setFormatDate(boolean formatDate) {
        this.formatDate = formatDate;
    }
    /**
     * Appends this layer's own baseline anchor, when set, to the list built by Layer.
     */
    @Override
    protected List<Anchor> getAnchors() {
        List<Anchor> result = super.getAnchors();
        if (getAnchor() != null) {
            result.add(getAnchor());
        }
        return result;
    }
    public void setShadowWidth(float shadowWidth) {
        // Clamps to 0..1, so -0.2 becomes 0 and 1.5 becomes 1, which keeps the shadow stroke at
        // most 30% of the text size.
        if (shadowWidth < 0) {
            shadowWidth = 0;
        } else if (shadowWidth > 1) {
            shadowWidth = 1;
        }
        this.shadowWidth = shadowWidth;
    }
    public void setShadowColor(int shadowColor) { this.shadowColor = shadowColor; }



    public void setOffsetLeft(float offsetLeft) {
        this.offsetLeft = offsetLeft;
    }
    public void setOffsetRight(float offsetRight) {
        this.offsetRight = offsetRight;
    }
    /**
     * Setting a path switches onDraw to text-on-path drawing on passes other than 1 and stops
     * applyAnchors from publishing anchors.
     */
    public void setPath(Path path) { this.path = path; }
    /**
     * Only takes effect on render pass 1.
     */
    public void setScaleFactor(float scaleFactor) { this.scaleFactor = scaleFactor; }
    public void setFontSize(float fontSize) { this.fontSize = fontSize; }
    public void setText(String text) { this.text = text; }
    public void setPathOffsetY(float pathOffsetY) { this.pathOffsetY = pathOffsetY; }
    public void setVerticalOffset(float verticalOffset) { this.verticalOffset = verticalOffset; }
    public void setStrokeWidth(float strokeWidth) {
        // Same 0..1 clamp as setShadowWidth, so the outline never exceeds 10% of the text size.
        if (strokeWidth < 0) {
            strokeWidth = 0;
        } else if (strokeWidth > 1) {
            strokeWidth = 1;
        }
        this.strokeWidth = strokeWidth;
    }
    public void setStrokeJoin(Paint.Join strokeJoin) { this.strokeJoin = strokeJoin; }
    public void setTypefaceStyle(int typefaceStyle) { this.typefaceStyle = typefaceStyle; }
    public float getOffsetLeft() { return offsetLeft; }
    public float getOffsetRight() { return offsetRight; }

    /**
     * Each setter from here forwards to the setter it calls, so its name can differ from the field
     * it changes: setAutoScale sets visibility, setGravity the render pass, setSizeMode the order
     * and setOrdinalSuffix the date flag.
     */
    public void setFontPath(String fontFamily) { setFontFamily(fontFamily); }
    public void setTextColor(int color) { setColor(color); }
    public void setTextAlign(Paint.Align align) { setAlignment(align); }
    public void setTextSize(float fontSize) { setFontSize(fontSize); }
    /**
     * Turns on the inherited auto-margin flag, which makes formatText pass the text through
     * DateTextFormatter.
     */
    public void setFormatted(boolean formatted) { setAutoMargin(formatted); }
    public void setPositionY(float verticalOffset) { setVerticalOffset(verticalOffset); }
    public void setPositionX(float offsetLeft) { setOffsetLeft(offsetLeft); }
    public void setEffectMode(int caseMode) { setCaseMode(caseMode); }
    public void setAutoScale(boolean visible) { setVisible(visible); }
    public void setPaddingLeft(float offsetLeft) { setOffsetLeft(offsetLeft); }
    public void setPaddingRight(float offsetRight) { setOffsetRight(offsetRight); }
    public void setOutlineWidth(float strokeWidth) { setStrokeWidth(strokeWidth); }
    public void setOutlineJoin(Paint.Join strokeJoin) { setStrokeJoin(strokeJoin); }
    public void setShadowRadius(float shadowWidth) { setShadowWidth(shadowWidth); }
    public void setTextPath(Path path) { setPath(path); }
    /**
     * Forwards to setPathOffsetY, the normal offset used only when drawing on a path.
     */
    public void setSpacing(float pathOffsetY) { setPathOffsetY(pathOffsetY); }
    public void setOrdinalSuffix(boolean formatDate) { setFormatDate(formatDate); }
    public void setTextLocale(Locale locale) { setLocale(locale); }
    public void setName(String id) { setId(id); }
    public void setGravity(int renderPass) { setRenderPass(renderPass); }
    public void setSizeMode(int order) { setOrder(order); }
    // Text is always drawn anti-aliased (sharedPaint) and its box (_top/_bottom) never holds font
    // padding, so these two settings change nothing.
    public void setAntiAlias(boolean antiAlias) { }
    public void setIncludePadding(boolean includePadding) { }


    //Private methods

    //Loads a typeface from the assets, cached by file name
    private static Typeface loadTypeface(Context context, String fontFamily) {
        // The cache keeps at most five typefaces; loading a sixth asset path evicts the least
        // recently used one, which is read from assets again on its next use.
        Typeface result = typefaceCache.get(fontFamily);
        if (result == null) {
            result = Typeface.createFromAsset(context.getAssets(), fontFamily);
            typefaceCache.put(fontFamily, result);
        }
        return result;
    }
}
