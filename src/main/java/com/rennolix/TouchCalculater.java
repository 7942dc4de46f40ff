/*
 * Turns an anchored position and a bitmap's size into a top-left box. TouchMe tests whether a
 * touch point falls inside that box, and GetRect returns the box itself. Both repeat the same
 * anchor arithmetic.
 */
package com.rennolix;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class TouchCalculater {
	

	public static boolean TouchMe(Bitmap bmp,int x, int y, Anchor AnchorX, Anchor AnchorY, int touchX, int touchY){
		int X = x, Y = y;
		// For example, a 100-wide bitmap anchored CENTER at x=300 starts at 250. LEFT, TOP or any
		// other anchor keeps x and y as given.
		if(AnchorX == Anchor.CENTER) X = x - (bmp.getWidth()/2);
		if(AnchorX == Anchor.RIGHT) X = x - bmp.getWidth();
		if(AnchorY == Anchor.CENTER)Y = y - (bmp.getHeight()/2);	
		if(AnchorY == Anchor.BOTTOM) Y = y - bmp.getHeight();
		System.out.println(touchX);
		// The comparisons are strict, so a touch exactly on an edge returns false.
		return ((X<touchX) && (touchX < (bmp.getWidth()+X)) && (Y<touchY) && (touchY<bmp.getHeight()+Y)) ; 
	}
	
	public static Rect GetRect(Bitmap bmp,int x, int y, Anchor AnchorX, Anchor AnchorY, int touchX, int touchY){
		Rect retval = new Rect();
		int X = x, Y = y;
		if(AnchorX == Anchor.CENTER) X = x - (bmp.getWidth()/2);
		if(AnchorX == Anchor.RIGHT) X = x - bmp.getWidth();
		if(AnchorY == Anchor.CENTER)Y = y - (bmp.getHeight()/2);	
		if(AnchorY == Anchor.BOTTOM) Y = y - bmp.getHeight();
		retval.bottom = bmp.getHeight()+Y;
		retval.top =Y;
		retval.left=X;
		retval.right = bmp.getWidth()+X;
		return retval;
	}
}
