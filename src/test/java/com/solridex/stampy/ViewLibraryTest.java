/*
 * Robolectric tests of the materialdesign views, driven by synthetic touches from touch() and by
 * advancing the paused main looper. Slider reports tracking and value changes only for touches,
 * never for setValue, and clamps to 0..100. ButtonFloat and ButtonIconRect deliver their click
 * only once the looper runs past the ripple, and a held press gives a long click instead.
 * MultiIconButton ignores states it was never given. ColorButton keeps its colour and shows its
 * check only when checked.
 */
package com.solridex.stampy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;


import com.solridex.materialdesign.views.ButtonFloat;
import com.solridex.materialdesign.views.ButtonIconRect;
import com.solridex.materialdesign.views.ColorButton;
import com.solridex.materialdesign.views.MultiIconButton;
import com.solridex.materialdesign.views.Slider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewLibraryTest {
    /**
     * One application context is shared by every test; each view is built with an empty attribute
     * set.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a single-pointer event with both times set to now and meta state 0. It goes through
     * dispatchTouchEvent so the view's own touch handling runs, and is recycled back to the event
     * pool afterwards.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void sliderDragNotifiesTrackingAndValuesButSetValueDoesNot() {
        Slider slider = new Slider(context, Robolectric.buildAttributeSet().build());
        // A width of 232 px gives the 216 px track described below.
        slider.layout(0, 0, 232, 48);
        List<String> calls = new ArrayList<>();
        slider.setOnValueChangedListener(new Slider.OnValueChangedListener() {
            @Override
            public void onValueChanged(int value) {
                calls.add("changed " + value);
            }

            @Override
            public void onStartTracking(Slider s, int value) {
                calls.add("start " + value);
            }

            @Override
            public void onStopTracking(Slider s, int value) {
                calls.add("stop " + value);
            }
        });

        // 150 clamps to 100 and -5 clamps to 0; none of these calls reach the listener.
        slider.setValue(30);
        slider.setValue(150);
        assertEquals(100, slider.getValue());
        slider.setValue(-5);
        assertEquals(0, slider.getValue());
        assertEquals(0, calls.size());

        // The track runs from the thumb radius (8dp) to width - 8dp: 8..224 px at mdpi, 216 px long.
        touch(slider, MotionEvent.ACTION_DOWN, 8 + 54, 24);
        touch(slider, MotionEvent.ACTION_MOVE, 8 + 108, 24);
        touch(slider, MotionEvent.ACTION_UP, 500, 24);
        assertEquals(List.of("start 0", "changed 25", "changed 50", "changed 100", "stop 100"), calls);
        assertEquals(100, slider.getValue());
    }

    @Test
    public void buttonsFireTheirClickListenerOnceTheRippleEnds() {
        ButtonFloat floatButton = new ButtonFloat(context, Robolectric.buildAttributeSet().build());
        ButtonIconRect rectButton = new ButtonIconRect(context, Robolectric.buildAttributeSet().build());
        List<View> clicked = new ArrayList<>();
        for (View button : new View[]{floatButton, rectButton}) {
            // Laid out at 100x100 by hand, so the touch at (50, 50) is inside the button.
            button.layout(0, 0, 100, 100);
            button.setOnClickListener(clicked::add);
            touch(button, MotionEvent.ACTION_DOWN, 50, 50);
            touch(button, MotionEvent.ACTION_UP, 50, 50);
        }
        // No click yet: the click waits on the main looper until the ripple ends.
        assertEquals(0, clicked.size());

        // Advancing the looper 500 ms runs the pending clicks in the order the buttons were
        // pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(List.of(floatButton, rectButton), clicked);

        // A release outside the button is no click.
        touch(floatButton, MotionEvent.ACTION_DOWN, 50, 50);
        // x = 150 is outside the 100 px width, so the count must stay at 2.
        touch(floatButton, MotionEvent.ACTION_UP, 150, 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(2, clicked.size());
    }

    @Test
    public void heldButtonFiresItsLongClickListenerAndNoClick() {
        ButtonFloat button = new ButtonFloat(context, Robolectric.buildAttributeSet().build());
        // Placed as the content of a set-up activity rather than laid out by hand.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(button);
        List<View> clicked = new ArrayList<>();
        List<View> held = new ArrayList<>();
        button.setOnClickListener(clicked::add);
        button.setOnLongClickListener(held::add);
        touch(button, MotionEvent.ACTION_DOWN, 50, 50);
        // Advancing the clock by the long-press timeout while the press is held lets the long
        // click fire before the release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout()));
        touch(button, MotionEvent.ACTION_UP, 50, 50);
        // The extra 500 ms matches the ripple wait in the click test, so any pending click would
        // have run before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(List.of(button), held);
        assertEquals(0, clicked.size());
    }

    @Test
    public void multiIconButtonShowsTheStateItIsSetTo() {
        MultiIconButton button = new MultiIconButton(context, Robolectric.buildAttributeSet().build());
        // The icon is the button's first child view.
        ImageView iconView = (ImageView) button.getChildAt(0);
        // State key 1 pairs the camera icon with red; selecting it must set both a drawable and a
        // colour filter on the icon view.
        button.addState(1, new MultiIconButton.IconState(android.R.drawable.ic_menu_camera, Color.RED));
        button.setState(1);
        assertEquals(1, button.getPresentKey());
        assertNotNull(iconView.getDrawable());
        assertNotNull(iconView.getColorFilter());

        // Key 7 was never added, so the present key stays 1.
        button.setState(7);
        assertEquals(1, button.getPresentKey());
    }

    @Test
    public void colorButtonKeepsItsColourAndShowsTheCheckOnlyWhenChecked() {
        ColorButton button = new ColorButton(context, Robolectric.buildAttributeSet().build());
        // The check mark is the first child and starts invisible.
        ImageView check = (ImageView) button.getChildAt(0);
        assertEquals(View.INVISIBLE, check.getVisibility());

        button.setBackgroundColor(Color.YELLOW);
        button.setChecked(true);
        assertEquals(Color.YELLOW, button.getColor());
        assertEquals(View.VISIBLE, check.getVisibility());
        // The same child view must still be in place, so checking changes its visibility rather
        // than replacing the view.
        assertSame(check, button.getChildAt(0));
    }
}
