/*
 * One view holder type shared by several list adapters. Each constructor records a type code and a
 * binding object, and most constructors attach a click listener to one view. bind switches on that
 * code, casts the item to the class that kind expects and fills the views from it. Kinds 1 to 6
 * tag the view that carries the listener with the bound data, so the clicked view also holds its
 * item. Kind 0 instead sets a new listener on each bind.
 */
package app.editor3;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.fenriro.sdk.core.ui.widget.BorderedImageView;
import com.fenriro.sdk.core.ui.widget.TitledImageView;
import com.fenriro.sdk.effects.ve.transitions.TransitionEffectProvider;
import com.fenriro.sdk.ve.data.EditorAspectSettings;
import com.fenriro.sdk.ve.data.aspect.AspectSettings;
import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;

import java.util.Objects;

import app.audio.MultiTypeAdapter;
import app.camera.ar.PipAction;
import app.camera.ar.PipLayout;
import app.editor.MultiActionClickListener;
import app.editor10.ViewCallbackDispatcher;
import app.editor9.EditTool;
import app.editor9.InterestData;
import app.gallery3.CheckableData;
import app.handlers.CallbackDispatcher;
import app.layout.MixedBinding;
import app.pip.ui.PipActionAdapter;
import app.stories.BindableViewHolder;
import trimmer.TrimmerActionAdapter;
import app.ui.binding.HeaderBinding;
import app.ui.binding2.LayoutImageTextBinding;
import app.util4.CoreUtils;

public final class MultiTypeViewHolder extends BindableViewHolder {
    /**
     * Holds a view binding, the row view, or the InterestAdapter, depending on type; bind casts it
     * to match.
     */
    public final Object binding;
    /**
     * Set by the constructor overload that was used; 6 and any unknown value fall to the default
     * branch of bind.
     */
    public final int type;

    /**
     * Kind 5: the root is headerView, while the listener goes on footerView, which is the view
     * bind tags with the transition provider.
     */
    public MultiTypeViewHolder(MultiTypeAdapter multiTypeAdapter, MixedBinding footerBinder) {
        super((LinearLayout) footerBinder.headerView);
        this.type = 5;
        this.binding = footerBinder;
        AppHelpers.setOnClickListener((LinearLayout) footerBinder.footerView, new ViewCallbackDispatcher(multiTypeAdapter, 6));
    }

    /**
     * Kind 0 keeps the adapter itself in binding and adds no listener here; bind sets one on the
     * row each time.
     */
    public MultiTypeViewHolder(InterestAdapter adapter, View itemView) {
        super(Objects.requireNonNull(itemView));
        this.type = 0;
        this.binding = adapter;
    }

    /**
     * Kind 2: the row view itself must be a TitledImageView, and it takes both the listener and,
     * in bind, the tag.
     */
    public MultiTypeViewHolder(PipActionAdapter adapter, View itemView) {
        super(itemView);
        this.type = 2;
        this.binding = (TitledImageView) itemView;
        AppHelpers.setOnClickListener((View) this.binding, new CallbackDispatcher(adapter, 13));
    }

    /**
     * Kind 1: clicks go to secondaryText, the LinearLayout that bind tags with the AspectSettings.
     */
    public MultiTypeViewHolder(MultiTypeAdapter multiTypeAdapter, HeaderBinding itemBinding) {
        super((LinearLayout) itemBinding.rootView);
        this.type = 1;
        this.binding = itemBinding;
        AppHelpers.setOnClickListener((LinearLayout) itemBinding.secondaryText, new CallbackDispatcher(multiTypeAdapter, 7));
    }

    /**
     * Kind 6 puts the adapter's shared clickListener on root, which is also itemView, the view
     * that bind tags with the EditTool.
     */
    public MultiTypeViewHolder(TrimmerActionAdapter adapter, LayoutImageTextBinding layoutImageTextBinding) {
        super(layoutImageTextBinding.root);
        this.type = 6;
        this.binding = layoutImageTextBinding;
        AppHelpers.setOnClickListener(layoutImageTextBinding.root, adapter.clickListener);
    }

