/*
 * Draws an animated strip display: a background, one of twenty frame images, and a horizontally
 * scrolling strip (bKayan) with a ball, clipped to a window centered on xpos. Each draw call
 * renders the current state. When animated is true and devam is set, it then moves frame toward
 * targetFrame, one step per draw at first and then with a growing delay. At the end of each draw
 * it decodes the image for the new frame into the static TempImage, so the constructor must load
 * the first one. reset restarts the animation, and sFactor scales the pixel offsets that draw
 * uses.
 */
package com.rennolix;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;

public class Animator {

	/**
	 * Drawable ids of the twenty frame images; the image is chosen with frame % 20.
	 */
	public int[] srNm = new int[20];
	/**
	 * Static, so every Animator shares these bitmaps; TempImage is reloaded at the end of each
	 * draw.
	 */
	private static Bitmap TempImage;
	private static Bitmap bKayan;
	private static Bitmap ball;
	private static Bitmap BackGround;

	private Resources myRes;
	private float right;
	private int frame;
	/**
	 * In the slow phase, frame advances only once mFrame exceeds mFrameMax, and mFrameMax then
	 * grows by one, so each step waits one draw longer than the last.
	 */
	private int mFrame, mFrameMax;
	private float sFactor = 1.0f;
	private int kayanHeight;

	/**
	 * Cleared once frame reaches targetFrame; while it is false, draw stops advancing frame.
	 */
	public boolean devam;

	public Animator(Resources res) {
		super();

		this.myRes = res;

		this.srNm[0] = R.drawable.anim1;
		this.srNm[1] = R.drawable.anim2;
		this.srNm[2] = R.drawable.anim3;
		this.srNm[3] = R.drawable.anim4;
		this.srNm[4] = R.drawable.anim5;
		this.srNm[5] = R.drawable.anim6;
		this.srNm[6] = R.drawable.anim7;
		this.srNm[7] = R.drawable.anim8;
		this.srNm[8] = R.drawable.anim9;
		this.srNm[9] = R.drawable.anim10;
		this.srNm[10] = R.drawable.anim11;
		this.srNm[11] = R.drawable.anim12;
		this.srNm[12] = R.drawable.anim13;
		this.srNm[13] = R.drawable.anim14;
		this.srNm[14] = R.drawable.anim15;
		this.srNm[15] = R.drawable.anim16;
		this.srNm[16] = R.drawable.anim17;
		this.srNm[17] = R.drawable.anim18;
		this.srNm[18] = R.drawable.anim19;
		this.srNm[19] = R.drawable.anim20;

		// frame still has its default of 0 here, so this loads the first frame image.
		Animator.TempImage = BitmapFactory.decodeResource(this.myRes,
				this.srNm[this.frame]);

		Animator.bKayan = BitmapFactory.decodeResource(this.myRes,
				R.drawable.kayan2);

		Animator.ball = BitmapFactory.decodeResource(this.myRes,
				R.drawable.ball);

		Animator.BackGround = BitmapFactory.decodeResource(this.myRes,
				R.drawable.background);

		// Cached so that draw can place the strip with its top at sh - kayanHeight.
		this.kayanHeight = Animator.bKayan.getHeight();

		this.reset();
	}

	/**
	 * Sets frame back to 0, clears the slow-down counters and sets devam, so the next animated
	 * draws start over.
	 */
	public void reset() {
		this.frame = 0;
		this.mFrame = 0;
		this.mFrameMax = 0;
		this.devam = true;

	}

	public void setScaleFactor(float scaleFactor) {
		this.sFactor = scaleFactor;

	}

