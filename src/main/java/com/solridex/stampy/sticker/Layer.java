/*
 * Base for drawable layers that are placed by anchors. A layer with an id publishes its computed
 * bounds into a shared name-to-coordinate map through applyAnchors. resolveAnchors then turns each
 * anchor into an absolute coordinate. An anchor is a key in that map plus an offset given as a
 * percentage of the parent's shorter side. Every referenced layer must publish into the map before
 * resolving. Subclasses supply computeBounds and onDraw.
 */
package com.solridex.stampy.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public abstract class Layer {

    protected static final String TAG = "s0";
    protected static final Paint sharedPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG |
                    Paint.DITHER_FLAG);

    private String id;
    private Date date;
    /**
     * Chooses which colour entry TextStamp.draw passes to onDraw: 0 and 1 take the first, 2 the
     * second, 3 the third, and anything else gets 0.
     */
    private int order = 0;
    private Layer parent;
    private final Context context;
    /**
     * In TextStamp, layers with this set receive the stamp's date before drawing, and auto-margin
     * text layers receive the style's format values.
     */
    @Expose
    private boolean autoMargin = false;
    /**
     * When non-null, TextStamp.draw renders the layer into an offscreen layer composited with this
     * Porter-Duff mode instead of passing it a colour.
     */
    private PorterDuff.Mode blendMode = null;
    /**
     * When TextStamp.draw is called with force, a layer with this set is replaced by its parent.
     */
    private boolean usesParent = false;
    /**
     * Pass 1 makes TextStamp resolve this layer's anchors and apply the stamp scale to text
     * layers.
     */
    private int renderPass = 0;

    /**
     * The layers read topAnchor as the centre X, bottomAnchor as the top edge, centerAnchor as the
     * centre Y and sizeAnchor as the bottom edge; the setters below store into those slots.
     */
    private Anchor leftAnchor;
    private Anchor rightAnchor;
    private Anchor topAnchor;
    private Anchor bottomAnchor;
    private Anchor centerAnchor;
    private Anchor sizeAnchor;

    public Layer(Context context) {
        this.context = context;
    }

    public void setLeftAnchor(Anchor leftAnchor) {
        this.leftAnchor = leftAnchor;
    }

    public void setUsesParent(boolean usesParent) {
        this.usesParent = usesParent;
    }

    public void setCenterAnchor(Anchor centerAnchor) {
        this.centerAnchor = centerAnchor;
    }

    public void setBlendMode(PorterDuff.Mode blendMode) {
        this.blendMode = blendMode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRenderPass(int renderPass) {
        this.renderPass = renderPass;
    }

    public void setRightAnchor(Anchor rightAnchor) {
        this.rightAnchor = rightAnchor;
    }

    public void setParent(Layer parent) {
        this.parent = parent;
    }

    /**
     * Stores into sizeAnchor, so the value is read back through getSizeAnchor, not
     * getBottomAnchor.
     */
    public void setBottomAnchor(Anchor bottomAnchor) {
        this.sizeAnchor = bottomAnchor;
    }

    /**
     * Publishes six keys, the id plus _left, _center, _right, _top, _middle and _bottom, for
     * bounds computed against parentBounds. A layer without an id, or with null bounds, publishes
     * nothing, so anchors naming it stay unresolved.
     */
    protected void applyAnchors(Map<String, Float> map, RectF parentBounds) {
        if (getId() == null)
            return;
        RectF bounds = computeBounds(parentBounds);
        if (bounds != null) {
            map.put(getId() + "_left", bounds.left);
            map.put(getId() + "_center", bounds.centerX());
            map.put(getId() + "_right", bounds.right);
            map.put(getId() + "_top", bounds.top);
            map.put(getId() + "_middle", bounds.centerY());
            map.put(getId() + "_bottom", bounds.bottom);
        }
    }

    /**
     * Each anchor becomes its map value plus percent of w, where w is the shorter side of
     * parentBounds. With a 400x200 parent, an anchor on x_left = 50 at 10 percent resolves to 50 +
     * 0.1 * 200 = 70. Anchors whose key is absent keep their previous resolved position, which
     * starts at 0.
     */
    protected void resolveAnchors(Map<String, Float> map, RectF parentBounds) {
        final List<Anchor> anchors = getAnchors();
        if (anchors == null) return;
        float w;
        // A missing or empty parent makes w zero, so percentages add nothing and anchors land
        // exactly on their base coordinate.
        if (parentBounds == null || parentBounds.width() <= 0 || parentBounds.height() <= 0)
            w = 0;
        else
            w = parentBounds.width() < parentBounds.height() ?
                    parentBounds.width() : parentBounds.height();
        for (Anchor anchor : anchors) {
            if (anchor == null) continue;
            // A group resolves to the smallest, largest or midpoint of its children's positions,
            // chosen by its own edge, then adds its own percent; the children themselves are not
            // given positions.
            if (anchor instanceof GroupLayer) {
                GroupLayer groupLayer = ((GroupLayer) anchor);
                float min = 0;
                float max = 0;
                boolean initMin = false;
                for (Anchor child : groupLayer.getChildren()) {
                    if (child == null) continue;
                    Float base = null;
                    try {
                        base = map.get(child.getAnchorParent() + child.getEdge());
                    } catch (Exception e) {
                    }
                    if (base == null) continue;
                    float pos = base + child.getPercent() * 0.01F * w;
                    // The first child found seeds both min and max, and later ones widen the
                    // range; children at 40 and 100 in a _center group give 70.
                    if (initMin) {
                        if (!(min < pos)) min = pos;
                        if (max > pos) continue;
                        max = pos;
                    } else {
                        initMin = true;
                        max = min = pos;
                    }
                }
                // If no child key was found, or the group edge is not one of the six suffixes, the
                // group keeps its previous position.
                if (initMin) {
                    switch (groupLayer.getEdge()) {
                        case "_left":
                        case "_top":
                            groupLayer.setResolvedPosition(min + groupLayer.getPercent() * 0.01F * w);
                            break;
                        case "_right":
                        case "_bottom":
                            groupLayer.setResolvedPosition(max + groupLayer.getPercent() * 0.01F * w);
                            break;
                        case "_center":
                        case "_middle":
                            groupLayer.setResolvedPosition((min + max) * 0.5F + groupLayer.getPercent() * 0.01F * w);
                            break;
                    }
                }
            } else {
                Float base = null;
                try {
                    base = map.get(anchor.getAnchorParent() + anchor.getEdge());
                } catch (Exception e) {
                }
                if (base != null) {
                    anchor.setResolvedPosition(base + anchor.getPercent() * 0.01F * w);
                }
            }
        }
    }

    /**
     * Passes 0 as the third argument; TextStamp draws blended layers through this, so they get no
     * palette colour.
     */
    public void draw(Canvas canvas, RectF rect) {
        onDraw(canvas, rect, 0);
    }

    public Anchor getSizeAnchor() {
        return sizeAnchor;
    }

    public void setSizeAnchor(Anchor sizeAnchor) {
        this.sizeAnchor = sizeAnchor;
    }

    /**
     * Builds a fresh list in slot order left, top, right, bottom, center, size, skipping unset
     * slots; it is empty when no anchor is set.
     */
    protected List<Anchor> getAnchors() {
        List<Anchor> anchors = new ArrayList<>();
        if (getLeftAnchor() != null) anchors.add(getLeftAnchor());
        if (getTopAnchor() != null) anchors.add(getTopAnchor());
        if (getRightAnchor() != null) anchors.add(getRightAnchor());
        if (getBottomAnchor() != null) anchors.add(getBottomAnchor());
        if (getCenterAnchor() != null) anchors.add(getCenterAnchor());
        if (getSizeAnchor() != null) anchors.add(getSizeAnchor());
        return anchors;
    }

    public Anchor getTopAnchor() {
        return topAnchor;
    }

    /**
     * Stores into the bottomAnchor slot, which getBottomAnchor returns.
     */
    public void setTopAnchor(Anchor topAnchor) {
        this.bottomAnchor = topAnchor;
    }

    public void setCenterXAnchor(Anchor centerXAnchor) {
        this.topAnchor = centerXAnchor;
    }

    public void setCenterYAnchor(Anchor centerYAnchor) {
        this.centerAnchor = centerYAnchor;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Falls back to the current time when no date was set, so each call without a date gives a new
     * instant.
     */
    protected Date getDate() {
        return date == null ? new Date() : date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Anchor getLeftAnchor() {
        return leftAnchor;
    }

    public Anchor getCenterAnchor() {
        return centerAnchor;
    }

    public PorterDuff.Mode getBlendMode() {
        return blendMode;
    }

    public String getId() {
        return id;
    }

    public int getRenderPass() {
        return renderPass;
    }

    public Anchor getRightAnchor() {
        return rightAnchor;
    }

    public Layer getParent() {
        return parent;
    }

    public Anchor getBottomAnchor() {
        return bottomAnchor;
    }

    public abstract void onDraw(Canvas canvas, RectF rect, int index);

    protected abstract RectF computeBounds(RectF parentRect);

    public boolean isAutoMargin() {
        return autoMargin;
    }

    public void setAutoMargin(boolean autoMargin) {
        this.autoMargin = autoMargin;
    }

    public boolean usesParent() {
        return usesParent;
    }

    /**
     * These four setters are aliases that forward to setRenderPass, setOrder, setBlendMode and
     * setUsesParent.
     */
    public void setLayoutMode(int renderPass) { setRenderPass(renderPass); }

    public void setColorIndex(int order) { setOrder(order); }

    public void setXfermode(PorterDuff.Mode blendMode) { setBlendMode(blendMode); }

    public void setWatermark(boolean usesParent) { setUsesParent(usesParent); }

    /**
     * A reference to one coordinate: anchorParent + edge is the key looked up in the anchor map,
     * so edge must include the leading underscore, for example _left.
     */
    public static class Anchor {
        private final float percent;
        private final String anchorParent;
        private final String edge;
        private float resolvedPosition;

        public Anchor(String anchorParent, String edge) {
            // A null parent means the enclosing rect, whose coordinates TextStamp.draw stores
            // under anchor_parent_left and the like.
            this.anchorParent = anchorParent == null ? "anchor_parent" : anchorParent;
            this.edge = edge;
            percent = 0;
        }

        public String getAnchorParent() {
            return anchorParent;
        }

        public Anchor(String anchorParent, String edge, float percent) {
            this.anchorParent = anchorParent == null ? "anchor_parent" : anchorParent;
            this.edge = edge;
            this.percent = percent;
        }

        public float getPercent() {
            return percent;
        }

        public String getEdge() {
            return edge;
        }

        public float getResolvedPosition() {
            return resolvedPosition;
        }

        public void setResolvedPosition(float resolvedPosition) {
            this.resolvedPosition = resolvedPosition;
        }

        public float getPosition() { return resolvedPosition; }

        public float getSubject() { return resolvedPosition; }
    }

    /**
     * An anchor derived from several child anchors; its own parent name is fixed to multi and is
     * never looked up, so only its edge and percent are used.
     */
    public static class GroupLayer extends Anchor {

        private final List<Anchor> children = new ArrayList<>();

        public GroupLayer(String edge) {
            super("multi", edge);
        }

        public GroupLayer(String edge, float percent) {
            super("multi", edge, percent);
        }

        public void addChildren(Anchor... anchors) {
            Collections.addAll(children, anchors);
        }

        public void addAnchors(Anchor... anchors) { addChildren(anchors); }

        protected List<Anchor> getChildren() {
            return children;
        }
    }
}
