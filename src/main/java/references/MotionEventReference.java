package references;

import android.view.MotionEvent;

import camera.CameraFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * A bound reference to a screen's touch handler, as Kotlin makes `::handleOutsideMotionEvent`: arity, receiver, owner
 * class, name, signature and flags are FunctionReferenceImpl's. Kind 7: CameraFragment.handleOutsideMotionEvent, the
 * camera's layouts dialog's outside touches.
 */
public final class MotionEventReference extends FunctionReferenceImpl implements Function1 {
    public final int kind;

    public MotionEventReference(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    @Override
    public Object invoke(Object event) {
        ((CameraFragment) getBoundReceiver()).handleOutsideMotionEvent((MotionEvent) event);
        return Unit.INSTANCE;
    }
}
