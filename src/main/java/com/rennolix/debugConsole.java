package com.rennolix;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;

/**
 * This class can be used to give the user some feedback during development
 * 
 * **/
public class debugConsole {
	/**
	 * Static, so every instance shares the same five lines and each constructor resets them.
	 */
	private static String contents[];
	private int touchCount;
	private int touchX,touchY;
	
	
	public debugConsole() {
		touchCount = 0;
		contents = new String[5];
		for(int i=0;i<contents.length;i++) {
			contents[i] = "-";
		}
		touchX = -1;
		touchY = -1;
	}
	
	public void draw(Canvas cnv) {
		//write all the contents on screen
		int ypos = 10;
		Paint pnt = new Paint();
		pnt.setColor(Color.WHITE);
		pnt.setStyle(Style.FILL_AND_STROKE);
		for(int i=0;i<contents.length;i++) {
			// "-" marks an empty slot; only filled lines are drawn, 12 px apart.
			if(!contents[i].equals("-")) {
				cnv.drawText(contents[i], 10 , ypos, pnt);
				ypos += 12;
			}
		}
		if(touchCount>0) {
			touchCount--;
			// Fades as touchCount counts down from 25: alpha 96 and radius 1 on the first draw,
			// alpha 0 and radius 25 on the last.
			pnt.setARGB(touchCount*4, 255, 0, 0);
			cnv.drawCircle(touchX, touchY, 25-touchCount, pnt);
		}
	}
	
	public void addLog(String logTxt) {
		//shift older entries up by one, newest goes last
		for(int i=0;i<contents.length-1;i++) {
			contents[i] = contents[i+1];
		}
		// After the shift, the last slot still holds the previous entry; it is rewritten only when
		// the new text differs.
		if(!(contents[4].equals(".." + logTxt)))
			contents[4] = ".." + logTxt;
	}
	
	public void addTouchEvent(int tX,int tY) {
		 addLog("Touch event at:" + String.valueOf(tX) + "," + String.valueOf(tY));
		 touchCount = 25;//draws a circle for this many updates/draws
		 touchX=tX;
		 touchY=tY;
	}
}
