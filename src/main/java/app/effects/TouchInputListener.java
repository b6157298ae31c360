/*
 * Converts Android touch events into TouchParams in normalized coordinates and passes them to the
 * SDK input manager held by a ViewDelegate. The masked action chooses between the began, moved,
 * ended and cancelled calls. Each event refills one static map shared by all instances, so every
 * instance depends on events arriving on one thread.
 */
package app.effects;

import android.view.MotionEvent;
import android.view.View;

import input.TouchParams;
import app.wrapper2.ViewDelegate;

import com.fenriro.sdk.effect_player.InputManager;

import java.util.HashMap;

/**
 * Transforms platform touch event into {@link TouchParams},
 * sends the result to an input manager.
 */
public final class TouchInputListener implements View.OnTouchListener {
	public static final HashMap<Long, TouchParams> pointers = new HashMap<>(1);

	public final ViewDelegate inputWrapper;

	public TouchInputListener(ViewDelegate inputWrapper) {
		this.inputWrapper = inputWrapper;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (inputWrapper == null) return true;
		final InputManager inputManager = (InputManager) inputWrapper.target;
		final int start;
		final int count;
		// A move reports every pointer; any other action reports only the pointer that changed.
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			start = 0;
			count = event.getPointerCount();
		} else {
			final int index = event.getActionIndex();
			start = index;
			count = index + 1;
		}
		pointers.clear();
		for (int i = start; i < count; ++i) {
			// Maps each coordinate to -1..1 with y pointing up: in a 1080x1920 view, a touch at
			// (810, 480) becomes (0.5, 0.5).
			final float x = event.getX(i) / view.getWidth() * 2.0f + -1.0f;
			final float y = (view.getHeight() - event.getY(i)) / view.getHeight() * 2.0f + -1.0f;
			final long id = event.getPointerId(i);
			pointers.put(id, new TouchParams(x, y, id));
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				if (inputManager != null) {
					inputManager.onTouchesBegan(ViewDelegate.toTouches(pointers));
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				if (inputManager != null) {
					inputManager.onTouchesEnded(ViewDelegate.toTouches(pointers));
				}
				return true;
			case MotionEvent.ACTION_MOVE:
				if (inputManager != null) {
					inputManager.onTouchesMoved(ViewDelegate.toTouches(pointers));
				}
				return true;
			case MotionEvent.ACTION_CANCEL:
				if (inputManager != null) {
					inputManager.onTouchesCancelled(ViewDelegate.toTouches(pointers));
				}
				return true;
			default:
				// Other actions, such as ACTION_OUTSIDE, are not consumed.
				return false;
		}
	}
}
