/*
 * View model that owns an ExoAudioPlayer for track playback. The constructor installs a
 * CallbackAdapter as the player's listener and starts its playback job, and onCleared releases the
 * player. Position starts at 0 in positionLive.
 */
package app.audio;

import app.audio.encode.CallbackAdapter;
import app.editor4.ExoAudioPlayer;
import app.gallery3.DurationFormatter;
import app.parcel.route.AudioSource;

public final class TrackPlaybackViewModel extends androidx.lifecycle.ViewModel {

	public final androidx.lifecycle.MutableLiveData positionLive;
	public final androidx.lifecycle.MutableLiveData stateLive;
	public final ExoAudioPlayer player;
	public final DurationFormatter formatter;
	public AudioSource currentTrack;
	public long endPositionMs;
	public long positionMs;

	public TrackPlaybackViewModel(
		final ExoAudioPlayer player,
		final DurationFormatter formatter) {
		super();
		// getClass rejects a null player or formatter with NullPointerException before any field
		// is set.
		player.getClass();
		formatter.getClass();
		this.player = player;
		this.formatter = formatter;
		positionLive = new androidx.lifecycle.MutableLiveData(0L);
		stateLive = new androidx.lifecycle.MutableLiveData();
		player.listener = new CallbackAdapter(this, 14);
		player.startPlaybackJob();
	}

	@Override
	protected void onCleared() {
		player.release();
	}
}
