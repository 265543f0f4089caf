/*
 * Holds a named group of TextStamp items with a fixed number of colour slots, an opacity, a hidden
 * flag, a default colour and a group id and label. The slot count is set at construction, is at
 * least 1, and the colours array never grows. Indexed getters and setters ignore indexes outside
 * the slots, and the getters return 0 for them. hasSpecialItem is updated as items are added,
 * while hasFixedItem scans the list on every call.
 */
package com.solridex.stampy.sticker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShapeGroup {

    /**
     * Stays -1 (white) until setDefaultColor is called.
     */
    private int defaultColor = -1;
    private boolean hasSpecialItem = false; // true once an added item has an anchored layer or an alpha of 1
    private boolean hidden = false;
    private boolean recolorable = false;

    private final String name;
    private final int colorCount;
    private final int[] colors;
    private float opacity;

    private String groupLabel;
    private int groupId;

    private final List<TextStamp> items;

    public ShapeGroup(String name) {
        this.name = name;
        this.items = new ArrayList<>();
        this.colorCount = 1;
        this.colors = new int[1];
        this.opacity = 1.0f;
    }

    public ShapeGroup(String name, int colorCount) {
        this.name = name;
        this.items = new ArrayList<>();
        // A count of 0 or less becomes 1, so new ShapeGroup(name, 0) has one slot, holding 0.
        this.colorCount = (colorCount > 0) ? colorCount : 1;
        this.colors = new int[this.colorCount];
        this.opacity = 1.0f;
    }

    public void addItem(TextStamp item) {
        // The flag is only ever set, never cleared; the item is appended whether or not it
        // qualifies.
        if(item != null && (item.hasAnchoredLayer() || item.getAlpha() == 1)) {
            hasSpecialItem = true;
        }

        items.add(item);
    }

    public int getColor(int index) {
        if(index >= 0 && index < colors.length) return colors[index];
        return 0;
    }

    public int getFirstColor() {
        if(colors.length > 0) return colors[0];
        return 0;
    }

    /**
     * Returns a copy, unlike getItems, which returns the live list.
     */
    public int[] getColors() { return Arrays.copyOf(colors, colors.length); }

    public int getDefaultColor() { return defaultColor; }

    public String getName() { return name; }

    public int getColorCount() { return colorCount; }

    public float getOpacity() { return opacity; }

    public List<TextStamp> getItems() { return items; }

    public String getGroupLabel() {
        return groupLabel;
    }

    public int getGroupId() {
        return groupId;
    }

    public boolean isHidden() { return hidden; }

    public boolean hasSpecialItem() { return hasSpecialItem; }

    /**
     * True as soon as any item reports isEnabled; an empty group gives false.
     */
    public boolean hasFixedItem() {
        boolean doesHaveFixedItem = false;
        for(TextStamp item : items) {
            if(item.isEnabled()) {
                doesHaveFixedItem = true;
                break;
            }
        }
        return doesHaveFixedItem;
    }

    public void setFirstColor(int color) {
        if (colors.length > 0) {
            colors[0] = color;
        }
    }

    public void setColor(int index, int color) {
        if(index >= 0 && index < colors.length) {
            colors[index] = color;
        }
    }

    public void setHidden(boolean hidden) { this.hidden = hidden; }

    public void setDefaultColor(int defaultColor) { this.defaultColor = defaultColor; }

    public void setOpacity(float opacity) { this.opacity = opacity; }

    public void setGroupInfo(int groupId, String groupLabel) {
        this.groupId = groupId;
        this.groupLabel = groupLabel;
    }

    /**
     * Same as setGroupInfo.
     */
    public void setThumbnail(int groupId, String groupLabel) { setGroupInfo(groupId, groupLabel); }

    public void addStamp(TextStamp item) { addItem(item); }

    /**
     * Sets only the default colour; the colour slots are unchanged.
     */
    public void addColor(int color) { setDefaultColor(color); }

    public void setRecolorable(boolean recolorable) { this.recolorable = recolorable; }

    @Override
    public String toString() {
        // Example with two slots and opacity 1: "GROUP_leaf: [color_0] 0 [color_1] 0 [opacity]
        // 1.0".
        StringBuilder build = new StringBuilder();
        build.append("GROUP_").append(getName()).append(": ");
        for(int i = 0; i < this.colors.length; i++) {
            build.append("[color_").append(i).append("] ").append(this.colors[i]).append(" ");
        }
        build.append("[opacity] ").append(getOpacity());
        return build.toString();
    }
}
