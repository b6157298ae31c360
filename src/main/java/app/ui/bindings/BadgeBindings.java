/*
 * Holds four views of one badge layout as final references set once in the constructor: an icon, a
 * label, a count text and their LinearLayout container.
 */
package app.ui.bindings;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenriro.sdk.core.ui.widget.PermanentImageView;

import binding.LayoutBinding;

public final class BadgeBindings implements LayoutBinding {

    @NonNull
    public final PermanentImageView iconView;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView countText;

    /**
     * All four arguments are marked non-null and stored as given, with no view lookup.
     */
    public BadgeBindings(@NonNull PermanentImageView iconView, @NonNull TextView labelText,
                         @NonNull LinearLayout container, @NonNull TextView countText) {
        this.iconView = iconView;
        this.labelText = labelText;
        this.container = container;
        this.countText = countText;
    }

}
