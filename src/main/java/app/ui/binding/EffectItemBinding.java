/*
 * Wraps the views of three different layouts in one holder type. Each static factory finds its
 * required child views one at a time, stops at the first missing one, reports that view's resource
 * name through ErrorReporter and returns null; otherwise it builds the binding. The constructor
 * copies effectActionText into clearIcon, clearButton and nameView and rootView into root, so
 * readers under any of those names get the same objects. What rootView means differs: the layout
 * root for bind and inflate, the download button for inflateCheckableEffect.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenriro.sdk.core.ui.widget.BorderedImageView;
import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import app.crypto.legacy.ErrorReporter;

/** Shared holder for three layouts, each keeping two views and a text view. */
public final class EffectItemBinding implements binding.LayoutBinding {
    public final View rootView;
    public final View effectActionImage;
    /**
     * Typed Object so one holder fits all three layouts; each factory here passes a TextView, so
     * readers must cast.
     */
    public final Object effectActionText;
    /**
     * The search view's clear control under the names that SearchTextWatcher reads it by (its
     * clear-icon and clear-button modes): MusicLibrarySearchView keeps its delete button as
     * effectActionText.
     */
    public final Object clearIcon;
    public final Object clearButton;
    /**
     * The row's views under the names the music categories' adapter reads them by: nameView is effectActionText
     * (the category title), root is rootView (the category row).
     */
    public final Object nameView;
    public final View root;

    /** The root view under the name the template editor's state collector reads. */
    public View getRoot() {
        return rootView;
    }

    /**
     * Stores its arguments as given, with no null check; the aliases are fixed here, so they
     * cannot later diverge from the originals.
     */
    public EffectItemBinding(View rootView, View effectActionImage, Object effectActionText) {
        this.rootView = rootView;
        this.effectActionImage = effectActionImage;
        this.effectActionText = effectActionText;
        this.clearIcon = effectActionText;
        this.clearButton = effectActionText;
        this.nameView = effectActionText;
        this.root = rootView;
    }

    public static EffectItemBinding bind(View rootView) {
        // id holds the id of the lookup in progress, so the report after the chain names whichever
        // view was missing; for example, a present imageView with a missing textView leaves id at
        // R.id.textView.
        int id = R.id.imageView;
        ShapeableImageView imageView = (ShapeableImageView) AppHelpers.findChildViewById(R.id.imageView, rootView);
        if (imageView != null) {
            id = R.id.textView;
            TextView textView = (TextView) AppHelpers.findChildViewById(R.id.textView, rootView);
            if (textView != null) {
                // A root that is not a ConstraintLayout throws ClassCastException here instead of
                // reaching the report.
                return new EffectItemBinding((ConstraintLayout) rootView, imageView, textView);
            }
        }
        ErrorReporter.report("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }

    public static EffectItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout parameters and the caller must add
        // root to a view group itself.
        View root = inflater.inflate(R.layout.layout_item_action, parent, false);
        int id = R.id.image;
        ImageView image = (ImageView) AppHelpers.findChildViewById(R.id.image, root);
        if (image != null) {
            id = R.id.text;
            TextView text = (TextView) AppHelpers.findChildViewById(R.id.text, root);
            if (text != null) {
                return new EffectItemBinding((RelativeLayout) root, image, text);
            }
        }
        ErrorReporter.report("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        return null;
    }

    public static EffectItemBinding inflateCheckableEffect(LayoutInflater inflater, ConstraintLayout parent) {
        // With a non-null parent this two-argument inflate attaches the layout's views to parent,
        // so the lookups below search parent and the binding gets no separate root.
        inflater.inflate(R.layout.view_checkable_effect, parent);
        int id = R.id.downloadingAnimationView;
        CircularProgressIndicator indicator = (CircularProgressIndicator) AppHelpers.findChildViewById(R.id.downloadingAnimationView, parent);
        // The progress indicator must exist for a binding to be built, though the binding keeps
        // only the button, preview and title.
        if (indicator != null) {
            id = R.id.effectDownloadBtn;
            ImageView button = (ImageView) AppHelpers.findChildViewById(R.id.effectDownloadBtn, parent);
            if (button != null) {
                id = R.id.effectImageView;
                BorderedImageView preview = (BorderedImageView) AppHelpers.findChildViewById(R.id.effectImageView, parent);
                if (preview != null) {
                    id = R.id.effectTitleView;
                    TextView title = (TextView) AppHelpers.findChildViewById(R.id.effectTitleView, parent);
                    if (title != null) {
                        // The button becomes rootView and the preview effectActionImage, so
                        // getRoot and root on this binding return the download button.
                        return new EffectItemBinding(button, preview, title);
                    }
                }
            }
        }
        ErrorReporter.report("Missing required view with ID: ".concat(parent.getResources().getResourceName(id)));
        return null;
    }
}