    /**
     * The char argument only tells this overload apart; kind 4 expects a FrameLayout root and
     * secondaryText.
     */
    public MultiTypeViewHolder(MultiTypeAdapter multiTypeAdapter, HeaderBinding itemBinding, char c) {
        super((FrameLayout) itemBinding.rootView);
        this.type = 4;
        this.binding = itemBinding;
        AppHelpers.setOnClickListener((FrameLayout) itemBinding.secondaryText, new ViewCallbackDispatcher(multiTypeAdapter, 5));
    }

    /**
     * The byte argument only tells this overload apart; kind 3 expects LinearLayout views.
     */
    public MultiTypeViewHolder(MultiTypeAdapter multiTypeAdapter, HeaderBinding itemBinding, byte b) {
        super((LinearLayout) itemBinding.rootView);
        this.type = 3;
        this.binding = itemBinding;
        AppHelpers.setOnClickListener((LinearLayout) itemBinding.secondaryText, new CallbackDispatcher(multiTypeAdapter, 14));
    }

    /**
     * The item must be of the class its kind expects: CheckableData for most kinds, PipAction for
     * 2 and InterestData for 0; otherwise the cast throws ClassCastException.
     */
    @Override
    public final void bind(Object itemType) {
        // Visibility of the transition caption, either n (0, View.VISIBLE) or 8 (View.GONE).
        final int i5;
        final int n = 0;
        switch (this.type) {
            // Kind 6 and any unknown code: the CheckableData wraps an EditTool, checked drives the
            // row's activated state, and the tool supplies the icon and label resources.
            default: {
                final CheckableData pairItem8 = (CheckableData) itemType;
                pairItem8.getClass();
                final boolean checked8 = pairItem8.checked;
                this.itemView.setActivated(checked8);
                final LayoutImageTextBinding layoutImageTextBinding = (LayoutImageTextBinding) this.binding;
                final EditTool editTool = (EditTool) pairItem8.data;
                layoutImageTextBinding.icon.setImageResource(editTool.iconRes);
                layoutImageTextBinding.title.setText((CharSequence) this.itemView.getContext().getString(editTool.labelRes));
                this.itemView.setTag(editTool);
                return;
            }
            case 5: {
                final CheckableData pairItem7 = (CheckableData) itemType;
                pairItem7.getClass();
                final MixedBinding footer = (MixedBinding) this.binding;
                // Kind 5: the data is a TransitionEffectProvider, and checked activates both the
                // container and the caption.
                final TransitionEffectProvider transitionEffectProvider = (TransitionEffectProvider) pairItem7.data;
                final boolean checked7 = pairItem7.checked;
                ((FrameLayout) footer.containerView).setActivated(checked7);
                ((AppCompatImageView) footer.contentHolder).setImageResource(transitionEffectProvider.getThumbRes());
                final TextView captionView = (TextView) footer.captionView;
                // A title resource of 0 means there is no caption; for example, getTitleRes() == 0
                // gives i5 = 8 and hides it.
                if (transitionEffectProvider.getTitleRes() != 0) {
                    i5 = n;
                } else {
                    i5 = 8;
                }
                captionView.setVisibility(i5);
                captionView.setActivated(checked7);
                // Text is set only when there is a title; otherwise the hidden caption keeps
                // whatever a recycled row last showed.
                if (transitionEffectProvider.getTitleRes() != 0) {
                    captionView.setText(transitionEffectProvider.getTitleRes());
                }
                ((LinearLayout) footer.footerView).setTag(transitionEffectProvider);
                return;
            }
            case 4: {
                final CheckableData pairItem9 = (CheckableData) itemType;
                pairItem9.getClass();
                final HeaderBinding headerBinding = (HeaderBinding) this.binding;
                // Kind 4: checked both draws the border and activates the image.
                final AspectSettings aspectSettings = (AspectSettings) pairItem9.data;
                final boolean checked9 = pairItem9.checked;
                ((BorderedImageView) headerBinding.titleText).setDrawBorder(checked9);
                ((BorderedImageView) headerBinding.titleText).setActivated(checked9);
                // Only EditorAspectSettings get an icon and a label; any other AspectSettings
                // leaves the recycled image and text unchanged.
                if (aspectSettings instanceof EditorAspectSettings) {
                    ((BorderedImageView) headerBinding.titleText).setImageResource(CoreUtils.aspectIconRes((EditorAspectSettings) aspectSettings, false));
                    ((TextView) headerBinding.primaryText).setText((CharSequence) this.itemView.getContext().getString(CoreUtils.aspectLabelRes((EditorAspectSettings) aspectSettings)));
                }
                ((FrameLayout) headerBinding.secondaryText).setTag(aspectSettings);
                return;
            }
            case 3: {
                final CheckableData pairItem10 = (CheckableData) itemType;
                pairItem10.getClass();
                final HeaderBinding headerBinding2 = (HeaderBinding) this.binding;
                // Kind 3: the layout's width and height fields are passed as the image and text
                // resource ids.
                final PipLayout pipLayout = (PipLayout) pairItem10.data;
                final boolean checked10 = pairItem10.checked;
                ((BorderedImageView) headerBinding2.titleText).setDrawBorder(checked10);
                ((BorderedImageView) headerBinding2.titleText).setImageResource(pipLayout.width);
                ((TextView) headerBinding2.primaryText).setSelected(checked10);
                ((TextView) headerBinding2.primaryText).setText(pipLayout.height);
                ((LinearLayout) headerBinding2.secondaryText).setTag(pipLayout);
                return;
            }
            case 2: {
                // Kind 2 receives a bare PipAction with no checked state.
                final PipAction pipAction = (PipAction) itemType;
                pipAction.getClass();
                ((TitledImageView) this.binding).setImageResource(pipAction.iconRes);
                // The label string becomes the view's description; getClass rejects a null result.
                String string = ((TitledImageView) this.binding).getContext().getString(pipAction.labelRes);
                string.getClass();
                ((TitledImageView) this.binding).setDescription(string);
                ((TitledImageView) this.binding).setTag(pipAction);
                return;
            }
            case 1: {
                final CheckableData pairItem11 = (CheckableData) itemType;
                pairItem11.getClass();
                final HeaderBinding multiTypeAdapter = (HeaderBinding) this.binding;
                // Kind 1 mirrors kind 4, but it activates the image and text instead of drawing a
                // border and calls aspectIconRes with true.
                final AspectSettings aspectSettings2 = (AspectSettings) pairItem11.data;
                final boolean checked11 = pairItem11.checked;
                ((ImageView) multiTypeAdapter.titleText).setActivated(checked11);
                ((TextView) multiTypeAdapter.primaryText).setActivated(checked11);
                if (aspectSettings2 instanceof EditorAspectSettings) {
                    ((ImageView) multiTypeAdapter.titleText).setImageResource(CoreUtils.aspectIconRes((EditorAspectSettings) aspectSettings2, true));
                    ((TextView) multiTypeAdapter.primaryText).setText((CharSequence) this.itemView.getContext().getString(CoreUtils.aspectLabelRes((EditorAspectSettings) aspectSettings2)));
                }
                ((LinearLayout) multiTypeAdapter.secondaryText).setTag(aspectSettings2);
                return;
            }
            case 0: {
                // Kind 0: the row itself is the text view, and it shows the interest text.
                final InterestData interestData = (InterestData) itemType;
                interestData.getClass();
                final AppCompatTextView appCompatTextView = (AppCompatTextView) this.itemView;
                final InterestAdapter interestAdapter = (InterestAdapter) this.binding;
                appCompatTextView.setText(interestData.getInterest());
                // Index 0 is the left compound drawable, which the interest layout must provide or
                // this line throws; SRC_ATOP tints it with the interest item color.
                appCompatTextView.getCompoundDrawables()[0].setColorFilter(new PorterDuffColorFilter(this.itemView.getContext().getColor(R.color.interaction_on_video_interest_item_color), PorterDuff.Mode.SRC_ATOP));
                // A new listener on each bind ties the click to this adapter and this holder.
                appCompatTextView.setOnClickListener(new MultiActionClickListener(2, interestAdapter, this));
                return;
            }
        }
    }
}
