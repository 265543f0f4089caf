/*
 * Covers three small screens. The info screen's buttons each start one intent (store page, mail,
 * licences). The debug test screen shows stored usage values and writes an edited use count back
 * to UsageTracker. The text screen only has to open without finishing.
 */
package com.solridex.stampy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.joda.time.LocalDateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void infoButtonsOpenStoreMailAndLicences() {
        InfoActivity activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
        assertEquals("1.0.0", ((TextView) activity.findViewById(R.id.versionTextView)).getText().toString());

        activity.findViewById(R.id.latestButton).performClick();
        settle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        // Like the version row in Settings, this button opens the store page for this package.
        assertEquals("market://details?id=" + context.getPackageName(), store.getDataString());

        activity.findViewById(R.id.feedbackButton).performClick();
        settle();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mail intent's data must equal the mailTo string resource exactly.
        assertEquals(activity.getString(R.string.mailTo), mail.getDataString());

        activity.findViewById(R.id.licenseButton).performClick();
        settle();
        assertEquals(LicenseActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void testScreenShowsAndEditsUsageValues() {
        // Ten uses and a review time six days back meet the popup rule, so the result box starts
        // checked.
        UsageTracker.saveUsesCount(context, 10);
        // The first-run year field must show the year of this stored time.
        UsageTracker.saveFirstRunTime(context, new LocalDateTime(2024, 3, 4, 10, 0));
        UsageTracker.saveReviewPopupTime(context, LocalDateTime.now().minusDays(6));
        // Opened from the camera's debug test button.
        TestActivity activity = Robolectric.buildActivity(TestActivity.class,
                new Intent(context, TestActivity.class)).setup().get();
        assertEquals("10", ((TextView) activity.findViewById(R.id.numOfUsesTextView)).getText().toString());
        assertEquals("2024", ((TextView) activity.findViewById(R.id.firstRunYearEditText)).getText().toString());
        CheckBox result = activity.findViewById(R.id.resultCheckBox);
        assertTrue(result.isChecked());

        ((EditText) activity.findViewById(R.id.numOfUsesEditText)).setText("3");
        activity.findViewById(R.id.numOfUsesApplyButton).performClick();
        settle();
        assertEquals(3, UsageTracker.getUsesCount(context));
        assertFalse(result.isChecked());
    }

    @Test
    public void textScreenOpens() {
        // Built without an intent; setup must not make the screen finish itself.
        assertFalse(Robolectric.buildActivity(TextActivity.class).setup().get().isFinishing());
    }
}
