/*
 * Draws two concentric stroked circles in the sticker's colour, centred on the viewport or, when
 * viewPort is null, on the whole canvas. The radii are 80 and 96 percent of half the shorter side,
 * and the stroke is 8 percent of it. Example: a 200x100 canvas gives halfMin 50, radii 40 and 48,
 * and stroke 4.
 */
package com.solridex.stampy.sticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class TwoOutlineCircle extends PaintSticker {
	public TwoOutlineCircle() {
		super("two_outline_circle");
		getPaint().setStyle(Paint.Style.STROKE);
	}
	@Override
	public void drawContent(Canvas canvas, RectF viewPort) {
		// The colour is re-applied on each draw from getColor, so colour changes show up on the
		// next frame.
		getPaint().setColor(getColor());
		
		if(viewPort == null) {
			float halfW = canvas.getWidth()*0.5f;
			float halfH = canvas.getHeight()*0.5f;
			
			float halfMin;
			if(halfW < halfH) {
				halfMin = halfW;
			}
			else {
				halfMin = halfH;
			}
			
			getPaint().setStrokeWidth(halfMin*0.08f);
			
			canvas.drawCircle(halfW, halfH, halfMin*0.8f, getPaint());
			canvas.drawCircle(halfW, halfH, halfMin*0.96f, getPaint());
		}
		else {
			// These hold the full width and height; the halving happens after the minimum is
			// taken.
			float halfW = viewPort.width();
			float halfH = viewPort.height();
			
			float halfMin;
			if(halfW < halfH) {
				halfMin = halfW;
			}
			else {
				halfMin = halfH;
			}
			halfMin *= 0.5f;
			
			getPaint().setStrokeWidth(halfMin*0.08f);
			
			canvas.drawCircle(viewPort.centerX(), viewPort.centerY(), halfMin*0.8f, getPaint());
			canvas.drawCircle(viewPort.centerX(), viewPort.centerY(), halfMin*0.96f, getPaint());
		}
	}
}
