package com.dalbevex.bloodpressuredaily;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Fired by the alarm that a rewarded video sets 12 hours ahead; storing "isdisabled" true in
 * "mypref" turns the ads back on.
 */
public class AdReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putBoolean("isdisabled", true).commit();
    }
}
