/*
 * Exercises the settings screen row by row, opening it with or without the silent_shoot extra the
 * way the camera does. Each click is followed by settle, both to run posted work and so the click
 * debouncer lets the next click through. Assertions read the string values PreferenceStore holds,
 * the checked state of radio buttons and switches, and the intents the activity tried to start.
 * Two tests change the default locale, which tearDown puts back.
 */
package com.solridex.stampy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.solridex.stampy.filterdata.DatedNote;
import com.solridex.stampy.filterdata.RewardStorage;

import java.time.Duration;
import java.util.Locale;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test instance is made so tearDown can restore it after the tests that
     * switch language.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        // Settling here lets a pending click re-enable run before the next test starts.
        settle();
    }

    /** Lets ButterKnife's debouncer re-enable clicks and posted callbacks run. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Opens Settings as the camera's setting button does. */
    private SettingActivity open(boolean silentShoot) {
        // silent_shoot decides whether choosing share mode needs a confirmation dialog, as
        // shareWithoutSilentShootAsksFirst shows.
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra("silent_shoot", silentShoot);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private static void click(SettingActivity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    private String pref(String key) {
        return PreferenceStore.getPreference(context, key);
    }

    private static AlertDialog latestDialog() {
        // Returns whichever dialog was shown last; the cast expects appcompat's AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private Intent nextStarted(SettingActivity activity) {
        // Each call takes one recorded intent off the queue and returns null once none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void afterTakingPhotoModeAndSaveOriginal() {
        SettingActivity activity = open(true);
        // Mode "0" is the default, shown by the move-to-edit radio button.
        assertEquals("0", pref("after_taking_photo"));
        assertTrue(((RadioButton) activity.findViewById(R.id.moveToEditRadioButton)).isChecked());

        // Mode 0: the row toggles the save-original switch.
        click(activity, R.id.saveOriginalMenu);
        assertTrue(((SwitchCompat) activity.findViewById(R.id.saveOriginalSwitch)).isChecked());
        assertEquals("true", pref("save_original"));

        // With save-original on, "stay" asks first; cancelling keeps the mode.
        click(activity, R.id.afterTakingPhotoMenu);
        // The row expands its sub-menu, which holds the stay and share choices.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.afterTakingPhotoSubContainer).getVisibility());
        click(activity, R.id.stayMenu);
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        // Cancelling the confirmation leaves the stored mode at "0".
        assertEquals("0", pref("after_taking_photo"));

        click(activity, R.id.stayMenu);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("1", pref("after_taking_photo"));
        assertTrue(((RadioButton) activity.findViewById(R.id.stayRadioButton)).isChecked());
        // Leaving edit mode turns save-original off, and the row now only explains why.
        assertEquals("false", pref("save_original"));
        // In stay mode the row shows a dialog instead of toggling, the switch stays off, and the
        // positive button only closes it.
        click(activity, R.id.saveOriginalMenu);
        assertFalse(((SwitchCompat) activity.findViewById(R.id.saveOriginalSwitch)).isChecked());
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        // Save-original off and silent shooting on: share is chosen at once.
        click(activity, R.id.moveToShareMenu);
        // No dialog is involved here: the value is stored at once.
        assertEquals("2", pref("after_taking_photo"));
        assertEquals(activity.getString(R.string.after_taking_photo_share),
                ((TextView) activity.findViewById(R.id.afterTakingPhotoTextView)).getText().toString());

        // The mode is shown again on the next visit.
        SettingActivity again = open(true);
        assertTrue(((RadioButton) again.findViewById(R.id.moveToShareRadioButton)).isChecked());
    }

    @Test
    public void shareWithoutSilentShootAsksFirst() {
        SettingActivity activity = open(false);
        click(activity, R.id.moveToShareMenu);
        // Without silent shooting the mode stays "0" until the dialog is confirmed.
        assertEquals("0", pref("after_taking_photo"));
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("2", pref("after_taking_photo"));
    }

    @Test
    public void volumeKeyAndAfterSelectingPhoto() {
        SettingActivity activity = open(true);
        SwitchCompat volume = activity.findViewById(R.id.volumeKeyFunctionSwitch);
        // Checked goes with stored "0": the first click unchecks the switch and stores "1", the
        // second stores "0" again.
        assertTrue(volume.isChecked());
        click(activity, R.id.volumeKeyFunctionMenu);
        assertFalse(volume.isChecked());
        assertEquals("1", pref("volume_key_function"));
        click(activity, R.id.volumeKeyFunctionMenu);
        assertEquals("0", pref("volume_key_function"));

        // The sub-menu must be opened first; its choices store "1" for view details and "0" for
        // move to edit.
        click(activity, R.id.afterSelectingPhotoMenu);
        click(activity, R.id.selectingViewDetailsMenu);
        assertEquals("1", pref("after_selecting_photo"));
        assertTrue(((RadioButton) activity.findViewById(R.id.selectingViewDetailsRadioButton)).isChecked());
        click(activity, R.id.selectingMoveToEditMenu);
        assertEquals("0", pref("after_selecting_photo"));

        // One sub-menu open at a time; tapping the open one closes it.
        click(activity, R.id.aboutRewardPointMenu);
        // Opening the reward description closes the after-selecting sub-menu left open above.
        assertEquals(View.GONE, activity.findViewById(R.id.afterSelectingPhotoSubContainer).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.descriptionRewardPointContainer).getVisibility());
        click(activity, R.id.aboutRewardPointMenu);
        assertEquals(View.GONE, activity.findViewById(R.id.descriptionRewardPointContainer).getVisibility());
    }

    @Test
    public void dDayRowShowsNoteAndOpensDDay() {
        // Three days ahead gives the "D-3" countdown; the note is stored as JSON under d_day
        // before the screen reads it.
        LocalDate date = LocalDate.now().plusDays(3);
        PreferenceStore.putPreference(context, "d_day", new DatedNote(date, "Trip").toJson());
        SettingActivity activity = open(true);
        // The date is formatted with the app's d_day_date_format string and joined to the note
        // text by " / ".
        assertEquals(date.toString(activity.getString(R.string.d_day_date_format)) + " / Trip",
                ((TextView) activity.findViewById(R.id.dDayContentTextView)).getText().toString());
        assertEquals("D-3", ((TextView) activity.findViewById(R.id.dDayCountTextView)).getText().toString());

        click(activity, R.id.dDayMenu);
        assertEquals(DDayActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void rewardPointsShowStoredCountAndAdNeverRewards() throws Exception {
        // Stored before opening, so the row shows it as the count over 3.
        new RewardStorage(context).saveRewardPoint(2);
        SettingActivity activity = open(true);
        TextView point = activity.findViewById(R.id.pointTextView);
        assertEquals("2/3", point.getText().toString());

        // The ad stand-in never loads: the earn-point row stays disabled and no point is added.
        click(activity, R.id.testMenu1);
        View earn = activity.findViewById(R.id.rewardPointMenu);
        assertFalse(earn.hasOnClickListeners());
        earn.performClick();
        settle();
        assertEquals(2, new RewardStorage(context).getRewardPoint());
        assertEquals("2/3", point.getText().toString());
    }

    @Test
    public void versionWhatsNewFeedbackAndLicences() {
        // Korean makes the What's new row visible; the US case is checked by
        // whatsNewIsHiddenOutsideKorean.
        Locale.setDefault(Locale.KOREAN);
        SettingActivity activity = open(true);
        assertEquals("1.0.0", ((TextView) activity.findViewById(R.id.versionTextView)).getText().toString());

        click(activity, R.id.versionMenu);
        Intent store = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The version row opens the store page for this app's package with ACTION_VIEW.
        assertEquals("market://details?id=" + context.getPackageName(), store.getDataString());

        assertEquals(View.VISIBLE, activity.findViewById(R.id.whatsNewContainer).getVisibility());
        click(activity, R.id.whatsNewMenu);
        // The What's new dialog must be confirmed before the web page is opened.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent whatsNew = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, whatsNew.getAction());
        assertTrue(whatsNew.getDataString().startsWith("https://"));

        click(activity, R.id.feedbackMenu);
        Intent mail = nextStarted(activity);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // Feedback opens a mailto intent whose subject comes from the mailSubject string resource.
        assertEquals(activity.getString(R.string.mailSubject), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        click(activity, R.id.licenseInfoMenu);
        assertEquals(LicenseActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // Each click started exactly one activity, so nothing is left in the queue.
        assertNull(nextStarted(activity));
    }

    @Test
    public void whatsNewIsHiddenOutsideKorean() {
        Locale.setDefault(Locale.US);
        assertEquals(View.GONE, open(true).findViewById(R.id.whatsNewContainer).getVisibility());
    }
}
