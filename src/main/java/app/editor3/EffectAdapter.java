/*
 * One adapter class with two behaviours, fixed by the constructor used. Kind 0, built from a diff
 * callback, lists SDK effects, picks the row layout from each effect's type id, and binds through
 * ActionableEffectViewHolder. Kind 1, built for ImagesEditorFragment, lists IdUriPair items as
 * image tiles held in ExportState. It loads each URI either directly or in a coroutine on the
 * fragment's lifecycle scope. Both kinds share source, casting it to whatever each needs, and the
 * effect holders read imageLoader when they bind.
 */
package app.editor3;

import app.tasks.ItemListAdapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.DiffUtil;
import androidx.lifecycle.LifecycleCoroutineScope;

import app.crypto.legacy.ErrorReporter;
import app.editor.EffectViewCallback;
import app.firebase.Assertions;
import app.editor6.DefaultsHolder;
import app.editor6.ExportState;
import app.editor6.IdUriPair;
import app.editor6.ImagesEditorFragment;
import app.effects7.ImageLoading;
import app.firebase.CompositeDispatcher;
import app.layout.TwoViewBinding;
import app.audio.EditorTaskLambda;
import app.stories.BindableViewHolder;
import app.ui.AppUi;

import coroutines.CoroutineLauncher;
import kotlinx.coroutines.Dispatchers;

import com.fenriro.sdk.core.ui.widget.RoundedImageView;
import com.circliva.circliva.R;
import com.google.android.gms.internal.play_billing.AppHelpers;

import unnamed.AssetPathUtils;

public final class EffectAdapter extends ItemListAdapter {
    /**
     * 0 or 1, set by the constructor used; every overridden method switches on it.
     */
    public final int kind;
    /**
     * Read by ActionableEffectViewHolder on each bind; while null, no previews are loaded.
     */
    public ImageLoading imageLoader;
    /**
     * For kind 0 it is cast to EffectViewCallback for each new holder; for kind 1 it is the
     * ImagesEditorFragment.
     */
    public Object source;

    @Override
    public int getItemCount() {
        switch (this.kind) {
            case 1:
                // Kind 1 counts the differ's current list directly; kind 0 defers to
                // ItemListAdapter.
                return this.differ.currentList.size();
            default:
                return super.getItemCount();
        }
    }

