/*
 * Activity with no UI that posts a status-bar notification which opens a web page in the browser.
 * It then schedules a broadcast to AlarmReceiver 72 hours later and finishes at once.
 */
package com.rennolix;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.Calendar;

public class JBNotifier extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		int icon = R.drawable.icon;
		CharSequence tickerText = "New Contents!";
		long when = System.currentTimeMillis();

		Notification notification = new Notification(icon, tickerText, when);

		Context context = getApplicationContext();
		CharSequence contentTitle = "New Contents!";
		CharSequence contentText = "Free Games download now..";
		Uri uri = Uri.parse("http://games.example");
		Intent notificationIntent = new Intent(Intent.ACTION_VIEW, uri);
		// Tapping the notification fires this PendingIntent, which starts a browser view of the
		// URI.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 193845,
				notificationIntent, 0);

		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentIntent);

		// The id is fixed, so each run replaces the earlier notification instead of adding a new
		// one.
		final int HELLO_ID = 1;
		mNotificationManager.notify(HELLO_ID, notification);

		// **************** after create a notification create a alarm periodic
		// ********************

		int requestCode = (int) System.currentTimeMillis();

		Calendar cal = Calendar.getInstance();
		// add 72 hours to the calendar object
		cal.add(Calendar.HOUR, 72);
		Intent intent = new Intent(context, AlarmReceiver.class);

		// The current time as the request code gives each run a different PendingIntent, so alarms
		// set by earlier runs stay scheduled rather than being updated.
		PendingIntent sender = PendingIntent.getBroadcast(this, requestCode,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Get the AlarmManager service
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP wakes the device at that wall-clock time to deliver the broadcast; the
		// activity then closes without showing anything.
		am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);

		// *********************************** finish
		// *****************************************

		this.finish();


	}
}
