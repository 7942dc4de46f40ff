/*
 * Draws a bitmap anchored at (x, y): CENTER or RIGHT shift it left, CENTER or BOTTOM shift it up,
 * and any other value leaves x or y as the top-left corner.
 */
package com.rennolix;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class BitmapDrawer {
	
	public static void Draw(Canvas canvas, Bitmap bmp, int x,int y,Anchor AnchorX,Anchor AnchorY)
	{
		int X=x;
		int Y=y;
		if (AnchorX==Anchor.CENTER)
			X=x-bmp.getWidth()/2;
			
		if (AnchorX==Anchor.RIGHT)
			X=x-bmp.getWidth();
		
		if (AnchorY==Anchor.CENTER)
			Y=y-bmp.getHeight()/2;
		
		if (AnchorY==Anchor.BOTTOM)
			Y=y-bmp.getHeight();
		
		canvas.drawBitmap(bmp,X,Y,null);
	}
	
	

}
