/*
 * Supplies the built-in shape list and turns element JSON back into an Element. defaultShapes
 * returns a new list on each call. Each entry pairs a configured SimpleShape with its thumbnail
 * drawable id, and the list starts with one entry whose element is null. parseElement recognises
 * only the simple type and then lets the element read the rest of the object.
 */
package com.solridex.stampy.sticker;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.solridex.stampy.R;

import java.util.ArrayList;
import java.util.List;

public class ShapeFactory {

    /**
     * Pairs an element with the drawable id of its thumbnail; the element may be null.
     */
    public static class ShapeEntry {
        private final Element element;
        @DrawableRes
        private final int drawableId;

        public ShapeEntry(Element element, @DrawableRes int drawableId) {
            this.element = element;
            this.drawableId = drawableId;
        }

        public @DrawableRes int getDrawableId() {
            return drawableId;
        }

        public Element getElement() {
            return element;
        }
    }

    public static List<ShapeEntry> defaultShapes() {
        // standard padding
        Element.Dimension padding = new Element.Dimension(0.2f);

        List<ShapeEntry> entries = new ArrayList<>();

        // empty element, which draws nothing
        entries.add(new ShapeEntry(null, R.drawable.stamp_thumbnail_empty));

        SimpleShape fillRectangle = new SimpleShape();
        fillRectangle.setName("fill_rectangle");
        fillRectangle.setShape(0);
        fillRectangle.setPaddings(padding);
        entries.add(new ShapeEntry(fillRectangle, R.drawable.ic_fill_rectangle_black_48dp));

        SimpleShape strokeRectangle = new SimpleShape();
        strokeRectangle.setName("stroke_rectangle");
        strokeRectangle.setShape(1);
        strokeRectangle.setPaddings(padding);
        entries.add(new ShapeEntry(strokeRectangle, R.drawable.ic_stroke_rectangle_black_48dp));

        SimpleShape fillRoundRectangle = new SimpleShape();
        fillRoundRectangle.setName("fill_round_rectangle");
        fillRoundRectangle.setShape(16);
        fillRoundRectangle.setPaddings(padding);
        entries.add(new ShapeEntry(fillRoundRectangle, R.drawable.ic_fill_round_rectangle_black_48dp));

        SimpleShape strokeRoundRectangle = new SimpleShape();
        strokeRoundRectangle.setName("stroke_round_rectangle");
        strokeRoundRectangle.setShape(17);
        strokeRoundRectangle.setPaddings(padding);
        entries.add(new ShapeEntry(strokeRoundRectangle, R.drawable.ic_stroke_round_rectangle_black_48dp));

        SimpleShape fillCircle = new SimpleShape();
        fillCircle.setName("fill_circle");
        fillCircle.setShape(32);
        fillCircle.setPaddings(padding);
        entries.add(new ShapeEntry(fillCircle, R.drawable.ic_fill_circle_black_48dp));

        SimpleShape strokeCircle = new SimpleShape();
        strokeCircle.setName("stroke_circle");
        strokeCircle.setShape(33);
        strokeCircle.setPaddings(padding);
        entries.add(new ShapeEntry(strokeCircle, R.drawable.ic_stroke_circle_black_48dp));

        return entries;
    }

    @Nullable
    public static Element parseElement(@NonNull JsonObject json) {
        Element element = null;
        try {
            // A missing or non-string type key throws inside the try and leaves element null, and
            // so does any type other than simple.
            if ("simple".equals(json.get("type").getAsString())) {
                element = new SimpleShape();
            }
        } catch (Exception e) {
            // ignored
        }
        if (element != null) {
            // Called outside the try, so an exception thrown while reading the fields is not
            // caught here.
            element.fromJson(json);
        }
        return element;
    }
}
