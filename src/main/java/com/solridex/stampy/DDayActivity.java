/*
 * Edits one dated note kept as JSON under the "d_day" preference. loadOrCreate reads the note or
 * seeds a default, and onCreate shows its date and subject. The calendar button opens a date
 * picker whose result updates selectedDate through setSelectedDate. Leaving by the back key or the
 * toolbar item writes the current date and subject back. A text watcher holds the subject to at
 * most 24 characters on one line. dateFormatter and selectedDate are set in onCreate before any
 * picker callback can read them.
 */
package com.solridex.stampy;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.Calendar;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import com.solridex.stampy.filterdata.DatedNote;

public class DDayActivity extends AppCompatActivity {

  @BindView(R.id.toolbar)
  Toolbar mToolbar;

  @BindView(R.id.dDaySubjectEditText)
  EditText mDDaySubjectEditText;

  @BindView(R.id.dDayDateTextView)
  TextView mDDayDateTextView;

  private Unbinder unbinder;

  /**
   * Built in onCreate from the pattern in the d_day_date_format string resource; setSelectedDate
   * relies on it already being set.
   */
  private DateTimeFormatter dateFormatter;
  /**
   * The date currently chosen: it starts as the stored note's date, each picker result replaces
   * it, and it is saved on back.
   */
  private LocalDate selectedDate;

  /**
   * Falls back to a new note when the stored JSON yields nothing or a note without a date. The
   * default is December 31 of the current year with the localized default subject, and it is saved
   * at once so later reads find it.
   */
  public static DatedNote loadOrCreate(Context context) {
    DatedNote dday = DatedNote.fromJson(PreferenceStore.getPreference(context,
        "d_day"));
    if (dday == null || dday.getDate() == null) {
      final LocalDate date = LocalDate.now();
      final LocalDate date2 = new LocalDate(date.getYear(), 12, 31);
      final String subject = context.getString(R.string.d_day_subject_default);
      final DatedNote content = new DatedNote(date2, subject);
      PreferenceStore.putPreference(context, "d_day", content.toJson());
      return content;
    }
    return dday;
  }

  /**
   * The picker delivers 0-based months, as Calendar uses, and fromCalendarFields turns them into
   * Joda's 1-based months, so month 11 becomes December. The label is refreshed only while the
   * view is still bound.
   */
  private void setSelectedDate(DatePicker view, int year, int month, int dayOfMonth) {
    final Calendar calendar = Calendar.getInstance();
    calendar.set(year, month, dayOfMonth);
    selectedDate = LocalDate.fromCalendarFields(calendar);
    if (mDDayDateTextView != null) {
      mDDayDateTextView.setText(dateFormatter.print(selectedDate));
    }
  }

  @Override
  public void onBackPressed() {
    // The note is saved after the superclass handling returns, using the date and subject as they
    // stand at that moment. If the subject field is already gone, a null subject is stored.
    super.onBackPressed();
    if (selectedDate != null) {
      final String subject = mDDaySubjectEditText != null ? mDDaySubjectEditText.getText()
          .toString() : null;
      final DatedNote dday = new DatedNote(selectedDate, subject);
      PreferenceStore.putPreference(this, "d_day", dday.toJson());
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    Drawable drawable;
    PorterDuff.Mode srcIn;
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_d_day);
    unbinder = ButterKnife.bind(this);
    setSupportActionBar(mToolbar);
    final ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setHomeButtonEnabled(true);
      actionBar.setDisplayHomeAsUpEnabled(true);
      final String title = getString(R.string.d_day_title);
      actionBar.setTitle(title);
      drawable = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black_no_shadow);
      if (drawable != null) {
        srcIn = PorterDuff.Mode.SRC_IN;
        drawable.setColorFilter(ContextCompat.getColor(
            this,
            R.color.toolbar_menu_icon),
            srcIn);
        actionBar.setHomeAsUpIndicator(drawable);
      }
    }
    final String format = getString(R.string.d_day_date_format);
    dateFormatter = DateTimeFormat.forPattern(format);
    final DatedNote dday = loadOrCreate(this);
    selectedDate = dday.getDate();
    mDDayDateTextView.setText(dateFormatter.print(selectedDate));
    mDDaySubjectEditText.setText(dday.getSubject());
    final EditText editText = mDDaySubjectEditText;
    editText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start,
                                    int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Longer input is cut to its first 24 characters and the cursor is moved to the end. That
        // setText calls this watcher again with exactly 24 characters, so it does not loop.
        if ((mDDaySubjectEditText != null) &&
            (s.length() > 24)) {
          mDDaySubjectEditText.setText(s.toString().substring(0, 24));
          mDDaySubjectEditText.setSelection(mDDaySubjectEditText.length());
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Strips a trailing newline, then keeps only the text before any newline that is left, so
        // Enter cannot add a second line. On an empty Editable charAt(-1) throws, and the catch
        // leaves the text as it is.
        try {
          if (s.charAt(s.length() - 1) == '\n') {
            s.delete(s.length() - 1, s.length());
          }
          String v = s.toString();
          int index = v.indexOf('\n');
          if (index >= 0) {
            s.clear();
            s.append(v.substring(0, index));
          }
        } catch (Exception e) {
        }
      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    // The item id is compared with a fixed framework constant. A match goes through onBackPressed,
    // so the note is saved exactly as with the back key.
    if (item != null && item.getItemId() == 16908332) {
      onBackPressed();
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  @OnClick
  void showDateDialog() {
    final DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
      @Override
      public void onDateSet(final DatePicker view, final int year,
                            final int month, final int dayOfMonth) {
        setSelectedDate(view, year, month, dayOfMonth);
      }
    };
    // Joda months run from 1 to 12 while the picker expects 0 to 11, hence the minus one:
    // December, month 12, opens the picker at 11.
    final DatePickerDialog dialog = new DatePickerDialog(this,
        R.style.DatePicker,
        listener,
        selectedDate.getYear(),
        selectedDate.getMonthOfYear() - 1,
        selectedDate.getDayOfMonth());
    dialog.show();
  }
}
