/*
 * Base for stickers drawn as one textured quad with OpenGL ES 2.0, and also hit-tested, exported
 * and painted on a Canvas in view coordinates. A subclass supplies the bitmap through loadBitmap.
 * uploadTexture copies it into a texture, records its size and recycles it, then updateMatrix
 * derives zoom, fitSize, the base size and the projection. applyMatrix then sends projection times
 * translate-rotate-scale to the shader. The position is kept relative to the view centre in units
 * of zoom, so the gesture and fit methods change posX, posY, scale and angle inside runOnDraw
 * callbacks and then reapply the matrix. Nothing is drawn until a texture exists.
 */
package com.solridex.stampy.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solridex.stampy.R;
import com.solridex.stampy.overlay.OverlayRenderer;
import com.solridex.stampy.gl.GeometryUtils;
import com.solridex.stampy.gl.GlUtils;
import com.solridex.stampy.util.Logger;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.List;

import static android.opengl.GLES20.*;

public abstract class BitmapSticker extends OverlayRenderer {

    private static final String LOG_TAG = "u0";

    /**
     * Ortho projection, with the fit scale folded in by updateMatrix; applyMatrix reuses it
     * without rebuilding it, so it changes only when updateMatrix runs.
     */
    private final float[] projectionMatrix = new float[16];
    private final float[] modelMatrix = new float[16];
    /**
     * Bitmap size fitted inside the view at its own aspect ratio, in view pixels; set by
     * updateMatrix.
     */
    protected float baseWidth;
    protected float baseHeight;
    /**
     * Sticker centre as an offset from the view centre in units of zoom; posX * zoom + width / 2
     * gives the view x.
     */
    protected float posX;
    protected float posY;
    private float scale;
    private float angle;
    private boolean locked;
    /**
     * 0 means no texture: onDraw skips drawing and updateMatrix returns early.
     */
    private int textureId = 0;
    protected float bitmapWidth;
    protected float bitmapHeight;
    /**
     * View size in pixels that maps to 2 GL units in getNormalizedX/Y; while it is 0, before
     * updateMatrix, both return 0.
     */
    protected float fitSize;
    /**
     * Shorter view side in pixels, set by updateMatrix; while it is 0, translate does nothing.
     */
    protected float zoom;
    /**
     * Set to zoom / baseHeight by updateMatrix, so baseHeight * getTotalScale() equals scale *
     * zoom: at the default scale 0.5 the sticker is half the shorter view side tall.
     */
    private float fitScale = 1;

    public BitmapSticker(Context context) {
        super(context);
        setScale(0.5f);
    }

    public abstract int getLayer();

    protected abstract String getType();

    protected abstract Bitmap loadBitmap();

    public Bitmap renderDefaultBitmap() {
        return renderBitmap(256, 256);
    }

    public Bitmap renderBitmap(int width, int height) {
        // If either side is not positive, both are replaced, so (0, 512) renders 256x256.
        if(width <= 0 || height <= 0) {
            width = 256;
            height = 256;
        }

        return createBitmap(width, height);
    }

    protected abstract Bitmap createBitmap(int width, int height);

    protected float getNormalizedX(){
        if(fitSize > 0) {
            // Example: posX 0.25, zoom 1080 and fitSize 1080 give 0.5 GL units.
            return (2 * this.posX * zoom) / fitSize;
        }

        return 0;
    }

    protected float getNormalizedY(){
        if(fitSize > 0) {
            return  (2 * this.posY * zoom)  / fitSize;
        }

        return 0;
    }

    public float getScale() { return scale; }

    public float getAngle() { return angle; }