	public void draw(Canvas canvas, int xpos, int ypos, int sh,
			boolean animated, int targetFrame, Paint _paint) {

		BitmapDrawer.Draw(canvas, Animator.BackGround, xpos, ypos, Anchor.CENTER,
				Anchor.TOP);

		BitmapDrawer.Draw(canvas, Animator.TempImage, xpos, ypos, Anchor.CENTER,
				Anchor.TOP);

		TempImage = null;

		float left;
		float ballPos;

		// The strip offset wraps every 37 steps.
		int mainFrame = this.frame % 37;

		if (animated)
		{
			// Example at sFactor 1: frame 3 gives left = xpos - 20 - 120 = xpos - 140, so each
			// step moves the strip 40 px left.
			left = xpos - ((20) * this.sFactor) - ( mainFrame * (40 * this.sFactor));
		}
		else {
			// Without animation the strip is placed directly at targetFrame's position.
			left = xpos - ((20) * this.sFactor)
					- ((targetFrame % 37) * (40 * this.sFactor));
		}

		// ballPos is not wrapped; it moves with (frame - targetFrame), so at frame == targetFrame
		// the ball sits at xpos - 20*sFactor, where the static ball is drawn.
		ballPos = xpos - ((20) * this.sFactor)
				- ((this.frame - targetFrame) * (40 * this.sFactor));

		// ************************* left kayan
		// ****************************************************************

		// draw clip region of kayan

		canvas.clipRect(xpos - (60.0f * this.sFactor), sh - this.kayanHeight, xpos
				- (60.0f * this.sFactor) + (121.0f * this.sFactor), sh
				- this.kayanHeight + (80.0f * this.sFactor));

		// The clip above is 121 scaled px wide, starts 60 px left of xpos, and is 80 scaled px
		// tall from the strip top; this strip copy is cut to it.
		BitmapDrawer.Draw(canvas, Animator.bKayan, (int) left, sh
				- this.kayanHeight, Anchor.TOP, Anchor.LEFT);

		// sag tarafa kaydir
		right = left + Animator.bKayan.getWidth();

		// Extra copies one strip width to each side keep the window filled when left moves past an
		// edge of the first copy.
		BitmapDrawer.Draw(canvas, Animator.bKayan, (int) (left 
				+ Animator.bKayan.getWidth()), sh - this.kayanHeight, Anchor.TOP,
				Anchor.LEFT);

		// sol tarafa kaydir
		BitmapDrawer.Draw(canvas, Animator.bKayan, (int) (left 
				- Animator.bKayan.getWidth()), sh - this.kayanHeight, Anchor.TOP,
				Anchor.LEFT);
		// ***************************  right kayan
		// ****************************************************************

		if (right < xpos + (60.0f * this.sFactor)) {

		}



		// draw ball
		if (!animated) {

			// Placed 6 scaled px right of and 46 below the strip start, the same spot where the
			// animated ball stops.
			BitmapDrawer.Draw(canvas, Animator.ball, (int) (xpos - ((20) * this.sFactor) + (6 * this.sFactor)),
					(int) (sh - this.kayanHeight + (46 * this.sFactor)),
					Anchor.TOP, Anchor.LEFT);

		}
		else {

			BitmapDrawer.Draw(canvas, Animator.ball, (int) (ballPos +( 6 * this.sFactor)),
					(int) (sh - this.kayanHeight + (46 * this.sFactor)),
					Anchor.TOP, Anchor.LEFT);
		}

		// ************************ set clip region to full screen

		canvas.clipRect(0, 0, canvas.getWidth(), canvas.getHeight(), Region.Op.REPLACE);

		// ************************* animate
		// ****************************************************************

		if ((animated) && (this.devam)) {
			// Fast phase: one step per draw while more than 8 frames remain.
			if (targetFrame > this.frame + 8) {
				this.frame += 1;
			}
			else {
				this.mFrame += 1;

				if (this.mFrame > this.mFrameMax) {
					this.frame += 1;
					this.mFrame = 0;
					this.mFrameMax += 1;

				}
			}

			// Example: targetFrame 20 moves one step per draw up to frame 12; the last 8 steps
			// then take from one to eight draws each, 36 in all, and devam clears at frame 20.
			if (this.frame > targetFrame - 1) {

				this.devam = false;
			}

		}

		// ************************* change background image
		// ****************************************

		Animator.TempImage = BitmapFactory.decodeResource(this.myRes,
				this.srNm[this.frame % this.srNm.length]);

	}
}
