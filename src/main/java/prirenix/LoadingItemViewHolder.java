/*
 * Row view holder whose look follows an auto-cut status and a cut flag.
 */
package prirenix;

import app.effects7.AutoCutStatus;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import app.ui.binding2.PreviewControls;

import android.view.View;

import com.circliva.circliva.R;

public final class LoadingItemViewHolder extends ViewHolder {
    public final AutoCutAdapter adapter;
    public final ItemAutocutMusicBinding binding;

    public LoadingItemViewHolder(AutoCutAdapter adapter, ItemAutocutMusicBinding previewControls) {
        super(previewControls.container);
        this.adapter = adapter;
        this.binding = previewControls;
    }

    /**
     * The dark background marks a row that is in progress or cut; the close button appears only
     * when cut, and is INVISIBLE otherwise so the row keeps its size.
     */
    public final void updateBackground(AutoCutStatus cutStatus, boolean isCut) {
        binding.container.setBackgroundResource(cutStatus == AutoCutStatus.IN_PROGRESS || isCut ? R.color.backgroundDark : R.color.transparent);
        binding.closeButton.setVisibility(isCut ? View.VISIBLE : View.INVISIBLE);
    }

    public final void bind(AutoCutStatus status, boolean isCut) {
        updateBackground(status, isCut);
        // Loader and image exclude each other: IN_PROGRESS shows only the loader, and any other
        // status shows only the image.
        binding.loader.setVisibility(status == AutoCutStatus.IN_PROGRESS ? View.VISIBLE : View.GONE);
        binding.image.setVisibility(status != AutoCutStatus.IN_PROGRESS ? View.VISIBLE : View.GONE);
    }
}