    @Override
    public long getItemId(int position) {
        switch (this.kind) {
            case 1:
                // The item id is derived from the hash code of the pair's id.
                return ((IdUriPair) this.differ.currentList.get(position)).getId().hashCode();
            default:
                return super.getItemId(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        switch (this.kind) {
            case 0:
                // Kind 0 uses the effect's typeId as its view type. o accepts only 1001, 2001 and
                // 2002.
                return ((com.fenriro.sdk.core.effects.Effect) this.differ.currentList.get(position)).getTypeId();
            default:
                return super.getItemViewType(position);
        }
    }

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, int position) {
        switch (this.kind) {
            case 0:
                BindableViewHolder bindableViewHolder = (BindableViewHolder) viewHolder;
                Object item = this.differ.currentList.get(position);
                // A null item throws a NullPointerException instead of being bound.
                if (item == null) {
                    throw null;
                }
                bindableViewHolder.bind(item);
                break;
            default:
                ExportState exportState = (ExportState) viewHolder;
                Uri uri = ((IdUriPair) this.differ.currentList.get(position)).getUri();
                if (uri == null) {
                    throw null;
                }
                // When android.support.v4.media.session.b_2.C accepts the URI, loading runs as an
                // EditorTaskLambda on the main dispatcher. Otherwise the URI is set on the image
                // view at once.
                if (android.support.v4.media.session.b_2.C(uri)) {
                    // Load the image in the holder's coroutine scope
                    LifecycleCoroutineScope scope = exportState.scope;
                    CoroutineLauncher.launch(scope, Dispatchers.getMain(), null, new EditorTaskLambda(uri, exportState, exportState.adapter, null), 2);
                } else {
                    ((RoundedImageView) exportState.binding.firstView).setImageURI(uri);
                }
                break;
        }
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder actionableEffectViewHolder;
        switch (this.kind) {
            case 0:
                // Type 1001 inflates the mask layout with holder kind 1, which shows download
                // progress. Types 2001 (visual) and 2002 (time) use holder kind 0.
                if (viewType == 1001) {
                    Context context = parent.getContext();
                    if (context == null) {
                        throw null;
                    }
                    String[] permissions = AppUi.mediaPermissions;
                    LayoutInflater layoutInflaterFrom = LayoutInflater.from(context);
                    layoutInflaterFrom.getClass();
                    View viewInflate = layoutInflaterFrom.inflate(R.layout.item_actionable_mask_effect, parent, false);
                    viewInflate.getClass();
                    actionableEffectViewHolder = new ActionableEffectViewHolder(this, viewInflate, (EffectViewCallback) this.source, 1);
                } else if (viewType == 2001) {
                    Context context2 = parent.getContext();
                    if (context2 == null) {
                        throw null;
                    }
                    String[] permissions2 = AppUi.mediaPermissions;
                    LayoutInflater layoutInflaterFrom2 = LayoutInflater.from(context2);
                    layoutInflaterFrom2.getClass();
                    View viewInflate2 = layoutInflaterFrom2.inflate(R.layout.item_actionable_visual_effect, parent, false);
                    viewInflate2.getClass();
                    actionableEffectViewHolder = new ActionableEffectViewHolder(this, viewInflate2, (EffectViewCallback) this.source, 0);
                } else if (viewType != 2002) {
                    // Any other view type goes to Assertions.throwIllegalArgumentMessage; if that
                    // returns, null is handed back.
                    Assertions.throwIllegalArgumentMessage("Unknown view type");
                    actionableEffectViewHolder = null;
                } else {
                    Context context3 = parent.getContext();
                    if (context3 == null) {
                        throw null;
                    }
                    String[] permissions3 = AppUi.mediaPermissions;
                    LayoutInflater layoutInflaterFrom3 = LayoutInflater.from(context3);
                    layoutInflaterFrom3.getClass();
                    View viewInflate3 = layoutInflaterFrom3.inflate(R.layout.item_actionable_time_effect, parent, false);
                    viewInflate3.getClass();
                    actionableEffectViewHolder = new ActionableEffectViewHolder(this, viewInflate3, (EffectViewCallback) this.source, 0);
                }
                return actionableEffectViewHolder;
            default:
                // Kind 1 tiles inflate item_carousel_edit_image, which must contain the imageView
                // child.
                View inflated = AssetPathUtils.inflate(parent, R.layout.item_carousel_edit_image, parent, false);
                RoundedImageView roundedImageView = (RoundedImageView) AppHelpers.findChildViewById(R.id.imageView, inflated);
                if (roundedImageView != null) {
                    TwoViewBinding twoViewBinding = new TwoViewBinding((FrameLayout) inflated, roundedImageView);
                    ViewGroup.LayoutParams layoutParams = ((FrameLayout) inflated).getLayoutParams();
                    layoutParams.getClass();
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                    // The margins are in pixels, 8 on the left and 8 on the right, so two adjacent
                    // tiles sit 16 pixels apart.
                    marginLayoutParams.setMargins(8, 0, 8, 0);
                    ((FrameLayout) inflated).setLayoutParams(marginLayoutParams);
                    // The holder gets the fragment's lifecycle scope, so coroutines launched on
                    // bind are cancelled when that lifecycle is destroyed.
                    return new ExportState(this, twoViewBinding, LifecycleOwnerKt.getLifecycleScope((ImagesEditorFragment) this.source));
                }
                // If the image view is missing, the error is reported and null is returned.
                ErrorReporter.report("Missing required view with ID: ".concat(inflated.getResources().getResourceName(R.id.imageView)));
                return null;
        }
    }

    /** Puts a new list in the row (the overlay's footer empties it when it comes back). */
    public final void submitEffects(java.util.List<?> effects) {
        submitList(effects);
    }

    /** Binds every shown holder again, as after the list changed under it. */
    public final void refresh() {
        notifyDataSetChanged();
    }

    public EffectAdapter(DiffUtil.ItemCallback<Object> diffCallback) {
        super(diffCallback);
        // source and imageLoader stay null here, so holders get a null callback and load no
        // previews until both are assigned.
        this.kind = 0;
    }

    /**
     * The fragment is kept as source so each holder can use its lifecycle scope; a null
     * imageLoading throws.
     */
    public EffectAdapter(ImagesEditorFragment imagesEditorFragment, ImageLoading imageLoading) {
        super(DefaultsHolder.effectsFactory);
        this.kind = 1;
        if (imageLoading == null) {
            throw null;
        }
        this.source = imagesEditorFragment;
        this.imageLoader = imageLoading;
    }
}
