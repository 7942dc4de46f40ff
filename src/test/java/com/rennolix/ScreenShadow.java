/*
 * Backs SurfaceView with a bitmap-backed holder whose life follows the view. onAttachedToWindow
 * registers a global-layout listener that runs create, and create and destroy also run when window
 * visibility changes. Because both check whether the bitmap exists, repeated calls do nothing.
 * Screen's lock is held from lockCanvas until unlockCanvasAndPost, and copy takes the same lock,
 * so a snapshot never catches a frame half drawn.
 */
package com.rennolix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Stands in for the phone's screen: Robolectric's SurfaceView has no surface to draw on and never
 * calls its callbacks. Here the surface is a bitmap of the view's size, created (surfaceCreated,
 * surfaceChanged) once the view is laid out in its window and destroyed (surfaceDestroyed) when the
 * view leaves it or its window is hidden, as the system does.
 */
@Implements(SurfaceView.class)
public class ScreenShadow extends ShadowSurfaceView {

	public final Screen screen = new Screen();

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return screen;
	}

	@Implementation
	@Override
	protected void onAttachedToWindow() {
		// The listener is never removed and fires on every layout, so create relies on its bitmap
		// check to make repeats harmless.
		realView.getViewTreeObserver().addOnGlobalLayoutListener(this::create);
	}

	@Implementation
	protected void onDetachedFromWindow() {
		destroy();
	}

	/** The window is hidden when the activity stops and shown again when it restarts. */
	@Implementation
	protected void onWindowVisibilityChanged(int visibility) {
		if (visibility == View.VISIBLE)
			create();
		else
			destroy();
	}

	private void create() {
		// Before layout the width is 0, and Bitmap.createBitmap rejects a zero size.
		if (screen.bitmap == null && realView.getWidth() > 0) {
			screen.bitmap = Bitmap.createBitmap(realView.getWidth(), realView.getHeight(), Bitmap.Config.ARGB_8888);
			for (SurfaceHolder.Callback callback : screen.getCallbacks())
				callback.surfaceCreated(screen);
			// This comes after surfaceCreated, which is the order callbacks expect.
			screen.emitSurfaceChanged(PixelFormat.RGBA_8888, realView.getWidth(), realView.getHeight());
		}
	}

	private void destroy() {
		if (screen.bitmap != null) {
			// Callbacks run while the bitmap is still set, so a drawer can still lock and finish a
			// frame inside surfaceDestroyed.
			for (SurfaceHolder.Callback callback : screen.getCallbacks())
				callback.surfaceDestroyed(screen);
			screen.bitmap = null;
		}
	}

	/** The surface: lockCanvas draws on the bitmap, which is held until unlockCanvasAndPost. */
	public static class Screen extends FakeSurfaceHolder {
		/**
		 * This field is volatile because a drawing thread reads it while the main thread sets and
		 * clears it.
		 */
		volatile Bitmap bitmap;
		final ReentrantLock lock = new ReentrantLock();

		@Override
		public Canvas lockCanvas() {
			return lockCanvas(null);
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			// With no surface this returns null without locking, so the caller must not call
			// unlockCanvasAndPost.
			if (bitmap == null)
				return null;
			// A ReentrantLock must be released by the thread that took it, so a frame must be
			// posted from the thread that locked it.
			lock.lock();
			return new Canvas(bitmap);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			lock.unlock();
		}

		/** What the screen shows now, or null when there is no surface. */
		public Bitmap copy() {
			if (bitmap == null)
				return null;
			lock.lock();
			try {
				// The copy is detached from later frames, so a test can inspect it after drawing
				// goes on.
				return bitmap.copy(Bitmap.Config.ARGB_8888, false);
			} finally {
				lock.unlock();
			}
		}
	}
}
