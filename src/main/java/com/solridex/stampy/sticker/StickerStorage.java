/*
 * Reads and writes sticker lists kept as JSON strings in PreferenceStore under
 * custom_sticker_list, locked_sticker_list, text_sticker_list and favorite_text_sticker_list.
 * Lists are read with Gson as arrays of strings, and JSON that cannot be parsed reads as no list
 * instead of throwing. parseSticker builds a BitmapSticker from one description string and applies
 * its transform and lock flag. Loading text stickers regenerates broken preview PNGs and saves the
 * list back when a display name changed. StickerImageTask fills an ImageView with a sticker
 * preview off the main thread.
 */
package com.solridex.stampy.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.solridex.stampy.PreferenceStore;
import com.solridex.stampy.gl.ResourceBitmapLoader;
import com.solridex.stampy.util.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class StickerStorage {
    public static void addCustomSticker(Context context, String file) {
        // Appends without checking for duplicates and rewrites the whole list; if the stored JSON
        // cannot be read, the list restarts with only this entry and the old contents are lost.
        List<String> list = loadCustomStickerPaths(context);
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(file);

        Gson gson = new Gson();
        try {
            String json = gson.toJson(list);
            PreferenceStore.putPreference(context, "custom_sticker_list", json);
        } catch (Exception ignored) {}
    }

    /**
     * Removes the entry equal to key from the custom sticker list; an unknown key changes nothing.
     */
    public static void deleteCustomSticker(Context context, String key) {
        List<String> list = loadCustomStickerPaths(context);
        // remove drops only the first equal entry, so a path added twice is still listed once
        // afterwards.
        if (list != null && list.remove(key)) {
            PreferenceStore.putPreference(context, "custom_sticker_list", new Gson().toJson(list));
        }
    }

    /**
     * Reads only the image header: with inJustDecodeBounds, decodeFile fills outWidth and
     * outHeight without allocating pixels, and a file that does not decode leaves them not
     * positive.
     */
    private static boolean isValidImageFile(String filePath) {
        if (filePath == null) {
            return false;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            return options.outWidth > 0 && options.outHeight > 0;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Deletes only sources whose path contains the cache directory path, so sources elsewhere are
     * left alone; without a cache directory the test falls back to the substring "Stampy". A
     * failure on one file is ignored and the loop continues.
     */
    public static void deleteStickerFiles(Context context, BitmapSticker sticker) {
        if (sticker == null) {
            return;
        }
        List<String> sources = sticker.getOptions();
        if (sources == null) {
            return;
        }
        String rootDir;
        File cacheFile = null;
        try {
            cacheFile = FileUtils.getCacheDir(context, null);
        } catch (Exception ignored) {}
        if (cacheFile != null) {
            rootDir = cacheFile.getAbsolutePath();
        } else {
            rootDir = "Stampy";
        }

        for (String src : sources) {
            if (src == null) {
                continue;
            }
            try {
                if (src.contains(rootDir)) {
                    File file = new File(src);
                    file.delete();
                }
            } catch (Exception ignored) {}
        }
    }

    /**
     * Renders the sticker to a PNG in the "icons" cache directory and points its source at it. A
     * null type uses prefix "s__"; types other than custom and text stickers write nothing.
     */
    public static void saveStickerImage(Context context, BitmapSticker sticker) {
        if (sticker == null) {
            return;
        }
        String prefix;
        if (sticker.getType() != null) {
            switch (sticker.getType()) {
                case "custom_sticker":
                    prefix = "cs_";
                    break;
                case "text_sticker":
                    prefix = "ts_";
                    break;
                default:
                    return;
            }
        } else {
            prefix = "s__";
        }

        File outputFile;
        try {
            // createTempFile adds a unique generated part between prefix and suffix, so repeated
            // saves never overwrite each other.
            outputFile = File.createTempFile(prefix, ".png", FileUtils.getCacheDir(context, "icons"));
        } catch (Exception ignored) {
            return;
        }

        boolean isSuccess = false;
        // The rendered bitmap is recycled whether or not writing succeeded; setSource runs only
        // when the stream opened and compress did not throw.
        Bitmap bitmap = sticker.renderDefaultBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            try (BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(outputFile))) {
                // PNG is lossless, so the quality value 90 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
                sticker.setSource(outputFile.getAbsolutePath());
                isSuccess = true;
            } catch (Exception ignored) {}
            bitmap.recycle();
        }

        // Removes the temp file when saving failed; a SecurityException from delete is ignored.
        if (!isSuccess) {
            try {
                outputFile.delete();
            } catch (SecurityException ignored) {}
        }
    }

    /**
     * Returns null when nothing is stored or the JSON is not an array of strings; callers treat
     * both cases alike.
     */
    private static List<String> loadCustomStickerPaths(Context context) {
        String json = PreferenceStore.getPreference(context, "custom_sticker_list");
        if (json != null) {
            Type typeToken = new TypeToken<ArrayList<String>>() {}.getType();
            Gson gson = new Gson();
            try {
                return gson.fromJson(json, typeToken);
            } catch (Exception ignored) {}
        }
        return null;
    }

    /**
     * Builds one CustomSticker per stored entry through loadFromJson, in stored order, and returns
     * an empty list when nothing is stored.
     */
    public static List<CustomSticker> listCustomStickers(Context context) {
        List<String> list = loadCustomStickerPaths(context);
        List<CustomSticker>result = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (String file : list) {
                CustomSticker sticker = new CustomSticker(context);
                sticker.loadFromJson(file);
                result.add(sticker);
            }
        }
        return result;
    }

    /**
     * Expects an object with "type", "data" and optional "pos_x", "pos_y", "scale", "angle" and
     * "is_locked". Returns null when desc is not a JSON object, when type is missing or unknown,
     * or when building the sticker throws.
     */
    public static BitmapSticker parseSticker(Context context, String desc) {
        JsonObject json = null;
        try {
            json = JsonParser.parseString(desc).getAsJsonObject();
        } catch (Exception ignored) {}

        if (json == null) {
            return null;
        }

        BitmapSticker sticker;

        try {
            String type = json.get("type").getAsString();
            JsonElement data = json.get("data");

            switch (type) {
                case "drawable_sticker":
                    // A drawable sticker takes only the resource name string from data.
                    String id = data.getAsJsonObject().get("resource_id").getAsString();
                    sticker = new DrawableSticker(context, id);
                    break;
                case "custom_sticker":
                    sticker = new CustomSticker(context);
                    ((CustomSticker)sticker).loadFromJsonObject(data.getAsJsonObject());
                    break;
                case "text_sticker":
                    sticker = new TextSticker(context);
                    ((TextSticker)sticker).loadFromJson(data.getAsJsonObject());
                    break;
                default:
                    sticker = null;
                    break;
            }
        } catch (Exception ignored) {
            sticker = null;
        }

        if (sticker == null) {
            return null;
        }

        // Each transform field falls back on its own, because json.get returns null for an absent
        // key and the resulting exception keeps the default. Example:
        // {"type":"drawable_sticker","data":{"resource_id":"star"},"scale":2} gives position (0,
        // 0), scale 2, angle 0, unlocked.
        JsonElement elem = json.get("pos_x");
        float posX = 0F;
        try {
            posX = elem.getAsFloat();
        } catch (Exception ignored) {}

        elem = json.get("pos_y");
        float posY = 0F;
        try {
            posY = elem.getAsFloat();
        } catch (Exception ignored) {}

        elem = json.get("scale");
        float scale = 1F;
        try {
            scale = elem.getAsFloat();
        } catch (Exception ignored) {}

        elem = json.get("angle");
        float angle = 0F;
        try {
            angle = elem.getAsFloat();
        } catch (Exception ignored) {}

        sticker.setTransform(posX, posY, scale, angle);

        elem = json.get("is_locked");
        boolean isLocked = false;
        try {
            isLocked = elem.getAsBoolean();
        } catch (Exception ignored) {}
        sticker.setLocked(isLocked);

        return sticker;
    }

    /**
     * Each entry is itself a description string for parseSticker; entries that fail to parse are
     * dropped, and the stored list is not rewritten.
     */
    public static List<BitmapSticker> loadLockedStickers(Context context) {
        String json = PreferenceStore.getPreference(context, "locked_sticker_list");
        List<String> list = null;
        if (json != null) {
            Type typeToken = new TypeToken<ArrayList<String>>() {}.getType();
            Gson gson = new Gson();
            try {
                list = gson.fromJson(json, typeToken);
            } catch (Exception ignored) {}
        }

        List<BitmapSticker> list2 = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (String desc : list) {
                BitmapSticker sticker = null;
                try {
                    sticker = parseSticker(context, desc);
                } catch (Exception ignored) {}
                if (sticker != null) {
                    list2.add(sticker);
                }
            }
        }

        return list2;
    }

    public static List<TextSticker> loadFavoriteTextStickers(Context context) {
        return loadTextStickersFromKey(context, "favorite_text_sticker_list");
    }

    public static List<TextSticker> loadTextStickers(Context context) {
        return loadTextStickersFromKey(context, "text_sticker_list");
    }

    /**
     * Entries that are not text stickers are dropped, and a sticker whose display name is not a
     * readable image file gets a new PNG from saveStickerImage.
     */
    private static List<TextSticker> loadTextStickersFromKey(Context context, String key) {
        String json = PreferenceStore.getPreference(context, key);
        List<String> list = null;
        if (json != null) {
            Type typeToken = new TypeToken<ArrayList<String>>() {}.getType();
            Gson gson = new Gson();
            try {
                list = gson.fromJson(json, typeToken);
            } catch (Exception ignored) {}
        }

        List<TextSticker> list2 = new ArrayList<>();
        if (list != null && list.size() > 0) {
            boolean isChanged = false;
            for (String desc : list) {
                TextSticker sticker = null;
                try {
                    BitmapSticker bitmapSticker = parseSticker(context, desc);
                    if (bitmapSticker instanceof TextSticker) {
                        sticker = ((TextSticker)bitmapSticker);
                    }
                } catch (Exception ignored) {}

                if (sticker != null) {
                    // Captured before the repair so the loop can tell whether saveStickerImage
                    // changed the display name.
                    String sourcePath = sticker.getDisplayName();
                    if (!isValidImageFile(sourcePath)) {
                        saveStickerImage(context, sticker);
                    }
                    // Set once any display name differs from before, including null on either
                    // side; after that the comparison is skipped.
                    if (!isChanged && ((sourcePath == null && sticker.getDisplayName() != null) ||
                            (sourcePath != null && !sourcePath.equals(sticker.getDisplayName())))) {
                        isChanged = true;
                    }
                    list2.add(sticker);
                }
            }

            // The list written back holds only the entries that parsed as text stickers, so
            // dropped entries also leave storage, but only when a name changed.
            if (isChanged) {
                saveTextStickerList(context, key, list2);
            }
        }

        return list2;
    }

    /**
     * Replaces the stored list with each sticker's toJson2 value; null or empty input stores an
     * empty array.
     */
    public static void saveCustomStickers(Context context, List<CustomSticker> customStickers) {
        List<Object> list = new ArrayList<>();
        if (customStickers != null && customStickers.size() > 0) {
            for (CustomSticker sticker : customStickers) {
                Object item = sticker.toJson2();
                list.add(item);
            }
        }

        Gson gson = new Gson();
        try {
            String json = gson.toJson(list);
            PreferenceStore.putPreference(context, "custom_sticker_list", json);
        } catch (Exception ignored) {}
    }

    public static void saveFavoriteTextStickers(Context context, List<TextSticker> stickerElements) {
        saveTextStickerList(context, "favorite_text_sticker_list", stickerElements);
    }

    /**
     * Stores the caller's string as is; loadLockedStickers expects it to be a JSON array of
     * description strings.
     */
    public static void saveLockedStickers(Context context, String json) {
        try {
            PreferenceStore.putPreference(context, "locked_sticker_list", json);
        } catch (Exception ignored) {}
    }

    /**
     * Serializes each sticker's toJson value with Gson and overwrites the key; null or empty input
     * writes an empty array.
     */
    private static void saveTextStickerList(Context context, String key, List<TextSticker> stickerElements) {
        List<Object> list = new ArrayList<>();
        if (stickerElements != null && stickerElements.size() > 0) {
            for (TextSticker textSticker : stickerElements) {
                Object json = textSticker.toJson();
                list.add(json);
            }
        }

        Gson gson = new Gson();
        try {
            String json = gson.toJson(list);
            PreferenceStore.putPreference(context, key, json);
        } catch (Exception ignored) {}
    }

    public static void saveTextStickers(Context context, List<TextSticker> stickerElements) {
        saveTextStickerList(context, "text_sticker_list", stickerElements);
    }

    /**
     * The ImageView is held weakly so a pending task does not keep a discarded view alive; the
     * result is applied in onPostExecute on the main thread.
     */
    public static class StickerImageTask extends AsyncTask<Integer, Void, Bitmap> {
        private final RequestManager glide;

        private final WeakReference<ImageView> imageViewRef;
        private final BitmapSticker sticker;
        private int placeholderResId = 0;
        private int targetWidth, targetHeight;

        public StickerImageTask(Context context, RequestManager glide, ImageView imageView, BitmapSticker sticker) {
            this.glide = glide;
            // A view not yet measured reports 0, so the size falls back to 128x128.
            if (imageView == null || imageView.getWidth() <= 0 || imageView.getHeight() <= 0) {
                this.targetWidth = 128;
                this.targetHeight = 128;
            } else {
                this.targetWidth = imageView.getWidth();
                this.targetHeight = imageView.getHeight();
            }

            this.imageViewRef = new WeakReference<>(imageView);
            this.sticker = sticker;

            // Layer-0 stickers show a drawable resource looked up by display name; onPostExecute
            // skips it when the id is 0.
            if (sticker != null && sticker.getLayer() == 0) {
                this.placeholderResId = ResourceBitmapLoader.getResourceId(context, sticker.getDisplayName(), "drawable");
            }
        }

        @Override
        protected Bitmap doInBackground(Integer... args) {
            if (sticker == null) {
                return null;
            }

            // Explicit sizes override the view size: one positive argument gives a square, two
            // positive arguments give width and height, and anything else keeps the constructor's
            // size. Example: execute(200) renders at 200x200.
            if (args.length == 1 && args[0] > 0) {
                this.targetWidth = args[0];
                this.targetHeight = args[0];
            } else if (args.length == 2 && args[0] > 0 && args[1] > 0) {
                this.targetWidth = args[0];
                this.targetHeight = args[1];
            }

            // For layer 1 the display name is the path of a cached preview. Returning null means
            // the file is usable and onPostExecute lets Glide load it; a returned bitmap is an
            // in-memory render.
            if (sticker.getLayer() == 1) {
                String path = sticker.getDisplayName();
                if (path != null) {
                    File file = new File(path);
                    if (file.exists()) {
                        boolean isValid = false;
                        try {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(path, options);
                            isValid = options.outWidth > 0 && options.outHeight > 0;
                        } catch (Exception ignored) {}
                        // A readable file needs no rendering.
                        if (isValid) {
                            return null;
                        } else {
                            boolean isDeleted = false;
                            try {
                                isDeleted = file.delete();
                            } catch (SecurityException ignored) {}
                            // When the broken file survives delete, no write is tried and an
                            // in-memory render is returned instead.
                            if (!isDeleted) {
                                Bitmap bitmap = sticker.renderBitmap(targetWidth, targetHeight);
                                return bitmap;
                            }
                        }
                    }

                    // Reached when the file was missing or its broken copy was deleted: a fresh
                    // default render is written to the same path, and on success null tells
                    // onPostExecute to load the file.
                    boolean isSuccess = false;
                    Bitmap bitmap = sticker.renderDefaultBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        try (BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(file))) {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
                            isSuccess = true;
                        } catch (Exception ignored) {}
                        bitmap.recycle();
                    }

                    if (isSuccess) {
                        return null;
                    }
                }

                // Fallback when the path is null or writing failed: renders in memory at the
                // target size.
                Bitmap bitmap = sticker.renderBitmap(targetWidth, targetHeight);
                return bitmap;
            } else {
                // Other layers render nothing here; layer 0 gets its resource in onPostExecute.
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A bitmap whose view was collected is recycled at once, since nothing else holds it.
            if (bitmap != null && !bitmap.isRecycled()) {
                ImageView imageView = imageViewRef.get();
                if (imageView == null) {
                    bitmap.recycle();
                } else {
                    imageView.setImageBitmap(bitmap);
                }
            } else {
                // With no bitmap, Glide loads either the layer-0 resource or the layer-1 file,
                // scaled to fit the target size.
                ImageView imageView = imageViewRef.get();
                if (imageView == null) {
                    return;
                }
                if (sticker == null) {
                    return;
                }
                if (sticker.getDisplayName() == null) {
                    return;
                }

                if (sticker.getLayer() == 0) {
                    if (placeholderResId != 0 && glide != null) {
                        glide.load(placeholderResId).override(targetWidth, targetHeight).fitCenter().into(imageView);
                    }
                } else if (sticker.getLayer() == 1) {
                    File file = new File(sticker.getDisplayName());
                    if (file.exists() && glide != null) {
                        glide.load(file).override(targetWidth, targetHeight).fitCenter().into(imageView);
                    }
                }
            }
        }
    }
}
