// Stand-in for the vendor's push client (com.testService.PushService). There is no push network here: the service
// keeps a push token in the prefs, and an alarm handed to it (an Intent with the Serializable extra "alarmMessage",
// as a push channel would deliver it) opens MessageActivity, or is queued there while that screen shows.
package com.testService;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.gooclinet.adapter.AlarmMessage;
import com.pritevo.def.MessageActivity;

import java.util.UUID;

import unnamed.PrefKeys;

public class PushService extends Service {

    private static boolean running = false;

    public static void start(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.getString(PrefKeys.PUSH_TOKEN, "").length() == 0) {
            prefs.edit().putString(PrefKeys.PUSH_TOKEN, UUID.randomUUID().toString().replace("-", "")).commit();
        }
        running = true;
        context.startService(new Intent(context, PushService.class));
    }

    public static void stop(Context context) {
        running = false;
        context.stopService(new Intent(context, PushService.class));
    }

    public static boolean isRunning() {
        return running;
    }

    // shows one alarm; false when the client is stopped (signed out)
    public static boolean deliver(Context context, AlarmMessage message) {
        if (!running || message == null) {
            return false;
        }
        if (MessageActivity.isMessageVisible) {
            MessageActivity.addMessage(message);
        } else {
            Intent intent = new Intent(context, MessageActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("alarmMessage", message);
            context.startActivity(intent);
        }
        return true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getSerializableExtra("alarmMessage") != null) {
            deliver(this, (AlarmMessage) intent.getSerializableExtra("alarmMessage"));
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
