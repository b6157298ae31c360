/*
 * A Kotlin three-argument callback that takes a MotionEvent and two Float coordinates and returns
 * Unit. The casts and null checks throw on a wrong type or a null event; otherwise nothing
 * happens.
 */
package app.camera;

import android.view.MotionEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class TouchEventSink implements Function3 {
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        MotionEvent motionEvent = (MotionEvent) obj;
        ((Float) obj2).getClass();
        ((Float) obj3).getClass();
        motionEvent.getClass();
        return Unit.INSTANCE;
    }
}
