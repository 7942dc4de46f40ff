/*
 * Wraps a Robolectric-built JbRoulette so tests and Play can act as the player and the system:
 * keys, taps, real-time waits, a trip home, relaunches and firing alarms. Every action ends in
 * host(), which runs the main looper's pending work and closes an activity that has finished, so a
 * later action never reaches a destroyed one. The screen comes from ScreenShadow's copy of what
 * the Panel drew, and news() reports what changed off the screen since its previous call, keeping
 * counters for notifications and alarms.
 */
package com.rennolix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * The host's part, for Play and the tests: launches JbRoulette as Android does, gives it the
 * player's keys, taps and time, runs the activities it starts, and tells what the phone shows.
 */
public class Phone {

	public ActivityController<JbRoulette> controller;
	public Panel panel;
	public ScreenShadow.Screen screen;
	/**
	 * Alarms already reported by news(), so each new one is listed once.
	 */
	private final Set<ScheduledAlarm> alarmsSeen = new HashSet<>();
	/**
	 * How many notifications news() has listed so far.
	 */
	private int notificationsSeen;

	public Phone() {
		launch();
	}

	private void launch() {
		// setup() takes the activity through create, start, resume and visible; the Panel is the
		// content view's first child.
		controller = Robolectric.buildActivity(JbRoulette.class).setup();
		panel = (Panel) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		screen = ((ScreenShadow) Shadow.extract(panel)).screen;
	}

	/** The activity is closed as the system closes it, and a new one starts. */
	public void relaunch() {
		close();
		launch();
	}

	/** The player goes to the home screen and comes back: the activity stops and its window hides. */
	public void home() {
		// The view tree is told of the hidden and shown window by hand between the lifecycle
		// calls, and host() runs what each change posted.
		controller.pause().stop();
		panel.getRootView().dispatchWindowVisibilityChanged(View.GONE);
		host();
		controller.restart().start().resume();
		panel.getRootView().dispatchWindowVisibilityChanged(View.VISIBLE);
		host();
	}

	public void close() {
		// host() may already have destroyed a finishing activity, and the test's @After calls this
		// again.
		if (!controller.get().isDestroyed())
			controller.pause().stop().destroy();
	}

	/** A key leaves touch mode and gives the focus back to the game, as on the phone. */
	public void key(int keyCode) {
		// After a tap the phone is in touch mode and the Panel may lack focus;
		// requestFocusFromTouch takes it back so the key reaches the game.
		if (!panel.hasFocus())
			panel.requestFocusFromTouch();
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		host();
	}

	public void tap(int x, int y) {
		long t = SystemClock.uptimeMillis();
		// Down and up at the same point, 50 ms apart, make one tap.
		controller.get().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		controller.get().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		host();
	}

	/** Time passes, in which the game's own loop runs. */
	public void sleep(double seconds) throws InterruptedException {
		// A real sleep, since the game's thread runs on the wall clock; host() then runs what was
		// posted to the main thread meanwhile.
		Thread.sleep((long) (seconds * 1000));
		host();
	}

	public boolean waitFor(BooleanSupplier condition, double seconds) throws InterruptedException {
		// Checks every 0.05 s, so 5 seconds allow 100 checks; the final check decides, which
		// covers a condition turning true after the last sleep.
		for (int i = 0; i < seconds * 20 && !condition.getAsBoolean(); i++)
			sleep(0.05);
		return condition.getAsBoolean();
	}

	/** The next alarm that the app has set goes off. */
	public void alarm() {
		AlarmManager am = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
		// Fires the earliest scheduled alarm, delivering its saved intent.
		shadowOf(am).fireAlarm(shadowOf(am).peekNextScheduledAlarm());
		host();
	}

	/** Runs what the main thread has to do, and closes a finished activity, as Android does. */
	private void host() {
		// Pending messages on the main looper run now rather than waiting.
		shadowOf(Looper.getMainLooper()).idle();
		if (controller.get().isFinishing())
			close();
	}

	public Bitmap shot() {
		return screen.copy();
	}

	public int pixel(int x, int y) {
		return shot().getPixel(x, y);
	}

	/** The game's saved line, "money/flags". */
	public static String saved() {
		// Reads JBRULET.TXT with the game's own FileHelper, so tests see exactly what the game
		// wrote.
		return new FileHelper(context(), "JBRULET.TXT", "").readString(context(), "JBRULET.TXT");
	}

	/** The saved line as an earlier game left it. */
	public static void save(String line) {
		new FileHelper(context(), "JBRULET.TXT", line).writeString(context(), "JBRULET.TXT", line);
	}

	/** Reads one of the game's own fields, to see what the screen means. */
	public static Object field(Object owner, String name) {
		try {
			// getDeclaredField looks only in the object's own class, not its superclasses; a
			// missing field fails the test with an AssertionError.
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public int state() {
		// gameState comes back boxed and is unboxed here.
		return (Integer) field(panel, "gameState");
	}

	public table masa() {
		return (table) field(panel, "masa");
	}

	/**
	 * What the phone shows beside the screen since the last call: activities started (an activity
	 * of the app's own is run), sounds, notifications, alarms set, and the saved file.
	 */
	public List<String> news() {
		List<String> lines = new ArrayList<>();
		Intent intent;
		// Drains every started activity: intents without a component, such as the web page, are
		// only listed; the app's own activities are built and set up, so a notifier's notification
		// shows up below in the same call.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (intent.getComponent() == null) {
				lines.add("activity: " + intent.getAction() + " " + intent.getData());
				continue;
			}
			lines.add("activity: " + intent.getComponent().getClassName());
			try {
				Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
		}
		// Each R.raw id is checked against the SoundPool's played list, which is then cleared so
		// the next call lists only new sounds.
		SoundPool sounds = (SoundPool) field(panel, "sounds");
		for (Field raw : R.raw.class.getFields())
			try {
				if (shadowOf(sounds).wasResourcePlayed(raw.getInt(null)))
					lines.add("sound: " + raw.getName());
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		shadowOf(sounds).clearPlayed();
		List<Notification> all = shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		// Lists only notifications after those already seen; min keeps the range valid if the list
		// got shorter.
		for (Notification n : all.subList(Math.min(notificationsSeen, all.size()), all.size()))
			lines.add("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
					+ n.extras.getCharSequence(Notification.EXTRA_TEXT));
		notificationsSeen = all.size();
		// Hours are rounded, so an alarm 72 hours ahead reads 72.
		for (ScheduledAlarm a : shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
			if (alarmsSeen.add(a))
				lines.add("alarm set: " + Math.round((a.triggerAtTime - System.currentTimeMillis()) / 3600000.0) + " hours ahead");
		// The saved line is always reported, changed or not.
		lines.add("saved: " + saved());
		return lines;
	}

	private static Context context() {
		return RuntimeEnvironment.getApplication();
	}
}
