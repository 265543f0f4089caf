/*
 * Draws a drawable resource as a layer inside a base rectangle. computeBounds reads the resource's
 * pixel size once and builds a box from size and offset percentages of the base's shorter side. On
 * render pass 1 the anchors can override that box. The image is then fitted into the box according
 * to scaleMode and aligned by anchor. onDraw decodes the bitmap on every call and retries with
 * sampling on OutOfMemoryError. It draws the bitmap rotated about the box centre, either placed,
 * tinted or tiled, and recycles it afterwards. Several setters, such as setScaleType and
 * setSizePercent, just forward to the main setters.
 */
package com.solridex.stampy.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import com.solridex.stampy.gl.ResourceBitmapLoader;

public class ImageStamp extends Layer {

	/**
	 * Drawable resource id, fixed at construction and decoded again on each draw.
	 */
	private final int resId;

	// 1. 자체 크기 (앵커가 연결되지 않았을 때 사용되는 크기)
	private float widthPercent = 100.0f;
	private float heightPercent = 100.0f;

	// 2. 상대적 위치 이동 (중심점 기준 오프셋)
	private float offsetXPercent = 0.0f;
	private float offsetYPercent = 0.0f;
	
	private float rotation = 0.0f;
	// Only the (disabled) test stamps set it; nothing blurs the image yet.
	private float blurRadius = 0.0f;

	/**
	 * Raw pixel size of the resource, zero until computeBounds first reads it and cached from then
	 * on.
	 */
	private int imageWidth;
	private int imageHeight;
	
	private int scaleMode = 0; // 0: fit inside the box keeping ratio (default)
							   // 1: fill the box keeping ratio
							   // 2: stretch to the box
							   // 3: repeat in the box
	
	private int anchor = 0; // 0: CENTER, 1: LEFT, 2: TOP, 3: RIGHT, 4: BOTTOM
	
	private float tileSize = 10; // (Percentage) Image size to repeat 
								 // to the smaller side length of the box with.

	public ImageStamp(Context context,
					  int resId) {
		super(context);
		this.resId = resId;
	}

	public float getRotation() {
		return rotation;
	}

	public int getResId() {
		return resId;
	}
	
	public void setRotation(float rotation) {
		this.rotation = rotation;
	}
	
	public void setAnchor(int anchor) {
		this.anchor = anchor;
	}
	
	public void setOffsetX(float offsetX) {
		this.offsetXPercent = offsetX;
	}
	
	public void setOffsetY(float offsetY) {
		this.offsetYPercent = offsetY;
	}
	
	public void setTileSize(float tileSize) {
		this.tileSize = tileSize;
	}
	
	public void setScaleMode(int scaleMode) {
		this.scaleMode = scaleMode;
	}
	
	public void setUniformSize(float uniformSize) {
		this.widthPercent = uniformSize;
		this.heightPercent = uniformSize;
	}
	public void setSize(float widthPercent, float heightPercent) {
		this.widthPercent = widthPercent;
		this.heightPercent = heightPercent;
	}

	public void setScaleType(int scaleMode) { setScaleMode(scaleMode); }

	public void setSizePercent(float uniformSize) { setUniformSize(uniformSize); }

	public void setImageSize(float widthPercent, float heightPercent) { setSize(widthPercent, heightPercent); }

	public void setAngle(float rotation) { setRotation(rotation); }

	public void setSourceLayer(ImageStamp parent) { setParent(parent); }

	public void setTransformMode(int anchor) { setAnchor(anchor); }

	public void setBlurRadius(float blurRadius) { this.blurRadius = blurRadius; }

