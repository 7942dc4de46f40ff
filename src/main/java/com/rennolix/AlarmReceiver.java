/*
 * Turns the alarm's broadcast into a start of the JBNotifier activity; a receiver's context has no
 * activity task of its own, so the new-task flag is needed.
 */
package com.rennolix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Woken by the alarm that JbRoulette and JBNotifier set; starts JBNotifier.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent notifier = new Intent(context, JBNotifier.class);
		notifier.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(notifier);
	}
}
