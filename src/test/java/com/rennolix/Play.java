/*
 * Runs a scripted session: launches the game through Phone, then carries out the steps from the
 * play property one by one, printing after the launch and after each step what Phone.news()
 * reports. Keys go by KeyEvent's names, so any key code Android knows can be pressed.
 */
package com.rennolix;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: mvn -q test -Dtest=Play -Dplay="steps". Steps, in order: a key name as in KeyEvent
 * (DPAD_UP, ENTER, D, ...), tap:X,Y, wait:S (seconds), shot:NAME (target/play/NAME.png), alarm,
 * home, relaunch. With no steps it waits for the menu and takes a shot.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreenShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

	@Test
	public void play() throws Exception {
		Phone phone = new Phone();
		print("launch", phone);
		// Steps are split on whitespace; each then splits once on ':' so its argument may itself
		// contain colons.
		String steps = System.getProperty("play", "wait:2 shot:menu");
		for (String step : steps.trim().split("\\s+")) {
			String[] s = step.split(":", 2);
			switch (s[0]) {
			case "tap":
				String[] xy = s[1].split(",");
				phone.tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
				break;
			case "wait":
				phone.sleep(Double.parseDouble(s[1]));
				break;
			case "shot":
				Bitmap shot = phone.shot();
				// When Phone.shot() gives null the step only prints a note.
				if (shot == null) {
					System.out.println("   no screen");
					break;
				}
				File file = new File("target/play/" + s[1] + ".png");
				// Creates target/play if needed; the PNG is written at full quality.
				file.getParentFile().mkdirs();
				try (FileOutputStream out = new FileOutputStream(file)) {
					shot.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
				break;
			case "alarm":
				phone.alarm();
				break;
			case "home":
				phone.home();
				break;
			case "relaunch":
				phone.relaunch();
				break;
			default:
				// Any other step is taken as a key name, so ENTER becomes KEYCODE_ENTER; an
				// unknown name stops the run.
				int code = KeyEvent.keyCodeFromString("KEYCODE_" + s[0]);
				if (code == KeyEvent.KEYCODE_UNKNOWN)
					throw new IllegalArgumentException("unknown step " + step);
				phone.key(code);
			}
			print(step, phone);
		}
	}

	private static void print(String step, Phone phone) {
		System.out.println("== " + step);
		for (String line : phone.news())
			System.out.println("   " + line);
	}
}
