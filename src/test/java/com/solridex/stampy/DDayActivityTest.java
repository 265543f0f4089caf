/*
 * Robolectric tests of DDayActivity: the date picked in a DatePickerDialog and the subject typed
 * in are kept as a DatedNote stored as JSON under the "d_day" preference. The tests read that
 * preference, check the limits on the subject and pass the loaded note to DateTextFormatter to see
 * what a stamp prints.
 */
package com.solridex.stampy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.solridex.stampy.filterdata.DatedNote;
import com.solridex.stampy.gl.DateTextFormatter;

import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DDayActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static void settle() {
        // Advances the main looper by 100 ms so posted work and dialogs run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void pickedDateAndSubjectAreSavedAndPrintedByStamps() {
        // Opened from the Settings D-Day row.
        DDayActivity activity = Robolectric.buildActivity(DDayActivity.class,
                new Intent(context, DDayActivity.class)).setup().get();
        settle();
        // Nothing stored yet: December 31 of this year, saved at once.
        LocalDate defaultDate = new LocalDate(LocalDate.now().getYear(), 12, 31);
        assertEquals(defaultDate, DatedNote.fromJson(PreferenceStore.getPreference(context, "d_day")).getDate());

        LocalDate date = LocalDate.now().minusDays(5);
        activity.findViewById(R.id.dDayCalendarButton).performClick();
        settle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, Joda months from 1, hence the minus one.
        dialog.updateDate(date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(date.toString(activity.getString(R.string.d_day_date_format)),
                ((TextView) activity.findViewById(R.id.dDayDateTextView)).getText().toString());

        EditText subject = activity.findViewById(R.id.dDaySubjectEditText);
        subject.setText("Our anniversary, the first one\nsecond line");
        // The subject is cut to its first 24 characters, so the newline and all after it never
        // arrive.
        assertEquals("Our anniversary, the fir", subject.getText().toString());

        // Leaving with back saves the note and finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        DatedNote note = DatedNote.fromJson(PreferenceStore.getPreference(context, "d_day"));
        assertEquals(date, note.getDate());
        assertEquals("Our anniversary, the fir", note.getSubject());

        // With a date five days ago, "[DS] [DD]" prints the subject and then D+5.
        assertEquals("Our anniversary, the fir D+5", DateTextFormatter.formatDate("[DS] [DD]", false,
                Locale.US, new Date(), DDayActivity.loadOrCreate(context)));
    }

    @Test
    public void subjectKeepsOneLine() {
        DDayActivity activity = Robolectric.buildActivity(DDayActivity.class).setup().get();
        EditText subject = activity.findViewById(R.id.dDaySubjectEditText);
        subject.setText("Exam\nday");
        // Text from the newline on is dropped.
        assertEquals("Exam", subject.getText().toString());
    }
}
