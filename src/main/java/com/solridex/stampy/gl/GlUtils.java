/*
 * Sets up GLES 2.0 objects. createTexture makes a linear, edge-clamped 2D texture, and loadTexture
 * fills one from a Bitmap. loadProgram reads shader sources from raw resources with readRawText,
 * compiles each with loadShader and links them. orientBitmap is separate CPU code that redraws a
 * bitmap through a Matrix for an EXIF orientation. The GL methods need a current GL context on the
 * calling thread.
 */
package com.solridex.stampy.gl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * GL helpers: textures, programs from res/raw, and EXIF orientation of bitmaps.
 */
public class GlUtils {

    private static final String TAG = "GlUtils";

    public static int createTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Clamp-to-edge wrapping with non-mipmap filtering is what GLES 2.0 needs for textures
        // whose sides are not powers of two.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return textures[0];
    }

    /**
     * Uploads the bitmap into a new texture; the bitmap is left to the caller.
     */
    public static int loadTexture(Bitmap bitmap) {
        int texture = createTexture();
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Level 0 only; format and type follow the bitmap's config.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return texture;
    }

    public static int loadProgram(Context context, int vertexRes, int fragmentRes) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, readRawText(context, vertexRes));
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, readRawText(context, fragmentRes));
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // On a failed link the program is deleted and 0 returned, which
        // OverlayRenderer.createProgram then stores as its program id.
        if (status[0] == 0) {
            Log.e(TAG, "program link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            program = 0;
        }
        // Shaders may be deleted once linked; GL frees them only when the program that holds them
        // is deleted.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // Compile failures are only logged; the shader still goes on to the link, which then fails
        // and yields program 0.
        if (status[0] == 0) {
            Log.e(TAG, "shader compile failed: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    private static String readRawText(Context context, int resId) {
        StringBuilder sb = new StringBuilder();
        try (InputStream in = context.getResources().openRawResource(resId);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line ends, so one is added back; GLSL needs them to end
                // preprocessor lines and // comments.
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            // On a read error the text read so far, possibly empty, is returned, and the shader
            // compile then reports the failure.
            Log.e(TAG, "cannot read shader " + resId, e);
        }
        return sb.toString();
    }

    /**
     * Turns a bitmap stored with the given EXIF orientation (1..8) upright. 0, 1 and unknown values
     * return the same bitmap.
     */
    public static Bitmap orientBitmap(Bitmap bitmap, int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case 2: // FLIP_HORIZONTAL
                matrix.setScale(-1, 1);
                break;
            case 3: // ROTATE_180
                matrix.setRotate(180);
                break;
            case 4: // FLIP_VERTICAL
                matrix.setScale(1, -1);
                break;
            case 5: // TRANSPOSE
                matrix.setRotate(90);
                // Transpose is a 90 degree turn followed by a horizontal mirror; case 7 uses -90
                // the same way.
                matrix.postScale(-1, 1);
                break;
            case 6: // ROTATE_90
                matrix.setRotate(90);
                break;
            case 7: // TRANSVERSE
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case 8: // ROTATE_270
                matrix.setRotate(-90);
                break;
            default:
                return bitmap;
        }
        // Returns a new, filtered bitmap; the source is not recycled here, and 90 degree turns
        // swap width and height.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
