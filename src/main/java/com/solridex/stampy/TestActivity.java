/*
 * Debug screen for reading and overriding the values UsageTracker stores: the use count, the
 * first-run time, the review popup time and the popup-shown flag. Each value has an update action
 * that reads it into the views, an apply action that parses the inputs, saves them and reads them
 * back, and a delete action that clears the stored value. Every action ends by setting the result
 * checkbox from UsageTracker.shouldShowReviewPopup, so the box shows what the stored values add up
 * to after each change. onCreate runs all four reads once.
 */
package com.solridex.stampy;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import org.joda.time.LocalDateTime;

/**
 * Suppresses the lint warning for setting plain number and date strings directly on TextViews.
 */
@SuppressLint("SetTextI18n")
public class TestActivity extends AppCompatActivity
{
    private Unbinder unbinder;

    @BindView(R.id.firstRunTextView)
    TextView mFirstRunTextView;

    @BindView(R.id.firstRunYearEditText)
    TextView mFirstRunYearEditText;

    @BindView(R.id.firstRunMonthEditText)
    TextView mFirstRunMonthEditText;

    @BindView(R.id.firstRunDayEditText)
    TextView mFirstRunDayEditText;

    @BindView(R.id.numOfUsesTextView)
    TextView mNumOfUsesTextView;

    @BindView(R.id.numOfUsesEditText)
    EditText mNumOfUsesEditText;

    @BindView(R.id.popupCheckBox)
    CheckBox mPopupCheckBox;

    @BindView(R.id.reviewPopupTextView)
    TextView mReviewPopupTextView;

    @BindView(R.id.reviewPopupYearEditText)
    TextView mReviewPopupYearEditText;

    @BindView(R.id.reviewPopupMonthEditText)
    TextView mReviewPopupMonthEditText;

    @BindView(R.id.reviewPopupDayEditText)
    TextView mReviewPopupDayEditText;

    /**
     * Indicator of whether the review popup would show with the values as they are stored now.
     */
    @BindView(R.id.resultCheckBox)
    CheckBox mResultCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        unbinder = ButterKnife.bind(this);