    public PointF[] getCorners() {
        // The corners go round the unrotated box (min/min, min/max, max/max, max/min) and are then
        // turned by angle about the centre.
        float center_x = posX * zoom + 0.5f * width; // center point coord x but transformed to opengl coordinates
        float center_y = posY * zoom + 0.5f * height; // center point coord y but transformed to opengl coordinates

        float half_sz_x = 0.5f * (baseWidth * getTotalScale());
        float half_sz_y = 0.5f * (baseHeight * getTotalScale());

        float min_x = center_x - half_sz_x;
        float min_y = center_y - half_sz_y;
        float max_x = center_x + half_sz_x;
        float max_y = center_y + half_sz_y;

        PointF[] corner = {
                new PointF(min_x, min_y), new PointF(min_x, max_y),
                new PointF(max_x, max_y), new PointF(max_x, min_y)
        };

        return GeometryUtils.rotatePoints(corner, angle, new PointF(center_x, center_y));
    }

    public boolean isLocked() { return this.locked; }

    public void translate(float distX, float distY) {
        // The position change and the matrix upload happen inside the runOnDraw callback, not in
        // the caller.
        runOnDraw(() -> translateNow(distX, distY));
    }

    private void translateNow(float distX, float distY) {
        if(zoom > 0) {
            // Pixel distances become position units: a 540 px drag with zoom 1080 moves posX by
            // 0.5.
            float deltaX = distX / zoom;
            float deltaY = distY / zoom;

            this.posX += deltaX;
            this.posY += deltaY;

            applyMatrix();
        }
    }

    public final void fit(boolean pDoRotate) {
        runOnDraw(() -> {
            applyFit(pDoRotate);
            updateMatrix();
        });
    }

    /**
     * With rotation, maxSize is the view extent the sticker should span after a quarter turn,
     * chosen from the view and bitmap ratios; a 1080x1920 view with a 500x1000 bitmap takes the
     * else branch and ends with maxSize 1080.
     */
    protected void applyFit(boolean pDoRotate) {
        if(pDoRotate) {
            float maxSize = height;
            float viewWidth = width;

            if(maxSize < viewWidth) {
                float viewRatio = viewWidth / maxSize;
                if(bitmapWidth < bitmapHeight) {
                    float bitmapRatio = bitmapHeight / bitmapWidth;
                    maxSize *= bitmapRatio;
                    if(bitmapRatio > viewRatio) {
                        maxSize = viewWidth;
                    }
                }
            } else {
                float viewRatio = maxSize / viewWidth;
                if(bitmapWidth > bitmapHeight) {
                    float bitmapRatio = bitmapWidth / bitmapHeight;
                    viewWidth *= bitmapRatio;
                    if(!(bitmapRatio > viewRatio)) {
                        maxSize = viewWidth;
                    }
                } else {
                    maxSize = viewWidth;
                }
            }

            // 0.5 / getAspectRatio() is 0.5 * baseHeight / zoom, which is then scaled by maxSize /
            // fitSize.
            setScale(0.5f / getAspectRatio() * (maxSize / fitSize));
            // Quarter turn of the position: (0.2, 0.1) becomes (-0.1, 0.2), and angle grows by 90
            // to match.
            float rotatedX = -posY;
            posY = posX;
            posX = rotatedX;
            angle += 90.0f; // rotate
        } else {
            // The drawn height becomes half of baseHeight: with baseHeight 1920 and zoom 1080,
            // scale is about 0.889 and the sticker is 960 px tall.
            setScale(0.5f / getAspectRatio());
        }
    }

    public void rotateAndScale(float rotX, float rotY) {
        runOnDraw(() -> rotateScaleNow(rotX, rotY));
    }

