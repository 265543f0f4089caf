/*
 * Base type for sticker elements. Each element has an optional name plus four paddings and four
 * margins, kept as Dimension values that stay relative until getPaddings or getMargins resolves
 * them against a LayoutMetrics. Subclasses supply getType, computeBounds and drawAt, and draw
 * simply calls drawAt at the origin. fromJson and toJson convert the shared fields to and from a
 * JsonObject with snake_case keys, and subclasses overriding them must call super. Equality and
 * hashing depend only on the concrete class and the name.
 */
package com.solridex.stampy.sticker;

import android.graphics.Canvas;
import android.graphics.RectF;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.solridex.stampy.sticker.TextSticker.LayoutMetrics;

import java.util.Objects;

public abstract class Element {

    /**
     * Compared in equals and hashCode, so two elements of the same class with the same name count
     * as equal whatever their paddings or margins.
     */
    private String name;

    private Dimension leftPadding, topPadding, rightPadding, bottomPadding;
    /**
     * A null side counts as zero. Margins have no setters and are filled only by fromJson.
     */
    private Dimension leftMargin, topMargin, rightMargin, bottomMargin;

    /**
     * Returns null when the key is missing or Gson cannot map its value to a Dimension, so that
     * side then resolves to zero.
     */
    private static @Nullable Dimension readDimension(Gson gson, JsonObject json, String key) {
        JsonElement element = json.get(key);
        if (element != null) {
            try {
                return gson.fromJson(element, Dimension.class);
            } catch (Exception e) {
                // ignored.
            }
        }
        return null;
    }

    /**
     * Compute the bounds of the sticker element for the given [metrics].
     */
    public abstract Bounds computeBounds(@NonNull LayoutMetrics metrics);

    /**
     * Draw the element in [canvas] with physical size [metrics] at ([x], [y]).
     */
    public abstract void drawAt(@NonNull Canvas canvas, @NonNull LayoutMetrics metrics, float x, float y);

    /**
     * Draw stamp in a {@link Canvas}
     * @param canvas target canvas
     */
    public void draw(@NonNull Canvas canvas, @NonNull LayoutMetrics metrics) {
        drawAt(canvas, metrics, 0, 0);
    }

    /**
     * Sets the unique name of this sticker.
     * @param name The name of sticker.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Set padding of all sides in sticker
     * @param padding padding to set
     */
    public void setPaddings(Dimension padding) {
        // Stores the same Dimension on all four sides; sharing one instance is fine because its
        // fields are final.
        setLeftPadding(padding);
        setTopPadding(padding);
        setRightPadding(padding);
        setBottomPadding(padding);
    }

    public void setLeftPadding(Dimension leftPadding) {
        this.leftPadding = leftPadding;
    }

    public void setRightPadding(Dimension rightPadding) {
        this.rightPadding = rightPadding;
    }

    public void setTopPadding(Dimension topPadding) {
        this.topPadding = topPadding;
    }

    public void setBottomPadding(Dimension bottomPadding) {
        this.bottomPadding = bottomPadding;
    }

    public abstract String getType();

    /**
     * Returns the unique name of this sticker, this may be null.
     * @return the name of sticker
     */
    @Nullable
    public String getName() {
        return name;
    }

    /**
     * Returns resolved sizes in the order left, top, right, bottom, with 0 for each unset side.
     */
    final @NonNull float[] getPaddings(@NonNull LayoutMetrics metrics) {
        float[] paddings = new float[4];
        paddings[0] = this.leftPadding == null ? 0 : this.leftPadding.resolve(metrics);
        paddings[1] = this.topPadding == null ? 0 : this.topPadding.resolve(metrics);
        paddings[2] = this.rightPadding == null ? 0 : this.rightPadding.resolve(metrics);
        paddings[3] = this.bottomPadding == null ? 0 : this.bottomPadding.resolve(metrics);
        return paddings;
    }

    final @NonNull float[] getMargins(@NonNull LayoutMetrics metrics) {
        float[] margins = new float[4];
        margins[0] = this.leftMargin == null ? 0 : this.leftMargin.resolve(metrics);
        margins[1] = this.topMargin == null ? 0 : this.topMargin.resolve(metrics);
        margins[2] = this.rightMargin == null ? 0 : this.rightMargin.resolve(metrics);
        margins[3] = this.bottomMargin == null ? 0 : this.bottomMargin.resolve(metrics);
        return margins;
    }

