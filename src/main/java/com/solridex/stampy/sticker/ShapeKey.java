package com.solridex.stampy.sticker;

import java.util.Objects;

/**
 * A font key: type 0 is an asset path, type 1 a file path; label is the shown name and may be null.
 */
public class ShapeKey {
    private final String id;
    private final int type;
    private final String label;

    public ShapeKey(String id, String label) {
        this(id, 0, label);
    }

    public ShapeKey(String id, int type, String label) {
        this.id = id;
        this.type = type;
        this.label = label;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ShapeKey)) return false;
        ShapeKey other = (ShapeKey) o;
        return type == other.type && Objects.equals(id, other.id) && Objects.equals(label, other.label);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, type, label);
    }
}
