/*
 * Draws two concentric stroked squares in the sticker's colour, centred on the viewport or, when
 * viewPort is null, on the whole canvas. The half-sides are 80 and 96 percent of half the shorter
 * side, and the stroke is 8 percent of it. The style is set once in the constructor; the colour
 * and stroke width are set on every draw.
 */
package com.solridex.stampy.sticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class TwoOutlineSquare extends PaintSticker {
	public TwoOutlineSquare() {
		super("two_outline_square");
		getPaint().setStyle(Paint.Style.STROKE);
	}
	@Override
	public void drawContent(Canvas canvas, RectF viewPort) {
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
			
			// Example: a 300x200 canvas gives halfMin 100 and stroke 8. The inner square spans 70
			// to 230 by 20 to 180, and the outer square spans 54 to 246 by 4 to 196.
			canvas.drawRect(halfW-halfMin*0.8f, halfH-halfMin*0.8f, halfW+halfMin*0.8f, halfH+halfMin*0.8f, getPaint());
			canvas.drawRect(halfW-halfMin*0.96f, halfH-halfMin*0.96f, halfW+halfMin*0.96f, halfH+halfMin*0.96f, getPaint());
		}
		else {
			// These hold the full width and height; the halving happens after the minimum is
			// taken, so a 200x100 viewport gives halfMin 50.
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
			
			canvas.drawRect(viewPort.centerX()-halfMin*0.8f, viewPort.centerY()-halfMin*0.8f, viewPort.centerX()+halfMin*0.8f, viewPort.centerY()+halfMin*0.8f, getPaint());
			canvas.drawRect(viewPort.centerX()-halfMin*0.96f, viewPort.centerY()-halfMin*0.96f, viewPort.centerX()+halfMin*0.96f, viewPort.centerY()+halfMin*0.96f, getPaint());
		}
	}
}