    /**
     * Deserialize the element from {@link JsonObject}
     */
    @CallSuper
    public void fromJson(@NonNull JsonObject json) {
        Gson gson = new Gson();
        // When the key is absent the current name is left as it is, and a value getAsString cannot
        // read is skipped.
        JsonElement name = json.get("name");
        if (name != null) {
            try {
                this.name = name.getAsString();
            } catch (Exception e) {
                // ignored. name will be null
            }
        }

        // Every padding and margin is overwritten, so a key missing from json resets that side to
        // null instead of keeping its old value.
        this.leftPadding = readDimension(gson, json, "left_padding");
        this.topPadding = readDimension(gson, json, "top_padding");
        this.rightPadding = readDimension(gson, json, "right_padding");
        this.bottomPadding = readDimension(gson, json, "bottom_padding");

        this.leftMargin = readDimension(gson, json, "left_margin");
        this.topMargin = readDimension(gson, json, "top_margin");
        this.rightMargin = readDimension(gson, json, "right_margin");
        this.bottomMargin = readDimension(gson, json, "bottom_margin");
    }

    /**
     * Serialize the element into {@link JsonObject}
     */
    @CallSuper
    public @NonNull JsonObject toJson() {
        Gson gson = new Gson();
        JsonObject json = new JsonObject();
        // The type key is what ShapeFactory.parseElement reads back to choose which class to
        // create.
        json.addProperty("type", this.getType());
        if (this.name != null) {
            json.addProperty("name", this.name);
        }

        // Null sides are left out, so reading the object back with fromJson restores them as null.
        // Dimension is written by reflection under its size and reference keys.
        if (this.leftPadding != null) {
            json.add("left_padding", gson.toJsonTree(this.leftPadding));
        }
        if (this.topPadding != null) {
            json.add("top_padding", gson.toJsonTree(this.topPadding));
        }
        if (this.rightPadding != null) {
            json.add("right_padding", gson.toJsonTree(this.rightPadding));
        }
        if (this.bottomPadding != null) {
            json.add("bottom_padding", gson.toJsonTree(this.bottomPadding));
        }

        if (this.leftMargin != null) {
            json.add("left_margin", gson.toJsonTree(this.leftMargin));
        }
        if (this.topMargin != null) {
            json.add("top_margin", gson.toJsonTree(this.topMargin));
        }
        if (this.rightMargin != null) {
            json.add("right_margin", gson.toJsonTree(this.rightMargin));
        }
        if (this.bottomMargin != null) {
            json.add("bottom_margin", gson.toJsonTree(this.bottomMargin));
        }
        return json;
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals a base-class
        // instance. The method is final, so subclasses cannot make it disagree with hashCode.
        if (obj == null || getClass() != obj.getClass()) return false;
        Element element = (Element) obj;
        return Objects.equals(this.name, element.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(getClass(), this.name);
    }

    /**
     * Immutable relative size: size is a factor multiplied by a base length chosen by reference
     * and by the metrics' scale.
     */
    public static class Dimension {
        /**
         * The size of measurement for dimension.
         */
        @SerializedName("size")
        private final float size;

        /**
         * Reference point to where the size of measurement.
         */
        @SerializedName("reference")
        private final int reference;

        public Dimension(float size) {
            this.size = size;
            // Reference 0 falls to the default case in resolve, so the size is relative to
            // metrics.getSize().
            this.reference = 0;
        }

        /**
         * Resolve absolute size in [metrics].
         * Reference 1: smaller of width and height, 2: width, 3: height, 4: scale only,
         * anything else: the size of [metrics].
         */
        public final float resolve(@NonNull LayoutMetrics metrics) {
            // For example, size 0.2 with reference 0, metrics size 100 and scale 2 resolves to 0.2
            // * 100 * 2 = 40. Reference 4 ignores width and height and gives scale * size.
            switch (this.reference) {
                case 1:
                    return Math.min(metrics.getWidth(), metrics.getHeight()) * metrics.getScale() * this.size;
                case 2:
                    return metrics.getWidth() * metrics.getScale() * this.size;
                case 3:
                    return metrics.getHeight() * metrics.getScale() * this.size;
                case 4:
                    return metrics.getScale() * this.size;
                default:
                    return metrics.getSize() * metrics.getScale() * this.size;
            }
        }
    }

    /**
     * Holds the three rectangles that computeBounds produces. The constructor keeps the references
     * it is given, so later changes to those RectF objects show through the getters.
     */
    public static class Bounds {
        private final RectF outerBounds;

        private final RectF contentBounds;

        private final RectF innerBounds;

        public Bounds(
                RectF outerBounds,
                RectF contentBounds,
                RectF innerBounds) {
            this.outerBounds = outerBounds;
            this.contentBounds = contentBounds;
            this.innerBounds = innerBounds;
        }

        public RectF getContentBounds() {
            return contentBounds;
        }

        public RectF getInnerBounds() {
            return innerBounds;
        }

        public RectF getOuterBounds() {
            return outerBounds;
        }
    }
}
