package app.audio;

import android.os.ParcelUuid;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenriro.sdk.cameraui.ui.widget.CheckableBorderedImageView;
import com.fenriro.sdk.core.ui.widget.BorderedImageView;
import com.circliva.circliva.R;

import java.util.UUID;

import kotlin.jvm.functions.Function1;
import kotlin.text.Charsets;

import androidx.lifecycle.SwitchedCallback;
import app.crypto.legacy.ErrorReporter;
import app.editor3.MultiTypeViewHolder;
import app.layout.TwoViewBinding;
import app.parcel.route.PlaylistItemWrapper;
import app.pip.ui.PipDimens;
import app.pip.ui.PipSettingsCallback;
import app.stories.BindableViewHolder;
import app.tasks.ItemListAdapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import app.ui.binding.EffectItemBinding;
import app.ui.binding.HeaderBinding;
import app.gallery3.CheckableData;
import camera.CameraState2;
import camera.CameraTouchHandler;
import camera.LayoutOptionViewHolder;
import camera.PhotoCaptureParams;
import unnamed.AssetPathUtils;
import com.google.android.gms.internal.play_billing.AppHelpers;

/**
 * Serves one of three item lists, and type is fixed by the constructor used. Type 0 holds category
 * rows with a SwitchedCallback, type 1 camera layout options with a CameraTouchHandler, and type 4
 * settings entries with a PipSettingsCallback. onCreateViewHolder, onBindViewHolder and getItemId
 * all switch on type, so the holder class, item class and id scheme always belong to the same
 * list. Items come from the base class, built with the equality object passed to super.
 */
public final class MultiTypeAdapter extends ItemListAdapter {
    /**
     * Only the constructors set it, and only to 0, 1 or 4.
     */
    public final int type;
    /**
     * The constructor's listener, kept as a Function1 so each type can hold a different listener
     * class.
     */
    public final Function1 callback;

    public MultiTypeAdapter(SwitchedCallback callbackDispatcher) {
        super(ItemEquality.BY_TITLE);
        this.type = 0;
        this.callback = callbackDispatcher;
    }

    public MultiTypeAdapter(PipSettingsCallback pipSettingsCallback) {
        super(PipDimens.SECONDARY);
        this.type = 4;
        this.callback = pipSettingsCallback;
        // Called inside the constructor because RecyclerView refuses a change to stable ids once
        // the adapter has registered observers; getItemId's values are used only while this is on.
        setHasStableIds(true);
    }

