package com.solridex.stampy.overlay;

import android.content.Context;
import android.opengl.GLES20;

import com.solridex.stampy.gl.GlUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base of everything drawn with its own GL program on the renderer's GL thread. The program is
 * built by onInit on the first draw; GL work from other threads is queued with runOnDraw and
 * runAfterDraw and runs inside draw.
 */
public abstract class OverlayRenderer {

    /** Full-view quad in strip order top-left, top-right, bottom-left, bottom-right. */
    protected static final float[] FULL_QUAD = {
            -1F, 1F,
            1F, 1F,
            -1F, -1F,
            1F, -1F,
    };

    /** Texture coordinates matching FULL_QUAD; bitmap row 0 sits at t = 0. */
    protected static final float[] FULL_TEXTURE = {
            0F, 0F,
            1F, 0F,
            0F, 1F,
            1F, 1F,
    };

    protected final Queue<Runnable> drawTasks = new LinkedList<>();
    protected final Queue<Runnable> postDrawTasks = new LinkedList<>();
    protected final AtomicBoolean ready = new AtomicBoolean();
    protected int width;
    protected int height;
    protected int positionLocation;
    protected int texCoordLocation;
    protected int matrixLocation;
    protected int textureLocation;
    protected FloatBuffer vertexBuffer;
    protected FloatBuffer texCoordBuffer;

    private final Context context;
    private int program;

    public OverlayRenderer(Context context) {
        this.context = context;
        vertexBuffer = ByteBuffer.allocateDirect(FULL_QUAD.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(FULL_QUAD).position(0);
        texCoordBuffer = ByteBuffer.allocateDirect(FULL_TEXTURE.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        texCoordBuffer.put(FULL_TEXTURE).position(0);
    }

    public Context getContext() {
        return context;
    }

    public int getProgram() {
        return program;
    }

    protected void createProgram(int vertexRes, int fragmentRes) {
        program = GlUtils.loadProgram(context, vertexRes, fragmentRes);
    }

    protected void initLocations() {
        positionLocation = GLES20.glGetAttribLocation(program, "a_position");
        texCoordLocation = GLES20.glGetAttribLocation(program, "a_texCoord");
        matrixLocation = GLES20.glGetUniformLocation(program, "u_matrix");
        textureLocation = GLES20.glGetUniformLocation(program, "u_texture");
    }

    /** Runs once on the GL thread before the first draw; builds the program. */
    protected abstract void onInit();

    protected abstract void onDraw(int texId, FloatBuffer vertexBuffer, FloatBuffer texBuffer);

    /**
     * Must run on the GL thread. Null buffers are handed on as they are; subclasses then use
     * their own.
     */
    public void draw(int texId, FloatBuffer vertexBuffer, FloatBuffer texBuffer) {
        init();
        GLES20.glUseProgram(program);
        runAll(drawTasks);
        onDraw(texId, vertexBuffer, texBuffer);
        runAll(postDrawTasks);
    }

    /** Builds the program on the GL thread if it is not built yet. */
    public void init() {
        synchronized (ready) {
            if (!ready.get()) {
                onInit();
                ready.set(true);
            }
        }
    }

    protected void runOnDraw(Runnable task) {
        synchronized (drawTasks) {
            drawTasks.add(task);
        }
    }

    protected void runAfterDraw(Runnable task) {
        synchronized (postDrawTasks) {
            postDrawTasks.add(task);
        }
    }

    private static void runAll(Queue<Runnable> tasks) {
        synchronized (tasks) {
            while (!tasks.isEmpty()) {
                tasks.poll().run();
            }
        }
    }

    public void requestSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Must run on the GL thread; the next draw builds the program again. */
    public void release() {
        synchronized (ready) {
            if (program != 0) {
                GLES20.glDeleteProgram(program);
                program = 0;
            }
            ready.set(false);
        }
    }
}
