/*
 * Gson deserializer that picks a Sticker subclass from the JSON's name field and hands the object
 * back to Gson for that class. image_drawable is built by hand because DrawableShape needs an
 * Android Context, which is not stored in the JSON, so this deserializer holds one for it. An
 * absent or unknown name yields null.
 */
package com.solridex.stampy.sticker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

public class ShapeDeserializer implements JsonDeserializer<Sticker> {

    private final Context context;

    public ShapeDeserializer(@NonNull Context context) {
        this.context = context;
    }

    /**
     * The context parameter is Gson's JsonDeserializationContext and shadows the field, which is
     * why the Android Context is read as this.context.
     */
    @Nullable
    @Override
    public Sticker deserialize(
            @NonNull JsonElement json,
            @NonNull Type typeOfT,
            @NonNull JsonDeserializationContext context) {
        // Throws if json is not a JSON object.
        JsonObject jsonObject = json.getAsJsonObject();
        JsonElement name = jsonObject.get("name");
        if (name != null) {
            // The name key alone selects the class. Strings are matched exactly, so any difference
            // in spelling or case falls through to null.
            switch (name.getAsString()) {
                case "outline_circle": return context.deserialize(jsonObject, OutlineCircleShape.class);
                case "fill_circle": return context.deserialize(jsonObject, CircleFill.class);
                case "outline_zigzag_circle": return context.deserialize(jsonObject, OutlineZigzagCircle.class);
                case "fill_zigzag_circle": return context.deserialize(jsonObject, FillZigzagCircle.class);
                case "outline_round_square": return context.deserialize(jsonObject, OutlineRoundSquare.class);
                case "fill_round_square": return context.deserialize(jsonObject, FillRoundSquare.class);
                case "two_outline_square": return context.deserialize(jsonObject, TwoOutlineSquare.class);
                case "fill_square": return context.deserialize(jsonObject, FillSquare.class);
                case "border_square": return context.deserialize(jsonObject, SquareBorder.class);
                case "outline_hexagon": return context.deserialize(jsonObject, OutlineHexagon.class);
                case "fill_hexagon": return context.deserialize(jsonObject, FillHexagon.class);
                case "two_outline_circle": return context.deserialize(jsonObject, TwoOutlineCircle.class);
                case "outline_square": return context.deserialize(jsonObject, OutlineSquare.class);
                case "border_circle": return context.deserialize(jsonObject, CircleBorder.class);
                case "image_drawable": {
                    // JSON for image_drawable must carry resource_id. The color and tint keys
                    // below are optional and leave the shape's defaults in place when absent.
                    String resourceId = jsonObject.get("resource_id").getAsString();
                    DrawableShape shape = new DrawableShape(this.context, resourceId);
                    JsonElement color = jsonObject.get("color");
                    if (color != null) {
                        shape.setColor2(color.getAsInt());
                    }
                    JsonElement tint = jsonObject.get("tint");
                    if (tint != null) {
                        shape.setTinted(tint.getAsBoolean());
                    }
                    return shape;
                }
            }
        }
        return null;
    }
}
