/*
 * Function1 that casts its argument to Throwable and returns Unit without acting on it. The two
 * shared instances, index 0 and index 1, take identical paths. A non-Throwable argument fails with
 * ClassCastException, while null passes.
 */
package app.injection;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@SuppressWarnings("all")
public final class ErrorIgnorer implements Function1 {
    public static final ErrorIgnorer IGNORE_ERRORS = new ErrorIgnorer(0);
    public static final ErrorIgnorer IGNORE_ERRORS_ALT = new ErrorIgnorer(1);
    public final int index;
    public ErrorIgnorer(int index) {
        this.index = index;
    }
    public final Object invoke(Object obj) {
        switch (this.index) {
            case 0: {
                Throwable throwable = (Throwable) obj;
                return Unit.INSTANCE;
            }
            default: {
                Throwable throwable = (Throwable) obj;
                return Unit.INSTANCE;
            }
        }
    }
}