    /**
     * The drag (rotX, rotY) is added to the vector from the centre to the rotated max/max corner;
     * the ratio of the lengths scales the sticker, and the signed angle between the old and new
     * vectors turns it.
     */
    private void rotateScaleNow(float rotX, float rotY) {
        float center_x = posX * zoom + 0.5f * width; // center point coord x but transformed to opengl coordinates
        float center_y = posY * zoom + 0.5f * height; // center point coord y but transformed to opengl coordinates

        float half_sz_x = 0.5f * (baseWidth * getTotalScale());
        float half_sz_y = 0.5f * (baseHeight * getTotalScale());

        PointF corner1 = new PointF(center_x + half_sz_x, center_y + half_sz_y);
        corner1 = GeometryUtils.rotatePoint(corner1, angle, new PointF(center_x, center_y));
        PointF fromVec = new PointF(corner1.x - center_x, corner1.y - center_y);

        PointF toVec = new PointF(fromVec.x + rotX, fromVec.y + rotY);
        double newLen = Math.sqrt(toVec.x * toVec.x + toVec.y * toVec.y);
        double oriLen = Math.sqrt(fromVec.x * fromVec.x + fromVec.y * fromVec.y);

        // Example: fromVec (100, 0) with a drag of (0, 100) gives toVec (100, 100), so scale is
        // multiplied by 1.414; sin is 0.707, so angle grows by 45. asin keeps each step between
        // -90 and 90 degrees.
        setScale((float) (getScale() * (newLen / oriLen)));

        double crossZ = (fromVec.x * toVec.y) - (fromVec.y * toVec.x);
        double sin = crossZ / (newLen * oriLen);
        float thisRotDelta = (float) (Math.asin(sin) * 180.0f / Math.PI);

        angle = angle + thisRotDelta;
        applyMatrix();
    }

    private void reloadBitmap() {
        uploadTexture(loadBitmap());
    }

    public abstract BitmapSticker copy();

    protected abstract void setSource(String src);

    /**
     * The position and angle are turned back a quarter turn, the inverse of the swap in applyFit:
     * a stored (-0.1, 0.2) at angle 90 exports as (0.2, 0.1) at angle 0.
     */
    public final String toExportJson() {
        final Gson gson = new Gson();
        final JsonObject jStickerObj = new JsonObject();

        jStickerObj.addProperty("type", getType());
        jStickerObj.addProperty("pos_x", posY);
        jStickerObj.addProperty("pos_y", -posX);
        jStickerObj.addProperty("scale", getScale());
        jStickerObj.addProperty("angle", angle - 90.0f);
        jStickerObj.addProperty("is_locked", locked);
        jStickerObj.add("data", gson.toJsonTree(buildExtraData()));

        return gson.toJson(jStickerObj);
    }

    /**
     * Writes the stored fields as they are; these are the same four values that setTransform
     * takes.
     */
    public final String toJson() {
        final Gson gson = new Gson();
        final JsonObject jStickerObj = new JsonObject();

        jStickerObj.addProperty("type", getType());
        jStickerObj.addProperty("pos_x", posX);
        jStickerObj.addProperty("pos_y", posY);
        jStickerObj.addProperty("scale", scale);
        jStickerObj.addProperty("angle", angle);
        jStickerObj.addProperty("is_locked", locked);
        jStickerObj.add("data", gson.toJsonTree(buildExtraData()));

        return gson.toJson(jStickerObj);
    }

    protected abstract JsonObject buildExtraData();

    protected abstract String getDisplayName();

