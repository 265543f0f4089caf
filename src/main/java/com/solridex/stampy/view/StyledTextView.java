/*
 * Draws a TextSticker into an offscreen ARGB bitmap sized to the view, or reduced from it, and
 * paints that bitmap scaled back up about the view centre. Callers set the sticker, then call
 * renderBitmap once the view has a size. onDraw only shows the last rendered bitmap. The sticker,
 * bitmap and scale are shared under one lock, so the bitmap is not replaced or recycled during a
 * draw.
 */
package com.solridex.stampy.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.solridex.stampy.sticker.TextSticker;
import com.solridex.stampy.util.Logger;

/** A view that draws a text sticker through an offscreen bitmap. */
public class StyledTextView extends View {
  private final static String TAG = StyledTextView.class.getSimpleName();

  private final Object lock;
  private final Paint paint;

  private TextSticker sticker;
  /**
   * How many times smaller the bitmap is than the view; 1 means full size. It doubles on each
   * out-of-memory retry and is kept between renders, so once reduced, later bitmaps stay reduced.
   */
  private float scale;
  private Bitmap bitmap;

  /** Creates the view from layout attributes. */
  public StyledTextView(Context context, AttributeSet attrs) {
    super(context, attrs);

    lock = new Object();
    scale = 1.0F;
    paint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
  }

  /** Clear the bitmap. */
  public void clearBitmap() {
    synchronized (lock) {
      sticker = null;
      if (bitmap != null && !bitmap.isRecycled()) {
        bitmap.recycle();
        bitmap = null;
      }
    }
  }

  /** Render the text sticker on the bitmap, shrinking the bitmap when memory runs out. */
  public void renderBitmap() {
    Logger.logCall(TAG);

    synchronized (lock) {
      // Without a laid-out size or a sticker with lines, any old bitmap is released instead.
      if (getWidth() > 0 && getHeight() > 0 && sticker != null && sticker.getLineCount() > 0) {
        if (scale < 1.0f) {
          scale = 1.0f;
        }
        int width = getWidth();
        int height = getHeight();
        if (scale > 1.0f) {
          // Rounds to the nearest pixel, e.g. a 1000x600 view at scale 2 gives a 500x300 bitmap.
          width = (int) (getWidth() / scale + 0.5f);
          height = (int) (getHeight() / scale + 0.5f);
        }

        // An existing bitmap is reused only when its size matches the target.
        if (bitmap != null
            && !bitmap.isRecycled()
            && (bitmap.getWidth() != width || bitmap.getHeight() != height)) {
          bitmap.recycle();
          bitmap = null;
        }

        // Each OutOfMemoryError halves the target size and retries; the loop ends only once an
        // allocation succeeds.
        while (bitmap == null || bitmap.isRecycled()) {
          try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
          } catch (OutOfMemoryError oom) {
            Logger.logError(
                TAG, "Reduce the bitmap due to OutOfMemoryError(" + width + "x" + height + ").");
            scale *= 2.0F;
            width = (int) (getWidth() / scale + 0.5f);
            height = (int) (getHeight() / scale + 0.5f);
          }
        }
        sticker.drawOnBitmap(bitmap);
      } else if (bitmap != null && !bitmap.isRecycled()) {
        bitmap.recycle();
        bitmap = null;
      }
    }
    // Called outside the lock so onDraw picks up the new bitmap, or its removal.
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    synchronized (lock) {
      if (bitmap != null && !bitmap.isRecycled()) {
        canvas.save();
        // Centring the smaller bitmap and scaling about the view centre make it fill the view. A
        // 500x300 bitmap in a 1000x600 view is drawn at 250,150, then scaled by 2 around 500,300,
        // covering 0..1000 by 0..600.
        canvas.scale(scale, scale, 0.5f * getWidth(), 0.5f * getHeight());
        canvas.drawBitmap(
            bitmap,
            0.5f * (getWidth() - bitmap.getWidth()),
            0.5f * (getHeight() - bitmap.getHeight()),
            paint);
        canvas.restore();
      }
    }
  }

  /** Set a text sticker. */
  public void setTextSticker(TextSticker sticker) {
    synchronized (lock) {
      this.sticker = sticker;
      // The sticker must be non-null, since its scale is read here. This method does not render;
      // renderBitmap must follow.
      Logger.logInfo(TAG, "Text Sticker scale: " + this.sticker.getScale());
    }
  }
}
