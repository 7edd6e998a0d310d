package com.Ixnezo.bigbangkeyboardpad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Starts KeyStartBootActivity at boot: it re-arms the reminder alarm and loads the words.
public class KeyBootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every other broadcast is ignored.
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			// A receiver's context is not an activity, so the new activity needs its own task.
			context.startActivity(new Intent(context, KeyStartBootActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}
}
