// Stand-in for the camera device on the host (Robolectric): a shadow of android.hardware.Camera
// whose takePicture delivers a JPEG of a plain picture drawn at the current picture size (a blue
// field with a lighter upper half), instead of ShadowCamera's empty array. Everything else is
// ShadowCamera's. Active through src/test/resources/robolectric.properties.
package com.solridex.stampy.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

@Implements(Camera.class)
public class ShadowPictureCamera extends ShadowCamera {
    @RealObject
    private Camera camera;

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                               Camera.PictureCallback jpeg) {
        Camera.Size size = getParameters().getPictureSize();
        int width = size != null ? size.width : 640;
        int height = size != null ? size.height : 480;
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.rgb(40, 80, 160));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(120, 160, 220));
        canvas.drawRect(0, 0, width, height / 2f, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        picture.recycle();
        if (shutter != null) shutter.onShutter();
        if (raw != null) raw.onPictureTaken(null, camera);
        if (jpeg != null) jpeg.onPictureTaken(out.toByteArray(), camera);
    }
}
