/*
 * Robolectric tests of the sticker model. They check that the bundled packs from StickerList name
 * real drawable resources. They check that text and custom stickers survive JSON and the
 * StickerStorage lists, and that the text-only template rejects empty text and draws when it has
 * some. They also check that locked stickers keep their locked flag after storage. setUp stores
 * the same dated note under "d_day" as the stamp tests. The helpers textSticker and fontText build
 * minimal text content with the Lobster font asset.
 */
package com.solridex.stampy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solridex.stampy.filterdata.DatedNote;
import com.solridex.stampy.sticker.BitmapSticker;
import com.solridex.stampy.sticker.CustomSticker;
import com.solridex.stampy.sticker.DrawableSticker;
import com.solridex.stampy.sticker.FillSquare;
import com.solridex.stampy.sticker.FontText;
import com.solridex.stampy.sticker.FormSimpleOne;
import com.solridex.stampy.sticker.OutlineHexagon;
import com.solridex.stampy.sticker.ShapeKey;
import com.solridex.stampy.sticker.StickerStorage;
import com.solridex.stampy.sticker.TextFormItem;
import com.solridex.stampy.sticker.TextSticker;
import com.solridex.stampy.sticker.TextStyle;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;
import java.util.List;

/**
 * Native graphics mode is needed so the template's bitmap holds drawn pixels for paintedPixels to
 * count.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerModelTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        PreferenceStore.putPreference(context, "d_day", new DatedNote(new LocalDate(2024, 1, 10), "Trip").toJson());
    }

    /**
     * One red line of text in Lobster, with "\n" as the join character.
     */
    private TextSticker textSticker(String text) {
        TextStyle line = new TextStyle();
        line.setTextAndJoinCharacter(text, "\n");
        TextSticker sticker = new TextSticker(context);
        sticker.setTextLines(Collections.singletonList(line));
        sticker.setFont(new ShapeKey("fonts/Lobster-Regular.ttf", "Lobster"));
        sticker.setTextColor(Color.RED);
        return sticker;
    }

    private FontText fontText(String text) {
        FontText fontText = new FontText();
        fontText.setText(text);
        fontText.setPathAndFontType("fonts/Lobster-Regular.ttf", 1);
        return fontText;
    }

    /**
     * Reads pixels one at a time with getPixel; this is fine for the single small bitmap tested.
     */
    private static int paintedPixels(Bitmap bitmap) {
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++)
            for (int x = 0; x < bitmap.getWidth(); x++)
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) count++;
        return count;
    }

    @Test
    public void stickerPacksAreListedAndResolve() {
        List<List<BitmapSticker>> groups = StickerList.createStickerGroups(context);
        // The first pack must hold 13 stickers and the second 14; later packs are checked only by
        // the resource loop.
        assertEquals(13, groups.get(0).size());
        assertEquals(14, groups.get(1).size());
        for (List<BitmapSticker> group : groups) {
            for (BitmapSticker sticker : group) {
                // The resource name is read from the sticker's JSON "data.resource_id".
                // getIdentifier returns 0 when no drawable of that name exists in the app package.
                String name = new Gson().fromJson(sticker.toJson(), JsonObject.class)
                        .getAsJsonObject("data").get("resource_id").getAsString();
                assertTrue(name, context.getResources().getIdentifier(name, "drawable", context.getPackageName()) != 0);
            }
        }
    }

    @Test
    public void textStickerRoundTripsThroughJsonAndStorageKeys() {
        TextSticker sticker = textSticker("Hello");
        // Parsing the sticker's own JSON must give back a sticker that isSameAs the original.
        BitmapSticker parsed = StickerStorage.parseSticker(context, sticker.toJson());
        assertTrue(sticker.isSameAs(parsed));

        // Starts from a default line's JSON and overrides line_spacing with 1.5, so fromJson must
        // read that key rather than keep its default.
        JsonObject line = new TextStyle().toJson();
        line.addProperty("line_spacing", 1.5f);
        TextStyle read = new TextStyle();
        read.fromJson(line);
        assertEquals(1.5f, read.getLineSpacing(), 0.001f);

        // Loading favourites re-renders their thumbnails and re-saves them, under their own key.
        StickerStorage.saveTextStickers(context, Collections.singletonList(textSticker("recent")));
        // Recent and favourite text stickers are saved separately; each list must read back only
        // its own sticker, so neither key overwrites the other.
        StickerStorage.saveFavoriteTextStickers(context, Collections.singletonList(textSticker("favourite")));
        assertEquals("favourite", StickerStorage.loadFavoriteTextStickers(context).get(0).getText().trim());
        assertEquals("recent", StickerStorage.loadTextStickers(context).get(0).getText().trim());
    }

    @Test
    public void customStickerRoundTripsThroughTheStoredList() {
        CustomSticker sticker = new CustomSticker(context);
        // The form, background and illustration read back below are these three: the form's name
        // is "S01".
        sticker.reset(new FormSimpleOne(context), new FillSquare(), new OutlineHexagon());
        sticker.setTextList(Collections.singletonList(fontText("Hi")));
        // The stored list must hold exactly one entry afterwards, so this test assumes nothing was
        // stored before it.
        StickerStorage.addCustomSticker(context, sticker.toJson2());

        List<CustomSticker> stored = StickerStorage.listCustomStickers(context);
        assertEquals(1, stored.size());
        CustomSticker loaded = stored.get(0);
        assertEquals("S01", loaded.getForm().getName());
        assertTrue(loaded.getBackground() instanceof FillSquare);
        assertTrue(loaded.getIllustration() instanceof OutlineHexagon);
        // With null arguments, formatText returns the plain text "Hi".
        assertEquals("Hi", loaded.getTextList().get(0).formatText(null, null));
    }

    @Test
    public void textOnlyTemplateDrawsItsLines() {
        TextFormItem form = new TextFormItem(context);
        // An empty text list gets a non-null validation message; a single line then draws at least
        // one visible pixel.
        assertTrue(form.getValidationMessage(null, null, Collections.emptyList()) != null);
        Bitmap bitmap = form.createBitmap(null, null, Collections.singletonList(fontText("Hello")));
        assertTrue(paintedPixels(bitmap) > 0);
    }

    @Test
    public void lockedStickersAreStoredAndLoaded() {
        DrawableSticker sticker = new DrawableSticker(context, "il_star_02");
        sticker.setLocked(true);
        // The stored value is a JSON array whose elements are the stickers' JSON objects.
        StickerStorage.saveLockedStickers(context, new Gson().toJson(Collections.singletonList(sticker.toJson())));

        List<BitmapSticker> loaded = StickerStorage.loadLockedStickers(context);
        assertEquals(1, loaded.size());
        // The loaded entry must be rebuilt as a DrawableSticker that keeps its locked flag.
        assertTrue(loaded.get(0) instanceof DrawableSticker);
        assertTrue(loaded.get(0).isLocked());
    }
}
