/*
 * Sends one click to behavior picked by kind. Kind 0 forwards it to a wrapped listener. Kind 1
 * cancels a window when its theme allows closing on an outside touch. Kind 2 posts messages
 * through a handler, and kind 3 calls a() on its target. Any other kind collapses the expanded
 * item of a toolbar's h0. The target is cast on each click, so it must match the kind.
 */
package app.editor;

import android.content.res.TypedArray;
import android.os.Message;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import hi.i_2;
import i.d_2;
import k.a_2;
import l.o_2;
import app.editor.bridge.j2_2;

public final class ClickHandler implements View.OnClickListener {

    public Object target;

    public final int kind;

    public ClickHandler(Object targetP, int kindP) {
        kind = kindP;
        target = targetP;
    }

    /**
     * Leaves target null, so kind 0 then ignores every click because of the null check.
     */
    public ClickHandler() {
        kind = 0;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                View.OnClickListener o = (View.OnClickListener) target;
                if (o != null)
                    o.onClick(v);
                break;
            }

            case 1: {
                i_2 d = (i_2) target;
                // Acts only when D is set and the window is showing. After the lookup below, F is
                // set so later clicks reuse the stored E.
                if (d.D && d.isShowing()) {
                    if (!d.F) {
                        // Read once from the theme whether touching outside closes the window
                        TypedArray attrs = d.getContext().obtainStyledAttributes(new int[] {
                                android.R.attr.windowCloseOnTouchOutside});
                        // Defaults to true when the theme does not define the attribute, so
                        // outside touches then cancel.
                        d.E = attrs.getBoolean(0, true);
                        attrs.recycle();
                        d.F = true;
                    }

                    if (d.E)
                        d.cancel();
                }
                break;
            }
            case 2: {
                d_2 d = (d_2) target;
                Message msg = null;
                // A message is sent only when the clicked view is i and k holds a message.
                // Message.obtain sends a copy, so k itself can be sent again on later clicks.
                if (v == d.i && d.k != null) {
                    msg = Message.obtain(d.k);
                }
                if (msg != null) {
                    msg.sendToTarget();
                }
                // Whatever view was clicked, message 1 carrying b is then sent through z.
                d.z.obtainMessage(1, d.b).sendToTarget();
                break;
            }
        case 3:
            ((a_2)target).a();
        break;
        default: {
            // If h0 or its u is null, the click does nothing.
            j2_2 presenter = ((Toolbar)target).h0;
            o_2 item;
            if (presenter == null) {
                item = null;
            } else {
                item = presenter.u;
            }
            if (item != null) {
                item.collapseActionView();
            }
            break;
        }

        }
    }
}