        updateNumOfUses();
        updateFirstRun();
        updateReviewPopup();
        updatePopup();
    }

    /**
     * Called at the end of every update, apply and delete action.
     */
    private void refreshResultCheckBox()
    {
        if (mResultCheckBox != null)
        {
            mResultCheckBox.setChecked(UsageTracker.shouldShowReviewPopup(this));
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (unbinder != null)
        {
            unbinder.unbind();
        }
    }

    @OnClick(R.id.numOfUsesUpdateButton)
    void updateNumOfUses()
    {
        int numOfUses = UsageTracker.getUsesCount(this);
        if (mNumOfUsesTextView != null)
        {
            mNumOfUsesTextView.setText(Integer.toString(numOfUses));
        }
        if (mNumOfUsesEditText != null)
        {
            mNumOfUsesEditText.setText(Integer.toString(numOfUses));
        }

        // Refreshed even though only the count was read, so the result box is never left stale.
        refreshResultCheckBox();
    }

    @OnClick(R.id.firstRunUpdateButton)
    void updateFirstRun()
    {
        LocalDateTime firstRun = UsageTracker.getFirstRunTime(this);
        // When no time is stored, only a toast appears and the fields keep their previous text.
        if (firstRun == null)
        {
            Toast.makeText(this, "최초 실행 정보 없음", Toast.LENGTH_SHORT).show();
        }
        else
        {
            if (mFirstRunTextView != null)
            {
                // Minute-precision text for display. Year, month (1 to 12) and day also go into
                // the editable fields, where applyFirstRun reads them back.
                mFirstRunTextView.setText(firstRun.toString("yyyy-MM-dd HH:mm"));
            }
            if (mFirstRunYearEditText != null)
            {
                mFirstRunYearEditText.setText(Integer.toString(firstRun.getYear()));
            }
            if (mFirstRunMonthEditText != null)
            {
                mFirstRunMonthEditText.setText(Integer.toString(firstRun.getMonthOfYear()));
            }
            if (mFirstRunDayEditText != null)
            {
                mFirstRunDayEditText.setText(Integer.toString(firstRun.getDayOfMonth()));
            }
        }

        refreshResultCheckBox();
    }

    @OnClick(R.id.popupUpdateButton)
    void updatePopup()
    {
        // Any RuntimeException from the read is reported with a toast and leaves the checkbox
        // unchanged, but the result box is still refreshed.
        try
        {
            boolean popup = UsageTracker.isPopupShown(this);
            if (mPopupCheckBox != null)
            {
                mPopupCheckBox.setChecked(popup);
            }
        }
        catch (RuntimeException e)
        {
            Toast.makeText(this, "팝업 정보 없음", Toast.LENGTH_SHORT).show();
        }

        refreshResultCheckBox();
    }

    @OnClick(R.id.reviewPopupUpdateButton)
    void updateReviewPopup()
    {
        LocalDateTime reviewPopup = UsageTracker.loadReviewPopupTime(this);
        if (reviewPopup == null)
        {
            Toast.makeText(this, "팝업 시간 정보 없음", Toast.LENGTH_SHORT).show();
        }
        else
        {
            if (mReviewPopupTextView != null)
            {
                // Same layout as the first-run fields: a full timestamp, then its year, month and
                // day for editing.
                mReviewPopupTextView.setText(reviewPopup.toString("yyyy-MM-dd HH:mm"));
            }
            if (mReviewPopupYearEditText != null)
            {
                mReviewPopupYearEditText.setText(Integer.toString(reviewPopup.getYear()));
            }
            if (mReviewPopupMonthEditText != null)
            {
                mReviewPopupMonthEditText.setText(Integer.toString(reviewPopup.getMonthOfYear()));
            }
            if (mReviewPopupDayEditText != null)
            {
                mReviewPopupDayEditText.setText(Integer.toString(reviewPopup.getDayOfMonth()));
            }
        }

        refreshResultCheckBox();
    }

    @OnClick(R.id.numOfUsesApplyButton)
    void applyNumOfUses()
    {
        if (mNumOfUsesEditText != null)
        {
            Editable et = mNumOfUsesEditText.getText();
            if (et != null)
            {
                try
                {
                    String str = et.toString();
                    // Empty or non-numeric text throws NumberFormatException. The toast is shown
                    // and nothing is saved or read back.
                    int num = Integer.parseInt(str);
                    UsageTracker.saveUsesCount(this, num);
                }
                catch (Exception e)
                {
                    Toast.makeText(this, "사용횟수에 숫자만 입력해야함", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reached only after a successful save, so both count views show the stored value.
                updateNumOfUses();
            }
        }
    }

    @OnClick(R.id.firstRunApplyButton)
    void applyFirstRun()
    {
        if (mFirstRunYearEditText != null && mFirstRunMonthEditText != null && mFirstRunDayEditText != null)
        {
            try
            {
                // Any empty or non-numeric field throws here, before anything is saved.
                int year = Integer.parseInt(mFirstRunYearEditText.getText().toString());
                int month = Integer.parseInt(mFirstRunMonthEditText.getText().toString());
                int day = Integer.parseInt(mFirstRunDayEditText.getText().toString());

                // Only the date comes from the fields. Hour and minute are taken from the current
                // time, and seconds are zero.
                LocalDateTime now = LocalDateTime.now();

                // An impossible date, such as month 13 or day 31 in a 30-day month, makes the
                // constructor throw. The catch below reports it and nothing is saved.
                LocalDateTime newFirstRun = new LocalDateTime(
                        year, month, day,
                        now.getHourOfDay(), now.getMinuteOfHour()
                );
                UsageTracker.saveFirstRunTime(this, newFirstRun);
            }
            catch (Exception e)
            {
                Toast.makeText(this, "최초 실행 입력이 잘못되었음", Toast.LENGTH_SHORT).show();
                return;
            }
            updateFirstRun();
        }
    }

    @OnClick(R.id.reviewPopupApplyButton)
    void applyReviewPopup()
    {
        if (mReviewPopupYearEditText != null && mReviewPopupMonthEditText != null && mReviewPopupDayEditText != null)
        {
            try
            {
                int year = Integer.parseInt(mReviewPopupYearEditText.getText().toString());
                int month = Integer.parseInt(mReviewPopupMonthEditText.getText().toString());
                int day = Integer.parseInt(mReviewPopupDayEditText.getText().toString());

                LocalDateTime now = LocalDateTime.now();

                // Same rules as applyFirstRun: the date comes from the fields, the time of day
                // from now, and an invalid date saves nothing.
                LocalDateTime newFirstRun = new LocalDateTime(
                        year, month, day,
                        now.getHourOfDay(), now.getMinuteOfHour()
                );
                UsageTracker.saveReviewPopupTime(this, newFirstRun);
            }
            catch (Exception e)
            {
                Toast.makeText(this, "팝업 시간 입력이 잘못되었음", Toast.LENGTH_SHORT).show();
                return;
            }
            updateReviewPopup();
        }
    }

    @OnClick(R.id.popupApplyButton)
    void applyPopup()
    {
        if (mPopupCheckBox != null)
        {
            // Saves the checkbox exactly as entered, then reads it back so the box shows what was
            // stored.
            UsageTracker.savePopupShown(this, mPopupCheckBox.isChecked());
            updatePopup();
        }
    }

    @OnClick(R.id.firstRunDeleteButton)
    void deleteFirstRun()
    {
        // Only the stored value is cleared; the fields keep their old text until the next update.
        UsageTracker.clearFirstRunTime(this);
        refreshResultCheckBox();
    }

    @OnClick(R.id.numOfUsesDeleteButton)
    void deleteNumOfUses()
    {
        // Like the other deletes, the count views are left as they are and only the result box is
        // refreshed.
        UsageTracker.clearUsesCount(this);
        refreshResultCheckBox();
    }

    @OnClick(R.id.reviewPopupDeleteButton)
    void deleteReviewPopup()
    {
        UsageTracker.clearReviewPopupTime(this);
        refreshResultCheckBox();
    }

    @OnClick(R.id.popupDeleteButton)
    void deletePopup()
    {
        UsageTracker.clearPopupShown(this);
        refreshResultCheckBox();
    }
}
