/*
 * Holds five shared functions chosen by kind. Kinds 0 to 3 unbox a Boolean, ignore it and return
 * Unit. Any other kind takes a MediaSource2 and returns true exactly when its format is null.
 */
package app.gallery4;

import app.gallery3.MediaSource2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SelectionPredicate implements Function1 {
    public static final SelectionPredicate firstInstance = new SelectionPredicate(0);
    public static final SelectionPredicate secondInstance = new SelectionPredicate(1);
    public static final SelectionPredicate thirdInstance = new SelectionPredicate(2);
    public static final SelectionPredicate fourthInstance = new SelectionPredicate(3);
    public static final SelectionPredicate fifthInstance = new SelectionPredicate(4);
    public final int kind;

    public SelectionPredicate(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            // A non-Boolean argument throws ClassCastException, and a null one throws
            // NullPointerException on unboxing.
            case 0:
                ((Boolean) obj).booleanValue();
                return Unit.INSTANCE;
            case 1:
                ((Boolean) obj).booleanValue();
                return Unit.INSTANCE;
            case 2:
                ((Boolean) obj).booleanValue();
                return Unit.INSTANCE;
            case 3:
                ((Boolean) obj).booleanValue();
                return Unit.INSTANCE;
            default:
                MediaSource2 mediaSource2 = (MediaSource2) obj;
                // A null item throws NullPointerException. An item whose getFormat returns null
                // gives true, and any item with a format gives false.
                mediaSource2.getClass();
                return Boolean.valueOf(mediaSource2.getFormat() == null);
        }
    }
}