    public MultiTypeAdapter(CameraTouchHandler cameraTouchHandler) {
        super(CameraState2.DEFAULT_CONFIG);
        this.type = 1;
        this.callback = cameraTouchHandler;
        setHasStableIds(true);
    }

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, int position) {
        // There is no default branch, because type is always 0, 1 or 4.
        switch (type) {
            case 0:
                LibraryCategoryViewHolder libraryCategoryViewHolder = (LibraryCategoryViewHolder) viewHolder;
                Object item = differ.currentList.get(position);
                // getClass() here and in the later cases is a null check on the list item.
                item.getClass();
                PlaylistItemWrapper playlistItemWrapper = (PlaylistItemWrapper) item;
                TwoViewBinding twoViewBinding = libraryCategoryViewHolder.binding;
                MultiTypeAdapter multiTypeAdapter = libraryCategoryViewHolder.adapter;
                ((AppCompatTextView) twoViewBinding.secondView).setText(playlistItemWrapper.category.title);
                LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) twoViewBinding.firstView;
                linearLayoutCompat.getClass();
                // A new SwitchedCallback holding this position's PlaylistItemWrapper is built on
                // every bind, so a recycled row is tied to the item it now shows.
                AppHelpers.setOnClickListener(linearLayoutCompat, new SwitchedCallback(11, multiTypeAdapter, playlistItemWrapper));
                return;
            case 1:
                LayoutOptionViewHolder layoutOptionViewHolder = (LayoutOptionViewHolder) viewHolder;
                Object option = differ.currentList.get(position);
                option.getClass();
                layoutOptionViewHolder.bind((PhotoCaptureParams) option);
                return;
            case 4:
                BindableViewHolder bindableViewHolder2 = (BindableViewHolder) viewHolder;
                Object item2 = getItem(position);
                item2.getClass();
                bindableViewHolder2.bind(item2);
                return;
        }
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type argument is not used for selection, because type alone picks the layout; i
        // is later reused to hold the id of a missing view.
        switch (type) {
            case 0:
                View categoryView = AssetPathUtils.inflate(viewGroup, R.layout.item_content_category, viewGroup, false);
                AppCompatTextView appCompatTextView = (AppCompatTextView) AppHelpers.findChildViewById(R.id.categoryName, categoryView);
                if (appCompatTextView != null) {
                    LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) categoryView;
                    // The inflated root serves both as the item view and as the binding's
                    // firstView, with the name text as secondView.
                    return new LibraryCategoryViewHolder(this, new TwoViewBinding(linearLayoutCompat, appCompatTextView));
                }
                // The missing child's id is turned into its resource name for the message, for
                // example the name of categoryName.
                ErrorReporter.fail("Missing required view with ID: ".concat(categoryView.getResources().getResourceName(R.id.categoryName)));
                return null;
            case 1:
                View optionView = AssetPathUtils.inflate(viewGroup, R.layout.item_camera_layouts_option, viewGroup, false);
                View dividerView = AppHelpers.findChildViewById(R.id.dividerView, optionView);
                if (dividerView != null) {
                    CheckableBorderedImageView checkableBorderedImageView = (CheckableBorderedImageView) AppHelpers.findChildViewById(R.id.imageView, optionView);
                    if (checkableBorderedImageView != null) {
                        return new LayoutOptionViewHolder(this, new EffectItemBinding((ConstraintLayout) optionView, dividerView, checkableBorderedImageView));
                    }
                    // dividerView is checked first. If both views are missing, i ends up as
                    // R.id.dividerView and only that view is reported.
                    i = R.id.imageView;
                } else {
                    i = R.id.dividerView;
                }
                ErrorReporter.fail("Missing required view with ID: ".concat(optionView.getResources().getResourceName(i)));
                return null;
            // Reached only for type 4, the third layout.
            default:
                View pipView = AssetPathUtils.inflate(viewGroup, R.layout.item_pip_layout, viewGroup, false);
                TextView textView2 = (TextView) AppHelpers.findChildViewById(R.id.pipLayoutSettingDescription, pipView);
                if (textView2 != null) {
                    BorderedImageView borderedImageView = (BorderedImageView) AppHelpers.findChildViewById(R.id.pipLayoutSettingImage, pipView);
                    if (borderedImageView != null) {
                        // pipView is passed twice, as the binding's root and as its container
                        // layout.
                        return new MultiTypeViewHolder(this, new HeaderBinding((LinearLayout) pipView, textView2, borderedImageView, (LinearLayout) pipView), (byte) 0);
                    }
                    i = R.id.pipLayoutSettingImage;
                } else {
                    i = R.id.pipLayoutSettingDescription;
                }
                ErrorReporter.fail("Missing required view with ID: ".concat(pipView.getResources().getResourceName(i)));
                return null;
        }
    }

    @Override
    public final long getItemId(int pos) {
        switch (this.type) {
            case 1:
                PhotoCaptureParams photoCaptureParams = (PhotoCaptureParams) getItem(pos);
                if (photoCaptureParams == null) {
                    // -1 is RecyclerView.NO_ID, used here for a null item.
                    return -1;
                }
                // Stable id derived from a name-based UUID of the photo URI
                String uri = photoCaptureParams.photoUri.toString();
                uri.getClass();
                byte[] bytes = uri.getBytes(Charsets.UTF_8);
                bytes.getClass();
                // nameUUIDFromBytes hashes the bytes, so the same URI string always gives the same
                // UUID and the same id.
                UUID uuid = UUID.nameUUIDFromBytes(bytes);
                UUID uuid2 = new ParcelUuid(uuid).getUuid();
                // XOR folds the 128 bits into 64. For example, least bits 0x0F and most bits 0xF0
                // give id 0xFF.
                return uuid2.getLeastSignificantBits() ^ uuid2.getMostSignificantBits();
            case 4:
                // The int hash is sign-extended to long, so a hash of 5 gives 5L. Equal items
                // share one id.
                return (long) ((CheckableData) getItem(pos)).hashCode();
            default:
                // Type 0 keeps the base class's item id.
                return super.getItemId(pos);
        }
    }
}
