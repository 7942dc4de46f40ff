/*
 * Drives the whole game through Phone with keys, taps and waits, and checks the outcome in screen
 * pixels, the saved file, sounds, alarms, notifications and the Panel's private fields read by
 * reflection. The game thread draws on its own, so checks on the screen or the state poll with a
 * timeout instead of asserting at once. The states seen here are 0 logo, 1 menu, 2 table sliding
 * in, 3 betting, 4 to 6 the spin and its result, 7 money lost, 8 shop. Each test makes its own
 * Phone and close() shuts the latest one after it.
 */
package com.rennolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.WindowManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Random;

/**
 * One test a job, through the game as the player and the phone reach it. The screen is 480 x 320:
 * the menu items are 160 x 40 at x 160..320, stacked from the bottom; the table's cells are 30 x 30
 * from (30, 130), and the band under it holds the chips from x 0 and spin, undo, clear, menu from
 * x 240, 60 wide each.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreenShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {

	/**
	 * Expected ARGB values at the points the tests sample.
	 */
	private static final int ORANGE = 0xFFFFA500, NAVY = 0xFF000080, GOLD = 0xFFFFD700,
			BLUE = 0xFF4169E1, MAROON = 0xFF800000, GREEN = 0xFF228B22, BLACK = 0xFF000000,
			TEAL = 0xFF008080, OLIVE = 0xFF6B8E23, SOLD = 0xFF7E7E7E, MAGENTA = 0xFFFF00FF,
			TOP_PANEL = 0xFF3B2410, RED = 0xFFC00000, WHITE = 0xFFFFFFFF;
	/**
	 * x of the middles of the four band buttons, 60 apart, and a y inside the band.
	 */
	private static final int SPIN = 270, UNDO = 330, CLEAR = 390, MENU = 450, BAND = 300;

	private Phone phone;
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * phone holds only the latest Phone; an earlier one in the same test was already closed by
	 * host() once its activity finished.
	 */
	@After
	public void close() {
		phone.close();
	}

	private void menu() throws InterruptedException {
		phone = new Phone();
		// The logo gives way to the menu within 5 seconds.
		assertTrue(phone.waitFor(() -> phone.state() == 1, 5));
	}

	private void betting() throws InterruptedException {
		assertTrue(phone.waitFor(() -> phone.state() == 3, 5));
	}

	/** The next number drawn is 25 ((25 ^ 0) % 144). */
	private void drawTwentyFive() {
		// Only nextInt() is replaced: each call XORs next with 25, so the calls return 25, 0, 25,
		// ... in turn.
		phone.panel.Rnd = new Random() {
			private int next;

			@Override
			public int nextInt() {
				return next ^= 25;
			}
		};
	}

	private boolean played(int rawId) throws InterruptedException {
		// Polls for up to 2 seconds whether the game's SoundPool has played that resource.
		return phone.waitFor(() -> shadowOf((SoundPool) Phone.field(phone.panel, "sounds")).wasResourcePlayed(rawId), 2);
	}

	/** The game thread draws a moment after it changes state. */
	private void shows(int colour, int x, int y) throws InterruptedException {
		// The wait's result is ignored on purpose; the assert after it then reports the colour
		// actually found.
		phone.waitFor(() -> phone.pixel(x, y) == colour, 2);
		assertEquals(colour, phone.pixel(x, y));
	}

	@Test
	public void launchIsFullScreenSetsTheAlarmAndShowsTheLogoThenTheMenu() throws Exception {
		phone = new Phone();
		assertTrue((phone.controller.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
		// The alarm must lie 72 hours ahead, with a minute of slack for the launch's own time.
		assertEquals(72 * 3600000L, alarm.triggerAtTime - System.currentTimeMillis(), 60000);
		assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		// After 0.3 s the logo is still up.
		phone.sleep(0.3);
		assertEquals(0, phone.state());
		shows(GOLD, 195, 135);
		// The trip to the home screen and back ends in the menu within 5 seconds.
		phone.home();
		assertTrue(phone.waitFor(() -> phone.state() == 1, 5));
		shows(ORANGE, 165, 197);
	}

	@Test
	public void menuHighlightWrapsAroundAndATapChooses() throws Exception {
		menu();
		// The highlight starts at y 197; UP moves it to 153.
		phone.key(KeyEvent.KEYCODE_DPAD_UP);
		shows(ORANGE, 165, 153);
		shows(NAVY, 165, 197);
		// Two A presses move the highlight to y 241 and unlight 153.
		phone.key(KeyEvent.KEYCODE_A);
		phone.key(KeyEvent.KEYCODE_A);
		shows(ORANGE, 165, 241);
		shows(NAVY, 165, 153);
		// A tap on the item at y 124 opens the shop, state 8, at once.
		phone.tap(240, 124);
		assertEquals(8, phone.state());
	}

	@Test
	public void moreGamesAndQuitCloseTheGameAndOpenTheWebPage() throws Exception {
		menu();
		phone.key(KeyEvent.KEYCODE_DPAD_DOWN);
		// DOWN then CENTER picks the more-games item: the activity finishes and a VIEW intent for
		// the web page is started.
		phone.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(phone.controller.get().isFinishing());
		Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://games.example", web.getDataString());
		// host() already closed the finished activity, so a fresh Phone can launch.
		menu();
		phone.tap(240, 300);
		assertTrue(phone.controller.get().isFinishing());
		assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
	}

	@Test
	public void newGameStartsWithAThousandSavedAndSlidesTheTableIn() throws Exception {
		// A leftover saved line of 50 shows that a new game writes 1000 over it.
		Phone.save("50/00000");
		menu();
		phone.key(KeyEvent.KEYCODE_ENTER);
		assertEquals("1000/00000", Phone.saved());
		assertEquals(2, phone.state());
		// State 2 shows the table sliding in before betting opens.
		shows(BLUE, 125, 115);
		betting();
		assertEquals(1000, phone.masa().Money);
		shows(TOP_PANEL, 95, 3);
		shows(GOLD, 413, 48);
	}

	@Test
	public void continueBetsWithTheSavedMoneyByKeyAndByTap() throws Exception {
		Phone.save("777/00000");
		menu();
		// UP then SPACE picks continue, which keeps the saved 777.
		phone.key(KeyEvent.KEYCODE_DPAD_UP);
		phone.key(KeyEvent.KEYCODE_SPACE);
		betting();
		assertEquals(777, phone.masa().Money);
		// Menu leaves betting for state 1; the continue item at y 168 resumes with the same money.
		phone.tap(MENU, BAND);
		assertEquals(1, phone.state());
		phone.tap(240, 168);
		betting();
		assertEquals(777, phone.masa().Money);
	}

	@Test
	public void bettingPlacesChipsByKeyAndTapUndoesClearsAndCancels() throws Exception {
		menu();
		phone.key(KeyEvent.KEYCODE_ENTER);
		betting();
		// The cursor starts on zero and the chosen chip is 1.
		phone.key(KeyEvent.KEYCODE_ENTER);//chip 1 on 0, the last number
		assertEquals(999, phone.masa().Money);
		assertEquals(1, phone.masa().currentBet);
		phone.tap(225, BAND);//chip 250
		phone.tap(315, 205);//on 25
		assertEquals(749, phone.masa().Money);
		assertEquals(251, phone.masa().currentBet);
		phone.key(KeyEvent.KEYCODE_DPAD_LEFT);
		shows(MAGENTA, 315, 193);
		// Undo removes only the 250; clear then refunds the remaining 1.
		phone.tap(UNDO, BAND);
		assertEquals(999, phone.masa().Money);
		phone.tap(CLEAR, BAND);
		assertEquals(1000, phone.masa().Money);
		assertEquals(0, phone.masa().currentBet);
		// 250 goes back on 25 before leaving, yet the saved line reads 1000.
		phone.tap(315, 205);
		phone.key(KeyEvent.KEYCODE_DPAD_DOWN);
		phone.tap(MENU, BAND);
		assertEquals(1, phone.state());
		assertEquals("1000/00000", Phone.saved());
	}

	@Test
	public void spinPaysTheDrawnNumberAndShowsTheResult() throws Exception {
		menu();
		int odd = 0;
		// 10000 draws from getarandomval(144); the odd count must fall within 300 of half.
		for (int i = 0; i < 10000; i++)
			odd += phone.panel.getarandomval(144) % 2;
		assertEquals(5000, odd, 300);//as many odd numbers drawn as even
		phone.key(KeyEvent.KEYCODE_ENTER);
		betting();
		drawTwentyFive();
		phone.tap(75, BAND);//chip 10
		phone.tap(315, 205);//on 25
		phone.tap(210, 265);//on red
		// 10 on 25 pays 360 and 10 on red pays 20: 1000 - 20 + 380 = 1360, saved by state 5.
		phone.tap(SPIN, BAND);
		assertEquals(4, phone.state());
		shows(MAROON, 125, 140);
		assertTrue(phone.waitFor(() -> phone.state() == 5, 5));
		assertEquals("1360/00000", Phone.saved());
		assertTrue(played(R.raw.rulet));
		// The wheel may run up to 20 seconds before the result, state 6.
		assertTrue(phone.waitFor(() -> phone.state() == 6, 20));
		shows(GREEN, 125, 135);
		assertEquals(RED, phone.pixel(222, 245));//the strip stopped at 25
		assertEquals(WHITE, phone.pixel(240, 300));//the ball on it
		assertTrue(played(R.raw.cheers));
		// After the result the table slides in again, and win keeps 380 for the top panel.
		assertTrue(phone.waitFor(() -> phone.state() == 2, 5));
		shows(BLUE, 125, 115);
		betting();
		assertEquals(1360, phone.masa().Money);
		assertEquals(380, phone.masa().win);
		shows(RED, 418, 52);
	}

	@Test
	public void betsCloseByThemselvesAndLosingTheLastMoneyEndsTheGame() throws Exception {
		// A single unit: once it is lost the game ends.
		Phone.save("1/00000");
		menu();
		phone.key(KeyEvent.KEYCODE_DPAD_UP);
		phone.key(KeyEvent.KEYCODE_ENTER);
		betting();
		drawTwentyFive();
		// No spin key is pressed: the bets close within 40 seconds on their own.
		phone.key(KeyEvent.KEYCODE_ENTER);//chip 1 on 0
		assertTrue(phone.waitFor(() -> phone.state() == 4, 40));
		// Pocket 25 loses the chip on 0, leaving 0 saved, state 7 and the uh-oh sound.
		assertTrue(phone.waitFor(() -> phone.state() == 7, 30));
		assertEquals("0/00000", Phone.saved());
		assertTrue(played(R.raw.uhoh));
		shows(BLACK, 125, 135);
		// SPACE leaves the game-over screen for the menu, and the table still holds 0.
		phone.key(KeyEvent.KEYCODE_SPACE);
		assertEquals(1, phone.state());
		assertEquals(0, phone.masa().Money);
	}

	@Test
	public void luckyShopBrowsesSellsOnceAndLeaves() throws Exception {
		menu();
		phone.tap(240, 124);
		// LEFT shows the olive item, a tap at x 440 the teal one.
		phone.key(KeyEvent.KEYCODE_DPAD_LEFT);
		shows(OLIVE, 325, 125);
		phone.tap(440, 160);
		shows(TEAL, 325, 125);
		// With nothing saved before, ENTER buys nothing and the line reads the default 1000.
		phone.key(KeyEvent.KEYCODE_ENTER);
		assertEquals("1000/00000", Phone.saved());
		// Each D then P pair adds 10000: 1000 becomes 31000.
		for (int i = 0; i < 3; i++) {
			phone.key(KeyEvent.KEYCODE_D);
			phone.key(KeyEvent.KEYCODE_P);
		}
		assertEquals("31000/00000", Phone.saved());
		// The item costs 30000: 31000 leaves 1000 and its flag is set.
		phone.key(KeyEvent.KEYCODE_ENTER);
		assertEquals("1000/10000", Phone.saved());
		assertTrue(played(R.raw.kaching));
		shows(SOLD, 325, 125);
		// A tap in the hidden area raises the table's Money by 10000, to 11000.
		phone.tap(90, 105);//the hidden area
		assertEquals(11000, phone.masa().Money);
		// A second buy of the sold item changes nothing.
		phone.tap(360, 160);//buy again
		assertEquals("11000/10000", Phone.saved());
		phone.key(KeyEvent.KEYCODE_DPAD_DOWN);
		phone.key(KeyEvent.KEYCODE_ENTER);
		assertEquals(1, phone.state());
	}

	@Test
	public void aNewLaunchReadsTheSavedMoneyAndItems() throws Exception {
		// Flags 00100 mark the third item sold; buying the first with 40000 leaves 10000/10100.
		Phone.save("40000/00100");
		menu();
		phone.tap(240, 124);
		phone.key(KeyEvent.KEYCODE_ENTER);
		assertEquals("10000/10100", Phone.saved());
		phone.tap(240, 310);//quit the shop
		assertEquals(1, phone.state());
		// A new activity reads the saved money and flags back.
		phone.relaunch();
		assertTrue(phone.waitFor(() -> phone.state() == 1, 5));
		assertEquals(10000, phone.masa().Money);
		phone.tap(240, 124);
		shows(SOLD, 325, 125);
	}

	@Test
	public void theAlarmPostsTheReminderAndSetsTheNextOne() throws Exception {
		phone = new Phone();
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		ScheduledAlarm first = shadowOf(am).peekNextScheduledAlarm();
		// The receiver's startActivity is only recorded, so the test builds JBNotifier itself from
		// that intent.
		phone.alarm();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(JBNotifier.class.getName(), started.getComponent().getClassName());
		// The notifier finishes as soon as it is set up.
		assertTrue(Robolectric.buildActivity(JBNotifier.class, started).setup().get().isFinishing());
		List<Notification> posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, posted.size());
		assertEquals("New Contents!", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Free Games download now..", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent web = shadowOf(posted.get(0).contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://games.example", web.getDataString());
		// The first alarm may still be listed, so a second one, 72 hours ahead within a minute, is
		// searched for.
		boolean next = false;
		for (ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms())
			next |= alarm != first && Math.abs(alarm.triggerAtTime - System.currentTimeMillis() - 72 * 3600000L) < 60000;
		assertTrue(next);
	}

	@Test
	public void theDebugConsoleIsDrawnOverTheScreenWhenDebuggingIsOn() throws Exception {
		// debugging is static, so it is set through reflection and reset in finally, leaving it
		// false for later tests.
		Field debugging = Panel.class.getDeclaredField("debugging");
		debugging.setAccessible(true);
		debugging.set(null, true);
		try {
			menu();
			phone.key(KeyEvent.KEYCODE_DPAD_DOWN);
			Bitmap screen = phone.shot();
			int text = 0;
			// Any pixel in row 6, x 10 to 79, that differs from the menu's backdrop counts as
			// console text.
			for (int x = 10; x < 80; x++)
				text += screen.getPixel(x, 6) != 0xFF10304A ? 1 : 0;//the menu's backdrop
			assertTrue(text > 0);
		} finally {
			debugging.set(null, false);
		}
		debugConsole console = new debugConsole();
		// Six lines go into a console that holds five: the first drops out and each kept line gets
		// two dots before it.
		for (int i = 1; i <= 6; i++)
			console.addLog("line " + i);
		String[] contents = (String[]) Phone.field(console, "contents");
		assertEquals("..line 2", contents[0]);
		assertEquals("..line 6", contents[4]);
		console.addTouchEvent(50, 50);
		Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		// Ten draws on the same bitmap still leave a mark beside the touch at (50,50) and none at
		// (90,90).
		for (int i = 0; i < 10; i++)
			console.draw(new Canvas(bitmap));
		assertTrue((bitmap.getPixel(55, 50) >>> 24) > 0);
		assertFalse((bitmap.getPixel(90, 90) >>> 24) > 0);
	}
}
