/*
 * Walks through the settings screen and the bottom navigation under Robolectric, with each test
 * starting from MainActivity. choose() opens a settings row's list dialog and clicks an item, and
 * next() checks which activity was started and returns its intent. Choosing a voice language
 * changes the JVM default locale, so tearDown sets it back to US after each test.
 */
package com.torreren.workout.ruloseweight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Clicks a settings row, then clicks the item at the given position in the newest dialog's
     * list and idles so the choice is applied.
     */
    private void choose(Activity activity, int rowId, int item) {
        activity.findViewById(rowId).performClick();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getChildAt(item), item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        Locale.setDefault(Locale.US);
    }

    /**
     * Fails unless the activity started next is of the expected class.
     */
    private Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void settingsFromHomeMenuAreStoredAndReadBack() {
        // Every media data source is reported as 1000 ms long, so the players the screens create
        // can be prepared under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_select_level);
        ActivityController<ActivitySetting> controller =
                Robolectric.buildActivity(ActivitySetting.class, next(main, ActivitySetting.class)).setup();

        // Item 1 of the voice language list is French; the activity is read again from the
        // controller after the choice.
        choose(controller.get(), R.id.layout_voice_language, 1);
        ActivitySetting setting = controller.get();
        // After reloading, rest time item 2 shows 20 s and countdown item 0 shows 5 s; clicking
        // the coach tips switch turns tips off.
        choose(setting, R.id.layout_rest_time, 2);
        choose(setting, R.id.layout_countdown_time, 0);
        setting.findViewById(R.id.switch_coach_tips).performClick();

        // recreate() rebuilds the screen so the labels are read back from storage and are not left
        // over from the clicks.
        setting = controller.recreate().get();
        assertEquals("20 s", ((TextView) setting.findViewById(R.id.tv_rest_time)).getText().toString());
        assertEquals("5 s", ((TextView) setting.findViewById(R.id.tv_countdown_time)).getText().toString());
        assertEquals("Français", ((TextView) setting.findViewById(R.id.tv_voice_language)).getText().toString());
        assertEquals("fr", Locale.getDefault().getLanguage());
        android.content.Context app = RuntimeEnvironment.getApplication();
        assertEquals("fr_FR", VoiceLanguageData.getVoiceLangByPos(Constants.getSelectedVoicelang(app)).languageCode);
        assertEquals(20, Constants.getRestTime(app));
        assertEquals(5, Constants.getCountDownTime(app));
        assertFalse(Constants.checkIsCoachTips(app));

        // Opening reminders from settings marks the intent with FROM_SETTING set to true.
        setting.findViewById(R.id.layout_reminder).performClick();
        assertTrue(next(setting, ActivityReminder.class).getBooleanExtra(Constants.FROM_SETTING, false));
    }

    @Test
    public void tabsSwitchThroughBottomNavigation() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selecting a tab starts that tab's activity, and the new screen shows its own tab
        // checked: Training at index 1, Report at 2.
        main.navigationBottom.setSelectedItemId(R.id.nav_training);
        Training training = Robolectric.buildActivity(Training.class, next(main, Training.class)).setup().get();
        assertTrue(training.navigationBottom.getMenu().getItem(1).isChecked());

        training.navigationBottom.setSelectedItemId(R.id.nav_report);
        ActivityReport report = Robolectric.buildActivity(ActivityReport.class, next(training, ActivityReport.class)).setup().get();
        assertTrue(report.navigationBottom.getMenu().getItem(2).isChecked());

        // Reselecting the current tab starts nothing, while Home leads back to MainActivity.
        report.navigationBottom.setSelectedItemId(R.id.nav_report);
        assertEquals(null, shadowOf(report).getNextStartedActivity());
        report.navigationBottom.setSelectedItemId(R.id.nav_home);
        next(report, MainActivity.class);
    }
}