    public void requestReload() {
        runOnDraw(this::reloadBitmap);
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    protected void setTransform(float x, float y, float scale, float angle) {
        this.posX = x;
        this.posY = y;
        this.scale = scale;
        this.angle = angle;
    }

    protected void setScale(float scale) {
        this.scale = scale;
    }

    public void toggleLocked() {
        this.locked = !this.locked;
    }

    /**
     * Must run with the GL context current and after onInit. The bitmap is recycled here, so
     * callers must not use it afterwards.
     */
    public void uploadTexture(Bitmap bitmap) {
        Logger.logCall(LOG_TAG);
        if(bitmap != null && !bitmap.isRecycled()) {
            // The texture id is created once and reused by later uploads until release clears it.
            if(this.textureId == 0) {
                Logger.logInfo(LOG_TAG, "generate texture id!");
                this.textureId = GlUtils.createTexture();
            }

            glBindTexture(GL_TEXTURE_2D, this.textureId);
            glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
            glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
            GLUtils.texImage2D(GL_TEXTURE_2D, 0, GL_RGBA, bitmap, 0);
            glBindTexture(GL_TEXTURE_2D, 0);

            this.bitmapWidth = bitmap.getWidth();
            this.bitmapHeight = bitmap.getHeight();

            bitmap.recycle();

            Logger.logInfo(LOG_TAG, "bitmap is ready! (" + this.bitmapWidth + ", " + this.bitmapHeight + ")");

            // The bitmap size is now known, so the fit and the projection can be computed.
            updateMatrix();
        } else {
            Logger.logInfo(LOG_TAG, "bitmap is not ready!");
            // A null or recycled bitmap leaves textureId at 0, so onDraw draws nothing.
            this.textureId = 0;
        }
    }

    private void updateMatrix() {
        if(this.textureId == 0 || this.bitmapWidth <= 0 || this.bitmapHeight <= 0) return;

        float modelScale;
        float orthoScale; // long side / short side of the view

        // shqpe들이 빈 영역없이 꽉차게 초기화하기 위해
        // 꽉 차는 방향을 판단하여 직접 영역을 설정
        Matrix.setIdentityM(this.modelMatrix, 0);

        // Example: a 1080x1920 view and a 500x1000 bitmap give zoom 1080, orthoScale 1.78 and
        // bitmapRatio 2; since 2 > 1.78, fitSize is 1920 and modelScale is 1.78.
        if(this.width < this.height) {
            fitSize = this.width;
            zoom = this.width;
            orthoScale = (float) this.height / this.width;
            modelScale = 1.0f;

            if (this.bitmapWidth < this.bitmapHeight) {
                float bitmapRatio = this.bitmapHeight / this.bitmapWidth;
                fitSize = this.width * bitmapRatio;
                if(bitmapRatio > orthoScale) {
                    fitSize = this.height;
                    modelScale = orthoScale;
                } else {
                    modelScale = bitmapRatio;
                }
            }
        } else {
            fitSize = this.height;
            zoom = this.height;
            orthoScale = (float) this.width / this.height;
            modelScale = 1.0f;

            if (this.bitmapWidth > this.bitmapHeight) {
                float bitmapRatio = this.bitmapWidth / this.bitmapHeight;
                fitSize = this.height * bitmapRatio;
                if(bitmapRatio > orthoScale) {
                    fitSize = this.width;
                    modelScale = orthoScale;
                } else {
                    modelScale = bitmapRatio;
                }
            }
        }

        // The quad's long side spans 2 units: for 500x1000 it runs from -0.5 to 0.5 in x and from
        // -1 to 1 in y. The vertex order (top-left, top-right, bottom-left, bottom-right) matches
        // the triangle strip and the texture coordinates set in onInit.
        float halfWidth = (this.bitmapWidth < this.bitmapHeight) ? this.bitmapWidth / this.bitmapHeight : 1.0f;
        float halfHeight = (this.bitmapWidth < this.bitmapHeight) ? 1.0f : this.bitmapHeight / this.bitmapWidth;

        float left_x, top_y, right_x, bottom_y;
        left_x = -halfWidth;
        top_y = halfHeight;
        right_x = halfWidth;
        bottom_y = -halfHeight;

        float vtList[] = {
                left_x, top_y,
                right_x, top_y,
                left_x, bottom_y,
                right_x, bottom_y,
        };

        ((Buffer) this.vertexBuffer.put(vtList)).position(0);

        // modelScale is folded into projectionMatrix below, so every later product in applyMatrix
        // includes it.
        Matrix.scaleM(this.modelMatrix, 0, modelScale, modelScale, 1.0f);

        if (this.width > this.height){
            Matrix.orthoM(this.projectionMatrix, 0,
                    -orthoScale, orthoScale, -1, 1, -1, 1);
        } else {
            Matrix.orthoM(this.projectionMatrix, 0,
                    -1, 1, -orthoScale, orthoScale, -1, 1);
        }

        float[] scratch = new float[16];
        Matrix.multiplyMM(scratch, 0, this.projectionMatrix, 0, this.modelMatrix, 0);
        System.arraycopy(scratch, 0, this.projectionMatrix, 0, scratch.length);
        glUniformMatrix4fv(this.matrixLocation, 1, false, this.projectionMatrix, 0);

        // For the same example, ratio = min(2.16, 1.92) = 1.92, so the base size is 960x1920 and
        // fitScale is 1080 / 1920 = 0.5625.
        float ratio = Math.min(((float) this.width) / this.bitmapWidth, ((float) this.height) / this.bitmapHeight);
        this.baseWidth = this.bitmapWidth * ratio;
        this.baseHeight = this.bitmapHeight * ratio;

        float aspect = getAspectRatio();
        fitScale = (aspect == 0) ? 1 : aspect;

        applyMatrix();
    }

    public List<String> getOptions() {
        return null;
    }

    protected float getTotalScale() {
        return this.fitScale * this.scale;
    }

    /**
     * Gives zoom / baseHeight, or 1 before both are set.
     */
    protected float getAspectRatio() {
        float ratio = 1.0f;
        if((this.zoom > 0) && (this.baseHeight > 0)) {
            ratio = this.zoom / this.baseHeight;
        }

        return ratio;
    }

    /**
     * The translate, rotate, scale order scales the quad first, then rotates it about its centre,
     * then moves it. It relies on the projectionMatrix built by updateMatrix.
     */
    protected void applyMatrix() {
        Matrix.setIdentityM(this.modelMatrix, 0);
        Matrix.translateM(this.modelMatrix, 0, getNormalizedX(), getNormalizedY(), 0f);
        Matrix.rotateM(this.modelMatrix, 0, this.angle, 0, 0, 1.0f);
        Matrix.scaleM(this.modelMatrix, 0, getTotalScale(), getTotalScale(), 1.0f);

        Logger.logInfo(LOG_TAG, "position: " + getNormalizedX() + " " + getNormalizedY() + " scale: " + getTotalScale());

        float[] scratch = new float[16];
        Matrix.multiplyMM(scratch, 0, this.projectionMatrix, 0, this.modelMatrix, 0);
        glUniformMatrix4fv(this.matrixLocation, 1, false, scratch, 0);
    }

    // Returns 4 for the top-right corner, 2 for bottom-right, 3 for bottom-left,
    // 5 for top-left, 1 inside the sticker and 0 otherwise.
    public int hitHandle(float x, float y, float sz) {
        // The touch point is turned by -angle about the centre, so the tests below run on the
        // unrotated box. Corner squares of half-side sz are tested before the body, so a handle
        // wins where the two overlap.
        float center_x = posX * zoom + 0.5f * width; // center point coord x but transformed to opengl coordinates
        float center_y = posY * zoom + 0.5f * height; // center point coord y but transformed to opengl coordinates
        float half_sz_x = 0.5f * (baseWidth * getTotalScale());
        float half_sz_y = 0.5f * (baseHeight * getTotalScale());
        float rot_angle = this.angle;

        float min_x = center_x - half_sz_x;
        float min_y = center_y - half_sz_y;
        float max_x = center_x + half_sz_x;
        float max_y = center_y + half_sz_y;

        PointF pt = GeometryUtils.rotatePoint(new PointF(x, y), -rot_angle, new PointF(center_x, center_y));

        if(new RectF(max_x - sz, min_y - sz, max_x + sz, min_y + sz).contains(pt.x, pt.y)) return 4;
        else if(new RectF(max_x - sz, max_y - sz, max_x + sz, max_y + sz).contains(pt.x, pt.y)) return 2;
        else if(new RectF(min_x - sz, max_y - sz, min_x + sz, max_y + sz).contains(pt.x, pt.y)) return 3;
        else if(new RectF(min_x - sz, min_y - sz, min_x + sz, min_y + sz).contains(pt.x, pt.y)) return 5;
        else if(new RectF(min_x, min_y, max_x, max_y).contains(pt.x, pt.y)) return 1;
        else return 0;
    }

    public boolean containsPoint(float x, float y) {
        float center_x = posX * zoom + 0.5f * width; // center point coord x but transformed to opengl coordinates
        float center_y = posY * zoom + 0.5f * height; // center point coord y but transformed to opengl coordinates
        float half_sz_x = 0.5f * (baseWidth * getTotalScale());
        float half_sz_y = 0.5f * (baseHeight * getTotalScale());
        float rot_angle = this.angle;

        float min_x = center_x - half_sz_x;
        float min_y = center_y - half_sz_y;
        float max_x = center_x + half_sz_x;
        float max_y = center_y + half_sz_y;

        PointF pt = GeometryUtils.rotatePoint(new PointF(x, y), -rot_angle, new PointF(center_x, center_y));

        // Same test as the last case of hitHandle, without the handles.
        return new RectF(min_x, min_y, max_x, max_y).contains(pt.x, pt.y);
    }

    /**
     * Draws the sticker onto a canvas whose shorter side is unit, as the preview shows it: centre at
     * posX, posY units from the canvas centre, height scale units, turned by angle.
     */
    public void drawOnCanvas(Canvas canvas, float unit) {
        // A new bitmap is loaded on every call and recycled at the end. Example: unit 1000, scale
        // 0.5 and a 400x200 bitmap draw a 1000x500 box.
        Bitmap bitmap = loadBitmap();
        if (bitmap == null || bitmap.getHeight() <= 0) return;
        float h = unit * this.scale;
        float w = h * bitmap.getWidth() / bitmap.getHeight();
        canvas.save();
        canvas.translate(canvas.getWidth() * 0.5f + posX * unit, canvas.getHeight() * 0.5f + posY * unit);
        canvas.rotate(this.angle);
        canvas.drawBitmap(bitmap, null, new RectF(-w * 0.5f, -h * 0.5f, w * 0.5f, h * 0.5f),
                new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.restore();
        bitmap.recycle();
    }

    public void reset() {
        super.draw(0, null, null);
    }

    @Override
    protected void onDraw(int texId, FloatBuffer vtBuffer, FloatBuffer texBuffer) {
        // The texture and buffers passed in are ignored; the sticker's own texture and quad are
        // used.
        if(this.textureId == 0) return;

        glEnable(GL_BLEND);
        // A source factor of ONE expects colours already multiplied by alpha.
        glBlendFunc(GL_ONE,  GL_ONE_MINUS_SRC_ALPHA);

        glActiveTexture(GL_TEXTURE0);
        glBindTexture(GL_TEXTURE_2D, this.textureId);
        glUniform1i(this.textureLocation, 0);

        glVertexAttribPointer(this.positionLocation, 2, GL_FLOAT, false, 0, this.vertexBuffer);
        glEnableVertexAttribArray(this.positionLocation);

        glVertexAttribPointer(this.texCoordLocation, 2, GL_FLOAT, false, 0, this.texCoordBuffer);
        glEnableVertexAttribArray(this.texCoordLocation);

        // Four vertices drawn as a strip form the quad's two triangles.
        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
        glDisableVertexAttribArray(this.positionLocation);
        glDisableVertexAttribArray(this.texCoordLocation);
        glBindTexture(GL_TEXTURE_2D, 0);
        glDisable(GL_BLEND);
    }

    @Override
    protected void onInit() {
        createProgram(R.raw.default_vertex_shader, R.raw.default_fragment_shader);
        initLocations();
        // The renderer draws stickers into a layer that it shows upside down (GL y grows upward,
        // posY downward), so the bitmap rows are flipped here to stay upright.
        this.texCoordBuffer.put(new float[]{0F, 1F, 1F, 1F, 0F, 0F, 1F, 0F}).position(0);
        // Runs last, so the upload and updateMatrix happen after the program, the locations and
        // the texture coordinates are set up.
        requestReload();
    }

    @Override
    public void release() {
        super.release();
        Logger.logCall(LOG_TAG);
        // Deleted and cleared, so that the next upload creates a new texture id.
        if(this.textureId != 0) glDeleteTextures(1, new int[]{this.textureId}, 0);
        this.textureId = 0;
    }
}
