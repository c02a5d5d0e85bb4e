/*
 * Turns raw touches on a view into double-tap and single-tap-up callbacks through a
 * GestureDetector. onTouch stores the touched view so onDoubleTap can pass it on, and the two
 * public hooks do nothing unless overridden.
 */
package com.ixdarel.vsplayer.activity;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnDoubleTapListener implements View.OnTouchListener {
	private GestureDetector mGestureDetector;
	private View mView;

	public OnDoubleTapListener(Context context) {
		mGestureDetector = new GestureDetector(context, new GestureListener());
	}

	public void onDoubleTap(View view, MotionEvent event) {
		// Do nothing.
	}
	
	public void onSingleTapUp() {
		// Do nothing.
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		mView = view;
		return mGestureDetector.onTouchEvent(event);
	}

	private final class GestureListener extends GestureDetector.SimpleOnGestureListener { 
		/**
		 * Returning true on down makes onTouch claim the gesture, so the view keeps getting the
		 * rest of its events and taps can be recognised.
		 */
		@Override public boolean onDown(MotionEvent event) { 
			return true; 
		}

		@Override
		public boolean onDoubleTap(MotionEvent event) {
			OnDoubleTapListener.this.onDoubleTap(mView, event);
			return super.onDoubleTap(event);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent event) {
			OnDoubleTapListener.this.onSingleTapUp();
			return super.onSingleTapUp(event);
		}
	}
}
