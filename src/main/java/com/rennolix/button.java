/*
 * Draws a two-state image button at a movable position and tests touches against it. The
 * constructor decodes the "over" image once to get the size used by touched(). Draw decodes the
 * image for the current state on every call and anchors it centre-bottom.
 */
package com.rennolix;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

public class button {

	private int xPos,Ypos,main,over,state,buttonWidth;
	private Resources myRes;
	public int buttonHeight;
	/**
	 * This field is static, so every button shares it. It holds a bitmap only while the
	 * constructor or Draw is running.
	 */
	private static Bitmap tImage;
	
	public button(Resources res,int mainId,int overId,int XPOS,int YPOS){
		main = mainId;
		over = overId;
		xPos = XPOS;
		Ypos = YPOS;
		state = 0;
		myRes = res;
		//temporary image
		
		tImage = BitmapFactory.decodeResource(myRes,over); 
		
		buttonHeight = tImage.getHeight();
		buttonWidth = tImage.getWidth();
	}
	
	public void setState(int State){
		state = State;
	}
	
	public void Draw(Canvas canvas,int dy,Paint _paint){
		// State 1 picks the over image, and any other value picks the main one.
		switch(state) {
		case 1: //over
			tImage=BitmapFactory.decodeResource(myRes,over);
			break;
		default: //main
			tImage=BitmapFactory.decodeResource(myRes,main);
			break;
		}
		BitmapDrawer.Draw(canvas, tImage, xPos, Ypos, Anchor.CENTER, Anchor.BOTTOM);
		tImage=null;
	}
	
	public void updatePos(int XPOS,int YPOS){
		xPos = XPOS;
		Ypos = YPOS;
	}
	
	public boolean touched(int touchX,int touchY){
		// This checks that the touch is within half a width on either side of xPos and below the
		// top edge, Ypos minus buttonHeight.
		if ((xPos-buttonWidth/2)<touchX && touchX<(xPos+buttonWidth/2) && Ypos-buttonHeight<touchY)
			{
			// touched
			return true;
			}
		else return false;
	}
		
}
