/*
 * Keeps a history of results from 0 to 36 and draws it. addNum shifts each number into a 30-slot
 * history, counts how often each number came up, and tracks the most and least frequent. drawLast
 * shows the latest number, and draw shows up to ten recent ones as a column. Both draw methods
 * show a number by clipping one cell out of the hotcold strip, which holds 37 cells side by side.
 */
package com.rennolix;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;

public class LastTen {

	private Resources myres;
	private static Bitmap kayan;
	private static Bitmap back;
	/**
	 * The oldest entry is at index 0 and the newest at 29; -1 marks a slot not yet filled.
	 */
	private int tenNum[] = new int[30];
	/**
	 * Count per number from 0 to 36, so addNum needs num in that range.
	 */
	private int numCounts[] = new int[37];
	private int coldnum;
	/**
	 * Indexes of the most and least counted numbers; both start at 0.
	 */
	private int hotnum;
	private float kWdth;
	private float kHgth;
	public int lastNum = 0;

	public LastTen(Resources res) {
		this.myres = res;

		LastTen.kayan = BitmapFactory
				.decodeResource(this.myres, R.drawable.hotcold);
		LastTen.back = BitmapFactory.decodeResource(this.myres,
				R.drawable.lastnum);

		for (int i = 0; i < this.tenNum.length; i++) {

			this.tenNum[i] = -1;
		}

		for (int i = 0; i < this.numCounts.length; i++) {
			this.numCounts[i] = 0;

		}
		
		// Integer division happens before the float assignment: a strip 750 px wide gives a cell
		// width of 20, not 20.27.
		this.kWdth = LastTen.kayan.getWidth() / 37;
		this.kHgth = LastTen.kayan.getHeight();
		
	}
	

	public void addNum(int num, boolean siyahmi) {

		this.lastNum = num;

		// Shifts the history one slot toward index 0, dropping the oldest entry.
		for (int i = 0; i < 29; i++) {

			this.tenNum[i] = this.tenNum[i + 1];
		}

		this.tenNum[29] = num;

		this.numCounts[num] = this.numCounts[num] + 1;

		for (int i = 0; i < this.numCounts.length; i++) {

			// Only strict comparisons move hotnum or coldnum, so on a tie the current index is
			// kept.
			if (this.numCounts[hotnum] < this.numCounts[i])
				this.hotnum = i;

			if (this.numCounts[coldnum] > this.numCounts[i])
				this.coldnum = i;

		}

	}

	public void drawLast(Canvas canvas, int xpos, int ypos) {

		BitmapDrawer.Draw(canvas, LastTen.back, xpos, ypos - 3, Anchor.CENTER,
				Anchor.TOP);

		
		// Clips to a single cell whose left edge is xpos - kWdth/2 + 1.
		canvas.clipRect(xpos - (this.kWdth / 2) + 1, ypos, xpos
				- (this.kWdth / 2) + 1 + this.kWdth,
				ypos + this.kHgth + 1);
		
		// Example with kWdth 20 and lastNum 3: the strip starts at xpos + 10 - 80 = xpos - 70, so
		// its fourth cell covers xpos - 10 to xpos + 10, under the clip.
		BitmapDrawer.Draw(canvas, LastTen.kayan, (int) (xpos
				+ (this.kWdth / 2) - ( (this.lastNum+1) * this.kWdth)), ypos, Anchor.LEFT,
				Anchor.TOP);

		// set clip region to full screen
		canvas.clipRect(0, 0, canvas.getWidth(), canvas.getHeight(), Region.Op.REPLACE);

		
	}
	
	
	public void draw(Canvas canvas, Paint _paint, int xpos, int ypos) {

		int pntr = 0;
		
		_paint.setARGB(255, 255, 201, 13);
		_paint.setStyle(Paint.Style.FILL);
		// A yellow rectangle with a black one drawn over it, slightly smaller, forms a frame ten
		// cells tall just left of xpos.
		canvas.drawRect(xpos - kWdth - 2, ypos, (xpos - kWdth - 2) + kWdth+4, ((kHgth*10)+ypos), _paint);
		
		_paint.setARGB(255, 0, 0, 0);
		canvas.drawRect(xpos - kWdth, ypos+1, (xpos - kWdth) + kWdth+2, ypos+1 + ((kHgth*10)-2), _paint);
		
		// clip to the number column
		canvas.clipRect(xpos -kWdth+1, ypos, xpos -kWdth+1 + kWdth, ypos+(kHgth*10)+1);
	

		// Draws up to 10 of the most recent results, newest first, one cell high each. Empty slots
		// of -1 are skipped.
		for (int i = 29; i > 19; i--) {

			// The strip is shifted so that cell tenNum[i] lands between xpos - kWdth and xpos;
			// pntr advances only on filled slots, so the column has no gaps.
			if (this.tenNum[i] > -1) {
				// kayan degisim
				

				BitmapDrawer.Draw(canvas, LastTen.kayan, (int) (xpos
						- ((this.tenNum[i]+1) * this.kWdth)), (int) (ypos + pntr * kHgth),
						Anchor.LEFT, Anchor.TOP);

				pntr++;
			}

		}

		
		// _paint is left as white stroke when the method returns.
		_paint.setARGB(255, 255, 255, 255);
		_paint.setStyle(Paint.Style.STROKE);
		
		canvas.clipRect(0, 0, canvas.getWidth(), canvas.getHeight(), Region.Op.REPLACE);

		
	}

}
