/*
 * Checks OnDoubleTapListener on a bare view: a down/up pair is reported as exactly one single tap,
 * and a second down 120 ms after the first reports a double tap naming the touched view.
 * One-element arrays hold the callback results, because the anonymous class can only capture
 * effectively final locals.
 */
package com.ixdarel.vsplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OnDoubleTapListenerTest {

    @Test
    public void aDoubleTapNamesTheViewAndASingleTapIsReported() {
        Context context = RuntimeEnvironment.getApplication();
        View view = new View(context);
        View[] doubleTapped = new View[1];
        int[] singleTaps = new int[1];
        view.setOnTouchListener(new OnDoubleTapListener(context) {
            @Override
            public void onDoubleTap(View tappedView, MotionEvent event) {
                doubleTapped[0] = tappedView;
            }

            @Override
            public void onSingleTapUp() {
                singleTaps[0]++;
            }
        });
        // All events share one base time, which makes the gaps explicit: a 20 ms press, then the
        // second down 120 ms after the first. The double tap is reported on that second
        // ACTION_DOWN, without waiting for its up.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(1, singleTaps[0]);
        assertNull(doubleTapped[0]);

        view.dispatchTouchEvent(MotionEvent.obtain(t + 120, t + 120, MotionEvent.ACTION_DOWN, 11, 11, 0));
        assertSame(view, doubleTapped[0]);
    }
}
