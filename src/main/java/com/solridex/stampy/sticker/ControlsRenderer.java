/*
 * Draws the editing controls around a selected sticker on a GL surface: a thin line loop along the
 * sticker's four corners and a small textured button square at each corner. drawSticker converts
 * the corners from screen pixels into projection units and fills the position and UV buffers. It
 * then draws the outline with program2 and the buttons with the inherited program and the button
 * texture. drawSticker drains drawTasks right after program2 becomes current and postDrawTasks
 * right after the inherited program does, so queued tasks can set each program's uniforms. onInit
 * and requestSize hand their uniform and texture setup to runOnDraw and runAfterDraw.
 */
package com.solridex.stampy.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import com.solridex.stampy.R;
import com.solridex.stampy.overlay.OverlayRenderer;
import com.solridex.stampy.gl.GlUtils;
import com.solridex.stampy.gl.ResourceBitmapLoader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class ControlsRenderer extends OverlayRenderer {
    /**
     * UV rectangles of the six icon tiles in a texture split into four columns 0.25 wide and two
     * rows 0.5 high. Each preset lists u,v for the lower-left, lower-right, upper-left and
     * upper-right vertices, the order used in vertexData. v is larger at the lower vertices
     * because texImage2D puts the bitmap's top row at v = 0, so icons appear upright.
     */
    private static final float[] UV_PRESET_1 = {0F, 0.5F, 0.25F, 0.5F, 0F, 0F, 0.25F, 0F};
    private static final float[] UV_PRESET_2 = {0.25F, 0.5F, 0.5F, 0.5F, 0.25F, 0F, 0.5F, 0F};
    private static final float[] UV_PRESET_3 = {0.5F, 0.5F, 0.75F, 0.5F, 0.5F, 0F, 0.75F, 0F};
    private static final float[] UV_PRESET_4 = {0.75F, 0.5F, 1F, 0.5F, 0.75F, 0F, 1F, 0F};
    private static final float[] UV_PRESET_5 = {0F, 1F, 0.25F, 1F, 0F, 0.5F, 0.25F, 0.5F};
    private static final float[] UV_PRESET_6 = {0.25F, 1F, 0.5F, 1F, 0.25F, 0.5F, 0.5F, 0.5F};

    /**
     * Half the side of each button square in screen pixels; dividing it by halfUnit gives
     * scaleRatio in projection units.
     */
    private final float density;
    /**
     * halfUnit is half the shorter surface side in pixels and equals one projection unit; centerX
     * and centerY are the surface center. Example: a 1080x1920 surface gives halfUnit 540 and
     * center (540, 960).
     */
    private float halfUnit, centerX, centerY;
    /**
     * Button half-size in projection units; density 3 with halfUnit 540 gives about 0.0056.
     */
    private float scaleRatio;
    /**
     * program2 draws the outline and owns positionLocation2, matrixLocation2 and colorLocation;
     * textureId is the button texture, or 0 when none exists.
     */
    private int program2, positionLocation2, matrixLocation2, colorLocation, textureId;
    /**
     * Orthographic matrix shared by both programs; it spans -1..1 on the shorter axis and
     * -ratio..ratio on the longer one.
     */
    private final float[] projectionMatrix = new float[16];

    /**
     * Outline corners in projection units, rewritten by every drawSticker call before quadBuffer
     * is refilled, so the starting values are never drawn.
     */
    private static final float[] QUAD_POSITIONS = {
        0.5F, 0.5F,
        -0.5F, 0.5F,
        -0.5F, -0.5F,
        0.5F, -0.5F,
    };
    private FloatBuffer quadBuffer;

    /**
     * Four button squares of eight floats each, holding the vertices in triangle-strip order
     * (minX,minY), (maxX,minY), (minX,maxY), (maxX,maxY); drawSticker overwrites all 32 values
     * before any draw.
     */
    private final float[] vertexData = {
        -1F, -1F, 1F, -1F, -1F, 1F, 1F, 1F,
        -1F, -1F, 1F, -1F, -1F, 1F, 1F, 1F,
        -1F, -1F, 1F, -1F, -1F, 1F, 1F, 1F,
        -1F, -1F, 1F, -1F, -1F, 1F, 1F, 1F
    };
    private FloatBuffer vertexBuffer2;

    /**
     * UV pairs for the four buttons in the same slot order as vertexData. A change made by
     * setTileUv reaches the GPU on the next drawTexturedQuad, which copies this array into
     * uvBuffer.
     */
    private final float[] uvData = {
        0F, 0.5F, 0.25F, 0.5F, 0F, 0F, 0.25F, 0F,
        0.25F, 0.5F, 0.5F, 0.5F, 0.25F, 0F, 0.5F, 0F,
        0F, 1F, 0.25F, 1F, 0F, 0.5F, 0.25F, 0.5F,
        0.25F, 1F, 0.5F, 1F, 0.25F, 0.5F, 0.5F, 0.5F
    };
    private FloatBuffer uvBuffer;

    public ControlsRenderer(Context context, float density) {
        super(context);

        // Direct, native-order buffers are needed because glVertexAttribPointer reads client
        // arrays outside the Java heap; each float takes 4 bytes.
        quadBuffer = ByteBuffer.allocateDirect(QUAD_POSITIONS.length * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer();
        quadBuffer.put(QUAD_POSITIONS).position(0);

        vertexBuffer2 = ByteBuffer.allocateDirect(vertexData.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer2.put(vertexData).position(0);

        uvBuffer = ByteBuffer.allocateDirect(uvData.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        uvBuffer.put(uvData).position(0);

        this.density = density;
    }

    // Picks the icon tile of the button texture for the button at the given index
    private void setTileUv(int index, int category) {
        // Category -1 keeps the slot's current tile.
        if (category == - 1) {
            return;
        }
        int pos = index * 8;
        // Category n in 1..5 picks preset n+1; 0 and any other value fall back to the first tile.
        float[] data = UV_PRESET_1;
        switch (category) {
            case 5:
                data = UV_PRESET_6;
                break;
            case 4:
                data = UV_PRESET_5;
                break;
            case 3:
                data = UV_PRESET_4;
                break;
            case 2:
                data = UV_PRESET_3;
                break;
            case 1:
                data = UV_PRESET_2;
                break;
            default:
                break;
        }

        // An index outside 0..3 makes the copy run past uvData and throw; the exception is
        // swallowed, so nothing changes.
        try {
            System.arraycopy(data, 0, uvData, pos, 8);
        } catch (Exception ignored) {}
    }

    /**
     * Copies both arrays into their buffers, binds them to the inherited program's attributes, and
     * draws four separate 4-vertex strips starting at vertices 0, 4, 8 and 12. A single 16-vertex
     * strip would add triangles joining neighbouring squares.
     */
    private void drawTexturedQuad(float[] positions, float[] uvCoords) {
        // Fill the float buffers with the data
        vertexBuffer2.put(positions).position(0);
        uvBuffer.put(uvCoords).position(0);

        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer2);
        GLES20.glEnableVertexAttribArray(positionLocation);

        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, uvBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLocation);

        for (int i = 0; i < 4; i++) {
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, i * 4, 4);
        }

        // Disable vertex arrays
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
    }

    /**
     * Sets program2's matrix and outline color, so it only has effect while program2 is current.
     * #D3D2C7 becomes about (0.827, 0.824, 0.780, 1).
     */
    private void applyOutlineUniforms() {
        GLES20.glUniformMatrix4fv(matrixLocation2, 1, false, projectionMatrix, 0);
        GLES20.glUniform4fv(colorLocation, 1, colorToFloats(Color.parseColor("#D3D2C7")), 0);
    }

    /**
     * Sets the main program's matrix and uploads the button atlas, requested at 512x256, which
     * gives 128x128 per tile in the 4x2 grid.
     */
    private void applyButtonIcon() {
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, projectionMatrix, 0);

        Bitmap bitmap = ResourceBitmapLoader.decodeResourceToSize(getContext(),
                R.drawable.sticker_function_button, 512, 256);
        uploadTexture(bitmap);
    }

    /**
     * Splits an ARGB int into RGBA components scaled to 0..1, the order u_color receives through
     * glUniform4fv.
     */
    private static float[] colorToFloats(int color) {
        return new float[]{Color.red(color) / 255F, Color.green(color) / 255F, Color.blue(color) / 255F,
                Color.alpha(color) / 255F};
    }

    // Queued when the size changes
    private void updateProjection() {
        // Computes the same values as onInit, so the two must stay in step.
        halfUnit = (float) Math.min(width, height) * 0.5F;
        centerX = width * 0.5F;
        centerY = height * 0.5F;
        scaleRatio = density / halfUnit;

        // Set projection matrix
        if (width > height) {
            // Landscape: x spans -ratio..ratio. For example, 1920x1080 gives ratio about 1.778,
            // which matches (1920 - 960) / 540 for the right edge in drawSticker.
            float ratio = (float) width / height;
            Matrix.orthoM(projectionMatrix, 0, -ratio, ratio, -1F, 1F, -1F, 1F);
        } else {
            float ratio = (float) height / width;
            Matrix.orthoM(projectionMatrix, 0, -1F, 1F, -ratio, ratio, -1F, 1F);
        }

        // Only program2's matrix is set here; applyMatrix, queued separately by requestSize,
        // updates the main program's copy.
        GLES20.glUniformMatrix4fv(matrixLocation2, 1, false, projectionMatrix, 0);
    }

    @Override
    protected void onInit() {
        // drawSticker divides by halfUnit, so a zero width or height makes every position
        // infinite.
        halfUnit = (float) Math.min(width, height) * 0.5F;
        centerX = width * 0.5F;
        centerY = height * 0.5F;
        scaleRatio = density / halfUnit;

        // Prepare program for the control outline
        program2 = GlUtils.loadProgram(getContext(), R.raw.control_vertex_shader,
                R.raw.control_fragment_shader);
        // Locations are looked up by the shader's attribute and uniform names; a name the shader
        // lacks yields -1.
        positionLocation2 = GLES20.glGetAttribLocation(program2, "a_position");
        matrixLocation2 = GLES20.glGetUniformLocation(program2, "u_matrix");
        colorLocation = GLES20.glGetUniformLocation(program2, "u_color");

        // Prepare program for main
        createProgram(R.raw.default_vertex_shader, R.raw.default_fragment_shader);
        initLocations();

        // Set projection matrix
        if (width > height) {
            float ratio = (float) width / height;
            Matrix.orthoM(projectionMatrix, 0, -ratio, ratio, -1F, 1F, -1F, 1F);
        } else {
            float ratio = (float) height / width;
            Matrix.orthoM(projectionMatrix, 0, -1F, 1F, -ratio, ratio, -1F, 1F);
        }

        // Add tasks for first drawing
        runOnDraw(this::applyOutlineUniforms);
        runAfterDraw(this::applyButtonIcon);
    }

    @Override
    protected void onDraw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {}

    @Override
    public void release() {
        // Deletes the button texture and program2 after the parent release, then zeroes both ids
        // so a later uploadTexture creates a new texture.
        super.release();
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
        GLES20.glDeleteProgram(program2);
        program2 = 0;
        textureId = 0;
    }

    @Override
    public void requestSize(int width, int height) {
        super.requestSize(width, height);

        // Add tasks for next drawing
        runOnDraw(this::updateProjection);
        runAfterDraw(this::applyMatrix);
    }

    private void applyMatrix() {
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, projectionMatrix, 0);
    }

    private void setTileUvs(int up, int left, int right, int down) {
        // Slot i holds the button drawn at corner i of sticker.getCorners: up at 0, down at 1,
        // right at 2 and left at 3.
        setTileUv(0, up);
        setTileUv(3, left);
        setTileUv(2, right);
        setTileUv(1, down);
    }

    public void queueTileUvs(int up, int left, int right, int down) {
        // Defers the tile change through runOnDraw, so uvData is changed by a queued task rather
        // than during this call.
        runOnDraw(() -> setTileUvs(up, left, right, down));
    }

    public void uploadTexture(Bitmap bitmap) {
        // Takes ownership of the bitmap, which is recycled after upload and must not be used
        // again. A null or recycled bitmap deletes the current texture and leaves textureId at 0.
        if (bitmap == null || bitmap.isRecycled()) {
            if (textureId != 0) {
                GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            }
            textureId = 0;
            return;
        }

        // The texture id is created once and reused; later uploads replace its image.
        if (textureId == 0) {
            textureId = GlUtils.createTexture();
        }

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Nearest filtering reads single texels, so at tile borders no colour is blended in from
        // the adjacent tile of the atlas.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);

        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        bitmap.recycle();
    }

    public void drawSticker(BitmapSticker sticker, float scaleFactor, float transX, float transY) {
        // The whole draw runs under the ready lock, and it does nothing until ready is true or
        // when sticker is null.
        synchronized (ready) {
            if (!ready.get()) {
                return;
            }

            if (sticker == null) {
                return;
            }

            PointF[] boundPoints = sticker.getCorners();
            for (int i = 0; i < 4; i++) {
                // The corner on screen is trans + corner * scaleFactor; it is shifted to the
                // surface center, divided by halfUnit, and y is negated because screen y grows
                // downward. Example on 1080x1920 with scaleFactor 1 and no translation: corner
                // (1080, 960) becomes (1, 0).
                QUAD_POSITIONS[2 * i] = (transX + boundPoints[i].x * scaleFactor - centerX) / halfUnit;
                QUAD_POSITIONS[2 * i + 1] = -(transY + boundPoints[i].y * scaleFactor - centerY) / halfUnit;

                // Each button is a square of half-side scaleRatio centred on its corner.
                float minX = QUAD_POSITIONS[2 * i] - scaleRatio;
                float minY = QUAD_POSITIONS[2 * i + 1] - scaleRatio;
                float maxX = QUAD_POSITIONS[2 * i] + scaleRatio;
                float maxY = QUAD_POSITIONS[2 * i + 1] + scaleRatio;

                vertexData[8 * i] = minX;
                vertexData[8 * i + 1] = minY;
                vertexData[8 * i + 2] = maxX;
                vertexData[8 * i + 3] = minY;
                vertexData[8 * i + 4] = minX;
                vertexData[8 * i + 5] = maxY;
                vertexData[8 * i + 6] = maxX;
                vertexData[8 * i + 7] = maxY;
            }

            quadBuffer.put(QUAD_POSITIONS).position(0);
            vertexBuffer2.put(vertexData).position(0);

            // Draw outline
            GLES20.glUseProgram(program2);

            synchronized (drawTasks) {
                while (!drawTasks.isEmpty()) {
                    drawTasks.poll().run();
                }
            }

            // Alpha blending lets the outline colour and the translucent icon pixels mix with what
            // is already drawn.
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

            GLES20.glEnableVertexAttribArray(positionLocation2);
            GLES20.glVertexAttribPointer(positionLocation2, 2, GLES20.GL_FLOAT, false, 0, quadBuffer);
            GLES20.glLineWidth(2F);
            // LINE_LOOP closes the last corner back to the first, so four vertices give four
            // edges; the corners must come in order around the sticker.
            GLES20.glDrawArrays(GLES20.GL_LINE_LOOP, 0, 4);
            GLES20.glDisableVertexAttribArray(positionLocation2);

            GLES20.glDisable(GLES20.GL_BLEND);

            // Draw buttons
            GLES20.glUseProgram(getProgram());

            synchronized (postDrawTasks) {
                while (!postDrawTasks.isEmpty()) {
                    postDrawTasks.poll().run();
                }
            }

            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            // Texture unit 0 carries the button atlas, and the sampler uniform is pointed at that
            // unit.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(textureLocation, 0);

            drawTexturedQuad(vertexData, uvData);

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

            GLES20.glDisable(GLES20.GL_BLEND);
        }
    }
}
