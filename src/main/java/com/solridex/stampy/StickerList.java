/*
 * Builds the sticker catalogue as a list of groups, each group an ordered list of DrawableSticker
 * objects created from the given Context and a name string. The outer list order is the group
 * order, and each inner list keeps the order in which stickers are added. Nothing is cached, so
 * each call creates every sticker anew.
 */
package com.solridex.stampy;

import android.content.Context;

import com.solridex.stampy.sticker.DrawableSticker;
import com.solridex.stampy.sticker.BitmapSticker;

import java.util.ArrayList;
import java.util.List;

public class StickerList {
    /**
     * Returns two groups, the first with 13 stickers and the second with 14. All lists are
     * ordinary ArrayLists, so a caller may add, remove or reorder entries. Such changes never
     * reach later calls, which rebuild everything from scratch.
     */
    public static List<List<BitmapSticker>> createStickerGroups(Context context) {
        List<List<BitmapSticker>> stickerGroups = new ArrayList<List<BitmapSticker>>();

        // The element type is BitmapSticker, so any BitmapSticker subtype, not only
        // DrawableSticker, can be placed in a group.
        List<BitmapSticker> stickerGroup1 = new ArrayList<>();
        stickerGroup1.add(new DrawableSticker(context, "il_cactus_pot_01"));
        stickerGroup1.add(new DrawableSticker(context, "il_cactus_pot_02"));
        stickerGroup1.add(new DrawableSticker(context, "il_carrot_01"));
        stickerGroup1.add(new DrawableSticker(context, "il_doughnut_01"));
        stickerGroup1.add(new DrawableSticker(context, "il_gift_box_01"));
        stickerGroup1.add(new DrawableSticker(context, "il_heart_04"));
        stickerGroup1.add(new DrawableSticker(context, "il_heart_05"));
        stickerGroup1.add(new DrawableSticker(context, "il_macaroon_01"));
        stickerGroup1.add(new DrawableSticker(context, "il_ribbon_01"));
        stickerGroup1.add(new DrawableSticker(context, "il_ribbon_02"));
        stickerGroup1.add(new DrawableSticker(context, "il_star_02"));
        stickerGroup1.add(new DrawableSticker(context, "il_strawberry_01"));
        stickerGroup1.add(new DrawableSticker(context, "il_strawberry_02"));
        // A group reaches callers only once it is added to stickerGroups; a new group list built
        // without this add is left out of the result.
        stickerGroups.add(stickerGroup1);

        List<BitmapSticker> stickerGroup2 = new ArrayList<>();
        stickerGroup2.add(new DrawableSticker(context, "il_dotted_bear"));
        stickerGroup2.add(new DrawableSticker(context, "il_dotted_cat"));
        stickerGroup2.add(new DrawableSticker(context, "il_dotted_dog"));
        stickerGroup2.add(new DrawableSticker(context, "il_dotted_elephant"));
        stickerGroup2.add(new DrawableSticker(context, "il_dotted_frog"));
        stickerGroup2.add(new DrawableSticker(context, "il_dotted_lion"));
        stickerGroup2.add(new DrawableSticker(context, "il_dotted_mouse"));
        stickerGroup2.add(new DrawableSticker(context, "il_dotted_pig"));
        stickerGroup2.add(new DrawableSticker(context, "il_dotted_rabbit"));
        stickerGroup2.add(new DrawableSticker(context, "il_dotted_flag"));
        stickerGroup2.add(new DrawableSticker(context, "il_dotted_heart"));
        stickerGroup2.add(new DrawableSticker(context, "il_dotted_lollipop"));
        stickerGroup2.add(new DrawableSticker(context, "il_dotted_tree_01"));
        stickerGroup2.add(new DrawableSticker(context, "il_dotted_tree_02"));
        stickerGroups.add(stickerGroup2);

        return stickerGroups;
    }
}
