/*
 * Binds an SDK effect into an ActionableEffectView row. Binding sets the effect, loads its preview
 * into the avatar through the adapter's image loader, and attaches the shared EffectViewCallback.
 * The kind passed by EffectAdapter picks the variant: kind 0 stops there, while any other kind
 * also shows either a progress indicator or a thumbnail, based on the effect's download state. The
 * loader is read from the adapter on every bind, so a loader assigned after the holder exists is
 * still used.
 */
package app.editor3;

import android.net.Uri;
import android.view.View;

import com.fenriro.sdk.veui.ui.widget.ActionableEffectView;
import com.circliva.circliva.R;

import app.editor.EffectViewCallback;
import app.effects7.ImageLoading;
import app.stories.BindableViewHolder;

public final class ActionableEffectViewHolder extends BindableViewHolder {
    /**
     * 0 for plain binding; EffectAdapter passes 1 for mask effect rows, which adds the
     * download-state views.
     */
    public final int kind;
    public final EffectAdapter adapter;
    public final EffectViewCallback callback;
    public final ActionableEffectView view;

    public ActionableEffectViewHolder(EffectAdapter effectAdapter, View view, EffectViewCallback effectViewCallback, int kind) {
        super(view);
        this.kind = kind;
        // The null check runs after super(view). The view is then cast, so the inflated layout's
        // root must be an ActionableEffectView.
        if (view == null) {
            throw null;
        }
        this.adapter = effectAdapter;
        this.callback = effectViewCallback;
        this.view = (ActionableEffectView) view;
    }

    @Override
    public final void bind(Object data) {
        switch (this.kind) {
            case 0:
                com.fenriro.sdk.core.effects.Effect effect = (com.fenriro.sdk.core.effects.Effect) data;
                if (effect == null) {
                    throw null;
                }
                ActionableEffectView actionableEffectView = this.view;
                actionableEffectView.setEffect(effect);
                Uri uri = effect.getPreviewUri();
                // No preview is requested when the effect has no preview URI or the adapter has no
                // image loader; the placeholder and error drawables cover loading and failure.
                if (uri != null) {
                    ImageLoading imageLoading = this.adapter.imageLoader;
                    if (imageLoading != null) {
                        ImageLoading.loadInto(imageLoading, actionableEffectView.getBinding().avatar, uri, R.drawable.bg_effect_placeholder, R.drawable.bg_effect_error, null, null, 496);
                    }
                }
                actionableEffectView.setCallback(this.callback);
                break;
            default:
                com.fenriro.sdk.core.effects.Effect effect2 = (com.fenriro.sdk.core.effects.Effect) data;
                if (effect2 == null) {
                    throw null;
                }
                ActionableEffectView actionableEffectView2 = this.view;
                actionableEffectView2.setEffect(effect2);
                Uri uri2 = effect2.getPreviewUri();
                // Download state is read once here and decides both the progress and thumbnail
                // visibility below.
                boolean downloading = effect2.isDownloading();
                if (uri2 != null) {
                    ImageLoading imageLoading2 = this.adapter.imageLoader;
                    if (imageLoading2 != null) {
                        ImageLoading.loadInto(imageLoading2, actionableEffectView2.getBinding().avatar, uri2, R.drawable.bg_effect_placeholder, R.drawable.bg_effect_error, null, null, 496);
                    }
                }
                actionableEffectView2.setCallback(this.callback);
                // When isLocal() is false, progress is shown and thumbnail hidden if downloading is set, and the reverse
                // otherwise. When isLocal() is true, both are hidden.
                if (!effect2.isLocal()) {
                    actionableEffectView2.getBinding().progress.setVisibility(downloading ? View.VISIBLE : View.GONE);
                    if (downloading) {
                        actionableEffectView2.getBinding().thumbnail.setVisibility(View.GONE);
                        break;
                    } else {
                        actionableEffectView2.getBinding().thumbnail.setVisibility(View.VISIBLE);
                        break;
                    }
                } else {
                    actionableEffectView2.getBinding().thumbnail.setVisibility(View.GONE);
                    actionableEffectView2.getBinding().progress.setVisibility(View.GONE);
                    break;
                }
        }
    }
}
