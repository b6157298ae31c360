/*
 * Track row holder that wires its buttons and seek bar to the adapter once at construction. On
 * each bind it fills the row from a CaptionItem. For rows that are neither selected nor
 * downloaded, it starts a background load tied to loadJob, which TrackAdapter cancels on
 * recycling.
 */
package app.audio;

import android.view.View;

import app.browser.CaptionItem;
import app.editor.SeekBarListener;
import app.effects2.EffectsSuspendLambda;
import app.gallery3.DurationFormatter;
import app.parcel.route.DurationTrackData;
import app.stories.BindableViewHolder;
import app.ui.binding4.TrackBinding;
import com.google.android.gms.internal.play_billing.AppHelpers;
import coroutines.CoroutineLauncher;
import coroutines.CoroutineScopes;
import kotlinx.coroutines.CoroutineDispatcher;
import scopes.ScopeHandle;

public final class TrackViewHolder extends BindableViewHolder {

	public static final int UNSET = 0;
	public final TrackAdapter adapter;
	public final TrackBinding binding;
	public ScopeHandle loadJob;

	public TrackViewHolder(
		final TrackAdapter adapter, final TrackBinding binding) {
		super(binding.root);
		this.adapter = adapter;
		this.binding = binding;
		// RenderBlock kinds 0, 1 and 2 go on the use button, the whole row and the cancel-download
		// button. SeekBarListener gets the adapter with kind 1.
		AppHelpers.setOnClickListener(binding.trackUseBtn, new RenderBlock(this, adapter, 0));
		AppHelpers.setOnClickListener(binding.root, new RenderBlock(this, adapter, 1));
		binding.trackSeekBar.setOnSeekBarChangeListener(new SeekBarListener(adapter, 1));
		AppHelpers.setOnClickListener(binding.trackDownloadingCancelButton, new RenderBlock(this, adapter, 2));
	}

	@Override
	public void bind(final Object state) {
		final CaptionItem item = (CaptionItem)state;
		final boolean isSelected = item.selected;
		final boolean isDownloaded = item.downloaded;
		final DurationTrackData track = item.track;
		itemView.setActivated(isSelected);
		binding.trackSeekBar.setVisibility(isSelected ? View.VISIBLE : View.GONE);
		// The seek bar's maximum is the track duration in milliseconds narrowed to int, so 185000
		// ms gives 185000.
		binding.trackSeekBar.setMax((int) track.durationMs);
		itemView.setTag(state);
		binding.trackUseBtn.setTag(track);
		binding.trackName.setText(track.title);
		binding.trackDuration.setText(DurationFormatter.formatDuration(adapter.formatter, track.durationMs));
		// setLoading(true) first resets the row: duration shown, error image hidden, full alpha.
		// The visibility rules below then override the use button.
		setLoading(true);
		itemView.setActivated(isSelected);
		binding.trackSeekBar.setVisibility(isSelected ? View.VISIBLE : View.GONE);
		// The use button shows only for a track that is not downloaded, and the cancel button and
		// progress indicator show only for one that is.
		binding.trackUseBtn.setVisibility(!isDownloaded ? View.VISIBLE : View.GONE);
		binding.trackDownloadingCancelButton.setVisibility(isDownloaded ? View.VISIBLE : View.GONE);
		binding.trackDownloadingAnimationView.setVisibility(isDownloaded ? View.VISIBLE : View.GONE);
		// Any earlier job is cancelled before a new scope on the default dispatcher replaces it.
		if (!isDownloaded && !isSelected) {
			if (loadJob != null) {
				CoroutineScopes.cancel(loadJob);
			}
			// the scope is kept so that recycling can cancel the pending load
			CoroutineLauncher.launch(loadJob = CoroutineScopes.create(kotlinx.coroutines.Dispatchers.getDefault()), null, null, new EffectsSuspendLambda(this, track, adapter, null, 4), 3);
		}
	}

	/**
	 * When loading is false, the error image shows in place of the duration, the use button is
	 * hidden and the row is dimmed to 0.4 alpha. When it is true, all four are restored.
	 */
	public void setLoading(boolean loading) {
		binding.trackDuration.setVisibility(loading ? View.VISIBLE : View.GONE);
		binding.trackErrorImage.setVisibility(!loading ? View.VISIBLE : View.GONE);
		binding.trackUseBtn.setVisibility(loading ? View.VISIBLE : View.GONE);
		float alpha = loading ? 1f : 0.4f;
		binding.trackContainer.setAlpha(alpha);
	}
}
