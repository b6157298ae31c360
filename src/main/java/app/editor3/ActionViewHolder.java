/*
 * Binds one action button into a row holding an icon and a title, and mirrors the button's enabled
 * flag onto the row view's enabled and activated states according to the action's category.
 */
package app.editor3;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.internal.play_billing.AppHelpers;

import app.editor9.Category2;
import app.editor9.TimelineEffectEditorActionButton;
import app.stories.BindableViewHolder;
import app.ui.AppUi;
import app.ui.binding2.LayoutImageTextBinding;

public final class ActionViewHolder extends BindableViewHolder {
    public final LayoutImageTextBinding binding;

    public ActionViewHolder(ActionAdapter actionAdapter, LayoutImageTextBinding layoutImageTextBinding) {
        super(layoutImageTextBinding.root);
        this.binding = layoutImageTextBinding;
        ConstraintLayout root = layoutImageTextBinding.root;
        root.getClass();
        // The adapter's changeListener is passed with the root to AppHelpers.setOnClickListener once, when the holder is
        // created, not on each bind.
        AppHelpers.setOnClickListener(root, actionAdapter.changeListener);
    }

    @Override
    public final void bind(Object data) {
        // Anything other than a TimelineEffectEditorActionButton throws a ClassCastException here.
        bindAction((TimelineEffectEditorActionButton) data);
    }

    public final void bindAction(TimelineEffectEditorActionButton data) {
        if (data == null) {
            throw null;
        }
        LayoutImageTextBinding layoutImageTextBinding = this.binding;
        ImageView imageView = layoutImageTextBinding.icon;
        View view = this.itemView;
        Context context = view.getContext();
        context.getClass();
        Category2 category2 = data.action;
        boolean enabled = data.enabled;
        // The icon comes from AppUi.resolveThemeResource with the action's kind; the title is the
        // string resource whose id is the action's level.
        imageView.setImageResource(AppUi.resolveThemeResource(context, category2.kind));
        layoutImageTextBinding.title.setText(view.getContext().getString(category2.level));
        // Categories 1 and 2 copy enabled into both states, and category 3 forces both true. Any
        // other category leaves the states as a previous bind set them, since holders are
        // recycled.
        int state = category2.category;
        if (state != 1) {
            if (state != 2) {
                if (state == 3) {
                    view.setEnabled(true);
                    view.setActivated(true);
                }
            } else {
                view.setEnabled(enabled);
                view.setActivated(enabled);
            }
        } else {
            view.setEnabled(enabled);
            view.setActivated(enabled);
        }
        // The bound button is stored as the view's tag, where code holding only the view can read
        // it back.
        view.setTag(data);
    }
}
