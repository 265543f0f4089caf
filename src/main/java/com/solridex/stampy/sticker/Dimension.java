/*
 * Holds an integer width and height that are set once in the constructor and only read afterwards.
 */
package com.solridex.stampy.sticker;

public class Dimension {
    private int width;
    private int height;

    public Dimension(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
