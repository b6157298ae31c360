/*
 * Kotlin Function0 that supplies a Paint for a RadioButtonWithNumber. Kind 0 returns whatever
 * RadioButtonWithNumber.a returns for the button. Any other kind builds a new left-aligned
 * TextPaint from the button's current fields.
 */
package app.gallery.widget;

import android.graphics.Paint;
import android.text.TextPaint;

import com.fenriro.sdk.gallery.ui.widget.RadioButtonWithNumber;

import kotlin.jvm.functions.Function0;

public final class ButtonPaintSupplier implements Function0 {
    public final RadioButtonWithNumber button;

    public final int kind;

    public ButtonPaintSupplier(RadioButtonWithNumber button, int kind) {
        this.kind = kind;
        this.button = button;
    }

    @Override
    public final Object invoke() {

        int flags;
        Paint paint;
        switch (kind) {
            case 0: {
                return RadioButtonWithNumber.a(this.button);
            }
            default:
                flags = RadioButtonWithNumber.N;
                // Flag 1 is Paint.ANTI_ALIAS_FLAG, so text drawn with this paint is antialiased.
                paint = new TextPaint(1);
                // Colour follows field M: B when M is true, A otherwise.
                paint.setColor(this.button.M ? this.button.B : this.button.A);
                paint.setTypeface(this.button.E);
                paint.setTextAlign(Paint.Align.LEFT);
                // A new paint is built on every call, so later changes to M, A, B or E reach a
                // caller only when it invokes this again.
                return paint;
        }
    }
}
