/*
 * Shows the stored reminders in a list and schedules reminder alarms. onCreate sets the app
 * language, reads every reminder from DataManager into reminderModelList, and init hands that list
 * to AdapterReminder. A delete in the adapter comes back through onDoDelete, which removes the
 * database row and recreates the screen so the list is read again. The static setReminder and
 * Remind methods work from any Context and register broadcasts with AlarmManager, while
 * setNotification starts a repeating timer broadcast. Back navigation returns to settings or the
 * main screen, depending on a launch extra.
 */
package com.torreren.workout.ruloseweight;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torreren.workout.ruloseweight.Adapters.AdapterReminder;
import com.torreren.workout.ruloseweight.Model.ModelVoiceLanguage;
import com.torreren.workout.ruloseweight.Model.ReminderModel;
import com.torreren.workout.ruloseweight.Receiver.AlarmReceiver;
import com.torreren.workout.ruloseweight.data.DataManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ActivityReminder extends AppCompatActivity implements AdapterReminder.deleteinter{

    ImageView btn_add;
    RecyclerView rec_remind;
    /**
     * Filled from the database in onCreate before init runs, because init gives the adapter this
     * same list object.
     */
    List<ReminderModel> reminderModelList = new ArrayList<>();
    AdapterReminder reminderadpter;
    DataManager manager;
    String time = null;
    public static String TIME_FORMAT = "hh:mm a";
    /**
     * Fixed to English, so the hh:mm a pattern gives English AM/PM markers whatever language
     * ActivitySetting.setLanguage selects.
     */
    public static SimpleDateFormat simpleTimeFormat = new SimpleDateFormat(TIME_FORMAT, Locale.ENGLISH);
    /**
     * Request code shared by setReminder and Remind. PendingIntents with the same code and an
     * equal intent (same target component; extras are not compared) are one PendingIntent, so
     * FLAG_UPDATE_CURRENT refreshes its extras rather than making a second one.
     */
    public static int DAILY_REMINDER_REQUEST_CODE = 111;
    Toolbar toolbar;
    boolean from_setting = false;
    public String cb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get the selected voice language position
        // set language to the whole app by using this code
        int get_pos = Constants.getSelectedVoicelang(getApplicationContext());
        Log.e("get_pos==","--"+get_pos);
        ModelVoiceLanguage modelVoiceLanguage = VoiceLanguageData.getVoiceLangByPos(get_pos);
        // set the language here on opening of reminder
        // all strings will be appearing in that selected language
        ActivitySetting.setLanguage(ActivityReminder.this,modelVoiceLanguage.languageCode,modelVoiceLanguage.countryCode);

        setContentView(R.layout.activity_reminder);

        // from_setting is true when this screen was opened from the settings screen
        from_setting = getIntent().getBooleanExtra(Constants.FROM_SETTING,false);
        manager = DataManager.getInstance(getApplicationContext());
        // Each read opens and closes the database around the call; onDoDelete follows the same
        // pairing.
        manager.open();
        reminderModelList = manager.getReminderData();
        manager.close();
        Log.e("timelist===","=="+reminderModelList.size());
        init();
        setTitle(getResources().getString(R.string.reminder));
    }

    private void init() {

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rec_remind = findViewById(R.id.rec_remind);
        btn_add = findViewById(R.id.btn_add);
        rec_remind.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        reminderadpter = new AdapterReminder(reminderModelList, getApplicationContext());
        rec_remind.setAdapter(reminderadpter);
        reminderadpter.setInteface(this);


        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(),ActivityAddReminder.class);
                startActivity(i);
            }
        });

    }



    public void setNotification() {
        if (!MainActivity.isMyServiceRunning(getApplicationContext(), AlarmReceiver.class)) {
            Intent intent = new Intent(ActivityReminder.this, AlarmReceiver.class);
            // Request code 0 keeps this timer's PendingIntent apart from the one built with
            // DAILY_REMINDER_REQUEST_CODE.
            PendingIntent alarmIntent = PendingIntent.getBroadcast(ActivityReminder.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            // ELAPSED_REALTIME counts from boot and does not wake the device. The first broadcast
            // is due now, then roughly every Constants.NOTIFY_TIMER milliseconds, since inexact
            // alarms may be batched.
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), Constants.NOTIFY_TIMER, alarmIntent);
            PackageManager pm = ActivityReminder.this.getPackageManager();
            ComponentName componentName = new ComponentName(ActivityReminder.this, AlarmReceiver.class);
            // Enables the receiver component so it can take the broadcasts; DONT_KILL_APP keeps
            // the running process alive during the change.
            pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }
    }


    /**
     * day is a Calendar.DAY_OF_WEEK value. Example: on a Wednesday at 10:00, with day MONDAY, hour
     * 9 and min 0, the calendar moves to Monday 09:00 of its current week. That is already past,
     * so seven days are added and the first alarm is next Monday 09:00. After that it repeats
     * every day, not every week.
     */
    public static void setReminder(Context context, Class<?> cls, int hour, int min, int day) {
        Calendar calendar = Calendar.getInstance();

        Calendar setcalendar = Calendar.getInstance();
        setcalendar.set(Calendar.DAY_OF_WEEK, day);

        setcalendar.set(Calendar.HOUR_OF_DAY, hour);
        setcalendar.set(Calendar.MINUTE, min);
        setcalendar.set(Calendar.SECOND, 0);

        // A target already past moves on a week.
        if (setcalendar.before(calendar))
            setcalendar.add(Calendar.DATE, 7);

        ComponentName receiver = new ComponentName(context, cls);
        PackageManager pm = context.getPackageManager();

        // The component is enabled before the alarm is registered, so it can receive the broadcast
        // when the alarm fires.
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        Intent intent1 = new Intent(context, cls);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, DAILY_REMINDER_REQUEST_CODE, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // RTC_WAKEUP uses wall-clock time and wakes the device. Setting an alarm with an equal
        // PendingIntent replaces the earlier alarm instead of adding another.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, setcalendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    public static void Remind(String title, String desc, Context mContext) {
        Log.e("set==","true");
        Intent intent1 = new Intent(mContext, AlarmReceiver.class);
        intent1.putExtra("message", desc);
        intent1.putExtra("title", title);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, DAILY_REMINDER_REQUEST_CODE, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // A one-shot alarm at the current elapsed time, so it fires as soon as the system delivers
        // it. The title and message travel as extras on the shared-request-code PendingIntent.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), pendingIntent);

    }

    /**
     * Opens the settings or main screen, whichever this one came from, and closes this one.
     */
    @Override
    public void onBackPressed() {
        if(from_setting) {
            Intent i = new Intent(getApplicationContext(), ActivitySetting.class);
            startActivity(i);
        }else{
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(i);
        }
        // finish runs after both branches, so this screen is not left beneath the one just
        // started.
        finish();
    }

    @Override
    public void onDoDelete(int id) {
        manager.open();
        manager.deleteReminder(id);
        manager.close();
        recreate();
    }
}
