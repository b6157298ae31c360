/*
 * Kotlin one-argument callback with seven shared instances, chosen by type. Types 0 to 3 unbox a
 * Boolean and return Unit, ignoring the value. Types 4 to 6 test a View and return a Boolean:
 * IS_VIEW_GROUP is true for any ViewGroup, IS_NOT_TITLED_IMAGE is true for anything but a
 * TitledImageView, and IS_MEASURED_TITLED_IMAGE is true only for a TitledImageView whose measured
 * width is above 0.
 */
package app.camera;

import android.view.View;
import android.view.ViewGroup;

import com.fenriro.sdk.core.ui.widget.TitledImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ViewPredicate implements Function1 {

    public static final ViewPredicate IGNORE_FIRST = new ViewPredicate(0);

    public static final ViewPredicate IGNORE_SECOND = new ViewPredicate(1);

    public static final ViewPredicate IGNORE_THIRD = new ViewPredicate(2);

    public static final ViewPredicate IGNORE_FOURTH = new ViewPredicate(3);

    public static final ViewPredicate IS_VIEW_GROUP = new ViewPredicate(4);

    public static final ViewPredicate IS_NOT_TITLED_IMAGE = new ViewPredicate(5);
    public static final ViewPredicate IS_MEASURED_TITLED_IMAGE = new ViewPredicate(6);
    public final int type;

    public ViewPredicate(int type) {
        this.type = type;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                // Unboxing still throws NullPointerException on null and ClassCastException on a
                // non-Boolean, so types 0 to 3 reject bad input.
                boolean booleanValue = ((Boolean) obj).booleanValue();
                return Unit.INSTANCE;
            case 1:
                boolean booleanValue2 = ((Boolean) obj).booleanValue();
                return Unit.INSTANCE;
            case 2:
                boolean booleanValue3 = ((Boolean) obj).booleanValue();
                return Unit.INSTANCE;
            case 3:
                boolean booleanValue4 = ((Boolean) obj).booleanValue();
                return Unit.INSTANCE;
            case 4:
                ((View) obj).getClass();
                // Any ViewGroup subclass counts, including layouts.
                return Boolean.valueOf(((View) obj) instanceof ViewGroup);
            case 5:
                ((View) obj).getClass();
                return Boolean.valueOf(!(((View) obj) instanceof TitledImageView));
            default:
                ((View) obj).getClass();
                // A measured width of 0, whether the view is not yet measured or measured to zero,
                // gives false. For example, a width of 240 gives true.
                if (!(((View) obj) instanceof TitledImageView) || ((TitledImageView) obj).getMeasuredWidth() <= 0) {
                    return Boolean.FALSE;
                }
                return Boolean.TRUE;
        }
    }
}
