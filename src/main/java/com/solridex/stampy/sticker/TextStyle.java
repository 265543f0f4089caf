/*
 * Holds text styling values and converts them to and from a JsonObject. toJson writes text and
 * join character only when they are non-null and always writes the numeric fields. It writes the
 * three font keys only when a font is set, and encodes align as 0, 1 or 2. fromJson resets every
 * field except text and join character to its default before reading its key. Missing or
 * unreadable keys therefore give defaults, while text and join character keep their earlier values
 * when absent. copyFrom copies everything except text and join character. Some setters clamp their
 * values to the range 0 to 1.
 */
package com.solridex.stampy.sticker;

import android.graphics.Color;
import android.graphics.Paint;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class TextStyle {
    private String text;
    private String joinCharacter;
    private float scale = 1;
    private int textColor = Color.BLACK;
    private float textAlpha = 1;
    private int outlineColor = Color.WHITE;
    private float outlineAlpha = 1;
    private float textWeight = 0;
    private float outlineWidth = 0;
    private float lineSpacing = 1;
    private ShapeKey font;
    private Paint.Align align = Paint.Align.CENTER;

    /**
     * A null other leaves this style unchanged. The font is copied by reference, so both styles
     * share one ShapeKey.
     */
    public void copyFrom(TextStyle other) {
        if(other == null) {
            return;
        }

        scale = other.getScale();
        textColor = other.getTextColor();
        textAlpha = other.getTextAlpha();
        outlineColor = other.getOutlineColor();
        outlineAlpha = other.getOutlineAlpha();
        textWeight = other.getTextWeight();
        outlineWidth = other.getOutlineWidth();
        lineSpacing = other.getLineSpacing();
        font = other.getFont();
        align = other.getAlign();
    }

    public Paint.Align getAlign() {
        return align;
    }

    public String getJoinCharacter() {
        return joinCharacter;
    }

    public JsonObject toJson() {
        JsonObject result = new JsonObject();

        // Omitted when null, so a later fromJson on an existing style leaves that style's text as
        // it was.
        if(text != null) {
            result.addProperty("text", text);
        }
        if(joinCharacter != null) {
            result.addProperty("join_character", joinCharacter);
        }

        result.addProperty("scale", scale);
        result.addProperty("text_color", textColor);
        result.addProperty("text_alpha", textAlpha);
        result.addProperty("outline_color", outlineColor);
        result.addProperty("outline_alpha", outlineAlpha);
        result.addProperty("text_weight", textWeight);
        result.addProperty("outline_width", outlineWidth);
        result.addProperty("line_spacing", lineSpacing);

        // fromJson rebuilds the font only when both font_path and font_type are present; font_name
        // is optional.
        if(font != null) {
            result.addProperty("font_path", font.getId());
            result.addProperty("font_type", font.getType());
            result.addProperty("font_name", font.getLabel());
        }

        // Align is set as integer as below.
        // 0 means Paint.Align.LEFT,
        // 1 means Paint.Align.CENTER,
        // 2 means Paint.Align.RIGHT.
        // So as default, 1 means Paint.Align.CENTER.
        int align_val = 1;
        // A null align is also written as 1, the centre value.
        if(align != null) {
            if(align == Paint.Align.LEFT) {
                align_val = 0;
            }
            else if(align == Paint.Align.RIGHT) {
                align_val = 2;
            }
        }
        result.addProperty("align", align_val);

        return result;
    }

    public float getLineSpacing() {
        return lineSpacing;
    }

    public float getOutlineAlpha() {
        return outlineAlpha;
    }

    public int getOutlineColor() {
        return outlineColor;
    }

    public float getOutlineWidth() {
        return outlineWidth;
    }

    public float getScale() {
        return scale;
    }

    public String getText() {
        return text;
    }

    public float getTextAlpha() {
        return textAlpha;
    }

    public int getTextColor() {
        return textColor;
    }

    public ShapeKey getFont() {
        return font;
    }

    public float getTextWeight() {
        return textWeight;
    }

    public void setAlign(Paint.Align align) {
        this.align = align;
    }

    public void setJoinCharacter(String joinCharacter) {
        this.joinCharacter = joinCharacter;
    }

    /**
     * A null json returns without changing any field.
     */
    public void fromJson(JsonObject json) {
        if(json == null) {
            return;
        }

        JsonElement element;

        element = json.get("text");
        if(element != null) {
            try {
                this.text = element.getAsString();
            }
            catch (Exception e) {
            }
        }

        element = json.get("join_character");
        if(element != null) {
            try {
                this.joinCharacter = element.getAsString();
            }
            catch (Exception e) {
            }
        }

        // Reset first, so a missing key gives the default rather than the previous value. Example:
        // {"scale":"abc"} makes getAsFloat throw, which is caught, leaving scale at 1.
        this.scale = 1;
        element = json.get("scale");
        if(element != null) {
            try {
                this.scale = element.getAsFloat();
            }
            catch (Exception e) {
            }
        }

        // Colours are read as packed ARGB ints, the same form toJson writes.
        this.textColor = Color.BLACK;
        element = json.get("text_color");
        if(element != null) {
            try {
                this.textColor = element.getAsInt();
            }
            catch (Exception e) {
            }
        }

        this.textAlpha = 1;
        element = json.get("text_alpha");
        if(element != null) {
            try {
                // Values read here are assigned as-is, without the 0 to 1 clamp that setTextAlpha
                // applies; the same holds for outline alpha, text weight and outline width.
                this.textAlpha = element.getAsFloat();
            }
            catch (Exception e) {
            }
        }

        this.outlineColor = Color.WHITE;
        element = json.get("outline_color");
        if(element != null) {
            try {
                this.outlineColor = element.getAsInt();
            }
            catch (Exception e) {
            }
        }

        this.outlineAlpha = 1;
        element = json.get("outline_alpha");
        if(element != null) {
            try {
                this.outlineAlpha = element.getAsFloat();
            }
            catch (Exception e) {
            }
        }

        this.textWeight = 0;
        element = json.get("text_weight");
        if(element != null) {
            try {
                this.textWeight = element.getAsFloat();
            }
            catch (Exception e) {
            }
        }

        this.outlineWidth = 0;
        element = json.get("outline_width");
        if(element != null) {
            try {
                this.outlineWidth = element.getAsFloat();
            }
            catch (Exception e) {
            }
        }

        this.lineSpacing = 1;
        element = json.get("line_spacing");
        if(element != null) {
            try {
                this.lineSpacing = element.getAsFloat();
            }
            catch (Exception e) {
            }
        }

        // A missing or unreadable path or type leaves font null. A bad font_name only leaves the
        // name null and still builds the font.
        this.font = null;
        element = json.get("font_path");
        JsonElement fontTypeElement = json.get("font_type");
        JsonElement fontNameElement = json.get("font_name");
        if((element != null) && (fontTypeElement != null)) {
            try {
                String path = element.getAsString();
                int fontType = fontTypeElement.getAsInt();

                String name = null;
                if(fontNameElement != null) {
                    try {
                        name = fontNameElement.getAsString();
                    }
                    catch (Exception e) {
                    }
                }

                this.font = new ShapeKey(path, fontType, name);
            }
            catch (Exception e) {
            }
        }

        // Example: align 5, or a non-numeric value, keeps CENTER.
        this.align = Paint.Align.CENTER;
        element = json.get("align");
        if(element != null) {
            try {
                // Align is set as integer as below.
                // 0 means Paint.Align.LEFT,
                // 1 means Paint.Align.CENTER,
                // 2 means Paint.Align.RIGHT.
                // Any other value keeps Paint.Align.CENTER.
                int align = element.getAsInt();
                if(align == 0) {
                    this.align = Paint.Align.LEFT;
                }
                else if(align == 2) {
                    this.align = Paint.Align.RIGHT;
                }
            }
            catch (Exception e) {
            }
        }
    }

    /**
     * Example: -0.2 becomes 0 and 1.5 becomes 1.
     */
    public void setOutlineAlpha(float outlineAlpha) {
        if(outlineAlpha < 0) {
            outlineAlpha = 0;
        }
        else if(outlineAlpha > 1) {
            outlineAlpha = 1;
        }
        this.outlineAlpha = outlineAlpha;
    }

    public void setOutlineColor(int outlineColor) {
        this.outlineColor = outlineColor;
    }

    /**
     * Outline width is clamped to the same 0 to 1 range as the alpha values.
     */
    public void setOutlineWidth(float outlineWidth) {
        if(outlineWidth < 0) {
            outlineWidth = 0;
        }
        else if(outlineWidth > 1) {
            outlineWidth = 1;
        }
        this.outlineWidth = outlineWidth;
    }

    /**
     * Sets both together; any argument may be null, in which case toJson leaves that key out.
     */
    public void setTextAndJoinCharacter(String text, String joinCharacter) {
        this.text = text;
        this.joinCharacter = joinCharacter;
    }

    public void setTextAlpha(float textAlpha) {
        if(textAlpha < 0) {
            textAlpha = 0;
        }
        else if(textAlpha > 1) {
            textAlpha = 1;
        }
        this.textAlpha = textAlpha;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setFont(ShapeKey font) {
        this.font = font;
    }

    /**
     * Weight is clamped to 0 to 1; fromJson does not apply this clamp.
     */
    public void setTextWeight(float textWeight) {
        if(textWeight < 0) {
            textWeight = 0;
        }
        else if(textWeight > 1) {
            textWeight = 1;
        }
        this.textWeight = textWeight;
    }
}