	@Override
	public void onDraw(Canvas canvas, RectF baseRect, int forceColor) {
		if(canvas == null) return;
		
		RectF targetRect = computeBounds(baseRect);
		if(targetRect == null) return;
		
		Bitmap bitmap = null;
		try {
			// The bitmap is decoded on every draw and recycled at the end, so no decoded pixels
			// are kept between frames.
			bitmap = ResourceBitmapLoader.decodeResource(getContext(), getResId());
		}
		catch (OutOfMemoryError e) {
			// A second OutOfMemoryError leaves bitmap null and the draw is skipped.
			try {
				// Try again with sample size
				bitmap = ResourceBitmapLoader.decodeResourceSampled(getContext(),
						getResId(), 2);
			}
			catch (OutOfMemoryError e1) {
			}
		}
		if(bitmap == null || bitmap.isRecycled()) return;
		
		Rect sourceRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		
		// Rotation pivots on the target rect centre; this save must stay paired with the restore
		// after drawing.
		if(getRotation() != 0) {
			canvas.save();
			canvas.rotate(getRotation(), targetRect.centerX(), targetRect.centerY());
		}
	
		// 3 means repeat mode.
		if(scaleMode == 3) {
			float repeatScale = 1;

			// Example: tileSize 10 on a 400x300 base gives 30px tiles. A bitmap whose shorter side
			// is 60px then gives repeatScale 0.5. A non-positive tileSize, or an empty bitmap,
			// keeps scale 1 and tiles at native size.
			if(tileSize > 0) {
				float baseSmallSideLength = Math.min(baseRect.width(), baseRect.height());
				float tileSizePixel = tileSize * 0.01f * baseSmallSideLength;
				float imageSmallSideLength = Math.min(bitmap.getWidth(), bitmap.getHeight());
				if(imageSmallSideLength > 0) {
					repeatScale = tileSizePixel/imageSmallSideLength;
				}
			}

			Paint paint = new Paint(sharedPaint);
			BitmapShader bmpShader = new BitmapShader(bitmap,
					Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			paint.setShader(bmpShader);

			// The canvas is scaled about the box centre so each shader tile comes out at
			// tileSizePixel. The rect is enlarged by 1/repeatScale so that after scaling it still
			// covers the same area; with 0.5, a 200x100 rect becomes 400x200.
			if(repeatScale > 0 && repeatScale != 1) {
				canvas.save();
				canvas.scale(repeatScale, repeatScale, targetRect.centerX(), targetRect.centerY());

				float targetHalfW = targetRect.width()/repeatScale*0.5f;
				float targetHalfH = targetRect.height()/repeatScale*0.5f;
				targetRect.set(targetRect.centerX() - targetHalfW, targetRect.centerY() - targetHalfH,
						targetRect.centerX() + targetHalfW, targetRect.centerY() + targetHalfH);
				canvas.drawRect(targetRect, paint);

				canvas.restore();
			}
			else {
				canvas.drawRect(targetRect, paint);
			}
		}
		else {
			// forceColor 0 draws the bitmap unchanged. Any other value uses an SRC_IN filter,
			// which paints every pixel in forceColor while keeping the bitmap's alpha.
			if(forceColor == 0) {
				canvas.drawBitmap(bitmap, sourceRect, targetRect, sharedPaint);
			}
			else {
				Paint paint = new Paint(sharedPaint);
				paint.setColorFilter(new PorterDuffColorFilter(forceColor, PorterDuff.Mode.SRC_IN));
				canvas.drawBitmap(bitmap, sourceRect, targetRect, paint);
			}
		}
		
		if(getRotation() != 0) {
			canvas.restore();
		}

		// Recycling is safe here because the bitmap was decoded for this call only.
		bitmap.recycle();
	}

	@Override
	protected RectF computeBounds(RectF baseRect) {
		if((baseRect == null)
				|| (baseRect.width() <= 0)
				|| (baseRect.height() <= 0)) {
			return null;
		}
		
		// A bounds-only decode fills outWidth and outHeight without allocating pixels. If the size
		// is still not positive, null is returned and the read is retried on the next call.
		if((imageWidth <= 0) || (imageHeight <= 0)) {
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeResource(getContext().getResources(), getResId(), options);
				imageWidth = options.outWidth;
				imageHeight = options.outHeight;
			}
			catch (Exception e) {
			}
		}

		if((imageWidth <= 0) || (imageHeight <= 0)) {
			return null;
		}

		// 1. 기본 크기 계산 (박스 기준)
		float baseSmallSideLength = Math.min(baseRect.width(), baseRect.height());
		// Both sides scale from the shorter base side: on a 400x300 base, 50 percent by 50 percent
		// gives a 150x150 box.
		float drawW = (widthPercent * 0.01f) * baseSmallSideLength;
		float drawH = (heightPercent * 0.01f) * baseSmallSideLength;

		// 2. 기본 중심점 계산 (오프셋 적용)
		float cx = baseRect.centerX();
		// If widthPercent/heightPercent are not positive, fill the base rect without offset.
		if(drawW > 0) {
			cx += (offsetXPercent * 0.01f) * baseSmallSideLength;
		}
		else {
			drawW = baseRect.width();
			cx = baseRect.centerX();
		}
		float cy = baseRect.centerY();
		if(drawH > 0) {
			cy += (offsetYPercent * 0.01f) * baseSmallSideLength;
		}
		else {
			drawH = baseRect.height();
			cy = baseRect.centerY();
		}

		float fixedWHalf = drawW * 0.5f;
		float fixedHHalf = drawH * 0.5f;

		// Anchored layout: set anchors override the center and size.
		if(getRenderPass() == 1) {
			if(getTopAnchor() != null) {
				cx = getTopAnchor().getSubject();
			}
			else if((getLeftAnchor() != null) && (getRightAnchor() != null)) {
				cx = (getLeftAnchor().getSubject() + getRightAnchor().getSubject())*0.5f;
				drawW = getRightAnchor().getSubject() - getLeftAnchor().getSubject();
				fixedWHalf = drawW*0.5f;
			}
			else if(getLeftAnchor() != null) {
				cx = getLeftAnchor().getSubject() + fixedWHalf;
			}
			else if(getRightAnchor() != null) {
				cx = getRightAnchor().getSubject() - fixedWHalf;
			}

			if(getCenterAnchor() != null) {
				cy = getCenterAnchor().getSubject();
			}
			else if((getBottomAnchor() != null) && (getSizeAnchor() != null)) {
				cy = (getBottomAnchor().getSubject() + getSizeAnchor().getSubject())*0.5f;
				drawH = getSizeAnchor().getSubject() - getBottomAnchor().getSubject();
				fixedHHalf = drawH*0.5f;
			}
			else if(getBottomAnchor() != null) {
				cy = getBottomAnchor().getSubject() + fixedHHalf;
			}
			else if(getSizeAnchor() != null) {
				cy = getSizeAnchor().getSubject() - fixedHHalf;
			}
		}

		// 3. 고정 크기 프레임 생성
		RectF parentRect = new RectF(cx - fixedWHalf, cy - fixedHHalf,
				cx + fixedWHalf, cy + fixedHHalf);

		RectF imageRect = new RectF();

		// 5. 비율 보정 및 앵커 정렬
		if(scaleMode == 2 || scaleMode == 3) {
			imageRect.set(parentRect);
		}
		else {
			float scaledWidth;
			float scaledHeight;
			
			// Example: a 200x100 image in a 300x300 box gives factors 1.5 and 3. Fill takes 3,
			// giving 600x300, which overflows the box width. Fit takes 1.5, giving 300x150.
			if(scaleMode == 1) { // fill the box keeping ratio
				float scaleFactorW = drawW / imageWidth;
				float scaleFactorH = drawH / imageHeight;
				float factor = Math.max(scaleFactorW, scaleFactorH);
				
				scaledWidth = imageWidth * factor;
				scaledHeight = imageHeight * factor;
			}
			else { // 기본값 (0): 여백 생기는 비율 유지
				float scaleFactorW = drawW / imageWidth;
				float scaleFactorH = drawH / imageHeight;
				float factor = Math.min(scaleFactorW, scaleFactorH);
				
				scaledWidth = imageWidth * factor;
				scaledHeight = imageHeight * factor;
			}

			float scaledHalfW = scaledWidth*0.5f;
			float scaledHalfH = scaledHeight*0.5f;
			
			// Pins the scaled image to one edge of the box and centres it on the other axis; any
			// value other than 1 to 4 centres it on both axes.
			switch (anchor) {
				case 1: 
					imageRect.set(parentRect.left, cy - scaledHalfH,
							parentRect.left + scaledWidth, cy + scaledHalfH); 
					break;
				case 2: 
					imageRect.set(cx - scaledHalfW, parentRect.top, 
							cx + scaledHalfW, parentRect.top + scaledHeight); 
					break;
				case 3: 
					imageRect.set(parentRect.right - scaledWidth, cy - scaledHalfH, 
							parentRect.right, cy + scaledHalfH); 
					break;
				case 4: 
					imageRect.set(cx - scaledHalfW, parentRect.bottom - scaledHeight, 
							cx + scaledHalfW, parentRect.bottom); 
					break;
				default: 
					imageRect.set(cx - scaledHalfW, cy - scaledHalfH, 
							cx + scaledHalfW, cy + scaledHalfH); 
					break;
			}
		}
		
		return imageRect;
	}
}
