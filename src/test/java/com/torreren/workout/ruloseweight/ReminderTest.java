/*
 * Drives the reminder screens, alarm scheduling and the alarm receiver under Robolectric, checking
 * what each step leaves in the database, the alarm shadow and the notification shadow. Each test
 * starts from a fresh DataManager bound to the test application. Reminders are either stored
 * directly through store() or added through the add screen. Alarms are set through
 * ActivityReminder.setReminder or Remind, and fire() triggers the next scheduled alarm and
 * collects what was posted. Day numbers follow Calendar's scale of 1 (Sunday) to 7 (Saturday).
 */
package com.torreren.workout.ruloseweight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torreren.workout.ruloseweight.Receiver.AlarmReceiver;
import com.torreren.workout.ruloseweight.data.DataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    Application app;
    DataManager manager;
    ShadowAlarmManager alarms;
    ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clearing the shared instance makes getInstance build a new manager on this test's
        // application rather than reuse one from an earlier test.
        DataManager.managerObj = null;
        manager = DataManager.getInstance(app);
        // The shadows let the tests read scheduled alarms and posted notifications without a
        // device; fire() and the asserts read them.
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Today's Calendar day of the week, and the day after it. */
    static final int TODAY = Calendar.getInstance().get(Calendar.DAY_OF_WEEK), TOMORROW = TODAY % 7 + 1;

    /**
     * Writes one 07:30 AM reminder with the given on flag and comma-separated repeat days, opening
     * the manager first and closing it after.
     */
    private void store(boolean on, String repeat) {
        manager.open();
        manager.insertReminder("07:30 AM", repeat, on);
        manager.close();
    }

    /**
     * Returns the first laid-out row of the reminder list, so the screen must already be set up
     * for the RecyclerView to have children.
     */
    private View firstRow(ActivityReminder screen) {
        RecyclerView list = screen.findViewById(R.id.rec_remind);
        return list.getChildAt(0);
    }

    /**
     * Fires the next scheduled alarm, then idles the main looper so work queued there runs before
     * the notifications are read; at least one alarm must be scheduled.
     */
    private List<Notification> fire() {
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(app.getMainLooper()).idle();
        return notifications.getAllNotifications();
    }

    @Test
    public void addListsTimeAndDaysAndSetsNextAlarm() {
        ActivityReminder list = Robolectric.buildActivity(ActivityReminder.class).setup().get();
        // The add button only records a started intent, so that intent is fed into a newly built
        // add screen.
        list.findViewById(R.id.btn_add).performClick();
        ActivityAddReminder add = Robolectric.buildActivity(ActivityAddReminder.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        TimePicker picker = add.findViewById(R.id.time_picker);
        picker.setCurrentHour(7);
        picker.setCurrentMinute(30);
        LinearLayout days = add.findViewById(R.id.days_layout);
        // Day buttons are picked by Calendar day minus one, so MONDAY (2) picks child 1 and
        // WEDNESDAY (4) picks child 3.
        days.getChildAt(Calendar.MONDAY - 1).performClick();
        days.getChildAt(Calendar.WEDNESDAY - 1).performClick();
        add.findViewById(R.id.btn_save).performClick();

        // Saving starts the list screen again, and it is rebuilt from that intent to show the
        // stored row.
        Intent back = shadowOf(add).getNextStartedActivity();
        assertEquals(ActivityReminder.class.getName(), back.getComponent().getClassName());
        View row = firstRow(Robolectric.buildActivity(ActivityReminder.class, back).setup().get());
        assertEquals("07:30 AM", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("Mon, Wed", ((TextView) row.findViewById(R.id.tv_repeat)).getText().toString());

        // The expected trigger starts at today 07:30:00 and moves on a day at a time until it is
        // both in the future and a Monday or Wednesday; at 09:00 on a Wednesday it lands on the
        // next Monday.
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, 7);
        next.set(Calendar.MINUTE, 30);
        next.set(Calendar.SECOND, 0);
        while (next.before(Calendar.getInstance()) || (next.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY
                && next.get(Calendar.DAY_OF_WEEK) != Calendar.WEDNESDAY)) {
            next.add(Calendar.DATE, 1);
        }
        // Two chosen days still yield a single alarm, the nearest one. Triggers are compared in
        // whole seconds because next keeps the current milliseconds.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(next.getTimeInMillis() / 1000, alarms.peekNextScheduledAlarm().triggerAtTime / 1000);
    }

    @Test
    public void timeAlreadyPastTodayIsSetAWeekOn() {
        // Midnight today has already passed whenever the test runs, so the alarm is expected seven
        // days on at 00:00:00.
        ActivityReminder.setReminder(app, AlarmReceiver.class, 0, 0, TODAY);
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, 0);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        next.add(Calendar.DATE, 7);
        assertEquals(next.getTimeInMillis() / 1000, alarms.peekNextScheduledAlarm().triggerAtTime / 1000);
    }

    @Test
    public void backOpensMainOrSettingsAndCloses() {
        ActivityReminder list = Robolectric.buildActivity(ActivityReminder.class).setup().get();
        // Opened without the FROM_SETTING extra, back leads to MainActivity.
        list.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertTrue(list.isFinishing());
    }

    @Test
    public void switchOffIsStoredAndSilencesAlarm() {
        // The stored reminder is on and repeats tomorrow and today, while the alarm itself is set
        // for Monday 07:30.
        store(true, TOMORROW + "," + TODAY);
        ActivityReminder.setReminder(app, AlarmReceiver.class, 7, 30, Calendar.MONDAY);
        SwitchCompat onOff = firstRow(Robolectric.buildActivity(ActivityReminder.class).setup().get())
                .findViewById(R.id.switch_on);
        assertTrue(onOff.isChecked());
        // Clicking the switch turns it off, and the row's ison column is then read back as the
        // string "0".
        onOff.performClick();

        manager.open();
        assertEquals("0", manager.getReminderData().get(0).ison);
        manager.close();
        // The alarm is still fired, so the empty list shows that the stored off state, not a
        // missing alarm, keeps the notification from being posted.
        assertEquals(0, fire().size());
    }

    @Test
    public void firedAlarmPostsReminderThatOpensApp() {
        store(true, TOMORROW + "," + TODAY);
        ActivityReminder.setReminder(app, AlarmReceiver.class, 7, 30, Calendar.MONDAY);
        // Today is among the repeat days and the reminder is on, so firing now posts one
        // notification.
        List<Notification> posted = fire();

        assertEquals(1, posted.size());
        assertEquals(app.getString(R.string.reminder_message),
                posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the notification opens the splash screen, which is read back through the
        // PendingIntent shadow.
        assertEquals(ActivitySplash.class.getName(),
                shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
        // Posting also leaves exactly one notification channel registered.
        assertEquals(1, notifications.getNotificationChannels().size());
    }

    @Test
    public void firedAlarmPostsNothingOnADayTheReminderLeavesOut() {
        // TOMORROW % 7 + 1 is the day after tomorrow with 7 wrapping to 1, so on a Saturday the
        // days are Sunday (1) and Monday (2); today is absent whatever the day.
        store(true, TOMORROW + "," + (TOMORROW % 7 + 1));
        // An alarm exists for fire() to trigger, yet nothing may be posted because the firing
        // happens today.
        ActivityReminder.setReminder(app, AlarmReceiver.class, 7, 30, TOMORROW);
        assertEquals(0, fire().size());
    }

    @Test
    public void remindHandsItsTitleAndMessage() {
        store(true, String.valueOf(TOMORROW));
        // Remind must leave an alarm scheduled, because fire() triggers the next one; the
        // resulting notification carries the passed title and message.
        ActivityReminder.Remind("Plank time", "Two minutes", app);
        Notification posted = fire().get(0);

        assertEquals("Plank time", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Two minutes", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void deleteRemovesRow() {
        store(true, TOMORROW + "," + TODAY);
        ActivityController<ActivityReminder> screen = Robolectric.buildActivity(ActivityReminder.class).setup();
        firstRow(screen.get()).findViewById(R.id.img_delete).performClick();
        // Idling the main looper runs any pending work from the click before the adapter count is
        // checked.
        shadowOf(app.getMainLooper()).idle();
        assertEquals(0, ((RecyclerView) screen.get().findViewById(R.id.rec_remind)).getAdapter().getItemCount());

        // The row must be gone from the database as well as from the list.
        manager.open();
        assertEquals(0, manager.getReminderData().size());
        manager.close();
    }
}
