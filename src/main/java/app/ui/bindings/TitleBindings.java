/*
 * Holds a title and a subtitle TextView for one layout as final, non-null references set in the
 * constructor.
 */
package app.ui.bindings;

import android.widget.TextView;

import androidx.annotation.NonNull;

import binding.LayoutBinding;

public final class TitleBindings implements LayoutBinding {

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    public TitleBindings(@NonNull TextView titleText, @NonNull TextView subtitleText) {
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

}
