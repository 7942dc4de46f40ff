/*
 * Adds to gameTimer, which is handed the same Panel, a repaint that locks the surface's canvas,
 * lets the Panel draw a whole frame onto it and posts it.
 */
package com.rennolix;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * The game's timer thread, which also paints the Panel on its surface.
 */
public class gamePainter extends gameTimer {

	private SurfaceHolder _surfaceHolder;
	private Panel _panel;

	public gamePainter(SurfaceHolder surfaceHolder, Panel panel) {
		super(panel);
		_surfaceHolder = surfaceHolder;
		_panel = panel;
	}

	/**
	 * Called from the timer thread and from the key and touch handlers, so the holder is the lock.
	 */
	public void repaint() {
		synchronized (_surfaceHolder) {
			Canvas canvas = _surfaceHolder.lockCanvas();
			// lockCanvas gives null while no surface exists, and the frame is then skipped rather
			// than drawn.
			if (canvas != null) {
				_panel.onDraw(canvas);
				_surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
	}
}
