/*
 * Checks the rules UsageTracker applies before asking for a review: at least ten uses and at least
 * five days since the stored review-popup time, both counters starting over on "later", and a
 * shown flag that stops the popup for good. The last test shows ReviewDialog in a host activity
 * and checks that each button reports its code to both listeners and removes the fragment.
 */
package com.solridex.stampy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.solridex.stampy.dialogs.ReviewDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReviewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Adds the given number of uses to the running count, then overwrites the popup time with now
     * minus daysAgo, so the day gap is set directly rather than added up.
     */
    private void use(int times, int daysAgo) {
        for (int i = 0; i < times; i++) UsageTracker.incrementUsesCount(context);
        UsageTracker.saveReviewPopupTime(context, LocalDateTime.now().minusDays(daysAgo));
    }

    @Test
    public void showsAfterTenUsesAndFiveDays() {
        // The first run stores its time; nothing shows on a fresh install.
        assertEquals(0, UsageTracker.getDaysOfUse(context));
        assertNotNull(UsageTracker.getFirstRunTime(context));
        assertFalse(UsageTracker.shouldShowReviewPopup(context));

        // Nine uses with six days: the days are enough but the uses fall short.
        use(9, 6);
        assertFalse(UsageTracker.shouldShowReviewPopup(context));
        // Ten uses in total, but the time is moved to only four days back.
        use(1, 4);
        assertFalse(UsageTracker.shouldShowReviewPopup(context));
        // No uses are added; only the time moves to five days back, so ten uses and five days is
        // the first passing case.
        use(0, 5);
        assertTrue(UsageTracker.shouldShowReviewPopup(context));
    }

    @Test
    public void laterPostponesAndNoThanksOrRateStopForGood() {
        use(10, 5);
        // "Later" (as the camera handles it): the day count and the uses start again.
        UsageTracker.resetReviewPopupTime(context);
        UsageTracker.resetUsesCount(context);
        assertFalse(UsageTracker.shouldShowReviewPopup(context));
        use(10, 5);
        assertTrue(UsageTracker.shouldShowReviewPopup(context));

        // "No thanks" and "rate now" mark it shown: never again.
        UsageTracker.savePopupShown(context, true);
        // Even 100 more uses and 400 days do not bring the popup back once it is marked shown.
        use(100, 400);
        assertFalse(UsageTracker.shouldShowReviewPopup(context));
    }

    @Test
    public void dialogReportsEachButton() {
        TextActivity host = Robolectric.buildActivity(TextActivity.class).setup().get();
        // Each pair is a button id and the code both listeners must receive for it: 1 for no
        // thanks, 2 for rate now, 3 for later.
        int[][] buttons = {{R.id.noThanksButton, 1}, {R.id.rateNowButton, 2}, {R.id.laterButton, 3}};
        for (int[] button : buttons) {
            List<Integer> actions = new ArrayList<>();
            List<Integer> dismissed = new ArrayList<>();
            ReviewDialog dialog = new ReviewDialog();
            dialog.setIllustrationWidth(200);
            // As the camera does: act on the choice, then close the dialog.
            dialog.setActionListener((d, which) -> {
                actions.add(which);
                d.dismiss();
            });
            // The dismiss listener must get the same code as the action even though the action
            // listener is what dismisses.
            dialog.setDismissListener((d, which) -> dismissed.add(which));
            dialog.show(host.getSupportFragmentManager(), "review_dialog");
            settle();
            assertEquals(200, dialog.getDialog().findViewById(R.id.illustration).getLayoutParams().width);

            dialog.getDialog().findViewById(button[0]).performClick();
            settle();
            assertEquals(List.of(button[1]), actions);
            assertEquals(List.of(button[1]), dismissed);
            // The fragment is removed after dismissal, which also lets the next round reuse the
            // same tag.
            assertNull(host.getSupportFragmentManager().findFragmentByTag("review_dialog"));
        }
    }
}
