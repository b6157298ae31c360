/*
 * A view callback that sets the binding's indicator visibility: kind 0 shows it, and any other
 * kind hides it.
 */
package camera;

import android.view.View;

import app.ui.binding.IconRowBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class VisibilityAction implements Function1
{
    public final int kind;
    public final IconRowBinding holder;

    public VisibilityAction(IconRowBinding iconRowBinding, int kind)
    {
        this.kind = kind;
        this.holder = iconRowBinding;
        return;
    }

    @Override
    public final Object invoke(Object object)
    {
        View view = (View) object;
        switch(this.kind)
        {
            case 0:
            {
                SessionFactory companion = CameraFragment.Companion;
                // Null check on the argument, which is otherwise ignored; only the stored holder's
                // indicator changes.
                view.getClass();
                this.holder.indicator.setVisibility(View.VISIBLE);
                return Unit.INSTANCE;
            }
            default:
            {
                SessionFactory companion = CameraFragment.Companion;
                view.getClass();
                // GONE, unlike INVISIBLE, also drops the indicator from layout, so neighbouring
                // views can take its space.
                this.holder.indicator.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }
        }
    }
}
