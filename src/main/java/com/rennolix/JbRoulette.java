/*
 * Main activity. It schedules a broadcast to AlarmReceiver 72 hours ahead, makes the window full
 * screen with no title, and uses a Panel as its whole content view. Any call to finish also opens
 * a web page in the browser.
 */
package com.rennolix;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import java.util.Calendar;

public class JbRoulette extends Activity {

	private Panel myPanel;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		
		// **************** create a alarm periodic
		// ********************

		Context context =getApplicationContext();
		Calendar cal = Calendar.getInstance();
		// add 72 hours to the calendar object
		cal.add(Calendar.HOUR, 72);
		Intent intent = new Intent(context, AlarmReceiver.class);

		// The fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent, so setting the
		// alarm again on each launch replaces the previous launch's alarm.
		PendingIntent sender = PendingIntent
				.getBroadcast(this, 193846, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Get the AlarmManager service
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);

		
		
		// requestWindowFeature must come before setContentView, which is called below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		getWindow().setWindowAnimations(android.R.style.Animation_Toast);

		this.myPanel = new Panel(this);
		setContentView(this.myPanel);
		
		

	}

	
	/**
	 * The browser is launched before the normal finish, so every code path that calls finish opens
	 * the page.
	 */
	@Override
	public void finish() {
		
		Uri uri = Uri.parse("http://games.example");
		Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(launchBrowser);
		super.finish();
	}


}
