/*
 * Reads every reminder row through the DataManager, closes it, and then decides whether to notify.
 * It creates the notification channel on Android O and later and posts one notification under a
 * fixed id. Title and message come from the intent extras and fall back to app strings when either
 * is absent.
 */
package com.torreren.workout.ruloseweight.Receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.torreren.workout.ruloseweight.ActivityReminder;
import com.torreren.workout.ruloseweight.ActivitySplash;
import com.torreren.workout.ruloseweight.Model.ReminderModel;
import com.torreren.workout.ruloseweight.R;
import com.torreren.workout.ruloseweight.data.DataManager;

import java.util.Arrays;
import java.util.Calendar;

/**
 * Target of the reminder alarms: posts the reminder notification, which opens the app, while at
 * least one stored reminder is switched on. A setReminder alarm (no title) posts only when such a
 * reminder repeats on today's day of the week; a Remind alarm posts at once.
 */
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * The same id names the channel and is passed to the notification builder, so the two match.
     */
    public static final String CHANNEL_ID = "reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        DataManager manager = DataManager.getInstance(context);
        // The DataManager is opened for the read and closed again before either the early return
        // or the posting.
        manager.open();
        boolean anyOn = false;
        // Only the presence of a title extra separates an immediate alarm from a daily one.
        boolean now = intent.hasExtra("title");
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday and is compared as text with the
        // repeat entries.
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
        for (ReminderModel model : manager.getReminderData()) {
            // For example, ison "1" with repeat "2,4,6" counts on a Monday (2) for a daily alarm.
            // For a titled alarm the repeat days are not checked.
            anyOn |= "1".equals(model.ison) && (now || Arrays.asList(model.repeat.split(",")).contains(today));
        }
        manager.close();
        if (!anyOn) {
            return;
        }
        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O on, and creating one again with the same id does not
        // add a second.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.reminder), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = new Intent(context, ActivitySplash.class);
        // Opens the splash screen in a fresh task, clearing whatever the app had open.
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent and refreshes its
        // contents.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_reminder_notify)
                .setContentTitle(title != null ? title : context.getString(R.string.app_name))
                .setContentText(message != null ? message : context.getString(R.string.reminder_message))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // The id is the same every time, so a later reminder replaces the one already shown
        // instead of stacking.
        notificationManager.notify(ActivityReminder.DAILY_REMINDER_REQUEST_CODE, builder.build());
    }
}
